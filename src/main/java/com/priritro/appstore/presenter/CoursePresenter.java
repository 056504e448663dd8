/*
 * Loads one course page on a worker thread and returns it to a CourseCallback as a Course whose
 * result entries are parsed one by one. loadCourse posts the raw JSON as message 1 to a Handler
 * tied to the constructing thread, which must have a Looper. The handler routes the reply to the
 * activity's presenter for parsing. The callback fires only for a non-empty answer that has a
 * result key and parses without a JSONException.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.GameSpecialActivity;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePresenter {
    private GameSpecialActivity activity;
    private CourseCallback callback;
    private GameSpecialHandler handler;

    public CoursePresenter(GameSpecialActivity activity, CourseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new GameSpecialHandler(activity);
    }

    public GameSpecialHandler getHandler() {
        return handler;
    }

    public void loadCourse(final String courseId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchCoursePage(courseId, "1", "100", "video", activity.authManager.getAuthority());
                handler.obtainMessage(1, json).sendToTarget();
            }
        }).start();
    }

    private void parseCourse(String json) {
        Log.e("TAG changeData ", "changeData :" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                // The text is read twice: once here, to reach the result array, and once by
                // JsonUtils, to build the Course itself.
                JSONObject jsonObject = new JSONObject(json);
                ///定义课程对象，并把json格式数据传入其中
                Course course = JsonUtils.parseObject(json, Course.class);
                ///为课程对象设置数据
                if (jsonObject.has("result")) {
                    // This is reached only when a result key exists; without one the Course is
                    // parsed but the callback is never called.
                    List<CourseResultRes> resultRes = new ArrayList<>();
                    // getString yields the array as text, which is parsed again. Each element is
                    // turned back into a string for JsonUtils.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    for (int i=0; i<jsonArray.length(); i++) {
                        CourseResultRes res = JsonUtils.parseObject(jsonArray.get(i).toString(), CourseResultRes.class);
                        resultRes.add(res);
                    }
                    course.setResultRes(resultRes);
                    callback.onCourseLoaded(course);
                }
            } catch (JSONException e) {
                // A malformed answer is only logged, and no callback follows.
                e.printStackTrace();
            }
        }
    }

    public void release() {
        // Only messages already queued at this point are removed.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public interface CourseCallback {
        void onCourseLoaded(Course course);
    }

    private static class GameSpecialHandler extends Handler {
        WeakReference<GameSpecialActivity> activityWeakReference;
        public GameSpecialHandler(GameSpecialActivity context) {
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GameSpecialActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            String json = (String) msg.obj;
            // Only code 1 is handled; any other code is ignored.
            if (msg.what == 1) {
                ((CoursePresenter) activity.presenter).parseCourse(json);
            }
        }
    }
}
