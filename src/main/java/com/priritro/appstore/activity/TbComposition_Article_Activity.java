/*
 * Shows a list of article titles for one module, with the selected article's text, and plays that
 * article's audio through one MediaPlayer. onCreate binds the views and reads the intent and
 * preferences first, then fetches the article list on a background thread and hands the JSON to
 * the main-thread handler, which builds one radio button per article. Title taps swap the shown
 * text and audio URL and stop any playing audio, while the sound icon starts, pauses or resumes
 * playback. The lifecycle callbacks share the mediaPlayer, isPlay, audioPrepared and
 * resumeOnReturn fields with these listeners to pause, resume and release the player.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.QuestionPage;
import com.priritro.appstore.pojo.ResultBack;
import com.priritro.appstore.utils.DrawableUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * <b>描述：</b><br/>
 *     课文列表与课文内容，可播放课文音频
 * </p>
 */

public class TbComposition_Article_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView backView;

    //声音
    private ImageView soundView;

    //模块ID
    private String treeId;

    //文章ID
    private String articleId="articleId";

    //标题组
    private RadioGroup titleGroup;

    //课文大标题
    private TextView titleView;

    //课文内容
    private TextView contentView;

    //后台传过来的数据(普通的JSON解析)
    private List<ResultBack> results;
    /**
     * Reused as the loop variable while parsing, so after parseResults it holds the last item of
     * the result array.
     */
    private ResultBack currentResult;
    /**
     * Built from the whole response; its result list is then replaced with the list parsed item by
     * item.
     */
    private QuestionPage questionPage;

    //权限
    private String permissions;
    //背景布局
    private RelativeLayout backgroundLayout;
    //课文内容布局
    private LinearLayout contentLayout;
    //每一个单选框
    private RadioButton[] optionButtons;

    private boolean audioEnabled = true;

    //播放器
    private MediaPlayer mediaPlayer;
    //声音文件url
    private String audioUrl;
    //是否是在播放声音
    private boolean isPlay = false;
    //被生命周期暂停时是否正在播放
    private boolean resumeOnReturn = false;
    //当前播放器是否已准备好
    private boolean audioPrepared = false;
    //自动播放
    private boolean autoPlay;
    //已经播放到第几个课文
    private int index;

    /**
     * Built during construction with the no-argument constructor, so it is bound to the main
     * looper and every message is handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 222 carries the raw JSON string posted by fetchArticle; code 1 takes an article
            // index from arg1 and a Boolean auto-play flag from obj.
            switch (msg.what) {
                case 222:
                    parseResults((String) msg.obj);
                    break;
                case 1:
                    index = msg.arg1;
                    autoPlay = (boolean) msg.obj;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_tbcomposition);
        // Must run before fetchArticle: parseResults reads titleGroup, titleView, articleId and
        // permissions, which are all set here.
        initViews();
        fetchArticle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a response still queued from the fetch thread, so it is not parsed after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onStop usually follows onPause, by which time the player is already paused;
        // resumeOnReturn then stays true from the onPause call.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumeOnReturn = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumeOnReturn = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player on returning to the screen only if onPause or onStop paused it while playing.
        if(mediaPlayer != null && resumeOnReturn) {
            mediaPlayer.start();
        }
        // Cleared on every resume, so only a pause made by the lifecycle can restart audio, never
        // a pause made by the user.
        resumeOnReturn = false;
    }

    @SuppressWarnings("deprecation")
    private void parseResults(String json) {
        // An empty or null response leaves the screen without any title buttons.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The object is parsed twice: once as a plain JSONObject to read the result key,
                // and once into QuestionPage.
                questionPage = JsonUtils.parseObject(json, QuestionPage.class);
                if (jsonObject.has("result")) {
                    // The result value is read as a string and parsed again as an array, each
                    // element being converted back to a string for JsonUtils.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                    results = new ArrayList<ResultBack>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentResult = JsonUtils.parseObject(jsonArray.get(i).toString(), ResultBack.class);
                        results.add(currentResult);
                    }
                    questionPage.setResult(results);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // results stays null when the response has no result key or fails to parse before the
            // list is created, so no buttons are built.
            if (results == null) {
                return;
            }
            // One button per article; the array index matches the index in results and the
            // position given to its click listener.
            optionButtons = new RadioButton[results.size()];
            for (int i = 0; i < results.size(); i++) {
                optionButtons[i] = (RadioButton) LayoutInflater.from(TbComposition_Article_Activity.this).inflate(R.layout.radio_button_composition_title, null);
                // Each button fills the group width with a 10-pixel margin and 10-pixel padding on
                // every side.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                params.setMargins(10, 10, 10, 10);
                optionButtons[i].setLayoutParams(params);
                optionButtons[i].setPadding(10, 10, 10, 10);
                optionButtons[i].setBackgroundResource(R.drawable.tbcomposition_article_selector);//设置背景
                optionButtons[i].setText(results.get(i).getTitle());
                optionButtons[i].setOnClickListener(new PositionClickListener(i));
                // The id is the list index offset by 0x111, for example index 2 gets 0x113;
                // PositionClickListener checks this same offset before acting.
                optionButtons[i].setId(i + 0x111);
                // Added before it may take the focus: a button outside the window takes none.
                titleGroup.addView(optionButtons[i]);
                // Items whose is_free value is not 1 are always shown enabled. Items with a value
                // of 1 are enabled only when the stored permissions preference is exactly "true";
                // otherwise they are disabled and cannot be clicked or focused.
                if (results.get(i).getIs_free() != 1) {
                    // Only the item whose id equals the articleId from the intent is checked,
                    // focused and loaded into the title, content and audio URL. If none matches,
                    // the text views stay empty and audioUrl stays null.
                    if(articleId.equals(results.get(i).getId())){
                        optionButtons[i].setFocusable(true);
                        optionButtons[i].setClickable(true);
                        optionButtons[i].setChecked(true);
                        optionButtons[i].requestFocus();
                        titleView.setText(results.get(i).getTitle());
                        contentView.setText(results.get(i).getContent_tv());
                        audioUrl = results.get(i).getContent_audio();
                    }
                } else {
                    if(TextUtils.equals("true",permissions)){
                        if(articleId.equals(results.get(i).getId())){
                            optionButtons[i].setFocusable(true);
                            optionButtons[i].setClickable(true);
                            optionButtons[i].setChecked(true);
                            optionButtons[i].requestFocus();
                            titleView.setText(results.get(i).getTitle());
                            contentView.setText(results.get(i).getContent_tv());
                            audioUrl = results.get(i).getContent_audio();
                        }
                    } else {
                        optionButtons[i].setClickable(false);
                        optionButtons[i].setFocusable(false);
                        optionButtons[i].setEnabled(false);
                        optionButtons[i].setSelected(false);
                    }
                }
            }
        }
    }

    private void fetchArticle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it makes a network request; it passes treeId,
                // fixed arguments and the app authority.
                String json = OttApi.fetchAppQuestion(treeId, "140", "1",appManager.getAuthority());
                // Returns the JSON to the main thread as message 222, since only that thread may
                // touch the views.
                handler.obtainMessage(222, json).sendToTarget();
            }
        }).start();
    }

    private void initViews() {
        backView = (ImageView) this.findViewById(R.id.iv_tbcomposition_article_activity_back);
        soundView = (ImageView) this.findViewById(R.id.iv_tbcomposition_article_activity_sound);
        titleGroup = (RadioGroup) this.findViewById(R.id.rg_tbcomposition_article_activity__title);
        titleView = (TextView) this.findViewById(R.id.tv_tbcomposition_article_activity__title);
        contentView = (TextView) this.findViewById(R.id.tv_tbcomposition_article_activity__content);
        backgroundLayout = (RelativeLayout) this.findViewById(R.id.rl_tbcomposition_article_activity_bg);
        contentLayout = (LinearLayout) this.findViewById(R.id.ll_tbcomposition_article_content_bg);

        backgroundLayout.setBackgroundDrawable(DrawableUtils.readDrawable(R.drawable.article_bg_image,getApplicationContext()));
        contentLayout.setBackgroundDrawable(DrawableUtils.readDrawable(R.drawable.tbzw_bg2,getApplicationContext()));
        treeId = getIntent().getStringExtra("treeId");
        articleId = getIntent().getStringExtra("articleId");
        // Reads the preference as a string, with an empty default, and compares it with "true" in
        // parseResults.
        permissions = (String) PreferenceUtils.get(getApplicationContext(), "permissions", "");
        // The player is created up front so the lifecycle checks have an instance before any tap;
        // the first tap on the sound icon replaces it.
        mediaPlayer = new MediaPlayer();
        //返回按钮
        backView.setOnClickListener(this);

        //声音资源
        soundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When isPlay is false a fresh player is built for the current audioUrl, and
                    // nothing happens when there is no URL.
                    if (!isPlay) {
                        if (TextUtils.isEmpty(audioUrl)) {
                            return;
                        }
                        soundView.setSelected(true);
                        mediaPlayer = new MediaPlayer();
                        audioPrepared = false;
                        mediaPlayer.setDataSource(audioUrl);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The identity check ignores a callback from a player that has
                                // since been replaced. The isPlay check keeps it from starting if
                                // a title tap reset playback while it was still preparing.
                                if (mp == mediaPlayer) {
                                    audioPrepared = true;
                                }
                                if (mp == mediaPlayer && isPlay) {
                                    mp.start();
                                }
                            }
                        });
                        mediaPlayer.prepareAsync();
                        // Set right after prepareAsync; the prepared callback arrives later on the
                        // main looper, so it already sees true.
                        isPlay = true;
                    } else {
                        // While isPlay is true, taps toggle between pause and resume on the same
                        // player; a tap while it is still being prepared does nothing.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            soundView.setSelected(false);
                        } else if (audioPrepared) {
                            mediaPlayer.start();
                            soundView.setSelected(true);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Attached to whichever player is current after each tap. On completion it frees
                // the player and clears isPlay, so the next tap starts over with a new one.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            isPlay = false;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses the activity as its click listener.
        if (v.getId() == R.id.iv_tbcomposition_article_activity_back) {//返回
            finish();
        }
    }

    /**
     * 按索引播放对应课文的音频
     *
     * @param position 索引
     */
    private void play(final int position) {
        // Prepares synchronously, so it runs on its own thread. If the current player is idle it
        // reuses it; if it is playing, it resets and releases it and builds a new one for the
        // article at the given index.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer != null) {
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.setDataSource(results.get(position).getContent_audio());
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        } else {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            mediaPlayer = new MediaPlayer();
                            mediaPlayer.setDataSource(results.get(position).getContent_audio());
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //标题点击事件：切换显示的课文，并停止正在播放的声音
    private class PositionClickListener implements View.OnClickListener {
        private int position;

        public PositionClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            // Acts only when the clicked view carries this listener's own id, i.e. position +
            // 0x111.
            if (v.getId() == position + 0x111) {
                ((RadioButton) v).setChecked(true);

                titleView.setText(results.get(position).getTitle());
                contentView.setText(results.get(position).getContent_tv());
                audioUrl = results.get(position).getContent_audio();
                // Clearing isPlay here also stops a player that is still preparing from starting
                // once its prepared callback arrives.
                isPlay = false;
                soundView.setSelected(false);

                // A playing player is stopped and released, and set to null so that the next sound
                // tap builds a new one for the newly selected audioUrl.
                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    isPlay = false;
                }
            }
        }

    }
}
