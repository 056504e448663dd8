package com.dalsaria.euthenia.ui.widget;

import android.content.Context;
import android.widget.VideoView;

/**
 * The platform video view used by video ads.
 */
public class VideoPlayerView extends VideoView {

    public VideoPlayerView(Context context) {
        super(context);
    }

    /** Stops playback and frees the player; with clearTarget the surface is hidden too. */
    public void release(boolean clearTarget) {
        stopPlayback();
        if (clearTarget) {
            setVisibility(GONE);
        }
    }
}
