package com.dalsaria.euthenia.core.data.async.callback;

/**
 * The sdk's thread pools.
 */
public enum ExecutorType {
    /** Database and bookkeeping work. */
    DEFAULT,
    /** Network and file work. */
    IO
}
