/*
 * Runs account opening and login on background threads and reports progress, results and errors to
 * a listener on the main thread. start2 picks a path from the stored forceOpen value: read the
 * userprofile content provider, resume the session from the cached account id and server address,
 * or try the provider first and fall back to the session. resumeSession opens a new account when
 * either cached value is empty, and a successful opening then logs in with the returned values.
 * Every listener call goes through a main-looper handler whose callback is this class, and the
 * listener is held weakly so messages are dropped once it is gone.
 */
package com.lanvezo.ott.auth;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvezo.ott.sdk.auth.util.HttpClient2;
import com.lanvezo.ott.sdk.auth.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AuthManager implements Handler.Callback {
    /**
     * Message codes that handleMessage switches on; msg.obj holds an Integer state, an
     * AccountInfo, or an Object[] of {code, message} respectively.
     */
    private static final int MSG_STATE = 0;
    private static final int MSG_RESULT = 1;
    private static final int MSG_ERROR = 2;

    /**
     * Created lazily by getInstance with a double-checked lock; once it exists, later context
     * arguments are ignored.
     */
    private static AuthManager instance;
    private static final String TAG = "O00000Oo";
    /**
     * Set only when start2 receives a non-null listener, so passing null keeps the previously
     * registered listener.
     */
    private WeakReference<Listener> listenerRef = null;
    private Handler handler = null;
    private Context mContext = null;
    private boolean isInit = false;

    public AuthManager(Context context) {
        mContext = context;
        if (context instanceof Application) {
            mContext = context.getApplicationContext();
        }
        // Bound to the main looper, so messages sent from the worker thread are handled on the
        // main thread.
        handler = new Handler(Looper.getMainLooper(), this);
        // Stores empty user group, token and name before any flow runs.
        AuthInfo.saveUserInfo(context, "", "", "");
        isInit = true;
    }

    public static AuthManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * 开始进入APP进行流程开户、登陆， 异步接口
     */
    public void start2(Listener listener) {
        if (listener != null) {
            this.listenerRef = new WeakReference<>(listener);
        }
        // Each call starts a new thread, because the provider query and HTTP posts block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "开始3A开户/登录操作.");
                // 0 tries the provider then the network, 1 always uses the network, and 10 uses
                // only the provider; any other value does nothing, so the listener hears nothing.
                int forceOpen = AuthInfo.getForceOpen(mContext);
                switch (forceOpen) {
                    case 0:
                        //优先从userprofile获取数据
                        Logger.d(TAG, "优先从userprofile获取3A数据");
                        boolean profileRead = readUserProfile();
                        if (!profileRead) {
                            //获取等录信息
                            resumeSession();
                        }
                        break;
                    case 1:
                        /* 强制开户登录获取登录信息 */
                        Logger.d(TAG, "强制开户登录获取3A数据");
                        resumeSession();
                        break;
                    case 10:
                        //限制只能从userprofile获取数据
                        Logger.d(TAG, "限制只能从userprofile获取3A数据");
                        boolean profileFound = readUserProfile();
                        if (!profileFound) {
                            AccountInfo accountInfo = new AccountInfo();
                            // The code and message come from a newly built AccountInfo, so they
                            // are whatever defaults that class sets.
                            sendError(accountInfo.getResultCode(), accountInfo.getResultMsg());
                        }
                        break;
                    default:
                        break;
                }
            }
        }).start();
    }


    /**
     * Runs on the calling thread and waits for each HTTP reply, so it should not be called on the
     * main thread.
     */
    public void resumeSession() {
        //获取缓存的userId信息
        String userId = AuthInfo.getAccountId(mContext);
        String aaaServ = AuthInfo.getAaaServAddress(mContext);
        Logger.d(TAG, "缓存userId=" + userId + ", aaaServAddress=" + aaaServ);
        // Login needs both the cached id and the server address; if either is empty, a new account
        // is opened instead.
        if (Logger.isEmpty(userId) || Logger.isEmpty(aaaServ)) {
            //进行开户
            openAccount();
        } else {
            //登录
            login(userId, aaaServ);
        }
    }



    /**
     * 从userprofile内容提供者读取账号信息
     */
    private boolean readUserProfile() {
        Logger.d(TAG, "尝试从userprofile获取数据.");
        boolean found = false;
        Cursor cursor = null;
        // Any exception from the query or from reading the row is caught below, leaving found
        // false.
        try {
            String[] keys = {"1"};
            Uri uri = Uri.parse("content://com.lanvezo.ott.provider.user/userprofile");
            cursor = mContext.getContentResolver().query(uri, null, null, keys, null);
            if (cursor == null) {
                return false;
            }
            cursor.moveToFirst();
            AccountInfo accountInfo = AccountInfo.fromCursor(cursor);
            // All four fields must be non-empty to count as found; otherwise false is returned and
            // mode 0 falls back to the network.
            if (!(Logger.isEmpty(accountInfo.getUserId())
                    || Logger.isEmpty(accountInfo.getUserGroup())
                    || Logger.isEmpty(accountInfo.getUserToken())
                    || Logger.isEmpty(accountInfo.getUserName()))) {
                Logger.d(TAG, "通过userprofile获取到了userId等数据.");
                //保存在本地
                AuthInfo.saveAccountId(mContext, accountInfo.getUserId());
                //保存账号信息
                saveAccount(accountInfo);
                found = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    private void openAccount() {
        Logger.d(TAG, "开户请求.");
        // STATE_START and then STATE_PROFILE are both sent even when the request fails.
        sendState(Listener.STATE_START);    //开始
        //请求开户数据
        String response = postToServers(buildParams(null));
        //解析开户数据
        AccountInfo accountInfo = AccountInfo.fromResponse(response);
        // Decoding happens before the result code and fields are read below.
        accountInfo.decode();

        sendState(Listener.STATE_PROFILE);  //完成profile解析
        // A non-negative code counts as success: 0 goes on to login, while -1 is reported through
        // onError.
        if (accountInfo.getResultCode() >= 0) {
            String userId = accountInfo.getUserId();
            String aaaServAddress = accountInfo.getAaaServAddress();
            // Caching the address and id lets the next resumeSession skip opening and go straight
            // to login.
            AuthInfo.saveAaaServAddress(mContext, accountInfo.getAaaServAddress());
            AuthInfo.saveAccountId(mContext, userId);
            Logger.d(TAG, "开户成功, userId=" + userId + ",aaaServAddress=" + aaaServAddress);
            login(userId, aaaServAddress);
        } else {
            Logger.d(TAG, "开户失败: " + accountInfo.getResultMsg());
            sendError(accountInfo.getResultCode(), accountInfo.getResultMsg());
        }
    }

    private void login(String userId, String aaaServ) {
        Logger.d(TAG, "登录请求.");
        sendState(Listener.STATE_LOGIN);    //登陆
        // The login request includes the userId and goes to a URL built from one server address,
        // unlike opening, which tries several URLs.
        String response = sendAuthRequest(buildParams(userId), aaaServ);
        // The login reply is parsed with these two field names, which differ from those used when
        // parsing the opening reply.
        AccountInfo accountInfo = AccountInfo.fromResponse(response, "UserGroup2", "UserToken");
        accountInfo.decode();

        // STATE_DONE is sent before the result is checked, so the listener sees DONE followed by
        // either onAccountInfo or onError.
        sendState(Listener.STATE_DONE);  //完成
        if (accountInfo.getResultCode() >= 0) {
            Logger.d(TAG, "登录成功，已获取userId等数据!!!");
            saveAccount(accountInfo);
        } else {
            Logger.d(TAG, "登录失败，获取userId等数据失败: " + accountInfo.getResultMsg());
            sendError(accountInfo.getResultCode(), accountInfo.getResultMsg());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // With no listener, or one already collected, the message is consumed and dropped.
        if (listenerRef == null) {
            return true;
        }
        Listener listener = listenerRef.get();
        if (listener == null) {
            return true;
        }
        switch (msg.what) {
            case MSG_STATE:
                // Unboxes the Integer posted by sendState.
                int state = (int) msg.obj;
                if (listener != null) {
                    listener.onProgress(state);
                }
                break;

            case MSG_RESULT:
                AccountInfo accountInfo;
                try {
                    accountInfo = (AccountInfo) msg.obj;
                } catch (Exception e) {
                    e.printStackTrace();
                    accountInfo = null;
                }
                if (accountInfo != null && listener != null) {
                    listener.onAccountInfo(accountInfo);
                }
                break;

            case MSG_ERROR: {
                // Expects the two-element array built by sendError: an Integer code at index 0 and
                // a String message at index 1.
                Object[] objs = (Object[]) msg.obj;
                if (listener != null && objs != null && objs.length >= 2) {
                    int code = (int) objs[0];
                    String errMsg = (String) objs[1];
                    listener.onError(code, errMsg);
                }
                break;
            }
        }
        return true;
    }

    private void sendState(int progress) {
        handler.obtainMessage(MSG_STATE, progress).sendToTarget();
    }

    /**
     * Persists group, token and name through AuthInfo, then posts the account to the listener on
     * the main thread.
     */
    private void saveAccount(AccountInfo accountInfo) {
        //保存用户信息
        AuthInfo.saveUserInfo(mContext, accountInfo.getUserGroup(),
                accountInfo.getUserToken(), accountInfo.getUserName());
        //在主线程通知监听器
        handler.obtainMessage(MSG_RESULT, accountInfo).sendToTarget();
    }

    private void sendError(int code, String errMsg) {
        // Code and message share one array because a Message carries a single obj.
        Object[] msg = new Object[2];
        msg[0] = code;
        msg[1] = errMsg;
        handler.obtainMessage(MSG_ERROR, msg).sendToTarget();
    }

    /**
     * Every callback is delivered on the main thread through handleMessage, and only while the
     * weakly held listener is still reachable.
     */
    public interface Listener {
        /* 开始状态 */
        int STATE_START = 0x0000;
        /* 完成获取用户profile */
        int STATE_PROFILE = 0x0001;
        /* 开始登录 */
        int STATE_LOGIN = 0x0002;
        /* 全部完成 */
        int STATE_DONE = 0x0003;

        /**
         * app开户、登录进度，在主线程执行
         *
         * @param progress 进度状态
         */
        void onProgress(int progress);

        /**
         * 开户信息
         *
         * @param result 开户信息
         */
        void onAccountInfo(AccountInfo result);

        /**
         * 开户失败
         *
         * @param errCode 错误码
         * @param errMsg  错误描述
         */
        void onError(int errCode, String errMsg);
    }

    /**
     * 获取数据
     */
    public String sendAuthRequest(String params, String aaaServer) {
        // The full login URL is derived from the server address returned by account opening.
        String url = AuthInfo.getLoginUrl(aaaServer);
        Logger.d(TAG, "url=" + url + "\nparams=" + params);
        String result = HttpClient2.post(url, params);
        Logger.d(TAG, "result=" + result);
        return result;
    }

    /**
     * 开户数据
     */
    private String postToServers(String params) {
        String result = null;
        // URLs are tried in order and the first non-empty reply wins; if every reply is empty, the
        // last one is returned, and with no URLs the result is null.
        String[] urls = AuthInfo.getAuthUrls(mContext);
        for (String url : urls) {
            Logger.d(TAG, "url=" + url + "\nparams=" + params);
            result = HttpClient2.post(url, params);
            if (!Logger.isEmpty(result)) {
                break;
            }
        }
        Logger.d(TAG, "result=" + result);
        return result;
    }


    /**
     * A null userId builds the opening request; a non-null one builds the login request.
     */
    private String buildParams(String userId) {
        HashMap<String, String> dict = new HashMap<>();
        try {
            // If filling fails partway, the exception is swallowed and whatever entries were
            // already added are still sent.
            AuthInfo.buildAuthParams(mContext, dict, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Logger.toQueryString(dict);
    }

}
