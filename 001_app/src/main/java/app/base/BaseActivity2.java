/*
 * Base activity that builds a shared screen frame: a root layout holding an app bar in the theme
 * color and a content area filled by the subclass. onCreate fixes the order of the subclass hooks:
 * preInit, then createContentView, then setupTitle and setupRightMenu only when the app bar is
 * configured visible, and setupViews last. Every hook after preInit can therefore use rootLayout,
 * appBar and contentLayout. It also rebuilds the activity when system night mode flips, and offers
 * one reusable loading dialog through showLoading and hideLoading.
 */
package app.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.R;
import com.dorridor.gysdk.ui.component.GYAppBar;

import app.imageutil.DisplayHelper;
import app.imageutil.StatusBarUtil;
import app.imageutil.ConfigManager2;

public abstract class BaseActivity2 extends AppCompatActivity {

    public RelativeLayout rootLayout;
    public GYAppBar appBar;
    public RelativeLayout contentLayout;
    public SensorManager sensorManager;

    public Dialog loadingDialog;
    public boolean loaded = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 初始化主题配置
        ConfigManager2.getInstance().initTheme(this);

        // Theme setup runs before super.onCreate, and preInit runs right after it, so both happen
        // before any view is inflated.
        super.onCreate(savedInstanceState);

        preInit();

        // Inflated without a parent, so the XML root supplies no layout params; full-size params
        // are set explicitly below.
        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.gy_activity_base, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        // Setting a listener makes the root clickable, so taps that reach it are consumed here
        // instead of passing on.
        rootLayout.setOnClickListener(v -> { /* 拦截点击，不做处理 */ });
        setContentView(rootLayout);

        // 确保屏幕尺寸工具已初始化
        DisplayHelper.getInstance();

        String themeColor = GYConfiguration.getInstance().getThemeColor(this);
        boolean showAppBar = GYConfiguration.getInstance().isShowAppBar(this);
        // Color.parseColor throws IllegalArgumentException if the configured theme color string is
        // not a valid color.
        int themeColorInt = Color.parseColor(themeColor);

        // 找到从 XML 布局中的应用栏
        appBar = findViewById(R.id.gy_app_bar);
        // 设置应用栏的颜色
        if (appBar != null) {
            if (showAppBar) {
                appBar.setVisibility(View.VISIBLE);
                appBar.setBackgroundColor(themeColorInt);
                // The height of 146 is given in whatever unit downloadManager.dpToPx converts from,
                // and is set only when the bar is shown.
                appBar.getLayoutParams().height = appBar.downloadManager.dpToPx(appBar.context, 146.0F);
            } else {
                appBar.setVisibility(View.GONE);
            }
        }

        // 创建并获取内容布局
        contentLayout = findViewById(R.id.rl_content);
        View content = createContentView(contentLayout);
        // The subclass view fills the content area; it must not already have a parent, because
        // addView rejects such a child.
        contentLayout.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 设置状态栏颜色
        StatusBarUtil.applyStatusBarColor(this, themeColorInt);

        // 设置中心标题
        if (showAppBar) {
            // The title and right-menu hooks are skipped entirely when the app bar is configured
            // hidden.
            setupTitle(appBar.getCenterTextView());
            // 设置右菜单
            setupRightMenu(appBar.getRightMenuLayout());
        }

        // 初始化视图
        setupViews();
    }


    /**
     * Calls super.finish directly, so a finish override in a subclass is not run from the back
     * button.
     */
    public final void onBackClicked(View v) {
        super.finish();
    }

    // 显示应用栏中的返回按钮，点击后关闭页面
    public final void setupBackButton() {
        // Needs appBar to be assigned, so call it from setupViews or later, not from preInit.
        ImageView backImageView = appBar.getBackImageView();
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this::onBackClicked);
    }


    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // True only when the night bits of uiMode equal UI_MODE_NIGHT_YES; an undefined night mode
        // counts as light.
        boolean isDarkModeNow = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;

        //使用ConfigManager2类设置当前系统是否为暗色模式
        ConfigManager2 cmg = ConfigManager2.getInstance();
        // Work happens only on a real change: the flag is stored and the colors are reapplied
        // before recreate, so the rebuilt activity reads the new colors.
        if (cmg.darkMode != isDarkModeNow) {
            if (cmg.darkMode != isDarkModeNow) {
                cmg.darkMode = isDarkModeNow;
                cmg.applyColors();
            }
            recreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("BaseActivity=>", "onDestroy,sensorManager unregisterListener");
    }

    @Override
    public final void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener((SensorEventListener) null);
        }
    }

    public final void showLoading(String message) {
        // Built once and then reused; later calls only update the message and show the dialog if
        // it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialogStyle);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.gy_dialog_loading);
            // Not cancelable, so the back key does not close it; hideLoading is what dismisses it.
            loadingDialog.setCancelable(false);

            Window window = loadingDialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // A null message leaves the text and visibility from an earlier call unchanged.
        if (message != null) {
            TextView tvMessage = loadingDialog.findViewById(R.id.tv_loading_message);
            if (tvMessage != null) {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void hideLoading() {
        // Does nothing if showLoading was never called or the dialog is already dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ===========  子类实现的方法 start  ==========================
    public abstract void preInit(); // 在 super.onCreate 之后、创建布局之前调用

    public abstract void setupViews();// 初始化视图

    public abstract @NonNull View createContentView(RelativeLayout rlContent); // 创建内容视图

    public abstract void setupTitle(TextView tvTitle);// 设置标题

    public void setupRightMenu(LinearLayout llMenu) {
    } // 设置右菜单，默认为空不添加布局
    // ===========  子类实现的方法 end  ============================
}
