package com.drabevia.sdk.mduisdk.webview;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.R;

/** The task screen: a title bar in the configured title and colours over a TaskFragment. */
public class TaskActivity extends AppCompatActivity {
    private TaskFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("orientation", -1);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(orientation);
        }
        setContentView(R.layout.md_activity_task);
        AdManager config = AdManager.getInstance(this);
        findViewById(R.id.md_root).setBackgroundColor(config.backgroundColor);
        findViewById(R.id.md_title_bar).setVisibility(config.titleBarGone ? View.GONE : View.VISIBLE);
        TextView title = findViewById(R.id.md_title);
        title.setText(config.taskTitle);
        title.setTextColor(config.titleTextColor);
        TextView back = findViewById(R.id.md_back);
        back.setTextColor(config.titleTextColor);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fragment = (TaskFragment) getSupportFragmentManager().findFragmentById(R.id.md_container);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = TaskFragment.newInstance(getIntent().getStringExtra("url"));
        }
        fragment.progressBar = (ProgressBar) findViewById(R.id.md_progress);
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.md_container, fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.webView != null && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
