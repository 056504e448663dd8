/*
 * Loads the content of a promotional pop-up screen for ActivityPopNewActivity and reports
 * order-page entries to the server. fetchPopData requests the data on a new thread and posts the
 * raw reply as message 2. PopNewHandler holds the activity weakly and passes the reply to whatever
 * presenter the activity's presenter field holds. handleResponse then either hands the parsed
 * entity to PopNewCallback or shows a short toast. apkType and channelType are read from
 * preferences once, in the constructor.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.ActivityPopNewActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.ActivityPopNewEntity;

import java.lang.ref.WeakReference;

public class PopNewPresenter {

    private String apkType;
    private String channelType;
    private PopNewHandler handler;
    private PopNewCallback callback;
    private ActivityPopNewActivity activity;

    public PopNewPresenter(ActivityPopNewActivity activity, PopNewCallback callback) {
        this.activity = activity;
        this.callback = callback;
        handler = new PopNewHandler(activity);
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
    }

    public void fetchPopData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchAdV2(channelType, apkType, activity.authManager.getAuthority());
                handler.obtainMessage(2, result).sendToTarget();
            }
        }).start();
    }

    private void handleResponse(String result) {
        // An empty or null reply returns silently, without the toast.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        ActivityPopNewEntity entity;
        try {
            entity = new Gson().fromJson(result, ActivityPopNewEntity.class);
        } catch (JsonParseException e) {
            // A reply Gson can't parse is treated like a missing entity, so it ends in the toast.
            entity = null;
        }
        // A null entity and any code other than "0000" both lead to the toast.
        if (entity != null && "0000".equals(entity.getCode())) {
            callback.onPopLoaded(entity);
        } else {
            Toast.makeText(activity, "暂无数据，请稍后。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs one entry from the ad page into the order page. The call runs on its own thread, its
     * reply is discarded, and nothing is posted to the handler, so failures aren't seen here.
     */
    public void reportOrderEntry() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.reportEventTotal(apkType, channelType, "1", "广告页进入订购页", "", activity.authManager.getAuthority());
            }
        }).start();
    }

    private static class PopNewHandler extends Handler {
        WeakReference<ActivityPopNewActivity> activityRef;

        public PopNewHandler(ActivityPopNewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityPopNewActivity activity = activityRef.get();
            if (activity != null) {
                String result = (String) msg.obj;
                // Only message 2 is handled, and reportOrderEntry posts nothing.
                switch (msg.what) {
                    case 2:
                        ((PopNewPresenter) activity.presenter).handleResponse(result);
                        break;
                }
            }
        }
    }

    public interface PopNewCallback {
        void onPopLoaded(ActivityPopNewEntity entity);
    }
}
