package com.yj.zbsdk.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.annotation.NonNull;

import app.task.api.helper.event.FilterCallback;
import app.task.api.helper.event.SignKeyCallback;
import app.task.api.helper.event.entity.FilterResult;
import app.task.core.base.permission.PermissionManager;

import com.yj.zbsdk.core.utils.EventBus;

/**
 * The task SDK's screens: the layout of onBindLayout under a toolbar (titled with the screen's
 * label or the title it sets, its arrow closes it) unless enableToolbar says no, then initView, initData, initListener.
 * Answers to requests for a result go out as a FilterResult under FilterCallback.key; permission
 * answers go to the PermissionManager.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    protected abstract int onBindLayout();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public boolean enableToolbar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableToolbar()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            toolbar = new Toolbar(this);
            toolbar.setTitle(getTitle());
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            root.addView(toolbar);
            getLayoutInflater().inflate(onBindLayout(), root, true);
            View content = root.getChildAt(1);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            setContentView(root);
        } else {
            setContentView(onBindLayout());
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /** Hands this screen's events of the key to the listener while the screen lives. */
    public <T> void addListener(String key, final SignKeyCallback<T> listener) {
        EventBus.get().register(key, "", new EventBus.Callback<T>() {
            @Override
            public void invoke(T value) {
                listener.onCallback(value);
            }
        }).bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.get().post(FilterCallback.key, new FilterResult(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onResult(requestCode, permissions, grantResults);
    }
}
