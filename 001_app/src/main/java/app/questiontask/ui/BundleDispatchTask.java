/*
 * Delivers a result Bundle to an AnswerSubmitTask's receiver, calling prepare before onResult;
 * anything either call throws is silently dropped.
 */
package app.questiontask.ui;

import android.os.Bundle;

public class BundleDispatchTask implements Runnable {

    public final AnswerSubmitTask target;

    public final Bundle bundle;

    public BundleDispatchTask(AnswerSubmitTask dialog, Bundle b) {
        this.target = dialog;
        this.bundle = b;
    }

    public void run() {
        try {
            target.receiver.prepare();
            target.receiver.onResult(bundle);
        } catch (Throwable ignored) {
        }
    }
}
