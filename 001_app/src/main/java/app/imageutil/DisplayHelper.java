/*
 * Caches the default display's metrics in a lazily created singleton. It converts sizes designed
 * for a 1080-pixel-wide layout into pixels for the real screen width.
 */
package app.imageutil;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayHelper {
	public static DisplayHelper instance;
	public DisplayMetrics metrics;
	
	public static DisplayHelper getInstance() {
        if (instance == null) {
            instance = new DisplayHelper();
        }
        return instance;
    }
	
	public final DisplayMetrics getDisplayMetrics(Context context) {
		// The metrics are read once and reused, so later size or rotation changes are not picked
		// up.
		if (metrics == null) {
			metrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
		}
		
		return metrics;
	}
	
	// Scales a value designed for a 1080px wide screen to the current screen width
	public final int dpToPx(Context context, float dp) {
        // On a 720px screen, 10 gives 720/1080*10 = 6.67, which truncates to 6.
        return (int) ((float) getDisplayMetrics(context).widthPixels / 1080 * dp);
    }
}
