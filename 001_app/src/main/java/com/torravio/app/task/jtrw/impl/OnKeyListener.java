/*
 * Key callback receiving the view, key code and event; returns a boolean.
 */
package com.torravio.app.task.jtrw.impl;

import android.view.KeyEvent;
import android.view.View;

public interface OnKeyListener {
    boolean onKeyDown(View view, int keyCode, KeyEvent event);
}
