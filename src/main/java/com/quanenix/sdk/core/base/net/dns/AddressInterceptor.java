package com.quanenix.sdk.core.base.net.dns;

import com.quanenix.sdk.core.base.net.http.Dispatcher;
import com.quanenix.sdk.core.base.net.http.HostInfo;
import com.quanenix.sdk.core.base.net.http.RequestManager;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host lookups for the engine: answers are kept as HostInfo for their ttl, so a host is resolved
 * once a minute at most.
 */
public class AddressInterceptor implements Dispatcher.LogInterceptor {
    private static final long TTL_SECONDS = 60;

    private final RequestManager lookupManager;
    private final File cacheDir;
    private final String deviceId;
    private final Map<String, HostInfo> hosts = new ConcurrentHashMap<>();

    public AddressInterceptor(RequestManager lookupManager, File cacheDir, String deviceId) {
        this.lookupManager = lookupManager;
        this.cacheDir = cacheDir;
        this.deviceId = deviceId;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        HostInfo info = hosts.get(hostname);
        if (info != null && System.currentTimeMillis() - info.getTimeStamp() < info.getTtl() * 1000L) {
            return info.getInetAddresses();
        }
        List<InetAddress> addresses = new ArrayList<>(Arrays.asList(InetAddress.getAllByName(hostname)));
        HostInfo.Builder builder = new HostInfo.Builder().setHostName(hostname).setTtl(TTL_SECONDS)
                .setTimeStamp(System.currentTimeMillis());
        for (InetAddress address : addresses) {
            builder.addIp(address.getHostAddress());
        }
        hosts.put(hostname, builder.build());
        return addresses;
    }
}
