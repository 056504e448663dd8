/*
 * Plays one course video full screen with D-pad and OK-key controls, and moves through the
 * course's videos by index. onCreate reads the URL, the parallel course lists and the position
 * from the launching intent, builds the line-switch dialog and a VideoPlayer, then starts
 * playback. When a video completes, requestPlayCheck queries the server on a worker thread. The
 * handler gets the result on the main thread and may advance position and run a countdown;
 * loadVideoUrl then fetches the next address, and launchPlayer finishes this activity and starts a
 * new one with the same lists. The replay flag and position are shared state: completion sets
 * replay, and showing the controls again replays the video and steps position back.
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

import com.priritro.payment.util.DeviceUtils;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.app.course.PlayCompletionListener;
import com.priritro.app.course.ScreenObserver;
import com.priritro.app.course.VideoPlayer;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.api.request.OttApi;
import com.priritro.app.model.VideoInfo;

import java.util.ArrayList;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends BasePlayerActivity implements
		View.OnClickListener, PlayCompletionListener {
	private LinearLayout loadingLayout;
	private RelativeLayout configLayout;
	private LinearLayout bgLayout;
	private LinearLayout controllerLayout;
	private SurfaceView surfaceView;
	private TextView playTimeView;
	private TextView totalTimeView;
	private TextView autoPlayTipView;
	private SeekBar seekBar;
	private ImageView pauseView;

	private ImageView startButton;
	private ImageView exitButton;
	private ImageView playButton;
	private ImageView configButton;
	private VideoPlayer mediaController;

	/**
	 * True while the control bar is visible and playback was resumed; it gates the volume keys and
	 * the OK-key handling in onKeyDown, and hideControls clears it.
	 */
	private boolean controllerShowing;

	private ArrayList<String> sourceIdList;// 课程中所有视频的sourceId
	private ArrayList<Integer> isFreeList;// 课程中所有视频的isFree
	private ArrayList<String> listIdList;// 课程中所有视频的listId
	private String playerUrl;// 播放地址
	/**
	 * Index into sourceIdList, isFreeList and listIdList; handlePlayCheckResult advances it,
	 * stepBackToPrevious moves it back, and launchPlayer forwards it to the next activity.
	 */
	private int position;// 当前播放的视频的position
	private String gradeId;// 年级ID
	private String phone = "";// 手机号
	private boolean isLoggedIn = false;// 是否登录
	/**
	 * Set by onPlayCompleted and cleared at the end of showControls; while it is set, showing the
	 * controls or choosing a line first steps position back one.
	 */
	private boolean replay = false;// 是否重播

	private String ztType;
	private VideoInfo videoInfo;// 重新获取之后的视频信息

	private String apkType;//应用类型

	/**
	 * densityDpi is stored as a float so that the text-size division in onCreate is not integer
	 * division.
	 */
	private float density;
	private String channelType;
	private AudioManager audioManager;
	private AlertDialog.Builder lineDialog;

	/**
	 * Number of videos in the course, taken from sourceIdList; it is the bound checked after
	 * position is advanced.
	 */
	private int totalCount;
	/**
	 * Seconds left before auto-play: 4 for source ids containing "tbdc", 6 otherwise.
	 * tickCountdown decrements it before showing it.
	 */
	private int countdown;

	private static final int MSG_PLAY_CHECK = 7;
	private static final int MSG_COUNTDOWN = 8;
	private static final int MSG_VIDEO_URL = 9;
	/**
	 * Created on the thread that constructs the activity, the main thread, so results that worker
	 * threads post here run on the UI thread and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast runs for every message; messages sent with sendEmptyMessage carry no obj,
			// so o is null for them, and only MSG_PLAY_CHECK and MSG_VIDEO_URL read it.
			String o = (String) msg.obj;
			switch (msg.what) {
			case 50:
				showControls();
				break;
			case MSG_COUNTDOWN:
				tickCountdown();
				break;
			case MSG_PLAY_CHECK:
				handlePlayCheckResult(o);
				break;
			case MSG_VIDEO_URL:
				if (TextUtils.isEmpty(o) && TextUtils.equals("null", o)) {
					showPlayErrorDialog();
					return;
				}
				// The reply is parsed as a JSON VideoInfo; if parsing yields null, the error
				// dialog is shown instead of launching.
				videoInfo = JsonUtils.parseObject(o, VideoInfo.class);
				if (videoInfo == null) {
					showPlayErrorDialog();
					return;
				}
				// The 05 address is preferred and the 01 address is only a fallback; the new
				// PlayerActivity starts with the position that handlePlayCheckResult already
				// advanced.
				if (videoInfo.getQcloud_video_url_05() != null) {
					launchPlayer(videoInfo.getQcloud_video_url_05(),
							PlayerActivity.class);
				} else if (videoInfo.getQcloud_video_url_01() != null) {
					launchPlayer(videoInfo.getQcloud_video_url_01(),
							PlayerActivity.class);
				} else {
					showPlayErrorDialog();
				}
				break;
			default:
				break;
			}
		}
	};
	private ScreenObserver playbackHelper;
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.player_activity_android);
		// 获取当前设备的dpi值
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		density = metrics.densityDpi;

		configLayout = (RelativeLayout) findViewById(R.id.rl_config_layout);
		controllerLayout = (LinearLayout) findViewById(R.id.ll_play_controller);
		startButton = (ImageView) findViewById(R.id.iv_play_controller_start);
		exitButton = (ImageView) findViewById(R.id.iv_play_controller_exit);
		playButton = (ImageView) findViewById(R.id.tv_play_activiti_play);
		configButton = (ImageView) findViewById(R.id.tv_play_activiti_visiby_config);
		// 播放器控件
		surfaceView = (SurfaceView) this.findViewById(R.id.player_sfv_id);
		playTimeView = (TextView) this.findViewById(R.id.player_play_time_tv_id);
		seekBar = (SeekBar) this.findViewById(R.id.player_seekBar_id);
		totalTimeView = (TextView) this.findViewById(R.id.player_total_time_tv_id);
		pauseView = (ImageView) this.findViewById(R.id.player_pause_id);
		//加载
		loadingLayout = (LinearLayout) findViewById(R.id.loading_lv_id);
		bgLayout = (LinearLayout) findViewById(R.id.ll_play_bg_layout_one);

		// 设置控制栏各控件的字体大小
		playTimeView.setTextSize(getResources().getDimension(R.dimen.w_16) * 160 / density);
		totalTimeView.setTextSize(getResources().getDimension(R.dimen.w_16) * 160 / density);

		startButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		configButton.setOnClickListener(this);
		// 应用类型
		apkType = (String) PreferenceUtils.get(getApplication(),
				"apk_type", "");
		// 渠道类型
		channelType = (String) PreferenceUtils.get(getApplication(),
				"channel_type", "");
		isLoggedIn = (Boolean) PreferenceUtils.get(getApplication(),
				"is_login", false);
		phone = (String) PreferenceUtils.get(getApplication(),
				"phone", "");

		// 获取视频播放地址
		playerUrl = getIntent().getStringExtra("playerURL");
		sourceIdList = getIntent().getStringArrayListExtra(
				"course_video_sourceid_list");
		isFreeList = getIntent().getIntegerArrayListExtra(
				"course_video_isfree_list");
		listIdList = getIntent().getStringArrayListExtra(
				"course_video_listid_list");
		position = getIntent().getIntExtra("position", 0);
		gradeId = getIntent().getStringExtra("course_play_grade_id");
		ztType = getIntent().getStringExtra("zt_type");
		// countdown is chosen from the video at the starting position; with no course list,
		// countdown and totalCount both stay 0.
		if (null != sourceIdList && sourceIdList.size() > 0) {
			totalCount = sourceIdList.size();
			if (sourceIdList.get(position).contains("tbdc")) {
				countdown = 4;
			} else {
				countdown = 6;
			}
		}
		autoPlayTipView = (TextView) findViewById(R.id.tv_play_autoplay_next_video_tip_text);
		autoPlayTipView.setTextSize(dataHelper.dimenToDp(R.dimen.w_30));

		mediaPlayer = new MediaPlayer();
		// Only the JMGO channel gets a yes/no prompt, and every other channel gets a one-item
		// list. Both paths store line type 0 and relaunch the same URL in IjkPlayerActivity.
		if ("JMGO".equals(channelType)) {
			lineDialog = new AlertDialog.Builder(this);
			lineDialog.setMessage("是否需要切换到线路一播放器？");
			lineDialog.setNeutralButton("是", new DialogInterface.OnClickListener() {
				@SuppressLint("ShowToast")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(PlayerActivity.this, "正在切换到："+ "线路一", Toast.LENGTH_SHORT).show();
					PreferenceUtils.put(PlayerActivity.this,"play_video_line_type", 0);
					if (replay) {// 如果属于replay则视频进度返回到上一个，然后播放
						stepBackToPrevious();
					}
					launchPlayer(playerUrl, IjkPlayerActivity.class);
				}
			});

			lineDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		} else {
			lineDialog = new AlertDialog.Builder(this,
					android.R.style.Theme_Holo_Light_Dialog);
			final String[] subNumbers = { "线路一" };
			lineDialog.setItems(subNumbers, new DialogInterface.OnClickListener() {
				@SuppressLint("ShowToast")
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(PlayerActivity.this, "正在切换到：" + subNumbers[which], Toast.LENGTH_SHORT).show();
					PreferenceUtils.put(PlayerActivity.this,"play_video_line_type", 0);
					if (replay) {// 如果属于replay则视频进度返回到上一个，然后播放
						stepBackToPrevious();
					}
					launchPlayer(playerUrl, IjkPlayerActivity.class);
				}
			});
		}
		// Set after either branch, so both dialog styles share the title.
		lineDialog.setTitle("选择线路(当前为线路二)");
		// 实例化视频控制器
		mediaController = new VideoPlayer(mediaPlayer, surfaceView, seekBar,
				playTimeView, totalTimeView, loadingLayout, pauseView, this, playerUrl, null);

		// 初始化屏幕状态监听
		playbackHelper = new ScreenObserver(this);
		// Screen off pauses through hideControls; screen on calls onBackgroundTap, which does
		// nothing.
		playbackHelper.start(new ScreenObserver.ScreenListener() {
			@Override
			public void onScreenOn() {
				onBackgroundTap();
			}

			@Override
			public void onScreenOff() {
				handleHideRequest();
			}
		});
		// 音量控制器
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		configLayout.setBackgroundResource(R.drawable.config_bg_1);
		// Shows the control bar and resumes through play, since replay is still false here, before
		// prepareVideo buffers the URL.
		showControls();
		mediaController.prepareVideo(playerUrl);// 缓冲视频

	}

	@Override
	public void onClick(View v) {
		// Resets and releases the controller's player before finishing, and returns result code
		// 10001 to the caller.
		if (v.getId() == R.id.iv_play_controller_exit) {
			if (mediaController != null) {//退出播放页面，并释放播放资源
				if (mediaController.mediaPlayer != null) {
					mediaController.mediaPlayer.reset();
					mediaController.mediaPlayer.release();
				}
			}
			setResult(10001);
			finish();
		} else if (v.getId() == R.id.iv_play_controller_start) {
			// Resumes, or after a completion replays from the start.
			showControls();
		} else if (v.getId() == R.id.tv_play_activiti_play) {
			lineDialog.show();
		} else if (v.getId() == R.id.tv_play_activiti_visiby_config) {
			showControls();
			Toast.makeText(this, "按\"确认键 \\OK键\"继续播放", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 启动播放器
	 *
	 * @param playerURL 视频播放源地址
	 */
	private void launchPlayer(String playerURL, Class<?> clazz) {
		// Stops playback and finishes this activity before starting the next one. The course
		// lists, position, grade id and zt type are forwarded so the new instance continues the
		// same sequence.
		mediaController.stop();
		finish();
		Intent intent = new Intent(this, clazz);
		intent.putExtra("playerURL", playerURL);
		intent.putStringArrayListExtra("course_video_sourceid_list",sourceIdList);
		intent.putIntegerArrayListExtra("course_video_isfree_list",isFreeList);
		intent.putStringArrayListExtra("course_video_listid_list",listIdList);
		intent.putExtra("position", position);
		intent.putExtra("course_play_grade_id", gradeId);
		intent.putExtra("zt_type", ztType);
		startActivity(intent);
	}

	/***
	 * 显示视频播放控制栏
	 *播放或者重头播放
	 */
	private void showControls() {
		configLayout.setVisibility(View.GONE);//隐藏配置布局
		controllerLayout.setVisibility(View.VISIBLE);//有播放控制
		loadingLayout.setVisibility(View.GONE);//加载UI
		controllerShowing = true;//控制UI显示
		// 根据是否重播决定从头播放或继续播放
		if (replay) {
			// After a completion, position may already point past the finished video. Stepping
			// back keeps the index on the replayed video, and removing MSG_COUNTDOWN stops any
			// pending auto-advance.
			mediaController.playFromStart(playerUrl);
			stepBackToPrevious();
		} else {
			mediaController.play();
		}
		seekBar.requestFocus();//请求焦点
		// Cleared last, so another completion is needed before the next replay.
		replay = false;
	}

	/***
	 * 隐藏视频播放控制栏
	 * 暂停播放
	 */
	@SuppressWarnings("deprecation")
	private void hideControls() {
		if (mediaController != null) {
			if (mediaController.mediaPlayer != null) {
				if (mediaController.mediaPlayer.isPlaying()) {
					mediaController.pause();
				}
			}
		}
		bgLayout.setVisibility(View.VISIBLE);//显示背景
		controllerLayout.setVisibility(View.GONE);//隐藏控制UI
		configLayout.setVisibility(View.VISIBLE);//显示配置布局
		startButton.requestFocus();//获取焦点
		// 设置焦点移动方向
		startButton.setNextFocusUpId(R.id.iv_play_controller_start);
		startButton.setNextFocusDownId(R.id.iv_play_controller_start);
		startButton.setNextFocusLeftId(R.id.iv_play_controller_start);

		playButton.setNextFocusUpId(R.id.tv_play_activiti_play);
		playButton.setNextFocusDownId(R.id.tv_play_activiti_play);
		exitButton.setNextFocusDownId(R.id.iv_play_controller_exit);
		configButton.setNextFocusDownId(R.id.tv_play_activiti_visiby_config);
		controllerShowing = false;
		// After a completion the start button shows the look-again image, otherwise the play
		// image; either press goes to showControls.
		if (replay) {//重播
			startButton.setImageResource(R.drawable.look_again_button_selector);
		} else {
			startButton.setImageResource(R.drawable.play_button);
		}
	}

	/**
	 * 设置播放操作键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 上键增加音量
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && controllerShowing) {
			// Up and down change the music-stream volume only while the controls are showing; the
			// key event is still passed to super in every case.
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
		}
		// 下键降低音量
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && controllerShowing) {
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		}
		// 确定键控制播放器暂停和开始
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN
				|| keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			// hideControls clears controllerShowing, so when the first branch fires the second
			// cannot. The second runs only for a player that is not playing while the controls are
			// shown.
			if (mediaController.mediaPlayer != null) {
				if (mediaController.mediaPlayer.isPlaying() && controllerShowing) {
					hideControls();
				}
				if (!mediaController.mediaPlayer.isPlaying() && controllerShowing) {
					mediaController.pause();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 销毁播放器控制器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the screen listener, then the controller and the player. cancelCountdown clears
		// every pending handler message, including worker results that would otherwise arrive
		// after destroy.
		playbackHelper.stop();
		if (mediaController != null) {
			mediaController.stop();
			mediaController = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		cancelCountdown();
	}

	/***
	 * 响应播放暂停
	 */
	private void handleHideRequest() {
		hideControls();
	}

	/***
	 * 监听返回操作
	 */
	@Override
	public void onBackPressed() {
		// Back simply finishes, without the explicit reset and release the exit button does;
		// teardown is left to onDestroy.
		finish();
	}

	/***
	 * 响应播放结束事件
	 */
	@Override
	public void onPlayCompleted() {
		// replay is set before hideControls so the start button gets the look-again image.
		replay = true;// 重播标识置为true
		hideControls();//隐藏UI
		// 请求是否可以试播
		if (null != sourceIdList && sourceIdList.size() > 0) {
			requestPlayCheck();
		}

	}

	private void onBackgroundTap() {
	}

	/***
	 * 显示自动播放提示
	 */
	private void showAutoPlayTip() {
		autoPlayTipView.setVisibility(View.VISIBLE);// 显示自动播放提示栏
		// The first tick is immediate. Because tickCountdown decrements before displaying, a
		// countdown of 6 shows 5 down to 1 and loads the next video about five seconds later.
		handler.sendEmptyMessage(MSG_COUNTDOWN);//发送播放下一个视频提示
	}

	/**
	 * 倒计时
	 */
	private void tickCountdown() {
		// Example with countdown 4: the ticks show 3, 2 and 1 one second apart, and the fourth
		// tick reaches 0, hides the tip and loads the next URL.
		countdown--;
		if (countdown > 0) {//大于零再播放
			handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
			autoPlayTipView.setText("还有" + countdown + "秒自动播放下一个视频...");
		} else {
			// 隐藏自动播放提示
			autoPlayTipView.setVisibility(View.GONE);
			if (null != sourceIdList && sourceIdList.size() > 0) {
				// 请求视频播放地址
				loadVideoUrl();
			}
		}
	}

	/**
	 * 如果属于replay则视频进度返回到上一个，然后播放
	 */
	private void stepBackToPrevious() {
		if (null != sourceIdList && sourceIdList.size() > 0) {
			// Moves back only when there is a previous index, and recomputes countdown for that
			// video the same way onCreate does.
			if (position > 0) {
				position--;
				handler.removeMessages(MSG_COUNTDOWN);
				if (sourceIdList.get(position).contains("tbdc")) {
					countdown = 4;
				} else {
					countdown = 6;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the configuration layout is visible the user has paused, so returning to the
		// activity keeps the player paused.
		if (null != configLayout && configLayout.getVisibility() == View.VISIBLE) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pauses whenever the activity stops being visible.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		// channelType defaults to "", so the activity closes on stop only for DalsaRia channels.
		if (channelType.contains("DalsaRia")) {
			onBackPressed();
		}
	}

	/**
	 * 请求试播
	 */
	private void requestPlayCheck() {
		new Thread(new Runnable() {
			public void run() {
				String apkChannelType;
				// The "dicname" preference defaults to "v2". A non-empty value selects
				// fetchVideoPlay with device id and device type; an empty one selects
				// fetchUserVideo.
				apkChannelType = (String) PreferenceUtils.get(PlayerActivity.this,"dicname", "v2");
				String id = DeviceUtils.getDeviceIdentifier(PlayerActivity.this);
				String u_os_type = DeviceInfoUtils.getDeviceType(PlayerActivity.this);
				String result = "";
				if (!TextUtils.isEmpty(apkChannelType)) {
					result = OttApi.fetchVideoPlay(gradeId, channelType,
							apkType, id, u_os_type, null, ztType, 	appPrefs.getAuthority(),PlayerActivity.this);
				} else {
					result = OttApi.fetchUserVideo(gradeId, apkType, null, ztType, appPrefs.getAuthority(),PlayerActivity.this);
				}
				// The network call runs on this worker thread; only the result string crosses to
				// the main thread, through MSG_PLAY_CHECK.
				handler.sendMessage(handler.obtainMessage(MSG_PLAY_CHECK, result));
			}
		}).start();
	}

	/**
	 * 处理获取播放状态结果
	 *
	 */
	private void handlePlayCheckResult(String result) {
		// An empty or literal "null" reply is dropped, leaving the paused end screen.
		if (TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(result);
			// A "result" of "false" advances position and auto-plays only if the next video's
			// isFree entry is 0. Any other value advances only for a logged-in user or one with a
			// stored phone number. A missing key throws JSONException, and nothing changes.
			if (TextUtils.equals("false", obj.getString("result"))) {
				// position is advanced before the bound check: with totalCount 3 and position 2,
				// it becomes 3, no tip appears, and a later replay steps it back to 2.
				position++;
				if (position < totalCount) {
					if (isFreeList.get(position) == 0) {
						showAutoPlayTip();
					}
				}
			} else {
				if (isLoggedIn || (!isLoggedIn && !TextUtils.isEmpty(phone))) {// 已登录或有手机号时，继续播放
					position++;
					if (position < totalCount) {
						showAutoPlayTip();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 加载选定课程
	 */
	private void loadVideoUrl() {
		// The isFree entry at position picks the endpoint: 0 uses fetchUserVideoV2 with apkType,
		// and anything else uses fetchUserVideoList. Both reply through MSG_VIDEO_URL.
		if (isFreeList.get(position) == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = OttApi.fetchUserVideoV2(sourceIdList	.get(position), appPrefs.getAuthority(),
							listIdList.get(position), apkType);
					handler.sendMessage(handler.obtainMessage(MSG_VIDEO_URL,result));
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = OttApi.fetchUserVideoList(sourceIdList.get(position), appPrefs.getAuthority(),
							listIdList.get(position));
					handler.sendMessage(handler.obtainMessage(MSG_VIDEO_URL,result));
				}
			}).start();
		}
	}

	/**
	 * 取消倒计时
	 */
	private void cancelCountdown() {
		if (handler != null) {
			// Passing null removes every message and callback on the handler, not only the
			// countdown.
			handler.removeCallbacksAndMessages(null);//移除回调和消息
		}
	}


}
