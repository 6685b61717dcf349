package com.yj.zbsdk.core.view.roundedImageView;

import android.content.Context;
import android.util.AttributeSet;

/** The SDK's round-cornered image: the library's view under the SDK's name. */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
