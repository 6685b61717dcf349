/*
 * Receives the value a CallH5Task script evaluation returns and only logs it next to the action
 * text; it changes no state and sends nothing back to the page.
 */
package com.drabevia.sdk.mduisdk.webview;

import com.drabevia.sdk.mduisdk.util.Logger2;
import com.tencent.smtt.sdk.ValueCallback;

class ScriptResultCallback implements ValueCallback<String> {
    final CallH5Task callTask;

    ScriptResultCallback(CallH5Task callTask) {
        this.callTask = callTask;
    }

    @Override
    public void onReceiveValue(String value) {
        Logger2.debug("BaseFragment", "callH5Action " + callTask.action + " response:" + value);
    }
}
