package com.priritro.app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.priritro.appstore.manager.prefs.AuthManager;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.PayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ottserver.OttServer;

/** The player screens at the end of a video: line one (ijk) closes; line two pauses on its panel (look again by keys) and moves on to the next free video. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    private static final String URL = "http://video.example/ott/v2_hd.mp4";

    @Test
    public void ijkPlayerPlaysTheUrlAndClosesWithItsResultAtTheEnd() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent().putExtra("playerURL", URL);
        Activity player = Robolectric.buildActivity(IjkPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((IjkPlayerActivity) player).videoView.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(player.isFinishing());
        assertEquals(10001, shadowOf(player).getResultCode());
    }

    /** At the end line two's panel holds the focus on look again; RIGHT moves along the panel, LEFT back, OK plays the video again. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
    public void atTheEndLookAgainIsChosenByKeys() {
        ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("playerURL", URL)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View panel = player.findViewById(R.id.rl_config_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.id.iv_play_controller_start, player.getWindow().getDecorView().findFocus().getId());

        PayTestSupport.press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.tv_play_activiti_visiby_config, player.getWindow().getDecorView().findFocus().getId());
        PayTestSupport.press(player, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_play_controller).getVisibility());
        assertEquals(R.id.player_seekBar_id, player.getWindow().getDecorView().findFocus().getId());
        // the video plays again from the start, to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void englishPlayerPausesOnItsPanelAtTheEnd() {
        ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EnglishPlayerActivity player = Robolectric.buildActivity(EnglishPlayerActivity.class,
                new Intent().putExtra("playerURL", URL)).setup().get();
        View panel = player.findViewById(R.id.rl_config_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, panel.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.english_routine_linear).getVisibility());
    }

    @Test
    public void atTheEndWithoutRightsTheNextFreeVideoOpensInANewPlayer() throws Exception {
        OttServer server = OttServer.start();
        try {
            String session = PayTestSupport.session("dev-player-1", "DalsaRia", "xxtbkt");
            new AuthManager(RuntimeEnvironment.getApplication()).saveSession(session, "DalsaRia");
            PreferenceUtils.put(RuntimeEnvironment.getApplication(), "apk_type", "xxtbkt");
            PreferenceUtils.put(RuntimeEnvironment.getApplication(), "channel_type", "DalsaRia");
            Intent intent = new Intent().putExtra("playerURL", URL)
                    .putStringArrayListExtra("course_video_sourceid_list", new ArrayList<>(Arrays.asList("v2", "v1")))
                    .putIntegerArrayListExtra("course_video_isfree_list", new ArrayList<>(Arrays.asList(1, 0)))
                    .putStringArrayListExtra("course_video_listid_list", new ArrayList<>(Arrays.asList("c2", "c1")))
                    .putExtra("course_play_grade_id", "g1").putExtra("zt_type", "yw");
            // a start() before the video is prepared is an error callback, as on a device, not a crash
            ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                    shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

            // the video ends, the server answers no rights, and the countdown opens the next free video
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("http://video.example/ott/v1_hd.mp4", next.getStringExtra("playerURL"));
            assertEquals(1, next.getIntExtra("position", -1));
            assertTrue(player.isFinishing());
        } finally {
            server.stop();
        }
    }
}
