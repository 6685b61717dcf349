package app.drarebex.details;

import android.content.Context;

/**
 * The context a later step (opening WeChat after the QR-code dialog) runs from.
 */
public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
