/*
 * Runs the game screen's two-step load. loadChannelData fetches ad data, and only when its reply
 * is handled is the head menu requested, so the menu request always follows the channel reply.
 * Both worker threads post raw JSON to a Handler bound to the constructing thread: code 2 for
 * channel data and code 1 for the menu. The handler forwards each reply to the activity's
 * presenter. A non-empty channel reply goes to onMessage, and a menu that yields at least one
 * Config goes to onConfigsLoaded.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.GameActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class HomePresenter3 {
    private GameMenuCallback callback;
    private GameMenuHandler handler;
    private GameActivity activity;
    private String apkType;
    private String channelType;

    public HomePresenter3(GameActivity activity, GameMenuCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new GameMenuHandler(activity);
        // Both values are read once and shared by the menu and channel requests for the
        // presenter's life.
        apkType = (String) PreferenceUtils.get(activity,"apk_type", "");
        channelType = (String) PreferenceUtils.get(activity,"channel_type", "");
    }

    public void loadHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // apkType is sent as stored, without a prefix. channelCode must be integer text or
                // parseInt throws here and no message is posted.
                String json = OttApi.fetchConfigPage("V2_OTT_DLDJ_HEAD_MENU", apkType, channelType, null, null, Integer.parseInt(channelCode), activity.authManager.getAuthority());
                handler.obtainMessage(1, json).sendToTarget();
            }
        }).start();
    }

    private void parseConfigs(String json) {
        try {
            // Empty text and the literal null are skipped. An empty array passes this check but
            // ends with no callback, because the list stays empty.
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                JSONArray jsonArray = new JSONArray(json);
                List<Config> configs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Config config = JsonUtils.parseObject(jsonArray.getString(i), Config.class);
                    configs.add(config);
                }
                if (configs.size() > 0) {
                    callback.onConfigsLoaded(configs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadChannelData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchAd(channelType,apkType, activity.authManager.getAuthority());
                handler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }

    private void handleChannelResult(String json) {
        // An empty channel reply is not reported, yet the head menu is still requested below.
        if (!TextUtils.isEmpty(json)) {
            callback.onMessage(json);
        }
        // the head menu is requested once the channel data has arrived
        loadHeadMenu();
    }

    public void release() {
        // Only messages already queued are removed; a request still running posts its reply
        // afterwards.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public interface GameMenuCallback {
        void onConfigsLoaded(List<Config> configs);
        void onMessage(String json);
    }

    private static class GameMenuHandler extends Handler {
        WeakReference<GameActivity> activityWeakReference;
        public GameMenuHandler(GameActivity context) {
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GameActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }

            String json = (String) msg.obj;
            // Any code other than 1 or 2 is ignored.
            switch (msg.what) {
                case 1:
                    ((HomePresenter3) activity.presenter).parseConfigs(json);
                    break;
                case 2:
                    ((HomePresenter3) activity.presenter).handleChannelResult(json);
                    break;
            }
        }
    }
}
