/*
 * Plays a listen-and-repeat drill for entries of a course list. The entry's questions fill the
 * word, phonetic symbol, translation, sentence and picture views, and two IjkVideoView players
 * play the word audio and then the sentence audio. The word plays three times, then the sentence
 * three times. Each replay and hand-off is posted 1.5 seconds later on playHandler, and the active
 * line is shown in red with the shared scale animation. After the third sentence play the activity
 * moves to the next entry and either fetches it through the presenter or calls searchWord.
 * onResultText reads a JSON reply that grants playback (isPlay) or opens a payment screen chosen
 * from screen size, package name, apk type and channel type.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.EnglishVideoPresenter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.EnglishVideo;
import com.priritro.constants.AppConstants;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 英语听视说界面。
 */
public class EnglishVideoActivity extends BaseOneActivity implements EnglishVideoPresenter.EnglishVideoCallback{

    private IjkVideoView wordVideoView;// 单词播放器
    private IjkVideoView sentenceVideoView;// 句子播放器
    /**
     * One scale-up set built in initViews and reused for every highlight; both text views receive
     * this same instance through getAnimationSet.
     */
    private AnimationSet animationSet;
    private Animation wordAnimation;
    private ImageView bgImageView, contentPicView;
    private TextView wordTextView, symbolTextView, chineseTextView, sentenceTextView;

    /**
     * Read from preferences in initViews; channelType "LT" switches onResultText to an integer
     * result code, and both values steer which payment screen is chosen.
     */
    private String apkType;
    private String channelType;
    /**
     * Index into courseResultList of the entry being played; it advances by one after each
     * finished word-and-sentence cycle and never goes past the last index.
     */
    private int position;
    private List<CourseResultRes> courseResultList;
    /**
     * Grade id from the intent, passed to searchWord and to the payment screen as gradeId.
     */
    private String coursePlayGradeId;
    /**
     * list_id is the id of the entry opened at startup; playVideoListCourse goes to the payment
     * screen as entityId.
     */
    private String playVideoListCourse, list_id, zt_type, pendingEntityId;
    /**
     * Kept so the completion listener can set the same URI again before each replay.
     */
    private String wordAudioUrl = "";// 播放单词链接
    private String sentenceAudioUrl = "";// 播放句子链接

    /**
     * Completed-play counters; both return to zero only when a cycle ends with wordPlaysDone set,
     * which gives each entry three word plays and then three sentence plays.
     */
    private int wordPlayCount = 0;// 单词播放次数
    private int sentencePlayCount = 0;// 句子播放次数
    private boolean wordPlaysDone = false;// 单词是否已播放完三遍
    /**
     * Set in onBackPressed; onStop then drops queued replays and releases both players instead of
     * sending them to the background.
     */
    private boolean exitRequested = false;// 退出标示

    /**
     * Set once a reply in onResultText grants playback and never cleared here; after that, entries
     * whose is-free value is 1 are fetched directly instead of through searchWord.
     */
    private boolean isPlay = false;

