/*
 * Drives a subject screen's load in two steps. loadChannelData fetches ad data and posts it as
 * code 200. Handling that reply passes non-empty JSON to onMessage and then calls loadHeadMenu,
 * whose reply is posted as code 100. That menu reply is read by Gson into a Config list for
 * onListLoaded. A Handler bound to the constructing thread carries both replies and hands them to
 * the activity's presenter, and release clears whatever is still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.PreparatorySubjectActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

public class PreparatorySubjectPresenter {
    private PreparatorySubjectActivity activity;
    public PreparatorySubjectHandler handler;
    private PreparatorySubjectView listener;
    private String channelType;
    private String apkType;
    public interface PreparatorySubjectView {
        void onListLoaded(List<Config> configs);
        void onMessage(String json);
    }

    /**
     * The listener comes first and the activity second, the reverse of the other presenters'
     * constructors.
     */
    public PreparatorySubjectPresenter(PreparatorySubjectView listener, PreparatorySubjectActivity activity) {
        this.listener = listener;
        this.activity = activity;
        this.handler = new PreparatorySubjectHandler(activity);
        channelType = (String) PreferenceUtils.get(activity,"channel_type", "");
        apkType = (String) PreferenceUtils.get(activity,"apk_type", "");
    }

    public void loadChannelData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchAd(channelType,apkType, activity.authManager.getAuthority());
                // Code 200 marks the channel reply; code 100 marks the menu reply.
                handler.obtainMessage(200, json).sendToTarget();
            }
        }).start();
    }

    private void handleChannelResult(String json) {
        if (!TextUtils.isEmpty(json)) {
            listener.onMessage(json);
        }
        // The menu is requested after every channel reply, even an empty one.
        loadHeadMenu();
    }

    public void loadHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // channelCode must be integer text; otherwise parseInt throws here and neither the
                // list nor a toast follows.
                String json = OttApi.fetchConfigPage("OTT_3JD_HOME_HEAD_MENU", apkType, channelType, null, null, Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(100, json).sendToTarget();
            }
        }).start();
    }

    private void parseList(String json) {
        if (TextUtils.isEmpty(json)) {
            // An empty reply shows a toast instead of calling the listener.
            Toast.makeText(activity, "当前网络不佳，请稍后", Toast.LENGTH_SHORT).show();
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Config>>() {}.getType();
            // Gson reads the whole answer as a list of Config. A null result, or an answer that
            // is not a list, skips the callback silently.
            List<Config> configs;
            try {
                configs = gson.fromJson(json, type);
            } catch (JsonParseException e) {
                return;
            }
            if (configs != null) {
                listener.onListLoaded(configs);
            }
        }
    }

    public void release() {
        // Only messages already queued are removed.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    private static class PreparatorySubjectHandler extends Handler {
        private final WeakReference<PreparatorySubjectActivity> activityRef;
        public PreparatorySubjectHandler(PreparatorySubjectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Unlike the other handlers, this one skips super.handleMessage and goes straight to
            // the weak-reference check.
            PreparatorySubjectActivity activity = activityRef.get();
            if (activity == null)
                return;
            String json = (String) msg.obj;
            // Any code other than 200 or 100 is ignored.
            switch (msg.what) {
                case 200:
                    ((PreparatorySubjectPresenter) activity.presenter).handleChannelResult(json);
                    break;
                case 100:
                    ((PreparatorySubjectPresenter) activity.presenter).parseList(json);
                    break;
            }
        }
    }
}
