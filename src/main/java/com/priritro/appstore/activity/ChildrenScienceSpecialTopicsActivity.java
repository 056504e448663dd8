/*
 * Shows a children's science topic screen with a vertical list of topic groups, a three-column
 * grid of courses and a background picture for the current topic. initView reads the topic id from
 * the launching intent, binds both adapters to lists the activity owns, and asks the presenter for
 * the first courses, groups and topic. Presenter callbacks refill those lists in place and notify
 * the adapters. Focusing or clicking a group reuses the presenter's caches or fetches what is
 * missing. Course clicks open VideoAuthActivity, and D-pad key listeners steer focus between the
 * grid, the group list and the back button.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ChildrenScienceSpecialTopicsAdapter;
import com.priritro.appstore.adapter.ChildrenScienceCourseAdapter;
import com.priritro.appstore.presenter.ChildrenScienceTopicsPresenter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 少儿科普专题栏页面
 */
public class ChildrenScienceSpecialTopicsActivity extends BaseOneActivity<ChildrenScienceTopicsPresenter> implements View.OnClickListener, View.OnFocusChangeListener, ChildrenScienceTopicsPresenter.ChildrenScienceCallback {


    private LinearLayout backgroundLayout;
    private ImageView backButton;
    private RecyclerView courseRecyclerView;
    private RecyclerView topicsRecyclerView;
    private ChildrenScienceCourseAdapter courseAdapter;
    private ChildrenScienceSpecialTopicsAdapter topicsAdapter;
    /**
     * Backing list for courseAdapter, shared by reference, so updateCourses changes it in place
     * rather than replacing it.
     */
    private List<CourseResultRes> resultRes;
    /**
     * Backing list for topicsAdapter, shared by reference; the course click handler also reads
     * group extras from it.
     */
    private List<Ztgroup> ztGroups;

