/*
 * Shows Config entries as grid rows of item_game_gv, each with a title and a picture loaded by
 * Glide. A null list becomes empty, so getCount returns 0. Rows are reused through a ViewHolder
 * kept in the view's tag. setSelectedPosition stores the new position and redraws the list only
 * when it differs from the stored one.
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

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class GameAdapter extends BaseAdapter {
    private List<Config> configs;
    private Context mContext;
    private int selectedPosition;// 选中的位置

    public GameAdapter(Context context, List<Config> data) {
        List<Config> demoList = data;
        if (demoList == null) {
            demoList = new ArrayList<Config>();
        }

        this.configs = demoList;
        this.mContext = context;
    }

    /**
     * The position starts at 0; calling with the current value does nothing, and any other value
     * triggers one notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.configs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // 结构封装的对象
        ViewHolder holder = null;
        if (convertView == null) {
            // 设置结构封装
            holder = new ViewHolder();
            // 从xml转化为View对象
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_game_gv, parent, false);
            //view初始化
            holder.image = (ImageView) view.findViewById(R.id.iv_game_item_imageview_gridview);
            holder.title = (TextView) view.findViewById(R.id.tv_game_title);
            view.setTag(holder);
        } else {
            // 通过view获取其绑定的Tag对象，Holder封装视图对象
            view = convertView;
            // The tag set on first inflation is the ViewHolder, so this cast holds for any view
            // this adapter created.
            holder = (ViewHolder) view.getTag();
        }

        // With an empty or null title the text view is left alone, so a reused row can still show
        // an earlier title.
        if (!TextUtils.isEmpty(configs.get(position).getTitle())) {
            holder.title.setText(configs.get(position).getTitle());
        }

        // This runs for every row, whatever the picture value is, with R.drawable.bg_mobile_m
        // as the placeholder.
        com.bumptech.glide.Glide.with(mContext).load(configs.get(position).getPicture()).placeholder( R.drawable.bg_mobile_m)
                .into(holder.image);
        return view;
    }

    private class ViewHolder {
        private ImageView image;
        private TextView title;
    }
}
