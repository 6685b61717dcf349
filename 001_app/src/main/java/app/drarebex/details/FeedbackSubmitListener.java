/*
 * Sends one of four fixed feedback texts, picked by whichever radio button is checked, through the
 * presenter's fetchWithCallback. A FeedbackResultCallback wrapping this listener receives the
 * reply. If no button is checked, only a toast is shown and nothing is sent. The views and dialog
 * are kept as public fields beside the activity.
 */
package app.drarebex.details;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.ToastHelper;
import com.obrevel.sdk.R;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class FeedbackSubmitListener implements View.OnClickListener {

  public final RadioGroup radioGroup;
  public final View anchorView;
  public final TextView labelView;
  public final TextView submitView;
  public final TextView cancelView;
  public final AlertDialog dialog;
  public final DrareBexDetailsActivity activity;

  public FeedbackSubmitListener(DrareBexDetailsActivity activity, RadioGroup radioGroup, View anchorView, TextView labelView, TextView submitView, TextView cancelView, AlertDialog dialog) {
    this.activity = activity;
    this.radioGroup = radioGroup;
    this.anchorView = anchorView;
    this.labelView = labelView;
    this.submitView = submitView;
    this.cancelView = cancelView;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // getCheckedRadioButtonId returns -1 when no button is checked, so that case matches no id and
    // reaches the final else.
    int selectedId = radioGroup.getCheckedRadioButtonId();
    // One callback is built before branching and is shared by whichever branch fires.
    OnResult cb = new FeedbackResultCallback(this);
    if (selectedId == R.id.radio_btn_1) {
      // 示例图与实际所需截图对不上
      this.activity.presenter.fetchWithCallback("示例图与实际所需截图对不上", cb);
    } else if (selectedId == R.id.radio_btn_2) {
      // 任务要求与实际操作步骤对不上
      this.activity.presenter.fetchWithCallback("任务要求与实际操作步骤对不上", cb);
    } else if (selectedId == R.id.radio_btn_3) {
      // 任务下载不了或打开链接失败
      this.activity.presenter.fetchWithCallback("任务下载不了或打开链接失败", cb);
    } else if (selectedId == R.id.radio_btn_4) {
      // 其他情况
      this.activity.presenter.fetchWithCallback("其他情况", cb);
    } else {
      // Nothing is sent here and the dialog stays open, so the user can pick an option and submit
      // again.
      ToastHelper.showToast("请选择错误选项");
    }
  }
}
