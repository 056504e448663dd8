/*
 * Binds a RecyclerView list of course-detail pictures for RabbitBeckhamCourseDetailsActivity.
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem. bindItem
 * loads the picture through the activity's loadImage, forwards clicks and focus changes on the
 * focus overlay to an optional ItemClickListener, and moves focus onto the first item after a
 * delay. Listeners are attached only during binding, so setItemListener must be called before
 * items are bound.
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
import com.priritro.appstore.pojo.CourseDetailsDateFreeListEntity;
import com.priritro.appstore.presenter.CourseDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailsAdapter extends RecyclerView.Adapter{

    private RabbitBeckhamCourseDetailsActivity detailsActivity;
    private List<CourseDetailsDateFreeListEntity> list;
    /**
     * While this is null, bound items get no click or focus handlers.
     */
    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public CourseDetailsAdapter(RabbitBeckhamCourseDetailsActivity detailsActivity, List<CourseDetailsDateFreeListEntity> list) {
        this.detailsActivity = detailsActivity;
        // A null list becomes an empty one so getItemCount can call size.
        this.list = list == null ? new ArrayList<CourseDetailsDateFreeListEntity>() : list;
    }

    /**
     * The view type argument is ignored; every row uses the same layout, inflated without a
     * parent.
     */
    public CourseDetailsViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        return new CourseDetailsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_rabbit_beckham_course_details, null));
    }

    public void bindItem(final CourseDetailsViewHolder holder, final int i) {
        if (list != null && list.size() > 0) {
            // Data is read at getAdapterPosition, while the first-item check below uses the index
            // i passed in.
            if (!TextUtils.isEmpty(list.get(holder.getAdapterPosition()).getPicture_sd())) {
                detailsActivity.loadImage(holder.pictureImage, list.get(holder.getAdapterPosition()).getPicture_sd());
            }
            if (itemListener != null) {
                holder.focusImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click and focus both report the holder's adapter position as it is when
                        // the event fires, not as it was at bind time.
                        itemListener.onItemSelected(holder.focusImage, holder.getAdapterPosition());
                    }
                });
                holder.focusImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.focusImage, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
            // Binding item 0 requests focus 500 ms later on the presenter's handler; the cast
            // requires the activity's presenter to be a CourseDetailsPresenter, and each rebind of
            // item 0 schedules another request.
            if (i == 0) {
                ((CourseDetailsPresenter)detailsActivity.presenter).handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.focusImage.requestFocus();
                    }
                }, 500);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Same as list.size().
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CourseDetailsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class CourseDetailsViewHolder extends RecyclerView.ViewHolder {

        ImageView pictureImage;
        ImageView focusImage;

        public CourseDetailsViewHolder(View itemView) {
            super(itemView);
            pictureImage = (ImageView) itemView.findViewById(R.id.iv_item_rabbit_beckham_course_details_picture);
            focusImage = (ImageView) itemView.findViewById(R.id.iv_item_rabbit_beckham_course_details_picture_focus);
        }
    }
}
