/*
 * Supplies a RecyclerView with text rows that cycle through the given strings over and over, so
 * the list keeps scrolling through them. Rows come from item_auto_poll and take their text size
 * from the activity's cache manager.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ActivityPopNewActivity;

import java.util.List;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> items;

    private ActivityPopNewActivity activity;

    public ContentListAdapter(List<String> items, ActivityPopNewActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AutoPollViewHolder) holder, position);
    }

    public AutoPollViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_poll, parent, false);
        return new AutoPollViewHolder(inflate);
    }

    /**
     * The position wraps around the list, so with 3 strings position 7 shows items.get(1). items
     * must hold at least one string, since the modulo by its size would otherwise throw.
     */
    public void bindHolder(AutoPollViewHolder holder, int position) {
        String text = items.get(position % items.size());
        holder.textView.setText(text);
        holder.textView.setTextSize(activity.cacheManager.getDimension(R.dimen.w_18));
    }

    /**
     * A count of Integer.MAX_VALUE lets scrolling go on almost without end, while bindHolder maps
     * each position back into the list.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class AutoPollViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public AutoPollViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.auto_tv_content);
        }
    }
}
