package com.fenmevik.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: makes the firmware stand-ins of stubs/ answer the program's bind calls, as the
 * TV's service package would.
 */
public final class TvHost {
    public static final String TV_SERVICE = "com.fenmevik.tv.service";

    private TvHost() {
    }

    public static <T extends Service> T install(Class<T> type) {
        return install(TV_SERVICE, type);
    }

    public static <T extends Service> T install(String pkg, Class<T> type) {
        T service = Robolectric.setupService(type);
        Intent intent = new Intent();
        intent.setClassName(pkg, type.getName());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(pkg, type.getName()), service.onBind(intent));
        return service;
    }

    /** Runs the connection callbacks that bindService posted. */
    public static void connect() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
