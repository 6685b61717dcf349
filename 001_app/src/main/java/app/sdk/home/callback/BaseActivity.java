package app.sdk.home.callback;

import androidx.appcompat.app.AppCompatActivity;

import app.common.ToastHelper;

/**
 * Base of the SDK's screens; a loading dialog left open by a screen closes with it.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onDestroy() {
        if (ToastHelper.loading != null && ToastHelper.loading.getOwnerActivity() == this) {
            ToastHelper.hideLoading();
        }
        super.onDestroy();
    }
}
