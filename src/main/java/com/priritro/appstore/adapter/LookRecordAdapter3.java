/*
 * Lists viewing records in detail rows of grade name, course title and refresh time, each sized
 * from the AppUtils scaler's w_24 dimension. Rows are reused through a LookRecordDetailHolder tag.
 * A null list is replaced with an empty one, so the adapter then reports no rows.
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

public class LookRecordAdapter3 extends BaseAdapter {
    private List<LookRecord> list;
    private LayoutInflater inflater;
    private AppUtils scaler;

    public LookRecordAdapter3(List<LookRecord> list, Context context, AppUtils scaler){
        this.list = list == null ? new ArrayList<LookRecord>() : list;
        this.inflater = LayoutInflater.from(context);
        this.scaler = scaler;
    }

    @Override
    public int getCount() {
        // Equals list.size(); an empty list gives 0.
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
        LookRecordDetailHolder holder;
        if (view == null) {
            holder = new LookRecordDetailHolder();
            // Inflated against the parent without attaching it, so the row root's layout params
            // apply.
            view = inflater.inflate(R.layout.item_look_record_adapter, viewGroup,false);
            holder.gradeSubjects = (TextView) view.findViewById(R.id.tv_look_record_item_grade_subjects);
            holder.courseName = (TextView) view.findViewById(R.id.tv_look_record_item_course_name);
            holder.lookTime = (TextView) view.findViewById(R.id.tv_look_record_item_look_time);
            view.setTag(holder);
        } else {
            holder = (LookRecordDetailHolder) view.getTag();
        }
        // All three sizes and texts are reset on each bind, so a recycled row never keeps the
        // previous record's values.
        if (list != null && list.size() > 0) {
            //设置字体大小
            holder.gradeSubjects.setTextSize(scaler.getDimenSize(R.dimen.w_24));
            holder.courseName.setTextSize(scaler.getDimenSize(R.dimen.w_24));
            holder.lookTime.setTextSize(scaler.getDimenSize(R.dimen.w_24));
            //赋值
            holder.gradeSubjects.setText(list.get(position).getGrade_name());
            holder.courseName.setText(list.get(position).getTitle());
            holder.lookTime.setText(list.get(position).getRefreshtime());
        }
        return view;
    }

    /**
     * Holds the three TextViews found once per inflated row.
     */
    static class LookRecordDetailHolder {
        TextView gradeSubjects;
        TextView courseName;
        TextView lookTime;
    }
}
