/*
 * Feeds a RecyclerView with one image cell per Config entry. The activity holds the list and loads
 * each picture through its loadImage method. An optional ItemClickListener gets clicks and focus
 * changes from each cell's focus overlay. onCreateViewHolder builds an
 * EnlightenmentEducationViewHolder and onBindViewHolder casts to that type, so only holders made
 * by this adapter can be bound.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.RabbitBeckhamEnlightenmentEducationActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class RabbitBeckhamEnlightenmentEducationAdapter extends RecyclerView.Adapter {
    private RabbitBeckhamEnlightenmentEducationActivity activity;

    private List<Config> configList;

    private ItemClickListener itemListener;

    /**
     * Listeners are attached during binding, so this only affects cells bound after the call; set
     * it before the list first lays out its cells.
     */
    public void setOnItemListener(ItemClickListener listener){
        this.itemListener = listener;
    }

    public RabbitBeckhamEnlightenmentEducationAdapter(RabbitBeckhamEnlightenmentEducationActivity activity, List<Config> configList){
        this.activity = activity;
        // A null list becomes an empty one, so counting and binding never meet null; a list that
        // is passed in is kept by reference, so later changes to it show up after a notify call.
        this.configList = (configList == null ? (new ArrayList<Config>()) : configList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEnlightenmentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEnlightenmentViewHolder((EnlightenmentEducationViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return configList.size() > 0 ? configList.size() : 0;
    }

    public EnlightenmentEducationViewHolder createEnlightenmentViewHolder(ViewGroup parent, int viewType) {
        return new EnlightenmentEducationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_rabbit_beckham_enlightenment_education_topic, null));
    }

    /**
     * The Config is read through getAdapterPosition, not the position argument. The click and
     * focus callbacks also read it when they fire, so they report the cell's current index even
     * after items move.
     */
    public void bindEnlightenmentViewHolder(final EnlightenmentEducationViewHolder holder, int position) {
        if (configList != null && configList.size() > 0) {
            // A null or empty picture skips the load.
            if(!TextUtils.isEmpty(configList.get(holder.getAdapterPosition()).getPicture())){
                activity.loadImage(holder.picture, configList.get(holder.getAdapterPosition()).getPicture());
            }
            // With no listener set, no handlers are attached and the cell reports neither clicks
            // nor focus.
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
        }
    }

    public static class EnlightenmentEducationViewHolder extends RecyclerView.ViewHolder {

        /**
         * picture shows the loaded image; focusView is the overlay that receives the click and
         * focus handlers.
         */
        ImageView picture, focusView;

        public EnlightenmentEducationViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_item_rabbit_beckham_enlightenment_education_topic);
            focusView = itemView.findViewById(R.id.iv_item_rabbit_beckham_enlightenment_education_topic_focus);
        }
    }

}
