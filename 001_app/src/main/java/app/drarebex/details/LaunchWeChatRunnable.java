/*
 * Runnable that launches the app with package name com.tencent.mm, using the context held by its
 * ContextHolder owner.
 */
package app.drarebex.details;

import app.sdk.home.util.AppUtils2;

public class LaunchWeChatRunnable implements Runnable {
    public final ContextHolder owner;

    public LaunchWeChatRunnable(ContextHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtils2.launchApp(owner.context, "com.tencent.mm");
    }
}
