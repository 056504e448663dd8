/*
 * Singleton that connects the app to a separately installed assistant service through a bound
 * remote interface, and downloads and installs that assistant when it is not found. Each public
 * entry point first checks for the assistant by trying to bind. If it is missing, the download
 * dialogs are shown; otherwise the service is initialised through launchAssistant before the call
 * is forwarded. Binding is asynchronous, so work that needs the service is stored in pendingAction
 * and run from onServiceConnected. The fields bound, connected, payModel and pendingData are
 * shared by all calls, and a failed remote call leads to a rebind that re-initialises the service.
 */
package com.pridelix.wspay.model.assistant;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.pridelix.wspay.model.util.AppLogger;
import com.pridelix.wspay.model.util.FileHelper;
import com.pridelix.wspay.model.util.InstallHelper;
import com.pridelix.wspay.model.vms.VmsConfig;
import com.pridelix.wspay.payassistant.LoginCallback;
import com.pridelix.wspay.payassistant.PayAssistantInterface;
import com.pridelix.wspay.payassistant.PayCallback;
import com.pridelix.wspay.payassistant.WsPayOrderParcelable;
import com.pridelix.wspay.ui.util.ToastUtil;
import com.pridelix.wspay.ui.view.LoadingDialog;
import com.pridelix.wspay.ui.view.WaitingDialog;

import java.io.File;
import java.util.List;

public class PayAssistantController {

    /**
     * Volatile so the double-checked lookup in getInstance sees a fully constructed instance.
     */
    private static volatile PayAssistantController instance;
    private PayAssistantInterface service;
    private Context appContext = null;
    /**
     * One connection object serves every bind, so onServiceConnected replaces service and runs
     * whichever pendingAction the latest bindAssistant call stored.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppLogger.info("PayAssistantController", "onServiceConnected");
            PayAssistantController.this.service = PayAssistantInterface.Stub
                .asInterface(service);
            bound = true;
            // isAssistantInstalled binds with a null action, so a connection made by that probe
            // only stores the service.
            if (pendingAction != null) {
                try {
                    pendingAction.onConnected();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }


        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.info("PayAssistantController", "onServiceDisconnected");
            // Only bound is cleared here. connected stays true, so later calls still reach the
            // service call, and its catch block rebinds when it fails.
            service = null;
            bound = false;
        }

    };
    /**
     * Boxed so that null means not yet checked. A false result is checked again on every call,
     * while true is kept.
     */
    private Boolean assistantInstalled;

    /**
     * Type last given to launchAssistant, reused when pay and the account calls re-initialise
     * after a reconnect.
     */
    private int payModel;

    /**
     * Holds one action only; a second bind made before the first connects replaces it.
     */
    private ConnectCallback pendingAction;

    private boolean bound = false, connected;

    /**
     * Data last given to launchAssistant, replayed whenever the service is re-initialised.
     */
    private String pendingData;

    private PayAssistantController() {

    }

