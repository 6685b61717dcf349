/*
 * Runnable that stores a consumer and a bitmap, then passes the bitmap to the consumer when run.
 */
package app.imageutil;

import android.graphics.Bitmap;

import com.dorridor.gysdk.interf.Consumer;

public final class UiBitmapRunnable implements Runnable {
    public final Consumer consumer;
    public final Bitmap bitmap;

    public UiBitmapRunnable(Consumer consumer, Bitmap bitmap) {
        this.consumer = consumer;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // BitmapLoader posts this to the UI thread, so the consumer runs there; the bitmap may be
        // null.
        consumer.accept(bitmap);
    } // run end
}
