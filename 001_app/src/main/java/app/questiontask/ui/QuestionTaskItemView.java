/*
 * A FrameLayout that shows one question task: a header with the app icon, name, reward and day
 * badge, a download button, and either a multiple-choice question or a fill-in question in the
 * container. setItem is the entry point for both first display and refresh. It keeps the item,
 * registers this view as the item's callback and as the DownloadManager2 listener for the task id,
 * rebuilds the button and the question views, then posts ItemShownTask to the main handler.
 * Network work (acquireTask, submitAnswer) runs on the SdkContext executor, and results come back
 * through handleResponse and the posted tasks. release undoes the registrations from setItem.
 */
package app.questiontask.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.download.AnswerBean;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.download.FillingQuestionBean;
import com.obrevel.sdk.download.QuestionBean;
import com.obrevel.sdk.download.Stage;
import com.obrevel.sdk.download.TaskManageTaskItem;
import com.obrevel.sdk.question_task.QuestionProgressBarView;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.utils.HomeEntryBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import sdk.util.StringUtils;
import app.common.ToastHelper;
import app.common.SdkContext;
import app.sdk.home.util.AppUtils2;
import app.sdk.home.util.DensityUtil;
import app.download.executor.ImageLoader;
import app.dialog.AdDialogFactory;
import app.dialog.CommonDialog;
import app.dialog.CountDownCallback;
import app.sdk.core.DebugOptions;
import app.download.manager.DownloadClickListener;
import app.download.manager.DownloadManager2;
import app.download.manager.DownloadTask2;

/**
 * Acts as the click listener for the rewards-detail button, receives countdown ticks through
 * onTick and onFinish, and receives download progress through onTaskUpdate.
 */
public class QuestionTaskItemView extends FrameLayout implements View.OnClickListener, CountDownCallback,DownloadManager2.TaskCallback {
    /**
     * Supplies the activity for every dialog and inflater here, and the finish() used when the
     * countdown ends.
     */
    public TaskHost host;

    /**
     * setDownBtn replaces both of these on every setItem with a non-null item; launchApp and
     * showInstallGuide use the latest ones.
     */
    public DownloadClickListener downloadClickListener;
    public DownloadTask2 downloadTask;
    /**
     * Kept so dismissInstallGuide can close it; the same dialog is also handed to
     * downloadTask.dialog, and release clears that reference.
     */
    public AlertDialog installGuideDialog;
    public View itemRoot;
    public ImageView iconView;
    /**
     * 第x天
     */
    public TextView dayView;
    public TextView titleView;
    public TextView downloadBtn;
    public TextView rewardView;
    public TextView nameView;
    public PartTransparentLayout guideLayout;
    public QuestionProgressBarView questionProgressBar;
    public View highlightView;
    public ImageView noRemainIcon;
    public ProgressBar downloadProgress;
    public ViewGroup container;
    public View placeholder1;
    public View placeholder2;
    public View rewardIcon;//任务总奖励前面的图标
    public TextView totalRewardView;//任务总奖励
    public View titleLayout;//标题栏
    public CountDownTextView remainTimeView;//剩余时间
    public TaskManageTaskItem taskItem;
    public QuestionTaskDetailActivity detailActivity;
    /**
     * showQuestion rebuilds this list with one holder per call; it is null until the first
     * multiple-choice question is shown, and the loops over it sit inside catch blocks that
     * swallow any exception.
     */
    public List<QuestionViewHolder> questionHolders;
    public boolean isChecked;
    public boolean keyboardShown;

    /**
     * rightAnswerView, answerEdit and submitButton are assigned only by showFillingQuestion, so
     * for multiple-choice tasks they keep their earlier values or stay null.
     */
    public TextView rightAnswerView;//题目正确答案
    public EditText answerEdit;//填空题答案
    //提交任务
    public CountDownTextView submitButton;
    /**
     * Created once by showLoading and reused after dismissLoading, so the inflated layout is built
     * only once per view.
     */
    public AlertDialog loadingDialog = null;

    /**
     * host.activity must be set before construction, because it becomes this view's context and
     * the view inflates its layout right away.
     */
    public QuestionTaskItemView(TaskHost host) {
        super(host.activity);
        this.host = host;
        createView(LayoutInflater.from(host.activity), this);
    }

    public static void clearSelection(QuestionTaskItemView view) {
        view.clearSelection();
    }

