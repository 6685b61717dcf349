/*
 * On click, closes the report dialog and shows the progress dialog. It then hands a ReportRequest
 * carrying the five stored strings to the shared executor, so the request runs off the calling
 * thread.
 */
package app.drarebex.details;

import android.view.View;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.dialog.CommonDialog;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class ReportSubmitListener implements View.OnClickListener{

  public final DrareBexDetailsActivity activity;
  public final CommonDialog dialog;

  /**
   * Kept in constructor order: star level, the three value strings, then the search keyword.
   * ReportRequest receives them in that same order.
   */
  public final String firstValue;
  public final String secondValue;
  public final String thirdValue;
  public final String fourthValue;
  public final String fifthValue;

  public ReportSubmitListener(DrareBexDetailsActivity activity, CommonDialog dialog, String starLevelValueSt, String valueStr1, String valueStr2, String valueStr3, String searchKeyWord) {
    this.activity = activity;
    this.dialog = dialog;
    this.firstValue = starLevelValueSt;
    this.secondValue = valueStr1;
    this.thirdValue = valueStr2;
    this.fourthValue = valueStr3;
    this.fifthValue = searchKeyWord;
  }

  @Override public void onClick(View v) {
    // The report dialog closes before the progress dialog appears, so the two are not shown
    // together.
    this.dialog.dismiss();
    TaskDetailsPresenter presenter = this.activity.presenter;
    presenter.activity.showProgressDialog();
    ((SdkContext) ToastHelper.context).getExecutor().
            execute(new ReportRequest(presenter, this.firstValue, this.secondValue, this.thirdValue, this.fourthValue, this.fifthValue));
  }
}
