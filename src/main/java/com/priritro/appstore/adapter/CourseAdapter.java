/*
 * Fills a grid with course cards taken from a Course's result list. Each card shows the title, the
 * play count followed by 次, a badge for courses whose is_free flag is not 1, and a cover image
 * loaded by Glide. Cells are reused through a holder kept in the view's tag. Each bind rewrites
 * every field, so no value from an earlier course remains in a reused cell.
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
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.List;

public class CourseAdapter extends BaseAdapter {

    private Context mContext;

    private List<CourseResultRes> courseResults;

    /**
     * A null course is replaced with a new Course so that getResultRes can still be called on it.
     */
    public CourseAdapter(Context context, Course course) {
        if (course == null) {
            course = new Course();
        }
        this.mContext = context;
        this.courseResults = course.getResultRes();
    }

    @Override
    public int getCount() {
        return courseResults.size();
    }

    @Override
    public Object getItem(int position) {

        return courseResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseGridViewHolder gridViewHolder = null;
        if (convertView == null) {
            gridViewHolder = new CourseGridViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baobei_home_gridview, null);
            gridViewHolder.coverView = (ImageView) convertView.findViewById(R.id.iv_baobei_Item_ImageView_Course);
            gridViewHolder.playCountView = (TextView) convertView.findViewById(R.id.tv_baobei_item_course_datails_name);
            gridViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_baobei_Item_TextView_Name);
            gridViewHolder.freeBadge = (ImageView) convertView.findViewById(R.id.iv_baobei_item_free);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (CourseGridViewHolder) convertView.getTag();
        }

        // The guard skips binding when there are no results. The list view asks only for positions
        // below getCount, so any position that reaches this point is in range.
        if (courseResults != null && courseResults.size() > 0) {
            gridViewHolder.nameView.setText(courseResults.get(position).getTitle());
            gridViewHolder.playCountView.setText(courseResults.get(position).getShow_play_count() + "次");
            // An is_free of 1 hides the badge; any other value, such as 0, shows it.
            if (courseResults.get(position).getIs_free() == 1) {
                gridViewHolder.freeBadge.setVisibility(View.GONE);
            } else {
                gridViewHolder.freeBadge.setVisibility(View.VISIBLE);
            }
            // The HD picture wins, and SD is tried only when HD is empty. With both empty, no load
            // starts and the image view is cleared.
            if (!TextUtils.isEmpty(courseResults.get(position).getPictureHd())) {
                //加载一个网络图片
                com.bumptech.glide.Glide.with(mContext)
                        .load(courseResults.get(position).getPictureHd())
                        .into(gridViewHolder.coverView);
            } else {
                if (!TextUtils.isEmpty(courseResults.get(position).getPictureSd())) {
                    //加载一个网络图片
                    com.bumptech.glide.Glide.with(mContext)
                            .load(courseResults.get(position).getPictureSd())
                            .into(gridViewHolder.coverView);
                } else {
                    // Clearing also cancels any load started for this reused cell's previous
                    // course, so that picture cannot arrive later.
                    com.bumptech.glide.Glide.clear(gridViewHolder.coverView);
                }
            }
        }
        return convertView;
    }

    /**
     * Static holder for the cell's four child views, looked up once when the cell is inflated.
     */
    static class CourseGridViewHolder {
        private ImageView coverView;
        private TextView nameView;
        private TextView playCountView;
        private ImageView freeBadge;
    }
}
