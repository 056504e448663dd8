/*
 * Fills a grid with course pictures taken from one Course's result list, one image per recycled
 * cell, loaded through FinalBitmap. The list is read once in the constructor, and a null Course
 * becomes an empty one first.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class KnowledgeGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A field rather than a local, rewritten on every getView call; it only ever holds the holder
     * of the cell bound most recently.
     */
    private KnowledgeViewHolder holder;
    private List<CourseResultRes> courseResults;

    public KnowledgeGridAdapter(Context mContext, Course mCourses) {
        if (mCourses == null) {
            mCourses = new Course();
        }
        this.mContext = mContext;
        // A fresh Course must return a non-null list here, since getCount calls size() on it.
        this.courseResults = mCourses.getResultRes();
    }

    @Override
    public int getCount() {
        return courseResults.size() > 0 ? courseResults.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return courseResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cleared before use because the field still points at the holder from the previous call.
        holder = null;
        if (convertView == null) {
            holder = new KnowledgeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zhishi_home_gridview, null);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_zhishi_Item_ImageView);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.rl_zhishi_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }
        // The HD picture is preferred and SD is the fallback. When both are empty, no load is
        // started and the image view is cleared.
        if(!TextUtils.isEmpty(courseResults.get(position).getPictureHd())) {
            FinalBitmap.create(mContext).display(holder.pictureView, courseResults.get(position).getPictureHd());
        } else if(!TextUtils.isEmpty(courseResults.get(position).getPictureSd())){
            FinalBitmap.create(mContext).display(holder.pictureView, courseResults.get(position).getPictureSd());
        } else {
            holder.pictureView.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Holds the picture view and background layout, found once for each inflated cell.
     */
    static class KnowledgeViewHolder {
        private ImageView pictureView;
        private RelativeLayout backgroundLayout;
    }
}
