package app.download.executor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.obrevel.sdk.R;

import app.common.SdkContext;
import app.common.ToastHelper;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures of the task platform into views on TaskExecutor's threads: an ImageView shows the
 * picture, any other view takes it as its background. A relative path is read from the static host.
 */
public class ImageLoader {
    public static final int placeholderResId = R.drawable.obrevel_image_placeholder;
    public static final int thumbSize = 360;
    public static ImageLoader instance;

    /** A local picture scaled down (by powers of two) to about w x h; null when it cannot be read. */
    public static Bitmap decodeBitmap(String path, int w, int h, boolean round) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= w && options.outHeight / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public static String getImageUrl(String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = ((SdkContext) ToastHelper.context).getStaticUrl();
        return host + (url.startsWith("/") ? url.substring(1) : url);
    }

    public void load(String url, View view) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        final String imageUrl = getImageUrl(url);
        view.setTag(R.id.tag_image_url, imageUrl);
        TaskExecutor.getInstance().execute(new DownloadRunnable(imageUrl) {
            @Override
            public void run() {
                Bitmap bitmap = fetch(imageUrl);
                if (bitmap != null) {
                    ((SdkContext) ToastHelper.context).getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // a recycled row may have been given another picture meanwhile
                            if (imageUrl.equals(view.getTag(R.id.tag_image_url))) {
                                new BitmapApplier(ImageLoader.this, view, bitmap).run();
                            }
                        }
                    });
                }
            }
        });
    }

    public void display(String url, ImageView view) {
        displayImage(url, view, placeholderResId, placeholderResId, false);
    }

    /** Shows the placeholder, then the picture; a picture that cannot be had leaves the error image. */
    public void displayImage(String url, ImageView view, int placeholder, int error, boolean round) {
        view.setImageResource(url == null || url.isEmpty() ? error : placeholder);
        load(url, view);
    }

    public Bitmap fetch(String url) {
        try (Response response = ((SdkContext) ToastHelper.context).getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return BitmapFactory.decodeStream(response.body().byteStream());
        } catch (Exception e) {
            ToastHelper.logError(url, e);
            return null;
        }
    }
}
