/*
 * Fetches the home head-menu configuration on a worker thread and hands the parsed Config list to
 * a ViewCallback. loadHomeMenu posts the raw JSON as message 200 to a Handler bound to the
 * constructing thread. That handler then calls parseConfigs on the activity's presenter, so
 * parsing and the callback run on that thread. An empty answer causes at most one repeat request
 * until a non-empty answer clears the flag.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.ProvidedClassroomActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityPresenter {
    private ProvidedClassroomActivity activity;
    public ProvidedClassroomHandler handler;
    private ViewCallback listener;
    public String apkType;
    public String channelType;
    /**
     * Set when an empty answer starts a repeat request and cleared by the next non-empty answer,
     * so a run of empty answers gives one extra request, not a loop.
     */
    private boolean emptyRetried;
    public ActivityPresenter(ProvidedClassroomActivity activity, ViewCallback listener) {
        this.activity = activity;
        this.listener = listener;
        apkType = (String) PreferenceUtils.get(activity,"apk_type_all", "");
        channelType = (String) PreferenceUtils.get(activity,"channel_type", "");
        // The no-argument Handler constructor binds to the current thread's Looper, so this
        // presenter must be built on a thread that has one.
        handler = new ProvidedClassroomHandler(activity);
    }

    public interface ViewCallback {
        void setData(List<Config> configs);
    }

    public void loadHomeMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String apkTypes = "ott_hdkt_" + apkType;
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // channelCode must be decimal integer text; otherwise Integer.parseInt throws on
                // this worker thread and no message is posted.
                String json = OttApi.fetchConfigPage("V2_OTT_HOME_HEAD_MENU", apkTypes, channelType, null, null, Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(200, json).sendToTarget();
            }
        }).start();
    }

    private void parseConfigs(String json) {
        // an empty answer triggers a new request
        if ("".equals(json) || "null".equals(json) || "[]".equals(json)) {
            // Only one new request follows empty answers until a non-empty answer arrives.
            if (!emptyRetried) {
                emptyRetried = true;
                loadHomeMenu();
            }
            return;
        }
        emptyRetried = false;
        try {
            JSONArray jsonArray = new JSONArray(json);
            List<Config> configs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Config config = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                configs.add(config);
            }
            listener.setData(configs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (this.handler != null) {
            // Passing null removes every message still queued; a worker that finishes later still
            // posts its reply.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public static class ProvidedClassroomHandler extends Handler {
        WeakReference<ProvidedClassroomActivity> activityWeakReference;
        public ProvidedClassroomHandler(ProvidedClassroomActivity context) {
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has been collected, the message is dropped.
            ProvidedClassroomActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            String json = (String) msg.obj;
            if (msg.what == 200) {
                ((ActivityPresenter) activity.presenter).parseConfigs(json);
            }
        }
    }
}
