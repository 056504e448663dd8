/*
 * Mutable pair of status code and body that fetchResult hands back to BaseTask.
 */
package com.obrilor.sdk.internal.result;

public final class HttpResult {
    public int code;
    public String body;
}
