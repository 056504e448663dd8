/*
 * Loads the home ad settings first and then the head menu, each on a worker thread, and reports
 * both to HomeCallback. loadAdConfig posts the ad reply as message 2. handleAdConfig reads the
 * ottAdApk entry, calls onAdLoaded with the picture, button picture and video, and then calls
 * loadHeadMenu, whose reply comes back as message 1 and is parsed into a Config list for
 * onHeadMenuLoaded. So onAdLoaded, when it fires, always comes before the menu request starts.
 * HomeHandler routes both codes through the activity's current presenter.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.RabbitBeckhamHomeActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 Presenter
 * <p>
 * 负责：加载头部菜单、加载广告配置
 */
public class HomePresenter4 {

    public String apkType;
    public String channelType;
    // 静态Handler，避免内存泄漏
    public HomePresenter4.HomeHandler handler;
    private RabbitBeckhamHomeActivity activity;
    private HomePresenter4.HomeCallback callback;

    public HomePresenter4(HomeCallback callback, RabbitBeckhamHomeActivity activity) {
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.callback = callback;
        this.activity = activity;
        // Bound to the Looper of the constructing thread, where both handle methods and their
        // callbacks run.
        this.handler = new HomePresenter4.HomeHandler(activity);
    }

    /**
     * 加载头部菜单
     */
    public void loadHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // The config page name is fixed here. The channel code must parse as a decimal
                // int, or parseInt throws on this thread and nothing is posted.
                String configPage = OttApi.fetchConfigPage("V3_OTT_ZHHKT_HEAD_MENU",
                        apkType, channelType, null, null,
                        Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(1, configPage).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理头部菜单返回数据
     */
    private void handleHeadMenu(String information) {
        // An empty reply, a JSON null that parses to a null list, or a reply that is not a list,
        // ends without a callback.
        if (!TextUtils.isEmpty(information)) {
            Gson gson = new Gson();
            List<Config> configList;
            try {
                // A JSON null gives a null list and a reply that is not a list throws
                // JsonParseException; in both cases onHeadMenuLoaded is not called.
                configList = gson.fromJson(information,
                        new TypeToken<List<Config>>() {
                        }.getType());
            } catch (JsonParseException e) {
                return;
            }
            if (configList != null) {
                callback.onHeadMenuLoaded(configList);
            }
        }
    }

    /**
     * 加载广告配置
     */
    public void loadAdConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adJson = OttApi.fetchAd(channelType, apkType,
                        activity.authManager.getAuthority());
                handler.obtainMessage(2, adJson).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理广告配置返回数据
     */
    private void handleAdConfig(String adJson) {
        try {
            if (!TextUtils.isEmpty(adJson)) {
                JSONObject jsonObject = new JSONObject(adJson);
                // A reply without the ottAdApk key gives no ad callback, but the head menu is
                // still loaded below.
                if (jsonObject.has("ottAdApk")) {
                    // getString returns a nested object as its JSON text, which JsonUtils then
                    // maps onto OttAdApkVO.
                    String ottAdApkStr = jsonObject.getString("ottAdApk");
                    OttAdApkVO bean = JsonUtils.parseObject(ottAdApkStr, OttAdApkVO.class);
                    String adPicture = bean.getAd_picture();
                    String button01Pic = bean.getButton01_pic();
                    String adVideo = bean.getAd_video();
                    callback.onAdLoaded(adPicture, button01Pic, adVideo);
                }
            }
        } catch (JSONException e) {
            // Only org.json parse or type errors are caught here; they are logged, and the menu
            // load still follows.
            e.printStackTrace();
        }
        // 加载头部菜单
        loadHeadMenu();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (handler != null) {
            // A null token removes every queued message, so neither a pending ad reply nor a
            // pending menu reply is handled afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Presenter 回调接口
     */
    public interface HomeCallback {
        void onAdLoaded(String adPicture, String button01Pic, String adVideo);

        void onHeadMenuLoaded(List<Config> configList);
    }

    /**
     * 静态Handler，防止内存泄漏
     */
    public static class HomeHandler extends Handler {
        private final WeakReference<RabbitBeckhamHomeActivity> activityRef;

        public HomeHandler(RabbitBeckhamHomeActivity activity) {
            this.activityRef = new WeakReference<RabbitBeckhamHomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RabbitBeckhamHomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Both codes carry the raw String reply in obj.
            String information = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    activity.presenter.handleHeadMenu(information);
                    break;
                case 2:
                    activity.presenter.handleAdConfig(information);
                    break;
            }
        }
    }
}
