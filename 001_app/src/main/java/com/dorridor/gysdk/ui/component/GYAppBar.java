/*
 * Inflates a title bar layout into itself and exposes its back icon, centre title, right-hand menu
 * container and root bar layout so screens can configure them. All three constructors store the
 * context and then call initViews. The view fields stay null until initViews has run, so the
 * getters only return views after construction finishes. initViews also fetches the DisplayHelper
 * instance into downloadManager.
 */
package com.dorridor.gysdk.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorridor.gysdk.R;

import app.imageutil.DisplayHelper;

public class GYAppBar extends RelativeLayout {
    public final Context context;
    public ImageView backImageView;
    public TextView centerTextView;
    public LinearLayout rightMenuLayout;
    public RelativeLayout appBarLayout;
    public DisplayHelper downloadManager;

    public GYAppBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GYAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GYAppBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Inflating with this view as root attaches the layout as its child, so the findViewById calls
     * that follow search the inflated views.
     */
    public final void initViews() {
        downloadManager=DisplayHelper.getInstance();
        inflate(context, R.layout.gy_layout_app_bar, this);
        backImageView = findViewById(R.id.iv_back);
        centerTextView = findViewById(R.id.tv_title_center);
        rightMenuLayout = findViewById(R.id.ll_right_menu);
        appBarLayout=findViewById(R.id.rl_layout_title_bar);
    }

    public RelativeLayout getAppBarLayout(){
        return appBarLayout;
    }

    public ImageView getBackImageView(){
        return backImageView;
    }

    public TextView getCenterTextView(){
        return centerTextView;
    }

    public LinearLayout getRightMenuLayout(){
        return rightMenuLayout;
    }

}
