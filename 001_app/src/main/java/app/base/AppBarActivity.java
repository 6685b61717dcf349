/*
 * Activity base whose only view setup shows the app bar's back button.
 */
package app.base;

public abstract class AppBarActivity extends BaseActivity2 {
    @Override
    public void setupViews() {
        // 显示应用栏中的返回按钮
        this.setupBackButton();
    }
}
