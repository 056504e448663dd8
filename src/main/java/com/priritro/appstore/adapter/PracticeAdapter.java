/*
 * Fills a list or grid with one row per ZhztListQMRes from the value object. Each row holds a
 * title and an image button for every entry in that result's list. Rows are built from scratch on
 * every getView call; a recycled view is dropped by calling getView again with no convertView.
 * Button clicks open SpecialExercisesActivity with the entry's source id and title. The row's icon
 * is chosen by its index and loaded through Glide without caching.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.SpecialExercisesActivity;
import com.priritro.appstore.manager.view.CustomGridView;
import com.priritro.appstore.pojo.ZhztListQMRes;
import com.priritro.appstore.pojo.ZhztListQMVO;

import java.util.List;

/**
 * 描述：魔法棒
 */
public class PracticeAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;
    private List<ZhztListQMRes> data;
    /**
     * Fixed from the list size in the constructor, so later changes to the result list do not
     * change the row count; vo.getResult() must not be null here.
     */
    private Integer count;

    public PracticeAdapter(Context context, ZhztListQMVO vo) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        data = vo.getResult();
        count = data.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Content is built only when a new row is inflated. A recycled convertView still holds the
        // buttons and titles of the row it was built for, so a new row is built in its place.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_termreview_practice, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_magicwand_icon);
            holder.practiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_termreview_practice);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_termreview_practice_title);
            convertView.setTag(holder);

            try {
                // Rows whose list is empty get no buttons, titles or icon.
                if (data != null && data.get(i).getList().size() > 0) {

                    ZhztListQMRes qmRes = data.get(i);
                    holder.buttons = new ImageButton[qmRes.getList().size()];
                    holder.titleViews = new TextView[qmRes.getList().size()];

                    // Width depends on how many entries the row has: 1 entry gets w_250, 2 entries
                    // get w_120, and 3 or more keep w_70; height is h_80 in every case.
                    int b_width = (int) mContext.getResources().getDimension(R.dimen.w_70);
                    int b_height = (int) mContext.getResources().getDimension(R.dimen.h_80);
                    if (qmRes.getList().size() == 2) {
                        b_width = (int) mContext.getResources().getDimension(R.dimen.w_120);
                        b_height = (int) mContext.getResources().getDimension(R.dimen.h_80);
                    } else if (qmRes.getList().size() == 1) {
                        b_width = (int) mContext.getResources().getDimension(R.dimen.w_250);
                        b_height = (int) mContext.getResources().getDimension(R.dimen.h_80);
                    }

                    // One params object is shared by all titles of the row and another by all
                    // buttons. Each loop pass sets the same margins, so every title gets the left
                    // margin and every button gets the left and top margins.
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(b_width, b_height);
                    LinearLayout.LayoutParams ibParams = new LinearLayout.LayoutParams(b_width, b_height);

                    int left = (int) mContext.getResources().getDimension(R.dimen.w_25);
                    int top = (int) mContext.getResources().getDimension(R.dimen.h_30);

                    for (int j = 0; j < qmRes.getList().size(); j++) {

                        // Titles and buttons are inflated with no parent and given explicit layout
                        // params. They are then added in the same order, titles to titleLayout and
                        // buttons to practiceLayout.
                        holder.titleViews[j] = (TextView) LayoutInflater.from(mContext).inflate(R.layout.text_view_termreviewpractice_title, null);
                        holder.buttons[j] = (ImageButton) LayoutInflater.from(mContext).inflate(R.layout.radio_button_termreviewpractice, null);

                        tvParams.setMargins(left, 0, 0, 0);
                        holder.titleViews[j].setLayoutParams(tvParams);
                        holder.titleViews[j].setText(qmRes.getList().get(j).getTitle());
                        holder.titleViews[j].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        holder.titleLayout.addView(holder.titleViews[j]);

                        ibParams.setMargins(left, top, 0, 0);
                        holder.buttons[j].setLayoutParams(ibParams);

                        holder.buttons[j].setImageResource(R.drawable.ceshiicon);

                        // Each listener holds its own source id and title for this entry, so
                        // clicks do not depend on j once the loop has finished.
                        holder.buttons[j].setOnClickListener(new ExerciseClickListener(qmRes.getList().get(j).getSourceid(), qmRes.getList().get(j).getTitle()));

                        holder.practiceLayout.addView(holder.buttons[j]);
                    }

                    // Row 1 and row 2 get their own icons; row 0 and every row from 3 on get the
                    // default icon.
                    if (i == 2) {
                        // Caching is turned off both on disk and in memory, so the drawable is
                        // loaded again on each bind.
                        Glide.with(mContext)
                                .load(R.drawable.magicwand_icon_three)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(holder.iconView);
                    } else if (i == 1) {
                        Glide.with(mContext)
                                .load(R.drawable.magicwand_icon_two)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(holder.iconView);
                    } else {
                        Glide.with(mContext)
                                .load(R.drawable.magicwand_icon)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(holder.iconView);
                    }
                }
            } catch (NullPointerException e) {
                // A null list or an out-of-range index stops building early and returns the row as
                // far as it got, without the icon if the loop had not finished.
                return convertView;
            } catch (IndexOutOfBoundsException e) {
                return convertView;
            }

            if (viewGroup instanceof CustomGridView) {
                if (((CustomGridView) viewGroup).measuring) {
                    return convertView;
                }
            }
        } else {
            convertView = getView(i, null, viewGroup);
        }
        return convertView;
    }


    static class ViewHolder {
        private ImageView iconView;
        private LinearLayout practiceLayout;
        private TextView[] titleViews;
        private LinearLayout titleLayout;
        private ImageButton[] buttons;
    }

    /**
     * Non-static so it can reach mContext; the started activity receives the extras "sourceid" and
     * "zhztTitle".
     */
    private class ExerciseClickListener implements View.OnClickListener {

        private String sourceid;
        private String title;

        public ExerciseClickListener(String sourceid, String title) {
            this.sourceid = sourceid;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, SpecialExercisesActivity.class);
            intent.putExtra("sourceid", sourceid);
            intent.putExtra("zhztTitle", title);
            mContext.startActivity(intent);
        }
    }
}