    /**
     * Turns the implicit intent into an explicit one aimed at the first matching service, so the
     * bind targets one concrete component. Returns null when no installed app declares a matching
     * service.
     */
    private Intent resolveService(Context context, Intent implicitIntent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager
            .queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() < 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        AppLogger.info("PayAssistantController", "packageName=" + packageName
            + " className=" + className);
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    public static PayAssistantController getInstance() {
        if (instance == null) {
            synchronized (PayAssistantController.class) {
                if (instance == null) {
                    instance = new PayAssistantController();
                }
            }
        }
        return instance;
    }

    /**
     * Work to run once onServiceConnected has set service.
     */
    private interface ConnectCallback {

        public void onConnected() throws RemoteException;
    }

    /**
     * 安装已下载的支付插件
     */
    private void installApk(Context context, String apkName) {
        Uri uri;
        if (InstallHelper.needsFileUri()) {
            AppLogger.info("PayAssistantController", "installApk1 = " + new File(FileHelper.getDataDir(context), apkName));
            uri = Uri.fromFile(new File(FileHelper.getDataDir(context), apkName));
        } else {
            AppLogger.info("PayAssistantController", "installApk2 = " + "file://" + context.getFilesDir().getPath() + "/" + apkName);
            InstallHelper.copyToInternal(context, apkName);
            uri = Uri.parse("file://" + context.getFilesDir().getPath()+ "/" + apkName);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Download outcome hooks. The callers here report every outcome to their callback as an error,
     * and the original request is not replayed after installation.
     */
    private interface DownloadListener {

        public void onStart();

        public void onFail();

        public void onCancel();

        public void onSuccess();

    }

    /**
     * Shows a loading dialog, starts DownloadTask, and routes all task and dialog messages through
     * one Handler. Type 1 selects payment wording and any other value selects account wording. The
     * apkName argument is what DownloadTask receives as its URL.
     */
    private void showDownloadDialog(final Context context, String apkName,
        int type, final DownloadListener listener) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(type == 1 ? "支付内容获取中" : "账号信息获取中");
        loadingDialog.show();

        final WaitingDialog waitingDialog = new WaitingDialog(context);

        final DownloadTask downloadTask = new DownloadTask(context);

        // Created on the calling thread, so this method must run on a thread with a Looper,
        // normally the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101: // 下载成功
                        listener.onSuccess();
                        // Uses the same file name that DownloadTask moves the finished download
                        // to.
                        installApk(context, "pay_assistant_app");
                        if (waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                        break;
                    // DownloadTask never sends 103, so this comes from WaitingDialog, the only
                    // other holder of this Handler, and it also cancels the running task.
                    case 103: // 取消下载
                        listener.onCancel();
                        if (waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        downloadTask.cancel(true);
                        break;
                    case 102: // 下载失败
                        listener.onFail();
                        ToastUtil.show(context, "支付插件下载失败，请稍后重试");
                        if (waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    case 104: // 开始下载
                        listener.onStart();
                        if (!waitingDialog.isShowing()) {
                            waitingDialog.show();
                            waitingDialog.setMessage(type == 1 ? "正在下载安装支付客户端......"
                                : "正在下载安装账户插件......");
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    // Any other code is a progress value from DownloadTask or a code from
                    // WaitingDialog, and the waiting dialog displays it.
                    default:
                        waitingDialog.showError(msg.what);
                        if (msg.what == 80) {
                            waitingDialog.setMessage(type == 1 ? "请安装后，重新点击支付"
                                : "请安装后，重新点击进入");
                        }

                        break;
                }
            }
        };
        // Both senders get the Handler before execute, so no progress or result message can arrive
        // without a receiver.
        downloadTask.setHandler(handler);
        waitingDialog.setHandler(handler);
        downloadTask.execute(apkName);
    }

    /**
     * Stores the action before binding so onServiceConnected can find it. Returns bindService's
     * result, or false when no service matches; isAssistantInstalled relies on this as its install
     * check.
     */
    private boolean bindAssistant(Context context, ConnectCallback action) {
        pendingAction = action;
        Intent implicitIntent = new Intent();
        // The assistant must declare a service for this exact action string to be found.
        implicitIntent.setAction(".PayAssistantService");
        Intent explicitIntent = resolveService(context, implicitIntent);
        if (explicitIntent != null) {
            return context.bindService(explicitIntent, connection,
                Context.BIND_AUTO_CREATE);
        }
        return false;
    }

    /**
     * When the assistant is missing, type 2 fails at once with an error and other types offer the
     * download.
     */
    public void login(final Context context, final int type, final LoginCallback callback) {
        if (!isAssistantInstalled(context)) {
            if (type == 2){
                try {
                    callback.onError(-1, "登录失败");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }else {
                showDownloadDialog(context, VmsConfig.getDownloadUrl(context), 2,
                    new DownloadListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFail() {
                            try {
                                callback.onError(-1, "登录失败");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancel() {
                            try {
                                callback.onError(-1, "登录失败");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess() {
                            try {
                                callback.onError(-1, "登录失败");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            }
        } else {
            // Inside onConnected bound is already true, so launchAssistant calls init directly and
            // sets connected, and the repeated login goes straight to service.login.
            if (!connected) {
                bindAssistant(context, new ConnectCallback() {

                    @Override
                    public void onConnected() {
                        launchAssistant(context, type, pendingData);
                        login(context, type, callback);
                    }
                });
            } else {
                try {
                    service.login(type, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed remote login the caller gets code 9 and the service is
                    // rebound and re-initialised, but the login itself is not repeated.
                    bindAssistant(context, new ConnectCallback() {

                        @Override
                        public void onConnected() throws RemoteException {
                            callback.onError(9, "支付sdk异常，请重新尝试");
                            launchAssistant(context, type, pendingData);
                        }


                    });

                }
            }
        }
    }

    /**
     * Records type and data first, so every later reconnect re-initialises the service the same
     * way. When not bound, init waits for the connection, and a failed init triggers one more bind
     * that retries it.
     */
    public void launchAssistant(final Context context, final int type, final String data) {
        payModel = type;
        pendingData = data;
        if (!bound) {
            bindAssistant(context, new ConnectCallback() {

                @Override
                public void onConnected() {
                    try {
                        service.init(type, data);
                        connected = true;
                    } catch (Exception e) {
                        e.printStackTrace();

                        bindAssistant(context, new ConnectCallback() {

                            @Override
                            public void onConnected() throws RemoteException {
                                service.init(type, data);
                                connected = true;
                            }
                        });
                    }

                }
            });
        } else {
            try {
                service.init(type, data);
                connected = true;
            } catch (Exception e) {
                e.printStackTrace();
                bindAssistant(context, new ConnectCallback() {

                    @Override
                    public void onConnected() throws RemoteException {
                        service.init(type, data);
                        connected = true;
                    }
                });
            }
        }
    }

    /**
     * Follows the same flow as login. A missing assistant opens the download dialog and reports
     * code 100 with the order code on every outcome. An uninitialised service is bound and
     * initialised before pay is repeated. A failed remote call reports code 9 and rebinds.
     */
    public void pay(final Context context,
        final WsPayOrderParcelable orderParcelable, final PayCallback callback) {
        if (!isAssistantInstalled(context)) {
            AppLogger.info("wsPaySdk", "!isAssistantAPPExist(context)");
            showDownloadDialog(context, VmsConfig.getDownloadUrl(context), 1,
                new DownloadListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFail() {
                        try {
                            callback.onError(100, "cancel pay order = "
                                + orderParcelable.getOrderCode());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        try {
                            callback.onError(100, "cancel pay order = "
                                + orderParcelable.getOrderCode());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        try {
                            callback.onError(100, "cancel pay order = "
                                + orderParcelable.getOrderCode());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
        } else {
            if (!connected) {
                bindAssistant(context, new ConnectCallback() {

                    @Override
                    public void onConnected() {
                        // Uses the stored payModel and pendingData rather than anything from this
                        // order.
                        launchAssistant(context, payModel, pendingData);
                        pay(context, orderParcelable, callback);
                    }
                });
            } else {
                try {
                    service.pay(orderParcelable, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    bindAssistant(context, new ConnectCallback() {

                        @Override
                        public void onConnected() throws RemoteException {
                            callback.onError(9, "支付sdk异常，请重新尝试");
                            launchAssistant(context, payModel, pendingData);
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断是否安装了支付插件
     *
     * @return true 已安装，false 未安装
     */
    public boolean isAssistantInstalled(Context context) {
        appContext = context;

        // Binds as a probe with no action, which also clears any pending action from an earlier
        // bind that has not yet connected. A successful probe leaves the connection open, and
        // service arrives later.
        if (assistantInstalled == null || !assistantInstalled) {
            assistantInstalled = bindAssistant(context, null);
        }
        AppLogger.info("PayAssistantController",
            "isAssistantAPPExist=" + assistantInstalled);

        return assistantInstalled;
    }



    /**
     * Service is filled in asynchronously, so right after the first install probe it can still be
     * null. That failure takes the catch path, rebinds and returns false.
     */
    public boolean checkLogin(Context context) {
        if (!isAssistantInstalled(context)) {
            return false;
        }
        try {
            return service.isLoggedIn();
        } catch (Exception e) {
            e.printStackTrace();
            bindAssistant(context, new ConnectCallback() {
                @Override
                public void onConnected() {
                    launchAssistant(context, payModel, pendingData);
                }
            });
            return false;
        }
    }

    /**
     * Returns null when the assistant is missing or the remote query fails; on failure it also
     * rebinds and re-initialises.
     */
    public String getAccount(Context context) {
        if (!isAssistantInstalled(context)) {
            return null;
        }
        try {
            return service.queryAccount();
        } catch (Exception e) {
            e.printStackTrace();
            bindAssistant(context, new ConnectCallback() {
                @Override
                public void onConnected() {
                    launchAssistant(context, payModel, pendingData);
                }
            });
            return null;
        }
    }

    /**
     * Same pattern as getAccount, but for the fuller account information.
     */
    public String getAccountInfo(Context context) {
        if (!isAssistantInstalled(context)) {
            return null;
        }
        try {
            return service.queryAccountInfo();
        } catch (Exception e) {
            e.printStackTrace();
            bindAssistant(context, new ConnectCallback() {
                @Override
                public void onConnected() {
                    launchAssistant(context, payModel, pendingData);
                }
            });
            return null;
        }
    }

    public void signOut(Context context) {
        // checkLogin already covers the install check, so logout is only attempted with the
        // assistant present and reporting a login.
        if (checkLogin(context)) {
            try {
                service.logout();
            } catch (Exception e) {
                e.printStackTrace();
                bindAssistant(context, new ConnectCallback() {
                    @Override
                    public void onConnected() {
                        launchAssistant(context, payModel, pendingData);
                    }
                });
            }
        }
    }

    /**
     * Same connect-then-repeat flow as login but with no callback; all download outcome hooks are
     * empty.
     */
    public void refresh(Context context) {
        if (!isAssistantInstalled(context)) {
            showDownloadDialog(context, VmsConfig.getDownloadUrl(context), 2,
                    new DownloadListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onFail() {
                        }
                        @Override
                        public void onCancel() {
                        }
                        @Override
                        public void onSuccess() {
                        }
                    });
        } else {
            if (!connected) {
                bindAssistant(context, new ConnectCallback() {
                    @Override
                    public void onConnected() {
                        launchAssistant(context, payModel, pendingData);
                        refresh(context);
                    }
                });
            } else {
                try {
                    service.refreshAccount();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the refresh is not repeated; only the rebind and
                    // re-initialisation happen.
                    bindAssistant(context, new ConnectCallback() {
                        @Override
                        public void onConnected() {
                            launchAssistant(context, payModel, pendingData);
                        }
                    });
                }
            }

        }
    }

}
