/*
 * Loads the data behind the TbCourseActivity_V2 course screen. Public fetch methods each run one
 * OttApi request on a new thread and post the raw reply to CourseV2Handler under code 100, 200,
 * 201, 300 or 301. The handler runs on the Looper of the thread that built the presenter and
 * routes each code, through activity.presenter, to a parser that builds model objects and hands
 * them to CourseV2Callback. Non-empty course and question pages are kept in map by request id.
 * Build it on a thread with a Looper, and call release when the screen closes.
 */
package com.priritro.appstore.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TbCourseActivity_V2;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.QuestionPage;
import com.priritro.appstore.pojo.ResultBack;
import com.priritro.appstore.pojo.ZhztInfoMenu;
import com.priritro.appstore.pojo.Ztgroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseV2Presenter {

    /**
     * Id of the last fetchBanInfo request; it is set when the request thread starts, so a repeat
     * call with the same id is skipped even before a reply comes back.
     */
    private String lastId = "";

    /**
     * Written by parseCourse and parseQuestionPage with pages that have at least one result entry;
     * course and question pages share one key space.
     */
    public Map<String, Object> map;

    /**
     * Callbacks run on the handler's thread. onMenus can receive null, and onBanInfo receives the
     * raw reply text.
     */
    public interface CourseV2Callback {
        void onMenus(List<ZhztInfoMenu> menus);

        void onZtgroups(List<Ztgroup> ztgroups);

        void onCourse(Course course);

        void onQuestionPage(QuestionPage page);

        void onBanInfo(String value);
    }

    private String apkType;

    private TbCourseActivity_V2 activity;

    private CourseV2Callback callback;

    /**
     * Every background reply reaches the parsers through this handler.
     */
    public CourseV2Handler handler;

    public CourseV2Presenter(TbCourseActivity_V2 activity, CourseV2Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // Read once, so a later change to the stored apk_type is not seen by this instance.
        this.apkType = (String) PreferenceUtils.get(this.activity, "apk_type", "");
        // The no-argument Handler binds to the calling thread's Looper, which fixes the thread for
        // all parsing and callbacks.
        handler = new CourseV2Handler(this.activity);
        map = new HashMap<>();
    }

    /**
     * 获取目录列表数据
     */
    public void fetchMenus(final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchGroupMenu(groupId, apkType,
                        activity.authInfo.getAuthority());
                // Uses the group menu endpoint; code 100 routes the reply to parseMenus.
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析目录列表数据
     */
    private void parseMenus(String json) {
        try {
            // An empty string, "null" or "[]" gives onMenus(null), not an empty list.
            if (TextUtils.isEmpty(json) || "null".equals(json) || "[]".equals(json)) {
                callback.onMenus(null);
                return;
            }
            JSONArray jsonArray = new JSONArray(json);
            List<ZhztInfoMenu> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(JsonUtils.parseObject(jsonArray.getString(i), ZhztInfoMenu.class));
            }
            callback.onMenus(list);
        } catch (Exception e) {
            // Any parse failure is printed only, and onMenus is not called.
            e.printStackTrace();
        }
    }

    /**
     * 获取分类
     */
    public void fetchCourseList(String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                // The V2 endpoint is chosen when apkType contains "xxtbkt" or "xcg", or is exactly
                // "qykt". For example, "x_xcg" goes V2, and "qykt_a" does not.
                if (apkType.contains("xxtbkt") || apkType.contains("xcg") || "qykt".equals(apkType)) {
                    result = OttApi.fetchSpecialGroupV2(id, apkType,
                            activity.authInfo.getAuthority());
                } else {
                    result = OttApi.fetchSpecialGroupById(id, apkType,
                            activity.authInfo.getAuthority());
                }
                // Same code 200 as fetchZtgroups, so this reply is parsed as a Ztgroup list.
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 获取分类列表
     */
    public void fetchZtgroups(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchSpecialGroup(id, apkType,
                        activity.authInfo.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析分类
     */
    private void parseZtgroups(String json) {
        JSONArray jsonArray;
        try {
            // An empty or "null" reply shows a toast and makes no callback; "[]" gives an empty
            // list.
            if (TextUtils.isEmpty(json) || "null".equals(json)) {
                Toast.makeText(activity, R.string._data_is_null,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            jsonArray = new JSONArray(json);
            List<Ztgroup> ztgroups = new ArrayList<>(); // 用于回调
            for (int i = 0; i < jsonArray.length(); i++) {
                ztgroups.add(JsonUtils.parseObject(jsonArray.getString(i), Ztgroup.class));
            }
            callback.onZtgroups(ztgroups);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前子目录下的课程列表
     */
    public void fetchVideoCourse(String ban) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the first page, capped at 100 rows, with allowfree fixed to "video";
                // unlike the other requests, apkType is not sent.
                String paging = "1";
                String rows = "100";
                String allowfree = "video";
                String result = OttApi.fetchCoursePage(
                        ban, paging, rows, allowfree, activity.authInfo.getAuthority());

                Message message = Message.obtain();
                message.what = 201;
                message.obj = result;
                Bundle bundle = new Bundle();
                // Carries the request id to parseCourse, which uses it as the cache key.
                bundle.putString("zhztinfoid", ban);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 解析课程列表
     */
    private void parseCourse(String coursePage, String ban) {
        if (!TextUtils.isEmpty(coursePage)) {
            try {
                JSONObject jsonObject = new JSONObject(coursePage);

                // Top-level fields come from JsonUtils; the result list is rebuilt below and
                // replaces whatever JsonUtils set for it.
                Course course = JsonUtils.parseObject(coursePage, Course.class);
                // A reply without "result" gives no callback and no cache entry.
                if (jsonObject.has("result")) {
                    List<CourseResultRes> courseResultRes = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CourseResultRes res = JsonUtils.parseObject(jsonArray.get(i).toString(), CourseResultRes.class);
                        JSONObject object = jsonArray.optJSONObject(i);
                        JSONObject courseKindObject = object.optJSONObject("coursekind");
                        // The coursekind is attached only when it is an object containing
                        // "kindname".
                        if (courseKindObject != null && courseKindObject.has("kindname")) {
                            Coursekind coursekind = JsonUtils.parseObject(courseKindObject.toString(), Coursekind.class);
                            res.setCoursekind(coursekind);
                        }
                        courseResultRes.add(res);
                    }
                    course.setResultRes(courseResultRes);
                    // For example, two result entries are cached under ban, while zero entries are
                    // delivered but not cached.
                    if (courseResultRes.size() > 0) {
                        map.put(ban, course);
                    }
                    callback.onCourse(course);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchBanInfo(final String ban) {
        // For example, calls with "a", "a", "b" start only two requests.
        if (!lastId.equals(ban)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = OttApi.fetchTbfwList(ban, activity.authInfo.getAuthority());
                    // The reply goes unparsed to onBanInfo through code 300.
                    handler.obtainMessage(300, result).sendToTarget();
                }
            }).start();
            lastId = ban;
        }
    }

    public void fetchQuestionPage(String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first page is fetched, with up to 150 rows; the id is passed in the
                // Bundle under "id" for caching.
                String rows = "150";
                String paging = "1";
                String questionPage = OttApi.fetchAppQuestion
                        (id, rows, paging, activity.authInfo.getAuthority());
                Message message = Message.obtain();
                message.what = 301;
                message.obj = questionPage;
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }).start();
    }

    private void parseQuestionPage(String questionPage, String id) {
        if (!TextUtils.isEmpty(questionPage)) {
            try {
                JSONObject jsonObject = new JSONObject(questionPage);
                QuestionPage list_page = JsonUtils.parseObject(questionPage, QuestionPage.class);
                if (jsonObject.has("result")) {
                    // The result is read as text and reparsed as an array; if it is not an array,
                    // the JSONException is printed and no callback is made.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                    List<ResultBack> resultbacks = new ArrayList<ResultBack>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        resultbacks.add(JsonUtils.parseObject(jsonArray.get(i).toString(), ResultBack.class));
                    }
                    list_page.setResult(resultbacks);
                    // Only a page with at least one result entry is cached, while the callback
                    // fires either way.
                    if (resultbacks.size() > 0) {
                        map.put(id, list_page);
                    }
                    callback.onQuestionPage(list_page);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears queued messages only; requests still running post afterwards and are handled while
     * the activity is reachable.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity weakly, so pending messages do not keep it alive; once it is collected,
     * messages are ignored.
     */
    public static class CourseV2Handler extends Handler {

        private final WeakReference<TbCourseActivity_V2> activityRef;

        public CourseV2Handler(TbCourseActivity_V2 activity) {
            activityRef = new WeakReference<TbCourseActivity_V2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TbCourseActivity_V2 activity = activityRef.get();
            if (activity != null) {
                // Parsers are called on activity.presenter, so that field must refer to the
                // presenter owning this handler.
                switch (msg.what) {
                    case 100: // 目录列表
                        activity.presenter.parseMenus((String) msg.obj);
                        break;
                    case 200: // 分类列表
                        activity.presenter.parseZtgroups((String) msg.obj);
                        break;
                    case 201: // 课程列表
                        if (msg.getData() != null) {
                            String ban = msg.getData().getString("zhztinfoid");
                            activity.presenter.parseCourse((String) msg.obj, ban);
                        }
                        break;
                    case 300:
                        activity.presenter.callback.onBanInfo((String) msg.obj);
                        break;
                    case 301:
                        if (msg.getData() != null) {
                            String id = msg.getData().getString("id");
                            activity.presenter.parseQuestionPage((String) msg.obj, id);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
