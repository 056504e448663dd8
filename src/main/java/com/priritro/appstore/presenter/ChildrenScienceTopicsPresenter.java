/*
 * Loads course pages, special-topic groups and single topics for the children's science topics
 * screen and hands each parsed result to a ChildrenScienceCallback. Each fetch method runs its
 * OttApi request on a new thread and posts the raw JSON to ChildrenScienceHandler under a message
 * code: 1 for courses, 2 for groups and 4 for a topic. The handler runs on the looper of the
 * thread that built the presenter and routes each string to the matching parse method of the
 * presenter the activity currently holds. Parsed course lists are cached by course kind id and
 * topics by the caller's index, in public maps. release drops replies that are still queued.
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
import com.priritro.appstore.activity.ChildrenScienceSpecialTopicsActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.pojo.Ztgroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenScienceTopicsPresenter {

    private ChildrenScienceCallback callback;
    private ChildrenScienceSpecialTopicsActivity activity;

    public ChildrenScienceHandler handler;
    /**
     * Set together with view when the handler gets code 3; -1 means no position has been recorded
     * yet.
     */
    public int selectedPosition = -1;

    public String channelType;
    public String apkType;

    /**
     * Parsed course lists, keyed by the kind id of each list's first entry; a later load of the
     * same kind replaces the earlier list.
     */
    public HashMap<String, List<CourseResultRes>> courseListsByKind;
    /**
     * Parsed topics, keyed by the index passed to fetchTopic rather than by any id inside the
     * topic.
     */
    public HashMap<Integer, TopicsRes> topicsById;
    public View view;

    public ChildrenScienceTopicsPresenter(ChildrenScienceCallback callback, ChildrenScienceSpecialTopicsActivity activity) {
        this.callback = callback;
        this.activity  = activity;

        // Both preference values fall back to an empty string and are read only here, so later
        // preference changes do not reach this presenter.
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        handler = new ChildrenScienceHandler(activity);
        courseListsByKind = new HashMap<>();
        topicsById = new HashMap<>();
    }

    public void fetchCourses(final String kindId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests only page 1 with a page size of 200 video entries; an empty reply still
                // posts code 1, and parseCourses then ignores it.
                String jsonData = OttApi.fetchCoursePage(kindId, "1", "200", "video", activity.authManager.getAuthority());
                handler.obtainMessage(1, jsonData).sendToTarget();
            }
        }).start();
    }

    /**
     * Builds one CourseResultRes per element of the "result" array and caches the list before
     * handing it to the callback.
     */
    private void parseCourses(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                ArrayList<CourseResultRes> list = new ArrayList<>();
                list.clear();

                String key = "";

                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("result")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");

                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        CourseResultRes resultRes = JsonUtils.parseObject(jsonArray.optString(i), CourseResultRes.class);
                            // The element is read again as an object, and its nested coursekind is
                            // attached only when that object has a "kindname" field.
                            JSONObject object = jsonArray.optJSONObject(i).optJSONObject("coursekind");
                            if (object != null && object.has("kindname")) {
                                resultRes.setCoursekind(JsonUtils.parseObject(object.toString(), Coursekind.class));
                            }

                        // the first entry's kind id keys the cached list
                        if (i < 1) {
                            key = resultRes.getZhzt_coursekind_id();
                        }
                        list.add(resultRes);
                    }
                }

                // When "result" is missing, or is not an array, the list stays empty: the cache is
                // left unchanged but the callback still receives the empty list.
                if (list.size() > 0) {
                    courseListsByKind.put(key, list);
                }

                callback.onCoursesLoaded(list);
            }
        } catch (JSONException e) {
            // Malformed JSON ends parsing without calling the callback, so the view gets nothing
            // for that request.
            e.printStackTrace();
        }
    }

    public void fetchZtGroups(final String kindId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchSpecialGroup(kindId, apkType, activity.authManager.getAuthority());
                handler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }

    /**
     * A body of "null" makes Gson return null, so the callback receives a null list. A body that
     * is not a list is dropped.
     */
    private void parseZtGroups(String json) {
        if (!TextUtils.isEmpty(json)) {
            List<Ztgroup> ztgroups;
            try {
                ztgroups = new Gson().fromJson(json, new TypeToken<List<Ztgroup>>() {}.getType());
            } catch (JsonParseException e) {
                return;
            }
            callback.onZtGroupsLoaded(ztgroups);
        }
    }

    public void fetchTopic(final String id, final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchTopics(id, apkType, channelType, activity.authManager.getAuthority());
                Message msgs = Message.obtain();
                // The index travels in arg1 so that parseTopic can cache the reply in the slot the
                // caller asked for.
                msgs.arg1 = index;
                msgs.obj = json;
                msgs.what = 4;
                handler.sendMessage(msgs);
            }
        }).start();
    }

    private void parseTopic(String json, int index) {
        if (!TextUtils.isEmpty(json)) {
            TopicsRes topicsRes = JsonUtils.parseObject(json, TopicsRes.class);
            // When parsing yields null, nothing is cached and the callback is not called.
            if (topicsRes != null) {
                topicsById.put(index, topicsRes);
                callback.onTopicLoaded(topicsRes);
            }
        }
    }

    public void release() {
        if (handler != null) {
            // Passing null removes every queued message, so replies that were posted but not yet
            // handled are never parsed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface ChildrenScienceCallback {
        void onCoursesLoaded(List<CourseResultRes> courses);
        void onZtGroupsLoaded(List<Ztgroup> groups);
        void onTopicLoaded(TopicsRes topicsRes);
    }

    public static class ChildrenScienceHandler extends Handler {

        /**
         * A weak reference keeps queued replies from holding the activity; once the activity is
         * collected, incoming messages are ignored.
         */
        private WeakReference<ChildrenScienceSpecialTopicsActivity> activityRef;

        public ChildrenScienceHandler(ChildrenScienceSpecialTopicsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final android.os.Message msgs) {
            super.handleMessage(msgs);
            ChildrenScienceSpecialTopicsActivity activity = activityRef.get();

            if (activity != null) {
                switch (msgs.what) {
                    case 1:
                        // The call goes through activity.presenter, so the reply reaches whichever
                        // presenter the activity holds when the message is delivered.
                        activity.presenter.parseCourses((String) msgs.obj);
                        break;
                    case 2:
                        activity.presenter.parseZtGroups((String) msgs.obj);
                        break;

                    case 3:
                        // message carries the selected view and its position
                        activity.presenter.selectedPosition = msgs.arg1;
                        activity.presenter.view = (View) msgs.obj;
                        break;
                    case 4:
                        activity.presenter.parseTopic((String) msgs.obj, msgs.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
