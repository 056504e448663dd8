/*
 * Splash screen that chains several background server calls through one main-thread Handler before
 * opening a home or topics screen. onCreate stores the launch extras in preferences and picks the
 * home activity class. It then starts an authentication check (message 1001) and a statistics-key
 * request (1006) in parallel. A non-empty authentication response leads to the version request
 * (1002), whose handler saves "dicname" and requests the ad rules (1003). These either hand the
 * handler to AdApi.showAd or go on to the user-info request (1005), whose result decides the next
 * screen and finishes this one. Worker threads only post results; all parsing and UI work happens
 * in handleMessage.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.ad.AdApi;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.utils.AnalyticsHelper;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.util.DeviceUtils;

import java.util.Date;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：检测网络、读取配置后跳转到首页或专题页
 */
public class MainActivity2 extends BaseActivity {
    private boolean enabled = true;
    /**
     * Replaced in onCreate by the "channelType" extra, which is stored in preferences even when it
     * is null.
     */
    private String channelType = "3jidi";
    private String apkType;
    private LinearLayout networkErrorLayout;
    private Boolean isFree = false;
    private String packageName;
    private String appVersionName;
    private String deviceBrand;
    private String deviceModel;
    private String androidVersion;
    /**
     * Home screen class chosen in onCreate from homeActivityType; used both after user info
     * arrives and in onActivityResult.
     */
    private Class<?> clazz;
    /**
     * Second condition for showing an ad: the server must answer showResult "true" and this flag
     * must also be set.
     */
    private boolean showResultEnabled = true;                // 显示广告规则开关
    private boolean permissionDialogEnabled = false;         // 强制退出提示
    /**
     * Compared as a plain long with the server's "date" value in handleVersionInfo; it only
     * matters while permissionDialogEnabled is true.
     */
    private long permissionDeadline = 1505275200L;            // 具体时间截止点
    private String fromType = "homeAct";                             //启动类型，默认homeAct
    private String entityId = "";//启动参数
    /**
     * onCreate sets this from apkType: 2 for "xxtbkt" and 1 for anything else, so the value 3 is
     * never produced from the intent.
     */
    private int homeActivityType = 2;//启动的界面类型,1:旧版，2：2.0，3：改造版
    private String uniqueStr;
    private String dalsariaAdAppKey;
    private String dalsariaAdAppSecret;
    /**
     * Stays 0 when the end time is missing or cannot be parsed, and 0 counts as within 15 days in
     * handleUserInfo.
     */
    private Integer remainingDays = 0;//会员剩余天数 用户到期前15天
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, the
     * main thread, so every case below runs on the UI thread even though the messages are posted
     * from worker threads.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: {
                    // The authentication thread posts its raw response; an empty one is treated as
                    // no network, and the chain stops here with the error layout shown.
                    if (TextUtils.isEmpty(((String) msg.obj))) {
                        Log.i("TAG", "网络连接失败");
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), R.string.connect_toast, Toast.LENGTH_LONG).show();
                    } else {
                        fetchVersionInfo();
                    }
                }
                break;
                case 1002: {
                    String res = (String) msg.obj;
                    handleVersionInfo(res);
                }
                break;
                case 1003: {
                    handleAdConfig(msg);
                }
                break;
                // No method in this class posts 1004; the handler is passed to AdApi.showAd in
                // handleAdConfig, and this case resumes the chain with the user-info request.
                case 1004: {
                    fetchUserInfo();
                }
                break;
                case 1005: {
                    handleUserInfo((String) msg.obj);
                }
                break;
                case 1006: {
                    handleStatKey(msg);
                }
                break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        networkErrorLayout = (LinearLayout) findViewById(R.id.ll_main_activity);
        // May be null when the extra is absent; no default is applied.
        channelType = getIntent().getStringExtra("channelType");
        apkType = getIntent().getStringExtra("apkType");
        // The launching intent must carry "apkType", because equals is called on it directly.
        if (apkType.equals("xxtbkt")) {
            homeActivityType = 2;
        } else {
            homeActivityType = 1;
        }

        isFree = getIntent().getBooleanExtra("isFree", false);
        packageName = getIntent().getStringExtra("packageName");
        fromType = getIntent().getStringExtra("fromType");
        // A missing or empty fromType falls back to the home route.
        if (TextUtils.isEmpty(fromType)) {
            fromType = "homeAct";
        }

        // Only the topics route writes "ks_" under "fromType"; other routes leave any earlier
        // stored value untouched.
        if (TextUtils.equals("topcisPageAct", fromType)) {
            PreferenceUtils.put(this, "fromType", "ks_");
        }

        entityId = getIntent().getStringExtra("entityId");
        dalsariaAdAppKey = getIntent().getStringExtra("dalsaria_ad_appkey");
        dalsariaAdAppSecret = getIntent().getStringExtra("dalsaria_ad_appsecret");

        PreferenceUtils.put(this, "channel_type", channelType);//渠道名称
        PreferenceUtils.put(this, "apk_type", apkType);//后台类型
        PreferenceUtils.put(this, "isFree", isFree);//是否是免费
        PreferenceUtils.put(this, "packageName", packageName);//包名
        // Written on every launch, so a payment code left by an earlier run is overwritten with
        // 100.
        PreferenceUtils.put(this, "WXPayErrorCode", 100);//微信支付错误码
        PreferenceUtils.put(this, "new_home_activity", homeActivityType);

        if (apkType.equals("xxtbkt")) {
            homeActivityType = 2;
        } else {
            homeActivityType = 1;
        }

        // Example: apkType "xxtbkt" gives 2 and Home_v2_Activity; any other type gives 1 and
        // HomeActivity.
        if (homeActivityType == 1) {
            clazz = HomeActivity.class;
        } else if (homeActivityType == 3) {
            clazz = Home_v3_Activity.class;
        } else {
            clazz = Home_v2_Activity.class;
        }

        deviceBrand = DeviceInfoUtils.getDeviceBrand();
        deviceModel = DeviceInfoUtils.getModel();
        androidVersion = DeviceInfoUtils.getOsVersion();
        appVersionName = DeviceInfoUtils.getAppVersionName(this);
        uniqueStr = DeviceUtils.getDeviceIdentifier(this);
        Log.i("TAG", "厂商：" + deviceBrand + "\n型号:" + deviceModel + "\nAndroid版本：" + androidVersion + "\n应用版本：" + appVersionName);

        // The two requests run on separate threads with no ordering, so the stat key may be
        // handled before or after the authentication result.
        checkNetwork();
        fetchStatKey();
    }

    /**
     * 请求版本信息
     */
    private void fetchVersionInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this throws, an empty 1002 message is posted so the connection error is
                    // shown.
                    String result = OttApi.fetchDictionary(apkType, channelType, uniqueStr, deviceBrand, deviceModel, androidVersion, appVersionName);
                    handler.obtainMessage(1002, result).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(1002, "").sendToTarget();
                }
            }
        }).start();
    }

    //请求广告显示规则
    private void fetchAdConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The answer, which may be empty or the text "null", is checked in handleAdConfig.
                String res = OttApi.fetchDbAd(channelType, apkType, appManager.getAuthority());
                handler.obtainMessage(1003, res).sendToTarget();
            }
        }).start();
    }

    //统计key
    private void fetchStatKey() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = OttApi.reportStat(channelType, apkType);
                handler.obtainMessage(1006, res).sendToTarget();
            }
        }).start();
    }

    /**
     * 检测网络连接
     */
    private void checkNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only whether the response is empty is used, in case 1001.
                String response = sessionManager.authenticate();
                handler.obtainMessage(1001, response).sendToTarget();
            }
        }).start();
    }

    /**
     * 请求用户信息
     */
    private void fetchUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On the usual path handleVersionInfo has already saved "dicname"; an empty value
                // selects the shorter request that sends no device identifier or device type.
                String dicName = (String) PreferenceUtils.get(MainActivity2.this, "dicname", "");
                String res = "";
                if (TextUtils.isEmpty(dicName)) { //防止出现意外情况，dicName为空，没拿到值的情况下。
                    res = OttApi.fetchUserInfo(apkType, channelType, appManager.getAuthority());
                } else {
                    res = OttApi.fetchUserProfile(dicName, apkType, channelType, DeviceUtils.getDeviceIdentifier(MainActivity2.this), DeviceInfoUtils.getDeviceType(MainActivity2.this), appManager.getAuthority());
                }
                handler.obtainMessage(1005, res).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理接收用户信息返回结果
     *
     * @param res
     */
    private void handleUserInfo(String res) {
        if (!TextUtils.isEmpty(res)) {
            // The "uCode" is saved before the end time is examined, so it is kept even when the
            // date parse fails.
            User user = JsonUtils.parseObject(res, User.class);
            PreferenceUtils.put(this, "uCode", user.getuCode());
            String pEndTime = user.getpEndTime();
            if (!TextUtils.isEmpty(pEndTime)) {
                try {
                    // Example: if daysBetween yields 10 for an end date ten days away, the
                    // "pEndTime" extra is set below; 30 gives no extra. A parse failure keeps the
                    // previous value, 0 at first.
                    remainingDays = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                    PreferenceUtils.put(this, "days", remainingDays);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Navigation happens whether or not user info arrived, so an empty response still leaves
        // the splash screen.
        if (TextUtils.equals("topcisPageAct", fromType)) {
            Intent intent = new Intent(MainActivity2.this, TopicsActivity.class);// 专题页
            intent.putExtra("start_activity_zt_id", entityId);
            intent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            intent.putExtra("isShowAd", true);
            if (remainingDays <= 15) {
                intent.putExtra("pEndTime", true);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(MainActivity2.this, clazz);// 首页
            intent.putExtra("isShowAd", true);
            if (remainingDays <= 15) {
                intent.putExtra("pEndTime", true);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * 处理统计key返回结果
     *
     * @param msg
     */
    private void handleStatKey(Message msg) {
        try {
            Log.i("TAG", "统计key：" + ((String) msg.obj));
            // optString returns "" for a missing key, so AnalyticsHelper is still initialised with
            // empty values; malformed JSON is dropped without a log.
            if (!TextUtils.isEmpty((String) msg.obj)) {
                JSONObject jo = new JSONObject((String) msg.obj);
                AnalyticsHelper.init(this, jo.optString("statkey"), jo.optString("name"));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 处理返回来的版本信息
     *
     * @param res
     */
    private void handleVersionInfo(String res) {
        if (!TextUtils.isEmpty(res)) {
            Log.i("TAG", "网络连接成功");
            try {
                JSONObject jo = new JSONObject(res);
                // "date" must parse as a long. A NumberFormatException is handled by the catch
                // below like a JSONException.
                long currentTime = Long.parseLong(jo.getString("date"));
                PreferenceUtils.put(this, "dicname", jo.getString("dicname"));
                // The dialog halts the chain: its button clears loggedIn and closes the activity
                // without requesting ads or user info.
                if (permissionDialogEnabled && currentTime > permissionDeadline) {
                    new AlertDialog.Builder(this).setTitle(R.string.dialog_hint).setMessage(R.string.permissions_hint)
                            .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loggedIn = false;
                                    finish();
                                }
                            }).create().show();
                } else {
                    fetchAdConfig();
                }
            } catch (JSONException | NumberFormatException e) {
                // After a parse error only the stack trace is printed; no ad or user-info request
                // is made.
                e.printStackTrace();
            }
        } else {
            Log.i("TAG", "网络连接失败");
            networkErrorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), R.string.connect_toast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 处理广告结果返回数据
     *
     * @param msg
     */
    private void handleAdConfig(Message msg) {
        String res = (String) msg.obj;
        // The literal text "null" is treated like an empty answer, and every path that shows no ad
        // falls through to fetchUserInfo so the launch continues.
        if (!TextUtils.isEmpty(res) && !TextUtils.equals("null", res)) {
            try {
                JSONObject jo = new JSONObject(res);
                String showResult = jo.getString("showResult");
                if (TextUtils.equals("true", showResult) && showResultEnabled) {
                    // The same handler is given to the ad code; this class continues only when a
                    // message such as 1004 arrives on it.
                    AdApi.showAd(handler, getApplication(), this, dalsariaAdAppKey, dalsariaAdAppSecret, channelType);
                } else {
                    fetchUserInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fetchUserInfo();
            }
        } else {
            fetchUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with this request code opens clazz directly, without the "isShowAd" or
        // "pEndTime" extras set in handleUserInfo.
        if (requestCode == AppConstants.limitDefault.intValue()) {// 返回后进入首页
            startActivity(new Intent(getApplication(), clazz));
            finish();
        }
    }
}
