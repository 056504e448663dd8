/*
 * Provides one lazily created, process-wide pool of four threads for background work. getInstance
 * uses double-checked locking on a volatile field, so concurrent first callers share one instance.
 */
package com.zalmevik.hitvgame.sdk.pay;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统一的异步任务执行器
 */
public class TaskExecutor {
    private static final int THREAD_POOL_SIZE = 4;
    
    private final ExecutorService executor;
    private static volatile TaskExecutor instance;
    
    private TaskExecutor() {
        this.executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }
    
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }
    
    /**
     * A null task is ignored; an exception thrown by a task is captured in the Future that submit
     * returns, which this method discards.
     */
    public void execute(Runnable task) {
        if (task != null) {
            executor.submit(task);
        }
    }
    
    /**
     * After shutdown the pool takes no new tasks, and because the instance is kept, later execute
     * calls throw RejectedExecutionException.
     */
    public void shutdown() {
        executor.shutdown();
    }
}
