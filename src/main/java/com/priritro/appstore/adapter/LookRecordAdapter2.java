/*
 * Lists viewing records as rows of course title and refresh time, with both text sizes taken from
 * the given AppUtils scaler's w_24 dimension. Rows are reused through a LookRecordHolder tag, and
 * a null record list is replaced with an empty one.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.LookRecord;
import com.priritro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LookRecordAdapter2 extends BaseAdapter {
    private List<LookRecord> list;
    private LayoutInflater inflater;
    private AppUtils scaler;

    public LookRecordAdapter2(List<LookRecord> list, Context context, AppUtils scaler){
        this.list = list == null ? new ArrayList<LookRecord>() : list;
        this.inflater = LayoutInflater.from(context);
        this.scaler = scaler;
    }

    @Override
    public int getCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LookRecordHolder holder;
        if (view == null) {
            holder = new LookRecordHolder();
            view = inflater.inflate(R.layout.item_international_class_history_adapter, viewGroup,false);
            // Setting the tag before the lookups works because the tag holds the same holder
            // object that is filled in just after.
            view.setTag(holder);
            holder.courseName = (TextView) view.findViewById(R.id.tv_history_item_course_name);
            holder.lookTime = (TextView) view.findViewById(R.id.tv_history_item_look_time);
        } else {
            holder = (LookRecordHolder) view.getTag();
        }
        // Sizes and texts are set on every bind, so a recycled row shows the current record; with
        // an empty list getCount is 0 and no rows are bound.
        if (list.size() > 0 && !list.isEmpty()) {
            //设置字体大小
            holder.courseName.setTextSize(scaler.getDimenSize(R.dimen.w_24));
            holder.lookTime.setTextSize(scaler.getDimenSize(R.dimen.w_24));
            //赋值
            holder.courseName.setText(list.get(position).getTitle());
            holder.lookTime.setText(list.get(position).getRefreshtime());
        }
        return view;
    }

    /**
     * Caches the row's two TextViews so each bind avoids findViewById.
     */
    static class LookRecordHolder{
        TextView courseName;
        TextView lookTime;
    }
}
