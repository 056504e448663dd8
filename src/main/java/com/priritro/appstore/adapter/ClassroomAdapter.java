/*
 * Supplies one row per CourseResultRes for a list widget, inflating item_course_datails_v2 only
 * when no recycled view is offered and caching its children in a ViewHolder kept as the view's
 * tag. Each getView call fills the row's image, title, kind label, focus frame, VIP background and
 * free-icon visibility from the course at that position plus adapter-wide state.
 * setSelectedPosition and setFilterKey change that state and ask the widget to redraw, so a new
 * selection or filter shows on the next bind. VIP type, free-course indexes, free count and free
 * kind id are fixed at construction; the skin id and the apk_type preference are also read once
 * there.
 */
package com.priritro.appstore.adapter;

import android.annotation.SuppressLint;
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
import com.priritro.appstore.activity.TbCourseActivity_V2;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.utils.SkinManager;

import java.util.List;

/**
 * 同步课堂页面--课程列表Adapter
 */
public class ClassroomAdapter extends BaseAdapter {
    /**
     * Typed as the concrete activity because getView calls its loadImageSoft and reads its
     * cacheManager for text sizes.
     */
    private TbCourseActivity_V2 activity;
    private List<CourseResultRes> courses;
    /**
     * Starts at 0, so the first row shows the focus frame until setSelectedPosition picks another
     * row.
     */
    private int selectedPosition;
    /**
     * Overwritten at the start of every bind; it is only meaningful during the current getView
     * call.
     */
    private CourseResultRes currentCourse;
    /**
     * "1", "2" and "3" each pick a coloured row background in getView; any other value, null
     * included, uses the default background.
     */
    private String vipType;//VIP类型
    private String userLevel;
    /**
     * Null or empty means no filter, and every row then uses its own is_free flag; otherwise it is
     * compared with freeKindId.
     */
    private String filterKey;

    /**
     * Read only when the filter equals freeKindId and freeCount is positive, so it needs at least
     * freeCount entries then, or get throws IndexOutOfBoundsException.
     */
    private List<Integer> freeIndexes;// 收费课程中免费课程的集合
    /**
     * Its sign chooses the branch in getView: positive uses freeIndexes, zero shows the icon on
     * every row, negative falls back to each course's is_free.
     */
    private int freeCount; // 收费课程中免费课程的数量

    /**
     * The value "yx_xj" hides the kind label on every row.
     */
    private String apkType; //apk类型
    /**
     * 免费课程对应的kindId
     */
    private String freeKindId;


    public ClassroomAdapter(TbCourseActivity_V2 activity, List<CourseResultRes> courses, String vipType, List<Integer> freeIndexes, int freeCount, String freeKindId) {
        this.activity = activity;
        this.courses = courses;
        this.vipType = vipType;
        userLevel = SkinManager.getInstance(activity).getSkinId();
        this.freeIndexes = freeIndexes;
        this.freeCount = freeCount;
        this.freeKindId = freeKindId;
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
    }

