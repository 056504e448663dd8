/*
 * Loads an advert and then the header-menu config for a home screen, and switches paging of the
 * activity's view pager on or off. requestAdData fetches the advert on a worker and posts message
 * 2. parseAdData hands the picture, button image and video to Callback2, then calls
 * requestHomeMenu, whose reply comes back as message 1 and is decoded into Config entries for
 * onConfigsLoaded. The menu request therefore follows the advert reply whether it was empty, had
 * no advert or failed to parse. Message 3 carries a Boolean that is stored in scrollEnabled and
 * applied with viewPager.setScroll.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildrenScienceHomePresenter {

    private Callback2 callback;
    private ChildrenScienceHomeActivity activity;
    /**
     * Bound to the Looper of the thread that builds the presenter, so parsing and the chained menu
     * request start from there.
     */
    public UiHandler handler;

    public String channelType;
    public String apkType;
    /**
     * Last value delivered by message 3; it is false until then.
     */
    public boolean scrollEnabled;

    public ChildrenScienceHomePresenter(Callback2 callback, ChildrenScienceHomeActivity activity) {
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.callback = callback;
        this.activity = activity;
        this.handler = new UiHandler(activity);
    }

    //加载头部页面
    public void requestHomeMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                String homeType = null;
                // Only an apkType of "sekp" or "mszz" selects a menu page; any other value leaves
                // homeType null, and null is sent as the page.
                if ("sekp".equals(apkType))
                    homeType = "OTT_SEKP_HOME_HEAD_MENU";
                else if ("mszz".equals(apkType))
                    homeType = "OTT_MSZZ_HOME_HEAD_MENU";
                // Integer.parseInt requires the channel code to be decimal text; otherwise the
                // worker throws and nothing is posted.
                String data = OttApi.fetchConfigPage(homeType, apkType, channelType, null, null, Integer.parseInt(channelCode), activity.providerInfo.getAuthority());
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    private void parseMenuConfigs(String data) {
        if (!TextUtils.isEmpty(data)) {
            List<Config> list;
            try {
                // The anonymous TypeToken subclass keeps the List<Config> element type, which
                // erasure would otherwise lose, so Gson builds Config objects.
                list = new Gson().fromJson(data, new TypeToken<List<Config>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            // Gson returns null for a null JSON literal; that case is skipped, as is a reply that
            // is not a list.
            if (list != null)
                callback.onConfigsLoaded(list);
        }
    }

    //加载广告
    public void requestAdData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchAd(channelType, apkType, activity.providerInfo.getAuthority());
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();
    }

    private void parseAdData(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // Only a JSON object with an "ottAdApk" key yields an advert; its value is read
                // back as JSON text and parsed a second time into OttAdApkVO.
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO vo = JsonUtils.parseObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    String ad_picture = vo.getAd_picture();
                    String button01_pic = vo.getButton01_pic();
                    String ad_video = vo.getAd_video();
                    callback.onAdLoaded(ad_picture, button01_pic, ad_video);
                }
            }
        } catch (JSONException e) {
            // A malformed advert reply only prints its stack trace, and onAdLoaded is not called.
            e.printStackTrace();
        }

        //无论是否有广告，都要执行下面的方法
        requestHomeMenu();
    }

    public void release() {
        // Clears every queued message, including a pending advert reply that would have triggered
        // the menu request.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public interface Callback2 {
        void onConfigsLoaded(List<Config> list);

        void onAdLoaded(String adPicture, String button01Pic, String adVideo);
    }

    public static class UiHandler extends Handler {
        private final WeakReference<ChildrenScienceHomeActivity> activityRef;

        public UiHandler(ChildrenScienceHomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly; after it has been collected, messages are dropped.
            ChildrenScienceHomeActivity act = activityRef.get();
            if (act != null)
                switch (msg.what) {
                    case 1:
                        ((ChildrenScienceHomePresenter) act.presenter).parseMenuConfigs((String) msg.obj);
                        break;
                    case 2:
                        ((ChildrenScienceHomePresenter) act.presenter).parseAdData((String) msg.obj);
                        break;
                    case 3:
                        ((ChildrenScienceHomePresenter) act.presenter).scrollEnabled = (Boolean) msg.obj;
                        // Applies the stored flag to the activity's pager immediately.
                        act.viewPager.setScroll(((ChildrenScienceHomePresenter) act.presenter).scrollEnabled);
                        break;
                }
        }
    }
}
