/*
 * Binds to a remote authorization-login service by intent action and forwards login queries and
 * callback registrations through its AIDL proxy. init creates one shared instance and release
 * drops it, so getInstance returns null before init and after release. Binding completes
 * asynchronously: loginService stays null until onServiceConnected runs. Every query first checks
 * loginService and answers false or an empty string instead of failing, and RemoteException is
 * swallowed the same way.
 */
package com.calbetra.authorizelogin.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.calbetra.authorizelogin.AccountLoginCallback;
import com.calbetra.authorizelogin.AuthorizeLogin;
import com.calbetra.authorizelogin.AuthorizeLoginCallback;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;

/**
 * 该类用于与tvapp进行登陆授权的通信
 *
 */
public class AuthorizeLoginMgr {

    /**
     * Written under the class lock in init and read without locking by getInstance.
     */
    private static AuthorizeLoginMgr instance;
    private Context appContext;
    /**
     * Binder proxy, set and cleared only by serviceConnection.
     */
    private AuthorizeLogin loginService;

    /**
     * 初始化单例并绑定授权登录服务
     * @param context
     * @param packageName 服务所在的包名 可以为null
     */
    public static void init(Context context, String packageName) {
        // Once an instance exists, later init calls are ignored, even when they pass a different
        // package name.
        if (instance == null) {
            synchronized (AuthorizeLoginMgr.class) {
                if (instance == null) {
                    instance = new AuthorizeLoginMgr(context, packageName);
                }
            }
        }
    }

    public static AuthorizeLoginMgr getInstance() {
        return instance;
    }

    /**
     * 释放单例并解绑服务
     */
    public static void release() {
        if (instance != null) {
            // The field is cleared before unbinding, so getInstance already returns null while
            // close runs.
            final AuthorizeLoginMgr tmp = instance;
            instance = null;
            tmp.close();
        }
    }

    /**
     * The constructor starts binding, but loginService is still null when it returns, so callers
     * check isServiceConnected before relying on the service.
     */
    public AuthorizeLoginMgr(Context context, String packageName) {
        appContext = context;
        Logger.e("", "cdw AuthorizeLoginMgr start bind service");
        Intent intent = new Intent();
        intent.setAction("com.calbetra.authorize.service.AuthorizeLoginService");
        // With a null package the service is resolved by its action alone and bound explicitly.
        if(packageName != null)
            intent.setPackage(packageName);
        else {
            // resolveService picks one matching service; when none matches, the intent keeps only
            // its action.
            ResolveInfo ri = appContext.getPackageManager().resolveService(intent, 0);
            if (ri != null && ri.serviceInfo != null)
                intent.setComponent(new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name));
        }
        appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Runs right after bindService returns, before the connection exists; the empty body does
        // nothing unless a subclass overrides it.
        onBindFinished();
    }

    public void onBindFinished() {
    }

    public void close() {
        // Unbinding does not call onServiceDisconnected, so loginService keeps its last proxy
        // after close.
        appContext.unbindService(serviceConnection);
    }

    /**
     * 启动第三方授权页面
     * @param callbackAction callback action
     */
    public void startThirdAuthorize(String callbackAction){
        // The activity is found by action alone and is told, through the result_action extra,
        // which action to answer with.
        Intent intent = new Intent();
        intent.setAction("com.third.authorize");
        intent.putExtra("result_action",callbackAction);
        appContext.startActivity(intent);
    }

    /**
     * False covers three cases: not yet connected, remote call failed, or the service reports not
     * logged in.
     */
    public boolean isLogin() {
        if (loginService == null) {
            Logger.e("", "cdw mAuthorizeLoginImpl is null");
            return false;
        }

        try {
            return loginService.isLoggedIn();
        } catch (RemoteException e) {

        }

        return false;
    }

    /**
     * 注册登陆的监听 主要是注册登陆状态监听
     * @param cb
     */
    public void registerLoginStateListener(AccountLoginCallback cb) {
        // A registration made before the connection is up is dropped silently, not queued.
        if (loginService != null) {
            try {
                loginService.registerAccountCallback(cb);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * 向远程服务请求授权并注册回调
     * @param enterWithLogin
     * @param cb
     */
    public void requestAuthorize(boolean enterWithLogin, AuthorizeLoginCallback cb) {
        if (loginService != null) {
            try {
                Logger.e("", "cdw requestAuthorize callback");
                loginService.registerAuthorizeCallback(enterWithLogin, cb);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * 带参数开始授权并注册回调
     * @param authToken
     * @param cb
     */
    public void startAuthorize(String authToken, AuthorizeLoginCallback cb) {
        Logger.e("", "cdw startAuthorize  enter witch callback ");
        // The authToken is handed to registerNamedCallback along with the callback; nothing
        // happens until connected.
        if (loginService != null) {
            try {
                Logger.e("", "cdw requestAuthorize11 callback");
                loginService.registerNamedCallback(authToken, cb);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * @return 远程服务是否已经连接
     */
    public boolean isServiceConnected() {
        return loginService != null;
    }

    /**
     * @return 远程服务返回的token，服务未连接时返回空串
     */
    public String getAuthToken() {
        // An empty result can mean no connection, a failed call or an empty token from the
        // service.
        if (loginService == null)
            return "";
        try {
            return loginService.getAccessToken();
        } catch (RemoteException e) {

        }
        return "";
    }

    /**
     * @return 远程服务返回的账号信息，服务未连接时返回空串
     */
    public String getAuthUserInfo(){
        if (loginService == null){
            Logger.e("", "cdw mAuthorizeLoginImpl is null");
            return "";
        }

        try {
            return loginService.getAccountName();
        } catch (RemoteException e) {

        }
        return "";
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.e("", "cdw onServiceConnected called");
            // asInterface wraps the raw binder in the typed proxy, or returns the local object
            // when the service runs in this process.
            loginService = AuthorizeLogin.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.e("", "cdw onServiceDisconnected called");
            // After this runs, calls fall back to their defaults until the system reconnects under
            // BIND_AUTO_CREATE.
            loginService = null;
        }
    };

    /**
     * True only when one specific package is installed with a versionCode above a fixed threshold.
     * A missing package throws NameNotFoundException, which is caught and gives false.
     */
    public boolean isYoukuTaitanVersionSupported() {
        PackageInfo pi = null;
        try {
            pi = appContext.getPackageManager().getPackageInfo("com.youku.taitan.tv", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi != null && pi.versionCode > 2120905000;
    }
}
