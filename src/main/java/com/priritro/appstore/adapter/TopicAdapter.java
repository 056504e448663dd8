/*
 * Feeds a RecyclerView with one cell per course entry on the course details screen. Each cell has
 * a picture, a badge for is_free value 0, and a focus overlay that sends clicks and focus changes
 * to an optional ItemClickListener. Pictures load through the activity, and the first cell is
 * given focus shortly after it binds. That step uses the activity's presenter, which must be a
 * CourseDetailsPresenter.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.RabbitBeckhamCourseDetailsActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.presenter.CourseDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {
    private RabbitBeckhamCourseDetailsActivity activity;

    private List<CourseData.ResultBean> courseList;

    private ItemClickListener itemListener;

    public void setOnItemListener(ItemClickListener listener){
        this.itemListener = listener;
    }

    public TopicAdapter(RabbitBeckhamCourseDetailsActivity activity, List<CourseData.ResultBean> pictureList) {
        this.activity = activity;
        // A null list is replaced by an empty one so counting and binding never meet null.
        this.courseList = pictureList == null? new ArrayList<CourseData.ResultBean>() : pictureList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCourseViewHolder((CourseDetailsViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return courseList.size() > 0 ? courseList.size() : 0;
    }

    public CourseDetailsViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        return new CourseDetailsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_rabbit_beckham_course_details, null));
    }

    /**
     * Item data is read at the bound position. The handlers read getAdapterPosition when they
     * fire, so they report the cell's current index.
     */
    public void bindCourseViewHolder(final CourseDetailsViewHolder holder, int position) {
        if (courseList != null && courseList.size() > 0) {
            if(!TextUtils.isEmpty(courseList.get(position).getPictureSd())){
                activity.loadImage(holder.picture, courseList.get(position).getPictureSd());
            } else {
                // Glide.clear puts back the last load's placeholder, the picture before it.
                com.bumptech.glide.Glide.clear(holder.picture);
                // Clearing the drawable after Glide.clear leaves the cell blank instead of showing
                // the previous placeholder.
                holder.picture.setImageDrawable(null);
            }
            // Only an is_free value of 0 shows the badge; every other value hides it, which also
            // resets recycled cells.
            if(courseList.get(position).getIs_free() == 0){
                holder.freeBadge.setVisibility(View.VISIBLE);
            }else {
                holder.freeBadge.setVisibility(View.GONE);
            }
            // Handlers are attached only when a listener exists at bind time.
            if (itemListener != null) {
                holder.focusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemListener.onItemSelected(holder.focusView, holder.getAdapterPosition());
                    }
                });
                holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        itemListener.onItemSelected(holder.focusView, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
            // the first item takes focus once the list is shown
            if (position == 0) {
                ((CourseDetailsPresenter)activity.presenter).handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 500 ms after binding, on the handler of activity.presenter.
                        // The cast throws if that presenter is not a CourseDetailsPresenter, and
                        // each rebind of position 0 posts the request again.
                        holder.focusView.requestFocus();
                    }
                }, 500);
            }
        }
    }

    public static class CourseDetailsViewHolder extends RecyclerView.ViewHolder {
        /**
         * freeBadge is the is_free marker, and focusView is the overlay that takes focus and
         * clicks over picture.
         */
        ImageView picture, freeBadge, focusView;

        public CourseDetailsViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_item_rabbit_beckham_course_details_picture);
            freeBadge = itemView.findViewById(R.id.iv_item_rabbit_beckham_course_details_free);
            focusView = itemView.findViewById(R.id.iv_item_rabbit_beckham_course_details_picture_focus);
        }
    }
}
