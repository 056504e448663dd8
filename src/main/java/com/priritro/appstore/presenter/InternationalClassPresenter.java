/*
 * Feeds the international-class screen with four fetches: the channel data, the head menu, per-id
 * class lists and one video entry. Each runs on its own worker thread and posts to a Handler bound
 * to the constructing thread under codes 3, 1, 4 and 2. As in the other presenters, the channel
 * reply triggers the head-menu request. Class lists are cached by id, so a repeated id is answered
 * on the calling thread without a request. The first menu entry's picture is stored in
 * preferences, and copies of all menu entries pile up in the public configs list.
 */
package com.priritro.appstore.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.InternationalClassActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.InternationalClassEntity;
import com.priritro.appstore.pojo.InternationalVideoEntity;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class InternationalClassPresenter {
    private InternationalClassCallback callback;
    public InternationalClassHandler handler;
    private InternationalClassActivity activity;
    public String apkType;
    public String channelType;
    /**
     * Appended to by every parsed menu reply and never cleared here, so a second head-menu load
     * adds a second set of copies.
     */
    public List<Config> configs;
    private Gson gson;
    /**
     * Maps a class-list id to its list; only non-empty lists are put here.
     */
    private Map<String, Object> map;
    /**
     * Holds the list last parsed or served from the cache; a failed or empty parse leaves it null
     * or empty.
     */
    private List<InternationalClassEntity> result;

    public InternationalClassPresenter(InternationalClassActivity activity, InternationalClassCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new InternationalClassHandler(activity);
        apkType = (String) PreferenceUtils.get(activity,"apk_type", "");
        channelType = (String) PreferenceUtils.get(activity,"channel_type", "");
        gson = new Gson();
        map = new HashMap<>();
        result = new ArrayList<>();
        configs = new ArrayList<>();
    }

    public void loadHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                String json = OttApi.fetchConfigPage("OTT_GJB_HEAD_MENU", apkType, channelType, null, null, Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(1, json).sendToTarget();
            }
        }).start();
    }

    private void parseConfigs(String json) {
        try {
            // Unlike the other menu parsers here, a literal empty array is also skipped.
            if (!TextUtils.isEmpty(json) && !"null".equals(json) && !"[]".equals(json)) {
                JSONArray jsonArray = new JSONArray(json);
                List<Config> configs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Config config = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                    // Only the first entry's picture is saved, under international_class_home_bg,
                    // and it is overwritten on each menu load.
                    if (i == 0) {
                        PreferenceUtils.put(activity, "international_class_home_bg", config.getPicture());
                    }
                    // a separate copy is kept in the public list
                    Config configCopy = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                    configs.add(config);
                    this.configs.add(configCopy);
                }
                if (configs.size() > 0) {
                    callback.onConfigsLoaded(configs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadChannelData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchAd(channelType,apkType, activity.authManager.getAuthority());
                handler.obtainMessage(3, json).sendToTarget();
            }
        }).start();
    }

    private void handleChannelResult(String json) {
        if (!TextUtils.isEmpty(json)) {
            callback.onMessage(json);
        }
        loadHeadMenu();
    }

    public void loadClassList(final String id) {
        // results are cached per id
        if (map.get(id) == null) {
            // On a miss, a request starts. Two calls for the same id before the first reply both
            // fetch, and the later reply replaces the cached list.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = OttApi.fetchUnitCourse(id);
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    // The id travels in the message Bundle so that the handler can key the cache
                    // by it once the reply arrives.
                    bundle.putString("id", id);
                    msg.setData(bundle);
                    msg.obj = json;
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }).start();
        } else {
            // On a hit, the callback runs synchronously on the calling thread, before this method
            // returns.
            result = (List<InternationalClassEntity>) map.get(id);
            callback.onClassesLoaded(result);
        }
    }

    private void parseClassList(String json, String id) {
        // The type token asks Gson for a LinkedList, so cached lists are LinkedLists.
        Type type = new TypeToken<LinkedList<InternationalClassEntity>>() {}.getType();
        try {
            result = gson.fromJson(json, type);
        } catch (JsonParseException e) {
            result = null;
        }
        // Gson gives null for an empty answer; an answer that is not a list counts as none. Only
        // non-empty lists are cached, so an id that came back empty is fetched again on its next
        // call.
        if (result == null || result.size() <= 0) {
            Toast.makeText(activity, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        } else {
            map.put(id, result);
            callback.onClassesLoaded(result);
        }
    }

    private void parseVideo(String json) {
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            // Empty text or the literal null gives no callback; an answer Gson cannot parse is
            // dropped the same way.
            InternationalVideoEntity videoEntity;
            try {
                videoEntity = gson.fromJson(json, InternationalVideoEntity.class);
            } catch (JsonParseException e) {
                return;
            }
            // Only onVideoUrl depends on this check. onVideoLoaded runs for every non-empty
            // answer that parses.
            if (!"".equals(videoEntity.getVideo_url()) && !"null".equals(videoEntity.getVideo_url())) {
                callback.onVideoUrl(videoEntity.getVideo_url());
            }
            callback.onVideoLoaded(videoEntity);
        }
    }

    public void loadVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the menu request, this request needs no channel code.
                String json = OttApi.fetchGjbVideo("V1_OTT_GJB_VIDEO", apkType, activity.authManager.getAuthority());
                handler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }

    public interface InternationalClassCallback {
        void onConfigsLoaded(List<Config> configs);
        void onMessage(String json);
        void onClassesLoaded(List<InternationalClassEntity> results);
        void onVideoLoaded(InternationalVideoEntity videoEntity);
        void onVideoUrl(String url);
    }

    public static class InternationalClassHandler extends Handler {
        WeakReference<InternationalClassActivity> activityWeakReference;
        public InternationalClassHandler(InternationalClassActivity context) {
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InternationalClassActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            String json = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    // activity.presenter is used without a cast, so that field is declared as this
                    // presenter type.
                    activity.presenter.parseConfigs(json);
                    break;
                case 2:
                    activity.presenter.parseVideo(json);
                    break;
                case 3:
                    activity.presenter.handleChannelResult(json);
                    break;
                case 4:
                    Bundle extras = msg.getData();
                    // A missing id falls back to an empty string, which then becomes the cache
                    // key.
                    String id = extras.getString("id", "");
                    activity.presenter.parseClassList(json, id);
                    break;
            }
        }
    }
}
