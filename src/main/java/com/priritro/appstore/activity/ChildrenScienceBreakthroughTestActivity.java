/*
 * Runs a level-by-level quiz screen. It takes the level list, the starting level and the current
 * level index from the launching Intent, then asks the presenter for one question page at a time
 * for the current level and shows the first question of each page with its four choices. A choice
 * click schedules a result overlay one second later on the presenter's handler. The overlay
 * compares the pick with the stored answer, counts correct answers and offers next question, next
 * level or try again. next() then hides the overlay, loads the following page, or moves to the
 * next level with the page and count reset. The stop button and the back key both return the
 * reached level number to the caller, depending on levelPos, startLevel and resultState.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;
import com.priritro.appstore.pojo.SpecialExercisesEntity;
import com.priritro.appstore.presenter.ChildrenScienceBreakthroughTestPresenter;
import com.priritro.appstore.utils.ChineseNumberUtils;
import com.priritro.payment.pojo.User;

import java.util.List;

/**
 * @description : 闯关式答题界面
 */
public class ChildrenScienceBreakthroughTestActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener,
        ChildrenScienceBreakthroughTestPresenter.Callback2 {

    // 当前关卡编号（active列表里面关卡下标）
    private int levelPos;
    // 当前关卡（开始闯关时候的关卡）
    private int startLevel;
    // 题目整体分页下标（从1开始）
    private int pageNo = 1;
    // 选中的答案
    private String selectedAnswer = "";
    // 关卡列表
    private List<ChildrenScienceInteractiveBarrierListBean> barrierList;
    // 答对一题获得的积分
    private int scorePerLevel = 10;
    // 闯关要用的背景图片
    private String backgroundUrl;
    // 习题数据
    private SpecialExercisesEntity exercises;
    // 是否第一次加载
    private boolean firstLoad = true;
    // 返回时的结果状态：-1初始状态（直接结束页面）；0进入下一关；1已加载过后续题目
    private int resultState = -1;


    /**
     * Every later use of presenter in this class casts it to
     * ChildrenScienceBreakthroughTestPresenter, so the object returned here must be of that type.
     */
    @Override
    public Object createPresenter() {
        return newExercisePresenter();
    }

    public ChildrenScienceBreakthroughTestPresenter newExercisePresenter() {
        // The activity is passed for both arguments; it implements Callback2, which is the
        // interface the exercise and user results come back through.
        return new ChildrenScienceBreakthroughTestPresenter(this, this);
    }


    /**
     * 整个activity的背景
     */
    private ImageView bgImageView;
    /**
     * 有多少能量币
     */
    private Button energyCoinsButton;
    /**
     * 当前第几关
     */
    private TextView levelText;
    /**
     * 题目内容
     */
    private TextView contentText;
    /**
     * 答案的A选项
     */
    private TextView choiceAText;
    /**
     * 答案的B选项
     */
    private TextView choiceBText;
    /**
     * 答案的C选项
     */
    private TextView choiceCText;
    /**
     * 答案的D选项
     */
    private TextView choiceDText;
    /**
     * 完成提示的背景
     */
    private ImageView finishTipBg;
    /**
     * 完成的一些提示
     */
    private ImageView finishTip;
    /**
     * 停止按钮
     */
    private ImageView stopButton;
    /**
     * 下一步或，下一关或，再试一次
     */
    private ImageView nextButton;
    /**
     * 进度条
     */
    private ImageView progressBar;
    /**
     * 进度的一个提示文字
     */
    private TextView progressText;
    /**
     * 进度条的背景
     */
    private ImageView progressBarBg;

    /**
     * 闯关进度的进度条
     */
    private ImageView levelProgressBar;
    /**
     * 关卡进度的文字
     */
    private TextView levelProgressText;
    /**
     * 闯关进度条的背景
     */
    private ImageView levelProgressBg;

    @Override
    public int getLayoutId() {
        // This layout must contain every view id looked up in initViews and in the layout rules of
        // the two progress methods.
        return R.layout.activity_children_science_break_through_test;
    }

    @Override
    public void initViews() {
        // 整个activity的背景
        bgImageView = (ImageView) findViewById(R.id.iv_children_science_break_through_test_bg);
        // 有多少能量币
        energyCoinsButton = (Button) findViewById(R.id.bt_children_science_break_through_test_energy_coins);
        // 当前第几关
        levelText = (TextView) findViewById(R.id.tv_children_science_break_through_test_level);
        // 题目内容
        contentText = (TextView) findViewById(R.id.tv_children_science_break_through_test_content);
        // 答案的A选项
        choiceAText = (TextView) findViewById(R.id.tv_children_science_break_through_test_choiceA);
        // 答案的B选项
        choiceBText = (TextView) findViewById(R.id.tv_children_science_break_through_test_choiceB);
        // 答案的C选项
        choiceCText = (TextView) findViewById(R.id.tv_children_science_break_through_test_choiceC);
        // 答案的D选项
        choiceDText = (TextView) findViewById(R.id.tv_children_science_break_through_test_choiceD);
        // 完成提示的背景
        finishTipBg = (ImageView) findViewById(R.id.iv_children_science_break_through_test_finish_tip_bg);
        // 完成的一些提示
        finishTip = (ImageView) findViewById(R.id.iv_children_science_break_through_test_finish_tip);
        // 停止按钮
        stopButton = (ImageView) findViewById(R.id.iv_children_science_break_through_test_stop);
        // 下一步或，下一关或，再试一次
        nextButton = (ImageView) findViewById(R.id.iv_children_science_break_through_test_next);
        // 进度条
        progressBar = (ImageView) findViewById(R.id.iv_children_science_break_through_test_progress);
        // 进度的一个提示文字
        progressText = (TextView) findViewById(R.id.tv_children_science_break_through_test_progress_text);
        // 进度条的背景
        progressBarBg = (ImageView) findViewById(R.id.iv_children_science_break_through_test_progress_bg);

        // 闯关进度的进度条
        levelProgressBar = (ImageView) findViewById(R.id.iv_progress);
        // 关卡进度的文字
        levelProgressText = (TextView) findViewById(R.id.tv_progress_text);
        // 闯关进度条的背景
        levelProgressBg = (ImageView) findViewById(R.id.iv_progress_bg);

        // Missing extras fall back to level index 0 and starting level 0. barrierList stays null
        // if its extra is absent, and the exercise load below is then skipped.
        if (getIntent() != null) {
            // 当前关卡
            levelPos = getIntent().getIntExtra("sekp_hdcg_test_pos", 0);
            // Unchecked cast of a serialized extra; the caller must put a List of
            // ChildrenScienceInteractiveBarrierListBean under this key.
            barrierList = (List<ChildrenScienceInteractiveBarrierListBean>) getIntent().getSerializableExtra("sekp_hdcg_test_list");
            // 开始闯关时的关卡
            startLevel = getIntent().getIntExtra("sekp_hdcg_test_level", 0);
        }

        // 从首页内容过来的
        backgroundUrl = (String) PreferenceUtils.get(ChildrenScienceBreakthroughTestActivity.this,
                "sekp_home_to_course_backgroup", "");
        // The background URL comes from preferences and defaults to an empty string when the key
        // was never written.
        loadImage(bgImageView, backgroundUrl);

        // Each text size is read through cacheManager from a dimension resource, so all labels
        // scale with those resources.
        energyCoinsButton.setTextSize(cacheManager.getTextSize(R.dimen.w_26));
        levelText.setTextSize(cacheManager.getTextSize(R.dimen.w_50));
        contentText.setTextSize(cacheManager.getTextSize(R.dimen.w_38));
        choiceAText.setTextSize(cacheManager.getTextSize(R.dimen.w_38));
        choiceBText.setTextSize(cacheManager.getTextSize(R.dimen.w_38));
        choiceCText.setTextSize(cacheManager.getTextSize(R.dimen.w_38));
        choiceDText.setTextSize(cacheManager.getTextSize(R.dimen.w_38));
        progressText.setTextSize(cacheManager.getTextSize(R.dimen.w_22));
        levelProgressText.setTextSize(cacheManager.getTextSize(R.dimen.w_22));

        // 停止按钮
        stopButton.setOnClickListener(this);
        // Focus listeners only swap backgrounds, giving a visible highlight when moving with a
        // D-pad.
        stopButton.setOnFocusChangeListener(this);
        // 下一步或，下一关或，再试一次
        nextButton.setOnClickListener(this);
        nextButton.setOnFocusChangeListener(this);
        // 答案的A选项
        choiceAText.setOnClickListener(this);
        // 答案的B选项
        choiceBText.setOnClickListener(this);
        // 答案的C选项
        choiceCText.setOnClickListener(this);
        // 答案的D选项
        choiceDText.setOnClickListener(this);

        // Choices get a different focus background from the two overlay buttons; see
        // onFocusChange.
        choiceAText.setOnFocusChangeListener(this);
        choiceBText.setOnFocusChangeListener(this);
        choiceCText.setOnFocusChangeListener(this);
        choiceDText.setOnFocusChangeListener(this);

        // ------------数据的一个加载过程---------------
        ((ChildrenScienceBreakthroughTestPresenter) presenter).loadDictionary();

        // levelPos must be a valid index into barrierList, otherwise get throws. The dictionary
        // request goes out first, and the exercise result arrives later through onExerciseLoaded.
        if (barrierList != null && barrierList.size() > 0) {
            // 加载习题内容
            ((ChildrenScienceBreakthroughTestPresenter) presenter).loadExercise(barrierList.get(levelPos).getId(), pageNo);
        }
    }

    // 加载进度显示（题目的一个进度）
    private void updateProgress() {
        // 设置进度条进度
        int height;
        // The bar height is fixed; only the width follows the page position.
        height = (int) getResources().getDimension(R.dimen.h_32);
        // 总第几页，就占背景图的几分之几
        int width = 0;
        // With zero pages the bar gets width 0, which also keeps the division in the else branch
        // from running with a zero divisor.
        if (exercises.getTotalPages() == 0) {
            width = 0;
        } else {
            // On the last page the bar takes the full background width instead of the divided
            // value. Example: background 500 wide with 3 pages gives 166 per page, so page 2 is
            // 332 wide and page 3 is 500 rather than 498.
            if (pageNo == exercises.getTotalPages()) {
                width = progressBarBg.getWidth();
                progressBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                // Integer division happens before the multiplication, so any remainder of the
                // background width is dropped on every page except the last.
                width = pageNo * (progressBarBg.getWidth() / exercises.getTotalPages());
                progressBar.setScaleType(ImageView.ScaleType.MATRIX);
            }
        }

        // A fresh LayoutParams replaces the bar's old one, so every rule the bar needs must be
        // added again on each call.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_4), 0, (int) getResources().getDimension(R.dimen.w_4), 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_children_science_break_through_test_progress_bg);
        // ALIGN_RIGHT is added only on the last page, which lets the full-width bar match both
        // edges of its background.
        if (pageNo == exercises.getTotalPages()) {
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_children_science_break_through_test_progress_bg);
        }
        progressBar.setLayoutParams(layoutParams);

        // Shows the page position as pageNo over the total page count.
        progressText.setText("当前题目数：" + pageNo + "/" + exercises.getTotalPages());
    }

    // 关卡进度
    private void updateLevelProgress(int objectLevelPos) {
        // 关卡进度的文字
        levelProgressText.setText("当前闯关成功关卡数：" + objectLevelPos + "/" + barrierList.size());

        // 设置进度条进度
        int height;
        // Same fixed height as the question progress bar.
        height = (int) getResources().getDimension(R.dimen.h_32);
        // 已过关卡数，就占背景图的几分之几
        int width = 0;
        // objectLevelPos is the number of levels passed; 0 gives an empty bar.
        if (objectLevelPos == 0) {
            width = 0;
        } else {
            // Any count at or above the list size is clamped to the full background width.
            if (objectLevelPos >= barrierList.size()) {
                width = levelProgressBg.getWidth();
                levelProgressBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                // Example: background 400 wide with 4 levels and 1 passed gives 400 / 4 * 1 = 100.
                width = (levelProgressBg.getWidth() / barrierList.size()) * objectLevelPos;
                levelProgressBar.setScaleType(ImageView.ScaleType.MATRIX);
            }
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_progress_bg);
        // As with the question bar, right alignment is added only when the bar is full.
        if (objectLevelPos >= barrierList.size()) {
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_progress_bg);
        }
        levelProgressBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onExerciseLoaded(SpecialExercisesEntity exercise) {
        // Presenter callback for each requested page, for a new page of the same level or the
        // first page of the next level.
        this.exercises = exercise;
        // 展示习题
        showExercise();
    }

    // 展示习题
    private void showExercise() {
        // A null entity or an empty result list leaves the previous question on screen; getResult
        // itself must not return null.
        if (exercises != null && exercises.getResult().size() > 0) {
            // 当前第几关，中文数字显示
            levelText.setText("第" + ChineseNumberUtils.toChineseNumber(levelPos + 1) + "关");

            // 加载进度显示（题目的一个进度）
            updateProgress();

            // The first page shows the level progress for startLevel. Every later page, whether a
            // new page or a new level, sets resultState to 1, which replaces the 0 set by next().
            if(this.firstLoad) {
                // 第一次加载，显示起始关卡的进度
                updateLevelProgress(startLevel);

                this.firstLoad = false;
            } else {
                // 非首次加载，返回时需要回传当前关卡
                this.resultState = 1;
                // 进入了更高的关卡，关卡进度也要相应添加
                if(levelPos > startLevel) {
                    // The level bar moves only after the player has gone past the level they
                    // started on.
                    updateLevelProgress(levelPos);
                }
            }

            // ---------------------左侧的题目开始---------------------
            // 题目内容
            if (TextUtils.isEmpty(exercises.getResult().get(0).getContent())) {
                // Empty fields are cleared explicitly because the same views are reused for every
                // page, and old text would otherwise stay.
                contentText.setText("");
            } else {
                contentText.setText(exercises.getResult().get(0).getContent());
            }

            // 答案的A选项
            if (TextUtils.isEmpty(exercises.getResult().get(0).getChoiceA())) {
                choiceAText.setText("");
            } else {
                choiceAText.setText(exercises.getResult().get(0).getChoiceA());
            }
            // 答案的B选项
            if (TextUtils.isEmpty(exercises.getResult().get(0).getChoiceB())) {
                choiceBText.setText("");
            } else {
                choiceBText.setText(exercises.getResult().get(0).getChoiceB());
            }
            // 答案的C选项
            if (TextUtils.isEmpty(exercises.getResult().get(0).getChoiceC())) {
                choiceCText.setText("");
            } else {
                choiceCText.setText(exercises.getResult().get(0).getChoiceC());
            }
            // 答案的D选项
            if (TextUtils.isEmpty(exercises.getResult().get(0).getChoiceD())) {
                choiceDText.setText("");
            } else {
                choiceDText.setText(exercises.getResult().get(0).getChoiceD());
            }
            // ---------------------左侧的题目结束---------------------
        }

    }

    @Override
    public void onUserLoaded(User user) {
        // 显示有多少能量币
        energyCoinsButton.setText("100");
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class has done its own teardown.
        super.onDestroy();
        ((ChildrenScienceBreakthroughTestPresenter) presenter).release();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Example: startLevel 2 and levelPos 3 return is_back true with level number 4. When
        // levelPos is below startLevel, a result is set only if a later page has loaded; otherwise
        // no result is set before finishing.
        if (vId == R.id.iv_children_science_break_through_test_stop) {
            // 停止按钮
            // （1）当前关卡>=开始闯关的关卡，通知前面activity是返回，并回传当前关卡
            // （2）否则如果加载过后续题目，只回传当前关卡
            // （3）关闭当前页面
            if(levelPos >= startLevel) {
                Intent intent = new Intent();
                intent.putExtra("sekp_hdcg_test_is_back", true);
                // 当前第几关，传回去的时候要加一
                intent.putExtra("sekp_hdcg_test_current_level_number",
                        levelPos + 1);
                setResult(RESULT_OK, intent);
            } else if(resultState == 1) {
                Intent intent = new Intent();
                intent.putExtra("sekp_hdcg_test_current_level_number", levelPos + 1);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (vId == R.id.iv_children_science_break_through_test_next) {
            // 下一步或，下一关或，再试一次
            next();
        } else if (vId == R.id.tv_children_science_break_through_test_choiceA) {
            // 答案的A选项
            selectedAnswer = "A";
            // 对错检查，显示到右边
            checkAnswer();
        } else if (vId == R.id.tv_children_science_break_through_test_choiceB) {
            // 答案的B选项
            selectedAnswer = "B";
            // 对错检查，显示到右边
            checkAnswer();
        } else if (vId == R.id.tv_children_science_break_through_test_choiceC) {
            // 答案的C选项
            selectedAnswer = "C";
            // 对错检查，显示到右边
            checkAnswer();
        } else if (vId == R.id.tv_children_science_break_through_test_choiceD) {
            // 答案的D选项
            selectedAnswer = "D";
            // 对错检查，显示到右边
            checkAnswer();
        }


    }

    // 下一步或，下一关或，再试一次
    private void next() {
        // The branch depends only on correctCount against the page total. Until the count reaches
        // the total, pressing next just hides the overlay and the same page stays on screen.
        // correctCount is not reset here.
        if (correctCount < exercises.getTotalPages()) {
            // 说明没全部做对，只隐藏提示
            finishTipBg.setVisibility(View.GONE);
            finishTip.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            // 全部做对了，下一题或下一关
            finishTipBg.setVisibility(View.GONE);
            finishTip.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            // Example: with 3 pages and pageNo 2 the page becomes 3 and is requested for the same
            // level; otherwise the level advances.
            if (exercises.isHasNext() && pageNo + 1 <= exercises.getTotalPages()) {
                pageNo++;
                ((ChildrenScienceBreakthroughTestPresenter) presenter).loadExercise(barrierList.get(levelPos).getId(), pageNo);
            } else {
                // 保留开始起始关卡，pageNo重置，
                pageNo = 1;
                // startLevel is kept while the level index, page and count move on.
                // barrierList.get needs the new levelPos to stay below the list size. After a full
                // clear of the last level checkAnswer hides the next button, so this path is not
                // offered there.
                levelPos++;
                correctCount = 0;
                // 进入下一关
                this.resultState = 0;
                ((ChildrenScienceBreakthroughTestPresenter) presenter).loadExercise(barrierList.get(levelPos).getId(), pageNo);
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focused overlay buttons get a yellow box and focused choices get the answer shape;
        // losing focus clears the background with resource 0.
        if (v.getId() == R.id.iv_children_science_break_through_test_stop) {
            // 停止按钮
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.yellow_box);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.iv_children_science_break_through_test_next) {
            // 下一步或，下一关或，再试一次
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.yellow_box);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceA) {
            // 答案的A选项
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceB) {
            // 答案的B选项
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceC) {
            // 答案的C选项
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceD) {
            // 答案的D选项
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        }
    }

    // 答对题目的数量
    private int correctCount;
    // 结果提示是否还在等待显示
    private boolean answerPending;

    // 对错检查，显示到右边
    private void checkAnswer() {
        // The result overlay appears one second after a choice is clicked, posted on the
        // presenter's handler. Only one run is pending at a time, and each run can raise
        // correctCount once.
        if (!answerPending && exercises != null && exercises.getResult().size() > 0) {
            // Extra clicks during the one-second wait are ignored. onClick still updates
            // selectedAnswer before calling here, so the last choice clicked within that second is
            // the one judged when the runnable runs.
            answerPending = true;
            ((ChildrenScienceBreakthroughTestPresenter) presenter).handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared first so a later click can schedule a new check once the
                    // overlay is up.
                    answerPending = false;
                    finishTipBg.setVisibility(View.VISIBLE);
                    finishTip.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);

                    // These focus targets keep D-pad movement inside the overlay. From stop only
                    // right leads away, to next, and from next only left leads away, to stop.
                    stopButton.setNextFocusLeftId(R.id.iv_children_science_break_through_test_stop);
                    stopButton.setNextFocusUpId(R.id.iv_children_science_break_through_test_stop);
                    stopButton.setNextFocusRightId(R.id.iv_children_science_break_through_test_next);
                    stopButton.setNextFocusDownId(R.id.iv_children_science_break_through_test_stop);


                    nextButton.setNextFocusLeftId(R.id.iv_children_science_break_through_test_stop);
                    nextButton.setNextFocusUpId(R.id.iv_children_science_break_through_test_next);
                    nextButton.setNextFocusRightId(R.id.iv_children_science_break_through_test_next);
                    nextButton.setNextFocusDownId(R.id.iv_children_science_break_through_test_next);
                    // Focus moves to the next button so the player can go on without navigating.
                    nextButton.requestFocus();

                    loadImageSoft(finishTipBg, R.drawable.sekp_hdcg_test_tip_bg);

                    loadImageSoft(stopButton, R.drawable.sekp_hdcg_test_stop_btn);

                    // 对错检查，显示到右边
                    if (TextUtils.equals(selectedAnswer, exercises.getResult().get(0).getAnswer())) {
                        correctCount++;
                        nextButton.setVisibility(View.VISIBLE);
                        // The next-question images are set only while the entity reports another
                        // page; the full-clear check below can still replace them.
                        if (exercises.isHasNext() && pageNo <= exercises.getTotalPages()) {
                            loadImageSoft(finishTip, R.drawable.sekp_hdcg_test_answer_pic);
                            loadImageSoft(nextButton, R.drawable.sekp_hdcg_test_next_question_btn);
                        }
                    } else {
                        // A wrong answer shows the wrong-answer picture with the next-question
                        // button under the same condition.
                        if (exercises.isHasNext() && pageNo <= exercises.getTotalPages()) {
                            nextButton.setVisibility(View.VISIBLE);
                            loadImageSoft(finishTip, R.drawable.sekp_hdcg_test_wrong_answer_pic);
                            loadImageSoft(nextButton, R.drawable.sekp_hdcg_test_next_question_btn);
                        }
                    }

                    // Level cleared when correctCount reaches the page total, for example 3 of 3.
                    // The score sent is correctCount times scorePerLevel, so 3 pages give 30,
                    // together with the one-based level number.
                    if (correctCount >= exercises.getTotalPages()) {
                        // 本关题目全部答对
                        if(levelPos == (barrierList.size() - 1)) {
                            // 最后一关，全部通关
                            stopButton.setVisibility(View.GONE);
                            // On the last level both buttons are hidden, so the back key is the
                            // only way off the screen.
                            nextButton.setVisibility(View.GONE);
                            loadImageSoft(finishTip, R.drawable.sekp_hdcg_test_clearance_pic);

                            // 当前关卡就是开始闯关的关卡时上传积分
                            if(levelPos == startLevel) {
                                ((ChildrenScienceBreakthroughTestPresenter) presenter).loadScores(correctCount * scorePerLevel, levelPos + 1);
                            }
                        } else {
                            // A cleared level that is not the last offers the next-level button
                            // and keeps stop visible.
                            stopButton.setVisibility(View.VISIBLE);
                            // 闯关成功
                            nextButton.setVisibility(View.VISIBLE);
                            loadImageSoft(finishTip, R.drawable.sekp_hdcg_test_break_through_success_pic);

                            loadImageSoft(nextButton, R.drawable.sekp_hdcg_test_next_level_btn);

                            // 当前关卡不低于开始闯关的关卡时上传积分
                            if(levelPos >= startLevel) {
                                ((ChildrenScienceBreakthroughTestPresenter) presenter).loadScores(correctCount * scorePerLevel, levelPos + 1);
                            }
                        }
                    } else {
                        // Reached whenever the count is still below the page total, including
                        // after a correct answer. The fail picture and try-again button then
                        // replace any images chosen above.
                        nextButton.setVisibility(View.VISIBLE);
                        loadImageSoft(finishTip, R.drawable.sekp_hdcg_test_break_through_fail_pic);
                        loadImageSoft(nextButton, R.drawable.sekp_hdcg_test_try_again_btn);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // （1）当前关卡>=开始闯关的关卡，通知前面activity是返回，并回传当前关卡
        // （2）否则如果加载过后续题目，只回传当前关卡
        // （3）关闭当前页面
        if(levelPos >= startLevel) {
            Intent intent = new Intent();
            intent.putExtra("sekp_hdcg_test_is_back", true);
            // 当前第几关，传回去的时候要加一
            intent.putExtra("sekp_hdcg_test_current_level_number",
                    levelPos + 1);
            setResult(RESULT_OK, intent);
        } else if(resultState == 1) {
            Intent intent = new Intent();
            intent.putExtra("sekp_hdcg_test_current_level_number", levelPos + 1);
            setResult(RESULT_OK, intent);
        }
        finish();
        super.onBackPressed();
    }
}
