/*
 * Fetches a word's video data and looks up playback for a word, returning each reply to an
 * EnglishVideoCallback. fetchVideo posts code 100, and that reply is parsed into an EnglishVideo.
 * searchWord posts code 1, and that raw JSON is passed on unparsed through deliverResult. Both
 * methods run their request on a new thread and reach the presenter through EnglishVideoHandler
 * and the activity's presenter field. release drops replies that are still queued.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.EnglishVideoActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.EnglishVideo;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.LogUtils;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.util.DeviceUtils;

import java.lang.ref.WeakReference;

import net.tsz.afinal.JsonUtils;

public class EnglishVideoPresenter {

    private EnglishVideoCallback callback;
    private EnglishVideoActivity activity;
    private EnglishVideoHandler handler;

    public EnglishVideoPresenter(EnglishVideoActivity activity, EnglishVideoCallback callback) {
        this.activity = activity;
        this.callback = callback;
        handler = new EnglishVideoHandler(activity);
    }

    public void fetchVideo(final String intelligentid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Authenticates with activity.appManager's authority, while searchWord uses
                // authManager.
                String json = OttApi.fetchWordByListId(intelligentid, activity.appManager.getAuthority());
                if (handler != null) {
                    handler.obtainMessage(100, json).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Empty or "null" bodies produce no callback, but the body is logged in every case.
     */
    private void parseVideo(String json) {
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            EnglishVideo englishVideo = JsonUtils.parseObject(json, EnglishVideo.class);
            callback.onVideoLoaded(englishVideo);
        }
        LogUtils.e("TAG setWordByList", "json :" + json);
    }

    public void searchWord(final String word, final String hUrl, final String vUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The preferences are read on the worker thread for each search, so every search
                // sees their current values; "dicname" defaults to "v2".
                String apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
                String channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
                String visionType = (String) PreferenceUtils.get(activity, "dicname", "v2");
                String device_model = DeviceUtils.getDeviceIdentifier(activity);
                String device_vendor = DeviceInfoUtils.getDeviceType(activity);

                String json = "";
                // Channel "LT" goes to the payment authorize call whatever dicname holds.
                // Otherwise a non-empty dicname picks fetchVideoPlay, and an empty one picks
                // fetchUserVideo.
                if ("LT".equals(channelType)) {
                    json = PaymentApi.authorize(apkType);
                } else if (!TextUtils.isEmpty(visionType)) {
                    json = OttApi.fetchVideoPlay(word, channelType, apkType, device_model, device_vendor, hUrl, vUrl, activity.authManager.getAuthority(), activity);
                } else {
                    json = OttApi.fetchUserVideo(word, apkType, hUrl, vUrl, activity.authManager.getAuthority(), activity);
                }

                // Whichever branch ran, the reply is sent under code 1.
                handler.sendMessage(handler.obtainMessage(1, json));
            }
        }).start();
    }

    /**
     * Public so the handler can deliver the raw reply; it does no parsing of its own.
     */
    public void deliverResult(String json) {
        callback.onResultText(json);
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface EnglishVideoCallback {
        void onVideoLoaded(EnglishVideo englishVideo);
        void onResultText(String json);
    }

    private static class EnglishVideoHandler extends Handler {

        /**
         * A weak reference keeps queued replies from holding the activity; once it is collected,
         * messages are ignored.
         */
        private final WeakReference<EnglishVideoActivity> activityRef;

        public EnglishVideoHandler(EnglishVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msgs) {
            EnglishVideoActivity activity = activityRef.get();
            if (activity != null) {
                String json = (String) msgs.obj;

                switch (msgs.what) {
                    case 1:
                        ((EnglishVideoPresenter)activity.presenter).deliverResult(json);
                        break;
                    case 100:
                        ((EnglishVideoPresenter)activity.presenter).parseVideo(json);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
