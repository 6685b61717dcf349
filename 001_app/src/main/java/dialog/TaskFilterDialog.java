/*
 * A dialog fragment that shows tags as selectable chips and filters the host activity's task list
 * by the chosen tag. The "filter" and "tags" arguments give the preselected tag and the chip
 * labels; selectTv tracks the one selected chip and name mirrors its text. Submit rebuilds
 * activity.taskList from dataList, keeping the items whose labelSet contains name, and reset
 * restores the full list. Both reach the activity through activityHolder, refresh its adapter and
 * dismiss.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorridor.gysdk.R;
import com.dorridor.gysdk.ui.activity.GYMainActivity;
import com.dorridor.gysdk.ui.activity.MainActivityHolder;
import com.dorridor.gysdk.ui.component.flow.GYFlowLayout;

import java.util.ArrayList;

/**
 * 任务标签筛选弹窗
 */
public class TaskFilterDialog extends DialogFragment {
    public ImageView iv_close;
    public GYFlowLayout fl_tag;
    public TextView selectTv;
    public Button btn_reset;
    public Button btn_submit;
    /**
     * Text of the selected tag; it becomes "" after a reset and stays null if the argument is
     * missing.
     */
    public String name;

    /**
     * Raw list cast to strings in onCreateView, which iterates it, so the arguments must carry
     * "tags".
     */
    public ArrayList tags;

    /**
     * Must be set by whoever shows the dialog; while it is null, reset and submit only dismiss.
     */
    public MainActivityHolder activityHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialogTheme);
        Bundle arg = getArguments();
        if(arg != null) {
            name = arg.getString("filter");
            tags = arg.getStringArrayList("tags");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gy_dialog_task_filter,container, false);
        iv_close = (ImageView)rootView.findViewById(R.id.iv_close);
        fl_tag = (GYFlowLayout)rootView.findViewById(R.id.fl_tags);
        btn_reset = (Button) rootView.findViewById(R.id.btn_reset);
        btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
        //添加标签布局
        for(String s: (ArrayList<String>)tags) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.gy_item_tag_select, null);
            TextView tv_tag = (TextView) view.findViewById(R.id.tv_name);
            tv_tag.setText(s);
            if(TextUtils.equals(name, s)) {
                tv_tag.setSelected(true);
                selectTv = tv_tag;
            }
            tv_tag.setOnClickListener(v -> onTagClick(tv_tag, v));
            fl_tag.addView(view);
        }
        iv_close.setOnClickListener(v -> dismiss());
        btn_reset.setOnClickListener(this::onResetClick);
        btn_submit.setOnClickListener(this::onSubmitClick);
        setCancelable(true); // 设置对话框可取消
        return rootView;
    }

    /**
     * Tapping the already selected chip does nothing, so a chip cannot be toggled off here;
     * otherwise the selection moves to the tapped chip and name follows it.
     */
    public final void onTagClick(TextView tv, View v) {
        if(selectTv == tv) {
            return;
        }
        if(selectTv != null) {
            selectTv.setSelected(false);
            selectTv = null;
        }
        if(tv != null) {
            tv.setSelected(true);
            selectTv = tv;
        }
        name = selectTv == null ? "" : selectTv.getText().toString();
    }

    /**
     * Clears the chip selection so name becomes "", then sets the activity's filter to "" and
     * replaces taskList with a fresh copy of dataList.
     */
    public final void onResetClick(View v) {
        if(selectTv != null) {
            if(selectTv != null) {
                selectTv.setSelected(false);
                selectTv = null;
            }
            name = selectTv == null ? "" : selectTv.getText().toString();
        }
        if(null != activityHolder) {
            GYMainActivity activity = activityHolder.activity;
            activity.currentFilter = "";
            //过滤
            if(activity.taskList != null) {
                activity.taskList.clear();
            }
            activityHolder.activity.taskList = new ArrayList<>(activityHolder.activity.dataList);
            activityHolder.activity.refreshAdapter();
        }
        dismiss();
    }

    public final void onSubmitClick(View v) {
        if(null != activityHolder) {
            String filter = name;
            Log.d("GYMainActivity", "onConfirmClick: filter=" + filter);
            // TextUtils.equals treats two nulls as equal, so resubmitting the active filter skips
            // rebuilding.
            if(!TextUtils.equals(activityHolder.activity.currentFilter, filter)) {
                GYMainActivity activity = activityHolder.activity;
                activity.currentFilter = filter;
                //过滤
                if(activity.taskList != null) {
                    activity.taskList.clear();
                }
                if(TextUtils.isEmpty(activityHolder.activity.currentFilter)) {
                    // Here taskList becomes a fresh copy of dataList, as in the Reset path.
                    activityHolder.activity.taskList = new ArrayList<>(activityHolder.activity.dataList);
                    activityHolder.activity.refreshAdapter();
                } else {
                    // Filters into the cleared existing list: tasks A{daily} and B{weekly} with
                    // the filter "daily" leave taskList as [A]; matching uses exact set
                    // membership.
                    for (int i = 0; i < activityHolder.activity.dataList.size(); i++) {
                        Log.d("GYMainActivity", "onConfirmClick: for " + i);
                        if (activityHolder.activity.dataList.get(i).labelSet().contains(activityHolder.activity.currentFilter)) {
                            Log.d("GYMainActivity", "onConfirmClick: >> " + activityHolder.activity.dataList.get(i).getTaskName());
                            activityHolder.activity.taskList.add(activityHolder.activity.dataList.get(i));
                        }
                    }
                    activityHolder.activity.refreshAdapter();
                }
            }
        }
        dismiss();
    }

    @Override
    public void onStart() {
        // The window exists only after super.onStart, so the full-width, wrap-height, top-aligned
        // layout is applied here.
        super.onStart();
        // 宽度撑满屏幕
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.horizontalMargin = 0; // No horizontal margins
                window.setAttributes(params);
                window.setGravity(Gravity.TOP); // Position the dialog at the top
            }
        }
    }
}
