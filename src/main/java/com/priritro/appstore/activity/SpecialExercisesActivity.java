/*
 * Runs a paged single-choice practice screen. initData reads the title, source id and question
 * type from the launching intent, binds the views, and asks the presenter for page 1 and for a QR
 * code. The presenter calls back showEntity, which caches the page by number in map and draws it
 * through showQuestion. next and showPrevious save the current choice into answers, move pageNo,
 * and then reuse a cached page or request it. Submit sends both maps to CheckAnswerActivity, whose
 * result either reopens a chosen page or closes this screen.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.ExercisePresenter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.SpecialExercisesEntity;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.SpecialExercisesData;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题练习界面
 */
public class SpecialExercisesActivity extends BaseOneActivity implements View.OnClickListener, ExercisePresenter.ExerciseView {

    private TextView titleText;
    private TextView numText;
    private ImageView contentImage;
    private Button nextButton;
    private Button previousButton;
    private Button submitButton;
    private ImageView backButton;
    private RadioGroup optionGroup;
    private RadioButton optionA;
    private RadioButton optionB;
    private RadioButton optionC;
    private RadioButton optionD;
    private ImageView qrCodeImage;
    private RelativeLayout qrCodeLayout;
    private MainUpView upView;
    private EffectNoDrawBridge effectBridge;
    private ImageView backgroundImage;
    private String title;
    /**
     * One-based page now shown and the key for both map and answers; next and showPrevious change
     * it before the page data arrives.
     */
    private int pageNo = 1;
    private int totalCount = 0;
    /**
     * Set from the last loaded entity or the page picked on the check screen, and only written in
     * this class.
     */
    private int currentPage = 0;
    private String channelType;
    /**
     * Loaded pages by page number, so that going back to a page skips the presenter.
     */
    private Map<Integer, SpecialExercisesEntity> map;
    private SpecialExercisesEntity currentEntity;
    private boolean needBgLoad = true;	//背景图只加载一次
    private String bgPicUrl = "";
    /**
     * True shows the question picture, false shows the analysis picture; onActivityResult sets it.
     */
    private boolean showContentPic = true;
    /**
     * Letter last reported by the radio group, null until the first check; it is saved for a page
     * only when leaving that page or submitting.
     */
    private String selectedAnswer;
    private String sourceId;
    /**
     * Lets only the first entity fill answers with blanks, so later pages don't wipe earlier
     * choices.
     */
    private boolean needInitAnswers = true;
    private Map<Integer, String> answers;
    /**
     * Passed to upView as the previous focus so the focus frame can animate from it.
     */
    private View lastFocusedView;
    /**
     * Stays -1 when the intent has no extra, which matches neither of the background replacements
     * in showQuestion.
     */
    private int questionType = -1;

    @Override
    public Object createPresenter() {
        // The returned presenter is cast back to ExercisePresenter wherever loads are requested.
        return newPresenter();
    }

