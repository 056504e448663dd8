/*
 * Runs a package-purchase screen. It activates the device to learn the user's subscription state,
 * fetches a price list and shows the first two packages as focusable images. It then creates a
 * server order for the chosen package and hands that order to the channel SDK or QR-code flow that
 * channelType selects. Worker threads make the network calls and post each raw reply to `handler`
 * under a numeric what code, so parsing and UI work run on the main thread. Every pay method reads
 * the order fields that parseOrderResponse fills, and every outcome ends in showPaySuccess or
 * showPayFail.
 */
package com.priritro.payment.activity;

import com.tvpay.client.PayParams;
import com.tvpay.client.PayClient;
import com.priritro.payment.util.ConvertUtils;
import com.obrilor.sdk.pay.PayOrder;
import com.obrilor.sdk.callback.ErrorListener;
import com.obrilor.sdk.core.PayApi;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvezo.ott.pay.apppay.core.PayCallback;
import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPayOrderCallback;
import com.pridelix.wspay.WsPaySdk;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.obrilor.sdk.callback.ResultListener;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.LePayListener;
import com.priritro.payment.R;
import com.priritro.payment.manager.api.UserApi;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;
import com.priritro.payment.pojo.DoMyTokenVo;
import com.priritro.payment.pojo.OttAd;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.pojo.User;
import com.priritro.payment.util.BarcodeUtils;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.DisplayUtil;
import com.priritro.payment.util.ImageUtils;
import com.priritro.payment.util.Md5Utils;
import com.priritro.payment.util.DisplayUtil;
import com.priritro.payment.util.ToastUtils;
import com.xiaomi.mitv.client.MitvClient;
import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;
import com.xmxgame.pay.TVPayment;
import com.yunos.tv.apppaysdk.business.AppPaySDK;
import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;
import com.yunos.tv.apppaysdk.business.parameters.OrderTypeEnum;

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
 * 套餐支付界面
 */
public class PaymentQyktActivity extends BaseActivity implements com.lanvezo.ott.pay.apppay.PayManager.PayCallback {

    /**
     * Request code for the DalsaRiaPayActivity screens started by startDalsaRiaPay and
     * startDalsaRiaYunOsPay. onActivityResult reads the "back" extra only for this code.
     */
    private static final Integer PAY_REQUEST_CODE = 1000;
    /**
     * Request code for the implicit cash-pay screen launched by startCashPay. Under this code,
     * onActivityResult parses the "payCashResult" JSON instead of the "back" extra.
     */
    private static final Integer CASH_REQUEST_CODE = 1001;

    /**
     * Client returned by PayManager.startPay in payBestv. handlePayNotify forwards the parsed
     * result to it, and a null value stops payBestv from scheduling the notify polling.
     */
    private PayCallback appPayClient;

    private LinearLayout englishSuccessLayout;
    private TextView succeedHintText;
    /**
     * Package id of the last order started through createOrder2. The QR and Mi polling timeouts
     * reorder with it. createOrderAlt leaves it untouched, so a retry made through createOrderAlt
     * is not what a later timeout reorders.
     */
    private String lastProductId;

    private ImageView payFailAgainIv;
    private ImageView payFailImageIv;
    private ProgressDialog loadingDialog;
    private ImageView internationalBackIv;
    private ImageView payOverPaymentIv;
    private ImageView payFailBackIv;
    private TextView englishQrAmountTv;
    private TextView englishQrMoneyTv;
    private TextView englishQrYuanTv;
    private TextView englishQrNameTv;
    private TextView englishQrMethodTv;
    private RelativeLayout gjbSuccessLayout;
    private RelativeLayout gjbFailLayout;
    private ImageView paySucceedRegisterIv;
    private ImageView paySucceedLoginIv;
    private ImageView paySucceedImageIv;
    private TextView paySucceedLoginText;
    private LinearLayout paySuccessActivityLayout;

    private ImageView gjbPayFailBackIv;
    private RelativeLayout famousDoctorSuccessLayout;
    private RelativeLayout famousDoctorFailLayout;

    private ImageView paySucceedHintIv;

    private ImageView payFailHintIv;
    private ImageView orderSuccessTextIv;

    private ImageView orderFailTextIv;

    private ImageView dsmmLoginIv;

    private LinearLayout payFailActivityLayout;

    private ImageView dsmmRegisterIv;
    private ImageView dsmmPayOverPaymentIv;
    private ImageView dsmmPayFailBackIv;
    private LinearLayout dsmmSuccessLayout;

    private LinearLayout dsmmFailLayout;
    private ImageView paySuccessHintIv;
    private ImageView dsmmPayFailHintIv;

    /**
     * Parsed result of the device activation call. setData copies its order flag, end time,
     * package name and user code into isOrdered, pEndTime, pName and uCode.
     */
    private User userInfo;
    private String apkType = "";

    private String orderFrom;
    private String channelType = "";
    private String packageName;
    /**
     * Filled in onCreate from a string extra through Integer.valueOf, so the caller must pass
     * "days" as a numeric string or onCreate throws.
     */
    private Integer days = 0;
    private int screenHeight;
    private int width;

    /**
     * Server id of the current order. The QR-code request, the generic status poll, the bestv
     * notify poll and the doMyBox token request all use it, while the channel SDKs get orderCode
     * instead.
     */
    private String orderId;
    /**
     * Order amount as the server's string, in the unit the server returns. YunOS, HuanWang, Mi and
     * bestv multiply it by 100 before use, while WangSu, Coocaa, Calvatix, LeTV and the QR screen
     * pass it as is.
     */
    private String orderPrice;

    /**
     * Per-channel values that parseOrderResponse copies from the order reply, only for the channel
     * that needs them. They are read later by that channel's pay method.
     */
    private String calvatixNotifyUrl;
    private String yunosNotifyUrl;
    private String huanwangAppPayKey;
    private String huanwangNotifyUrl;
    /**
     * Session value from the launching intent. Every server call that creates or queries an order
     * sends it along.
     */
    private String sessionId = "";
    /**
     * Chooses the first focus in bindPayOptions: 0 shows the big picture on image one without
     * moving focus, 1 focuses image two, and any other value focuses image one.
     */
    private int number;

    /**
     * Main-thread handler used only for the bestv queryRunnable chain, kept apart from `handler`
     * so removeCallbacks touches only that chain.
     */
    private Handler mHandler = new Handler();
    /**
     * Time payBestv started the notify polling. handlePayNotify stops reposting once two minutes
     * have passed since then.
     */
    private long mStartTime = 0;
    /**
     * Set when a bestv notify reply reports result 1. This stops handlePayNotify from posting
     * further queries.
     */
    private boolean payNotified = false;

    private PayApi obrilorSdk;
    private ImageView famousDoctorImageOne;
    private ImageView famousDoctorImageTwo;
    private ImageView famousDoctorBackIv;

    private ImageView famousDoctorBgIv;

    private ImageView succeedLoginIv;
    private String coocaaNotifyUrl;
    private String coocaaAppCode;
    private ImageView englishQrIv;
    private ImageView succeedRegisterIv;
    private LinearLayout successActivityLayout;
    /**
     * Seller order code from the order reply. This is the id handed to the channel SDKs and to the
     * order-result queries, as opposed to orderId.
     */
    private String orderCode;
    private RelativeLayout famousDoctorQrLayout;
    private OttAd ottAd;
    /**
     * Single Timer shared by the Mi short-key poll, the generic order poll and the obrilor result
     * poll. A cancelled Timer takes no new tasks, so every cancel here also nulls the field and
     * the next poller creates a fresh one.
     */
    private Timer queryTimer;
    private String logsId;

    /**
     * Price list parsed in parsePriceList. Entries 0 and 1 feed the two images, and the "_by"
     * channel paths and payYunOs also read entry 2, so those paths need at least three entries.
     */
    private SetPriceResVo setPriceResult;
    private String productName;
    /**
     * True when the activation reply's is_order parses as "true", ignoring case. The "_by" click
     * and retry handlers use it to decide between a repeat-purchase toast and a new order.
     */
    private boolean isOrdered;

    private String productId;
    private HuanPayView huanPayView;
    /**
     * Cleared when an order reply carries the "unlogined" key and set again on any other reply.
     * startChannelPay starts bestv only while it is true.
     */
    private boolean loggedIn = true;
    /**
     * Name and end time of the user's current package from activation. A non-empty pEndTime plus a
     * pName containing "包月" makes the "_by" handlers show the toast instead of ordering.
     */
    private String pName;
    private String pEndTime;
    private ImageView spareImageView;

    private String uCode;
    private String username;
    /**
     * Start time of the current QR or Mi polling run. checkPayResult and checkMiPayStatus measure
     * their two-minute and thirty-minute limits from it.
     */
    private long startTime;
    private String wangsuAppKey;
    /**
     * Mode value passed to WsPaySdk.init in parseOrderResponse.
     */
    private int RELEASE = 1;
    private HashMap<String, Object> extraParams;
    private String xiaomiAppId;
    private int DEBUG = 0;
    private DoMyTokenVo doMyTokenInfo;
    /**
     * Sent with every order. createOrder2 and createOrderAlt reset it to "0" for any package other
     * than "v2_set_apk_1_1", and nothing sets it back, so once reset it stays "0" for the rest of
     * the screen's life.
     */
    private String privilege = "0"; //默认为0
    private String cardCode = "";
    private String entityId;
    private String gradeId = "";

    private LinearLayout famousDoctorBodyLayout;
    /**
     * Set by the obrilor login callbacks. queryObrilorOrder pays only while it is true, and
     * initViews and parseOrderResponse log in again when it is false.
     */
    private boolean obrilorReady = false;
    /**
     * Counts login retries after obrilor errors. It is never reset, so the activity makes at most
     * three automatic retries in its lifetime.
     */
    private int obrilorRetries = 0;
    private boolean obrilorDebugFlag = false;
    private Timer payPollTimer;
    private String spareText1;
    private boolean spareFlagA = false;
    private String spareText2;
    private String spareText3;
    private boolean spareFlagB = false;

