/*
 * Loads the home screen's channel groups and then its index menu, each on a background thread,
 * posting raw responses to a Handler with what codes 200 (channels) and 100 (menu). Handling the
 * channel reply starts the menu request, so the menu load follows the channel load. Menus are
 * parsed with Gson; channel data is passed to HomeCallback as the raw string.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.EnglishWord_Home_Activity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomePresenter2 {

    private EnglishWord_Home_Activity activity;

    public String channelType;
    public String apkType;
    public HomeHandler handler;
    private HomeCallback callback;

    public HomePresenter2(HomeCallback callback, EnglishWord_Home_Activity activity) {
        this.callback = callback;
        this.activity = activity;
        handler = new HomeHandler(activity);

        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
    }

    /**
     * 加载主页频道
     */
    public void loadChannels() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = OttApi.fetchGroupV2(channelType, apkType, activity.uri.getAuthority());
                handler.obtainMessage(200, content).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析主页频道
     */
    private void handleChannels(String content) {
        if (!TextUtils.isEmpty(content))
            callback.onChannelsLoaded(content);
        // Runs even when the channel body is empty, so a failed channel load still triggers the
        // menu request.
        loadIndexMenu();
    }


    /**
     * 加载主页菜单
     */
    public void loadIndexMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = DeviceInfoUtils.getChannelCode(activity);
                // Uses a fixed config key and a fixed apk-type literal instead of the apkType
                // field, while still sending the stored channelType. A non-numeric channel code
                // makes Integer.parseInt throw before message 100 is posted.
                String content = OttApi.fetchConfigPage("OTT_TBDC_INDEX_MENU", "v2_xxyy_tbdc", channelType, null, null, Integer.parseInt(code), activity.uri.getAuthority());
                handler.obtainMessage(100, content).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析主页菜单
     */
    private void handleMenu(String content) {
        // Gson returns null for null or empty input, which skips the callback; malformed JSON
        // or a body that is not a list is treated the same way.
        List<Config> menu;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Config objects rather than untyped maps.
            menu = new Gson().fromJson(content, new TypeToken<List<Config>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            menu = null;
        }
        if (menu != null) {
            callback.onMenuLoaded(menu);
        }
    }

    /**
     * Static and holding the activity weakly, so pending messages do not keep it alive. Messages
     * for a collected activity are dropped; the rest go to the presenter in activity.presenter.
     */
    private static class HomeHandler extends Handler {

        private final WeakReference<EnglishWord_Home_Activity> activityRef;

        public HomeHandler(EnglishWord_Home_Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EnglishWord_Home_Activity activity = activityRef.get();
            if (activity != null) {
                String content = (String) msg.obj;
                switch (msg.what) {
                    case 100:
                        ((HomePresenter2) activity.presenter).handleMenu(content);
                        break;
                    case 200:
                        ((HomePresenter2) activity.presenter).handleChannels(content);
                        break;
                }
            }
        }
    }

    public void onDestroy() {
        // Clears only queued messages; running fetch threads continue.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    public interface HomeCallback {

        void onMenuLoaded(List<Config> menu);

        void onChannelsLoaded(String content);
    }
}
