/*
 * Loads the data behind the TbCourseActivity course screen. Each public fetch method runs one
 * OttApi request on a new background thread and posts the raw reply string to CourseHandler under
 * a numeric code (50, 100, 200, 201, 300, 301 or 400). The handler, bound to the Looper of the
 * thread that built the presenter, routes each code to a private parser through
 * activity.presenter. The parser turns the JSON into model objects and hands them to
 * CourseCallback. Non-empty course and question pages are also stored in map under their request
 * id. The presenter must be built on a thread with a Looper, and release should be called when the
 * screen goes away.
 */
package com.priritro.appstore.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TbCourseActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseParams;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.QuestionPage;
import com.priritro.appstore.pojo.ResultBack;
import com.priritro.appstore.pojo.TbCourseBookTfzxEntity;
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

public class CoursePresenter2 {

    /**
     * Id of the last fetchBanInfo request, used to skip a repeat call with the same id; it is set
     * when the thread starts, not when the reply arrives.
     */
    private String lastId = ""; // 记录上次请求的id

    /**
     * Filled by parseCourse with Course objects and by parseQuestionPage with QuestionPage
     * objects, both keyed by request id in one shared key space; only pages with at least one
     * result entry are stored.
     */
    public Map<String, Object> map; // 用于缓存已请求的数据

    /**
     * Called on the handler's thread. onMenus may receive null for an empty reply, and onBanInfo
     * receives the reply string unparsed.
     */
    public interface CourseCallback {
        void onMenus(List<ZhztInfoMenu> menus);

        void onZtgroups(List<Ztgroup> ztgroups);

        void onCourse(Course course);

        void onBookTfzx(List<TbCourseBookTfzxEntity> courseBookTfzxEntities);

        void onQuestionPage(QuestionPage page);

        void onBanInfo(String value);
    }

    /**
     * Read once in the constructor. Several requests send it, and fetchCourseList and
     * parseMenusGson branch on its content.
     */
    private String apkType;

    private TbCourseActivity activity;

    private CourseCallback callback;

    public CourseHandler handler;

    public CoursePresenter2(TbCourseActivity activity, CourseCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.apkType = (String) PreferenceUtils.get(this.activity, "apk_type", "");
        // Handler() with no Looper argument binds to the current thread's Looper, so every parser
        // and callback runs on the thread that ran this constructor.
        handler = new CourseHandler(this.activity);
        map = new HashMap<>();
        // gson is declared further down; parseMenusGson, parseCourse and parseBookTfzx depend on
        // this assignment.
        gson = new Gson();
    }

