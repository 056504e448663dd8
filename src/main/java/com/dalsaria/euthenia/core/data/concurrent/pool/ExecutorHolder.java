package com.dalsaria.euthenia.core.data.concurrent.pool;

import com.dalsaria.euthenia.core.data.async.callback.ExecutorType;
import com.dalsaria.euthenia.core.data.async.executor.ExecutorProvider;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;

import java.util.concurrent.Executor;

/**
 * The io pool, usable both to run requests and to deliver their callbacks.
 */
public final class ExecutorHolder {

    public static final Pool DEFAULT_EXECUTOR = new Pool();

    private ExecutorHolder() {
    }

    public static final class Pool implements Executor, RequestVisitor {
        @Override
        public void execute(Runnable task) {
            ExecutorProvider.get(ExecutorType.IO).execute(task);
        }
    }
}
