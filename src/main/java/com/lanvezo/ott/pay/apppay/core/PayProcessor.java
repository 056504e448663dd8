/*
 * Turns one order into a short payment link off the main thread and relays the outcome. start()
 * launches a PaySignTask that holds only a weak reference to the processor. The task checks the
 * merchant configuration, asks the merchant's sign URL to sign the order parameters, builds the
 * gateway pay URL, shortens it, and returns a two-element status/info array. The processor
 * forwards onPayStart and that array to its PayListener and reports the attempt. A later
 * onPayResult broadcasts the final payment outcome once and reports completion.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanvezo.ott.pay.apppay.util.HttpUtils;
import com.lanvezo.ott.pay.apppay.util.PayUtils;

import java.lang.ref.WeakReference;

public class PayProcessor implements PayCallback {

    /**
     * Receives plain-text results: onPayStart runs on the thread that calls start(), and
     * onPayResult runs on the main thread through AsyncTask's onPostExecute.
     */
    public interface PayListener {
        /**
         * The task writes these same literal strings into result[0], so a listener can compare the
         * first argument against RESULT_SUCCESS or RESULT_FAILED.
         */
        public static final String RESULT_SUCCESS = "SUCCESS";
        public static final String RESULT_SUCCESS_TEXT = "成功";
        public static final String RESULT_FAILED = "FAILED";

        /**
         * 支付开始前回调
         */
        void onPayStart();

        /**
         * 签名及短链请求的结果回调
         *
         * @param result 参见RESULT_SUCCESS
         * @param info 失败原因或短链地址
         */
        void onPayResult(String result, String info);

    }

    private Context mContext;

    /**
     * Set by the first onPayResult so the pay-notify broadcast and completion report happen once
     * per processor; it is never reset, so one processor instance serves a single payment outcome.
     */
    private boolean payNotified = false;

    private final PayListener listener;
    private String appId = null;
    private String orderNo = null;
    private String subject = null;
    private String description = null;
    /**
     * Application name, package and version are read from the context once, in the constructor,
     * and then handed to every sign task and report.
     */
    private String mAppName = null;
    private String mPackageName = null;
    private String versionName = null;
    private String versionCode = null;

    /**
     * @param listener 支付接口回调；纯文本回调
     */
    public PayProcessor(Context context, String appId, String orderNo, String subject,
            String description, PayListener listener) {
        // The context is held strongly for the processor's lifetime and is used for config
        // lookups, the broadcast and both reports.
        this.mContext = context;
        this.listener = listener;
        this.appId = appId;
        this.orderNo = orderNo;
        this.subject = subject;
        this.description = description;
        this.mAppName = PayUtils.getAppName(mContext);
        this.mPackageName = PayUtils.getPackageName(mContext);
        this.versionName = PayUtils.getVersionName(mContext);
        this.versionCode = PayUtils.getVersionCode(mContext);

    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Runs the whole sign-and-shorten chain in doInBackground and returns {status, info}; each
     * check stops the run at the first unmet step with a readable reason, so later HTTP calls are
     * never made once an earlier step fails.
     */
    private static class PaySignTask extends AsyncTask<Void, Void, String[]> {
        /** * used weak reference to avoid memory leaking */
        private WeakReference<PayProcessor> ownerRef;

        /**
         * The task keeps its own copies of the order and app fields, so doInBackground reads them
         * without going through the owner.
         */
        private String appId;
        private String orderNo;
        private String subject;
        private String description;
        private String appName;
        private String packageName;
        private String versionName;
        private String versionCode;

        public PaySignTask(PayProcessor ownerRef, String appId, String orderNo, String subject,
                String description, String appName, String packageName, String versionName,
                String versionCode) {
            this.ownerRef = new WeakReference<PayProcessor>(ownerRef);
            this.appId = appId;
            this.orderNo = orderNo;
            this.subject = subject;
            this.description = description;
            this.appName = appName;
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // ownerRef.get() is null-checked here, as in onPreExecute and deliverResult.
            PayProcessor owner = ownerRef.get();
            // A collected owner means nobody is listening; returning null leaves deliverResult
            // with nothing to do, because a cleared weak reference stays cleared.
            if (owner == null) {
                return null;
            }
            Context context = owner.getContext();

            // The required values are checked in order: client_code, channel_code, then
            // callback_url. Only the first missing one is reported.
            if (TextUtils.isEmpty(AppPayConfig.getClientCode(context))) {
                return new String[] {
                        "FAILED", "接入方client_code未正确配置"
                };
            }

            if (TextUtils.isEmpty(AppPayConfig.getChannelCode(context))) {
                return new String[] {
                        "FAILED", "接入方channel_code未正确配置"
                };
            }

            if (TextUtils.isEmpty(AppPayConfig.getCallbackUrl(context))) {
                return new String[] {
                        "FAILED", "接入方callback_url未正确配置"
                };
            }

            // build sign params
            String signParams = PayUtils.buildOrderQuery(appId, orderNo, "应用名称",
                    PayUtils.getAppName(context), "购买内容", getDescription(),
                    AppPayConfig.getAccountId(context), AppPayConfig.getAccountType(),
                    AppPayConfig.getCallbackUrl(context), "web_order",
                    AppPayConfig.getClientCode(context));
            // The params are assembled before the sign_url check, so they are logged even when
            // that URL is missing. The same string is later passed to buildPayUrl together with
            // its sign.
            AppPayConfig.log("signParams=" + signParams);
            if (TextUtils.isEmpty(AppPayConfig.getSignUrl(context))) {
                return new String[] {
                        "FAILED", "接入方sign_url未正确配置"
                };
            }
            // call client's signUrl
            String signUrl = AppPayConfig.getSignUrl(context);
            signUrl = PayUtils.appendQuery(signUrl, signParams);
            AppPayConfig.log("signUrl=" + signUrl);
            // A blocking HTTP GET, which is why this chain must run in doInBackground and not on
            // the main thread.
            String signResp = HttpUtils.get(signUrl);
            AppPayConfig.log("signResp=" + signResp);
            String sign = PayUtils.parseResponseField(signResp, "sign");
            AppPayConfig.log("signStr=" + sign);
            // Any response that yields an empty sign value ends the run with the sign_url failure
            // message.
            if (TextUtils.isEmpty(sign)) {
                return new String[] {
                        "FAILED", "调用接入方sign_url生成签名失败"
                };
            }

            // build pay url
            String payUrl = PayUtils.buildPayUrl(AppPayConfig.getPayGatewayUrl(context), signParams,
                    sign, AppPayConfig.getUserToken(context), appName, packageName, versionName,
                    versionCode, AppPayConfig.getChannelCode(context),  "tv");
            AppPayConfig.log("payUrl=" + payUrl);

            if (TextUtils.isEmpty(payUrl)) {
                return new String[] {
                        "FAILED", "组装支付请求链接失败"
                };
            }

            // short url service
            String shortUrl = AppPayConfig.getShortServiceUrl(context);
            // The full pay URL is handed to the short-link service; only its surl field reaches
            // the listener as the SUCCESS info.
            shortUrl = PayUtils.appendOrigin(shortUrl, payUrl);
            String shortResp = HttpUtils.get(shortUrl);
            AppPayConfig.log("shortResp=" + shortResp);
            String surl = PayUtils.parseResponseField(shortResp, "surl");
            AppPayConfig.log("shortUrl=" + surl);
            if (TextUtils.isEmpty(surl)) {
                return new String[] {
                        "FAILED", "请求SDK平台短链服务失败"
                };
            }

            return new String[] {
                    "SUCCESS", surl
            };
        }

        /**
         * Joins subject and description with an asterisk: subject "VIP" with description "Monthly"
         * gives "VIP*Monthly", while an empty or null description gives just "VIP".
         */
        private String getDescription() {
            if (TextUtils.isEmpty(description)) {
                return subject;
            } else {
                return subject + "*" + description;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (ownerRef != null) {
                PayProcessor orderManager = ownerRef.get();
                if (orderManager != null) {
                    // Forwarded to the listener before doInBackground starts, on the thread that
                    // called execute().
                    orderManager.onPreExecute();
                }
            }
        }

        /**
         * Routes the background result back to the owner if it is still reachable; onPostExecute
         * delegates here on the main thread.
         */
        protected void deliverResult(String[] result) {
            super.onPostExecute(result);
            if (ownerRef != null) {
                PayProcessor orderManager = ownerRef.get();
                if (orderManager != null) {
                    orderManager.onSignResult(result);
                }
            }
        }

        @Override
        protected void onPostExecute(String[] result) {
            deliverResult(result);
        }
    }

    @Override
    public void start() {
        // A fresh task is made on each call, since an AsyncTask instance can be executed only
        // once; calling start twice runs two independent sign requests.
        AsyncTask<Void, Void, String[]> task = new PaySignTask(this, appId, orderNo, subject, description,
                mAppName, mPackageName, versionName, versionCode);
        task.execute();
    }

    private void onPreExecute() {
        if (listener != null) {
            listener.onPayStart();
        }
    }

    /**
     * sign 的执行结果回调
     *
     * @param result result[0]参见RESULT_SUCCESS...; result[1]具体信息
     */
    private void onSignResult(String[] result) {
        // The listener sees only arrays with at least two entries, while the start report below is
        // sent whether signing succeeded or failed.
        if (listener != null && result != null && result.length >= 2) {
            listener.onPayResult(result[0], result[1]);
        }
        PayReporter.reportPayStart(mContext, mAppName, mPackageName, versionName, versionCode,
                AppPayConfig.getAccountId(getContext()), AppPayConfig.getUserToken(getContext()));
    }

    @Override
    public void onPayResult(String bizCode, String payMsg, String service) {
        if (!payNotified) {
            payNotified = true;

            // Sent through LocalBroadcastManager, so only receivers registered in this process for
            // this action get return_code and biz_trade_no, which carries the payMsg value.
            Intent intent = new Intent("com.lanvezo.ott.pay.apppay.ACTION_PAY_NOTIFY");
            intent.putExtra("return_code", bizCode);
            intent.putExtra("biz_trade_no", payMsg);
            LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);

            PayReporter.reportPayComplete(mContext, mAppName, mPackageName, versionName, versionCode,
                    AppPayConfig.getAccountId(getContext()), AppPayConfig.getUserToken(getContext()), orderNo, subject,
                    description, bizCode, service);
        }
    }

}
