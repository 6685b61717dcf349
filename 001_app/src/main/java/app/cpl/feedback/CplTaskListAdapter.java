/*
 * Feeds a list of CPL task beans into a list widget, mixing category header rows with task rows.
 * getView inflates one of two layouts and caches the looked-up child views in a TaskItemViewHolder
 * stored as the row's tag. It rebinds that holder on every call. The holder is also the row's
 * click listener and reads the bean last bound to it, so a click opens the details screen for
 * whatever row the recycled view shows now.
 */
package app.cpl.feedback;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.CplTaskBean;

import java.util.List;

import app.download.executor.ImageLoader;

public class CplTaskListAdapter extends BaseAdapter {
    /**
     * May be null, which getCount reports as zero rows. getItem, getItemViewType and getView index
     * it without a null check, so they rely on the framework asking only for positions below
     * getCount.
     */
    public List<CplTaskBean> tasks;

    @Override
    public int getCount() {
        if (tasks == null) {
            return 0;
        }
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    /**
     * Typed twin of getItem, which spares callers the cast from Object.
     */
    public CplTaskBean getCplTask(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row kinds, category headers and tasks. The framework hands a recycled view
        // only to a row of the same kind, so a reused view always has the layout that row needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's value must lie below getViewTypeCount, so it must be 0 or 1, for the
        // recycling to stay correct.
        return tasks.get(position).getItemViewType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TaskItemViewHolder viewHolder;
        CplTaskBean cplTaskBean = tasks.get(position);
        // A fresh view is built only when the framework has none of this row's type to reuse;
        // otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            // Type 1 picks the category layout and any other value picks the task layout.
            if (tasks.get(position).getItemViewType() == 1) {
                // 种类
                convertView = View.inflate(parent.getContext(), R.layout.obrevel_cpl_task_list_category_item_lay, null);
            } else {
                // 任务
                convertView = View.inflate(parent.getContext(), R.layout.obrevel_cpl_task_list_item_lay, null);
            }
            // Every id is looked up whichever layout was inflated. The binding below touches only
            // the fields that belong to the row's own kind.
            viewHolder = new TaskItemViewHolder();
            viewHolder.category = (TextView) convertView.findViewById(R.id.tv_category);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.easySymbol = convertView.findViewById(R.id.symbol_easy);
            viewHolder.brandNewSymbol = convertView.findViewById(R.id.symbol_brand_new);
            viewHolder.highBackSymbol = (TextView) convertView.findViewById(R.id.symbol_high_back);
            viewHolder.layoutPlayDetail = convertView.findViewById(R.id.layout_play_detail);
            viewHolder.layoutTopUpDetail = convertView.findViewById(R.id.layout_top_up_detail);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);

            viewHolder.dividerTop = convertView.findViewById(R.id.dividerTop);
            viewHolder.period = (TextView) convertView.findViewById(R.id.tv_period);
            viewHolder.remainTime = (TextView) convertView.findViewById(R.id.tv_remain_time);
            viewHolder.receivedReward = (TextView) convertView.findViewById(R.id.tv_received_reward);

            viewHolder.playReward = (TextView) convertView.findViewById(R.id.tv_play_reward);
            viewHolder.playTitle = (TextView) convertView.findViewById(R.id.tv_play_title);
            viewHolder.topUpReward = (TextView) convertView.findViewById(R.id.tv_top_up_reward);
            viewHolder.topUpTitle = (TextView) convertView.findViewById(R.id.tv_top_up_title);

            // The same holder object is both the tag and the click listener, so click handling
            // shares the holder's state.
            convertView.setOnClickListener(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskItemViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on creation, so a recycled view's click handler sees the
        // current row rather than the one it first showed.
        viewHolder.task = cplTaskBean;

        if (cplTaskBean.isCategoryType()) {
            viewHolder.category.setText(cplTaskBean.category);
        } else {
            viewHolder.name.setText(cplTaskBean.name);
            viewHolder.period.setText(cplTaskBean.period);
            viewHolder.remainTime.setText(cplTaskBean.remain_time);
            //加载图标
            ImageLoader.getInstance().displayImage(ImageLoader.getImageUrl(cplTaskBean.app_logo), viewHolder.icon, ImageLoader.placeholderResId, ImageLoader.placeholderResId, false);

            if (viewHolder.task.brand_new) {
                viewHolder.brandNewSymbol.setVisibility(View.VISIBLE);
            } else {
                viewHolder.brandNewSymbol.setVisibility(View.GONE);
            }

            // Running tasks hide both badges whatever their easy and high-back flags. Only other
            // tasks show the badges, each according to its flag.
            if (viewHolder.task.isGoingState()) {
                viewHolder.highBackSymbol.setVisibility(View.GONE);
                viewHolder.easySymbol.setVisibility(View.GONE);
            } else {
                if (viewHolder.task.easy) {
                    viewHolder.easySymbol.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.easySymbol.setVisibility(View.GONE);
                }

                if (viewHolder.task.haveHighBack()) {
                    viewHolder.highBackSymbol.setText(viewHolder.task.high_back_info);
                    viewHolder.highBackSymbol.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.highBackSymbol.setVisibility(View.GONE);
                }
            }


            if (cplTaskBean.havePlayTask()) {
                viewHolder.layoutPlayDetail.setVisibility(View.VISIBLE);
                viewHolder.playReward.setText(cplTaskBean.reward_play);
                viewHolder.playTitle.setText(cplTaskBean.play_title);
            } else {
                viewHolder.layoutPlayDetail.setVisibility(View.GONE);
            }

            if (cplTaskBean.haveTopUpTask()) {
                viewHolder.layoutTopUpDetail.setVisibility(View.VISIBLE);
                viewHolder.topUpReward.setText(cplTaskBean.reward_top_up);
                viewHolder.topUpTitle.setText(cplTaskBean.top_up_title);
            } else {
                viewHolder.layoutTopUpDetail.setVisibility(View.GONE);
            }

            // For tasks not in progress the received reward text is cleared, not just hidden, so a
            // recycled view does not keep an earlier row's amount.
            if (cplTaskBean.isGoingState()) {
                viewHolder.state.setVisibility(View.VISIBLE);
                viewHolder.receivedReward.setText(cplTaskBean.reward_received);
            } else {
                viewHolder.state.setVisibility(View.GONE);
                viewHolder.receivedReward.setText("");
            }
        }

        // The top divider is set only on category rows. It is hidden at position 0, so the list
        // does not open with a line, and shown for every later heading.
        if (cplTaskBean.isCategoryType()) {
            if (position == 0) {
                viewHolder.dividerTop.setVisibility(View.GONE);
            } else {
                viewHolder.dividerTop.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }


    public static class TaskItemViewHolder implements View.OnClickListener {
        public CplTaskBean task;
        public TextView category;
        public TextView name;
        public TextView state;
        public TextView highBackSymbol;
        public View easySymbol, brandNewSymbol;
        public ImageView icon;

        public View dividerTop;
        public TextView period, remainTime;
        public TextView receivedReward;

        public View layoutPlayDetail;
        public TextView playReward, playTitle;
        public View layoutTopUpDetail;
        public TextView topUpReward, topUpTitle;

        @Override
        public void onClick(View v) {
            // Category headers ignore clicks. Task rows open the details activity with the task id
            // under the extra key "id".
            if (task.isCategoryType()) {
                return;
            }

            Intent intent = new Intent(v.getContext(), CPLTaskDetailsActivity.class);
            intent.putExtra("id", task.task_id);
            try {
                // The guide flag is read from a view tag and reset to false right away, so it is
                // passed as true at most once per view. If the tag was never set, unboxing null
                // throws, the catch swallows it, and the intent goes out without show_guide.
                boolean showGuide = (Boolean) v.getTag(R.id.tag1);
                v.setTag(R.id.tag1, false);
                intent.putExtra("show_guide", showGuide);
            } catch (Exception ex) {

            }
            v.getContext().startActivity(intent);
        }
    }
}
