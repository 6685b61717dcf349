/*
 * Shrinks image files into JPEG copies and downloads bitmaps over HTTP. getSmallBitmap decodes
 * only the bounds first, takes a sample size from calculateInSampleSize, then decodes for real.
 * Both compressFile overloads compress that result in memory and replace the target file with it.
 */
package com.yj.zbsdk.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
    /**
     * Returns false when the source can't be decoded or the write fails. Any existing target is
     * deleted before the new bytes are written. quality is the 0–100 JPEG quality that
     * Bitmap.compress takes.
     */
    public static boolean compressFile(File originFile,int reqWidth,int reqHeight, int quality,String targetFilePath){
        Bitmap bitmap = getSmallBitmap(originFile.getPath(),reqWidth,reqHeight);
        if (bitmap == null) return false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,quality,baos);
        FileOutputStream fos = null;
        try {
            File outFile = new File(targetFilePath);
            if (outFile.exists()){
                outFile.delete();
            }
            outFile.createNewFile();
            fos = new FileOutputStream(outFile);
            baos.writeTo(fos);
        }catch (Exception e){
            try {
                if (null != fos) fos.close();
            }catch (Exception e2){}
            return false;
        }finally {
            try {
                if (null != fos) fos.close();
            }catch (Exception e){}
        }
        return true;
    }
    /**
     * Same steps as the File overload, taking the source as a path string.
     */
    public static boolean compressFile(String originFile,int reqWidth,int reqHeight,int quality,String targetFilePath){
        Bitmap bitmap = getSmallBitmap(originFile,reqWidth,reqHeight);
        if (bitmap == null) return false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,quality,baos);
        FileOutputStream fos = null;
        try {
            File outFile = new File(targetFilePath);
            if (outFile.exists()){
                outFile.delete();
            }
            outFile.createNewFile();
            fos = new FileOutputStream(outFile);
            baos.writeTo(fos);
        }catch (Exception e){
            try {
                if (null != fos) fos.close();
            }catch (Exception e2){}
            return false;
        }finally {
            try {
                if (null != fos) fos.close();
            }catch (Exception e){}
        }
        return true;
    }
    /**
     * Both ratios are rounded and the smaller is chosen, so the larger side is not shrunk past its
     * request. Example: 4000×3000 for 1000×1000 gives width 4, height 3, so 3. An image within
     * both bounds gets 1. The decoder may round the value down to a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap getbitmap(String url){
        if (!url.contains("http")){
            url="https://"+url;
        }
        HttpURLConnection conn;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // decodeStream returns null for data it can't decode. Network errors and out-of-memory
            // also give null.
            Bitmap b = BitmapFactory.decodeStream(is);
            is.close();
            return b;
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first decode only fills outWidth and outHeight. The second returns the scaled bitmap, or
     * null if the file can't be decoded.
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }
}
