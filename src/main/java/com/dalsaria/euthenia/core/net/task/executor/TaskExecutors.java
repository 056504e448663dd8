package com.dalsaria.euthenia.core.net.task.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pool for material file downloads.
 */
public final class TaskExecutors {

    public static final ExecutorService downloadExecutor = Executors.newFixedThreadPool(2);

    private TaskExecutors() {
    }
}
