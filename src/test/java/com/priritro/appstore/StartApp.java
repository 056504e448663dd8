package com.priritro.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmevik.tv.TvHost;
import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.FactoryService;
import com.fenmevik.tv.service.SystemService;
import com.priritro.payment.PayTestSupport;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ottserver.OttServer;

/**
 * The start command (README), not part of the test run: surefire's default includes don't match its name.
 * {@code mvn -B test -Dtest=StartApp [-Dstart.NAME=VALUE ...]} does the launcher's part: it starts the server
 * replacement, starts MainActivity with the launch extras (defaults {@link #DEFAULTS}; {@code start.NAME} gives or
 * overrides one: a value {@code int:3}, {@code long:3} or {@code bool:true} puts that type, any other a string), runs
 * the main looper and the background requests until the app opens its next screen (at most {@code start.wait}
 * seconds) and follows the started intent into it. With {@code start.activity=CLASS} that screen opens there instead,
 * with the same extras ({@code start.launcher=false}: on its own, without the launcher's start). The screen runs
 * {@code start.settle} seconds ({@code start.follow=N}: following the next N screens it opens), then it is printed
 * (its class, the visible views with their ids and texts) and written to target/start/CLASS.png. The device's id
 * (the host's ANDROID_ID) is {@code start.device}. {@code start.keys=DPAD_RIGHT,DPAD_CENTER,...} presses those remote
 * keys (KeyEvent names without KEYCODE_) through the window once the screen has settled, half a second apart; a
 * screen a key opens comes up and takes the next keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi", shadows = StartApp.Player.class)
public class StartApp {

    private static final String LAUNCHER = "com.priritro.appstore.activity.PrivacyAgreementActivity";
    private static final String[] DEFAULTS = {"channelType", "DalsaRia", "apkType", "tbkt"};
    private static final List<String> OPTIONS = Arrays.asList("activity", "launcher", "follow", "wait", "settle",
            "device", "agree", "keys");
    private static final int STEP = 50;

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity");
        boolean launcher = name == null || LAUNCHER.equals(name) || !"false".equals(System.getProperty("start.launcher"));
        Intent intent = new Intent();
        Map<String, String> extras = new TreeMap<>();
        for (int i = 0; launcher && i < DEFAULTS.length; i += 2) {
            extras.put(DEFAULTS[i], DEFAULTS[i + 1]);
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("start.") && !OPTIONS.contains(key.substring(6))) {
                extras.put(key.substring(6), System.getProperty(key));
            }
        }
        for (Map.Entry<String, String> e : extras.entrySet()) {
            put(intent, e.getKey(), e.getValue());
        }
        // the host's part: the device's id, which the app sends to the server as the device
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("start.device", "tv0001"));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        players();
        TvHost.install(SystemService.class);
        TvHost.install(ConfigurationService.class);
        TvHost.install(FactoryService.class);
        OttServer server = OttServer.start();
        try {
            Activity activity = null;
            if (launcher) {
                activity = open(new Intent(intent).setClassName(RuntimeEnvironment.getApplication(), LAUNCHER));
                Intent next = answer(activity) ? awaitStarted(activity) : null;
                if (next != null) {
                    activity = open(next);
                    next = awaitStarted(activity);
                }
                if (next != null && (name == null || LAUNCHER.equals(name))) {
                    activity = open(next);
                }
            }
            if (name != null && !LAUNCHER.equals(name)) {
                activity = open(intent.setClassName(RuntimeEnvironment.getApplication(), name));
            }
            for (int follow = Integer.getInteger("start.follow", 0); follow > 0; follow--) {
                Intent next = awaitStarted(activity);
                if (next == null) {
                    break;
                }
                activity = open(next);
            }
            for (long t = 0; t < 1000L * Integer.getInteger("start.settle", 5); t += STEP) {
                step();
            }
            // the remote's keys, through the window, each followed by a short settle
            for (String key : System.getProperty("start.keys", "").trim().split("\\s*,\\s*")) {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
                if (key.isEmpty()) {
                    continue;
                } else if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("start.keys: no key " + key);
                }
                PayTestSupport.press(activity, code);
                // a screen the key opened comes up, as on the device, and takes the next keys
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                activity = next == null ? activity : open(next);
                for (int t = 0; t < 10; t++) {
                    step();
                }
                System.out.println("start: key " + key + ", focus " + activity.getWindow().getDecorView().findFocus());
            }
            print(activity);
        } finally {
            server.stop();
        }
    }

    /**
     * The host's media player, for the start command and the screens' tests (with {@link Player} in their shadows): the
     * screens' sounds and background music play as short clips; a player started before it is prepared reports the
     * error to its listener and goes on, as a device's does.
     */
    public static void players() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /**
     * MediaPlayer.create as a device's: the source is set on the idle player, then it is prepared. Robolectric's own
     * marks the player initialized before it sets the source, which a player that emulates its states refuses, so
     * create gave null. A looping clip keeps one pending playback event, as a device's player: Robolectric's own posts
     * the next one both when it restarts the clip and after it, so the events doubled at each loop.
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Override
        public void postEventDelayed(MediaEvent event, long delay) {
            if (event instanceof List) { // the events at one point of the clip
                getHandler().removeMessages(MEDIA_EVENT, event);
            }
            super.postEventDelayed(event, delay);
        }

        @Implementation
        protected static MediaPlayer create(Context context, int resid) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource("android.resource://" + context.getPackageName() + "/" + resid);
                player.prepare();
                return player;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** Runs until a screen is started (at most start.wait seconds) and returns its intent, or null. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (long t = 0; t < 1000L * Integer.getInteger("start.wait", 20); t += STEP) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            step();
        }
        System.out.println("start: " + activity.getClass().getName() + " opened no next screen");
        return null;
    }

    /** The user's answer to the privacy prompt: OK on its agree button, which takes the focus (start.agree=false: up to refuse first). */
    private static boolean answer(Activity prompt) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            step();
        }
        boolean agree = !"false".equals(System.getProperty("start.agree"));
        if (!agree) {
            PayTestSupport.press(prompt, KeyEvent.KEYCODE_DPAD_UP);
        }
        PayTestSupport.press(prompt, KeyEvent.KEYCODE_DPAD_CENTER);
        return agree;
    }

    private static void put(Intent intent, String key, String value) {
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("long:")) {
            intent.putExtra(key, Long.parseLong(value.substring(5)));
        } else if (value.startsWith("bool:")) {
            intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("start: " + intent + " " + intent.getExtras());
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new IllegalStateException("no screen of the manifest opens " + intent);
            }
            name = info.activityInfo.name;
        }
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the background requests run for one step, then the main looper catch up with the time passed. */
    private static void step() throws InterruptedException {
        Thread.sleep(STEP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
    }

    private static void print(Activity activity) throws Exception {
        StringBuilder out = new StringBuilder("\n== screen " + activity.getClass().getName() + "\n");
        tree(activity.findViewById(android.R.id.content), "", out);
        out.append("focus: ").append(activity.getWindow().getDecorView().findFocus()).append('\n');
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
            out.append("it also opened (not followed): ").append(next).append('\n');
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("basedir", "."), "target/start/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println(out.append("png: ").append(png.getAbsolutePath()).append('\n'));
    }

    private static void tree(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // ids of the resources have a package byte; others were set by code
            out.append(" #").append(view.getId() >>> 24 == 0 ? String.valueOf(view.getId())
                    : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (!view.getGlobalVisibleRect(new Rect())) {
            out.append(" (off screen)");
        }
        out.append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tree(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }
}
