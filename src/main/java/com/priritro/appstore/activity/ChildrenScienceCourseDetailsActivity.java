/*
 * Shows the course list for one topic passed in by intent. initViews reads the topic id and asks
 * the presenter for the courses and the topic picture, and the presenter answers through
 * onCourseLoaded and onTopicsLoaded. Once courses arrive, up to three range buttons split them
 * into pages of six, six and the rest. Focusing a button refills the one list shared with the
 * adapter and hands that button to the presenter's handler, and list items send focus back to it
 * by its generated id. Clicking an item opens VideoAuthActivity. Styles depend on whether the
 * package name contains "sekp" or "mszz".
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseDetailsAdapter2;
import com.priritro.appstore.presenter.ChildrenScienceCoursePresenter;
import com.priritro.appstore.manager.callback.ItemClickFocusListener;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.TopicsRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 少儿-科学课程界面
 */
public class ChildrenScienceCourseDetailsActivity extends BaseOneActivity implements ChildrenScienceCoursePresenter.Callback2{

    //全局背景
    private ImageView bgImage;
    //主题内容对应图片
    private ImageView topicPicImage;
    //课程列表
    private RecyclerView courseRecyclerView;
    //讲数按钮的布局
    private LinearLayout videoNumberLayout;

    /**
     * Built over currentResults, so it always shows whatever that list instance holds.
     */
    private CourseDetailsAdapter2 courseAdapter;

    /**
     * Shortest gap between two accepted item clicks, checked against lastClickTime.
     */
    private static final int clickIntervalMs = 1000;
    private long lastClickTime = 0;
    private String entityId;
    private String backgroundUrl;
    /**
     * 存储本页的视频课程信息
     */
    private CourseData courseData;

    private RelativeLayout topicPicBg;
    private ImageView foodTopicPic;
    private ImageView foodTopicPicBg;

