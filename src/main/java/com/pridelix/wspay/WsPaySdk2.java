/*
 * Singleton entry point that callers use to initialize the payment SDK, obtain account credentials
 * and start a payment. Account and payment methods throw WsParamsException until init has set
 * appKey. pay validates the order and shows a loading dialog. When the stored wsId or login token
 * is empty, it first gets account info through a strategy. startPayOrder then registers a result
 * listener, and createOrder submits the order and launches PayMixActivity. The loading dialog and
 * the latest pay callback are held in instance fields shared by these steps, so a second payment
 * replaces the first one's dialog and callback.
 */
package com.pridelix.wspay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderEntity;
import com.pridelix.wspay.model.pay.PayOrderApi;
import com.pridelix.wspay.model.pay.PayOrderListener;
import com.pridelix.wspay.model.util.AppLogger;
import com.pridelix.wspay.model.util.UidUtils;
import com.pridelix.wspay.model.vms.VmsConfig;
import com.pridelix.wspay.model.vms.VmsInitListener;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.strategy.StrategyFactory;
import com.pridelix.wspay.ui.account.AccountManagerActivity;
import com.pridelix.wspay.ui.pay.PayMixActivity;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 支付相关
 *
 */
public class WsPaySdk2 {
    /**
     * Set lazily by double-checked locking in getInstance; volatile makes the fully constructed
     * object visible to threads that read it outside the lock.
     */
    private volatile static WsPaySdk2 instance = null;
    /**
     * Stays null until init; the public methods test it for null to tell whether init has run.
     */
    private String appKey;
    // 0: debug callback mode, 1: debugCallback is cleared before paying
    private int payMode = 1;
    /**
     * Created by showLoading and dismissed by hideLoading, which nulls it so that a second dismiss
     * does nothing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Callback of the most recent payment, set in startPayOrder and used by createOrder's response
     * handler to report failures.
     */
    private WsPayOrderCallback payCallback;

    private WsPaySdk2() {
    }

    public static WsPaySdk2 getInstance() {
        if (instance == null) {
            synchronized (WsPaySdk2.class) {
                if (instance == null) {
                    instance = new WsPaySdk2();
                }
            }
        }
        return instance;
    }


    /**
     * Checks the arguments, starts VmsConfig initialization and logs its return value, then stores
     * mode and appKey. The listener ignores both outcomes, so init does not wait for config to
     * load.
     */
    public void init(Context context, int mode, String appKey) {
        if (context == null) {
            throw new WsParamsException("context can be not null");
        }
        if (appKey == null) {
            throw new WsParamsException("app key can be not null");
        }
        AppLogger.log("WsPaySdk",
                "result = " + VmsConfig.init(context, new VmsInitListener() {
                    @Override
                    public void onSuccess() {
                        ;
                    }


                    @Override
                    public void onFail() {
                        ;
                    }
                }));
        payMode = mode;
        this.appKey = appKey;
    }


    public void getAccountInfo(final Context context, WsAccountInfoCallback callBack) {
        getAccountInfo(context, 0, callBack);
    }


    /**
     * Maps type 0, 1 or 2 to the StrategyFactory strategy of the same number, which delivers
     * credentials to callBack. Any other type throws before a strategy is created.
     */
    public void getAccountInfo(final Context context, int type, WsAccountInfoCallback callBack) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        if (callBack == null) {
            throw new WsParamsException("wsAccountInfoCallBack can not be null");
        }

