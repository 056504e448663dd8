/*
 * Shows one classical poem on a remote-driven screen as six focusable title tabs. The tabs are
 * built once the presenter returns the poem, and focusing a tab calls showPage to swap which views
 * are visible. The three reading tabs show text and can play a narration clip through audioPlayer,
 * which is released when focus moves to a different tab. A looping background track plays
 * alongside and follows the pause and resume lifecycle. The test tab pages through exercises one
 * page at a time, fetched by PoemPresenter and cached by page number, and keeps the chosen letters
 * in answerMap until showAnswers grades them and submitTest counts the results. The presenter
 * reports back through onPoem, onExercises and onPath.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.AncientPoemsAnswerAdapter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.AncientPoemsOriginalBean;
import com.priritro.appstore.pojo.CheckAnswerEntity;
import com.priritro.appstore.pojo.SpecialExercisesEntity;
import com.priritro.appstore.presenter.PoemPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, its own focus listener (used only for the play button) and the
 * presenter callback. Many fields below are shared state between the tab pages, the test pager and
 * the answer sheet, so changing one flow can affect the others.
 */
public class AncientPoemsOriginalActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener, PoemPresenter.PoemCallback {

    /**
     * Used only to pick the background image. It is taken from the grade note extra, or from a
     * fixed default code when that extra is empty.
     */
    private String gradeItemCode;
    private String gradeItemNote;

    private ImageView bgImageView;
    private ImageView describeImage;
    private ImageView playImage;
    /*背景*/
    private LinearLayout titleBgLayout;
    private ScrollView contentScroll;
    /*标题、内容等*/
    private TextView titleView;
    private TextView authorView;
    private TextView contentView;
    private ImageView reciteQrcodeImage;
    private TextView reciteQrcodeText;
    /**
     * Created in showPoemData, so it stays null until onPoem has run. Index i has view id i +
     * 1092, and the focus routing in TitleFocusListener and the answer sheet relies on that
     * offset.
     */
    private TextView[] titleTabs;

    private RelativeLayout testLayout;
    private TextView testTitleView;
    private Button checkButton;
    private Button nextButton;
    private Button previousButton;
    private ImageView exercisePic;

    private RadioGroup optionsGroup;
    private RadioButton optionA;
    private RadioButton optionB;
    private RadioButton optionC;
    private RadioButton optionD;

    private RecyclerView answerList;
    private Button submitButton;
    private Button quitButton;
    private TextView testTotalView;
    private TextView testYesView;
    private TextView testErrorView;
    private ImageView yesIcon;
    private ImageView errorIcon;

    /**
     * The order must match the case numbers in showPage and the index checks in showPoemData:
     * index 0 launches video, 1 to 3 are reading pages, 4 is the test and 5 is reciting.
     */
    private String[] titleNames = {"讲解", "原文", "译文", "赏析", "测试", "背诵"};
    /*背景音乐*/
    private MediaPlayer bgMusicPlayer;
    /**
     * Set only in the background player's prepared callback; the lifecycle methods call start or
     * pause only once it is true.
     */
    private boolean bgMusicPrepared;
    /**
     * Set by onPause and cleared by onResume, so a prepare that finishes while the screen is
     * paused does not start the music.
     */
    private boolean bgMusicPaused;
    /**
     * Narration player for the focused reading tab. It is null when nothing is loaded, and it is
     * rebuilt on the first play press after each release.
     */
    private MediaPlayer audioPlayer;

    /*播放音频的标志位*/
    private boolean isPlay = false;
    /*当前所在焦点位置--6个标题*/
    private int currentPos = -1;
    /**
     * Makes sure the reciting tab asks the presenter for its image path only on the first visit.
     */
    private boolean firstLoad = true;

    private String listId;
    private String coursePlayVideoId;
    private String playVideoListCourse;
    private String gradeName;
    /*原文id*/
    private String courseItemId;
    private String originalStartType;
    /**
     * Held after onPoem so that showPage, playAudio and the exercise requests can read the poem's
     * text, audio and item id.
     */
    private AncientPoemsOriginalBean.DataBean poemData;
    /*测试分页*/
    private int pageNo = 1;
    /**
     * The exercise page on screen. onExercises, the pager and the answer sheet all replace it.
     */
    private SpecialExercisesEntity currentExercise;

    /**
     * Exercise pages keyed by page number, as reported by each response. A page found here is
     * shown without another request.
     */
    private Map<Integer, SpecialExercisesEntity> exerciseCache;

    /**
     * True until the first exercise response has filled answerMap with one blank entry per
     * question.
     */
    private boolean needInitAnswers = true;
    /**
     * Page number to chosen letter, where an empty string means no answer. The pager stores
     * selectedAnswer here before it changes pages.
     */
    private Map<Integer, String> answerMap;

    /**
     * Letter of the checked option for the page on screen, written by AnswerOptionListener and by
     * showCurrentQuestion.
     */
    private String selectedAnswer;
    /**
     * Question count from the latest exercise response. It sets how many rows showAnswers builds
     * and the total that submitTest shows.
     */
    private int totalCount = 0;

    /**
     * Chooses which picture showCurrentQuestion loads: false for the question image, true for the
     * analysis image.
     */
    private boolean showAnalysis = false;
    /**
     * Recounted from zero on each submit.
     */
    private int correctCount = 0;

