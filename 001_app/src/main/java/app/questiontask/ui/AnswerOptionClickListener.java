/*
 * Handles a tap on an answer option in one of three ways, depending on task state. If the task is
 * not in progress, it tries to acquire it, unless none remain. If the app has not been launched,
 * it either toasts that the app must be installed or launches it. Otherwise it marks the tapped
 * option as selected, restyles it and submits it. Exceptions from acquiring or launching are
 * swallowed.
 */
package app.questiontask.ui;

import android.view.View;

import com.obrevel.sdk.R;

import sdk.util.StringUtils;
import app.common.ToastHelper;

public class AnswerOptionClickListener implements View.OnClickListener {

    public final QuestionTaskItemView.AnswerViewHolder holder;

    public AnswerOptionClickListener(QuestionTaskItemView.AnswerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.outer.getTaskItem().isDoing()) {
            if (holder.outer.getTaskItem().isNoRemain()) {
                return;
            }
            try {
                holder.outer.acquireTask();
            } catch (Exception ignored) {
            }
            return;
        }
        if (holder.outer.getTaskItem().haveLaunchedApp()) {
            // The option acted on comes from the tapped view's tag; the holder field is used only
            // for the task-state checks above.
            QuestionTaskItemView.AnswerViewHolder local = (QuestionTaskItemView.AnswerViewHolder) v.getTag();
            // Tapping the option that is already selected does nothing, so the same choice is not
            // submitted again.
            if (local.selected) {
                return;
            }
            // Only one option per question stays selected: the previous one is reset before this
            // one replaces it.
            if (local.questionHolder.selectedAnswer != null) {
                local.questionHolder.selectedAnswer.reset();
            }
            local.questionHolder.selectedAnswer = local;
            local.selected = true;
            local.answerView.setTextColor(local.outer.getResources().getColor(R.color.question_answer_color_pressed));
            local.noView.setTextColor(local.outer.getResources().getColor(R.color.question_option_color_pressed));
            // setBackgroundResource resets the padding, so keep and restore it
            int[] ps = new int[4];
            ps[0] = local.answerLayout.getPaddingLeft();
            ps[1] = local.answerLayout.getPaddingTop();
            ps[2] = local.answerLayout.getPaddingRight();
            ps[3] = local.answerLayout.getPaddingBottom();
            local.answerLayout.setBackgroundResource(R.drawable.draw_answer_list_bg_pressed);
            local.answerLayout.setPadding(ps[0], ps[1], ps[2], ps[3]);
            local.noView.setBackgroundResource(R.mipmap.draw_answer_list_no_pressed);
            // Each new selection is submitted straight away, with no separate confirm step.
            QuestionTaskItemView.submitAnswer(local.outer, local.qid, local.answerBean.aid, null);
        } else {
            if (QuestionTaskItemView.isAppNotInstalled(holder.outer)) {
                ToastHelper.showToast(StringUtils.createBuilder("答案在").append(holder.outer.getTaskItem().name).append("里,安装打开应用再答题").toString());
                return;
            }
            try {
                holder.outer.launchApp();
            } catch (Exception ignored) {
            }
        }
    }
}
