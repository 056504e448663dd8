/*
 * Single-item consumer whose accept may throw any Throwable.
 */
package com.dalsaria.euthenia.cache.upload;

public interface ThrowingConsumer<T> {
    void accept(T t) throws Throwable;
}
