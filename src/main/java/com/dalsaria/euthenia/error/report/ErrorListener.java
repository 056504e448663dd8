package com.dalsaria.euthenia.error.report;

/**
 * @desction: 错误事件
 */

public interface ErrorListener {
    /***
     *
     * @param errorCode 错误码
     * @param remark    信息
     */
    void onError(int errorCode, String remark);
}
