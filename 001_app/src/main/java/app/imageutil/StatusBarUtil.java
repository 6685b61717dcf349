package app.imageutil;

import android.view.Window;
import android.view.WindowManager;

import app.base.BaseActivity2;

public abstract class StatusBarUtil {
	
	public static void applyStatusBarColor(BaseActivity2 mainActivity, int color) {
		Window window = mainActivity.getWindow();
		
		// Clear the translucent status flag and let the window draw the status bar background
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}
}
