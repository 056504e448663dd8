/*
 * Shows a row of topic groups as thumbnails and, for the chosen group, a list of up to five course
 * titles per page that open a video screen when clicked. onCreate wires the views and reads the
 * intent extras, then loadZtGroups fetches the group list on a worker thread and posts it to the
 * handler as message 400. The handler builds the thumbnail row and calls loadCourse for the
 * starting group, whose response returns as message 500 and is bound by bindCourseResults. The
 * radio buttons set a page offset of 0, 5 or 10 into the course results. Thumbnail clicks, focus
 * changes and horizontal swipes on the picture all move the shared focus frame and keep
 * focusedView, position and ztId in step.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.AnalyticsHelper;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.ListViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.SmoothHorizontalScrollView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, focus, touch, list clicks and selection, and radio
 * group changes, so each callback below must tell apart the views it was registered on.
 */
public class CourseDatails_v2_Activtiy extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    private SmoothHorizontalScrollView scrollView;
    private ImageView backButton;
    private ImageView leftArrow, rightArrow;
    private RelativeLayout pictureLayout;
    private RadioGroup radioGroup;
    private RadioButton radioButtonOne, radioButtonTwo, radioButtonThree;
    private ListViewTV listView;
    private LinearLayout bottomLayout;
    private ArrayList<String> titleList;
    private ArrayList<CourseResultRes> resultList;
    private Course course;
    /**
     * Index into course.getResultRes() of the first title on the current page. onCheckedChanged
     * sets it to 0, 5 or 10, and onItemClick adds it to the row index.
     */
    private int pageStart = 0;
    private ArrayAdapter<String> titleAdapter;
    /**
     * The view now framed by mainUpView. Each setFocusView call passes it as the old view so the
     * frame can move from there, then replaces it.
     */
    private View focusedView;
    private MainUpView mainUpView;
    /**
     * Stays false until the first onItemSelected call, which only sets this flag and does not
     * recolor a row or move the frame.
     */
    private boolean selectionReady = false;
    private String ztId;
    private List<Ztgroup> ztGroups;
    /**
     * One thumbnail per ztGroups entry, at the same index. It stays null until message 400 is
     * handled.
     */
    private ImageView[] itemImageViews;
    private String playGradeId;
    private boolean showAd = false;
    private String zt_type;
    /**
     * Index into ztGroups of the current group. It starts from the intent extra and changes on
     * thumbnail clicks and swipes. Parameters with the same name in the list callbacks hide it.
     */
    private int position;
    private String grade_name;

    /**
     * Receives the worker-thread results: what 500 carries the course page JSON and what 400 the
     * group list JSON. It is created with the activity, so it runs on the main thread and may
     * touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is closed for every message, before the payload is checked.
            dismissDialog();
            switch (msg.what) {
                case 500:
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        // The list is rebuilt for each response, so results from a previously
                        // shown group are not kept.
                        resultList = new ArrayList<CourseResultRes>();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The whole response is parsed into course, but its results are then
                        // replaced with resultList. That list is built by hand so each entry can
                        // carry its nested coursekind.
                        course = JsonUtils.parseObject(result, Course.class);
                        if (jsonObject.has("result")) {
                            JSONArray array = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < array.length(); i++) {
                                CourseResultRes courseResultRes = JsonUtils.parseObject(array.get(i).toString(), CourseResultRes.class);
                                JSONObject object = array.optJSONObject(i);
                                /**课程类型*/
                                JSONObject coursekind = object.optJSONObject("coursekind");
                                // The kind is attached only when the nested object has a kindname;
                                // onItemClick copes with entries whose kind is null.
                                if (coursekind != null) {
                                    if (coursekind.has("kindname")) {
                                        Coursekind resultColursekind = JsonUtils.parseObject(coursekind.toString(), Coursekind.class);
                                        courseResultRes.setCoursekind(resultColursekind);
                                    }
                                }
                                resultList.add(courseResultRes);
                            }
                            // Results are bound only when the response has a "result" key;
                            // otherwise the screen keeps showing the previous group.
                            course.setResultRes(resultList);
                            bindCourseResults();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    String groupsUrl = (String) msg.obj;
                    // The literal text "null" is treated the same as an empty response.
                    if (!TextUtils.isEmpty(groupsUrl) && !"null".equals(msg.obj)) {
                        try {
                            JSONArray array = new JSONArray(groupsUrl);
                            ztGroups = new ArrayList<Ztgroup>();
                            for (int i = 0; i < array.length(); i++) {
                                String object = array.getString(i);
                                Ztgroup ztgroup = JsonUtils.parseObject(object, Ztgroup.class);
                                ztGroups.add(ztgroup);
                            }
                            // The row starts scrolled to the left, so the left arrow is hidden.
                            // With fewer than four groups the right arrow is hidden too.
                            leftArrow.setVisibility(View.GONE);
                            if (ztGroups.size() < 4) {
                                rightArrow.setVisibility(View.GONE);
                            }
                            itemImageViews = new ImageView[ztGroups.size()];
                            for (int i = 0; i < ztGroups.size(); i++) {
                                // The index is copied into a final local so each click listener
                                // captures its own loop value.
                                final int index = i;
                                View itemView = LayoutInflater.from(CourseDatails_v2_Activtiy.this).inflate(R.layout.item_ztdatails_activity_imageview, null);
                                itemImageViews[i] = (ImageView) itemView.findViewById(R.id.iv_item_ztdatails_activity_imageview);
                                itemImageViews[i].setOnFocusChangeListener(CourseDatails_v2_Activtiy.this);
                                itemImageViews[i].setNextFocusUpId(R.id.lv_zt_datails_activity_listview);
                                displayBitmap(itemImageViews[i], ztGroups.get(i).getPicture_small());
                                // A click moves the frame, loads that group's courses and shows
                                // its large picture. ztId is updated before the response arrives,
                                // so bindCourseResults can match this thumbnail.
                                itemImageViews[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mainUpView.setFocusView(view, focusedView, 1.0f);
                                        view.bringToFront();
                                        focusedView = view;
                                        loadCourse(ztGroups.get(index).getZhztinfoid());
                                        displayBitmap(pictureLayout, ztGroups.get(index).getPicture());
                                        position = index;
                                        ztId = ztGroups.get(index).getZhztinfoid();
                                    }
                                });
                                // Thumbnails are appended in group order, which keeps the view
                                // order in line with itemImageViews.
                                bottomLayout.addView(itemView);
                            }
                            // The position from the intent picks the first group shown; when it is
                            // past the end of the list, group 0 is loaded instead (and position follows it).
                            if (position < ztGroups.size() && ztGroups.get(position) != null) {
                                loadCourse(ztGroups.get(position).getZhztinfoid());
                                displayBitmap(pictureLayout, ztGroups.get(position).getPicture());
                            } else if (!ztGroups.isEmpty()) {
                                position = 0;
                                loadCourse(ztGroups.get(0).getZhztinfoid());
                                displayBitmap(pictureLayout, ztGroups.get(0).getPicture());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }

    };


    /**
     * Shows the loading dialog and fetches the groups for ztId on a new thread. It passes the
     * apk_type preference (empty by default) and the app's authority. The returned string is
     * posted as message 400 even when it is empty or "null"; the handler skips those cases.
     */
    private void loadZtGroups() {
        showDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String apkType = ((String) PreferenceUtils.get(getApplication(), "apk_type", ""));
                String groupsUrl = OttApi.fetchSpecialGroup(ztId, apkType, appManager.getAuthority());
                handler.obtainMessage(400, groupsUrl).sendToTarget();
            }
        }).start();

    }

    /**
     * 获取数据
     *
     * @param zhztinfoid
     */
    private void loadCourse(final String zhztinfoid) {
        // Every call posts its own message 500. When calls overlap, responses are bound in the
        // order they arrive, and the last one decides what is shown.
        showDialog();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String coursesUrls = OttApi.fetchCoursePage(zhztinfoid, "1", "12", "video", appManager.getAuthority());
                handler.obtainMessage(500, coursesUrls).sendToTarget();
            }
        }).start();
    }

    /**
     * Finds the views, sets up the focus frame, reads the extras, registers listeners and builds
     * the title adapter, then starts the group fetch. loadZtGroups comes last because the handler
     * relies on the views and fields set here.
     */
    @Override()
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zt_datails_v2);
        /** 初始化控件 */
        scrollView = (SmoothHorizontalScrollView) findViewById(R.id.sv_ztdatails_activity_scrollview);
        backButton = (ImageView) findViewById(R.id.iv_zt_datails_activity_back);
        leftArrow = (ImageView) findViewById(R.id.iv_zt_datails_activity_left);
        rightArrow = (ImageView) findViewById(R.id.iv_zt_datails_activity_right);
        pictureLayout = (RelativeLayout) findViewById(R.id.rl_zt_datails_activity_layou);
        radioGroup = (RadioGroup) findViewById(R.id.rg_zt_datails_activity_radiogroup);
        radioButtonOne = (RadioButton) findViewById(R.id.rb_zt_datails_activity_one);
        radioButtonTwo = (RadioButton) findViewById(R.id.rb_zt_datails_activity_two);
        radioButtonThree = (RadioButton) findViewById(R.id.rb_zt_datails_activity_three);
        listView = (ListViewTV) findViewById(R.id.lv_zt_datails_activity_listview);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_zt_datails_bottom_linearlayout);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // 焦点框着色器：
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        // The bridge is read back from mainUpView and cast, so its transition time can be set.
        EffectNoDrawBridge bridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        bridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        if (getIntent() != null) {
            playGradeId = getIntent().getStringExtra("course_play_grade_id");
            showAd = getIntent().getBooleanExtra("isShowAd", false);
            ztId = getIntent().getStringExtra("start_activity_zt_id");
            zt_type = getIntent().getStringExtra("zt_type");
            grade_name = getIntent().getStringExtra("grade_name");
        }
        pictureLayout.setOnTouchListener(this);
        backButton.setOnClickListener(this);
        backButton.setOnFocusChangeListener(this);
        radioButtonOne.setOnFocusChangeListener(this);
        radioButtonTwo.setOnFocusChangeListener(this);
        radioButtonThree.setOnFocusChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        listView.setOnFocusChangeListener(this);
        listView.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(this);
        listView.setNextFocusRightId(R.id.iv_zt_datails_activity_back);
        radioButtonOne.setTextSize(appUtils.getDimensionSize(R.dimen.w_25));
        radioButtonTwo.setTextSize(appUtils.getDimensionSize(R.dimen.w_25));
        radioButtonThree.setTextSize(appUtils.getDimensionSize(R.dimen.w_25));
        // Pages two and three stay hidden until bindCourseResults knows how many results there
        // are.
        radioButtonTwo.setVisibility(View.GONE);
        radioButtonThree.setVisibility(View.GONE);
        titleList = new ArrayList<String>();
        position = getIntent().getIntExtra("position", 0);

        // Screen size comes from preferences, defaulting to 1280 by 720. The larger row layout is
        // used only for at least 2048 by 1536 or exactly 1752 by 1232, so 1920 by 1080 keeps the
        // default.
        int screenWidth = (Integer) PreferenceUtils.get(this, "tv_width", 1280);
        int screenHeight = (Integer) PreferenceUtils.get(this, "tv_height", 720);
        int layoutId = R.layout.item_ztdatails_list;
        if((screenWidth >= 2048 && screenHeight >= 1536) || (screenWidth == 1752 && screenHeight == 1232)){
            layoutId = R.layout.item_ztdatails_list2;
        }
        TextView textView = (TextView) LayoutInflater.from(this).inflate(layoutId, null);
        textView.setTextSize(appUtils.getDimensionSize(R.dimen.w_28));
        // ArrayAdapter inflates each row from layoutId, so the row root must be a TextView. The
        // adapter keeps this titleList instance, so later refills must change this same list for
        // notifyDataSetChanged to show them.
        titleAdapter = new ArrayAdapter<String>(CourseDatails_v2_Activtiy.this, layoutId, titleList);
        listView.setAdapter(titleAdapter);
        backButton.setImageResource(R.drawable.back_look_many_video);
        loadZtGroups();
    }

    /**
     * 綁定数据
     */
    @SuppressLint("InflateParams")
    private void bindCourseResults() {
        // Page buttons follow the result count: 5 results show only button one, 7 show buttons one
        // and two, and 12 show all three.
        if (course.getResultRes().size() > 5 && course.getResultRes().size() <= 10) {
            radioButtonTwo.setVisibility(View.VISIBLE);
            radioButtonThree.setVisibility(View.GONE);
        } else if (course.getResultRes().size() > 10) {
            radioButtonTwo.setVisibility(View.VISIBLE);
            radioButtonThree.setVisibility(View.VISIBLE);
        } else if (course.getResultRes().size() <= 5) {
            radioButtonTwo.setVisibility(View.GONE);
            radioButtonThree.setVisibility(View.GONE);
        }
        titleList = buildPageTitles();
        titleAdapter.notifyDataSetChanged();
        // If another button was checked, this fires onCheckedChanged, which resets pageStart to 0
        // and rebuilds the titles for the new group.
        radioButtonOne.setChecked(true);
        // The thumbnail whose group id equals ztId gets the frame and focus. This works both after
        // the first load and after a click or swipe, because those set ztId before loading.
        if (itemImageViews != null) {
            for (int j = 0; j < ztGroups.size(); j++) {
                if (TextUtils.equals(ztId, ztGroups.get(j).getZhztinfoid())) {
                    View currView = itemImageViews[j];
                    mainUpView.setFocusView(currView, focusedView, 1.0f);
                    currView.bringToFront();
                    currView.requestFocus();
                    focusedView = currView;
                }
            }
        }
    }


    /**
     * listview选中的监听事件
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        // The first callback only sets selectionReady. Later ones recolor the selected row, move
        // the frame to it, and give the previously framed TextView back the other color.
        if (selectionReady) {
            TextView textView = (TextView) view;
            textView.setTextColor(Color.parseColor("#ea3e00"));
            mainUpView.setFocusView(view, focusedView, 1.0f);
            view.bringToFront();
            if (focusedView instanceof TextView) {
                ((TextView) focusedView).setTextColor(Color.parseColor("#000000"));
            }
            focusedView = view;
        }
        selectionReady = true;
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * listview item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        TextView textView = (TextView) view;
        textView.setTextColor(Color.parseColor("#ea3e00"));
        mainUpView.setFocusView(view, focusedView, 1.0f);
        view.bringToFront();
        if (focusedView instanceof TextView) {
            ((TextView) focusedView).setTextColor(Color.parseColor("#000000"));
        }
        focusedView = view;
        // Rows show entries pageStart to pageStart + 4, so the row index plus pageStart picks the
        // course. For example, row 2 on page two (pageStart 5) is result 7.
        Coursekind coursekind = course.getResultRes().get(pageStart + position).getCoursekind();
        // The tracked label is the kind name, or empty text when there is no kind, then a colon
        // and the course title.
        AnalyticsHelper.track(this, "播放课程", (coursekind != null ? coursekind.getKindname() : "") + ":" + course.getResultRes().get(pageStart + position).getTitle());
        Intent intent = new Intent(CourseDatails_v2_Activtiy.this, VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", course.getResultRes().get(pageStart + position).getSourceid());
        intent.putExtra("course_play_grade_id", playGradeId);
        intent.putExtra("subjectId", course.getResultRes().get(pageStart + position).getSubject());
        intent.putExtra("play_video_list_course", ztId);
        intent.putExtra("zt_type", zt_type);
        // The order source is the fromType preference (empty by default) with this page's suffix
        // appended.
        intent.putExtra("orderFrom",(String) PreferenceUtils.get(CourseDatails_v2_Activtiy.this,"fromType","")+"zhztPage_v2");
        intent.putExtra("grade_name",grade_name);
        // this.position is the current group index, not the clicked row index passed in as a
        // parameter.
        intent.putExtra("group_type",ztGroups.get(this.position).getGroup_type());
        intent.putExtra("list_id",course.getResultRes().get(position+pageStart).getId());
        startActivity(intent);
    }

    /**
     * Refills titleList in place with min(5, size - pageStart) titles starting at pageStart. With
     * 12 results, pageStart 0 gives titles 0 to 4 and pageStart 10 gives titles 10 and 11. It
     * returns the same list so the adapter's reference stays valid.
     */
    private ArrayList<String> buildPageTitles() {
        titleList.clear();
        for (int i = pageStart; i < pageStart + (course.getResultRes().size() - pageStart > 5 ? 5 : course.getResultRes().size() - pageStart); i++) {
            titleList.add(course.getResultRes().get(i).getTitle());
        }
        return titleList;
    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener; thumbnails have their own click listeners.
        if (view.getId() == backButton.getId()) {
            backToHome();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // This local hides the field; this.focusedView still holds the previously focused view
        // passed to the setFocusView call below.
        View focusedView = null;
        // A page offset is applied only when there are enough results to fill it. Otherwise
        // pageStart and the titles stay as they were, and the frame does not move.
        if (checkedId == R.id.rb_zt_datails_activity_one) {
            if (null != course.getResultRes() && course.getResultRes().size() > 0) {
                pageStart = 0;
                refreshPageTitles();
                focusedView = radioButtonOne;
            }
        } else if (checkedId == R.id.rb_zt_datails_activity_two) {
            if (null != course.getResultRes() && course.getResultRes().size() > 5) {
                pageStart = 5;
                refreshPageTitles();
                focusedView = radioButtonTwo;
            }
        } else if (checkedId == R.id.rb_zt_datails_activity_three) {
            if (null != course.getResultRes() && course.getResultRes().size() > 10) {
                pageStart = 10;
                refreshPageTitles();
                focusedView = radioButtonThree;
            }
        }
        if (focusedView != null) {
            mainUpView.setFocusView(focusedView, this.focusedView, 1.0f);
            this.focusedView = focusedView;
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The frame follows any registered view that gains focus.
        if (hasFocus) {
            mainUpView.setFocusView(view, this.focusedView, 1.0f);
            this.focusedView = view;
        }
        // When the list gains focus its selection is cleared by reflection. When it loses focus
        // the selection is set to -1 and the adapter is refreshed, so no row stays marked.
        if (view instanceof ListViewTV) {
            if (hasFocus) {
                settleUnselected(listView);
            } else {
                listView.setSelection(-1);
                titleAdapter.notifyDataSetChanged();
            }
        }
        // With more than four groups, the arrows follow the scroll offset. For 200 px thumbnails,
        // 8 groups and getX() of 0, the limit is 220 * 4 - 100 = 780. A scrollX of 0 shows only
        // the right arrow, 800 only the left, and 300 both.
        if (view.getId() == R.id.iv_item_ztdatails_activity_imageview && ztGroups.size() > 4) {
            if (scrollView.getScrollX() <= scrollView.getX()) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (scrollView.getScrollX() >= scrollView.getX() + (itemImageViews[0].getWidth() + 20) * (ztGroups.size() - 4) - 100) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshPageTitles() {
        titleList = buildPageTitles();
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up every declared method of android.widget.ListView named setSelectionInt and calls it
     * with -1 on the given view. Any exception, such as the method being absent, is only printed.
     */
    public void settleUnselected(View listView) {
        try {
            Class c = Class.forName("android.widget.ListView");
            Method[] methods = c.getDeclaredMethods();
            for (Method methodItem : methods) {
                if ("setSelectionInt".equals(methodItem.getName())) {
                    methodItem.setAccessible(true);
                    methodItem.invoke(listView, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the home screen with the same isShowAd flag this screen received, then closes this
     * one.
     */
    public void backToHome() {
        startActivity(new Intent(CourseDatails_v2_Activtiy.this, Home_v2_Activity.class).putExtra("isShowAd", showAd));
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears the fromType preference before closing and consumes the key; other keys
            // get the default handling.
            PreferenceUtils.put(CourseDatails_v2_Activtiy.this, "fromType", "");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * X position of the last ACTION_DOWN on the picture layout, compared against the ACTION_UP
     * position.
     */
    private float touchDownX = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true for down and move keeps the picture layout receiving this gesture until
        // ACTION_UP, where the swipe is judged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                return handleSwipe(event);
        }
        return true;
    }

    /**
     * A finger moving more than 200 px left selects the next group, and more than 200 px right
     * selects the previous one. For example, down at 600 and up at 350 gives 250, so the next
     * group is shown. Nothing happens at either end of the list.
     */
    @SuppressLint("NewApi")
    private boolean handleSwipe(MotionEvent event) {
        View itemView;
        if (touchDownX - event.getX() > 200 && itemImageViews.length > 0 && position + 1 < itemImageViews.length) {
            position++;
            itemView = itemImageViews[position];
            if (itemView == null) {
                return true;
            }
            // The row scrolls one thumbnail width plus 20 px only when there are more than four
            // thumbnails, and not when the new index is 1.
            if (position != 1 && itemImageViews.length > 4) {
                scrollView.scrollBy(itemImageViews[0].getWidth() + 20, 0);
                if (scrollView.getScrollX() <= scrollView.getX()) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                } else if (scrollView.getScrollX() >= scrollView.getX() + (itemImageViews[0].getWidth() + 20) * (ztGroups.size() - 4) - 100) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }

            }
            mainUpView.setFocusView(itemView, focusedView, 1.0f);
            itemView.bringToFront();
            itemView.requestFocus();
            focusedView = itemView;
            // ztId is set before loadCourse so bindCourseResults can match and focus the new
            // thumbnail.
            ztId = ztGroups.get(position).getZhztinfoid();
            loadCourse(ztGroups.get(position).getZhztinfoid());
            displayBitmap(pictureLayout, ztGroups.get(position).getPicture());
        } else if (event.getX() - touchDownX > 200 && itemImageViews.length > 0 && position - 1 >= 0) {
            position--;
            itemView = itemImageViews[position];
            if (itemView == null) {
                return true;
            }
            // Going back, the row scrolls one step left only when there are more than four
            // thumbnails and the new index is not the second-to-last.
            if (position != (itemImageViews.length - 1 - 1) && itemImageViews.length > 4) {
                scrollView.scrollBy(-itemImageViews[0].getWidth() - 20, 0);
                if (scrollView.getScrollX() <= scrollView.getX()) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                } else if (scrollView.getScrollX() >= scrollView.getX() + (itemImageViews[0].getWidth() + 20) * (ztGroups.size() - 4) - 100) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }

            }
            mainUpView.setFocusView(itemView, focusedView, 1.0f);
            itemView.bringToFront();
            itemView.requestFocus();
            focusedView = itemView;
            ztId = ztGroups.get(position).getZhztinfoid();
            loadCourse(ztGroups.get(position).getZhztinfoid());
            displayBitmap(pictureLayout, ztGroups.get(position).getPicture());
        }
        // After a handled or ignored ACTION_UP the touch reports false; the down and move events
        // before it reported true.
        return false;
    }

}
