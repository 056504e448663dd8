/*
 * Routes each login, account and payment call either to the assistant-app path
 * (PayAssistantController) or to the embedded SDK path (WsPaySdk2). init chooses the path by
 * checking whether the assistant is installed; otherwise it uses the cached or freshly fetched VMS
 * download URL, and it records the choice in appMode. A call made while appMode is still null is
 * wrapped in a PendingAction and queued, and the caller gets null, false or nothing back. init
 * replays the queue only after setting appMode, so each replayed call takes the real path.
 */
package com.pridelix.wspay;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.assistant.PayAssistantController;
import com.pridelix.wspay.model.util.AppLogger;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;
import com.pridelix.wspay.model.vms.VmsConfig;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.payassistant.LoginCallback;
import com.pridelix.wspay.payassistant.WsPayOrderParcelable;
import com.pridelix.wspay.payassistant.PayCallback;

public class WsPaySdk {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WsPaySdk instance;
    /**
     * null until init picks a path; true selects PayAssistantController and false selects
     * WsPaySdk2, and every public call checks it first.
     */
    private Boolean appMode;

    private WsPaySdk() {
    }

    public static WsPaySdk getInstance() {
        if (instance == null) {
            synchronized (WsPaySdk.class) {
                if (instance == null) {
                    instance = new WsPaySdk();
                }
            }
        }
        return instance;
    }

    public String getTokenId(final Context context) {

        // Before a mode is chosen the caller gets null at once; the queued replay runs the same
        // lookup later and discards its return value.
        if (appMode == null) {
            PendingQueue.enqueue(new PendingAction() {
                @Override
                public void execute() {
                    getTokenId(context);
                    // Removing itself from inside execute works because runPending iterates over a
                    // copy of the list.
                    PendingQueue.dequeue(this);
                }
            });
            return null;
        }

        if (appMode) {
            return PayAssistantController.getInstance().getAccountInfo(context);
        } else {
            return WsPaySdk2.getInstance().getLoginToken(context);
        }
    }

    public String getUid(final Context context) {
        if (appMode == null) {
            PendingQueue.enqueue(new PendingAction() {
                @Override
                public void execute() {
                    getUid(context);
                    PendingQueue.dequeue(this);
                }
            });
            return null;
        }

        if (appMode) {
            return PayAssistantController.getInstance().getAccount(context);
        } else {
            return WsPaySdk2.getInstance().getWsId(context);
        }
    }

    public void go2AcountManager(final Context context) {
        if (appMode == null) {
            PendingQueue.enqueue(new PendingAction() {
                @Override
                public void execute() {
                    go2AcountManager(context);
                    PendingQueue.dequeue(this);
                }
            });
            return;
        }

        if (appMode) {
            PayAssistantController.getInstance().refresh(context);
        } else {
            WsPaySdk2.getInstance().openAccountManager(context);
        }
    }

    public void init(final Context context, final int androidHashCode, final String wsPayAppKey) {

        // Three outcomes are handled: the assistant is installed, the VMS config was fetched
        // before, or it has not been fetched yet.
        if (PayAssistantController.getInstance().isAssistantInstalled(context)) {
            AppLogger.log("wsPaySdk", "支付app存在，直接走支付app模式");
            appMode = true;
            PayAssistantController.getInstance().launchAssistant(context, androidHashCode, wsPayAppKey);
            // The queue is replayed only after appMode is set, so replayed calls never queue
            // themselves again.
            PendingQueue.runPending();
        } else {
            if (VmsConfig.isConfigRequested(context)) {
                AppLogger.log("wsPaySdk", "支付app不存在，且请求过vms信息");
                // An empty cached download URL selects SDK mode; any non-empty URL selects app
                // mode and launches the assistant.
                if (TextUtils.isEmpty(VmsConfig.getDownloadUrl(context))) {
                    appMode = false;
                    WsPaySdk2.getInstance().init(context, androidHashCode, wsPayAppKey);
                } else {
                    appMode = true;
                    PayAssistantController.getInstance().launchAssistant(context, androidHashCode, wsPayAppKey);
                }

                PendingQueue.runPending();

                // The mode is already decided from the cached config, so this refetch passes no
                // callback and its result does not change the mode chosen in this call.
                VmsConfig.requestConfig(context, (ResponseCallback<ConfigInfoResEntity>) null);
            } else {
                AppLogger.log("wsPaySdk", "支付app不存在，未请求过vms信息");
                // Until one of these callbacks fires, appMode stays null and every public call
                // keeps queueing.
                VmsConfig.requestConfig(context, new ResponseCallback<ConfigInfoResEntity>() {
                    @Override
                    public void onError(int statusCode, Exception exception) {
                        // A failed config request falls back to SDK mode, so queued calls still
                        // get replayed.
                        appMode = false;
                        WsPaySdk2.getInstance().init(context, androidHashCode, wsPayAppKey);
                        PendingQueue.runPending();
                    }

                    @Override
                    public void onSuccess(ConfigInfoResEntity data) {
                        if (TextUtils.isEmpty(VmsConfig.getDownloadUrl(context))) {
                            AppLogger.log("wsPaySdk", "没有下载地址：sdk模式");
                            appMode = false;
                            WsPaySdk2.getInstance().init(context, androidHashCode, wsPayAppKey);
                        } else {
                            AppLogger.log("wsPaySdk", "有下载地址：app模式");
                            appMode = true;
                            PayAssistantController.getInstance().launchAssistant(context, androidHashCode, wsPayAppKey);
                        }
                        PendingQueue.runPending();
                    }
                });


            }
        }
    }

