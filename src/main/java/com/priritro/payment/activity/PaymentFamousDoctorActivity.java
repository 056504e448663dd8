/*
 * Drives a TV payment screen: it downloads at least two price packages, shows them as focusable
 * images, creates a server order for the one chosen, then hands that order to the vendor payment
 * SDK matching channelType, or shows a QR code and polls the server. Network threads and timer
 * tasks post raw responses to handler under message codes (1 prices, 2 and 22 orders, 6 QR data,
 * 10000 order status, and others), so their parsing and view changes run on the main thread.
 * handleOrderResponse fills orderCode, orderPrice, productId and productName, and the channel pay
 * methods read them, so an order must be stored before any of them runs. One orderTimer is shared
 * by every polling path and is cancelled on success, on timeout, on back from the QR panel or
 * chooser, and on destroy. Most flows end in showPaySuccess or showPayFail, and the failure
 * panel's button places a new order.
 */
package com.priritro.payment.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvezo.ott.pay.apppay.PayManager;
import com.lanvezo.ott.pay.apppay.core.PayCallback;
import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPayOrderCallback;
import com.pridelix.wspay.WsPaySdk;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.obrilor.sdk.core.PayApi;
import com.obrilor.sdk.pay.PayOrder;
import com.obrilor.sdk.callback.ErrorListener;
import com.obrilor.sdk.callback.ResultListener;
import com.bumptech.glide.Glide;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.LePayListener;
import com.priritro.payment.R;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;
import com.priritro.payment.pojo.DoMyTokenVo;
import com.priritro.payment.pojo.OttAd;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.BarcodeUtils;
import com.priritro.payment.util.ConvertUtils;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.ImageUtils;
import com.priritro.payment.util.Md5Utils;
import com.priritro.payment.util.DisplayUtil;
import com.priritro.payment.util.ToastUtils;
import com.tvpay.client.PayClient;
import com.tvpay.client.PayParams;
import com.xiaomi.mitv.client.MitvClient;
import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;
import com.xmxgame.pay.TVPayment;
import com.yunos.tv.apppaysdk.business.AppPaySDK;
import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tv.huan.huanpay4.HuanPayView;
import tv.huan.huanpay4.been.PayInfo;

/**
 * Implements PayManager.PayCallback so the activity itself can be passed as the listener to
 * PayManager.startPay in bestvPay; the outcome of that path is read from the server notify query,
 * not from these callbacks.
 */
public class PaymentFamousDoctorActivity extends BaseActivity implements PayManager.PayCallback{

    private ImageView alipayIv;
    private ImageView bgIv;
    private ImageView chooseBgIv;
    private ImageView chooseQrCodeIv;
    private ImageView priceOneIv;
    private ImageView priceTwoIv;
    private ImageView qrIv;
    private ImageView wechatIv;
    private LinearLayout bodyLayout;
    private LinearLayout failLayout;
    private LinearLayout successLayout;
    private LinearLayout successLinearLayout;
    /**
     * Product type sent with every server request; onCreate reads it from the intent, but
     * initViews then replaces it with the stored 'apk_type' preference, which defaults to the
     * empty string.
     */
    private String apkType = "";
    private String coocaaAppCode;
    private String coocaaNotifyUrl;
    /**
     * Handle returned by PayManager.startPay; handleNotifyResult reports the server-confirmed
     * payment through it, so bestvPay must have set it before a query comes back with result 1.
     */
    private PayCallback bestvPay;
    private DoMyTokenVo doMyToken;
    private PayApi obrilorApi;
    private HuanPayView huanPayView;
    private String huanwangAppPayKey;
    private String huanwangNotifyUrl;
    /**
     * Index of the package to focus first, taken from the 'number' extra; 0 and 1 focus that
     * package, and any other value falls back to the first.
     */
    private int number;
    /**
     * Start of the bestv notify polling window; handleNotifyResult stops rescheduling queries once
     * 120000 ms have passed since this time.
     */
    private long mStartTime = 0;
    /**
     * Request codes that let onActivityResult tell the cash-pay intent result (1001) apart from
     * the in-app pay activity result (1000).
     */
    private static final Integer requestCodeCash = 1001;
    private static final Integer requestCodePay = 1000;
    private ProgressDialog progressDialog;
    /**
     * Parsed price list; every price click, focus handler and the chooser index into its result
     * list, so parsePriceData must load it before bindPriceViews attaches listeners.
     */
    private SetPriceResVo setPriceResVo;
    /**
     * Selects the payment path; it is compared both exactly and with contains, so a value that
     * merely contains 'XiaoMi' or 'CalvaTix' still takes that branch.
     */
    private String channelType = "";
    private Timer spareTimer;
    private String wangsuAppKey;
    private String logsId;
    /**
     * orderCode, orderId, orderPrice and payType below are filled from a '0000' order response;
     * orderCode is the merchant serial handed to the SDKs, while orderId is what the server status
     * and QR APIs take.
     */
    private String orderCode;
    private String orderId;
    private String orderPrice;
    private String payType;
    /**
     * Sent with each order; requestOrder and requestOrderSilently reset it to "0" for every pay
     * type other than v2_set_apk_1_1, so only that type keeps the value from the intent.
     */
    private String privilege = "0";
    private String cardCode = "";
    private boolean payFailShown = false;
    private String productId;
    private String sellerId;
    private String appSecret;
    private String productName;
    private String packageName;
    private String username;

    /**
     * Cleared when the last order response carried 'unlogined' and set again on a normal response;
     * only the bestv branch of startChannelPay checks it before paying.
     */
    private boolean loggedIn = true;
    private String notifyUrl;
    private String orderFrom;
    /**
     * Single timer shared by QR order polling, XiaoMi result polling and FunTV status polling;
     * code that stops a poll cancels it and sets it to null so the next start creates a fresh
     * Timer.
     */
    private Timer orderTimer;

    private String calvatixNotifyUrl;
    private boolean unusedFlag = false;
    private String entityId;
    private String sessionId = "";
    private boolean legacyFlag = false;
    /**
     * Set once the notify query returns result 1; handleNotifyResult then schedules no further
     * bestv queries.
     */
    private boolean payNotified = false;

    private String gradeId = "";
    private Integer days = 0;
    /**
     * Login state and retry counter for the FunTV SDK; initObrilor logs in again after an error
     * while obrilorRetries is below 3, and obrilorPay pays only while obrilorLoggedIn is true.
     */
    private boolean obrilorLoggedIn = false;
    private int obrilorRetries = 0;
    private boolean obrilorTestMode = false;
    /**
     * Main-thread handler used only to schedule queryRunnable, kept apart from handler so the
     * bestv polling chain can be removed on its own with removeCallbacks.
     */
    private Handler mHandler = new Handler();
    private int width;
    private int screenHeight;
    private int RELEASE = 1;
    private int DEBUG = 0;

    private String xiaomiAppId;
    private ImageView paySuccessHintIv;
    private ImageView payFailHintIv;
    private ImageView backIv;
    private ImageView registerIv;
    private ImageView loginIv;
    private ImageView payOverIv;
    private RelativeLayout payChooseRl;
    private RelativeLayout qrRl;
    /**
     * Index into setPriceResVo's result list for the package in focus; the WeChat and Alipay
     * chooser uses it to pick the product id for the channel order.
     */
    private int selectedIndex = 0;
    private String yunosNotifyUrl;
    /**
     * Start of the current QR polling window, reset each time polling begins; handleOrderPolling
     * and handleXiaomiQueryResult measure their timeouts from it.
     */
    private long startTime;
    private HashMap<String, Object> extraParams;
    private OttAd ottAd;

