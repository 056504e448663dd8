/*
 * Runs a multiple-choice quiz screen that fetches questions one page at a time through OttApi, or,
 * in review mode, steps through a list of previously wrong questions. Each network call runs on a
 * plain background thread and posts its raw reply to the shared handler under a numeric code (1 to
 * 5), and the handler parses the reply on the main thread and redraws the page. Answers are
 * collected per page in an array and, on submit or when the countdown ends, handed to a score
 * screen. That screen can send back a page number to revisit, which reloads the quiz in final
 * (answer-showing) or normal mode.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Question;
import com.priritro.appstore.pojo.Question.Result;
import com.priritro.appstore.pojo.StatErrorResult;
import com.priritro.appstore.pojo.TestCenter;
import com.priritro.payment.util.DateUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps one page of state at a time: pageNo (or wrongIndex in review mode) picks the question, and
 * showQuestionResult rebuilds every view from the parsed Result each time a reply arrives.
 */
@SuppressLint("HandlerLeak")
public class TopicAnswerActivity extends BaseActivity {

    private TextView timerView;// 倒计时显示
    private TextView titleView;// 专题标题
    private TextView choiceAView;
    private TextView choiceBView;
    private TextView choiceCView;
    private TextView choiceDView;
    private RadioGroup optionGroup;
    private Button previousButton;
    private Button nextButton;
    private Button lookButton;
    private Button submitButton;
    private ScrollView scrollView;
    private RadioButton optionA;
    private RadioButton optionB;
    private RadioButton optionC;
    private RadioButton optionD;
    private LinearLayout textAnswerLayout;
    private RelativeLayout backgroundLayout;
    private ImageView questionImage;
    private TextView questionTitleView;
    private TextView yourAnswerView;
    private TextView rightAnswerView;
    private ImageView upArrow;
    private ImageView downArrow;
    private ImageView backButton;

    private Question question;
    private TestCenter testCenter;
    private String topicTitle; // 从专题页进来的标题
    private String backgroundPic;
    /**
     * One-based page index sent to the server; userAnswers is indexed with pageNo - 1, so page 1
     * maps to slot 0.
     */
    private int pageNo = 1;
    private String selectedAnswer;
    /**
     * Once true, pages show the user's and the correct answer instead of the radio options, the
     * timer text stops updating, and answers are no longer stored on navigation.
     */
    private boolean isFinal = false;
    private int itemSize = 0;
    /**
     * Allocated lazily in showQuestionResult with question.getTotalCount() slots, and only when
     * state is 0, so in review mode it stays null.
     */
    private String[] userAnswers;
    private int state = 0; // 0 正常作答 1 去作答录
    private String savedAnswer;
    /**
     * Index into wrongResults for review mode; starts at 0 so the first wrong question is loaded
     * first.
     */
    private int wrongIndex = 0;
    private List<StatErrorResult> wrongResults;
    private String wrongId;
    private CountDownTimer countDownTimer;
    private ImageView titleImage;
    private String sourceId;
    /**
     * Chooses which picture an image question shows: the content picture when true, the analysis
     * picture when false; set from the score screen's "isanalysis" extra.
     */
    private boolean showAnalysis = true;
    private View view;
    private View mView;
    private String apkType;