    private AncientPoemsAnswerAdapter answerAdapter;
    /**
     * One row per question, shared with answerAdapter, so it is refilled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<CheckAnswerEntity> list;
    private CheckAnswerEntity checkAnswer;


    /**
     * Guards the first exercise request so that re-entering the test tab keeps the pages already
     * loaded and the current page.
     */
    private boolean isTest = true;

    /**
     * Read from preferences in initViews; showPoemData uses it to hide the reciting tab on some
     * channels.
     */
    private String channelType;

    //是否收费
    private Integer isFree=1;


    @Override
    public Object createPresenter() {
        return createActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_poems_original;
    }

    public PoemPresenter createActivityPresenter() {
        return new PoemPresenter(this, this);
    }

    /**
     * Runs the setup in order: intent extras first, then the background chosen from them, then the
     * views and test views, and the poem request last, so the callbacks find their views ready.
     */
    @Override
    public void initViews() {
        /* get parameter */
        if (getIntent() != null) {
            gradeItemNote = getIntent().getStringExtra("gsc_grade_item_note");
            listId = getIntent().getStringExtra("list_id");
            coursePlayVideoId = getIntent().getStringExtra("course_play_video_id");
            playVideoListCourse = getIntent().getStringExtra("play_video_list_course");
            gradeName = getIntent().getStringExtra("grade_name");
            courseItemId = getIntent().getStringExtra("gsc_course_item_id");
            originalStartType = getIntent().getStringExtra("gsc_original_start_type");
            // getIntExtra gives 1 when the extra is absent.
            isFree=getIntent().getIntExtra("is_free",1);
        }
        // An empty or missing grade note falls back to the fixed first-grade code, so
        // getBackgroundUrl always gets a non-null code.
        if (!TextUtils.isEmpty(gradeItemNote)) {
            gradeItemCode = gradeItemNote;
        } else {
            gradeItemCode = "3JD_GSC_G01_HOME_MENU";
        }
        /*判断频道类型*/
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");

        bgImageView = (ImageView) findViewById(R.id.iv_ancient_poems_original_bg);
        describeImage = (ImageView) findViewById(R.id.iv_ancient_poems_original_describe_img);
        playImage = (ImageView) findViewById(R.id.iv_ancient_poems_original_play_img);
        titleBgLayout = (LinearLayout) findViewById(R.id.ll_ancient_poems_original_title_bg);
        titleView = (TextView) findViewById(R.id.tv_ancient_poems_original_title);
        authorView = (TextView) findViewById(R.id.tv_ancient_poems_original_author);
        contentView = (TextView) findViewById(R.id.tv_ancient_poems_original_content);
        contentScroll = (ScrollView) findViewById(R.id.sv_ancient_poems_original_scroll);
        reciteQrcodeImage = (ImageView) findViewById(R.id.iv_ancient_poems_original_recite_qrcode);
        reciteQrcodeText = (TextView) findViewById(R.id.tv_ancient_poems_original_recite_qrcode_text);
        /*文字尺寸设置*/
        titleView.setTextSize(cacheManager.getTextSize(R.dimen.w_38));
        authorView.setTextSize(cacheManager.getTextSize(R.dimen.w_28));
        contentView.setTextSize(cacheManager.getTextSize(R.dimen.w_38));
        reciteQrcodeText.setTextSize(cacheManager.getTextSize(R.dimen.w_28));
        /*背景图片*/
        loadImage(bgImageView, getBackgroundUrl(gradeItemCode), true);

        // The play button's focus highlight is handled by onFocusChange below.
        playImage.setOnFocusChangeListener(this);
        playImage.setOnClickListener(this);

        // Must come before the poem request: onPoem and the later exercise callbacks write into
        // these views and collections.
        initTestViews();
        ((PoemPresenter) presenter).requestPoem(courseItemId);
    }

    /**
     * Creates the test state collections, looks up the test views and wires their listeners, then
     * sets up the answer sheet as a two-column grid backed by the shared list.
     */
    private void initTestViews() {
        exerciseCache = new HashMap<>();
        answerMap = new HashMap<>();
        list = new ArrayList<>();
        testLayout = (RelativeLayout) findViewById(R.id.include_ancient_poems_original_test_layout);
        testTitleView = (TextView) findViewById(R.id.include_tv_ancient_poems_original_test_title);
        checkButton = (Button) findViewById(R.id.include_btn_ancient_poems_original_test_check);
        nextButton = (Button) findViewById(R.id.include_btn_ancient_poems_original_test_next);
        previousButton = (Button) findViewById(R.id.include_btn_ancient_poems_original_test_previou);
        exercisePic = findViewById(R.id.include_iv_ancient_poems_original_test_exercise_pic);


        optionsGroup = findViewById(R.id.include_rg_ancient_poems_original_test_options_group);

        optionA = findViewById(R.id.include_rb_ancient_poems_original_test_options_A);
        optionB = findViewById(R.id.include_rb_ancient_poems_original_test_options_B);
        optionC = findViewById(R.id.include_rb_ancient_poems_original_test_options_C);
        optionD = findViewById(R.id.include_rb_ancient_poems_original_test_options_D);

        answerList = (RecyclerView) findViewById(R.id.include_rv_ancient_poems_original_test_list);
        submitButton = (Button) findViewById(R.id.include_btn_ancient_poems_original_test_submit);
        quitButton = (Button) findViewById(R.id.include_btn_ancient_poems_original_test_quit);
        testTotalView = findViewById(R.id.include_tv_ancient_poems_original_test_total);
        testYesView = findViewById(R.id.include_tv_ancient_poems_original_test_yes);
        testErrorView = findViewById(R.id.include_tv_ancient_poems_original_test_error);
        /*文字尺寸设置*/
        testTotalView.setTextSize(cacheManager.getTextSize(R.dimen.w_24));
        testYesView.setTextSize(cacheManager.getTextSize(R.dimen.w_24));
        testErrorView.setTextSize(cacheManager.getTextSize(R.dimen.w_24));

        yesIcon = findViewById(R.id.include_iv_ancient_poems_original_test_yes);
        errorIcon = findViewById(R.id.include_iv_ancient_poems_original_test_error);


        testTitleView.setTextSize(cacheManager.getTextSize(R.dimen.w_30));

        // Keeps selectedAnswer in step with whichever radio button is checked.
        optionsGroup.setOnCheckedChangeListener(new AnswerOptionListener());

        checkButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);

