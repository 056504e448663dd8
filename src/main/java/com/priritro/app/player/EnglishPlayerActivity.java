/*
 * Plays one video URL full screen under remote-control input, with a control bar (seek bar, times,
 * loading spinner, pause icon) and a config panel that holds one of two button sets. The
 * start/exit/line/config set (endLayout) appears when the screen turns off. The second set
 * (routineLayout, the "one" buttons) appears when OK pauses playback or the video ends. Playback
 * is delegated to a VideoPlayer built around a single MediaPlayer, and this activity receives its
 * completion callback and screen on/off events. The flags controllerVisible and resumePending
 * carry overlay state between the key handler, the click handler and those callbacks. The line
 * dialog and handler message 2 both leave by starting a player activity and finishing this one.
 */
package com.priritro.app.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.app.course.PlayCompletionListener;
import com.priritro.app.course.ScreenObserver;
import com.priritro.app.course.VideoPlayer;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.app.model.VideoInfo;

import net.tsz.afinal.JsonUtils;

/**
 * The activity is the click, focus and playback-completion listener for its own views and its
 * VideoPlayer, so every button routes through onClick and onFocusChange below.
 */
public class EnglishPlayerActivity extends BasePlayerActivity implements View.OnClickListener, View.OnFocusChangeListener, PlayCompletionListener {

    private SurfaceView surfaceView;
    /*** mediaPlayer对象**/
    private MediaPlayer mediaPlayer;
    /**
     * Built once in onCreate and shown from both line buttons. Its shape depends on channelType:
     * either a yes/no prompt or a one-item list.
     */
    private AlertDialog.Builder lineSwitchDialog;
    /*** 开始\退出选择对话框**/
    private LinearLayout endLayout;
    /*** 一播放器继续\退出界面**/
    private LinearLayout routineLayout;
    /*** 当前播放时长**/
    private TextView playTimeText;
    /*** 拖动条控制**/
    private SeekBar seekBar;
    /*** 当前视频总时长**/
    private TextView totalTimeText;
    /*** 加载时的动画**/
    private LinearLayout loadingLayout;
    /*** 继续\暂停状态图标**/
    private ImageView pauseIcon;
    /*** 配置界面*/
    private RelativeLayout configLayout;
    /*** 播放控制界面**/
    private LinearLayout controllerLayout;
    private ImageView startButton;
    private ImageView exitButton;
    private ImageView playButton;
    private ImageView configButton;
    private ImageView oneStartButton;
    private ImageView oneExitButton;
    private ImageView onePlayButton;
    private ImageView oneConfigButton;
    private ImageView startFocusHighlight;
    private ImageView exitFocusHighlight;
    private ImageView playFocusHighlight;
    private ImageView configFocusHighlight;
    private ImageView oneStartFocusHighlight;
    private ImageView oneExitFocusHighlight;
    private ImageView onePlayFocusHighlight;
    private ImageView oneConfigFocusHighlight;
    /*** 播放控制界面是否显示*/
    private boolean controllerVisible;
    /*** 播放完成后置为 true，开始键将从头播放*/
    private boolean resumePending = false;
    // 电视盒子类型
    private String channelType;
    private String apkType;
    private float screenDensity;
    /**
     * Reports screen on/off. onCreate starts it and onDestroy stops it.
     */
    private ScreenObserver remoteKeyHelper;
    // 声音
    private AudioManager audioManager;
    private String playerUrl;
    private String courseList;
    private String courseVideoId;
    private VideoInfo cloudVideoInfo;
    // 由消息进入
    private boolean fromMessage;

