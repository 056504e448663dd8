/*
 * Lists the results of an exercise set, one row per CheckAnswerEntity, each labeled 题目 with its
 * 1-based number. Entries whose type flag is true show a right or wrong icon with buttons that
 * close the current activity and hand a result Intent back to the caller. Other entries show their
 * answer text instead. The Context must be an Activity, since both buttons cast it to set a result
 * and finish.
 */
package com.priritro.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.SpecialExercisesActivity;
import com.priritro.appstore.pojo.CheckAnswerEntity;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {

    private Context context;
    private List<CheckAnswerEntity> list;

    /**
     * The list must not be null, because getCount reads its size directly.
     */
    public ScoreAdapter(Context context, List<CheckAnswerEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ScoreViewHolder scoreViewHolder = null;

        if (convertView == null) {
            scoreViewHolder = new ScoreViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_image_v2, null);
            scoreViewHolder.resultImage = (ImageView) convertView.findViewById(R.id.iv_score_image);
            scoreViewHolder.scoreText = (TextView) convertView.findViewById(R.id.tv_score_text);
            scoreViewHolder.answerView = (TextView) convertView.findViewById(R.id.tv_score_answer);
            scoreViewHolder.checkButton = (Button) convertView.findViewById(R.id.bt_check);
            scoreViewHolder.lookButton = (Button) convertView.findViewById(R.id.bt_look);
            convertView.setTag(scoreViewHolder);
        } else {
            scoreViewHolder = (ScoreViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind so that a reused row captures its current position
        // rather than the one it was first built for.
        scoreViewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons return result code 1 with the 1-based question number, so row 0
                // sends position 1. isanalysis is true here and false in the other button, which
                // lets the caller tell them apart.
                Intent intent = new Intent(context, SpecialExercisesActivity.class);
                intent.putExtra("position", position + 1);
                intent.putExtra("isanalysis", true);
                ((Activity) ScoreAdapter.this.context).setResult(1, intent);
                ((Activity) ScoreAdapter.this.context).finish();
            }
        });

        scoreViewHolder.lookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpecialExercisesActivity.class);
                intent.putExtra("position", position + 1);
                intent.putExtra("isanalysis", false);
                ((Activity) ScoreAdapter.this.context).setResult(1, intent);
                ((Activity) ScoreAdapter.this.context).finish();
            }
        });

        scoreViewHolder.scoreText.setText("题目" + (position + 1) + ":");

        // Correct answers show the ok icon and only the look button; wrong answers show the error
        // icon and both buttons.
        if (list.get(position).isType()) {
            scoreViewHolder.resultImage.setVisibility(View.VISIBLE);
            scoreViewHolder.answerView.setVisibility(View.GONE);
            if (list.get(position).isTrue()) {
                scoreViewHolder.resultImage.setImageResource(R.drawable.ok);
                scoreViewHolder.lookButton.setVisibility(View.VISIBLE);
                scoreViewHolder.checkButton.setVisibility(View.GONE);
            } else {
                scoreViewHolder.resultImage.setImageResource(R.drawable.error);
                scoreViewHolder.lookButton.setVisibility(View.VISIBLE);
                scoreViewHolder.checkButton.setVisibility(View.VISIBLE);
            }
            // Only the first row requests focus: on look when the answer is correct and on check
            // when it is wrong. Either way, focus lands on a visible button.
            if (position == 0) {
                if (list.get(position).isTrue()) {
                    scoreViewHolder.lookButton.requestFocus();
                } else {
                    scoreViewHolder.checkButton.requestFocus();
                }
            }
        } else {
            // Entries of the other type hide the icon and both buttons and show only the answer
            // text.
            scoreViewHolder.resultImage.setVisibility(View.GONE);
            scoreViewHolder.answerView.setVisibility(View.VISIBLE);
            scoreViewHolder.lookButton.setVisibility(View.GONE);
            scoreViewHolder.checkButton.setVisibility(View.GONE);
            // An empty answer is set as an empty string; any other value is passed to setText
            // unchanged.
            if ("".equals(list.get(position).getAnswer())) {
                scoreViewHolder.answerView.setText("");
            } else {
                scoreViewHolder.answerView.setText(list.get(position).getAnswer());
            }
        }

        return convertView;
    }

    private class ScoreViewHolder {
        private TextView scoreText;
        private TextView answerView;
        private ImageView resultImage;
        private Button checkButton;
        private Button lookButton;
    }
}
