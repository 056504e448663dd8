/*
 * Turns the two Callback2 calls into one typed outcome. A successful response is parsed by the
 * subclass and handed to deliverSuccess, while an error status, a parse exception, a null result
 * or a transport failure goes to deliverFailure with an error code. Both deliveries run on the
 * Handler from getHandler when it is non-null, otherwise directly on the calling thread.
 */
package com.quanenix.sdk.core.base.net.http.handler;

import android.os.Handler;

import com.quanenix.sdk.core.base.net.http.Callback2;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Request2;
import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.http.Response2;

public abstract class ResponseHandler<T> implements Callback2 {

    @Override
    public final void onSuccess(Response2 response) throws HttpException {
        if (response.isSuccessful()) {
            T retObject;
            try {
                retObject = parse(response);
            } catch (HttpException e) {
                // A parse HttpException keeps its own code; any other exception is reported as
                // ERROR_UNKNOWN.
                postFailure(response.getRequest(), response.getMetrics(), e.getCode(), e);
                return;
            } catch (Exception e) {
                postFailure(response.getRequest(), response.getMetrics(), RequestManager.ERROR_UNKNOWN, e);
                return;
            }
            try {
                // A null parse result, such as an image that could not be decoded, counts as a
                // parse failure.
                if (retObject != null) {
                    postSuccess(response, retObject);
                } else {
                    postFailure(response.getRequest(), response.getMetrics(), RequestManager.ERROR_PARSE,
                            new HttpException(RequestManager.ERROR_PARSE));
                }
            } catch (Exception e) {
                // Only a synchronous delivery can throw here; if deliverSuccess throws an
                // HttpException, deliverFailure is also called for the same response after
                // deliverSuccess has started.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    postFailure(response.getRequest(), response.getMetrics(), httpException.getCode(), httpException);
                }
                // Other exceptions thrown while delivering are ignored
            }
        } else {
            // A response whose status is not successful is never parsed; its status code and
            // message become the failure code and exception.
            postFailure(response.getRequest(), response.getMetrics(), response.getCode(),
                    new HttpException(response.getCode(), response.getMessage()));
        }
    }

    @Override
    public final void onFailure(Request2 request, Response2.Tag tag, Exception e) {
        // Every transport-level failure is reported with ERROR_IO, whatever the exception type.
        postFailure(request, tag, RequestManager.ERROR_IO, e);
    }

    abstract T parse(Response2 response) throws HttpException;

    public abstract void deliverSuccess(Response2 response, T data);

    public abstract void deliverFailure(final Request2 request, final Response2.Tag tag, int code,
                                        final Exception exception);

    /**
     * The default null delivers on the thread that invoked the callback; override it to return a
     * Handler, for example one bound to the main Looper, to deliver there instead.
     */
    public Handler getHandler() {
        return null;
    }

    private void postSuccess(final Response2 response, final T data) {
        final Handler handler = getHandler();
        if (handler == null) {
            deliverSuccess(response, data);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverSuccess(response, data);
                }
            });
        }
    }

    private void postFailure(final Request2 request, final Response2.Tag tag, final int code,
                             final Exception exception) {
        final Handler handler = getHandler();
        if (handler == null) {
            deliverFailure(request, tag, code, exception);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliverFailure(request, tag, code, exception);
                }
            });
        }
    }
}
