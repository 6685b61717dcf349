// Example (not project code): opens the Obrevel SDK's in-SDK browser (com.obrevel.sdk.webview.MyWebview)
// on a page of the platform stand-in, as a task's screen does, for examples/obrevel_webview.txt.
package examples.obrevel;

import android.content.Context;
import android.content.Intent;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.webview.MyWebview;

public class MyWebviewExample {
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
}
