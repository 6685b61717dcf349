package com.yj.zbsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.yj.zbsdk.R;

/** Tells that something was sent; its button closes it. */
public class SuccessHintDialog extends Dialog {

    private SuccessHintDialog(Context context) {
        super(context);
        setContentView(R.layout.zb_dialog_success_hint);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static SuccessHintDialog builder(Context context) {
        return new SuccessHintDialog(context);
    }
}
