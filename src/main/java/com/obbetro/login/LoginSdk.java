/*
 * Starts a user login, through the app store's login activity when it is installed and otherwise
 * through the SDK's own login page. init must run first: it records the credentials, prepares the
 * API and preferences layers, fills the device fields in LoginConfig, and only then sets isInit,
 * which both start methods check before anything else. Each start method sends an intent with
 * requestCode 88, so the outcome reaches the calling activity's onActivityResult. If launching the
 * store component throws, the same request goes to the built-in page instead.
 */
package com.obbetro.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obbetro.login.api.AppStoreApi;
import com.obbetro.login.util.ActivityValidator;
import com.obbetro.login.util.AppUtils;
import com.obbetro.login.util.UserPrefs;
import com.obbetro.login.util.UuidHelper;
import com.obbetro.login.ui.HuanLoginActivity;

/**
 * 登录SDK入口。
 * 已安装应用商店登录组件时通过其登录，否则使用内置登录页。
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LoginSdk {
    // Set only as init's last step and never cleared here, not even by logout; if initBaseUrls or
    // UserPrefs.init throws, it stays false.
    public static boolean isInit;

    public static void init(@NonNull final Context context,
                            @Nullable String appId, @Nullable String appSecret) {
        // A null argument keeps the current value, which is the empty string before the first
        // init.
        if (appId != null) {
            LoginConfig.appId = appId;
        }
        if (appSecret != null) {
            LoginConfig.appSecret = appSecret;
        }
        AppStoreApi.initBaseUrls();
        // Must come before collectDeviceInfo, which reads and writes the saved UUID through
        // UserPrefs.
        UserPrefs.init(context);
        collectDeviceInfo(context);
        isInit = true;
    }

    // Any Exception or Error is printed and swallowed. Fields set before the failure keep their
    // new values, later fields and the two fetches are skipped, and init still marks the SDK
    // initialised.
    private static void collectDeviceInfo(Context context){
        try{
            LoginConfig.packageName = context.getPackageName();
            LoginConfig.appName = AppUtils.getAppName(context);
            
            LoginConfig.macAddress = AppUtils.getMac(context);
            LoginConfig.ethernetMac = AppUtils.getEthMac();
            LoginConfig.deviceModel = Build.MODEL;
            
            // deviceId takes the first non-empty value of WLAN MAC, ethernet MAC and UUID. For
            // example, an empty WLAN MAC and an ethernet MAC of 00:11:22:33:44:55 give that
            // ethernet value, while macAddress stays empty.
            if(!TextUtils.isEmpty(LoginConfig.macAddress)){
                LoginConfig.deviceId = LoginConfig.macAddress;
            }else if(!TextUtils.isEmpty(LoginConfig.ethernetMac)){
                LoginConfig.deviceId = LoginConfig.ethernetMac;
            }else{
                //两种 MAC 都获取不到时，使用已保存或新生成的 UUID
                String uuid = UserPrefs.getString(LoginConfig.uuidPrefKey, "");
                // A saved UUID wins, then UuidHelper's, then a fresh one from AppUtils; if all
                // three are empty, deviceId and macAddress keep their previous values.
                if(TextUtils.isEmpty(uuid)){
                    uuid = UuidHelper.getUUID();
                }
                if(TextUtils.isEmpty(uuid)){
                    uuid = AppUtils.getUUID();
                }
                if(!TextUtils.isEmpty(uuid)){
                    LoginConfig.macAddress = uuid;
                    LoginConfig.deviceId = uuid;

                    // Written to both stores each time this branch runs, even when the value was
                    // just read back, so later inits reuse the same id.
                    UserPrefs.putString(LoginConfig.uuidPrefKey, uuid);
                    UuidHelper.saveUuid(uuid);
                }
            }
            
            // Reached only if every device step above finished without throwing.
            AppStoreApi.fetchContact(context);
            AppStoreApi.fetchAppStoreList(context);
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    public static int startLogin(@NonNull Activity activity,
                                 int loginMode) {
        // The checks run in this order: initialised, an activity given, the activity permitted. The
        // result is statusSuccess (0) when an activity was started, otherwise a negative error code.
        if (!isInit) return LoginConfig.errorNotInit;
        if (activity == null) return LoginConfig.errorInvalidActivity;
        if (!ActivityValidator.isValid(activity)) return LoginConfig.errorNotPermitted;

        if (isThirdLoginAvailable(activity)) {
            try {
                Intent intent = new Intent();
                intent.putExtra("appPn",activity.getPackageName());
                // loginType is always sent as "0", and loginMode is sent as a String, so mode 2
                // becomes "2".
                intent.putExtra(LoginConfig.loginTypeKey, "0");
                intent.putExtra(LoginConfig.loginModeKey, loginMode + "");
                intent.putExtra(LoginConfig.loginChannelKey, LoginConfig.ssoChannel);
                intent.setAction(LoginConfig.thirdLoginAction);
                intent.setPackage(LoginConfig.thirdLoginPackage);
                activity.startActivityForResult(intent, LoginConfig.requestCode);
                return LoginConfig.statusSuccess;
            } catch (Exception e) {
                e.printStackTrace();
                // 启动失败时改用内置登录页
                return launchLoginActivity(activity, loginMode);
            }
        } else {
            // 未安装应用商店登录组件时使用内置登录页
            return launchLoginActivity(activity, loginMode);
        }
    }

    /**
     * 带 grantType 的登录入口
     * @param activity 当前 Activity
     * @param loginMode 登录模式
     * @param grantType 授权类型
     * @return 0=成功, 其他=错误码
     */
    public static int startLoginWithGrant(@NonNull Activity activity,
                                          int loginMode,
                                          int grantType) {
        // The same checks, in the same order, as startLogin.
        if (!isInit) return LoginConfig.errorNotInit;
        if (activity == null) return LoginConfig.errorInvalidActivity;
        if (!ActivityValidator.isValid(activity)) return LoginConfig.errorNotPermitted;

        if (isThirdLoginAvailable(activity)) {
            try {
                Intent intent = new Intent();
                intent.putExtra("appPn", activity.getPackageName());
                intent.putExtra(LoginConfig.loginTypeKey, "0");
                intent.putExtra(LoginConfig.loginModeKey, loginMode + "");
                // Unlike loginMode, grantType is sent as an int.
                intent.putExtra(LoginConfig.grantTypeKey, grantType);
                intent.putExtra(LoginConfig.loginChannelKey, LoginConfig.ssoChannel);
                intent.setAction(LoginConfig.thirdLoginAction);
                intent.setPackage(LoginConfig.thirdLoginPackage);
                activity.startActivityForResult(intent, LoginConfig.requestCode);
                return LoginConfig.statusSuccess;
            } catch (Exception e) {
                e.printStackTrace();
                return launchLoginActivityWithGrant(activity, loginMode, grantType);
            }
        } else {
            return launchLoginActivityWithGrant(activity, loginMode, grantType);
        }
    }

    private static int launchLoginActivityWithGrant(@NonNull Activity currentActivity,
                                                    int loginMode,
                                                    int grantType) {
        try {
            Intent intent = new Intent(currentActivity, HuanLoginActivity.class);
            intent.putExtra(LoginConfig.loginModeKey, loginMode);
            intent.putExtra(LoginConfig.grantTypeKey, grantType);
            currentActivity.startActivityForResult(intent, LoginConfig.requestCode);
            return LoginConfig.statusSuccess;
        } catch (Exception ex) {
            // Any launch failure maps to errorInvalidActivity (-4), the same code returned for a
            // null activity.
            return LoginConfig.errorInvalidActivity;
        }
    }

    private static int launchLoginActivity(@NonNull Activity currentActivity,
                                           int loginMode){
        try {
            Intent intent = new Intent(currentActivity, HuanLoginActivity.class);
            intent.putExtra(LoginConfig.loginModeKey, loginMode);
            currentActivity.startActivityForResult(intent, LoginConfig.requestCode);
            return LoginConfig.statusSuccess;
        } catch (Exception ex) {
            return LoginConfig.errorInvalidActivity;
        }
    }

    // True when at least one activity in the store package handles thirdLoginAction with
    // CATEGORY_DEFAULT, which MATCH_DEFAULT_ONLY requires; the activity passed in serves only as a
    // Context for its PackageManager.
    private static boolean isThirdLoginAvailable(Context context) {
        return context.getPackageManager().queryIntentActivities(
                new Intent(LoginConfig.thirdLoginAction).setPackage(LoginConfig.thirdLoginPackage),
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }
    
    /**
     * 退出登录
     */
    public static void logout() {
        // Delegates to UserPrefs.logout; isInit and the LoginConfig fields are left unchanged.
        UserPrefs.logout();
    }
}
