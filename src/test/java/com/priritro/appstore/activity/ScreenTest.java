package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.priritro.appstore.R;
import com.priritro.appstore.StartApp;
import com.priritro.payment.PayTestSupport;
import com.priritro.payment.activity.UserLoginNewActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import ottserver.OttServer;

/** Base of the screens' tests: the server replacement, the launch from MainActivity, opening and following screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.Player.class)
public abstract class ScreenTest {

    /** A TV's screen (1920x1080), for the tests that move through a screen with the remote. */
    protected static final String TV = "w1920dp-h1080dp-land-television-mdpi";

    protected OttServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = OttServer.start();
        app = RuntimeEnvironment.getApplication();
        // the device's id, which the app sends to the server as the device
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tv0001");
        // a TV's windows are never in touch mode: the screens' own focus requests hold, keys move the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the host's media player, as the start command has it: every source plays as a short clip
        StartApp.players();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app as the channel's launcher does and returns the intent of the screen it opens. */
    protected Intent launch(String channelType, String apkType) throws Exception {
        open(MainActivity.class, new Intent().putExtra("channelType", channelType).putExtra("apkType", apkType));
        return awaitStarted(null);
    }

    /** Opens a screen; what earlier screens started is dropped, so awaitStarted sees what this one starts. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /** Opens the screen an intent names, as the system would for the screen that started it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    /** Runs the main looper and the background requests until a screen (of the class, if given) is started. */
    protected Intent awaitStarted(Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (screen == null || screen.getName().equals(i.getComponent().getClassName())) {
                        next[0] = i;
                    }
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** How many entries the server's config menu has for the apk type and channel. */
    protected int menuSize(String menu, String apkType, String channelType) {
        return ottserver.Area.match(server.data().where("configs", "menu", menu), "apkType", apkType,
                "channelType", channelType).size();
    }

    /** How many groups the server keeps under a topic for the apk type. */
    protected int groupCount(String parent, String apkType) {
        return ottserver.Area.match(server.data().where("groups", "parent", parent), "apkType", apkType).size();
    }

    /**
     * Signs a user of the server in on the login screen with the remote: the phone number typed with the number keys,
     * DOWN to the password typed the same way, DOWN to the agreement's tick and OK on it, DOWN to login and OK.
     */
    protected void signIn(String channelType, String apkType) throws Exception {
        server.store().addUser("13800000011", "", "20240601");
        Activity login = open(UserLoginNewActivity.class, new Intent().putExtra("apkType", apkType).putExtra("channelType", channelType));
        press(login, digits("13800000011"));
        press(login, KeyEvent.KEYCODE_DPAD_DOWN);
        press(login, digits("20240601"));
        press(login, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.iv_user_login_activity_register_button, focused(login).getId());
        press(login, KeyEvent.KEYCODE_DPAD_CENTER);
        await(login::isFinishing);
    }

    /** The composition home from the start, DOWN and OK to its 三年级: the grade's screen, its cells in. */
    protected MfZwGradeActivity compositionGrade() throws Exception {
        HomeActivity home = follow(launch("DalsaRia", "xx_zw"), HomeActivity.class);
        awaitList(home, R.id.mfzw_gridview);
        settle();
        press(home, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        MfZwGradeActivity grade = follow(awaitStarted(null), MfZwGradeActivity.class);
        awaitList(grade, R.id.mfzw_gridview);
        settle();
        return grade;
    }

    /** The number keys that type the digits (the one copy: the payment tests take it from here too). */
    public static int[] digits(String digits) {
        int[] keys = new int[digits.length()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = KeyEvent.KEYCODE_0 + digits.charAt(i) - '0';
        }
        return keys;
    }

    /** Presses the remote's keys on the screen, through its window. */
    protected static void press(Activity screen, int... keys) {
        PayTestSupport.press(screen, keys);
    }

    /** The view of the screen that holds the focus. */
    public static android.view.View focused(Activity screen) {
        return screen.getWindow().getDecorView().findFocus();
    }

    /** The view as the screen draws it (the tests that read its pixels draw natively). */
    protected static android.graphics.Bitmap drawn(android.view.View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Waits until the screen shows a list of that id with at least two items laid out, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <V extends android.view.ViewGroup> V awaitList(Activity screen, int id) throws Exception {
        await(() -> screen.findViewById(id) != null && ((android.view.ViewGroup) screen.findViewById(id)).getChildCount() > 1);
        return (V) screen.findViewById(id);
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        PayTestSupport.await(condition);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a second pass, so that the screens' own delayed focus requests run. */
    protected static void settle() {
        PayTestSupport.awaitAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
