/*
 * Shows one review topic group: initView reads the fragment arguments, shows the cover image, sets
 * up a horizontal course list and starts a background fetch of the topic details. The handler
 * receives that reply as code 200, fills the title and description, then starts two more
 * background fetches, for the video and test lists, whose replies return as code 201 tagged with
 * their kind. Video replies refill the course list and its heading; test replies fill the practice
 * grid or, when empty, push the course section down. Clicking a course opens the video activity
 * with course and advert extras, and focus changes broadcast whether the host activity may scroll.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TermReview_Activity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.CourseAdapter6;
import com.priritro.appstore.adapter.PracticeAdapter;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.manager.view.CustomGridView;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.pojo.ZhztListQMRes;
import com.priritro.appstore.pojo.ZhztListQMVO;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.SpaceItemDecoration;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermReviewFragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_termreview;
    }

    /**
     * 专题图片
     */
    private ImageView coverImage;

    private TextView titleView;
    private TextView describeView;
    /**
     * curriculumView holds the first course's kind name; practiceView holds the kind name of the
     * first practice item.
     */
    private TextView curriculumView;
    private TextView practiceView;
    private LinearLayout curriculumLayout;
    private LinearLayout practiceLayout;
    private RecyclerView curriculumRecyclerView;
    private CustomGridView practiceGridView;

    /**
     * Read from the "ztgroup" argument and needed by initView; its zhztinfoid keys the topic
     * request, both list requests, the adapter filter and the video extras.
     */
    private Ztgroup ztGroup;

    /**
     * Only passed to the adapter constructor; the click listener's own position parameter shadows
     * it.
     */
    private int position;

    /**
     * Written by the topic worker thread; the handler works from the copy sent in the message.
     */
    private String result;

    /** 是否获得焦点 */
    private boolean isFocus;
    /**
     * Sent as "isScroll" in each slidingConflict broadcast.
     */
    private boolean isScrollable;
    /**
     * Created in initView and reused for every slidingConflict broadcast, so extras from one
     * broadcast are overwritten by the next.
     */
    private Intent intent;

    /**
     * 年级
     */
    private String gradeId;

    /** grade_name 年级名字 */
    private String grade_name;
    /**
     * 专题
     */
    private String zt_type;

    private String apkType;
    private String channelType;

    /**
     * Refilled in place by showCourses rather than reassigned; the click listener indexes it by
     * the adapter position.
     */
    private List<CourseResultRes> courseList;

    private CourseAdapter6 courseAdapter;

    /** 点击间隔（快速点击时） */
    private static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Starting at 0 means the first click always passes the interval check.
     */
    private long lastClickTime = 0;

    @Override
    protected void initView(View view) {
        super.initView(view);

        coverImage = (ImageView) view.findViewById(R.id.iv_termreview_fragment_imageview);
        titleView = (TextView) view.findViewById(R.id.tv_termreview_fragment_title);
        describeView = (TextView) view.findViewById(R.id.tv_termreview_fragment_describe);
        curriculumView = (TextView) view.findViewById(R.id.tv_termreview_fragment_curriculum);
        practiceView = (TextView) view.findViewById(R.id.tv_termreview_fragment_practice);
        curriculumLayout = (LinearLayout) view.findViewById(R.id.llayout_termreview_fragment_curriculum);
        curriculumRecyclerView = (RecyclerView) view.findViewById(R.id.rv_termreview_fragment_curriculum);
        practiceLayout = (LinearLayout) view.findViewById(R.id.llayout_termreview_fragment_practice);
        practiceGridView = (CustomGridView) view.findViewById(R.id.gv_termreview_fragment_practice);
        // Without arguments every field here keeps its default and ztGroup stays null, yet the
        // cover check below reads it directly.
        Bundle bundle = getArguments();
        if(bundle != null){
            ztGroup = (Ztgroup) bundle.getSerializable("ztgroup");
            position = bundle.getInt("position");
            gradeId = bundle.getString("gradeId");
            apkType = bundle.getString("apk_type");
            channelType = bundle.getString("channel_type");
            zt_type = bundle.getString("zt_type");
            grade_name = bundle.getString("grade_name");
            // Same bundle as above; a missing free video number reads as 0 and a missing position
            // list as null.
            advertEntityId = getArguments().getString("is_channel_advert_page_to_entityid");
            advertFreeVideoNumber = getArguments().getInt("is_channel_advert_page_to_free_video_number");
            freeVideoPositions = getArguments().getIntegerArrayList("free_video_position_list");
        }

        intent = new Intent();
        courseList = new ArrayList<>();

        // The cover is loaded only when the group has a non-empty cover address; otherwise the
        // image takes no space.
        if (!TextUtils.isEmpty(ztGroup.getBook_cover())) {
            coverImage.setVisibility(View.VISIBLE);
            FinalBitmap.create(mActivity).display(coverImage, ztGroup.getBook_cover());
        } else {
            coverImage.setVisibility(View.GONE);
        }

        // 初始化适配器
        courseAdapter = new CourseAdapter6((TermReview_Activity)mActivity, courseList, position, advertEntityId, freeVideoPositions, advertFreeVideoNumber);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        curriculumRecyclerView.setLayoutManager(linearLayoutManager);
        // 添加RecyclerView的分割条
        curriculumRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.w_20)));
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        curriculumRecyclerView.setHasFixedSize(true);
        // The adapter filters by the same group id that the list requests use.
        courseAdapter.setFilterKey(ztGroup.getZhztinfoid());
        // 设置适配器
        curriculumRecyclerView.setAdapter(courseAdapter);

        setCourseClickListener();

        // Only the topic request starts here; the video and test lists load after a non-empty
        // topic reply arrives.
        loadTopics();
    }

    @Override
    protected void initListeners(View view) {

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 200 carries the topic JSON; 201 carries a list JSON with its kind, "video" or
            // "test", in the bundle under "listType". Any other code is ignored, and so is a
            // reply that comes after the fragment has left its activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 200:
                    showTopics((String) msg.obj);
                    break;
                case 201:
                    // A bundle without "listType" passes null, which matches neither kind, so the
                    // reply is ignored.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String listType = bundle.getString("listType");
                        handleListResult((String) msg.obj, listType);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending topic and list messages are dropped so their callbacks do not touch views after
        // the fragment is destroyed; replies that threads still running send later are dropped by
        // the handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * An empty topic reply makes showTopics do nothing, so neither list is ever requested.
     */
    public void loadTopics() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The authority is read on the worker thread at the moment of the request.
                result = OttApi.fetchTopics(ztGroup.getZhztinfoid(),apkType,channelType,authManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Both list loads start together, so the video and test replies may arrive in either order.
     */
    public void showTopics(String topicsJson) {
        if (!TextUtils.isEmpty(topicsJson)) {
            TopicsRes topicsRes = JsonUtils.parseObject(topicsJson, TopicsRes.class);
            titleView.setText(topicsRes.getTitle());
            describeView.setText(topicsRes.getNote());
            loadList("video");
            loadList("test");
        }
    }

    public void loadList(final String listType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both lists ask for page "1" with "12" items. Video and test requests run on
                // separate threads, so each message carries its own reply.
                String reply = OttApi.fetchCoursePage(ztGroup.getZhztinfoid(), "1", "12" , listType,authManager.getAuthority());
                // Message.obtain reuses a pooled message; the kind travels in the bundle because
                // code 201 is shared by both lists.
                Message message = Message.obtain();
                message.what = 201;
                message.obj = reply;
                Bundle bundle = new Bundle();
                bundle.putString("listType", listType);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The video branch parses the reply twice: once as a Course for its outer fields, then item by
     * item so each item can get its kind attached. The test branch hands the whole reply to
     * ZhztListQMVO.
     */
    public void handleListResult(String listJson, String listType) {
        if (!TextUtils.isEmpty(listJson)) {
            if (TextUtils.equals(listType, "video")) {
                List<CourseResultRes> courseResultResList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(listJson);
                    Course course = JsonUtils.parseObject(listJson, Course.class);
                    // A reply with no "result" key shows nothing and leaves the previous course
                    // list in place.
                    if (jsonObject.has("result")) {
                        JSONArray result = new JSONArray(jsonObject.getString("result"));
                        for (int i = 0; i < result.length(); i++) {
                            CourseResultRes resultRes = JsonUtils.parseObject(result.get(i).toString(), CourseResultRes.class);
                            JSONObject resultObject = result.optJSONObject(i);
                            JSONObject coursekindObject = resultObject.optJSONObject("coursekind");
                            // A kind is attached only when its object has "kindname"; for items
                            // [{coursekind:{kindname:"A"}}, {coursekind:{}}] only the first gets
                            // one from here.
                            if (coursekindObject != null) {
                                if (coursekindObject.has("kindname")) {
                                    Coursekind coursekind = JsonUtils.parseObject(coursekindObject.toString(), Coursekind.class);
                                    resultRes.setCoursekind(coursekind);
                                }
                            }
                            courseResultResList.add(resultRes);
                        }
                        // The item list rebuilt above replaces whatever list the first parse
                        // produced before it is shown.
                        course.setResultRes(courseResultResList);
                        showCourses(course);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(listType, "test")) {
                // Set on the handler thread and read inside the runnable below, which
                // runOnUiThread runs at once when already on the UI thread.
                practiceData = JsonUtils.parseObject(listJson, ZhztListQMVO.class);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (practiceData != null) {
                                // A reply without a result list ends in the caught exception
                                // below, leaving the practice section hidden.
                                final Integer count = practiceData.getResult().size();
                                // An empty practice list leaves the practice section untouched and
                                // instead adds a top margin of h_100 to the course section.
                                if (count == 0) {
                                    LinearLayout.LayoutParams layoutParams =
                                            new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.h_100), 0, 0);
                                    curriculumLayout.setLayoutParams(layoutParams);
                                } else {
                                    practiceLayout.setVisibility(View.VISIBLE);
                                    practiceGridView.setAdapter(new PracticeAdapter(mActivity, practiceData));
                                    // The heading comes from the first item of the first group; if
                                    // that group's list is empty the IndexOutOfBoundsException is
                                    // caught after the grid is already visible with its adapter,
                                    // so the heading keeps its old text.
                                    ZhztListQMRes zhztListRes = practiceData.getResult().get(0);
                                    practiceView.setText(zhztListRes.getList().get(0).getCoursekind().getKindname());
                                }
                            }
                        } catch (NullPointerException e) {

                        } catch (IndexOutOfBoundsException e) {

                        }
                    }
                });
            }

        }
    }

    private void showCourses(Course course) {
        // The list is cleared before adding, so each video reply replaces the courses rather than
        // appending to them.
        if (courseList != null) {
            courseList.clear();
            courseList.addAll(course.getResultRes());
            courseAdapter.notifyDataSetChanged();
            // The heading comes from the first course only. An empty list, or a first course
            // without a kind or kind name, clears the text so a heading from an earlier load is
            // not left showing.
            if(!courseList.isEmpty() && courseList.get(0).getCoursekind() != null && !TextUtils.isEmpty(courseList.get(0).getCoursekind().getKindname())){
                curriculumView.setText(courseList.get(0).getCoursekind().getKindname());
            }else {
                curriculumView.setText("");
            }

        }
    }

    private void setCourseClickListener() {
        courseAdapter.setItemListener(new ItemClickListener() {

            @Override
            public void onItemSelected(View view, int position) {
                // 添加快速点击时的判断
                long currentTime = System.currentTimeMillis();
                // Ignored clicks do not move lastClickTime: clicks at 5000, 5600 and 6100 ms open
                // the first and third, since 5600 - 5000 = 600 is under 1000 but 6100 - 5000 =
                // 1100 is not.
                if ((currentTime - lastClickTime) < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = currentTime;


                // This local intent shadows the broadcast intent field, so the broadcast extras
                // never leak into the launch.
                Intent intent = new Intent(mActivity, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", courseList.get(position).getSourceid());
                intent.putExtra("course_play_grade_id", gradeId);
                intent.putExtra("play_video_list_course", ztGroup.getZhztinfoid());
                intent.putExtra("zt_type", zt_type);
                intent.putExtra("list_id", courseList.get(position).getId());
                // grade_name 年级名字
                intent.putExtra("grade_name", grade_name);
                intent.putExtra("group_type", ztGroup.getGroup_type());
                intent.putExtra("is_free", courseList.get(position).getIs_free());

                intent.putExtra("event_type", "5");
                intent.putExtra("is_channel_advert_page_to_entityid", advertEntityId);
                intent.putExtra("is_channel_advert_page_to_free_video_number", advertFreeVideoNumber);
                // The list entry at this position must hold the position itself; with [0, 1, 5],
                // position 1 matches, position 2 finds 5 and gets no flag, and position 3 is past
                // the end.
                if (freeVideoPositions != null && freeVideoPositions.size() - 1 >= position && freeVideoPositions.get(position) == position) {
                    intent.putExtra("is_channel_advert_page_to_video", true);
                }

                mActivity.startActivity(intent);
            }

            @Override
            public void onItemSelected(View view, int position, boolean hasFocus) {
                if (hasFocus) {
                    isFocus = true;
                    if (position == 0 || position == (courseList.size() - 1)) {
                        isScrollable = true;
                    } else {
                        isScrollable = false;
                    }
                    view.setBackgroundResource(R.drawable.termreviewpractice_bg_shape_selector);
                } else {
                    isFocus = false;
                    isScrollable = true;
                    view.setBackgroundResource(0);
                }

                sendSlidingConflict();
            }

        });
    }

    /**
     * 发送广播 通知activity是否允许滚动
     */
    private void sendSlidingConflict() {
        // Before initView creates the intent nothing is broadcast; afterwards each focus change
        // sends the current isScrollable and isFocus values.
        if (intent != null) {
            intent.setAction("slidingConflict");
            intent.putExtra("isScroll", isScrollable);
            intent.putExtra("isFocus", isFocus);
            LocalBroadcaster.getInstance().sendBroadcast(mActivity, intent);
        }
    }

    /**
     * Holds the last parsed test reply so the UI runnable can read it after handleListResult
     * returns.
     */
    private ZhztListQMVO practiceData;

    // 小视频广告
    private List<Integer> freeVideoPositions;
    private String advertEntityId;
    private int advertFreeVideoNumber;
}
