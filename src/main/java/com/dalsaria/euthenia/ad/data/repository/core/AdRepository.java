package com.dalsaria.euthenia.ad.data.repository.core;

import com.dalsaria.euthenia.core.data.task.dispatch.Dispatcher;
import com.dalsaria.euthenia.core.net.task.executor.RequestVisitor;

/**
 * Runs ad conversions (material loading) off the main thread.
 */
public final class AdRepository {

    public static final RequestVisitor instance = Dispatcher.io;

    private AdRepository() {
    }
}
