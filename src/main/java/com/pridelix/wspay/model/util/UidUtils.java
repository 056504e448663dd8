package com.pridelix.wspay.model.util;

import java.util.UUID;

/**
 * 本进程的客户端标识（下单时带上）。
 */
public class UidUtils {
    private static final String UID = UUID.randomUUID().toString().replace("-", "");

    public static String getUid() {
        return UID;
    }
}
