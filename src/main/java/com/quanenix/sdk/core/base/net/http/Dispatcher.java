package com.quanenix.sdk.core.base.net.http;

import com.sdk.core.network.address.dynamic.DynamicAddressProvider;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs requests and keeps the ones in flight, so that RequestManager can cancel them by id, group,
 * url or tag.
 */
public abstract class Dispatcher {

    /**
     * The running call of a request.
     */
    public interface Call2 {
        void cancel();
    }

    /**
     * Resolves host names for the engine (http dns).
     */
    public interface LogInterceptor {
        List<InetAddress> lookup(String hostname) throws UnknownHostException;
    }

    /**
     * Logging settings handed through HttpConfig.
     */
    public static class LogConfig {
    }

    private final Set<Request2> requests = Collections.newSetFromMap(new ConcurrentHashMap<Request2, Boolean>());

    public abstract Response2 execute(Request2 request) throws HttpException;

    public abstract void enqueue(Request2 request, Callback2 callback);

    public void cancel(Request2 request) {
        Call2 call = request.call();
        if (call != null) {
            call.cancel();
        }
    }

    public void cancelAll() {
        for (Request2 request : getRequests()) {
            cancel(request);
        }
    }

    public List<Request2> getRequests() {
        return new ArrayList<>(requests);
    }

    public void shutdown() {
    }

    protected void track(Request2 request, Call2 call) {
        request.setCall(call);
        requests.add(request);
    }

    protected void untrack(Request2 request) {
        requests.remove(request);
        request.setCall(null);
    }

    /**
     * Settings of one engine.
     */
    public static class Builder {
        long readTimeout;
        long connectTimeout;
        boolean enableLog;
        boolean enableHttpEngine;
        LogConfig logConfig;
        File cacheDir;
        long cacheSize;
        LogInterceptor logInterceptor;
        DynamicAddressProvider addressProvider;

        public void setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
        }

        public void setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
        }

        /**
         * Whether the engine applies the http dns and the dynamic host list; the engine that does
         * the lookups itself runs without them.
         */
        public void setEnableHttpEngine(boolean enableHttpEngine) {
            this.enableHttpEngine = enableHttpEngine;
        }

        public void setLogConfig(LogConfig logConfig) {
            this.logConfig = logConfig;
        }

        public void setCache(File cacheDir, long cacheSize) {
            this.cacheDir = cacheDir;
            this.cacheSize = cacheSize;
        }

        public void setLogInterceptor(LogInterceptor logInterceptor) {
            this.logInterceptor = logInterceptor;
        }

        public void setAddressProvider(DynamicAddressProvider addressProvider) {
            this.addressProvider = addressProvider;
        }

        public long getReadTimeout() {
            return readTimeout;
        }

        public long getConnectTimeout() {
            return connectTimeout;
        }

        public boolean isEnableLog() {
            return enableLog;
        }

        public boolean isEnableHttpEngine() {
            return enableHttpEngine;
        }

        public File getCacheDir() {
            return cacheDir;
        }

        public long getCacheSize() {
            return cacheSize;
        }

        public LogInterceptor getLogInterceptor() {
            return logInterceptor;
        }

        public DynamicAddressProvider getAddressProvider() {
            return addressProvider;
        }
    }
}
