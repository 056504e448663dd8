/*
 * Loads one named config page of categories and passes the parsed Config list to
 * YoungCohesionCallback. loadYoungCohesion fetches the page on a worker thread and posts the raw
 * reply as message 1. YoungCohesionHandler runs on the Looper of the thread that built the
 * presenter. It checks that the activity is still alive and routes the reply through the
 * activity's presenter to handleYoungCohesion, which parses it. release removes any reply still
 * queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.RabbitBeckhamYoungCohesionActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 少儿内聚 Presenter
 * <p>
 * 负责：加载少儿内聚分类数据
 */
public class YoungCohesionPresenter {

    public String apkType;
    public String channelType;
    private RabbitBeckhamYoungCohesionActivity activity;
    private YoungCohesionCallback callback;

    // 静态Handler，避免内存泄漏
    public YoungCohesionHandler handler;

    public YoungCohesionPresenter(RabbitBeckhamYoungCohesionActivity activity, YoungCohesionCallback callback) {
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.callback = callback;
        this.activity = activity;
        // With no Looper argument the Handler binds to the current thread, so the presenter must
        // be built on a Looper thread, normally the main thread.
        this.handler = new YoungCohesionHandler(activity);
    }

    /**
     * 加载少儿内聚分类数据
     *
     * @param defaultName 配置页名称
     */
    public void loadYoungCohesion(final String defaultName) {
        // Each call starts its own thread. Several calls can be in flight at once, and their
        // replies all use code 1 in arrival order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel code must be a decimal integer string. Otherwise parseInt throws on
                // this worker thread and no reply is posted.
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                String result = OttApi.fetchConfigPage(defaultName, apkType, channelType,
                        null, null, Integer.parseInt(channelCode),
                        activity.authManager.getAuthority());
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理少儿内聚返回数据
     */
    private void handleYoungCohesion(String result) {
        // An empty reply, a JSON null that parses to a null list, or a reply that is not a list,
        // ends without a callback.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            List<Config> configList;
            try {
                configList = gson.fromJson(result, new TypeToken<List<Config>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            if (configList != null) {
                callback.onYoungCohesionLoaded(configList);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (handler != null) {
            // A null token removes every pending message of this handler, so a reply still queued
            // is not parsed after release.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Presenter 回调接口
     */
    public interface YoungCohesionCallback {
        void onYoungCohesionLoaded(List<Config> configList);
    }

    /**
     * 静态Handler，防止内存泄漏
     */
    public static class YoungCohesionHandler extends Handler {
        private final WeakReference<RabbitBeckhamYoungCohesionActivity> activityRef;

        public YoungCohesionHandler(RabbitBeckhamYoungCohesionActivity activity) {
            this.activityRef = new WeakReference<RabbitBeckhamYoungCohesionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RabbitBeckhamYoungCohesionActivity activity = activityRef.get();
            // The activity is held weakly; once it has been collected the reply is dropped without
            // a callback.
            if (activity == null) {
                return;
            }

            String result = (String) msg.obj;
            // Any other code is ignored. The cast expects the activity's current presenter to be
            // of this type.
            if (msg.what == 1) {
                ((YoungCohesionPresenter) activity.presenter).handleYoungCohesion(result);
            }
        }
    }
}
