/*
 * Loads config entries for MfZwGradeActivity. loadConfigs fetches a config page on a background
 * thread, using the apk and channel values read once in the constructor, and posts the reply as
 * code 1 to a Handler that holds the activity weakly. The Handler hands the string to
 * parseConfigs, which uses Gson to turn it into a list of Config and passes that list to
 * MfZwGradeView. release discards replies still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.MfZwGradeActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

public class MfZwGradePresenter {


    private MfZwGradeActivity activity;
    private MfZwGradeView view;

    public MfZwGradeHandler handler;


    public String apkType;
    public String channelType;
    private Integer channelCode;


    public MfZwGradePresenter(MfZwGradeActivity activity, MfZwGradeView view) {
        this.activity = activity;
        this.view = view;
        this.handler = new MfZwGradeHandler(activity);

        // Read once here, so later changes to these preferences are not seen by this presenter;
        // both default to an empty string.
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        channelCode = Integer.valueOf(DeviceInfoUtils.getChannelCode(activity));
    }


    public void loadConfigs(String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reply is posted as code 1 and parsed on the handler's thread, not here.
                String jsonString = OttApi.fetchConfigPage(id, apkType, channelType, null, null, channelCode, activity.uri.getAuthority());
                handler.obtainMessage(1, jsonString).sendToTarget();
            }
        }).start();
    }

    private void parseConfigs(String result) {
        // An empty reply is skipped; a body that is not a JSON list is skipped as well.
        if (TextUtils.isEmpty(result)) return;
        Type listType = new TypeToken<List<Config>>() {
        }.getType();
        List<Config> configs;
        try {
            // Gson returns null for a body of "null", which the check below filters out; malformed
            // bodies throw JsonParseException.
            configs = new Gson().fromJson(result, listType);
        } catch (JsonParseException e) {
            return;
        }
        if (configs != null) {
            view.onConfigsLoaded(configs);
        }
    }


    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public interface MfZwGradeView {
        void onConfigsLoaded(List<Config> configs);
    }


    public static class MfZwGradeHandler extends Handler {
        private final WeakReference<MfZwGradeActivity> activityRef;

        public MfZwGradeHandler(MfZwGradeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            // A reply whose activity has been collected is dropped.
            MfZwGradeActivity activity = activityRef.get();
            if (activity != null) {
                String res = (String) msg.obj;
                // Only code 1 is handled, through the activity's current presenter; other codes
                // are ignored.
                if (msg.what == 1) {
                    ((MfZwGradePresenter) activity.presenter).parseConfigs(res);
                }
            }
        }
    }


}