        // The adapter holds the same list instance that showAnswers refills, so that list must not
        // be reassigned.
        answerAdapter = new AncientPoemsAnswerAdapter(list, cacheManager);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        answerList.setLayoutManager(gridLayoutManager);
        answerList.setHasFixedSize(true);
        answerList.setNestedScrollingEnabled(false);
        answerList.setAdapter(answerAdapter);
    }

    /**
     * Builds all six tabs in titleNames order and adds them to the title bar. Each tab gets a
     * focus listener that drives showPage, and the poem fields decide which tabs are hidden.
     */
    private void showPoemData(AncientPoemsOriginalBean.DataBean poemData) {
        this.poemData = poemData;
        int titleCount = titleNames.length;
        titleTabs = new TextView[titleCount];
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.w_120), (int) getResources().getDimension(R.dimen.h_60));
        for (int i = 0; i < titleCount; i++) {
            titleTabs[i] = new TextView(this);
            // Fixed id offset: the focus routing elsewhere targets currentPos + 1092 to get back
            // to the active tab.
            titleTabs[i].setId(i + 1092);
            titleTabs[i].setFocusable(true);
            titleTabs[i].setFocusableInTouchMode(true);
            titleTabs[i].setClickable(true);
            titleTabs[i].setLayoutParams(lineParams);
            titleTabs[i].setText(titleNames[i]);
            titleTabs[i].setTextSize(cacheManager.getTextSize(R.dimen.w_26));
            titleTabs[i].setGravity(Gravity.CENTER);
            titleTabs[i].setTextColor(getResources().getColor(R.color.ancient_poems_original_title_text_color));
            // Each listener remembers its own index, which becomes currentPos when focus changes.
            titleTabs[i].setOnFocusChangeListener(new TitleFocusListener(i));
            loadImageSoft(playImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_play_btn.png");

            // The video tab is hidden when no video id was passed, because showPage(0) would have
            // nothing to open.
            if (i == 0) {
                if (TextUtils.isEmpty(coursePlayVideoId)) {
                    titleTabs[i].setVisibility(View.GONE);
                } else {
                    titleTabs[i].setVisibility(View.VISIBLE);
                }
            } else if (i == 1) {
                /*判断那个原文开始，不是第一个的时候，就传递过来的焦点为开始*/
                if (TextUtils.equals(originalStartType, "gsc_original_is_appreciation")) {
                    titleTabs[i].requestFocus();
                    loadImageSoft(describeImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_voice_reading_img.png");
                    if (!TextUtils.isEmpty(poemData.getTitle())) {
                        titleView.setText(poemData.getTitle());
                    }
                    if (!TextUtils.isEmpty(poemData.getAuthor())) {
                        authorView.setText(poemData.getAuthor());
                    }
                    if (!TextUtils.isEmpty(poemData.getContent())) {
                        contentView.setText(poemData.getContent());
                    }
                }
            } else if (i == 2) {
                // The translation and analysis tabs are hidden when their text is empty. The test
                // tab at index 4 has no check and stays visible.
                if (TextUtils.isEmpty(poemData.getYiwen())) {
                    titleTabs[i].setVisibility(View.GONE);
                } else {
                    titleTabs[i].setVisibility(View.VISIBLE);
                }
            } else if (i == 3) {
                if (TextUtils.isEmpty(poemData.getShangxi())) {
                    titleTabs[i].setVisibility(View.GONE);
                } else {
                    titleTabs[i].setVisibility(View.VISIBLE);
                }
            } else if (i == 5) {
                // The reciting tab is hidden when the channel type contains one of two names or
                // equals a third. Other values, including the empty default, leave it visible.
                if ((channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS"))) {
                    titleTabs[i].setVisibility(View.GONE);
                } else {
                    titleTabs[i].setVisibility(View.VISIBLE);
                }
            }
            titleBgLayout.addView(titleTabs[i]);
        }
    }

    /**
     * Turns the checked radio id into a letter. An id that matches none of the four options, such
     * as the -1 reported when the group is cleared, leaves selectedAnswer unchanged.
     */
    private class AnswerOptionListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.include_rb_ancient_poems_original_test_options_A) {
                selectedAnswer = "A";
            } else if (checkedId == R.id.include_rb_ancient_poems_original_test_options_B) {
                selectedAnswer = "B";
            } else if (checkedId == R.id.include_rb_ancient_poems_original_test_options_C) {
                selectedAnswer = "C";
            } else if (checkedId == R.id.include_rb_ancient_poems_original_test_options_D) {
                selectedAnswer = "D";
            }

        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_ancient_poems_original_play_img) {
            switch (currentPos) {
                case 1:
                    playAudio(1);
                    break;
                case 2:
                    playAudio(2);
                    break;
                case 3:
                    playAudio(3);
                    break;
            }
        } else if (vId == R.id.include_btn_ancient_poems_original_test_next) {
            next();
        } else if (vId == R.id.include_btn_ancient_poems_original_test_previou) {
            showPreviousQuestion();
        } else if (vId == R.id.include_btn_ancient_poems_original_test_check) {
            showAnswers();
        } else if (vId == R.id.include_btn_ancient_poems_original_test_submit) {
            submitTest();
        } else if (vId == R.id.include_btn_ancient_poems_original_test_quit) {
            finish();
        }
    }

    /**
     * Picks the audio for the given tab (1 content, 2 translation, 3 analysis). It then toggles
     * playback: when isPlay is false it builds a new player that starts once async preparation
     * ends; otherwise it pauses or resumes the existing one and swaps the button image to match.
     */
    private void playAudio(int index) {
        String audioUrl = "";
        switch (index) {
            case 1:
                if (!TextUtils.isEmpty(poemData.getContent_audio())) {
                    audioUrl = poemData.getContent_audio();
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(poemData.getYiwen_audio())) {
                    audioUrl = poemData.getYiwen_audio();
                }
                break;
            case 3:

                if (!TextUtils.isEmpty(poemData.getShangxi_audio())) {
                    audioUrl = poemData.getShangxi_audio();
                }
                break;
        }
        // setDataSource can throw IOException. The exception is only printed, so the player field
        // may stay set.
        try {
            if (!isPlay) {
                playImage.setSelected(true);
                audioPlayer = new MediaPlayer();
                audioPlayer.setDataSource(audioUrl);

                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                audioPlayer.prepareAsync();
                // Set right after prepareAsync, so the next press takes the pause and resume
                // branch instead of building a second player.
                isPlay = true;
                loadImageSoft(playImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_pause_btn.png");
            } else {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    loadImageSoft(playImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_play_btn.png");
                } else {
                    audioPlayer.start();
                    loadImageSoft(playImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_pause_btn.png");
                }
            }

            // Set again on every press. When the clip ends the player is released and isPlay
            // reset, so the next press starts the clip over with a fresh player.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (audioPlayer != null) {
                        audioPlayer.reset();
                        audioPlayer.release();
                        audioPlayer = null;
                        isPlay = false;
                        loadImageSoft(playImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_play_btn.png");
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int vId = v.getId();
        if (vId == R.id.iv_ancient_poems_original_play_img) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
            } else {
                v.setBackgroundResource(0);
            }
        }
    }

    /**
     * Focus listener for one title tab, bound to its index.
     */
    private class TitleFocusListener implements View.OnFocusChangeListener {

        private int number;

        public TitleFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus is the only way a page is shown. showPage runs before currentPos is
            // updated, so inside it currentPos still names the previous tab.
            if (hasFocus) {
                titleTabs[number].setBackgroundResource(R.drawable.gsc_original_title_box);
                titleTabs[number].setTextColor(getResources().getColor(R.color.white));
                showPage(number);
            } else {
                // When focus leaves the tab for that page's play button, text scroll or test
                // controls, the tab stays highlighted as the active one. It is plain only when
                // focus went somewhere else, such as another tab.
                if (!playImage.hasFocus() && !contentScroll.hasFocus() && !hasTestFocus()) {
                    titleTabs[number].setBackgroundResource(0);
                    titleTabs[number].setTextColor(getResources().getColor(R.color.ancient_poems_original_title_text_color));
                } else {
                    titleTabs[number].setBackgroundResource(R.drawable.gsc_original_title_box);
                    titleTabs[number].setTextColor(getResources().getColor(R.color.white));
                }
            }
            // Updated on both gain and loss. Example: moving from tab 1 to tab 2, showPage(2) sees
            // currentPos 1, so releaseAudioIfChanged(2) stops tab 1's clip; then currentPos
            // becomes 2.
            currentPos = number;
            /*播放按钮获取焦点*/
            playImage.setNextFocusUpId(currentPos + 1092);
            playImage.setNextFocusLeftId(currentPos + 1092);
            playImage.setNextFocusRightId(currentPos + 1092);

            contentScroll.setNextFocusLeftId(currentPos + 1092);
            contentScroll.setNextFocusRightId(currentPos + 1092);

            /*测试按钮获取焦点*/
            checkButton.setNextFocusUpId(currentPos + 1092);
            nextButton.setNextFocusUpId(currentPos + 1092);
            previousButton.setNextFocusUpId(currentPos + 1092);

        }
    }

    /*
     * 0、讲解--跳到视频
     * 1、原文
     * 2、译文
     * 3、赏析
     * 4、测试
     * 5、背诵
     * */
    private void showPage(int index) {
        // Each case sets the visibility of every shared view, because a view left visible by the
        // previous tab would otherwise stay on screen. Each case also calls releaseAudioIfChanged
        // with its own index.
        switch (index) {
            case 0:
                // The video tab hides all content and either opens the video screen or shows a
                // toast. The screen is restored when onResume moves focus to tab 1.
                describeImage.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                authorView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                contentScroll.setVisibility(View.GONE);

                testLayout.setVisibility(View.GONE);
                reciteQrcodeImage.setVisibility(View.GONE);
                reciteQrcodeText.setVisibility(View.GONE);

                /*释放音频资源*/
                releaseAudioIfChanged(0);

                if (!TextUtils.isEmpty(coursePlayVideoId)) {
                    Intent gscVideoIntent = new Intent(this, VideoAuthActivity.class);
                    gscVideoIntent.putExtra("list_id", listId);
                    gscVideoIntent.putExtra("course_play_video_id", coursePlayVideoId);
                    gscVideoIntent.putExtra("play_video_list_course", playVideoListCourse);
                    gscVideoIntent.putExtra("grade_name", gradeName);
                    // Passed to the video screen together with the course ids from this screen's
                    // intent.
                    gscVideoIntent.putExtra("is_gsc_course_content", "is_gsc_video");
                    gscVideoIntent.putExtra("is_free", isFree);
                    startActivity(gscVideoIntent);
                } else {
                    showToast(getString(R.string.no_courses_tips_text));
                }
                break;
            case 1:
                describeImage.setVisibility(View.VISIBLE);

                // The play button is shown only when the tab has an audio URL, so playAudio is
                // reached with an empty URL only by other paths.
                if (!TextUtils.isEmpty(poemData.getContent_audio())) {
                    playImage.setVisibility(View.VISIBLE);
                } else {
                    playImage.setVisibility(View.GONE);
                }

                titleView.setVisibility(View.VISIBLE);
                authorView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);

                testLayout.setVisibility(View.GONE);
                reciteQrcodeImage.setVisibility(View.GONE);
                reciteQrcodeText.setVisibility(View.GONE);

                loadImageSoft(describeImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_voice_reading_img.png");
                // Content uses 1.4 line spacing. The translation and analysis cases set their own
                // spacing, so each case resets it.
                contentView.setLineSpacing(0, 1.4f);


                if (!TextUtils.isEmpty(poemData.getTitle())) {
                    titleView.setText(poemData.getTitle());
                }
                if (!TextUtils.isEmpty(poemData.getAuthor())) {
                    authorView.setText(poemData.getAuthor());
                }
                if (!TextUtils.isEmpty(poemData.getContent())) {
                    contentView.setText(poemData.getContent());
                }

                // Releases any clip when focus came from another tab, then gives the scroll view
                // the shorter height used for the reading pages.
                releaseAudioIfChanged(1);
                updateContentLayout(index);
                break;
            case 2:
                describeImage.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(poemData.getYiwen_audio())) {
                    playImage.setVisibility(View.VISIBLE);
                } else {
                    playImage.setVisibility(View.GONE);
                }

                titleView.setVisibility(View.VISIBLE);
                authorView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);

                testLayout.setVisibility(View.GONE);
                reciteQrcodeImage.setVisibility(View.GONE);
                reciteQrcodeText.setVisibility(View.GONE);

                loadImageSoft(describeImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_translation_reading_img.png");


                if (!TextUtils.isEmpty(poemData.getTitle())) {
                    titleView.setText(poemData.getTitle());
                }
                if (!TextUtils.isEmpty(poemData.getAuthor())) {
                    authorView.setText(poemData.getAuthor());
                }
                if (!TextUtils.isEmpty(poemData.getYiwen())) {
                    contentView.setText(poemData.getYiwen());
                    // Text that holds blank-line paragraph breaks gets normal spacing; text
                    // without them gets 1.4, as the content page does.
                    if (poemData.getYiwen().contains("\n\n")) {
                        contentView.setLineSpacing(0, 1);
                    } else {
                        contentView.setLineSpacing(0, 1.4f);
                    }
                }

                releaseAudioIfChanged(2);
                updateContentLayout(index);
                break;
            case 3:
                describeImage.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(poemData.getShangxi_audio())) {
                    playImage.setVisibility(View.VISIBLE);
                } else {
                    playImage.setVisibility(View.GONE);
                }

                // The analysis page hides title and author, so its text sits directly under the
                // description image.
                titleView.setVisibility(View.GONE);
                authorView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);

                testLayout.setVisibility(View.GONE);
                reciteQrcodeImage.setVisibility(View.GONE);
                reciteQrcodeText.setVisibility(View.GONE);

                loadImageSoft(describeImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_appreciation_and_reading_img.png");
                contentView.setLineSpacing(0, 1);


                if (!TextUtils.isEmpty(poemData.getShangxi())) {
                    contentView.setText(poemData.getShangxi());
                    if (poemData.getShangxi().contains("\n\n")) {
                        contentView.setLineSpacing(0, 1);
                    } else {
                        contentView.setLineSpacing(0, 1.4f);
                    }
                }

                releaseAudioIfChanged(3);
                updateContentLayout(index);
                break;
            // The test page hides all reading views. The first visit requests page pageNo (1 at
            // that point), and later visits keep whatever page or answer sheet was last shown.
            case 4:
                describeImage.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                authorView.setVisibility(View.GONE);
                contentScroll.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                reciteQrcodeImage.setVisibility(View.GONE);
                reciteQrcodeText.setVisibility(View.GONE);
                testLayout.setVisibility(View.VISIBLE);
                releaseAudioIfChanged(4);
                if (isTest) {
                    ((PoemPresenter) presenter).requestExercises(poemData.getItem_id(), pageNo);
                    isTest = false;
                }
                // The answer list's visibility records whether the user left from the answer
                // sheet, and that mode is restored here instead of the question view.
                if (answerList.getVisibility() == View.VISIBLE) {
                    exercisePic.setVisibility(View.GONE);
                    optionsGroup.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    previousButton.setVisibility(View.GONE);
                    answerList.setVisibility(View.VISIBLE);
                    // A visible quit button means the sheet was already submitted, so submit stays
                    // hidden and the scored sheet is shown again.
                    if (quitButton.getVisibility() == View.VISIBLE) {
                        submitButton.setVisibility(View.GONE);
                    } else {
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    checkButton.setVisibility(View.INVISIBLE);
                    testTitleView.setVisibility(View.INVISIBLE);

                } else {
                    exercisePic.setVisibility(View.VISIBLE);
                    optionsGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);
                    answerList.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    checkButton.setVisibility(View.VISIBLE);
                    testTitleView.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                // The QR image path is requested once; onPath loads it into reciteQrcodeImage.
                if (firstLoad) {
                    ((PoemPresenter) presenter).requestPath(courseItemId);
                    firstLoad = false;
                }
                describeImage.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                authorView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                loadImageSoft(describeImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_recitation_challenge_img.png");
                contentScroll.setVisibility(View.GONE);

                testLayout.setVisibility(View.GONE);
                reciteQrcodeImage.setVisibility(View.VISIBLE);
                reciteQrcodeText.setVisibility(View.VISIBLE);

                // Set without the empty checks used on the other pages.
                titleView.setText(poemData.getTitle());
                authorView.setText(poemData.getAuthor());
                releaseAudioIfChanged(5);
                break;
        }
    }

    /*判断如果切换页面释放资源*/
    private void releaseAudioIfChanged(int position) {
        if (currentPos == position) {
            return;
        }
        if (audioPlayer != null) {
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
            isPlay = false;
            loadImageSoft(playImage, "https://cdn.appstore.example/upload/pics/ott_v2/gsc/img/original_play_btn.png");
        }
    }

    /**
     * Splits the base background URL at its last dot into a base and an extension, then appends a
     * grade suffix. Example: a code containing "_G03" gives base + "_3." + extension; the default
     * code contains "_G01" and gets the base URL unchanged. The first match from G01 to G06 wins,
     * and a code matching none gives an empty string.
     */
    private String getBackgroundUrl(String gradeItemCode) {
        String bg_url = "https://cdn.appstore.example/upload/pics/ott_v2/gsc/bg/original_bg_tv.png";
        String bg_ext = bg_url.substring(bg_url.lastIndexOf(".") + 1, bg_url.length());
        String bgBase = bg_url.replace("." + bg_ext, "");
        String url = "";
        if (gradeItemCode.contains("_G01")) {
            return "https://cdn.appstore.example/upload/pics/ott_v2/gsc/bg/original_bg_tv.png";
        } else if (gradeItemCode.contains("_G02")) {
            url = bgBase + "_2." + bg_ext;
        } else if (gradeItemCode.contains("_G03")) {
            url = bgBase + "_3." + bg_ext;
        } else if (gradeItemCode.contains("_G04")) {
            url = bgBase + "_4." + bg_ext;
        } else if (gradeItemCode.contains("_G05")) {
            url = bgBase + "_5." + bg_ext;
        } else if (gradeItemCode.contains("_G06")) {
            url = bgBase + "_6." + bg_ext;
        }
        return url;
    }

    /*更新原文、译文等显示布局*/
    private void updateContentLayout(int index) {
        // The full layout params are replaced, so the centering rule, the rule placing the view
        // below the author line and the top margin must be set again each time. Index 4 gets the
        // taller height and every other index the shorter one.
        int width = (int) getResources().getDimension(R.dimen.w_1000);
        int height;
        if (index == 4) {
            height = (int) getResources().getDimension(R.dimen.h_444);
        } else {
            height = (int) getResources().getDimension(R.dimen.h_320);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_ancient_poems_original_author);
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.h_20), 0, 0);
        contentScroll.setLayoutParams(layoutParams);
    }


    /**
     * currentPos is 0 only when the video tab was focused last, which is the tab that launched the
     * video. Moving focus to tab 1 shows the poem text instead of leaving focus on the launcher
     * tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentPos == 0) {
            titleTabs[currentPos + 1].requestFocus();
        }
        // Cleared before the start check, so music whose preparation finishes later also starts.
        bgMusicPaused = false;
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.start();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Set first, so a prepare callback arriving after this point does not start playback.
        bgMusicPaused = true;
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.pause();
        }

    }

    /**
     * Releases the presenter and both players and nulls the fields, so any later lifecycle or
     * completion check sees null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((PoemPresenter) presenter).release();
        /*音频*/
        if (audioPlayer != null) {
            audioPlayer.reset();
            audioPlayer.release();
            audioPlayer = null;
            isPlay = false;
        }
        if (bgMusicPlayer != null) {
            bgMusicPlayer.reset();
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }
    }

    @Override
    public void onPoem(AncientPoemsOriginalBean.DataBean dataBean) {
        showPoemData(dataBean);
        try {
            bgMusicPlayer = new MediaPlayer();
            bgMusicPlayer.setDataSource("https://cdn.appstore.example/upload/pics/ott_v2/gsc/url/gsc_original_bg_music.mp3");
            bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    bgMusicPrepared = true;
                    if (!bgMusicPaused) {
                        mp.start();
                    }
                    mp.setLooping(true);
                }
            });
            bgMusicPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExercises(SpecialExercisesEntity specialExercisesEntity) {
        currentExercise = specialExercisesEntity;
        totalCount = specialExercisesEntity.getTotalCount();
        exerciseCache.put(specialExercisesEntity.getPageNo(), specialExercisesEntity);
        if (needInitAnswers) {
            for (int i = 1; i <= specialExercisesEntity.getTotalCount(); i++) {
                answerMap.put(i, "");
            }
            needInitAnswers = false;
        }
        showCurrentQuestion();
    }

    /*对应题目--同时显示上次选择的答案*/
    private void showCurrentQuestion() {
        if (currentExercise.getResult() != null && currentExercise.getResult().size() > 0) {
            testTitleView.setText(currentExercise.getResult().get(0).getTitle());
            if (!showAnalysis) {
                loadImage(exercisePic, currentExercise.getResult().get(0).getContentPic(), true);
            } else {
                loadImage(exercisePic, currentExercise.getResult().get(0).getAnalysis_pic(), true);
            }
            // A page number with no entry in answerMap leaves the options as they were.
            if (answerMap.get(currentExercise.getPageNo()) == null) {
                return;
            }

            // An empty string means the question was never answered, and option A is then checked
            // by default. Checking a button fires AnswerOptionListener, which writes the letter
            // into selectedAnswer. A button that is already checked does not fire again, so
            // selectedAnswer is first set here from the stored letter.
            selectedAnswer = "".equals(answerMap.get(currentExercise.getPageNo())) ? "A" : answerMap.get(currentExercise.getPageNo());
            switch (answerMap.get(currentExercise.getPageNo())) {
                case "A":
                    optionA.setChecked(true);
                    break;
                case "B":
                    optionB.setChecked(true);
                    break;
                case "C":
                    optionC.setChecked(true);
                    break;
                case "D":
                    optionD.setChecked(true);
                    break;
                case "":
                    optionA.setChecked(true);
                    break;
            }
        }
    }

    /**
     * Stores the current choice under the current page before moving on. Example: on page 2 of 5
     * with more pages reported, "C" is saved for page 2 and pageNo becomes 3, which is shown from
     * the cache or requested and then shown in onExercises.
     */
    private void next() {
        if (currentExercise != null && currentExercise.isHasNext() && pageNo + 1 <= currentExercise.getTotalPages()) {
            answerMap.put(pageNo, selectedAnswer);
            ++pageNo;
            if (exerciseCache.get(pageNo) == null) {
                ((PoemPresenter) presenter).requestExercises(poemData.getItem_id(), pageNo);
            } else {
                currentExercise = exerciseCache.get(pageNo);
                showCurrentQuestion();
            }
        } else {
            Toast.makeText(this, "这已经是最后一题~", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Mirror of next: it saves the choice, steps back one page, and uses the cache or requests the
     * page. Page 1 or a page with no previous page gives a toast instead.
     */
    private void showPreviousQuestion() {
        if (currentExercise != null && currentExercise.isHasPre() && pageNo - 1 >= 1) {
            answerMap.put(pageNo, selectedAnswer);
            --pageNo;
            if (exerciseCache.get(pageNo) == null) {
                ((PoemPresenter) presenter).requestExercises(poemData.getItem_id(), pageNo);
            } else {
                currentExercise = exerciseCache.get(pageNo);
                showCurrentQuestion();
            }
        } else {
            Toast.makeText(this, "这已经是第一题~", Toast.LENGTH_LONG).show();
        }
    }

    /*查看答案--答题列表*/
    private void showAnswers() {
        exercisePic.setVisibility(View.GONE);
        optionsGroup.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        previousButton.setVisibility(View.GONE);
        answerList.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.requestFocus();
        checkButton.setVisibility(View.INVISIBLE);
        testTitleView.setVisibility(View.INVISIBLE);

        if ("".equals(selectedAnswer)) {
            selectedAnswer = "A";
        }
        answerMap.put(pageNo, selectedAnswer);

        // Pages counted in answerMap but missing from the cache end up blank, so they are marked
        // wrong below.
        for (int i = 1; i <= answerMap.size(); i++) {
            if (exerciseCache.get(i) == null) {
                answerMap.put(i, "");
            }
        }

        // With no exercise response received yet, totalCount is 0 and only a toast is shown.
        if (totalCount == 0) {
            showToast("查看答案错误~");
        } else {
            if (list != null && list.size() > 0) {
                list.clear();
            }

            // Builds one row per question. A blank answer is wrong; any other letter is compared
            // with the first result's answers field. This loop reuses currentExercise and
            // selectedAnswer, so afterwards they hold the last page's values, and the tap handlers
            // below set them again before any question is shown.
            for (int i = 1; i <= totalCount; i++) {
                checkAnswer = new CheckAnswerEntity();
                currentExercise = null;
                currentExercise = exerciseCache.get(i);
                selectedAnswer = "";
                selectedAnswer = answerMap.get(i);
                checkAnswer.setAnswer(selectedAnswer);
                if ("".equals(selectedAnswer)) {
                    checkAnswer.setTrue(false);
                } else {
                    checkAnswer.setTrue(selectedAnswer.equals(currentExercise.getResult().get(0).getAnswers()));
                }
                list.add(checkAnswer);
            }
            answerAdapter.notifyDataSetChanged();
        }

        // Set again on each call. Each of the three tap targets in a row leaves the sheet for the
        // question view at page pos + 1, since pos is zero-based.
        answerAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View v, int pos) {
                int vId = v.getId();
                // Tapping the row reopens the question with its question picture, so the answer
                // can be changed.
                if (vId == R.id.ll_item_ancient_poems_answer_topic_bg) {
                    testTitleView.setVisibility(View.VISIBLE);
                    exercisePic.setVisibility(View.VISIBLE);
                    optionsGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);

                    checkButton.setVisibility(View.VISIBLE);
                    checkButton.requestFocus();
                    answerList.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    quitButton.setVisibility(View.GONE);
                    showAnalysis = false;

                    pageNo = pos + 1;
                    if (exerciseCache.get(pageNo) == null) {
                        ((PoemPresenter) presenter).requestExercises(poemData.getItem_id(), pageNo);
                    } else {
                        currentExercise = exerciseCache.get(pageNo);
                        showCurrentQuestion();
                    }

                } else if (vId == R.id.iv_item_ancient_poems_answer_check) {
                    testTitleView.setVisibility(View.VISIBLE);
                    exercisePic.setVisibility(View.VISIBLE);
                    optionsGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);

                    checkButton.setVisibility(View.VISIBLE);
                    checkButton.requestFocus();
                    answerList.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    quitButton.setVisibility(View.GONE);

                    testTotalView.setVisibility(View.GONE);
                    testYesView.setVisibility(View.GONE);
                    testErrorView.setVisibility(View.GONE);

                    yesIcon.setVisibility(View.GONE);
                    errorIcon.setVisibility(View.GONE);

                    showAnalysis = true;

                    pageNo = pos + 1;
                    if (exerciseCache.get(pageNo) == null) {
                        ((PoemPresenter) presenter).requestExercises(poemData.getItem_id(), pageNo);
                    } else {
                        currentExercise = exerciseCache.get(pageNo);
                        showCurrentQuestion();
                    }
                } else if (vId == R.id.iv_item_ancient_poems_answer_revise) {
                    testTitleView.setVisibility(View.VISIBLE);
                    exercisePic.setVisibility(View.VISIBLE);
                    optionsGroup.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    previousButton.setVisibility(View.VISIBLE);

                    checkButton.setVisibility(View.VISIBLE);
                    checkButton.requestFocus();
                    answerList.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    quitButton.setVisibility(View.GONE);

                    testTotalView.setVisibility(View.GONE);
                    testYesView.setVisibility(View.GONE);
                    testErrorView.setVisibility(View.GONE);

                    yesIcon.setVisibility(View.GONE);
                    errorIcon.setVisibility(View.GONE);

                    showAnalysis = false;

                    pageNo = pos + 1;
                    if (exerciseCache.get(pageNo) == null) {
                        ((PoemPresenter) presenter).requestExercises(poemData.getItem_id(), pageNo);
                    } else {
                        currentExercise = exerciseCache.get(pageNo);
                        showCurrentQuestion();
                    }
                }
            }

            @Override
            public void onItemSelected(View v, int pos, boolean hasFocus) {

                int vId = v.getId();
                if (vId == R.id.ll_item_ancient_poems_answer_topic_bg) {
                    if (hasFocus) {
                        v.setBackgroundColor(getResources().getColor(R.color.activity_check_answer_item_selector));
                    } else {
                        v.setBackgroundColor(0);
                    }
                    v.setNextFocusUpId(currentPos + 1092);
                    v.setNextFocusLeftId(currentPos + 1092);
                } else if (vId == R.id.iv_item_ancient_poems_answer_check) {
                    if (hasFocus) {
                        loadImageRes((ImageView) v, R.drawable.gsc_question_check_btn_true);
                    } else {
                        loadImageRes((ImageView) v, R.drawable.gsc_question_check_btn_false);
                    }
                    v.setNextFocusUpId(currentPos + 1092);
                    v.setNextFocusLeftId(currentPos + 1092);
                } else if (vId == R.id.iv_item_ancient_poems_answer_revise) {
                    if (hasFocus) {
                        loadImageRes((ImageView) v, R.drawable.gsc_question_revise_btn_true);
                    } else {
                        loadImageRes((ImageView) v, R.drawable.gsc_question_revise_btn_false);
                    }
                    v.setNextFocusUpId(currentPos + 1092);
                }
            }
        });
    }

    /**
     * Used by TitleFocusListener to keep the active tab highlighted while focus is anywhere in the
     * test controls or the answer list.
     */
    private boolean hasTestFocus() {
        return checkButton.hasFocus() || optionA.hasFocus() || optionB.hasFocus() || optionC.hasFocus() || optionD.hasFocus() || nextButton.hasFocus() || previousButton.hasFocus() || answerList.hasFocus() || submitButton.hasFocus();
    }

    /**
     * Scores the rows built by showAnswers. Each row is flagged through setType for the adapter,
     * and correct rows are counted; for example, 5 rows with 3 correct show a total of 5, 3
     * correct and 2 wrong. The quit button is then shown in place of submit, and showPage case 4
     * later uses that visibility to keep submit hidden.
     */
    private void submitTest() {
        testTotalView.setVisibility(View.VISIBLE);
        testYesView.setVisibility(View.VISIBLE);
        testErrorView.setVisibility(View.VISIBLE);

        yesIcon.setVisibility(View.VISIBLE);
        errorIcon.setVisibility(View.VISIBLE);

        correctCount = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setType(true);
            if (list.get(i).isTrue()) {
                ++correctCount;
            }
        }

        answerAdapter.notifyDataSetChanged();

        testTotalView.setText("共" + totalCount + "题：");
        testYesView.setText(correctCount + "题");
        testErrorView.setText((totalCount - correctCount) + "题");

        quitButton.setVisibility(View.VISIBLE);
        quitButton.requestFocus();
        submitButton.setVisibility(View.GONE);
    }

    @Override
    public void onPath(String path) {
        loadImage(reciteQrcodeImage, path, true);
    }

}
