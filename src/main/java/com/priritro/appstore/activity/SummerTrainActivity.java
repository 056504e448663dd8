/*
 * Shows a course grid of three columns beside a vertical list of groups, and swaps the courses and
 * background picture as the group focus moves. initData reads the intent extras, builds the
 * free-video index list, wires both adapters and asks the presenter to load courses and groups for
 * ztId. The presenter answers through onCourseListLoaded, onZtGroupsLoaded and onTopicsLoaded. On
 * group selection, its caches courseListsByKind and topicsByPosition are checked before any new
 * load is started. Per-item key listeners steer D-pad focus between the grid, the group list and
 * the back button, and both the back button and the back key end in handleBack.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseAdapter5;
import com.priritro.appstore.adapter.GradeAdapter;
import com.priritro.appstore.presenter.SummerTrainPresenter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 : 暑期专题页面
 * 功能 :
 * - 课程展示（视频课程、课后练习）
 * - 年级切换
 * - 主题背景动态切换
 * - 免费视频标识和处理
 * - 返回按钮处理
 * - 遥控器按键导航
 */
public class SummerTrainActivity extends BaseOneActivity<SummerTrainPresenter> implements View.OnClickListener, View.OnFocusChangeListener, SummerTrainPresenter.SummerTrainView {

    /** 操作冷却时长（1000ms = 1秒） */
    private static final int CLICK_INTERVAL_MS = 1000;  // 1s


    /** 状态属性 */
    // 上一次点击时间
    private long lastClickTime = 0;

    /** 传递过来的数据 */
    private String ztId;
    private String gradeId;
    private String zt_type;
    private String backgroundUrl;
    // 列表页免费视频或回退功能参数
    private String advertBackAction;
    private String advertEntityId;
    /**
     * Stays 0 when there is no intent and becomes -1 when the extra is absent; in both cases no
     * free-video indexes are built.
     */
    private int freeVideoNumber;
    /**
     * Null unless freeVideoNumber is positive; otherwise it holds the indexes 0 to
     * freeVideoNumber-1 in order.
     */
    private List<Integer> freeVideoIndexes;

    /** 视图组件 */
    private List<CourseData.ResultBean> courses;
    private List<Ztgroup> ztGroups;
    private LinearLayout backgroundLayout;
    private ImageView backButton;
    private RecyclerView courseRecycler;
    private RecyclerView gradeRecycler;

    /** 适配器实例 */
    /**
     * 视频展示适配器
     */
    private CourseAdapter5 courseAdapter;
    /**
     * 年级选择适配器
     */
    private GradeAdapter gradeAdapter;

    /**
     * 描述 : 初始化页面
     * 功能 : 初始化基础数据和监听数据变化
     * 流程 :
     * 1. 获取传递的数据（课程ID、年级ID、专题类型、免费视频参数）
     * 2. 初始化视图和适配器
     * 3. 设置数据和监听器
     * 4. 通知Presenter加载数据
     */
    @Override
    public void initData() {
        // 获取传递的数据
        if (null != getIntent()) {
            // 课程id
            ztId = getIntent().getStringExtra("start_activity_zt_id");
            gradeId = getIntent().getStringExtra("course_play_grade_id");
            zt_type = getIntent().getStringExtra("zt_type");
            // 设置专题壁纸
            backgroundUrl = getIntent().getStringExtra("start_zt_send_backgroup");
            // 列表页免费视频或回退功能参数
            advertBackAction = getIntent().getStringExtra("is_channel_advert_page_to_content_back");
            advertEntityId = getIntent().getStringExtra("is_channel_advert_page_to_entityid");
            freeVideoNumber = getIntent().getIntExtra("is_channel_advert_page_to_free_video_number", -1);
        }

        // For example, freeVideoNumber 3 gives [0, 1, 2]; 0 or -1 leaves the list null, and both
        // the adapter and the click handler receive that null.
        if(freeVideoNumber>0){
            freeVideoIndexes = new ArrayList<>();
            for(int i=0;i<freeVideoNumber;i++){
                freeVideoIndexes.add(i);
            }
        }

        // Both lists are created once and handed to the adapters, so later updates clear and
        // refill them in place rather than replacing them; a new list object would not reach the
        // adapters.
        courses = new ArrayList<CourseData.ResultBean>();
        ztGroups = new ArrayList<Ztgroup>();
        
        // 初始化视图
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_summer_train_bg);
        backButton = (ImageView) findViewById(R.id.iv_summer_train_back);
        courseRecycler = (RecyclerView) findViewById(R.id.rv_summer_train_course);
        gradeRecycler = (RecyclerView) findViewById(R.id.rv_summer_train_grade);
        
