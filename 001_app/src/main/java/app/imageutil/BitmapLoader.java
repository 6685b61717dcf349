/*
 * Downloads a remote image with Glide, decodes it at a reduced sample size and hands the Bitmap to
 * a callback on the UI thread. It also has a separate static routine that shrinks a local image
 * file, applies its EXIF rotation, re-encodes it under a size budget and writes the result to a
 * temporary file. loadImage creates a one-thread pool and runs fetchAndDecode on it.
 * fetchAndDecode blocks on the download, calls decodeSampled, posts the result, and shuts the pool
 * down in its finally block. Glide is reached through reflection, and the call path depends on
 * whether RequestManager exposes a downloadOnly method.
 */
package app.imageutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.dorridor.gysdk.interf.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BitmapLoader {
    /**
     * Nothing in this class assigns this field, so it stays null unless something outside the
     * class sets it.
     */
    public static BitmapLoader instance;

    // 加载 - 图片
    /**
     * 加载超大图
     */
    public final void loadImage(final Context context, final String u, final Consumer consumer) {
        // Each call builds a new single-thread pool with an unbounded queue, and its threads are
        // named by ImageThreadFactory. fetchAndDecode shuts the pool down when it finishes, so
        // every pool runs exactly this one task.
        final ThreadPoolExecutor pool3 = new ThreadPoolExecutor(1, 1,0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ImageThreadFactory());
        // Null fractions make both the download request and decodeSampled fall back to screen
        // dimensions. The context must be an Activity, because the result is later posted with
        // runOnUiThread.
        pool3.execute(() -> fetchAndDecode(context, null, null, u, consumer, pool3));
    }

    /**
     * Blocks on the download future, so it must run off the UI thread. Reflection failures are
     * rethrown as RuntimeException. An interrupted or failed download is only logged, and the
     * consumer is then never called. The pool is shut down on every exit path.
     */
    public final void fetchAndDecode(Context context, Float widthFraction, Float heightFraction, String u, Consumer consumer, ThreadPoolExecutor pool) {
        Future<File> fileFutureTarget = null;
        RequestManager requestManager = Glide.with(context);
        try {
            Class<?> requestManagerClass = Class.forName("com.bumptech.glide.RequestManager");
            Method[] methods = requestManagerClass.getMethods();
            // True when the runtime RequestManager class has a public method named downloadOnly.
            // This selects which of the two reflective call sequences below is used.
            boolean flag = false; // 判断下载api
            for (Method method : methods) {
                if ("downloadOnly".equals(method.getName())) {
                    flag = true;
                    break;
                }
            } // methods end
            // 获取筛选后的宽高
            int loW;
            int loH;
            // When both values are given they are truncated and used as the request size. When
            // neither is given, the request is half the screen, e.g. a 1080x2340 display asks for
            // 540x1170. When only one is given, the request is a square of that value.
            if (widthFraction != null && heightFraction != null) {
                loW = widthFraction.intValue();
                loH = heightFraction.intValue();
            } else if (widthFraction == null && heightFraction == null) {
                // 默认设置一半的尺寸
                loW = DisplayHelper.getInstance().getDisplayMetrics(context).widthPixels / 2;
                loH = DisplayHelper.getInstance().getDisplayMetrics(context).heightPixels / 2;
            } else if(heightFraction != null){
                loW = heightFraction.intValue();
                loH = heightFraction.intValue();
            } else {
                loW = widthFraction.intValue();
                loH = widthFraction.intValue();
            } // if end

            // 区分调用下载文件的路径
            if (flag) {
                // 需要反射
                Method downloadOnlyMethod = requestManagerClass.getMethod("downloadOnly");
                // First path: downloadOnly() yields a request builder, load(String) sets the URL
                // on it, and submit(width, height) returns a FutureTarget<File>.
                Object requestBuilderObj = downloadOnlyMethod.invoke(requestManager);

                Class<?> requestBuilderClass = Class.forName("com.bumptech.glide.RequestBuilder");
                Method loadMethod = requestBuilderClass.getMethod("load", String.class);
                loadMethod.invoke(requestBuilderObj, u);

                Method submitMethod = requestBuilderClass.getMethod("submit", int.class, int.class);
                fileFutureTarget = (FutureTarget<File>) submitMethod.invoke(requestBuilderObj, loW, loH);
            } else {
                // 需要反射
                Method loadMethod = requestManagerClass.getMethod("load", String.class);
                // Second path: load(String) is called on the RequestManager and its result is
                // treated as a DrawableTypeRequest, whose downloadOnly(width, height) supplies the
                // future.
                Object requestObj = loadMethod.invoke(requestManager, u);

                Class<?> drawableTypeRequestClass = Class.forName("com.bumptech.glide.DrawableTypeRequest");
                Method downloadOnlyMethod = drawableTypeRequestClass.getMethod("downloadOnly", int.class, int.class);
                fileFutureTarget = (FutureTarget<File>) downloadOnlyMethod.invoke(requestObj, loW, loH);
            }

            if (fileFutureTarget != null) {
                try {
                    // get() blocks this worker thread until the file is downloaded or the load
                    // fails, which surfaces as ExecutionException.
                    File file = fileFutureTarget.get();
                    // 解码文件
                    Bitmap bitmap = decodeSampled(context, file.getAbsolutePath(), widthFraction, heightFraction);
                    ((Activity) context).runOnUiThread(new UiBitmapRunnable(consumer, bitmap)); // 在 UI 线程更新
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            // 关闭线程
            if (!pool.isShutdown()) {
                pool.shutdown();
            }
        } // try end
    } // fetchAndDecode end


    /**
     * 读取超大图，按比例缩放
     * @param path  —— 图片文件路径
     * @return Bitmap —— 缩放后的图片
     */
    public static Bitmap decodeSampled(Context context, String path, Float widthFraction, Float heightFraction) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixel memory.
        options.inJustDecodeBounds = true;

        // 只读取图片尺寸
        BitmapFactory.decodeFile(path, options);
        final float height = options.outHeight;
        final float width = options.outWidth;

        // 计算采样率
        int inSampleSize;
        // Compares the image's aspect ratio with the target's, then divides by the side that gives
        // the smaller ratio, so the decoded image still covers the target. Example: a 4000x3000
        // image with target 1000x500 gives 0.75 >= 0.5, so the sample size is 4000/1000 = 4.
        if (widthFraction != null && heightFraction != null) {
            boolean longY = height / width >= heightFraction / widthFraction;
            if (longY) {
                float ss = width / widthFraction;
                inSampleSize = (int) ss;
            } else {
                float ss = height / heightFraction;
                inSampleSize = (int) ss;
            } // if end
        } else if (widthFraction == null && heightFraction == null) {
            float loH = DisplayHelper.getInstance().getDisplayMetrics(context).heightPixels;
            float loW = DisplayHelper.getInstance().getDisplayMetrics(context).widthPixels;
            boolean longY = height / width >= loH / loW;
            if (longY) {
                // 图片高为长
                float ss = height / loH;
                inSampleSize = (int) ss;
            } else {
                float ss = width / loW;
                inSampleSize = (int) ss * 2;
            }
        } else if(heightFraction != null){
            float ss = height / heightFraction;
            inSampleSize = (int) ss;
        } else {
            float ss = width / widthFraction;
            inSampleSize = (int) ss;
        } // if end
        // 采样率最小为 1
        inSampleSize = inSampleSize < 1 ? 1 : inSampleSize;
        options.inSampleSize = inSampleSize;
        // 解码大图
        options.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, halving memory use for
        // the decoded bitmap.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    } // decodeSampled end


    /**
     * 压缩图片的方法
     * @param dir  临时图片文件夹所在的目录
     * @param filePath 图片的文件路径
     * @return 转压缩后图片的file文件对象
     * @throws IOException 对文件的操作可能会抛出异常
     */
    public static File compressImageToFile(String dir, String filePath) throws IOException {
        // 压缩bitmap文件
        Bitmap bitmap = null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);

        opts.inJustDecodeBounds = false;
        float width = opts.outWidth;

        // The scale factor is width/1080 truncated to an int. Example: a 4032-pixel-wide image
        // gives 3.73, so the factor is 3; any width up to 1080 keeps it at 1.
        float be = 1;
        if (width > 1080f) {
            be = width / 1080f;
        }
        be = (int) be;

        if (be <= 0) {
            be = 1;
        }
        opts.inSampleSize = (int) be;

        // A null result skips every later step, so nothing is written and the method returns null.
        bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap != null) {
            try {
                // The orientation is read from the source file, and the pixels are rotated so the
                // saved copy is upright. Orientation values other than the three rotations leave
                // the bitmap unchanged.
                int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotate = 0;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                }
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate((float) rotate);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;
        File file = null;
        // 是否转换后的bitmap进行缩小处理
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 判断原始文件的格式
            if (filePath.endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            } else {
                // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            long length = baos.toByteArray().length / 1024;
            // Above 200 KB, the target becomes a quarter of the first encoding's size. The loop
            // then re-encodes as JPEG, lowering quality by 5 each pass, until the output is at or
            // under that target. Example: 1200 KB gives a 300 KB target, tried at quality 95, 90,
            // and so on.
            if (length > 200) {
                BigDecimal bigDecimal = new BigDecimal(length);
                BigDecimal multiply = bigDecimal.multiply(new BigDecimal(0.25));
                int options = 100;
                while (baos.toByteArray().length / 1024 > multiply.longValue()) {  // 循环判断如果压缩后图片是否大于(原压缩比例)设定值,大于继续压缩
                    options = options - 5;// 每次都减少5
                    baos.reset();// 重置baos即清空baos
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                } // while end
            } // if end

            // 自定义临时图片存储文件夹路径
            File path = new File(dir + "/GENYUAN/TEMPS/");
            if (!path.exists()) {
                path.mkdirs();
            } // if end
            // The file name is the current time in milliseconds plus an extension copied from the
            // source suffix; an unrecognised suffix gets .jpg.
            String toFileName = String.valueOf(System.currentTimeMillis());
            if (filePath.endsWith(".jpg")) {
                toFileName += ".jpg";
            } else if (filePath.endsWith(".png")) {
                toFileName += ".png";
            } else if (filePath.endsWith(".jpeg")) {
                toFileName += ".jpeg";
            } else {
                toFileName += ".jpg";
            }
            file = new File(path.getPath(), toFileName);
            out = new FileOutputStream(file);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The bitmap is recycled once its bytes are written, so the caller receives only the
            // file.
            Bitmap[] cs = new Bitmap[] {bitmap};
            if (cs[0] != null && !cs[0].isRecycled()) {
                cs[0].recycle();
            } // if end
        } // if end

        // 返回压缩后的图片文件
        return file;
    } // compressImageToFile end
}
