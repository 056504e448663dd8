/*
 * Plays a video URL in a SurfaceView through MediaPlayer, keeps a seek bar and two time labels in
 * step with playback, and calls ItemSelectListener as playback passes each playlist timecode. The
 * constructor registers for surface callbacks and starts a one-second Timer. surfaceCreated builds
 * a fresh player, prepares the URL and hooks completion, error and seek-bar listeners;
 * surfaceDestroyed calls stop, which cancels the timer and releases the player. Timer ticks only
 * post to progressHandler, which reads the player, updates the views and advances the playlist.
 * seekPosition is shared by pause, seeking and the prepared callback.
 */
package com.priritro.app.course;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.priritro.app.model.VideoItem;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer implements
        OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener,
        SurfaceHolder.Callback {
    /**
     * Public, replaced in surfaceCreated and set to null by stop and by the error listener, so
     * outside code must re-read it and check for null.
     */
    public MediaPlayer mediaPlayer; // 媒体播放器
    private SurfaceHolder surfaceHolder; // SurfaceHolder控制器
    private String time = "";
    private TextView currentTimeView; // 当前播放的时间
    private TextView totalTimeView; // 播放的总时间
    /**
     * Static, so every instance shares the bar from the most recently constructed player,
     * including in the timer's pressed check.
     */
    private static  SeekBar seekBar; // 播放进度条
    private ProgressDialog loadingDialog; // 加载提示框
    private String videoUrl; // 视频播放的URL
    private SurfaceView surfaceView;

    public Timer progressTimer; // 周期定时器，每秒更新时间
    private int videoWidth; // 视频宽度
    private int videoHeight; // 视频高度
    /**
     * position and duration are in milliseconds, refreshed on each handler tick and read by
     * getRemainingTime.
     */
    private int position; // 视频当前播放位置
    private int duration; // 视频总时长
    private String positionText; // 当前播放位置的文本
    private String durationText; // 视频总时长的文本
    private int remainingTime; // 视频剩余播放时间
    private LinearLayout loadingLayout; // 加载提示布局，包括提示加载图片和提示文字
    private ImageView loadingImage; // 加载提示图片
    public int num = 0;
    private PlayCompletionListener completionListener;
    /**
     * The last position saved by pause, fast forward or a seek-bar drag, in milliseconds;
     * prepareVideo's prepared callback seeks here when it is above 0.
     */
    private int seekPosition = 0;
    private int seekStep = 1000; // 快进的时长，单位毫秒

    public boolean isReplay = false;

    private List<VideoItem> list;
    /**
     * Index of the next playlist item not yet announced; reaching list.size() means all were
     * announced.
     */
    private int currentIndex = 0;
    private boolean hasPlaylist = false; // 是否有播放列表
    /**
     * Timecode of list.get(currentIndex) in milliseconds; that item fires once playback passes it.
     */
    private long nextItemTime = 0;  // 下一个重点的起始时间码

    /**
     * Computed in seek-bar units but compared with bufferPercent, which runs from 0 to 100, so the
     * two line up only when the bar maximum is 100.
     */
    private int progressPercent; // 当前播放进度（按进度条最大值缩放）
    private long scaledProgress; // 进度条缩放后的进度
    private int skipStep = 10 * 1000; // 跳过的毫秒数
    private ItemSelectListener itemListener;

    private int bufferPercent; // 缓冲百分比

    /**
     * Set by a user drag and cleared once updatePlaylist has found the next item after the new
     * position.
     */
    private boolean isSeekChanged = false;

    /**
     * 构造函数，初始化各个组件并进行监听
     */
    public VideoPlayer(MediaPlayer mediaPlayer, SurfaceView surfaceView,
                       SeekBar seekBar, TextView currentTime, TextView totalTime,
                       LinearLayout loadingLayout, ImageView loadingImage,
                       PlayCompletionListener completionListener,
                       String videoUrl, ItemSelectListener listener) {
        this.seekBar = seekBar;
        this.currentTimeView = currentTime;
        this.totalTimeView = totalTime;
        this.surfaceView = surfaceView;
        this.mediaPlayer = mediaPlayer;
        this.loadingLayout = loadingLayout;
        this.loadingImage = loadingImage;
        this.completionListener = completionListener;
        this.itemListener = listener;
        surfaceHolder = surfaceView.getHolder();
        // The player used for playback is built in surfaceCreated; until then mediaPlayer is the
        // one passed in.
        surfaceHolder.addCallback(this);
        this.videoUrl = videoUrl;

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
        // 设置定时器每秒更新一次进度条
        startProgressTimer();
        num = 0;
    }

    /**
     * 设置进度时间的两个TextView
     *
     * @param currentTimeTextView
     * @param totalTimeTextView
     */
    public void setTimeViews(TextView currentTimeTextView,
                             TextView totalTimeTextView) {
        this.currentTimeView = currentTimeTextView;
        this.totalTimeView = totalTimeTextView;
    }

    /**
     * 播放视频
     */
    public void play() {
        mediaPlayer.start();
    }

    /**
     * 准备播放
     *
     * @param url
     */
    public void prepareVideo(String url) {
        loadingLayout.setVisibility(View.VISIBLE);
        try {
            // reset returns the player to idle so that a new source can be set on a player that
            // was used before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Returns at once and the listener below runs when preparation finishes, so the
            // loading layout hidden a few lines later can disappear before the video is ready.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts first and then seeks, so a re-prepare resumes at the saved
                    // seekPosition, while 0 keeps playback at the start.
                    mp.start();
                    // 跳转到seekPosition处
                    if (seekPosition > 0) {
                        mp.seekTo(seekPosition);
                    }
                }
            });
            loadingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Toggles: a playing video saves its position and pauses, and a paused one resumes.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                seekPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // The timer is cancelled first so no later tick reaches a released player, and an
        // IllegalStateException from stop is caught so release still runs. Afterwards mediaPlayer
        // is null, and play, skipForward and playFromStart throw until surfaceCreated builds a new
        // one.
        try {
            // 停止计时器
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startProgressTimer() {
        progressTimer = new Timer();
        // Runs on the Timer's own thread, so it only posts a message and leaves view updates to
        // progressHandler. Ticks are skipped while the bar is pressed, so a drag is not
        // overwritten. The first tick runs at once, then one follows every 1000 ms.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!seekBar.isPressed()) {
                    progressHandler.sendEmptyMessage(0);
                    num++;
                }
            }
        }, 0, 1000);
    }

    /**
     * 重新播放
     */
    public void playFromStart(String url) {
        prepareVideo(url);
        // 隐藏加载提示布局
        loadingLayout.setVisibility(View.GONE);
        // 设置进度条的位置置0
        seekBar.setProgress(0);
        // 开始播放
        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        });
        isReplay = false;
    }

    /**
     * 快进
     */
    public void fastForward() {
        if (mediaPlayer != null) {
            seekPosition = mediaPlayer.getCurrentPosition();
            // Jumps seekStep (1000 ms) past the current position; fastForwardStep below does the
            // same.
            mediaPlayer.seekTo(seekPosition+seekStep);
        }
    }

    /**
     * 快进步长
     */
    public void fastForwardStep() {
        if (mediaPlayer != null) {
            seekPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.seekTo(seekPosition+seekStep);
        }
    }


    /**
     * 获取剩余播放时间
     *
     * @return 剩余播放时间
     */
    public int getRemainingTime() {
        // Uses the values from the last handler tick, so it can lag by up to a second and is 0
        // before the first tick.
        remainingTime = duration - position;
        return remainingTime;
    }

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (mediaPlayer == null || !mediaPlayer.isPlaying())
                    return;
                // 隐藏加载提示布局
                loadingLayout.setVisibility(View.GONE);
                // 获得当前播放时间和当前视频的长度
                position = mediaPlayer.getCurrentPosition();
                duration = mediaPlayer.getDuration();
                positionText = TimeUtils.formatDuration(position);
                durationText = TimeUtils.formatDuration(duration); // MM:SS
                // 更新当前播放时间和视频总时间
                currentTimeView.setText(positionText);
                totalTimeView.setText(durationText);


                if (duration > 0) {
                    Log.e("TAG video", "position :"+position+ "   duration :" +duration+ "  seekbar:"+seekBar.getMax() + "    time :"+nextItemTime);
                    // Maps time to bar units: max 1000, position 30,000 and duration 120,000 give
                    // 1000 * 30,000 / 120,000 = 250.
                    scaledProgress = seekBar.getMax() * position / duration;
                    seekBar.setSecondaryProgress(bufferPercent);
                    seekBar.setProgress((int)scaledProgress);

                    if (hasPlaylist)
                        updatePlaylist(position);

                }

                // A duration of 0 throws ArithmeticException here, which the catch below swallows
                // like every other error in this tick.
                progressPercent = (seekBar.getMax() * mediaPlayer.getCurrentPosition()) / mediaPlayer.getDuration();
                if (progressPercent <= bufferPercent) {
                    // 隐藏加载提示布局
                    loadingLayout.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // 刷新进度时的异常直接忽略
            }
        }
    };

    /**
     * 通过播放进度更新当前播放的列表项重点
     * @param curPosition 播放视频的当前时间
     */
    private void updatePlaylist(long curPosition) {
        if (isSeekChanged) {
            // After a drag, the first item whose timecode lies beyond the position becomes the
            // next one, which assumes the list is sorted by timecode. With items at 1:00 and 2:00
            // and a drag to 90 s, currentIndex becomes 1 and nextItemTime 120,000. If no item lies
            // beyond, the flag stays set and the scan repeats on every tick.
            for (int i = 0; i < list.size(); i++) {
                long millisTime = TimeUtils.parseDurationToMillis(list.get(i).getTimeCode());
                Log.e("TAG 拖动中  for ", "for  time :" + millisTime + " position :" + curPosition);
                if (curPosition < millisTime) {
                    nextItemTime = millisTime;
                    currentIndex = i;
                    isSeekChanged = false;
                    break;
                }
            }

        }
        // At most one item fires per tick, then nextItemTime moves to the following item; after
        // the last item currentIndex equals the size and nothing more fires.
        if (curPosition > nextItemTime && currentIndex < list.size()) {
            itemListener.onItemSelected(list.get(currentIndex));
            currentIndex++;
            if (list.size() > currentIndex) {
                nextItemTime = TimeUtils.parseDurationToMillis(list.get(currentIndex).getTimeCode());
            }
        }
    }

    /**
     * 播放列表
     * @param list
     */
    public void setPlaylist(List<VideoItem> list) {
        this.list = list;
        // Starts from the current currentIndex, which is 0 for a new player; an empty list sets no
        // timecode but still turns playlist tracking on.
        if (list.size() > 0)
            nextItemTime = TimeUtils.parseDurationToMillis(list.get(currentIndex).getTimeCode());
        hasPlaylist = true;
    }

    public void skipForward() {
        // Skips skipStep (10 s) ahead and always resumes, even from pause.
        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + skipStep);
        play();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // 获取视频的宽度和高度
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        // 若视频宽度或高度为0，则不播放视频
        if (videoHeight == 0 || videoWidth == 0) {
            return;
        } else {
            // 否则就开始播放视频
            player.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Restarts the timer that stop cancelled when an earlier surface was destroyed.
        if (progressTimer == null) {
            startProgressTimer();
        }
        try {
            // Builds a fresh player for each surface, because stop released the previous one; the
            // display must be attached before preparing.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
            prepareVideo(videoUrl);
            mediaPlayer.setOnBufferingUpdateListener(this);

            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    completionListener.onPlayCompleted();
                    Log.e("TAG 播放完成mediaPlayer ，", "mediaPlayermediaPlayermediaPlayermediaPlayer");
                }
            });

            mediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // 出错后释放播放器
                    mediaPlayer.release(); // 释放资源
                    mediaPlayer = null;
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer.isPlaying()) {
                    loadingLayout.setVisibility(View.VISIBLE);//显示加载画面
                }

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (mediaPlayer != null && fromUser) {
                    if (mediaPlayer.isPlaying()) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                    }

                    isSeekChanged = true;
                    Log.e("TAG 拖动中", "onProgressChangedonProgressChangedonProgressChanged");
                    // Maps bar units back to milliseconds: progress 250 of 1000 on a 120,000 ms
                    // video gives 30,000. The label is set here because timer ticks are skipped
                    // while the bar is pressed.
                    seekPosition = progress * mediaPlayer.getDuration() / seekBar.getMax();
                    currentTimeView.setText(TimeUtils.formatDuration(seekPosition));
                    mediaPlayer.seekTo(seekPosition);
                }

            }
        });

    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Releasing here pairs with surfaceCreated, which builds a new player and restarts the timer.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 停止播放
        stop();
    }



}
