/*
 * Binds Config entries into RecyclerView course tiles for ChildrenScienceHomeActivity, which loads
 * each tile's picture. Each tile's focus view gets an up-focus target derived from focusBase. Once
 * a listener is set, the focus view forwards clicks and focus changes to it along with the
 * holder's current adapter position. The listener must be set before binding, because bindHolder
 * attaches the handlers only while itemListener is non-null.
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

/**
 * 课程列表适配器
 */

public class CourseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private List<Config> list;

    private int focusBase;

    /**
     * The activity must be a ChildrenScienceHomeActivity, because bindHolder casts it to call
     * loadImage. A null list becomes an empty one.
     */
    public CourseAdapter2(Activity activity, List<Config> list, int focusBase) {
        this.list = list == null ? new ArrayList<Config>() : list;
        this.focusBase = focusBase;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChildrenScienceViewHolder) holder, position);
    }

    public ChildrenScienceViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_children_science_course, null);
        return new ChildrenScienceViewHolder(inflate);
    }

    public void bindHolder(final ChildrenScienceViewHolder holder, final int position) {
        if (list != null && list.size() > 0) {
            // 设置上键焦点
            holder.focusView.setNextFocusUpId(focusBase + 2184);
            if (!TextUtils.isEmpty(list.get(position).getPicture())) {
                ((ChildrenScienceHomeActivity) activity).loadImage(holder.picView, list.get(position).getPicture(), true);
            }

            if (itemListener != null) {
                // 设置监听回调
                holder.focusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read when the click happens rather than taken from
                        // the bound position, so it reflects where the item sits at that moment.
                        itemListener.onItemSelected(holder.focusView, holder.getAdapterPosition());
                    }
                });

                holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus changes use the three-argument onItemSelected and pass whether the
                        // view gained or lost focus.
                        itemListener.onItemSelected(holder.focusView, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    public static class ChildrenScienceViewHolder extends RecyclerView.ViewHolder {
        /**
         * picView shows the loaded picture, while focusView is the view that takes focus and
         * clicks.
         */
        ImageView picView, focusView;

        public ChildrenScienceViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_item_children_science_course_pic);
            focusView = (ImageView) itemView.findViewById(R.id.iv_item_children_science_course_bg_focus);
        }
    }

    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

}
