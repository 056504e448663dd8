/*
 * Fetches a page of video courses for a category and a topic list for a subject on worker threads,
 * and also stores a course view and its position that arrive by message. The workers post their
 * replies to UiHandler as message 1 for courses and message 2 for topics. UiHandler runs on the
 * Looper of the thread that built the presenter and calls the matching parse method, which hands
 * the decoded CourseData or TopicsRes to Callback2. Message 3 carries a View in obj and its
 * position in arg1, and it only updates courseView and position. Call release on teardown so that
 * queued messages are dropped.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.ChildrenScienceCourseDetailsActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.TopicsRes;

import java.lang.ref.WeakReference;

import net.tsz.afinal.JsonUtils;

public class ChildrenScienceCoursePresenter {

    private Callback2 callback;
    private ChildrenScienceCourseDetailsActivity activity;
    public final String apkType;
    public final String channelType;
    public UiHandler handler;
    /**
     * Last child-list view delivered by message 3; it is null until then.
     */
    public View courseView;
    /**
     * Position that arrived with courseView in arg1; -1 means none has been received yet.
     */
    public int position = -1;

    public ChildrenScienceCoursePresenter(Callback2 callback, ChildrenScienceCourseDetailsActivity activity) {
        this.callback = callback;
        this.activity = activity;
        this.handler = new UiHandler(activity);
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
    }

    public void requestVideoCourses(final String categoryId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The paging arguments are constant literals, so every call asks for the same page
                // of "video" courses.
                String data = OttApi.fetchCoursePage(categoryId, "1", "100", "video", activity.providerInfo.getAuthority());
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    private void parseCourseData(String data) {
        // Empty or null replies, and replies that do not parse, are ignored; the callback is not
        // told.
        if (TextUtils.isEmpty(data))
            return;
        CourseData courseData;
        try {
            courseData = new Gson().fromJson(data, CourseData.class);
        } catch (JsonParseException e) {
            return;
        }
        callback.onCourseLoaded(courseData);
    }


    public void requestTopics(final String subjectId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the course request, this one also sends apkType and channelType read at
                // construction.
                String data = OttApi.fetchTopics(subjectId, apkType, channelType, activity.providerInfo.getAuthority());
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();
    }

    private void parseTopics(String data) {
        // Only a non-empty reply is parsed and passed to onTopicsLoaded.
        if (TextUtils.isEmpty(data))
            return;
        TopicsRes topicsRes = JsonUtils.parseObject(data, TopicsRes.class);
        callback.onTopicsLoaded(topicsRes);
    }

    public void release() {
        // Clears every queued message; a worker that is still running can post after this.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public interface Callback2 {
        void onCourseLoaded(CourseData courseData);

        void onTopicsLoaded(TopicsRes topicsRes);
    }

    public static class UiHandler extends Handler {
        private final WeakReference<ChildrenScienceCourseDetailsActivity> activityRef;

        public UiHandler(ChildrenScienceCourseDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly; once it has been collected, messages are ignored.
            ChildrenScienceCourseDetailsActivity activity = activityRef.get();
            if (activity != null)
                switch (msg.what) {
                    case 1:
                        ((ChildrenScienceCoursePresenter) activity.presenter).parseCourseData((String) msg.obj);
                        break;
                    case 2: //解析专题列表返回的数据
                        ((ChildrenScienceCoursePresenter) activity.presenter).parseTopics((String) msg.obj);
                        break;
                    case 3: //获取子列表布局
                        ((ChildrenScienceCoursePresenter) activity.presenter).courseView = (View) msg.obj;
                        ((ChildrenScienceCoursePresenter) activity.presenter).position = msg.arg1;
                        break;
                }
        }
    }
}
