/*
 * Loads two levels of category config pages and keeps the last selected position and view.
 * loadFirstPage and loadSecondPage each fetch a config page by name on a worker thread with the
 * same request shape, and post the reply as message 1 or 2. EnlightenmentHandler routes each reply
 * through the activity's current presenter to the matching parser, which turns the JSON into a
 * Config list for onFirstPageLoaded or onSecondPageLoaded. Message 3 carries no reply; its arg1
 * and obj are stored in position and itemView. release clears the handler's queue.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.RabbitBeckhamEnlightenmentEducationActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 幼教启蒙 Presenter
 * <p>
 * 负责：加载一级分类、二级分类、记录选中位置与视图
 */
public class EnlightenmentPresenter {

    public String apkType;
    public String channelType;
    public View itemView;
    /**
     * -1 means no selection has been recorded yet. Only a message with what 3 changes it, and that
     * message sets itemView at the same time.
     */
    public int position = -1;
    // 静态Handler，避免内存泄漏
    public EnlightenmentHandler handler;
    private RabbitBeckhamEnlightenmentEducationActivity activity;
    private EnlightenmentCallback callback;

    public EnlightenmentPresenter(RabbitBeckhamEnlightenmentEducationActivity activity, EnlightenmentCallback callback) {
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.callback = callback;
        this.activity = activity;
        // Bound to the constructing thread's Looper, so parsing and callbacks run on that thread.
        this.handler = new EnlightenmentHandler(activity);
    }

    /**
     * 加载一级分类数据
     */
    public void loadFirstPage(final String defaultName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel code must be a decimal integer string. Otherwise parseInt throws
                // NumberFormatException on this worker thread and no message is posted.
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                String result = OttApi.fetchConfigPage(defaultName, apkType, channelType,
                        null, null, Integer.parseInt(channelCode),
                        activity.authManager.getAuthority());
                // Code 1 keeps this reply apart from a second-level reply that may be in flight at
                // the same time; which of the two arrives first is not fixed.
                handler.obtainMessage(1, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理一级分类返回数据
     */
    private void handleFirstPage(String result) {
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
                callback.onFirstPageLoaded(configList);
            }
        }
    }

    /**
     * 加载二级分类数据
     */
    public void loadSecondPage(final String defaultName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                String result = OttApi.fetchConfigPage(defaultName, apkType, channelType,
                        null, null, Integer.parseInt(channelCode),
                        activity.authManager.getAuthority());
                // The request is the same as in loadFirstPage. Only code 2 differs, and it sends
                // the reply to handleSecondPage.
                handler.obtainMessage(2, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理二级分类返回数据
     */
    private void handleSecondPage(String result) {
        // Same rules as handleFirstPage: an empty reply, a JSON null or a reply that is not a list
        // ends with no callback.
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
                callback.onSecondPageLoaded(configList);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (handler != null) {
            // A null token clears every pending message of this handler, including a queued
            // selection message 3.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Presenter 回调接口
     */
    public interface EnlightenmentCallback {
        void onFirstPageLoaded(List<Config> configList);

        void onSecondPageLoaded(List<Config> configList);
    }

    /**
     * 静态Handler，防止内存泄漏
     */
    public static class EnlightenmentHandler extends Handler {
        private final WeakReference<RabbitBeckhamEnlightenmentEducationActivity> activityRef;

        public EnlightenmentHandler(RabbitBeckhamEnlightenmentEducationActivity activity) {
            this.activityRef = new WeakReference<RabbitBeckhamEnlightenmentEducationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RabbitBeckhamEnlightenmentEducationActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // 一级分类数据
                    activity.presenter.handleFirstPage((String) msg.obj);
                    break;
                case 2:
                    // 二级分类数据
                    activity.presenter.handleSecondPage((String) msg.obj);
                    break;
                case 3:
                    // 记录选中位置与视图
                    activity.presenter.position = msg.arg1;
                    activity.presenter.itemView = (View) msg.obj;
                    break;
            }
        }
    }
}
