/*
 * Loads a user record and exam questions for a breakthrough test, and sends a score update, each
 * on its own worker thread. Every worker posts its raw reply to UiHandler with a code: 1 for the
 * user, 2 for the exercise and 3 for the score update. UiHandler parses codes 1 and 2 on its own
 * thread and passes the resulting objects to Callback2, while code 3 has no case and its reply is
 * not read. apkType comes from the "apk_type_all" preference and channelType from "channel_type",
 * and both are read once in the constructor.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.ChildrenScienceBreakthroughTestActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.SpecialExercisesEntity;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.pojo.User;
import com.priritro.payment.util.DeviceUtils;

import java.lang.ref.WeakReference;

import net.tsz.afinal.JsonUtils;

public class ChildrenScienceBreakthroughTestPresenter {

    private Callback2 callback;
    private ChildrenScienceBreakthroughTestActivity activity;

    /**
     * Bound to the Looper of the constructing thread; parsing and callbacks happen there.
     */
    public UiHandler handler;

    public String channelType;

    public String apkType;

    public ChildrenScienceBreakthroughTestPresenter(Callback2 callback, ChildrenScienceBreakthroughTestActivity activity) {
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type_all", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.callback = callback;
        this.activity = activity;
        this.handler = new UiHandler(activity);
    }

    public void loadDictionary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The dictionary name falls back to "v2" when the preference is unset, so the
                // plain user-info request below runs only when an empty name has been stored.
                String dicname = (String) PreferenceUtils.get(activity, "dicname", "v2");
                String data = "";
                // An empty dictionary name fetches basic user info; any other name fetches that
                // dictionary's profile together with the device identifier and device type.
                if (TextUtils.isEmpty(dicname)) {
                    data = OttApi.fetchUserInfo(apkType, channelType, activity.providerInfo.getAuthority());
                } else {
                    data = OttApi.fetchUserProfile(dicname, apkType, channelType, DeviceUtils.getDeviceIdentifier(activity), DeviceInfoUtils.getDeviceType(activity), activity.providerInfo.getAuthority());
                }
                handler.obtainMessage(1, data).sendToTarget();
            }
        }).start();
    }

    private void parseUser(String json) {
        // Only a non-empty reply reaches the parser and the callback.
        if (TextUtils.isEmpty(json))
            return;
        User user = JsonUtils.parseObject(json, User.class);
        callback.onUserLoaded(user);
    }

    public void loadExercise(final String type, final int etId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The exercise id is sent as decimal text, for example etId 12 becomes "12".
                String data = OttApi.fetchExamQuestion(type, etId + "", activity.providerInfo.getAuthority());
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();
    }

    private void parseExercise(String json) {
        if (TextUtils.isEmpty(json))
            return;
        SpecialExercisesEntity exerciseEntity = JsonUtils.parseObject(json, SpecialExercisesEntity.class);
        callback.onExerciseLoaded(exerciseEntity);
    }

    public void loadScores(final int count, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // count and type are passed straight through, and the reply is posted as message
                // 3.
                String result = OttApi.updateUserCgScore(count, type, activity.providerInfo.getAuthority());
                handler.obtainMessage(3, result).sendToTarget();
            }
        }).start();
    }

    public void release() {
        // Clears every queued message so that pending replies are not parsed after teardown.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public interface Callback2 {
        void onUserLoaded(User user);

        void onExerciseLoaded(SpecialExercisesEntity specialExercisesEntity);
    }

    public static class UiHandler extends Handler {
        private final WeakReference<ChildrenScienceBreakthroughTestActivity> activityRef;

        public UiHandler(ChildrenScienceBreakthroughTestActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly; after it has been collected, messages are dropped.
            ChildrenScienceBreakthroughTestActivity act = activityRef.get();
            if (act != null) {
                String json = (String) msg.obj;
                // Routes by the code the worker set: 1 goes to the user parser and 2 to the
                // exercise parser; any other code is ignored.
                switch (msg.what) {
                    case 1:
                        ((ChildrenScienceBreakthroughTestPresenter) act.presenter).parseUser(json);
                        break;
                    case 2:
                        ((ChildrenScienceBreakthroughTestPresenter) act.presenter).parseExercise(json);
                        break;
                }
            }
        }
    }
}
