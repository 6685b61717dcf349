/*
 * Runs download runnables on one shared thread pool and lets only one task per taskId run at a
 * time. submit records a task in runningTasks and hands it to the pool, or parks it in
 * pendingTasks when its id is already there. cancel drops a task from either collection, then
 * promotes the first pending task whose id no longer runs. The synchronized methods guard the
 * plain HashMap, and getInstance creates one shared instance on first use.
 */
package app.download.executor;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public ThreadPoolExecutor threadPool = null;
    public BlockingQueue<Runnable> workQueue = null;
    public HashMap<String,DownloadRunnable> runningTasks;
    public ConcurrentLinkedQueue<DownloadRunnable> pendingTasks;
    public static TaskExecutor instance;

    public TaskExecutor(){
        runningTasks = new HashMap<String, DownloadRunnable>();
        pendingTasks = new ConcurrentLinkedQueue<DownloadRunnable>();
        workQueue = new LinkedBlockingQueue<Runnable>();
        // With an unbounded work queue the pool never grows past its five core threads, because
        // extra tasks wait in the queue. The maximum size and CallerRunsPolicy only matter once
        // the pool is shut down.
        threadPool = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 60L,TimeUnit.SECONDS,workQueue,new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public synchronized boolean submit(DownloadRunnable task){
        boolean submitSuccess = false;
        try{
            // A duplicate id is queued rather than run, and false is returned.
            if(!runningTasks.containsKey(task.taskId)){
                runningTasks.put(task.taskId,task);
                threadPool.execute(task);
                submitSuccess = true;
            }else{
                pendingTasks.add(task);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return submitSuccess;
    }

    public static synchronized TaskExecutor getInstance() {
        if(instance == null){
            instance = new TaskExecutor();
        }
        return instance;
    }

    public synchronized boolean cancel(String taskId){
        boolean cancelSuccess = true;
        DownloadRunnable task = runningTasks.remove(taskId);
        if(task == null){
            boolean found = false;
            for(DownloadRunnable r:pendingTasks){
                if(r.taskId.equals(taskId)){
                    found = true;
                    cancelSuccess = pendingTasks.remove(r);
                    break;
                }
            }
            if(!found){
                cancelSuccess = false;
            }
        }else{
            // ThreadPoolExecutor.remove only drops a task still waiting in the queue; one already
            // running keeps going.
            threadPool.remove(task);
        }
        // start the first pending task whose id is no longer running
        for(DownloadRunnable r : pendingTasks){
            if(!runningTasks.containsKey(r.taskId)){
                pendingTasks.remove(r);
                submit(r);
                break;
            }
        }

        return cancelSuccess;
    }


    public void execute(Runnable r) {
        try{
            threadPool.execute(r);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
