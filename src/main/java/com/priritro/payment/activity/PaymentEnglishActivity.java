/*
 * Shows a two-item price screen, creates a server order for the item the user picks, and then
 * hands payment to the flow that matches channelType: an external pay activity, a channel SDK
 * call, a QR code with polling, or an implicit cashier intent. Background threads and Timer tasks
 * call PaymentApi and post the raw result strings to the handler under numeric message codes, so
 * all parsing and view changes happen on the handler's thread. handleOrderResponse fills the
 * shared order fields that every pay method reads, so it must run before any of them. One Timer
 * field is shared by the QR, XiaoMi and FunTV polling loops, and each of these loops ends on
 * success, timeout, back press or destroy. The run ends in the success or failure panel, and the
 * failure panel can place a new order.
 */
package com.priritro.payment.activity;

import com.tvpay.client.PayClient;
import com.obrilor.sdk.pay.PayOrder;
import com.obrilor.sdk.callback.ErrorListener;
import com.obrilor.sdk.core.PayApi;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tvpay.client.PayParams;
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
import com.priritro.payment.util.BarcodeUtils;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.DisplayUtil;
import com.priritro.payment.util.ImageUtils;
import com.priritro.payment.util.Md5Utils;
import com.priritro.payment.util.ConvertUtils;
import com.priritro.payment.util.ToastUtils;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;
import com.priritro.payment.pojo.DoMyTokenVo;
import com.priritro.payment.pojo.OttAd;
import com.priritro.payment.pojo.SetPriceResVo;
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

public class PaymentEnglishActivity extends BaseActivity implements com.lanvezo.ott.pay.apppay.PayManager.PayCallback {

    /**
     * Routes worker-thread results by message code: 1 price list, 2 and 22 order responses, 3
     * cashier token, 6 QR image, 13 FunTV poll, 38 and 39 XiaoMi short key and poll, 40 LT query,
     * 10000 QR poll and 15000 bestv poll. Every sender puts a String (possibly null) in obj, which
     * is why each case casts it. The no-argument Handler binds to the Looper of the thread that
     * builds the activity, the main thread, so the handle methods can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = "";
            switch (msg.what) {
                case 1:
                    result = (String) msg.obj;
                    handlePriceList(result);
                    break;

                case 2:
                    result = (String) msg.obj;
                    // want is 1, so a "0000" response goes on to payByChannel and payment starts
                    // right away.
                    handleOrderResponse(result, 1);
                    break;

                case 3:
                    result = (String) msg.obj;
                    handleTokenResult(result);
                    break;

                case 6:
                    result = (String) msg.obj;
                    showQrCode(result);
                    break;

                case 13:
                    result = (String) msg.obj;
                    handleFunTvPayResult(result);
                    break;

                case 22:
                    result = (String) msg.obj;
                    // Code 22 comes from the retry on the failure page (requestPayStatus) and is
                    // handled exactly like a first order.
                    handleOrderResponse(result, 1);
                    break;
                case 38:
                    result = (String) msg.obj;
                    handleXiaoMiShortKey(result);
                    break;
                case 39:
                    result = (String) msg.obj;
                    handleXiaoMiPayQuery(result);
                    break;
                case 40:
                    result = (String) msg.obj;
                    handleLtPayResult(result);
                    break;
                case 10000:
                    result = (String) msg.obj;
                    handleQrPollResult(result);
                    break;
                case 15000:
                    result = (String) msg.obj;
                    handleBestvResult(result);
                    break;
            }
        }
    };
    /**
     * Request codes that onActivityResult matches to tell the external pay activity's result
     * (1000) from the cashier's result (1001).
     */
    private static final Integer requestCodeDalsaRia = 1000;
    private static final Integer requestCodeHiveview = 1001;

    private ProgressDialog progressDialog;

    private LinearLayout bodyLayout;
    private LinearLayout successLayout;
    private LinearLayout failLayout;
    private ImageView backIv;
    private ImageView qrIv;
    private ImageView backgroundIv;
    private RelativeLayout qrLayout;
    private String productName;
    private String orderPrice;

    private String productId;
    private String orderCode;
    private Timer pollTimer;
    /**
     * Shared by startQrPolling, showXiaoMiQr and startPayPolling. Every place that cancels it also
     * sets it to null, so the next loop builds a fresh Timer and never schedules on a cancelled
     * one.
     */
    private Timer timer;
    private Handler mHandler = new Handler();
    /**
     * Start of the current QR or XiaoMi polling window. handleQrPollResult allows 2 minutes from
     * it and handleXiaoMiPayQuery allows 30 minutes.
     */
    private long startTime;
    /**
     * Set when payBestv starts querying. handleBestvResult stops rescheduling 120 seconds after
     * it.
     */
    private long mStartTime = 0;
    /**
     * Set only by a paid bestv result, and it stops the bestv query loop.
     */
    private boolean paidFlag = false;

    private String apkType = "";
    private String channelType = "";
    private String sessionId = "";
    private String logsId;
    private String packageName;
    private Integer days = 0;
    private int number;
    private String orderFrom;
    private String entityId;

    // 支付金额
    private TextView qrMoneyTv;
    // 商品名称
    private TextView qrNameTv;

    private String calvatixNotifyUrl;
    private String orderId;
    private String huanWangAppPayKey;
    private String huanWangNotifyUrl;
    /**
     * Cleared when the order response carries an "unlogined" key and set again by any other parsed
     * response. payByChannel starts the bestv flow only while it is true.
     */
    private boolean orderNormal = true;
    private ImageView appIconOne;
    private ImageView appIconTwo;

    private int screenHeight;
    private int width;

    private PayCallback bestvPayService;

    private ImageView payOverIv;
    private ImageView payFailBackIv;
    private String cooCaaAppCode;
    private String cooCaaNotifyUrl;
    /**
     * Passed as the mode argument to WsPaySdk.init when the WangSuTV channel is prepared. DEBUG is
     * not passed anywhere in this class.
     */
    private int RELEASE = 1;
    private int DEBUG = 0;
    private String wangSuAppKey;
    private String xiaoMiAppId;
    private String orderFromFourKHd;
    private SetPriceResVo setPriceResVo;
    /**
     * requestOrder and requestPayStatus reset this to "0" for any product other than
     * "v2_set_apk_1_1", so an intent-supplied privilege only reaches createOrder for that one
     * product.
     */
    private String privilege = "0";
    private String cardCode = "";
    private HashMap<String, Object> payParams;
    private boolean loginFlag = false;
    private String gradeId = "";

    private HuanPayView huanPayView;
    private ImageView loginIv;
    private ImageView registerIv;
    private ImageView paySuccessHintIv;
    private ImageView payFailHintIv;
    private String currentPayType;

