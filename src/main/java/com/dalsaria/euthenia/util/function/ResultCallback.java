package com.dalsaria.euthenia.util.function;

import org.json.JSONException;

/**
 * 执行回调
 */
public interface ResultCallback<T> {
    // 执行成功
    void onSuccess(T result) throws JSONException;

    // 执行出错
    void onError(Throwable e);
}
