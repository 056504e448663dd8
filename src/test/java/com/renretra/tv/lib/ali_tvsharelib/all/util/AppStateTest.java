package com.renretra.tv.lib.ali_tvsharelib.all.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {
    private final List<String> events = new ArrayList<>();

    private ActivityTracker.ForegroundListener tracker(final String name) {
        return new ActivityTracker.ForegroundListener() {
            @Override
            public void onBackground() {
                events.add(name + " background");
            }

            @Override
            public void onForeground() {
                events.add(name + " foreground");
            }
        };
    }

    @Test
    public void activityTrackerReportsForegroundAndDelayedBackground() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // an activity given to ContextHolder is not kept: the application is
        ContextHolder.init(controller.get());
        assertTrue(ContextHolder.getContext() instanceof Application);
        ActivityTracker.create();
        ActivityTracker.ForegroundListener first = tracker("a");
        ActivityTracker.ForegroundListener second = tracker("b");
        ActivityTracker.getInstance().addListener(first);
        ActivityTracker.getInstance().addListener(second);

        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ActivityTracker.getInstance().isForeground());
        assertSame(controller.get(), ActivityTracker.getInstance().getCurrentActivity());

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(ActivityTracker.getInstance().isForeground());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("[a foreground, b foreground, b background, a background]", events.toString());

        ActivityTracker.getInstance().removeListener(first);
        ActivityTracker.getInstance().removeListener(second);
        ActivityTracker.destroy();
    }

    @Test
    public void screenStateKeeperAndShot() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        ScreenStateMonitor.start();
        ScreenStateMonitor.ScreenListener listener = new ScreenStateMonitor.ScreenListener() {
            @Override
            public void onScreenOn() {
                events.add("on");
            }

            @Override
            public void onScreenOff() {
                events.add("off");
            }
        };
        ScreenStateMonitor.getInstance().addListener(listener);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[off, on]", events.toString());
        ScreenStateMonitor.getInstance().removeListener(listener);
        ScreenStateMonitor.stop();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a locked keyguard takes the dismiss request (Robolectric refuses a null callback otherwise)
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        ScreenKeeper keeper = new ScreenKeeper(activity);
        keeper.keepScreenOn();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        keeper.releaseScreenOn();
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);

        // an app without system privilege gets no screenshot, and a ratio under 1% is refused
        assertNull(ScreenShot.getScreen());
        assertNull(ScreenShot.getScreenByRatio(99));
    }
}
