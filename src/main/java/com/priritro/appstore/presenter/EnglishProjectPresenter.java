/*
 * Loads an English project's video list, its special-topic groups and single topics, parses each
 * reply and passes it to an EnglishProjectCallback. Each fetch runs its OttApi call on a new
 * thread and posts the JSON to EnglishProjectHandler with code 1, 2 or 3. The handler looks up the
 * activity's presenter and calls the matching parse method on the looper the handler was built on.
 * Video lists are cached by the first entry's kind id, and topics by the caller's position. The
 * group and topic requests send a fixed type string instead of the stored apk type.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.EnglishProjectVideoActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseData;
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

public class EnglishProjectPresenter {

    private EnglishProjectCallback callback;
    private EnglishProjectVideoActivity activity;
    private EnglishProjectHandler handler;

    public String channelType;
    public String apkType;
    public HashMap<String, List<CourseData.ResultBean>> courseListsByKind;
    public HashMap<Integer, TopicsRes> topicsById;

    public EnglishProjectPresenter(EnglishProjectCallback callback, EnglishProjectVideoActivity activity) {
        this.callback = callback;
        this.activity = activity;
        // Read once; apkType is stored here, but the group and topic requests below send their own
        // fixed type.
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        handler = new EnglishProjectHandler(activity);
        courseListsByKind = new HashMap<>();
        topicsById = new HashMap<>();
    }

    public void fetchVideoList(final String kindId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only page 1 is requested, with up to 200 video entries.
                String json = OttApi.fetchCoursePage(kindId, "1", "200", "video", activity.authManager.getAuthority());
                handler.obtainMessage(1, json).sendToTarget();
            }
        }).start();
    }

    /**
     * Besides empty input, the literal body "null" is skipped, and no callback fires for it.
     */
    private void parseVideoList(String json) {
        try {
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                List<CourseData.ResultBean> list = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(json);

                String key = "";

                if (jsonObject.has("result")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    list.clear();

                    // When "result" is not an array, optJSONArray gives null and the loop body
                    // never runs, which leaves an empty list.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        CourseData.ResultBean resultRes = JsonUtils.parseObject(jsonArray.optString(i), CourseData.ResultBean.class);
                        // the first entry's kind id keys the cached list
                        if (i < 1) {
                            key = resultRes.getZhzt_coursekind_id();
                        }
                        list.add(resultRes);
                    }
                }

                // An empty list is passed to the callback but never cached, so any list already
                // cached for that kind stays in place.
                if (list.size() > 0) {
                    courseListsByKind.put(key, list);
                }

                callback.onVideosLoaded(list);
            }
        } catch (JSONException e) {
            // Malformed JSON skips the callback entirely.
            e.printStackTrace();
        }
    }

    public void fetchZtGroups(final String kindId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the fixed type "v2_xxyy_tbdc" instead of apkType.
                String json = OttApi.fetchSpecialGroup(kindId, "v2_xxyy_tbdc",
                        activity.authManager.getAuthority());
                handler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }

    private void parseZtGroups(final String json) {
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            // Gson maps the whole body straight to a list of groups; a body that is not a list is
            // dropped.
            List<Ztgroup> groupList;
            try {
                groupList = new Gson().fromJson(json, new TypeToken<List<Ztgroup>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            callback.onZtGroupsLoaded(groupList);
        }
    }

    public void fetchTopic(final String topicId, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchTopics(topicId, "v2_xxyy_tbdc",
                        channelType, activity.authManager.getAuthority());
                Message msgs = Message.obtain();
                msgs.obj = json;
                msgs.what = 3;
                // The position travels in arg1 so the reply is cached under it.
                msgs.arg1 = position;
                handler.sendMessage(msgs);
            }
        }).start();
    }

    /**
     * Caches the topic under the position given to fetchTopic; a later reply for the same position
     * overwrites the earlier one.
     */
    private void parseTopic(String json, int index) {
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            TopicsRes topicsRes = JsonUtils.parseObject(json, TopicsRes.class);
            topicsById.put(index, topicsRes);
            callback.onTopicLoaded(topicsRes);
        }
    }

    public void release() {
        if (handler != null) {
            // Drops replies that are already queued so they are not parsed after the screen is
            // gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface EnglishProjectCallback {
        void onVideosLoaded(List<CourseData.ResultBean> list);
        void onZtGroupsLoaded(List<Ztgroup> groupList);
        void onTopicLoaded(TopicsRes topicsRes);
    }

    private static class EnglishProjectHandler extends Handler {

        /**
         * A weak reference keeps pending messages from holding the activity alive; once it is
         * collected, replies are ignored.
         */
        WeakReference<EnglishProjectVideoActivity> activityRef;

        public EnglishProjectHandler(EnglishProjectVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final android.os.Message msgs) {
            super.handleMessage(msgs);
            EnglishProjectVideoActivity activity = activityRef.get();
            if (activity != null) {
                // Every code carries a JSON string in obj, so the cast is done once, before the
                // switch.
                String json = (String) msgs.obj;

                switch (msgs.what) {
                    case 1:
                        activity.presenter.parseVideoList(json);
                        break;
                    case 2:

                        activity.presenter.parseZtGroups(json);

                        break;
                    case 3:
                        activity.presenter.parseTopic(json, msgs.arg1);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
