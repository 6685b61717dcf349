/*
 * Draws a horizontal question progress bar across a 250 dp track. setProgress sets the margins of
 * the grey line, refills the container with one dot and label per question, and sets the width of
 * the yellow fill from the current count. Each constructor inflates the layout through initView,
 * using the application held by ToastHelper.context, which must be an SdkContext.
 */
package com.obrevel.sdk.question_task;

import app.common.ToastHelper;
import app.common.SdkContext;
import app.sdk.home.util.DensityUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevel.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionProgressBarView extends FrameLayout {

    public ViewGroup bgLine;
    public View yellowBg;

    public ViewGroup progressContainer;

    public QuestionProgressBarView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        // Inflation uses the shared SdkContext application, not the constructor's context, so
        // ToastHelper.context must already be set to an SdkContext before any instance is built.
        LayoutInflater
                .from(((SdkContext) ToastHelper.context).application)
                .inflate(R.layout.obrevel_question_progress_bar, this, true);

        bgLine = findViewById(R.id.bg_line);
        progressContainer = findViewById(R.id.container_question_progress);
        yellowBg = findViewById(R.id.view_bg_yellow);
    }

    public QuestionProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setProgress(int count, int current) {
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgLine.getLayoutParams();
        // Integer division splits the track into count slots and insets the line by half a slot
        // minus 3 dp. If dp(250) returns 250 and dp(3) returns 3, count 5 gives 250/5/2-3 = 22. A
        // count of zero throws ArithmeticException.
        int paddingLength = DensityUtil.getInstance().dp(250.0F) / count / 2 - DensityUtil.getInstance().dp(3.0F);
        bgLayoutParams.setMargins(paddingLength, 0, paddingLength, 0);
        bgLine.setLayoutParams(bgLayoutParams);

        List<RedPackageStage> stages = new ArrayList<>();
        // Labels start at 1, so count 3 gives 第1题, 第2题 and 第3题. A count below 1 gives no items.
        for (int i = 1; i <= count; i++) {
            RedPackageStage s = new RedPackageStage();
            s.bottom = "第" + i + "题";

            stages.add(s);
        }

        // Old items are removed first so repeated calls do not stack dots.
        progressContainer.removeAllViews();

        for (int i = 0; i < stages.size(); i++) {
            RedPackageStage s = stages.get(i);
            View stageView = LayoutInflater.from(((SdkContext) ToastHelper.context).application).inflate(R.layout.obrevel_question_progress_bar_item, progressContainer, false);
            View point = stageView.findViewById(R.id.iv_spot);
            TextView bottomView = stageView.findViewById(R.id.ff);

            bottomView.setText(s.bottom);

            point.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams yellowBgParams = yellowBg.getLayoutParams();
            // Negative values are raised to zero; values above count are not capped.
            current = current > 0 ? current : 0;
            // Multiplying before dividing keeps precision. If dp returns its input, current 2 of 5
            // gives 250*2/5+6 = 106.
            yellowBgParams.width = DensityUtil.getInstance().dp(250.0F) * current / count + DensityUtil.getInstance().dp(6.0F);

            progressContainer.addView(stageView);
        }
    }
}
