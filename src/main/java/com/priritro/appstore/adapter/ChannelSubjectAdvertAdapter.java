/*
 * Binds a list of Config entries to image cells of a RecyclerView shown by
 * ChannelSubjectAdvertActivity, loading each picture through the activity's loadImageNoCache.
 * Clicks and focus changes on an image are passed to an optional ItemClickListener together with
 * the holder's current adapter position. The cell at position 0 asks for focus whenever it is
 * bound.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChannelSubjectAdvertActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class ChannelSubjectAdvertAdapter extends RecyclerView.Adapter<ChannelSubjectAdvertAdapter.AdvertViewHolder> {
    private ChannelSubjectAdvertActivity activity;

    private List<Config> list;

    private ItemClickListener itemListener;

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public ChannelSubjectAdvertAdapter(ChannelSubjectAdvertActivity activity, List<Config> list) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getItemCount and onBindViewHolder can call
        // list.size() without further checks.
        this.list = (list != null) ? list : new ArrayList<Config>();
    }

    @Override
    public AdvertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root layout attributes of the item
        // layout are not turned into RecyclerView layout params.
        return new AdvertViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_channel_subject_advert, null));
    }

    @Override
    public void onBindViewHolder(final AdvertViewHolder holder, final int position) {
        if (list == null || list.size() <= 0)
            return;
        if (!TextUtils.isEmpty(list.get(position).getPicture())) {
            activity.loadImageNoCache(holder.image, list.get(position).getPicture());
        }
        // Listeners are attached only if one was set before this bind; cells bound earlier get no
        // listener until they are bound again.
        if (itemListener != null) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time instead of using the captured
                    // position, so the reported index follows items inserted or removed after the
                    // bind.
                    itemListener.onItemSelected(holder.image, holder.getAdapterPosition());
                }
            });
            holder.image.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    itemListener.onItemSelected(holder.image, holder.getAdapterPosition(), hasFocus);
                }
            });
        }
        // Each bind of position 0 makes its image request focus, which gives D-pad navigation a
        // starting cell.
        if (position == 0)
            holder.image.requestFocus();
    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    public static class AdvertViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public AdvertViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_item_channel_subject_advert_content);
        }
    }
}
