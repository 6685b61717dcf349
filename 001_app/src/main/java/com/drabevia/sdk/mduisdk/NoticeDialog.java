package com.drabevia.sdk.mduisdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A notice with a title, a text and one button that closes it (and tells the listener, if any). */
public class NoticeDialog extends AlertDialog {
    public NoticeDialog(Context context, String title, String content, DialogInterface.OnClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_POSITIVE, "知道了", listener);
    }
}
