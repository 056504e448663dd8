/*
 * Shows a row of topic buttons above a course grid, both fed by FamousDoctorTopicsPresenter.
 * initView reads the start_activity_zt_id extra and asks for the topic list; onTopicsLoaded builds
 * one RadioButton per Ztgroup and focuses the one whose id matches the extra. Focusing a topic
 * records it in focusedTopic, shows its cover, and either shows a course already held in map or
 * asks the presenter for it. onCourseLoaded caches every result by topic id but only shows it when
 * it belongs to the focused topic, and clicking a grid cell opens VideoAuthActivity for that
 * course entry.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.image.loader.ImageLoader;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.TopicCourseAdapter;
import com.priritro.appstore.presenter.FamousDoctorTopicsPresenter;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Ztgroup;
import com.open.androidtvwidget.view.GridViewTV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamousDoctorTopicsActivity extends BaseOneActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, FamousDoctorTopicsPresenter.TopicsCallback {

    private ImageView topicImage, backImage;
    private RadioGroup topicGroup;
    private GridViewTV courseGrid;
    /**
     * Topic id passed in by the caller; it picks the initially focused button and is sent on as
     * play_video_list_course.
     */
    private String entityId;
    private Intent intent;
    private RadioButton[] topicButtons;
    private TopicCourseAdapter courseAdapter;
    private List<Ztgroup> list;
    /**
     * Backing list shared with courseAdapter; showCourse refills this same object so the adapter
     * sees the change.
     */
    private List<CourseResultRes> resultRes;
    /**
     * Course currently shown in the grid; onItemClick reads its entries by grid position.
     */
    private Course course;
    /**
     * Courses keyed by topic id; once a topic's course has arrived, refocusing that topic shows
     * the stored copy without a new request.
     */
    private Map<String, Course> map;
    private Animation fadeAnimation;
    private LayoutAnimationController layoutAnimation;
    private String hintText = "";
    private boolean isTrue = false;
    /**
     * Index of the topic button that last gained focus, -1 before any has.
     */
    private int focusedTopic = -1;

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_famous_doctor_topics;
    }

    public FamousDoctorTopicsPresenter buildPresenter() {
        return new FamousDoctorTopicsPresenter(this, this);
    }

    @Override
    public void initView() {
        intent = getIntent();
        entityId = intent.getStringExtra("start_activity_zt_id");
        // bindViews creates courseAdapter and map is created next, both before the load request
        // whose callbacks use them.
        bindViews();
        map = new HashMap<>();
        ((FamousDoctorTopicsPresenter) presenter).loadTopics(entityId);
    }

    private void bindViews() {
        topicGroup = (RadioGroup) findViewById(R.id.rg_famous_topics_title);
        courseGrid = (GridViewTV) findViewById(R.id.famous_topics_gridview);
        topicImage = (ImageView) findViewById(R.id.famous_topics_image);
        backImage = (ImageView) findViewById(R.id.famous_back_iv);
        backImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ImageLoader.with(FamousDoctorTopicsActivity.this).loadResource(R.drawable.pay_famous_back_true).into(backImage);
                } else {
                    ImageLoader.with(FamousDoctorTopicsActivity.this).loadResource(R.drawable.pay_famous_back_false).into(backImage);
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        courseGrid.setOnItemClickListener(this);
        courseGrid.setOnItemSelectedListener(this);
        courseGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Entering the grid highlights its first cell.
                    courseAdapter.setSelectedPosition(0);
                }
            }
        });
        resultRes = new ArrayList<>();
        courseAdapter = new TopicCourseAdapter(this, resultRes);
        courseGrid.setAdapter(courseAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            //专题按钮仍有焦点时不高亮课程
            if (topicButtons[focusedTopic].hasFocus()) {
                courseAdapter.setSelectedPosition(-1);
            } else {
                courseAdapter.setSelectedPosition(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries are read from course, which showCourse sets together with the grid contents, so
        // position refers to the same entry that was clicked.
        view.requestFocus();
        Intent intent = new Intent(FamousDoctorTopicsActivity.this, VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", course.getResultRes().get(position).getSourceid());
        intent.putExtra("course_play_grade_id", course.getResultRes().get(position).getGrade());
        intent.putExtra("play_video_list_course", entityId);
        intent.putExtra("orderFrom", "topicsPage");
        intent.putExtra("position", position);
        intent.putExtra("course", course);
        intent.putExtra("zt_type", "");
        // Only the first entry gets is_free set to 0; other positions send no is_free extra.
        if (position == 0) {
            intent.putExtra("is_free", 0);
        }
        intent.putExtra("list_id", course.getResultRes().get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onTopicsLoaded(List<Ztgroup> list) {
        this.list = list;
        showTopicButtons(list);
        courseAdapter.setSelectedPosition(0);
    }

    @Override
    public void onCourseLoaded(Course result, String id) {
        map.put(id, result);
        // Only the topic that currently has focus may replace the grid contents.
        if (focusedTopic >= 0 && TextUtils.equals(id, list.get(focusedTopic).getZhztinfoid())) {
            showCourse(result);
        }
    }

    private void showTopicButtons(List<Ztgroup> list) {
        topicButtons = new RadioButton[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // The button sits inside an inflated wrapper and the wrapper is what joins the group,
            // so the RadioGroup does not uncheck the other buttons; selectButton does that.
            View view = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
            topicButtons[i] = (RadioButton) view.findViewById(R.id.rb_course_datails_title);
            topicButtons[i].setText(list.get(i).getZhztinfo_title());
            //按钮的id从273开始编号
            topicButtons[i].setId(i + 273);
            topicButtons[i].setOnFocusChangeListener(new TopicFocusListener(i));
            topicButtons[i].setNextFocusDownId(R.id.famous_topics_gridview);
            topicButtons[i].setTextSize(appUtils.getTextSize(R.dimen.w_26));
            topicButtons[i].setBackgroundResource(R.drawable.famous_radiobutton_bg);
            topicGroup.addView(view);
        }
        // Example: an entityId equal to the third topic's id checks and focuses topicButtons[2];
        // an id that matches no topic leaves every button unchecked and unfocused.
        if (!TextUtils.isEmpty(entityId)) {
            for (int i = 0; i < list.size(); i++) {
                if (entityId.equals(list.get(i).getZhztinfoid())) {
                    topicButtons[i].setChecked(true);
                    topicButtons[i].requestFocus();
                    break;
                }
            }
        } else {
            // With no entityId the first topic is chosen, so an empty topic list throws here.
            topicButtons[0].setChecked(true);
            topicButtons[0].requestFocus();
        }

    }

    private void showCourse(Course course) {
        this.course = course;
        if (resultRes != null) {
            resultRes.clear();
        }
        // courseAdapter was built over this list in bindViews, so notifyDataSetChanged is enough
        // to show the new entries.
        resultRes.addAll(course.getResultRes());
        courseAdapter.notifyDataSetChanged();
    }

    private void selectButton(RadioButton button) {
        for (int i = 0; i < topicButtons.length; i++) {
            if (topicButtons[i].getId() == button.getId()) {
                topicButtons[i].setChecked(true);
            } else {
                topicButtons[i].setChecked(false);
            }
        }
    }

    private class TopicFocusListener implements View.OnFocusChangeListener {
        private int number;

        public TopicFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Setting focusedTopic first matters: onCourseLoaded compares incoming ids against
            // this topic to decide whether to show them.
            if (hasFocus) {
                focusedTopic = number;
                ImageLoader.with(FamousDoctorTopicsActivity.this)
                        .loadUrl(list.get(number).getBook_cover())
                        .errorImage(R.drawable.famous_doctor_error)
                        .into(topicImage);
                // Topic ids are number + 273 as set in showTopicButtons, so pressing up from the
                // grid returns to the topic whose courses it shows.
                courseGrid.setNextFocusUpId(number + 273);
                if (number < topicButtons.length) {
                    selectButton(topicButtons[number]);
                }
                //已缓存的课程直接显示，否则请求加载
                if (map.get(list.get(number).getZhztinfoid()) != null) {
                    showCourse(map.get(list.get(number).getZhztinfoid()));
                } else {
                    ((FamousDoctorTopicsPresenter) presenter).loadCourses(list.get(number).getZhztinfoid());
                }
                // Clears the grid highlight while focus is on a topic; the grid's own focus
                // listener sets it back to 0 when focus enters it.
                courseAdapter.setSelectedPosition(-1);
            }
        }
    }
}
