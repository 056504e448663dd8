/*
 * Loads the user's info, a payment price setting and the quit-screen configuration for the user
 * screen, each on its own background thread. Each worker posts its raw response to UserHandler
 * with a what code (1 user, 2 price, 3 quit configs), which calls the matching parser and then
 * UserCallback. channelType, apkType and dicName are read from preferences once in the
 * constructor, and versionCode is rewritten by each price or quit request.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.EnglishWordUserActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter {

    private EnglishWordUserActivity activity;

    /**
     * Its authentication is started alongside each user fetch in loadUser; nothing in this class
     * waits for it.
     */
    private SessionAuthenticator loadingHelper;
    /**
     * Public and initially empty; quitOtt sends it in the argument slot where the other config
     * requests pass channelType.
     */
    public String sessionCode = "";

    private String versionCode;
    public String channelType;
    public String apkType;
    private String dicName;
    private UserCallback callback;
    private UserHandler handler;

    public UserPresenter(UserCallback callback, EnglishWordUserActivity activity) {
        this.callback = callback;
        this.activity = activity;
        this.loadingHelper = new SessionAuthenticator(activity);
        channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        dicName = (String) PreferenceUtils.get(activity, "dicname", "");
        handler = new UserHandler(activity);
    }

    /**
     * 获取用户信息
     */
    public void loadUser() {
        loadingHelper.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = "";
                // With no stored dicname the plain user-info request is used; otherwise the
                // profile request also sends the device identifier and device type. Either way the
                // reply goes out as message 1.
                if (TextUtils.isEmpty(dicName))
                    data = OttApi.fetchUserInfo(apkType, channelType, activity.uri.getAuthority());
                else
                    data = OttApi.fetchUserProfile(dicName, apkType, channelType, DeviceUtils.getDeviceIdentifier(activity), DeviceInfoUtils.getDeviceType(activity), activity.uri.getAuthority());
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep it alive. Messages
     * for a collected activity are dropped; the rest go to the presenter in activity.presenter.
     */
    private static class UserHandler extends Handler {

        WeakReference<EnglishWordUserActivity> activityRef;

        public UserHandler(EnglishWordUserActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EnglishWordUserActivity activity = activityRef.get();
            if (activity != null) {
                String data = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        ((UserPresenter) activity.presenter).setData(data);
                        break;
                    case 2:
                        ((UserPresenter) activity.presenter).handleSetPrice(data);
                        break;
                    case 3:
                        ((UserPresenter) activity.presenter).handleConfigs(data);
                        break;
                }
            }
        }
    }

    private void setData(String content) {
        if (!TextUtils.isEmpty(content)) {
            // A non-empty body is parsed straight into User; an empty one produces no callback.
            User user = JsonUtils.parseObject(content, User.class);
            callback.onUserLoaded(user);
        }
    }

    /**
     * 获取支付信息
     */
    public void loadHdkt() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                versionCode = DeviceInfoUtils.getChannelCode(activity);
                // The config key is built from apkType; for example, apkType "abc" gives
                // "ott_hdkt_abc". A non-numeric channel code makes Integer.parseInt throw before
                // message 2 is posted.
                String data = PaymentApi.fetchHdkt("ott_hdkt_" + apkType, channelType, null, "TV", Integer.parseInt(versionCode));
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理支付信息
     */
    private void handleSetPrice(String content) {
        if (!TextUtils.isEmpty(content)) {
            SetPriceResVo setPriceResVo = JsonUtils.parseObject(content, SetPriceResVo.class);
            callback.onSetPriceLoaded(setPriceResVo);
        }
    }

    /**
     * 加载退出配置
     */
    public void quitOtt() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                versionCode = DeviceInfoUtils.getChannelCode(activity);
                String data = OttApi.fetchConfigPage("V2_OTT_QUIT", apkType, sessionCode, "1", "100", Integer.parseInt(versionCode), activity.uri.getAuthority());
                handler.obtainMessage(3, data).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理退出配置
     */
    private void handleConfigs(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                List<Config> quitOttItems = new ArrayList<>();
                // A body without "result" still reaches the callback with an empty list, while a
                // non-object body throws JSONException and is only logged.
                if (object.has("result")) {
                    // optString returns the value as text, which is re-parsed; a result that is
                    // not an array throws, and no callback is made.
                    JSONArray array = new JSONArray(object.optString("result"));
                    for (int i = 0; i < array.length(); i++) {
                        Config quitOttItem = JsonUtils.parseObject(array.getString(i), Config.class);
                        quitOttItems.add(quitOttItem);
                    }
                }
                callback.onConfigsLoaded(quitOttItems);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * EnglishWordUserActivity销毁时的回调，防止内存泄露
     */
    public void onDestroy() {
        // Removes queued messages only; running worker threads are not stopped.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * 回调使用
     */
    public interface UserCallback {

        void onUserLoaded(User user);

        void onSetPriceLoaded(SetPriceResVo setPriceResVo);

        void onConfigsLoaded(List<Config> quitOttItems);
    }
}
