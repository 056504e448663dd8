package com.dalsaria.euthenia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.dalsaria.LocalHttp;
import com.dalsaria.euthenia.ad.db.AdDatabaseHelper;
import com.dalsaria.euthenia.core.data.local.dao.BaseDao;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in ad server for the tests on ad.dalsaria.example:80; it records each request. */
public class AdServer extends LocalHttp {
    public final List<String> seen = new ArrayList<>();
    public volatile int sdkSwitch = 0;
    /** The sdk's tables while {@link #withDatabase} holds them. */
    public AdDatabaseHelper database;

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

    /** Gives the sdk's tables a file of the test's own (the sdk's database name is hidden) until close. */
    public AdServer withDatabase() throws Exception {
        final File file = File.createTempFile("ads", ".db");
        file.delete();
        file.deleteOnExit();
        database = new AdDatabaseHelper(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getDatabasePath(String name) {
                return file;
            }
        });
        useDatabase(database);
        return this;
    }

    private static void useDatabase(AdDatabaseHelper helper) throws Exception {
        Field f = BaseDao.class.getDeclaredField("helper");
        f.setAccessible(true);
        f.set(null, helper);
    }

    @Override
    public void close() {
        super.close();
        if (database != null) {
            database.close();
            try {
                useDatabase(null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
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
