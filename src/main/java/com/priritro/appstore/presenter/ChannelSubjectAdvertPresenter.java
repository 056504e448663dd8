/*
 * Fetches a config page for a named advert on a worker thread and hands the decoded list of Config
 * entries to Callback2. requestAdvert makes the network call off the calling thread and posts the
 * raw reply to UiHandler as message 1. UiHandler routes the reply back through the activity's
 * presenter field into parseConfigs, which runs on the handler's thread. channelType and apkType
 * are read from preferences once, at construction, and release should be called on teardown to
 * drop queued replies.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.ChannelSubjectAdvertActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChannelSubjectAdvertPresenter {

    private Callback2 callback;
    private ChannelSubjectAdvertActivity activity;
    /**
     * Built with the Looper of the thread that constructs the presenter, so parsing and callbacks
     * run on that thread.
     */
    public UiHandler handler;
    public String channelType;
    public String apkType;

    public ChannelSubjectAdvertPresenter(Callback2 callback, ChannelSubjectAdvertActivity activity) {
        this.callback = callback;
        this.activity = activity;
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.handler = new UiHandler(activity);
    }

    public void requestAdvert(final String advert) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // Integer.valueOf requires the channel code to be decimal text, or the worker
                // throws before anything is posted; the two null arguments are passed through
                // unchanged.
                String data = OttApi.fetchConfigPage(advert, apkType, channelType, null, null, Integer.valueOf(channelCode), activity.providerInfo.getAuthority());
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    private void parseConfigs(String data) {
        // A reply that is empty, "[]" or "null" is skipped without calling back, so the callback
        // never receives an empty list from these cases.
        if (!TextUtils.isEmpty(data) && !"[]".equals(data) && !"null".equals(data)) {
            List<Config> list = new ArrayList<>();
            Gson gson = new Gson();
            Type type = new TypeToken<List<Config>>() {
            }.getType();
            try {
                list = gson.fromJson(data, type);
            } catch (JsonParseException e) {
                return;
            }
            callback.onConfigsLoaded(list);
        }
    }

    public void release() {
        if (handler != null) {
            // A null token clears every pending message, so a reply already queued is not parsed
            // after release; a worker still running can still post one later.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface Callback2 {
        void onConfigsLoaded(List<Config> list);
    }

    public static class UiHandler extends Handler {
        private WeakReference<ChannelSubjectAdvertActivity> activityRef;

        public UiHandler(ChannelSubjectAdvertActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is held weakly; once it has been collected, queued replies are ignored.
            ChannelSubjectAdvertActivity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 1:
                    // Dispatch goes through the activity's presenter field, so that field must
                    // refer to this presenter for the callback to be reached.
                    activity.presenter.parseConfigs((String) msg.obj);
                    break;
            }
        }
    }
}
