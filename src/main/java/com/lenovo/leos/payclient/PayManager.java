/*
 * Forwards order creation, payment queries and payments from an app to two bound Android services
 * in a separate payment package, and reports results to an IPayObserver as result codes. The
 * service package is picked at run time by scanning installed packages. bindServices or
 * bindServicesThen must have connected the pay service before pay can reach it. All state is
 * static: the last Context passed in, the bound service stubs, one wait dialog, the bind
 * callbacks, and the request saved while a login runs. With no login token, a request goes through
 * the session manager's login and, on success, is replayed through a handler using the saved data
 * and observer.
 */
package com.lenovo.leos.payclient;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.leos.pay.IInternalPayService;
import com.lenovo.leos.pay.IPayObserver;
import com.lenovo.leos.pay.IPayService;
import com.lenovo.leos.push.LpsSessionManager;
import com.lenovo.leos.push.DeviceInfo;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class PayManager {

    private static final String TAG = "PK_PAYMENT";
    /**
     * Host name passed to the session manager both when reading the stored token and when starting
     * a login.
     */
    private static final String APPSTORE_HOST = "appstore.lps.example";
    /**
     * Set only by the service connection callbacks and cleared by the unbind methods or a
     * disconnect; pay needs it to be non-null.
     */
    private static IPayService payService = null;
    private static IInternalPayService internalPayService = null;
    /**
     * Overwritten by every createOrder, queryPayInfo and pay call, so helpers such as
     * getLoginToken, getAppId and the handlers use whichever context was passed most recently.
     */
    private static Context mContext = null;
    /**
     * Only one dialog reference is kept; showing a new one replaces it, and a later dismiss
     * message closes whichever dialog is current.
     */
    private static ProgressDialog waitDialog;
    //paymentService
    private static final String paymentPackage = "com.lenovo.leos.payment";
    //pushEngine
    private static final String pushEnginePackage = "com.lenovo.leos.pushengine";
    // request to run again once login has finished
    private static String pendingData = null;
    /**
     * Pairs with pendingData; the handler reads both fields when it handles the message, because
     * the message itself carries only a code.
     */
    private static IPayObserver pendingObserver = null;
    /**
     * Used for both directions: onBindComplete fires after both services connect in
     * bindServicesThen and after both are gone in unbindServicesThen.
     */
    public static interface BindCallback {
        void onBindComplete();
    }

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * initializes the class. That is where the toast shows and where replayed requests run.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                // Code 1 is sent only when a login fails without a cancel or register result.
                Toast.makeText(mContext, LpsSessionManager.getNotLoggedInMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // Replays the request through the public entry point, which checks the token
                // again; if none is stored yet, it goes back into login.
                createOrder(mContext, pendingData, pendingObserver);
                break;
            case 3:
                queryPayInfo(mContext, pendingData, pendingObserver);
                break;
            case 4:
                pay(mContext, pendingData, pendingObserver);
                break;
            }
            super.handleMessage(msg);
        };
    };
    // 停止waitDialog
    private static Handler mHandler = new Handler() {
        // Receives code 1 from the worker threads so the dialog is dismissed on this handler's
        // thread rather than on the worker.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                // Assumes showWaitDialog has already run, which it always does before any worker
                // thread that sends this message is started.
                waitDialog.dismiss();
                break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * 
     * 登录凭证
     * 
     * @return String token
     */
    private static String getLoginToken() {
        // Returns null before any entry point has set the context; callers treat null as not
        // logged in and start a login.
        if (null == mContext) {
            return null;
        }
        return LpsSessionManager.getToken(mContext, APPSTORE_HOST, false);
    }

    /**
     * 
     * 生成客户端信息xml
     * 
     * @return 返回clientInfoXml实体
     */
    private static String buildClientInfoXml() {
        // Writes a ClientInfo element containing, in this order, DeviceVendor, DeviceFamily,
        // DeviceModel, DeviceIdType, DeviceId, OsName, OsApiLevel, ClientVersion and Lang. Each
        // one except OsName takes its text from DeviceInfo for mContext.
        StringWriter clientInfoXml = new StringWriter();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlSerializer serializer;
            serializer = factory.newSerializer();
            serializer.setOutput(clientInfoXml);
            serializer.startDocument("UTF-8", false);
            serializer.startTag(null, "ClientInfo");
            serializer.startTag(null, "DeviceVendor");
            serializer.text(DeviceInfo.getVendor(mContext));
            serializer.endTag(null, "DeviceVendor");
            serializer.startTag(null, "DeviceFamily");
            serializer.text(DeviceInfo.getFamily(mContext));
            serializer.endTag(null, "DeviceFamily");
            serializer.startTag(null, "DeviceModel");
            serializer.text(DeviceInfo.getModel(mContext));
            serializer.endTag(null, "DeviceModel");
            serializer.startTag(null, "DeviceIdType");
            serializer.text(DeviceInfo.getIdType(mContext));
            serializer.endTag(null, "DeviceIdType");
            serializer.startTag(null, "DeviceId");
            serializer.text(DeviceInfo.getDeviceId(mContext));
            serializer.endTag(null, "DeviceId");
            serializer.startTag(null, "OsName");
            serializer.text("Leos");
            serializer.endTag(null, "OsName");
            serializer.startTag(null, "OsApiLevel");
            serializer.text(DeviceInfo.getOsApiLevel(mContext));
            serializer.endTag(null, "OsApiLevel");
            serializer.startTag(null, "ClientVersion");
            serializer.text(DeviceInfo.getClientVersion(mContext));
            serializer.endTag(null, "ClientVersion");

            serializer.startTag(null, "Lang");
            serializer.text(DeviceInfo.getLanguage(mContext));
            serializer.endTag(null, "Lang");

            serializer.endTag(null, "ClientInfo");
            serializer.endDocument();
            serializer.flush();
        } catch (Exception e) {
            // Any serializer or DeviceInfo failure makes the whole method return null instead of
            // partial XML.
            Log.e(TAG, e.toString());
            return null;
        }
        return clientInfoXml.toString();
    }

    /**
     * 
     * 获取日期
     * 
     * @return String
     */
    private static String getDate() {
        // A fourteen-character timestamp with no separators, formatted in the default locale and
        // time zone.
        final String format = "yyyyMMddhhmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * 
     * 解析QueryString
     * 
     * @param data
     * @return 返回产品描述
     */
    private static String parseProductDesc(String data) {
        // Splits on "&" and then "=" with no URL decoding; the first pair whose key matches
        // exactly is returned. For example, "AppProductDesc=Gold&PayAmount=10" yields "Gold",
        // while a value "a=b" would come back as "a".
        String[] attries = data.split("&");
        String[] keyValue;
        for (String key : attries) {
            keyValue = key.split("=");
            if (keyValue[0].equals("AppProductDesc")) {
                return keyValue[1];
            }
        }
        // Returns null when no key matches, and keys are compared case-sensitively.
        return null;
    }

    /**
     * 
     * 解析QueryString中的支付价格
     * 
     * @param data
     * @return 返回PayAmount
     */
    private static String parsePayAmount(String data) {
        String[] attries = data.split("&");
        String[] keyValue;
        for (String key : attries) {
            keyValue = key.split("=");
            // Same scan as parseProductDesc but for PayAmount. For example,
            // "PayAmount=10&AppProductDesc=Gold" yields "10".
            if (keyValue[0].equals("PayAmount")) {
                return keyValue[1];
            }
        }
        return null;
    }

    /**
     * 
     * 异步通知
     * 
     * @param observer
     * @param result
     */
    private static void notifyPayResult(final IPayObserver observer,
            final String result) {
        // Runs the observer call on a new thread so the binder call never blocks the caller or the
        // handler thread; a RemoteException is only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    observer.payResult(result);
                } catch (RemoteException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }.start();
    }

    /**
     * 
     * 获取token
     * 
     * @param action
     * @param data
     * @param observer
     */

    private static void loginAndRun(String action, String data,
            IPayObserver observer) {
        // Success, cancel and register share the outer branch. Cancel and register report SCU-0001
        // without a toast, and success saves the request and posts code 3, 2 or 4 according to the
        // action. Any other failure posts code 1 for the toast and also reports SCU-0001.
        LpsSessionManager.login(mContext, APPSTORE_HOST,
                new LpsSessionManager.LoginCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success || msg.equals("cancel") || msg.equals("register")) {
                    // 取消登陆或注册不提示
                    if (msg.equals("cancel") || msg.equals("register")) {
                        notifyPayResult(observer, "SCU-0001");
                    } else {
                        if (action.equals("queryPayInfo")) {
                            Log.i("PK_PAYMENT", "login-->queryPayInfo");
                            pendingData = data;
                            pendingObserver = observer;
                            android.os.Message message = new android.os.Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else if (action.equals("createOrder")) {
                            pendingData = data;
                            pendingObserver = observer;
                            Log.i("PK_PAYMENT", "login-->createOrder");
                            android.os.Message message = new android.os.Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            Log.i("PK_PAYMENT", "login-->pay");
                            pendingData = data;
                            pendingObserver = observer;
                            android.os.Message message = new android.os.Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    notifyPayResult(observer, "SCU-0001");
                }
            }
        }, true);
    }

    /**
     * 
     * 获取token
     * 
     * @param action
     * @param data
     * @param observer
     */

    private static void loginAndRunVerify(String action, String data,
            IPayObserver observer) {
        // Same dispatch as loginAndRun, but it goes through the session manager's loginCheck;
        // createOrder and queryPayInfo use this path, while pay uses loginAndRun.
        LpsSessionManager.loginCheck(mContext, APPSTORE_HOST,
                new LpsSessionManager.LoginCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (success || msg.equals("cancel") || msg.equals("register")) {
                    // 取消登陆或注册不提示
                    if (msg.equals("cancel") || msg.equals("register")) {
                        notifyPayResult(observer, "SCU-0001");
                    } else {
                        if (action.equals("queryPayInfo")) {
                            Log.i("PK_PAYMENT", "login-->queryPayInfo");
                            pendingData = data;
                            pendingObserver = observer;
                            android.os.Message message = new android.os.Message();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else if (action.equals("createOrder")) {
                            pendingData = data;
                            pendingObserver = observer;
                            Log.i("PK_PAYMENT", "login-->createOrder");
                            android.os.Message message = new android.os.Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            Log.i("PK_PAYMENT", "login-->pay");
                            pendingData = data;
                            pendingObserver = observer;
                            android.os.Message message = new android.os.Message();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    }
                } else {
                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    notifyPayResult(observer, "SCU-0001");
                }
            }
        }, true);
    }

    /**
     * 
     * 获取appid
     * 
     * @return
     */
    private static String getAppId() {

        String AppId = null;
        if (mContext != null) {
            // Builds a selection that matches the provider row whose pkgname equals this app's
            // package name in double quotes.
            String where = "(pkgname=" + "\"" + mContext.getPackageName() + "\")";
            Cursor cursor;

            try {
                cursor = mContext.getContentResolver().query(
                        Uri.parse("content://com.lenovo.provider.appstore.appinfo/apps"), null, where, null, null);
                Log.i(TAG, "cursor=" + cursor);
                // Only the first matching row is read; with no context, no row, a null cursor or
                // any exception, the method returns null.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    AppId = cursor.getString(cursor.getColumnIndex("appid"));

                    Log.i(TAG, "cursor.getColumnIndex=" + cursor.getColumnIndex("appid"));

                    Log.i(TAG, "AppId=" + AppId);

                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return AppId;
    }

    /**
     * 
     * 查找包名
     * 
     * @return String
     */
    private static String getCurrentPackageName() {
        String currentPackageName = null;
        if (mContext != null) {
            currentPackageName = mContext.getPackageName();
        }
        return currentPackageName;

    }

    /**
     * 将参数名转换为小写
     * 
     * @param data
     * @return
     */
    private static String toLowerCase(String data) {
        // Keeps only pairs that split into exactly two parts and lowercases the key while leaving
        // the value as it is. For example, "PayAmount=10&Flag" becomes "payamount=10".
        StringBuilder builder = new StringBuilder();
        try {
            String[] attries = data.split("&");
            String[] keyValue;
            for (String key : attries) {
                keyValue = key.split("=");
                if (keyValue.length == 2) {
                    builder.append(keyValue[0].toLowerCase());
                    builder.append("=");
                    builder.append(keyValue[1]);
                    builder.append("&");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops the trailing "&" appended after the last kept pair.
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    /**
     * 
     * 添加应用标识和时间
     * 
     * @param data
     * @return
     */
    private static String buildSignedQuery(String data) {
        // With an app id, the caller's keys keep their case and AppId and Timestamp are appended.
        // Without one, the keys are lowercased and packagename and timestamp are appended. For
        // example, "PayAmount=10" becomes "payamount=10&packagename=<pkg>&timestamp=<date>".
        StringBuilder builder = new StringBuilder();
        String appId = getAppId();
        if (appId != null) {
            builder.append(data);
            builder.append("&AppId=");
            builder.append(getAppId());
            builder.append("&Timestamp=");
            builder.append(getDate());
        } else {
            builder.append(toLowerCase(data));
            builder.append("&packagename=");
            builder.append(getCurrentPackageName());
            builder.append("&timestamp=");
            builder.append(getDate());
        }
        return builder.toString();
    }

    private static void showWaitDialog(String text) {
        // Builds the dialog on the calling thread with mContext, so the entry points that call
        // this must run where a dialog can be shown.
        waitDialog = new ProgressDialog(mContext);
        waitDialog.setMessage(text);
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(true);
        waitDialog.show();
        // The dialog is made non-cancelable again after show, so the user cannot dismiss it while
        // the worker thread runs.
        waitDialog.setCancelable(false);
    }

    /**
     * Resolves strings from the service package, then either starts the order on a worker thread
     * or, without a token, runs loginAndRunVerify, whose success replays this method through the
     * handler.
     */
    public static void createOrder(Context context, final String data,
            final IPayObserver observer) {
        mContext = context;
        final Resources res;
        try {
            // Strings come from the service package's resources, not this app's. If that package
            // can't be read, SCU-0003 is reported to the observer.
            final String pkg = getPackageName(PayManager.mContext);
            res = context.getPackageManager().getResourcesForApplication(pkg);
        } catch (Exception e) {
            e.printStackTrace();
            notifyPayResult(observer, "SCU-0003");
            return;
        }

        if (getLoginToken() != null) {
            try {
                // Looks up the string by its fully qualified "package:string/pay_wait" name. If
                // that name is not found, getString throws and the catch below reports SCU-0003
                // without starting the thread.
                String waitText = res.getString(res.getIdentifier(PayManager.getPackageName(PayManager.mContext)
                        + ":string/pay_wait", null, null));
                showWaitDialog(waitText);
                new Thread() {
                    @Override
                    public void run() {
                        // Locks on the context current when the thread runs, so order requests
                        // made with the same context are processed one at a time.
                        synchronized (mContext) {
                            try {
                                InternalPayHelper.createOrder(mContext, data, observer);
                                android.os.Message message = new android.os.Message();
                                message.what = 1;
                                // Dismisses the dialog once InternalPayHelper returns; any result
                                // is left for the helper to send through the observer.
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure the dialog is still dismissed before SCU-0003 is
                                // reported.
                                mHandler.sendEmptyMessage(1);
                                notifyPayResult(observer, "SCU-0003");
                            }
                        }
                    }
                }.start();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                notifyPayResult(observer, "SCU-0003");
            }
        } else {
            loginAndRunVerify("createOrder", data, observer);
        }
    }

    /**
     * Follows the same flow as createOrder, but it uses the verifypay_wait string and
     * InternalPayHelper.queryPayInfo.
     */
    public static void queryPayInfo(Context context, final String data,
            final IPayObserver observer) {
        mContext = context;
        final Resources res;
        try {
            final String pkg = getPackageName(PayManager.mContext);
            res = context.getPackageManager().getResourcesForApplication(pkg);
        } catch (Exception e) {
            e.printStackTrace();
            notifyPayResult(observer, "SCU-0003");
            return;
        }

        if (getLoginToken() != null) {
            try {
                String waitText = res.getString(res.getIdentifier(PayManager.getPackageName(PayManager.mContext)
                        + ":string/verifypay_wait", null, null));
                showWaitDialog(waitText);
                new Thread() {
                    @Override
                    public void run() {
                        // Shares the context lock with createOrder's worker, so a query and an
                        // order made with the same context do not overlap.
                        synchronized (mContext) {
                            try {
                                InternalPayHelper.queryPayInfo(mContext, data, observer);
                                android.os.Message message = new android.os.Message();
                                message.what = 1;
                                mHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mHandler.sendEmptyMessage(1);
                                notifyPayResult(observer, "SCU-0003");
                            }
                        }
                    }
                }.start();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                notifyPayResult(observer, "SCU-0003");
            }
        } else {
            loginAndRunVerify("queryPayInfo", data, observer);
        }
    }

    public static void pay(Context context, String data, final IPayObserver observer) {
        mContext = context;
        // Needs the pay service to be connected. Unlike the other two entry points, it reports
        // SCU-0002 when the service is not yet bound and calls the service directly on the calling
        // thread.
        if (null != payServiceConnection && payService != null) {
            if (getLoginToken() != null) {
                try {
                    payService.pay(data, observer);
                } catch (RemoteException e) {
                    Log.e(TAG, e.toString());
                    notifyPayResult(observer, "SCU-0003");
                }
            } else {
                // pay runs loginAndRun rather than the verify variant; after a successful login,
                // handler code 4 calls pay again.
                loginAndRun("pay", data, observer);
            }
        } else {
            Log.i("PK_PAYMENT", "pay --> ServiceConnection is no Connection");
            notifyPayResult(observer, "SCU-0002");
        }
    }

    public static boolean isServiceBound() {
        // True only once both connection callbacks have run and neither service has been unbound
        // or disconnected since.
        return (payService != null && internalPayService != null);
    }

    /**
     * Binds each service whose stub is still null. The stubs stay null until onServiceConnected
     * runs, so a second call before that issues another bindService.
     */
    public static synchronized void bindServices(Context context) {
        if (context != null && internalPayService == null) {
            context.bindService(buildServiceIntent(context, IInternalPayService.class.getName()),
                    internalServiceConnection, Context.BIND_AUTO_CREATE);
        }
        if (null != context && null == payService) {
            context.bindService(buildServiceIntent(context, IPayService.class.getName()), payServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private static BindCallback connectedCallback = null;
    /**
     * When both services are already connected, the callback runs at once on the calling thread.
     * Otherwise it is stored and later run by whichever onServiceConnected finds both stubs set.
     */
    public static synchronized void bindServicesThen(Context context, BindCallback cb) {
        if (payService != null && internalPayService != null) {
            if (cb != null) {
                cb.onBindComplete();
            }
            return;
        }

        // A later call made before the services connect replaces this callback, so only the most
        // recent one fires.
        connectedCallback = cb;

        if (context != null && internalPayService == null) {
            context.bindService(buildServiceIntent(context, IInternalPayService.class.getName()),
                    internalServiceConnection, Context.BIND_AUTO_CREATE);
        }
        if (null != context && null == payService) {
            context.bindService(buildServiceIntent(context, IPayService.class.getName()), payServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public static synchronized void unbindServices(Context context) {
        // The stubs are cleared here because onServiceDisconnected is not called for an unbind the
        // client starts itself.
        if (context != null && internalPayService != null) {
            context.unbindService(internalServiceConnection);
            internalPayService = null;
        }
        if (null != context && null != payService) {
            context.unbindService(payServiceConnection);
            payService = null;
        }
    }

    private static BindCallback disconnectedCallback = null;
    /**
     * Mirror of bindServicesThen. The callback runs once both services are unbound.
     */
    public static synchronized void unbindServicesThen(Context context, BindCallback cb) {
        // With nothing bound, the callback runs at once and no unbind is attempted.
        if (payService == null && internalPayService == null) {
            if (cb != null) {
                cb.onBindComplete();
            }
            return;
        }

        disconnectedCallback = cb;

        if (context != null && internalPayService != null) {
            context.unbindService(internalServiceConnection);
            internalPayService = null;
        }
        if (null != context && null != payService) {
            context.unbindService(payServiceConnection);
            payService = null;
        }
        // With a non-null context both stubs are now null, so the callback normally fires here at
        // once. With a null context it stays stored until the disconnect callbacks clear both
        // stubs.
        if (payService == null && internalPayService == null) {
            if (disconnectedCallback != null) {
                disconnectedCallback.onBindComplete();
            }
            disconnectedCallback = null;
        }
    }

    private static Intent buildServiceIntent(Context context, String action) {
        // Uses the interface's class name as the action and limits resolution to the package
        // returned by getPackageName.
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName(context));
        return intent;
    }

    private static String getPackageName(Context context) {
        // Scans every installed package. If paymentPackage is installed, it is returned; otherwise
        // pushEnginePackage is returned, even if that one is not installed either.
        List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_SIGNATURES);
        boolean isPayService = false;
        for (PackageInfo info : packageList) {
            String pkg = info.packageName;
            if (pkg.equals(paymentPackage)) {
                isPayService = true;
                break;
            } else if(pkg.equals(paymentPackage)) {
                break;
            }
        }
        return isPayService ? paymentPackage : pushEnginePackage;
    }

    private static ServiceConnection internalServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i("PK_PAYMENT", "start order ServiceConnection");
            // Wraps the binder in the stub proxy. Whichever of the two connections arrives second
            // fires and clears connectedCallback.
            internalPayService = IInternalPayService.Stub.asInterface(binder);
            if (payService != null && internalPayService != null) {
                if (connectedCallback != null) {
                    connectedCallback.onBindComplete();
                }
                connectedCallback = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service process is lost, and fires any stored disconnectedCallback if
            // the pay service is also gone.
            internalPayService = null;
            if (payService == null && internalPayService == null) {
                if (disconnectedCallback != null) {
                    disconnectedCallback.onBindComplete();
                }
                disconnectedCallback = null;
            }
        }
    };

    private static ServiceConnection payServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i("PK_PAYMENT", "start pay ServiceConnection");
            // Mirror of the internal connection: it sets payService, then fires connectedCallback
            // only if the internal service is also connected.
            payService = IPayService.Stub.asInterface(binder);
            if (payService != null && internalPayService != null) {
                if (connectedCallback != null) {
                    connectedCallback.onBindComplete();
                }
                connectedCallback = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a lost connection, pay reports SCU-0002 until the service binds again.
            payService = null;
            if (payService == null && internalPayService == null) {
                if (disconnectedCallback != null) {
                    disconnectedCallback.onBindComplete();
                }
                disconnectedCallback = null;
            }
        }
    };

}
