/*
 * Serves as the process-wide entry point for the payment module. init stores the context and sets
 * up the logging and cache libraries. After that, each of pay, the login-only method and
 * identityAuthen starts an activity in a new task. pay validates the order fields and copies them
 * into Product's static fields. It then starts the payment activity or QrcodeLoginActivity,
 * depending on the StvLIDTool login check. Each callback is kept in a single slot that other code
 * reads back through the getters, and init must run first because mContext is only assigned there.
 */
package com.lenovo.stv.payment.lepay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.draralor.cache.CacheManager;
import com.draralor.log.LogSettings;
import com.draralor.log.Logger;
import com.draralor.volley.VolleyLog;
import com.lenovo.stv.payment.BuildConfig;
import com.lenovo.stv.payment.activity.LenovoPayActivity;
import com.lenovo.stv.payment.activity.QrcodeLoginActivity;
import com.lenovo.stv.payment.activity.RealNameAuthActivity;
import com.lenovo.stv.payment.activity.StvLIDTool;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.LenovoPaymentUtil;

/**
 * 支付接口类，代理支付所有功能
 */
public class LenovoPayment {
    private static final String TAG = LenovoPayment.class.getSimpleName();
    /**
     * Created lazily by getInstance and only assigned while still null.
     */
    private static LenovoPayment instance = null;
    /**
     * Kept as passed to init rather than as the application context; every startActivity call and
     * every StvLIDTool query here uses it.
     */
    private Context mContext;
    /**
     * Written as a side effect of checkLoginStatus and read by pay right afterwards to fill
     * Product.buyer_id.
     */
    private String userId;
    private PayCallBack payCallBack;
    private IdentityAuthenListener identityAuthenListener;

    public static LenovoPayment getInstance() {
        // The unlocked null check avoids locking once the instance exists. syncInit re-checks
        // under the class lock, so two threads that both saw null still construct only one
        // instance.
        if (instance == null)
            syncInit();
        return instance;
    }


    private static synchronized void syncInit() {
        if (instance == null)
            instance = new LenovoPayment();

    }

    /**
     * 初始化网络、缓存和日志框架
     *
     * @param context 上下文
     */
    public void init(Context context) {
        this.mContext = context;
        // Network and cache setup gets the application context, while mContext keeps the caller's
        // context for launching activities.
        initVolley(mContext.getApplicationContext(), true);
        Logger.setDebugMode(BuildConfig.DEBUG);
    }


    //volley 框架及缓存初始化
    private void initVolley(Context context, boolean isDebug) {

        Logger.i(TAG, "initVolley");
        // init always passes true here, so Volley logging is on regardless of BuildConfig.DEBUG,
        // which drives only Logger.
        VolleyLog.DEBUG = isDebug;
        CacheManager.Options.setDiskEnabled(LogSettings.isDiskEnabled());
        // 600000 ms is ten minutes.
        CacheManager.Options.setExpireMillis(600000);
        CacheManager.Expiry.setTimeout(5000);
        String useAgent = getUserAgent();
        Logger.i(TAG, "getUserAgent :" + useAgent);

        // The two named caches are registered with 5 MiB (5,242,880 bytes) and 50 MiB (52,428,800
        // bytes) passed after their names. setEnabled(false) is applied only after this
        // registration.
        CacheManager.init(TAG, useAgent, context,
                "strCache", "imageCache", 5 * 1024 * 1024, 50 * 1024 * 1024);
        CacheManager.setEnabled(false);

    }


    /**
     * Builds "MODEL/ID SERIAL", turning spaces in model and ID into underscores and upper-casing
     * the serial. For example, model "A B", ID "C1" and serial "ab12" give "A_B/C1 AB12".
     */
    private String getUserAgent() {
        StringBuffer stringBuffer = new StringBuffer();
        String model = android.os.Build.MODEL;
        model = model.replace(" ", "_");

        String id = android.os.Build.ID;
        id = id.replace(" ", "_");
        String serialDevice = android.os.Build.SERIAL;
        stringBuffer.append(model).append("/").append(id).append(" ").append(serialDevice.toUpperCase());
        return stringBuffer.toString();
    }



