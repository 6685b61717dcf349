/*
 * In-memory bitmap cache plus a reader for image files in the app's image directory. The LruCache
 * is sized in bytes to one eighth of the VM's maximum heap, and putBitmap never replaces an
 * existing entry. readFileBytes returns the whole file as bytes, or an empty array when the image
 * does not exist or reading fails. Both methods lock the instance.
 */
package com.syrivo.tsdk.ads;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageCache {
    public LruCache<String, Bitmap> memoryCache;

    public ImageCache() {
        initMemoryCache();
    }

    public final void initMemoryCache() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // For example, a 256 MB heap limit gives a 32 MB cache, and sizeOf counts each bitmap's
        // byte count against it.
        int cacheSize = (int) (maxMemory / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public synchronized void putBitmap(String key, Bitmap bitmap) {
        // get also marks the key as recently used, so a duplicate put refreshes the entry's
        // position but keeps the old bitmap.
        if (memoryCache.get(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    public synchronized byte[] readFileBytes(Context context, String url) {
        byte[] imageBuffer = new byte[0];
        // The read runs only when imageExists reports the file. Otherwise the empty array is
        // returned.
        if (DeviceUtils2.imageExists(context, url)) {
            File imageFile = new File(DeviceUtils2.getImageDir(context), url);
            if (!imageFile.exists()) {
                try {
                    // If the file is gone after the check, an empty file is created, and it reads
                    // back as zero bytes.
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            imageBuffer = new byte[0];
            try {
                FileInputStream fis = new FileInputStream(imageFile);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The loop reads 512-byte chunks until read returns -1. Writing only len bytes
                // keeps a short last chunk exact.
                byte[] readBuffer = new byte[512];
                int len;
                while ((len = fis.read(readBuffer)) != -1) {
                    bos.write(readBuffer, 0, len);
                }
                imageBuffer = bos.toByteArray();
                bos.close();
                fis.close();
            } catch (FileNotFoundException e) {
                // On a read error the method returns the empty array set above.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageBuffer;
    }
}
