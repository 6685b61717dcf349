/*
 * Lazily created singleton that holds one TaskExecutors instance as executor.
 */
package com.syrivo.tsdk.ads;

/**
 * 执行器管理器
 * 以单例形式持有任务执行器
 */
public class ExecutorManager {
    public static ExecutorManager instance;
    public final Marker executor = new TaskExecutors();

    public static ExecutorManager getInstance() {
        // The second null test inside the lock stops two threads that both passed the first test
        // from creating two managers.
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }
}
