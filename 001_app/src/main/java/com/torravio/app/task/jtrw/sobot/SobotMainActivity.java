/*
 * Hosts a WebView that loads the address passed in the "url" extra and answers the page's
 * file-upload requests. When the page asks for files, SobotWebChromeClient saves the callback in
 * uploadMessageArray and shows a dialog whose clicks go to listener classes built with this
 * activity. When camera permission is granted (request code 1), a capture intent is started. Its
 * output path is saved in preferences and its Uri is kept in cameraImageUri. onActivityResult then
 * answers the saved callbacks in one of three ways: for code 1 it downsamples, rotates and
 * re-saves the photo, for code 2 it resolves a picked file, and for code 3 it reads a chooser
 * result. The permission step must run before the camera result, because that result relies on the
 * saved path and on cameraImageUri.
 */
package com.torravio.app.task.jtrw.sobot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torravio.app.task.jtrw.R;
import com.syrivo.tsdk.ads.BaseActivity;
import com.syrivo.tsdk.ads.ChooserCameraClickListener;
import com.syrivo.tsdk.ads.DeviceUtils2;
import com.syrivo.tsdk.ads.FileChooserCancelListener;
import com.syrivo.tsdk.ads.PermissionDialogClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用WebView加载传入的网页
 */
public class SobotMainActivity extends BaseActivity {
    /**
     * Single-Uri upload callback; it is set outside this file, answered in onActivityResult or
     * cancelChooser, and reset to null there after delivery.
     */
    public ValueCallback<Uri> uploadMessage;// 表单的数据信息
    /**
     * File-chooser callback saved by onShowFileChooser; request code 3 resets it after answering,
     * and the other paths leave it set.
     */
    public ValueCallback<Uri[]> uploadMessageArray;// 表单的数据信息
    public static final int DEFAULT_VALUE = 0;
    public WebView webView;
    /**
     * Uri of the camera output file, created just before the capture intent starts and handed to
     * the callbacks when request code 1 returns.
     */
    public Uri cameraImageUri;
    public String tempImagePath = "";

    /**
     * Wires the back control and the WebView settings, then loads the page from the "url" extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzq_task_activity_sobot_main);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        // The header's left control closes the activity directly, with no WebView back navigation
        // first.
        findViewById(R.id.mzq_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView = findViewById(R.id.sobot_view);
        // JavaScript runs in the page, while the three file-access switches below keep it from
        // reading local files through file: URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        // Each load goes to the network rather than the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        /**打开页面时， 自适应屏幕*/
        webView.getSettings().setNeedInitialFocus(true);
        webView.getSettings().setSupportZoom(true);// 支持变焦
        webView.getSettings().setBuiltInZoomControls(true);// 启用内置缩放
        // Overview mode with a wide viewport fits the page width to the screen on first display;
        // pinch zoom stays available even though the on-screen zoom buttons are hidden.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The chrome client provides the file chooser; the view client only forwards page-finished
        // events to its base class.
        webView.setWebChromeClient(new SobotWebChromeClient());
        webView.setWebViewClient(new SobotWebViewClient());

