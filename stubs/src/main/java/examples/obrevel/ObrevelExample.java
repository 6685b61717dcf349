// Example (not project code): opens the Obrevel SDK's in-SDK browser (com.obrevel.sdk.webview.MyWebview)
// on a page of the platform stand-in, as a task's screen does, and its picture viewer through a
// tap on a picture (sdk.gallery.ImageClickListener), for examples/obrevel_webview.txt.
package examples.obrevel;

import android.content.Context;
import android.content.Intent;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.webview.MyWebview;

import java.util.ArrayList;
import java.util.Arrays;

import android.widget.ImageView;

import sdk.gallery.ImageClickListener;

public class ObrevelExample {
    /** Opens the page; with a task id, as the page of a task that is signed by visiting it. */
    public static void open(Context context, String url, String taskId) {
        Intent intent = MyWebview.createIntent(context, url, "normaltype");
        if (taskId != null && !taskId.isEmpty()) {
            DrareBexBean bean = new DrareBexBean();
            bean.task_id = taskId;
            bean.rewards = "0.50元";
            intent.putExtra("DrareBexBean", bean);
        }
        context.startActivity(intent);
    }

    /** A tap on the position-th of the pictures at these addresses (comma-separated). */
    public static void tapPicture(Context context, String urls, int position) {
        ImageView picture = new ImageView(context);
        picture.setOnClickListener(new ImageClickListener(new ArrayList<>(Arrays.asList(urls.split(","))), position));
        picture.performClick();
    }
}
