/*
 * Shows each course result as one image cell, loading the URL from getBtn_default through
 * FinalBitmap. A null list becomes empty, and recycled cells keep their ImageView in a holder kept
 * as the view tag.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CourseListAdapter2 extends BaseAdapter {

    private List<CourseResultRes> configs;
    private Context mContext;

    public CourseListAdapter2(Context context, ArrayList<CourseResultRes> data) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.configs = data == null ? new ArrayList<CourseResultRes>() : data;
        mContext = context;
    }

    public int getCount() {
        return configs.size();
    }

    public Object getItem(int i) {
        return configs.get(i);
    }

    /**
     * Every item reports id 0, so the ids cannot tell rows apart.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        CourseIconViewHolder holder;
        if (view == null) {
            holder = new CourseIconViewHolder();
            // Inflated with a null parent, so the root layout params of the item layout are not
            // applied to the cell.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_gridview_v2, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_home_fragment_item_imageview_gridview);
            view.setTag(holder);
        } else {
            holder = (CourseIconViewHolder) view.getTag();
        }
        //加载图片
        FinalBitmap.create(mContext).display(holder.icon, configs.get(i).getBtn_default());
        return view;
    }

    private class CourseIconViewHolder {
        private ImageView icon;
    }

}