    public void setSelectedPosition(int position) {
        // Skipping an unchanged position avoids a needless redraw of the whole list.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setFilterKey(String key) {
        this.filterKey = key;
        // Redraws even when the key is unchanged, because free-icon visibility depends on it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // courses must be non-null here; unlike getView, this method has no null check.
        return courses.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_datails_v2, null);
            holder = new ViewHolder();
            holder.focusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_course_focus);//视频item布局
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_Item_ImageView_Course);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_Item_TextView_Name); //课程题目
            holder.kindView = (TextView) convertView.findViewById(R.id.tv_item_course_datails_name); //课程类型
            holder.focusView = convertView.findViewById(R.id.view_item_course_datails_focus);
            holder.freeIcon = (ImageView) convertView.findViewById(R.id.iv_free);

            holder.tbTitleView = (TextView) convertView.findViewById(R.id.tv_item_tb_course_datails_tbdc_title);
            // The holder travels with the view, so later binds of a recycled view skip the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Guards against an empty or null list; the row is then returned unbound.
            if (courses != null && courses.size() > 0) {
                currentCourse = courses.get(position);
                //资源图片处理
                if (!TextUtils.isEmpty(currentCourse.getPictureHd())) {
                    activity.loadImageSoft(holder.pictureView, currentCourse.getPictureHd());
                } else if (!TextUtils.isEmpty(currentCourse.getPictureSd())) {
                    activity.loadImageSoft(holder.pictureView, currentCourse.getPictureSd());
                } else {
                    // Clearing stops a recycled row from still showing the previous course's
                    // picture.
                    com.bumptech.glide.Glide.clear(holder.pictureView);
                }
                if ("yx_xj".equals(apkType)) {
                    holder.kindView.setVisibility(View.GONE);
                } else {
                    holder.kindView.setVisibility(View.VISIBLE);
                }
                //课程名称
                holder.titleView.setTextSize(activity.cacheManager.getDimen(R.dimen.w_24));
                // Text sizes are reapplied on every bind from the activity's cached dimensions.
                holder.kindView.setTextSize(activity.cacheManager.getDimen(R.dimen.w_18));
                holder.titleView.setText(currentCourse.getTitle());
                //课程类型
                if (currentCourse.getCoursekind() != null && !TextUtils.isEmpty(currentCourse.getCoursekind().getKindname())) {
                    holder.kindView.setText(currentCourse.getCoursekind().getKindname());
                } else {
                    // Blanked explicitly so a recycled row does not keep the previous course's
                    // kind.
                    holder.kindView.setText("");
                }

                //选中项显示焦点框
                if (selectedPosition == position) {
                    // The frame goes only on the selected row; 0 below removes it from the others.
                    holder.focusView.setBackgroundResource(R.drawable.kuang_course_9);
                } else {
                    holder.focusView.setBackgroundResource(0);
                }
                if ("1".equals(vipType)) {
                    //紫色为VIP标识
                    holder.focusLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_violet_bg);
                } else if ("2".equals(vipType)) {
                    //绿色背景为VIP标识
                    holder.focusLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_green_bg);
                } else if ("3".equals(vipType)) {
                    // Type "3" gets the blue background; the literal comparisons keep a null
                    // vipType on the default branch.
                    holder.focusLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_blue_bg);
                } else {
                    holder.focusLayout.setBackgroundResource(R.drawable.tb_item_course_selector_bg);
                }
                //课程免费或收费显示
                if (!TextUtils.isEmpty(filterKey)) {
                    //判断是否是免费课程目录
                    if (TextUtils.equals(freeKindId, filterKey)) {
                        // 判断当前是否是免费课程
                        if (freeCount > 0) {
                            // Hidden first, then shown by the loop only on rows inside the first
                            // freeCount positions. Example: freeCount 3, freeIndexes [0,1,5]: row
                            // 1 passes the range check and i=0 matches, so the icon shows; the
                            // loop ends at i=2 because 5≠2. Row 4 fails the range check and stays
                            // hidden.
                            holder.freeIcon.setVisibility(View.GONE);
                            // 如果免费课程的数据大于0,判断当前的item是否处于前0-freeCount之内
                            if (position <= freeCount - 1) {
                                // 遍历集合,遇到不匹配的下标即停止
                                for (int i = 0; i < freeCount && freeIndexes.get(i) == i; i++) {
                                    holder.freeIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (freeCount == 0) {
                            // With no free courses counted, every row in the free kind shows the
                            // icon.
                            holder.freeIcon.setVisibility(View.VISIBLE);
                        } else {
                            // 免费课程的个数小于0
                            if (currentCourse.getIs_free() != 1) {
                                // A negative count ignores freeIndexes and uses the course's own
                                // flag: shown unless is_free is 1.
                                holder.freeIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.freeIcon.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        //不是免费课程目录的课程,需要一个个判断是否免费
                        if (currentCourse.getIs_free() != 1) {
                            // Rows outside the free kind are judged one by one: the icon shows
                            // unless is_free equals 1.
                            holder.freeIcon.setVisibility(View.VISIBLE);
                        } else {
                            holder.freeIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Without a filter the same per-course rule applies: shown unless is_free is
                    // 1.
                    if (currentCourse.getIs_free() != 1) {
                        holder.freeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.freeIcon.setVisibility(View.GONE);
                    }
                }
            }
        } catch (NullPointerException e) {
            // A null field inside the course or a missing child view ends binding early; the user
            // gets a short toast and the row is returned partly filled.
            e.printStackTrace();
            Toast.makeText(activity, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }

    /**
     * Caches the child views found once per inflated row.
     */
    private class ViewHolder {
        private ImageView pictureView;
        private TextView titleView, kindView;
        private View focusView;
        private RelativeLayout focusLayout;
        private ImageView freeIcon;
        private TextView tbTitleView;
    }

}
