/*
 * Binds a list of Config entries to grid cells that show each entry's title and picture, with the
 * play-count label hidden. getView reuses inflated cells through a holder kept as the view tag.
 * setFocusedPosition rebinds the visible cells when the stored position changes.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;

import java.util.List;

public class ConfigGridAdapter extends BaseAdapter {

    /**
     * Kept as passed in and read directly by getCount and getView, so it must be non-null.
     */
    private List<Config> configs;
    private Context mContext;

    public ConfigGridAdapter(Context context, List<Config> data) {
        configs = data;
        mContext = context;
    }

    /**
     * Starts at 0, so setFocusedPosition(0) on a new adapter does not trigger a rebind.
     */
    private int focusedPosition;

    public void setFocusedPosition(int position) {
        if (position != focusedPosition) {
            focusedPosition = position;
            // Asks the grid to rebind every visible cell. The call is skipped when the position is
            // unchanged, so repeated calls with the same value cost nothing.
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int location) {
        return configs.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpecialGridViewHolder holder;
        // A recycled view already carries its holder as its tag, so findViewById runs only once
        // for each inflated cell.
        if (view == null) {
            holder = new SpecialGridViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_game_special_gv, viewGroup, false);
            holder.icon = (ImageView) view.findViewById(R.id.iv_game_special_item_imageview_gridview);
            holder.titleView = (TextView) view.findViewById(R.id.tv_game_title);
            holder.playCountView = (TextView) view.findViewById(R.id.num);
            view.setTag(holder);
        } else {
            holder = (SpecialGridViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(configs.get(i).getTitle())) {
            holder.titleView.setText(configs.get(i).getTitle()); //设置标题
        }
        // Hidden on every bind, including recycled cells, so no cell in this grid shows the count
        // label.
        holder.playCountView.setVisibility(View.GONE);
        //加载图片
        Glide.with(mContext).load(configs.get(i).getPicture())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.bg_mobile_m).into(holder.icon);
        // The picture above skips both Glide's disk cache and its memory cache, so every bind
        // fetches it again and shows bg_mobile_m until it arrives.
        return view;
    }

    /**
     * Caches the three child views of one cell layout so that a rebind does not look them up
     * again.
     */
    private class SpecialGridViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView playCountView;
    }

}
