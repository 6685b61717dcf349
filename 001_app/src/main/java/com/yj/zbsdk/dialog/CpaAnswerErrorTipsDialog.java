package com.yj.zbsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yj.zbsdk.R;

/** Tells the user that the task's answer or proof was not accepted; confirm closes it. */
public class CpaAnswerErrorTipsDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public CpaAnswerErrorTipsDialog(Context context, String message, final ConfirmListener listener) {
        super(context);
        setContentView(R.layout.zb_dialog_cpa_answer_error);
        ((TextView) findViewById(R.id.tv_tips_msg)).setText(message);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
