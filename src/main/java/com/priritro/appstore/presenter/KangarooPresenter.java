/*
 * Loads the head menu for its screen in two steps. loadChannelData fetches ad data on a worker
 * thread and posts it as code 2. Handling that reply forwards any non-empty JSON to onMessage and
 * then starts loadHeadMenu, whose reply comes back as code 1 and is parsed into Configs for
 * onConfigsLoaded. Both replies go through a Handler bound to the constructing thread and reach
 * the activity's presenter. No method here clears the handler's queue.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.KangarooMomActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class KangarooPresenter {
    private KangarooCallback callback;
    private KangarooHandler handler;
    private KangarooMomActivity activity;
    private String apkType;
    private String channelType;
    public KangarooPresenter(KangarooMomActivity activity, KangarooCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new KangarooHandler(activity);
        // The stored apk type and channel type are read once; both requests reuse them unchanged.
        apkType = (String) PreferenceUtils.get(activity,"apk_type", "");
        channelType = (String) PreferenceUtils.get(activity,"channel_type", "");
    }

    public void loadHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // channelCode must parse as an integer, or parseInt throws on this worker thread
                // and the menu reply is never posted.
                String json = OttApi.fetchConfigPage("DSMM_HEAD_MENU", apkType, channelType, null, null, Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(1, json).sendToTarget();
            }
        }).start();
    }

    private void parseConfigs(String json) {
        try {
            // Empty text and the literal null are skipped silently. An empty array passes but
            // produces no callback, because the size check below fails.
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                JSONArray jsonArray = new JSONArray(json);
                List<Config> configs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Config config = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                    configs.add(config);
                }
                if (configs.size() > 0) {
                    callback.onConfigsLoaded(configs);
                }
            }
        } catch (JSONException e) {
            // A malformed answer or element is only logged, and Configs parsed before it are
            // dropped.
            e.printStackTrace();
        }
    }

    public void loadChannelData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchAd(channelType,apkType, activity.authManager.getAuthority());
                handler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }

    private void handleChannelResult(String json) {
        // The menu request below runs whether or not the channel reply was empty.
        if (!TextUtils.isEmpty(json)) {
            callback.onMessage(json);
        }
        loadHeadMenu();
    }

    public interface KangarooCallback {
        void onConfigsLoaded(List<Config> configs);
        void onMessage(String json);
    }

    private static class KangarooHandler extends Handler {
        WeakReference<KangarooMomActivity> activityWeakReference;
        public KangarooHandler(KangarooMomActivity context) {
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KangarooMomActivity activity = activityWeakReference.get();
            // A collected activity means the reply is dropped; no further request is made.
            if (activity == null) {
                return;
            }

            String json = (String) msg.obj;
            // Codes other than 1 and 2 fall through without effect.
            switch (msg.what) {
                case 1:
                    ((KangarooPresenter) activity.presenter).parseConfigs(json);
                    break;
                case 2:
                    ((KangarooPresenter) activity.presenter).handleChannelResult(json);
                    break;
            }
        }
    }
}
