/*
 * Shows the answer card and score for one exam item. initViews reads the item id, session, total
 * count, submitted flag and the caller's answers from the intent, then fetches the answer card on
 * a worker thread. The handler runs on the main thread and works in a chain: message 5 fills the
 * grid and then requests the statistics, and message 6 fills the score texts. Tapping a grid cell
 * or the second-part button returns a result intent and finishes. Confirming submit sets submitted
 * and fetches both again.
 */
package com.priritro.appstore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ScoreImageAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Answer;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private GridView scoreGrid;
    private FrameLayout background;
    private TextView itemTitle, scoreText, scoreCountText, wrongText;
    private ImageView yesImage, errorImage;
    private Button submitButton, toTwoButton;
    /**
     * When this is 2 and the item has been submitted, the second-part button is shown.
     */
    private int itemSize;
    private String picture, sessionId, itemId;
    /**
     * Caller's answers. Before submission, its length is the question count shown, and the adapter
     * receives it.
     */
    private String[] answers;
    private int totalCount;
    /**
     * Read from the "isFinal" extra and set to true by the submit dialog. The adapter receives the
     * value it has when it is built.
     */
    private boolean submitted;

    private List<Answer> answerList;
    private ScoreImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        initViews();
    }

    private void initViews() {
        scoreGrid = (GridView) findViewById(R.id.gv_score_activity_score);
        background = (FrameLayout) findViewById(R.id.ll_score_activity_bg);
        itemTitle = (TextView) findViewById(R.id.tv_score_activity_item_title);
        scoreText = (TextView) findViewById(R.id.tv_score_activity_score);
        scoreCountText = (TextView) findViewById(R.id.tv_score_activity_score_count);
        wrongText = (TextView) findViewById(R.id.tv_score_activity_wrong);
        yesImage = (ImageView) findViewById(R.id.iv_score_image_yes);
        errorImage = (ImageView) findViewById(R.id.iv_score_image_error);
        submitButton = (Button) findViewById(R.id.btn_score_activity_submit);
        toTwoButton = (Button) findViewById(R.id.btn_score_activity_to_two);


        scoreGrid.setOnItemClickListener(this);
        submitButton.setOnClickListener(this);
        toTwoButton.setOnClickListener(this);

        // An empty stored path skips displayBitmap, so the layout's own background stays.
        picture = (String) PreferenceUtils.get(this, "home_to_course_backgroup", "");
        itemSize = getIntent().getIntExtra("itemSize", 0);
        sessionId = getIntent().getStringExtra("JSESSIONID");
        itemId = getIntent().getStringExtra("itemid");
        totalCount = getIntent().getIntExtra("TotalCount", 0);
        submitted = getIntent().getBooleanExtra("isFinal", false);
        itemTitle.setText(getIntent().getStringExtra("itemName"));
        answers = getIntent().getStringArrayExtra("answer");

        if (!TextUtils.isEmpty(picture)) {
            displayBitmap(background, picture);
        }

        // The second-part button starts hidden and shows only when submitted and itemSize is 2.
        // For example, isFinal true with itemSize 2 shows it and hides submit; isFinal false shows
        // only submit.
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
        // Only the answer card is requested here, because its handler case fetches the statistics
        // once the grid is set.
        loadAnswers();
    }

    /**
     * The network call runs off the main thread. The raw string, which may be null or empty, goes
     * to the handler as message 5.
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
     * Fetches the statistics on a worker thread and posts the raw string as message 6.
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
     * A null or empty payload is ignored in both cases, because TextUtils.isEmpty treats null as
     * empty.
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
                            // A new list is built on each fetch, so the refetch after submit
                            // replaces the grid contents instead of appending to them.
                            answerList = new ArrayList<>();
                            for (int i = 0; i < chapterInfoData.length(); i++) {
                                //json转实体类
                                chapterInfo = JsonUtils.parseObject
                                        (chapterInfoData.getJSONObject(i).toString(), Answer.class);
                                answerList.add(chapterInfo);
                            }
                            // A fresh adapter is built on each answer card, so it picks up the
                            // current submitted flag.
                            adapter = new ScoreImageAdapter(ScoreActivity.this, answerList, totalCount, submitted,answers);
                            scoreGrid.setAdapter(adapter);
                            scoreGrid.requestFocus();
                            // If parsing throws, this line is skipped and no statistics are
                            // requested.
                            loadScore();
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
                                // Shows score multiplied by rightNum. For example, score 5 and
                                // rightNum 8 displays 40, and a missing key reads as 0 through
                                // optInt.
                                scoreText.setText("总得分：" +data.optInt("score") * data.optInt("rightNum"));
                                scoreCountText.setText("共" + data.optInt("total") + "題："+ data.optInt("rightNum") + "题");
                                wrongText.setText( data.optInt("wrongNum") + "题");
                                errorImage.setVisibility(View.VISIBLE);
                                yesImage.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.GONE);
                                if (itemSize == 2){
                                    toTwoButton.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // Before submission only the question count is shown: 10 answers
                                // gives "共10題".
                                scoreCountText.setText("共" + answers.length + "題");
                                errorImage.setVisibility(View.GONE);
                                yesImage.setVisibility(View.GONE);
                            }
                            // The adapter is null until an answer card has been parsed.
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

    /**
     * Returns the tapped cell as a 1-based position, so the first cell sends 1. The submitted flag
     * goes along with it, and the extra code 1 marks a question pick.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("code", 1);
        intent.putExtra("isFinal", submitted);
        intent.putExtra("position", (position + 1));
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // After the user confirms, statistics are requested twice: once directly, and once more
        // when the refetched answer card chains into loadScore.
        if (v.getId() == R.id.btn_score_activity_submit){
            new AlertDialog.Builder(ScoreActivity.this).setTitle(R.string.dialog_hint).setMessage("是否确定提交答案？")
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