    public void init(final Context context, final String wsPayAppKey) {
        // Passes 1 as the androidHashCode.
        init(context, 1, wsPayAppKey);
    }

    public boolean isLogin(final Context context) {

        if (appMode == null) {
            PendingQueue.enqueue(new PendingAction() {
                @Override
                public void execute() {
                    isLogin(context);
                    PendingQueue.dequeue(this);
                }
            });
            // Reports not logged in while the mode is undecided.
            return false;
        }

        if (appMode) {
            return PayAssistantController.getInstance().checkLogin(context);
        } else {
            return WsPaySdk2.getInstance().isLoggedIn(context);
        }
    }

    public void login(final Context context, final int pageType, final WsAccountInfoCallback callback) {
        if (appMode == null) {
            PendingQueue.enqueue(new PendingAction() {
                @Override
                public void execute() {
                    login(context, pageType, callback);
                    PendingQueue.dequeue(this);
                }
            });
            return;
        }

        if (appMode) {
            // Adapts the caller's callback to the assistant's LoginCallback stub; the callback is
            // dereferenced on both outcomes, so it must be non-null in app mode.
            PayAssistantController.getInstance().login(context, pageType, new LoginCallback.Stub() {
                @Override
                public void onError(int stateCode, String returnMsg) {
                    callback.onFail(stateCode, returnMsg);
                }

                @Override
                public void onSuccess(String tokenId, String uid) {
                    callback.onSuccess(tokenId, uid);
                }
            });
        } else {
            WsPaySdk2.getInstance().getAccountInfo(context, pageType, callback);
        }
    }

    public void login(final Context context, final WsAccountInfoCallback callback) {
        // Uses pageType 0.
        login(context, 0, callback);
    }

    public void logout(final Context context) {
        if (appMode == null) {
            PendingQueue.enqueue(new PendingAction() {
                @Override
                public void execute() {
                    logout(context);
                    PendingQueue.dequeue(this);
                }
            });
            return;
        }
        if (appMode) {
            PayAssistantController.getInstance().signOut(context);
        } else {
            WsPaySdk2.getInstance().logout(context);
        }

    }

    public void pay(final Context context, final WsPayOrder order, final WsPayOrderCallback callback) {

        if (appMode == null) {
            PendingQueue.enqueue(new PendingAction() {
                @Override
                public void execute() {
                    pay(context, order, callback);
                    PendingQueue.dequeue(this);
                }
            });
            return;
        }

        if (appMode) {
            // The order is wrapped in WsPayOrderParcelable for the assistant call, and errors
            // reach onFail with the same status code and message.
            PayAssistantController.getInstance().pay(context, new WsPayOrderParcelable(order), new PayCallback.Stub() {
                @Override
                public void onError(int statusCode, String message) {
                    callback.onFail(statusCode, message);
                }

                @Override
                public void onSuccess(String message) {
                    callback.onSuccess(message);
                }
            });
        } else {
            WsPaySdk2.getInstance().pay(context, order, callback);
        }
    }


}
