/*
 * Fetches the channel groups and the head-menu configuration for the famous-doctor screen on
 * background threads, and posts each raw response to a Handler. The Handler's what code (1 for the
 * menu, 2 for channels) picks the parser, which feeds DoctorCallback. Handling the channel
 * response starts the head-menu request, so loadChannels leads to both loads in sequence. apkType
 * and channelType are read from preferences once, at construction.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.FamousDoctorActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class FamousDoctorPresenter {

    private FamousDoctorActivity activity;
    private DoctorHandler handler;
    private DoctorCallback callback;
    private String apkType;
    private String channelType;

    public FamousDoctorPresenter(FamousDoctorActivity activity, DoctorCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new DoctorHandler(activity);
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
    }

    /**
     * 获取抬头菜单
     */
    public void loadHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = DeviceInfoUtils.getChannelCode(activity);
                // Integer.parseInt throws NumberFormatException if the channel code is not
                // numeric; that ends this worker thread before any message is posted, so no
                // callback follows.
                String data = OttApi.fetchConfigPage("V2_OTT_JKMY_HEAD_MENU", apkType, channelType, null, null, Integer.parseInt(code), activity.uri.getAuthority());
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    /**
     * 获取抬头菜单后的解析
     */
    private void handleHeadMenu(String data) {
        try {
            // The literal text "null" is treated like an empty body: nothing is parsed and no
            // callback is made.
            if (TextUtils.isEmpty(data) || "null".equals(data)) return;
            JSONArray array = new JSONArray(data);
            List<Config> menus = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                Config group = JsonUtils.parseObject(array.getString(i), Config.class);
                menus.add(group);
            }
            // An empty array such as "[]" parses without error but produces no callback.
            if (menus.size() > 0)
                callback.onHeadMenuLoaded(menus);
        } catch (JSONException e) {
            // A body that is not a JSON array lands here and is only logged, without a callback.
            e.printStackTrace();
        }
    }

    /**
     * 加载名医频道
     */
    public void loadChannels() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchGroupV2(channelType, apkType, activity.uri.getAuthority());
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();
    }

    /**
     * 加载名医频道后的解析
     */
    private void handleChannels(String data) {
        if (!TextUtils.isEmpty(data))
            callback.onChannelsLoaded(data);
        // Runs even when the channel body was empty, so the head-menu request follows every
        // handled channel response.
        loadHeadMenu();
    }

    /**
     * 销毁时的回调
     */
    public void onDestroy() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * 使用时的回调
     */
    public interface DoctorCallback {

        void onHeadMenuLoaded(List<Config> menus);

        void onChannelsLoaded(String data);
    }

    /**
     * Static and holding only a weak activity reference, so queued messages do not keep the
     * activity alive. Each message goes to the presenter stored in activity.presenter, and is
     * dropped if the activity has already been collected.
     */
    private static class DoctorHandler extends Handler {

        WeakReference<FamousDoctorActivity> activityRef;

        public DoctorHandler(FamousDoctorActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FamousDoctorActivity activity = activityRef.get();
            if (activity != null) {
                String data = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        ((FamousDoctorPresenter) activity.presenter).handleHeadMenu(data);
                        break;
                    case 2:
                        ((FamousDoctorPresenter) activity.presenter).handleChannels(data);
                        break;
                }
            }
        }
    }
}
