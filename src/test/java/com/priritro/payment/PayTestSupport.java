package com.priritro.payment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.Window;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;

import org.json.JSONObject;
import org.junit.Assert;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.LockSupport;

import ottserver.OttServer;
import ottserver.Store;

/** Test helpers of the payment part: the app's server replacement, a device session on it, waiting for the screen. */
public final class PayTestSupport {
    private PayTestSupport() {
    }

    /** A session of a device of the channel and apk type on the server replacement (what the launcher holds). */
    public static String session(String device, String channel, String apkType) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/ott/auth/v2/" + device + "/" + channel + "/" + apkType).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("deviceName=tv".getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next()).getString("JSESSIONID");
        }
    }

    /** Runs the main looper until the condition holds (background requests post back to it); fails after 15 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Presses the remote's keys on the screen as the device does: each key's down and up go into the window's input
     * queue (its ViewRootImpl), so the window leaves touch mode and unhandled arrow keys move the focus. The screen
     * is given window focus first, as the top screen of a device has it, out of touch mode as a TV always is. After
     * each key the window is drawn as a TV's frame loop does ({@link #draw}).
     */
    public static void press(Activity screen, int... keyCodes) {
        press(screen.getWindow(), keyCodes);
    }

    /** The same on any window, such as a dialog's over the screen. */
    public static void press(Window screen, int... keyCodes) {
        if (!screen.getDecorView().hasWindowFocus()) {
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            screen.getDecorView().getViewRootImpl().windowFocusChanged(true);
        }
        for (int code : keyCodes) {
            awaitAnswers();
            ViewRootImpl window = screen.getDecorView().getViewRootImpl();
            long now = SystemClock.uptimeMillis();
            window.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            window.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
            shadowOf(Looper.getMainLooper()).idle();
            draw(screen);
        }
    }

    /**
     * Waits (at most 3 s) until the app's server has answered every request and been quiet for 50 ms, then runs what
     * the app's threads posted back: a user's next key comes once the screen shows what was asked for, and a test
     * runs far ahead of the background requests, most of all on a machine of few cores.
     */
    public static void awaitAnswers() {
        long end = System.currentTimeMillis() + 3000;
        while (!OttServer.quiet(50) && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(5000000L);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the screen's window as a TV's frame loop does: a frame, then one every 16 ms while the window asks for
     * more (at most 1 s). Robolectric draws no window unless asked, and what moves in the drawing (a ViewPager's page
     * change, a list's smooth scroll, which go on in computeScroll) only finishes when the window is drawn.
     */
    public static void draw(Window screen) {
        View root = screen.getDecorView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(frame);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (!root.isDirty()) {
                return;
            }
            root.draw(frame);
        }
    }

    /**
     * Starts a test that waits on a picture with a fresh Glide. Glide keeps one engine for the whole run, and a load
     * of an earlier test that was still running when that test ended posts its result to a main looper Robolectric has
     * since emptied: the engine keeps it as running and hangs every later load of the same picture on it.
     */
    public static void freshGlide() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * On the one-QR pay screen: once its package's picture shows (the screen takes OK before its price list is in),
     * OK on it; the order the server keeps, checked to be of that product. It stays unpaid until the test has the
     * server mark it paid.
     */
    public static Store.Order order(Activity pay, OttServer server, String product) throws Exception {
        await(() -> ((ImageView) pay.findViewById(R.id.riv_payment_activity_current_image)).getDrawable() != null);
        press(pay, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> !server.store().orders().isEmpty());
        Store.Order order = server.store().orders().get(0);
        Assert.assertEquals(product, order.productId);
        return order;
    }

    public static OttServer server() throws Exception {
        return OttServer.start();
    }
}
