/*
 * Feeds a RecyclerView with Config entries, one adapter_item_food_making_course row each, showing
 * the entry's picture under a focusable background image. onCreateViewHolder and onBindViewHolder
 * hand off to createItemViewHolder and bindItem, and the holder finds both image views once.
 * Pictures load through the hosting activity's loadImage, and clicks and focus changes on the
 * background are reported to an ItemClickListener. setItemListener has to be called before rows
 * are bound, since bindItem attaches the listeners only when one is set.
 */
package com.priritro.appstore.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class FoodCourseAdapter extends RecyclerView.Adapter{


    private Activity activity;
    private List<Config> list;
    private ItemClickListener itemListener;
    /**
     * Offset added to 2184 to form the id that the up key moves focus to; with focusUpBase 3 the
     * target id is 2187.
     */
    private int focusUpBase;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FoodViewHolder myHolder = (FoodViewHolder)holder;
        bindItem(myHolder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public void setItemListener(ItemClickListener itemListener){
        this.itemListener = itemListener;
    }

    public FoodCourseAdapter(Activity activity,List<Config> list,int focusUpBase) {
        this.list = list == null ? new ArrayList<Config>() : list;
        this.focusUpBase = focusUpBase;
        this.activity = activity;
    }

    public FoodViewHolder createItemViewHolder(ViewGroup parent,int viewType){
        return new FoodViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_food_making_course, null));
    }

    public void bindItem(final FoodViewHolder holder, final int position){
        if(list != null && list.size() > 0) {
            // 向上焦点移到固定id的视图
            holder.focusBackground.setNextFocusUpId(2184+focusUpBase);
            // The activity must be a ChildrenScienceHomeActivity for this cast to succeed; an
            // empty picture skips loading and leaves a reused row's image as it was.
            if (!TextUtils.isEmpty(list.get(position).getPicture())) {
                ((ChildrenScienceHomeActivity) activity).loadImage(holder.picture,
                        list.get(position).getPicture(), true);
            }
            if (itemListener != null) {
                holder.focusBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the reported position
                        // follows later inserts or removals rather than the position at bind time.
                        itemListener.onItemSelected(holder.focusBackground, holder.getAdapterPosition());
                    }
                });
                holder.focusBackground.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.focusBackground, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equal to list.size(); an empty list gives 0.
        return list.size() > 0 ? list.size():0;
    }

    public static class FoodViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView focusBackground;
        public FoodViewHolder(View itemView) {
            super(itemView);
            this.picture =  (ImageView) itemView.findViewById(R.id.iv_item_food_making_course_pic);
            this.focusBackground = (ImageView) itemView.findViewById(R.id.iv_item_food_making_course_bg_focus);
        }
    }
}