    private PayApi obriLorSdk;
    /**
     * Becomes true only when the PayApi login reports onMessage and false again on onError.
     * payFunTv pays only while it is true.
     */
    private boolean obriLorReady = false;
    /**
     * Counts automatic login retries for the whole life of the activity and is never reset.
     * Because of the post-increment check, retries run while it reads 0, 1 and 2, so at most three
     * follow the first failure.
     */
    private int obriLorRetries = 0;
    /**
     * Passed to PayApi.setDebugMode on every initFunTv call.
     */
    private boolean obriLorFlag = false;
    private String appKeyNumber;
    private LinearLayout successLinearLayout;
    private TextView paySucceedHintTv;
    private TextView qrAmountTv;
    private TextView qrYuanTv;
    private TextView qrMethodTv;
    private boolean retryFlag = false;
    private OttAd ottAd;
    /**
     * False until showPayFail has run once. After that, later failure panels keep the button
     * images left by their focus listeners instead of reloading the defaults.
     */
    private boolean qrPanelBuilt = false;

    // 移动设备收银台订单信息
    private DoMyTokenVo doMyTokenVo;
    private String username;

    /**
     * Listener handed to PayApi.pay by payFunTv. Only onMessage acts: it starts the 2-second
     * server poll on the UI thread, because startPayPolling creates and schedules the shared
     * timer. Failure and status callbacks post empty runnables, so a failed FunTV pay leaves the
     * screen unchanged.
     */
    private ResultListener obriLorCallback = new ResultListener() {
        @Override
        public void onMessage(String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPayPolling();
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
        public void onStatus(int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * Reads the launch extras and then builds the screen. The caller must put "days" as a numeric
     * String extra, because Integer.valueOf throws on a missing or non-numeric value before
     * initViews runs. The apkType and channelType read here are replaced in initViews by the
     * stored preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_english);
        // 适配
        width = ConvertUtils.toInt(DisplayUtil.getScreenWidth(this));
        screenHeight = ConvertUtils.toInt(DisplayUtil.getScreenHeight(this));


        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        sessionId = getIntent().getStringExtra("JSESSIONID");
        packageName = getIntent().getStringExtra("packageName");
        days = Integer.valueOf(getIntent().getStringExtra("days"));
        // -1 when absent. handlePriceList focuses the second icon only when this is 1; every other
        // value, including the default, focuses the first.
        number = getIntent().getIntExtra("number", -1);
        orderFrom = getIntent().getStringExtra("orderFrom");
        entityId = getIntent().getStringExtra("entityId");
        cardCode = getIntent().getStringExtra("cardCode");
        privilege = getIntent().getStringExtra("privilege");
        gradeId = getIntent().getStringExtra("gradeId");

        initViews();
    }

    private void initViews() {
        backIv = findViewById(R.id.payment_english_back_iv);
//       收银台
        bodyLayout = (LinearLayout) findViewById(R.id.payment_english_boby_layout);

        successLayout = (LinearLayout) findViewById(R.id.payment_english_success_layout);
        failLayout = (LinearLayout) findViewById(R.id.payment_english_fail_layout);
//        收银台
        backgroundIv = (ImageView) findViewById(R.id.payment_english_bg_iv);
        qrIv = (ImageView) findViewById(R.id.payment_english_qr_iv);
        qrLayout = findViewById(R.id.payment_english_qr_rl);

        qrAmountTv = findViewById(R.id.tv_payment_english_qr_amount);
        qrMoneyTv = findViewById(R.id.payment_english_qr_money);
        qrYuanTv = findViewById(R.id.tv_payment_english_qr_yuan);
        qrNameTv = findViewById(R.id.payment_english_qr_name);
        qrMethodTv = findViewById(R.id.tv_payment_english_qr_method);

        // Starts in the price body. showPaySuccess and showPayFail later swap these three layouts
        // so that only one is visible.
        bodyLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);

        qrAmountTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMoneyTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrYuanTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrNameTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMethodTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));

        // Overwrites the intent values. From here on the stored "apk_type" and "channel_type"
        // preferences drive every API call and the channel choice, and each falls back to "" when
        // it is not stored.
        apkType = (String) SharedPrefsHelper.get(PaymentEnglishActivity.this, "apk_type", "");
        channelType = (String) SharedPrefsHelper.get(PaymentEnglishActivity.this, "channel_type", "");

