/*
 * A confirm/cancel dialog whose views are inflated once in the constructor and set up through
 * chained setters that return the dialog. The cancel button starts hidden and appears only through
 * setCancelButton or showCancelButton. Back press and outside touch don't dismiss it. show() must
 * be called for the inflated layout to be attached.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.sdk.home.util.AppUtils2;

import com.obrevel.sdk.R;

public class CommonDialog extends AlertDialog {

     public View contentView;
     public TextView titleView;
     public TextView cancelButton;
     public TextView confirmButton;
     public TextView subTitleView;

    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public CommonDialog(Context context) {
        super(context);
        contentView = View.inflate(context, R.layout.obrevel_common_dialog, null);
        titleView = contentView.findViewById(R.id.tv_title);
        subTitleView = contentView.findViewById(R.id.tv_sub_title);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton = contentView.findViewById(R.id.btn_confirm);

        confirmButton.setOnClickListener(new CommonConfirmListener(this));

        cancelButton.setOnClickListener(new CommonCancelListener(this));
    }

    public CommonDialog setSubTitle(String subTitle) {
        subTitleView.setText(Html.fromHtml(subTitle));
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The custom layout is set after super.show(), so it replaces the content of the
        // now-created AlertDialog. Setters work before or after show because they act on the views
        // held in the fields.
        setContentView(contentView);
    }

    public CommonDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * An empty content keeps the layout's text, and a null listener keeps the CommonCancelListener
     * attached in the constructor. Either way the cancel button is made visible.
     */
    public CommonDialog setCancelButton(String content, View.OnClickListener cancelListener) {
        if (!AppUtils2.isEmpty(content)) {
            cancelButton.setText(content);
        }
        if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        }
        showCancelButton();
        return this;
    }

    /**
     * A non-null listener is stored in the confirmListener field rather than set on the button.
     * The button keeps the CommonConfirmListener attached in the constructor, which was given this
     * dialog. An empty content keeps the layout's text.
     */
    public CommonDialog setConfirmButton(String content, View.OnClickListener confirmListener) {
        if (!AppUtils2.isEmpty(content)) {
            confirmButton.setText(content);
        }
        if (confirmListener != null) {
            this.confirmListener = confirmListener;
        }
        confirmButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }
}
