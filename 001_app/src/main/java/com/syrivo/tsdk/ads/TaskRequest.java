package com.syrivo.tsdk.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image to load for a page, from a data url (base64) or an http(s) url, and who gets it.
 */
public class TaskRequest {
    public static final ImageCache cache = new ImageCache();

    public interface Listener {
        void onBitmapReady(Bitmap bitmap);
    }

    public final String url;
    public final Listener listener;

    public TaskRequest(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    /** The bitmap, or null when it cannot be read. */
    public Bitmap load() {
        if (url == null) {
            return null;
        }
        Bitmap cached = cache.memoryCache.get(url);
        if (cached != null) {
            return cached;
        }
        byte[] bytes;
        try {
            if (url.startsWith("data:")) {
                bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            } else {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                bytes = out.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            cache.putBitmap(url, bitmap);
        }
        return bitmap;
    }
}