    //按钮组切换
    private Button[] rangeButtons;
    /**
     * Fixed at three buttons, covering courses 1-6, 7-12 and 13 to the end.
     */
    private int rangeCount = 3;
    /**
     * Index of the first course on the current page; ItemFocusListener sets it before refreshList
     * because getPageResults starts copying from it.
     */
    private int rangeOffset = 0;
    /**
     * The adapter holds this exact instance, so it is cleared and refilled in place; refreshList
     * reassigns it, but getPageResults returns this same object.
     */
    private List<CourseData.ResultBean> currentResults;
    //上一层界面传入的年级名称
    private String gradeName;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_children_science_course_details;
    }

    /**
     * 实例化当前界面的presenter
     */
    public ChildrenScienceCoursePresenter newPresenter(){
        return new ChildrenScienceCoursePresenter(this,this);
    }

    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        bgImage = findViewById(R.id.iv_children_science_course_details_bg);
        topicPicImage = findViewById(R.id.iv_children_science_course_details_topic_pic);
        courseRecyclerView = findViewById(R.id.rv_children_science_course_details_list);
        videoNumberLayout = findViewById(R.id.ll_children_science_course_details_video_number_bg);
        topicPicBg = findViewById(R.id.rl_children_science_course_details_topic_pic_bg);
        foodTopicPic = findViewById(R.id.iv_food_making_course_details_topic_pic);
        foodTopicPicBg = findViewById(R.id.iv_food_making_course_details_topic_pic_bg);
        if (getIntent() != null) {
            entityId = getIntent().getStringExtra("play_video_list_course");
            gradeName = getIntent().getStringExtra("grade_name");
        }
        // Created before the adapter so that the adapter and this activity share one list.
        currentResults = new ArrayList<CourseData.ResultBean>();

        //赋值首页保存的背景
        backgroundUrl = (String) PreferenceUtils.get(this, "sekp_home_to_course_backgroup", "");
        loadImage(bgImage,backgroundUrl);

        //课程列表
        courseAdapter = new CourseDetailsAdapter2(this,currentResults);
        LinearLayoutManager courseLayoutManager = new LinearLayoutManager(this);
        courseLayoutManager.setOrientation(RecyclerView.VERTICAL);
        courseLayoutManager.setSmoothScrollbarEnabled(true);
        courseRecyclerView.setLayoutManager(courseLayoutManager);
        courseRecyclerView.setHasFixedSize(true);
        courseRecyclerView.setAdapter(courseAdapter);

        initItemListener();

        // Without a topic id no request is made, so no range buttons are built and the list stays
        // empty.
        if(!TextUtils.isEmpty(entityId)){
            ((ChildrenScienceCoursePresenter)presenter).requestVideoCourses(entityId);
            ((ChildrenScienceCoursePresenter)presenter).requestTopics(entityId);
        }
    }

    private void initItemListener() {
        courseAdapter.setDetailsListener(new ItemClickFocusListener() {
            @Override
            public void onItemAction(View itemView, int position) {
                // A tap within 1000 ms of the last accepted one is dropped; for example, a second
                // tap 400 ms later does nothing.
                if (System.currentTimeMillis() - lastClickTime < clickIntervalMs){
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(ChildrenScienceCourseDetailsActivity.this, VideoAuthActivity.class);
                // position counts from the start of the current page, because currentResults holds
                // only the visible range.
                intent.putExtra("course_play_video_id", currentResults.get(position).getSourceid());
                intent.putExtra("course_play_grade_id", currentResults.get(position).getGrade());
                intent.putExtra("list_id", currentResults.get(position).getId());
                intent.putExtra("is_free", currentResults.get(position).getIs_free());
                intent.putExtra("grade_name", gradeName);
                startActivity(intent);
            }

            @Override
            public void onItemAction(View itemView,View view,int position,boolean hasFocus) {
                if (hasFocus){
                    // courseView is the range button the presenter got through message 3; it is
                    // null until a range button has had focus.
                    if(((ChildrenScienceCoursePresenter)presenter).courseView!= null){
                        updateButtonStyle(true,itemView,((ChildrenScienceCoursePresenter)presenter).courseView);
                        view.setSelected(true);
                        if(position == 0){
                            // 2184 plus the presenter's position matches the ids set in initTitle,
                            // so pressing up from the first item, or left or right from any item,
                            // returns focus to the button of the shown page.
                            itemView.setNextFocusUpId(2184 + ((ChildrenScienceCoursePresenter)presenter).position);
                        }
                        itemView.setNextFocusLeftId(2184 + ((ChildrenScienceCoursePresenter)presenter).position);
                        itemView.setNextFocusRightId(2184 + ((ChildrenScienceCoursePresenter)presenter).position);
                    }
                }else{
                    // updateButtonStyle resets only the button when focus is lost, so the item
                    // highlight is cleared here.
                    itemView.setBackgroundResource(0);
                    view.setSelected(false);
                    if(((ChildrenScienceCoursePresenter)presenter).courseView!= null){
                        updateButtonStyle(false,itemView,((ChildrenScienceCoursePresenter)presenter).courseView);
                    }
                }
            }
        });
    }

    /**
     * 更新课程列表子布局和讲数按钮控件的样式
     */
    private void updateButtonStyle(boolean hasFocus, View itemView, View view) {
        // view is cast to Button, so it must be one; itemView may be null when only a range button
        // is styled. A package name with neither "sekp" nor "mszz" leaves both views unchanged.
        if (hasFocus){
            if (getPackageName().contains("sekp")){
                if (itemView != null){
                    itemView.setBackgroundResource(R.drawable.sekp_course_details_list_item_check_box);
                }
                view.setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_true);
                ((Button)view).setTextColor(getResources().getColor(android.R.color.white));
            }else if (getPackageName().contains("mszz")){
                if (itemView != null){
                    itemView.setBackgroundResource(R.drawable.mszz_course_details_list_item_check_box);
                }
                view.setBackgroundResource(R.drawable.mszz_course_details_video_number_shape_bg_true);
                ((Button)view).setTextColor(getResources().getColor(R.color.mszz_course_details_video_number_text_color));
            }
        }else{
            if (getPackageName().contains("sekp")){
                view.setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_false);
                ((Button)view).setTextColor(getResources().getColor(R.color.sekp_course_video_number_text_color));
            }else if (getPackageName().contains("mszz")){
                view.setBackgroundResource(R.drawable.mszz_course_details_video_number_shape_bg_false);
                ((Button)view).setTextColor(getResources().getColor(R.color.mszz_course_details_video_number_text_color));
            }
        }
    }

    //初始化按钮的布局
    private void initTitle() {
        // Called only when onCourseLoaded has a non-empty result, so button 0 is always shown.
        rangeButtons = new Button[rangeCount];
        //参数说明：（宽度，高度）info/解析：宽度设置为0，在设置weight属性，这样每个权重占比就平均分配了。
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT);//先创建参数对象
        params.gravity = Gravity.CENTER;//设置gravity中心
        params.weight = 1;//设置权重
        params.setMargins((int) getResources().getDimension(R.dimen.w_6), 0,(int) getResources().getDimension(R.dimen.w_6), 0);//设置外边距
        for (int i = 0; i < rangeCount; i++){
            rangeButtons[i] = new Button(this);
            rangeButtons[i].setLayoutParams(params);//设置参数布局
            rangeButtons[i].setFocusable(true);
            rangeButtons[i].setFocusableInTouchMode(true);
            rangeButtons[i].setClickable(true);
            // Gives ids 2184, 2185 and 2186, which list items use as focus targets.
            rangeButtons[i].setId(2184 + i);
            rangeButtons[i].setTextSize(cacheManager.getDimenTextSize(R.dimen.w_26));
            rangeButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
            // Each button starts in the unfocused style.
            updateButtonStyle(false,null,rangeButtons[i]);

            // Labels follow the course count: 8 courses give "1-6" and "7-8" with the third button
            // gone; 15 give "1-6", "7-12" and "13-15".
            if (i == 0) {
                if(courseData.getResult().size() > 0){
                    rangeButtons[i].setVisibility(View.VISIBLE);
                    if(courseData.getResult().size() > 6){
                        rangeButtons[i].setText("1" + "-" + 6);
                    }else{
                        rangeButtons[i].setText("1" + "-" + courseData.getResult().size());
                    }
                }else{
                    rangeButtons[i].setVisibility(View.GONE);
                }
            } else if(i == 1){
                if(courseData.getResult().size() >  6){
                    rangeButtons[i].setVisibility(View.VISIBLE);
                    if(courseData.getResult().size() > 12){
                        // 6 + 1 is added as integers before the string is joined, giving "7-12".
                        rangeButtons[i].setText(6 + 1 + "-" + 12);
                    }else{
                        rangeButtons[i].setText(6 + 1 + "-" + courseData.getResult().size());
                    }
                }else{
                    rangeButtons[i].setVisibility(View.GONE);
                }
            } else if(i == 2){
                if(courseData.getResult().size() > 12){
                    rangeButtons[i].setVisibility(View.VISIBLE);
                    rangeButtons[i].setText(12 + 1 + "-" + courseData.getResult().size());
                }else{
                    rangeButtons[i].setVisibility(View.GONE);
                }
            }

            rangeButtons[i].setOnFocusChangeListener(new ItemFocusListener(i));
            videoNumberLayout.addView(rangeButtons[i]);
        }
        // Focusing button 0 fires its ItemFocusListener, which fills the first page and tells the
        // presenter; until then the list is empty.
        rangeButtons[0].requestFocus();
    }

    /**
     * Turns focus on range button number into a page: sets rangeOffset to 0, 6 or 12, refills the
     * list, and reports the button to the presenter.
     */
    private class ItemFocusListener implements View.OnFocusChangeListener{

        private int number;

        public ItemFocusListener(int position) {
            this.number = position;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            if (hasFocus){
                if (number == 0) {
                    rangeOffset = 0;
                    refreshList(number);
                }else if (number == 1){
                    rangeOffset = 6;
                    refreshList(number);
                }else if (number == 2){
                    rangeOffset = 12;
                    refreshList(number);
                }
                updateButtonStyle(true,null,view);
                //把获得焦点的按钮交给presenter处理
                Message message = Message.obtain();
                // dispatchMessage runs the handler at once on this thread, so the presenter's
                // courseView and position are set before any list item can take focus.
                message.what = 3;
                message.obj = view;
                message.arg1 = number;
                ((ChildrenScienceCoursePresenter)presenter).handler.dispatchMessage(message);
            }else{
                updateButtonStyle(false,null,view);
            }

        }
    }

    /**
     * Refills the shared list for page number and makes the adapter redraw it.
     */
    private void refreshList(int number) {
        currentResults = getPageResults(number);
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * 按按钮序号取出对应区间的课程
     * @param number 按钮序号
     * @return 当前显示的课程列表
     */
    private List<CourseData.ResultBean> getPageResults(int number) {
        // The default of 12 ends page 1 when there are more than 12 courses.
        int end = 12;
        if (number == 0) {
            // For example, 4 courses give end 4 (items 0 to 3), while 10 courses give end 6.
            if(courseData.getResult().size() > 0 && courseData.getResult().size() <= 6){
                end = courseData.getResult().size();
            }else{
                end = 6;
            }
        } else if (number == 1) {
            if(courseData.getResult().size() > 0 && courseData.getResult().size() <= 12){
                end = courseData.getResult().size();
            }
        } else if (number == 2) {
            // The last page runs to the end; with 15 courses and offset 12 it copies items 12 to
            // 14.
            end = courseData.getResult().size();
        } else {
            // Any other number gives end 0, which leaves the list empty.
            end = 0;
        }
        // Cleared in place so the adapter, which holds this list, sees the new page.
        currentResults.clear();
        for (int i = rangeOffset; i < end; i++) {
            currentResults.add(courseData.getResult().get(i));
        }

        return currentResults;
    }

    @Override
    public void onCourseLoaded(CourseData courseData) {
        // Stored before the check; the buttons are built only when there is at least one course.
        this.courseData = courseData;
        if (courseData != null && courseData.getResult() != null && courseData.getResult().size() > 0){
            initTitle();
        }
    }

    @Override
    public void onTopicsLoaded(TopicsRes topicRes) {
        // An empty picture leaves the topic views as the layout sets them; otherwise the package
        // name picks which picture view is shown.
        if (!TextUtils.isEmpty(topicRes.getPicture())){
            if (getPackageName().contains("sekp")){
                topicPicBg.setVisibility(View.VISIBLE);
                foodTopicPic.setVisibility(View.GONE);
                foodTopicPicBg.setVisibility(View.GONE);

                loadImage(topicPicImage,topicRes.getPicture());
            }else if (getPackageName().contains("mszz")){
                topicPicBg.setVisibility(View.GONE);
                foodTopicPic.setVisibility(View.VISIBLE);
                foodTopicPicBg.setVisibility(View.VISIBLE);

                loadImage(foodTopicPic,topicRes.getPicture());
            }


        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter after the base class has done its own teardown.
        super.onDestroy();
        ((ChildrenScienceCoursePresenter) presenter).release();
    }
}
