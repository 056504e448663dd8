/*
 * Loads the topic groups for a given id, and the course page for a chosen topic, on background
 * threads. Each raw response is posted to a Handler whose what code (1 for topics, 2 for courses)
 * selects the parser. loadTopics shows the activity's dialog before the request, and handleTopics
 * dismisses it first thing, so it closes on every handled reply. Parsed topics and courses reach
 * the screen through TopicsCallback; apkType comes from preferences once, at construction.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.FamousDoctorTopicsActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Ztgroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamousDoctorTopicsPresenter {

    private FamousDoctorTopicsActivity activity;
    private String apkType;
    private TopicsHandler handler;
    private TopicsCallback callback;

    public FamousDoctorTopicsPresenter(FamousDoctorTopicsActivity activity, TopicsCallback callback) {
        this.activity = activity;
        this.callback = callback;
        handler = new TopicsHandler(activity);
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
    }

    /**
     * 加载专家分页
     */
    public void loadTopics(final String koidId) {
        activity.showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchSpecialGroup(koidId, apkType, activity.uri.getAuthority());
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理专家分页
     */
    private void handleTopics(String data) {
        activity.dismissDialog();
        try {
            // An empty body or the literal text "null" shows a short toast and returns with no
            // callback, after the dialog has already been dismissed.
            if (TextUtils.isEmpty(data) || "null".equals(data)) {
                Toast.makeText(activity, R.string._data_is_null, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray array = new JSONArray(data);
            List<Ztgroup> ztgroups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each array element becomes one Ztgroup, in order; a three-element array yields a
                // three-item list.
                Ztgroup ztgroup = JsonUtils.parseObject(array.getString(i), Ztgroup.class);
                ztgroups.add(ztgroup);
            }
            // Called even for an empty array, so the callback may receive an empty list.
            callback.onTopicsLoaded(ztgroups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载课程
     */
    public void loadCourses(final String zhztId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchCoursePage(zhztId, "1", "120", "video", activity.uri.getAuthority());
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理课程
     */
    private void handleCourses(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                // The whole body is parsed into Course for its top-level fields, while the result
                // array is parsed separately below and attached with setResultRes.
                Course course = JsonUtils.parseObject(data, Course.class);
                // Without a "result" key the method ends with no callback.
                if (object.has("result")) {
                    List<CourseResultRes> resultRes = new ArrayList<>();
                    // The result value is read as text and re-parsed, so a value that is not an
                    // array throws JSONException and is only logged.
                    JSONArray array = new JSONArray(object.getString("result"));
                    String lessonId = "";
                    for (int i = 0; i < array.length(); i++) {
                        CourseResultRes crr = JsonUtils.parseObject(array.get(i).toString(), CourseResultRes.class);
                        // lessonId comes only from the first element. If the first kind id is "7"
                        // and the second is "9", lessonId is "7". If the first is empty, lessonId
                        // stays "" even when later elements have one, and an empty array also
                        // gives "".
                        if (i == 0 && !TextUtils.isEmpty(crr.getZhzt_coursekind_id()))
                            lessonId = crr.getZhzt_coursekind_id();
                        resultRes.add(crr);
                    }
                    course.setResultRes(resultRes);
                    callback.onCourseLoaded(course, lessonId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 销毁时的回调
     */
    public void onDestroy() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * 使用时的回调
     */
    public interface TopicsCallback {
        void onCourseLoaded(Course course, String lessonId);

        void onTopicsLoaded(List<Ztgroup> ztgroups);
    }

    private static class TopicsHandler extends Handler {

        WeakReference<FamousDoctorTopicsActivity> activityRef;

        public TopicsHandler(FamousDoctorTopicsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FamousDoctorTopicsActivity activity = activityRef.get();
            if (activity != null) {
                String data = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        ((FamousDoctorTopicsPresenter) activity.presenter).handleTopics(data);
                        break;
                    case 2:
                        ((FamousDoctorTopicsPresenter) activity.presenter).handleCourses(data);
                        break;
                }
            }
        }
    }
}