//        FunTV 的 sdk 尚未初始化时先进行初始化
        if ("FunTV".equals(channelType) && !obriLorReady) {
            initFunTv();
        }

        // First step of the flow: price list, then icon click, then order, then channel payment.
        loadPriceList();
    }

    /**
     * Requires setPriceResVo to hold at least two results, which handlePriceList checks before
     * calling this. Each icon shows the small picture of its item, swaps to the big picture while
     * focused, and on click orders that item's apk id. The back icon only swaps images and
     * finishes.
     */
    private void showAppPrices() {
        appIconOne = (ImageView) findViewById(R.id.pay_english_iv_one);
        appIconTwo = (ImageView) findViewById(R.id.pay_english_iv_two);
        Glide.with(this).load(setPriceResVo.getResult().get(0).getApk().getSetprice_apk_small_prcture()).into(appIconOne);
        Glide.with(this).load(setPriceResVo.getResult().get(1).getApk().getSetprice_apk_small_prcture()).into(appIconTwo);
        appIconOne.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(PaymentEnglishActivity.this).load(setPriceResVo.getResult().get(0).getApk().getSetprice_apk_big_prcture()).into(appIconOne);
                } else {
                  Glide.with(PaymentEnglishActivity.this).load(setPriceResVo.getResult().get(0).getApk().getSetprice_apk_small_prcture()).into(appIconOne);
                }
            }
        });
        appIconTwo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(PaymentEnglishActivity.this).load(setPriceResVo.getResult().get(1).getApk().getSetprice_apk_big_prcture()).into(appIconTwo);

                } else {
                    Glide.with(PaymentEnglishActivity.this).load(setPriceResVo.getResult().get(1).getApk().getSetprice_apk_small_prcture()).into(appIconTwo);
                }
            }
        });
        backIv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Glide.with(PaymentEnglishActivity.this).load(R.drawable.payment_english_back_true).into(backIv);
                } else {
                    Glide.with(PaymentEnglishActivity.this).load(R.drawable.payment_english_back_false).into(backIv);

                }
            }
        });
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        appIconOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String apkId = setPriceResVo.getResult().get(0).getApk().getId();
                requestOrder(apkId);
            }
        });
        appIconTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String apkId = setPriceResVo.getResult().get(1).getApk().getId();
                requestOrder(apkId);
            }
        });
    }

    /**
     * Runs the network call off the main thread and posts the result string as message 1. The
     * channel code must parse as an int, or Integer.parseInt throws inside the worker thread and
     * no message is sent.
     */
    public void loadPriceList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelcode = DeviceUtils2.getChannelCode(PaymentEnglishActivity.this);
                String result = PaymentApi.getPriceList(apkType, channelType, gradeId, "TV", Integer.parseInt(channelcode));
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * Ignores an empty result or the literal text "null". With fewer than two results it shows a
     * toast and leaves the screen blank. Otherwise it loads the first item's entity picture as a
     * full-screen background at the measured width and height, binds the icons and moves focus.
     * Any parse or data error is caught and only printed.
     */
    private void handlePriceList(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                setPriceResVo = JsonUtils.parseObject(result, SetPriceResVo.class);
                if (setPriceResVo.getResult().size() < 2) {
                    Toast.makeText(this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Glide.with(this).load(setPriceResVo.getResult().get(0).getApk().getEntity_picture()).override(width, screenHeight).into(backgroundIv);
                // 设置数据源
                showAppPrices();
                if (number == 0) {
                    appIconOne.requestFocus();
                } else if (number == 1) {
                    appIconTwo.requestFocus();
                } else {
                    appIconOne.requestFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Remembers the apk id in currentPayType so that the QR timeouts and the failure page's retry
     * can order the same item again. The response arrives as message 2, which both stores the
     * order and starts payment.
     */
    private void requestOrder(final String payType) {
        this.currentPayType = payType;
        if (!"v2_set_apk_1_1".equals(payType)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(payType, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(2, result));

            }
        }).start();
    }

    private String orderFromFourK;

    private String yunosNotifyUrl;

    /**
     * Parses the createOrder response. A body with an "unlogined" key only shows a toast. A "0000"
     * code copies the order fields and then runs channel-specific setup. Some channels (doMyBox,
     * the QR channels, LT) start their whole payment here, and payByChannel has no branch for
     * them. A missing key makes getString throw; the catch then skips both the remaining setup and
     * payByChannel. A non-"0000" code does nothing visible.
     */
    private void handleOrderResponse(String result, int want) {

        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("unlogined")) {
                    orderNormal = false;
                    ToastUtils.showToast(PaymentEnglishActivity.this, "订单异常!");
                } else {
                    String resultCode = obj.getString("code");
                    orderNormal = true;
                    if (TextUtils.equals("0000", resultCode)) {
                        orderId = obj.getString("orderId");
                        orderPrice = obj.getString("orderPrice");
                        orderCode = obj.getString("orderCode");
                        productId = obj.getString("productId");
                        logsId = obj.getString("logsID");
                        productName = obj.getString("productName");

                        // This is an else-if chain, so only the first matching test runs. Contains
                        // tests come before equality tests for several channels, so a value
                        // holding "CalvaTix" never reaches a later branch.
                        if (channelType.contains("CalvaTix")) {
                            calvatixNotifyUrl = obj.getString("calvatix_notify_url");
                        } else if (TextUtils.equals("YunOS", channelType)) {
                            yunosNotifyUrl = obj.getString("yunos_notify_url");
                            // The app key and secret come from this order response, so AppPaySDK
                            // is set up again on every YunOS order before payYunOs uses it.
                            initAliPay(obj.getString("appKey"), obj.getString("appSecret"));
                        } else if (channelType.contains("doMyBox")) {
                            //调起移动设备
                            requestDoMyBoxPay(orderId, packageName);
                        } else if (channelType.contains("3jidi") || "pashanhu".equals(channelType) || "NewTV".equals(channelType) || "FFALCON".equals(channelType)) {
                            //显示二维码
                            showDialog();
                            requestQrCode(orderId);
                            //轮询二维码支付结果
                            startQrPolling(orderId);
                        } else if (channelType.contains("XiaoMi")) {
                            xiaoMiAppId = obj.getString("appId");
                        } else if (TextUtils.equals("HuanWang", channelType)) {
                            huanWangAppPayKey = obj.getString("appPayKey");
                            huanWangNotifyUrl = obj.getString("huanwang_notify_url");
                        } else if (TextUtils.equals("YueMe", channelType)) {

                        } else if (TextUtils.equals("FunTV", channelType)) {
                            // The login is asynchronous. If it has not finished when payByChannel
                            // calls payFunTv right after this, payFunTv starts another login and
                            // does not send the pay request in this pass.
                            if (!obriLorReady) {
                                initFunTv();
                            }
                        } else if (TextUtils.equals("LeTV", channelType)) {

                        } else if (TextUtils.equals("bestv", channelType)) {

                        } else if (TextUtils.equals("CooCaaTV", channelType)) {
                            cooCaaAppCode = obj.getString("appcode");
                            cooCaaNotifyUrl = obj.getString("CooCaaTVNotifyUrl");
                        } else if (TextUtils.equals("WangSuTV", channelType)) {
                            wangSuAppKey = obj.getString("appkey");
                            // WsPaySdk is initialised before payByChannel calls loginWangSu, which
                            // needs the SDK ready.
                            WsPaySdk.getInstance().init(this, RELEASE, wangSuAppKey);
                        } else if (TextUtils.equals("LT", channelType)) {
                            requestLtPay();
                        }

                    }

                    // Only a want of 1 with a "0000" code starts payment, so a response that only
                    // stores order fields could be handled by passing another want.
                    if (want == 1 && TextUtils.equals("0000", resultCode)) {
                        payByChannel();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Starts the SDK-driven payment for channels whose setup happened in handleOrderResponse.
     * Apart from the first if/else-if pair, these are separate ifs, so every test that matches
     * runs its flow. For example "DalsaRia_YunOs" fails the first two tests and runs only
     * payDalsaRiaYunOs.
     */
    public void payByChannel() {
        if (TextUtils.equals("DalsaRia", channelType)) {
            payDalsaRia();
        } else if (channelType.contains("DalsaRia_2")) {
            payDalsaRia();
        }
        if (channelType.contains("CalvaTix")) {
            payCalvaTix();
        }
        if (TextUtils.equals("YunOS", channelType)) {
            payYunOs();
        }
        if (channelType.contains("XiaoMi")) {
            payXiaoMi();
        }
        if (TextUtils.equals("HuanWang", channelType)) {
            payHuanWang();
        }
        if (TextUtils.equals("DalsaRia_YunOs", channelType)) {
            payDalsaRiaYunOs();
        }
        if (TextUtils.equals("FunTV", channelType)) {
            payFunTv();
        }
        if (TextUtils.equals("LeTV", channelType)) {
            loginLeTv();
        }
        if (TextUtils.equals("bestv", channelType) && orderNormal) {
            payBestv();
        }
        if (TextUtils.equals("CooCaaTV", channelType)) {
            payCooCaa();
        }
        if (TextUtils.equals("WangSuTV", channelType)) {
            loginWangSu();
        }

    }

    /**
     * 失败页重试时重新下单
     *
     * @param productId
     */
    private void requestPayStatus(final String productId) {
        // Despite its name, this places a new order: it sends productId (the product id from the
        // last order response, not the apk id that requestOrder uses) and posts the response as
        // code 22, which handleOrderResponse treats like a first order.
        if (!"v2_set_apk_1_1".equals(productId)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(22, result));
            }
        }).start();
    }

    /**
     * 网宿登录
     */
    private void loginWangSu() {
        // Payment starts only after a successful login. A failed login shows a toast and leaves
        // the price body visible, with no failure panel.
        WsPaySdk.getInstance().login(this, 0, new WsAccountInfoCallback() {
            @Override
            public void onSuccess(String s, String s1) {
                Log.i("TAG", "WangSuTVLogin:---登录成功：" + s + "/" + s1);
                payWangSu();
            }

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(PaymentEnglishActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                Log.i("TAG", "WangSuTVLogin:---登录失败：" + i + "/" + s);
            }
        });
    }

    /**
     * 网宿支付
     */
    private void payWangSu() {
        // Float.valueOf throws on a null or non-numeric orderPrice. The price goes to the SDK in
        // the same unit as orderPrice, unlike the flows that multiply by 100.
        float price = Float.valueOf(orderPrice);
        WsPayOrder order = new WsPayOrder();
        order.setSellerOrderCode(orderCode);
        order.setPrice(price);
        order.setProName(productName);
        order.setProNum(1);
        WsPaySdk.getInstance().pay(this, order, new WsPayOrderCallback() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(PaymentEnglishActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                showPaySuccess(1);
            }

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(PaymentEnglishActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                showPayFail(0);
            }
        });

    }

    /**
     * Initialises AppPaySDK with the key pair from the order response. The returned status is only
     * logged, so a failed init surfaces later as a createOrder failure.
     */
    public void initAliPay(String appkey, String appSecret) {
        boolean status = AppPaySDK.init(getApplication(), appkey, appSecret);
        Log.i("TAG", "alipay inIt:" + status);
    }

    public void payYunOs() {
        // Converts the price to hundredths with no grouping and no trailing zeros. For example
        // "0.29" gives 28.999999999999996, which rounds at eleven fraction digits to "29", and
        // "12.5" gives "1250".
        DecimalFormat df = new DecimalFormat("###################.###########");
        String yunAmount = df.format(Double.parseDouble(orderPrice) * 100);
        CreateOrderParams params = new CreateOrderParams();
        // The buyer is left empty. The order is matched by orderCode, and the server is told
        // through the yunos_notify_url taken from the order response.
        params.setBuyer("")
                .setOrderNo(orderCode)
                .setPrice(yunAmount)
                .setProductId(productId)
                .setProductName(productName)
                .setCallbackUrl(yunosNotifyUrl);
        AppPaySDK.getInstance().createOrder(params, new CreateOrderCallBack() {
            @Override
            public void createOrderSuccess(String orderNo) {

            }

            @Override
            public void requestFailure(String errorMessage, Exception e) {
                showPayFail(0);
            }

            @Override
            public void createOrderFailed(BusinessError businessError) {
                showPayFail(0);
            }

            @Override
            public void orderPayStatus(OrderPayStatus orderPayStatus) {
                // Only PAID counts as success. PAY_FAILED and WAITING_FOR_PAY both show the
                // failure panel, and any other status string is ignored.
                if ("PAID".equals(orderPayStatus.orderStatus)) {
                    showPaySuccess(1);
                } else if ("PAY_FAILED".equals(orderPayStatus.orderStatus) || "WAITING_FOR_PAY".equals(orderPayStatus.orderStatus)) {
                    showPayFail(0);
                }
            }
        });
    }

    public void payHuanWang() {
        // Shows the embedded pay view over the screen. onBackPressed later forwards back presses
        // into it while it is visible.
        huanPayView = (HuanPayView) findViewById(R.id.huanwang_pay_view);
        huanPayView.setVisibility(View.VISIBLE);
        PayInfo info = new PayInfo();
        info.appSerialNo = orderCode;
        info.appPayKey = huanWangAppPayKey;
        info.productName = productName;
        info.productCount = "1";
        DecimalFormat df = new DecimalFormat("###################.###########");
        // Same hundredths conversion as payYunOs, sent as a string. For example "9.9" gives "990".
        String newAmount = df.format(Double.parseDouble(orderPrice) * 100);
        info.productPrice = newAmount;
        info.orderType = "rmb";
        info.noticeUrl = huanWangNotifyUrl;
        info.signType = "md5";
        // validateType depends on the app's own package name. When neither substring matches, it
        // stays unset.
        if (getPackageName().contains("tbdc")) {
            info.validateType = "HUAN356";
        } else if (getPackageName().contains("mszz")) {
            info.validateType = "HUAN8053";
        }
        // Both account id and validation parameter are "HUAN" followed by the device id from
        // DeviceUtils.
        info.accountID = "HUAN" + DeviceUtils.getDeviceId(this);
        info.validateParam = "HUAN" + DeviceUtils.getDeviceId(this);
        info.termUnitNo = "";
        info.termUnitParam = "";
        huanPayView.load(PaymentEnglishActivity.this, info);
    }

    public void payCooCaa() {
        // The notify URL travels inside the extra data as a one-key JSON object such as
        // {"notify_url": "..."}.
        Map<String, String> notify_url = new HashMap<>();
        notify_url.put("notify_url", cooCaaNotifyUrl);
        JSONObject jasonObject = new JSONObject(notify_url);
        String extParams = jasonObject.toString();
        PayClient sdk = new PayClient(this);
        PayParams order = new PayParams();
        order.setAppCode(cooCaaAppCode);
        order.setTradeId(orderCode);
        order.setProductName(productName);
        order.setProductDescription("");
        order.setProductType("虚拟");
        order.setExtraData(extParams);
        // This flow sends the price as a double in the order's own unit, with no multiplication by
        // 100.
        order.setAmount(Double.parseDouble(orderPrice));
        sdk.pay(order, new PayClient.PayResultListener() {
            @Override
            public void onPayResult(int i, String s, String s1, String s2, double v, String s3, String s4) {
                // A result code of 0 counts as success; 1 and any other code both show the failure
                // panel.
                if (i == 0) {
                    showPaySuccess(1);
                } else if (i == 1) {
                    showPayFail(0);
                } else {
                    showPayFail(0);
                }
            }
        });
    }


    public void payDalsaRia() {

        // Builds the intent for DalsaRiaPayActivity and starts it for a result with
        // requestCodeDalsaRia. onActivityResult then reads its "back" extra to choose success or
        // failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(PaymentEnglishActivity.this,
                        DalsaRiaPayActivity.class);// 打开支付页面
                intent.putExtra("PID", productId); // 商品ID
                intent.putExtra("Pname", productName); // 商品名称
                intent.putExtra("Pprice", orderPrice); // 商品价格
                intent.putExtra("Pdesc", productName); // 商品描述
                // The pay channel extra is derived from channelType by DeviceUtils.getPayChannel,
                // whereas payDalsaRiaYunOs always sends "DBAL".
                intent.putExtra("Pchannel", DeviceUtils.getPayChannel(channelType)); // 支付渠道
                intent.putExtra("order", orderCode); // 订单号

                intent.putExtra("extra", apkType); // 额外
                startActivityForResult(intent, requestCodeDalsaRia);
            }
        }).start();
    }

    public void payDalsaRiaYunOs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getApplication(), DalsaRiaPayActivity.class);// 打开支付页面

                intent.putExtra("PID", productId); // 商品ID
                intent.putExtra("Pname", productName); // 商品名称
                intent.putExtra("Pprice", orderPrice); // 商品价格
                intent.putExtra("Pdesc", productName); // 商品描述
                intent.putExtra("Pchannel", "DBAL"); // 支付渠道
                intent.putExtra("order", orderCode); // 订单号
                intent.putExtra("extra", apkType); // 额外

                startActivityForResult(intent, requestCodeDalsaRia);
            }
        }).start();
    }

    /**
     * Sends orderCode and apkType as custom data with the notify URL, which lets the server-side
     * notification identify the order. Only status 11 counts as success; 1, 2, 12 and -1 show the
     * failure panel, and other statuses are ignored. A JSONException from building the custom data
     * is only printed, so no payment starts.
     */
    public void payCalvaTix() {
        // 支付参数
        try {
            com.xmxgame.pay.PayInfo paymentInfo = new com.xmxgame.pay.PayInfo();
            JSONObject customData = new JSONObject();
            customData.put("orderCode", orderCode);
            customData.put("apkType", apkType);
            paymentInfo.setCustomData(customData);
            paymentInfo.setNotifyUrl(calvatixNotifyUrl);

            paymentInfo.setName(productName);
            paymentInfo.setQuantity(1);
            paymentInfo.setPrice(Double.valueOf(orderPrice));

            TVPayment.init(PaymentEnglishActivity.this);
            TVPayment.create(paymentInfo, new TVPayment.Callback() {
                @Override
                public void onStatusChanged(int i, com.xmxgame.pay.PayInfo paymentInfo) {
                    switch (i) {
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
                        case -1:
                            showPayFail(1);
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestDoMyBoxPay(final String orderId, final String channelKey) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The channel key is the package name with dots replaced, so "a.b.c" is sent as
                // "a_b_c". The token response is posted as message 3.
                String result = PaymentApi.getDoMyToken(orderId, apkType, channelKey.replace(".", "_"));
                //发送请求获取token和partnerId等订单信息
                handler.sendMessage(handler.obtainMessage(3, result));
            }
        }).start();
    }

    /**
     * 初始化FunTV sdk
     */
    private void initFunTv() {
        // Reuses the PayApi singleton and logs in with the application context. Both callbacks hop
        // to the UI thread. On error, readiness is cleared and another login starts unless the
        // activity is destroyed or the retry counter has reached three.
        obriLorSdk = PayApi.getInstance();
        obriLorSdk.setDebugMode(obriLorFlag);
        obriLorSdk.login(getApplicationContext(), new ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                obriLorReady = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //初始化失败时重新初始化（最多3次，界面销毁后不再重试）
                        if (!isDestroyed() && obriLorRetries++ < 3) initFunTv();
                    }
                });
            }

            @Override
            public void onMessage(String s) {
                obriLorReady = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * 解析移动设备订单信息并调起收银台
     */
    private void handleTokenResult(String result) {
        // Parses the cashier order data and opens the cashier at once. An empty result does
        // nothing, so the screen stays on the price body.
        if (!TextUtils.isEmpty(result)) {
            doMyTokenVo = JsonUtils.parseObject(result, DoMyTokenVo.class);
            payHiveviewCash();
        }
    }


    /**
     * 调起米花收银台
     */
    public void payHiveviewCash() {
        // Launches the cashier through an implicit intent with action "com.hiveview.pay.cashpay".
        // Its reply returns through onActivityResult under requestCodeHiveview as a JSON string in
        // the "payCashResult" extra. Nothing is launched when no token data has been parsed.
        if (doMyTokenVo != null) {
            Intent intent = new Intent();
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("cashAmt", doMyTokenVo.getCashAmt());//商品价格
            intent.putExtra("productName", doMyTokenVo.getProductName());//商品名称
            intent.putExtra("chargingName", doMyTokenVo.getChargingName());//收费套餐名称
            intent.putExtra("chargingDuration", doMyTokenVo.getChargingDuration());//收费套餐时长
            intent.putExtra("partnerId", doMyTokenVo.getPartnerId());//支付合作方Id
            intent.putExtra("token", doMyTokenVo.getToken());//签名
            intent.putExtra("packageName", doMyTokenVo.getPackageName());//应用包名
            intent.putExtra("appendAttr", doMyTokenVo.getAppendAttr());//应用扩展字段
            startActivityForResult(intent, requestCodeHiveview);
        }
    }


    public void payXiaoMi() {
        // Long.parseLong needs a whole-number string, so orderPrice must have at most two
        // decimals. For example "19.9" times 100 gives 1989.9999999999998, which formats to
        // "1990", but "0.125" gives "12.5" and parseLong throws.
        DecimalFormat df = new DecimalFormat("###################.###########");
        String moneyLong = df.format(Double.parseDouble(orderPrice) * 100);
        Long amount = Long.parseLong(moneyLong);
        String playName = DeviceUtils2.getAppName(this);
        String payDes = (playName + "|" + productName);
        final OrderInfoParam orderInfo = new OrderInfoParam();
        // The device id sent is the MD5 of the MAC address, and the raw MAC is sent as well.
        orderInfo.setDeviceID(Md5Utils.md5(DeviceUtils.getMacAddress()));
        orderInfo.setPlatform("12001");
        orderInfo.setSdk_version("23");
        orderInfo.setLanguage("zh");
        orderInfo.setCountry("CN");
        orderInfo.setCodever("3");
        orderInfo.setBiz(116);
        orderInfo.setBizChannel("MI_TV");
        orderInfo.setMac(DeviceUtils.getMacAddress());
        // xiaoMiAppId comes from the order response's "appId", and Long.valueOf throws if it is
        // missing or non-numeric.
        orderInfo.setAppId(Long.valueOf(xiaoMiAppId));
        orderInfo.setCustomerOrderId(orderCode);
        orderInfo.setTrxAmount(amount);
        orderInfo.setOrderDesc(payDes);
        orderInfo.setRid("1");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shortKeyResult;
                try {
                    // The short-key request runs off the main thread and posts as message 38. If
                    // it throws, the exception is only printed, so no QR panel appears.
                    shortKeyResult = MitvClient.createShortkey(orderInfo, 0, 0, false);
                    handler.sendMessage(handler.obtainMessage(38, shortKeyResult));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void handleXiaoMiShortKey(String result) {
        // A status of 0 with a data object leads to the QR panel, and any other status shows the
        // server's msg as a toast. optInt returns 0 when "status" is absent, so a body without it
        // is treated as status 0.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(result);
            if (obj.optInt("status") == 0) {
                if (obj.has("data")) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    String shortKey = dataObj.optString("shortKey");
                    showXiaoMiQr(shortKey);
                }
            } else {
                Toast.makeText(this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a pay-page URL from the short key, draws it as a QR bitmap sized from the w_200 and
     * h_200 dimensions, and shows it with the price and name. It then polls the payment result on
     * the shared timer, immediately and every 5 seconds, and each answer goes to
     * handleXiaoMiPayQuery as message 39.
     */
    private void showXiaoMiQr(final String shortKey) {
        String url = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey;
        //  创建二维码
        int width = (int) getResources().getDimension(R.dimen.w_200);
        int height = (int) getResources().getDimension(R.dimen.h_200);
        Bitmap bitmap = BarcodeUtils.createQrCode(url, width, height);
        //  设置二维码
        if (bitmap != null) {

            loadImageFromBytes(qrIv, ImageUtils.bitmapToPngBytes(bitmap));
        }
        qrLayout.setVisibility(View.VISIBLE);
        qrMoneyTv.setText(orderPrice);
        qrNameTv.setText(productName);
        // Starts the 30-minute window that handleXiaoMiPayQuery checks.
        startTime = System.currentTimeMillis();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String payResult;
                try {
                    payResult = MitvClient.queryPayResult(0, shortKey, false);
                    handler.sendMessage(handler.obtainMessage(39, payResult));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    private void handleXiaoMiPayQuery(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            long current = System.currentTimeMillis();
            // The window is 30 × 60 × 1000 = 1,800,000 ms. Inside it, only status 0 with
            // data.result equal to 3 ends polling as paid, and every other answer waits for the
            // next tick.
            if (current - startTime < 30 * 60 * 1000) {
                JSONObject obj = new JSONObject(result);
                if (obj.optInt("status") == 0) {
                    if (obj.has("data")) {
                        JSONObject dataObj = obj.optJSONObject("data");
                        if (dataObj.optInt("result") == 3) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            qrLayout.setVisibility(View.GONE);
                            showPaySuccess(1);
                        }
                    }
                }
            } else {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // After the window, polling stops and the same item is ordered again. For XiaoMi
                // that runs payXiaoMi once more and shows a fresh QR.
                requestOrder(currentPayType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * FunTv支付
     */
    private void payFunTv() {
        // Pays only after the login has succeeded, and otherwise starts the login again without
        // paying. The order carries orderCode, the price string, the product name and the product
        // id, and the other arguments are fixed literals. Results arrive through obriLorCallback.
        if (obriLorReady) {
            String money = orderPrice;
            PayOrder mPayOrder = new PayOrder("accountId", orderCode,
                    1, money, productName, productId, 1, 0, "serverId", "serverName");
            obriLorSdk.pay(mPayOrder, obriLorCallback);
        } else {
            initFunTv();
        }

    }

    /**
     * Asks the server for the FunTV order state every 2 seconds, starting at once, and posts each
     * answer as message 13. Unlike the QR loops there is no time limit; handleFunTvPayResult
     * cancels the timer on "0000", and onDestroy cancels it too.
     */
    public void startPayPolling() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymentApi.queryFunTvPayResult(packageName, orderCode);
                handler.sendMessage(handler.obtainMessage(13, result));
            }
        }, 0, 2 * 1000);
    }

    public void handleFunTvPayResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("result")) {
                    String resultCode = obj.getString("result");
                    // "0000" reports success to the SDK, stops polling and shows the success
                    // panel. "10001" is logged as still pending, so polling continues. "10002"
                    // reports failure, shows the failure panel and then runs the back-press logic.
                    // Any other code, or a body without "result", is ignored.
                    if ("0000".equals(resultCode)) {
                        Log.i("TAG", "支付成功");
                        obriLorSdk.reportPayResult(true);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        showPaySuccess(1);
                    } else if ("10001".equals(resultCode)) {
                        Log.i("TAG", "未支付（待支付，支付中）");
                    } else if ("10002".equals(resultCode)) {
                        obriLorSdk.reportPayResult(false);
                        showPayFail(0);
                        onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loginLeTv() {
        //LeTV登录
        LeIntermodalSdk.login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                Log.i("TAG", "letvLogin:---登录成功");
                payLeTv();
            }

            @Override
            public void onLeLoginFailure(int i, String s) {
                Toast.makeText(PaymentEnglishActivity.this, "登录失败" + i + "/" + s, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvLogin:---登录失败：" + i + "/" + s);
            }
        });
    }

    /**
     * LeTV支付
     */
    public void payLeTv() {
        // Passes apkType as the extra field along with the order data. The SDK's success or
        // failure callback picks the result panel directly, without a server query.
        LeIntermodalSdk.pay(productId, productName, orderPrice, orderCode
                , apkType, new LePayListener() {
                    @Override
                    public void onLePaySuccess() {
                        Toast.makeText(PaymentEnglishActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "letvPay:---支付成功");
                        showPaySuccess(1);
                    }

                    @Override
                    public void onLePayFailure(int i, String s) {
                        Toast.makeText(PaymentEnglishActivity.this, "支付失败：" + i + "/" + s, Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "letvPay:--支付失败：" + i + "/" + s);
                        showPayFail(0);
                    }
                });
    }


    public static int toFenAmount(double amount) {
        // Rounds a double half-up to a whole number through BigDecimal. For example
        // 1989.9999999999998 becomes 1990 and 12.5 becomes 13. A value above Integer.MAX_VALUE
        // makes Integer.parseInt throw.
        BigDecimal b = new BigDecimal(amount);
        String s = b.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        return Integer.parseInt(s);
    }

    public void payBestv() {
        // Converts the price to hundredths, so "19.9" is sent as "1990" after rounding.
        Double amount = Double.valueOf(orderPrice) * 100;
        int amountInt = toFenAmount(amount);

        try {
            // Passes this activity as the PayManager callback, whose onError, onCancel and
            // onShowPayPage methods are empty. The returned service is kept so that
            // handleBestvResult can report the payment back to it.
            bestvPayService = com.lanvezo.ott.pay.apppay.PayManager.getInstance(getApplicationContext())
                    .startPay(orderCode, String.valueOf(amountInt), productName, "", this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Querying starts only when startPay returned a service. The removeCallbacks call clears
        // any query still pending from an earlier attempt, so two query chains never run at once,
        // and the first query runs 10 seconds later.
        if (bestvPayService != null) {
            mHandler.removeCallbacks(priceQueryRunnable);
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(priceQueryRunnable, 10 * 1000);// 10S查询轮询
        }
    }

    private void handleBestvResult(String result) {
        JSONObject resBody = null;
        // An unparsable body leaves resBody null; that counts as unpaid and falls through to the
        // reschedule check.
        if (result != null && !result.isEmpty()) {
            try {
                resBody = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (resBody != null && resBody.optInt("result") == 1) {
            System.out.println("通知支付成功了");
            // 支付成功
            paidFlag = true;
            String payType = resBody.optString("pay_type");
            // pay_type must contain "_" followed by a segment holding "#". For example "x_12#ab"
            // gives "12" as the pay id and "ab" as the second value, and a value without them
            // makes the array access throw.
            String[] split = payType.split("_")[1].split("#");
            String payId = split[0];
            String payIson = split[1];
            bestvPayService.onPayResult(payIson, orderCode, payId);
            finish();
        }

        // 2分钟超时
        if (!paidFlag && System.currentTimeMillis() - mStartTime < 120 * 1000) {
            mHandler.postDelayed(priceQueryRunnable, 5 * 1000);
        } else {
            // 支付成功
            if (resBody != null && resBody.optInt("result") == 1) {
                System.out.println("订单已支付");
            } else {
                System.out.println("订单2分钟可能未支付");
            }
        }
    }

    /**
     * 百视通支付结果轮询
     */
    private Runnable priceQueryRunnable = new Runnable() {

        @Override
        public void run() {
            // The runnable is posted on mHandler, which runs it on the main thread, so the server
            // query starts its own thread. The answer, keyed by orderId and sessionId, comes back
            // as message 15000.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String result = PaymentApi.queryBestvPayResult(orderId, sessionId);
                    handler.sendMessage(handler.obtainMessage(15000, result));
                }
            }).start();
        }
    };

    public void requestQrCode(final String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread and posts the QR response as message 6.
                String result = PaymentApi.getQrCode(orderId, apkType, channelType, sessionId);
                handler.sendMessage(handler.obtainMessage(6, result));
            }
        }).start();
    }

    public void showQrCode(String result) {
        // Dismisses the progress dialog first, so it closes even when the result is empty or fails
        // to parse. The image is loaded by Glide from the response's "oneqr_code_url".
        dismissDialog();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                String pollQrUrl = obj.getString("oneqr_code_url");
                Glide.with(this).load(pollQrUrl).skipMemoryCache(false).into(qrIv);
                qrLayout.setVisibility(View.VISIBLE);
                qrMoneyTv.setText(orderPrice);
                qrNameTv.setText(productName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void startQrPolling(final String orderId) {
        // Starts the 2-minute window that handleQrPollResult checks. The first query runs at once
        // and the next ones every 5 seconds, each posted as message 10000.
        startTime = System.currentTimeMillis();
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymentApi.queryQrPayResult(orderId, sessionId);
                handler.sendMessage(handler.obtainMessage(10000, result));
            }
        }, 0, 5 * 1000);
    }

    /**
     * 处理二维码查询轮询结果
     *
     * @param result
     */
    public void handleQrPollResult(String result) {
        // Answers are processed only while the 2-minute window (120,000 ms) is open. A result of 1
        // stops polling, hides the QR panel and shows success. Any other result shows failure only
        // for the YunOS channel and otherwise keeps polling. Once the window closes, polling stops
        // and requestOrder orders the same item again, which shows a new QR. Any exception,
        // including a non-integer result, is caught and printed.
        if (!TextUtils.isEmpty(result)) {
            try {
                long current = System.currentTimeMillis();
                if (current - startTime < 2 * 60 * 1000) {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("result")) {
                        if (obj.getInt("result") == 1) {
                            Log.i("TAG", "支付成功");
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                            qrLayout.setVisibility(View.GONE);
                            showPaySuccess(1);
                        } else {
                            if ("YunOS".equals(channelType)) {
                                showPayFail(0);
                            }
                        }
                    }
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    requestOrder(currentPayType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private void showPayFail(Integer list) {
        payOverIv = (ImageView) findViewById(R.id.iv_payment_english_pay_over_payment);
        payFailBackIv = (ImageView) findViewById(R.id.iv_payment_english_pay_fail_back);
        payFailHintIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_hint);
        // The hint image is loaded again every time the failure panel opens.
        loadImageFromUrl(payFailHintIv, "https://cdn.example/pay/payment_fail_text.png");

        // 首次显示失败页时设置按钮默认图片
        if (!qrPanelBuilt) {
            Glide.with(PaymentEnglishActivity.this)
                    .load(R.drawable.payment_english_over_false)
                    .into(payOverIv);
            Glide.with(PaymentEnglishActivity.this)
                    .load(R.drawable.payment_english_out_false)
                    .into(payFailBackIv);
        }

        // The larger size (w_200 × h_120) marks the focused button and the smaller one (w_160 ×
        // h_80) the unfocused one. Retry starts large because it receives focus below.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_120));
        params.gravity = Gravity.CENTER;

        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_160), (int) getResources().getDimension(R.dimen.h_80));
        params2.gravity = Gravity.CENTER;

        payOverIv.setLayoutParams(params);
        payFailBackIv.setLayoutParams(params2);

        payOverIv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    payOverIv.setLayoutParams(params);

                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_over_true)
                            .into(payOverIv);
                } else {

                    payOverIv.setLayoutParams(params2);

                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_over_false)
                            .into(payOverIv);
                }
            }
        });
        payFailBackIv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    payFailBackIv.setLayoutParams(params);

                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_out_true)
                            .into(payFailBackIv);
                } else {

                    payFailBackIv.setLayoutParams(params2);


                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_out_false)
                            .into(payFailBackIv);
                }
            }
        });

        bodyLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);

        payOverIv.requestFocus();


        // The back button returns to the price body and moves focus to the first icon, without
        // placing an order.
        payFailBackIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bodyLayout.setVisibility(View.VISIBLE);
                appIconOne.requestFocus();
                failLayout.setVisibility(View.GONE);
            }
        });
        payOverIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The YunOS, WangSuTV and XiaoMi channels retry through requestPayStatus (message
                // 22) with the last product id. All other channels repeat requestOrder with the
                // remembered apk id (message 2). Both paths go back through handleOrderResponse
                // and start payment again.
                if ("YunOS".equals(channelType) || "WangSuTV".equals(channelType) || channelType.contains("XiaoMi")) {
                    requestPayStatus(productId);
                } else {
                    requestOrder(currentPayType);
                }

            }
        });
        qrPanelBuilt = true;
    }

    /**
     * 支付成功
     */
    private void showPaySuccess(Integer list) {
        // Loads the hint image and the default login and register images, and gives the two
        // buttons the same focus-driven size swap as the failure panel. It then hides the QR
        // panel, the failure layout and the body. The inner success layout is INVISIBLE, so it
        // keeps its space in the layout but is not drawn.
        loginIv = (ImageView) findViewById(R.id.iv_payment_english_login);
        registerIv = (ImageView) findViewById(R.id.iv_payment_english_register);

        paySucceedHintTv = (TextView) findViewById(R.id.tv_payment_activity_pay_succeed_hint2);
        paySuccessHintIv = (ImageView) findViewById(R.id.iv_payment_activity_pay_success_hint);
        loadImageFromUrl(paySuccessHintIv, "https://cdn.example/pay/payment_success_text.png");
        paySucceedHintTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));

        Glide.with(PaymentEnglishActivity.this)
                .load(R.drawable.payment_english_login_false)
                .into(loginIv);
        Glide.with(PaymentEnglishActivity.this)
                .load(R.drawable.payment_english_register_false)
                .into(registerIv);


        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_120));
        params.gravity = Gravity.CENTER;

        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_160), (int) getResources().getDimension(R.dimen.h_80));
        params2.gravity = Gravity.CENTER;

        loginIv.setLayoutParams(params);
        registerIv.setLayoutParams(params2);

        loginIv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_login_true)
                            .into(loginIv);

                    loginIv.setLayoutParams(params);
                } else {
                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_login_false)
                            .into(loginIv);
                    loginIv.setLayoutParams(params2);
                }
            }
        });
        registerIv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_register_true)
                            .into(registerIv);

                    registerIv.setLayoutParams(params);
                } else {

                    Glide.with(PaymentEnglishActivity.this)
                            .load(R.drawable.payment_english_register_false)
                            .into(registerIv);
                    registerIv.setLayoutParams(params2);
                }
            }
        });

        successLinearLayout = (LinearLayout) findViewById(R.id.payment_english_success_linearlayout);

        qrLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        successLinearLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void showDialog() {
        // Creates the dialog once and reuses it. It is not shown while the activity is finishing,
        // because showing a dialog on a finishing activity can fail.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.request_data));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShowPayPage() {

    }

    @Override
    protected void onDestroy() {
        // Cancels whichever polling loop is running, so no TimerTask keeps posting results to the
        // handler after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the QR panel is up, back only closes it and stops polling, and the activity stays
        // open. For HuanWang, a visible pay view receives the back key through its page's
        // onKeyBack script; with no view or a hidden view, the activity finishes.
        if (qrLayout.getVisibility() == View.VISIBLE) {
            qrLayout.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } else if ("HuanWang".equals(channelType)) {
            if (huanPayView != null) {
                if (huanPayView.getVisibility() == View.VISIBLE) {
                    String back = "javascript:onKeyBack()";
                    huanPayView.loadUrl(back);
                } else {
                    this.finish();
                }

            } else {
                this.finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 以自身中心缩放
     *
     * @param fromScale  开始时候大小
     * @param toScale    最终大小
     * @param durationMs 动画持续时间（毫秒）
     */
    public static Animation createScaleAnimation(float fromScale, float toScale, int durationMs) {
        // Scales about the view's centre on both axes. setFillAfter keeps the final scale after
        // the animation, so a 1.0 to 1.5 run over 100 ms leaves the view at 1.5 until a reverse
        // animation runs.
        ScaleAnimation out = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        out.setFillAfter(true);
        out.setDuration(durationMs);
        return out;
    }

    /**
     * 焦点缩放监听
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {
        /**
         * Grows a focused view to 1.5 times its size and shrinks it back on blur, each over 100
         * ms.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.startAnimation(createScaleAnimation(1.0F, 1.5F, 100));
            } else {
                v.startAnimation(createScaleAnimation(1.5F, 1.0F, 100));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The external pay activity's reply is read only when it returns RESULT_OK. A "back" value
        // of 1 means success and any other value, including a missing one (0), means failure.
        if (requestCode == requestCodeDalsaRia && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            int result = b.getInt("back");
            if (result == 1) {
                showPaySuccess(result);
            } else {
                showPayFail(result);
            }
        } else if (requestCode == requestCodeHiveview && data != null) {
            // An empty or missing "payCashResult" does nothing. Only a code of "N000000" shows
            // success; any other code, or a body without "code", shows failure.
            String Result = data.getStringExtra("payCashResult");
            if (!TextUtils.isEmpty(Result)) {
                try {
                    JSONObject jsonObject = new JSONObject(Result);
                    if (jsonObject.has("code")) {
                        String payCode = jsonObject.getString("code");
                        if (payCode.equals("N000000")) {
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

    private void requestLtPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Queries the LT state for apkType on a worker thread and posts it as message 40
                // through sendToTarget.
                String result = PaymentApi.queryLtPay(apkType);
                handler.obtainMessage(40, result).sendToTarget();
            }
        }).start();
    }

    private void handleLtPayResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }

            JSONObject resultObj = new JSONObject(result);
            if (resultObj.has("result")) {
                // A result of 13100001 hands off to PaymentApi.startLtPay, and 0 only shows the
                // success toast without opening the success panel. Any other value, or a body
                // without "result", is ignored.
                int res = resultObj.optInt("result");
                if (res == 13100001) {
                    PaymentApi.startLtPay(this, apkType);
                } else if (res == 0) {
                    Toast.makeText(this, getResources().getString(R.string.lt_payment_pay_success_tip), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
