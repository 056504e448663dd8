/*
 * Binds course entries into a RecyclerView for TermReview_Activity. It sizes each cover and title
 * from the total item count, loads the HD picture, and forwards clicks and focus changes to an
 * optional ItemClickListener. A filter key set through setFilterKey decides how the free badge is
 * chosen: when the key equals the filterTag given at construction, freeCount and freeIndexes
 * decide it; in every other case the item's is_free flag decides it. The first row requests focus
 * shortly after it is bound.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TermReview_Activity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.List;

public class CourseAdapter6 extends RecyclerView.Adapter<CourseAdapter6.CurriculumViewHolder> {
    private TermReview_Activity activity;
    private List<CourseResultRes> list;
    /**
     * Base value added to a fixed offset to form the id that every cover sends upward focus to.
     */
    private final int focusBase;

    private String filterKey;
    private final String filterTag;
    private final int freeCount;//免费专区的数据数量
    private final List<Integer> freeIndexes;//免费专区的数据下标
    private ItemClickListener listener;

    public CourseAdapter6(TermReview_Activity activity,
                          List<CourseResultRes> list,
                          int focusBase,
                          String filterTag,
                          List<Integer> freeIndexes, int freeCount) {
        this.activity = activity;
        this.list = list;
        this.focusBase = focusBase;
        this.filterTag = filterTag;
        this.freeIndexes = freeIndexes;
        this.freeCount = freeCount;
    }

    /**
     * Redraws all rows, since the key changes the badge rule for every position.
     */
    public void setFilterKey(String key) {
        filterKey = key;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind anything; onBindViewHolder attaches listeners only while one is set, so rows
     * bound earlier keep what they had until they are bound again.
     */
    public void setItemListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CurriculumViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CurriculumViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_termreview_curriculum, parent, false));
    }

    @Override
    public void onBindViewHolder(final CurriculumViewHolder holder, final int position) {
        // Guards binding against an empty list.
        if (list == null || list.size() <= 0) {
            return;
        }
        final int size = list.size();
        Integer coverWidth = 0;
        final Integer coverHeight = (int) activity.getResources().getDimension(R.dimen.h_162);
        Integer titleWidth = 0;
        Integer marginLeft = 0;
        Integer marginBottom = 0;
        // Width tiers follow the total count: 6 or more items use the narrowest cover, 3 or fewer
        // use the widest, and 4 or 5 use the middle size. For example, 5 items pick w_172 for the
        // cover and w_167 for the title.
        if (size >= 6) {
            coverWidth = (int) activity.getResources().getDimension(R.dimen.w_141);
            titleWidth = (int) activity.getResources().getDimension(R.dimen.w_136);
        } else if (size <= 3) {
            coverWidth = (int) activity.getResources().getDimension(R.dimen.w_275);
            titleWidth = (int) activity.getResources().getDimension(R.dimen.w_269);
        } else {
            coverWidth = (int) activity.getResources().getDimension(R.dimen.w_172);
            titleWidth = (int) activity.getResources().getDimension(R.dimen.w_167);
        }
        marginLeft = (int) activity.getResources().getDimension(R.dimen.w_3);
        marginBottom = (int) activity.getResources().getDimension(R.dimen.h_6);
        RelativeLayout.LayoutParams coverParam = new RelativeLayout.LayoutParams(
                coverWidth, coverHeight);
        holder.coverView.setLayoutParams(coverParam);
        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(titleWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title is aligned to the cover's bottom-left corner and inset by marginLeft and
        // marginBottom, so it sits over the lower edge of the cover.
        titleParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_item_termreview_curriculum);
        titleParam.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_item_termreview_curriculum);
        titleParam.setMargins(marginLeft, 0, 0, marginBottom);
        holder.titleView.setLayoutParams(titleParam);
        activity.loadImageNoCache(holder.coverView,
                list.get(position).getPictureHd());

        // Every cover sends upward focus to the same id, focusBase plus the fixed offset.
        holder.coverView.setNextFocusUpId(focusBase + 2457);
        holder.titleView.setTextSize(activity.appUtils.getTextSize(R.dimen.w_22));
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.titleView.setText(list.get(position).getTitle());
        } else {
            holder.titleView.setText("");
        }
        // The focus request is posted with a 200 ms delay instead of being made directly, and it
        // is posted again each time position 0 is bound.
        if (position == 0) {
            holder.coverView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.coverView.requestFocus();
                }
            }, 200);
        }

        // Both listeners capture the position of this bind, so a click or focus change reports the
        // item that is currently shown.
        if (listener != null) {
            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(holder.coverView, position);
                }
            });

            holder.coverView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    listener.onItemSelected(holder.coverView, position, hasFocus);
                }
            });
        }

        if (!TextUtils.isEmpty(filterKey)) {
            // freeCount and freeIndexes matter only when the key matches filterTag; every other
            // route falls back to is_free, where any value other than 1 shows the badge.
            if (TextUtils.equals(filterTag, filterKey)) {
                // Only positions below freeCount can show the badge. The loop body runs when
                // freeIndexes.get(0) is 0, so the badge is shown whenever the first free index is
                // 0. For example, freeCount 3 with indexes [0, 1, 5] shows it on positions 0 to 2.
                if (freeCount > 0) {
                    // Reset first because a recycled holder may still be VISIBLE from the position
                    // it showed before.
                    holder.freeBadge.setVisibility(View.GONE);
                    // freeIndexes must hold an entry for each index the loop reads, up to
                    // freeCount, for as long as the entries keep matching their index.
                    if (position <= freeCount - 1) {
                        // stops at the first index that does not match its position
                        for (int j = 0; j < freeCount && freeIndexes.get(j) == j; j++) {
                            holder.freeBadge.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (freeCount == 0) {
                    // A matching key with freeCount 0 shows the badge on every row, whatever
                    // is_free says.
                    holder.freeBadge.setVisibility(View.VISIBLE);
                } else {
                    // Reached only when freeCount is negative.
                    if (list.get(position).getIs_free() != 1) {
                        holder.freeBadge.setVisibility(View.VISIBLE);
                    } else {
                        holder.freeBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                if (list.get(position).getIs_free() != 1) {
                    holder.freeBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.freeBadge.setVisibility(View.GONE);
                }
            }
        } else {
            if (list.get(position).getIs_free() != 1) {
                holder.freeBadge.setVisibility(View.VISIBLE);
            } else {
                holder.freeBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // list must be non-null here.
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Finds the cover, badge and title once, when the holder is created.
     */
    static class CurriculumViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        ImageView freeBadge;
        TextView titleView;

        public CurriculumViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_item_termreview_curriculum);
            freeBadge = (ImageView) itemView.findViewById(R.id.iv_free);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_termreview_curriculum_title);
        }
    }
}
