/*
 * Loads menu settings for TeacherSelectionActivity. loadMenu requests the fixed
 * "v2_menu_xxtb_msjx_more" config page on a background thread. It sends the stored apk and channel
 * types and the numeric channel code, then posts the text to ConfigHandler as code 1. The handler
 * calls parseConfigs on the activity's presenter, which decodes a Config list with Gson and gives
 * it to ConfigListCallback. cancelPending drops a result still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.TeacherSelectionActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 教师甄选专栏业务处理
 * */
public class TeacherSelectionLoader {

    public String channelType;
    public String apkType;
    private TeacherSelectionActivity activity;
    private ConfigListCallback listener;
    /**
     * The handler is bound to the looper of the thread building this loader, so parsing and the
     * listener run there.
     */
    public ConfigHandler handler;
    private int versionCode;

    public TeacherSelectionLoader (ConfigListCallback listener, TeacherSelectionActivity activity) {
        this.listener = listener;
        this.activity = activity;
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        handler = new ConfigHandler(activity);
        // The channel code must be decimal digits, for example "12" gives 12. Any other text
        // throws NumberFormatException and the loader is not built.
        versionCode = Integer.valueOf(DeviceInfoUtils.getChannelCode(activity));
    }

    public void loadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = OttApi.fetchConfigPage("v2_menu_xxtb_msjx_more", apkType, channelType, null, null, versionCode, activity.appManager.getAuthority());
                // The response is posted as is. Null or empty text is filtered later in
                // parseConfigs.
                handler.obtainMessage(1, info).sendToTarget();
            }
        }).start();
    }

    private void parseConfigs(String info) {
        // Empty text, "[]" and "null" are all skipped, so the listener never receives an empty
        // list from these inputs.
        if(!TextUtils.isEmpty(info) && !"[]".equals(info) && !"null".equals(info)) {
            List<Config> modules;
            try {
                modules = new Gson().fromJson(info,new TypeToken<List<Config>>(){}.getType());
            } catch (JsonParseException e) {
                // A response that does not parse as a Config list is dropped silently.
                return;
            }
            listener.onConfigsLoaded(modules);
        }
    }

    /**
     * This discards a pending menu result, so it does not reach the listener after the call.
     */
    public void cancelPending() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the activity weakly so a queued result does not keep a closed screen alive.
     */
    public static class ConfigHandler extends Handler {
        private WeakReference<TeacherSelectionActivity> activityRef;

        public ConfigHandler(TeacherSelectionActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TeacherSelectionActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Delivery goes through the activity's presenter field at handling time,
                        // not through the loader that created this handler.
                        activity.presenter.parseConfigs((String) msg.obj);
                        break;
                }
            }
        }
    }

    public interface ConfigListCallback {
        void onConfigsLoaded(List<Config> modules);
    }
}