        // 设置背景
        loadBackground(backgroundUrl, backgroundLayout, DiskCacheStrategy.SOURCE);

        // 初始化按钮
        backButton.setOnFocusChangeListener(this);
        backButton.setOnClickListener(this);
        // Pressing right on the back button moves focus to the view with the group item's content
        // id.
        backButton.setNextFocusRightId(R.id.iv_item_summer_train_grade_content);

        // 课程列表适配器
        courseAdapter = new CourseAdapter5(this, courses, freeVideoIndexes, freeVideoNumber, advertEntityId);
        // Three columns, the same count the key listeners rely on with position % 3 and position
        // <= 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        courseRecycler.setLayoutManager(gridLayoutManager);
        courseRecycler.setHasFixedSize(true);
        courseRecycler.setNestedScrollingEnabled(false);
        // The highlight starts keyed by ztId and is later replaced by the selected group's
        // zhztinfoid.
        courseAdapter.setHighlightKey(ztId);
        courseRecycler.setAdapter(courseAdapter);

        gradeAdapter = new GradeAdapter(this,ztGroups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        gradeRecycler.setLayoutManager(linearLayoutManager);
        gradeRecycler.setHasFixedSize(true);
        gradeRecycler.setNestedScrollingEnabled(false);
        gradeRecycler.setAdapter(gradeAdapter);

        // 初始化事件监听
        setListeners();

        // 加载数据
        presenter.loadCourses(ztId);
        // Both loads use the same ztId; their results arrive independently through the view
        // callbacks, so either list may fill first.
        presenter.loadZtGroups(ztId);
    }
    
    /**
     * 描述 : 创建Presenter
     * 功能 : 返回具体的Presenter实例
     *
     * @return Presenter实例
     */
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    /**
     * 描述 : 创建Presenter实例
     *
     * @return Presenter实例
     */
    public SummerTrainPresenter newPresenter() {
        return new SummerTrainPresenter(this, this);
    }
    
