package app.questiontask.ui;

import android.os.Bundle;

/**
 * Hands the grab request's answer to the item view on the main thread.
 */
public class TaskResultHandler implements Runnable {
    public final TaskResultPoster poster;
    public final Bundle resp;

    public TaskResultHandler(TaskResultPoster poster, Bundle resp) {
        this.poster = poster;
        this.resp = resp;
    }

    public void run() {
        poster.outer.dismissLoading();
        poster.outer.handleResponse(resp);
    }
}
