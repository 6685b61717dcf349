package app.sdk.home.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to px and the screen's size, from the device's display metrics.
 */
public class DensityUtil {
    public static DensityUtil instance;

    public static DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }

    public DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int dp(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Dialogs take the screen's width less 40 dp on each side. */
    public int getDialogWidth() {
        return getScreenWidth() - dp(80);
    }
}
