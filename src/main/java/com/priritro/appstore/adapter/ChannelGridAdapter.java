/*
 * Binds Config entries to image tiles in a RecyclerView in the same way as ChannelAdapter, but
 * takes the image URL from getLinkrule and gives the first tile no automatic focus. Tiles whose
 * entity id is empty or "null" are disabled. Click and focus events go to the ItemClickListener
 * with the holder's current adapter position.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TeacherSelectionActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述
 * 教师选择页旧内容列表的适配器
 */

public class ChannelGridAdapter extends RecyclerView.Adapter<ChannelGridAdapter.ViewHolder> {

    private TeacherSelectionActivity activity;
    /**
     * The constructor replaces null with an empty list, so getItemCount never sees null; the list
     * is kept by reference.
     */
    private List<Config> oldContentList;
    /**
     * Consulted only during bindItem, so setting it later leaves already bound tiles without
     * listeners until they are rebound.
     */
    private ItemClickListener itemListener;

    public ChannelGridAdapter(TeacherSelectionActivity activity, List<Config> oldContentList) {
        this.activity = activity;
        this.oldContentList = null == oldContentList ? new ArrayList<Config>() : oldContentList;
    }

    public void setItemClickListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return oldContentList.size() > 0 ? oldContentList.size() : 0;
    }

    /**
     * 描述
     * 创建ViewHolder
     */
    public ViewHolder createHolder(ViewGroup parent, int index) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_teacher_selection_old_content, null));
    }

    /**
     * 描述
     * 绑定数据
     */
    public void bindItem(final ViewHolder holder, final int position) {

        if (null == oldContentList || !(oldContentList.size() > 0)) {
            return;
        }

        // Flags are reset in both branches because a recycled holder carries the state of its
        // previous row; for example, a tile reused from a row with id "null" would otherwise stay
        // unfocusable.
        if (TextUtils.isEmpty(oldContentList.get(position).getEntityId()) || "null".equals(oldContentList.get(position).getEntityId())) {
            holder.itemImage.setClickable(false);
            holder.itemImage.setFocusable(false);
            holder.itemImage.setEnabled(false);
        } else {
            holder.itemImage.setClickable(true);
            holder.itemImage.setFocusable(true);
            holder.itemImage.setEnabled(true);
        }

        //绑定数据
        if (!TextUtils.isEmpty(oldContentList.get(position).getLinkrule())) {
            // A tile with an empty link rule gets no load call.
            activity.loadImageSoft(holder.itemImage, oldContentList.get(position).getLinkrule());
        }


        if (null != itemListener) {
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the click happens rather than taken from
                    // position, so it follows moves after binding.
                    itemListener.onItemSelected(holder.itemImage, holder.getAdapterPosition());
                }
            });
            holder.itemImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Called on both focus gain and focus loss, with hasFocus telling which.
                    itemListener.onItemSelected(holder.itemImage, holder.getAdapterPosition(), hasFocus);
                }
            });
        }
    }

    /**
     * 描述:
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.iv_item_teacher_selection_old_content);
        }
    }
}
