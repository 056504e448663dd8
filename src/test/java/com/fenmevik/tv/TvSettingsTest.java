package com.fenmevik.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenmevik.tv.common.OnValueChangedListener;
import com.fenmevik.tv.service.AudioService;
import com.fenmevik.tv.service.ConfigurationService;
import com.fenmevik.tv.service.PictureService;
import com.fenmevik.tv.service.SourceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Picture, audio and basic settings through TvServiceManager and TvManager. */
@RunWith(RobolectricTestRunner.class)
public class TvSettingsTest {
    private Context context;
    private SourceService source;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TvHost.install(ConfigurationService.class);
        TvHost.install(AudioService.class);
        TvHost.install(PictureService.class);
        source = TvHost.install(SourceService.class);
        source.addPort(256, "HDMI1");
        source.addPort(512, "HDMI2");
    }

    @Test
    public void settingsBelongToTheCurrentInputSource() {
        TvServiceManager tv = TvManager2.getInstance().getAudioClient(context);
        TvHost.connect();
        SourceManager sources = TvManager2.getInstance().getSourceManager(context);
        TvHost.connect();

        assertTrue(sources.setCurrentInputSource(256));
        assertTrue(tv.setVolume(30));
        assertTrue(tv.setBrightness(70));
        assertTrue(sources.setCurrentInputSource(512));
        assertEquals(-1, tv.getVolume());
        assertTrue(tv.setVolume(10));
        assertTrue(sources.setCurrentInputSource(256));
        assertEquals(30, tv.getVolume());
        assertEquals(70, tv.getBrightness());

        assertFalse(tv.getMuteFlag());
        assertTrue(tv.setMuteFlag(true));
        assertTrue(tv.getMuteFlag());
    }

    @Test
    public void pictureSettingsReachTheObserversAndTheScreenshotIsWritten() throws Exception {
        TvManager picture = TvManager2.getInstance().getVideoClient(context);
        TvHost.connect();
        final List<Integer> changed = new ArrayList<Integer>();
        picture.addObserver(new OnValueChangedListener() {
            @Override
            public void onValueChanged(int settingId) {
                changed.add(settingId);
            }
        });

        assertTrue(picture.set50331654(42));
        assertEquals(42, picture.get50331654());
        assertEquals("[50331654]", changed.toString());
        assertTrue(picture.setImageFreeze(true));
        assertTrue(picture.isImageFreezeEnabled());
        File shot = new File(context.getCacheDir(), "shot.png");
        assertTrue(picture.takeScreenShot(shot.getPath(), false, true));
        assertTrue(shot.exists());
    }

    @Test
    public void aDisconnectedManagerIsReplacedOnTheNextGet() {
        TvServiceManager first = TvManager2.getInstance().getAudioClient(context);
        TvHost.connect();
        assertSame(first, TvManager2.getInstance().getAudioClient(context));

        first.disconnect();
        assertFalse(first.isConnected());
        TvServiceManager second = TvManager2.getInstance().getAudioClient(context);
        assertNotSame(first, second);
        assertTrue(second.isConnected());
    }

    @Test
    public void theSleepTimerValueSetsTheSleepTimerAndLeavesTheSharpness() {
        TvServiceManager tv = TvManager2.getInstance().getAudioClient(context);
        TvHost.connect();
        int sharpness = tv.getSharpness();

        assertTrue(tv.setSleepTimerValue(30));
        assertEquals(30, tv.getSleepTimer());
        assertEquals(sharpness, tv.getSharpness());
    }
}
