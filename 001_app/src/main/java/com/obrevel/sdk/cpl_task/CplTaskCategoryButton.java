package com.obrevel.sdk.cpl_task;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.obrevel.sdk.R;

import app.sdk.home.util.DensityUtil;

/**
 * A CPL category of the home screen's category bar; selected while its rows are in view.
 */
public class CplTaskCategoryButton extends TextView {
    public final CplTaskBean bean;

    public CplTaskCategoryButton(Context context, CplTaskBean bean) {
        super(context);
        this.bean = bean;
        setText(bean.category);
        setGravity(Gravity.CENTER);
        int h = DensityUtil.getInstance().dp(12), v = DensityUtil.getInstance().dp(6);
        setPadding(h, v, h, v);
        setBackgroundResource(R.drawable.obrevel_category_button_bg);
        setTextColor(getResources().getColorStateList(R.color.obrevel_category_text));
    }
}
