package com.meltara.speech.util;

import android.os.SystemClock;
import android.view.View;

/**
 * @description 防重复点击: 500ms 内的再次点击不响应
 */
public abstract class ClickListener implements View.OnClickListener {

    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
