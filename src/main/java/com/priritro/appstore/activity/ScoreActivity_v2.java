/*
 * Shows the answer card and score for one exam item and can pick the screen's look from a stored
 * apk type. For "zk_yw" it uses a stored background; otherwise it loads a background from the
 * intent and rearranges the title, score texts and submit button. On open it starts the
 * answer-card fetch and the statistics fetch in parallel on worker threads. The main-thread
 * handler fills the grid from message 5 and the score texts from message 6. When submitted and
 * opened with fromType "day21", message 6 also reports the score on another thread. Grid taps and
 * the second-part button return a result intent and finish.
 */
package com.priritro.appstore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ScoreImageAdapter2;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Answer;
import com.priritro.payment.manager.view.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity_v2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private CustomGridView scoreGrid;
    private LinearLayout background;
    private TextView itemTitle, scoreText, scoreCountText, wrongText;
    private ImageView yesImage, errorImage, titleImage, lineImage;
    private Button submitButton, toTwoButton;
    private int itemSize;
    private String picture, sessionId, itemId;
    /**
     * Caller's answers. Before submission, its length is the question count shown, and the adapter
     * receives it.
     */
    private String[] answers;
    private int totalCount;
    /**
     * Starts from the "isFinal" extra and becomes true after the submit dialog. It controls which
     * buttons and result icons show.
     */
    private boolean submitted;

    private List<Answer> answerList;
    private ScoreImageAdapter2 adapter;

    /**
     * Read from application preferences with an empty default. Only "zk_yw" keeps the layout as
     * inflated.
     */
    private String apkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_v2);
        initViews();
    }

    private void initViews() {
        scoreGrid = (CustomGridView) findViewById(R.id.gv_score_activity_score);
        background = (LinearLayout) findViewById(R.id.ll_score_activity_bg);
        itemTitle = (TextView) findViewById(R.id.tv_score_activity_item_title);
        scoreText = (TextView) findViewById(R.id.tv_score_activity_score);
        scoreCountText = (TextView) findViewById(R.id.tv_score_activity_score_count);
        wrongText = (TextView) findViewById(R.id.tv_score_activity_wrong);
        yesImage = (ImageView) findViewById(R.id.iv_score_image_yes);
        errorImage = (ImageView) findViewById(R.id.iv_score_image_error);
        submitButton = (Button) findViewById(R.id.btn_score_activity_submit);
        toTwoButton = (Button) findViewById(R.id.btn_score_activity_to_two);
        titleImage = (ImageView) findViewById(R.id.iv_score_activity_title);
        lineImage = (ImageView) findViewById(R.id.iv_score_activity_line);

        scoreGrid.setOnItemClickListener(this);
        submitButton.setOnClickListener(this);
        toTwoButton.setOnClickListener(this);

        itemSize = getIntent().getIntExtra("itemSize", 0);
        sessionId = getIntent().getStringExtra("JSESSIONID");
        itemId = getIntent().getStringExtra("itemid");
        totalCount = getIntent().getIntExtra("TotalCount", 0);
        submitted = getIntent().getBooleanExtra("isFinal", false);
        itemTitle.setText(getIntent().getStringExtra("itemName"));
        answers = getIntent().getStringArrayExtra("answer");

        apkType = (String) PreferenceUtils.get(getApplication(),
                "apk_type", "");
        picture = (String) PreferenceUtils.get(this, "home_to_course_backgroup", "");

        // Any other value, including the empty default, takes the else branch.
        if ("zk_yw".equals(apkType)){
            if (!TextUtils.isEmpty(picture)) {
                displayBitmap(background, picture);
            }
        }else {
            //加载背景图
            FinalBitmap.create(this).display(background, getIntent().getExtras().getString("bg_pic"));
            titleImage.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
            yesImage.setVisibility(View.GONE);
            // Dimension resources are in pixels, and the cast to int drops any fraction.
            RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            submitParams.setMargins((int) getResources().getDimension(R.dimen.w_80), (int)getResources().getDimension(R.dimen.h_60), 0, 0);
            submitButton.setLayoutParams(submitParams);

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_555), (int)getResources().getDimension(R.dimen.h_50));
            titleParams.setMargins((int)getResources().getDimension(R.dimen.w_100), (int)getResources().getDimension(R.dimen.h_125), 0, 0);
            itemTitle.setTextColor(Color.WHITE);
            itemTitle.setSingleLine();
            itemTitle.setEllipsize(TextUtils.TruncateAt.END);
            itemTitle.setLayoutParams(titleParams);

            // One params object is shared by all three score texts, so they get the same left and
            // top margins.
            LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scoreParams.setMargins((int)getResources().getDimension(R.dimen.w_20), (int)getResources().getDimension(R.dimen.h_125), 0, 0);
            scoreText.setLayoutParams(scoreParams);
            scoreCountText.setLayoutParams(scoreParams);
            wrongText.setLayoutParams(scoreParams);

            // The result icons get their own margins even though this branch has just hidden them.
            // Message 6 makes them visible again once submitted.
            LinearLayout.LayoutParams resultIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            resultIconParams.setMargins((int) getResources().getDimension(R.dimen.w_10), (int)getResources().getDimension(R.dimen.h_125), 0, 0);
            yesImage.setLayoutParams(resultIconParams);
            errorImage.setLayoutParams(resultIconParams);
        }

        TextUtils.isEmpty(itemId);

        // The second-part button shows only when submitted with itemSize 2. Otherwise submit is
        // shown while the item is unsubmitted.
        toTwoButton.setVisibility(View.GONE);
        if (submitted) {
            if (itemSize == 2) {
                toTwoButton.setVisibility(View.VISIBLE);
            }
            submitButton.setVisibility(View.GONE);
        } else {
            toTwoButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
        // The answer card and statistics are loaded on open, and again from the submit
        // dialog.
        loadAnswers();
        // The two fetches run in parallel, so statistics may arrive before the adapter exists. The
        // null check in message 6 covers that case.
        loadScore();
    }

    /**
     * Posts the raw answer-card string, which may be null or empty, as message 5.
     */
    private void loadAnswers(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answerCard = OttApi.fetchAnswerCard(itemId,sessionId);
                handler.obtainMessage(5, answerCard).sendToTarget();
            }
        }).start();
    }

    /**
     * Posts the raw statistics string as message 6.
     */
    private void loadScore(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String statistics = OttApi.fetchExamStatistics(itemId,sessionId);
                handler.obtainMessage(6, statistics).sendToTarget();
            }
        }).start();
    }

    /**
     * A null or empty payload is ignored, because TextUtils.isEmpty treats null as empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        try {
                            JSONArray chapterInfoData = new JSONArray((String) msg.obj);
                            Answer chapterInfo = new Answer();
                            // A new list on each fetch means a refetch replaces the grid contents
                            // rather than appending to them.
                            answerList = new ArrayList<>();
                            for (int i = 0; i < chapterInfoData.length(); i++) {
                                //json转实体类
                                chapterInfo = JsonUtils.parseObject
                                        (chapterInfoData.getJSONObject(i).toString(), Answer.class);
                                answerList.add(chapterInfo);
                            }
                            // The adapter receives the submitted flag as it stands at this moment.
                            // The refetch after submit rebuilds it with true.
                            adapter = new ScoreImageAdapter2(ScoreActivity_v2.this, answerList, totalCount, submitted, answers);
                            // This case does not chain into loadScore, so each fetch produces
                            // exactly one statistics message.
                            scoreGrid.setAdapter(adapter);
                        } catch (Exception e) {
                            e.getLocalizedMessage();
                        }
                    }
                    break;
                case 6:
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        try {
                            JSONObject data = new JSONObject((String) msg.obj);
                            if (submitted){
                                // Final so the reporting thread can read it. A missing "score" key
                                // gives 0.
                                final Integer score = data.optInt("score");

                                //来自day21时上报得分
                                if (TextUtils.equals("day21", getIntent().getStringExtra("fromType"))) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> map = new HashMap<>();
                                            // uCode falls back to an empty string when it has not
                                            // been stored.
                                            map.put("uCode", (String) PreferenceUtils.get(ScoreActivity_v2.this, "uCode", ""));
                                            map.put("list_id", getIntent().getStringExtra("list_id"));
                                            map.put("score", score + "");
                                            OttApi.insertDay21Log(map);
                                        }
                                    }).start();
                                }

                                // Shows the score as returned: a score of 40 displays 40.
                                scoreText.setText("总得分：" + score);
                                // Total and right counts come from the same statistics object.
                                // Missing keys read as 0.
                                scoreCountText.setText("共" + data.optInt("total") + "題："+ data.optInt("rightNum") + "题");
                                wrongText.setText( data.optInt("wrongNum") + "题");
                                errorImage.setVisibility(View.VISIBLE);
                                yesImage.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.GONE);
                                if (itemSize == 2){
                                    toTwoButton.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // Before submission only the count of the caller's answers is
                                // shown: 10 answers gives "共10題".
                                scoreCountText.setText("共" + answers.length + "題");
                                errorImage.setVisibility(View.GONE);
                                yesImage.setVisibility(View.GONE);
                            }
                            // Null when the answer card has not yet arrived or failed to parse.
                            if (adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("code", 1);
        intent.putExtra("isFinal", submitted);
        intent.putExtra("position", (position + 1));
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Confirming sets submitted before the fetches start, so both handler cases take their
        // submitted paths. Cancelling does nothing.
        if (v.getId() == R.id.btn_score_activity_submit){
            new AlertDialog.Builder(ScoreActivity_v2.this).setTitle(R.string.dialog_hint).setMessage("是否确定提交答案？")
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            submitted = true;
                            loadAnswers();
                            loadScore();
                        }
                    }).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).create().show();
        }else if (v.getId() == R.id.btn_score_activity_to_two){
            // Extra code -1 sets this result apart from a grid pick. Both use result code 1.
            Intent intent = new Intent();
            intent.putExtra("code", -1);
            setResult(1, intent);
            finish();
        }
    }
}
