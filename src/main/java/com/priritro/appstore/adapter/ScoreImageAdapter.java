/*
 * Builds a grid of per-question cells for a quiz score view, one cell per question up to
 * totalCount. Each cell is labelled "题目" plus the 1-based number. In result mode it shows an ok or
 * error icon by comparing the given answer with the correct one. Otherwise it shows the correct
 * answer as text. correctAnswers is indexed by cell position, so it needs at least totalCount
 * entries when it is not null.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Answer;

import java.util.ArrayList;
import java.util.List;

public class ScoreImageAdapter extends BaseAdapter {
    private Context context;
    private List<Answer> answers;
    private String[] correctAnswers;
    private int totalCount;
    private boolean isResultMode;

    public ScoreImageAdapter(Context context, List<Answer> answers, int totalCount, boolean isResultMode, String[] correctAnswers) {
        super();
        this.context = context;
        // A null answer list becomes empty, which in result mode marks every question as an error.
        this.answers = (answers == null ? (new ArrayList<Answer>()) : answers);
        this.totalCount = totalCount;
        this.isResultMode = isResultMode;
        this.correctAnswers = correctAnswers;
    }

    @Override
    public int getCount() {
        // The count comes from totalCount, not from either array, so answers may be shorter than
        // the number of cells.
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder objects are cached in the view tag so recycled cells skip the findViewById calls.
        ScoreItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ScoreItemViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_score_image, null);
            viewHolder.resultIcon = (ImageView) convertView.findViewById(R.id.iv_score_image);
            viewHolder.questionLabel = (TextView) convertView.findViewById(R.id.tv_score_text);
            viewHolder.answerText = (TextView) convertView.findViewById(R.id.tv_score_answer);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScoreItemViewHolder) convertView.getTag();
        }

        viewHolder.questionLabel.setText("题目" + (position + 1) + ":");

        // When correctAnswers is null, only the label is set, and the icon and answer text keep
        // whatever visibility and content the layout or a previous bind left.
        if (this.correctAnswers != null) {
            if (isResultMode) {
                viewHolder.resultIcon.setVisibility(View.VISIBLE);
                viewHolder.answerText.setVisibility(View.GONE);
                if (answers.size() > 0) {
                    // The size check comes before get, so a question past the end of answers
                    // counts as an error instead of throwing. An empty correct answer also counts
                    // as an error.
                    if (!TextUtils.isEmpty(correctAnswers[position]) && (answers.size() > position)
                            && answers.get(position).getAnswer().equals(this.correctAnswers[position])) {
                        viewHolder.resultIcon.setImageResource(R.drawable.ok);
                    } else {
                        viewHolder.resultIcon.setImageResource(R.drawable.error);
                    }
                } else {
                    viewHolder.resultIcon.setImageResource(R.drawable.error);
                }
            } else {
                viewHolder.resultIcon.setVisibility(View.GONE);
                viewHolder.answerText.setVisibility(View.VISIBLE);
                // "N" displays as blank text; any other value is shown as it is.
                if ("N".equals(this.correctAnswers[position])) {
                    viewHolder.answerText.setText("");
                } else {
                    viewHolder.answerText.setText(this.correctAnswers[position]);
                }
            }
        }

        return convertView;
    }

    private class ScoreItemViewHolder {
        private ImageView resultIcon;
        private TextView questionLabel;
        private TextView answerText;
    }
}
