/*
 * Feeds a list widget from a list of CourseItem. Each row is inflated from item_image once, and
 * its image and title views are cached in a ViewHolder stored as the row's tag. On every getView
 * call the row is filled from the item at that position. Images load through FinalBitmap from the
 * HD or SD picture, and titles get a text size derived from a dimension resource and the
 * screenWidth value passed in.
 */
package com.priritro.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritro.app.model.CourseItem;
import com.priritro.payment.manager.view.RoundImageView;
import com.priritro.app.player.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CourseAdapter extends BaseAdapter {

    private Context context;
    private List<CourseItem> courses;
    private float screenWidth;

    public CourseAdapter(Context context, List<CourseItem> courses, float screenWidth) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.courses = courses == null ? new ArrayList<CourseItem>() : courses;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows already carry their ViewHolder as tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_item_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_course_datails_name);
            // The size is w_22 in pixels times 160, divided by screenWidth; e.g. 44 px with
            // screenWidth 320 gives 22, which setTextSize reads as sp.
            viewHolder.titleView.setTextSize((context.getResources().getDimension(R.dimen.w_22) * 160f) / screenWidth);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CourseItem courseItem = courses.get(position);


        // 显示图片
        if (!TextUtils.isEmpty(courseItem.getPictureHd())) {
            // HD is used first and SD only when HD is empty. With neither set, the image view is
            // cleared, so a reused row does not keep the picture it had before.
            FinalBitmap.create(context).display(viewHolder.imageView,courseItem.getPictureHd());
        } else if (!TextUtils.isEmpty(courseItem.getPictureSd())){
            FinalBitmap.create(context).display(viewHolder.imageView,courseItem.getPictureSd());
        } else {
            viewHolder.imageView.setImageDrawable(null);
        }

        // 显示标题
        viewHolder.titleView.setText(courseItem.getTitle());

        return convertView;
    }

    private class ViewHolder {
        private RoundImageView imageView;
        private TextView titleView;
    }
}