    /**
     * Stays null when there is no intent and is passed on to the presenter as is.
     */
    private String ztId;
    /**
     * Time in ms of the last course click that was accepted; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL_MS = 1000;//点击间隔

    @Override
    public ChildrenScienceTopicsPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_children_science_special_topics;
    }

    public ChildrenScienceTopicsPresenter newPresenter() {
        // Passes this activity for both constructor arguments.
        return new ChildrenScienceTopicsPresenter(this, this);
    }

    @Override
    public void initView() {
        if (getIntent()!=null){
            ztId=getIntent().getStringExtra("start_activity_zt_id");
        }
        // The lists must exist before the adapters are built, because each adapter keeps the
        // instance it is given.
        resultRes = new ArrayList<>();
        ztGroups = new ArrayList<>();

        backgroundLayout = (LinearLayout) findViewById(R.id.ll_children_science_special_topics_bg);

        backButton = (ImageView) findViewById(R.id.iv_children_science_special_topics_back);
        courseRecyclerView = (RecyclerView) findViewById(R.id.rv_children_science_special_topics_course);
        topicsRecyclerView = (RecyclerView) findViewById(R.id.rv_children_science_special_topics_topics);
        courseAdapter = new ChildrenScienceCourseAdapter(this, resultRes);

        // Three columns; the modulo-3 and row checks in setKeyListener rely on this count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);

        courseRecyclerView.setLayoutManager(gridLayoutManager);
        courseRecyclerView.setHasFixedSize(true);
        courseRecyclerView.setNestedScrollingEnabled(false);

        courseRecyclerView.setAdapter(courseAdapter);

        topicsAdapter = new ChildrenScienceSpecialTopicsAdapter(this, ztGroups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);

        topicsRecyclerView.setLayoutManager(linearLayoutManager);
        topicsRecyclerView.setHasFixedSize(true);
        topicsRecyclerView.setNestedScrollingEnabled(false);
        topicsRecyclerView.setAdapter(topicsAdapter);

        // Must run after both adapters are built, since it calls setListener on each.
        setListeners();

        backButton.setOnFocusChangeListener(this);
        backButton.setOnClickListener(this);
        // Pressing right on the back button moves focus to the group item background id.
        backButton.setNextFocusRightId(R.id.rl_item_children_science_special_topics_topics_bg);

        // Initial load for the topic from the intent; fetchTopic gets -1 in the position slot,
        // whereas the per-group calls pass a list position.
        presenter.fetchCourses(ztId);
        presenter.fetchZtGroups(ztId);
        presenter.fetchTopic(ztId,-1);
    }

    private void setListeners() {
        courseAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                if (hasFocus) {
                    // The key listener receives a 1-based position, so the third grid cell is 3.
                    setKeyListener(view, position + 1);
                    if (presenter.view != null) {
                        // While a course has focus, presenter.view, when set, keeps the selector
                        // background so the chosen group stays marked.
                        presenter.view.setBackgroundResource(R.drawable.adapter_item_summer_train_grade_iv_default_selector_bg);
                    }
                } else {
                    //移除了焦点
                    if (presenter.view != null) {
                        // Clears the group highlight when the course loses focus.
                        presenter.view.setBackgroundResource(0);
                    }
                }
            }

            @Override
            public void onItemSelected(View view, int position) {
                int i;
                // A selectedPosition of -1 falls back to the first group, so with no group chosen
                // yet the extras come from index 0.
                if (presenter.selectedPosition == -1) {
                    i = 0;
                } else {
                    i = presenter.selectedPosition;
                }

                // Debounce: a click at 5000 ms after an accepted one at 4400 ms is 600 ms apart,
                // below 1000, and is dropped.
                if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(ChildrenScienceSpecialTopicsActivity.this, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", resultRes.get(position).getSourceid());
                intent.putExtra("course_play_grade_id", resultRes.get(position).getGrade());
                intent.putExtra("list_id", resultRes.get(position).getId());
                intent.putExtra("is_free", resultRes.get(position).getIs_free());
                // Group extras come from the selected group i, while course extras come from the
                // clicked position.
                intent.putExtra("play_video_list_course", ztGroups.get(i).getZhztinfoid());
                intent.putExtra("grade_name", ztGroups.get(i).getGroup_title());
                intent.putExtra("group_type", ztGroups.get(i).getGroup_type());
                startActivity(intent);
            }
        });
        topicsAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View view, final int position, boolean hasFocus) {
                if (hasFocus) {
                    // Only on the last group is next-focus-down pointed at the group item
                    // background id.
                    if (position == ztGroups.size() - 1) {
                        view.setNextFocusDownId(R.id.rl_item_children_science_special_topics_topics_bg);
                    }

                    // dispatchMessage runs the handler at once on this thread instead of queuing
                    // it; what 3 carries the position in arg1 and the view in obj.
                    Message message = Message.obtain();
                    message.arg1 = position;
                    message.what = 3;
                    message.obj = view;
                    presenter.handler.dispatchMessage(message);

                    //根据position从缓存集合中取出保存好的数据
                    if (presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()) != null) {
                        updateCourses(presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()));
                    } else {
                        presenter.fetchCourses(ztGroups.get(position).getZhztinfoid());
                    }

                    // Topics are cached by list position, unlike courses, which are cached by
                    // group id.
                    if (presenter.topicsById.get(position) != null) {
                        setBackgroundPicture(presenter.topicsById.get(position));
                    } else {
                        presenter.fetchTopic(ztGroups.get(position).getZhztinfoid(), position);
                    }

                    // The focused group gets the selected background.
                    view.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
                }
            }

            @Override
            public void onItemSelected(View view, int position) {
                // A click repeats the focus path's cache-or-fetch steps, but sends no handler
                // message and sets no background.
                if (presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()) != null) {
                    updateCourses(presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()));
                } else {
                    presenter.fetchCourses(ztGroups.get(position).getZhztinfoid());
                }
                if (presenter.topicsById.get(position) != null) {
                    setBackgroundPicture(presenter.topicsById.get(position));
                } else {
                    presenter.fetchTopic(ztGroups.get(position).getZhztinfoid(), position);
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the back button registers this listener, so an ImageView here is the back button.
        if (v instanceof ImageView) {
            if (hasFocus) {
                // Swaps the back button image for the focused or unfocused state.
                loadImageNoCache(backButton, R.drawable.btn_summer_train_back_select);
            } else {
                loadImageNoCache(backButton, R.drawable.termreview_practice_back_noselectbutton);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen.
        finish();
    }

    @Override
    public void onCoursesLoaded(List<CourseResultRes> list) {
        updateCourses(list);
    }

    private void updateCourses(List<CourseResultRes> list) {
        // A null or empty result is ignored, so the courses already shown stay.
        if (list != null && list.size() > 0) {
            resultRes.clear();
            resultRes.addAll(list);
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onZtGroupsLoaded(List<Ztgroup> list) {
        // Same rule as updateCourses: null or empty group lists leave the current groups in place.
        if (list != null && list.size() > 0) {
            ztGroups.clear();
            ztGroups.addAll(list);
            topicsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTopicLoaded(TopicsRes res) {
        setBackgroundPicture(res);
    }

    private void setBackgroundPicture(TopicsRes res) {
        // A null topic leaves the current background unchanged.
        if (res != null) {
            // Loads the topic picture as the background of the root layout.
            loadBackground(res.getPicture(), backgroundLayout, DiskCacheStrategy.SOURCE);
        }
    }

    /**
     * position is 1-based, so 1 to 3 is the first row and multiples of 3 are the right column.
     */
    private void setKeyListener(View view, final int position) {
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT://向右的按钮被按下
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            topicsRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            // Right column: 1-based positions 3, 6, 9 and so on.
                            if (position % 3 == 0) {
                                //当前选中的视图为最右侧的视图
                                if (presenter.view != null) {
                                    // Returns focus to the recorded group view; if none is
                                    // recorded, the next-right target is set to the group item
                                    // background id.
                                    presenter.view.requestFocus(presenter.selectedPosition);
                                }else{
                                    //如果没有记录则从其他的控件跳转过来
                                    v.setNextFocusRightId(R.id.rl_item_children_science_special_topics_topics_bg);
                                }
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP://向上的按钮被按下
                        // Unlike the right and down cases, this is set on every up event, key
                        // release included.
                        topicsRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Positions 1 to 3 form the top row, so up leads to the back button.
                            if (position <= 3) {
                                //如果是第一行
                                v.setNextFocusUpId(R.id.iv_children_science_special_topics_back);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN://向下的按钮被按下
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // With 9 courses, positions 7, 8 and 9 match, and blocking the group
                            // list's descendants keeps down-presses from moving focus into it.
                            if (position == resultRes.size() || position == resultRes.size() - 1 ||
                                    position == resultRes.size() - 2) {
                                //最后一行
                                topicsRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            }else{
                                // Other positions let the group list take focus again.
                                topicsRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the default focus search still handle the key.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        presenter.release();
    }
}
