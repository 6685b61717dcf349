package com.syrivo.tsdk.ads;

/**
 * The download client's task runner, set up once per process.
 */
public class TaskManager {
    public static void init() {
        ExecutorManager.getInstance();
    }
}
