/*
 * Fetches an English subject's config page and a subject detail on worker threads and delivers the
 * decoded results to Callback2. requestEnglishSubject posts its reply as message 100, which
 * parseConfigs turns into a list of Config entries. requestSubjectDetail posts message 200, which
 * setSubject parses into an EnglishSubjectEntity. Both requests send the fixed type "v2_xxyy_tbdc"
 * in place of the stored apkType, while channelType from preferences is sent with the config
 * request.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.EnglishSubjectActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.EnglishSubjectEntity;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.JsonUtils;

public class EnglishSubjectPresenter {

    private Callback2 callback;
    private EnglishSubjectActivity activity;
    /**
     * Private and bound to the constructing thread's Looper, so only this class posts to it and
     * every parse runs on that thread.
     */
    private UiHandler handler;

    public String channelType;
    public String apkType;

    public EnglishSubjectPresenter(EnglishSubjectActivity activity, Callback2 callback) {
        this.callback = callback;
        this.activity = activity;
        this.handler = new UiHandler(activity);

        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
    }

    public void requestEnglishSubject(final String subject) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // Integer.parseInt requires the channel code to be decimal text, or the worker
                // throws and no message is posted.
                String data = OttApi.fetchConfigPage(subject, "v2_xxyy_tbdc", channelType, null, null, Integer.parseInt(channelCode), activity.providerInfo.getAuthority());
                handler.obtainMessage(100, data).sendToTarget();
            }
        }).start();
    }

    /**
     * No emptiness check here: a null or empty reply makes Gson return null, which the null check
     * below skips; a reply that is not a list is skipped too.
     */
    private void parseConfigs(String data) {
        List<Config> list;
        Gson gson = new Gson();
        Type type = new TypeToken<List<Config>>() {
        }.getType();
        try {
            list = gson.fromJson(data, type);
        } catch (JsonParseException e) {
            return;
        }
        if (list != null)
            callback.onConfigsLoaded(list);
    }


    public void requestSubjectDetail(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends only the id and the fixed type, with no channel, device or
                // provider-authority arguments.
                String data = OttApi.fetchTbdcList(id, "v2_xxyy_tbdc");
                handler.obtainMessage(200, data).sendToTarget();
            }
        }).start();
    }

    private void setSubject(String data) {
        // Only a non-empty reply is parsed and passed to onSubjectLoaded.
        if (!TextUtils.isEmpty(data)) {
            EnglishSubjectEntity subjectEntity = JsonUtils.parseObject(data, EnglishSubjectEntity.class);
            callback.onSubjectLoaded(subjectEntity);
        }
    }


    public void release() {
        // Clears every queued message so that pending replies are not parsed after teardown.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public interface Callback2 {
        void onSubjectLoaded(EnglishSubjectEntity subjectEntity);

        void onConfigsLoaded(List<Config> list);
    }

    private static class UiHandler extends Handler {
        private final WeakReference<EnglishSubjectActivity> activityRef;

        public UiHandler(EnglishSubjectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly; once it has been collected, replies are ignored.
            EnglishSubjectActivity act = activityRef.get();
            if (act != null) {
                // Both handled codes carry the raw reply String in obj; 100 and 200 match the
                // codes that the two workers post.
                String data = (String) msg.obj;
                switch (msg.what) {
                    case 100:
                        ((EnglishSubjectPresenter) act.presenter).parseConfigs(data);
                        break;
                    case 200:
                        ((EnglishSubjectPresenter) act.presenter).setSubject(data);
                        break;
                }
            }
        }
    }
}