    /**
     * Created with the no-argument constructor on the main thread, so handleMessage runs on the UI
     * thread and may touch views. Each case first dismisses the progress dialog that the matching
     * load method showed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                // Reply to loadTestCenter: the exam has been started, so the first page is
                // fetched, by sourceId when present and otherwise by the test center id.
                case 1:
                    if (TextUtils.isEmpty(sourceId)) {
                        loadQuestion(testCenter.getId());
                    } else {
                        loadQuestion(sourceId);
                    }
                    break;
                // Reply to loadQuestion: parses the page and shows only its first Result; an empty
                // body or an empty result list leaves the screen unchanged.
                case 2:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        question = JsonUtils.parseObject((String) msg.obj, Question.class);
                        if (question != null && question.getResult() != null
                                && question.getResult().size() > 0) {
                            showQuestionResult(question.getResult().get(0));
                        }
                    }
                    break;
                // Reply to saveAnswer: reloads using the current pageNo. Because goPrevious and
                // next change pageNo right after starting the save, this reload is what actually
                // moves to the new page.
                case 3:
                    if (TextUtils.isEmpty(sourceId)) {
                        loadQuestion(testCenter.getId());
                    } else {
                        loadQuestion(sourceId);
                    }
                    break;
                case 4:
                    // 读取答错录返回，解析
                    handleStatErrors(msg);
                    break;
                case 5:
                    // 答错录中某一道题目的结果
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        Question.Result result = JsonUtils.parseObject((String) msg.obj, Question.Result.class);
                        showQuestionResult(result);
                    }
                    break;
            }
        }

    };

    /**
     * Stores the current date-time under "clock_time" before building views; initViews both reads
     * the intent extras and starts the first network request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_answer);
        PreferenceUtils.put(TopicAnswerActivity.this, "clock_time", DateUtils2.getNowDateTime());

        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts the exam on the server in the background; the reply (code 1) triggers the first page
     * load. Requires testCenter to be non-null.
     */
    private void loadTestCenter() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String messageString = OttApi.startExamTest(testCenter.getId(),
                        appManager.getAuthority());
                handler.obtainMessage(1, messageString).sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches page pageNo of the given exam; pageNo is read on the worker thread when the request
     * is built, so it must already hold the wanted page.
     */
    private void loadQuestion(final String examId) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String messageString = OttApi.fetchExamQuestion(examId, pageNo + "",
                        appManager.getAuthority());
                handler.obtainMessage(2, messageString).sendToTarget();
            }
        }).start();
    }

    /**
     * Submits the selected answer for the first Result of the current question. It needs question
     * to have been loaded, since it reads question.getResult().get(0).
     */
    private void saveAnswer() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty selection is sent as "N", which the review text later shows as not
                // answered.
                if (TextUtils.isEmpty(selectedAnswer)) {
                    selectedAnswer = "N";
                }
                String messageString = OttApi.submitExam(
                        question.getResult().get(0).getId(), selectedAnswer,
                        appManager.getAuthority());
                handler.obtainMessage(3, messageString).sendToTarget();
            }
        }).start();
    }

    /**
     * 读取答错题目列表
     *
     * @param examId
     */
    private void loadStatErrors(final String examId) {
        // Posts the raw JSON array of wrong-question entries under code 4 for handleStatErrors to
        // parse.
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String messageString = OttApi.fetchErrorList(examId, appManager.getAuthority());
                handler.obtainMessage(4, messageString).sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches a single question by id for review mode; the reply (code 5) is parsed as a lone
     * Result rather than a paged Question.
     */
    private void loadWrongQuestion(final String questionId) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String messageString = OttApi
                        .fetchExamQuestionById(questionId, appManager.getAuthority());
                handler.obtainMessage(5, messageString).sendToTarget();
            }
        }).start();
    }

    /**
     * Rebuilds wrongResults from scratch on every call, parsing each array element into a
     * StatErrorResult, then loads the entry at wrongIndex. An empty reply body shows a toast, and
     * malformed JSON is only logged, leaving the screen as it was.
     */
    private void handleStatErrors(Message msg) {
        if (!TextUtils.isEmpty((String) msg.obj)) {
            try {
                wrongResults = new ArrayList<>();
                JSONArray jsonArray = new JSONArray((String) msg.obj);
                for (int i = 0; i < jsonArray.length(); i++) {
                    StatErrorResult statErrorResult = JsonUtils.parseObject(jsonArray.getString(i),
                            StatErrorResult.class);
                    wrongResults.add(statErrorResult);
                }
                // An empty array loads nothing, so the screen stays blank and previous/next report
                // the ends.
                if (wrongResults != null && wrongResults.size() > 0) {
                    // 加载第一道错题
                    loadWrongQuestion(wrongResults.get(wrongIndex).getQuestionId());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads every launch extra first, because the layout choices and the first request below all
     * depend on sourceId, testCenter, state and wrongId.
     */
    private void initViews() {
        topicTitle = getIntent().getStringExtra("zhztTitle");
        sourceId = getIntent().getStringExtra("start_activity_zt_id");
        testCenter = (TestCenter) getIntent().getSerializableExtra("question");
        itemSize = getIntent().getIntExtra("itemSize", 0);
        isFinal = getIntent().getBooleanExtra("isFinal", false);
        wrongId = getIntent().getStringExtra("wrongId");
        savedAnswer = getIntent().getStringExtra("answer");
        state = getIntent().getIntExtra("state", 0);
        apkType = (String) PreferenceUtils.get(getApplication(), "apk_type", "");
        lookButton = (Button) findViewById(R.id.btn_topic_answer_look);
        optionGroup = (RadioGroup) findViewById(R.id.rg_topic_radio_group);
        previousButton = (Button) findViewById(R.id.btn_topic_answer_previou);
        nextButton = (Button) findViewById(R.id.btn_topic_answer_next);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_topic_answer_layout_bg);
        questionImage = (ImageView) findViewById(R.id.ll_topic_answer_title);
        optionA = (RadioButton) findViewById(R.id.rb_topic_answer_A);
        optionB = (RadioButton) findViewById(R.id.rb_topic_answer_B);
        optionC = (RadioButton) findViewById(R.id.rb_topic_answer_C);
        optionD = (RadioButton) findViewById(R.id.rb_topic_answer_D);
        submitButton = (Button) findViewById(R.id.btn_topic_answer_submit);
        scrollView = (ScrollView) findViewById(R.id.sv_activiy_topic_scrollview);
        view = findViewById(R.id.view_topic);
        textAnswerLayout = (LinearLayout) findViewById(R.id.ll_topic_activity_text_answer);
        yourAnswerView = (TextView) findViewById(R.id.tv_topic_activity_answer);
        rightAnswerView = (TextView) findViewById(R.id.tv_topic_activity_right_answer);
        optionGroup.setOnCheckedChangeListener(new AnswerCheckedListener());
        titleView = (TextView) findViewById(R.id.tv_topic_answer_title);
        questionTitleView = (TextView) findViewById(R.id.tv_topic_answer_question_title);
        timerView = (TextView) findViewById(R.id.tv_topic_answer_date);
        choiceAView = (TextView) findViewById(R.id.tv_topic_answer_A);
        choiceBView = (TextView) findViewById(R.id.tv_topic_answer_B);
        choiceCView = (TextView) findViewById(R.id.tv_topic_answer_C);
        choiceDView = (TextView) findViewById(R.id.tv_topic_answer_D);
        upArrow = (ImageView) findViewById(R.id.iv_topic_answer_up);
        downArrow = (ImageView) findViewById(R.id.iv_topic_answer_down);
        yourAnswerView.setTextSize(appUtils.getTextSize(R.dimen.w_32));
        rightAnswerView.setTextSize(appUtils.getTextSize(R.dimen.w_32));
        titleView.setTextSize(appUtils.getTextSize(R.dimen.w_30));
        questionTitleView.setTextSize(appUtils.getTextSize(R.dimen.w_34));
        choiceAView.setTextSize(appUtils.getTextSize(R.dimen.w_34));
        choiceBView.setTextSize(appUtils.getTextSize(R.dimen.w_34));
        choiceCView.setTextSize(appUtils.getTextSize(R.dimen.w_34));
        choiceDView.setTextSize(appUtils.getTextSize(R.dimen.w_34));
        timerView.setTextSize(appUtils.getTextSize(R.dimen.w_26));
        backButton = (ImageView) findViewById(R.id.iv_termreview_practice_back);
        titleImage = (ImageView) findViewById(R.id.iv_topic_answer_title);
        mView = findViewById(R.id.view_topic_answer_bg);
        // With no sourceId, the saved home background and the arrow images are shown; Glide is
        // told to skip both disk and memory cache for the arrows. With a sourceId, the title image
        // is hidden and the back button shown instead.
        if (TextUtils.isEmpty(sourceId)) {
            mView.setVisibility(View.VISIBLE);
            String homeBg = (String) PreferenceUtils.get(
                    TopicAnswerActivity.this, "home_to_course_backgroup", "");
            if (!TextUtils.isEmpty(homeBg)) {
                displayBitmap(backgroundLayout, homeBg);
            }
            Glide.with(TopicAnswerActivity.this)
                    .load(R.drawable.down_topic).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(downArrow);
            Glide.with(TopicAnswerActivity.this).load(R.drawable.up_topic)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(upArrow);
        } else {
            titleImage.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
        // Without a test center the title is drawn in white at a fixed 10,14 offset, with leading
        // spaces padding the topic title.
        if (testCenter != null) {
            titleView.setText(testCenter.getName());
        } else {
            titleView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams form = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            form.setMargins(10, 14, 0, 0);
            titleView.setLayoutParams(form);
            titleView.setText("         " + topicTitle);// 从专题页进来的标题
        }
        scrollView.requestFocus();
        submitButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);

        // A test center with an empty description hides the options and the look and submit
        // buttons.
        if (testCenter != null && TextUtils.isEmpty(testCenter.getDescription())) {
            optionGroup.setVisibility(View.GONE);
            lookButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }

        // The countdown runs only for a normal attempt (state 0, no wrongId) whose test center has
        // a test time.
        if (testCenter != null && !TextUtils.isEmpty(testCenter.getTestTime())
                && TextUtils.isEmpty(wrongId) && state == 0) {
            // Time.valueOf expects an hh:mm:ss string and throws IllegalArgumentException
            // otherwise; for example "00:30:00" gives 0*3600 + 30*60 + 0 = 1800 seconds, so the
            // timer runs for 1,800,000 ms ticking every second.
            Time time = Time.valueOf(testCenter.getTestTime());
            int timer = time.getHours() * 60 * 60 + time.getMinutes() * 60 + time.getSeconds();
            countDownTimer = new CountDownTimer(timer * 1000, 1000) {
                @Override
                public void onTick(long arg0) {

                    // Formats the remaining time without zero padding: 3,725,000 ms is 3725 s,
                    // giving hours 3725/3600 % 24 = 1, minutes 3725/60 % 60 = 2, seconds 3725 % 60
                    // = 5, shown as 1:2:5.
                    if (!isFinal) {
                        timerView.setText("倒计时："
                                + ((arg0 / 1000) / (60 * 60) % 24) + ":"
                                + ((arg0 / 1000) / (60) % 60) + ":"
                                + ((arg0 / 1000) % 60));
                    }
                }

                // On expiry the current answer is saved, the page is switched to final mode and
                // the score screen is opened; saveAnswer runs in the background, so submitAnswers
                // does not wait for it.
                @Override
                public void onFinish() {
                    Toast.makeText(TopicAnswerActivity.this, "时间到！", Toast.LENGTH_LONG)
                            .show();
                    // 保存当前答案
                    saveAnswer();
                    isFinal = true;
                    submitAnswers();
                }

            };
            countDownTimer.start();
        }

        // Picks the first request: start the exam (state 0), load the wrong-question list (state
        // 1, which needs testCenter), or load the topic's questions directly when a sourceId was
        // passed. Other state values with no sourceId load nothing.
        if (TextUtils.isEmpty(sourceId)) {
            if (state == 0) {
                loadTestCenter();
            } else if (state == 1) {
                loadStatErrors(testCenter.getId());
            }
        } else {
            loadQuestion(sourceId);
        }

    }

    /**
     * Redraws one question from its Result, in this order: background, page counter, title, text
     * or image layout, submit button, choices, then answer review. A null result leaves the screen
     * untouched.
     */
    private void showQuestionResult(Result result) {
        if (result != null) {
            backgroundPic = result.getBg_pic();
            FinalBitmap.create(this).display(backgroundLayout, backgroundPic);
            // For the "zk_yw" apk type the timer view is moved to the right edge with a w_20
            // margin; otherwise it shows the page counter instead, for example "3/10".
            if ("zk_yw".equals(apkType)) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, (int) (getResources().getDimension(R.dimen.w_20)), 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                timerView.setLayoutParams(layoutParams);
            } else {
                timerView.setTextColor(Color.WHITE);
                // Overwrites any countdown text, since onTick keeps writing only while not final.
                timerView.setText(question.getPageNo() + "/" + question.getTotalPages());
            }
            questionTitleView.setText("");
            if (!TextUtils.isEmpty(result.getTitle())) {
                questionTitleView.setText(result.getTitle());
            }

            // 文字题目
            if (result.getKind() == 1) {
                // Text question: the scroll view with the title is shown and scrolled back to the
                // top, and the image area is hidden but keeps its space.
                questionImage.setVisibility(View.INVISIBLE);
                questionImage.setFocusable(false);
                scrollView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                scrollView.scrollTo(0, 0);
                questionTitleView.setFocusable(true);
                // Both specs are UNSPECIFIED with size 0, so measure reports the title's natural
                // height regardless of screen limits.
                int difference = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                questionTitleView.measure(difference, height);
                final int titleHeight = questionTitleView.getMeasuredHeight();

                // The down arrow appears only while the title has focus and its natural height
                // exceeds the w_30 dimension; losing focus hides both arrows.
                questionTitleView.setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus
                                && titleHeight > getResources().getDimension(
                                R.dimen.w_30)) {
                            downArrow.setVisibility(View.VISIBLE);
                        } else {
                            downArrow.setVisibility(View.GONE);
                            upArrow.setVisibility(View.GONE);
                        }
                    }
                });
                // Focus is given to the title first so the listener can set the arrow; if the
                // title was short the arrow stays hidden and focus moves on to the options.
                if (!isFinal) {
                    questionTitleView.requestFocus();
                    if (downArrow.getVisibility() == View.GONE) {
                        optionGroup.requestFocus();
                    }
                }

            } else if (result.getKind() == 2) {
                // 图片题目
                questionImage.setVisibility(View.VISIBLE);
                // Image question: the picture URL goes to ImageSizeTask, which reads its size off
                // the main thread and then displays it scaled.
                if (showAnalysis) {
                    new ImageSizeTask().execute(new String[]{result.getContentPic()});
                } else {
                    new ImageSizeTask().execute(new String[]{result.getAnalysis_pic()});
                }


                questionImage.scrollTo(0, 0);
                scrollView.setVisibility(View.GONE);// 隐藏文字题
                questionTitleView.setFocusable(false);
                questionImage.setFocusable(true);
                view.setVisibility(View.VISIBLE);
                // An image question starts with option A checked, which also sets selectedAnswer
                // to "A" through the checked-change listener.
                optionA.setChecked(true);
                questionImage.requestFocus();
            }
            // Type 2 hides the submit button and, below, leaves the choice texts unwritten; type 1
            // shows it; any other type keeps the current visibility.
            if (result.getType() == 2) {
                // 隐藏提交按钮
                submitButton.setVisibility(View.GONE);
            } else if (result.getType() == 1) {
                // 显示提交按钮
                submitButton.setVisibility(View.VISIBLE);

            }

            // 显示图片解析的题目，不显示选项值
            if (TextUtils.isEmpty(result.getChoiceA())) {
                choiceAView.setText("");
                optionA.setVisibility(View.GONE);
            } else {
                optionA.setVisibility(View.VISIBLE);

                // Each option is hidden when its choice is empty; a present choice makes the radio
                // visible but writes its text only when type is not 2.
                if (result.getType() != 2) {
                    choiceAView.setText(result.getChoiceA());
                }
            }
            if (TextUtils.isEmpty(result.getChoiceB())) {
                choiceBView.setText("");
                optionB.setVisibility(View.GONE);
            } else {
                optionB.setVisibility(View.VISIBLE);
                if (result.getType() != 2) {
                    choiceBView.setText(result.getChoiceB());
                }
            }
            if (TextUtils.isEmpty(result.getChoiceC())) {
                choiceCView.setText("");
                optionC.setVisibility(View.GONE);
            } else {
                optionC.setVisibility(View.VISIBLE);
                if (result.getType() != 2) {
                    choiceCView.setText(result.getChoiceC());
                }
            }
            if (TextUtils.isEmpty(result.getChoiceD())) {
                choiceDView.setText("");
                optionD.setVisibility(View.GONE);
            } else {
                optionD.setVisibility(View.VISIBLE);
                if (result.getType() != 2) {
                    choiceDView.setText(result.getChoiceD());
                }
            }
            // Checks option A by default whenever its radio has label text, so a page opens with
            // "A" selected.
            if (!TextUtils.isEmpty(optionA.getText())) {
                optionA.setChecked(true);
            }

            // The answer array is sized once, from the first loaded page's total count, and then
            // reused for all pages.
            if (userAnswers == null && state == 0) {
                userAnswers = new String[question.getTotalCount()];
            }

            if (testCenter != null) {

                // Review is shown only for a test center attempt. In state 0 the user's answer
                // comes from userAnswers[pageNo - 1]; otherwise it comes from the "answer" extra.
                // Null or "N" is shown as not answered.
                if (isFinal) {
                    optionGroup.setVisibility(View.GONE);
                    textAnswerLayout.setVisibility(View.VISIBLE);
                    if (state == 0) {
                        // 你的答案：未作答
                        yourAnswerView.setText("你的答案："
                                + (userAnswers[pageNo - 1] == null || "N"
                                .equals(userAnswers[pageNo - 1]) ? "未作答"
                                : userAnswers[pageNo - 1]));
                    } else {
                        yourAnswerView.setText("你的答案："
                                + (savedAnswer == null || "N".equals(savedAnswer) ? "未作答"
                                : savedAnswer));
                    }

                    rightAnswerView.setText("正确答案：" + result.getAnswer());
                } else {

                    optionGroup.setVisibility(View.VISIBLE);
                    textAnswerLayout.setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * Dispatches clicks by view id; previous and next store the current selection into its page
     * slot before moving, unless the attempt is final.
     */
    @SuppressLint("ShowToast")
    public void onclick(View view) {
        if (view.getId() == R.id.btn_topic_answer_back) {
            finish();
        } else if (view.getId() == R.id.btn_topic_answer_look) {
            Toast.makeText(TopicAnswerActivity.this, R.string._no_look, Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.btn_topic_answer_previou) {
            if (!isFinal && userAnswers != null) {
                userAnswers[pageNo - 1] = selectedAnswer;
            }
            goPrevious();
        } else if (view.getId() == R.id.btn_topic_answer_next) {
            if (!isFinal && userAnswers != null) {
                userAnswers[pageNo - 1] = selectedAnswer;
            }
            next();
        } else if (view.getId() == R.id.btn_topic_answer_submit) {
            submitAnswers();
        }

    }

    /**
     * Stores the current selection, saves it to the server and opens the score screen with request
     * code 1. Does nothing until a question has loaded.
     */
    private void submitAnswers() {
        if (question != null) {
            if (!isFinal && userAnswers != null) {
                userAnswers[pageNo - 1] = selectedAnswer;
            }
            // 保存答案
            saveAnswer();
            // When the current page has no next page, isFinal is reset to false before being
            // passed to the score screen.
            if (!question.isHasNext()) { // 最后一页未完，继续
                isFinal = false;
            }
            // Both branches send the same answers and counts; "zk_yw" opens ScoreActivity with the
            // test center id and name, others open ScoreActivity_v2 with sourceId and the topic
            // title.
            if ("zk_yw".equals(apkType)) {
                Intent intent = new Intent(TopicAnswerActivity.this, ScoreActivity.class);
                intent.putExtra("answer", userAnswers);
                intent.putExtra("itemSize", itemSize);
                intent.putExtra("isFinal", isFinal);
                intent.putExtra("TotalCount", question.getTotalCount());
                intent.putExtra("JSESSIONID", appManager.getAuthority());
                intent.putExtra("fromType", getIntent().getStringExtra("fromType"));
                intent.putExtra("list_id", getIntent().getStringExtra("list_id"));
                intent.putExtra("bg_pic", backgroundPic);
                intent.putExtra("itemid", testCenter.getId());
                intent.putExtra("itemName", testCenter.getName());
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(TopicAnswerActivity.this, ScoreActivity_v2.class);
                intent.putExtra("answer", userAnswers);
                intent.putExtra("itemSize", itemSize);
                intent.putExtra("isFinal", isFinal);
                intent.putExtra("TotalCount", question.getTotalCount());
                intent.putExtra("JSESSIONID", appManager.getAuthority());
                intent.putExtra("fromType", getIntent().getStringExtra("fromType"));
                intent.putExtra("list_id", getIntent().getStringExtra("list_id"));
                intent.putExtra("bg_pic", backgroundPic);
                intent.putExtra("itemid", sourceId);
                intent.putExtra("itemName", topicTitle);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * In state 0 the page moves back only when the server reports a previous page and pageNo stays
     * at least 1; in state 1 the previous wrong question is fetched directly. Otherwise a "first
     * question" toast is shown.
     */
    private void goPrevious() {
        if (state == 0 && question.isHasPre()
                && (pageNo - 1) >= 1) {
            // The save's reply (code 3) reloads using the decremented pageNo, for example saving
            // page 4 and then showing page 3.
            saveAnswer();
            pageNo = pageNo - 1;
        } else if (state == 1 && wrongIndex - 1 >= 0) {
            wrongIndex -= 1;
            loadWrongQuestion(wrongResults.get(wrongIndex).getQuestionId());
        } else {
            Toast.makeText(TopicAnswerActivity.this, "这已经是第一题", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Mirrors goPrevious: in state 0 the page moves forward only while the server reports a next
     * page and pageNo + 1 stays within getTotalPages; in state 1 it advances while wrongIndex + 1
     * is inside the list.
     */
    private void next() {
        if (state == 0 && question.isHasNext()
                && (pageNo + 1) <= question.getTotalPages()) {
            saveAnswer();
            pageNo = pageNo + 1;
        } else if (state == 1 && wrongResults != null && wrongIndex + 1 < wrongResults.size()) {
            wrongIndex += 1;
            loadWrongQuestion(wrongResults.get(wrongIndex).getQuestionId());
        } else {
            Toast.makeText(TopicAnswerActivity.this, "这已经是最后一题",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the checked radio id to the letters "A" to "D"; any other id leaves selectedAnswer
     * unchanged.
     */
    private class AnswerCheckedListener implements OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int id) {
            if (id == R.id.rb_topic_answer_A) {
                selectedAnswer = "A";
            } else if (id == R.id.rb_topic_answer_B) {
                selectedAnswer = "B";
            } else if (id == R.id.rb_topic_answer_C) {
                selectedAnswer = "C";
            } else if (id == R.id.rb_topic_answer_D) {
                selectedAnswer = "D";
            }
        }
    }

    /**
     * Handles the score screen's reply to request code 1. Only resultCode 1 is acted on, and data
     * must then be non-null.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // code 1 reopens a page: position (default 0) becomes pageNo, final mode and the analysis
        // flag are taken over, the timer is cancelled once final, and the page is reloaded. code
        // -1 cancels the timer and closes this screen as cancelled.
        if (resultCode == 1) {
            int code = data.getIntExtra("code", 1);
            if (code == 1) {
                // The position is used as the one-based page sent to the server, so a returned 2
                // reloads the second page.
                pageNo = data.getIntExtra("position", 0);
                isFinal = data.getBooleanExtra("isFinal", false);
                showAnalysis = data.getBooleanExtra("isanalysis", true);
                if (countDownTimer != null && isFinal) {
                    countDownTimer.cancel();
                }
                if (testCenter != null) {
                    loadQuestion(testCenter.getId());
                } else {
                    loadQuestion(sourceId);
                }
            } else if (code == -1) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                setResult(RESULT_CANCELED);
                finish();
            }

        }
    }

    /**
     * Reads an image's pixel size in the background and then shows it scaled to the w_1000 width.
     * The URL and size are kept in fields so onPostExecute can use them after doInBackground
     * finishes.
     */
    private class ImageSizeTask extends AsyncTask {
        private int height = 0;
        private int width = 0;
        private String url;

        @Override
        protected Object doInBackground(Object[] arg0) {
            return loadImageSize((String[]) arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            showImage((String) result);
        }

        /**
         * Keeps the URL before connecting so showImage still has it if the request fails; on
         * failure width and height stay 0.
         */
        protected String loadImageSize(String... params) {
            try {
                url = params[0];
                URL urlTemp = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) urlTemp
                        .openConnection();
                InputStream is = connection.getInputStream();
                Options op = new Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating the
                // bitmap's pixels.
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, op);
                height = op.outHeight;
                width = op.outWidth;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Scales height by the same factor as width to keep the aspect ratio; a 500x750 image with
         * viewWidth 1000 gives a factor of 2 and a target size of 1000x1500.
         */
        protected void showImage(String result) {
            float viewWidth = getResources().getDimension(R.dimen.w_1000);

            Log.i("TAG", "width:" + width);
            Log.i("TAG", "height:" + height);
            Log.i("TAG", "viewWidth:" + viewWidth);
            Log.i("TAG", "viewHeight:" + (height * (viewWidth / width)));
            displayBitmapSized(questionImage, url, (int) viewWidth, (int) (height * (viewWidth / width)));
        }

    }

    /**
     * Cancelling the timer stops onFinish from saving and opening the score screen after this
     * screen is gone; the result is set as cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setResult(RESULT_CANCELED);
    }

}
