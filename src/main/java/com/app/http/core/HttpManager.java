/*
 * Holds the process-wide HttpApi and the config it was built from, guarding both with the class
 * lock. Callers either call init, which copies the config and rebuilds the stack, or call
 * getHttpApi, which builds one from default settings on first use. applyConfig turns an HttpConfig
 * into a Dispatcher.Builder and can wire in an HTTP DNS side engine with its AddressInterceptor
 * and a dynamic address provider. It then wraps the resulting HttpEngine in a RequestManager and
 * HttpClientImpl. Each apply replaces the static httpApi, so references obtained earlier still
 * point at the previous stack.
 */
package com.app.http.core;

import com.sdk.core.network.address.dynamic.AddressManager;
import com.sdk.core.network.address.dynamic.DynamicAddressProvider;
import com.quanenix.sdk.core.base.net.dns.AddressInterceptor;
import com.quanenix.sdk.core.base.net.http.Dispatcher;
import com.quanenix.sdk.core.base.net.http.RequestManager;
import com.quanenix.sdk.core.base.net.engine.HttpEngine;

public class HttpManager {
    final private static String TAG = "HTTP." + HttpManager.class.getSimpleName();
    /**
     * volatile lets the unsynchronized first check in getHttpApi see a fully published instance
     * created by another thread.
     */
    private static volatile HttpApi httpApi;
    /**
     * Stays null when the API was built lazily from defaults; only init sets it.
     */
    private static HttpConfig httpConfig;
    private static Dispatcher.LogInterceptor logInterceptor;
    private static DynamicAddressProvider addressProvider = null;

    /**
     * if init hv not called, this will return a default apps
     *
     * @return HttpApi
     */
    public static final HttpApi getHttpApi() {
        if (httpApi == null) {
            synchronized (HttpManager.class) {
                // The second check under the lock stops two threads that both saw null from
                // building two stacks.
                if (httpApi == null) {
                    //使用默认配置
                    applyConfig(new HttpConfig());
                    return httpApi;
                }
            }
        }
        return httpApi;
    }

    /**
     * get a copy of the current http config
     *
     * @return the config
     */
    public static final HttpConfig getHttpConfig() {
        synchronized (HttpManager.class) {
            if (httpConfig != null) {
                // A copy is returned so callers can adjust it and pass it to init without altering
                // the stored config.
                return new HttpConfig(httpConfig);
            }
        }
        return new HttpConfig();
    }

    /**
     * init the http manager
     * and this will release, create new request manager
     *
     * @param config the config
     */
    public static final HttpApi init(HttpConfig config) {
        if (config == null)
            throw new NullPointerException("HttpConfig is null! ");
        synchronized (HttpManager.class) {
            // Copying here detaches the stored config from later changes to the caller's object.
            httpConfig = new HttpConfig(config);
            applyConfig(httpConfig);
            return httpApi;
        }
    }

    private static void applyConfig(HttpConfig config) {

        final Dispatcher.Builder dispatcher = new Dispatcher.Builder();
        dispatcher.setReadTimeout(config.getReadTimeout());
        dispatcher.setConnectTimeout(config.getConnectTimeout());
        dispatcher.setEnableLog(config.isEnableLog());
        dispatcher.setEnableHttpEngine(true);
        dispatcher.setLogConfig(config.getLogConfig());
        // A size of 0 or less leaves the dispatcher without a cache, matching setCache, which
        // clears the directory in that case.
        if (config.getCacheSize() > 0) {
            dispatcher.setCache(config.getCacheDir(), config.getCacheSize());
        }
        HttpEngine addressEngine = null;
        if (config.isEnableHttpDns()) {
            // On re-init, the existing API's dispatcher, cast to HttpEngine, is passed to
            // newEngine as its engine argument; on the first build there is none, so null is
            // passed.
            addressEngine = (httpApi == null) ? newEngine(config, null) : newEngine(config, (HttpEngine) httpApi.getEngine().getDispatcher());
            // The interceptor gets its own RequestManager on the side engine, plus the DNS cache
            // directory and device id from the config.
            logInterceptor = new AddressInterceptor(new RequestManager(addressEngine), config.getHttpDnsDir(), config.getDeviceId());
            dispatcher.setLogInterceptor(logInterceptor);
        }

        if (config.getAppCacheDir() != null) {
            // This is set only when an app cache directory is configured, and the static
            // addressProvider is overwritten on each such apply.
            addressProvider = AddressManager.getInstance(config.getAppCacheDir().getPath(), config.getAppVersion(), config.getDeviceId());
            addressProvider.start();
            dispatcher.setAddressProvider(addressProvider);
        }

        // addressEngine is null unless HTTP DNS is enabled.
        final HttpEngine httpEngine = new HttpEngine(dispatcher, addressEngine);
        RequestManager manager = new RequestManager(httpEngine);
        httpApi = new HttpClientImpl(manager);
    }

    /**
     * 返回一个新的HttpEngine
     *
     * @param target the config
     * @param engine the parent engine, may be null
     * @return the new engine
     */
    private static HttpEngine newEngine(HttpConfig target, HttpEngine engine) {
        final Dispatcher.Builder dispatcher = new Dispatcher.Builder();
        // The side engine uses fixed 500 ms timeouts with logging and the HTTP engine flag off,
        // regardless of the values in the config.
        dispatcher.setReadTimeout(500);
        dispatcher.setConnectTimeout(500);
        dispatcher.setEnableLog(false);
        dispatcher.setEnableHttpEngine(false);
        return new HttpEngine(dispatcher, engine);
    }

    public static Dispatcher.LogInterceptor getLogInterceptor() {
        synchronized (HttpManager.class) {
            // Returns null until an applied config has enabled HTTP DNS.
            return logInterceptor;
        }
    }
}
