package com.dalsaria.euthenia.core.common.task.callback;

import com.dalsaria.euthenia.core.data.async.callback.Callback;

/**
 * A {@link Callback} whose error side is named onFailure.
 */
public abstract class ResultCallback<T> extends Callback<T> {

    protected abstract void onFailure(Throwable throwable);

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }
}
