// Stand-in for the ImageSelector library (com.donkingliang, not served by any registry): turns an
// image's file path into a Uri, the media store's content Uri when the store knows the file.
package com.donkingliang.imageselector.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {

    public static Uri getImageContentUri(Context context, String path) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = context.getContentResolver().query(images, new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[] {path}, null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(images, c.getLong(0));
            }
        }
        return Uri.fromFile(new File(path));
    }
}
