/*
 * Loads channel ad data and then the home head menu, and retries the menu when a reply is empty.
 * loadChannelInfo fetches ad data on a worker thread and posts it as message 200.
 * handleChannelInfo passes a non-empty reply, unparsed, to onChannelLoaded and then always starts
 * loadHomeMenu, which posts its reply as message 100. handleHomeMenu retries an empty menu reply
 * up to four times and then shows a toast; a non-empty reply is parsed into a Config list for
 * onMenuLoaded. PreparatoryHandler routes both codes through the activity's current presenter.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.PreparatoryMainActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 准备页面 Presenter
 * <p>
 * 负责：加载渠道配置信息、加载首页头部菜单、失败重试
 */
public class PreparatoryPresenter {

    // 静态Handler，避免内存泄漏
    public PreparatoryHandler handler;
    private PreparatoryMainActivity activity;
    private PreparatoryView callback;
    private String channelType;
    private String apkType;
    // 失败次数计数器
    private int failCount = 0;

    public PreparatoryPresenter(PreparatoryView callback, PreparatoryMainActivity activity) {
        this.callback = callback;
        this.activity = activity;
        // Bound to the constructing thread's Looper; handleHomeMenu shows its toast from that
        // thread.
        this.handler = new PreparatoryHandler(activity);
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
    }

    /**
     * 加载渠道入口信息
     */
    public void loadChannelInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String adJson = OttApi.fetchAd(channelType, apkType,
                        activity.authManager.getAuthority());
                handler.obtainMessage(200, adJson).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理渠道信息返回
     */
    private void handleChannelInfo(String adJson) {
        if (!TextUtils.isEmpty(adJson)) {
            // The reply is passed as raw text; this presenter never parses the channel reply.
            callback.onChannelLoaded(adJson);
        }
        // 加载首页头部菜单
        loadHomeMenu();
    }

    /**
     * 加载首页头部菜单
     */
    public void loadHomeMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // The channel code must parse as a decimal int, or parseInt throws on this worker
                // thread and nothing is posted, which also stops the retry chain.
                String configPage = OttApi.fetchConfigPage(
                        "OTT_3JD_HOME_HEAD_MENU",
                        apkType, channelType, null, null,
                        Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(100, configPage).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理首页菜单返回
     */
    private void handleHomeMenu(String information) {
        if (TextUtils.isEmpty(information)) {
            // failCount is checked before it is raised and is never reset, not even by a good
            // reply. Empty replies seen at counts 0 through 3 each start a new request, so four
            // retries go out. The fifth empty reply, at count 4, shows the toast and starts no
            // request, and so does every later empty reply.
            if (failCount > 3) {
                Toast.makeText(activity, "\u5F53\u524D\u7F51\u7EDC\u4E0D\u4F73\uFF0C\u8BF7\u7A0D\u540E", Toast.LENGTH_SHORT).show();
            } else {
                loadHomeMenu();
            }
            failCount++;
            return;
        }

        // A JSON null parses to a null list, which is dropped without a callback, as is an answer
        // that is not a list.
        List<Config> configList;
        try {
            configList = new Gson().fromJson(information, new TypeToken<List<Config>>() {
            }.getType());
        } catch (JsonParseException e) {
            return;
        }
        if (configList != null) {
            // Only a non-empty reply that parses to a list reaches onMenuLoaded. A non-empty reply
            // that fails to parse does not raise failCount or retry.
            callback.onMenuLoaded(configList);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Presenter 回调接口
     */
    public interface PreparatoryView {
        void onMenuLoaded(List<Config> configList);

        void onChannelLoaded(String adJson);
    }

    /**
     * 静态Handler，防止内存泄漏
     */
    public static class PreparatoryHandler extends Handler {
        private final WeakReference<PreparatoryMainActivity> activityRef;

        public PreparatoryHandler(PreparatoryMainActivity activity) {
            this.activityRef = new WeakReference<PreparatoryMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PreparatoryMainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            String information = (String) msg.obj;
            switch (msg.what) {
                // 200 and 100 are the only codes this presenter posts; any other code is ignored.
                case 200:
                    ((PreparatoryPresenter) activity.presenter).handleChannelInfo(information);
                    break;
                case 100:
                    ((PreparatoryPresenter) activity.presenter).handleHomeMenu(information);
                    break;
            }
        }
    }
}
