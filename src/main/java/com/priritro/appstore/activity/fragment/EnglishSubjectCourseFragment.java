/*
 * Loads the video course list for one English subject group and shows it in a grid. initView reads
 * position, group, zt_type and gradeId from the arguments, builds the adapter over courseList and
 * starts loadCourseList. Its worker thread posts the response as message 1 to a static handler,
 * which calls parseCourseList on the main thread. parseCourseList refills courseList and notifies
 * the adapter, and onDestroy drops any pending message.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseListAdapter;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.GroupList;
import com.priritro.payment.manager.view.CustomGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 英语学科主页课程列表模块界面对应的Fragment类
 */
public class EnglishSubjectCourseFragment extends BaseFragment {
    private GroupList groupList;
    private String zt_type;
    private String gradeId;
    private CustomGridView courseGridView;
    private CourseListAdapter courseAdapter;
    private List<CourseResultRes> courseList;
    private int position;
    private CourseHandler handler;
    /**
     * Holds the fragment weakly, so a response arriving after the fragment is collected is dropped
     * instead of keeping it alive.
     */
    private static class CourseHandler extends Handler {
        WeakReference<EnglishSubjectCourseFragment> fragmentRef;
        public CourseHandler(EnglishSubjectCourseFragment fragment) {
            super();
            fragmentRef = new WeakReference<EnglishSubjectCourseFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EnglishSubjectCourseFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Code 1 is the only one sent, with the response string as the object.
            if (msg.what == 1) {
                fragment.parseCourseList((String) msg.obj);
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_courselist_english_subject;
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initView(View contentView) {
        super.initView(contentView);
        handler = new CourseHandler(this);
        // Created before the adapter and refilled in place by parseCourseList, which then notifies
        // the adapter.
        courseList = new ArrayList<>();
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            groupList = (GroupList) getArguments().getSerializable("groupLists");
            zt_type = getArguments().getString("zt_type");
            gradeId = getArguments().getString("gradeId");
        }
        //视频列表
        courseGridView = (CustomGridView) findViewById(R.id.gv_english_subject_courselist_content_bg);
        courseAdapter = new CourseListAdapter(mActivity, courseList,
                zt_type, this, position, groupList,gradeId);
        courseGridView.setAdapter(courseAdapter);
        loadCourseList();
    }
    @Override
    protected void initListeners(View contentView) {
    }
    /**
     * 获取课程列表
     */
    public void loadCourseList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for page 1 with up to 200 video items of the group's topic, passing the
                // current authority.
                String courseListResult = OttApi.fetchCoursePage(groupList.getZhztinfoid(), "1",
                        "200", "video", authManager.getAuthority());
                handler.obtainMessage(1, courseListResult).sendToTarget();
            }
        }).start();
    }

    private void parseCourseList(String courseListResult) {
        try {
            // An empty response or the literal "null" leaves the list as it is, but the adapter is
            // still notified below.
            if (!TextUtils.isEmpty(courseListResult) && !"null".equals(courseListResult)) {
                if (courseList != null) {
                    courseList.clear();
                }
                JSONObject jobj = new JSONObject(courseListResult);
                if (jobj.has("result")) {
                    JSONArray jsonArray = jobj.optJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is parsed as a whole, then its coursekind object is parsed
                        // separately and attached only when it has a kindname; elements without
                        // one are still added.
                        CourseResultRes courseResultRes = JsonUtils.parseObject(jsonArray.optString(i), CourseResultRes.class);
                        JSONObject jobjCourseKind = jsonArray.optJSONObject(i).optJSONObject("coursekind");
                        if (jobjCourseKind != null) {
                            if (jobjCourseKind.has("kindname")) {
                                courseResultRes.setCoursekind(JsonUtils.parseObject(jobjCourseKind.toString(), Coursekind.class));
                            }
                        }
                        courseList.add(courseResultRes);
                    }
                }
            }
            // Sits outside the checks, so the adapter refreshes even when nothing was parsed.
            courseAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing all callbacks and messages stops a late response from reaching
            // parseCourseList after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
