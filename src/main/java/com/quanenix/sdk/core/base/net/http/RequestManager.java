/*
 * Passes requests to a Dispatcher: execute and enqueue hand them straight through, and the cancel
 * methods walk dispatcher.getRequests() and cancel those that match an id, group, url or tag.
 * Shutdown is forwarded only when a dispatcher was given.
 */
package com.quanenix.sdk.core.base.net.http;

import android.text.TextUtils;

public class RequestManager {
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_IO = 1001;
    public static final int ERROR_PARSE = 1002;
    public static final int ERROR_CANCELED = 1003;
    public static final String HTTP_PREFIX = "HTTP.";

    private final Dispatcher dispatcher;

    public RequestManager(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Response2 execute(Request2 request) throws HttpException {
        return dispatcher.execute(request);
    }

    public void enqueue(Request2 request, Callback2 callback) {
        dispatcher.enqueue(request, callback);
    }

    public void cancel2(Request2 request) {
        dispatcher.cancel(request);
    }

    public void cancelAll() {
        dispatcher.cancelAll();
    }

    /**
     * Ids come from a single process-wide counter, so the loop stops at the first match.
     */
    public void cancelById(int id) {
        for (Request2 request : dispatcher.getRequests()) {
            if (request.getId() == id) {
                dispatcher.cancel(request);
                return;
            }
        }
    }

    /**
     * Cancels every request in the group, and group 0 includes every request whose builder never
     * set one.
     */
    public void cancel(int group) {
        for (Request2 request : dispatcher.getRequests()) {
            if (request.getGroup() == group) {
                dispatcher.cancel(request);
            }
        }
    }

    /**
     * Compares against the url as built, including query parameters added through addParam; a null
     * or empty url does nothing.
     */
    public void cancelByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (Request2 request : dispatcher.getRequests()) {
            if (url.equals(request.getUrl())) {
                dispatcher.cancel(request);
            }
        }
    }

    /**
     * Tags are compared by identity rather than equals, so an equal but distinct object matches
     * nothing.
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            throw new NullPointerException("Tag is null! ");
        }
        for (Request2 request : dispatcher.getRequests()) {
            if (tag == request.getTag()) {
                dispatcher.cancel(request);
            }
        }
    }

    public void shutdown() {
        if (dispatcher != null) {
            dispatcher.shutdown();
        }
    }
}
