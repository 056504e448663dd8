/*
 * Runs each submitted task on the shared executor that ExecutorProvider returns for
 * ExecutorType.DEFAULT, the background pool that TaskExecutor implementations use.
 */
package com.dalsaria.euthenia.ad.executor;

import com.dalsaria.euthenia.core.data.async.callback.ExecutorType;
import com.dalsaria.euthenia.core.data.async.executor.ExecutorProvider;

/**
 * describe：线程池默认实现
 */

public class ThreadPoolTaskExecutor implements TaskExecutor {

    public void execute(Runnable runnable) {
        ExecutorProvider.get(ExecutorType.DEFAULT).execute(runnable);
    }
}
