/*
 * Fills a score screen with one row per question, up to totalCount rows. Each row is labelled with
 * its 1-based question number. When correctAnswers is present, the row shows either a right or
 * wrong icon (analysis mode), comparing the user's answer at that index to the correct one, or the
 * correct answer text. Both buttons end the hosting Activity with result code 1 and an Intent that
 * carries the question number and an isanalysis flag. The context must therefore be an Activity,
 * and the previous screen reads the result.
 */
package com.priritro.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TopicAnswerActivity;
import com.priritro.appstore.pojo.Answer;

import java.util.ArrayList;
import java.util.List;

public class ScoreImageAdapter2 extends BaseAdapter {

    private Context context; // 上下文
    private List<Answer> answers; // 答案列表
    /**
     * getCount uses this rather than answers.size(), so correctAnswers must have at least
     * totalCount entries when it is not null.
     */
    private int totalCount; // 题目总数量
    private boolean showAnalysis;
    /**
     * Indexed by row position; the value "N" is shown as blank text.
     */
    private String[] correctAnswers;

    public ScoreImageAdapter2(Context context, List<Answer> answers, int totalCount, boolean isHaveAnalyse, String[] correctAnswers) {
        super();
        this.context = context;
        // A null answer list becomes empty, and in analysis mode every row is then marked wrong.
        this.answers = answers == null ? new ArrayList<Answer>() : answers;
        this.totalCount = totalCount;
        this.showAnalysis = isHaveAnalyse;
        this.correctAnswers = correctAnswers;
    }

    @Override
    public int getCount() {
        return totalCount;
    }

    @Override
    public Object getItem(int i) {
        // Rows are not backed by item objects, so there is no item to return and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //1.初始化变量
        ScoreImageHolder holder = null;
        //2.布局&绑定
        if (convertView == null) {
            holder = new ScoreImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_image_v2, null);
            holder.resultImage = (ImageView) convertView.findViewById(R.id.iv_score_image);
            holder.questionText = (TextView) convertView.findViewById(R.id.tv_score_text);
            holder.answerText = (TextView) convertView.findViewById(R.id.tv_score_answer);
            holder.checkButton = (Button) convertView.findViewById(R.id.bt_check);
            holder.lookButton = (Button) convertView.findViewById(R.id.bt_look);
            convertView.setTag(holder);
        } else {
            holder = (ScoreImageHolder) convertView.getTag();
        }

        //3.对布局中的控件进行赋值，对事件进行响应
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are set again on every bind so they capture this row's position.
                // position + 1 makes the extra 1-based (row 0 sends 1), and the check button sends
                // isanalysis true.
                Intent intent = new Intent(context, TopicAnswerActivity.class);
                intent.putExtra("position", position + 1);
                intent.putExtra("isanalysis", true);
                ((Activity) context).setResult(1, intent);
                ((Activity) context).finish();
            }
        });

        holder.lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The look button sends the same 1-based position, with isanalysis false.
                Intent intent = new Intent(context, TopicAnswerActivity.class);
                intent.putExtra("position", position + 1);
                intent.putExtra("isanalysis", false);
                ((Activity) context).setResult(1, intent);
                ((Activity) context).finish();
            }
        });
        // Example: position 0 is labelled "题目1:".
        holder.questionText.setText("题目" + (position + 1) + ":");
        // When correctAnswers is null, neither the icon nor the answer text is changed, so a
        // reused row keeps its earlier state.
        if (correctAnswers != null) {
            if (showAnalysis) {
                // 显示正误判断图片
                holder.resultImage.setVisibility(View.VISIBLE);
                holder.answerText.setVisibility(View.GONE);
                if (answers.size() > 0) {
                    // Correct only if the correct answer is non-empty, the user list reaches this
                    // index, and the strings are equal. Example: with 2 answers, row 3 fails the
                    // size test and is shown as wrong. A correct row shows only the look button.
                    if (!TextUtils.isEmpty(correctAnswers[position]) && answers.size() > position && answers.get(position).getAnswer().equals(correctAnswers[position])) {
                        // 答案正确
                        holder.resultImage.setImageResource(R.drawable.ok);
                        holder.lookButton.setVisibility(View.VISIBLE);
                        holder.checkButton.setVisibility(View.GONE);
                    } else {
                        // 答案错误
                        holder.resultImage.setImageResource(R.drawable.error);
                        // A wrong row shows both buttons, so the user can look at the question or
                        // open it with analysis.
                        holder.lookButton.setVisibility(View.VISIBLE);
                        holder.checkButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 答案为空也认为答案错误
                    holder.resultImage.setImageResource(R.drawable.error);
                    holder.lookButton.setVisibility(View.VISIBLE);
                    holder.checkButton.setVisibility(View.VISIBLE);
                }
            } else {
                // 显示答案
                holder.resultImage.setVisibility(View.GONE);
                holder.answerText.setVisibility(View.VISIBLE);
                // "N" gives an empty answer text; any other value, including null, is passed to
                // setText as it is.
                if ("N".equals(correctAnswers[position])) {
                    holder.answerText.setText("");
                } else {
                    holder.answerText.setText(correctAnswers[position]);
                }
            }
        }

        //4.返回view对象，绑定成功

        return convertView;
    }

    /**
     * 成绩图片-item封装
     */
    private class ScoreImageHolder {
        private ImageView resultImage; // 结果图标
        private TextView questionText; // 问题标号
        private TextView answerText; // 答案内容
        /**
         * Visible only on wrong rows in analysis mode.
         */
        private Button checkButton;
        private Button lookButton;
    }

}
