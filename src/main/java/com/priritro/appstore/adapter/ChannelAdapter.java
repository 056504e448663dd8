/*
 * Binds a list of Config entries to image tiles in a RecyclerView. Each bind enables or disables
 * the tile from its entity id and loads its picture through the owning activity. When a listener
 * is set, it also forwards clicks and focus changes with the item's current adapter position. The
 * tile at position 0 is asked to take focus 500 ms after binding, through the presenter's handler.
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
import com.priritro.appstore.presenter.TeacherSelectionLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述
 * 教师选择页新内容列表的适配器
 */

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    /**
     * Provides loadImageSoft for the pictures and, through its presenter, the handler that posts
     * the first tile's delayed focus request.
     */
    private TeacherSelectionActivity activity;
    /**
     * Kept by reference, so a caller changing this list must also notify the adapter; the
     * constructor never leaves it null.
     */
    private List<Config> newContentList;
    /**
     * Read only at bind time, so it must be set before rows are bound for their click and focus
     * listeners to be attached.
     */
    private ItemClickListener itemListener;

    public ChannelAdapter(TeacherSelectionActivity activity, List<Config> newContentList) {
        this.activity = activity;
        this.newContentList = null == newContentList ? new ArrayList<Config>() : newContentList;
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
        // Equals the list size; the conditional only ever yields size(), which is 0 for an empty
        // list.
        return newContentList.size() > 0 ? newContentList.size() : 0;
    }

    /**
     * 描述
     * 创建ViewHolder
     */
    public ViewHolder createHolder(ViewGroup parent, int index) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_teacher_selection_new_content, null));
    }

    /**
     * 描述
     * 绑定数据
     */
    public void bindItem(final ViewHolder holder, int position) {

        // With an empty list no row is bound, which the item count of 0 already ensures.
        if (null == newContentList || !(newContentList.size() > 0)) {
            return;
        }

        // Both branches set all three flags because holders are recycled: a holder last bound to a
        // disabled row would otherwise stay disabled for a valid one. The text "null" counts as
        // missing, just like an empty id.
        if (TextUtils.isEmpty(newContentList.get(position).getEntityId()) || "null".equals(newContentList.get(position).getEntityId())) {
            holder.itemImage.setClickable(false);
            holder.itemImage.setFocusable(false);
            holder.itemImage.setEnabled(false);
        } else {
            holder.itemImage.setClickable(true);
            holder.itemImage.setFocusable(true);
            holder.itemImage.setEnabled(true);
        }

        //绑定数据
        if (!TextUtils.isEmpty(newContentList.get(position).getPicture())) {
            activity.loadImageSoft(holder.itemImage, newContentList.get(position).getPicture());
        }

        // Listeners read getAdapterPosition when the event happens rather than the bound position,
        // so they report where the item is at click or focus time; focus changes report both
        // gaining and losing focus.
        if (null != itemListener) {
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onItemSelected(holder.itemImage, holder.getAdapterPosition());
                }
            });
            holder.itemImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    itemListener.onItemSelected(holder.itemImage, holder.getAdapterPosition(), hasFocus);
                }
            });
        }

        //第一项在500毫秒后自动获取焦点
        if (position == 0) {
            // Every bind of position 0 posts a new request, for example when
            // the row scrolls back into view. A row disabled above is not focusable, so
            // requestFocus does not give it focus.
            TeacherSelectionLoader presenter = activity.presenter;
            presenter.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.itemImage.requestFocus();
                }
            }, 500);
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
            itemImage = (ImageView) itemView.findViewById(R.id.iv_item_teacher_selection_new_content);
        }
    }
}
