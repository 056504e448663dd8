/*
 * Response base whose code is -1 until something assigns it.
 */
package com.lt.sdk.model.response;

public class AIDLBaseResponse {
    public int code = -1;

    /**
     * 返回码
     */
    public int returnCode;

    /**
     * 返回提示语
     */
    public String returnMsg;
}