    /**
     * 获取目录列表数据
     */
    public void fetchMenus(final String groupId) {
        // Every call starts a new thread and nothing cancels earlier ones, so overlapping replies
        // are handled in whatever order their requests finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchTopicMenu(groupId, apkType, activity.authInfo.getAuthority());
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析目录列表数据
     */
    private void parseMenus(String json) {
        try {
            // An empty string, the text "null" or an empty array all report null rather than an
            // empty list, so the callback must handle null.
            if (TextUtils.isEmpty(json) || "null".equals(json) || "[]".equals(json)) {
                callback.onMenus(null);
                return;
            }
            JSONArray jsonArray = new JSONArray(json);
            List<ZhztInfoMenu> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString yields each element's JSON text, which JsonUtils maps to a
                // ZhztInfoMenu.
                list.add(JsonUtils.parseObject(jsonArray.getString(i), ZhztInfoMenu.class));
            }
            callback.onMenus(list);
        } catch (Exception e) {
            // Any failure, such as malformed JSON, is only printed, and onMenus is not called at
            // all.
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
                // The V2 group endpoint is used when apkType contains "xxtbkt" or "xcg", or equals
                // "qykt" exactly. For example, "abc_xcg" takes the V2 path, while "qykt2" uses
                // fetchSpecialGroupById.
                if (apkType.contains("xxtbkt") || apkType.contains("xcg") || "qykt".equals(apkType)) {
                    result = OttApi.fetchSpecialGroupV2(id, apkType,
                            activity.authInfo.getAuthority());
                } else {
                    result = OttApi.fetchSpecialGroupById(id, apkType,
                            activity.authInfo.getAuthority());
                }
                // Shares code 200 with fetchZtgroups, so this reply is parsed by parseZtgroups and
                // delivered through onZtgroups.
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private Gson gson;

    /**
     * 获取目录列表数据
     */
    public void fetchMenusGson(final String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchGroupMenu(groupId, apkType,
                        activity.authInfo.getAuthority());
                // Code 50 routes to parseMenusGson. fetchMenus calls a different endpoint and uses
                // code 100.
                handler.obtainMessage(50, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析目录列表数据
     */
    private void parseMenusGson(String json) {
        try {
            if (TextUtils.isEmpty(json) || "null".equals(json) || "[]".equals(json)) {
                callback.onMenus(null);
                return;
            }
            // Gson maps the whole array in one call; a syntax error lands in the catch below, and
            // no callback is made.
            List<ZhztInfoMenu> list = gson.fromJson(json, new TypeToken<List<ZhztInfoMenu>>() {
            }.getType());
            // When apkType contains "xxtbkt", one fixed menu entry with id and group type
            // xx_tb_tfzx and zt_type 6 is appended after the server's entries, so it shows as the
            // last item.
            if (apkType.contains("xxtbkt")) {
                ZhztInfoMenu menu = new ZhztInfoMenu();
                menu.setMenu_current("https://images.example/upload/pics/ott_v2/menu/xx_tfzx_dq.png");
                menu.setMenu_default("https://images.example/upload/pics/ott_v2/menu/xx_tfzx_mr.png");
                menu.setMenu_focused("https://images.example/upload/pics/ott_v2/menu/xx_tfzx_xz.png");
                menu.setMenu_id("xx_tb_tfzx");
                menu.setGroup_type("xx_tb_tfzx");
                menu.setMenu_name("提分专项");
                menu.setZt_type(6);
                list.add(menu);
            }
            callback.onMenus(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
            // Unlike the menu parsers, an empty or "null" reply shows a toast and skips the
            // callback. "[]" is not filtered here and yields onZtgroups with an empty list.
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
                // Requests only the first page, capped at 100 rows, with allowfree fixed to
                // "video".
                String paging = "1";
                String rows = "100";
                String allowfree = "video";
                String result = OttApi.fetchCourseList(
                        ban, paging, rows, allowfree, apkType, activity.authInfo.getAuthority());

                Message message = Message.obtain();
                message.what = 201;
                message.obj = result;
                Bundle bundle = new Bundle();
                // The request id travels in the message Bundle under "zhztinfoid" so that
                // parseCourse can use it as the cache key.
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
        // An empty reply produces no callback and no cache entry.
        if (!TextUtils.isEmpty(coursePage)) {
            try {
                JSONObject jsonObject = new JSONObject(coursePage);

                // JsonUtils fills the top-level fields; the result list and params are rebuilt by
                // hand below and replace whatever it produced.
                Course course = JsonUtils.parseObject(coursePage, Course.class);
                // Without a "result" key nothing is cached and onCourse is never called.
                if (jsonObject.has("result")) {
                    List<CourseResultRes> courseResultRes = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CourseResultRes res = JsonUtils.parseObject(jsonArray.get(i).toString(), CourseResultRes.class);
                        JSONObject object = jsonArray.optJSONObject(i);
                        JSONObject courseKindObject = object.optJSONObject("coursekind");
                        // A coursekind is attached only when it is an object holding "kindname";
                        // otherwise the entry keeps whatever JsonUtils produced.
                        if (courseKindObject != null && courseKindObject.has("kindname")) {
                            Coursekind coursekind = JsonUtils.parseObject(courseKindObject.toString(), Coursekind.class);
                            res.setCoursekind(coursekind);
                        }
                        courseResultRes.add(res);
                    }
                    course.setResultRes(courseResultRes);
                    // params is read only inside the result branch, so a reply with params but no
                    // result delivers nothing.
                    if (jsonObject.has("params")) {
                        JSONObject paramsObject = new JSONObject(jsonObject.getString("params"));
                        CourseParams params = gson.fromJson(paramsObject.toString(), CourseParams.class);
                        course.setCourseParams(params);
                    }
                    // For example, a result array of three entries is cached under ban and
                    // delivered, while an empty array is delivered but not cached.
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

    public void fetchBookTfzx(final String type, final String value) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sent without the authority value, unlike the other requests; the reply returns
                // under code 400.
                String result = OttApi.fetchMsjxList(apkType, type, value);
                handler.obtainMessage(400, result).sendToTarget();
            }
        }).start();
    }

    private void parseBookTfzx(String json) {
        // An empty reply gives no callback. A reply of "null" makes Gson return null, which is
        // passed on to onBookTfzx.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<TbCourseBookTfzxEntity> list = gson.fromJson(json, new TypeToken<List<TbCourseBookTfzxEntity>>() {
                }.getType());
                callback.onBookTfzx(list);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchBanInfo(final String ban) {
        // For example, calls with "a", "a", "b" send two requests, because the second matches
        // lastId.
        if (!lastId.equals(ban)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = OttApi.fetchTbfwList(ban, activity.authInfo.getAuthority());
                    handler.obtainMessage(300, result).sendToTarget();
                }
            }).start();
            // Updated before the reply arrives, so a second call with the same id is skipped even
            // if the first request fails.
            lastId = ban;
        }
    }

    public void fetchQuestionPage(String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the first page is requested, capped at 150 rows; the id travels in the
                // Bundle under "id" so it can serve as the cache key.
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
                    // The result value is read as text and reparsed; a result that is not an array
                    // throws JSONException, which is only printed.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                    List<ResultBack> resultbacks = new ArrayList<ResultBack>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        resultbacks.add(JsonUtils.parseObject(jsonArray.get(i).toString(), ResultBack.class));
                    }
                    list_page.setResult(resultbacks);
                    // Same caching rule as parseCourse: an empty list is delivered but not stored.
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
     * Drops only messages already queued. Threads still running will post later, and those replies
     * are handled if the activity is still reachable.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Static, with a weak activity reference, so queued messages do not keep the activity alive;
     * once the activity is collected, messages are ignored.
     */
    public static class CourseHandler extends Handler {

        private final WeakReference<TbCourseActivity> activityRef;

        public CourseHandler(TbCourseActivity activity) {
            activityRef = new WeakReference<TbCourseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TbCourseActivity activity = activityRef.get();
            if (activity != null) {
                // Dispatch goes through activity.presenter rather than a stored presenter, so the
                // activity's presenter field must hold the presenter that owns this handler.
                // Private parsers are reachable because this is a nested class.
                switch (msg.what) {
                    case 50: // 目录列表
                        activity.presenter.parseMenusGson((String) msg.obj);
                        break;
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
                        // Code 300 skips parsing; the raw reply string goes straight to the
                        // callback.
                        activity.presenter.callback.onBanInfo((String) msg.obj);
                        break;
                    case 301:
                        if (msg.getData() != null) {
                            String id = msg.getData().getString("id");
                            activity.presenter.parseQuestionPage((String) msg.obj, id);
                        }
                        break;
                    case 400:
                        activity.presenter.parseBookTfzx((String) msg.obj);
                        break;
                    default:

                        break;
                }
            }
        }
    }
}
