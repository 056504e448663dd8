/*
 * Shows a course details screen with two horizontal lists that are steered by focus and click.
 * initViews reads the intent extras, builds both lists over the shared freeEntities and
 * resultList, and asks the presenter for either a course by id or a video list by topics id. The
 * presenter answers through onFreeListLoaded and onCourseDataLoaded, which refill those same lists
 * in place and notify the adapters. Each click handler checks the presenter's channelType. For two
 * channel values it sends the position to the presenter's handler and previews the note and
 * picture; otherwise it starts VideoAuthActivity. One lastClickTime debounces every click path.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseDetailsAdapter;
import com.priritro.appstore.adapter.TopicAdapter;
import com.priritro.appstore.presenter.CourseDetailsPresenter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.CourseDetailsDateFreeListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:课程详情
 */

public class RabbitBeckhamCourseDetailsActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener, CourseDetailsPresenter.CourseDetailsView {

    //点击时间间隔
    private static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Holds -1 when the "entity_id" extra is absent, and initViews then skips loadCourseById.
     */
    private int entityId;//课程ID
    /**
     * Chooses which load runs at start, which list is shown, and which list the large picture
     * reads from in onClick.
     */
    private boolean isDailyClass;
    /**
     * When this is null, no video list is requested at start.
     */
    private String topicsId;
    private String gradeName;

    /**
     * TopicAdapter receives this exact list, so it is only ever cleared and refilled. Assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<CourseData.ResultBean> resultList;
    /**
     * Set only in onCourseDataLoaded. The topic listeners read its params note and its result
     * pictures.
     */
    private CourseData courseData;

    private RelativeLayout bgLayout;
    private ImageView pictureView;
    private ImageView introBgView;
    private ImageView moreTopicsView;
    private TextView noteView;
    private RecyclerView listView;
    private RecyclerView topicListView;

    //避免多次点击
    private long lastClickTime = 0;

    /**
     * CourseDetailsAdapter holds this same instance, so onFreeListLoaded refills it in place
     * rather than replacing it.
     */
    private List<CourseDetailsDateFreeListEntity> freeEntities;

    private CourseDetailsAdapter listAdapter;
    private TopicAdapter topicAdapter;

    /**
     * Delegates to newPresenter, so the presenter is built in one place.
     */
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    /**
     * Passes this activity for both constructor arguments.
     */
    public CourseDetailsPresenter newPresenter() {
        return new CourseDetailsPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_course_details;
    }

    @Override
    public void initViews() {
        // If an extra is missing, these fall back to -1, false, null and null.
        if (getIntent() != null) {
            entityId = getIntent().getIntExtra("entity_id", -1);
            isDailyClass = getIntent().getBooleanExtra("is_daily_class", false);
            topicsId = getIntent().getStringExtra("topics_id");
            gradeName = getIntent().getStringExtra("grade_name");
        }
        // Both lists must exist before the adapters below, because each adapter is given its list
        // by reference.
        freeEntities = new ArrayList<>();
        resultList = new ArrayList<>();
        bgLayout = findViewById(R.id.rl_rabbit_beckham_course_details_bg);
        pictureView = findViewById(R.id.iv_rabbit_beckham_course_details_picture);
        introBgView = findViewById(R.id.iv_rabbit_beckham_course_details_introduction_bg);
        moreTopicsView = findViewById(R.id.iv_rabbit_beckham_course_details_more_topics);
        noteView = findViewById(R.id.tv_rabbit_beckham_course_details_note);
        listView = findViewById(R.id.rv_rabbit_beckham_course_details_list);
        topicListView = findViewById(R.id.rv_rabbit_beckham_course_details_topic_list);
        loadBackground("https://cdn.example/upload/pics/ott_v2/kids/course_details_page_bg.jpg", bgLayout, DiskCacheStrategy.ALL);
        loadImage(introBgView, R.drawable.iv_rabbit_beckham_introduction_bg);
        loadImage(moreTopicsView, R.drawable.iv_rabbit_beckham_more_topics_default);

        // Sets the text size from the w_24 dimension resource through appUtils rather than from a
        // fixed number.
        noteView.setTextSize(appUtils.getDimenSize(R.dimen.w_24));
        listAdapter = new CourseDetailsAdapter(this, freeEntities);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        listView.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size,
        // so it skips re-measuring on each change.
        listView.setHasFixedSize(true);
        listView.setAdapter(listAdapter);

        topicAdapter = new TopicAdapter(this, resultList);
        LinearLayoutManager layoutManagerTopic = new LinearLayoutManager(this);
        layoutManagerTopic.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerTopic.setSmoothScrollbarEnabled(true);
        topicListView.setLayoutManager(layoutManagerTopic);
        topicListView.setHasFixedSize(true);
        topicListView.setAdapter(topicAdapter);

        // The more-topics image gets both click and focus handling; focus only swaps its drawable
        // in onFocusChange.
        moreTopicsView.setOnClickListener(this);
        moreTopicsView.setOnFocusChangeListener(this);
        pictureView.setOnClickListener(this);
        // Must run after both adapters exist, because it installs listeners on them.
        bindListeners();

        // A daily class starts with the more-topics button and the free list, and keeps the topic
        // list hidden until onCourseDataLoaded swaps them. Other classes show the topic list from
        // the start.
        if (isDailyClass) {
            moreTopicsView.setVisibility(View.VISIBLE);
            topicListView.setVisibility(View.GONE);
            if (entityId != -1) {
                ((CourseDetailsPresenter) presenter).loadCourseById(entityId);
            }
        } else {
            moreTopicsView.setVisibility(View.GONE);
            topicListView.setVisibility(View.VISIBLE);
            if (topicsId != null) {
                ((CourseDetailsPresenter) presenter).loadVideoList(topicsId);
            }
        }
    }

