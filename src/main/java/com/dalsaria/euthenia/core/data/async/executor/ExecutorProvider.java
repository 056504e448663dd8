package com.dalsaria.euthenia.core.data.async.executor;

import com.dalsaria.euthenia.core.data.async.callback.ExecutorType;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool per executor type.
 */
public final class ExecutorProvider {

    private static final ExecutorService DEFAULT = Executors.newSingleThreadExecutor();
    private static final ExecutorService IO = Executors.newFixedThreadPool(3);

    private ExecutorProvider() {
    }

    public static Executor get(ExecutorType type) {
        return type == ExecutorType.IO ? IO : DEFAULT;
    }
}