    public ExercisePresenter newPresenter() {
        return new ExercisePresenter(this,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_special_exercises;
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void initData() {
        // Stores the current time under "clock_time" before the screen loads anything.
        PreferenceUtils.put(this, "clock_time", DateUtils2.getNowDateTime());
        title = getIntent().getStringExtra("zhztTitle");
        sourceId = getIntent().getStringExtra("sourceid");
        questionType = getIntent().getIntExtra("tb_test_questions_type", -1);

        // Both maps are created before bindViews issues the first load, so showEntity always finds
        // them.
        map = new HashMap<>();
        answers = new HashMap<>();
        bindViews();
    }

    private void bindViews() {
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        backButton = (ImageView) findViewById(R.id.iv_termreview_practice_back);
        titleText = (TextView) findViewById(R.id.sepecial_title_text);
        numText = (TextView) findViewById(R.id.sepecial_num_text);
        contentImage = (ImageView) findViewById(R.id.spercial_content_image);
        backgroundImage = (ImageView) findViewById(R.id.special_bg_image);
        optionGroup = (RadioGroup) findViewById(R.id.rg_topic_radio_group);
        optionA = (RadioButton) findViewById(R.id.rb_special_A);
        optionB = (RadioButton) findViewById(R.id.rb_special_B);
        optionC = (RadioButton) findViewById(R.id.rb_special_C);
        optionD = (RadioButton) findViewById(R.id.rb_special_D);
        // Each change of the checked button records the letter in selectedAnswer through
        // AnswerChangeListener.
        optionGroup.setOnCheckedChangeListener(new AnswerChangeListener());
        nextButton = (Button) findViewById(R.id.btn_special_next);
        previousButton = (Button) findViewById(R.id.btn_special_previou);
        submitButton = (Button) findViewById(R.id.btn_special_submit);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        titleText.setText(title);
        upView = (MainUpView) findViewById(R.id.mainUpView);
        upView.setEffectBridge(new EffectNoDrawBridge());
        // The cast works because the bridge read back is the EffectNoDrawBridge set on the line
        // before.
        effectBridge = (EffectNoDrawBridge) upView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        upView.setUpRectResource(R.drawable.spercial_content_image_focus_bg);
        upView.setDrawUpRectPadding(new Rect(5, 5, 5, 10));
        upView.bringToFront();//将焦点框提到最前面
        // Next holds the first focus.
        nextButton.requestFocus();

        qrCodeImage = (ImageView) findViewById(R.id.iv_miniprogram_practice_zxing);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_miniprogram_practice_zxing_bg);
        titleText.setTextSize(resourceHelper.getDimension(R.dimen.w_26));
        numText.setTextSize(resourceHelper.getDimension(R.dimen.w_26));
        // The QR layout is hidden when channelType contains "LeTV" or "YunOS", or equals "FunTV"
        // or "Hisense".
        if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS")||"Hisense".equals(channelType)) {
            qrCodeLayout.setVisibility(View.GONE);
        } else {
            qrCodeLayout.setVisibility(View.VISIBLE);
        }

        (( ExercisePresenter)presenter).loadExercise(sourceId, pageNo, 0);
        (( ExercisePresenter)presenter).loadQrCode(sourceId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_termreview_practice_back) {
            finish();
        } else if (v.getId() == R.id.btn_special_next) {
            next();
        } else if (v.getId() == R.id.btn_special_previou) {
            showPrevious();
        } else if (v.getId() == R.id.btn_special_submit) {
            // Saves the choice on the page now shown, since otherwise it is saved only when
            // navigating away.
            answers.put(pageNo,selectedAnswer);
            // Pages never loaded into map get a blank answer; with 5 answers and pages 1 to 3
            // loaded, keys 4 and 5 become "".
            for(int i = 1;i <= answers.size();i++){
                if(map.get(i) == null){//没有初始化
                    answers.put(i, "");
                }
            }
            Intent intent = new Intent(this, CheckAnswerActivity.class);
            SpecialExercisesData sp = new SpecialExercisesData();
            sp.setMap(map);
            sp.setNameMap(answers);
            intent.putExtra("map", sp);
            intent.putExtra("titile", title);
            intent.putExtra("pic", bgPicUrl);
            intent.putExtra("totalCount",totalCount);
            // Request code 1, although onActivityResult checks only the result code.
            startActivityForResult(intent, 1);
        }
    }

