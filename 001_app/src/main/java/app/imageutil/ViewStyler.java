/*
 * Pads an image view by 10 units on each side, scaled from a 1080-pixel-wide design; on a
 * 1440-pixel-wide screen this gives 1440/1080*10 = 13.33, so 13 pixels.
 */
package app.imageutil;

import android.widget.ImageView;

import com.dorridor.gysdk.ui.activity.GYMainActivity;

public abstract class ViewStyler {
	
	public static void applyImagePadding(GYMainActivity context, ImageView imageView) {
		DisplayHelper helper = DisplayHelper.getInstance();
		float padding = 10;
		
		final int top = helper.dpToPx(context, padding);
		final int right = helper.dpToPx(context, padding);
		final int bottom = helper.dpToPx(context, padding);
		final int left = helper.dpToPx(context, padding);
		
		imageView.setPadding(left, top, right, bottom);
	}
}