    /**
     * 支付
     *
     * @param out_trade_no 商户订单号
     * @param subject      商品名称
     * @param total_fee    交易金额
     * @param body         商品详情
     * @param notify_url   支付状态异步通知
     * @param partnerID    商户ID
     */
    public void pay(String out_trade_no, String subject, String total_fee, String body, String notify_url, String partnerID) {
        // Cleared here and set by the login-only method; this flag is the only difference between
        // the two paths that start QrcodeLoginActivity.
        LenovoPaymentUtil.IS_DIRECT_LOGIN = false;
        boolean hasData = true;
        // Each missing field appends its label plus a space, so one toast lists every gap; a value
        // that is only whitespace counts as missing because of trim().
        StringBuffer info = new StringBuffer();
        if (out_trade_no == null || "".equals(out_trade_no.trim())) {
            hasData = false;
            info.append("商品订单号" + " ");
        }
        if (subject == null || "".equals(subject.trim())) {
            hasData = false;
            info.append("商品名称" + " ");
        }
        if (total_fee == null || "".equals(total_fee.trim())) {
            hasData = false;
            info.append("交易金额" + " ");
        }
        if (body == null || "".equals(body.trim())) {
            hasData = false;
            info.append("商品描述" + " ");
        }

        if (notify_url == null || "".equals(notify_url.trim())) {
            hasData = false;
            info.append("支付状态异步通知" + " ");
        }
        if (partnerID == null || "".equals(partnerID.trim())) {
            hasData = false;
            info.append("商户ID" + " ");
        }

        // Example: a blank subject and a null body leave info as "商品名称 商品描述 ", shown as "商品名称 商品描述
        // 不能为空"; nothing is stored and no activity starts.
        if (hasData) {
            // The order data is stored before either activity starts, so it is in place whichever
            // screen follows; a later pay call overwrites it.
            Product.out_trade_no = out_trade_no;
            Product.subject = subject;
            Product.total_fee = total_fee;
            Product.body = body;
            Product.notify_url = notify_url;
            Product.partnerID = partnerID;
            //这里检查是否登录签名账户
            if (checkLoginStatus()) {
                //已经登录
                Product.buyer_id = userId;
                // userId was just refreshed by checkLoginStatus. FLAG_ACTIVITY_NEW_TASK is
                // required whenever mContext is not an Activity.
                Intent intent = new Intent(mContext, LenovoPayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                //未登录,则强制二维码登录
                Product.buyer_id = "";
                // When not logged in, buyer_id is cleared and QrcodeLoginActivity starts instead,
                // with the order fields already stored.
                Intent intent = new Intent(mContext, QrcodeLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        } else {
            Toast.makeText(mContext, info + "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * 调用实名制
     *
     * @param listener
     */
    public void identityAuthen(IdentityAuthenListener listener) {
        // Only one listener is kept; a later call replaces it, and getIdentityAuthenListener
        // returns whichever was stored last.
        this.identityAuthenListener = listener;
        Intent intent = new Intent(mContext, RealNameAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 是否已登录Lenovo id
     *
     * @return
     */
    public boolean isLenovoIdLogin() {
        // Logged in only when the state equals LOGIN_STATE_LOGIN and the account id is non-empty.
        // Unlike checkLoginStatus, the id stays in a local and the userId field is left untouched.
        int loginstate = StvLIDTool.getLoginState(mContext);
        String userId = StvLIDTool.getAccountId(mContext);
        Log.i(TAG, "isLenovoIdLogin---loginstate:" + loginstate + ";;userId:" + userId);
        if (loginstate == StvLIDTool.LOGIN_STATE_LOGIN && !TextUtils.isEmpty(userId)) {
            return true;
        }
        return false;
    }

    /**
     * 仅仅登录Lenovo id
     */
    public void loginLenovoId() {
        LenovoPaymentUtil.IS_DIRECT_LOGIN = true;
        Intent intent = new Intent(mContext, QrcodeLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * 检查是否签名帐号登录
     */
    private boolean checkLoginStatus() {
        int loginstate = StvLIDTool.getLoginState(mContext);
        // Same test as the public check, but it writes the userId field that pay copies into
        // Product.buyer_id.
        userId = StvLIDTool.getAccountId(mContext);
        Log.i(TAG, "loginstate:" + loginstate + ";;userId:" + userId);
        if (loginstate == StvLIDTool.LOGIN_STATE_LOGIN && !TextUtils.isEmpty(userId)) {
            return true;
        }
        return false;
    }


    /**
     * 支付回调接口注册
     */

    public void registerPayCallBack(PayCallBack call) {
        // Single slot: registering replaces any earlier callback.
        payCallBack = call;
    }

    public void unRegisterPayCallBack() {
        // After this, getPayCallBack returns null, so readers must handle a missing callback.
        payCallBack = null;
    }


    /**
     * Stored by registerPayCallBack and handed out by getPayCallBack; no method in this class
     * calls it.
     */
    public interface PayCallBack {
        /**
         * 支付成功
         *
         * @param transaction_id
         */
        void onPaySuccess(String transaction_id);

        /**
         * 支付失败
         *
         * @param code    错误码
         * @param message string
         */
        void onPayFail(int code, String message);

    }


    public PayCallBack getPayCallBack() {
        return payCallBack;
    }


    public IdentityAuthenListener getIdentityAuthenListener() {
        return this.identityAuthenListener;
    }

    /**
     * 实名制回调接口
     */
    public interface IdentityAuthenListener {
        /**
         * 实名制验证成功
         */
        public void onSuccess();

        /**
         * 实名制验证失败
         *
         * @param message string
         */
        public void onFaile(String message);


    }


}
