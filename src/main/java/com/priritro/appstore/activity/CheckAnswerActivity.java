/*
 * Shows the results of a special-exercise session, using data that another screen passes in
 * through the launching intent. `initData` reads the exercise data, title, background image URL
 * and question count, then `bindViews` builds one grid entry per question, marking whether the
 * stored answer matches the expected one. The score stays hidden until the submit button is
 * clicked. That click updates the same list the adapter already holds and then reveals the totals.
 * Tapping a grid cell returns result code 1 with the 1-based question number and an analysis flag,
 * then closes the screen.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ScoreAdapter;
import com.priritro.appstore.pojo.CheckAnswerEntity;
import com.priritro.appstore.pojo.SpecialExercisesEntity;
import com.priritro.appstore.utils.SpecialExercisesData;
import com.priritro.payment.manager.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckAnswerActivity extends BaseOneActivity {
    //正确答案数量
    private int correctCount = 0;
    //总共题数
    private int totalCount;
    //背景图片
    private ImageView backgroundImage;
    //统计正确答案和总共答案
    private TextView scoreCountText;
    //统计错误答案
    private TextView wrongText;
    //标题
    private TextView titleText;
    //提交按钮
    private Button submitButton;
    //专项练习数据
    private SpecialExercisesData exerciseData;
    //专项练习实体类
    private SpecialExercisesEntity exerciseEntity;
    //存储专项练习数据的集合
    private Map<Integer, SpecialExercisesEntity> map;
    //存储答案集合
    private Map<Integer, String> answers;
    //存储V层数据的集合
    private List<CheckAnswerEntity> list;
    //答案结果显示栏
    private LinearLayout answerLinear;
    //V层
    private CustomGridView scoreGrid;
    //专项练习标题
    private String title = "";
    //专项练习bg背景图片
    private String bgPicUrl = "";
    //获取我的答案
    private String answer;
    private ScoreAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_answer;
    }

    @Override
    public void initData() {//获取专项练习传递过来的数据
        // The extra keys "map", "titile", "pic" and "totalCount" must match the keys the sender
        // used. A missing count defaults to 0, which leads to the error toast instead of a filled
        // grid.
        exerciseData = (SpecialExercisesData) getIntent().getSerializableExtra("map");
        title = getIntent().getStringExtra("titile");
        bgPicUrl = getIntent().getStringExtra("pic");
        totalCount = getIntent().getIntExtra("totalCount", 0);
        // Must run after the extras are read, because `bindViews` uses `title`, `bgPicUrl` and
        // `exerciseData`.
        bindViews();
    }

    //初始化控件
    private void bindViews() {
        //背景图片
        backgroundImage = (ImageView) findViewById(R.id.special_bg_image);
        //V层
        scoreGrid = (CustomGridView) findViewById(R.id.gv_score_activity_score);
        //标题
        titleText = (TextView) findViewById(R.id.sepecial_title_text);
        //正确数量和总数
        scoreCountText = (TextView) findViewById(R.id.tv_score_activity_score_count);
        //错误数量
        wrongText = (TextView) findViewById(R.id.tv_score_activity_wrong);
        //提交
        submitButton = (Button) findViewById(R.id.btn_score_activity_submit);
        //答案结果显示栏
        answerLinear = (LinearLayout) findViewById(R.id.answer_linear);
        //设置标题内容
        titleText.setText(title);
        titleText.setTextSize(dimenHelper.getDimensionSize(R.dimen.w_26));//设置标题字体大小
        //加载背景图
        loadImage(bgPicUrl, backgroundImage, DiskCacheStrategy.NONE);
        //获取数据
        map = exerciseData.getMap();
        //获取答案
        answers = exerciseData.getNameMap();
        //V层list
        list = new ArrayList<>();
        // The adapter keeps this same list instance, so entries added or changed later only show
        // up after `notifyDataSetChanged`.
        adapter = new ScoreAdapter(this, list);
        scoreGrid.setAdapter(adapter);
        scoreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This intent is not started here; `setResult` hands it back to the calling
                // screen. Adding 1 turns the 0-based grid position into the 1-based question key,
                // so tapping the third cell sends 3.
                Intent intent = new Intent(CheckAnswerActivity.this, SpecialExercisesActivity.class);
                //点击跳转到对应题目并显示解析
                intent.putExtra("position", position + 1);
                //是否显示解析(true:显示解析,false:不显示)
                intent.putExtra("isanalysis", true);
                setResult(1, intent);
                finish();
            }
        });
        if (totalCount == 0) {
            Toast.makeText(this, "查看答案错误~", Toast.LENGTH_SHORT).show();
        } else {
            // Question keys run from 1 to `totalCount`, the same 1-based keys used by both `map`
            // and `answers`.
            for (int i = 1; i <= totalCount; i++) {//循环专项练习总题数
                CheckAnswerEntity checkAnswerEntity = new CheckAnswerEntity();//创建V层的实体对象
                exerciseEntity = null;//专项练习数据对象置空
                //获取专项练习数据
                exerciseEntity = map.get(i);
                //获取答案
                answer = "";
                answer = answers.get(i);
                //设置答案
                checkAnswerEntity.setAnswer(answer);
                //判断答案正确错误
                if ("".equals(answer)) {
                    checkAnswerEntity.setTrue(false);
                } else {
                    if (answer.equals(exerciseEntity.getResult().get(0).getAnswers())) {
                        checkAnswerEntity.setTrue(true);
                    } else {
                        checkAnswerEntity.setTrue(false);
                    }
                }
                //添加到集合
                list.add(checkAnswerEntity);
            }
            //刷新适配器
            adapter.notifyDataSetChanged();
        }
        //提交按钮焦点变化监听
        submitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing the selector while the button has focus stops the grid from also
                // showing a highlighted cell.
                if (hasFocus) {//按钮获得焦点时选择器透明
                    scoreGrid.setSelector(android.R.color.transparent);
                } else {
                    scoreGrid.setSelector(R.color.activity_check_answer_item_selector);
                }
            }
        });
        //提交按钮点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry's type flag is switched on before the refresh, and correct entries
                // are counted in the same pass. For example, with 10 questions and 7 correct, the
                // texts become "共10题：7题" and "3题".
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setType(true);
                    //统计正确的答案数量
                    if (list.get(i).isTrue()) {
                        correctCount++;
                    }
                }
                //刷新适配器
                adapter.notifyDataSetChanged();
                //显示答案结果栏
                answerLinear.setVisibility(View.VISIBLE);
                //设置正确答案数量
                scoreCountText.setText("共" + totalCount + "题：" + correctCount + "题");
                //设置错误答案数量
                wrongText.setText((totalCount - correctCount) + "题");
                //隐藏提交按钮
                submitButton.setVisibility(View.GONE);
                //提交后表格不再获取焦点
                if (submitButton.getVisibility() == View.GONE) {
                    // With the button gone, the grid's highlight and its own focus are removed.
                    // `FOCUS_AFTER_DESCENDANTS` makes focus try the grid's children before the
                    // grid itself.
                    scoreGrid.setSelector(android.R.color.transparent);
                    scoreGrid.setFocusable(false);
                    scoreGrid.setFocusableInTouchMode(false);
                    scoreGrid.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                }
            }
        });
    }

    @Override
    public Object createPresenter() {
        // This screen uses no presenter, so it returns null.
        return null;
    }

}
