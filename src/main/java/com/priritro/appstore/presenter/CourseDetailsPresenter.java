/*
 * Loads course detail data for RabbitBeckhamCourseDetailsActivity through two separate requests,
 * each on its own thread. Each request posts its raw response to CourseDetailsHandler as code 1 or
 * 2. The handler looks up the activity's presenter and calls the matching parse method, which
 * decodes with Gson and hands the result to the CourseDetailsView callback. The handler also
 * stores position, section and episode indexes posted as codes 3 to 5. cancelPending drops
 * anything still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.RabbitBeckhamCourseDetailsActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.CourseDetailsDateFreeListEntity;

import java.lang.ref.WeakReference;
import java.util.List;

public class CourseDetailsPresenter {
    /**
     * The value stays -1 until a code 3 message sets it from arg1.
     */
    public int position = -1;
    public int selectedSection = 0;
    public int selectedEpisode = 0;
    private RabbitBeckhamCourseDetailsActivity activity;
    private CourseDetailsView callback;
    /**
     * The handler is public so other code can post codes 3 to 5 with the index in arg1.
     */
    public CourseDetailsHandler handler;
    public String channelType;

    public CourseDetailsPresenter(RabbitBeckhamCourseDetailsActivity activity, CourseDetailsView callback) {
        this.activity = activity;
        this.callback = callback;
        // The no-argument Handler constructor binds to the looper of the thread building this
        // presenter. Parsing and callbacks run on that thread.
        this.handler = new CourseDetailsHandler(activity);
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
    }

    public void loadCourseById(final int courseId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = OttApi.fetchTxbDateFreeList(courseId, activity.appManager.getAuthority());
                // The text is posted even when null or empty, and parseFreeList then ignores it.
                handler.obtainMessage(1, info).sendToTarget();
            }
        }).start();
    }

    /**
     * An empty or null response ends here and the callback is not called.
     */
    private void parseFreeList(String info){
        if(!TextUtils.isEmpty(info)) {
            // Gson returns null for a body of "null", so the check below keeps the callback from
            // receiving null. A body that is not a list is dropped.
            List<CourseDetailsDateFreeListEntity> list;
            try {
                list = new Gson().fromJson(info,new TypeToken<List<CourseDetailsDateFreeListEntity>>(){}.getType());
            } catch (JsonParseException e) {
                return;
            }
            if (list != null) {
                callback.onFreeListLoaded(list);
            }
        }
    }

    public void loadVideoList(final String courseId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = OttApi.fetchCoursePage(courseId, "1", "100", "video", activity.appManager.getAuthority());
                handler.obtainMessage(2, info).sendToTarget();
            }
        }).start();
    }

    private void parseCourseData(String info) {
        if(!TextUtils.isEmpty(info)) {
            // A body of "null" gives a null CourseData, which is passed to the callback unchanged,
            // so onCourseDataLoaded must accept null. A body that does not parse is dropped.
            CourseData courseData;
            try {
                courseData = new Gson().fromJson(info,CourseData.class);
            } catch (JsonParseException e) {
                return;
            }
            callback.onCourseDataLoaded(courseData);
        }
    }

    /**
     * This removes every queued message, index updates included, so results that arrive later are
     * not delivered.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class CourseDetailsHandler extends Handler {
        private final WeakReference<RabbitBeckhamCourseDetailsActivity> activityRef;

        public CourseDetailsHandler(RabbitBeckhamCourseDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is dropped without parsing.
            RabbitBeckhamCourseDetailsActivity activity = activityRef.get();
            if (activity != null) {
                String info = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        ((CourseDetailsPresenter)activity.presenter).parseFreeList(info);
                        break;
                    case 2:
                        ((CourseDetailsPresenter)activity.presenter).parseCourseData(info);
                        break;
                    case 3:
                        ((CourseDetailsPresenter)activity.presenter).position = msg.arg1;
                        break;
                    case 4:
                        ((CourseDetailsPresenter)activity.presenter).selectedSection = msg.arg1;
                        break;
                    case 5:
                        ((CourseDetailsPresenter)activity.presenter).selectedEpisode = msg.arg1;
                        break;
                }
            }
        }
    }

    /**
     * Both methods are called on the handler's thread. onCourseDataLoaded may receive null.
     */
    public interface CourseDetailsView {
        void onCourseDataLoaded(CourseData data);
        void onFreeListLoaded(List<CourseDetailsDateFreeListEntity> list);
    }
}