    /**
     * 描述 : 获取布局ID
     * 功能 : 返回暑期专题Activity的布局文件ID
     *
     * @return 布局文件资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_summer_train;
    }

    /**
     * 描述 : 设置适配器监听器
     * 功能 : 为课程适配器和年级适配器设置事件监听
     */
    private void setListeners() {
        // 课程适配器监听
        courseAdapter.setItemListener(new ItemClickListener() {
            // adapter click
            @Override
            public void onItemSelected(View itemView, int position) {
                // A presenter position of -1 means no group has been chosen yet, and the first
                // group is used instead.
                int gradeItemIndex = presenter.position == -1 ? 0 : presenter.position;
                int viewId = itemView.getId();
                /** 点击视频逻辑 */
                if (viewId == R.id.iv_item_summer_train_course_video) {
                    // Taps on a video within one second of the last accepted one are dropped. For
                    // example, taps at 5000 and 5600 ms: the second is ignored because
                    // lastClickTime only moves on accepted taps, and a tap at 6100 passes (1100 ms
                    // since 5000).
                    if ((System.currentTimeMillis() - lastClickTime) < CLICK_INTERVAL_MS)
                        return;
                    lastClickTime = System.currentTimeMillis();
                    Intent intent = new Intent(SummerTrainActivity.this, VideoAuthActivity.class);
                    intent.putExtra("course_play_video_id", courses.get(position).getSourceid());
                    intent.putExtra("course_play_grade_id", courses.get(position).getGrade());
                    intent.putExtra("zt_type", zt_type);
                    // 课程id list_id
                    intent.putExtra("list_id", courses.get(position).getId());
                    intent.putExtra("is_free", courses.get(position).getIs_free());
                    intent.putExtra("event_type", "6");
                    // These three extras come from the currently selected group, not from the
                    // tapped course.
                    intent.putExtra("play_video_list_course", ztGroups.get(gradeItemIndex).getZhztinfoid());
                    intent.putExtra("grade_name", ztGroups.get(gradeItemIndex).getGroup_title());
                    intent.putExtra("group_type", ztGroups.get(gradeItemIndex).getGroup_type());
                    // 列表页免费视频或回退功能参数
                    intent.putExtra("is_channel_advert_page_to_entityid", advertEntityId);
                    intent.putExtra("is_channel_advert_page_to_free_video_number", freeVideoNumber);
                    // Because the list holds 0..n-1, get(position)==position holds whenever
                    // position is within it. With n=3, position 2 sets the flag; position 3 fails
                    // the size check (2 < 3) and no flag is sent.
                    if(freeVideoIndexes != null&&freeVideoIndexes.size()-1>=position) {
                        if(freeVideoIndexes.get(position)==position){
                            intent.putExtra("is_channel_advert_page_to_video", true);
                        }
                    }
                    startActivity(intent);
                }
                /** 点击课堂练习跳转（SpecialExercisesActivity）逻辑 */
                else if (viewId == R.id.tv_item_summer_train_course_practice) {
                    // The practice item opens the exercise screen with the course's item id and
                    // question name; unlike the video tap, it has no one-second guard.
                    Intent intent_exercise = new Intent(SummerTrainActivity.this, SpecialExercisesActivity.class);
                    intent_exercise.putExtra("sourceid", courses.get(position).getItem_id());
                    intent_exercise.putExtra("zhztTitle", courses.get(position).getItem_question_name());
                    startActivity(intent_exercise);
                }
            }

            @Override
            public void onItemSelected(View v, int position, boolean hasFocus) {
                // Adapter positions are 0-based; the key listeners take this 1-based lesson
                // number.
                int lessonNumber = position + 1;
                if (hasFocus) {// 获取焦点
                    if (v.getId() == R.id.iv_item_summer_train_course_video){
                        // The key listener is attached again each time the item gains focus,
                        // replacing the earlier one so it captures the current lessonNumber.
                        setVideoKeyListener(v, lessonNumber);
                    } else if (v.getId() == R.id.tv_item_summer_train_course_practice) {
                        setPracticeKeyListener(v, lessonNumber);
                    }
                    // While a course item holds focus, the view kept by the presenter shows the
                    // selector background; a resource of 0 clears it when focus leaves.
                    if (presenter.view != null) {
                        presenter.view.setBackgroundResource(R.drawable.adapter_item_summer_train_grade_iv_default_selector_bg);
                    }
                } else {// 失去焦点
                    if (presenter.view != null) {
                        presenter.view.setBackgroundResource(0);
                    }
                }
            }
        });
        
        // 年级适配器监听
        gradeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemSelected(View itemView, int position) {
                // A cached course list for the group's zhztinfoid is shown at once; otherwise a
                // load starts and its result arrives through onCourseListLoaded. Topics follow the
                // same pattern but are cached by list position.
                if (presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()) != null) {
                    updateCourses(presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()));
                } else {
                    presenter.loadCourses(ztGroups.get(position).getZhztinfoid());
                }
                if (presenter.topicsByPosition.get(position) != null) {
                    showTopicPicture(presenter.topicsByPosition.get(position));
                } else {
                    presenter.loadTopics(ztGroups.get(position).getZhztinfoid(), position);
                }
                // Course highlighting switches to the selected group's id even before a pending
                // load finishes.
                courseAdapter.setHighlightKey(ztGroups.get(position).getZhztinfoid());
            }

            @Override
            public void onItemSelected(View v, int position, boolean hasFocus) {
                if (hasFocus) {// 获取焦点
                    // Only on the last group is the down target set, to the group content id.
                    if (position == ztGroups.size() - 1) {
                        v.setNextFocusDownId(R.id.iv_item_summer_train_grade_content);
                    }
                    // dispatchMessage runs the handler's handleMessage immediately on this thread
                    // instead of queuing. The message carries code 3, the group position and the
                    // focused view.
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 3;
                    msg.obj = v;
                    presenter.handler.dispatchMessage(msg);
                    // Focus alone triggers the same course and topic refresh as a tap, so moving
                    // through groups with the D-pad updates the content without a click.
                    if (presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()) != null) {
                        updateCourses(presenter.courseListsByKind.get(ztGroups.get(position).getZhztinfoid()));
                    } else {
                        presenter.loadCourses(ztGroups.get(position).getZhztinfoid());
                    }
                    if (presenter.topicsByPosition.get(position) != null) {
                        showTopicPicture(presenter.topicsByPosition.get(position));
                    } else {
                        presenter.loadTopics(ztGroups.get(position).getZhztinfoid(), position);
                    }
                    // The focus background is set here; this listener does nothing when focus is
                    // lost.
                    v.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
                    courseAdapter.setHighlightKey(ztGroups.get(position).getZhztinfoid());
                }
            }
        });
    }

    /**
     * 返回按键聚焦切换背景
     *
     * @param v        返回按钮
     * @param hasFocus true 获取焦点  false 失去焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The back button is the only view registered with this listener here; it swaps between
        // the selected and default images without caching.
        if (v instanceof ImageView) {
            if (hasFocus) {
                loadImageNoCache(backButton, R.drawable.btn_summer_train_back_select);
            } else {
                loadImageNoCache(backButton, R.drawable.btn_summer_train_back_default);
            }
        }
    }

    /**
     * 返回按键单击事件
     */
    @Override
    public void onClick(View v) {
        // Every click reaching this listener goes to handleBack, the same path the back key takes.
        handleBack();
    }

    /**
     * 描述 : 课程列表加载完成回调（实现 SummerTrainView 接口）
     * 功能 : Presenter 加载课程数据后通知 View 更新 UI
     *
     * @param courseList 课程列表数据
     */
    @Override
    public void onCourseListLoaded(List<CourseData.ResultBean> courseList) {
        updateCourses(courseList);
    }

    /**
     * 描述 : 更新课程列表（私有方法，供回调使用）
     * 功能 : 更新课程适配器数据并刷新视图
     */
    private void updateCourses(List<CourseData.ResultBean> courseList) {
        // A null or empty list is ignored, so the previous courses stay on screen; a group whose
        // loaded list is empty keeps showing the former group's courses.
        if (null != courseList && courseList.size() > 0) {
            courses.clear();
            courses.addAll(courseList);
            this.courseAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 描述 : 年级分组列表加载完成回调（实现 SummerTrainView 接口）
     * 功能 : Presenter 加载年级数据后通知 View 更新 UI
     *
     * @param ztGroupsList 年级分组数据列表
     */
    @Override
    public void onZtGroupsLoaded(List<Ztgroup> ztGroupsList) {
        // As with courses, an empty or null result leaves the current group list untouched.
        if (null != ztGroupsList && ztGroupsList.size() > 0) {
            ztGroups.clear();
            ztGroups.addAll(ztGroupsList);
            this.gradeAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 描述 : 主题信息加载完成回调（实现 SummerTrainView 接口）
     * 功能 : Presenter 加载主题数据后通知 View 更新背景
     *
     * @param topicsRes 主题信息数据对象
     */
    @Override
    public void onTopicsLoaded(TopicsRes topicsRes) {
        showTopicPicture(topicsRes);
    }
    
    /**
     * 描述 : 显示主题背景（私有方法）
     * 功能 : 加载并显示主题背景图片
     *
     * @param topicsRes 主题信息数据对象
     */
    private void showTopicPicture(TopicsRes topicsRes) {
        // A null topic keeps whatever background is already shown.
        if (null != topicsRes) {
            loadBackground(topicsRes.getPicture(), backgroundLayout, DiskCacheStrategy.SOURCE);
        }
    }

    /**
     * video keyListener
     *
     * @param v        当前视频项
     * @param position 第几课（从1开始）
     */
    private void setVideoKeyListener(View v, int position) {
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // position here is the 1-based lesson number. It equals size, size-1
                            // or size-2 only for the last three lessons, where group-list
                            // descendants are blocked so down does not jump into that list. For
                            // example, with 9 courses, lessons 7, 8 and 9 block.
                            if (position == courses.size() || position == courses.size() - 1 ||
                                    position == courses.size() - 2) {
                                gradeRecycler.setDescendantFocusability(RecyclerView.FOCUS_BLOCK_DESCENDANTS);
                            } else {
                                gradeRecycler.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        /** 当点击的是前面3个的时候，都跳转到返回按钮 */
                        gradeRecycler.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (position <= 3) {
                                v.setNextFocusUpId(R.id.iv_summer_train_back);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            gradeRecycler.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
                            // Lessons 3, 6, 9 and so on sit in the right column. Right from there
                            // asks the presenter's stored view to take focus, passing
                            // presenter.position. Without a stored view, the next-right target is
                            // set to the group content id.
                            if (position % 3 == 0) {
                                if (presenter.view != null) {
                                    presenter.view.requestFocus(presenter.position);
                                } else {
                                    v.setNextFocusRightId(R.id.iv_item_summer_train_grade_content);
                                }
                            }
                        }
                        break;
                }
                // Returning false lets the default focus search still handle the key, now using
                // the focusability and next-focus targets set above.
                return false;
            }
        });
    }

    /**
     * 课堂练习（课后练习）关联监听
     *
     * @param v        当前练习项
     * @param position 第几课（从1开始）
     */
    private void setPracticeKeyListener(View v, int position) {
        // This matches the video listener for down and right but has no up case, so up uses
        // default focus search.
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (position == courses.size() || position == courses.size() - 1 ||
                                    position == courses.size() - 2) {
                                gradeRecycler.setDescendantFocusability(RecyclerView.FOCUS_BLOCK_DESCENDANTS);
                            } else {
                                gradeRecycler.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            gradeRecycler.setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
                            if (position % 3 == 0) {
                                if (null != presenter.view) {
                                    presenter.view.requestFocus(presenter.position);
                                } else {
                                    // The target is the same group content id used by the video
                                    // listener.
                                    v.setNextFocusRightId(R.id.iv_item_summer_train_grade_content + 0);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class has finished its own teardown.
        super.onDestroy();
        // 释放Presenter资源
        presenter.release();
    }

    /**
     * 描述 : 导航到主页面
     * 功能 : 处理配置并导航到MainActivity
     * 流程 :
     * 1. 准备Intent并添加配置参数
     * 2. 针对特定APK类型添加额外配置
     * 3. 启动主页面
     * 4. 结束当前Activity
     */
    private void navigateToMain() {
        // MainActivity receives the presenter's channelType and apkType plus this package name.
        // finish() follows the start so this screen is not left beneath it.
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        i.putExtra("channelType", presenter.channelType);
        i.putExtra("apkType", presenter.apkType);
        i.putExtra("packageName", getPackageName());
        
        // 针对特定APK类型的额外配置
        if ("xxtbkt".equals(presenter.apkType)) {
            // These three extra keys are added only when apkType equals that exact value.
            i.putExtra("dalsaria_ad_appkey", "YOUR_DALSARIA_AD_APPKEY");
            i.putExtra("dalsaria_ad_appsecret", "YOUR_DALSARIA_AD_APPSECRET");
            i.putExtra("dalsaria_update_appkey", "YOUR_DALSARIA_UPDATE_APPKEY");
        }
        startActivity(i);
        finish();
    }
    
    /**
     * 描述 : 处理返回操作
     * 功能 : 根据advertBackAction参数决定返回行为
     * 流程 :
     * 1. 检查是否有返回动作配置
     * 2. 根据配置决定返回首页、退出或显示提示
     * 3. 默认直接退出当前页面
     *
     * @see #navigateToMain() 返回首页功能（action=1）
     */
    private void handleBack() {
        // A null or empty action simply closes the page. "1" goes to the main screen, "2" closes,
        // and any other value shows a toast and then closes.
        if (!TextUtils.isEmpty(advertBackAction)) {
            if ("1".equals(advertBackAction)) {
                // 返回首页
                navigateToMain();
            } else if ("2".equals(advertBackAction)) {
                // 直接退出
                finish();
            } else {
                // 显示提示后退出
                Toast.makeText(this, R.string.channel_advert_back_no_content_toast, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 按键监听（主要是返回键）
     * - KEYCODE_BACK 返回触发
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so only handleBack decides what happens and
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        // All other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
}
