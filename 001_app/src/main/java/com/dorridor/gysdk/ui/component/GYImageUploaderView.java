/*
 * Wraps an inflated uploader layout that holds an image and a loading spinner. Callers set the
 * picture through setImageBitmap and reach the spinner directly through progressBar.
 */
package com.dorridor.gysdk.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorridor.gysdk.R;

public class GYImageUploaderView extends RelativeLayout {
    public final ImageView imageView;
    public final ProgressBar progressBar;

    public GYImageUploaderView(Context context) {
        this(context, null);
    }

    public GYImageUploaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GYImageUploaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here, so the layout is inflated once and attached to this
        // view before the final fields are looked up.
        LayoutInflater.from(context).inflate(R.layout.gy_layout_image_uploader, this, true);
        imageView = findViewById(R.id.iv_image);
        progressBar = findViewById(R.id.pb_loading);
    }

    public void setImageBitmap(Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }
}
