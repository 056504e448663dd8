/*
 * Acts as a splash screen that picks the home screen and wires the startup network chain. onCreate
 * reads the launch extras, saves them to preferences, maps apkType to a home-screen class, then
 * starts the session check and the stats request on background threads. Each worker thread posts
 * its reply to the main-thread handler under its own message code. Those replies are then followed
 * in order: session, then dictionary, then the optional ad config, then user info, then on the LT
 * channel payment info and authorization. The chain ends by starting the target activity and
 * finishing this one, after delayed register, login or discount prompts may have been queued.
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

import com.lt.sdk.IConnectManager;
import com.lt.sdk.IConstant;
import com.lt.sdk.JsonUtil;
import com.lt.sdk.model.ApkModel;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.ad.AdApi;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.SkinManager;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.AnalyticsHelper;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.UserLoginNewActivity;
import com.priritro.payment.activity.UserRegisterNewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the "channelType" extra; the default only stands until then.
     */
    private String channelType = "3jidi";
    private LinearLayout loadingLayout;
    private Boolean isFree = false;
    private boolean adEnabled = true;
    private boolean permissionHintEnabled = false;
    private String packageName;
    private String fromType = "homeAct";
    private String entityId = "";
    private String videoId = "";
    private String gradeId = "";
    private String dalsariaAdAppKey, dalsariaAdAppSecret;
    private String dalsariaUpdateAppKey;
    private String apkType;
    /**
     * Screen-type code chosen from apkType in onCreate and saved as "new_home_activity"; it only
     * selects clazz, so 2 and any unmapped value end on Home_v2_Activity.
     */
    private int homeActivityType = 2;

    /**
     * Home screen class, set once in onCreate and reused by startTargetActivity,
     * startTargetActivityAfterAuth and onActivityResult.
     */
    private Class<?> clazz;

    /**
     * Days until the membership end time, set in handleUserInfo; it stays 0 when no end time
     * arrives or the date can't be parsed, which counts as expiring for the pEndTime flags.
     */
    private Integer remainingDays = 0;
    private String uCode;
    private String marketType;
    /**
     * Cleared by checkDiscount once the prompt has already been shown today, so later checks in
     * this activity skip it.
     */
    private boolean discountPending = true;
    private String lastDiscountShowTime = "";
    private String currentDate;
    private String privilege;
    private String bgPic;
    /**
     * Counts failed session checks from message 1001; it is never reset, so at most three checks
     * run in all.
     */
    private int connectRetryCount = 0;
    private int gradeItemPos = -1;
    private String gradeItemNote;
    /**
     * Result code from the payment-info reply; -1 until that reply arrives, and
     * startTargetActivityAfterAuth refuses to continue unless it is 0 or 13100001.
     */
    private int authorizeResultCode = -1;
    private boolean channelAdvertBackToHome = false;
    private String deviceBrand;
    private String deviceModel;
    private String androidVersion;
    private String appVersion;
    private String uniqueStr;
    private String cpuName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the startup requests run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_main_activity);
        channelType = getIntent().getStringExtra("channelType");
        apkType = getIntent().getStringExtra("apkType");
        checkNetworkConnection();
        // The LT channel sends its "spAuth" command with this package name and version before
        // anything else; its later user-info path also depends on IConstant.USERID.
        if ("LT".equals(channelType)) {
            IConnectManager.getInstance().invokeCMD("spAuth",
                    JsonUtil.toJson(new ApkModel(getPackageName(), DeviceInfoUtils.getAppVersionName(getApplicationContext()))));
        }
        isFree = getIntent().getBooleanExtra("isFree", false);
        packageName = getIntent().getStringExtra("packageName");
        fromType = getIntent().getStringExtra("fromType");
        // A missing or empty extra falls back to the home path, so startTargetActivity opens
        // clazz.
        if (TextUtils.isEmpty(fromType)) {
            fromType = "homeAct";
        }
        // Launches aimed at the topics page save the "ks_" marker under "fromType", except for the
        // one channel excluded here.
        if (TextUtils.equals("topcisPageAct", fromType) && !TextUtils.equals("FunTV",channelType)) {
            PreferenceUtils.put(this, "fromType", "ks_");
        }
        entityId = getIntent().getStringExtra("entityId");
        videoId = getIntent().getStringExtra("videoId");
        gradeId = getIntent().getStringExtra("gradeId");
        dalsariaAdAppKey = getIntent().getStringExtra("dalsaria_ad_appkey");
        dalsariaAdAppSecret = getIntent().getStringExtra("dalsaria_ad_appsecret");
        dalsariaUpdateAppKey = getIntent().getStringExtra("dalsaria_update_appkey");
        // The launch settings are stored before any request starts, so other screens can read them
        // from preferences.
        PreferenceUtils.put(this, "channel_type", channelType);
        PreferenceUtils.put(this, "apk_type", apkType);
        PreferenceUtils.put(this, "apk_type_all", apkType);
        PreferenceUtils.put(this, "isFree", isFree);
        PreferenceUtils.put(this,"packageName",packageName);
        // Stores 100 under "WXPayErrorCode" on every launch, replacing any earlier value.
        PreferenceUtils.put(this, "WXPayErrorCode", 100);

        // These three extras are only passed on to the home screen in startTargetActivity and
        // startTargetActivityAfterAuth.
        gradeItemPos = getIntent().getIntExtra("gsc_grade_item_pos", -1);
        gradeItemNote = getIntent().getStringExtra("gsc_grade_item_note");
        channelAdvertBackToHome = getIntent().getBooleanExtra("is_channel_advert_page_to_home_back", false);

        // The substring test runs first, so any apkType containing "tbkt" gets type 2 before the
        // exact-name switch; for example "xxtbkt" gives 2, later Home_v2_Activity.
        if (apkType.contains("tbkt")) {
            homeActivityType = 2;
        } else if ("qykt".equals(apkType)) {
            homeActivityType = 2;
        } else {
            // Exact names only; an unlisted value such as "abc" falls to type 1, which opens
            // HomeActivity.
            switch (apkType) {
                case "zhhkt":
                    homeActivityType = 5;
                    break;
                case "pyd_v2":
                    homeActivityType = 4;
                    break;
                case "xxyy_tbdc":
                    homeActivityType = 7;
                    break;
                case "dsmm":
                    homeActivityType = 9;
                    break;
                case "v1_ott_gjb":
                    homeActivityType = 10;
                    break;
                case "dldj":
                    homeActivityType = 11;
                    break;
                case "jkmy":
                    homeActivityType = 8;
                    break;
                case "zskt_xc":
                    homeActivityType = 6;
                    break;
                case "yx_xj":
                    homeActivityType = 12;
                    break;
                case "gsc":
                    homeActivityType = 13;
                    break;
                // Both names share type 14 and so the same home screen.
                case "sekp":
                case "mszz":
                    homeActivityType = 14;
                    break;
                default:
                    homeActivityType = 1;
                    break;
            }
        }
        // The chosen type is stored before clazz is picked, so later screens can tell which home
        // layout is active.
        PreferenceUtils.put(this, "new_home_activity", homeActivityType);
        if (homeActivityType == 1) {
            clazz = HomeActivity.class;
        } else if (homeActivityType == 3) {
            clazz = Home_v3_Activity.class;
        } else if (homeActivityType == 4) {
            clazz = PydHomeActivity.class;
        } else if (homeActivityType == 5) {
            // Type 5 opens one of two home screens depending on the channel: "JMGO" gets
            // BaoBei_Home_Activity, every other channel RabbitBeckhamHomeActivity.
            if ("JMGO".equals(channelType)) {
                clazz = BaoBei_Home_Activity.class;
            } else {
                clazz = RabbitBeckhamHomeActivity.class;
            }
        } else if (homeActivityType == 6) {
            clazz = ZhiShi_Home_Activity.class;
        } else if (homeActivityType == 7) {
            clazz = EnglishWord_Home_Activity.class;
        } else if (homeActivityType == 8) {
            clazz = FamousDoctorActivity.class;
        } else if (homeActivityType == 9) {
            clazz = KangarooMomActivity.class;
        } else if (homeActivityType == 10) {
            clazz = InternationalClassActivity.class;
        } else if (homeActivityType == 11) {
            clazz = GameActivity.class;
        } else if (homeActivityType == 12) {
            clazz = PreparatoryMainActivity.class;
        } else if (homeActivityType == 13) {
            clazz = AncientPoemsHomeActivity.class;
        } else if (homeActivityType == 14) {
            clazz = ChildrenScienceHomeActivity.class;
        } else {
            clazz = Home_v2_Activity.class;
        }
        // The device fields are read here because requestConnectInfo sends them with the
        // dictionary request.
        deviceBrand = DeviceInfoUtils.getDeviceBrand();
        deviceModel = DeviceInfoUtils.getModel();
        androidVersion = DeviceInfoUtils.getOsVersion();
        appVersion = DeviceInfoUtils.getAppVersionName(this);
        uniqueStr = DeviceUtils.getDeviceIdentifier(this);
        cpuName = DeviceInfoUtils.getCpuInfo();
        Log.i("TAG", "厂商：" + deviceBrand + "\n型号:" + deviceModel + "\nAndroid版本：" + androidVersion + "\n应用版本：" + appVersion +
                "\nCPU名称：" + cpuName);

        // Starts the chain: the session check posts message 1001, and every later step begins from
        // that reply.
        checkNetworkConnection2();

        // Runs alongside the session check; its reply arrives as message 1006 and only sets up
        // analytics.
        fetchStatConfig();

    }

    /**
     * Created while the activity is built on the main thread, so every reply posted by the worker
     * threads below is handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case is one reply in the startup chain; the worker threads send results here
            // rather than touching views themselves.
            switch (msg.what) {
                // A null or empty session reply retries: the first and second failures each start
                // one more check, and the third shows the connection toast and stops.
                case 1001:
                    String retStr = (String) msg.obj;
                    if (TextUtils.isEmpty(retStr)) {
                        Log.i("TAG", "网络连接失败");
                        loadingLayout.setVisibility(View.VISIBLE);
                        connectRetryCount++;
                        if (connectRetryCount < 3) {
                            checkNetworkConnection2();
                        } else {
                            showToast(MainActivity.this.getResources().getString(R.string.connect_toast));
                        }
                    } else {
                        requestConnectInfo();
                    }
                    break;
                // The dictionary reply from requestConnectInfo; an empty string means the request
                // failed.
                case 1002:
                    String msgResult = (String) msg.obj;
                    handleConnectResult(msgResult);
                    break;
                case 1003:
                    handleAdConfig(msg);
                    break;
                // Goes straight to the user-info request without reading the message.
                case 1004:
                    requestUserInfo();
                    break;
                // A user-info reply drives storage, navigation, the register/login prompt and the
                // discount prompt.
                case 1005: //用户信息
                    String userInfo = (String) msg.obj;
                    handleUserInfo(userInfo);
                    break;
                case 1006:
                    handleStatMessage(msg);
                    break;
                // Both prompts use request code 0, which onActivityResult turns into the start of
                // clazz; the session authority goes along as the JSESSIONID extra.
                case 1010:
                    Intent registerIntent = new Intent(MainActivity.this, UserRegisterNewActivity.class);
                    registerIntent.putExtra("apkType", apkType);
                    registerIntent.putExtra("channelType", channelType);
                    registerIntent.putExtra("JSESSIONID", appManager.getAuthority());
                    startActivityForResult(registerIntent, 0);
                    break;
                case 1011:
                    Intent loginIntent = new Intent(MainActivity.this, UserLoginNewActivity.class);
                    loginIntent.putExtra("isForceLogin", true);
                    loginIntent.putExtra("apkType", apkType);
                    loginIntent.putExtra("channelType", channelType);
                    loginIntent.putExtra("JSESSIONID", appManager.getAuthority());
                    startActivityForResult(loginIntent, 0);
                    break;
                // Discount prompt built from the market fields stored by handleUserInfo; started
                // without a result, so returning from it does not reach onActivityResult.
                case 1012:
                    Intent bouncedIntent = new Intent(MainActivity.this, UserInfoBouncedActivity.class);
                    bouncedIntent.putExtra("market_type", marketType);
                    bouncedIntent.putExtra("privilege", privilege);
                    bouncedIntent.putExtra("bg_pic", bgPic);
                    bouncedIntent.putExtra("uCode", uCode);
                    startActivity(bouncedIntent);
                    break;
                case 1013: //负责支付信息的获取
                    String result = (String) msg.obj;
                    handlePaymentInfo(result);
                    break;
                // Authorization reply from requestAuthorize.
                case 1014:
                    String retStr2 = (String) msg.obj;
                    handleAuthorizeResult(retStr2);
                    break;
            }
        }
    };


    /**
     * Runs the dictionary request off the main thread and hands the reply to handleConnectResult
     * through message 1002.
     */
    private void requestConnectInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are printed and an empty 1002 message is sent, so the connection
                    // failure toast is shown.
                    String msgContent = OttApi.fetchDictionary(apkType, channelType, uniqueStr, deviceBrand, deviceModel, androidVersion, appVersion);
                    handler.obtainMessage(1002, msgContent).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(1002, "").sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Fetches the ad settings with the current session authority; the reply comes back as message
     * 1003.
     */
    private void fetchAdConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String retStr = OttApi.fetchDbAd(channelType, apkType, appManager.getAuthority());
                handler.obtainMessage(1003, retStr).sendToTarget();
            }
        }).start();
    }

    /**
     * Sends the stats report for this channel and apk type; message 1006 carries the reply to
     * handleStatMessage.
     */
    private void fetchStatConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String statMsg = OttApi.reportStat(channelType, apkType);
                handler.obtainMessage(1006, statMsg).sendToTarget();
            }
        }).start();
    }

    /**
     * Runs the session check on a worker thread; message 1001 receives its reply, null or empty
     * meaning failure.
     */
    private void checkNetworkConnection2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String retStr = sessionManager.authenticate();
                handler.obtainMessage(1001, retStr).sendToTarget();
            }
        }).start();
    }

    /**
     * On a reply, saves "dicname" for requestUserInfo, then takes the ad step for packages whose
     * name contains "xxtbkt" and goes straight to user info otherwise; JSON or number errors are
     * printed and the chain stops there.
     */
    private void handleConnectResult(String msgResult) {
        if (!TextUtils.isEmpty(msgResult)) {
            Log.i("TAG", "网络连接成功");
            try {
                JSONObject jsonObject = new JSONObject(msgResult);
                // getString throws when "date" is absent, so a reply without it ends in the catch
                // below and no user info is requested.
                String nowTime = jsonObject.getString("date");
                long daoqiTime = 1505275200L;
                long currentTime;
                if (TextUtils.isEmpty(nowTime)) {
                    currentTime = System.currentTimeMillis();
                } else {
                    // A non-empty "date" must be a decimal number, or parseLong throws
                    // NumberFormatException, which the catch below handles like a JSONException.
                    currentTime = Long.parseLong(nowTime);
                }
                // An empty "dicname" is stored as is, which later makes requestUserInfo use the
                // plain user-info request.
                PreferenceUtils.put(this, "dicname", jsonObject.getString("dicname"));
                if (permissionHintEnabled && currentTime > daoqiTime) {
                    new AlertDialog.Builder(this).setTitle(R.string.dialog_hint)
                            .setMessage(R.string.permissions_hint)
                            .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loggedIn = false;
                                    finish();
                                }
                            }).create().show();
                } else {
                    if (getPackageName().contains("xxtbkt")) {
                        fetchAdConfig();
                    } else {
                        requestUserInfo();
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("TAG", "网络连接失败");
            loadingLayout.setVisibility(View.VISIBLE);
            showToast(MainActivity.this.getResources().getString(R.string.connect_toast));
        }
    }

    /**
     * Shows an ad only when the reply says showResult "true" and adEnabled is set; every other
     * outcome, including bad JSON, moves on to requestUserInfo, so the chain keeps going.
     */
    private void handleAdConfig(Message msg) {
        String adStr = (String) msg.obj;
        // When the ad reply is empty or the literal "null", user info is requested directly.
        if (!TextUtils.isEmpty(adStr) && !TextUtils.equals("null", adStr)) {
            try {
                JSONObject adJsonObj = new JSONObject(adStr);
                String showResult = adJsonObj.getString("showResult");
                if (TextUtils.equals("true", showResult) && adEnabled) {
                    // The handler is handed to AdApi so the ad step can post back to this
                    // activity.
                    AdApi.showAd(handler, getApplication(), this, dalsariaAdAppKey, dalsariaAdAppSecret, channelType);
                } else {
                    requestUserInfo();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestUserInfo();
            }
        } else {
            requestUserInfo();
        }
    }

    /**
     * Picks the request from the stored "dicname": empty uses fetchUserInfo, anything else
     * fetchUserProfile with the device id and type; a missing key yields the "v2" default. The
     * reply arrives as message 1005.
     */
    private void requestUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String retStr = "";
                String dicname = (String) PreferenceUtils.get(MainActivity.this, "dicname", "v2");
                if (TextUtils.isEmpty(dicname)) {
                    retStr = OttApi.fetchUserInfo(apkType, channelType, appManager.getAuthority());
                } else {
                    retStr = OttApi.fetchUserProfile(dicname, apkType, channelType, DeviceUtils.getDeviceIdentifier(MainActivity.this), DeviceInfoUtils.getDeviceType(MainActivity.this), appManager.getAuthority());
                }
                handler.obtainMessage(1005, retStr).sendToTarget();
            }
        }).start();
    }


    /**
     * Parses the user reply, stores its fields, moves on to the next screen, then decides the auth
     * and discount prompts; an empty reply skips parsing, so the membership fields stay empty.
     */
    private void handleUserInfo(String userInfo) {
        String pEndTime = "";
        String uPhoneNum = "";
        if (!TextUtils.isEmpty(userInfo)) {
            User user = JsonUtils.parseObject(userInfo, User.class);
            uCode = user.getuCode();
            pEndTime = user.getpEndTime();
            uPhoneNum = user.getuPhoneNum();
            marketType = user.getMarket_type();
            privilege = user.getPrivilege();
            bgPic = user.getBg_pic();
            PreferenceUtils.put(MainActivity.this, "uCode", uCode);
            PreferenceUtils.put(MainActivity.this, "phone", uPhoneNum);

            // Only for apkType "v1_ott_gjb" with a product name: "gjb_is_c" is stored true when
            // the name contains the fixed substring, false otherwise.
            if ("v1_ott_gjb".equals(apkType) && !TextUtils.isEmpty(user.getpName())) {
                if (user.getpName().contains("信息学")) {
                    PreferenceUtils.put(this, "gjb_is_c", true);
                } else {
                    PreferenceUtils.put(this, "gjb_is_c", false);
                }
            }
            // Days left decide the authorized flag for this apk type: a result of 0 or less passes
            // true to setAuthorized, any positive count false. A parse error is printed and leaves
            // remainingDays and the flag unchanged.
            if (!TextUtils.isEmpty(pEndTime)) {
                try {
                    Date nowDate = new Date();
                    Date vipDate = DateUtils2.parseDateTime(pEndTime);
                    remainingDays = DateUtils2.daysBetween(nowDate, vipDate);
                    if (remainingDays <= 0) {//会员过期了
                        SkinManager.getInstance(getApplicationContext()).setAuthorized(apkType, true);
                    } else {//会员没有过期
                        SkinManager.getInstance(getApplicationContext()).setAuthorized(apkType, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Saved even when no end time arrived, so "days" then holds the value remainingDays
            // already had.
            PreferenceUtils.put(MainActivity.this, "days", remainingDays);
            PreferenceUtils.put(MainActivity.this, "end_time", pEndTime);
        }
        appManager.logElapsed("-->启动完成");
        // On the LT channel navigation waits for payment info and authorization, and stops with a
        // toast when IConstant.USERID is empty; other channels open the target screen at once.
        if ("LT".equals(channelType)) {
            if (TextUtils.isEmpty(IConstant.USERID)) {
                showToast(getResources().getString(R.string.lt_init_result_code_error));
            } else {
                requestPaymentInfo();
            }
        } else {
            startTargetActivity();
        }
        // -1 means no prompt. An end time without a phone gives 0 (register); a phone with a false
        // "is_login" gives 2 (login); a phone with a true "is_login" gives 1, which shows nothing.
        int authPageType = -1;
        if (TextUtils.isEmpty(pEndTime) && TextUtils.isEmpty(uPhoneNum)) { //什么都没，不走验证
        } else if (!TextUtils.isEmpty(pEndTime) && TextUtils.isEmpty(uPhoneNum)) {//都是会员信息没绑定手机号
            authPageType = 0;
        } else if (!TextUtils.isEmpty(uPhoneNum)) {//绑定了手机号
            //是否登录
            Boolean isLogin = (Boolean) PreferenceUtils.get(MainActivity.this, "is_login", false);
            if (!isLogin) {//没有登录
                authPageType = 2;
            } else {//登录了
                authPageType = 1;
            }
        }
        // The register or login prompt for this type, then the discount check.
        startAuthPage(authPageType);
        checkDiscount(authPageType);
    }

    /**
     * Types 0 and 2 post messages 1010 and 1011 three seconds later, unless channelType contains
     * the excluded substring; 1, -1 and any other value do nothing.
     */
    private void startAuthPage(int type) {
        switch (type) {
            case 0:
                if (!channelType.contains("LeTV")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(1010).sendToTarget();
                        }
                    }, 3000);
                }
                break;
            case 1:

                break;
            case 2:
                if (!channelType.contains("LeTV")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.obtainMessage(1011).sendToTarget();
                        }
                    }, 3000);
                }
                break;
        }
    }

    /**
     * Shows the discount prompt at most once per calendar day: it returns for "qykt" or an empty
     * marketType, and needs "privacy_agreement" true plus discountPending still set.
     */
    private void checkDiscount(int type) {
        if ("qykt".equals(apkType)) {
            return;
        }
        if (TextUtils.isEmpty(marketType)) {
            return;
        }
        // Formats today as yyyy-MM-dd so it can be compared with the stored show date as a plain
        // string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = simpleDateFormat.format(System.currentTimeMillis());
        //用于判断是否隐私政策
        Boolean isPrivacyAgreement = (Boolean) PreferenceUtils.get(MainActivity.this, "privacy_agreement", false);
        if (isPrivacyAgreement && discountPending) {
            lastDiscountShowTime = (String) PreferenceUtils.get(this, "showDiscountCurrentTime", "");
            // Equal to the saved "showDiscountCurrentTime" means it was already shown today, so
            // discountPending is cleared; any other value posts message 1012 after three seconds.
            if (TextUtils.equals(currentDate, lastDiscountShowTime)) {
                discountPending = !discountPending;
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.obtainMessage(1012).sendToTarget();
                    }
                }, 3000);
            }
        }

    }

    /**
     * Starts analytics with the "statkey" and "name" fields of the stats reply; optString returns
     * "" for a missing field, and an empty or unparsable reply leaves analytics unstarted.
     */
    private void handleStatMessage(Message msg) {
        String statMsg = (String) msg.obj;
        try {
            if (!TextUtils.isEmpty(statMsg)) {
                JSONObject jsonObject = new JSONObject(statMsg);
                String statkey = jsonObject.optString("statkey");
                String name = jsonObject.optString("name");
                AnalyticsHelper.init(MainActivity.this, statkey, name);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Result codes and data are ignored; only the request code matters here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from register or login (both started with request code 0) continues to the
        // chosen home screen.
        if (requestCode == 0) {
            startActivity(new Intent(getApplication(), clazz));
            finish();
        }
    }

    /**
     * Fetches payment info for the apk type on a worker thread; message 1013 carries the reply to
     * handlePaymentInfo.
     */
    private void requestPaymentInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = PaymentApi.fetchPaymentInfo(apkType);
                handler.obtainMessage(1013, msg).sendToTarget();
            }
        }).start();
    }

    /**
     * Records the "result" code and asks for authorization when it is 0 or 13100001; any other
     * code shows the authorize error toast. An empty reply or one without "result" stops the chain
     * without a message.
     */
    private void handlePaymentInfo(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("result")) {
                int res = jsonObject.optInt("result");
                authorizeResultCode = res;
                if (res == 13100001 || res == 0) {
                    requestAuthorize();
                } else {
                    showToast(getResources().getString(R.string.lt_authorize_result_code_error));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests authorization with the payment user title, apk type and session authority; the
     * reply comes back as message 1014.
     */
    private void requestAuthorize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg = PaymentApi.authorize(PaymentApi.userTitleName, apkType, MainActivity.this, appManager.getAuthority());
                handler.obtainMessage(1014, msg).sendToTarget();
            }
        }).start();
    }

    /**
     * Only a "code" of "0000" moves on to the target screen; an empty reply, any other code or bad
     * JSON leaves this activity open.
     */
    private void handleAuthorizeResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code") && TextUtils.equals("0000", jsonObject.optString("code"))) {
                startTargetActivityAfterAuth();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the destination from fromType: "topcisPageAct" opens TopicsActivity, "playerAct" opens
     * VideoAuthActivity, anything else the home class; each branch finishes this activity.
     */
    private void startTargetActivity() {
        if (TextUtils.equals("topcisPageAct", fromType)) {
            Intent intent = new Intent(MainActivity.this, TopicsActivity.class);
            intent.putExtra("start_activity_zt_id", entityId);
            intent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            intent.putExtra("isShowAd", true);
            // Topic and player screens get the pEndTime flag when 15 or fewer days remain, the
            // home screen only at 1 or fewer; for example 10 days flags the topic screen but not
            // the home screen.
            if (remainingDays <= 15) {
                intent.putExtra("pEndTime", true);
            }
            startActivity(intent);
            finish();
        } else if (TextUtils.equals("playerAct", fromType)) {
            Intent intent = new Intent(MainActivity.this, VideoAuthActivity.class);
            intent.putExtra("course_play_video_id", videoId);
            intent.putExtra("course_play_grade_id", gradeId);
            intent.putExtra("play_video_list_course", entityId);
            intent.putExtra("isShowAd", true);
            if (remainingDays <= 15) {
                intent.putExtra("pEndTime", true);
            }
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(MainActivity.this, clazz);
            intent.putExtra("isShowAd", true);
            intent.putExtra("dalsaria_update_appkey", dalsariaUpdateAppKey);
            if (TextUtils.equals("homePageAct", fromType)) {
                intent.putExtra("fromType", fromType);
            }
            if (remainingDays <= 1) {
                intent.putExtra("pEndTime", true);
            }
            intent.putExtra("gsc_grade_item_note", gradeItemNote);
            intent.putExtra("gsc_grade_item_pos", gradeItemPos);
            intent.putExtra("is_channel_advert_page_to_home_back", channelAdvertBackToHome);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Used only on the authorized path; it checks the stored payment code again and takes pEndTime
     * from it instead of from remainingDays.
     */
    private void startTargetActivityAfterAuth() {
        if (authorizeResultCode == 13100001 || authorizeResultCode == 0) {
        } else {
            showToast(getResources().getString(R.string.lt_authorize_result_code_error));
            return;
        }
        // Code 0 gives pEndTime false and 13100001 gives true, and every branch below passes that
        // flag whatever its value.
        boolean pEndTime = false;
        if (authorizeResultCode != 0) {
            pEndTime = true;
        }
        if (TextUtils.equals("topcisPageAct", fromType)) {
            Intent intent = new Intent(MainActivity.this, TopicsActivity.class);
            intent.putExtra("start_activity_zt_id", entityId);
            intent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            intent.putExtra("isShowAd", true);
            intent.putExtra("pEndTime", pEndTime);
            startActivity(intent);
            finish();
        } else if (TextUtils.equals("playerAct", fromType)) {
            Intent intent = new Intent(MainActivity.this, VideoAuthActivity.class);
            intent.putExtra("course_play_video_id", videoId);
            intent.putExtra("course_play_grade_id", gradeId);
            intent.putExtra("play_video_list_course", entityId);
            intent.putExtra("isShowAd", true);
            intent.putExtra("pEndTime", pEndTime);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(MainActivity.this, clazz);
            intent.putExtra("isShowAd", true);
            intent.putExtra("dalsaria_update_appkey", dalsariaUpdateAppKey);
            if (TextUtils.equals("homePageAct", fromType)) {
                intent.putExtra("fromType", fromType);
            }
            intent.putExtra("pEndTime", pEndTime);
            intent.putExtra("gsc_grade_item_note", gradeItemNote);
            intent.putExtra("gsc_grade_item_pos", gradeItemPos);
            intent.putExtra("is_channel_advert_page_to_home_back", channelAdvertBackToHome);
            startActivity(intent);
            finish();
        }
    }
}
