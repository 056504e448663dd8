package com.priritro.app.player;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Player on line one (the ijk player): plays the "playerURL" extra full screen; OK pauses and
 * resumes, the end of the video closes it with result 10001, a failure shows the error dialog.
 */
public class IjkPlayerActivity extends BasePlayerActivity {

    protected IjkVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.player_ijk_activity);
        IjkMediaPlayer.loadLibrariesOnce(null);
        videoView = (IjkVideoView) findViewById(R.id.ijk_video_view);
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                setResult(10001);
                finish();
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                showPlayErrorDialog();
                return true;
            }
        });
        String url = getIntent().getStringExtra("playerURL");
        if (url == null) {
            showPlayErrorDialog();
            return;
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
