/*
 * Shows a list of Config entries as rows of item_game_selected_gv, each row displaying its entry's
 * title. The list given to the constructor backs getCount and getItem directly, and a null list is
 * replaced by an empty one so the count is 0. Rows are reused through a ViewHolder stored as the
 * view's tag. setSelectedPosition asks the list to redraw only when the position really changes.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class ConfigListAdapter extends BaseAdapter {
    private List<Config> configs;
    private Context mContext;
    private int selectedPosition;// 选中的位置

    public ConfigListAdapter(Context context, List<Config> data) {
        List<Config> demoList = data;
        if (demoList == null) {
            demoList = new ArrayList<Config>();
        }

        this.configs = demoList;
        this.mContext = context;
    }

    /**
     * The position starts at 0, so a first call with 0 causes no redraw, while a call with 3
     * stores 3 and calls notifyDataSetChanged once.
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
        // The row's position doubles as its id.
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
                    R.layout.item_game_selected_gv, parent, false);

            holder.title = (TextView) view.findViewById(R.id.tv_game_title);
            view.setTag(holder);
        } else {
            // 通过view获取其绑定的Tag对象，Holder封装视图对象
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // An empty or null title leaves the text view untouched, so a reused row keeps whatever
        // title it showed before.
        if (!TextUtils.isEmpty(configs.get(position).getTitle())) {
            holder.title.setText(configs.get(position).getTitle());
        }

        return view;
    }

    private class ViewHolder {
        private TextView title;
    }
}
