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

    /** Waits until a list or grid of the screen with that id (of any of its pages) holds at least count items. */
    @SuppressWarnings("unchecked")
    static <V extends AdapterView<?>> V await(final Activity screen, final int id, final int count) throws Exception {
        final View[] found = new View[1];
        PayTestSupport.await(() -> (found[0] = find(screen.getWindow().getDecorView(), id, count)) != null);
        return (V) found[0];
    }

    private static View find(View v, int id, int count) {
        if (v.getId() == id && v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                && ((AdapterView<?>) v).getAdapter().getCount() >= count) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), id, count);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The view that shows the list's item at that position (laid out, or made by its adapter where the list has no room). */
    static View child(final AdapterView<?> list, final int position) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    /** Shows tab i of a home screen as the user does: focuses its button (id 2184 + i) and presses it. */
    static <T extends Activity> T tab(final T screen, final int i) throws Exception {
        PayTestSupport.await(() -> screen.findViewById(2184 + i) != null);
        screen.findViewById(2184 + i).requestFocus();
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

    /** Waits for the screen opened next (also one a worker thread opens) and returns it. */
    static Intent awaitStarted() throws Exception {
        final Intent[] next = new Intent[1];
        PayTestSupport.await(() -> (next[0] = started()) != null);
        return next[0];
    }

    /** Shows a fragment that no screen of the app hosts in the app's plain base screen, as its first page. */
    static android.support.v4.app.FragmentActivity host(String apkType, android.support.v4.app.Fragment fragment,
            Object... args) throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i + 1] instanceof java.io.Serializable && !(args[i + 1] instanceof String)
                    && !(args[i + 1] instanceof Integer)) {
                bundle.putSerializable((String) args[i], (java.io.Serializable) args[i + 1]);
            } else if (args[i + 1] instanceof Integer) {
                bundle.putInt((String) args[i], (Integer) args[i + 1]);
            } else {
                bundle.putString((String) args[i], (String) args[i + 1]);
            }
        }
        fragment.setArguments(bundle);
        android.support.v4.app.FragmentActivity screen = open(com.priritro.appstore.activity.BaseActivity.class, apkType, new Intent());
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return screen;
    }

    /** Waits until a list of the screen with that id holds at least count items. */
    static android.support.v7.widget.RecyclerView awaitRecycler(final Activity screen, final int id, final int count)
            throws Exception {
        final View[] found = new View[1];
        PayTestSupport.await(() -> (found[0] = findRecycler(screen.getWindow().getDecorView(), id, count)) != null);
        return (android.support.v7.widget.RecyclerView) found[0];
    }

    private static View findRecycler(View v, int id, int count) {
        if (v.getId() == id && v instanceof android.support.v7.widget.RecyclerView
                && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null
                && ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() >= count) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = findRecycler(((android.view.ViewGroup) v).getChildAt(i), id, count);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The laid out view of a list's item at that position. */
    static View item(final android.support.v7.widget.RecyclerView list, final int position) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        android.support.v7.widget.RecyclerView.ViewHolder holder;
        while ((holder = list.findViewHolderForAdapterPosition(position)) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("item " + position + " not laid out");
            }
            list.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        return holder.itemView;
    }
}
