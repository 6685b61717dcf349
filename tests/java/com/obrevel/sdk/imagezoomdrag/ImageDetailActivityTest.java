package com.obrevel.sdk.imagezoomdrag;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.common.ToastHelper;
import examples.obrevel.ObrevelExample;
import io.dcloud.host.HostTestSupport;
import platform.obrevel.ObrevelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    public void aTappedPictureOpensTheViewerAtItsPlaceAndATapClosesIt() throws Exception {
        ToastHelper.context = null;
        String base = ObrevelServer.start();
        HostTestSupport h = new HostTestSupport();
        h.run("call obrevel init [\"u-125\"]");
        ObrevelExample.tapPicture(h.host.top(), base + "static/logo.png," + base + "static/entry.png", 1);
        h.run("wait 500");
        ImageDetailActivity viewer = (ImageDetailActivity) h.host.top();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        viewer.pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        h.run("tap iv_image");
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void localPicturesAreReadFromTheirFiles() throws Exception {
        HostTestSupport h = new HostTestSupport();
        File file = new File(h.host.top().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        h.host.top().startActivity(ImageDetailActivity.createIntent(h.host.top(),
                new ArrayList<>(Arrays.asList(file.getPath())), 0, ImageDetailActivity.TYPE_LOCAL));
        h.run("wait 100");
        ImageDetailActivity viewer = (ImageDetailActivity) h.host.top();
        ImageView page = viewer.pager.findViewById(R.id.iv_image);
        assertEquals(12, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
    }
}