    /**
     * Owns preparation, play, pause and stop. Its mediaPlayer field is read directly here to check
     * and pause playback.
     */
    private VideoPlayer playbackController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉信息栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.player_english_activity_android);

        Display mDisplay = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);
        // densityDpi is kept as a float so the text-size division below is not truncated.
        screenDensity = metrics.densityDpi;

        configLayout = (RelativeLayout) findViewById(R.id.rl_config_layout);
        controllerLayout = (LinearLayout) findViewById(R.id.ll_play_controller);
        startButton = (ImageView) findViewById(R.id.iv_play_controller_start);
        exitButton = (ImageView) findViewById(R.id.iv_play_controller_exit);
        playButton = (ImageView) findViewById(R.id.tv_play_activiti_play);
        configButton = (ImageView) findViewById(R.id.tv_play_activiti_visiby_config);

        oneStartButton = (ImageView)findViewById(R.id.iv_play_controller_one_start);
        oneExitButton = (ImageView)findViewById(R.id.iv_play_controller_one_exit);
        onePlayButton = (ImageView)findViewById(R.id.tv_play_activiti_one_play);
        oneConfigButton = (ImageView)findViewById(R.id.tv_play_activiti_visiby_one_config);

        startFocusHighlight = (ImageView) findViewById(R.id.iv_play_controller_start_true);
        exitFocusHighlight = (ImageView) findViewById(R.id.iv_play_controller_exit_true);
        playFocusHighlight = (ImageView) findViewById(R.id.tv_play_activiti_play_true);
        configFocusHighlight = (ImageView) findViewById(R.id.tv_play_activiti_visiby_config_true);

        oneStartFocusHighlight = (ImageView) findViewById(R.id.iv_play_controller_start_one_true);
        oneExitFocusHighlight = (ImageView) findViewById(R.id.iv_play_controller_exit_one_true);
        onePlayFocusHighlight = (ImageView) findViewById(R.id.tv_play_activiti_play_one_true);
        oneConfigFocusHighlight = (ImageView) findViewById(R.id.tv_play_activiti_visiby_config_one_true);

        endLayout = (LinearLayout) findViewById(R.id.english_end_linear);
        routineLayout = (LinearLayout) findViewById(R.id.english_routine_linear);

        surfaceView = (SurfaceView) findViewById(R.id.player_sfv_id);
        playTimeText = (TextView) findViewById(R.id.player_play_time_tv_id);
        seekBar = (SeekBar) findViewById(R.id.player_seekBar_id);
        totalTimeText = (TextView) findViewById(R.id.player_total_time_tv_id);
        pauseIcon = (ImageView) findViewById(R.id.player_pause_id);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_lv_id);

        // getDimension returns pixels, and multiplying by 160 over the dpi turns that back into a
        // density-independent size before setTextSize applies it as sp. For example, 32 px at 320
        // dpi gives 32*160/320 = 16.
        playTimeText.setTextSize((getResources().getDimension(R.dimen.w_16)*160)/ screenDensity);
        totalTimeText.setTextSize((getResources().getDimension(R.dimen.w_16)*160)/ screenDensity);

        startButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        configButton.setOnClickListener(this);

        oneStartButton.setOnClickListener(this);
        oneExitButton.setOnClickListener(this);
        onePlayButton.setOnClickListener(this);
        oneConfigButton.setOnClickListener(this);

        startButton.setOnFocusChangeListener(this);
        exitButton.setOnFocusChangeListener(this);
        playButton.setOnFocusChangeListener(this);
        configButton.setOnFocusChangeListener(this);

        oneStartButton.setOnFocusChangeListener(this);
        oneExitButton.setOnFocusChangeListener(this);
        onePlayButton.setOnFocusChangeListener(this);
        oneConfigButton.setOnFocusChangeListener(this);

        // Both values default to an empty string. They select the dialog style, the
        // resume-instead-of-switch rule and the onStop exit rule.
        apkType = (String) PreferenceUtils.get(getApplication(),"apk_type","");
        channelType = (String) PreferenceUtils.get(getApplication(), "channel_type", "");

        // Set when the screen was opened from a message. Together with apkType it makes the line
        // dialog resume playback instead of switching.
        fromMessage = getIntent().getBooleanExtra("isMsg", false);

        mediaPlayer = new MediaPlayer();
        // One channel type gets a confirm prompt. Every other type gets a themed list whose only
        // entry is the other line.
        if ("JMGO".equals(channelType)) {
            lineSwitchDialog = new AlertDialog.Builder(this);
            lineSwitchDialog.setMessage("是否需要切换到线路一播放器？");

            lineSwitchDialog.setNeutralButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stores line type 0 before leaving, so the next playback starts on the chosen
                    // line.
                    PreferenceUtils.put(EnglishPlayerActivity.this, "play_video_line_type", 0);
                    if ("v1_ott_gjb".equals(apkType) && fromMessage) {
                        //仅继续当前播放，不换线路
                        playbackController.play();
                        showControllerOverlay();
                    } else {
                        Toast.makeText(EnglishPlayerActivity.this, "正在切换到：线路一", Toast.LENGTH_SHORT).show();
                        // Reads playerUrl when the button is clicked, so the value assigned later
                        // in onCreate is the one passed on.
                        startPlayerActivity(playerUrl, EnglishIjkPlayerActivity.class);
                    }
                }
            });
            // Choosing no only dismisses the dialog, and playback stays as it was.
            lineSwitchDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            lineSwitchDialog = new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Dialog);
            final String[] items = {"线路一"};
            lineSwitchDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PreferenceUtils.put(EnglishPlayerActivity.this, "play_video_line_type", 0);
                    if ("v1_ott_gjb".equals(apkType) && fromMessage) {
                        //仅继续当前播放，不换线路
                        playbackController.play();
                        showControllerOverlay();
                    } else {
                        // which indexes items, which has a single entry, so the toast always names
                        // that entry.
                        Toast.makeText(EnglishPlayerActivity.this, "正在切换到：" + items[which], Toast.LENGTH_SHORT).show();
                        startPlayerActivity(playerUrl, EnglishIjkPlayerActivity.class);
                    }
                }
            });
        }
        lineSwitchDialog.setTitle("选择线路(当前为线路二)");
        playerUrl = getIntent().getStringExtra("playerURL");
        courseList = getIntent().getStringExtra("play_video_list_course");
        // The VideoPlayer gets the views it updates during playback and this activity as its
        // completion listener.
        playbackController = new VideoPlayer(mediaPlayer, surfaceView, seekBar, playTimeText, totalTimeText, loadingLayout, pauseIcon, this, playerUrl, null);
        remoteKeyHelper = new ScreenObserver(this);
        // A screen-off event pauses playback and shows the start/exit panel. A screen-on event
        // does nothing.
        remoteKeyHelper.start(new ScreenObserver.ScreenListener() {
            @Override
            public void onScreenOn() {
                onIdleRequested();
            }

            @Override
            public void onScreenOff() {
                onEndConfigRequested();
            }
        });
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        configLayout.setBackgroundResource(R.drawable.config_bg_1);
        // The control bar is shown before prepareVideo, so the first frame starts with
        // controllerVisible true and the seek bar focused.
        showControllerOverlay();

        playbackController.prepareVideo(playerUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play_controller_exit) {
            // The player is stopped and released only when it is not playing, and then the
            // activity finishes with result 10001 either way.
            if (!playbackController.mediaPlayer.isPlaying()) {
                playbackController.mediaPlayer.stop();
                playbackController.mediaPlayer.reset();
                playbackController.mediaPlayer.release();
            }

            setResult(10001);
            finish();
        } else if (v.getId() == R.id.iv_play_controller_start) {
            // After a completion, resumePending is true and start restarts from the beginning.
            // Otherwise start resumes from the current position. showControllerOverlay then clears
            // the flag.
            if (resumePending) {
                playbackController.playFromStart(playerUrl);
            } else {
                playbackController.play();
            }

            showControllerOverlay();
        } else if (v.getId() == R.id.tv_play_activiti_play) {
            lineSwitchDialog.show();
        } else if (v.getId() == R.id.tv_play_activiti_visiby_config) {
            // The config button hides the panel and shows the control bar, while the toast tells
            // the user to press OK.
            showControllerOverlay();
            Toast.makeText(EnglishPlayerActivity.this, "按\"确认键 \\OK键\"继续播放", Toast.LENGTH_LONG).show();
        }

        if (v.getId() == R.id.iv_play_controller_one_exit) {
            if (!playbackController.mediaPlayer.isPlaying()) {
                playbackController.mediaPlayer.stop();
                playbackController.mediaPlayer.reset();
                playbackController.mediaPlayer.release();
            }

            setResult(10001);
            finish();
        } else if (v.getId() == R.id.iv_play_controller_one_start) {
            // Unlike the first panel's start button, this one ignores resumePending and always
            // calls play.
            playbackController.play();
            showControllerOverlay();
        } else if (v.getId() == R.id.tv_play_activiti_one_play) {
            lineSwitchDialog.show();
        } else if (v.getId() == R.id.tv_play_activiti_visiby_one_config) {
            showControllerOverlay();
            Toast.makeText(EnglishPlayerActivity.this, "按\"确认键 \\OK键\"继续播放", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 切换线路
     */
    private void startPlayerActivity(String line, Class<?> classType) {
        // Playback is stopped before the new activity starts, and finish removes this one, so only
        // one player screen stays on the stack.
        playbackController.stop();
        Intent intent = new Intent(EnglishPlayerActivity.this, classType);
        intent.putExtra("playerURL", line);
        intent.putExtra("play_video_list_course", courseList);
        // courseVideoId is passed as it stands; this class never assigns it.
        intent.putExtra("course_play_video_id", courseVideoId);
        startActivity(intent);
        finish();
    }

    /**
     * 设置显示操作面板
     */
    private void showControllerOverlay() {

        // Hides the config panel and the loading spinner and shows the control bar. Focus goes to
        // the seek bar so left/right keys act on it.
        configLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        controllerVisible = true;
        seekBar.requestFocus();
        // Clearing the flag here means any return to the control bar cancels the pending
        // restart-from-start.
        resumePending = false;

    }

    private void showRoutineConfig() {
        // Pauses the MediaPlayer directly, and only when it is playing, so calling this twice is
        // harmless.
        if (playbackController != null && playbackController.mediaPlayer != null && playbackController.mediaPlayer.isPlaying()) {
            playbackController.mediaPlayer.pause();
        }
        routineLayout.setVisibility(View.VISIBLE);
        endLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
        // Focus moves to the first button of the newly shown panel so the remote can reach it at
        // once.
        oneStartButton.requestFocus();
        controllerVisible = false;
    }

    /**
     * Same as showRoutineConfig, but shows the start/exit panel and focuses its start button.
     */
    private void showEndConfig() {
        if (playbackController != null && playbackController.mediaPlayer != null && playbackController.mediaPlayer.isPlaying()) {
            playbackController.mediaPlayer.pause();
        }
        endLayout.setVisibility(View.VISIBLE);
        routineLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);
        configLayout.setVisibility(View.VISIBLE);
        startButton.requestFocus();
        controllerVisible = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys change the music stream only while the control bar is visible. The event is
        // still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && controllerVisible) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && controllerVisible) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
        // OK/Enter is handled on key down only. The two checks run in order.
        if ((( keyCode == KeyEvent.KEYCODE_DPAD_CENTER ) && ( event.getAction() == KeyEvent.ACTION_DOWN))
                || (( keyCode == KeyEvent.KEYCODE_ENTER ) && ( event.getAction() == KeyEvent.ACTION_DOWN))) {
            if(playbackController.mediaPlayer != null && playbackController.mediaPlayer.isPlaying() && controllerVisible){
                // When playing, this pauses and shows the second panel. It also sets
                // controllerVisible to false, so the check below cannot fire on the same key
                // press.
                showRoutineConfig();
            }
            if(playbackController.mediaPlayer != null && ( playbackController.mediaPlayer.isPlaying() != true ) && controllerVisible ){
                // When not playing with the bar visible, the press goes to the controller's pause.
                playbackController.pause();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen observer is stopped first so no screen callback reaches the panels while the
        // player is being torn down.
        remoteKeyHelper.stop();
        if (playbackController != null) {
            playbackController.stop();
            playbackController = null;
        }
        if(mediaPlayer != null){
            // The MediaPlayer is released here and the field nulled, separately from stopping the
            // controller that wraps it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 50 brings back the control bar.
                case 50:
                    showControllerOverlay();
                    break;
                // Message 2 carries a JSON string describing the video. An empty string or the
                // literal "null" leads to the error dialog.
                case 2:
                    String cloudcourse = (String) msg.obj;
                    if(TextUtils.isEmpty(cloudcourse)
                            || TextUtils.equals("null", cloudcourse)){
                        showPlayErrorDialog();
                    }else {
                        cloudVideoInfo = JsonUtils.parseObject(cloudcourse, VideoInfo.class);
                        if (null != cloudVideoInfo
                                && null != cloudVideoInfo.getQcloud_video_url_05()) {
                            // The _05 URL is preferred and the _01 URL is the fallback. Either one
                            // reopens this same activity class with that URL, and a parse result
                            // with neither shows the error dialog.
                            startPlayerActivity(cloudVideoInfo.getQcloud_video_url_05() , EnglishPlayerActivity.class);
                        } else if (null != cloudVideoInfo
                                && null != cloudVideoInfo.getQcloud_video_url_01()) {
                            startPlayerActivity(cloudVideoInfo.getQcloud_video_url_01() , EnglishPlayerActivity.class);
                        }else {
                            showPlayErrorDialog();
                        }
                    }
                    break;
            }
        }
    };

    private void onIdleRequested() {
    }

    private void onEndConfigRequested() {
        showEndConfig();
    }

    @Override
    public void onBackPressed() {
        // Back finishes immediately, without passing through the exit button's release path.
        finish();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each button has a paired highlight image that is visible only while the button holds
        // focus. INVISIBLE keeps its layout space, so the panel does not shift.
        if (view.getId() == R.id.iv_play_controller_start) {
            if (hasFocus) {
                startFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                startFocusHighlight.setVisibility(View.INVISIBLE);
            }

        } else if (view.getId() == R.id.iv_play_controller_exit) {
            if (hasFocus) {
                exitFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                exitFocusHighlight.setVisibility(View.INVISIBLE);
            }

        }else if (view.getId() == R.id.tv_play_activiti_play) {
            if (hasFocus) {
                playFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                playFocusHighlight.setVisibility(View.INVISIBLE);
            }

        }else if (view.getId() == R.id.tv_play_activiti_visiby_config) {
            if (hasFocus) {
                configFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                configFocusHighlight.setVisibility(View.INVISIBLE);
            }
        }
        // A separate chain handles the second panel's buttons. Each id matches at most one branch
        // across both chains.
        if (view.getId() == R.id.iv_play_controller_one_start) {
            if (hasFocus) {
                oneStartFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                oneStartFocusHighlight.setVisibility(View.INVISIBLE);
            }

        } else if (view.getId() == R.id.iv_play_controller_one_exit) {
            if (hasFocus) {
                oneExitFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                oneExitFocusHighlight.setVisibility(View.INVISIBLE);
            }

        }else if (view.getId() == R.id.tv_play_activiti_one_play) {
            if (hasFocus) {
                onePlayFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                onePlayFocusHighlight.setVisibility(View.INVISIBLE);
            }

        }else if (view.getId() == R.id.tv_play_activiti_visiby_one_config) {
            if (hasFocus) {
                oneConfigFocusHighlight.setVisibility(View.VISIBLE);
            } else {
                oneConfigFocusHighlight.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPlayCompleted() {
        // The second panel is shown first, and only then is resumePending set. Setting the flag
        // after the panel keeps it true until something calls showControllerOverlay.
        showRoutineConfig();
        resumePending = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning to the screen while a panel is up, playback is paused again so the panel
        // and the player state agree.
        if(configLayout != null && configLayout.getVisibility() == View.VISIBLE){
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mediaPlayer is read without a null check, so it must still be set when onStop runs.
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        // For channel types containing this text, leaving the screen also finishes the activity
        // through onBackPressed.
        if (channelType.contains("DalsaRia")) {
            onBackPressed();
        }
    }
}