    private TextView qrMoneyTv;
    private TextView qrNameTv;
    private TextView qrYuanTv;
    private TextView paySucceedHintTv;
    private TextView payMoneyTv;
    private TextView productNameTv;
    private TextView amountTv;
    private TextView qrMethodTv;

    /**
     * Scales a view about its own centre (pivot 0.5, 0.5 relative to itself) by the same factor on
     * both axes; setFillAfter keeps the end scale, so a focused view stays enlarged until the
     * reverse animation runs.
     */
    public static Animation createScaleAnimation(final float from, final float to, final int durationMillis) {
        Animation scaleAnimation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(durationMillis);
        return scaleAnimation;
    }

    /**
     * Posted on mHandler, so run starts on the main thread; it spawns a new thread for the
     * blocking notify query and returns the reply to handler as message 15000, where
     * handleNotifyResult decides whether to post this runnable again.
     */
    private Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String data = PaymentApi.queryNotifyResult(orderId, sessionId);
                    handler.sendMessage(handler.obtainMessage(15000, data));
                }
            }).start();
        }
    };


    /**
     * 处理handler发送过来的消息
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String value;
            // Codes 2 and 22 both reach handleOrderResponse with refresh 1, so an order placed by
            // requestOrderSilently also starts the channel SDK; the two paths differ only in that
            // requestOrder also stores payType.
            switch (msg.what) {
                case 1:
                    value = (String) msg.obj;
                    parsePriceData(value);
                    break;
                case 2:
                    value = (String) msg.obj;
                    handleOrderResponse(value, 1);
                    break;
                case 3:
                    value = (String) msg.obj;
                    handleDoMyToken(value);
                    break;
                case 6:
                    value = (String) msg.obj;
                    showQrCode(value);
                    break;
                case 10000:
                    value = (String) msg.obj;
                    handleOrderPolling(value);
                    break;
                case 22:
                    value = (String) msg.obj;
                    handleOrderResponse(value, 1);
                    break;
                case 13:
                    value = (String) msg.obj;
                    handlePayStatus(value);
                    break;
                case 15000:
                    value = (String) msg.obj;
                    handleNotifyResult(value);
                    break;
                case 38:
                    value = (String) msg.obj;
                    handleXiaomiShortKey(value);
                    break;
                case 39:
                    value = (String) msg.obj;
                    handleXiaomiQueryResult(value);
                    break;
                case 40:
                    value = (String) msg.obj;
                    handleLtResult(value);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listener for the FunTV SDK pay call; any message from it starts server status polling on the
     * main thread, and handlePayStatus then decides success or failure, while the failure and
     * status callbacks change nothing on screen.
     */
    private ResultListener obrilorPayCallback = new ResultListener() {
        @Override
        public void onMessage(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPayPolling();
                }
            });
        }

        @Override
        public void onFailure(int code, String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onStatus(int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Switches to the failure panel and turns its button into a retry. payFailIvInit has to run
     * first, because payOverIv and payFailHintIv are looked up only there.
     */
    private void showPayFail(Integer fromFlag) {
        payFailIvInit();
        loadImageFromUrl(payFailHintIv, "https://static.media.example/pay/payment_fail_text.png");

        payOverIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.payment_famous_doctor_over_true)
                            .into(payOverIv);
                } else {
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.payment_famous_doctor_over_false)
                            .into(payOverIv);
                }
            }
        });

        bodyLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        if (payChooseRl.getVisibility() == View.VISIBLE) {
            payChooseRl.setVisibility(View.GONE);
        }
        // The chooser is hidden just above so that D-pad focus can land on the retry button.
        payOverIv.requestFocus();
        payOverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry depends on the channel: YunOS, WangSuTV and XiaoMi reorder the last
                // productId through message 22, JMGO reopens the WeChat and Alipay chooser, and
                // the rest reorder the stored payType through requestOrder.
                if ("YunOS".equals(channelType) || "WangSuTV".equals(channelType) || channelType.contains("XiaoMi")) {
                    requestOrderSilently(productId);
                } else if ("JMGO".equals(channelType)) {
                    showPayChooser();
                } else {
                    requestOrder(payType);
                }
            }
        });
        payFailShown = true;
    }

    private void payFailIvInit() {
        payOverIv = (ImageView) findViewById(R.id.iv_payment_famous_doctor_pay_over_payment);
        payFailHintIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_hint);
    }

    /**
     * Shows the success panel and hides the body, failure, QR and chooser views; the login and
     * register buttons only swap their focused and unfocused images here and get no click
     * handlers. successLinearLayout is set INVISIBLE rather than GONE, so it keeps its layout
     * space.
     */
    private void showPaySuccess(Integer fromFlag) {

        loginIv = (ImageView) findViewById(R.id.iv_payment_famous_doctor_login);
        registerIv = (ImageView) findViewById(R.id.iv_payment_famous_doctor_register);
        paySucceedHintTv = (TextView) findViewById(R.id.tv_payment_activity_pay_succeed_hint2);
        paySuccessHintIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_success_hint);
        loadImageFromUrl(paySuccessHintIv, "https://static.media.example/pay/payment_success_text.png");
        paySucceedHintTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));

        Glide.with(PaymentFamousDoctorActivity.this)
                .load(R.drawable.payment_famous_doctor_login_false)
                .into(loginIv);
        Glide.with(PaymentFamousDoctorActivity.this)
                .load(R.drawable.payment_famous_doctor_register_false)
                .into(registerIv);

        loginIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.payment_famous_doctor_login_true)
                            .into(loginIv);
                } else {
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.payment_famous_doctor_login_false)
                            .into(loginIv);
                }
            }
        });

        registerIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.payment_famous_doctor_register_true)
                            .into(registerIv);
                } else {
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.payment_famous_doctor_register_false)
                            .into(registerIv);
                }
            }
        });

        successLinearLayout = (LinearLayout) findViewById(R.id.payment_famous_doctor_success_linearlayout);
        qrRl.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        if (payChooseRl.getVisibility() == View.VISIBLE) {
            payChooseRl.setVisibility(View.GONE);
        }
        successLinearLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Creates an order for one payment channel, either wxnative or alipay. Any running poll is
     * cancelled first so the previous order is not polled after its QR is replaced; the reply goes
     * as message 2 to handleOrderResponse, whose JMGO branch draws the new QR and restarts
     * polling.
     */
    private void requestChannelQr(String productId, String channel) {
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = PaymentApi.createChannelOrder(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId, channel);
                handler.obtainMessage(2, data).sendToTarget();
            }
        }).start();
    }

    /**
     * Opens the chooser and gives wechatIv focus after 200 ms, letting the panel lay out first.
     * Gaining focus on either button requests a new channel order, so each move between the two
     * buttons creates another order.
     */
    private void showPayChooser() {
        payChooseRl.setVisibility(View.VISIBLE);
        wechatIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                wechatIv.requestFocus();
            }
        }, 200);

        // Up and down link the two buttons while left and right point each button at itself, which
        // keeps D-pad focus inside the chooser.
        wechatIv.setNextFocusUpId(R.id.payment_wechat_or_alipay_wechat_iv);
        wechatIv.setNextFocusDownId(R.id.payment_wechat_or_alipay_alipay_iv);
        wechatIv.setNextFocusLeftId(R.id.payment_wechat_or_alipay_wechat_iv);
        wechatIv.setNextFocusRightId(R.id.payment_wechat_or_alipay_wechat_iv);
        alipayIv.setNextFocusUpId(R.id.payment_wechat_or_alipay_wechat_iv);
        alipayIv.setNextFocusDownId(R.id.payment_wechat_or_alipay_alipay_iv);
        alipayIv.setNextFocusLeftId(R.id.payment_wechat_or_alipay_alipay_iv);
        alipayIv.setNextFocusRightId(R.id.payment_wechat_or_alipay_alipay_iv);

        wechatIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestChannelQr(setPriceResVo.getResult().get(selectedIndex).getApk().getId(), "wxnative");
                    loadImageFromResource(wechatIv, R.drawable.btn_wechat_pay_select);
                } else {
                    loadImageFromResource(wechatIv, R.drawable.btn_wechat_pay_unselect);
                }
            }
        });

        alipayIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestChannelQr(setPriceResVo.getResult().get(selectedIndex).getApk().getId(), "alipay");
                    loadImageFromResource(alipayIv, R.drawable.btn_alipay_select);
                } else {
                    loadImageFromResource(alipayIv, R.drawable.btn_alipay_unselect);
                }
            }
        });
    }

    private void showWechatAlipayQr(String imgUrl) {
        String price = orderPrice;
        // The price sits in a font tag rendered through Html.fromHtml, so it is drawn in #DFE801
        // within the label text.
        String priceStr = "支付金额：<font color=\"#DFE801\">" + price + "</font>元";
        payMoneyTv.setText(Html.fromHtml(priceStr));
        productNameTv.setText(productName);

        // The QR size comes from the w_100 and h_100 dimensions; when BarcodeUtils returns null,
        // the previous QR image stays in place.
        Bitmap codeBitmap = BarcodeUtils.createQrCode(imgUrl,
                        (int) getResources().getDimension(R.dimen.w_100),
                        (int) getResources().getDimension(R.dimen.h_100));
        if (codeBitmap != null) {
            loadImageFromBytes(chooseQrCodeIv, ImageUtils.bitmapToPngBytes(codeBitmap));
        }
    }

    /**
     * Back closes the innermost layer first: an open QR panel closes and stops polling; on
     * HuanWang a visible pay view gets onKeyBack through JavaScript so its page handles it; an
     * open chooser stops polling and moves to the failure screen; otherwise the default handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (qrRl.getVisibility() == View.VISIBLE) {
            qrRl.setVisibility(View.GONE);
            if (orderTimer != null) {
                orderTimer.cancel();
                orderTimer = null;
            }
        } else if ("HuanWang".equals(channelType)) {
            if (huanPayView != null) {
                if (huanPayView.getVisibility() == View.VISIBLE) {
                    huanPayView.loadUrl("javascript:onKeyBack()");
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (payChooseRl.getVisibility() == View.VISIBLE) {
            if (orderTimer != null) {
                orderTimer.cancel();
                orderTimer = null;
            }
            showPayFail(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the shared timer, removes any pending bestv query and clears every queued message, so
     * responses already waiting in the queue are not handled after the views are gone.
     */
    @Override
    protected void onDestroy() {
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
        mHandler.removeCallbacks(queryRunnable);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the launch extras, then builds the views and starts loading prices. 'days' must be a
     * numeric string, because Integer.valueOf throws on null or non-digits; apkType and
     * channelType read here are replaced in initViews by the stored preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_famous_doctor);

        width = ConvertUtils.toInt(DisplayUtil.getScreenWidth(this));
        screenHeight = ConvertUtils.toInt(DisplayUtil.getScreenHeight(this));
        Intent intent = getIntent();
        apkType = intent.getStringExtra("apkType");
        channelType = intent.getStringExtra("channelType");
        sessionId = intent.getStringExtra("JSESSIONID");
        packageName = intent.getStringExtra("packageName");
        days = Integer.valueOf(intent.getStringExtra("days"));
        number = intent.getIntExtra("number", 0);
        orderFrom = intent.getStringExtra("orderFrom");
        entityId = intent.getStringExtra("entityId");
        cardCode = intent.getStringExtra("cardCode");
        privilege = intent.getStringExtra("privilege");
        gradeId = intent.getStringExtra("gradeId");

        initViews();

    }

    /**
     * Finds the shared views, shows only the body panel, sizes the texts and hides the chooser.
     * For FunTV the SDK login starts here, ahead of any order; fetchPriceData comes last because
     * its reply binds price views that rely on the lookups above.
     */
    private void initViews() {
        backIv = (ImageView) findViewById(R.id.payment_famous_doctor_back_iv);
        backIv.setVisibility(View.VISIBLE);
        bodyLayout = (LinearLayout) findViewById(R.id.payment_famous_doctor_boby_layout);
        successLayout = (LinearLayout) findViewById(R.id.payment_famous_doctor_success_layout);
        failLayout = (LinearLayout) findViewById(R.id.payment_famous_doctor_fail_layout);
        bgIv = (ImageView) findViewById(R.id.payment_famous_doctor_bg_iv);
        qrIv = (ImageView) findViewById(R.id.payment_english_qr_iv);
        qrRl = (RelativeLayout) findViewById(R.id.payment_famous_doctor_qr_rl);
        amountTv = (TextView) findViewById(R.id.tv_payment_english_qr_amount);
        qrMoneyTv = (TextView) findViewById(R.id.payment_english_qr_money);
        qrYuanTv = (TextView) findViewById(R.id.tv_payment_english_qr_yuan);
        qrNameTv = (TextView) findViewById(R.id.payment_english_qr_name);
        qrMethodTv = (TextView) findViewById(R.id.tv_payment_english_qr_method);

        bodyLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);

        amountTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMoneyTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrYuanTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrNameTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMethodTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));

        payChooseRl = (RelativeLayout) findViewById(R.id.payment_wechat_or_alipay_rl);
        chooseBgIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_bg_iv);
        wechatIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_wechat_iv);
        alipayIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_alipay_iv);
        payMoneyTv = (TextView) findViewById(R.id.payment_wechat_or_alipay_pay_money_tv);
        productNameTv = (TextView) findViewById(R.id.payment_wechat_or_alipay_product_name_tv);
        chooseQrCodeIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_qr_code_iv);

        payChooseRl.setVisibility(View.GONE);

        payMoneyTv.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_36));
        productNameTv.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_30));

        loadImageFromResource(chooseBgIv, R.drawable.qrcode_bg);
        loadImageFromResource(wechatIv, R.drawable.btn_wechat_pay_unselect);
        loadImageFromResource(alipayIv, R.drawable.btn_alipay_unselect);

        apkType = (String) SharedPrefsHelper.get(this, "apk_type", "");
        channelType = (String) SharedPrefsHelper.get(this, "channel_type", "");
        // selectedIndex starts at the launch index, so the chooser uses the right package even
        // before focus moves.
        selectedIndex = number;
        //obrilor
        if ("FunTV".equals(channelType)) {
            if (!obrilorLoggedIn) {
                initObrilor();
            }
        }
        fetchPriceData();
    }


    /**
     * Relies on the result list holding at least two entries, which parsePriceData checks. Each
     * package image shows its small picture and switches to the big one while focused, and gaining
     * focus also records selectedIndex; a click orders that package's id, except on JMGO, where it
     * opens the payment chooser instead.
     */
    private void bindPriceViews(){
        priceOneIv = (ImageView) findViewById(R.id.pay_famous_doctor_iv_one);
        priceTwoIv = (ImageView) findViewById(R.id.pay_famous_doctor_iv_two);

        Glide.with(this)
                .load(setPriceResVo.getResult().get(0).getApk().getSetprice_apk_small_prcture())
                .into(priceOneIv);
        Glide.with(this)
                .load(setPriceResVo.getResult().get(1).getApk().getSetprice_apk_small_prcture())
                .into(priceTwoIv);

        priceOneIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    selectedIndex = 0;
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(setPriceResVo.getResult().get(0).getApk().getSetprice_apk_big_prcture())
                            .into(priceOneIv);
                }else{
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(setPriceResVo.getResult().get(0).getApk().getSetprice_apk_small_prcture())
                            .into(priceOneIv);
                }
            }
        });
        priceTwoIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    selectedIndex = 1;
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(setPriceResVo.getResult().get(1).getApk().getSetprice_apk_big_prcture())
                            .into(priceTwoIv);
                }else{
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(setPriceResVo.getResult().get(1).getApk().getSetprice_apk_small_prcture())
                            .into(priceTwoIv);
                }
            }
        });

        // The back button swaps between its focused and unfocused images and simply finishes the
        // activity when clicked.
        backIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.pay_famous_back_true)
                            .into(backIv);
                }else{
                    Glide.with(PaymentFamousDoctorActivity.this)
                            .load(R.drawable.pay_famous_back_false)
                            .into(backIv);
                }
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        priceOneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("JMGO".equals(channelType)) {
                    showPayChooser();
                } else {
                    requestOrder(setPriceResVo.getResult().get(0).getApk().getId());
                }
            }
        });

        priceTwoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("JMGO".equals(channelType)) {
                    showPayChooser();
                } else {
                    requestOrder(setPriceResVo.getResult().get(1).getApk().getId());
                }
            }
        });
    }

    /**
     * Runs the blocking price request off the main thread. The channel code from DeviceUtils2 goes
     * through Integer.parseInt, so it must be a decimal number; the reply reaches parsePriceData
     * as message 1.
     */
    public void fetchPriceData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = DeviceUtils2.getChannelCode(PaymentFamousDoctorActivity.this);
                String data = PaymentApi.getSetPrice(apkType, channelType, gradeId, "TV", Integer.parseInt(mac));
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        }).start();
    }


    /**
     * Skips empty responses and the literal text "null". With fewer than two packages it only
     * shows a toast and binds nothing, so no price view gets focus. The background is the first
     * entry's picture, scaled to the screen size taken in onCreate; any parse or lookup exception
     * is printed and the screen stays as it was.
     */
    private void parsePriceData(String data) {
        if (!TextUtils.isEmpty(data) && !TextUtils.equals("null", data)) {
            try {

                setPriceResVo = JsonUtils.parseObject(data, SetPriceResVo.class);

                if(setPriceResVo.getResult().size()<2){
                    Toast.makeText(PaymentFamousDoctorActivity.this,"该页面暂时没有数据，请稍后重试!",Toast.LENGTH_SHORT).show();
                    return;
                }

                //设置背景
                Glide.with(this)
                        .load(setPriceResVo.getResult().get(0).getApk().getEntity_picture())
                        .override(width, screenHeight)
                        .into(bgIv);

                bindPriceViews();

                // Requesting focus here also sets selectedIndex and the big picture, through the
                // focus listeners bindPriceViews has just attached.
                if(number==0){
                    priceOneIv.requestFocus();
                }else if(number==1){
                    priceTwoIv.requestFocus();
                }else{
                    priceOneIv.requestFocus();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores payType so that polling timeouts and the retry button can reorder the same package,
     * then creates the order on a background thread; the reply arrives as message 2.
     */
    private void requestOrder(String payType) {
        this.payType = payType;
        if (!"v2_set_apk_1_1".equals(payType)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                    String orderData = PaymentApi.createOrder(payType, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                    handler.sendMessage(handler.obtainMessage(2, orderData));
            }
        }).start();
    }

    /**
     * Parses an order reply. 'unlogined' means no order: a toast is shown and loggedIn is cleared.
     * On code '0000' it stores the order fields, reads channel-specific keys and starts some
     * channel flows directly; then, with refresh 1, startChannelPay launches the SDK for the
     * channels it covers. Any other code changes only loggedIn, and a missing key throws
     * JSONException, which is printed and skips the remaining steps.
     */
    private void handleOrderResponse(String data, int refresh) {
        if (!TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
            //解析数据
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("unlogined")) {
                    loggedIn = false;
                    ToastUtils.showToast(this, "订单异常!");
                } else {
                    String code = jsonObject.getString("code");
                    loggedIn = true;
                    if (TextUtils.equals("0000", code)) {
                        //获取请求支付时生成的订单号与商品号
                        orderId = jsonObject.getString("orderId");
                        orderPrice = jsonObject.getString("orderPrice");
                        orderCode = jsonObject.getString("orderCode");
                        productId = jsonObject.getString("productId");
                        logsId = jsonObject.getString("logsID");
                        productName = jsonObject.getString("productName");
                        // The branches form one else-if chain, so a channel that matches an
                        // earlier test, including a substring test, never reaches a later branch.
                        if (channelType.contains("CalvaTix")) {
                            calvatixNotifyUrl = jsonObject.getString("calvatix_notify_url");
                        } else if (TextUtils.equals("YunOS", channelType)) {
                            yunosNotifyUrl = jsonObject.getString("yunos_notify_url");
                            String appKey = jsonObject.getString("appKey");
                            String appSecret = jsonObject.getString("appSecret");
                            initAlipay(appKey, appSecret);
                        } else if (channelType.contains("doMyBox")) {
                            requestDoMyBoxPay(orderId, packageName);
                        } else if (channelType.contains("3jidi") || "pashanhu".equals(channelType) || "NewTV".equals(channelType) || "FFALCON".equals(channelType)) {
                            showDialog();
                            requestQrCode(orderId);
                            //轮询查询订单支付状态
                            startOrderPolling(orderId);
                        } else if (channelType.contains("XiaoMi")) {
                            xiaomiAppId = jsonObject.getString("appId");
                        } else if (TextUtils.equals("HuanWang", channelType)) {
                            huanwangAppPayKey = jsonObject.getString("appPayKey");
                            huanwangNotifyUrl = jsonObject.getString("huanwang_notify_url");
                        } else if (TextUtils.equals("YueMe", channelType)) {
                        } else if (TextUtils.equals("FunTV", channelType)) {
                            if (!obrilorLoggedIn) {
                                initObrilor();
                            }
                        } else if (TextUtils.equals("LeTV", channelType)) {
                        } else if (TextUtils.equals("bestv", channelType)) {
                        } else if (TextUtils.equals("CooCaaTV", channelType)) {
                            coocaaAppCode = jsonObject.getString("appcode");
                            coocaaNotifyUrl = jsonObject.getString("CooCaaTVNotifyUrl");
                        } else if (TextUtils.equals("WangSuTV", channelType)) {
                            wangsuAppKey = jsonObject.getString("appkey");
                            WsPaySdk.getInstance().init(this,RELEASE,wangsuAppKey);
                        } else if (TextUtils.equals("JMGO", channelType)) {
                            // JMGO's order reply embeds the channel result; only a nested code of
                            // '0000' supplies a code_url to render and starts a poll, and every
                            // other case only shows a toast.
                            if (jsonObject.has("JGqyOrderResult")) {
                                JSONObject payResultJson = jsonObject.optJSONObject("JGqyOrderResult");
                                if (TextUtils.equals("0000", payResultJson.optString("code"))) {
                                    showWechatAlipayQr(payResultJson.optString("code_url"));
                                    startOrderPolling(orderId);
                                } else {
                                    Toast.makeText(this, R.string.jmgo_channel_insert_order_fail_text, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, R.string.jmgo_channel_pay_data_gain_fail_text, Toast.LENGTH_SHORT).show();
                            }
                        } else if (TextUtils.equals("LT", channelType)) {
                            requestLtPayType();
                        }
                    }
                    // Runs after the fields above are stored, since the pay methods read them;
                    // JMGO and the QR channels, which are handled inside the chain, match none of
                    // startChannelPay's tests.
                    if (refresh == 1 && TextUtils.equals("0000", code)) {
                        startChannelPay();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始设备厂商的支付sdk
     */
    public void startChannelPay() {
        // The checks are separate ifs, not an else-if chain, so a channel matching several tests
        // starts every matching SDK; 'by' is a substring test and matches any channel name
        // containing those two letters. bestv pays only while loggedIn is true, and LeTV and
        // WangSuTV log in first and pay from their login callbacks.
        if (TextUtils.equals("DalsaRia", channelType) || channelType.contains("DalsaRia_2") || channelType.contains("by")) {
            dalsariaPay();
        }
        if (channelType.contains("CalvaTix")) {
            calvatixPay();
        }
        if (TextUtils.equals("YunOS", channelType)) {
            yunosPay();
        }
        if (channelType.contains("XiaoMi")) {
            xiaomiPay();
        }
        if (TextUtils.equals("HuanWang", channelType)) {
            huanwangPay();
        }
        if (TextUtils.equals("DalsaRia_YunOs", channelType)) {
            dalsariaYunosPay();
        }
        if (TextUtils.equals("FunTV", channelType)) {
            obrilorPay();
        }
        if (TextUtils.equals("LeTV", channelType)) {
            letvLogin();
        }
        if (TextUtils.equals("bestv", channelType)) {
            if (loggedIn) {
                bestvPay();
            }
        }
        if (TextUtils.equals("CooCaaTV", channelType)) {
            coocaaPay();
        }
        if (TextUtils.equals("WangSuTV", channelType)) {
            wangsuLogin();
        }
    }

    /**
     * Like requestOrder, but leaves the stored payType unchanged and posts message 22; the retry
     * button passes productId, which the previous order reply filled in.
     */
    private void requestOrderSilently(String payType) {
        if (!"v2_set_apk_1_1".equals(payType)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderData = PaymentApi.createOrder(payType, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(22, orderData));
            }
        }).start();
    }

    /**
     * Payment starts only after the SDK login succeeds; on failure there is only a toast and a log
     * line, and the screen stays where it was.
     */
    private void wangsuLogin() {
        WsPaySdk.getInstance().login(this, 0, new WsAccountInfoCallback() {
            @Override
            public void onSuccess(String token, String accountId) {
                Log.i("TAG","WangSuTVLogin:---登录成功："+token+"/"+accountId);
                wangsuPay();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Toast.makeText(PaymentFamousDoctorActivity.this,"登录失败",Toast.LENGTH_LONG).show();
                Log.i("TAG","WangSuTVLogin:---登录失败："+errorCode+"/"+msg);
            }
        });
    }

    private void wangsuPay() {

        // Unlike the YunOS, HuanWang and XiaoMi paths, the price goes to this SDK as a float in
        // yuan, not converted to cents, with a quantity of 1. The toasts pass the literal 1, which
        // Toast treats as LENGTH_LONG.
        float price = Float.valueOf(orderPrice);
        WsPayOrder order = new WsPayOrder();
        order.setSellerOrderCode(orderCode);
        order.setPrice(price);
        order.setProName(productName);
        order.setProNum(1);
        WsPaySdk.getInstance().pay(this, order, new WsPayOrderCallback() {
            @Override
            public void onSuccess(String orderId) {
                Toast.makeText(PaymentFamousDoctorActivity.this,"支付成功",1).show();
                showPaySuccess(1);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Toast.makeText(PaymentFamousDoctorActivity.this,"支付失败",1).show();
                showPayFail(0);
            }
        });
    }

    /***********************************************************************************
     ****************************Alipay*************************************************
     *********************************************************************************/
    public void initAlipay(final String appKey, final String appSecret) {
        // Initialises the app-pay SDK with the key and secret from the YunOS order reply;
        // handleOrderResponse calls it before startChannelPay reaches yunosPay. The boolean result
        // is only logged.
        boolean init = AppPaySDK.init(getApplication(), appKey, appSecret);
        Log.i("TAG","alipay inIt:" + init);
    }

    /**
     * Converts yuan to a cents string: for orderPrice '29.5', 29.5 * 100 formats as '2950'. The
     * pattern allows up to 11 fraction digits and drops trailing zeros, so whole amounts print
     * with no decimal point. Request or create failures and the PAY_FAILED or WAITING_FOR_PAY
     * statuses show the failure screen, PAID shows success, and other statuses are ignored.
     */
    public void yunosPay() {
        String price = orderPrice;
        DecimalFormat df = new DecimalFormat("###################.###########");
        price = df.format(Double.parseDouble(price) * 100);

        CreateOrderParams params = new CreateOrderParams();
        params.setBuyer("").setOrderNo(orderCode).setPrice(price)
                .setProductId(productId).setProductName(productName)
                .setCallbackUrl(yunosNotifyUrl);
        AppPaySDK.getInstance().createOrder(params, new CreateOrderCallBack() {
            @Override
            public void requestFailure(String s, Exception e) {
                showPayFail(0);
            }

            @Override
            public void createOrderFailed(BusinessError businessError) {
                showPayFail(0);
            }

            @Override
            public void createOrderSuccess(String payOrder) {
            }

            @Override
            public void orderPayStatus(OrderPayStatus orderPayStatus) {
                if ("PAID".equals(orderPayStatus.orderStatus)) {
                    showPaySuccess(1);
                } else if ("PAY_FAILED".equals(orderPayStatus.orderStatus) || "WAITING_FOR_PAY".equals(orderPayStatus.orderStatus)) {
                    showPayFail(0);
                }
            }
        });
    }

    /**
     * Makes the embedded pay view visible and loads the order into it; the price becomes cents as
     * in yunosPay, and both the account and validation fields are 'HUAN' plus the device
     * identifier. validateType is set only for apkType 'jkmy'. While this view is visible,
     * onBackPressed forwards back presses to its page script.
     */
    public void huanwangPay() {
        huanPayView = findViewById(R.id.huanwang_pay_view);
        huanPayView.setVisibility(View.VISIBLE);
        PayInfo payInfo = new PayInfo();
        payInfo.appSerialNo = orderCode;
        payInfo.appPayKey = huanwangAppPayKey;
        payInfo.productName = productName;
        payInfo.productCount = "1";

        String price = orderPrice;
        DecimalFormat df = new DecimalFormat("###################.###########");
        price = df.format(Double.parseDouble(price) * 100);

        payInfo.productPrice = price;
        payInfo.orderType = "rmb";
        payInfo.noticeUrl = huanwangNotifyUrl;
        payInfo.signType = "md5";
        if ("jkmy".equals(apkType)) {
            payInfo.validateType = "HUAN370";
        }
        payInfo.accountID = "HUAN" + DeviceUtils.getDeviceIdentifier(this);
        payInfo.validateParam = "HUAN" + DeviceUtils.getDeviceIdentifier(this);
        payInfo.termUnitNo = "";
        payInfo.termUnitParam = "";
        huanPayView.load(this, payInfo);
    }

    /**
     * notify_url travels inside the JSON extra data, and the amount goes in yuan as a double.
     * Status 0 shows success, and 1 or any other status shows the failure screen.
     */
    public void coocaaPay() {
        Map<String, Object> object = new HashMap<>();
        object.put("notify_url", coocaaNotifyUrl);
        String expands = new JSONObject(object).toString();
        PayClient payApi = new PayClient(this);
        PayParams payParams = new PayParams();
        payParams.setAppCode(coocaaAppCode);
        payParams.setTradeId(orderCode);
        payParams.setProductName(productName);
        payParams.setProductDescription("");
        payParams.setProductType("虚拟");
        payParams.setExtraData(expands);
        payParams.setAmount(Double.parseDouble(orderPrice));
        payApi.pay(payParams, new PayClient.PayResultListener() {
            @Override
            public void onPayResult(int payStatus, String tradeNo, String out_trade_no, String subject, double total_fee, String seller_id, String passBackData) {
                if (payStatus == 0) {
                    showPaySuccess(1);
                } else if (payStatus == 1) {
                    showPayFail(0);
                } else {
                    showPayFail(0);
                }
            }
        });
    }

    /**
     * Starts the vendor pay activity with the order as extras; its result returns to
     * onActivityResult under requestCodePay, carrying a 'back' flag. isContract '1' is added only
     * when packageName contains 'high', so packageName must be non-null here.
     */
    public void dalsariaPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent startBdPay = new Intent();
                startBdPay.setClass(PaymentFamousDoctorActivity.this, DalsaRiaPayActivity.class);
                startBdPay.putExtra("PID", productId);
                startBdPay.putExtra("Pname", productName);
                startBdPay.putExtra("Pprice", orderPrice);
                startBdPay.putExtra("Pdesc", productName);
                startBdPay.putExtra("Pchannel", DeviceUtils.getPayChannel(channelType));
                //自定义流水号
                startBdPay.putExtra("order", orderCode);
                //额外参数
                startBdPay.putExtra("extra", apkType);

                if (packageName.contains("high")) {
                    startBdPay.putExtra("isContract", "1");
                }

                startActivityForResult(startBdPay, PaymentFamousDoctorActivity.requestCodePay);
            }
        }).start();
    }

    //对接当贝厂商yunos支付宝
    public void dalsariaYunosPay() {
        // The same launch as dalsariaPay, but with the application as the class context, a fixed
        // Pchannel of 'DBAL' and no contract flag.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Intent startBdPay = new Intent();
                startBdPay.setClass(getApplication(), DalsaRiaPayActivity.class);
                startBdPay.putExtra("PID", productId);
                startBdPay.putExtra("Pname", productName);
                startBdPay.putExtra("Pprice", orderPrice);
                startBdPay.putExtra("Pdesc", productName);
                startBdPay.putExtra("Pchannel", "DBAL");
                //自定义流水号
                startBdPay.putExtra("order", orderCode);
                //额外参数
                startBdPay.putExtra("extra", apkType);

                startActivityForResult(startBdPay, PaymentFamousDoctorActivity.requestCodePay);

            }
        }).start();
    }

    /***
     * 沙发sdk接入
     */
    public void calvatixPay() {
        // orderCode and apkType travel in the custom data JSON next to the notify URL. Status 11
        // shows success; -1, 1, 2 and 12 show failure; any other status is ignored and leaves the
        // screen as it is.
        com.xmxgame.pay.PayInfo payInfo = null;
        try {
            payInfo = new com.xmxgame.pay.PayInfo();
            JSONObject extraData = new JSONObject();
            extraData.put("orderCode", orderCode);
            extraData.put("apkType", apkType);
            payInfo.setCustomData(extraData);
            payInfo.setNotifyUrl(calvatixNotifyUrl);
            payInfo.setName(productName);
            payInfo.setQuantity(1);
            payInfo.setPrice(Double.valueOf(orderPrice));
            TVPayment.init(this);
            TVPayment.create(payInfo, new TVPayment.Callback() {
                @Override
                public void onStatusChanged(int status, com.xmxgame.pay.PayInfo payInfo) {
                    switch (status) {
                        case -1:
                            showPayFail(1);
                            break;
                        case 1:
                            showPayFail(1);
                            break;
                        case 2:
                            showPayFail(1);
                            break;
                        case 11:
                            showPaySuccess(11);
                            break;
                        case 12:
                            showPayFail(1);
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
     * 请求doMyBoxPay的订单
     */
    public void requestDoMyBoxPay(final String orderCode, final String packageName) {
        // The caller passes orderId as orderCode. Dots in packageName become underscores before
        // the request, and the reply, as message 3, becomes doMyToken and launches the cash-pay
        // intent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderData = PaymentApi.createDoMyBoxOrder(orderCode, apkType, packageName.replace(".", "_"));
                handler.sendMessage(handler.obtainMessage(3, orderData));
            }
        }).start();
    }

    /**
     * 初始化funshion
     */
    private void initObrilor() {
        // Logs in to the FunTV SDK with the application context; success only sets
        // obrilorLoggedIn. On error it retries on the main thread while the activity is alive:
        // obrilorRetries++ < 3 holds for 0, 1 and 2, so at most three retries follow the first
        // attempt, and the counter is never reset.
        obrilorApi = PayApi.getInstance();
        obrilorApi.setDebugMode(obrilorTestMode);
        obrilorApi.login(getApplicationContext(), new ErrorListener() {
            @Override
            public void onMessage(String s) {
                obrilorLoggedIn = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(int code, String s) {
                obrilorLoggedIn = false;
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
     * An empty reply leaves doMyToken as it was, and startCashPay then does nothing while the
     * token is still null.
     */
    public void handleDoMyToken(String data) {

        if (!TextUtils.isEmpty(data)) {
            doMyToken  = JsonUtils.parseObject(data, DoMyTokenVo.class);
        }
        //获取完token后开始调起支付sdk
        startCashPay();
    }

    /**
     * Launches the cash-pay action through an implicit intent with the token fields as extras;
     * onActivityResult reads 'payCashResult' back under requestCodeCash.
     */
    public void startCashPay() {
        if (doMyToken != null) {
            Intent intent = new Intent();
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("cashAmt", doMyToken.getCashAmt());
            intent.putExtra("productName", doMyToken.getProductName());
            intent.putExtra("chargingName", doMyToken.getChargingName());
            intent.putExtra("chargingDuration", doMyToken.getChargingDuration());
            intent.putExtra("partnerId", doMyToken.getPartnerId());
            intent.putExtra("token", doMyToken.getToken());
            intent.putExtra("packageName", doMyToken.getPackageName());
            intent.putExtra("appendAttr", doMyToken.getAppendAttr());
            startActivityForResult(intent, requestCodeCash);
        }
    }

    /**
     * 对接小米渠道支付
     */

    public void xiaomiPay() {
        // Builds the amount in cents: orderPrice '29.5' gives 2950.0, which formats as '2950' and
        // parses to 2950L. Long.parseLong needs a formatted value with no fraction, so prices may
        // have at most two decimals. xiaomiAppId must come from the order reply first; the
        // short-key request runs off the main thread and returns as message 38, while SDK
        // exceptions are only printed.
        String price = orderPrice;
        DecimalFormat df = new DecimalFormat("###################.###########");
        Double amountDouble = Double.parseDouble(price) * 100;
        Long amount = Long.parseLong(df.format(amountDouble));
        String orderDesc = DeviceUtils2.getAppName(this) + "|" + productName;
        final OrderInfoParam orderInfo = new OrderInfoParam();
        // The device id sent is the MD5 of the MAC address, and the raw MAC goes separately.
        orderInfo.setDeviceID(Md5Utils.md5(DeviceUtils.getMacAddress()));
        orderInfo.setPlatform("12001");
        orderInfo.setSdk_version("23");
        orderInfo.setLanguage("zh");
        orderInfo.setCountry("CN");
        orderInfo.setCodever("3");                  //接口版本，目前固定为3
        orderInfo.setBiz(116);                      //支付来源，目前为116
        orderInfo.setBizChannel("MI_TV");           //固定填写
        orderInfo.setMac(DeviceUtils.getMacAddress());
        orderInfo.setAppId(Long.valueOf(xiaomiAppId));
        //商户订单号
        orderInfo.setCustomerOrderId(orderCode);
        //订单金额（单位为分）
        orderInfo.setTrxAmount(amount);
        //订单描述
        orderInfo.setOrderDesc(orderDesc);
        orderInfo.setRid("1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String miPayOrderData = MitvClient.createShortkey(orderInfo, 0, 0, false);
                    handler.sendMessage(handler.obtainMessage(38, miPayOrderData));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Status 0 with a data object yields the short key for the QR; any other status shows the
     * server's msg as a toast.
     */
    private void handleXiaomiShortKey(String data) {
        if (TextUtils.isEmpty(data)) return;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.optInt("status");
            if (status == 0) {
                if (jsonObject.has("data")) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    String shortKey = dataJson.optString("shortKey");
                    showXiaomiQrCode(shortKey);
                }
            } else {
                Toast.makeText(PaymentFamousDoctorActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the TV store short-key page as a QR sized from w_200 and h_200, shows the QR panel
     * with price and name, and polls the pay result every 5000 ms starting at once; if a timer
     * already exists, the task is added to it.
     */
    private void showXiaomiQrCode(final String shortKey) {
        int codeWidth = (int) getResources().getDimension(R.dimen.w_200);
        int codeHeight = (int) getResources().getDimension(R.dimen.h_200);
        final String url = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey;
        Bitmap bitmap = BarcodeUtils.createQrCode(url, codeWidth, codeHeight);
        if (bitmap != null) {
            loadImageFromBytes(qrIv, ImageUtils.bitmapToPngBytes(bitmap));
        }

        qrRl.setVisibility(View.VISIBLE);
        qrMoneyTv.setText(orderPrice);
        qrNameTv.setText(productName);
        startTime = System.currentTimeMillis();
        if (orderTimer == null) {
            orderTimer = new Timer();
        }
        orderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    String payResultData = MitvClient.queryPayResult(0, shortKey, false);
                    handler.sendMessage(handler.obtainMessage(39, payResultData));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    /**
     * Within 30 minutes (1,800,000 ms) of startTime, only result 3 acts: it stops polling, hides
     * the QR and shows success, while other results keep polling. After that window the timer is
     * cancelled and requestOrder reorders the stored payType; its reply runs startChannelPay,
     * which generates a new short key.
     */
    private void handleXiaomiQueryResult(String data) {
        if (TextUtils.isEmpty(data)) return;
        try {
            long now = System.currentTimeMillis();
            if (now - startTime < 30 * 60 * 1000) {
                JSONObject jsonObject = new JSONObject(data);
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        int result = dataJson.optInt("result");

                        if (result == 3) {
                            if (orderTimer != null) {
                                orderTimer.cancel();
                                orderTimer = null;
                            }
                            qrRl.setVisibility(View.GONE);
                            showPaySuccess(1);
                        }
                    }
                }
            } else {
                if (orderTimer != null) {
                    orderTimer.cancel();
                    orderTimer = null;
                }

                requestOrder(payType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * funshion支付
     */
    private void obrilorPay() {
        // Pays only after login; otherwise it only starts login again, and the login callback does
        // not pay this order.
        if (obrilorLoggedIn) {
            PayOrder payOrder = new PayOrder("accountId", orderCode, 1, orderPrice, productName, productId, 1,
                    0, "serverId", "serverName");
            obrilorApi.pay(payOrder, obrilorPayCallback);
        } else {
            initObrilor();
        }
    }

    /**
     * Polls the payment status by packageName and orderCode every 2000 ms, posting message 13 to
     * handlePayStatus; as with the other polls, the new task joins any existing timer.
     */
    public void startPayPolling() {
        if (orderTimer == null) {
            orderTimer = new Timer();
        }
        orderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                    String data = PaymentApi.queryPayStatus(packageName, orderCode);
                    handler.sendMessage(handler.obtainMessage(13, data));
            }
        }, 0, 2000);
    }

    /**
     * '0000' reports success to the FunTV SDK, stops polling and shows success; '10001' keeps
     * polling; '10002' stops polling, reports failure, shows the failure panel, then calls
     * onBackPressed, which applies its usual layered checks. Other values and replies without
     * 'result' are ignored.
     */
    public void handlePayStatus(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("result")) {
                    String result = jsonObject.getString("result");
                    if ("0000".equals(result)) {
                        Log.i("TAG", "支付成功");
                        obrilorApi.reportPayResult(true);
                        if (orderTimer != null) {
                            orderTimer.cancel();
                            orderTimer = null;
                        }
                        showPaySuccess(1);
                    } else if ("10001".equals(result)) {
                        Log.i("TAG", "未支付（待支付，支付中）");
                    } else if ("10002".equals(result)) {
                        if (orderTimer != null) {
                            orderTimer.cancel();
                            orderTimer = null;
                        }
                        obrilorApi.reportPayResult(false);
                        showPayFail(0);
                        onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Payment starts only from the login success callback; on failure the toast shows the SDK's
     * code and message.
     */
    public void letvLogin() {
        LeIntermodalSdk.login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo info) {
                Log.i("TAG","letvLogin:---登录成功");
                letvPay();
            }

            @Override
            public void onLeLoginFailure(int code, String msg) {
                Toast.makeText(PaymentFamousDoctorActivity.this,"登录失败"+code+"/"+msg,Toast.LENGTH_SHORT).show();
                Log.i("TAG","letvLogin:---登录失败："+code+"/"+msg);
            }
        });
    }
    public void letvPay() {
        // The price goes to this SDK as the yuan string from the order reply, with apkType as the
        // extra field.
        LeIntermodalSdk.pay(productId, productName, orderPrice, orderCode, apkType, new LePayListener() {
            @Override
            public void onLePaySuccess() {
                Toast.makeText(PaymentFamousDoctorActivity.this,"支付成功",0).show();
                Log.i("TAG","letvPay:---支付成功");
                showPaySuccess(1);
            }

            @Override
            public void onLePayFailure(int code, String msg) {
                Toast.makeText(PaymentFamousDoctorActivity.this,"支付失败："+code+"/"+msg,0).show();
                Log.i("TAG","letvPay:--支付失败："+code+"/"+msg);
                showPayFail(0);
            }
        });
    }

    /**
     * Converts yuan to whole cents with priceToFen and starts the SDK pay. If that returns a
     * handle, any queued query is removed so that only one chain runs, and the first notify query
     * is posted 10 s later; mStartTime opens the 2-minute window that handleNotifyResult checks.
     */
    public void bestvPay() {
        int priceInteger = priceToFen(Double.valueOf(orderPrice) * 100);
        try {
            bestvPay = PayManager.getInstance(getApplicationContext()).startPay(orderCode, String.valueOf(priceInteger), productName, "", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != bestvPay) {
            // 启动轮询接口：
            mHandler.removeCallbacks(queryRunnable);
            mStartTime = System.currentTimeMillis();
            // 10秒后开始轮询
            mHandler.postDelayed(queryRunnable, 10000);
        }
    }

    /**
     * Rounds half-up to a whole number through BigDecimal, which absorbs binary error: 19.9 * 100
     * is 1989.9999999999998 as a double and rounds to 1990. Results beyond int range make
     * Integer.parseInt throw.
     */
    public static int priceToFen(double money) {
        BigDecimal bd = new BigDecimal(money);
        BigDecimal bd_result = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(bd_result.toString());
    }


    @Override
    public void onError(String outTradeNo) {

    }

    @Override
    public void onShowPayPage() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * A null, empty or unparsable reply counts as not yet paid. On result 1, pay_type is split at
     * '_' and then at '#': for 'a_b#c' the pay info is 'b' and the pay id is 'c', and both go to
     * bestvPay.onPayResult before the activity finishes.
     */
    private void handleNotifyResult(String data) {
        JSONObject jsonObject = null;
        if (data != null) {
            try {
                if (!data.isEmpty()) {
                    jsonObject = new JSONObject(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonObject != null && jsonObject.optInt("result") == 1) {
            System.out.println("通知支付成功了");
            payNotified = true;
            String payInfo = jsonObject.optString("pay_type");
            String[] infoList = payInfo.split("_");
            String infoList1 = infoList[1];
            String[] infoList2 = null;
            infoList2 = infoList1.split("#");
            payInfo = infoList2[0];
            String payId = infoList2[1];
            bestvPay.onPayResult(payId, orderCode, payInfo);
            finish();
        }
        // The success path also lands here, because payNotified is now true, so no further query
        // is scheduled. Otherwise queries repeat every 5 s until 120000 ms have passed since
        // mStartTime or the activity is finishing; the println lines only log which end was
        // reached.
        if (payNotified || System.currentTimeMillis() - mStartTime >= 120000) {
            if (jsonObject != null && jsonObject.optInt("result") == 1) {
                System.out.println("订单已支付");
            } else {
                System.out.println("订单2分钟可能未支付");
            }
        } else if (!isFinishing()) {
            mHandler.postDelayed(queryRunnable, 5000);
        }
    }

    /**
     * Fetches the server-made QR for orderId; the reply arrives as message 6.
     */
    public void requestQrCode(String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String qrCodeData = PaymentApi.getQrCode(orderId, apkType, channelType, sessionId);
                handler.sendMessage(handler.obtainMessage(6, qrCodeData));
            }
        }).start();
    }

    /**
     * Dismisses the spinner first, even for an empty reply. The image comes from oneqr_code_url
     * through Glide, and price and product name fill the QR panel, which then becomes visible; a
     * missing key is printed and the panel stays hidden.
     */
    public void showQrCode(String qrCodeData) {
        dismissDialog();
        if (!TextUtils.isEmpty(qrCodeData)) {
            try {
                JSONObject jsonObject = new JSONObject(qrCodeData);
                String qrCodeUrl = jsonObject.getString("oneqr_code_url");

                //1、加载二维码
                Glide.with(this)
                        .load(qrCodeUrl)
                        .skipMemoryCache(false)
                        .into(qrIv);
                qrRl.setVisibility(View.VISIBLE);

                qrMoneyTv.setText(orderPrice);
                qrNameTv.setText(productName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Resets startTime and polls the order status every 5000 ms starting at once, posting message
     * 10000; if a timer already exists, this task is scheduled on it next to any earlier task.
     */
    public void startOrderPolling(final String orderId) {
        //开启轮询订单支付情况
        startTime = System.currentTimeMillis();
        if (orderTimer == null) {
            orderTimer = new Timer();
        }
        orderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String payStatusData = PaymentApi.queryOrderStatus(orderId, sessionId);
                handler.sendMessage(handler.obtainMessage(10000, payStatusData));
            }
        }, 0, 5000);
    }

    /**
     * Within two minutes (120000 ms), result 1 stops polling, hides the QR and shows success; on
     * YunOS any other result shows failure at once, while other channels keep polling. After two
     * minutes polling stops and a new order starts: JMGO reopens the chooser, whose focus handling
     * requests a fresh channel order, and the others call requestOrder with the stored payType.
     */
    public void handleOrderPolling(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                long now = System.currentTimeMillis();
                if (now - startTime < 2 * 60 * 1000) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("result")) {
                        int result = jsonObject.getInt("result");
                        if (result == 1) {
                            Log.i("TAG", "支付成功");
                            if (orderTimer != null) {
                                orderTimer.cancel();
                                orderTimer = null;
                            }

                            qrRl.setVisibility(View.GONE);
                            showPaySuccess(1);
                        } else if ("YunOS".equals(channelType)) {
                            showPayFail(0);
                        }
                    }
                } else {
                    if (orderTimer != null) {
                        orderTimer.cancel();
                        orderTimer = null;
                    }
                    if ("JMGO".equals(channelType)) {
                        showPayChooser();
                    } else {
                        requestOrder(payType);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the indeterminate, cancelable dialog once and reuses it; it is not shown again while
     * already showing or while the activity is finishing.
     */
    @Override
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.request_data));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing() && !PaymentFamousDoctorActivity.this.isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Enlarges a focused view to 1.5 times over 100 ms and shrinks it back when focus leaves;
     * fill-after keeps each end size.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.startAnimation(createScaleAnimation(1.0f, 1.5f, 100));
            } else {
                v.startAnimation(createScaleAnimation(1.5f, 1.0f, 100));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pay results count only with RESULT_OK and need returned extras; a 'back' of 1 means
        // success, and any other value goes to showPayFail.
        if (requestCode == requestCodePay && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int back = bundle.getInt("back");
            if (back == 1) {
                showPaySuccess(back);
            } else {
                showPayFail(back);
            }
        } else if (requestCode == requestCodeCash && data != null) {
            //接收返回值
            String payCashResult = data.getStringExtra("payCashResult");
            // An empty payCashResult changes nothing. Code 'N000000' means success, while any
            // other code or a missing code shows the failure screen.
            if (!TextUtils.isEmpty(payCashResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(payCashResult);
                    if (jsonObject.has("code")) {
                        String code = jsonObject.getString("code");
                        if (code.equals("N000000")) {
                            showPaySuccess(1);
                        } else {
                            showPayFail(0);
                        }
                    } else {
                        showPayFail(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks the server about the LT channel for apkType; the reply returns as message 40.
     */
    private void requestLtPayType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String typeData = PaymentApi.getLtPayType(apkType);
                handler.obtainMessage(40, typeData).sendToTarget();
            }
        }).start();
    }

    /**
     * Only two result values act: 13100001 hands over to PaymentApi.startLtLogin, and 0 shows the
     * lt_payment_pay_success_tip string as a toast without switching to the success panel. Any
     * other result is ignored.
     */
    private void handleLtResult(String data) {
        try {
            if (TextUtils.isEmpty(data)) return;
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("result")) {
                int result = jsonObject.optInt("result");
                if (result == 13100001) {
                    // 去移动登陆
                    PaymentApi.startLtLogin(this, apkType);

                } else if (result == 0) {
                    Toast.makeText(this, getResources().getString(R.string.lt_payment_pay_success_tip), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
