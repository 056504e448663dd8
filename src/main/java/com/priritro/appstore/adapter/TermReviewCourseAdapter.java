/*
 * Shows the courses in Course.getResultRes() as image tiles with titles, sizing each tile by how
 * many courses there are. Some tiles are marked with the freeTag image. The marking compares
 * entityId, set later through setEntityId, with advertEntityId, and also uses
 * advertFreeVideoNumber, freeIndexes and each course's is_free value. Clicking a tile opens
 * VideoAuthActivity with the course's ids and the adapter's context strings, through a
 * CourseClickListener built at bind time. All tiles share one click timestamp, so a second click
 * on any tile within a second is dropped.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.Course;
import com.priritro.common.AppUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 描述：课程
 */
public class TermReviewCourseAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Reassigned on each getView call and holds only the holder of the row being bound, so it must
     * not be read outside getView.
     */
    private ViewHolder viewHolder;
    private Course course;
    /**
     * Taken once from the result list size in the constructor; both getCount and the tile sizing
     * use this value, not the current list size.
     */
    private Integer resultCount;
    private String zt_type;
    private int focusBaseId;
    private String grade_name;
    private String group_type;
    private AppUtils scaler;
    /**
     * Null until setEntityId is called. Until then every tile is marked from is_free alone, and
     * clicks pass a null course entity id.
     */
    private String entityId;
    private String advertEntityId;

    /**
     * Shared by every CourseClickListener of this adapter, so the one-second interval applies
     * across tiles, not per tile.
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL_MS = 1000;

    //广告页导流
    private List<Integer> freeIndexes;
    /**
     * Used only when entityId equals advertEntityId. A positive value limits marking to the first
     * rows, 0 marks every row, and a negative value falls back to is_free.
     */
    private int advertFreeVideoNumber;

    public TermReviewCourseAdapter(Context context, Course course, String zt_type, int focusBaseId, String grade_name, String group_type, AppUtils scaler, String advertEntityId, List<Integer> freeIndexes, int advertFreeVideoNumber) {
        this.mContext = context;
        this.course = course;
        this.resultCount = course.getResultRes().size();
        this.zt_type = zt_type;
        this.focusBaseId = focusBaseId;
        this.grade_name = grade_name;
        this.group_type = group_type;
        this.scaler = scaler;
        this.advertEntityId = advertEntityId;

        //广告页导流
        this.freeIndexes = freeIndexes;
        this.advertFreeVideoNumber = advertFreeVideoNumber;

    }

    public void setEntityId(String entityId) {
        // A rebind is needed because the click listeners and the freeTag state read entityId only
        // when a row is bound.
        this.entityId = entityId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resultCount;
    }

    @Override
    public Object getItem(int i) {
        return course.getResultRes().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {


        viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_termreview_curriculum, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_termreview_curriculum);
            viewHolder.freeTag = (ImageView) convertView.findViewById(R.id.iv_free);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_termreview_curriculum_title);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        if (course.getResultRes() != null && course.getResultRes().size() > 0) {


            Integer iv_width = 0;
            Integer iv_height = (int) mContext.getResources().getDimension(R.dimen.h_162);
            Integer tv_width = 0;
            Integer tv_left = 0;
            Integer tv_bottom = 0;

            // Three size bands: 6 or more courses use the narrowest tiles (w_141), 3 or fewer the
            // widest (w_275), and 4 or 5 the middle size (w_172). The title is slightly narrower
            // than its image and is inset by tv_left and tv_bottom.
            if (resultCount >= 6) {
                iv_width = (int) mContext.getResources().getDimension(R.dimen.w_141);
                tv_width = (int) mContext.getResources().getDimension(R.dimen.w_136);
                tv_left = (int) mContext.getResources().getDimension(R.dimen.w_2);
                tv_bottom = (int) mContext.getResources().getDimension(R.dimen.h_3);
            } else if (resultCount <= 3) {
                iv_width = (int) mContext.getResources().getDimension(R.dimen.w_275);
                tv_width = (int) mContext.getResources().getDimension(R.dimen.w_269);
                tv_left = (int) mContext.getResources().getDimension(R.dimen.w_3);
                tv_bottom = (int) mContext.getResources().getDimension(R.dimen.h_6);
            } else if (resultCount == 4 || resultCount == 5) {
                iv_width = (int) mContext.getResources().getDimension(R.dimen.w_172);
                tv_width = (int) mContext.getResources().getDimension(R.dimen.w_167);
                tv_left = (int) mContext.getResources().getDimension(R.dimen.w_2);
                tv_bottom = (int) mContext.getResources().getDimension(R.dimen.h_3);
            }

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(iv_width, iv_height);
            viewHolder.imageView.setLayoutParams(imageParams);


            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(tv_width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title's bottom is aligned with the image's bottom, so it sits over the lower
            // edge of the image rather than below it.
            titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_item_termreview_curriculum);
            titleParams.setMargins(tv_left, 0, 0, tv_bottom);
            viewHolder.titleView.setLayoutParams(titleParams);


            FinalBitmap.create(mContext).display(viewHolder.imageView, course.getResultRes().get(i).getPictureHd());

            //设置图片焦点状态
            viewHolder.imageView.setBackgroundResource(R.drawable.termreviewpractice_bg_shape_selector);

            // A new listener is created on every bind and captures the entityId current at that
            // moment; a later setEntityId reaches it only through the rebind that
            // notifyDataSetChanged causes.
            viewHolder.imageView.setOnClickListener(new CourseClickListener(course.getResultRes().get(i).getSourceid(), entityId, course.getResultRes().get(i).getGrade(), course.getResultRes().get(i).getId(), course.getResultRes().get(i).getIs_free(),i));

            // Every tile sends upward focus to the same view id, computed from the caller's
            // focusBaseId plus a fixed offset.
            viewHolder.imageView.setNextFocusUpId(focusBaseId + 2457);
            viewHolder.titleView.setTextSize(scaler.scaleDimension(R.dimen.w_22));

            // An empty title is set explicitly so that a recycled row does not keep the title of
            // its previous course.
            if (!TextUtils.isEmpty(course.getResultRes().get(i).getTitle())) {
                viewHolder.titleView.setText(course.getResultRes().get(i).getTitle());
            } else {
                viewHolder.titleView.setText("");
            }

            if (!TextUtils.isEmpty(entityId)) {
                if (TextUtils.equals(advertEntityId, entityId)) {
                    // The tag is hidden first, then shown only for rows below
                    // advertFreeVideoNumber and only when freeIndexes starts with 0. Example:
                    // advertFreeVideoNumber 2 and freeIndexes [0, 1] show the tag on rows 0 and 1
                    // and hide it from row 2 on; with freeIndexes [3, ...] the loop breaks at once
                    // and no row shows it.
                    if (advertFreeVideoNumber > 0) {
                        viewHolder.freeTag.setVisibility(View.GONE);
                        if (i <= advertFreeVideoNumber - 1) {
                            for (int j = 0; j < (advertFreeVideoNumber); j++) {
                                // The Integer from the list is unboxed for this comparison, so the
                                // values compare numerically.
                                if (freeIndexes.get(j) == j) {
                                    viewHolder.freeTag.setVisibility(View.VISIBLE);
                                } else {
                                    break;
                                }
                            }
                        }
                    } else if (advertFreeVideoNumber == 0) {
                        viewHolder.freeTag.setVisibility(View.VISIBLE);
                    } else {
                        // A negative advertFreeVideoNumber falls back to the same is_free rule as
                        // other entities: the tag shows unless is_free is 1.
                        if (course.getResultRes().get(i).getIs_free() != 1) {
                            viewHolder.freeTag.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.freeTag.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (course.getResultRes().get(i).getIs_free() != 1//付费会员
                            ) {
                        viewHolder.freeTag.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.freeTag.setVisibility(View.GONE);
                    }

                }
            } else {
                if (course.getResultRes().get(i).getIs_free() != 1//付费会员
                        ) {
                    viewHolder.freeTag.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.freeTag.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }

    /**
     * 课程点击事件
     */
    public class CourseClickListener implements View.OnClickListener {

        private String sourceid;
        private String entityId;
        private String gradeId;
        private String listId;
        private int isFree;
        private int position;

        public CourseClickListener(String sourceid, String entityId, String gradeId, String listId, int isFree,int position) {
            this.sourceid = sourceid;
            this.entityId = entityId;
            this.gradeId = gradeId;
            this.listId = listId;
            this.isFree = isFree;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // Example: a click at 5000 ms is handled, one at 5600 ms is ignored without updating
            // the timestamp, and one at 6100 ms is handled again.
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            Intent intent = new Intent(mContext, VideoAuthActivity.class);
            intent.putExtra("course_play_video_id", sourceid);
            intent.putExtra("course_play_grade_id", gradeId);
            intent.putExtra("play_video_list_course", entityId);
            intent.putExtra("zt_type", zt_type);
            intent.putExtra("list_id", listId);
            intent.putExtra("grade_name", grade_name);
            intent.putExtra("group_type", group_type);
            intent.putExtra("is_free", isFree);
            intent.putExtra("event_type", "5");
            intent.putExtra("is_channel_advert_page_to_entityid", advertEntityId);
            intent.putExtra("is_channel_advert_page_to_free_video_number", advertFreeVideoNumber);

            // The size check keeps get(position) in range. A row is flagged only when freeIndexes
            // holds its own index in that slot; for example, freeIndexes [0, 1, 5] flags positions
            // 0 and 1 but not 2.
            if (freeIndexes != null && (freeIndexes.size() - 1 >= position)) {
                if (freeIndexes.get(position) == position) {
                    intent.putExtra("is_channel_advert_page_to_video", true);
                }
            }


            mContext.startActivity(intent);

        }
    }

    private class ViewHolder {
        private ImageView imageView;
        private ImageView freeTag;
        private TextView titleView;
    }
}
