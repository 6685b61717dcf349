/*
 * Thread factory that names every thread it creates loadImageView, for BitmapLoader's image pools.
 */
package app.imageutil;

import java.util.concurrent.ThreadFactory;

public final class ImageThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable run) {
        Thread t = new Thread(run);
        t.setName("loadImageView");
        return t;
    }

}
