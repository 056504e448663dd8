package com.priritro.appstore.activity.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a host screen the way the launcher leaves the device (apk type, channel, a session), and waits on it. */
final class Hosts {
    static final String CHANNEL = "DalsaRia";

    private Hosts() {
    }

    static <T extends Activity> T open(Class<T> screen, String apkType, Intent intent) throws Exception {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "apk_type", apkType);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "channel_type", CHANNEL);
        new AuthManager(RuntimeEnvironment.getApplication())
                .saveSession(PayTestSupport.session("dev-" + apkType, CHANNEL, apkType), CHANNEL);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen's list or grid with that id holds at least count items. */
    @SuppressWarnings("unchecked")
    static <V extends AdapterView<?>> V await(final Activity screen, final int id, final int count) throws Exception {
        PayTestSupport.await(() -> {
            View v = screen.findViewById(id);
            return v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                    && ((AdapterView<?>) v).getAdapter().getCount() >= count;
        });
        return (V) screen.findViewById(id);
    }

    /** The view that shows the list's item at that position, once the list has laid it out. */
    static View child(final AdapterView<?> list, final int position) throws Exception {
        PayTestSupport.await(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Shows tab i of a home screen as the user does, with the tab's button (id 2184 + i). */
    static <T extends Activity> T tab(final T screen, final int i) throws Exception {
        PayTestSupport.await(() -> screen.findViewById(2184 + i) != null);
        screen.findViewById(2184 + i).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen;
    }

    /** The screen opened last (null if none), forgetting any opened before it. */
    static Intent started() {
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }
}
