/*
 * Lets a TV user pick a product from a server list, creates an order on the backend, then pays it
 * through whichever channel SDK or QR flow channelType selects, ending on a success or failure
 * page whose argument becomes the activity result. Network calls run on new threads or Timer tasks
 * and send their String replies to ActivityMessageHandler by what code, so all parsing and view
 * changes happen on the main thread. A purchase runs requestProductList, setData, requestOrder and
 * then handleOrderResult, which stores the order fields and channel keys before it calls
 * startChannelPay. QR-based channels poll on the shared pollTimer with time limits measured from
 * startTime, and onPaySuccess and onPayFail both report through reportStatus before they switch
 * layouts. The activity is also the PayManager callback for the bestv flow.
 */
package com.priritro.payment.activity;

import com.bumptech.glide.Glide;
import com.tvpay.client.PayParams;
import com.tvpay.client.PayClient;
import com.obrilor.sdk.callback.ResultListener;
import com.obrilor.sdk.callback.ErrorListener;
import com.obrilor.sdk.core.PayApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvezo.ott.pay.apppay.core.PayCallback;
import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPayOrderCallback;
import com.pridelix.wspay.WsPaySdk;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.obrilor.sdk.pay.PayOrder;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.params.Md5Util;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.LePayListener;
import com.priritro.payment.R;
import com.priritro.payment.adapter.PaymentListAdapter;
import com.priritro.payment.manager.api.UserApi;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;
import com.priritro.payment.pojo.DoMyTokenVo;
import com.priritro.payment.pojo.PaymentPolymerizeEntity;
import com.priritro.payment.pojo.SignEntity;
import com.priritro.payment.pojo.User;
import com.priritro.payment.util.BarcodeUtils;
import com.priritro.payment.util.DateUtils2;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.ImageUtils;
import com.priritro.payment.util.Md5Utils;
import com.priritro.payment.util.ToastUtils;
import com.xiaomi.mitv.client.MitvClient;
import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;
import com.xmxgame.pay.PayInfo;
import com.xmxgame.pay.TVPayment;
import com.yunos.tv.apppaysdk.business.AppPaySDK;
import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tv.huan.huanpay4.HuanPayView;

/**
 * 聚合支付列表界面
 */

public class PaymentPolymerizeActivity extends BaseActivity implements com.lanvezo.ott.pay.apppay.PayManager.PayCallback {

    /**
     * Request code for DalsaRiaPayActivity; onActivityResult matches it to read the "back" extra.
     * The boxed Integer is unboxed when compared with the int request code.
     */
    private final static Integer dalsaRiaRequestCode = 1000;
    /**
     * Request code for the cash pay intent opened by startCashPay; onActivityResult reads
     * "payCashResult" only for this code and only when the returned data intent is non-null.
     */
    private final static Integer cashPayRequestCode = 1001;

    private ImageView backgroundImage, pictureImage, continueButton, cancelContinueButton;
    private ImageView wechatButton, alipayButton, wechatAlipayBgImage, englishQrImage, wechatAlipayQrImage, paySuccessHintImage, studyImage, payFailHintImage, payAgainImage, payFailBackImage, registerImage, loginImage;
    private ImageView continueHintBgImage, paymentBackImage;
    private TextView paySuccessHintText, continueHintText, wechatAlipayMoneyText, wechatAlipayProductNameText;
    private ListView productListView;
    private LinearLayout productLayout, paySuccessLinearLayout;
    private RelativeLayout paySuccessLayout, payFailLayout, wechatAlipayLayout, qrLayout, continueHintLayout;
    private TextView qrAmountText, qrMoneyText, qrYuanText, qrNameText, qrMethodText;
    private HuanPayView huanPayView;
    private PaymentListAdapter productAdapter;
    private Gson gson;
    private PaymentPolymerizeEntity polymerizeEntity;
    private List<PaymentPolymerizeEntity.ResultBean> list;
    private ActivityMessageHandler messageHandler;

    /**
     * apkKey is rebuilt in initContent as "ott_hdkt_" plus apkTypeAll and is sent with the
     * product-list request and every order request.
     */
    private String apkKey = "";
    private String channelType = "";
    private String apkType;
    private String apkTypeAll;
    private String orderFrom, appGuid = "YOUR_APP_GUID";
    /**
     * Taken from the "JSESSIONID" extra and passed to order creation, the one-code QR request, the
     * order-state query and the notify query.
     */
    private String jsessionId = "";

    /**
     * The order fields are filled from the create-order reply in handleOrderResult and read later
     * by the channel start methods, so a channel method must run after a successful reply; each
     * new order overwrites them.
     */
    private String orderId, orderCode, productId, productName, packageName, channelCode, coocaaAppCode, coocaaNotifyUrl, calvatixNotifyUrl, yunOsNotifyUrl, xiaomiAppId, huanWangPayKey, huanWangNotifyUrl, wangSuAppKey, orderPrice, logsId, funBackApkName, username;
    private String hisenseMd5Key;
    private String hisenseToken;
    private String hisenseNotifyUrl;
    /**
     * Set by handleCashToken and read by startCashPay; it keeps its last value when a later token
     * reply is empty.
     */
    private DoMyTokenVo doMyTokenVo;
    private HashMap<String, Object> paramMap;
    /**
     * position and selectedIndex both follow the list selection; selectedIndex also starts at the
     * "number" extra and is the index used wherever the chosen product is needed.
     */
    private int position = 0;
    private int number = 0;
    private int selectedIndex = 0;
    private Integer days = 0;
    private PayCallback bestvPayment;
    /**
     * mHandler carries only pollRunnable for the bestv flow, separate from messageHandler.
     * mStartTime marks when that flow began, while startTime is shared by the short-key and
     * order-state polls for their time limits.
     */
    private Handler mHandler = new Handler();
    private long mStartTime = 0, startTime;
    /**
     * Becomes true once a notify reply reports success, which stops handlePayNotify from
     * scheduling another query.
     */
    private boolean payNotified = false;
    private boolean bestvEnabled = true;
    /**
     * Sent with every order. requestOrder and requestRepayOrder update it, and it keeps its value
     * between calls whenever no rule overrides it.
     */
    private String privilege = "0";
    private String extraTag = "";

    private Intent intent;
    private boolean pendingFlag = false;
    private boolean obrilorReady = false;               //风行SDK是否初始化成功
    private int obrilorRetries = 0;                     //风行SDK初始化失败后已重试的次数
    private boolean obrilorDebug = false;
    private PayApi obrilorManager;
    private String cardNumber, uCode, discountCode, singAppKey, entityId, userPrivilege;
    private boolean pendingCheck = false;
    private Integer daysLeft = 0;

    private List<SignEntity> signEntityList;                           //用户签到记录列表
    private boolean hasSignRecord = true;                              //用户是否签到标识，默认签到

    /**
     * Passed as the mode argument to WsPaySdk.init.
     */
    private int RELEASE = 1;
    private int DEBUG = 0;

    /**
     * Set only in the one-code branch of handleOrderResult and never cleared, so every later
     * success in this activity is also reported with the one-code status.
     */
    private boolean singleQrMode = false;                 //一码支付模式，上报支付结果时区分

    /**
     * A single Timer holds every polling task (short key, FunTV, order state, QingYuan). cancel()
     * drops all tasks scheduled on it, and the field is nulled so the next start method creates a
     * fresh Timer. Tasks run on the Timer's thread and reach the views only through
     * messageHandler.
     */
    private Timer pollTimer;
    /**
     * Reset by startPollingPayState and set by handleQrState, so the fallback order poll starts at
     * most once per QingYuan poll.
     */
    private boolean orderPollStarted = false; // 轻元查询无返回时已开启订单轮询

