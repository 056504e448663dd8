/*
 * Shows a RecyclerView of cover images, one per Ztgroup entry, loaded through the activity's
 * loadImageSoft. Focus changes and clicks on each cover go to the ItemClickListener, together with
 * the holder's position at the time of the event. Listeners are attached only when a listener is
 * already set at bind time. setListener must therefore come before items are bound, or the bound
 * covers stay without handlers until they are bound again.
 */
package com.priritro.appstore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.SummerTrainActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeViewHolder> {

    private SummerTrainActivity activity;
    private ItemClickListener listener;

    private List<Ztgroup> grades;

    /**
     * A null list is replaced with an empty one, so later size calls cannot throw on null.
     */
    public GradeAdapter(SummerTrainActivity activity, List<Ztgroup> grades) {
        this.activity = activity;
        if (grades == null) {
            grades = new ArrayList<>();
        }
        this.grades = grades;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GradeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout's root layout params are not applied
        // against the RecyclerView.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_summer_train_grade, null);
        return new GradeViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull GradeViewHolder holder, int position) {
        if (this.grades != null && this.grades.size() > 0) {
            activity.loadImageSoft(holder.coverImage, grades.get(position).getPicture_small());
            // Moving focus left from any cover goes to the view with this id, which must exist in
            // the activity's layout to take effect.
            holder.coverImage.setNextFocusLeftId(R.id.iv_item_summer_train_course_video);
            if (listener != null) {
                holder.coverImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // getAdapterPosition is read when the event fires, so the position stays
                        // correct after items move. It can be NO_POSITION if the item was removed.
                        listener.onItemSelected(holder.coverImage, holder.getAdapterPosition(), hasFocus);
                    }
                });
                holder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(holder.coverImage, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // This equals grades.size() in every case.
        return this.grades.size() > 0 ? this.grades.size() : 0;
    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;

        public GradeViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_item_summer_train_grade_content);
        }
    }

}