    /**
     * 答错时的提示弹框
     */
    public final void showWrongAnswerDialog(String appName, String message, String remainTimes) {
        View contentView = View.inflate(((SdkContext) ToastHelper.context).application,
                R.layout.obrevel_question_wrong_answer_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        TextView hintText = (TextView) contentView.findViewById(R.id.hint_text);
        String appLabel = appName + "APP";
        int appLabelLength = appLabel.length();
        SpannableString hint = new SpannableString(message + "，答案就在" + appLabel + "里，要认真体验哦！");
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, message.length(), 33);
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), message.length(),
                (message + "，答案就在").length(), 33);
        //应用名称高亮
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6e51")),
                (message + "，答案就在").length(),
                (message + "，答案就在").length() + appLabelLength, 33);
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),
                (message + "，答案就在").length() + appLabelLength, hint.length(), 33);
        hintText.setText(hint);
        ((TextView) contentView.findViewById(R.id.chance_times_tv)).setText("（你还剩" + remainTimes + "次答题机会！）");
        ((TextView) contentView.findViewById(R.id.ok_btn)).setOnClickListener(new DismissDialogClickListener(this, dialog));
        contentView.findViewById(R.id.exit).setOnClickListener(new DismissOnClickListener(dialog));
        // show() comes before setContentView so the dialog window already exists when the custom
        // layout replaces its default content.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
    }

    /**
     * With attachToRoot true, inflate returns the root it was given, so itemRoot is this view
     * itself and the layout's children become direct children of it.
     */
    public View createView(LayoutInflater inflater, ViewGroup root) {
        itemRoot = inflater.inflate(R.layout.obrevel_question_task_item_fragment, root, true);
        iconView = (ImageView) itemRoot.findViewById(R.id.iv_icon);
        highlightView = itemRoot.findViewById(R.id.layout_high_light);
        noRemainIcon = (ImageView) itemRoot.findViewById(R.id.iv_icon_task_no_remain);
        titleView = (TextView) itemRoot.findViewById(R.id.tv_title);
        rewardView = (TextView) itemRoot.findViewById(R.id.tv_reward);
        totalRewardView = (TextView) itemRoot.findViewById(R.id.tv_reward_total);
        nameView = (TextView) itemRoot.findViewById(R.id.tv_name);
        remainTimeView = (CountDownTextView) itemRoot.findViewById(R.id.tv_remain_time);
        titleLayout = itemRoot.findViewById(R.id.layout_title);
        rewardIcon = itemRoot.findViewById(R.id.iv_reward_total);
        itemRoot.findViewById(R.id.download_layout);
        downloadBtn = (TextView) itemRoot.findViewById(R.id.download_btn);
        downloadProgress = (ProgressBar) itemRoot.findViewById(R.id.download_progress);
        questionProgressBar = (QuestionProgressBarView) itemRoot.findViewById(R.id.question_progress_bar);
        container = (ViewGroup) itemRoot.findViewById(R.id.container);

        placeholder1 = itemRoot.findViewById(R.id.view_placeholder1);
        placeholder2 = itemRoot.findViewById(R.id.view_placeholder2);
        dayView = (TextView) itemRoot.findViewById(R.id.symbol_day);
        guideLayout = (PartTransparentLayout) itemRoot.findViewById(R.id.layout_part_transparent);


        itemRoot.findViewById(R.id.btn_task_rewards_detail).setOnClickListener(this);
        // Watches each layout pass of the item; KeyboardVisibilityListener gets this view to act
        // on keyboard changes.
        itemRoot.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        return itemRoot;
    }

    /**
     * Returns every answer that is selected in any holder to its normal look and forgets it. With
     * no question built yet, the exception from the null list is swallowed.
     */
    public final void clearSelection() {
        try {
            for (int i = 0; i < questionHolders.size(); i++) {
                QuestionViewHolder questionHolder = questionHolders.get(i);
                if (questionHolder.selectedAnswer != null) {
                    questionHolder.selectedAnswer.reset();
                    questionHolder.selectedAnswer = null;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 可能是刷新,或者首次运行
     * 只要数据不为空,都会进行一次同步,包括题目或者进度
     */
    public void setItem(TaskManageTaskItem item) {
        // The platform is not told of the app's opening: a reload of the task under way (the
        // screen reloads it on every resume) keeps the opening seen here.
        if (item != null && taskItem != null && item.id.equals(taskItem.id) && item.status == 1 && taskItem.haveLaunchedApp()) {
            // The comparison uses the previous taskItem, so it must run before the field is
            // replaced below; only the new item object is changed.
            item.status = 2;
        }
        this.taskItem = item;
        // A null item only clears the field; the views, listeners and registrations from the
        // previous item stay as they were.
        if (item == null) {
            return;
        }
        // These registrations are keyed by task id and are removed again in release.
        getTaskItem().callBack = this;
        DownloadManager2.getInstance().addListener(getTaskItem().id, this);

        ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(item.image_thumb), iconView, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
        nameView.setText(item.name);
        titleView.setText(item.title);
        rewardView.setText(item.today_reward);
        rewardIcon.setVisibility(GONE);
        titleLayout.setVisibility(View.VISIBLE);
        //重置noremain图标
        noRemainIcon.setVisibility(View.GONE);
        questionProgressBar.setVisibility(View.GONE);
        downloadBtn.setEnabled(true);

        // The badge shows only for the first two days; on any other day it is hidden so a refresh
        // cannot leave a stale label.
        if (item.isDayOne()) {
            dayView.setVisibility(View.VISIBLE);
            dayView.setText("第1天");
        } else if (item.isDayTwo()) {
            dayView.setVisibility(View.VISIBLE);
            dayView.setText("第2天");
        } else {
            dayView.setVisibility(View.GONE);
        }

        // These override the visibility set a few lines above, so after setItem the title layout
        // is hidden and the total-reward icon is shown.
        titleLayout.setVisibility(View.GONE);
        rewardIcon.setVisibility(View.VISIBLE);
        totalRewardView.setText(StringUtils.createBuilder("任务总奖励").append(item.got_reward).toString());
        // Runs before the not-doing branch, so the no-remain text, disabled state and progress set
        // there win over anything setDownBtn sets, such as "快速赚钱" for a task that needs robbing.
        setDownBtn(getTaskItem().getDownloadTaskBean());
        if (!item.isDoing()) {
            // With nothing remaining, the button is disabled and names the next start: midnight
            // for isNoRemainForever, otherwise the next full hour.
            if (item.isNoRemain()) {//没有剩余
                downloadProgress.setProgress(0);
                downloadBtn.setEnabled(false);
                if (item.isNoRemainForever()) {
                    downloadBtn.setText("明日00:00开始");
                } else {
                    downloadBtn.setText("下个整点开始");
                }
            } else {//有剩余时进度设满
                downloadProgress.setProgress(100);
            }
        }

        // currentQuestion indexes the question list. A null list or an out-of-range index throws
        // before the show call and is swallowed, leaving the container with its previous content.
        if (getTaskItem().isFillingTask) {//填空题
            try {
                showQuestionProgress(getTaskItem().filling_questions.size(), getTaskItem().currentQuestion);
                showFillingQuestion(getTaskItem().filling_questions.get(getTaskItem().currentQuestion));

            } catch (Exception e) {

            }
        } else {
            try {
                showQuestionProgress(getTaskItem().questions.size(), getTaskItem().currentQuestion);
                showQuestion(getTaskItem().questions.get(getTaskItem().currentQuestion));

            } catch (Exception e) {

            }
        }

        ((SdkContext) ToastHelper.context).getMainHandler().postDelayed(new ItemShownTask(this), 200L);
    }

    //刷新正确答案的显示
    public final void refreshRightAnswers() {
        if (detailActivity == null) {
            return;
        }
        if (!getTaskItem().isDoing()) {//如果不是执行中==不显示正确答案
            return;
        }
        if (getTaskItem().isFillingTask) {
            FillingQuestionBean currentQuestion = getTaskItem().filling_questions.get(getTaskItem().currentQuestion);
            // An empty right answer hides the view, so a refresh clears an answer shown earlier.
            if (!AppUtils2.isEmpty(currentQuestion.fillingTaskRightAnswer)) {
                rightAnswerView.setVisibility(View.VISIBLE);
                rightAnswerView.setText(currentQuestion.fillingTaskRightAnswer);
            } else {
                rightAnswerView.setVisibility(View.GONE);
            }
            return;
        }
        try {
            for (int i = 0; i < questionHolders.size(); i++) {
                questionHolders.get(i).showRightAnswers();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 填充选择问题
     *
     * @param questionBean 问题和对应的选择
     */
    public final void showQuestion(QuestionBean questionBean) {
        View contentView =
                LayoutInflater.from(getActivity()).inflate(R.layout.obrevel_question, container, false);
        final QuestionViewHolder questionHolder = new QuestionViewHolder();
        questionHolders = new ArrayList<>();
        questionHolders.add(questionHolder);

        final TextView questionTitle = (TextView) contentView.findViewById(R.id.question_title);
        questionTitle.setText(StringUtils.createBuilder("问题:").append(questionBean.question).toString());

        ViewGroup answerAreaContainer = (LinearLayout) contentView.findViewById(R.id.answers_lay);
        questionHolder.rightAnswerContainer = (ViewGroup) contentView.findViewById(R.id.container_right_answer);
        int size = questionBean.answers.size();
        for (int i = 0; i < size; i++) {
            View answerView = LayoutInflater.from(getActivity()).inflate(R.layout.obrevel_answer, answerAreaContainer, false);
            AnswerBean answerBean = questionBean.answers.get(i);

            //构造item数据和视图
            AnswerViewHolder itemHolder = new AnswerViewHolder();
            questionHolder.answerHolders.add(itemHolder);
            int qid = questionBean.qid;
            /**
             * 左侧编号
             */
            itemHolder.noView = (TextView) answerView.findViewById(R.id.question_answer_no_tv);
            // Answer i takes the i-th label from QuestionBean.ANSWER_NO, so a question cannot have
            // more answers than that array holds.
            itemHolder.noView.setText(QuestionBean.ANSWER_NO[i]);
            /**
             * 答案
             */
            itemHolder.answerView = (TextView) answerView.findViewById(R.id.question_answer_tv);
            itemHolder.answerView.setText(answerBean.answer);

            itemHolder.questionHolder = questionHolder;
            itemHolder.answerLayout = answerView.findViewById(R.id.answer_lay);
            itemHolder.answerBean = answerBean;
            // showRightAnswers uses this index to place the answer bubble next to this row.
            itemHolder.index = i;
            itemHolder.qid = qid;

            //作为每个答案item的点击事件
            AnswerOptionClickListener listener = new AnswerOptionClickListener(itemHolder);
            answerView.setOnClickListener(listener);
            //保存holder
            answerView.setTag(itemHolder);
            //加入视图列表
            answerAreaContainer.addView(answerView);
        }
        // Called while the new holders are in questionHolders but before the new view is attached,
        // so the bubbles go into the new rightAnswerContainer.
        refreshRightAnswers();
        container.removeAllViews();
        // Both placeholders are shown for multiple-choice questions and hidden for fill-in
        // questions.
        placeholder1.setVisibility(View.VISIBLE);

        placeholder2.setVisibility(View.VISIBLE);

        container.addView(contentView);
    }

    /**
     * Clears the container first, then sets rightAnswerView, answerEdit and submitButton.
     * refreshRightAnswers needs rightAnswerView, and updateSubmitButton needs both answerEdit and
     * submitButton, so these assignments must come before those calls.
     */
    public final void showFillingQuestion(FillingQuestionBean currentBean) {
        container.removeAllViews();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.obrevel_filling_question, container, false);
        TextView questionJianTouTv = (TextView) contentView.findViewById(R.id.tv_filling_question_hint);

        rightAnswerView = (TextView) contentView.findViewById(R.id.tv_right_answer);
        answerEdit = (EditText) contentView.findViewById(R.id.et_answer);

        // This local iconView hides the header field of the same name; the help image click and
        // the image load below act only on the question's own image.
        ImageView iconView = (ImageView) contentView.findViewById(R.id.iv);
        iconView.setOnClickListener(new HelpImageClickListener(this, iconView));

        questionJianTouTv.setText(currentBean.fillingTaskHint);

        refreshRightAnswers();

        submitButton = (CountDownTextView) contentView.findViewById(R.id.btn_filling_question_submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        ToastHelper.bindTaskItem(submitButton, getTaskItem());
        updateSubmitButton();

        ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(currentBean.img),
                iconView, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);
        placeholder1.setVisibility(View.GONE);
        placeholder2.setVisibility(View.GONE);
        container.addView(contentView);//将填空题加入题目列表中
    }

    /**
     * The button turns green once the task's app has been launched, and the hint asks for a wait
     * of submitDelayTime seconds; for example, 30 gives "请先试玩30秒再提交答案". Before a launch the button
     * is grey and asks for the shaded text. When the fill-in views are missing, the exception is
     * swallowed.
     */
    public void updateSubmitButton() {
        try {
            if (getTaskItem().haveLaunchedApp()) {
                submitButton.setBackgroundResource(R.drawable.public_button_green);
                answerEdit.setHint("请先试玩" + getTaskItem().submitDelayTime + "秒再提交答案");
            } else {
                submitButton.setBackgroundResource(R.drawable.public_button_gray);
                answerEdit.setHint("请输入阴影部分文字");
            }
        } catch (Exception e) {

        }
    }

    public TaskManageTaskItem getTaskItem() {
        return taskItem;
    }

    public Activity getActivity() {
        return host.activity;
    }

    /**
     * 显示问题进度条
     */
    public final void showQuestionProgress(int total, int progress) {
        if (total > 1) {
            questionProgressBar.setVisibility(View.VISIBLE);
            questionProgressBar.setProgress(total, progress);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rewards-detail button is wired to this listener; it shows got_reward and the
        // timeline.
        if (v.getId() == R.id.btn_task_rewards_detail) {
            ToastHelper.showRewardDetail(getActivity(), getTaskItem().got_reward, getTaskItem().timeline);
        }
    }

    @Override
    public void onTick(int remainTime) {
        String timeFormat = AppUtils2.formatCountdown(remainTime);
        remainTimeView.setTextColor(Color.parseColor("#f9a61a"));
        remainTimeView.setText("剩余时间:" + timeFormat);
    }


    @Override
    public void onFinish() {
        host.finish();
    }

    /**
     * Obtains the download task for the bean under the "qget" tag. On devices whose manufacturer
     * is "HUAWEI", it sets the install-hint flag on both the bean and the task. A new
     * DownloadClickListener replaces the old one on each call, and its callback is
     * PlaytimeGuideCallback. getTaskItem() must be non-null here, which setItem guarantees.
     */
    public void setDownBtn(DownloadTaskBean downLoadBean) {
        downloadTask = DownloadManager2.obtainTask(downLoadBean, "qget");
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            downLoadBean.setShowInstallHintDialog(true);
            downloadTask.setShowInstallHintDialog(true);
        }
        downloadTask.buttonText = "快速赚钱";
        downloadClickListener = new DownloadClickListener(downloadTask, downloadBtn, downloadProgress, "qget");
        downloadBtn.setOnClickListener(downloadClickListener);

        if(getTaskItem().needRob()){//需要抢
            downloadBtn.setText("快速赚钱");
            downloadProgress.setProgress(100);
        }
        downloadClickListener.callback = new PlaytimeGuideCallback(QuestionTaskItemView.this);
        // ToastHelper.bindClick then attaches ExtractBtnClickListener to the same button after the
        // download listener was set.
        ToastHelper.bindClick(downloadBtn, new ExtractBtnClickListener(this));
    }

    /**
     * Holds the answer rows of one multiple-choice question, the row currently selected, and the
     * container where the right-answer bubble is drawn.
     */
    class QuestionViewHolder {
        public AnswerViewHolder selectedAnswer = null;//当前选中的答案
        public List<AnswerViewHolder> answerHolders = new ArrayList<AnswerViewHolder>();
        public ViewGroup rightAnswerContainer;

        public QuestionViewHolder() {
        }

        /**
         * Builds a green bubble for each answer that has a right answer, 28 dp high, offset by
         * (index + 1) * 45 - 10 dp. For example, index 0 sits 35 dp down and index 2 sits 125 dp
         * down. Because the container is cleared before each add, only the last qualifying
         * answer's bubble stays.
         */
        public void showRightAnswers() {
            for (AnswerViewHolder answerViewHolder : answerHolders) {
                if (answerViewHolder.answerBean.haveRightAnswer()) {
                    TextView textView = new TextView(getActivity());
                    textView.setText(answerViewHolder.answerBean.rightAnswer);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(DensityUtil.getInstance().dp(12), 0, DensityUtil.getInstance().dp(12), 0);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(Color.parseColor("#ffffffff"));
                    textView.setBackgroundResource(R.drawable.answer_tips_bubble_left_green);
                    textView.setMaxLines(1);
                    FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.getInstance().dp(28));
                    params.setMargins(0, DensityUtil.getInstance().dp((answerViewHolder.index + 1) * 45 - 10), 0, 0);//每个选项按45dp高度计算位置
                    answerViewHolder.questionHolder.rightAnswerContainer.removeAllViews();
                    answerViewHolder.questionHolder.rightAnswerContainer.addView(textView, params);
                }
            }
        }
    }

    /**
     * One answer row of a question; outer links back to the item view that built it.
     */
    class AnswerViewHolder {
        public AnswerBean answerBean;
        public QuestionViewHolder questionHolder;//所属题目自己索引
        public TextView noView;//编号
        public TextView answerView;
        public View answerLayout;//答案布局
        public boolean selected = false;//是否被选中
        public int index;//第几个选项 0,1,...3
        public int qid;
        public final QuestionTaskItemView outer = QuestionTaskItemView.this;

        public AnswerViewHolder() {
        }

        /**
         * The padding is read before setBackgroundResource and restored after it, because setting
         * a background drawable can replace the view's padding with the drawable's own.
         */
        public void reset() {
            selected = false;
            int answerLayoutPadding = answerLayout.getPaddingLeft();
            int answerLayoutHalfPadding = answerLayout.getPaddingTop();
            int answerLayoutOtherPadding = answerLayout.getPaddingRight();
            int answerLayoutBottomPadding = answerLayout.getPaddingBottom();
            answerLayout.setBackgroundResource(R.drawable.draw_answer_list_bg_normal);
            answerLayout.setPadding(answerLayoutPadding, answerLayoutHalfPadding, answerLayoutOtherPadding, answerLayoutBottomPadding);

            noView.setBackgroundResource(R.mipmap.draw_answer_list_no_normal);
            answerView.setTextColor(getResources().getColor(R.color.question_answer_color));
            noView.setTextColor(getResources().getColor(R.color.question_option_color));
        }
    }

    /**
     * 问答综合收到的网络回调,执行,成功,失败,答案等结果
     */
    public void handleResponse(Bundle bundle) {
        String code = bundle.getString("ISSUCCESS");
        if ("407".equals(code)) { //领取超时
            showNoticeDialog("该任务已超时");
            return;
        }
        if ("401".equals(code)) {
            showConfirmDialog("哎呀，这个任务已被抢完，看看其他任务吧！");
            return;
        }
        //402 该时段已被抢完
        if ("402".equals(code)) {
            showConfirmDialog("哎呀，该时段这个任务已被抢完，看看其他任务吧！");
            return;
        }
        // On success the item is marked as doing and given 3600 seconds before the countdown
        // starts, so the click that follows sees the task in progress.
        if ("200".equals(code)) {
            getTaskItem().setIsDoing();
            getTaskItem().expire_time = 3600;//重置60分钟倒计时
            getTaskItem().startCountDown();
            //给出提示后,自动去下载
            ToastHelper.showToast("任务已抢到，请在60分钟内完成答题");
            downloadBtn.performClick();
            return;
        }
        String msg = bundle.getString("MSG");
        ToastHelper.showToast(AppUtils2.isEmpty(msg) ? "网络异常！" : msg);
    }

    /**
     * Shows this view's loading dialog, then fetches on the executor; TaskResultPoster gets this
     * view to report back.
     */
    public void acquireTask() {
        showLoading();
        ((SdkContext) ToastHelper.context).getExecutor().execute(new TaskResultPoster(this));
    }

    /**
     * Uses ToastHelper's loading indicator instead of loadingDialog and sends the answer with the
     * current question index and the question count.
     */
    public static void submitAnswer(QuestionTaskItemView view, int current, int count, String answer) {
        ToastHelper.showLoading(view.getActivity());
        ((SdkContext) ToastHelper.context).getExecutor().execute(new AnswerSubmitTask(view, answer, current, count));
    }

    /**
     * The first call creates a dialog with a transparent window that cannot be cancelled; later
     * calls only show it again if it is hidden.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            final View layout = View.inflate(getContext(), R.layout.obrevel_task_fetching_layout, null);
            loadingDialog =
                    new AlertDialog.Builder(getActivity())
                            .create();
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            loadingDialog.setContentView(layout);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Only hides the dialog; the instance stays for the next showLoading.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }
    }

    /**
     * These three methods post their task to the main handler with a 200 ms delay, the same delay
     * setItem uses.
     */
    public void postAnswerGuide() {
        ((SdkContext) ToastHelper.context).getMainHandler().postDelayed(new AnswerGuideTask(this), 200L);
    }

    public void postPlaytimeGuide() {
        ((SdkContext) ToastHelper.context).getMainHandler().postDelayed(new PlaytimeGuideTask(this), 200L);
    }

    public void postShowNetError() {
        ((SdkContext) ToastHelper.context).getMainHandler().postDelayed(new ShowNetErrorTask(this), 200L);
    }

    /**
     * 显示文字引导
     */
    public void showGuide() {

        if (!ToastHelper.getPrefs().getBoolean("question_task_guide_task_manage_activity", false)) {
            guideLayout.clear();

            RectF topTitle = guideLayout.highlightView(highlightView, true);
            PartTransparentLayout.ImageItem topHighlightGoods = new PartTransparentLayout.ImageItem(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.guide_answer_1)
                    , DensityUtil.getInstance().dp(260), DensityUtil.getInstance().dp(150)
            );
            guideLayout.addImageItem(topHighlightGoods);
            // Gravity 3 (below) with a rect from the top down to the bottom of highlightView. For example,
            // top 100 px plus height 60 gives a bottom of 160.
            topHighlightGoods.anchorRect = new RectF(0, 0, 0, topTitle.top + highlightView.getHeight());

            topHighlightGoods.gravity = 3;
            // Centres the 260 dp image horizontally. For example, a screen 1080 px wide at 3 px
            // per dp gives (1080 - 780) / 2 = 150 px.
            topHighlightGoods.offsetX = (DensityUtil.getInstance().getScreenWidth() - DensityUtil.getInstance().dp(260)) / 2;
            topHighlightGoods.offsetY = DensityUtil.getInstance().dp(25);


            PartTransparentLayout.ImageItem howMadeMoney = new PartTransparentLayout.ImageItem(
                    BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_answer)
                    , DensityUtil.getInstance().dp(120), DensityUtil.getInstance().dp(44)
            );
            guideLayout.addImageItem(howMadeMoney);

            // These offsets are read from the first image's edges, so the first image must be
            // fully placed first. The second image sits 140 dp left of its right edge and 18 dp
            // below its bottom.
            howMadeMoney.offsetX = (int) (topHighlightGoods.getRight() - DensityUtil.getInstance().dp(140));
            howMadeMoney.offsetY = (int) (topHighlightGoods.getBottom() + DensityUtil.getInstance().dp(18));

            // The click area is taken from the second image after its offsets are set, so it
            // covers exactly that image and goes to HideAndClickListener.
            PartTransparentLayout.ClickArea area = new PartTransparentLayout.ClickArea(
                    howMadeMoney.getLeft(), howMadeMoney.getTop()
                    , howMadeMoney.getRight(), howMadeMoney.getBottom()
                    , new HideAndClickListener(this));

            guideLayout.addClickArea(area);

            guideLayout.setVisibility(View.VISIBLE);

            guideLayout.invalidate();
        }
    }

    /**
     * 显示安装引导
     */
    public void showInstallGuide() {
        if (DebugOptions.INSTALL_GUIDE == 0) {
            String lastShowTime = PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).getString("install_guide_dialog_show", null);
            //一天只展示一次
            if (!AppUtils2.formatDate(System.currentTimeMillis()).equals(lastShowTime)) {
                //记录当前弹框时间
                PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).edit().putString("install_guide_dialog_show", AppUtils2.formatDate(System.currentTimeMillis())).apply();
                // Closes any earlier guide before the new one replaces the field.
                dismissInstallGuide();

                AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                installGuideDialog = dialog;
                downloadTask.dialog = dialog;
                dialog.setCancelable(false);
                installGuideDialog.setCanceledOnTouchOutside(false);
                installGuideDialog.show();
                installGuideDialog.setContentView(
                        LayoutInflater.from(getActivity())
                                .inflate(R.layout.obrevel_install_guide_dialog, container, false)
                );
                final CountDownTextView buttonConfirm = (CountDownTextView) installGuideDialog.findViewById(R.id.btn_confirm);
                // The confirm button's countdown is started with 5 and a 1000 ms step and reports
                // to InstallGuideCallback with that button.
                buttonConfirm.start(5L, 1000L, new InstallGuideCallback(QuestionTaskItemView.this, buttonConfirm));
            }
        }
    }

    /**
     * Clears the field even when no dialog was open, so a second call does nothing.
     */
    public void dismissInstallGuide() {
        if (installGuideDialog != null) {
            installGuideDialog.dismiss();
        }
        installGuideDialog = null;
    }

    /**
     * Undoes the registrations from setItem and drops the dialog reference from the download task;
     * with no item it does nothing.
     */
    public void release() {
        if (getTaskItem() != null) {
            getTaskItem().callBack = null;
            DownloadManager2.getInstance().removeListener(getTaskItem().id);
            if (downloadTask != null) {
                downloadTask.dialog = null;
            }
        }
    }

    /**
     * The content is parsed as HTML. Both notice and confirm dialogs close through
     * DismissAndNotifyClickListener, which is given this view.
     */
    public final void showNoticeDialog(String content) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.subTitleView.setText(Html.fromHtml(content));
        dialog.setConfirmButton("知道了", new DismissAndNotifyClickListener(this, dialog)).show();
    }

    public final void showConfirmDialog(String msg) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.subTitleView.setText(Html.fromHtml(msg));
        dialog.setConfirmButton("确定", new DismissAndNotifyClickListener(this, dialog)).show();
    }

    /**
     * bottomRec is parsed as JSON into a HomeEntryBean only when it is not empty; otherwise null
     * is passed to the ad dialog. DialogDismissListener receives this view when the dialog closes.
     */
    public final void showRewardDialog(String title,
                                  String rewardCount,
                                  List<Stage> stageList,
                                  boolean showProgressBar,
                                  boolean showBottomTip,
                                  String bottomRec) {
        HomeEntryBean homeEntryBean = null;
        if (!AppUtils2.isEmpty(bottomRec)) {
            homeEntryBean = new Gson().fromJson(bottomRec, HomeEntryBean.class);
        }
        AdDialogFactory.showAdDialog(getActivity(), true, R.mipmap.public_pop_top_money_icon, title, rewardCount, "不要卸载,明天还可获取奖励哦~~",
                stageList, true, false, homeEntryBean, "继续赚钱",
                new NoopClickListener(this), false, null, null)
                .setOnDismissListener(new DialogDismissListener(this));

    }

    @Override
    public void onTaskUpdate(DownloadTask2 task) {
        ((SdkContext) ToastHelper.context).getMainHandler().post(new TaskUpdateRunnable(this, task));
    }

    /**
     * Infers an active download from the button text alone: text ending in "%" such as "45%", or
     * containing "连接中".
     */
    public static boolean isDownloading(QuestionTaskItemView view) {
        String s = view.downloadBtn.getText().toString();
        return s.endsWith("%") || s.contains("连接中");
    }

    /**
     * Treats a package with no launch intent as not installed; a null package name becomes the
     * string "null" through String.valueOf.
     */
    public static boolean isAppNotInstalled(QuestionTaskItemView view) {
        return view.getActivity().getPackageManager().getLaunchIntentForPackage(String.valueOf(view.getTaskItem().package_name)) == null;
    }

    /**
     * Opens the task's app through the download button's listener, which tells the callback.
     */
    public void launchApp() {
        // downloadClickListener must have been set by setDownBtn; its onClick is called directly
        // with the button rather than through a real tap.
        downloadClickListener.onClick(downloadBtn);
    }

    public static boolean isGuideShowing(QuestionTaskItemView view) {
        return view.guideLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Static forwarders that each call the same-named instance method on the given view.
     */
    public static void refreshRightAnswers(QuestionTaskItemView view) {
        view.refreshRightAnswers();
    }

    public static void showQuestionProgress(QuestionTaskItemView view, int total, int progress) {
        view.showQuestionProgress(total, progress);
    }

    public static void showFillingQuestion(QuestionTaskItemView view, FillingQuestionBean currentBean) {
        view.showFillingQuestion(currentBean);
    }

    public static void showQuestion(QuestionTaskItemView view, QuestionBean questionBean) {
        view.showQuestion(questionBean);
    }

    public static void showRewardDialog(QuestionTaskItemView view, String title, String rewardCount, List stageList,
                                        boolean showProgressBar, boolean showBottomTip, String bottomRec) {
        view.showRewardDialog(title, rewardCount, stageList, showProgressBar, showBottomTip, bottomRec);
    }

    public static void showWrongAnswerDialog(QuestionTaskItemView view, String appName, String message, String remainTimes) {
        view.showWrongAnswerDialog(appName, message, remainTimes);
    }

    public static void showNoticeDialog(QuestionTaskItemView view, String content) {
        view.showNoticeDialog(content);
    }

}
