/*
 * Shows the result entries of one Course as a numbered list of titles, sizing the title text once
 * for each inflated row. A null Course becomes an empty one, and every count and lookup goes
 * through course.getResultRes().
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Course;
import com.priritro.common.AppUtils;

public class CourseResultListAdapter extends BaseAdapter {
    private Context context;
    private Course course;
    private AppUtils dimenScaler;
    private float textSize = 0;

    public CourseResultListAdapter(Context context,Course course,float textSize) {
        this.context = context;
        // A fresh Course must return a non-null list from getResultRes(), because getCount calls
        // size() on it.
        this.course = course == null ? new Course() : course;
        this.textSize = textSize;
        this.dimenScaler = new AppUtils(context);
    }

    @Override
    public int getCount() {
        return course.getResultRes().size();
    }

    @Override
    public Object getItem(int i) {
        return course.getResultRes().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ResultViewHolder holder = null;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.features_lv_item,null);
            holder = new ResultViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.features_lv_item_tv);
            // The size is set only at inflation because textSize is fixed for the life of the
            // adapter, and recycled rows already carry it.
            holder.titleView.setTextSize(dimenScaler.getScaledTextSize(textSize,R.dimen.w_30));
            view.setTag(holder);
        } else {
            holder = (ResultViewHolder) view.getTag();
        }
        
        // Numbering is one-based, so position 2 reads "3. " followed by its title.
        holder.titleView.setText((i+1) + ". " + course.getResultRes().get(i).getTitle());
        return view;
    }

    private class ResultViewHolder{
        private TextView titleView;
    }
}
