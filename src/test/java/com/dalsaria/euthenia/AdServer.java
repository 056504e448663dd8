package com.dalsaria.euthenia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsaria.LocalHttp;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in ad server for the tests on ad.dalsaria.example:80; it records each request. */
public class AdServer extends LocalHttp {
    public final List<String> seen = new ArrayList<>();
    public volatile int sdkSwitch = 0;

    public AdServer() throws IOException {
        super(80);
        on("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String q = ex.getRequestURI().getRawQuery();
                String body = body(ex);
                synchronized (seen) {
                    seen.add(ex.getRequestURI().getPath() + "?" + (q == null ? "" : q) + "|" + body);
                }
                if (ex.getRequestURI().getPath().endsWith("/config")) {
                    reply(ex, 200, "{\"code\":200,\"sdkswitch\":" + sdkSwitch + ",\"expire\":"
                            + (System.currentTimeMillis() + 3600000) + "}");
                } else {
                    reply(ex, 200, "{\"code\":200}");
                }
            }
        });
    }

    public String find(String path) {
        synchronized (seen) {
            for (String s : seen) {
                if (s.startsWith(path)) return s;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** A new, uninitialised sdk for each test. */
    public static AdSdk freshSdk() throws Exception {
        Constructor<AdSdk> c = AdSdk.class.getDeclaredConstructor();
        c.setAccessible(true);
        AdSdk sdk = c.newInstance();
        AdSdk.setInstance(sdk);
        return sdk;
    }
}
