/*
 * Feeds a list view with ResultBack rows, reusing recycled rows through a view holder kept in each
 * row's tag. Each row shows a title, the description after StringUtils.removeWhitespace, a paid
 * badge and a focus marker. The selected position is the one piece of shared state:
 * setSelectedPosition changes it and redraws the list, and getView shows the focus marker only on
 * the row whose position matches it.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.ResultBack;
import com.priritro.appstore.utils.StringUtils;

import java.util.List;

/**
 * 作文
 */
public class CompositionAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResultBack> items;
    /**
     * Starts at 0, so the first row carries the focus marker until setSelectedPosition picks
     * another one.
     */
    private int selectedPosition = 0;

    public CompositionAdapter(Context context, List<ResultBack> items) {
        mContext = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        // An unchanged position returns without a redraw; for example, calling it with 0 right
        // after construction does nothing.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // items must be non-null here; an empty list gives zero rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompositionViewHolder holder;
        if (convertView == null) {
            holder = new CompositionViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tb_composition_adapter, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_tb_composition_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_tb_composition_item_content);
            holder.focusImage = (ImageView) convertView.findViewById(R.id.iv_tb_composition_focus_img);
            holder.freeImage = (ImageView) convertView.findViewById(R.id.iv_tb_composition_item_free);
            convertView.setTag(holder);
        } else {
            holder = (CompositionViewHolder) convertView.getTag();
        }
        holder.titleView.setText(items.get(position).getTitle());

        // The leading spaces indent the first line of the description once it has passed through
        // StringUtils.removeWhitespace.
        holder.contentView.setText("     " + StringUtils.removeWhitespace(items.get(position).getDescribes()));
        /**
         * 功能描述：免费还是收费, 1免费0不免费
         *
         */
        if(items.get(position).getIs_free() == 1){
            // Only an is_free of exactly 1 reaches this branch; 0 or any other value takes the
            // else branch and shows the badge.
            holder.freeImage.setVisibility(View.GONE);
        }else{
            holder.freeImage.setVisibility(View.VISIBLE);
        }
        // Both branches set visibility because a recycled row keeps whatever visibility its
        // previous item left.
        if (selectedPosition == position) {
            holder.focusImage.setVisibility(View.VISIBLE);
        } else {
            holder.focusImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four child views found once per inflated row, so rebinding a recycled row skips
     * the lookups.
     */
    private class CompositionViewHolder {
        private TextView titleView;
        private TextView contentView;
        private ImageView focusImage;
        private ImageView freeImage;
    }
}
