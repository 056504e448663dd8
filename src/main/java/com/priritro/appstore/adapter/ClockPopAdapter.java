/*
 * Supplies rows for a ListView of sign-in records. Each row shows the record's created time and a
 * 打卡第N天 line built from its sign day, with all three text views sized through the AppUtils scaler.
 * getView follows the convert-view pattern: a new row is inflated only when none is offered for
 * reuse, and its looked-up views are cached in a ClockItemHolder stored as the view's tag.
 */
package com.priritro.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.ClockEntity;
import com.priritro.common.AppUtils;

import java.util.List;

/**
 * 签到弹框ListView的适配器
 */
public class ClockPopAdapter extends BaseAdapter {

    private List<ClockEntity.ResultBean> items;
    private Context context;
    private int selectedPosition;

    private AppUtils screenScaler;

    public ClockPopAdapter(Context context, List<ClockEntity.ResultBean> items, AppUtils screenScaler) {
        this.context = context;
        // Stored as given, with no null check; getCount calls items.size(), so a null list fails
        // as soon as the ListView asks for the count.
        this.items = items;
        this.screenScaler = screenScaler;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Calls notifyDataSetChanged only when the position actually changes, which avoids
        // redrawing every row; the initial value is 0.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ClockItemHolder itemHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.clock_pop_item, null);
            itemHolder = new ClockItemHolder();
            itemHolder.timeText = (TextView) view.findViewById(R.id.pop_item_time);
            itemHolder.dayText = (TextView) view.findViewById(R.id.pop_item_day);
            itemHolder.lineText = (TextView) view.findViewById(R.id.pop_item_line);
            view.setTag(itemHolder);
        } else {
            // A reused row carries the holder set at creation, so findViewById is not repeated.
            itemHolder = (ClockItemHolder) view.getTag();
        }
        String lastTime = items.get(i).getCreatedtime();
        itemHolder.timeText.setText(lastTime);
        // E.g. sign day 3 gives 打卡第3天.
        itemHolder.dayText.setText("打卡第" + items.get(i).getSign_day() + "天");
        itemHolder.timeText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_26));
        itemHolder.lineText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_26));
        itemHolder.dayText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_26));
        return view;
    }

    private class ClockItemHolder {
        private TextView timeText;
        private TextView dayText;
        private TextView lineText;

    }

}
