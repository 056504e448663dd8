package com.fenmevik.media;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A metadata retriever that requests the CMPB player where the platform
 * supports selecting a player type.
 *
 */
public class MetadataRetriever extends MediaMetadataRetriever {

    public static final int KEY_SLOT_1 = 0x00010001;
    public static final int KEY_SLOT_2 = 0x00010002;
    public static final int KEY_SLOT_3 = 0x00010003;
    public static final int KEY_SLOT_4 = 0x00010004;
    public static final int KEY_SLOT_5 = 0x00010005;

    public MetadataRetriever() {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers)
            throws IllegalArgumentException {
        if (headers == null) {
            // A fresh map lets the marker be added when the caller passed none. A caller's own map
            // is changed in place.
            headers = new HashMap<String, String>(1);
        }

        try {
            /* Add marker parameter to specify CMPB_PLAYER on platforms
             * that support it
             */
            MediaPlayer.class.getMethod("setPlayerType", new Class[] {Integer.TYPE});
            headers.put("X-tv-Retriever-Player", "CMPB_PLAYER");
        } catch (Exception e) {
            /* Player type selection not available */
        }
        super.setDataSource(path, headers);
    }

    @Override
    public void setDataSource(String path) throws IllegalArgumentException {
        // The one-argument form is routed through the header overload so the marker is added here
        // too.
        setDataSource(path, null);
    }

    /**
     * Releases the retriever as the TV platform's release() does, without a checked exception;
     * newer platforms declare IOException, which only means it was released already.
     */
    @Override
    public void release() {
        try {
            super.release();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
