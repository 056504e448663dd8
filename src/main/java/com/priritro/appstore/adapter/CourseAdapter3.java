/*
 * Binds the result list of a Course to rows of item_course_datails_v2 that show a cover picture, a
 * title, a kind name, a free icon and a focus frame. The constructor takes the list from the
 * Course, using a new Course when null is passed, and getCount, getItem and getView all read that
 * list. setSelectedPosition records which row gets the frame and triggers a redraw, and getView
 * paints the frame during binding. Cover images go through loadImage, which loads them with Glide.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;

import java.lang.ref.SoftReference;
import java.util.List;

public class CourseAdapter3 extends BaseAdapter {

    /**
     * This is the row that gets the kuang_course_9 frame; it starts at 0, so the first row is
     * framed before any call.
     */
    private int selectedPosition;
    private Context context;
    private List<CourseResultRes> courseList;
    private SoftReference<ImageView> imageRef;
    /**
     * Holds the row bound last; each call to getView overwrites it.
     */
    private CourseResultRes courseResult;

    public CourseAdapter3(Context context, Course course) {
        course = course == null ? new Course() : course;
        this.context = context;
        this.courseList = course.getResultRes();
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
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout attributes on the XML root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_datails_v2, null);
            holder = new ViewHolder();
            holder.focusLayout= (RelativeLayout) convertView.findViewById(R.id.rl_item_course_focus);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_Item_ImageView_Course);
            holder.title = (TextView) convertView.findViewById(R.id.tv_Item_TextView_Name);
            holder.kindName = (TextView) convertView.findViewById(R.id.tv_item_course_datails_name);
            holder.focusView = convertView.findViewById(R.id.view_item_course_datails_focus);
            holder.freeIcon = (ImageView) convertView.findViewById(R.id.iv_free);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // An empty or null list skips all binding, and the row is returned as inflated or as
            // last bound.
            if (courseList != null && courseList.size() > 0) {
                courseResult = courseList.get(position);

                //设置标题
                holder.title.setText(courseResult.getTitle());

                // The kind name is shown only when the kind object and its name are both present.
                if (courseResult.getCoursekind() != null && !TextUtils.isEmpty(courseResult.getCoursekind().getKindname())) {
                    holder.kindName.setText(courseResult.getCoursekind().getKindname());
                } else {
                    holder.kindName.setText("");
                }

                //根据Item设置焦点框位置
                if (selectedPosition == position) {
                    // With selectedPosition 2, row 2 gets the frame and every other row has its
                    // background cleared with resource 0, which also removes a frame left on a
                    // reused view.
                    holder.focusView.setBackgroundResource(R.drawable.kuang_course_9);
                } else {
                    holder.focusView.setBackgroundResource(0);
                }

                //课程封面图
                if (!TextUtils.isEmpty(courseResult.getPictureHd())) {
                    // HD is tried first, then SD. If both are empty, the picture is cleared.
                    loadImage(holder.picture, courseResult.getPictureHd());
                } else if (!TextUtils.isEmpty(courseResult.getPictureSd())) {
                    loadImage(holder.picture, courseResult.getPictureSd());
                } else {
                    // Glide.clear puts back the last load's placeholder, the picture before it.
                    com.bumptech.glide.Glide.clear(holder.picture);
                    holder.picture.setImageDrawable(null);
                }

                // Any is_free value other than 1 shows the icon: 0 shows it, 1 hides it.
                if (courseList.get(position).getIs_free() != 1) {
                    holder.freeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.freeIcon.setVisibility(View.GONE);
                }

            }
        } catch (NullPointerException e) {
            // A NullPointerException from any step above stops binding for this row and shows a
            // short toast saying the page has no data yet and to try again later; the partly bound
            // view is still returned.
            e.printStackTrace();
            Toast.makeText(context, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView picture;
        private TextView title;
        private TextView kindName;
        private View focusView;
        private ImageView freeIcon;
        private RelativeLayout focusLayout;
    }

    private void loadImage(ImageView picture, String picUrl) {
        // The soft reference is rebuilt on each call, and the caller still holds the view, so get
        // returns the same ImageView.
        imageRef = new SoftReference<>(picture);
        ImageView imageView = imageRef.get();
        // The view's current drawable is the placeholder before the chain ends with into on
        // the same view.
        com.bumptech.glide.Glide.with(context).load(picUrl).dontAnimate().placeholder(imageView.getDrawable()).into(imageView);
    }

}
