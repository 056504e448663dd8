package com.dalsaria.euthenia.core.net.task.executor;

/**
 * Runs the sdk's background work (http requests, ad conversion) on some thread.
 */
public interface RequestVisitor {

    void execute(Runnable task);
}
