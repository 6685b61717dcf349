/*
 * Binds one TaskData to each row of a task list. A row shows the task name, a price with a smaller
 * sign and unit, and the app icon. It also has a status badge whose background and text color
 * follow the task status, and either the rejection reason or a row of tag labels. viewMode, chosen
 * at construction, shows the relative completion time only in mode 1. Colors are read from the
 * shared ConfigManager2 instance, so they follow its current dark mode flag.
 */
package app.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorridor.gysdk.R;
import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.ui.component.flow.GYFlowLayout;

import app.recycler.ItemAdapter;
import app.recycler.ItemViewHolder;

import app.task2.TagLabel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import app.imageutil.DisplayHelper;
import app.imageutil.ConfigManager2;
import app.imageutil.DateFormats;

public final class TaskDataListAdapter extends ItemAdapter {

    public int viewMode = 0;

    public TaskDataListAdapter(List originList, int viewMode) {
        super(R.layout.gy_item_task_data);
        // Rows are a copy of originList's elements; a null list gives an empty adapter.
        items.clear();
        if (originList != null) {
            items.addAll(originList);
        }
        this.viewMode = viewMode;
    }

    @Override
    public final void bindItem(ItemViewHolder vh, Object object, int position) {
        TaskData td = (TaskData) object;
        Log.d("TaskDataListAdapter ->", "onBindData: position=" + position + "data=" + td);
        Context ctx = vh.itemView.getContext();
        ConfigManager2 cmg = ConfigManager2.getInstance();

        // 设置背景颜色
        vh.itemView.setBackgroundColor(cmg.surfaceColor);

        // 设置任务名称
        String taskName = td.getTaskName();
        // A type-0 task that has info is shown as a search, with its name replaced by the info
        // content.
        boolean isSearchTask = td.intType() == 0 && td.getInfo() != null;
        if (isSearchTask) {
            taskName = "搜索：" + td.getInfo().getContent();
        }
        TextView tv_task_name = vh.itemView.findViewById(R.id.tv_task_name);
        if (tv_task_name != null) {
            tv_task_name.setText(taskName);
        }

        // 设置货币价格
        String totalPriceStr = "+ " + td.getCurrencyCount() + td.getCurrencyUnit();
        SpannableString amountStr = new SpannableString(totalPriceStr);
        // The leading plus sign is drawn at 80% size and the trailing unit at 60%; e.g. count 12
        // and unit "pts" give "+ 12pts", length 7, so the unit span covers 4 to 7.
        amountStr.setSpan(new RelativeSizeSpan(0.80f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountStr.setSpan(new RelativeSizeSpan(0.60f), totalPriceStr.length() - td.getCurrencyUnit().length(), totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_price = vh.itemView.findViewById(R.id.tv_price);
        if (tv_price != null) {
            tv_price.setText(amountStr);
        }

        // 设置应用图标
        ImageView iv_icon = vh.itemView.findViewById(R.id.iv_icon);
        RequestBuilder<Drawable> builder = Glide.with(ctx).load(td.getAppIcon());
        boolean isTxtTask = td.intType() == 0;
        // The icon is blurred only for type-0 tasks with status 0; every other row loads it
        // unchanged.
        if (isTxtTask && td.getTaskStatus() == 0) {
            // 添加模糊变换
            BlurTransformation blurTransformation = new BlurTransformation(25); // 这里设置模糊度，值越大越模糊
            builder.apply(RequestOptions.bitmapTransform(blurTransformation));
        }

        builder.into(iv_icon);

        // 根据状态设置不同颜色
        int dynamicRatingColor;
        TextView tv_status = vh.itemView.findViewById(R.id.tv_status);
        ConfigManager2 config = ConfigManager2.getInstance();
        switch (td.getTaskStatus()) {

            case 0:
                // While tasks remain, status 0 uses the primary color; once the residue count is
                // zero or less, it uses a fixed color picked by dark mode.
                if (td.getTaskResidueCount() > 0) {
                    dynamicRatingColor = config.primaryColor;
                } else {
                    dynamicRatingColor = Color.parseColor(config.darkMode ? "#616161" : "#9E9E9E");
                }
                break;

            case 1:
                float hueShift = 150f; // 色相偏移量
                float[] hsvColor = new float[3];
                Color.colorToHSV(config.primaryColor, hsvColor);
                // 调整色相，超出 20~200 范围时改用固定色相
                float shiftedHue = (hsvColor[0] + hueShift) % 360f;
                if (shiftedHue < 20f || shiftedHue > 200f) {
                    shiftedHue = 35f; // 强制设置为橙色范围内的色相值
                }
                float modifiedSaturation = 0.9f;
                float modifiedBrightness = config.darkMode ? 1.0f : 0.95f;
                dynamicRatingColor = Color.HSVToColor(new float[]{shiftedHue, modifiedSaturation, modifiedBrightness});
                break;

            case 2:
                int baseColor2 = config.primaryColor;  // 默认候选颜色
                int alpha2 = 80;  // 透明度 (0~255)
                // Status 2 keeps the primary color's RGB and sets alpha to 80 of 255.
                dynamicRatingColor = Color.argb(
                        alpha2,
                        Color.red(baseColor2),
                        Color.green(baseColor2),
                        Color.blue(baseColor2)
                );
                break;

            case 3:
                dynamicRatingColor = Color.parseColor(config.darkMode ? "#69F0AE" : "#4CAF50");
                break;

            case 4:
                dynamicRatingColor = Color.parseColor(config.darkMode ? "#FF5252" : "#F44336");
                break;

            default:
                dynamicRatingColor = cmg.textSecondaryColor;
                break;
        }
        // 设置圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius((int) (10 * DisplayHelper.getInstance().getDisplayMetrics(ctx).density)); // dp 转 px
        // Status 0 with tasks remaining gets a linear gradient from primary to secondary color;
        // every other case gets a solid dynamicRatingColor.
        if (td.getTaskStatus() == 0 && td.getTaskResidueCount() > 0) {
            drawable.setColors(new int[]{cmg.primaryColor, cmg.secondaryColor});  // 渐变起始色/结束色
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else {
            drawable.setColor(dynamicRatingColor);  // 根据动态评级设置背景色
        }
        tv_status.setBackground(drawable);

        tv_status.setText(td.statusToStr());
        // 根据背景颜色设置文字颜色（黑/白）
        double luminance = (0.299 * Color.red(dynamicRatingColor) + 0.587 * Color.green(dynamicRatingColor) + 0.114 * Color.blue(dynamicRatingColor)) / 255;
        tv_status.setTextColor(1.0 - luminance < 0.5 ? Color.BLACK : Color.WHITE);

        // 是否展示完成时间
        TextView tv_complete_time = vh.itemView.findViewById(R.id.tv_complete_time);
        // Shown only in viewMode 1 when a completion date exists; otherwise the view is hidden,
        // which also clears it on recycled rows.
        if (viewMode == 1 && td.completeDateTime() != null) {
            tv_complete_time.setVisibility(View.VISIBLE);
            Date completeDate = td.completeDateTime();
            // 按距今的时间长短显示相对时间
            String timeText;
            if (completeDate == null) {
                timeText = "";
            } else {
                Date now = new Date();
                // Counts whole elapsed seconds, truncated. A future date prints the full date, and
                // under 30 seconds prints 刚刚. Minutes and hours also truncate, e.g. 90 s gives
                // 1分钟前 and 7199 s gives 1小时前.
                long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - completeDate.getTime());
                if (elapsedSeconds < 0L) {
                    timeText = DateFormats.fullDateFormat.format(completeDate);
                } else if (elapsedSeconds < 30L) {
                    timeText = "刚刚";
                } else if (elapsedSeconds < 60L) {
                    timeText = elapsedSeconds + "秒前";
                } else if (elapsedSeconds < 3600L) {
                    timeText = TimeUnit.SECONDS.toMinutes(elapsedSeconds) + "分钟前";
                } else if (elapsedSeconds < 86400L) {
                    timeText = TimeUnit.SECONDS.toHours(elapsedSeconds) + "小时前";
                } else if (elapsedSeconds < 172800L) {
                    timeText = "昨天";
                } else if (elapsedSeconds < 604800L) {
                    timeText = TimeUnit.SECONDS.toDays(elapsedSeconds) + "天前";
                } else {
                    // At seven days or more, it shows month and day when the completion falls in
                    // the current year, else the full date.
                    DateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
                    timeText = yearFormat.format(now).equals(yearFormat.format(completeDate))
                            ? DateFormats.monthDayFormat.format(completeDate)
                            : DateFormats.fullDateFormat.format(completeDate);
                }
            }
            tv_complete_time.setText("完成时间：" + timeText);
        } else {
            tv_complete_time.setVisibility(View.GONE);
        }

        // 标签/驳回原因
        GYFlowLayout fl_tags = vh.itemView.findViewById(R.id.fl_tags);
        TextView tv_reason = vh.itemView.findViewById(R.id.tv_reason);

        boolean hasReason = !TextUtils.isEmpty(td.getRejectedReason());
        // A non-empty rejection reason replaces the tag row; otherwise the tags are rebuilt from
        // scratch, since a recycled row may still hold old labels.
        if (hasReason) {
            fl_tags.setVisibility(View.GONE);
            tv_reason.setVisibility(View.VISIBLE);
            tv_reason.setText(td.getRejectedReason());
        } else {
            tv_reason.setVisibility(View.GONE);
            fl_tags.setVisibility(View.VISIBLE);
            fl_tags.removeAllViews();
            for (String label : td.labelSet()) {
                TagLabel tag = new TagLabel(ctx);  // 自定义标签控件
                tag.setText(label);
                fl_tags.addView(tag);
            }
        }
    }
}