    // 风行支付结果回调
    private ResultListener obrilorListener = new ResultListener() {
        // The message callback does not decide the result; it starts server polling instead. The
        // switch to the UI thread keeps Timer creation and scheduling on the main thread, where
        // the other start methods also run.
        @Override
        public void onMessage(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPollingPayResult();
                }
            });
        }

        @Override
        public void onFailure(int i, String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onStatus(int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Posted to mHandler by startBestvPay and handlePayNotify. It runs on the main thread, so the
     * network query is moved to a new thread, and its reply comes back as message 15000.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = PaymentApi.queryPayNotify(orderId, jsessionId);
                    messageHandler.sendMessage(messageHandler.obtainMessage(15000, json));
                }
            }).start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // messageHandler must exist before initContent, because initContent starts background
        // requests and focus listeners that post to it. intent is the reusable Intent that
        // sendPolicyBroadcast fills and sends.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_polymerize);
        gson = new Gson();
        messageHandler = new ActivityMessageHandler(this);
        initDisplayMetrics();
        intent = new Intent();
        initContent();
    }

    private void initContent() {
        // apkTypeAll prefers the stored "apk_type_all" value and falls back to the apkType extra
        // when the stored value is empty.
        apkType = getIntent().getStringExtra("apkType");
        apkTypeAll = (String) SharedPrefsHelper.get(this, "apk_type_all", "");
        if ("".equals(apkTypeAll)) {
            apkTypeAll = apkType;
        }
        apkKey = "ott_hdkt_" + apkTypeAll;

        channelType = getIntent().getStringExtra("channelType");
        jsessionId = getIntent().getStringExtra("JSESSIONID");
        number = getIntent().getIntExtra("number", 0);
        packageName = getIntent().getStringExtra("packageName");
        // Integer.valueOf throws NumberFormatException if the "days" extra is missing or not
        // numeric, so callers must supply it.
        days = Integer.valueOf(getIntent().getStringExtra("days"));
        orderFrom = getIntent().getStringExtra("orderFrom");
        entityId = getIntent().getStringExtra("entityId");
        discountCode = getIntent().getStringExtra("discount");
        cardNumber = getIntent().getStringExtra("card");
        uCode = getIntent().getStringExtra("uCode");
        userPrivilege = getIntent().getStringExtra("userInfoBouncedPrivilege");
        // selectedIndex starts at the "number" extra, which picks the product highlighted when the
        // list first gains focus; it is not checked against the list size.
        selectedIndex = number;

        //获取控件
        productLayout = (LinearLayout) findViewById(R.id.produceLinear);               //商品列表布局
        paySuccessLayout = (RelativeLayout) findViewById(R.id.payment_famous_doctor_success_layout);
        payFailLayout = (RelativeLayout) findViewById(R.id.payment_famous_doctor_fail_layout);
        qrLayout = (RelativeLayout) findViewById(R.id.payment_qr_rl);
        englishQrImage = (ImageView) findViewById(R.id.payment_english_qr_iv);
        qrAmountText = (TextView) findViewById(R.id.tv_payment_english_qr_amount);
        qrMoneyText = (TextView) findViewById(R.id.payment_english_qr_money);
        qrYuanText = (TextView) findViewById(R.id.tv_payment_english_qr_yuan);
        qrNameText = (TextView) findViewById(R.id.payment_english_qr_name);
        qrMethodText = (TextView) findViewById(R.id.tv_payment_english_qr_method);

        qrAmountText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMoneyText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrYuanText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrNameText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMethodText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));


        continueHintBgImage = (ImageView) findViewById(R.id.payment_continue_hint_bg_iv);
        continueHintText = (TextView) findViewById(R.id.payment_continue_hint_tv);
        continueButton = (ImageView) findViewById(R.id.payment_continue_hint_iv);
        cancelContinueButton = (ImageView) findViewById(R.id.payment_continue_hint_cancel_iv);
        continueHintLayout = (RelativeLayout) findViewById(R.id.payment_continue_hint_rl);

        loadImageFromResource(continueHintBgImage, R.drawable.repeat_pay_bg);
        loadImageFromResource(continueButton, R.drawable.btn_continue_pay);
        loadImageFromResource(cancelContinueButton, R.drawable.btn_cancel_pay);

        continueHintText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_32));


        paySuccessHintImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_hint);
        paySuccessLinearLayout = (LinearLayout) findViewById(R.id.ll_payment_success_activity_layout);
        registerImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_register);
        loginImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_login);
        paySuccessHintText = (TextView) findViewById(R.id.tv_payment_activity_pay_succeed_hint2);
        studyImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_success_study);

        payFailHintImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_hint);
        payAgainImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_over_payment);
        payFailBackImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_back);

        wechatAlipayLayout = (RelativeLayout) findViewById(R.id.payment_wechat_or_alipay_rl);
        wechatAlipayBgImage = (ImageView) findViewById(R.id.payment_wechat_or_alipay_bg_iv);
        wechatButton = (ImageView) findViewById(R.id.payment_wechat_or_alipay_wechat_iv);
        alipayButton = (ImageView) findViewById(R.id.payment_wechat_or_alipay_alipay_iv);
        wechatAlipayMoneyText = (TextView) findViewById(R.id.payment_wechat_or_alipay_pay_money_tv);
        wechatAlipayProductNameText = (TextView) findViewById(R.id.payment_wechat_or_alipay_product_name_tv);
        wechatAlipayQrImage = (ImageView) findViewById(R.id.payment_wechat_or_alipay_qr_code_iv);

        // The payment-method picker starts hidden; showWechatAlipayLayout shows it for the JMGO
        // channel.
        wechatAlipayLayout.setVisibility(View.GONE);
        wechatAlipayMoneyText.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_36));
        wechatAlipayProductNameText.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_30));
        loadImageFromResource(wechatAlipayBgImage, R.drawable.qrcode_bg);
        loadImageFromResource(wechatButton, R.drawable.btn_wechat_pay_unselect);
        loadImageFromResource(alipayButton, R.drawable.btn_alipay_unselect);

        backgroundImage = (ImageView) findViewById(R.id.payment_bg);
        pictureImage = (ImageView) findViewById(R.id.iv_picture);
        productListView = (ListView) findViewById(R.id.payment_polymerize_lsitview);
        paymentBackImage = (ImageView) findViewById(R.id.payment_back);

        paymentBackImage.setVisibility(View.GONE);

        list = new ArrayList<>();
        productAdapter = new PaymentListAdapter(this, list);
        productListView.setAdapter(productAdapter);

        // When the list gains focus, the runnable is put at the front of the message queue, so the
        // saved selectedIndex is restored and its large picture shown before other pending
        // messages run. It indexes list directly, so list must already hold that index.
        productListView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    messageHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            productListView.setSelection(selectedIndex);
                            productAdapter.setSelectedPosition(selectedIndex);
                            String setprice_apk_big_prcture = list.get(selectedIndex).getApk().getSetprice_apk_big_prcture();
                            showPicture(setprice_apk_big_prcture);
                        }
                    });
                }
            }
        });

        // Key moves update both indexes and the picture. view is null when no row view exists, and
        // then nothing changes.
        productListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    PaymentPolymerizeActivity.this.position = position;
                    PaymentPolymerizeActivity.this.selectedIndex = position;
                    productAdapter.setSelectedPosition(PaymentPolymerizeActivity.this.position);
                    String setprice_apk_big_prcture = list.get(PaymentPolymerizeActivity.this.position).getApk().getSetprice_apk_big_prcture();
                    showPicture(setprice_apk_big_prcture);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Clicking a product starts a purchase. requestProductList(0) fetches the user record,
        // which arrives as message 202 and goes to setData. setData then chooses between the
        // continue prompt, the JMGO method picker and a direct order.
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PaymentPolymerizeActivity.this.position = position;
                PaymentPolymerizeActivity.this.selectedIndex = position;
                productAdapter.setSelectedPosition(PaymentPolymerizeActivity.this.position);

                String setprice_apk_big_prcture = list.get(PaymentPolymerizeActivity.this.position).getApk().getSetprice_apk_big_prcture();
                showPicture(setprice_apk_big_prcture);

                requestProductList(0);
            }
        });

        // Initial state: only the product list is visible. The success, failure and QR layouts
        // stay hidden until a payment path shows them.
        productListView.setNextFocusLeftId(R.id.iv_picture);
        productLayout.setVisibility(View.VISIBLE);
        paySuccessLayout.setVisibility(View.GONE);
        payFailLayout.setVisibility(View.GONE);
        qrLayout.setVisibility(View.GONE);

        // For FunTV the SDK login starts at once. handleOrderResult and startObrilorPay start it
        // again if it has not succeeded.
        if ("FunTV".equals(channelType)) {
            if (!obrilorReady) {
                initObrilor();
            }
        }

        //初始化签到
        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
            signEntityList = new ArrayList<>();
            requestSignList(apkType);
        }

        // The product list is requested last; its reply, message 1, fills list through
        // parseProductList.
        requestPolymerizeList();
    }

    /**
     * 请求用户信息，0为下单前检查，其他为支付成功后刷新
     */
    private void requestProductList(final int result) {
        // Runs the user request off the main thread. When the stored "dicname" (default "v2") is
        // empty, postUserAction is called; otherwise activateDevice is called with the device id
        // and device info. The reply goes out as message 202 for result 0 (pre-order check,
        // setData) or as message 204 for any other value (refresh, handleUserInfo).
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dicname = (String) SharedPrefsHelper.get(PaymentPolymerizeActivity.this, "dicname", "v2");
                String json = "";
                if (TextUtils.isEmpty(dicname)) {
                    json = UserApi.postUserAction(apkType, channelType, dataManager.getAuthority());
                } else {
                    json = UserApi.activateDevice(dicname, apkType, channelType, DeviceUtils.getDeviceId(PaymentPolymerizeActivity.this), DeviceUtils2.getDeviceInfo(PaymentPolymerizeActivity.this), dataManager.getAuthority());
                }

                if (result == 0) {
                    messageHandler.obtainMessage(202, json).sendToTarget();
                } else {
                    messageHandler.obtainMessage(204, json).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 用户界面显示产品信息
     */
    private void setData(String result) {
        // A non-empty pEndTime in the user record means an existing subscription, so the continue
        // prompt is shown first. An empty reply, or a record without an end time, goes straight to
        // ordering. For example, a reply with pName and pEndTime set shows the prompt, while an
        // empty string leads to requestOrder with the selected product's apk id (or to the picker
        // for JMGO).
        if (!TextUtils.isEmpty(result)) {
            User user = JsonUtils.parseObject(result, User.class);
            String pEndTime = user.getpEndTime();
            String pName = user.getpName();
            if (!TextUtils.isEmpty(pEndTime)) {
                showContinueHint(pName);
            } else {
                if ("JMGO".equals(channelType)) {
                    showWechatAlipayLayout();
                } else {
                    String apkId = list.get(selectedIndex).getApk().getId();
                    requestOrder(apkId);
                }
            }
        } else {
            if ("JMGO".equals(channelType)) {
                showWechatAlipayLayout();
            } else {
                String apkId = list.get(selectedIndex).getApk().getId();
                requestOrder(apkId);
            }
        }
    }

    /**
     * 已订购时提示是否继续订购
     */
    private void showContinueHint(String pName) {
        // The prompt traps D-pad focus. Continue points to itself on up, down and left and to
        // cancel on the right; cancel points back only to continue. Focus cannot leave the two
        // buttons while the prompt is shown. Focus is requested 200 ms later, after the layout has
        // been made visible.
        continueHintText.setText("您已订购了" + pName + "\n是否继续订购？");
        continueHintLayout.setVisibility(View.VISIBLE);

        continueButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                continueButton.requestFocus();
            }
        }, 200);
        continueButton.setNextFocusUpId(R.id.payment_continue_hint_iv);
        continueButton.setNextFocusDownId(R.id.payment_continue_hint_iv);
        continueButton.setNextFocusLeftId(R.id.payment_continue_hint_iv);
        continueButton.setNextFocusRightId(R.id.payment_continue_hint_cancel_iv);

        cancelContinueButton.setNextFocusLeftId(R.id.payment_continue_hint_iv);
        cancelContinueButton.setNextFocusUpId(R.id.payment_continue_hint_cancel_iv);
        cancelContinueButton.setNextFocusDownId(R.id.payment_continue_hint_cancel_iv);
        cancelContinueButton.setNextFocusRightId(R.id.payment_continue_hint_cancel_iv);

        continueButton.setOnFocusChangeListener(new FocusScaleListener());
        cancelContinueButton.setOnFocusChangeListener(new FocusScaleListener());

        // Continuing takes the same path as setData's no-subscription case.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueHintLayout.setVisibility(View.GONE);
                if ("JMGO".equals(channelType)) {
                    showWechatAlipayLayout();
                } else {
                    String apkId = list.get(selectedIndex).getApk().getId();
                    requestOrder(apkId);
                }
            }
        });

        cancelContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueHintLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * privilege is chosen in this order. A discount code applies only when apkType is "xxtbkt";
     * with any other apkType, privilege keeps its old value. Otherwise the user privilege extra is
     * used. Otherwise privilege resets to "0", except for apkId "v2_set_apk_1_1", which keeps the
     * previous value. The order is then created on a new thread, and its reply arrives as message
     * 2, which calls handleOrderResult with statusResult 1.
     */
    private void requestOrder(final String apkId) {
        if (!TextUtils.isEmpty(discountCode)) {
            if ("xxtbkt".equals(apkType)) {
                privilege = discountCode;
            }
        } else if (!TextUtils.isEmpty(userPrivilege)) {
            privilege = userPrivilege;
        } else {
            if (!"v2_set_apk_1_1".equals(apkId)) {
                privilege = "0";
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderjson = PaymentApi.createOrder(apkId, apkKey, channelType, orderFrom, privilege, entityId, jsessionId);
                messageHandler.sendMessage(messageHandler.obtainMessage(2, orderjson));
            }
        }).start();
    }

    /**
     * 处理下单结果
     */
    private void handleOrderResult(String result, int statusResult) {
        // Only a reply with code "0000" counts as an order. The shared fields are read with
        // getString, so a missing key throws JSONException, leaves orderOk false and skips
        // startChannelPay. The channel branches store that channel's own keys before
        // startChannelPay runs, and the start methods depend on them.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            boolean orderOk = false;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // An "unlogined" key stops processing with a toast, before the code is read.
                if (jsonObject.has("unlogined")) {
                    ToastUtils.showToast(getApplication(), "订单异常!");
                } else {
                    if (TextUtils.equals("0000", jsonObject.getString("code"))) {
                        orderId = jsonObject.getString("orderId");
                        orderPrice = jsonObject.getString("orderPrice");
                        orderCode = jsonObject.getString("orderCode");
                        productId = jsonObject.getString("productId");
                        logsId = jsonObject.getString("logsID");
                        productName = jsonObject.getString("productName");

                        // Branches are tested in this order and the first match wins. Because some
                        // tests use contains, a channelType such as "CalvaTix_x" also takes the
                        // first branch.
                        if (channelType.contains("CalvaTix")) {
                            calvatixNotifyUrl = jsonObject.getString("calvatix_notify_url");
                        } else if (TextUtils.equals("YunOS", channelType)) {
                            yunOsNotifyUrl = jsonObject.getString("yunos_notify_url");
                            String appKey = jsonObject.getString("appKey");
                            String appSecret = jsonObject.getString("appSecret");
                            // The YunOS SDK is initialised here with keys from the reply, before
                            // startChannelPay calls startYunOsPay.
                            initAlipay(appKey, appSecret);
                        } else if (channelType.contains("doMyBox")) {
                            // The second argument is packageName, whose dots requestCashToken
                            // turns into underscores. The cash pay screen opens later from
                            // handleCashToken, because startChannelPay has no branch for this
                            // channel.
                            requestCashToken(orderId, packageName);
                        } else if (channelType.contains("3jidi") || "pashanhu".equals(channelType) || "JV".equals(channelType) || "NewTV".equals(channelType) || "FFALCON".equals(channelType)) {                 //一码支付
                            // One-code channels set the mode for status reports and show a
                            // progress dialog that showQrCode dismisses. They then fetch the QR
                            // (message 6) and poll order state every 5 s (message 10000).
                            // startChannelPay has no branch for these channels.
                            singleQrMode = true;
                            showDialog();
                            requestQrOrder(orderId);
                            startPollingOrder(orderId);
                        } else if (channelType.contains("XiaoMi")) {                      //小米
                            xiaomiAppId = jsonObject.getString("appId");
                        } else if (TextUtils.equals("HuanWang", channelType)) {           //欢网
                            huanWangPayKey = jsonObject.getString("appPayKey");
                            huanWangNotifyUrl = jsonObject.getString("huanwang_notify_url");
                        } else if (TextUtils.equals("YueMe", channelType)) {
                        } else if (TextUtils.equals("FunTV", channelType)) {              //风行
                            if (!obrilorReady) {
                                initObrilor();
                            }
                        } else if (channelType.contains("LeTV")) {                        //乐视
                        } else if (TextUtils.equals("bestv", channelType)) {              //百视通
                        } else if (TextUtils.equals("CooCaaTV", channelType)) {           //酷开
                            coocaaAppCode = jsonObject.getString("appcode");
                            coocaaNotifyUrl = jsonObject.getString("CooCaaTVNotifyUrl");
                        } else if (TextUtils.equals("WangSuTV", channelType)) {           //网宿
                            wangSuAppKey = jsonObject.getString("appkey");
                            // The SDK is initialised on every order for this channel, with RELEASE
                            // as the mode, before startWangSuLogin runs.
                            WsPaySdk.getInstance().init(this, RELEASE, wangSuAppKey);
                        } else if (TextUtils.equals("Hisense", channelType)) {            //海信
                            hisenseMd5Key = jsonObject.getString("his_md5_key");
                            hisenseNotifyUrl = jsonObject.getString("hisense_app_return_url");
                        } else if ("QingYuan".equals(channelType)) {
                            String qy_appid = jsonObject.optString("qy_appid");
                            jsonObject.optString("qy_appSecretkey");
                            //轻元下单结果
                            String qyAttach = null;
                            String qyInfo = null;
                            String qyNonceStr = null;
                            String qyOutTradeNo = null;
                            String qySign = null;
                            String qyTimestamp = null;
                            String qyTitle = null;
                            int qyTotalFee = 0;
                            // Without a "qyOrderResult" object the locals stay null or 0, qySign
                            // stays empty, and neither the QingYuan payment nor its polling
                            // starts.
                            if (jsonObject.has("qyOrderResult")) {
                                JSONObject qyOrderResult = jsonObject.optJSONObject("qyOrderResult");
                                qyAttach = qyOrderResult.optString("attach");
                                qyInfo = qyOrderResult.optString("info");
                                qyNonceStr = qyOrderResult.optString("nonceStr");
                                qyOutTradeNo = qyOrderResult.optString("outTradeNo");
                                qySign = qyOrderResult.optString("sign");
                                qyTimestamp = qyOrderResult.optString("timestamp");
                                qyTitle = qyOrderResult.optString("title");
                                qyTotalFee = qyOrderResult.optInt("totalFee");
                            }

                            // Both start together: startQingYuanPay requests the QR image (message
                            // 888), while startPollingPayState polls the order every 5 s (message
                            // 777).
                            if (!TextUtils.isEmpty(qySign)) {
                                startQingYuanPay(qy_appid, qyAttach, qyInfo, qyNonceStr, qyOutTradeNo, qySign, qyTimestamp, qyTitle, qyTotalFee);
                                startPollingPayState(qy_appid, qyOutTradeNo, qySign);
                            }
                        } else if (TextUtils.equals("JMGO", channelType)) {
                            // JMGO orders come from requestPayQr with a pay type. An inner code
                            // "0000" gives a code_url, which is drawn as a QR before the order
                            // state is polled. Any failure only shows a toast, and orderOk is
                            // still set below.
                            if (jsonObject.has("JGqyOrderResult")) {
                                JSONObject jgqyOrderResult = jsonObject.optJSONObject("JGqyOrderResult");
                                String jgCode = jgqyOrderResult.optString("code");
                                if (TextUtils.equals("0000", jgCode)) {
                                    String jgCodeUrl = jgqyOrderResult.optString("code_url");
                                    showWechatAlipayQr(jgCodeUrl);
                                    startPollingOrder(orderId);
                                } else {
                                    Toast.makeText(this, R.string.jmgo_channel_insert_order_fail_text, Toast.LENGTH_SHORT).show();      //JMGO 订单提交失败
                                }
                            } else {
                                Toast.makeText(this, R.string.jmgo_channel_pay_data_gain_fail_text, Toast.LENGTH_SHORT).show();        //JMGO 支付数据获取失败
                            }
                        }
                        // orderOk is true for every "0000" reply, whatever the channel branch did.
                        orderOk = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both handler paths pass statusResult 1, so the channel flow starts after each
            // successful order.
            if (statusResult == 1 && orderOk) {
                startChannelPay();
            }
        }
    }

    /**
     * The checks are independent ifs, not else-if, so a channelType that matches several tests
     * starts each matching flow in turn. For example, "DalsaRia_YunOs" fails both conditions of
     * the first test and starts only startDalsaRiaYunOsPay, while "XiaoMi_2" already satisfies the
     * contains test. Channels with no test here, such as the one-code group, JMGO and QingYuan,
     * were handled in handleOrderResult.
     */
    public void startChannelPay() {
        if (TextUtils.equals("DalsaRia", channelType) || channelType.contains("DalsaRia_2")) {
            startDalsaRiaPay();
        }

        if (channelType.contains("CalvaTix")) {
            startCalvaTixPay();
        }

        if (TextUtils.equals("YunOS", channelType)) {
            startYunOsPay();
        }

        if (channelType.contains("XiaoMi") || TextUtils.equals("XiaoMi_2", channelType)) {
            startXiaoMiPay();
        }

        if (TextUtils.equals("HuanWang", channelType)) {
            startHuanWangPay();
        }

        if (TextUtils.equals("DalsaRia_YunOs", channelType)) {
            startDalsaRiaYunOsPay();
        }

        if (TextUtils.equals("FunTV", channelType)) {
            startObrilorPay();
        }

        if (channelType.contains("LeTV")) {
            startLetvLogin();
        }

        // The bestv flow starts only while bestvEnabled is true.
        if (TextUtils.equals("bestv", channelType)) {
            if (bestvEnabled) {
                startBestvPay();
            }
        }

        if (TextUtils.equals("CooCaaTV", channelType)) {
            startCooCaaPay();
        }

        if (TextUtils.equals("WangSuTV", channelType)) {
            startWangSuLogin();
        }

        if (TextUtils.equals("Hisense", channelType)) {
            startHisensePay();
        }
    }

    /**
     * 当贝支付
     */
    public void startDalsaRiaPay() {
        // Sends the order to DalsaRiaPayActivity with product id, name, price, order code,
        // apkTypeAll as "extra" and a pay channel derived from channelType. The outcome comes back
        // through onActivityResult under dalsaRiaRequestCode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getApplication(), DalsaRiaPayActivity.class);
                intent.putExtra("PID", productId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);
                intent.putExtra("Pchannel", DeviceUtils.getPayChannel(channelType));
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkTypeAll);
                startActivityForResult(intent, dalsaRiaRequestCode);
            }
        }).start();
    }

    /**
     * 当贝支付，固定DBAL渠道
     */
    public void startDalsaRiaYunOsPay() {
        // Same as startDalsaRiaPay, except that the pay channel extra is the fixed "DBAL" value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getApplication(), DalsaRiaPayActivity.class);
                intent.putExtra("PID", productId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);
                intent.putExtra("Pchannel", "DBAL");
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkTypeAll);
                startActivityForResult(intent, dalsaRiaRequestCode);
            }
        }).start();
    }

    /**
     * 沙发支付
     */
    public void startCalvaTixPay() {
        // Builds PayInfo with custom data holding orderCode and apkTypeAll, one unit at orderPrice
        // parsed as a double, and the notify URL from the order reply. Status 11 leads to
        // onPaySuccess(11), so 11 becomes the activity result when the user leaves the success
        // page. Statuses -1, 1, 2 and 12 show the failure page with result 1. Any other status is
        // ignored and the page stays as it is.
        try {
            PayInfo payInfo = new PayInfo();
            JSONObject payData = new JSONObject();
            payData.put("orderCode", orderCode);
            payData.put("apkType", apkTypeAll);
            payInfo.setCustomData(payData);
            payInfo.setNotifyUrl(calvatixNotifyUrl);//设置通知地址
            payInfo.setName(productName);//设置商品名称
            payInfo.setQuantity(1);//设置商品数量
            payInfo.setPrice(Double.valueOf(orderPrice));//设置商品价格

            TVPayment.init(this);
            TVPayment.create(payInfo, new TVPayment.Callback() {
                @Override
                public void onStatusChanged(int status, PayInfo payInfo) {
                    switch (status) {
                        case -1:
                            onPayFail(1);
                            break;
                        case 1:
                            onPayFail(1);
                            break;
                        case 2:
                            onPayFail(1);
                            break;
                        case 11:
                            onPaySuccess(11);
                            break;
                        case 12:
                            onPayFail(1);
                            break;
                        default:
                            break;
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each dot in the second parameter is replaced with an underscore before sending, for example
     * "a.b.c" becomes "a_b_c". The reply arrives as message 3 for handleCashToken.
     */
    public void requestCashToken(final String orderId, final String price) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PaymentApi.getDoMyToken(orderId, apkTypeAll, price.replace(".", "_"));
                messageHandler.sendMessage(messageHandler.obtainMessage(3, json));
            }
        }).start();
    }

    public void handleCashToken(String result) {
        // startCashPay runs even when the reply is empty. It then uses a token parsed earlier, or
        // does nothing if none was parsed.
        if (!TextUtils.isEmpty(result)) {
            doMyTokenVo = JsonUtils.parseObject(result, DoMyTokenVo.class);
        }
        startCashPay();
    }

    public void startCashPay() {
        // Opens the cash pay screen through an implicit intent action carrying the token fields.
        // The answer is read in onActivityResult under cashPayRequestCode.
        if (doMyTokenVo != null) {
            Intent intent = new Intent();
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("cashAmt", doMyTokenVo.getCashAmt());
            intent.putExtra("productName", doMyTokenVo.getProductName());
            intent.putExtra("chargingName", doMyTokenVo.getChargingName());
            intent.putExtra("chargingDuration", doMyTokenVo.getChargingDuration());
            intent.putExtra("partnerId", doMyTokenVo.getPartnerId());
            intent.putExtra("token", doMyTokenVo.getToken());
            intent.putExtra("packageName", doMyTokenVo.getPackageName());
            intent.putExtra("appendAttr", doMyTokenVo.getAppendAttr());
            startActivityForResult(intent, cashPayRequestCode);
        }
    }

    public void initAlipay(String appKey, String appSecret) {
        // The init result is only logged; startYunOsPay later runs either way.
        boolean result = AppPaySDK.init(this.getApplication(), appKey, appSecret);
        Log.i("TAG", "alipay inIt:" + result);
    }

    public void startYunOsPay() {
        // The price is sent in cents. orderPrice is multiplied by 100 and formatted with up to 11
        // decimals and no grouping, so "12.5" becomes 1250.0 and prints as "1250". Only the status
        // callback decides the page: PAID shows success, PAY_FAILED or WAITING_FOR_PAY shows
        // failure, and other statuses change nothing. Request and create failures also show
        // failure.
        String price = new DecimalFormat("###################.###########").format(Double.parseDouble(orderPrice) * 100);

        CreateOrderParams orderParams = new CreateOrderParams();
        orderParams
                .setBuyer("")
                .setOrderNo(orderCode)
                .setPrice(price)        //单位分
                .setProductId(productId)
                .setProductName(productName)
                .setCallbackUrl(yunOsNotifyUrl);

        AppPaySDK.getInstance().createOrder(orderParams, new CreateOrderCallBack() {
            @Override
            public void requestFailure(String errorMsg, Exception excep) {
                Log.i("TAG", "request failure! errorMsg:" + errorMsg);
                onPayFail(0);
            }

            @Override
            public void createOrderSuccess(String orderNo) {
                Log.i("TAG", "create order success! orderNo:" + orderNo);
            }

            @Override
            public void createOrderFailed(BusinessError businessError) {
                Log.i("TAG", "create order failed! errorCode:" + businessError.errorCode + "errorMessage:" + businessError.errorMsg);
                onPayFail(0);
            }

            @Override
            public void orderPayStatus(OrderPayStatus payStatus) {
                if ("PAID".equals(payStatus.orderStatus)) {
                    onPaySuccess(1);
                } else if ("PAY_FAILED".equals(payStatus.orderStatus) || "WAITING_FOR_PAY".equals(payStatus.orderStatus)) {
                    onPayFail(0);
                }
            }
        });
    }

    public void startXiaoMiPay() {
        // The cent text must be whole for Long.parseLong: "12.5" gives "1250" and then 1250L,
        // while any fraction left after formatting throws NumberFormatException. The order
        // description joins the app name and productName with "|". The short-key request runs on a
        // new thread and replies as message 38. SDK exceptions are only printed, and no message is
        // sent in that case.
        String price = new DecimalFormat("###################.###########").format(Double.parseDouble(orderPrice) * 100);
        Long trxAmount = Long.parseLong(price);
        String orderDesc = DeviceUtils2.getAppName(this) + "|" + productName;
        final OrderInfoParam orderInfo = new OrderInfoParam();
        orderInfo.setDeviceID(Md5Utils.md5(DeviceUtils.getMacAddress()));
        orderInfo.setPlatform("12001");
        orderInfo.setSdk_version("23");
        orderInfo.setLanguage("zh");
        orderInfo.setCountry("CN");
        orderInfo.setCodever("3");
        orderInfo.setBiz(116);
        orderInfo.setBizChannel("MI_TV");
        orderInfo.setMac(DeviceUtils.getMacAddress());
        orderInfo.setAppId(Long.valueOf(xiaomiAppId));
        orderInfo.setCustomerOrderId(orderCode);
        orderInfo.setTrxAmount(trxAmount);
        orderInfo.setOrderDesc(orderDesc);
        orderInfo.setRid("1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String code = MitvClient.createShortkey(orderInfo, 0, 0, false);
                    messageHandler.sendMessage(messageHandler.obtainMessage(38, code));
                } catch (MitvCommonException e1) {
                    e1.printStackTrace();
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 解析小米支付短码
     */
    private void handleShortKey(final String result) {
        // Status 0 with a "data" object draws the QR for its shortKey. Any other status shows the
        // reply's "msg" as a toast. An empty reply or unparsable JSON is ignored.
        if (TextUtils.isEmpty(result)) return;
        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status == 0) {
                if (json.has("data")) {
                    JSONObject jsonData = json.optJSONObject("data");
                    showXiaoMiQr(jsonData.optString("shortKey"));
                }
            } else {
                Toast.makeText(this, json.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 显示小米支付二维码并轮询支付结果
     */
    private void showXiaoMiQr(final String shortKey) {
        // Encodes a fixed address plus the short key as a QR sized from the w_200 and h_200
        // dimensions. startTime is reset here, so handleMiPayResult measures its 30-minute limit
        // from when the code is shown. The query task runs at once and then every 5 s, posting
        // message 39.
        Bitmap bitmap = BarcodeUtils.createQrCode("https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey, (int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_200));
        if (bitmap != null) {
            loadImageFromBytes(englishQrImage, ImageUtils.bitmapToPngBytes(bitmap));
        }
        qrLayout.setVisibility(View.VISIBLE);
        qrMoneyText.setText(orderPrice);
        qrNameText.setText(productName);
        startTime = System.currentTimeMillis();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    String code = MitvClient.queryPayResult(0, shortKey, false);
                    messageHandler.sendMessage(messageHandler.obtainMessage(39, code));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    /**
     * 处理小米支付返回数据
     */
    private void handleMiPayResult(String result) {
        // Within 1800000 ms (30 minutes) of startTime, only status 0 with data.result 3 ends the
        // poll and shows success; other values keep polling. Past that limit, the timer is dropped
        // and a new order is placed for the selected product, which goes through message 2 and
        // startChannelPay to request a new short key. A reply arriving 31 minutes in therefore
        // reorders, whatever it contains.
        if (TextUtils.isEmpty(result)) return;
        try {
            long now = System.currentTimeMillis();
            if (now - startTime < 1800000L) {
                JSONObject json = new JSONObject(result);
                int status = json.optInt("status");
                if (status == 0 && json.has("data")) {
                    JSONObject data = json.optJSONObject("data");
                    int m = data.optInt("result");
                    if (m == 3) {
                        if (pollTimer != null) {
                            pollTimer.cancel();
                            pollTimer = null;
                        }
                        qrLayout.setVisibility(View.GONE);
                        onPaySuccess(1);
                    }
                }
            } else { //超过半小时
                if (pollTimer != null) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
                String apkId = list.get(selectedIndex).getApk().getId();
                requestOrder(apkId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void startHuanWangPay() {
        // The pay view is shown in this layout and given the order: price in cents formatted as in
        // startYunOsPay, count "1", "rmb" type and MD5 signing. validateType is set by the first
        // package-name test that matches; when none matches, it is not assigned here. accountID
        // and validateParam both use "HUAN" plus the device id.
        huanPayView = (HuanPayView) findViewById(R.id.huanwang_pay_view);
        huanPayView.setVisibility(View.VISIBLE);
        tv.huan.huanpay4.been.PayInfo payinfo = new tv.huan.huanpay4.been.PayInfo();
        payinfo.appSerialNo = orderCode;
        payinfo.appPayKey = huanWangPayKey;
        payinfo.productName = productName; //商品名称
        payinfo.productCount = "1";//商品数量
        // 乘以100表示单位转换到分
        payinfo.productPrice = new DecimalFormat("###################.###########").format(Double.parseDouble(orderPrice) * 100);
        payinfo.orderType = "rmb";
        payinfo.noticeUrl = huanWangNotifyUrl;//通知地址
        payinfo.signType = "md5";

        if (getPackageName().endsWith("xxtbkt")) {
            payinfo.validateType = "HUAN200";
        } else if (getPackageName().contains("xxyw001")) {
            payinfo.validateType = "HUAN295";
        } else if (getPackageName().contains("xxyw002")) {
            payinfo.validateType = "HUAN294";
        } else if (getPackageName().contains("sekp")) {
            payinfo.validateType = "HUAN8051";
        } else if (getPackageName().contains("gsc")) {
            payinfo.validateType = "HUAN8044";
        } else if (getPackageName().contains("mszz")) {
            payinfo.validateType = "";
        } else if (getPackageName().contains("tbdc")) {
            payinfo.validateType = "HUAN356";
        }
        payinfo.accountID = "HUAN" + DeviceUtils.getDeviceId(this);
        payinfo.validateParam = "HUAN" + DeviceUtils.getDeviceId(this);
        payinfo.termUnitNo = "";
        payinfo.termUnitParam = "";
        huanPayView.load(this, payinfo);
    }

    /**
     * 初始化风行SDK，失败时重试（最多3次，界面销毁后不再重试）
     */
    private void initObrilor() {
        // login reports through SDK callbacks. onMessage marks the SDK ready. onError clears the
        // flag and, on the UI thread, calls initObrilor again while the activity is not destroyed.
        // obrilorRetries is never reset, so at most three retries happen in the activity's life:
        // the check passes for counts 0, 1 and 2 and fails at 3.
        obrilorManager = PayApi.getInstance();
        obrilorManager.setDebugMode(obrilorDebug);
        obrilorManager.login(getApplicationContext(), new ErrorListener() {
            @Override
            public void onMessage(final String s) {
                obrilorReady = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onError(int i, final String s) {
                obrilorReady = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && obrilorRetries++ < 3) initObrilor();
                    }
                });
            }
        });
    }

    /**
     * 风行支付
     */
    private void startObrilorPay() {
        // Pays only after login has succeeded. Otherwise it starts a new login, and this call
        // places no payment.
        if (obrilorReady) {
            // 创建支付订单
            PayOrder order = new PayOrder(
                    "accountId",
                    orderCode,
                    1,
                    orderPrice,
                    productName,
                    productId,
                    1,
                    0,
                    "serverId",
                    "serverName");

            // 开始支付
            obrilorManager.pay(order, obrilorListener);
        } else {
            initObrilor();
        }
    }

    /**
     * Polls the server every 2 s, first at once, for the order by packageName and orderCode.
     * Replies come back as message 13. The task is added to the shared Timer, so any task already
     * scheduled there keeps running.
     */
    public void startPollingPayResult() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String s = PaymentApi.queryObrilorOrder(packageName, orderCode);
                messageHandler.sendMessage(messageHandler.obtainMessage(13, s));
            }
        }, 0, 2000);
    }

    /**
     * 处理风行订单查询结果
     */
    public void handleQueryResult(String s) {
        // The "result" value decides. "0000" reports success to the SDK, stops polling and shows
        // success. "10001" means not yet paid, and polling continues. "10002" reports failure,
        // shows the failure page and then calls onBackPressed, and every branch of onBackPressed
        // cancels pollTimer. Any other value, or a reply without "result", is ignored and polling
        // goes on.
        if (!TextUtils.isEmpty(s)) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(s);
                if (jo.has("result")) {
                    String result = jo.getString("result");
                    if ("0000".equals(result)) {
                        //支付成功
                        Log.i("TAG", "支付成功");
                        obrilorManager.reportPayResult(true);
                        if (pollTimer != null) {
                            pollTimer.cancel();
                            pollTimer = null;
                        }
                        onPaySuccess(1);
                    } else if ("10001".equals(result)) {
                        //未支付（待支付，支付中）
                        Log.i("TAG", "未支付（待支付，支付中）");
                    } else if ("10002".equals(result)) {
                        obrilorManager.reportPayResult(false);
                        onPayFail(0);
                        onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 乐视登录
     */
    public void startLetvLogin() {
        // Payment starts only after a successful login. A failed login shows a toast and leaves
        // the page unchanged.
        LeIntermodalSdk.login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {//登录成功
                Log.i("TAG", "letvLogin:---登录成功");
                startLetvPay();
            }

            @Override
            public void onLeLoginFailure(int errCode, String errMsg) {
                Toast.makeText(PaymentPolymerizeActivity.this, "登录失败" + errCode + "/" + errMsg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvLogin:---登录失败：" + errCode + "/" + errMsg);
            }
        });
    }

    /**
     * Success and failure each show a toast before switching pages; failure passes result 0.
     */
    public void startLetvPay() {
        LeIntermodalSdk.pay(productId, productName, orderPrice, orderCode, apkTypeAll, new LePayListener() {
            @Override
            public void onLePaySuccess() {
                Toast.makeText(PaymentPolymerizeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:---支付成功");
                onPaySuccess(1);
            }

            @Override
            public void onLePayFailure(int errCode, String errMsg) {
                Toast.makeText(PaymentPolymerizeActivity.this, "支付失败：" + errCode + "/" + errMsg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:--支付失败：" + errCode + "/" + errMsg);
                onPayFail(0);
            }
        });
    }

    /**
     * 网宿登录
     */
    private void startWangSuLogin() {
        // Login with mode 0 must succeed before startWangSuPay runs; a failed login only shows a
        // toast.
        WsPaySdk.getInstance().login(this, 0, new WsAccountInfoCallback() {
            @Override
            public void onSuccess(String account, String token) {
                Log.i("TAG", "WangSuTVLogin:---登录成功：" + account + "/" + token);
                startWangSuPay();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Toast.makeText(PaymentPolymerizeActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                Log.i("TAG", "WangSuTVLogin:---登录失败：" + errCode + "/" + errMsg);
            }
        });
    }

    private void startWangSuPay() {
        // The price is parsed as a float yuan value, unlike the cent conversions used for other
        // channels.
        float price = Float.valueOf(orderPrice);
        //创建订单
        WsPayOrder wsPayOrder = new WsPayOrder();
        wsPayOrder.setSellerOrderCode(orderCode);//订单编号
        wsPayOrder.setPrice(price);//支付价格
        wsPayOrder.setProName(productName);//商品名
        wsPayOrder.setProNum(1);//商品数量
        //发起支付
        WsPaySdk.getInstance().pay(PaymentPolymerizeActivity.this, wsPayOrder, new WsPayOrderCallback() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(PaymentPolymerizeActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                onPaySuccess(1);
            }

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(PaymentPolymerizeActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                onPayFail(0);
            }
        });
    }

    /**
     * @param value 传入一个double类型
     * @return 返回一个四舍五入的int类型的数
     */
    public static int roundPrice(double value) {
        // new BigDecimal(double) keeps the exact binary value, which is then rounded HALF_UP to
        // zero decimals: 1250.0 gives 1250, 1998.9999 gives 1999, and 0.5 gives 1. The text is
        // parsed back with Integer.parseInt, so values outside the int range throw
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimalRst = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
        String s = bigDecimalRst.toString();
        return Integer.parseInt(s);
    }

    /**
     * 百视通支付
     */
    public void startBestvPay() {
        // Converts orderPrice to whole cents with roundPrice, for example "12.5" to 1250, and
        // passes this activity as the PayManager callback. Exceptions from startPay are only
        // printed.
        int price = roundPrice(Double.valueOf(orderPrice) * 100);
        try {
            bestvPayment = com.lanvezo.ott.pay.apppay.PayManager.getInstance(getApplicationContext()).startPay(orderCode, String.valueOf(price), productName, "", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bestvPayment != null) {
            // Removing any pending poll first keeps a repeated start from running two query
            // chains. The first notify query runs 10 s after mStartTime.
            mHandler.removeCallbacks(pollRunnable);
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(pollRunnable, 10000);
        }
    }

    /**
     * 处理百视通支付通知，两分钟内每5秒轮询一次
     */
    private void handlePayNotify(String json) {
        // An empty, null or unparsable reply leaves object null and counts as not paid. With
        // result 1, the second underscore-separated part of pay_type is split on "#" into type and
        // result; for example "a_b#c" yields type "b" and result "c". Both go to the bestv payment
        // object before the activity finishes. Otherwise the query repeats every 5 s until 120000
        // ms (two minutes) after mStartTime, then stops with only a console line.
        JSONObject object = null;
        try {
            if (json != null && !json.isEmpty()) {
                object = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (object != null && object.optInt("result") == 1) {
            System.out.println("通知支付成功了");

            payNotified = true;
            String temp = object.optString("pay_type").split("_")[1];
            String[] strs = temp.split("#");
            String payType = strs[0];
            String payResult = strs[1];
            bestvPayment.onPayResult(payResult, orderCode, payType);
            finish();
        }
        if (!payNotified && (System.currentTimeMillis() - mStartTime) < 1000 * 60 * 2) {
            mHandler.postDelayed(pollRunnable, 5000);
        } else {
            if (object != null && object.optInt("result") == 1) {
                System.out.println("订单已支付");
            } else {
                System.out.println("订单2分钟可能未支付");
            }

        }
    }

    /**
     * PayManager.PayCallback error: only a toast with the message is shown, and the page state
     * does not change.
     */
    @Override
    public void onError(String errMsg) {
        String text = "支付初始化失败:" + errMsg;
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * 酷开支付
     */
    public void startCooCaaPay() {
        // The notify URL travels as JSON extra data of the form {"notify_url": url}, and the
        // amount is orderPrice in yuan as a double. Result 0 shows success; every other result
        // shows failure with result 0.
        Map<String, String> notifyParams = new HashMap<String, String>();
        notifyParams.put("notify_url", coocaaNotifyUrl);
        String passback_params = new JSONObject(notifyParams).toString();

        PayClient payHandler = new PayClient(this);
        PayParams request = new PayParams();

        request.setAppCode(coocaaAppCode);
        request.setTradeId(orderCode);
        request.setProductName(productName);
        request.setProductDescription("");
        request.setProductType("虚拟");
        request.setExtraData(passback_params);
        request.setAmount(Double.parseDouble(orderPrice));

        payHandler.pay(request, new PayClient.PayResultListener() {
            @Override
            public void onPayResult(int result, String s, String orderCode, String amount, double act_amount, String payType, String payTime) {
                if (result == 0) {
                    onPaySuccess(1);
                } else if (result == 1) {
                    onPayFail(0);
                } else {
                    onPayFail(0);
                }
            }
        });
    }

    /**
     * 获取海信账号token
     */
    private void fetchHisenseToken() {
        // Called from onResume for the Hisense channel, this only registers an account callback
        // from a new thread. When that callback delivers a bundle, hisenseToken takes its "Token"
        // value. A null bundle or an account event clears the token, so startHisensePay falls back
        // to loginHisense.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkApi.getInstance().setAccountCallback(new com.zalmevik.hitvgame.sdk.callback.AccountCallback() {
                    @Override
                    public void onBundleReceived(Bundle bundle) {
                        if (bundle != null) {
                            hisenseToken = bundle.getString("Token");
                        } else {
                            hisenseToken = null;
                        }
                    }

                    @Override
                    public void onAccountEvent(String event, int errCode) {
                        hisenseToken = null;
                        Log.i("login failure result", event + "-----" + errCode);
                    }
                });
            }
        }).start();
    }

    /**
     * 海信登录
     */
    private void loginHisense() {
        // Adds a listener that stores the token when a bundle arrives (null if the bundle is null)
        // and then sends the pay intent. An account event clears the token and shows a toast
        // asking the user to register or log in first.
        SdkApi.getInstance().addAccountListener(new com.zalmevik.hitvgame.sdk.callback.AccountCallback() {
            @Override
            public void onBundleReceived(Bundle bundle) {
                if (bundle != null) {
                    hisenseToken = bundle.getString("Token");
                } else {
                    hisenseToken = null;
                }
                sendHisensePayIntent();
            }

            @Override
            public void onAccountEvent(String event, int errCode) {
                hisenseToken = null;
                Toast.makeText(getApplicationContext(), "注册登录成功后才可订购课程套餐使用哦~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 启动海信支付
     */
    private void startHisensePay() {
        // A token already cached by fetchHisenseToken skips the login step.
        if (hisenseToken == null) {
            loginHisense();
        } else {
            sendHisensePayIntent();
        }
    }

    /**
     * The payment key is the MD5 of the package name followed by hisenseMd5Key. tradeNum falls
     * back to the current time in milliseconds when orderCode is empty, and goodsPrice falls back
     * to the literal "399" when orderPrice is empty; the price stays in yuan. Any bundle reply
     * shows success, and any account event shows failure.
     */
    private void sendHisensePayIntent() {
        Intent intent = new Intent();
        intent.putExtra("token", hisenseToken);
        intent.putExtra("appName", DeviceUtils2.getAppName(this));
        intent.putExtra("packageName", getPackageName());
        intent.putExtra("paymentMD5Key", Md5Util.md5(getPackageName() + hisenseMd5Key));
        intent.putExtra("tradeNum", TextUtils.isEmpty(orderCode) ? "" + System.currentTimeMillis() : orderCode);
        intent.putExtra("goodsPrice", TextUtils.isEmpty(orderPrice) ? "399" : orderPrice);  // 单位为元
        intent.putExtra("goodsName", productName);
        intent.putExtra("goodsDesc", productName);
        intent.putExtra("goodsCount", "1");
        intent.putExtra("notifyUrl", hisenseNotifyUrl);
        SdkApi.getInstance().handleIntent(intent, new com.zalmevik.hitvgame.sdk.callback.AccountCallback() {
            @Override
            public void onBundleReceived(Bundle bundle) {
                onPaySuccess(1);
            }

            @Override
            public void onAccountEvent(String event, int errCode) {
                onPayFail(0);
            }
        });
    }

    @Override
    protected void onResume() {
        // For Hisense, the token callback is registered again on every resume.
        super.onResume();
        if ("Hisense".equals(channelType)) {
            fetchHisenseToken();
        }
    }

    private void showPicture(String orgImg) {
        // Loads the "_zbig" variant of the product picture path, built by buildBigPicUrl.
        String bigModelPic = buildBigPicUrl(orgImg);
        loadImageFromUrl(pictureImage, bigModelPic);
    }

    private void requestPolymerizeList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The app version code is parsed as an int and sent with apkKey, channelType,
                // appGuid and "TV". The reply arrives as message 1.
                String versionCode = DeviceUtils2.getVersionCode(PaymentPolymerizeActivity.this);
                String json = PaymentApi.getPolymerizeProducts(apkKey, channelType, appGuid, "TV", Integer.parseInt(versionCode));
                messageHandler.sendMessage(messageHandler.obtainMessage(1, json));
            }
        }).start();
    }

    /**
     * 解析获取聚合支付的数据集合
     */
    private void parseProductList(String json) {
        // A null, empty, "null" or {"result":null} reply is skipped, and list keeps its old
        // contents. Otherwise list is cleared and refilled with the products whose product_type
        // contains apkType, then sorted by their per-type index. Focus always returns to the list
        // afterwards, which lets its focus listener restore selectedIndex.
        if (!"{\"result\":null}".equals(json) && !"".equals(json) && !"null".equals(json) && json != null) {
            polymerizeEntity = gson.fromJson(json, PaymentPolymerizeEntity.class);
            list.clear();
            if (polymerizeEntity != null && polymerizeEntity.getResult() != null && polymerizeEntity.getResult().size() > 0) {
                for (PaymentPolymerizeEntity.ResultBean object : polymerizeEntity.getResult()) {
                    if (object.getApk().getProduct_type().contains(apkType)) {
                        // product_type形如"类型-序号#类型-序号"，取当前类型的序号排序
                        String product_type = object.getApk().getProduct_type();
                        // For product_type "xxtbkt-2#other-1" and apkType "xxtbkt", the segments
                        // are "xxtbkt-2" and "other-1". The first matches and splits on "-" into
                        // "xxtbkt" and "2", so position becomes 2. A segment without "-" leaves
                        // position unchanged, and when several segments contain apkType the last
                        // one wins.
                        String[] strings = product_type.split("[#]");
                        for (int i = 0; i < strings.length; i++) {
                            String currentProductType = strings[i];
                            if (currentProductType.contains(apkType)) {
                                String[] typeAndIndex = currentProductType.split("[-]");
                                if (typeAndIndex.length > 1) {
                                    String index = typeAndIndex[1];
                                    int position = Integer.parseInt(index);
                                    object.setPosition(position);
                                }
                            }
                        }
                        list.add(object);
                    }
                }
                // Sorts ascending by position. Collections.sort is stable, so products with equal
                // positions keep the server order.
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        PaymentPolymerizeEntity.ResultBean s1 = (PaymentPolymerizeEntity.ResultBean) lhs;
                        PaymentPolymerizeEntity.ResultBean s2 = (PaymentPolymerizeEntity.ResultBean) rhs;
                        int result = compareByPosition(s1, s2);
                        return result;
                    }

                    public int compareByPosition(PaymentPolymerizeEntity.ResultBean s1, PaymentPolymerizeEntity.ResultBean s2) {
                        int position1 = s1.getPosition();
                        int position2 = s2.getPosition();
                        if (position1 > position2) {
                            return 1;
                        } else if (position1 < position2) {
                            return -1;
                        }
                        return 0;
                    }
                });
            }
            productAdapter.notifyDataSetChanged();
            // The page background comes from the first sorted product's entity picture.
            if (list.size() > 0) {
                String logo = list.get(0).getApk().getEntity_picture();

                loadImageFromUrl(backgroundImage, logo);
            }
        }
        productListView.requestFocus();
    }


    /**
     * 支付成功
     */
    private void onPaySuccess(final int result) {
        // Reports status "15" for one-code payments and "17" for the rest, on a background thread.
        // For the matching package names it also refreshes the user record (message 204). It signs
        // in when no sign record exists and the chosen product's type contains "xxtbkt", and
        // redeems the card when both card number and uCode were passed in. The argument becomes
        // the activity result only when the user presses the study image: 11 from the CalvaTix
        // flow, 1 from the others.
        if (singleQrMode) {
            reportStatus("15", "一码成功支付");
        } else {
            reportStatus("17", "渠道支付成功支付");
        }

        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
            requestProductList(1);             //支付完成后刷新用户信息
            if (!hasSignRecord) {  //如果没签到，异步执行签到操作
                String productType = list.get(selectedIndex).getApk().getProduct_type();
                if (productType.contains("xxtbkt")) {
                    requestSign(apkType, "1");
                }
            }
            // Card redemption runs on a new thread, and its reply is not read.
            if (!TextUtils.isEmpty(cardNumber) && !TextUtils.isEmpty(uCode)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentApi.useCard(cardNumber, uCode, dataManager.getAuthority(), apkTypeAll, channelType);
                    }
                }).start();
            }
        }
        // Only the success layout stays visible; its inner paySuccessLinearLayout stays hidden.
        productLayout.setVisibility(View.GONE);
        paySuccessLayout.setVisibility(View.VISIBLE);
        payFailLayout.setVisibility(View.GONE);
        qrLayout.setVisibility(View.GONE);
        paySuccessLinearLayout.setVisibility(View.GONE);


        loadImageFromUrl(paySuccessHintImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_success_text.png");

        // The background is replaced except in packages whose names contain any of the four listed
        // keys.
        if (!getPackageName().contains("sekp") && !getPackageName().contains("gsc") && !getPackageName().contains("mszz") && !getPackageName().contains("tbdc")) {
            loadImageFromUrl(backgroundImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_qrcode_bg.jpg");
        }
        loadImageFromUrl(studyImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/study_true.png");

        // Focus moves to the study image, so OK on it closes the page with the stored result.
        studyImage.requestFocus();
        studyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(result);
                finish();
            }
        });

        // Hides the method picker when the payment came from its QR.
        if (wechatAlipayLayout.getVisibility() == View.VISIBLE) {
            wechatAlipayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 支付取消或者失败
     */
    private void onPayFail(final int result) {
        // Every failure or cancel reports status "16" and switches to the failure page. The
        // argument becomes the activity result when the user chooses back.
        reportStatus("16", "渠道支付取消");

        productLayout.setVisibility(View.GONE);
        paySuccessLayout.setVisibility(View.GONE);
        payFailLayout.setVisibility(View.VISIBLE);
        qrLayout.setVisibility(View.GONE);


        if (wechatAlipayLayout.getVisibility() == View.VISIBLE) {
            wechatAlipayLayout.setVisibility(View.GONE);
        }
        loadImageFromUrl(payFailHintImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_fail_text.png");

        if (!getPackageName().contains("sekp") && !getPackageName().contains("gsc") && !getPackageName().contains("mszz") && !getPackageName().contains("tbdc")) {
            loadImageFromUrl(backgroundImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_qrcode_bg.jpg");
        }

        loadImageFromUrl(payFailBackImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/back_false.png");
        loadImageFromUrl(payAgainImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/pay_again_false.png");

        // Both buttons stay unfocusable while the page switches. They become focusable again 200
        // ms later through messageHandler, and the pay-again image then takes focus. onDestroy's
        // removeCallbacksAndMessages drops that runnable if the activity closes first.
        payFailBackImage.setFocusable(false);
        payAgainImage.setFocusable(false);

        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重新设置可获取焦点
                payFailBackImage.setFocusable(true);
                payAgainImage.setFocusable(true);

                payAgainImage.requestFocus();
            }
        }, 200);

        // Focus swaps each button's image between its "true" and "false" versions.
        payAgainImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageFromUrl(payAgainImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/pay_again_true.png");
                } else {
                    loadImageFromUrl(payAgainImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/pay_again_false.png");
                }
            }
        });
        payFailBackImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageFromUrl(payFailBackImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/back_true.png");
                } else {
                    loadImageFromUrl(payFailBackImage, "https://static.paycdn.example/upload/pics/ott_v2/pay/v3/xx_tb/back_false.png");
                }
            }
        });
        // Pay again reorders productId, the id taken from the last order reply. YunOS, WangSuTV
        // and XiaoMi channels go through requestRepayOrder (message 22), JMGO reopens the method
        // picker, and all others call requestOrder (message 2). Both messages end in
        // handleOrderResult with statusResult 1.
        payAgainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("YunOS".equals(channelType)
                        || "WangSuTV".equals(channelType)
                        || channelType.contains("XiaoMi")
                        ) {
                    requestRepayOrder(productId);
                } else if ("JMGO".equals(channelType)) {
                    showWechatAlipayLayout();
                } else {
                    requestOrder(productId);
                }
            }
        });

        payFailBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(result);
                finish();
            }
        });
    }

    /**
     * Applies the same privilege rules as requestOrder, with id in place of apkId, but posts the
     * reply as message 22, which the handler treats exactly like 2.
     */
    private void requestRepayOrder(final String id) {
        if (!TextUtils.isEmpty(discountCode)) {
            if ("xxtbkt".equals(apkType)) {
                privilege = discountCode;
            }
        } else if (!TextUtils.isEmpty(userPrivilege)) {
            privilege = userPrivilege;
        } else {
            if (!"v2_set_apk_1_1".equals(id)) {
                privilege = "0";
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(id, apkKey, channelType, orderFrom, privilege, entityId, jsessionId);
                messageHandler.sendMessage(messageHandler.obtainMessage(22, result));
            }
        }).start();
    }

    /**
     * Fetches the one-code QR for the backend order id; the reply is message 6 for showQrCode.
     */
    public void requestQrOrder(final String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PaymentApi.getOneQrCode(orderId, apkTypeAll, channelType, jsessionId);
                messageHandler.sendMessage(messageHandler.obtainMessage(6, json));
            }
        }).start();
    }

    public void showQrCode(String result) {
        // The progress dialog from handleOrderResult is dismissed first. It therefore closes even
        // when the reply is empty or lacks "oneqr_code_url"; in the second case the JSONException
        // is only printed.
        dismissDialog();
        if (TextUtils.isEmpty(result)) return;

        try {
            JSONObject jsonObject = new JSONObject(result);
            String qrUrl = jsonObject.getString("oneqr_code_url");
            loadImageFromUrl(englishQrImage, qrUrl);

            qrLayout.setVisibility(View.VISIBLE);
            qrMoneyText.setText(orderPrice);
            qrNameText.setText(productName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets startTime, which handlePollResult uses for its two-minute limit. Adds a task that
     * queries order state at once and then every 5 s, posting message 10000.
     */
    public void startPollingOrder(final String orderId) {
        startTime = System.currentTimeMillis();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String json = PaymentApi.queryOrderState(orderId, jsessionId);
                messageHandler.sendMessage(messageHandler.obtainMessage(10000, json));
            }
        }, 0, 5000);
    }

    /**
     * Within 120000 ms of startTime, result 1 stops all polling, hides the QR and shows success.
     * For YunOS any other result shows failure at once, while other channels keep polling. After
     * the limit the timer is dropped; JMGO shows the method picker again, and every other channel
     * places a new order. A reply at 2 min 5 s therefore reorders whatever it says. Inside the
     * limit, replies without "result" are ignored.
     */
    public void handlePollResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                long now = System.currentTimeMillis();
                if (now - startTime < 120000L) {  //两分钟之内轮询是否支付成功
                    JSONObject json = new JSONObject(result);
                    if (json.has("result")) {
                        int m = json.getInt("result");
                        if (m == 1) {
                            Log.i("TAG", "支付成功");
                            if (pollTimer != null) {
                                pollTimer.cancel();
                                pollTimer = null;
                            }
                            qrLayout.setVisibility(View.GONE);
                            onPaySuccess(1);
                        } else if ("YunOS".equals(channelType)) {
                            onPayFail(0);
                        }
                    }
                } else { //超过两分钟
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                    if ("JMGO".equals(channelType)) {
                        showWechatAlipayLayout();
                    } else {
                        String apkId = list.get(selectedIndex).getApk().getId();
                        requestOrder(apkId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Grows the focused view over 100 ms and shrinks it back on focus loss: to 1.2 while the
     * continue prompt is visible, to 1.5 otherwise.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (continueHintLayout.getVisibility() == View.VISIBLE) {
                    v.startAnimation(createScaleAnimation(1.0f, 1.2f, 100));
                } else {
                    v.startAnimation(createScaleAnimation(1.0f, 1.5f, 100));
                }
            } else {
                if (continueHintLayout.getVisibility() == View.VISIBLE) {
                    v.startAnimation(createScaleAnimation(1.2f, 1.0f, 100));
                } else {
                    v.startAnimation(createScaleAnimation(1.5f, 1.0f, 100));
                }
            }
        }
    }


    /**
     * 设置控件放大缩小动画
     *
     * @param fromScale 放大缩小开始值
     * @param toScale   放大缩小结束值
     * @param duration  动画时长
     * @return 放大缩小动画
     */
    public static Animation createScaleAnimation(float fromScale, float toScale, int duration) {
        // Scales both axes by the same factors around the view's centre, with pivot 0.5 of its own
        // size. fillAfter keeps the final scale after the animation ends, so a matching reverse
        // animation is needed to return to 1.0.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }


    /**
     * 根据大模版路径得到后加_zbig的大模版图片的路径
     *
     * @param path 大模版路径
     * @return 加_zbig后的图片路径
     */
    private String buildBigPicUrl(String path) {
        // Takes the text after the last dot as the extension and inserts "_zbig" before it. For
        // example, "pics/a.jpg" gives "jpg", then "pics/a", then "pics/a_zbig.jpg". A null path
        // throws NullPointerException.
        String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
        String imgLocalName = path.replace("." + extension, "");
        String bigPath = imgLocalName + "_zbig" + "." + extension;
        return bigPath;
    }


    /**
     * Runs on the main thread and routes each background reply to the activity by its what code.
     * It is static and holds the activity through a WeakReference, so queued messages do not keep
     * the activity alive; once the activity is collected, messages are dropped. Every sender in
     * the activity puts a String, possibly null, in obj.
     */
    public static class ActivityMessageHandler extends Handler {

        WeakReference<PaymentPolymerizeActivity> activityRef;

        public ActivityMessageHandler(PaymentPolymerizeActivity activity) {
            activityRef = new WeakReference<PaymentPolymerizeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaymentPolymerizeActivity activity = activityRef.get();
            if (activity != null) {
                String json = (String) msg.obj;
                switch (msg.what) {
                    case 1:                             //获取聚合支付数据集合
                        activity.parseProductList(json);
                        break;
                    case 2:                                    //下单结果
                        activity.handleOrderResult((String) msg.obj, 1);
                        break;
                    case 3:
                        activity.handleCashToken((String) msg.obj);
                        break;
                    case 6:
                        activity.showQrCode((String) msg.obj);
                        break;
                    // Success needs RESULT "0"; any other code shows a toast with code and
                    // message, then the failure page. A missing RESULT, MESSAGE or TIMESTAMP key
                    // throws JSONException, which is only printed. Each break leaves the switch.
                    case 7: {
                        String data = (String) msg.obj;
                        try {
                            JSONObject object = new JSONObject(data);
                            String code = object.getString("RESULT");
                            String message = object.getString("MESSAGE");
                            Log.d("PayDebug", "orderObj return:" + code + "-" + message + "-" + object.getString("TIMESTAMP"));
                            if (TextUtils.equals("0", code)) {
                                activity.onPaySuccess(1);
                                break;
                            }
                            Toast.makeText(activity, code + "----" + message, Toast.LENGTH_LONG).show();
                            activity.onPayFail(0);
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    case 13://风行查询
                        activity.handleQueryResult((String) msg.obj);
                        break;
                    // 22 is the repay-order reply and is handled exactly like 2.
                    case 22:
                        activity.handleOrderResult(json, 1);
                        break;
                    case 38:
                        activity.handleShortKey(json);
                        break;
                    case 39:
                        activity.handleMiPayResult(json);
                        break;
                    case 200:
                        Log.i("TAG", "当贝活动，使用兑换码返回：" + msg.obj);
                        break;
                    case 202:
                        activity.setData((String) msg.obj);
                        break;
                    case 204:
                        activity.handleUserInfo(json);
                        break;
                    case 777:
                        activity.handleQrState(json);
                        break;
                    case 800:
                        activity.handleSignList(json);
                        break;
                    case 820:
                        activity.handleSignResult(json);
                        break;
                    case 888:
                        activity.handleQingYuanQr(json);
                        break;
                    case 10000:
                        activity.handlePollResult((String) msg.obj);
                        break;
                    case 15000:
                        activity.handlePayNotify((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles the refresh after a payment (message 204). Stores uCode, and for apkType
     * "v1_ott_gjb" with a product name sets "gjb_is_c" to whether the name contains "信息学".
     * daysLeft becomes the days from now to pEndTime; with no end time or a parse failure it keeps
     * its previous value, which starts at 0. The days are saved and broadcast as policy type 2.
     */
    private void handleUserInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            //存储用户信息
            User user = JsonUtils.parseObject(result, User.class);
            SharedPrefsHelper.put(PaymentPolymerizeActivity.this, "uCode", user.getuCode());

            //有效时间
            String pEndTime = user.getpEndTime();
            if ("v1_ott_gjb".equals(apkType) && !TextUtils.isEmpty(user.getpName())) {
                if (user.getpName().contains("信息学")) {
                    SharedPrefsHelper.put(PaymentPolymerizeActivity.this, "gjb_is_c", true);
                } else {
                    SharedPrefsHelper.put(PaymentPolymerizeActivity.this, "gjb_is_c", false);
                }
            }

            if (!TextUtils.isEmpty(pEndTime)) {
                try {
                    daysLeft = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SharedPrefsHelper.put(PaymentPolymerizeActivity.this, "days", daysLeft);
            sendPolicyBroadcast("", 2);
        }
    }

    /**
     * For the DalsaRia request only RESULT_OK is read: "back" equal to 1 shows success, and any
     * other value shows failure with that value as the later activity result. Other result codes
     * change nothing. For the cash request, the "payCashResult" JSON needs code "N000000" for
     * success; another code or no code shows failure, and an empty result or bad JSON changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == dalsaRiaRequestCode && resultCode == RESULT_OK) {
            int back = data.getExtras().getInt("back");
            if (back == 1)
                onPaySuccess(back);//支付成功回调
            else
                onPayFail(back);//支付失败或者取消回调
        } else if (requestCode == cashPayRequestCode && data != null) {
            String result = data.getStringExtra("payCashResult");
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("code")) {
                        if (json.getString("code").equals("N000000")) {
                            onPaySuccess(1);
                        } else {
                            onPayFail(0);
                        }
                    } else {
                        onPayFail(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost overlay first. With the QR visible, it reports "14", hides the
        // QR and stops polling but stays on the page. The continue prompt and the method picker
        // set result -1000; the picker's branch goes through onPayFail, which hides it and shows
        // the failure page. Otherwise it sets -1000, stops polling, sends the
        // "payment_activity_back" broadcast and finishes.
        if (qrLayout.getVisibility() == View.VISIBLE) {
            reportStatus("14", "一码支付取消");
            qrLayout.setVisibility(View.GONE);

            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } else if (continueHintLayout.getVisibility() == View.VISIBLE) {
            setResult(-1000);
            continueHintLayout.setVisibility(View.GONE);
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } else if (wechatAlipayLayout.getVisibility() == View.VISIBLE) {
            setResult(-1000);
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            onPayFail(0);
        } else {
            setResult(-1000);
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }

            Intent intent = new Intent();
            intent.setAction("payment_activity_back");
            sendBroadcast(intent);
            finish();
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) unless the routing throws. For HuanWang with its
        // pay view visible, back is passed to the page's onKeyBack script and nothing closes. In
        // every other case onBackPressed runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if ("HuanWang".equals(channelType)) {
                    if (huanPayView != null) {
                        if (huanPayView.getVisibility() == View.VISIBLE) {
                            //调用js方法
                            huanPayView.loadUrl("javascript:onKeyBack()");
                        } else {
                            onBackPressed();
                        }
                    } else {
                        onBackPressed();
                    }
                } else {
                    onBackPressed();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendPolicyBroadcast(String skinId, int type) {
        // Reuses the single intent created in onCreate, so extras accumulate between calls: after
        // a type 2 call the "day" extra stays on the intent and also goes out with a later type 3
        // broadcast. Nothing is sent while intent is null.
        if (intent != null) {
            intent.setAction("policy");
            intent.putExtra("visibility", true);
            intent.putExtra("type", type);
            intent.putExtra("skinId", skinId);
            if (type == 2) {
                intent.putExtra("day", daysLeft);
            }
            LocalBroadcaster.getInstance().sendBroadcast(this, intent);
        }
    }

    private void requestSign(final String apkId, final String value) {
        // Signs in on a new thread with the given value; the reply arrives as message 820.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sign = UserApi.sign(apkId, value, dataManager.getAuthority());
                messageHandler.obtainMessage(820, sign).sendToTarget();
            }
        }).start();
    }

    private void handleSignResult(String result) {              //签到结果
        // Only code "0000" sends policy type 3. A missing code key throws JSONException, which is
        // only printed.
        if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                if (code.equals("0000")) {
                    sendPolicyBroadcast("", 3);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestSignList(final String apkId) {
        // The reply arrives as message 800 for handleSignList.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = UserApi.getSign(apkId, dataManager.getAuthority());
                messageHandler.obtainMessage(800, json).sendToTarget();
            }
        }).start();
    }

    private void handleSignList(String signInfoList) {
        // hasSignRecord starts true. "[]", an empty reply and "null" set it false. A parsed
        // non-empty list sets it true, and an empty or null parse result sets it false.
        if ("[]".equals(signInfoList) || TextUtils.isEmpty(signInfoList) || "null".equals(signInfoList)) {                   //几种特殊情况为用户未签到
            hasSignRecord = false;
        } else {                        //判断之前是否签到
            try {
                signEntityList = gson.fromJson(signInfoList, new TypeToken<List<SignEntity>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;                 //不是列表的回复（如未登录）不改变签到标识
            }
            if (signEntityList != null && signEntityList.size() > 0) {
                hasSignRecord = true;
            } else {
                hasSignRecord = false;
            }
        }
    }

    public void startPollingPayState(final String orderId, final String orderUrl, final String queryUrl) {
        // Passes its three arguments unchanged to the QingYuan order query every 5 s, first at
        // once, posting message 777. Resetting orderPollStarted lets handleQrState start the
        // fallback order poll once for this run.
        orderPollStarted = false;
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String json = PaymentApi.queryQingYuanOrder(orderId, orderUrl, queryUrl);
                messageHandler.sendMessage(messageHandler.obtainMessage(777, json));
            }
        }, 0, 5000);
    }

    public void handleQrState(String result) {
        // State "1" stops all polling and shows success; other states keep polling. An empty reply
        // starts startPollingOrder once for the current orderId; that poll runs on the same Timer
        // alongside this one and restarts startTime.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String state = json.optString("state");
                if (TextUtils.equals("1", state)) {
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                    qrLayout.setVisibility(View.GONE);
                    onPaySuccess(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!orderPollStarted) {
            orderPollStarted = true;
            startPollingOrder(orderId);
        }
    }

    private void startQingYuanPay(final String qy_appid, final String attach, final String info, final String nonceStr, final String outTradeNo, final String sign, final String timestamp, final String title, final int totalFee) {
        // Creates the QingYuan order on a new thread from the fields of the order reply; the
        // reply, message 888, carries the QR image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PaymentApi.createQingYuanOrder(qy_appid, attach, info, nonceStr, outTradeNo, sign, timestamp, title, totalFee);
                messageHandler.obtainMessage(888, json).sendToTarget();
            }
        }).start();
    }

    private void handleQingYuanQr(String result) {
        // With state "1" and a data object, the "code" field is decoded from Base64 into a bitmap,
        // converted to PNG and shown in the QR layout with the qingyuan_channel_wechat_pay_text
        // label. Other states are ignored, since payment status comes from the separate poll.
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }

            JSONObject json = new JSONObject(result);
            String state = json.optString("state");
            if (TextUtils.equals("1", state) && json.has("data")) {
                JSONObject jsonObject = json.optJSONObject("data");
                String code = jsonObject.optString("code");
                Bitmap bitmap = ImageUtils.base64ToBitmap(code);
                loadImageFromBytes(englishQrImage, ImageUtils.bitmapToPngBytes(bitmap));
                qrLayout.setVisibility(View.VISIBLE);
                qrMoneyText.setText(orderPrice);
                qrNameText.setText(productName);
                qrMethodText.setText(R.string.qingyuan_channel_wechat_pay_text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportStatus(final String payStatus, final String remark) {
        // Reports on a new thread with no callback and no retry. The statuses sent in this
        // activity are "14" for a QR cancel, "15" for one-code success, "16" for failure or cancel
        // and "17" for channel success.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PaymentApi.reportPayStatus(apkTypeAll, channelType, payStatus, remark, "", dataManager.getAuthority());
            }
        }).start();
    }

    private void requestPayQr(final String apkId, final String payType) {
        // Cancels every running poll before ordering with the given pay type, so only the poll for
        // the newest QR survives. The reply uses message 2 and reaches the JMGO branch of
        // handleOrderResult, which draws the QR and starts a new order poll.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PaymentApi.createPayTypeOrder(apkId, apkKey, channelType, orderFrom, privilege, entityId, jsessionId, payType);
                messageHandler.obtainMessage(2, json).sendToTarget();
            }
        }).start();
    }

    private void showWechatAlipayQr(String url) {
        // Html.fromHtml colours only the price. The QR is generated from the URL at the w_100 by
        // h_100 dimension size, and nothing is drawn if generation returns null.
        String text = "支付金额：<font color=\"#DFE801\">" + orderPrice + "</font>元";
        wechatAlipayMoneyText.setText(Html.fromHtml(text));
        wechatAlipayProductNameText.setText(productName);

        Bitmap bitmap = BarcodeUtils.createQrCode(url, (int) getResources().getDimension(R.dimen.w_100), (int) getResources().getDimension(R.dimen.h_100));
        if (bitmap != null) {
            loadImageFromBytes(wechatAlipayQrImage, ImageUtils.bitmapToPngBytes(bitmap));
        }
    }

    private void showWechatAlipayLayout() {
        // Focus goes to the wechat button after 200 ms. Gaining focus on either button places a
        // new order for the selected product with "wxnative" or "alipay", so each move between
        // them replaces the QR and its poll. Down on the wechat button reaches alipay, up on
        // alipay returns, and every other direction stays on the same button.
        wechatAlipayLayout.setVisibility(View.VISIBLE);

        wechatButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                wechatButton.requestFocus();
            }
        }, 200);
        wechatButton.setNextFocusUpId(R.id.payment_wechat_or_alipay_wechat_iv);
        wechatButton.setNextFocusDownId(R.id.payment_wechat_or_alipay_alipay_iv);
        wechatButton.setNextFocusLeftId(R.id.payment_wechat_or_alipay_wechat_iv);
        wechatButton.setNextFocusRightId(R.id.payment_wechat_or_alipay_wechat_iv);

        alipayButton.setNextFocusUpId(R.id.payment_wechat_or_alipay_wechat_iv);
        alipayButton.setNextFocusDownId(R.id.payment_wechat_or_alipay_alipay_iv);
        alipayButton.setNextFocusLeftId(R.id.payment_wechat_or_alipay_alipay_iv);
        alipayButton.setNextFocusRightId(R.id.payment_wechat_or_alipay_alipay_iv);


        wechatButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String apkId = list.get(selectedIndex).getApk().getId();
                    requestPayQr(apkId, "wxnative");
                    loadImageFromResource(wechatButton, R.drawable.btn_wechat_pay_select);
                } else {
                    loadImageFromResource(wechatButton, R.drawable.btn_wechat_pay_unselect);
                }
            }
        });


        alipayButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String apkId = list.get(selectedIndex).getApk().getId();
                    requestPayQr(apkId, "alipay");
                    loadImageFromResource(alipayButton, R.drawable.btn_alipay_select);
                } else {
                    loadImageFromResource(alipayButton, R.drawable.btn_alipay_unselect);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the image library's memory cache and shuts down the Hisense SDK for that channel.
        // Removes the messages and runnables pending on messageHandler at that moment.
        super.onDestroy();
        Glide.get(this).clearMemory();
        if ("Hisense".equals(channelType)) {
            SdkApi.getInstance().exit();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A cancel from PayManager.PayCallback changes nothing; the bestv outcome comes only from
     * handlePayNotify.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Called when the pay page is shown; nothing is done here.
     */
    @Override
    public void onShowPayPage() {
    }
}