    /**
     * Created while the activity is built, so it runs delayed tasks on the UI thread, where the
     * views may be touched.
     */
    private final Handler playHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_english_video;
    }

    public EnglishVideoPresenter newPresenter() {
        return new EnglishVideoPresenter(this,this);
    }

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public void initViews() {
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(this,"apk_type","");
        // The list must be in the intent and position must be a valid index, or the get call below
        // throws; position defaults to 0.
        courseResultList = (List<CourseResultRes>) getIntent().getSerializableExtra("tb_course_result_res_list");
        position = getIntent().getIntExtra("position",0);
        coursePlayGradeId = getIntent().getStringExtra("course_play_grade_id");
        playVideoListCourse = getIntent().getStringExtra("play_video_list_course");
        zt_type = getIntent().getStringExtra("zt_type");
        list_id = courseResultList.get(position).getId();
        // Loads the ijkplayer native libraries before any IjkVideoView plays; the profiling begun
        // here is ended in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        wordVideoView = (IjkVideoView) findViewById(R.id.ijkVideoWord);
        sentenceVideoView = (IjkVideoView) findViewById(R.id.ijkVideoSentence);
        animationSet = new AnimationSet(true);
        // Grows the text from 100% to 115% around its own centre over 1000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f,1.15f,1f,1.15f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setStartTime(1000);
        animationSet.addAnimation(scaleAnimation);
        // Fill-after keeps the text at the enlarged size after the animation ends, until
        // clearAnimation is called on that view.
        animationSet.setFillAfter(true);
        animationSet.setStartTime(1000);

        bgImageView = (ImageView) findViewById(R.id.english_video_bg);
        wordTextView = (TextView) findViewById(R.id.english_word_tv);
        symbolTextView = (TextView) findViewById(R.id.english_symbol_tv);
        chineseTextView = (TextView) findViewById(R.id.english_chinese_tv);
        sentenceTextView = (TextView) findViewById(R.id.english_sentence_tv);
        contentPicView = (ImageView) findViewById(R.id.english_iv);
        // The background picture uses full disk caching, while the question picture in
        // onVideoLoaded uses DiskCacheStrategy.NONE.
        loadImage("https://assets.example/upload/pics/ott_v2/tbdc/bg/english_test_bg.jpg", bgImageView,DiskCacheStrategy.ALL);

        ((EnglishVideoPresenter)presenter).fetchVideo(list_id);

    }


    /**
     * Questions with word_type "1" fill the word views and start the word audio at once; type "2"
     * fills the sentence text and only sets its URI. If several questions share a type, the last
     * non-empty text and the last audio URL win. The completion listeners are set again on every
     * load, replacing the previous ones.
     */
    @Override
    public void onVideoLoaded(EnglishVideo video) {
        // With an empty question list nothing is loaded, but the highlight reset and the listeners
        // below still run.
        if(video.getMeTestQuestions().size()>0){
            for (int i = 0; i < video.getMeTestQuestions().size(); i++) {
                if (i == 0) {
                    // Only the first question's picture is shown, without the disk cache.
                    loadImage(video.getMeTestQuestions().get(i).getContentPic(), contentPicView, DiskCacheStrategy.NONE, true);
                }
                if("1".equals(video.getMeTestQuestions().get(i).getWord_type())){
                    if (!TextUtils.isEmpty(video.getMeTestQuestions().get(i).getContent())) {
                        wordTextView.setText(video.getMeTestQuestions().get(i).getContent());
                    }
                    if (!TextUtils.isEmpty(video.getMeTestQuestions().get(i).getPhonetic_symbol())) {
                        symbolTextView.setText(video.getMeTestQuestions().get(i).getPhonetic_symbol());
                    }
                    if (!TextUtils.isEmpty(video.getMeTestQuestions().get(i).getWord_translation())) {
                        chineseTextView.setText(video.getMeTestQuestions().get(i).getWord_translation());
                    }

                    wordAudioUrl = video.getMeTestQuestions().get(i).getContent_audio();
                    wordVideoView.setVideoURI(Uri.parse(wordAudioUrl));
                    // Playback starts here, so the word cycle begins as soon as the data arrives.
                    wordVideoView.start();

                }else if("2".equals(video.getMeTestQuestions().get(i).getWord_type())){
                    if (!TextUtils.isEmpty(video.getMeTestQuestions().get(i).getContent())) {
                        sentenceTextView.setText(video.getMeTestQuestions().get(i).getContent());
                    }

                    sentenceAudioUrl = video.getMeTestQuestions().get(i).getContent_audio();
                    // Only prepared; the word listener starts it after the third word play.
                    sentenceVideoView.setVideoURI(Uri.parse(sentenceAudioUrl));
                }
            }
        }

        // Resets the highlight: word in red and animated, sentence in the inactive colour.
        wordTextView.clearAnimation();
        sentenceTextView.clearAnimation();
        wordTextView.setTextColor(getResources().getColor(R.color.home_title_red));
        sentenceTextView.setTextColor(getResources().getColor(R.color.english_video_false));
        wordTextView.startAnimation(getAnimationSet());

        // 声音播放结束回调
        wordVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer play) {
                // Counts this completion. Counts 1 and 2 schedule a word replay; count 3 hands off
                // to the sentence, both after 1.5 s.
                wordPlayCount ++;
                if (wordPlayCount < 3) {
                    playHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                wordTextView.setTextColor(getResources().getColor(R.color.home_title_red));
                                sentenceTextView.setTextColor(getResources().getColor(R.color.english_video_false));
                                // The URI is set again before start so the finished player plays
                                // the word from the beginning.
                                wordVideoView.setVideoURI(Uri.parse(wordAudioUrl));
                                wordTextView.startAnimation(getAnimationSet());
                                wordVideoView.start();
                            }catch (IllegalStateException e){
                                e.printStackTrace();
                            }
                        }
                    }, 1500); // 间隔1.5秒后重播单词
                } else {
                    playHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Marks the word phase as done; the sentence listener moves to the
                                // next entry only when this is true.
                                wordPlaysDone = true;
                                wordTextView.setTextColor(getResources().getColor(R.color.english_video_false));
                                sentenceTextView.setTextColor(getResources().getColor(R.color.home_title_red));
                                wordTextView.clearAnimation();
                                sentenceTextView.startAnimation(getAnimationSet());
                                // Starts the sentence URI that was prepared in onVideoLoaded.
                                sentenceVideoView.start();
                            }catch (IllegalStateException e){
                                e.printStackTrace();
                            }
                        }
                    }, 1500);// 单词播放三遍之后间隔1.5秒播放句子
                }

            }
        });

        sentenceVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer play) {
                // Same three-play pattern as the word: counts 1 and 2 replay the sentence after
                // 1.5 s, and count 3 ends the entry.
                sentencePlayCount ++;
                if (sentencePlayCount < 3) {
                    playHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                wordTextView.setTextColor(getResources().getColor(R.color.english_video_false));
                                sentenceTextView.setTextColor(getResources().getColor(R.color.home_title_red));
                                sentenceVideoView.setVideoURI(Uri.parse(sentenceAudioUrl));
                                sentenceTextView.startAnimation(getAnimationSet());
                                sentenceVideoView.start();
                            }catch (IllegalStateException e){
                                e.printStackTrace();
                            }
                        }
                    }, 1500); // 间隔1.5秒后重播句子
                } else {
                    playHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the word phase is not marked done, only the sentence highlight is
                            // cleared and the counters keep their values.
                            if(wordPlaysDone){
                                sentenceTextView.clearAnimation();
                                // Counters reset before the next entry loads, so its word and
                                // sentence play three times again.
                                wordPlayCount = 0;
                                sentencePlayCount = 0;
                                // At the last index a toast is shown and position stays where it
                                // is, so playback ends. Example: with 5 entries and position 4, 4
                                // + 1 == 5 stops the run.
                                if (position + 1 == courseResultList.size()) {
                                    Toast.makeText(EnglishVideoActivity.this, "已没有后续单词可以播放~", Toast.LENGTH_SHORT).show();
                                } else {
                                    position++;
                                    // Entries whose is-free value is not 1 are fetched directly.
                                    // Entries with 1 are fetched directly only when isPlay is
                                    // true; otherwise searchWord is called with the grade id,
                                    // pendingEntityId and zt_type.
                                    if(courseResultList.get(position).getIs_free() != 1){
                                        ((EnglishVideoPresenter)presenter).fetchVideo(courseResultList.get(position).getId());
                                    }else{
                                        if(isPlay){
                                            ((EnglishVideoPresenter)presenter).fetchVideo(courseResultList.get(position).getId());
                                        }else {
                                            ((EnglishVideoPresenter)presenter).searchWord(coursePlayGradeId,pendingEntityId,zt_type);
                                        }
                                    }
                                }
                            }else{
                                sentenceTextView.clearAnimation();
                            }
                        }
                    }, 1500); // 句子播放三遍之后间隔1.5秒进入下一个单词
                }
            }
        });
    }

    /**
     * An empty reply, or the literal text "null", is ignored.
     */
    @Override
    public void onResultText(String s) {
        if(!TextUtils.isEmpty(s) && !TextUtils.equals("null",s)){
            try{
                JSONObject object = new JSONObject(s);
                // For "LT" only the integer result field counts: 0 grants playback, 13100001 opens
                // payment, and any other value shows an error toast and closes the screen. A reply
                // without result does nothing.
                if ("LT".equals(channelType)) {
                    if (object.has("result")) {
                        int result = object.optInt("result");
                        if (result == 13100001) {
                            startPaymentActivity();
                        } else if (result == 0) {
                            // isPlay is set before the fetch, so later entries whose is-free value
                            // is 1 skip searchWord.
                            isPlay = true;
                            ((EnglishVideoPresenter)presenter).fetchVideo(courseResultList.get(position).getId());
                        } else {
                            Toast.makeText(EnglishVideoActivity.this, getResources().getString(R.string.lt_authorize_result_code_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }else {
                    // For other channels, a reply without unlogined is judged by its result text:
                    // "false" opens payment and any other value grants playback. getString throws
                    // JSONException when result is missing.
                    if (!object.has("unlogined")) {
                        if (TextUtils.equals("false", object.getString("result"))) {
                            startPaymentActivity();
                        } else {
                            isPlay = true;
                            ((EnglishVideoPresenter)presenter).fetchVideo(courseResultList.get(position).getId());
                        }
                    } else {
                        new Thread(new Runnable() {
                            public void run() {
                                // sessionManager.authenticate() runs on a worker thread, not the UI thread.
                                sessionManager.authenticate();
                            }
                        }).start();
                    }
                }
            }catch (JSONException e){
                // Malformed JSON, or a missing result field in a non-LT reply, is only printed,
                // and nothing else happens.
                e.printStackTrace();
            }

        }
    }


    // 启动支付界面
    public void startPaymentActivity() {
        // Chooses the payment activity class on a new thread, then starts it with
        // AppConstants.limitDefault as request code and finishes this screen.
        new Thread(new Runnable() {
            Intent intent;

            public void run() {
                Class<?> paymentActivity;
                // On large screens, packages matching none of the listed name fragments go through
                // the apk-type checks. Matching packages get PaymentOneQRActivity for "LT" and
                // PaymentPolymerizeActivity otherwise.
                if (DeviceUtils.isLargeScreen(EnglishVideoActivity.this)) {// 大屏支付
                    if (!(getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo")
                            || getPackageName().contains("sekp")
                            || getPackageName().contains("gsc")
                            || getPackageName().contains("mszz")
                            || getPackageName().contains("tbdc"))) {
                        // A package containing "xxyw002" uses the same LT/polymerize split.
                        // Otherwise the checks run in order: apkType prefix "v4", "jkmy", a
                        // channel containing "_by", then "v1_ott_gjb", with PaymentOneQRActivity
                        // as the fallback. The first match wins, so apkType "v4a" with channel
                        // "x_by" takes the v4 branch.
                        if (getPackageName().contains("xxyw002")) {
                            paymentActivity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else {
                            if (apkType.startsWith("v4")) {// 显示二维码支付界面
                                paymentActivity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                            } else if ("jkmy".equals(apkType)) {
                                paymentActivity = PaymentFamousDoctorActivity.class;
                            } else if (channelType.contains("_by")) {
                                paymentActivity = PaymentQyktActivity.class;
                            } else if ("v1_ott_gjb".equals(apkType)) {
                                paymentActivity = PaymentGjb_V2_Activity.class;
                            } else {
                                paymentActivity = PaymentOneQRActivity.class;
                            }
                        }
                    } else {
                        paymentActivity = "LT".equals(channelType)
                                ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                } else {
                    // On small screens the channel prefixes "mm_10086_" and "3jidi_phone_" are
                    // checked first; otherwise the same package and apk-type tree as on large
                    // screens applies.
                    if (channelType.startsWith("mm_10086_")) {
                        paymentActivity = MobileMActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")) {// 手机支付
                        paymentActivity = PhonePaymentActivity.class;
                    } else if (!(getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo")
                            || getPackageName().contains("sekp")
                            || getPackageName().contains("gsc")
                            || getPackageName().contains("mszz")
                            || getPackageName().contains("tbdc"))) {
                        if (getPackageName().contains("xxyw002")) {
                            paymentActivity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else {
                            if (apkType.startsWith("v4")) {// 显示二维码支付界面
                                paymentActivity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                            } else if ("jkmy".equals(apkType)) {
                                paymentActivity = PaymentFamousDoctorActivity.class;
                            } else if (channelType.contains("_by")) {
                                paymentActivity = PaymentQyktActivity.class;
                            } else if ("v1_ott_gjb".equals(apkType)) {
                                paymentActivity = PaymentGjb_V2_Activity.class;
                            } else {
                                paymentActivity = PaymentOneQRActivity.class;
                            }
                        }
                    } else {
                        paymentActivity = "LT".equals(channelType)
                                ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                }
                // The intent carries the apk and channel types, the value from
                // authManager.getAuthority as JSESSIONID, the stored packageName, days turned into
                // a string by appending "", an empty orderFrom, and the entity and grade ids.
                intent = new Intent(EnglishVideoActivity.this, paymentActivity);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("packageName", (String) PreferenceUtils.get(getApplication(), "packageName", ""));
                intent.putExtra("days", PreferenceUtils.get(getApplication(), "days", 0) + "");
                // 支付从哪里进入
                intent.putExtra("orderFrom", "");
                intent.putExtra("entityId", playVideoListCourse);
                intent.putExtra("gradeId", coursePlayGradeId);
                startActivityForResult(intent, AppConstants.limitDefault);
                // This screen finishes right after launching the payment screen.
                EnglishVideoActivity.this.finish();
            }
        }).start();
    }

    /**
     * Returns the single shared AnimationSet, so whichever text view is highlighted animates with
     * the same instance.
     */
    public AnimationSet getAnimationSet() {
        return animationSet;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base teardown has run.
        super.onDestroy();
        ((EnglishVideoPresenter)presenter).release();
    }

    @Override
    public void onBackPressed() {
        // Set before the base call, so the onStop that follows finishing releases the players
        // instead of sending them to the background.
        exitRequested = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Queued replays and hand-offs are dropped only on a back-button exit; on other stops they
        // stay queued on playHandler.
        if (exitRequested) {
            playHandler.removeCallbacksAndMessages(null);
        }

        // Without a back exit and with background play enabled, the player moves to the
        // background; otherwise it is stopped, released and taken out of background play. The
        // sentence player below follows the same rule.
        if (!exitRequested && wordVideoView.isBackgroundPlayEnabled()) {
            wordVideoView.enterBackground();
        } else {
            wordVideoView.stopPlayback();
            wordVideoView.release(true);
            wordVideoView.stopBackgroundPlay();
        }

        if (!exitRequested && sentenceVideoView.isBackgroundPlayEnabled()) {
            sentenceVideoView.enterBackground();
        } else {
            sentenceVideoView.stopPlayback();
            sentenceVideoView.release(true);
            sentenceVideoView.stopBackgroundPlay();
        }

        // Ends the native profiling begun in initViews.
        IjkMediaPlayer.native_profileEnd();
    }

}
