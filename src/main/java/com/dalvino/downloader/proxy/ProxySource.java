/*
 * Single-method interface through which ProxyManager obtains the Proxy it forwards.
 */
package com.dalvino.downloader.proxy;

import java.net.Proxy;

public interface ProxySource {
    Proxy getProxy();
}
