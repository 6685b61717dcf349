package com.syrivo.tsdk.ads;

/**
 * Runs platform requests on the shared worker pool.
 */
public class RequestExecutor {
    public static void execute(Runnable request) {
        ThreadPoolHolder.executor.execute(request);
    }
}
