/*
 * Root layout for a video ad. It stacks a video player and an ImageView, both filling the parent.
 * The image is added second, so it draws above the player and can act as a cover. Every
 * constructor calls init, which creates each child only once. A repeated init call just resets the
 * layout params and transparent background, then runs the base layout's init.
 */
package com.dalsaria.euthenia.ui.style.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalsaria.euthenia.ui.widget.BaseAdLayout;
import com.dalsaria.euthenia.ui.widget.VideoPlayerView;

/**
 * <pre>
 *     desc   : 普通点播广告的布局实现
 * </pre>
 */
public class VideoAdLayout extends BaseAdLayout {
    private VideoPlayerView videoView;
    private ImageView backgroundView;

    public VideoAdLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VideoAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public final void init(Context context) {
        // The null checks keep a second init call from adding duplicate children.
        if (videoView == null) {
            videoView = new VideoPlayerView(context);
            addView(videoView);
            // The tag lets the player be found by the string "ad_video".
            videoView.setTag("ad_video");
        }
        if (backgroundView == null) {
            backgroundView = new ImageView(context);
            // FIT_XY stretches the cover to the full layout size and ignores its aspect ratio.
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            addView(backgroundView);
        }
        backgroundView.setLayoutParams(createLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setLayoutParams(createLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setBackgroundColor(Color.TRANSPARENT);

        // The base init runs last, after both children exist and have their params.
        super.init(context);
    }

    public VideoPlayerView getVideoView() {
        return videoView;
    }

    public ImageView getBackgroundView() {
        return backgroundView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
