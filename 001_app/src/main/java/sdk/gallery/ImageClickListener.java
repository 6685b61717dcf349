/*
 * Starts ImageDetailActivity for a tapped image, passing the whole url list, the tapped index and
 * the viewer's default mode.
 */
package sdk.gallery;

import android.content.Context;
import android.view.View;

import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener {
    public ArrayList<String> imageUrls;
    /**
     * Index into imageUrls of the image this listener belongs to.
     */
    public int position;
    public ImageClickListener(ArrayList<String> imageUrls, int position) {
        this.position = position;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onClick(View v) {
        // Takes the context from the clicked view, so the listener needs no activity reference of
        // its own.
        Context context = v.getContext();
        context.startActivity(ImageDetailActivity.createIntent(context, imageUrls, position, ImageDetailActivity.defaultMode));
    }
}