        //加载传入的网址
        webView.loadUrl(url);
    }

    /*
     * 以下为文件选择
     * */

    /**
     * 获取路径
     *
     * @param intent
     * @return
     */
    public final Uri resolveFileUri(Intent intent) {
        // Converts a picked content Uri into a file Uri by reading its MediaStore DATA column; it
        // returns null when there is no cursor, the column is missing, the row can't be read or
        // the path is null.
        Uri fileUri;

        String[] proj = {MediaStore.Images.Media.DATA};

        CursorLoader loader = new CursorLoader(getApplicationContext(), intent.getData(), proj, null, null, null);

        // Called directly like this, loadInBackground runs the query on the calling thread, here
        // the UI thread inside onActivityResult.
        Cursor cursor = loader.loadInBackground();

        if (cursor == null) return null;

        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // Only the first row is read; on an empty cursor getString throws, control lands in
            // the catch below and null is returned.
            cursor.moveToFirst();

            String filePath = cursor.getString(column_index);

            if (filePath != null) {
                File file = new File(filePath);

                // A path with no file behind it gets an empty file created there before the Uri is
                // built; an IOException is only printed and the Uri is still returned.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                fileUri = Uri.fromFile(file);
                return fileUri;
            }

            // Reached only when the DATA column held null; after the toast the method falls
            // through to return null.
            DeviceUtils2.showToastWithDuration(
                    this, "", Toast.LENGTH_SHORT);

        } catch (Exception e) {

        } finally {
            // Runs on every path once a cursor exists, including the early return of the file Uri.
            cursor.close();
        }
        return null;
    }

    /**
     * 处理从 图库/相机 获取的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 2 carries a picked file, code 1 a camera capture to the path saved before
        // launch, and code 3 a chooser result. resultCode is checked only for code 3.
        if (requestCode == 2) {
            // 文件选择结果
            if (intent != null) {
                if (this.uploadMessage != null) {
                    // resolveFileUri runs once for each non-null callback, so with both set the
                    // query happens twice and either callback may get null.
                    this.uploadMessage.onReceiveValue(resolveFileUri(intent));
                }

                if (this.uploadMessageArray != null) {
                    this.uploadMessageArray.onReceiveValue(new Uri[]{resolveFileUri(intent)});
                }

                this.uploadMessage = null;
            } else {
                // A null intent, as from a dismissed picker, answers the callbacks with an empty
                // result.
                cancelChooser();
            }
        } else if (requestCode == 1) {
            // 拍照结果，图片文件路径
            SharedPreferences sp = getSharedPreferences("mzq_sobotConfig", MODE_PRIVATE);
            String ourImagePath = sp.getString("mzq_sobot_imagePaths", "");
            File ourImageFile = new File(ourImagePath);
            if (!ourImageFile.exists()) {
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 10);
                toast.show();
                // Without a captured file nothing is decoded and the callbacks get an empty
                // result.
                cancelChooser();
                return;
            } else {
                String imagePath = ourImageFile.getAbsolutePath();
                Bitmap newBitmap = null;
                Context context = this.getApplicationContext();
                BitmapFactory.Options option = new BitmapFactory.Options();// 第一次解析图片的属性
                // First pass reads only the image size into outWidth and outHeight, without
                // allocating pixels.
                option.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, option);
                WindowManager ww = (WindowManager) context.getSystemService(
                        Context.WINDOW_SERVICE);
                // Scaling, decoding and rotation happen only when the window service is available;
                // otherwise newBitmap stays null when it reaches the save step.
                if (ww != null) {
                    Display defaultDisplay = ww.getDefaultDisplay();
                    int screenWidth = defaultDisplay.getWidth();
                    int screenHeight = defaultDisplay.getHeight();

                    double imageWidth = option.outWidth;
                    double imageHeight = option.outHeight;
                    int screenArea = screenWidth * screenHeight;
                    int be; // 缩略图比率下限
                    if (screenArea == -1) {
                        be = 1;
                    } else {
                        // Example: a 4000x3000 photo on a 1080x2340 screen gives 12,000,000 /
                        // 2,527,200 ≈ 4.75, square root ≈ 2.18, so be = 3.
                        double sqrtLength = Math.sqrt(imageWidth * imageHeight / screenArea); // 计算原图面积和屏幕面积之比的平方根
                        be = (int) Math.ceil(sqrtLength);
                    }
                    int w; // 按屏幕宽度计算的压缩比例
                    if (screenWidth == -1) {
                        w = 128;
                    } else {
                        // Both image sides are divided by the screen width; for the example
                        // min(floor(4000/1080), floor(3000/1080)) = min(3, 2) = 2.
                        w = (int) Math.min(Math.floor(imageWidth / screenWidth), Math.floor(imageHeight / screenWidth));
                    }
                    // The width-based ratio replaces be only when it is at least as large; in the
                    // example 2 < 3, so be stays 3.
                    if (w >= be) {
                        if (screenArea == -1 && screenWidth == -1) {
                            be = 1;
                        } else if (screenWidth != -1) {
                            be = w;
                        }
                    }

                    // 不超过8时取不小于比率的2的幂，否则向上取8的倍数
                    if (be <= 8) {
                        // Example: be = 3 doubles 1→2→4, so inSampleSize is 4; be of 0 or 1 gives
                        // 1; be = 12 takes the else branch and becomes (12 + 7) / 8 * 8 = 16.
                        int ch = 1;
                        while (ch < be) {
                            ch <<= 1;
                        }
                        be = ch;
                    } else {
                        be = (be + 7) / 8 * 8;
                    }

                    // With inSampleSize 4 the 4000x3000 example decodes to about 1000x750, a
                    // sixteenth of the pixels.
                    option.inSampleSize = be;// 开始第二次解析
                    option.inJustDecodeBounds = false;// 开始解析图片

                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option); // 根据options参数，减少所需要的内存
                    // If the file can't be decoded, the request ends with an empty result.
                    if (bitmap == null) {
                        cancelChooser();
                        return;
                    }

                    // 修复拍照后图片发生旋转的问题
                    int degree = 0;
                    try {
                        // Only the three plain rotations are mapped; mirrored orientations, a
                        // missing tag and read errors all leave degree at 0.
                        ExifInterface exif = new ExifInterface(imagePath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        degree = 0;
                    }
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    try {
                        // Applies the rotation with filtering; if memory runs out, the unrotated
                        // bitmap is used instead.
                        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), m, true);
                    } catch (OutOfMemoryError error) {
                        newBitmap = null;
                    }
                    if (newBitmap == null) {
                        newBitmap = bitmap;
                    }
                    // The source is recycled only when a separate rotated copy exists, so the
                    // bitmap saved below is never a recycled one.
                    if (bitmap != newBitmap) {
                        bitmap.recycle();
                    }
                }

                try {
                    // Overwrites the capture file with the processed image at JPEG quality 100;
                    // cameraImageUri points at this same file, so the callbacks get the rotated,
                    // downsampled version.
                    FileOutputStream fos = new FileOutputStream(ourImageFile.getAbsolutePath());
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(cameraImageUri);
                    }

                    if (uploadMessageArray != null) {
                        uploadMessageArray.onReceiveValue(new Uri[]{cameraImageUri});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 3) {
            // With no chooser callback waiting, the result is handed to the base activity.
            if (uploadMessageArray == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            // results stays null unless the result is RESULT_OK with a non-null data string, so a
            // cancelled chooser answers the callback with null.
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {

                if (intent != null) {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            this.uploadMessageArray.onReceiveValue(results);
            this.uploadMessageArray = null;
        }
    }

    /**
     * Turns the page's file-input request into a one-item dialog; item clicks go to
     * ChooserCameraClickListener and the negative button to FileChooserCancelListener.
     */
    public class SobotWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessageArray = filePathCallback; //保存文件选择回调
            // When external storage isn't mounted no dialog appears, but the callback is still
            // saved and true is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                AlertDialog.Builder builder  = new AlertDialog.Builder(SobotMainActivity.this);
                String[] items = new String[] {""};
                builder.setItems(items, new ChooserCameraClickListener(SobotMainActivity.this));
                builder.setNegativeButton("", new FileChooserCancelListener(SobotMainActivity.this));

                try {
                    AlertDialog parentDialog = builder.create();
                    // Outside touches don't dismiss the dialog; exceptions from create or show are
                    // ignored below.
                    parentDialog.setCanceledOnTouchOutside(false);

                    // No dialog is shown on an activity that is finishing.
                    if (!SobotMainActivity.this.isFinishing()) {
                        parentDialog.show();
                    }
                } catch (Exception e) {

                }
            }
            // Returning true tells WebView this app takes the request and will answer the callback
            // itself.
            return true;
        }
    }

    /**
     * Answers whichever callbacks are set with an empty result: Uri.EMPTY for the single form and
     * a zero-length array for the chooser. Afterwards uploadMessage is reset to null.
     */
    public final void cancelChooser() {
        try {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(Uri.EMPTY);
            }

            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(new Uri[]{});
            }

            uploadMessage = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds no behaviour beyond the default client's page-finished handling.
     */
    public class SobotWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Child views are removed and the WebView destroyed before the base class tears the activity
     * down.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses the WebView before the base class; onResume resumes it after the base class, the
        // reverse order.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    //权限申请回复回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the camera permission. When it is granted, a capture intent is
        // started; when it is refused, a dialog says the camera permission is required.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file is named by the current time in milliseconds so each capture gets a
                    // new name. The path is saved in preferences because onActivityResult for code
                    // 1 reads it from there.
                    String imagePath = getExternalCacheDir() + "/temp/" + (System.currentTimeMillis()) + ".jpg";
                    SharedPreferences sp = getSharedPreferences("mzq_sobotConfig", MODE_PRIVATE);
                    sp.edit().putString("mzq_sobot_imagePaths", imagePath).apply();
                    File file = new File(imagePath);
                    // 创建临时目录
                    file.getParentFile().mkdirs();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                        // 第二参数需和manifest中provider的authorities相同
                        cameraImageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
                    } else {
                        cameraImageUri = Uri.fromFile(file);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    // The camera result comes back to onActivityResult with request code 1.
                    startActivityForResult(intent, 1);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("")
                            .setMessage("您需要打开(相机权限)才能使用此功能!")
                            .setPositiveButton("", new PermissionDialogClickListener(this));
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }
}
