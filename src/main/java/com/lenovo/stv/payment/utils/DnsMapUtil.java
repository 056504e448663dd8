package com.lenovo.stv.payment.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Host mapping for the payment servers. A host listed in the "stv_dns_map" preferences (host name
 * to replacement host) is swapped for its entry; any other host is used as it is.
 */
public class DnsMapUtil {
    public static final String PREFS_NAME = "stv_dns_map";

    private static DnsMapUtil instance;
    private final SharedPreferences prefs;

    private DnsMapUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized DnsMapUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DnsMapUtil(context);
        }
        return instance;
    }

    public String select(String host) {
        String mapped = prefs.getString(host, null);
        return TextUtils.isEmpty(mapped) ? host : mapped;
    }
}