    private void showQuestion() {
        // If the page has no entry in answers, the method returns before updating the counter, the
        // picture or the background.
        String answer = answers.get(currentEntity.getPageNo());
        if(answer == null){
            return;
        }
        switch (answer) {
            // A blank answer checks A. When this changes the checked button, the group listener
            // also sets selectedAnswer to that letter. Any other letter leaves the current check.
            case "": //默认设置A项被选中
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
        }
        // For example "3/10" on page 3 of 10.
        numText.setText(currentEntity.getPageNo() + "/" + totalCount);
        // Only the first element of the entity's result list is drawn.
        if (showContentPic) {    //contentPic
            loadImage(currentEntity.getResult().get(0).getContentPic(), contentImage, DiskCacheStrategy.NONE, true);
        } else {                //analysis_pic
            loadImage(currentEntity.getResult().get(0).getAnalysis_pic(), contentImage, DiskCacheStrategy.NONE, true);
        }
        // The listener is attached again on every render. When the image gains focus, the upView
        // frame moves onto it; when it loses focus, upView is hidden.
        contentImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    upView.setFocusView(v, lastFocusedView, 1.0f);
                    lastFocusedView = v;
                } else {
                    upView.setVisibility(View.GONE);
                }

            }
        });

        // The background comes from whichever page is drawn first.
        if (needBgLoad) {
            // For type 2 the segment "tbcs_dycs" in the URL becomes "tbcs_qzcs", and for type 3 it
            // becomes "tbcs_qmcs"; other types keep the URL as it is.
            bgPicUrl = currentEntity.getResult().get(0).getBg_pic();
            //替换图片
            if(questionType == 2){//如果是期中测试类型
                if(bgPicUrl.contains("tbcs_dycs")){
                    bgPicUrl = bgPicUrl.replace("tbcs_dycs","tbcs_qzcs");
                }
            }else if(questionType == 3){//如果是期末测试类型
                if(bgPicUrl.contains("tbcs_dycs")){
                    bgPicUrl = bgPicUrl.replace("tbcs_dycs","tbcs_qmcs");
                }
            }
            loadImage(bgPicUrl, backgroundImage, DiskCacheStrategy.NONE);
            needBgLoad = false;
        }
    }

    /**
     * 记录选中的答案
     */
    private class AnswerChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other id leaves selectedAnswer unchanged.
            if (checkedId == R.id.rb_special_A) {
                selectedAnswer = "A";
            } else if (checkedId == R.id.rb_special_B) {
                selectedAnswer = "B";
            } else if (checkedId == R.id.rb_special_C) {
                selectedAnswer = "C";
            } else if (checkedId == R.id.rb_special_D) {
                selectedAnswer = "D";
            }
        }
    }

    private void next() {
        // Needs both the entity's next flag and a page within totalPages. If the page is not
        // cached, it is loaded with 1 as the last argument, where the first load passes 0 and
        // going back passes 2.
        if (currentEntity.isHasNext() && pageNo+1 <= currentEntity.getTotalPages()) {
            answers.put(pageNo,selectedAnswer);
            pageNo++;
            if (map.get(pageNo) == null) {
                (( ExercisePresenter)presenter).loadExercise(sourceId, pageNo, 1);
            } else {
                currentEntity = map.get(pageNo);
                showQuestion();
            }
        } else {
            Toast.makeText(SpecialExercisesActivity.this, "这已经是最后一题~", Toast.LENGTH_LONG).show();
        }
    }

    private void showPrevious() {
        // Mirrors next, with page 1 as the lower bound and 2 as the last load argument.
        if (currentEntity.isHasPre() && pageNo - 1 >= 1) {
            answers.put(pageNo,selectedAnswer);
            pageNo--;
            if (map.get(pageNo) == null) {
                (( ExercisePresenter)presenter).loadExercise(sourceId, pageNo, 2);
            } else {
                currentEntity = map.get(pageNo);
                showQuestion();
            }
        } else {
            Toast.makeText(SpecialExercisesActivity.this, "这已经是第一题~", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showEntity(SpecialExercisesEntity info) {
        // Presenter callback: the entity becomes current, is cached under its page number, and is
        // then drawn.
        currentPage = info.getPageNo();
        totalCount = info.getTotalCount();
        currentEntity = info;
        map.put(info.getPageNo(), info);
        if(needInitAnswers){    //第一次进入的时候 初始化
            // With a total of 10, keys 1 to 10 are set to "".
            for (int i = 1; i <= info.getTotalCount(); i++) {
                answers.put(i,"");
            }
            needInitAnswers = false;
        }
        showQuestion();
    }

    @Override
    public void showQrCode(String url) {
        // Presenter callback with the QR image URL, drawn without disk caching.
        loadImage(url, qrCodeImage, DiskCacheStrategy.NONE, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; a missing "code" extra counts as 1.
        if (resultCode == 1) {
            int code = data.getIntExtra("code", 1);
            if (code == 1) {
                // A missing "position" gives page 0, which has no map entry and so goes to the
                // presenter.
                pageNo = data.getIntExtra("position", 0);
                // The "isanalysis" extra is stored in showContentPic as it is; true keeps the
                // question picture.
                showContentPic = data.getBooleanExtra("isanalysis", true);
                currentPage = pageNo;
                if (map.get(currentPage) == null) {
                    (( ExercisePresenter)presenter).loadExercise(sourceId, pageNo, 0);
                } else {
                    currentEntity = map.get(pageNo);
                    showQuestion();
                }
            } else if (code == -1) {
                // Code -1 reports 0 to this screen's caller and closes it.
                setResult(0);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties both caches after the superclass teardown.
        map.clear();
        answers.clear();
    }
}
