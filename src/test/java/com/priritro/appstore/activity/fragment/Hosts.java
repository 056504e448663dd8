package com.priritro.appstore.activity.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.BaseActivity;
import com.priritro.appstore.activity.HomeActivity;
import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.time.Duration;

/** Opens a host screen the way the launcher leaves the device (apk type, channel, a session), and waits on it. */
public final class Hosts {
    static final String CHANNEL = "DalsaRia";

    private Hosts() {
    }

    static <T extends Activity> T open(Class<T> screen, String apkType, Intent intent) throws Exception {
        return start(screen, apkType, intent).get();
    }

    /** The same, with the screen's controller, for a test that makes the screen again as a turn or a restore does. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, String apkType, Intent intent) throws Exception {
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "apk_type", apkType);
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "channel_type", CHANNEL);
        new AuthManager(RuntimeEnvironment.getApplication())
                .saveSession(PayTestSupport.session("dev-" + apkType, CHANNEL, apkType), CHANNEL);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Shows a fragment that no screen of the app opens in the app's plain base screen, as its first page. */
    static FragmentActivity host(String apkType, Fragment fragment, Object... args) throws Exception {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i + 1] instanceof Integer) {
                bundle.putInt((String) args[i], (Integer) args[i + 1]);
            } else {
                bundle.putSerializable((String) args[i], (Serializable) args[i + 1]);
            }
        }
        fragment.setArguments(bundle);
        FragmentActivity screen = open(BaseActivity.class, apkType, new Intent());
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return screen;
    }

    /**
     * Shows tab i of a home screen as the user does: from the tab the home focuses, the arrow keys to its button (id
     * 2184 + i) as {@link #reach} walks, OK.
     */
    public static <T extends Activity> T tab(final T screen, final int i) throws Exception {
        PayTestSupport.await(() -> screen.findViewById(2184 + i) != null);
        PayTestSupport.awaitAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home's own focus on its tab
        View button = screen.findViewById(2184 + i);
        reach(screen, button);
        PayTestSupport.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        Assert.assertTrue(String.valueOf(screen.getWindow().getDecorView().findFocus()), button.hasFocus());
        return screen;
    }

    /**
     * Moves the focus from where the screen has it with the arrow keys toward the view, as the user does looking at
     * the screen: each time the arrow that points most toward the view among those whose next focus (as the window
     * would move it) is a view not yet passed, until the view has the focus (at most 16 keys).
     */
    static void reach(Activity screen, View target) {
        reach(screen.getWindow(), target);
    }

    /** The same in any window, such as a dialog's over the screen. */
    static void reach(android.view.Window screen, View target) {
        java.util.Set<View> passed = new java.util.HashSet<>();
        for (int n = 0; n < 16 && !target.hasFocus(); n++) {
            View from = screen.getDecorView().findFocus();
            passed.add(from);
            int key = KeyEvent.KEYCODE_DPAD_DOWN;
            long most = Long.MIN_VALUE;
            for (int i = 0; from != null && i < 4; i++) {
                View next = FocusFinder.getInstance().findNextFocus((ViewGroup) screen.getDecorView(), from, DIRECTIONS[i]);
                if (next != null && !passed.contains(next)) {
                    long d = isIn(next, target) || isIn(target, next) ? Long.MAX_VALUE : toward(from, target, i);
                    if (d > most) {
                        most = d;
                        key = KEYS[i];
                    }
                }
            }
            PayTestSupport.press(screen, key);
        }
        Assert.assertTrue(String.valueOf(screen.getDecorView().findFocus()), target.hasFocus());
    }

    /** How far the target lies from the view in the direction (up, down, left, right), by their places on screen. */
    private static long toward(View from, View target, int direction) {
        Rect f = onScreen(from);
        Rect t = onScreen(target);
        int[] along = {f.centerY() - t.centerY(), t.centerY() - f.centerY(), f.centerX() - t.centerX(),
                t.centerX() - f.centerX()};
        return along[direction];
    }

    private static final int[] DIRECTIONS = {View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT};
    private static final int[] KEYS = {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT};

    /** Where the view lies on the screen, also where a scrolled list or menu has moved it out of sight. */
    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether the view is the group or lies in it. */
    private static boolean isIn(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    /** The course home (hc_tbkt) once its course page has settled: it focuses its tab 500 ms after its small grid shows. */
    static HomeActivity courseHome() throws Exception {
        HomeActivity home = open(HomeActivity.class, "hc_tbkt", new Intent());
        await(home, R.id.gv_home_activity_smallImage, 1);
        Thread.sleep(1000); // the home's requests that are still on their way
        PayTestSupport.await(() -> ((ViewGroup) home.findViewById(R.id.gv_home_activity_smallImage)).getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** Waits until a list or grid of the screen with that id (on any of its pages) holds at least count items. */
    @SuppressWarnings("unchecked")
    static <V extends View> V await(final Activity screen, final int id, final int count) throws Exception {
        final View[] found = new View[1];
        PayTestSupport.await(() -> (found[0] = find(screen.getWindow().getDecorView(), id, count)) != null);
        return (V) found[0];
    }

    static RecyclerView awaitRecycler(Activity screen, int id, int count) throws Exception {
        return await(screen, id, count);
    }

    private static View find(View v, int id, int count) {
        if (v.getId() == id && count(v) >= count) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id, count);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static int count(View v) {
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            return ((AdapterView<?>) v).getAdapter().getCount();
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            return ((RecyclerView) v).getAdapter().getItemCount();
        }
        return -1;
    }

    /** The view that shows the list's item at that position (laid out, or made by its adapter where the list has no room). */
    static View child(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    /** The laid out view of a list's item at that position. */
    static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder;
        for (int i = 0; (holder = list.findViewHolderForAdapterPosition(position)) == null; i++) {
            if (i > 500) {
                throw new AssertionError("item " + position + " not laid out");
            }
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return holder.itemView;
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
}
