/*
 * Binds Config entries into RecyclerView tiles of an education center list for
 * ChildrenScienceHomeActivity. Each tile is a single picture view that loads the entry's
 * btn_default image and takes an up-focus target from focusBase. If a listener was set before
 * binding, the tile forwards clicks and focus changes to it with the current adapter position.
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
 * 教育中心列表适配器
 */
public class EducationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private List<Config> list;

    private int focusBase;

    /**
     * The activity has to be a ChildrenScienceHomeActivity, because bindHolder casts it to load
     * images. A null list is replaced with an empty one.
     */
    public EducationAdapter(Activity activity, List<Config> list, int focusBase) {
        this.activity = activity;
        this.list = list == null ? new ArrayList<Config>() : list;
        this.focusBase = focusBase;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EducationCenterViewHolder) holder, position);
    }

    public EducationCenterViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_children_science_education_center_list, null);
        return new EducationCenterViewHolder(inflate);
    }

    public void bindHolder(final EducationCenterViewHolder holder, final int position) {
        if (list != null && list.size() > 0) {
            // 设置上键焦点
            holder.picView.setNextFocusUpId(focusBase + 2184);
            // Entries with an empty btn_default skip the load. The false flag passed here differs
            // from the true used in CourseAdapter2's loadImage call.
            if (!TextUtils.isEmpty(list.get(position).getBtn_default())) {
                ((ChildrenScienceHomeActivity) activity).loadImage(holder.picView, list.get(position).getBtn_default(), false);
            }

            // Handlers are attached only when a listener was set before this bind; rows bound
            // earlier keep whatever handlers they already had.
            if (itemListener != null) {
                // 设置监听回调
                holder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemSelected(holder.picView, holder.getAdapterPosition());
                    }
                });

                holder.picView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.picView, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    public static class EducationCenterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The picture view is also the view that takes focus and clicks.
         */
        ImageView picView;

        public EducationCenterViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_item_children_science_education_center_app_pic);
        }
    }

    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

}
