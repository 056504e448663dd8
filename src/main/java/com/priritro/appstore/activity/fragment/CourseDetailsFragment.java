/*
 * Shows the courses of one topic group in a TV grid, optionally beside a cover image, and opens
 * the video authorization screen for a chosen course. initView reads the arguments and starts
 * loadCourses, whose worker thread fetches one page and posts the raw response to DetailsHandler
 * as message 201. The handler parses it into the shared course field, rebuilds the adapter, and
 * requests the next page while the response says more exist. Focus changes post message 202 after
 * a short delay to select the first item once. One timestamp throttles both reload clicks and item
 * clicks.
 */
package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.CourseAdapter3;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.AnalyticsHelper;
import com.open.androidtvwidget.view.GridViewTV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按各个课程分类的课程列表页面
 */
public class CourseDetailsFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Group read from the arguments; its id selects the courses fetched and its book cover decides
     * the grid layout.
     */
    private Ztgroup ztgroup;
    /**
     * Index from the arguments; it sets the upward focus target and decides whether first focus
     * auto-selects an item.
     */
    private int position;
    private String gradeId;
    private GridViewTV gridView;
    /**
     * Raw response written by the worker thread; the handler reads the copy carried in the message
     * instead.
     */
    private String result;
    private DetailsHandler handler;
    /**
     * Last parsed page, whose result list also holds the items of earlier pages; null until a
     * response parses.
     */
    private Course course;
    private String fromType;
    private CourseAdapter3 adapter;
    /**
     * Page number sent with the next request; it starts at 1 and grows by one for each page that
     * reports hasNext.
     */
    private int currentPage = 1;
    /**
     * Stays true until a 202 message has selected the first item, so auto-selection happens at
     * most once.
     */
    private boolean focusPending = true;
    private ImageView reloadButton;
    private ImageView coverImage;
    private String zt_type;
    private String grade_name;
    //点击频率控制
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL_MS = 1000;

    @Override
    protected void initListeners(View parent) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_datails;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        handler = new DetailsHandler(this);
        gridView = (GridViewTV) parent.findViewById(R.id.gv_home_fragment_gridview);
        coverImage = (ImageView) parent.findViewById(R.id.iv_course_datails_fragment_imageview);
        reloadButton = (ImageView) parent.findViewById(R.id.iv_course_datails_fragment_reload);
        if(getArguments() != null){
            ztgroup = (Ztgroup) getArguments().getSerializable("ztgroup");
            position = getArguments().getInt("position");
            gradeId = getArguments().getString("gradeId");
            fromType = getArguments().getString("fromType");
            zt_type = getArguments().getString("zt_type");
            grade_name = getArguments().getString("grade_name");
        }
        // Pressing up moves focus to the view whose id is position plus 2457, e.g. position 2
        // gives id 2459; pressing down keeps focus on the button itself.
        reloadButton.setNextFocusUpId(position + 2457);
        reloadButton.setNextFocusDownId(R.id.iv_course_datails_fragment_reload);

        gridView.setNextFocusUpId(position + 2457);

        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        loadImageWithPolicy(Integer.valueOf(R.drawable.btn_reload_default), reloadButton, DiskCacheStrategy.ALL);
        reloadButton.setOnClickListener(this);
        reloadButton.setOnFocusChangeListener(this);
        // Resets paging so a recreated view starts again from page 1, and parseCourses then
        // replaces the list instead of extending it.
        currentPage = 1;
        loadCourses();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_course_datails_fragment_reload) {
            //点击频率控制
            long now = System.currentTimeMillis();
            // Example: clicks at 5000 ms and 5600 ms differ by 600 ms, so the second is dropped
            // and lastClickTime stays 5000.
            if ((now - lastClickTime) < CLICK_INTERVAL_MS) return;
            lastClickTime = now;

            loadCourses();
        }
    }

    /**
     * 获取所有的课程内容
     */
    private void loadCourses() {
        // The progress dialog is shown only while the reload button is visible. The handler checks
        // the same visibility and dismisses before parsing hides the button, so each show is
        // matched by a dismiss.
        if( reloadButton.getVisibility()==View.VISIBLE){
            showProgress(mActivity);
        }
        // The page is captured on the calling thread so a later change to currentPage does not
        // alter this request.
        final String page = String.valueOf(currentPage);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The current page is requested with size "100"; a call made because hasNext was
                // true asks for the following page.
                result = OttApi.fetchCoursePage(ztgroup.getZhztinfoid(), page, "100", "video", authManager.getAuthority());
                // Message 201 carries the response, possibly null, back to DetailsHandler for
                // parsing on the handler's thread.
                handler.obtainMessage(201, result).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued 201 and 202 messages so they are not handled for a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only calls that come with a row view update the adapter's highlight.
        if(view != null)
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 视频点击事件，进入视频播放页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //发出视频的点击统计事件
        Coursekind kind = course.getResultRes().get(position).getCoursekind();
        // The label joins kind name and title with a colon, e.g. kind Math and title Unit 1 give
        // Math:Unit 1, and a missing kind gives null:Unit 1. Tracking runs before the throttle
        // check, so throttled clicks are still counted.
        AnalyticsHelper.track(getContext(), "播放课程", (kind != null ? kind.getKindname() : null) + ":" + course.getResultRes().get(position).getTitle());
        view.requestFocus();
        //点击频率控制
        long now = System.currentTimeMillis();
        if ((now - lastClickTime) < CLICK_INTERVAL_MS) return;
        lastClickTime = now;
        Intent intent = new Intent(mActivity, VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", course.getResultRes().get(position).getSourceid());
        intent.putExtra("course_play_grade_id", gradeId);
        intent.putExtra("play_video_list_course", ztgroup.getZhztinfoid());
        intent.putExtra("orderFrom", fromType + "topicsPage");
        intent.putExtra("position", position);
        // The whole course goes to the player screen, with every page loaded so far; the clicked
        // index points into that list.
        intent.putExtra("course", course);
        intent.putExtra("zt_type", zt_type);
        intent.putExtra("is_free", course.getResultRes().get(position).getIs_free()); //是否免费标识
        intent.putExtra("list_id", course.getResultRes().get(position).getId()); //视频列表id
        intent.putExtra("grade_name", grade_name);
        intent.putExtra("group_type", ztgroup.getGroup_type());
        mActivity.startActivity(intent);
    }

    @Override
    public void onFocusChange(View view, final boolean hasFocus) {
        //首次获得焦点时，延时选中第一项
        if (hasFocus && focusPending && (
                (position < 3 && !TextUtils.isEmpty(ztgroup.getBook_cover()))
                        ||
                        (position < 1 && TextUtils.isEmpty(ztgroup.getBook_cover()))
        )) {
            // Auto-selection is limited to the first three positions when a cover is shown and to
            // position 0 otherwise, e.g. position 2 schedules it with a cover but not without one.
            // The Timer thread does not touch views; it posts 202, and the handler selects item 0
            // after 100 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage(202).sendToTarget();
                }
            }, 100);
        }
        // Only the reload button swaps between its focused and default images.
        if (view.getId() == R.id.iv_course_datails_fragment_reload) {
            if (hasFocus) {
                loadImageWithPolicy(Integer.valueOf(R.drawable.btn_reload_focus), reloadButton, DiskCacheStrategy.ALL);
            } else {
                loadImageWithPolicy(Integer.valueOf(R.drawable.btn_reload_default), reloadButton, DiskCacheStrategy.ALL);
            }
        }
    }

    /**
     * 处理课程数据加载结果
     */
    public static class DetailsHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages wait in the queue;
         * handleMessage ignores any message once it is gone.
         */
        private final WeakReference<CourseDetailsFragment> fragmentRef;

        public DetailsHandler(CourseDetailsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CourseDetailsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if(fragment.reloadButton.getVisibility()==View.VISIBLE)
                {
                    fragment.dismissProgress();
                }
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 201:
                        /**
                         * 数据获取
                         */
                        if (TextUtils.isEmpty(result) || "null".equals(result)) {
                            // An empty or literal "null" response shows only the reload button and
                            // hides the grid and cover until a later load succeeds.
                            fragment.reloadButton.setVisibility(View.VISIBLE);
                            fragment.gridView.setVisibility(View.GONE);
                            fragment.coverImage.setVisibility(View.GONE);
                            break;
                        }
                        // Comparing with the earlier object tells whether this response parsed. A
                        // JSON error leaves course unchanged, so no next page is requested and a
                        // bad reply cannot restart paging.
                        Course before = fragment.course;
                        parseCourses(result, fragment);
                        // hasNext starts loadCourses for the following page, whose courses are
                        // added after the earlier pages'.
                        if (fragment.course != null && fragment.course != before && fragment.course.isHasNext()) {
                            //还有更多数据时重新加载
                            fragment.currentPage++;
                            // Example: page 1 brings 100 items with hasNext, so currentPage
                            // becomes 2 and page 2 is fetched. If page 2 brings 40 items without
                            // hasNext, the grid shows 140 and paging stops.
                            fragment.loadCourses();

                        }
                        break;
                    /**
                     * 选中第一项
                     */
                    case 202:
                        // Runs after the Timer delay and selects the grid's first row.
                        fragment.gridView.setSelection(0);
                        // adapter is null until a 201 result has been parsed, so it is only
                        // updated once it exists.
                        if (fragment.adapter != null) {
                            fragment. adapter.setSelectedPosition(0);
                        }
                        fragment.focusPending = false;
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 视频数据展示，gridView展示
         */
        private void parseCourses(String result, CourseDetailsFragment fragment) {
            //视频列表加载
            if (TextUtils.isEmpty(result)) {
            } else {
                // Any non-empty response hides the reload button and shows the grid, even when the
                // JSON below fails to parse.
                fragment.reloadButton.setVisibility(View.GONE);
                fragment.gridView.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsobj = new JSONObject(result);
                    Course previous = fragment.course;
                    // The new page replaces course, while previous keeps the old list so it can be
                    // prepended.
                    fragment.course = JsonParser.fromJson(result, Course.class);
                    if (jsobj.has("result")) {
                        List<CourseResultRes> resultRes = new ArrayList<CourseResultRes>();
                        // The result field is parsed as its own array because each entry's
                        // coursekind object is mapped separately and attached only when it has a
                        // kindname.
                        JSONArray jsonArray = new JSONArray(jsobj.getString("result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CourseResultRes course = JsonParser.fromJson(jsonArray.get(i).toString(), CourseResultRes.class);
                            JSONObject kindObject = jsonArray.optJSONObject(i).optJSONObject("coursekind");
                            if (kindObject != null && kindObject.has("kindname")) {
                                Coursekind kind = JsonParser.fromJson(kindObject.toString(), Coursekind.class);
                                course.setCoursekind(kind);
                            }
                            resultRes.add(course);
                        }
                        // Earlier items are inserted at index 0 only for pages after the first, so
                        // a fresh page-1 load replaces the list rather than extending it.
                        if (fragment.currentPage > 1 && previous != null && previous.getResultRes() != null) {
                            resultRes.addAll(0, previous.getResultRes());
                        }
                        fragment.course.setResultRes(resultRes);
                        // A new adapter is built for every page, holding the whole accumulated
                        // list.
                        fragment.adapter = new CourseAdapter3(fragment.getActivity(), fragment.course);
                        // With a book cover the grid gets 3 columns next to the cover image, which
                        // Glide loads at high priority; without one it uses 4 columns and hides
                        // the cover.
                        if(!TextUtils.isEmpty(fragment.ztgroup.getBook_cover())) {
                            fragment. coverImage.setVisibility(View.VISIBLE);
                            fragment.gridView.setNumColumns(3);
                            Glide.with(fragment.mActivity).load(fragment.ztgroup.getBook_cover()).priority(Priority.HIGH).into(fragment.coverImage);
                        }else {
                            fragment.gridView.setNumColumns(4);
                            fragment.coverImage.setVisibility(View.GONE);
                        }
                        fragment.gridView.setAdapter(fragment.adapter);
                        fragment.adapter.notifyDataSetChanged();
                        // -1 clears the adapter's highlight until a row is selected; the 202
                        // message later sets it to 0.
                        fragment.adapter.setSelectedPosition(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
