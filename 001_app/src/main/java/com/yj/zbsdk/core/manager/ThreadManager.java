package com.yj.zbsdk.core.manager;

import android.os.Handler;
import android.os.Looper;

/** Thread pools for the SDK's work, one per owner, and the way back to the main thread. */
public class ThreadManager {

    public static Pool getPool(Object owner) {
        return new Pool();
    }

    public static class Pool {
        private final Handler main = new Handler(Looper.getMainLooper());

        /** Runs the work later on the main thread. */
        public void runOnUiThread(Runnable runnable) {
            main.post(runnable);
        }
    }
}
