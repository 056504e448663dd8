/*
 * Fetches the quit-screen configuration on a background thread and relays results and status
 * updates to FinishCallback through a public Handler. The Handler dispatches on the message what
 * code: 6 carries the config body for parsing, -2 and 1 to 4 are forwarded as status values, and 8
 * forwards arg1 as progress. channelType and apkType are read from preferences once in the
 * constructor, with the apk-type key chosen by the package name.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.FinishNewActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinishPresenter {

    private FinishNewActivity activity;
    public String channelType;
    public String apkType;
    public FinishHandler handler;
    private FinishCallback callback;

    public FinishPresenter(FinishNewActivity activity, FinishCallback callback) {
        this.activity = activity;
        this.callback = callback;
        channelType = (String) PreferenceUtils.get(this.activity, "channel_type", "");
        // If the package name contains any of these four substrings, apk_type_all is read instead
        // of apk_type; for example, a package name containing "gsc" uses apk_type_all. The check
        // is a plain substring match anywhere in the name.
        if (activity.getPackageName().contains("sekp") || activity.getPackageName().contains("gsc") || activity.getPackageName().contains("mszz") || activity.getPackageName().contains("tbdc")) {
            apkType = (String) PreferenceUtils.get(this.activity, "apk_type_all", "");
        } else {
            apkType = (String) PreferenceUtils.get(this.activity, "apk_type", "");
        }

        handler = new FinishHandler(this.activity);
    }

    /**
     * 加载退出应用的配置
     */
    public void loadQuit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = DeviceInfoUtils.getChannelCode(activity);
                // Integer.parseInt throws NumberFormatException for a non-numeric channel code,
                // which ends the worker thread before message 6 is posted.
                String content = OttApi.fetchConfigPage("V2_OTT_QUIT", apkType, channelType, "1", "4", Integer.parseInt(code), activity.uri.getAuthority());
                handler.obtainMessage(6, content).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析退出应用的配置
     */
    private void handleConfigs(String content) {
        // An empty body returns without a callback, unlike a body that lacks "result", which still
        // delivers an empty list.
        if (TextUtils.isEmpty(content)) return;
        try {
            List<Config> configs = new ArrayList<>();
            // A body that is not a JSON object throws here and is only logged.
            JSONObject object = new JSONObject(content);
            // optJSONArray returns null when "result" is missing or not an array, and the
            // callback then gets an empty list, so the screen shows its fallback banner.
            JSONArray array = object.optJSONArray("result");
            for (int i = 0; array != null && i < array.length(); i++) {
                // optString yields text for each element, so each entry becomes one Config, in
                // array order.
                Config config = JsonUtils.parseObject(array.optString(i), Config.class);
                configs.add(config);
            }
            callback.onConfigsLoaded(configs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        // Clears queued messages only; a running fetch thread is not stopped.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }


    /**
     * Static and holding the activity weakly, so queued messages do not keep it alive, and
     * messages are dropped once it is collected. Each remaining message reaches the presenter
     * stored in activity.presenter.
     */
    public static class FinishHandler extends Handler {

        private WeakReference<FinishNewActivity> activityRef;

        public FinishHandler(FinishNewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinishNewActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case -2:
                        ((FinishPresenter) activity.presenter).callback.onStatusChanged(-2);
                        break;
                    case 1:
                        ((FinishPresenter) activity.presenter).callback.onStatusChanged(1);
                        break;
                    case 2:
                        ((FinishPresenter) activity.presenter).callback.onStatusChanged(2);
                        break;
                    case 3:
                        ((FinishPresenter) activity.presenter).callback.onStatusChanged(3);
                        break;
                    case 4:
                        ((FinishPresenter) activity.presenter).callback.onStatusChanged(4);
                        break;
                    case 6:
                        ((FinishPresenter) activity.presenter).handleConfigs((String) msg.obj);
                        break;
                    case 8:
                        ((FinishPresenter) activity.presenter).callback.onProgressChanged(msg.arg1);
                        break;
                }
            }
        }
    }

    public interface FinishCallback {

        void onConfigsLoaded(List<Config> configs);

        void onStatusChanged(int status);

        void onProgressChanged(int progress);
    }
}
