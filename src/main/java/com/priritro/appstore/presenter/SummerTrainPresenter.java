/*
 * Drives SummerTrainActivity's course, ZT group and topic lists. Each load method runs its OttApi
 * request on a new thread and posts the raw reply to SummerTrainHandler with a code: 1 for
 * courses, 2 for ZT groups, 4 for topics. The handler holds the activity weakly and dispatches to
 * the parse methods of the activity's presenter, which cache courses by kind id and topics by list
 * position before calling SummerTrainView. Code 3 carries no reply; it records a selected View and
 * position in the public fields.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.SummerTrainActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.pojo.Ztgroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummerTrainPresenter {

    private SummerTrainView trainView;
    private SummerTrainActivity activity;

    public String channelType;
    public String apkType;

    public SummerTrainHandler handler;


    /**
     * Course lists keyed by the kind id of each reply's first course; a later reply whose first
     * course has the same kind replaces the earlier list.
     */
    public HashMap<String, List<CourseData.ResultBean>> courseListsByKind;
    /**
     * Topic replies keyed by the position passed to loadTopics; a repeated position overwrites the
     * stored entry.
     */
    public HashMap<Integer, TopicsRes> topicsByPosition;

    /**
     * Stays -1 until a code-3 message sets it from arg1.
     */
    public int position = -1;

    public View view;


    public SummerTrainPresenter(SummerTrainView trainView, SummerTrainActivity activity) {
        this.trainView = trainView;
        this.activity = activity;

        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.handler = new SummerTrainHandler(activity);

        this.courseListsByKind = new HashMap<>();
        this.topicsByPosition = new HashMap<>();
    }


    /**
     * 加载课程列表
     */
    public void loadCourses(String group) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchCoursePage(group, "1", "200", "video", activity.uri.getAuthority());
                // Code 1 routes the reply to parseCourses on the handler's thread.
                handler.obtainMessage(1, json).sendToTarget();
            }
        }).start();

    }

    private void parseCourses(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Example: a result array of three courses whose first has kind "k1" is cached
                // under "k1"; if result is missing or empty, the view still gets an empty list and
                // nothing is cached.
                String kindId = "";
                List<CourseData.ResultBean> resultBeans = new ArrayList<>();
                if (jsonObject.has("result")) {
                    // 数据在result下
                    JSONArray array = jsonObject.optJSONArray("result");
                    resultBeans.clear();
                    // A reply whose result is not an array makes optJSONArray return null, which
                    // leaves the list empty.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        CourseData.ResultBean resultsBean = JsonUtils.parseObject(array.optString(i), CourseData.ResultBean.class);
                        // Only the first element sets the key; later elements are not checked for
                        // a different kind.
                        if (i < 1) {
                            kindId = resultsBean.getZhzt_coursekind_id();
                        }
                        resultBeans.add(resultsBean);
                    }
                }
                if (resultBeans.size() > 0) {
                    courseListsByKind.put(kindId, resultBeans);
                }

                trainView.onCourseListLoaded(resultBeans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void loadZtGroups(String group) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchSpecialGroup(group, apkType, activity.uri.getAuthority());
                // Code 2 routes the reply to parseZtGroups.
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();

    }


    /**
     * 获取ZT分组
     */
    private void parseZtGroups(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            Type listType = new TypeToken<List<Ztgroup>>() {
            }.getType();
            // A JSON "null" body gives a null list, which is still passed to the view. A body that
            // is not a list is dropped.
            List<Ztgroup> ztgroups;
            try {
                ztgroups = new Gson().fromJson(jsonString, listType);
            } catch (JsonParseException e) {
                return;
            }
            trainView.onZtGroupsLoaded(ztgroups);
        }
    }


    public void loadTopics(String zt, int pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchTopics(zt, apkType, channelType, activity.uri.getAuthority());

                // A hand-built message is used so the position travels in arg1 beside the reply
                // string; parseTopics reads it back from there.
                Message msg = Message.obtain();
                msg.arg1 = pos;
                msg.obj = json;
                msg.what = 4;

                handler.sendMessage(msg);
            }
        }).start();

    }


    private void parseTopics(String jsonString, int pos) {
        if (!TextUtils.isEmpty(jsonString)) {
            TopicsRes topicsRes = JsonUtils.parseObject(jsonString, TopicsRes.class);
            // Only a parsed object is cached and shown; an empty reply or a null parse leaves the
            // map unchanged and the view uncalled.
            if (topicsRes != null) {
                topicsByPosition.put(pos, topicsRes);
                trainView.onTopicsLoaded(topicsRes);
            }
        }
    }

    /**
     * Drops queued messages, including pending code-3 selections, so none of them updates the
     * presenter afterwards.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface SummerTrainView {

        void onCourseListLoaded(List<CourseData.ResultBean> courseList);

        void onZtGroupsLoaded(List<Ztgroup> data);

        void onTopicsLoaded(TopicsRes topicsRes);
    }


    public static class SummerTrainHandler extends Handler {

        private WeakReference<SummerTrainActivity> activityRef;

        public SummerTrainHandler(SummerTrainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SummerTrainActivity activity = activityRef.get();
            // Replies for a collected activity are dropped; codes other than 1 to 4 fall through
            // the switch.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // 获取课程列表
                        activity.presenter.parseCourses((String) msg.obj);
                        break;
                    case 2:
                        // 获取ZT分组
                        activity.presenter.parseZtGroups((String) msg.obj);
                        break;
                    case 3:
                        // 记录选中的View和位置
                        activity.presenter.position = msg.arg1;
                        // The cast relies on the sender of a code-3 message putting a View in obj.
                        activity.presenter.view = (View) msg.obj;
                        break;
                    case 4:
                        // 解析专题数据
                        activity.presenter.parseTopics((String) msg.obj, msg.arg1);
                        break;
                }
            }
        }
    }


}
