/*
 * Shows one channel title cell per Config and reports focus changes, and clicks for one channel
 * type, to an ItemClickListener. The constructor fixes the list and the channel type. setListener
 * has to run before rows bind, because bindTitle attaches handlers only when a listener is already
 * set. Binding reads the text size from the activity's cacheManager. For the first row it also
 * posts a delayed focus request through the activity's presenter handler, so both must exist by
 * the first layout.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.RabbitBeckhamEnlightenmentEducationActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class ChannelTitleAdapter extends RecyclerView.Adapter {

    /**
     * Compared by exact string in bindTitle; only "3jidi_BOE" adds click handling.
     */
    private String channelType;
    /**
     * Never null: the constructor replaces a null list with an empty one and nothing reassigns it,
     * so getItemCount returns 0 instead of throwing.
     */
    private List<Config> items;
    private ItemClickListener listener;
    private RabbitBeckhamEnlightenmentEducationActivity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTitle((TitleViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A size is never negative, so this always equals items.size().
        return items.size() > 0 ? items.size() : 0;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ChannelTitleAdapter(RabbitBeckhamEnlightenmentEducationActivity activity, List<Config> configs, String channelType) {
        this.activity = activity;
        this.items = configs == null ? new ArrayList<Config>() : configs;
        this.channelType = channelType;
    }

    /**
     * viewType is ignored, so every row gets the same freshly inflated title layout.
     */
    public TitleViewHolder createTitleViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_item_rabbit_beckham_enlightenment_education_title, null));
    }

    public void bindTitle(final TitleViewHolder holder, int position) {
        if (this.items == null || this.items.size() <= 0) return;
        // A null or empty title clears the text and sets no size or color.
        if (!TextUtils.isEmpty(this.items.get(holder.getAdapterPosition()).getTitle())) {
            holder.titleView.setTextSize(activity.cacheManager.getDimensionSize(R.dimen.w_26));
            // The text is looked up by holder.getAdapterPosition(), while the first-row focus
            // check below uses the position argument.
            holder.titleView.setText(this.items.get(holder.getAdapterPosition()).getTitle());
            holder.titleView.setTextColor(activity.getResources().getColor(android.R.color.white));
        } else {
            holder.titleView.setText("");
        }
        if (listener != null) {
            holder.titleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The listener field is read when focus changes, not at bind time. A later
                    // setListener call therefore reaches rows already bound, as long as some
                    // listener was set when they bound.
                    listener.onItemSelected(holder.titleView, holder.getAdapterPosition(), hasFocus);
                }
            });
            if ("3jidi_BOE".equals(channelType)) {
                holder.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks use the two-argument onItemSelected, which has no focus flag.
                        listener.onItemSelected(holder.titleView, holder.getAdapterPosition());
                    }
                });
            }
        }
        // Focus is requested 500 ms after the first item binds, posted on the presenter's handler.
        if (position == 0) { //如果你是第一个
            activity.presenter.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.titleView.requestFocus(); //聚焦
                }
            }, 500);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain a TextView with this id; otherwise titleView is
            // null and bindTitle fails on first use.
            titleView = (TextView) itemView.findViewById(R.id.tv_item_rabbit_beckham_enlightenment_education_title);
        }
    }

}
