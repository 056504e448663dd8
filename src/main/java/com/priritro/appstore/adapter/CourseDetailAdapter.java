/*
 * Binds the CourseResultRes page held by a Course to grid cells, inflating a fresh
 * item_course_datails view on every getView call. Clicking a cell records an analytics event and
 * starts VideoAuthActivity with the course's source id and subject plus the grade, video-list and
 * zt_type values given at construction. Cells also carry D-pad paging: on the first page the top
 * four cells send up-focus to a view id derived from focusBaseId. Every other cell gets a
 * KeyListener that, on key-down, asks the KeyNavigationCallback for the next page from the third
 * row or the previous page from the top row. The grid is treated as four columns wide.
 */
package com.priritro.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.callback.KeyNavigationCallback;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.utils.AnalyticsHelper;
import com.priritro.appstore.utils.ViewAnimUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 课程列表Adapter
 */
public class CourseDetailAdapter extends BaseAdapter {
    private Context context;
    private Course course;
    private List<CourseResultRes> resultList;
    private int focusBaseId;
    /**
     * Used only by canGoNextPage; the first-row checks elsewhere hard-code positions 0 to 3.
     */
    private int columnCount = 4;
    private String gradeId, courseVideoList,extraId, zt_type;
    private KeyNavigationCallback itemKeyListener;
    /**
     * Holds the position of the last cell given a KeyListener; each listener keeps its own copy.
     */
    private int focusIndex;

    public CourseDetailAdapter(Context context, Course course,int focusBaseId,
                               String gradeId, String courseVideoList,String extraId, String zt_type) {
        this.context = context;
        // A null course is replaced by an empty Course so resultList and the page queries read
        // from a real object.
        if (course == null) course = new Course();
        this.course = course;
        // The adapter keeps the course's own result list, so getCount and getItem reflect that
        // list.
        this.resultList = course.getResultRes();
        this.focusBaseId = focusBaseId;
        this.gradeId = gradeId;
        this.courseVideoList = courseVideoList;
        this.extraId = extraId;
        this.zt_type = zt_type;
    }

    public void setItemKeyListener(KeyNavigationCallback itemKeyListener){
        this.itemKeyListener = itemKeyListener;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored: every call inflates a new view and attaches new listeners, so no
        // state carries over between cells.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_course_datails, null);
        ViewHolder holder = new ViewHolder();
        holder.focusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_course_focus);
        holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_Item_ImageView_Course);
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_Item_TextView_Name);
        holder.kindView = (TextView) convertView.findViewById(R.id.tv_item_course_datails_name);
        holder.focusView = convertView.findViewById(R.id.view_item_course_datails_focus);
        final CourseResultRes result = resultList.get(position);

        // Scales the cell to 1.05 while it holds focus.
        ViewAnimUtils.bindFocusScale(holder.focusLayout, 1.05f);
        holder.focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is "kindname:title"; when coursekind is null, string concatenation
                // writes the text "null" before the colon.
                AnalyticsHelper.track(context, "播放课程", (result.getCoursekind() != null ? result.getCoursekind().getKindname() : null) + ":" + result.getTitle());
                // Focus moves to the clicked cell before VideoAuthActivity starts.
                view.requestFocus();
                Intent intent = new Intent(context, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", result.getSourceid());
                intent.putExtra("course_play_grade_id", gradeId);
                intent.putExtra("subjectId", result.getSubject());
                intent.putExtra("play_video_list_course", courseVideoList);
                intent.putExtra("play_video_list_course", courseVideoList);
                intent.putExtra("zt_type", zt_type);
                context.startActivity(intent);
            }
        });

        //资源图片处理
        if (!TextUtils.isEmpty(result.getPictureHd())) {
            FinalBitmap.create(context).display(holder.pictureView, result.getPictureHd());
        } else if (!TextUtils.isEmpty(result.getPictureSd())) {
            FinalBitmap.create(context).display(holder.pictureView, result.getPictureSd());
        }

        //名称
        holder.titleView.setText(result.getTitle());
        //类型
        if (result.getCoursekind() != null && !TextUtils.isEmpty(result.getCoursekind().getKindname())) {
            // No else branch: each cell is freshly inflated, so a missing kind leaves the layout's
            // default text.
            holder.kindView.setText(result.getCoursekind().getKindname());
        }

        // The focus frame is drawn only while this cell holds focus.
        holder.focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.focusView.setBackgroundResource(R.drawable.kuang_course_9);
                } else {
                    holder.focusView.setBackgroundResource(0);
                }
            }
        });

        // Example with focusBaseId 100: on page 1, cells 0 to 3 send up-focus to view id 2557 and
        // get no KeyListener. On later pages those same cells get a KeyListener, and canGoPrevPage
        // lets them go back.
        if (position < 4 && course.getPageNo() == 1) {
            holder.focusView.setNextFocusUpId(focusBaseId + 2457);
        } else {
            focusIndex = position;
            holder.focusView.setOnKeyListener(new KeyListener(focusIndex));
        }


        // Runs whenever position 0 is bound, so a redraw pulls focus back to the first cell.
        if (position == 0) {
            //给第一个item一个默认焦点
            holder.focusView.requestFocus();
        }


        return convertView;
    }

    /**
     * True only when the page number is not 1 and the position is in the top row, 0 to 3.
     */
    private boolean canGoPrevPage(int position) {
        if (course.getPageNo() == 1) {
            return false;
        } else if (0 == position) {
            return true;
        } else if (1 == position) {
            return true;
        } else if (2 == position) {
            return true;
        } else if (3 == position) {
            return true;
        }
        return false;
    }

    /**
     * With columnCount 4, only positions 8 to 11, the third row, qualify, and only while
     * course.isHasNext() is true.
     */
    private boolean canGoNextPage(int position) {
        for (int i = 0; i < columnCount; i++) {
            if (position == i + 2 * columnCount && course.isHasNext()) {
                //第三行的item可以向下翻页
                return true;
            }
        }
        return false;
    }

    private class ViewHolder {
        private ImageView pictureView;
        private TextView titleView, kindView;
        private View focusView;
        private RelativeLayout focusLayout;
    }


    /**
     * The position is fixed when the listener is created during getView.
     */
    private class KeyListener implements View.OnKeyListener {
        private int position;

        public KeyListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only key-down is handled, so the matching key-up falls through to false; the final 0
            // marks a move to the next page.
            if (canGoNextPage(position) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                return itemKeyListener.onKey(view, course.getNextPage(), keyEvent, position, 0);
            }

            if (canGoPrevPage(position) && (keyCode == KeyEvent.KEYCODE_DPAD_UP) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                // The final 1 marks a move to the previous page; course.getPrePage() supplies the
                // target.
                return itemKeyListener.onKey(view, course.getPrePage(), keyEvent, position, 1);
            }

            // Returning false leaves the event to the default focus search.
            return false;
        }
    }

}