    /**
     * Result listener passed to obrilorSdk.pay. Only onMessage acts, by starting the 2 s
     * order-result poll on the UI thread, while onFailure and onStatus post empty runnables.
     */
    private ResultListener obrilorCallback = new ResultListener() {

        @Override
        public void onMessage(String data) {
            PaymentQyktActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPayStatusPolling();
                }
            });
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            PaymentQyktActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onStatus(int status) {
            PaymentQyktActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        }

    };

    /**
     * Set to true by each failure screen once its views and listeners are in place.
     */
    private boolean payViewShown = false;

    /**
     * Built on the main thread during construction, so it handles messages on the main looper.
     * Each worker posts its raw string reply here under a what code, and the switch sends it to
     * the matching parser.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 202:
                    // 激活设备返回数据的处理
                    String userInfo = (String) msg.obj;
                    setData(userInfo);
                    break;
                // Reply from either price-list request. Both post under what 1 and share
                // parsePriceList.
                case 1:
                    String respPriceList = (String) msg.obj;
                    parsePriceList(respPriceList);
                    break;
                // Codes 2 and 22 come from createOrder2 and createOrderAlt respectively. Both are
                // parsed the same way and start channel payment when the order code is "0000".
                case 2:
                    String respCreateOrderQrcode = (String) msg.obj;
                    parseOrderResponse(respCreateOrderQrcode, 1);
                    break;
                case 22:
                    String respCreate = (String) msg.obj;
                    parseOrderResponse(respCreate, 1);
                    break;
                case 3:
                    // 获取支付口token
                    String token = (String) msg.obj;
                    onDoMyTokenReceived(token);
                    break;
                case 6:
                    // 获取二维码
                    String qrCode = (String) msg.obj;
                    showQrCode(qrCode);
                    break;
                // Sent every 5 s by startPollingOrder for the QR-code channels.
                case 10000:
                    String payResult = (String) msg.obj;
                    checkPayResult(payResult);
                    break;
                // Short-key reply from payXiaoMi. A good reply opens the Mi QR code and its
                // polling.
                case 38:
                    String response = (String) msg.obj;
                    handleShortKeyResponse(response);
                    break;

                // Mi pay status, sent every 5 s by the timer that showMiQrCode starts.
                case 39:
                    String statusResult = (String) msg.obj;
                    checkMiPayStatus(statusResult);
                    break;
                // bestv notify query reply from queryRunnable. handlePayNotify decides whether to
                // post the runnable again.
                case 15000:
                    String payNotifyResult = (String) msg.obj;
                    handlePayNotify(payNotifyResult);
                    break;
                // Obrilor order result, sent every 2 s by startPayStatusPolling.
                case 13:
                    String queryResult = (String) msg.obj;
                    handleQueryResult(queryResult);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One bestv notify query. It is posted on mHandler, starts a worker thread for the network
     * call and sends the reply back as what 15000. payBestv and handlePayNotify decide when it is
     * posted again.
     */
    private Runnable queryRunnable = new Runnable() {

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String responseString = PaymentApi.queryPayNotify(orderId, sessionId);
                    handler.sendMessage(handler.obtainMessage(15000, responseString));
                }
            }).start();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_qykt);
        // 获取屏幕的宽高，用来为图片设定宽高
        width = ConvertUtils.toInt(DisplayUtil.getScreenWidth(this));
        screenHeight = ConvertUtils.toInt(DisplayUtil.getScreenHeight(this));


        // 从上个页面获取数据参数
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        sessionId = getIntent().getStringExtra("JSESSIONID");
        packageName = getIntent().getStringExtra("packageName");
        days = Integer.valueOf(getIntent().getStringExtra("days"));
        number = getIntent().getIntExtra("number", 0);
        orderFrom = getIntent().getStringExtra("orderFrom");
        entityId = getIntent().getStringExtra("entityId");
        cardCode = getIntent().getStringExtra("cardCode");
        // getStringExtra returns null when the extra is absent, which replaces the "0" default.
        privilege = getIntent().getStringExtra("privilege");
        gradeId = getIntent().getStringExtra("gradeId");
        // 绑定控件
        initViews();

    }

    /**
     * 绑定控件
     */
    private void initViews() {
        // Looks up the shared layouts, leaves only the package body visible, sizes the QR text and
        // starts the first requests. The gjb apkType uses the plain price list, and all others
        // send gradeId as well.
        famousDoctorBackIv = (ImageView) findViewById(R.id.payment_famous_doctor_back_iv);
        famousDoctorBodyLayout = (LinearLayout) findViewById(R.id.payment_famous_doctor_boby_layout);
        famousDoctorSuccessLayout = (RelativeLayout) findViewById(R.id.payment_famous_doctor_success_layout);
        famousDoctorFailLayout = (RelativeLayout) findViewById(R.id.payment_famous_doctor_fail_layout);
        dsmmSuccessLayout = (LinearLayout) findViewById(R.id.payment_dsmm_success_layout);
        dsmmFailLayout = (LinearLayout) findViewById(R.id.payment_dsmm_fail_layout);
        gjbSuccessLayout = (RelativeLayout) findViewById(R.id.payment_gjb_success_layout);
        gjbFailLayout = (RelativeLayout) findViewById(R.id.payment_gjb_fail_layout);

        famousDoctorBgIv = (ImageView) findViewById(R.id.payment_famous_doctor_bg_iv);
        englishQrIv = (ImageView) findViewById(R.id.payment_english_qr_iv);


        famousDoctorQrLayout = (RelativeLayout) findViewById(R.id.payment_famous_doctor_qr_rl);
        englishQrAmountTv = (TextView) findViewById(R.id.tv_payment_english_qr_amount);

        englishQrMoneyTv = (TextView) findViewById(R.id.payment_english_qr_money);
        englishQrYuanTv = (TextView) findViewById(R.id.tv_payment_english_qr_yuan);
        englishQrNameTv = (TextView) findViewById(R.id.payment_english_qr_name);
        englishQrMethodTv = (TextView) findViewById(R.id.tv_payment_english_qr_method);
        englishSuccessLayout = (LinearLayout) findViewById(R.id.payment_english_success_linearlayout);

        famousDoctorBodyLayout.setVisibility(View.VISIBLE);
        famousDoctorSuccessLayout.setVisibility(View.GONE);
        famousDoctorFailLayout.setVisibility(View.GONE);
        dsmmSuccessLayout.setVisibility(View.GONE);
        dsmmFailLayout.setVisibility(View.GONE);
        gjbSuccessLayout.setVisibility(View.GONE);
        gjbFailLayout.setVisibility(View.GONE);

        // Text sizes go through requestHelper.dimenToDpWithActivity with densityDpi from the base
        // activity, so the w_24 dimension gives the same size on every density.
        englishQrAmountTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        englishQrMoneyTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        englishQrYuanTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        englishQrNameTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        englishQrMethodTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));

        // For "FunTV", login starts this early so obrilorReady can already be true when the first
        // order reaches queryObrilorOrder.
        if ("FunTV".equals(channelType) && !obrilorReady) {
            //凡视初始化
            initObrilor();
        }


        if ("v1_ott_gjb".equals(apkType)) {
            requestPriceList();
        } else {
            requestPriceListWithGrade();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //页面获取数据
        fetchPayConfig();

    }

    @Override
    protected void onDestroy() {
        // Stops whichever poller is on queryTimer so no timer task posts to the handler after the
        // screen is gone.
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
        super.onDestroy();
    }


    /**
     * 配置套餐的背景以及图片
     */
    private void bindPayOptions() {

        // Needs setPriceResult with at least two entries. Each image first shows its entry's small
        // picture and switches to the big one while focused.
        famousDoctorImageOne = (ImageView) findViewById(R.id.pay_famous_doctor_iv_one);
        famousDoctorImageTwo = (ImageView) findViewById(R.id.pay_famous_doctor_iv_two);

        //绑定数据
        Glide.with(this).load(setPriceResult.getResult().get(0).getApk().getSetprice_apk_small_prcture()).into(famousDoctorImageOne);
        Glide.with(this).load(setPriceResult.getResult().get(1).getApk().getSetprice_apk_small_prcture()).into(famousDoctorImageTwo);

        // Only the gjb apkType gets the back button. It has its own layout-param pair, so focusing
        // it shrinks image two and lays out image one with a wide left margin.
        if ("v1_ott_gjb".equals(apkType)) {
            //国际版支付下的返回操作
            internationalBackIv = (ImageView) findViewById(R.id.iv_international_payment_back);
            internationalBackIv.setVisibility(View.VISIBLE);
            internationalBackIv.setNextFocusLeftId(R.id.pay_famous_doctor_iv_one);
            internationalBackIv.setNextFocusDownId(R.id.pay_famous_doctor_iv_one);

            LinearLayout.LayoutParams focusedParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_404), (int) getResources().getDimension(R.dimen
                    .w_336));
            focusedParams.setMargins((int) getResources().getDimension(R.dimen
                    .w_210), 0, 0, (int) getResources().getDimension(R.dimen
                    .h_26));
            focusedParams.gravity = Gravity.CENTER;

            LinearLayout.LayoutParams notFocusParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_404), (int) getResources().getDimension(R.dimen
                    .w_336));
            notFocusParams.setMargins((int) getResources().getDimension(R.dimen
                    .w_55), 0, 0, (int) getResources().getDimension(R.dimen
                    .h_26));
            notFocusParams.gravity = Gravity.CENTER;

            // skipMemoryCache with the RESULT disk strategy reloads the drawable each time from
            // the transformed disk copy, which keeps the default and focus states from sharing a
            // stale memory entry.
            Glide.with(this).load(R.drawable.btn_international_payment_back_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(internationalBackIv);
            internationalBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            internationalBackIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        famousDoctorImageOne.setLayoutParams(focusedParams);
                        famousDoctorImageTwo.setLayoutParams(notFocusParams);
                        Glide.with(PaymentQyktActivity.this).load(R.drawable.btn_international_payment_back_focus).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(internationalBackIv);
                    } else {
                        Glide.with(PaymentQyktActivity.this).load(R.drawable.btn_international_payment_back_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(internationalBackIv);
                    }

                }
            });
        }

        // Image two is focusable for gjb when entry 1's name contains "信息学", blocked for any other
        // channel containing "_by", and focusable otherwise. With image two blocked, only image
        // one can start an order.
        if ("v1_ott_gjb".equals(apkType)&&setPriceResult.getResult().get(1).getApk().getSetprice_apk_name().contains("信息学")) {
                famousDoctorImageTwo.setFocusable(true);
                famousDoctorImageTwo.setClickable(true);
                famousDoctorImageTwo.setFocusableInTouchMode(true);
        } else if (channelType.contains("_by")) {
            famousDoctorImageTwo.setFocusable(false);
            famousDoctorImageTwo.setClickable(false);
            famousDoctorImageTwo.setFocusableInTouchMode(false);

        } else {
            famousDoctorImageTwo.setFocusable(true);
            famousDoctorImageTwo.setClickable(true);
            famousDoctorImageTwo.setFocusableInTouchMode(true);

        }

        // Focused params enlarge an image to w_702 by w_350, and unfocused params shrink it to
        // w_404 by w_336. Each focus listener applies both pairs so the two images trade sizes.
        LinearLayout.LayoutParams focusedParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_702), (int) getResources().getDimension(R.dimen
                .w_350));
        focusedParams.setMargins((int) getResources().getDimension(R.dimen
                .w_55), 0, 0, (int) getResources().getDimension(R.dimen
                .h_30));
        focusedParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams notFocusParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_404), (int) getResources().getDimension(R.dimen
                .w_336));
        notFocusParams.setMargins((int) getResources().getDimension(R.dimen
                .w_55), 0, 0, (int) getResources().getDimension(R.dimen
                .h_26));
        notFocusParams.gravity = Gravity.CENTER;

        //获得焦点显示大图，失去焦点显示小图，点击创建订单
        famousDoctorImageOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    famousDoctorImageOne.setLayoutParams(focusedParams);
                    famousDoctorImageTwo.setLayoutParams(notFocusParams);
                    Glide.with(PaymentQyktActivity.this).load(setPriceResult.getResult().get(0).getApk().getSetprice_apk_big_prcture()).into(famousDoctorImageOne);
                } else {
                    famousDoctorImageOne.setLayoutParams(notFocusParams);
                    Glide.with(PaymentQyktActivity.this).load(setPriceResult.getResult().get(0).getApk().getSetprice_apk_small_prcture())
                            .into(famousDoctorImageOne);
                }
            }
        });
        // Image one's click picks the package id. The "_by" channels order entry 2 when the user
        // already has an order, unless the user already holds a monthly package. New users order
        // entry 0, or a fixed id for YunOS_by under gjb. Every other channel orders entry 0.
        famousDoctorImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("DalsaRia_by".equals(channelType)) {
                    if (isOrdered) {
                        if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                            if ("v1_ott_gjb".equals(apkType)) {
                                // For gjb, an existing order whose pName lacks "包月" can still buy
                                // entry 2. For other apk types, any existing order with an end
                                // time only gets the toast.
                                if (!pName.contains("包月")) {
                                    createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                                } else {
                                    Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                    Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                                    // An order flag without an end time is treated like an expired
                                    // package, so entry 2 is ordered again.
                                    createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());

                        }
                    } else {
                        createOrder2(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                    }
                } else if ("YunOS_by".equals(channelType)) {
                    if (isOrdered) {
                        if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                            if ("v1_ott_gjb".equals(apkType)) {
                                if (!pName.contains("包月")) {
                                    createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                                } else {
                                    Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());

                        }
                    } else {
                        if ("v1_ott_gjb".equals(apkType)) {
                            createOrder2("28087118_13");
                        } else  {
                            createOrder2(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                        }
                    }
                } else {
                    createOrder2(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                }
            }
        });
        famousDoctorImageTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    famousDoctorImageTwo.setLayoutParams(focusedParams);
                    famousDoctorImageOne.setLayoutParams(notFocusParams);
                    Glide.with(PaymentQyktActivity.this).load(setPriceResult.getResult().get(1).getApk().getSetprice_apk_big_prcture()).into(famousDoctorImageTwo);

                } else {
                    famousDoctorImageTwo.setLayoutParams(notFocusParams);
                    Glide.with(PaymentQyktActivity.this).load(setPriceResult.getResult().get(1).getApk().getSetprice_apk_small_prcture())
                            .into(famousDoctorImageTwo);
                }
            }
        });
        famousDoctorImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image two always orders entry 1, whatever the channel, whenever it can take
                // focus or clicks.
                createOrder2(setPriceResult.getResult().get(1).getApk().getId());

            }
        });
        // With number 0, focus is not requested, so the big picture is loaded directly to give
        // image one its focused look.
        if (number == 0) {
            Glide.with(this).load(setPriceResult.getResult().get(0).getApk().getSetprice_apk_big_prcture()).into(famousDoctorImageOne);
        } else if (number == 1) {
            famousDoctorImageTwo.requestFocus();
        } else {
            famousDoctorImageOne.requestFocus();
        }


    }

    /**
     * 激活设备，获取用户数据
     */
    private void fetchPayConfig() {

        // Shows the loading dialog, which setData dismisses when the activation reply arrives.
        showDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = (String) SharedPrefsHelper.get(PaymentQyktActivity.this, "dicname", "v2");
                // Uses the stored "dicname" value, default "v2". An empty stored value takes the
                // user-action call, and any other value activates the device with its identifier
                // and type.
                String userInfo = TextUtils.isEmpty(json) ? UserApi.postUserAction(apkType, channelType, dataManager.getAuthority()) :
                        UserApi.activateDevice(json, apkType, channelType, DeviceUtils.getDeviceIdentifier(PaymentQyktActivity.this),
                                DeviceUtils2.getDeviceType(PaymentQyktActivity.this), dataManager.getAuthority());
                handler.obtainMessage(202, userInfo).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析用户数据
     *
     * @param user
     */
    private void setData(String user) {
        // Dismisses the dialog even when the reply is empty. In that case the user fields keep
        // their earlier values and isOrdered stays false on a first load.
        dismissDialog();
        if (!TextUtils.isEmpty(user)) {

            userInfo = JsonUtils.parseObject(user, User.class);

            // Boolean.parseBoolean turns any value other than "true" (ignoring case), including
            // null, into false.
            isOrdered = Boolean.parseBoolean(userInfo.getIs_order());
            pEndTime = userInfo.getpEndTime();
            pName = userInfo.getpName();
            uCode = userInfo.getuCode();

        }
    }

    /**
     * 获取价格列表数据，
     * 必传参数为渠道号，平台参数，包模式参数
     */
    public void requestPriceListWithGrade() {

        // The channel code is parsed as an int on the worker thread, so a non-numeric code throws
        // there and nothing is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceUtils2.getChannelCode(PaymentQyktActivity.this);
                String result = PaymentApi.fetchPriceListByGrade(apkType, channelType, gradeId, "TV", Integer.parseInt
                        (channelCode));
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * 获取价格列表数据，
     * 必传参数为渠道号，平台参数，包模式参数
     */
    public void requestPriceList() {

        // Same request as requestPriceListWithGrade without gradeId. initViews uses it for the gjb
        // apkType.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceUtils2.getChannelCode(PaymentQyktActivity.this);
                String result = PaymentApi.fetchPriceList(apkType, channelType, "TV", Integer.parseInt
                        (channelCode));
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * 解析获取到的价格列表数据
     *
     * @param response 价格列表数据
     */
    private void parsePriceList(String response) {
        // Skips both an empty body and the literal text "null". A parse failure is caught and
        // printed, so the screen simply stays without packages.
        if (!TextUtils.isEmpty(response) && !TextUtils.equals("null", response)) {
            try {
                setPriceResult = JsonUtils.parseObject(response, SetPriceResVo.class);
                // An empty list shows the toast and returns before bindPayOptions, so no click
                // listeners are installed.
                if (setPriceResult.getResult().size() <= 0) {
                    Toast.makeText(this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The background comes from entry 0's entity picture and is sized to the full
                // screen measured in onCreate.
                Glide.with(this).load(setPriceResult.getResult().get(0).getApk().getEntity_picture())
                        .override(width, screenHeight)
                        .into(famousDoctorBgIv);
                bindPayOptions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 创建订单，返回结果后发起渠道支付
     *
     * @param apkId 套餐id
     */
    private void createOrder2(String apkId) {
        // Records the id so a polling timeout can place the same order again. The server call runs
        // off the main thread, and the reply comes back as what 2.
        lastProductId = apkId;
        // Only "v2_set_apk_1_1" keeps the caller's privilege value. Any other id forces "0" for
        // this and every later order.
        if (!"v2_set_apk_1_1".equals(apkId)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(apkId, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }).start();
    }

    /**
     * 解析创建订单返回的数据
     *
     * @param response 返回的数据包含订单号
     * @param startChannel 为1时发起渠道支付
     */
    private void parseOrderResponse(String response, int startChannel) {
        if (!TextUtils.isEmpty(response) || TextUtils.equals("null", response)) {
            try {
                // A body that is not a JSON object throws JSONException, which is caught and
                // printed, so no payment starts.
                JSONObject jsonObject = new JSONObject(response);
                // An "unlogined" key marks the session as not logged in and shows a toast.
                // startChannelPay is not reached on this path.
                if (jsonObject.has("unlogined")) {
                    loggedIn = false;
                    ToastUtils.showToast(this, "订单异常!");
                } else {
                    // getString throws when a key is missing. Any missing order field therefore
                    // ends in the catch block before startChannelPay runs.
                    String code = jsonObject.getString("code");
                    loggedIn = true;
                    if (TextUtils.equals("0000", code)) {
                        orderId = jsonObject.getString("orderId");
                        orderPrice = jsonObject.getString("orderPrice");
                        orderCode = jsonObject.getString("orderCode");
                        productId = jsonObject.getString("productId");
                        logsId = jsonObject.getString("logsID");
                        productName = jsonObject.getString("productName");
                        // This branch stores the values each channel's pay method needs later, and
                        // a few channels act here directly. doMyBox requests its token, the
                        // QR-code channels request the code and start polling, and YunOS_by
                        // initialises its SDK.
                        if (channelType.contains("CalvaTix")) {
                            //沙发
                            calvatixNotifyUrl = jsonObject.getString("calvatix_notify_url");
                        } else if (TextUtils.equals("YunOS_by", channelType)) {
                            yunosNotifyUrl = jsonObject.getString("yunos_notify_url");
                            initAlipay(jsonObject.getString("appKey"), jsonObject.getString("appSecret"));
                        } else if (channelType.contains("doMyBox")) {
                            // doMyBox pays through requestDoMyBoxPay and startCashPay rather than
                            // startChannelPay, which has no branch for it.
                            requestDoMyBoxPay(orderId, packageName);
                        } else if (channelType.contains("3jidi") || "pashanhu".equals(channelType) || "JV".equals(channelType) || "aishang".equals
                                (channelType) || "NewTV".equals(channelType) || "FFALCON".equals(channelType)) {
                            // The QR-code channels have no SDK. The dialog stays until showQrCode,
                            // and polling starts at once on queryTimer.
                            showDialog();
                            requestQrCodeUrl(orderId);
                            startPollingOrder(orderId);
                            //二维码
                        } else if (channelType.contains("XiaoMi")) {
                            xiaomiAppId = jsonObject.getString("appId");
                            //小米
                        } else if (TextUtils.equals("HuanWang", channelType)) {
                            huanwangAppPayKey = jsonObject.getString("appPayKey");
                            huanwangNotifyUrl = jsonObject.getString("huanwang_notify_url");
                            //欢网
                        } else if (TextUtils.equals("YueMe", channelType)) {
                        } else if (TextUtils.equals("FunTV", channelType)) {
                            // Logs in again if the earlier login failed or has not finished.
                            // queryObrilorOrder checks the flag again when startChannelPay calls
                            // it.
                            if (!obrilorReady) {
                                initObrilor();
                            }
                        } else if (TextUtils.equals("LeTV", channelType) || TextUtils.equals("bestv", channelType)) {
                        } else if (TextUtils.equals("CooCaaTV", channelType)) {
                            coocaaAppCode = jsonObject.getString("appcode");
                            coocaaNotifyUrl = jsonObject.getString("CooCaaTVNotifyUrl");
                        } else if (TextUtils.equals("WangSuTV", channelType)) {
                            wangsuAppKey = jsonObject.getString("appkey");
                            // Initialises the WangSu SDK with the app key from this reply before
                            // loginWangSu uses it.
                            WsPaySdk.getInstance().init(this, RELEASE, wangsuAppKey);
                        }
                    }
                    // Both conditions must hold, so a reply with a code other than "0000" stores
                    // nothing and starts no payment.
                    if (startChannel == 1 && TextUtils.equals("0000", code)) {
                        startChannelPay();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始支付
     */
    public void startChannelPay() {
        // Each channel check is a separate if rather than else-if, so every matching branch runs.
        // A channelType that matches none, such as the QR-code channels or doMyBox, does nothing
        // here.
        if (TextUtils.equals("DalsaRia", channelType) || channelType.contains("DalsaRia_2") || TextUtils.equals("DalsaRia_by", channelType)) {
            //当贝支付，结果在onActivityResult中返回
            startDalsaRiaPay();
        }
        if (channelType.contains("CalvaTix")) {
            //沙发支付
            payCalvatix();
        }

        // YunOS and YunOS_by both pay through payYunOs. Only YunOS_by initialises the SDK in
        // parseOrderResponse.
        if (TextUtils.equals("YunOS", channelType) || TextUtils.equals("YunOS_by", channelType)) {
            payYunOs();
        }

        if (channelType.contains("XiaoMi")) {
            payXiaoMi();
        }

        if (TextUtils.equals("HuanWang", channelType)) {
            payHuanWang();
        }

        if (TextUtils.equals("DalsaRia_YunOs", channelType)) {
            startDalsaRiaYunOsPay();
        }

        // Pays when the SDK is logged in. Otherwise it only logs in again.
        if (TextUtils.equals("FunTV", channelType)) {
            //凡视
            queryObrilorOrder();
        }

        if (TextUtils.equals("LeTV", channelType)) {
            //乐视
            loginLeTv();
        }

        // bestv also needs loggedIn, which the latest order reply sets.
        if (TextUtils.equals("bestv", channelType) && loggedIn) {
            payBestv();
        }

        if (TextUtils.equals("CooCaaTV", channelType)) {
            // 调用酷开支付
            payCoocaa();
        }

        if (TextUtils.equals("WangSuTV", channelType)) {
            loginWangSu();
        }

    }

    /**
     * 创建订单（重新支付时使用）
     *
     */
    private void createOrderAlt(String apkId) {
        // Same order call as createOrder2, but it leaves lastProductId unchanged and replies under
        // what 22. The retry buttons use it for YunOS_by, WangSuTV and the XiaoMi channels.
        if (!"v2_set_apk_1_1".equals(apkId)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(apkId, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(22, result));
            }
        }).start();
    }


    /**
     * 网宿登录
     */
    private void loginWangSu() {
        // WangSu payment needs a logged-in account, so the order is paid only from the login
        // success callback, and a failed login only shows a toast.
        WsPaySdk.getInstance().login(this, 0, new WsAccountInfoCallback() {
            @Override
            public void onSuccess(String s, String s1) {
                Log.i("TAG", "WangSuTVLogin:---登录成功：" + s + "/" + s1);
                payWangSuOrder();
            }

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(PaymentQyktActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                Log.i("TAG", "WangSuTVLogin:---登录失败：" + i + "/" + s);
            }
        });
    }

    /**
     * 网宿创建订单并支付
     */
    private void payWangSuOrder() {
        // orderPrice must parse as a float, or Float.valueOf throws before the SDK is called.
        float price = Float.valueOf(orderPrice);
        WsPayOrder order = new WsPayOrder();
        order.setSellerOrderCode(orderCode);
        order.setPrice(price);
        order.setProName(productName);
        order.setProNum(1);

        // On success the result code passed on is 1 and on failure it is 0. The fail screen's back
        // button later hands that code to setResult.
        WsPaySdk.getInstance().pay(this, order, new WsPayOrderCallback() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(PaymentQyktActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                showPaySuccess(1);
            }

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(PaymentQyktActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                showPayFail(0);
            }
        });
    }

    /**
     * 阿里云视 初始化appKey
     *
     * @param appKey
     * @param appSecret
     */
    public void initAlipay(String appKey, String appSecret) {
        // Initialises the YunOS pay SDK with the key and secret from the order reply. Only the
        // success flag is logged.
        boolean init = AppPaySDK.init(getApplication(), appKey, appSecret);
        Log.i("TAG", "alipay inIt:" + init);

    }

    /**
     * 阿里云视支付
     */
    public void payYunOs() {
        // Prices come from the price list, not from orderPrice: entry 0 is the list price, entry 2
        // the price actually charged, and entry 1 the single price.
        String coin = setPriceResult.getResult().get(0).getApk().getCoin();
        String coin_by_year = setPriceResult.getResult().get(2).getApk().getCoin();
        String coin_1_day = setPriceResult.getResult().get(1).getApk().getCoin();

        String noticeUrl = yunosNotifyUrl;
        // Converts a decimal coin value to hundredths. The pattern keeps up to 11 fraction digits
        // and drops trailing zeros, which removes double noise: "19.9" gives 1989.9999999999998,
        // which formats as "1990".
        DecimalFormat df = new DecimalFormat("###################.###########");
        String coinYuan = df.format(Double.parseDouble(coin) * 100);
        String coinYuanYear = df.format(Double.parseDouble(coin_by_year) * 100);
        String coinYuanDay = df.format(Double.parseDouble(coin_1_day) * 100);
        CreateOrderParams param = new CreateOrderParams();
        // A monthly order is made for non-gjb apk types and for gjb products whose name contains
        // "包月". Other gjb products get a single order with an empty buyer and the entry 1 price.
        if ("v1_ott_gjb".equals(apkType)) {
            if (productName.contains("包月")) {
                // Needs productId at least nine characters long. The field is overwritten with
                // everything after the first nine characters, so later code that reads productId
                // sees the shortened value.
                productId = productId.substring(9);
                param.setBuyer(uCode)
                        .setOrderNo(orderCode)
                        .setPrice(coinYuan)//  原价
                        .setRealPrice(coinYuanYear)// 实际支付价格
                        .setProductId(productId)
                        .setProductName(productName)
                        .setCallbackUrl(noticeUrl)
                        .setOrderType(OrderTypeEnum.MONTHLY_ORDER);

            } else {
                param.setBuyer("")
                        .setOrderNo(orderCode)
                        .setPrice(coinYuanDay)//  原价
                        .setProductId(productId)
                        .setProductName(productName)
                        .setCallbackUrl(noticeUrl);

            }
        } else {
            productId = productId.substring(9);
            param.setBuyer(uCode)
                    .setOrderNo(orderCode)
                    .setPrice(coinYuan)//  原价
                    .setRealPrice(coinYuanYear)// 实际支付价格
                    .setProductId(productId)
                    .setProductName(productName)
                    .setCallbackUrl(noticeUrl)
                    .setOrderType(OrderTypeEnum.MONTHLY_ORDER);
        }

        // Results come only through this callback. "PAID" shows success, "PAY_FAILED" and
        // "WAITING_FOR_PAY" show failure, and any other status changes nothing.
        AppPaySDK.getInstance().createOrder(param, new CreateOrderCallBack() {

            @Override
            public void createOrderSuccess(String data) {
            }

            @Override
            public void createOrderFailed(BusinessError businessError) {
                showPayFail(0);
                Log.e("errorCode", businessError + "");
            }

            @Override
            public void requestFailure(String errorMsg, Exception arg1) {
                showPayFail(0);
                Log.e("errorMsg", errorMsg);
            }

            @Override
            public void orderPayStatus(OrderPayStatus statusData) {
                if ("PAID".equals(statusData.orderStatus)) {
                    showPaySuccess(1);
                } else if ("PAY_FAILED".equals(statusData.orderStatus) || "WAITING_FOR_PAY".equals(statusData.orderStatus)) {
                    showPayFail(0);
                    Log.e("orderPayStatus", statusData.orderStatus);
                }
            }
        });
    }

    /**
     * 欢网支付
     */
    public void payHuanWang() {
        // The pay view is part of this layout and becomes visible here. onBackPressed sends back
        // presses into it while it is visible.
        huanPayView = (HuanPayView) findViewById(R.id.huanwang_pay_view);
        huanPayView.setVisibility(View.VISIBLE);
        PayInfo payInfo = new PayInfo();
        payInfo.appSerialNo = orderCode;
        payInfo.appPayKey = huanwangAppPayKey;
        payInfo.productName = productName;
        payInfo.productCount = "1";
        DecimalFormat df = new DecimalFormat("###################.###########");
        // The price is sent in hundredths using the same rounding pattern as payYunOs, so "19.9"
        // becomes "1990".
        String totalPrice = df.format(Double.parseDouble(orderPrice) * 100);
        payInfo.productPrice = totalPrice;
        payInfo.orderType = "rmb";
        payInfo.noticeUrl = huanwangNotifyUrl;
        payInfo.signType = "md5";
        // validateType is set only for the gjb apkType. Both account fields are "HUAN" followed by
        // the device identifier.
        if ("v1_ott_gjb".equals(apkType)) {
            payInfo.validateType = "HUAN371";
        }
        payInfo.accountID = "HUAN"+DeviceUtils.getDeviceIdentifier(PaymentQyktActivity.this);
        payInfo.validateParam = "HUAN"+DeviceUtils.getDeviceIdentifier(PaymentQyktActivity.this);
        payInfo.termUnitNo = "";
        payInfo.termUnitParam = "";
        huanPayView.load(this, payInfo);
    }

    /**
     * 酷开支付
     */
    public void payCoocaa() {
        // The notify address travels as a one-key JSON object in the extra data.
        Map<String, String> map = new HashMap<String, String>();
        map.put("notify_url", coocaaNotifyUrl);
        String extraParams = new JSONObject(map).toString(); //附加参数 JSON 格式化

        PayClient cashier = new PayClient(this);
        final PayParams order = new PayParams();
        order.setAppCode(coocaaAppCode);
        order.setTradeId(orderCode);
        order.setProductName(productName);
        order.setProductDescription("");
        order.setProductType("虚拟");
        order.setExtraData(extraParams);
        // The amount is passed in the order's own unit as a double, not multiplied by 100.
        order.setAmount(Double.parseDouble(orderPrice));

        cashier.pay(order, new PayClient.PayResultListener() {
            @Override
            public void onPayResult(int result, String status, String ordered, String price1, double price2, String currency, String paytype) {
                // Only result 0 counts as success. Every other result code shows the fail screen
                // with code 0.
                if (result == 0) {
                    //支付成功
                    showPaySuccess(1);
                } else if (result == 1) {
                    //支付失败
                    showPayFail(0);
                } else {
                    //支付失败
                    showPayFail(0);
                }
            }
        });
    }


    /**
     * 当贝支付
     */
    public void startDalsaRiaPay() {

        // The pay activity answers through onActivityResult under PAY_REQUEST_CODE, where the
        // "back" extra decides between success and failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(PaymentQyktActivity.this, DalsaRiaPayActivity.class);
                intent.putExtra("PID", productId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);
                intent.putExtra("Pchannel", DeviceUtils.getPayChannel(channelType));
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkType);
                // For gjb, "isContract" is "1" only when the product name contains "包月". For every
                // other apk type it is always "1".
                if ("v1_ott_gjb".equals(apkType)) {
                    if (productName.contains("包月")) {
                        intent.putExtra("isContract", "1");
                    }
                } else
                    intent.putExtra("isContract", "1");
                PaymentQyktActivity.this.startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        }).start();
    }

    /**
     * YunOS下的当贝支付
     */
    public void startDalsaRiaYunOsPay() {

        // Same hand-off as startDalsaRiaPay, but with a fixed "DBAL" channel value instead of
        // DeviceUtils.getPayChannel, and no contract flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(PaymentQyktActivity.this.getApplication(), DalsaRiaPayActivity.class);
                intent.putExtra("PID", productId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);
                intent.putExtra("Pchannel", "DBAL");
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkType);
                PaymentQyktActivity.this.startActivityForResult(intent, PAY_REQUEST_CODE);
            }
        }).start();
    }

    /**
     * 沙发支付
     */
    public void payCalvatix() {
        try {
            // orderCode and apkType ride along as custom JSON data. A JSONException from building
            // it is caught and printed, so no payment starts.
            com.xmxgame.pay.PayInfo payInfo = new com.xmxgame.pay.PayInfo();
            JSONObject customData = new JSONObject();
            customData.put("orderCode", orderCode);
            customData.put("apkType", apkType);
            payInfo.setCustomData(customData);
            payInfo.setNotifyUrl(calvatixNotifyUrl);

            payInfo.setName(productName);
            payInfo.setQuantity(1);
            payInfo.setPrice(Double.valueOf(orderPrice));
            TVPayment.init(this);// 呼起支付之前需初始化支付sdk
            TVPayment.create(payInfo, new TVPayment.Callback() {

                @Override
                public void onStatusChanged(int status, com.xmxgame.pay.PayInfo info) {
                    // Status 11 alone shows success. The statuses -1, 1, 2 and 12 show failure
                    // with code 1, and any other status is ignored.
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
     * doMyBox获取支付token
     *
     * @param orderId    订单id
     * @param packageStr 应用包名
     */
    public void requestDoMyBoxPay(String orderId, String packageStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Dots in the package name become underscores before the request, so "a.b.c" is
                // sent as "a_b_c".
                String response = PaymentApi.fetchDoMyToken(orderId, apkType, packageStr.replace(".", "_"));
                handler.sendMessage(handler.obtainMessage(3, response));
            }
        }).start();
    }

    /**
     * 凡视初始化
     */
    private void initObrilor() {
        // Uses the SDK singleton and starts an asynchronous login. Success sets obrilorReady and
        // failure clears it.
        obrilorSdk = PayApi.getInstance();
        obrilorSdk.setDebugMode(obrilorDebugFlag);
        obrilorSdk.login(getApplicationContext(), new ErrorListener() {
            @Override
            public void onMessage(String s) {
                obrilorReady = true;
                PaymentQyktActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(int errorCode, String s) {
                obrilorReady = false;
                PaymentQyktActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The retry runs on the UI thread and only while the activity is alive.
                        // Since obrilorRetries++ < 3 passes for 0, 1 and 2, at most three retries
                        // follow the first failure.
                        if (!isDestroyed() && obrilorRetries++ < 3) initObrilor();
                    }
                });
            }
        });
    }

    /**
     * 解析支付token并跳转支付
     *
     * @param response 返回的json数据
     */
    public void onDoMyTokenReceived(String response) {
        // An empty reply keeps the previous token object, so startCashPay either reuses an earlier
        // token or does nothing when none was ever received.
        if (!TextUtils.isEmpty(response)) {
            doMyTokenInfo = JsonUtils.parseObject(response, DoMyTokenVo.class);
        }
        startCashPay();
    }

    /**
     * 跳转收银台支付
     */
    public void startCashPay() {

        if (doMyTokenInfo != null) {
            Intent intent = new Intent();
            // The cashier is reached by an implicit intent action, so a device without a matching
            // activity cannot open it. Its answer arrives under CASH_REQUEST_CODE.
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("cashAmt", doMyTokenInfo.getCashAmt());
            intent.putExtra("productName", doMyTokenInfo.getProductName());
            intent.putExtra("chargingName", doMyTokenInfo.getChargingName());
            intent.putExtra("chargingDuration", doMyTokenInfo.getChargingDuration());
            intent.putExtra("partnerId", doMyTokenInfo.getPartnerId());
            intent.putExtra("token", doMyTokenInfo.getToken());
            intent.putExtra("packageName", doMyTokenInfo.getPackageName());
            intent.putExtra("appendAttr", doMyTokenInfo.getAppendAttr());
            startActivityForResult(intent, CASH_REQUEST_CODE);
        }

    }

    /**
     * 小米支付
     */
    public void payXiaoMi() {
        DecimalFormat df = new DecimalFormat("###################.###########");
        // The amount is converted to hundredths and parsed as a long, which needs a price with at
        // most two decimals: "12.5" gives "1250".
        Long payAmount = Long.parseLong(df.format(Double.parseDouble(orderPrice) * 100));

        // The order description is the app name and the product name joined by "|". The device id
        // is the MD5 of the MAC address.
        String packageName = DeviceUtils2.getAppName(this) + "|" + productName;
        OrderInfoParam orderInfo = new OrderInfoParam();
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
        orderInfo.setTrxAmount(payAmount);
        orderInfo.setOrderDesc(packageName);
        orderInfo.setRid("1");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The short-key call runs off the main thread. Both exceptions are only
                    // printed, so on failure no message is posted and no QR code appears.
                    String response = MitvClient.createShortkey(orderInfo, 0, 0, false);
                    handler.sendMessage(handler.obtainMessage(38, response));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();



    }

    /**
     * 处理小米短链接返回数据
     *
     * @param response
     */
    private void handleShortKeyResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only status 0 with a "data" object leads to the QR code. Any other status shows the
            // reply's "msg" as a toast.
            int status = jsonObject.optInt("status");
            if (status == 0) {
                if (jsonObject.has("data")) {
                    String shortKey = jsonObject.optJSONObject("data")
                            .optString("shortKey");
                    showMiQrCode(shortKey);
                }
            } else {
                Toast.makeText(this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showMiQrCode(final String shortKey) {
        // Builds the page address from a fixed prefix and the short key, then encodes it as a QR
        // bitmap of w_200 by h_200 that is shown as PNG bytes.
        String h5Url = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey;
        Bitmap bitmap = BarcodeUtils.createQrCode(h5Url, (int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_200));
        if (bitmap != null) {
            loadImageFromBytes(englishQrIv, ImageUtils.bitmapToPngBytes(bitmap));
        }

        famousDoctorQrLayout.setVisibility(View.VISIBLE);
        englishQrMoneyTv.setText(orderPrice);
        englishQrNameTv.setText(productName);

        // Restarts the thirty-minute window that checkMiPayStatus measures.
        startTime = System.currentTimeMillis();
        if (queryTimer == null) {
            queryTimer = new Timer();
        }
        // Queries the pay result right away and then every 5 s on the timer thread, posting each
        // reply as what 39. The task is added to any timer that already exists.
        queryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    String response = MitvClient.queryPayResult(0, shortKey, false);
                    handler.sendMessage(handler.obtainMessage(39, response));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }


    /**
     * 检测小米是否支付成功
     *
     * @param statusResult
     */
    private void checkMiPayStatus(String statusResult) {
        if (TextUtils.isEmpty(statusResult)) {
            return;
        }
        try {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            // 30 × 60 × 1000 = 1,800,000 ms. Within that window only data.result equal to 3 stops
            // polling, hides the QR code and shows success, and any other reply just waits for the
            // next tick.
            if (duration < 30 * 60 * 1000) {
                JSONObject jsonObject = new JSONObject(statusResult);
                int status = jsonObject.optInt("status");
                if ((status == 0) && (jsonObject.has("data"))) {
                    int result = (jsonObject.optJSONObject("data").optInt("result"));
                    if (result == 3) {
                        if(queryTimer != null){
                            queryTimer.cancel();
                            queryTimer = null;
                        }
                        famousDoctorQrLayout.setVisibility(View.GONE);
                        //关闭二维码
                        showPaySuccess(1);
                    }
                }
            } else {
                if(queryTimer != null){
                    queryTimer.cancel();
                    queryTimer = null;
                }
                // After thirty minutes the timer stops and the last createOrder2 package is
                // ordered again. Through parseOrderResponse and startChannelPay this calls
                // payXiaoMi, which produces a fresh short key and QR code.
                createOrder2(lastProductId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 凡视下单
     */
    private void queryObrilorOrder() {
        if (obrilorReady) {
            // The SDK receives the order's code, price, name and productId together with the fixed
            // literal values shown. The result comes through obrilorCallback.
            PayOrder order = new PayOrder("accountId", orderCode, 0x01, orderPrice, productName, productId, 1, 0, "serverId",
                    "serverName");
            obrilorSdk.pay(order, obrilorCallback);
        } else {
            // When not logged in, this only logs in. Nothing here pays again after that login
            // succeeds.
            initObrilor();
        }

    }

    /**
     * Started from obrilorCallback.onMessage. It queries the server every 2 s from the first tick,
     * with no time limit, until handleQueryResult sees a final result.
     */
    public void startPayStatusPolling() {
        if (queryTimer == null) {
            queryTimer = new Timer();
        }
        queryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String responseString = PaymentApi.queryOrderResult(packageName, orderCode);
                handler.sendMessage(handler.obtainMessage(13, responseString));
            }
        }, 0, 2000);
    }

    /**
     * Only replies with a "result" key are acted on. Parse errors, including a reply that is not
     * JSON, are caught and printed while the timer keeps running.
     */
    public void handleQueryResult(String responseString) {
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has("result")) {
                    String result = jsonObject.getString("result");
                    // "0000" reports success to the SDK, stops the poll and shows success.
                    // obrilorSdk is set by this point because this poll is started only from the
                    // SDK's pay callback.
                    if ("0000".equals(result)) {
                        Log.i("TAG", "支付成功");
                        obrilorSdk.reportPayResult(true);
                        if(queryTimer != null){
                            queryTimer.cancel();
                            queryTimer = null;
                        }
                        showPaySuccess(1);
                    } else if ("10001".equals(result)) {
                        Log.i("TAG", "未支付（待支付，支付中）");
                    } else if ("10002".equals(result)) {
                        obrilorSdk.reportPayResult(false);
                        if(queryTimer != null){
                            queryTimer.cancel();
                            queryTimer = null;
                        }
                        showPayFail(0);
                        // After the fail screen, onBackPressed runs. With no QR code or HuanWang
                        // view involved, it reaches the default back handling and leaves the
                        // screen.
                        onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 乐视快应用登录
     */
    public void loginLeTv() {
        // LeTV payment starts only from the login success callback. A failed login shows the error
        // code and reason and pays nothing.
        LeIntermodalSdk.login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                Log.i("TAG", "letvLogin:---登录成功");
                payLeTvOrder();
            }

            @Override
            public void onLeLoginFailure(int errorCode, String reason) {
                Toast.makeText(PaymentQyktActivity.this, "登录失败" + errorCode + "/" + reason, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvLogin:---登录失败：" + errorCode + "/" + reason);
            }
        });
    }

    /**
     * 乐视快应用下单并支付
     */
    public void payLeTvOrder() {
        // The order is passed with orderPrice as is and apkType as extra data. The SDK success and
        // failure callbacks lead straight to the result screens.
        LeIntermodalSdk.pay(productId, productName, orderPrice, orderCode, apkType, new LePayListener() {
            @Override
            public void onLePaySuccess() {
                Toast.makeText(PaymentQyktActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:---支付成功");
                showPaySuccess(1);
            }

            @Override
            public void onLePayFailure(int errorCode, String reason) {
                Toast.makeText(PaymentQyktActivity.this, "支付失败：" + errorCode + "/" + reason, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:--支付失败：" + errorCode + "/" + reason);
                showPayFail(0);
            }
        });
    }


    /**
     * Rounds half up through BigDecimal so double noise does not lose a unit: 19.9 × 100 is
     * 1989.9999999999998, which rounds to 1990. Integer.parseInt needs the rounded value to fit in
     * an int.
     */
    public static int toIntRounded(double value) {
        return Integer.parseInt(new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * bestv支付
     */
    public void payBestv() {
        // The price is sent in hundredths as a rounded integer string. Any exception from startPay
        // is caught, leaving appPayClient unchanged.
        int price = toIntRounded(Double.valueOf(orderPrice) * 100);
        try {
            appPayClient = com.lanvezo.ott.pay.apppay.PayManager.getInstance(getApplicationContext()).startPay(orderCode, String.valueOf(price), productName, "", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appPayClient != null) {
            // Removing queued copies first keeps a single notify-query chain even if payBestv runs
            // again. The first query runs 10 s after the start.
            mHandler.removeCallbacks(queryRunnable);
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(queryRunnable, 10 * 1000);// 10s
        }
    }

    /**
     * bestv支付回调
     */

    @Override
    public void onError(String error) {
    }

    /**
     * These PayCallback methods, along with onError above, do nothing. The bestv outcome comes
     * only from the notify polling in handlePayNotify.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onShowPayPage() {
    }
    /**
     * 处理bestv支付通知的查询结果
     *
     * @param response
     */
    private void handlePayNotify(String response) {
        // A null, empty or non-JSON reply leaves object null. That is treated as unpaid, and the
        // query is posted again if time remains.
        JSONObject object = null;
        try {
            if (response != null && !response.isEmpty()) {
                object = new JSONObject(response);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object != null && object.optInt("result") == 1) {
            System.out.println("通知支付成功了");

            payNotified = true;
            // pay_type must look like "p_r#v": splitting on "_" and then on "#" gives payResult
            // "r" and provider "v". A value without both separators throws here.
            String payType = object.optString("pay_type");
            String[] arr = payType.split("_");
            arr = arr[1].split("#");
            String payResult = arr[0];
            String provider = arr[1];
            // Hands the provider, order code and result to the bestv client before the screen
            // closes.
            appPayClient.onPayResult(provider, orderCode, payResult);

            finish();
        }
        // Posts the next query 5 s later while unpaid and within 120,000 ms of mStartTime. With
        // the first query at 10 s, that gives roughly 22 more queries before the chain stops.
        if (!payNotified && System.currentTimeMillis() - mStartTime < 120000) {// 发起支付后2分钟内每5秒查询一次
            mHandler.postDelayed(queryRunnable, 5 * 1000);
        } else {
            if (object != null && object.optInt("result") == 1) {
                System.out.println("订单已支付");
            } else {
                System.out.println("订单2分钟可能未支付");
            }
        }
    }
    /**
     * 获取二维码链接
     *
     * @param orderId 订单id
     */
    public void requestQrCodeUrl(final String orderId) {
        // Fetches the QR code data off the main thread and posts it as what 6. showQrCode then
        // dismisses the dialog that parseOrderResponse opened.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.fetchQrCodeUrl(orderId, apkType, channelType, sessionId);
                handler.sendMessage(handler.obtainMessage(6, result));
            }
        }).start();
    }

    /**
     * 展示二维码
     *
     * @param qrCode 二维码数据
     */
    public void showQrCode(String qrCode) {
        // The dialog is dismissed even for an empty reply. A reply without "oneqr_code_url" is
        // caught and printed, and the QR layout stays hidden.
        dismissDialog();
        if (!TextUtils.isEmpty(qrCode)) {
            try {
                JSONObject jsonObject = new JSONObject(qrCode);
                Glide.with(this).load(jsonObject.getString("oneqr_code_url")).skipMemoryCache(false).into(englishQrIv);

                famousDoctorQrLayout.setVisibility(View.VISIBLE);
                englishQrMoneyTv.setText(orderPrice);
                englishQrNameTv.setText(productName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动轮询
     *
     * @param orderId 订单id
     */
    public void startPollingOrder(final String orderId) {

        // Restarts the two-minute window that checkPayResult measures. The first status query runs
        // at once, then one runs every 5 s, each posted as what 10000.
        startTime = System.currentTimeMillis();
        if (queryTimer == null) {
            queryTimer = new Timer();
        }
        queryTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                String responseString = PaymentApi.queryOrderStatus(orderId, sessionId);

                handler.sendMessage(handler.obtainMessage(10000, responseString));
            }
        }, 0, 5000);

    }
    /**
     * 检测支付是否支付成功
     *
     * @param payResult
     */
    public void checkPayResult(String payResult) {
        if (!TextUtils.isEmpty(payResult)) {
            try {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                // Within 120,000 ms, result 1 stops the timer, hides the QR code and shows
                // success.
                if (duration < 120000) {
                    JSONObject object = new JSONObject(payResult);
                    if (object.has("result")) {
                        int result = object.getInt("result");
                        if (result == 1) {
                            Log.i("TAG", "支付成功");
                            if(queryTimer != null){
                                queryTimer.cancel();
                                queryTimer = null;
                            }
                            famousDoctorQrLayout.setVisibility(View.GONE);
                            showPaySuccess(1);
                        } else if("YunOS_by".equals(channelType)){
                            showPayFail(0);
                        }
                    }
                } else {
                    if(queryTimer != null){
                        queryTimer.cancel();
                        queryTimer = null;
                    }
                    // After two minutes, polling stops and the last createOrder2 package is
                    // ordered again. Through parseOrderResponse this fetches a new QR code and
                    // starts a new polling run.
                    createOrder2(lastProductId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 支付失败界面
     * @param resultCode
     */
    private void showPayFail(final Integer resultCode) {


        // The dsmm and gjb apk types have their own fail layouts. Every other apk type uses the
        // shared layout built below.
        if ("dsmm".equals(apkType)) {
            showDsmmPayFail(resultCode);
            return;
        } else if ("v1_ott_gjb".equals(apkType)) {
            showGjbPayFail(resultCode);
            return;
        }

        orderFailTextIv = (ImageView) findViewById(R.id.iv_xxtb_order_fail_text);
        payFailHintIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_hint);
        payFailBackIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_back);
        payOverPaymentIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_over_payment);
        payFailActivityLayout = (LinearLayout) findViewById(R.id.ll_payment_fail_activity_layout);

        payFailBackIv.setImageResource(R.drawable.out_payment);
        payOverPaymentIv.setImageResource(R.drawable.over_payment);

        // Both buttons grow to 1.2× while focused.
        payOverPaymentIv.setOnFocusChangeListener(new FocusScaleListener());
        payFailBackIv.setOnFocusChangeListener(new FocusScaleListener());

        String imagePayFailActivityHint = "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/v3/xx_tb/payment_fail_text.png";

        // The hint text, background and fail text are remote images. The background and fail text
        // use Glide's RESULT disk cache.
        loadImageFromUrl(payFailHintIv, imagePayFailActivityHint);
        Glide.with(this).load("https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/qykt/qykt_order_bg.jpg")
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(famousDoctorBgIv);

        orderFailTextIv.setVisibility(View.VISIBLE);
        Glide.with(this).load("https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/qykt/qykt_order_fail_text.png")
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(orderFailTextIv);

        // Margins and sizes are set in code from dimension resources, and the button row is pinned
        // below the hint and to the bottom of the parent.
        RelativeLayout.LayoutParams payFailHintIvParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen
                .w_781), (int) getResources().getDimension(R.dimen
                .h_175));
        payFailHintIvParams.setMargins((int) getResources().getDimension(R.dimen
                .w_470), (int) getResources().getDimension(R.dimen
                .h_130), 0, 0);
        payFailHintIv.setLayoutParams(payFailHintIvParams);

        RelativeLayout.LayoutParams payFailActivityLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        payFailActivityLayoutParams.setMargins((int) getResources().getDimension(R.dimen
                .w_210), 0, 0, (int) getResources().getDimension(R.dimen
                .h_120));
        payFailActivityLayoutParams.addRule(RelativeLayout.BELOW, R.id.iv_payment_activity_pay_fail_hint);
        payFailActivityLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        payFailActivityLayout.setLayoutParams(payFailActivityLayoutParams);

        LinearLayout.LayoutParams payOverPaymentIvParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen
                .w_173), (int) getResources().getDimension(R.dimen
                .h_52));
        payOverPaymentIvParams.setMargins((int) getResources().getDimension(R.dimen
                .w_480), 0, 0, 0);
        payOverPaymentIvParams.gravity = Gravity.CENTER_VERTICAL;
        payOverPaymentIv.setLayoutParams(payOverPaymentIvParams);

        LinearLayout.LayoutParams payFailBackIvParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen
                .w_173), (int) getResources().getDimension(R.dimen
                .h_62));
        payFailBackIvParams.setMargins(0, 0, 0, 0);
        payFailBackIvParams.gravity = Gravity.CENTER_VERTICAL;
        payFailBackIv.setLayoutParams(payFailBackIvParams);

        // Hides the package body and success layout, and shows the fail layout with focus on the
        // retry button.
        famousDoctorBodyLayout.setVisibility(View.GONE);
        famousDoctorFailLayout.setVisibility(View.VISIBLE);
        famousDoctorSuccessLayout.setVisibility(View.GONE);

        payOverPaymentIv.requestFocus();
        // Retry uses the same rules as the package click. The "_by" channels check isOrdered and
        // pEndTime before ordering entry 2 or entry 0, and the rest reorder the current productId.
        // WangSuTV and the XiaoMi channels use createOrderAlt, so lastProductId is not updated for
        // them.
        payOverPaymentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("YunOS_by".equals(channelType)) {
                    if (isOrdered) {
                        if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                            Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                        } else {
                            createOrderAlt(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                        }
                    } else {
                            createOrderAlt(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                    }
                } else if ("DalsaRia_by".equals(channelType)) {
                    if (isOrdered) {
                        if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                            Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                        } else {
                            createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                        }
                    } else {
                        createOrder2(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                    }
                } else {
                    if("WangSuTV".equals(channelType) || channelType.contains("XiaoMi")){
                        createOrderAlt(productId);
                    }else {
                        createOrder2(productId);
                    }
                }
            }
        });

        // Back hands the code given to showPayFail to setResult, then runs this activity's
        // onBackPressed.
        payFailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(resultCode);
                onBackPressed();
            }
        });

        payViewShown = true;
    }

    /**
     * Fail screen for the dsmm apkType. It switches to the dsmm fail layout with focus on retry
     * and loads the remote hint image. Its retry and back buttons follow the same rules as the
     * shared fail screen.
     */
    private void showDsmmPayFail(final Integer resultCode) {
        dsmmPayOverPaymentIv = (ImageView) findViewById(R.id.iv_payment_dsmm_pay_over_payment);
        dsmmPayFailBackIv = (ImageView) findViewById(R.id.iv_payment_dsmm_pay_fail_back);
        dsmmPayFailHintIv = (ImageView) findViewById(R.id.iv_payment_dsmm_activity_pay_fail_hint);

        dsmmPayOverPaymentIv.setOnFocusChangeListener(new FocusScaleListener());
        dsmmPayFailBackIv.setOnFocusChangeListener(new FocusScaleListener());

        // All other result layouts are hidden so that only the dsmm fail layout shows.
        famousDoctorBodyLayout.setVisibility(View.GONE);
        famousDoctorFailLayout.setVisibility(View.GONE);
        famousDoctorSuccessLayout.setVisibility(View.GONE);
        dsmmFailLayout.setVisibility(View.VISIBLE);
        dsmmSuccessLayout.setVisibility(View.GONE);

        dsmmPayOverPaymentIv.requestFocus();

        String imagePayFailActivityHint = "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/dsmm/dsmm_payment_fail_text.png";
        loadImageFromUrl(dsmmPayFailHintIv, imagePayFailActivityHint);

        dsmmPayOverPaymentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("YunOS_by".equals(channelType)) {
                    if (isOrdered) {
                        if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                            Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                        } else {
                            createOrderAlt(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                        }
                    } else {
                        createOrderAlt(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                    }
                } else if ("DalsaRia_by".equals(channelType)) {
                    if (isOrdered) {
                        if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                            Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                        } else {
                            createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                        }
                    } else {
                        createOrder2(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                    }
                } else {
                    if("WangSuTV".equals(channelType) || channelType.contains("XiaoMi")){
                        createOrderAlt(productId);
                    }else {
                        createOrder2(productId);
                    }
                }
            }
        });

        dsmmPayFailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(resultCode);
                onBackPressed();
            }
        });

        payViewShown = true;
    }


    /**
     * Picks a success layout by apkType, in the same way as showPayFail. The shared layout below
     * hides the package body, shows the success text image and keeps the login and register row
     * invisible.
     */
    private void showPaySuccess(final Integer resultCode) {

        if ("dsmm".equals(apkType)) {
            showDsmmPaySuccess(resultCode);
            return;
        } else if ("v1_ott_gjb".equals(apkType)) {
            showGjbPaySuccess(resultCode);
            return;
        }

        // The views are looked up on each call because the success layout only becomes visible
        // here.
        succeedLoginIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_login);
        succeedRegisterIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_register);
        succeedHintText = (TextView) findViewById(R.id.tv_payment_activity_pay_succeed_hint2);
        paySucceedHintIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_hint);
        orderSuccessTextIv = (ImageView) findViewById(R.id.iv_xxtb_order_success_text);
        successActivityLayout = (LinearLayout) findViewById(R.id.ll_payment_success_activity_layout);
        succeedHintText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));

        String imagePaySucceedActivityHint = "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/v3/xx_tb/payment_success_text.png";
        loadImageFromUrl(paySucceedHintIv, imagePaySucceedActivityHint);

        succeedRegisterIv.setImageResource(R.drawable.user_register_button);
        succeedLoginIv.setImageResource(R.drawable.user_login_button);

        succeedRegisterIv.setOnFocusChangeListener(new FocusScaleListener());
        succeedLoginIv.setOnFocusChangeListener(new FocusScaleListener());

        Glide.with(this).load("https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/qykt/qykt_order_bg.jpg")
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(famousDoctorBgIv);

        RelativeLayout.LayoutParams paySucceedHintIvParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen
                .w_781), (int) getResources().getDimension(R.dimen
                .h_175));
        paySucceedHintIvParams.setMargins((int) getResources().getDimension(R.dimen
                .w_470), (int) getResources().getDimension(R.dimen
                .h_130), 0, 0);
        paySucceedHintIv.setLayoutParams(paySucceedHintIvParams);

        RelativeLayout.LayoutParams successActivityLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        successActivityLayoutParams.setMargins((int) getResources().getDimension(R.dimen
                .w_210), 0, 0, 0);
        successActivityLayoutParams.addRule(RelativeLayout.BELOW, R.id.iv_payment_activity_pay_succeed_hint);
        successActivityLayout.setLayoutParams(successActivityLayoutParams);

        LinearLayout.LayoutParams paySucceedRegisterIvParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen
                .w_294), (int) getResources().getDimension(R.dimen
                .h_95));
        paySucceedRegisterIvParams.setMargins((int) getResources().getDimension(R.dimen
                .w_300), (int) getResources().getDimension(R.dimen
                .h_20), 0, 0);
        succeedRegisterIv.setLayoutParams(paySucceedRegisterIvParams);

        LinearLayout.LayoutParams paySucceedLoginIvParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen
                .w_294), (int) getResources().getDimension(R.dimen
                .h_95));
        paySucceedLoginIvParams.setMargins(0, (int) getResources().getDimension(R.dimen
                .h_20), (int) getResources().getDimension(R.dimen
                .w_70), 0);
        succeedLoginIv.setLayoutParams(paySucceedLoginIvParams);

        famousDoctorFailLayout.setVisibility(View.GONE);
        famousDoctorBodyLayout.setVisibility(View.GONE);
        famousDoctorSuccessLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the row's space in the layout while its buttons stay hidden.
        successActivityLayout.setVisibility(View.INVISIBLE);
        orderSuccessTextIv.setVisibility(View.VISIBLE);
        succeedHintText.setVisibility(View.GONE);

        Glide.with(this).load("https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/qykt/qykt_order_success_text.png")
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(orderSuccessTextIv);

    }

    /**
     * Success screen for the dsmm apkType. It shows only the dsmm success layout with a remote
     * hint image and hides the success row.
     */
    private void showDsmmPaySuccess(final Integer resultCode) {

        dsmmLoginIv = (ImageView) findViewById(R.id.iv_payment_dsmm_login);
        dsmmRegisterIv = (ImageView) findViewById(R.id.iv_payment_dsmm_register);
        paySuccessHintIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_success_hint);

        dsmmRegisterIv.setOnFocusChangeListener(new FocusScaleListener());
        dsmmLoginIv.setOnFocusChangeListener(new FocusScaleListener());

        famousDoctorBodyLayout.setVisibility(View.GONE);
        famousDoctorFailLayout.setVisibility(View.GONE);
        famousDoctorSuccessLayout.setVisibility(View.GONE);
        dsmmFailLayout.setVisibility(View.GONE);
        dsmmSuccessLayout.setVisibility(View.VISIBLE);



        String imagePayFailActivityHint = "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/dsmm/dsmm_payment_success_text.png";
        loadImageFromUrl(paySuccessHintIv, imagePayFailActivityHint);

        // INVISIBLE keeps the row's layout space while hiding it.
        englishSuccessLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Fail screen for the gjb apkType. It uses internationalBackIv, which bindPayOptions creates
     * only for gjb, so a price list must have been bound first.
     */
    private void showGjbPayFail(final Integer resultCode) {

        famousDoctorBodyLayout.setVisibility(View.GONE);
        famousDoctorFailLayout.setVisibility(View.GONE);
        famousDoctorSuccessLayout.setVisibility(View.GONE);
        gjbFailLayout.setVisibility(View.VISIBLE);
        gjbSuccessLayout.setVisibility(View.GONE);

        gjbPayFailBackIv = (ImageView) findViewById(R.id.iv_pay_fail_back);
        payFailAgainIv = (ImageView) findViewById(R.id.iv_pay_fail_over_payment);
        payFailImageIv = (ImageView) findViewById(R.id.iv_pay_fail_image);

        gjbPayFailBackIv.setImageResource(R.drawable.btn_gjb_pay_fail_back);
        payFailAgainIv.setImageResource(R.drawable.btn_gjb_pay_fail_again);

        payFailAgainIv.setOnFocusChangeListener(new FocusScaleListener());
        gjbPayFailBackIv.setOnFocusChangeListener(new FocusScaleListener());

        payFailAgainIv.requestFocus();
        // Points the back button's left and down focus moves at the retry button, since the
        // package images are now hidden.
        internationalBackIv.setNextFocusLeftId(R.id.iv_pay_fail_over_payment);
        internationalBackIv.setNextFocusDownId(R.id.iv_pay_fail_over_payment);

        loadImageFromUrl(payFailImageIv, "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/gjb/gjb_payment_fail_text.png");

        // Retry branches on the product name as well. In the "_by" channels a monthly product goes
        // through the isOrdered, pEndTime and pName checks, and any other product reorders
        // productId. A new YunOS_by user retrying a monthly product gets the fixed id
        // "28087118_13".
        payFailAgainIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("YunOS_by".equals(channelType)) {
                    if (isOrdered) {
                        if (productName.contains("包月")) {
                            if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                                if ("v1_ott_gjb".equals(apkType)) {
                                    if (!pName.contains("包月")) {
                                        createOrderAlt(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                                    } else {
                                        Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                createOrderAlt(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                            }

                        } else {
                            createOrderAlt(productId);
                        }

                    } else {
                        if (productName.contains("包月")) {
                            // Same fixed package id that image one's click uses for a new YunOS_by
                            // user under gjb.
                            createOrderAlt("28087118_13");
                        } else {
                            createOrderAlt(productId);
                        }
                    }
                } else if ("DalsaRia_by".equals(channelType)) {
                    if (isOrdered) {
                        if (productName.contains("包月")) {
                            if (!TextUtils.isEmpty(pEndTime) && !"".equals(pEndTime)) {
                                if ("v1_ott_gjb".equals(apkType)) {
                                    if (!pName.contains("包月")) {
                                        createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                                    } else {
                                        Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PaymentQyktActivity.this, "您已开通自动包月续费套餐，无需重复购买！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                createOrder2(((SetPriceRes) setPriceResult.getResult().get(2)).getApk().getId());
                            }

                        } else {
                            createOrder2(productId);
                        }

                    } else {
                        if (productName.contains("包月")) {
                            createOrder2(((SetPriceRes) setPriceResult.getResult().get(0)).getApk().getId());
                        } else {
                            createOrder2(productId);
                        }
                    }
                } else {
                    if("WangSuTV".equals(channelType) || channelType.contains("XiaoMi")){
                        createOrderAlt(productId);
                    }else {
                        createOrder2(productId);
                    }
                }

            }
        });

        // Back passes the code given to showGjbPayFail to setResult before leaving through
        // onBackPressed.
        gjbPayFailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(resultCode);
                onBackPressed();
            }
        });

        payViewShown = true;
    }

    /**
     * 显示国际版支付成功时候的消息
     */

    private void showGjbPaySuccess(final Integer resultCode) {
        // A product whose name contains "信息学" also sends the order code and price to the server
        // and stores a true "gjb_is_c" preference before the success layout appears.
        if (productName.contains("信息学")) {
            requestGjbOrderInfo(orderCode, orderPrice);
            SharedPrefsHelper.put(PaymentQyktActivity.this, "gjb_is_c", true);
        }

        famousDoctorBodyLayout.setVisibility(View.GONE);
        famousDoctorFailLayout.setVisibility(View.GONE);
        famousDoctorSuccessLayout.setVisibility(View.GONE);
        gjbFailLayout.setVisibility(View.GONE);
        gjbSuccessLayout.setVisibility(View.VISIBLE);

        paySucceedRegisterIv = (ImageView) findViewById(R.id.iv_pay_succeed_register);
        paySucceedLoginIv = (ImageView) findViewById(R.id.iv_pay_succeed_login);
        paySucceedImageIv = (ImageView) findViewById(R.id.iv_pay_succeed_image);
        paySucceedLoginText = (TextView) findViewById(R.id.tv_pay_succeed_login_text);
        paySuccessActivityLayout = (LinearLayout) findViewById(R.id.ll_pay_success_activity_layout);

        // Points the back button's left and down focus moves at the register button in the success
        // layout.
        internationalBackIv.setNextFocusLeftId(R.id.iv_pay_succeed_register);
        internationalBackIv.setNextFocusDownId(R.id.iv_pay_succeed_register);
        loadImageFromUrl(paySucceedImageIv, "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/pay/gjb/gjb_payment_success_text.png");

        paySuccessActivityLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Sends the order code, price and session to the server off the main thread, and posts the
     * reply to the handler under what 15.
     */
    public void requestGjbOrderInfo(final String orderCode, final String price) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.queryGjbOrder(orderCode,
                        price, sessionId);
                handler.sendMessage(handler.obtainMessage(15, result));
            }
        }).start();
    }

    /**
     * The dialog is created once and reused. Showing is skipped while it is already up or the
     * activity is finishing, which avoids window errors on a closing screen.
     */
    @Override
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.request_data));
            loadingDialog.setIndeterminate(true);
            // Cancelable, so back closes the dialog without affecting the request still running.
            loadingDialog.setCancelable(true);
        }
        if (!loadingDialog.isShowing() && !isFinishing())
            loadingDialog.show();
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    @Override
    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * While a QR code is on screen, back only hides it and stops the poll, so the user stays on
     * the package screen.
     */
    @Override
    public void onBackPressed() {
        if (famousDoctorQrLayout.getVisibility() == View.VISIBLE) {
            famousDoctorQrLayout.setVisibility(View.GONE);
            if (queryTimer != null) {
                queryTimer.cancel();
                queryTimer = null;
            }
        } else if ("HuanWang".equals(channelType)) {
            if (huanPayView != null) {
                if (huanPayView.getVisibility() == View.VISIBLE) {
                    // While the HuanWang pay view is visible, back is passed to the page by
                    // calling its onKeyBack script. Otherwise HuanWang closes the screen with
                    // finish.
                    huanPayView.loadUrl("javascript:onKeyBack()");
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the 1.2× focus zoom used by the result-screen buttons. The animation grows over 100
     * ms on focus and shrinks back on blur.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.startAnimation(createScaleAnimation(1.0f, 1.2f, 100));
            } else {
                v.startAnimation(createScaleAnimation(1.2f, 1.0f, 100));
            }
        }
    }

    /**
     * Scales both axes from startValue to endValue around the view's centre (0.5, 0.5 of its own
     * size).
     */
    public static Animation createScaleAnimation(float startValue, float endValue, int duration) {
        Animation animation = new ScaleAnimation(startValue, endValue, startValue, endValue,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the end scale after the animation, so a focused button stays enlarged
        // until it loses focus.
        animation.setFillAfter(true);
        animation.setDuration(duration);
        return animation;
    }


    /**
     * Handles the DalsaRia pay screens under PAY_REQUEST_CODE and the cash pay screen under
     * CASH_REQUEST_CODE. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAY_REQUEST_CODE) {
            // A result other than RESULT_OK shows nothing. With RESULT_OK, a "back" extra of 1
            // means success and any other value goes to showPayFail with that value.
            if (resultCode == Activity.RESULT_OK) {
                int backResult = data.getExtras().getInt("back");
                if (backResult == 1) {
                    showPaySuccess(backResult);
                } else
                    showPayFail(backResult);
            }
        } else if (requestCode == CASH_REQUEST_CODE) {
            // Missing data or an empty "payCashResult" shows nothing. Only a "code" of "N000000"
            // counts as success, and a missing code or any other code shows failure with code 0.
            String payCashResult = data != null ? data.getStringExtra("payCashResult") : null;
            if (!TextUtils.isEmpty(payCashResult)) {
                try {
                    JSONObject json = new JSONObject(payCashResult);
                    if (json.has("code")) {
                        if (json.getString("code").equals("N000000")) {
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
}
