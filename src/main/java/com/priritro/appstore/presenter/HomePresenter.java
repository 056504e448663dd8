/*
 * Loads the home screen's ad data and then its config list for AncientPoemsHomeActivity, passing
 * each result to HomeView. requestConfigs starts the chain: its thread fetches the ad reply and
 * posts it as message 2. handleAdData reports any ad pictures and video, then calls
 * requestAdDetail with the activity's gradeNote. That thread fetches the config page and posts
 * message 1 for handleConfigs. Both requests use apkType and channelType, read from preferences
 * once in the constructor.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.AncientPoemsHomeActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter {

    public HomeHandler handler;
    private HomeView callback;
    /**
     * Read once at construction with "" as the default, so this presenter never sees later
     * preference changes.
     */
    public String apkType, channelType;
    private AncientPoemsHomeActivity activity;

    public HomePresenter(HomeView callback, AncientPoemsHomeActivity activity) {
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.callback = callback;
        this.activity = activity;
        handler = new HomeHandler(activity);
    }

    /**
     * onAdData is called only when the response has an "ottAdApk" key. requestAdDetail runs either
     * way, even for an empty result or one that fails to parse.
     */
    private void handleAdData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ottAdApk")) {
                    String jsonOttAdApk = jsonObject.getString("ottAdApk");
                    OttAdApkVO ottAdApkVO = JsonUtils.parseObject(jsonOttAdApk, OttAdApkVO.class);
                    String adPics = ottAdApkVO.getAd_picture();
                    String vipPic = ottAdApkVO.getButton01_pic();
                    String adVideo = ottAdApkVO.getAd_video();
                    callback.onAdData(adPics, vipPic, adVideo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the try block, so the second request goes out even when the first reply is
        // empty, has no ad key, or fails JSON parsing.
        requestAdDetail(activity.gradeNote);
    }

    public void requestAdDetail(final String channelName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // The channel code is parsed as a decimal int. A value that isn't one throws
                // NumberFormatException on this thread, and no message is posted.
                String result = OttApi.fetchConfigPage(channelName, apkType, channelType, null, null, Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    private void handleConfigs(String result) {
        if (!TextUtils.isEmpty(result)) {
            // The anonymous TypeToken subclass keeps the generic List<Config> type, which Gson
            // needs to build Config elements.
            java.lang.reflect.Type type = new TypeToken<List<Config>>() {
            }.getType();
            List<Config> configs;
            try {
                configs = new Gson().fromJson(result, type);
            } catch (JsonParseException e) {
                e.printStackTrace();
                // A reply Gson can't map to a config list is dropped without a callback.
                return;
            }
            if (configs != null) {
                callback.onConfigs(configs);
            }
        }
    }

    public void requestConfigs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This fetches the ad reply. Tagged 2, it goes to handleAdData, which then starts
                // the config request.
                String result = OttApi.fetchAd(channelType, apkType, activity.authManager.getAuthority());
                handler.obtainMessage(2, result).sendToTarget();
            }
        }).start();
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static class HomeHandler extends Handler {
        private final WeakReference<AncientPoemsHomeActivity> activityRef;

        public HomeHandler(AncientPoemsHomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AncientPoemsHomeActivity activity = activityRef.get();
            if (activity != null) {
                String result = (String) msg.obj;
                switch (msg.what) {
                    // Message 2 carries the ad reply and message 1 the config page; any other code
                    // is ignored.
                    case 2:
                        activity.presenter.handleAdData(result);
                        break;
                    case 1:
                        activity.presenter.handleConfigs(result);
                        break;
                }
            }
        }
    }

    public interface HomeView {
        void onAdData(String adImgs, String vipPic, String adVideo);

        void onConfigs(List<Config> mConfigs);
    }
}
