package com.pridelix.wspay.model.volley;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每个服务器主机的时间差（服务器秒数 - 开机秒数），由 -101 返回学到。
 */
class ServerTimeCache {
    private static final ServerTimeCache INSTANCE = new ServerTimeCache();
    private final Map<String, Long> offsets = new ConcurrentHashMap<String, Long>();

    public static ServerTimeCache getInstance() {
        return INSTANCE;
    }

    public void setOffset(String host, long offset) {
        offsets.put(host, offset);
    }

    public Long getOffset(String host) {
        return offsets.get(host);
    }
}
