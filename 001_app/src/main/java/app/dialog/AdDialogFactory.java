/*
 * Builds and shows a promotional dialog that can't be dismissed by back press or outside touch. It
 * sets a title, a reward, an HTML subtitle, an optional logo, an optional timeline list, an
 * optional entry banner and a confirm row. A close button counts down before it can be tapped, and
 * the confirm row decides which of the layout's two close buttons is used. Click handling goes to
 * DialogConfirmListener, CountDownButtonListener and EntryClickListener, and each is handed the
 * dialog. The caller gets the dialog back, already showing unless show() threw.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.download.executor.ImageLoader;
import app.questiontask.ui.TimelineAdapter;
import app.sdk.home.util.AppUtils2;
import app.sdk.home.util.DensityUtil;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.utils.HomeEntryBean;

import java.util.List;

public class AdDialogFactory {

    /**
     * black switches to the light pop-up background with dark grey text. logo 0 keeps the layout's
     * own logo background. A null resources list hides the timeline container, while an empty list
     * still shows it. A null homeEntryBean skips the entry banner setup entirely.
     */
    public static AlertDialog showAdDialog(Activity activity, boolean black, int logo, String title, String reward,
                                           String subTitle, List resources, boolean showConfirm,
                                           boolean showVideo, HomeEntryBean homeEntryBean,
                                           String confirmText, View.OnClickListener confirmListener, boolean showClose,
                                           String closeButton, View.OnClickListener clickListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom).create();
        // The dialog is shown before any window or content setup. If show() throws, the caller
        // gets the bare dialog back with none of the setup below applied.
        try {
            dialog.show();
        } catch (Exception e) {
            return dialog;
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.8F;
        // The width comes from DensityUtil rather than the layout, and setAttributes must follow
        // these changes for the dim level and the width to be applied.
        layoutParams.width = DensityUtil.getInstance().getDialogWidth();
        window.setAttributes(layoutParams);
        View adView = View.inflate(activity, R.layout.obrevel_ad_dialog, null);
        window.setBackgroundDrawableResource(R.drawable.obrevel_transparency_drawable);
        dialog.setContentView(adView);
        View logoIv = adView.findViewById(R.id.iv_logo);
        if (logo != 0) {
            logoIv.setBackgroundResource(logo);
        }
        View rootLay = adView.findViewById(R.id.layout_root);
        TextView titleTv = adView.findViewById(R.id.tv_title);
        TextView contentTv = adView.findViewById(R.id.tv_subtitle);
        TextView rewardTv = adView.findViewById(R.id.tv_reward);
        titleTv.setText(title);
        // If the subtitle fails to parse, the error is logged and the subtitle view keeps its
        // previous text. The title and reward are still set.
        try {
            contentTv.setText(Html.fromHtml(subTitle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rewardTv.setText(reward);

        View confirmLay = adView.findViewById(R.id.layout_confirm);
        View videoSymbol = adView.findViewById(R.id.symbol_video);
        TextView confirmTv = adView.findViewById(R.id.tv_confirm);
        View confirmButton = adView.findViewById(R.id.btn_confirm);
        ListView listView = adView.findViewById(R.id.lv);
        View lvLay = adView.findViewById(R.id.layout_lv);
        if (black) {
            rootLay.setBackgroundResource(R.drawable.public_pop_bg);
            titleTv.setTextColor(Color.parseColor("#383838"));
            contentTv.setTextColor(Color.parseColor("#888888"));
        }
        CountDownTextView closeTv = adView.findViewById(R.id.btn_close);
        CountDownTextView closeTv2 = adView.findViewById(R.id.btn_close2);
        // With the confirm layout shown, the second close button counts down; otherwise the first one does
        if (showConfirm) {
            confirmLay.setVisibility(View.VISIBLE);
            closeTv.setVisibility(View.GONE);
            // From here on closeTv refers to btn_close2, so the visibility and countdown calls
            // below act on it. CountDownButtonListener checks this id to choose between text and
            // an icon when the countdown ends.
            closeTv = closeTv2;
            if (!AppUtils2.isEmpty(confirmText)) {
                confirmTv.setText(confirmText);
            }
            if (showVideo) {
                videoSymbol.setVisibility(View.VISIBLE);
            } else {
                videoSymbol.setVisibility(View.GONE);
            }
            confirmButton.setOnClickListener(new DialogConfirmListener(confirmListener, dialog));
        } else {
            confirmLay.setVisibility(View.GONE);
        }
        if (showClose) {
            closeTv.setVisibility(View.VISIBLE);
        } else {
            closeTv.setVisibility(View.GONE);
        }
        // The countdown starts with 4 and 1000 even when showClose hides the button. The callback
        // writes each tick as a number followed by "s", such as "3s", and attaches the close click
        // handler only once the countdown finishes.
        closeTv.start(4L, 1000L, new CountDownButtonListener(closeTv, closeButton, clickListener, dialog));
        if (resources == null) {
            lvLay.setVisibility(View.GONE);
        } else {
            lvLay.setVisibility(View.VISIBLE);
            TimelineAdapter adapter = new TimelineAdapter(resources);
            listView.setAdapter(adapter);
        }

        if (homeEntryBean != null) {
            View entryView = adView.findViewById(R.id.layout_entry);
            TextView textView = adView.findViewById(R.id.tv_entry_title);
            entryView.setVisibility(View.VISIBLE);
            textView.setText(homeEntryBean.title);
            ImageLoader.getInstance()
                    .load(homeEntryBean.url, entryView);
            entryView.setOnClickListener(new EntryClickListener(homeEntryBean, activity, dialog));
        }

        return dialog;
    }

}
