/*
 * Inflates a layout into this container and starts or stops the loading view found in it.
 * loading(true) starts the animation and loading(false) stops it. Only the XML constructor is
 * provided.
 */
package com.yj.zbsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yj.zbsdk.R;

public class LoadingInitView extends RelativeLayout {

    private final DouyinLoadingView imgLoading;

    public LoadingInitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_init_loading, this);
        // The cast assumes the inflated layout holds a view of this type under that id.
        imgLoading = (DouyinLoadingView) findViewById(R.id.img_init_loading);
    }

    public void loading(boolean isLoading) {
        if (isLoading) {
            startLoading();
        } else {
            stopAnimation();
        }
    }

    public void startLoading() {
        imgLoading.start();
    }

    public void stopAnimation() {
        imgLoading.stop();
    }
}
