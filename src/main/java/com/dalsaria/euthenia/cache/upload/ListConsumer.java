/*
 * Callback that takes a whole list at once; the list may be null.
 */
package com.dalsaria.euthenia.cache.upload;

import android.support.annotation.Nullable;

import java.util.List;

public interface ListConsumer<T> {
    void accept(@Nullable List<T> t) throws Throwable;
}
