// Stand-in for the ImageSelector library (com.donkingliang, not served by any registry): the
// builder its callers use. start opens ImageSelectorActivity for a result, which hands back the
// chosen paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String MAX_SELECT_COUNT = "max_select_count";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private int maxSelectCount = 0;
        private boolean single;

        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean isSingle) {
            single = isSingle;
            return this;
        }

        public ImageSelectorBuilder setCrop(boolean isCrop) {
            return this;
        }

        public ImageSelectorBuilder setMaxSelectCount(int count) {
            maxSelectCount = count;
            return this;
        }

        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(intent(activity), requestCode);
        }

        public void start(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(intent(fragment.getActivity()), requestCode);
        }

        private Intent intent(Context context) {
            return new Intent(context, ImageSelectorActivity.class)
                    .putExtra(MAX_SELECT_COUNT, single ? 1 : maxSelectCount);
        }
    }
}
