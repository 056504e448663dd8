package com.dalsaria.euthenia.core.data.remote.request;

import com.dalsaria.euthenia.core.data.task.dispatch.Dispatcher;

/**
 * Where download results are delivered: the main thread.
 */
public final class RequestExecutor {

    public static final Dispatcher dispatcher = Dispatcher.main;

    private RequestExecutor() {
    }
}