        int accountStrategyType;
        if (type == 0) {
            accountStrategyType = 0;
        } else if (type == 1) {
            accountStrategyType = 1;
        } else if (type == 2) {
            accountStrategyType = 2;
        } else {
            throw new WsParamsException("can not support type = " + type);
        }
        StrategyFactory.create(accountStrategyType).getAccountInfo(context, callBack);
    }


    /**
     * Starts a payment whose outcome arrives later through callback; the method itself only throws
     * on bad arguments.
     */
    public void pay(final Context context, WsPayOrder order, final WsPayOrderCallback callback) {

        // In mode 0 a debug callback URL is required. In mode 1 it is blanked so the order is sent
        // as non-debug. Other modes leave it as given.
        if (payMode == 0) {
            if (TextUtils.isEmpty(order.getDebugCallback())) {
                throw new IllegalArgumentException("debugCallback mode, debugCallback url can not be null");
            }
        } else if (payMode == 1) {
            order.setDebugCallback("");
        }

        if (callback == null) {
            throw new IllegalArgumentException("wsPayOrderCallBack can not be null");
        }
        if (this.appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        validateOrder(order);

        // The dialog stays up through account lookup and order creation and is hidden by whichever
        // callback ends the flow.
        showLoading(context, "正在创建订单...");
        // Copies the caller's order and adds the app key, uid and the calling app's package name.
        final OrderEntity entity = new OrderEntity();
        entity.setNote(order.getNote());
        entity.setPrice(order.getPrice());
        entity.setProNum(order.getProNum());
        entity.setProName(order.getProName());
        entity.setSellerOrderCode(order.getSellerOrderCode());
        entity.setKey(appKey);
        entity.setUid(UidUtils.getUid());
        entity.setPakageName(context.getPackageName());
        entity.setDebugCallback(order.getDebugCallback());
        // isDebug follows whether a debug callback remains: in mode 1 it was emptied, giving 0,
        // while mode 0 always gives 1.
        entity.setIsDebug(TextUtils.isEmpty(order.getDebugCallback()) ? 0 : 1);
        // Unless both a wsId and a login token are stored, credentials are fetched first with
        // strategy type 0, and the order proceeds only on success.
        if (TextUtils.isEmpty(AccountApi.getWsId(context)) || TextUtils.isEmpty(AccountApi.getLoginToken(context))) {
            getAccountInfo(context, new WsAccountInfoCallback() {

                @Override
                public void onSuccess(String wsId, String loginToken) {
                    startPayOrder(context, entity, callback);
                }

                @Override
                public void onFail(int errorNo, String failMessage) {
                    hideLoading();
                    String toastMessage;
                    if (errorNo == -1) {
                        toastMessage = "系统繁忙，请稍后重试";
                    } else {
                        // A non-empty reason is prefixed with a full-width colon, so the caller
                        // receives that prefixed text or an empty string, not the toast text.
                        failMessage = (failMessage == null || failMessage.equals("")) ? "" : "：" + failMessage;
                        toastMessage = "联合登录失败" + failMessage;
                    }
                    Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
                    callback.onFail(errorNo, failMessage);
                }
            });
        } else {
            startPayOrder(context, entity, callback);
        }
    }


    /**
     * Logged in means only that a non-empty login token is stored; the token is not checked with
     * the server here.
     */
    public boolean isLoggedIn(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        String loginToken = AccountApi.getLoginToken(context);
        return !TextUtils.isEmpty(loginToken);
    }


    public String getWsId(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        return AccountApi.getWsId(context);
    }


    public String getLoginToken(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        return AccountApi.getLoginToken(context);
    }


    /**
     * Does nothing when no token is stored. It passes a null callback, so the result of the logout
     * request is not reported.
     */
    public void logout(Context context) {
        if (isLoggedIn(context)) {
            String wsId = AccountApi.getWsId(context);
            String loginToken = AccountApi.getLoginToken(context);
            AccountApi.logout(context, wsId, loginToken, null);
        }
    }


    public void openAccountManager(Context context) {
        if (appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        Intent intent = new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);
    }


    /**
     * 创建订单(collect the data to create a order and start PayMixActivity)
     */
    private void createOrder(final Context context, final OrderCreateReqEntity entity, final boolean isDebug, final String thirdPackageName) {
        // A null request only hides the dialog; no callback is told.
        if (entity == null) {
            hideLoading();
            return;
        }
        // isDebug is passed through to PayOrderApi and is true only in pay mode 0.
        PayOrderApi.createOrder(context, isDebug, entity, new ResponseCallback<OrderCreateResEntity>() {
            // Per-callback flag; the retry resubmits with this same callback, so each createOrder
            // call retries at most once.
            private boolean isTokenError = false;

            @Override
            public void onSuccess(OrderCreateResEntity resEntity) {
                hideLoading();
                // An empty response is reported as failure code -1 with the busy message.
                if (resEntity == null) {
                    Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_LONG).show();
                    if (payCallback != null) {
                        payCallback.onFail(-1, "系统繁忙，请稍后重试");
                    }
                } else {
                    // NEW_TASK allows starting from a non-activity context. The activity receives
                    // the response, the request and the package name.
                    Intent it = new Intent(context, PayMixActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    it.putExtra("OrderCreateResEntity", resEntity);
                    it.putExtra("entity", entity);
                    it.putExtra("thirdPackageName", thirdPackageName);
                    it.putExtra("isDebug", payMode != 0 ? false : true);
                    context.startActivity(it);
                }
            }

            @Override
            public void onError(int responseCode, Exception e) {
                // The dialog is hidden before the retry path too, so the refresh and resubmit run
                // without it.
                hideLoading();
                // Response code 4 on the first error triggers a credential refresh through
                // strategy type 0 and a resubmit with this same callback. A second code 4 falls
                // through to the generic failure branch.
                if (responseCode == 4 && !isTokenError) {
                    // retry once after the account info has been refreshed
                    if (!isTokenError) {
                        isTokenError = true;
                        // Keeps this callback so that the resubmitted request shares its
                        // isTokenError flag.
                        final ResponseCallback<OrderCreateResEntity> self = this;
                        StrategyFactory.create(0).getAccountInfo(context,
                                new WsAccountInfoCallback() {
                                    @Override
                                    public void onSuccess(String wsId, String loginToken) {
                                        PayOrderApi.createOrder(context, isDebug, entity, self);
                                    }

                                    @Override
                                    public void onFail(int errorNo, String failMessage) {
                                        // A failed refresh ends the flow with a toast and a failure result.
                                        hideLoading();
                                        String message = (failMessage == null || failMessage.equals("")) ? "" : "：" + failMessage;
                                        String toastMessage = errorNo == -1 ? "系统繁忙，请稍后重试" : "联合登录失败" + message;
                                        Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
                                        if (payCallback != null) {
                                            payCallback.onFail(errorNo, message);
                                        }
                                    }
                                });
                    }
                } else {
                    // Code -1 gets the busy message, and other codes append the exception message.
                    // The caller receives the same text as the toast.
                    String toastMessage;
                    if (responseCode == -1) {
                        toastMessage = "系统繁忙，请稍后重试";
                    } else {
                        String message = e.getMessage();
                        message = (message == null || message.equals("")) ? "" : "：" + message;
                        toastMessage = "创建订单失败" + message;
                    }
                    Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
                    if (payCallback != null) {
                        payCallback.onFail(responseCode, toastMessage);
                    }
                }
            }
        });
    }

    /**
     * Installs the listener before sending the order, so results from the pay screen reach this
     * payment's callback.
     */
    private void startPayOrder(final Context context, final OrderEntity entity, final WsPayOrderCallback callback) {
        payCallback = callback;
        PayOrderApi.setPayListener(new PayOrderListener() {

            /**
             * @return always return true, just handle callback
             */
            public boolean onSuccess(String orderNo) {
                // These listener methods report to the callback passed to this call, while
                // createOrder's failures go to payCallback. Both are the same object until another
                // payment starts.
                callback.onSuccess(orderNo);
                return true;
            }

            /**
             * @return always return true, just handle callback
             */
            public boolean onCancel(String orderNo) {
                // A cancel is reported as failure code 100, with the order number in the message.
                callback.onFail(100, "cancel pay order = " + orderNo);
                return true;
            }

            /**
             * @param msg pay orderNo fail
             * @return always return true, just handle callback
             */
            public boolean onFail(int statusCode, String msg) {
                callback.onFail(statusCode, msg);
                return true;
            }
        });

        // Price and quantity become strings by concatenation; for example, price 9.9 gives "9.9"
        // and quantity 2 gives "2".
        OrderCreateReqEntity info = new OrderCreateReqEntity();
        info.setPrice(entity.getPrice() + "");
        info.setProName(entity.getProName());
        info.setProNum(entity.getProNum() + "");
        info.setSellerOrderCode(entity.getSellerOrderCode());
        info.setAppKey(entity.getKey());
        info.setNote(entity.getNote());
        info.setDebugCallback(entity.getDebugCallback());
        info.setIsDebug(entity.getIsDebug());
        // The package name goes to createOrder separately for the pay activity; it is not set on
        // the request entity.
        createOrder(context, info, (payMode == 0), entity.getPakageName());
    }

    private void showLoading(final Context context, String message) {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Checks run in order, and the first failure throws. The order must be present. The seller
     * code must be at most 32 letters, digits, underscores, vertical bars or hyphens. The product
     * name must be 1 to 30 characters, the price from 0.009 to 99999, and the quantity 1 to 9999.
     * For example, code "A_1-2" passes, and "A 1" throws for the space.
     */
    private void validateOrder(WsPayOrder order) {
        if (order == null) {
            throw new WsParamsException("Order is null");
        }
        if (order.getSellerOrderCode() == null) {
            throw new WsParamsException("OrderNum is null");
        }
        if (order.getSellerOrderCode().length() > 32 || !order.getSellerOrderCode().matches("^[a-z0-9A-Z_|-]+$")) {
            throw new WsParamsException(
                    "OrderNum is illegal, regulation:^[a-z0-9A-Z_|-]+$ and less 32 characters");
        }
        if (TextUtils.isEmpty(order.getProName()) || order.getProName().length() > 30) {
            throw new WsParamsException("shopName is illegal, it is null or more than 30 characters");
        }
        if (order.getPrice() < 0.009 || order.getPrice() > 99999) {
            throw new WsParamsException("Order money is illegal,regulation:  0.01 <= money <= 99999");
        }
        if (order.getProNum() < 1 || order.getProNum() > 9999) {
            throw new WsParamsException("order shopCount is not valid,regulation: 1 <= shopCount <= 9999");
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}