    /**
     * Calls contains on the presenter's channelType whenever the equals check fails, so
     * channelType must be non-null by the time this runs.
     */
    private void bindListeners() {
        listAdapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Debounce shared with the topic list and onClick. For example, with lastClickTime
                // 10000, a click at 10600 gives 600 < 1000 and is dropped, while a click at 11000
                // gives 1000 and goes through.
                if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                //判断是否为一体机渠道
                if ("3jidi_BOE".equals(((CourseDetailsPresenter) presenter).channelType) || ((CourseDetailsPresenter) presenter).channelType.contains("3jidi_BBK")) {
                    // Takes a pooled Message and posts it to the presenter's handler with what 4
                    // and the clicked position in arg1.
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 4;
                    ((CourseDetailsPresenter) presenter).handler.sendMessage(msg);
                    // On these channels a click also updates the preview note and picture in place
                    // instead of leaving the screen.
                    noteView.setText(freeEntities.get(position).getNote());
                    loadImage(pictureView, freeEntities.get(position).getPicture_hd());
                } else {
                    // Every other channel opens VideoAuthActivity. is_free is always 0 for
                    // free-list entries, and play_video_list_course carries the entry's
                    // zhztinfoid.
                    Intent intent = new Intent(RabbitBeckhamCourseDetailsActivity.this, VideoAuthActivity.class);
                    intent.putExtra("course_play_video_id", freeEntities.get(position).getSourceid());
                    intent.putExtra("list_id", freeEntities.get(position).getList_id());
                    intent.putExtra("is_free", 0);
                    intent.putExtra("play_video_list_course", freeEntities.get(position).getZhztinfoid());
                    intent.putExtra("grade_name", gradeName);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                // On focus gain, posts what 3 with the position, previews the entry, and applies
                // the selector background. On focus loss, a resource id of 0 removes the
                // background.
                if (hasFocus) {
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 3;
                    ((CourseDetailsPresenter) presenter).handler.sendMessage(msg);
                    noteView.setText(freeEntities.get(position).getNote());
                    loadImage(pictureView, freeEntities.get(position).getPicture_hd());
                    view.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
                } else {
                    view.setBackgroundResource(0);
                }
            }
        });
        // Mirrors the free-list listener but reads from resultList and courseData, which
        // onCourseDataLoaded keeps in step.
        topicAdapter.setOnItemListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position) {
                if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                //判断是否为一体机渠道
                if ("3jidi_BOE".equals(((CourseDetailsPresenter) presenter).channelType) || ((CourseDetailsPresenter) presenter).channelType.contains("3jidi_BBK")) {
                    // Posts what 5 with the position to the presenter's handler.
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 5;
                    ((CourseDetailsPresenter) presenter).handler.sendMessage(msg);
                    // Every topic shares the course-level note from params, while the picture
                    // comes from the item at this position.
                    noteView.setText(courseData.getParams().getNote());
                    loadImage(pictureView, courseData.getResult().get(position).getPictureHd());
                } else {
                    // Unlike the free list, the grade, item id and item's own is_free flag are
                    // passed on.
                    Intent intent = new Intent(RabbitBeckhamCourseDetailsActivity.this, VideoAuthActivity.class);
                    intent.putExtra("course_play_video_id", resultList.get(position).getSourceid());
                    intent.putExtra("course_play_grade_id", resultList.get(position).getGrade());
                    intent.putExtra("list_id", resultList.get(position).getId());
                    intent.putExtra("is_free", resultList.get(position).getIs_free());
                    intent.putExtra("grade_name", gradeName);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                // Unlike the free-list focus handler, this sends nothing to the presenter; it only
                // previews and restyles.
                if (hasFocus) {
                    noteView.setText(courseData.getParams().getNote());
                    loadImage(pictureView, courseData.getResult().get(position).getPictureHd());
                    view.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
                } else {
                    view.setBackgroundResource(0);
                }
            }
        });
        //判断是否为一体机渠道
        if ("3jidi_BOE".equals(((CourseDetailsPresenter) presenter).channelType) || ((CourseDetailsPresenter) presenter).channelType.contains("3jidi_BBK")) {
            pictureView.setClickable(true);
        } else {
            pictureView.setClickable(false);
        }
    }

    @Override
    public void onFreeListLoaded(List<CourseDetailsDateFreeListEntity> entityList) {
        // A null or empty result is ignored, so the list and views keep their previous contents.
        if (entityList != null && entityList.size() > 0) {
            freeEntities.clear();
            freeEntities.addAll(entityList);
            listAdapter.notifyDataSetChanged();
            //判断是否为一体机渠道
            if ("3jidi_BOE".equals(((CourseDetailsPresenter) presenter).channelType) || ((CourseDetailsPresenter) presenter).channelType.contains("3jidi_BBK")) {
                noteView.setText(freeEntities.get(0).getNote());
                loadImage(pictureView, freeEntities.get(0).getPicture_hd());
            }
        }
    }

    @Override
    public void onCourseDataLoaded(CourseData courseData) {
        // A null course is ignored. For a daily class, arriving data replaces the free list and
        // more-topics button with the topic list.
        if (courseData != null) {
            if (isDailyClass) {
                topicListView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                moreTopicsView.setVisibility(View.GONE);
            }
            this.courseData = courseData;
            resultList.clear();
            // Refilling in place keeps TopicAdapter's reference valid. courseData.getResult() must
            // be non-null here, or addAll would throw.
            resultList.addAll(courseData.getResult());
            topicAdapter.notifyDataSetChanged();
            //判断是否为一体机渠道
            if ("3jidi_BOE".equals(((CourseDetailsPresenter) presenter).channelType) || ((CourseDetailsPresenter) presenter).channelType.contains("3jidi_BBK")) {
                noteView.setText(courseData.getParams().getNote());
                // Index 0 is read here only when the course has at least one result.
                if (!resultList.isEmpty()) {
                    loadImage(pictureView, resultList.get(0).getPictureHd());
                }
            }
        }

    }

    /**
     * Both branches share lastClickTime with the list listeners, so a list click within one second
     * also blocks these.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rabbit_beckham_course_details_more_topics:
                if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The debounce time is already recorded before this empty check. Otherwise the
                // free entry to expand is picked by the presenter's selectedSection on the two
                // channels and by its position field elsewhere, and its zhztinfoid is sent to
                // loadVideoList.
                if (freeEntities.isEmpty()) {
                    break;
                }
                //判断是否为一体机渠道
                if ("3jidi_BOE".equals(((CourseDetailsPresenter) presenter).channelType) || ((CourseDetailsPresenter) presenter).channelType.contains("3jidi_BBK")) {
                    ((CourseDetailsPresenter) presenter).loadVideoList(freeEntities.get(((CourseDetailsPresenter) presenter).selectedSection).getZhztinfoid());
                } else {
                    ((CourseDetailsPresenter) presenter).loadVideoList(freeEntities.get(((CourseDetailsPresenter) presenter).position).getZhztinfoid());
                }
                break;
            case R.id.iv_rabbit_beckham_course_details_picture:
                if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // This click is reachable only on the two channels, because bindListeners makes
                // the picture clickable only there.
                Intent intent = new Intent(RabbitBeckhamCourseDetailsActivity.this, VideoAuthActivity.class);
                if (isDailyClass) {
                    // On a click of the large picture the item played comes from the presenter's
                    // selectedSection or selectedEpisode, not from the focused view, so these indexes
                    // must stay in step with the lists.
                    intent.putExtra("course_play_video_id", freeEntities.get(((CourseDetailsPresenter) presenter).selectedSection).getSourceid());
                    intent.putExtra("list_id", freeEntities.get(((CourseDetailsPresenter) presenter).selectedSection).getList_id());
                    intent.putExtra("is_free", 0);
                    intent.putExtra("play_video_list_course", freeEntities.get(((CourseDetailsPresenter) presenter).selectedSection).getZhztinfoid());
                } else {
                    // Outside a daily class, the presenter's selectedEpisode indexes resultList
                    // and must be a valid index into it.
                    intent.putExtra("course_play_video_id", resultList.get(((CourseDetailsPresenter) presenter).selectedEpisode).getSourceid());
                    intent.putExtra("course_play_grade_id", resultList.get(((CourseDetailsPresenter) presenter).selectedEpisode).getGrade());
                    intent.putExtra("list_id", resultList.get(((CourseDetailsPresenter) presenter).selectedEpisode).getId());
                    intent.putExtra("is_free", resultList.get(((CourseDetailsPresenter) presenter).selectedEpisode).getIs_free());
                }
                // grade_name is added in both branches and may be null when the extra was missing.
                intent.putExtra("grade_name", gradeName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the more-topics image is registered for focus here; it switches between its focus
        // and default drawables.
        switch (v.getId()) {
            case R.id.iv_rabbit_beckham_course_details_more_topics:
                if (hasFocus) {
                    loadImage(moreTopicsView, R.drawable.iv_rabbit_beckham_more_topics_focus);
                } else {
                    loadImage(moreTopicsView, R.drawable.iv_rabbit_beckham_more_topics_default);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Runs the base teardown first, then the presenter's cancelPending is called.
        super.onDestroy();
        ((CourseDetailsPresenter) presenter).cancelPending();
    }
}
