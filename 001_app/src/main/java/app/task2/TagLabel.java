/*
 * Builds a small pill-shaped label: 11sp text in the configured primary colour over a rounded
 * background of that same colour at low alpha, with padding scaled to the screen density.
 */
package app.task2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.imageutil.ConfigManager2;
import app.imageutil.DisplayHelper;

public final class TagLabel extends AppCompatTextView {

    public TagLabel(Context ctx) {
        super(ctx);

        final ConfigManager2 config = ConfigManager2.getInstance();

        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        this.setTextColor(config.primaryColor);

        // Alpha 30 of 255 makes the background a faint tint of the text colour; only the red,
        // green and blue channels of primaryColor are reused, so any alpha it carries is dropped.
        final int decorColor = Color.argb(30, Color.red(config.primaryColor), Color.green(config.primaryColor), Color.blue(config.primaryColor));
        final GradientDrawable roundedDrawable = new GradientDrawable();
        roundedDrawable.setCornerRadius((int) (5 * DisplayHelper.getInstance().getDisplayMetrics(ctx).density));
        roundedDrawable.setColor(decorColor);
        this.setBackground(roundedDrawable);

        // Converts dp to pixels: at a density of 3.0, 8dp gives 24px on the left and right and 2dp
        // gives 6px on the top and bottom; the int cast truncates any fraction.
        final int padLr = (int) (8 * DisplayHelper.getInstance().getDisplayMetrics(ctx).density);
        final int padTb = (int) (2 * DisplayHelper.getInstance().getDisplayMetrics(ctx).density);

        this.setPadding(padLr, padTb, padLr, padTb);
    }
}
