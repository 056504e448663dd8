/*
 * Binds CourseResultRes items to rows of an English-subject course list, each with a picture, a
 * free icon and two test icons. Null list or group arguments become empty objects. Each row has
 * three click targets: the whole-row focus image, the word-test icon and the sentence-test icon.
 * All three call startVideoAuth, which starts VideoAuthActivity with the row's position, the whole
 * list and a word_type of null, "1" or "2". The Activity passed in must be an
 * EnglishSubjectCourseListActivity, because getView casts it to load images.
 */
package com.priritro.appstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.EnglishSubjectCourseListActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.activity.fragment.EnglishSubjectCourseFragment;
import com.priritro.appstore.manager.view.AutoSizeTextView;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.GroupList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EnglishSubjectCourseListActivity 栏目页详情adapter
 */
public class CourseListAdapter extends BaseAdapter {

    private Activity activity;

    private int focusBaseId;

    private List<CourseResultRes> list;

    /**
     * Shared field reset at the start of every getView; it only refers to the row being bound
     * during that call.
     */
    private ViewHolder currentHolder;

    private String zt_type;


    /**
     * 传递 给播放器
     */
    private String gradeId;
    /**
     * Supplies the zhztinfoid sent to the player as the video-list id.
     */
    private GroupList groupList;

    private EnglishSubjectCourseFragment listener;

    public CourseListAdapter(Activity activity, List<CourseResultRes> list, String zt_type, EnglishSubjectCourseFragment listener, int focusBaseId, GroupList groupList, String gradeId) {
        this.activity = activity;
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of throwing.
        this.list = (list == null ? new ArrayList<CourseResultRes>() : list);
        this.zt_type = zt_type;
        this.listener = listener;
        this.focusBaseId = focusBaseId;
        this.groupList = (groupList == null ? new GroupList() : groupList);
        this.gradeId = gradeId;
    }

    @Override
    public int getCount() {
        // Gives the same result as list.size().
        return (this.list.size() > 0 ? this.list.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        currentHolder = null;
        if (convertView == null) {
            currentHolder = new ViewHolder();
            // Inflating against the parent with attach=false keeps the row's layout params without
            // adding it to the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_englishsubjectcourselist_adapter, parent, false);
            //单词测评
            currentHolder.wordTestIcon = (ImageView) convertView.findViewById(R.id.iv_item_englishsubjectcourselist_word_test);
            //句型测评
            currentHolder.sentenceIcon = (ImageView) convertView.findViewById(R.id.iv_item_englishsubjectcourselist_measure_sentences);
            //免费标识
            currentHolder.freeIcon = (ImageView) convertView.findViewById(R.id.iv_free);
            //整个item 焦点
            currentHolder.titleFocusView = (ImageView) convertView.findViewById(R.id.iv_item_english_subject_courselist_title_focus);
            //大图片
            currentHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_item_english_subject_courselist_pic);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ViewHolder) convertView.getTag();
        }
        // Skips binding when the list is empty.
        if (list != null && list.size() > 0) {
            // Only the HD picture is loaded, through the activity cast to
            // EnglishSubjectCourseListActivity; any other Activity there throws
            // ClassCastException.
            if (!TextUtils.isEmpty(list.get(position).getPictureHd())) {
                ((EnglishSubjectCourseListActivity) activity).loadImageSoft(currentHolder.pictureView, list.get(position).getPictureHd());
            }
            // A non-empty item_id shows both test icons; INVISIBLE hides them but keeps their
            // space, so the row layout does not shift.
            if (!TextUtils.isEmpty(list.get(position).getItem_id())) {
                currentHolder.wordTestIcon.setVisibility(View.VISIBLE);
                currentHolder.sentenceIcon.setVisibility(View.VISIBLE);
            } else {
                currentHolder.wordTestIcon.setVisibility(View.INVISIBLE);
                currentHolder.sentenceIcon.setVisibility(View.INVISIBLE);
            }
            // Pressing up from any row moves focus to view id focusBaseId + 273.
            currentHolder.titleFocusView.setNextFocusUpId(focusBaseId + 273);
            // Listeners are recreated on every bind so a recycled row opens the course at its
            // current position.
            currentHolder.titleFocusView.setOnClickListener(new TitleClickListener(position, titleType));
            currentHolder.wordTestIcon.setOnClickListener(new WordClickListener(position, wordTestType));
            currentHolder.sentenceIcon.setOnClickListener(new WordClickListener(position, sentenceType));
            // The row highlight background is shown only while the focus image holds focus.
            currentHolder.titleFocusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        view.setBackgroundResource(R.drawable.day_21_focus_bg);
                    } else {
                        view.setBackgroundResource(0);
                    }
                }
            });
            // The icon shows unless is_free is exactly 1.
            if (list.get(position).getIs_free() != 1) {
                currentHolder.freeIcon.setVisibility(View.VISIBLE);
            } else {
                currentHolder.freeIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView titleLabel;

        /**
         * 整个item ，焦点图片
         */
        private ImageView titleFocusView;

        private AutoSizeTextView titleText;
        private ImageView wordTestIcon, sentenceIcon, freeIcon, pictureView;
    }

    /**
     * Sent to the player as word_type: the row image sends titleType, null; the word-test icon
     * sends "1"; the sentence-test icon sends "2".
     */
    private String wordTestType = "1";
    private String sentenceType = "2";
    private String titleType = null;

    /**
     * Behaves exactly like WordClickListener; both capture a position and a word_type and call
     * startVideoAuth.
     */
    public class TitleClickListener implements View.OnClickListener {
        private String word_type;
        private int position;

        public TitleClickListener(int position, String word_type) {
            this.position = position;
            this.word_type = word_type;
        }

        @Override
        public void onClick(View v) {
            startVideoAuth(position, word_type);
        }
    }

    public class WordClickListener implements View.OnClickListener {
        private String word_type;
        private int position;

        public WordClickListener(int position, String word_type) {
            this.position = position;
            this.word_type = word_type;
        }

        @Override
        public void onClick(View v) {
            startVideoAuth(position, word_type);
        }
    }

    /**
     * Sends the player the grade id, video-list id, zt_type and word_type, plus the chosen
     * course's is_free, id, source id, position and the whole list.
     */
    private void startVideoAuth(int position, String word_type) {
        Intent intent = new Intent(activity, VideoAuthActivity.class);

        intent.putExtra("course_play_grade_id", gradeId);
        intent.putExtra("play_video_list_course", groupList.getZhztinfoid());

        intent.putExtra("is_free",list.get(position).getIs_free());
        intent.putExtra("list_id",list.get(position).getId());
        intent.putExtra("zt_type", zt_type);
        // The cast succeeds only if the list's class implements Serializable; the empty ArrayList
        // made in the constructor does.
        intent.putExtra("tb_course_result_res_list", (Serializable) list);
        intent.putExtra("position", position);
        intent.putExtra("word_type", word_type);
        intent.putExtra("course_play_video_id", list.get(position).getSourceid());
        activity.startActivity(intent);
    }
}
