package com.fenmevik.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.fenmevik.data.ThumbnailLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

/** Playback extras: video thumbnails through MetadataRetriever, trick play through ExtMediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackExtrasTest {

    @Test
    public void videoThumbnailIsAFrameOfTheClipScaledDown() {
        String clip = "/sdcard/clip.mp4";
        DataSource source = DataSource.toDataSource(clip, new HashMap<String, String>());
        ShadowMediaMetadataRetriever.addMetadata(source, 9, "100000");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));

        Bitmap thumbnail = ThumbnailLoader.createVideoThumbnail("file://" + clip, null, 96);
        assertNotNull(thumbnail);
        // the shorter side is scaled to the requested size
        assertEquals(96, thumbnail.getHeight());
        assertEquals(170, thumbnail.getWidth());
    }

    @Test
    public void aPlayerWithoutExtendedCommandsOffersNoTrickPlay() {
        ExtMediaPlayer player = new ExtMediaPlayer();
        assertFalse(player.canSkipChapter());
        assertFalse(player.canChangeSpeed());
        assertEquals(0, player.getAllSubtitleTracks().size());
        player.release();
    }

    @Test
    public void audioSelectionFollowsTheAudioTrackCapability() {
        ExtMediaPlayer player = new ExtMediaPlayer() {
            @Override
            public void invoke(Parcel request, Parcel reply) {
                // capabilities 8000..8010: only setting the audio track is supported
                boolean[] capabilities = new boolean[11];
                capabilities[6] = true;
                reply.writeInt(0);
                reply.writeBooleanArray(capabilities);
                reply.setDataPosition(0);
            }
        };
        assertTrue(player.canSelectAudio());
        player.release();
    }

    @Test
    public void aWideImageFitsInsideAShortWideBox() {
        Bitmap fitted = ThumbnailLoader.resizeBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 300, 100, false);
        assertEquals(200, fitted.getWidth());
        assertEquals(100, fitted.getHeight());
    }
}
