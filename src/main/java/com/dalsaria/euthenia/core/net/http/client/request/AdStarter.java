package com.dalsaria.euthenia.core.net.http.client.request;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps the sdk adds to every request at start-up: interceptors that run before a request is
 * sent and after its answer is parsed.
 */
public final class AdStarter {

    private static final AdStarter INSTANCE = new AdStarter();

    private final List<PreRequestInterceptor> preRequestInterceptors = new ArrayList<>();
    private final List<RequestInterceptor> requestInterceptors = new ArrayList<>();

    private AdStarter() {
    }

    public static AdStarter getInstance() {
        return INSTANCE;
    }

    /** Adds a step; one object may be both kinds of interceptor. */
    public synchronized AdStarter addStep(Object step) {
        if (step instanceof PreRequestInterceptor && !preRequestInterceptors.contains(step)) {
            preRequestInterceptors.add((PreRequestInterceptor) step);
        }
        if (step instanceof RequestInterceptor && !requestInterceptors.contains(step)) {
            requestInterceptors.add((RequestInterceptor) step);
        }
        return this;
    }

    public synchronized List<PreRequestInterceptor> getPreRequestInterceptors() {
        return new ArrayList<>(preRequestInterceptors);
    }

    public synchronized List<RequestInterceptor> getRequestInterceptors() {
        return new ArrayList<>(requestInterceptors);
    }
}
