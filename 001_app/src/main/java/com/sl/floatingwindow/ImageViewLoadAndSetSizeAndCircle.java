package com.sl.floatingwindow;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads an image URL into an ImageView at a given size; type 1 cuts it round.
 */
public class ImageViewLoadAndSetSizeAndCircle {

    public void setImage(ImageView imageView, String url, int w, int h, int type) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        imageView.setLayoutParams(lp);
        RequestBuilder<Drawable> request = Glide.with(imageView.getContext()).load(url).override(w, h);
        if (type == 1) {
            request = request.circleCrop();
        }
        request.into(imageView);
    }
}
