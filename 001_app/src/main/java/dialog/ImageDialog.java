package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Full-screen dialog without a title, for previewing an image.
 */
public final class ImageDialog extends Dialog {
    public ImageDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
