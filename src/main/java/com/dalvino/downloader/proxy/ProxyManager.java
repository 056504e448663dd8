/*
 * Supplies a java.net.Proxy by forwarding to a replaceable ProxySource delegate; getInstance
 * lazily creates one shared instance with double-checked locking, though the public constructors
 * allow separate instances too.
 */
package com.dalvino.downloader.proxy;

import java.net.Proxy;

/**
 * 代理管理类
 */
public class ProxyManager implements ProxySource {

    private static ProxyManager instance;

    public static ProxyManager getInstance() {
        if (instance == null) {
            synchronized (ProxyManager.class) {
                if (instance == null) {
                    instance = new ProxyManager();
                }
            }
        }
        return instance;
    }

    private ProxySource delegate;

    public ProxyManager() {

    }

    public ProxyManager(ProxySource proxySource) {
        this.delegate = proxySource;
    }

    @Override
    public Proxy getProxy() {
        // With no delegate set, null is returned.
        return delegate == null ? null : delegate.getProxy();
    }

    public void setDelegate(ProxySource delegate) {
        this.delegate = delegate;
    }
}
