/*
 * Loads the user's profile and the paid package list and passes each, parsed, to MineCallback.
 * loadPriceData chooses one of two user endpoints on a worker thread and posts the reply as
 * message 2. setData parses that reply into a User, and a reply that does not parse starts
 * loadPriceData once more. loadPayInfo fetches products and posts message 1. handlePriceInfo
 * renames each package's big and small pictures to their _setprice form before calling
 * onPriceLoaded. MineHandler runs on the constructing thread's Looper and routes both codes
 * through the activity's current presenter.
 */
package com.priritro.appstore.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.activity.RabbitBeckhamMineActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.util.DeviceUtils;

import java.lang.ref.WeakReference;

import net.tsz.afinal.JsonUtils;

/**
 * 我的页面 Presenter
 * <p>
 * 负责：加载用户信息、加载支付价格数据
 */
public class MinePresenter {

    private RabbitBeckhamMineActivity activity;
    private MineCallback callback;
    private String apkType;
    private String channelType;
    private MineHandler handler;
    private Gson gson;
    /**
     * Limits setData to one automatic reload in a row: it is set when a reload starts and cleared
     * by any reply that parses to a User.
     */
    private boolean userReloaded;

    public MinePresenter(RabbitBeckhamMineActivity activity, MineCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new MineHandler(activity);
        this.apkType = (String) PreferenceUtils.get(activity, "apk_type", "");
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        // One Gson instance is shared by every handlePriceInfo call; all of them run on the
        // handler's thread.
        this.gson = new Gson();
    }

    /**
     * 加载用户信息
     */
    public void loadPriceData() {
        activity.appManager.recordTime();
        // The load timer mark above is set on the calling thread. The user info request runs
        // here on a worker thread and is posted as what 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "v2" applies only when the key is missing. A stored empty string selects the
                // plain user-info endpoint instead of the profile endpoint, which also sends the
                // device identifier and device type.
                String dicName = (String) PreferenceUtils.get(activity, "dicname", "v2");
                String userInfoStr;
                if (TextUtils.isEmpty(dicName)) {
                    userInfoStr = OttApi.fetchUserInfo(apkType, channelType,
                            activity.authManager.getAuthority());
                } else {
                    userInfoStr = OttApi.fetchUserProfile(dicName, apkType, channelType,
                            DeviceUtils.getDeviceIdentifier(activity),
                            DeviceInfoUtils.getDeviceType(activity),
                            activity.authManager.getAuthority());
                }
                handler.obtainMessage(2, userInfoStr).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析并设置用户数据
     */
    private void setData(String data) {
        // An empty reply neither calls back nor reloads, and the userReloaded flag stays as it
        // was.
        if (!TextUtils.isEmpty(data)) {
            // A null parse result starts the whole load again, including the image loader refresh.
            // This happens once until a reply parses again.
            User user = JsonUtils.parseObject(data, User.class);
            if (user != null) {
                userReloaded = false;
                callback.onUserLoaded(user);
            } else if (!userReloaded) {
                userReloaded = true;
                loadPriceData();
            }
        }
    }

    /**
     * 加载支付套餐信息
     */
    public void loadPayInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(activity);
                // The platform is fixed as "TV". The channel code must parse as a decimal int, or
                // parseInt throws on this thread and nothing is posted.
                String information = PaymentApi.fetchProduct(apkType, channelType, null,
                        "TV",
                        Integer.parseInt(channelCode));
                // sendMessage on an obtained message has the same effect as sendToTarget; code 1
                // sends the reply to handlePriceInfo.
                handler.sendMessage(handler.obtainMessage(1, information));
            }
        }).start();
    }

    /**
     * 处理支付套餐返回数据
     */
    private void handlePriceInfo(String information) {
        // Apart from the empty string, the literal text "null" is also turned away before Gson
        // sees it.
        if (!TextUtils.isEmpty(information) && !TextUtils.equals("null", information)) {
            try {
                SetPriceResVo setResVO = gson.fromJson(information, SetPriceResVo.class);
                for (int i = 0; i < setResVO.getResult().size(); i++) {
                    SetPriceRes result = setResVO.getResult().get(i);
                    String apkBigPrcture = result.getApk().getSetprice_apk_big_prcture();
                    String apkSmallPrcture = result.getApk().getSetprice_apk_small_prcture();
                    // The extension is the text after the last dot. "a/pic.png" gives "png",
                    // removing ".png" leaves "a/pic", and the result is "a/pic_setprice.png". With
                    // no dot the whole name counts as the extension, so "pic" becomes
                    // "pic_setprice.pic". replace removes every occurrence of the dotted
                    // extension, not only the last one.
                    String substring = apkBigPrcture.substring(apkBigPrcture.lastIndexOf(".") + 1, apkBigPrcture.length());
                    String bigPicture = apkBigPrcture.replace("." + substring, "") + "_setprice." + substring;
                    String smallSubstring = apkSmallPrcture.substring(apkSmallPrcture.lastIndexOf(".") + 1, apkSmallPrcture.length());
                    String smallPicture = apkSmallPrcture.replace("." + smallSubstring, "") + "_setprice." + smallSubstring;
                    // The new names are written back into the same entries, so onPriceLoaded
                    // receives the rewritten object.
                    result.getApk().setSetprice_apk_big_prcture(bigPicture);
                    result.getApk().setSetprice_apk_small_prcture(smallPicture);
                }
                callback.onPriceLoaded(setResVO);
            } catch (Exception e) {
                // Any failure, such as a missing result list, apk or picture name, is logged and
                // ends without onPriceLoaded; entries already rewritten keep their new names.
                e.printStackTrace();
            }
        }
    }

    /**
     * Presenter 回调接口
     */
    public interface MineCallback {
        void onUserLoaded(User user);

        void onPriceLoaded(SetPriceResVo setResVO);
    }

    /**
     * 静态Handler，防止内存泄漏
     */
    private static class MineHandler extends Handler {
        WeakReference<RabbitBeckhamMineActivity> activityRef;

        public MineHandler(RabbitBeckhamMineActivity activity) {
            this.activityRef = new WeakReference<RabbitBeckhamMineActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Handler's own handleMessage does nothing, so this call does not affect the dispatch
            // below.
            super.handleMessage(msg);
            RabbitBeckhamMineActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            String information = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    // 支付套餐数据
                    ((MinePresenter) activity.presenter).handlePriceInfo(information);
                    break;
                case 2:
                    // 用户信息数据
                    ((MinePresenter) activity.presenter).setData(information);
                    break;
            }
        }
    }
}
