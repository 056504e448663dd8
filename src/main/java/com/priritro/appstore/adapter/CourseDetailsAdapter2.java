/*
 * Binds course detail entries into RecyclerView rows for ChildrenScienceCourseDetailsActivity.
 * Each row shows a title, a badge for entries whose is_free is 0, and a background and title color
 * chosen from the app's package name. Text size comes from the activity's cache manager. When a
 * detailsListener was set before binding, each row's focus view reports clicks and focus changes
 * to it.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceCourseDetailsActivity;
import com.priritro.appstore.manager.callback.ItemClickFocusListener;
import com.priritro.appstore.pojo.CourseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情列表适配器
 */
public class CourseDetailsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ChildrenScienceCourseDetailsActivity activity;

    private List<CourseData.ResultBean> list;

    /**
     * A null list becomes an empty one, so getItemCount returns 0.
     */
    public CourseDetailsAdapter2(ChildrenScienceCourseDetailsActivity activity, List<CourseData.ResultBean> list) {
        this.list = list == null ? new ArrayList<CourseData.ResultBean>() : list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseDetailsViewHolder) holder, position);
    }

    public CourseDetailsViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_children_science_course_details_list, null);
        return new CourseDetailsViewHolder(inflate);
    }

    public void bindHolder(final CourseDetailsViewHolder holder, final int position) {
        if (list != null && list.size() > 0) {
            holder.titleView.setTextSize(activity.cacheManager.getDimension(R.dimen.w_24));
            // An empty or null title is written as an empty string, so a reused row never keeps
            // the previous entry's title.
            if (!TextUtils.isEmpty(list.get(position).getTitle())) {
                holder.titleView.setText(list.get(position).getTitle());
            } else {
                holder.titleView.setText("");
            }
            // The badge rule is the reverse of CourseAdapter's check: here an is_free of 0 shows
            // the badge and any other value hides it.
            if (list.get(position).getIs_free() == 0){
                holder.freeBadge.setVisibility(View.VISIBLE);
            }else {
                holder.freeBadge.setVisibility(View.GONE);
            }
            // Package names containing sekp get the sekp background with white text, and names
            // containing mszz get the mszz background and color. sekp is checked first. A package
            // that matches neither keeps the layout's own background and color.
            if (activity.getPackageName().contains("sekp")) {
                holder.backgroundView.setImageResource(R.drawable.sekp_course_details_list_item_bg);
                holder.titleView.setTextColor(activity.getResources().getColor(android.R.color.white));
            } else if (activity.getPackageName().contains("mszz")) {
                holder.backgroundView.setImageResource(R.drawable.mszz_course_details_list_item_bg);
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.mszz_course_details_item_course_title_color));
            }

            if (detailsListener != null) {
                // 设置监听回调
                holder.focusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks report the focus view and the current adapter position, which is
                        // looked up when the click happens.
                        detailsListener.onItemAction(holder.focusView, holder.getAdapterPosition());
                    }
                });

                holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The focus callback also receives the title view and whether focus was
                        // gained.
                        detailsListener.onItemAction(holder.focusView, holder.titleView, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Holds the row's background, focus, title and badge views, looked up once for each inflated
     * row.
     */
    public static class CourseDetailsViewHolder extends RecyclerView.ViewHolder {
        ImageView focusView, freeBadge;
        ImageView backgroundView;
        TextView titleView;

        public CourseDetailsViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.iv_item_children_science_course_details_bg);
            focusView = itemView.findViewById(R.id.iv_item_children_science_course_details_bg_focus);
            titleView = itemView.findViewById(R.id.tv_item_children_science_course_details_title);
            freeBadge = itemView.findViewById(R.id.iv_item_children_science_course_details_free);
        }
    }

    private ItemClickFocusListener detailsListener;

    public void setDetailsListener(ItemClickFocusListener detailsListener) {
        this.detailsListener = detailsListener;
    }

}
