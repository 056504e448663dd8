/*
 * Binds a list of CourseResultRes to rows of item_famous_doctor_topics, each with a cover picture,
 * a focus frame and a free-preview icon. The list is stored as given and read by getCount, getItem
 * and getView. setSelectedPosition stores which row gets the frame and redraws only when it
 * changes. Cover pictures load with Glide from the HD address, or from the SD one when HD is
 * empty. A NullPointerException while binding is caught and reported with a toast rather than
 * thrown.
 */
package com.priritro.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.List;

/**
 * 名医荟萃底页适配器
 */
public class TopicCourseAdapter extends BaseAdapter {

    /**
     * The position starts at 0, so the first row carries the frame until another position is set.
     */
    private int selectedPosition;
    private Context context;
    private List<CourseResultRes> courseList;
    private CourseResultRes courseResult;

    public TopicCourseAdapter(Context context, List<CourseResultRes> courseList) {
        this.context = context;
        this.courseList = courseList;
    }

    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout attributes on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_famous_doctor_topics, null);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_Item_ImageView_Course);
            holder.focusView = convertView.findViewById(R.id.view_item_course_datails_focus);
            holder.freeIcon= (ImageView) convertView.findViewById(R.id.iv_free);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            if (courseList != null && courseList.size() > 0) {
                courseResult = courseList.get(position);

                //根据Item设置焦点框位置
                if (selectedPosition == position) {
                    holder.focusView.setBackgroundResource(R.drawable.kuang_course_9);
                } else {
                    holder.focusView.setBackgroundResource(0);
                }

                //课程封面图
                if (!TextUtils.isEmpty(courseResult.getPictureHd())) {
                    com.bumptech.glide.Glide.with(context).load(courseResult.getPictureHd()).into(holder.picture);
                } else if (!TextUtils.isEmpty(courseResult.getPictureSd())) {
                    com.bumptech.glide.Glide.with(context).load(courseResult.getPictureSd()).into(holder.picture);
                } else {
                    // When neither address is present, any Glide load on this view is cancelled.
                    com.bumptech.glide.Glide.clear(holder.picture);
                }

                // 是否免费试看
                if (position == 0) {
                    // Only the row at position 0 shows the icon, whatever the course data says;
                    // position 3, for example, always hides it.
                    holder.freeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.freeIcon.setVisibility(View.GONE);
                }

            }
        } catch (NullPointerException e) {
            // Binding for this row stops, and a short toast says the page has no data yet; the
            // view is still returned.
            e.printStackTrace();
            Toast.makeText(context, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView picture;
        private View focusView;
        private ImageView freeIcon;
    }

}
