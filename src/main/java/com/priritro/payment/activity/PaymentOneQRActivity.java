/*
 * Runs a TV payment screen. It loads a price list of packages and lets the user move through them
 * with the remote, touch or swipes. It creates a server order for the chosen package and hands
 * that order to the payment flow selected by the channelType extra, ending on a success, failure
 * or prize-claim view. Network calls run on short-lived worker threads or Timer tasks and post
 * their raw reply strings to the handler field, whose message codes route each reply to a handle
 * or show method on the main thread. Selection state lives in packageIndex and packageOffset over
 * priceResult, and handleOrderResponse fills the order fields that the channel pay methods read
 * afterwards. Polling loops share one Timer, pollTimer, which is cancelled and cleared when
 * payment succeeds, a window runs out, the user backs out or the activity pauses.
 */
package com.priritro.payment.activity;

import com.tvpay.client.PayParams;
import com.tvpay.client.PayClient;
import com.obrilor.sdk.callback.ResultListener;
import com.obrilor.sdk.callback.ErrorListener;
import com.obrilor.sdk.core.PayApi;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.lanvezo.ott.pay.apppay.core.PayCallback;
import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPayOrderCallback;
import com.pridelix.wspay.WsPaySdk;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.obrilor.sdk.pay.PayOrder;
import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.params.Md5Util;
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
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.pojo.User;
import com.priritro.payment.util.BarcodeUtils;
import com.priritro.payment.util.ConvertUtils;
import com.priritro.payment.util.DateUtils2;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.DisplayUtil;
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

/**
 * Handles touch on the package list itself through onTouch, and receives callbacks from the
 * PayManager started in payBestv; of those callbacks only onError shows anything, while onCancel
 * and onShowPayPage are empty.
 */
public class PaymentOneQRActivity extends BaseActivity implements View.OnTouchListener,
        com.lanvezo.ott.pay.apppay.PayManager.PayCallback {
    private ImageView backgroundImage;
    private float touchDownX;
    private float touchUpX;
    private ImageView currentPackageImage;
    private ImageView nextPackageImage;
    private int screenHeight;
    private int width;
    /**
     * Index of the selected top-level entry in priceResult.getResult(). The key, touch and swipe
     * handlers move it with wrap-around. When the last entry carries a sub-list and this index
     * reaches it, the choice inside that sub-list is held in packageOffset.
     */
    private int packageIndex = 0;
    /**
     * Intent extras that identify the product line and the sales channel. channelType is tested
     * with contains and equals throughout, so it must be present or initViews fails on its first
     * contains call.
     */
    private String apkType = "";
    private String channelType = "";
    /**
     * Session value forwarded to the order, status and activity APIs; several other calls pass
     * dataManager.getAuthority() instead.
     */
    private String sessionId = "";
    private String packageName;
    private LinearLayout successLayout;
    /**
     * Set from the server reply in handleOrderResponse. orderId keys startPolling and the bestv
     * status query, while orderCode is what the pay SDKs receive and what the FunTV status query
     * uses.
     */
    private String orderId;
    private String orderCode;
    /**
     * Price string in currency units as returned by the server; several flows multiply it by 100
     * to get cents.
     */
    private String orderPrice;
    /**
     * Parsed price list. Each result entry holds a single package in getApk(), or, for the last
     * entry, a sub-list in getLists(). It is null until applyPriceList succeeds; the key and touch
     * handlers catch the resulting NullPointerException and show a retry toast.
     */
    private SetPriceResVo priceResult;
    private RelativeLayout qrLayout;
    private ImageView qrImage;
    private ImageView qrHintImage;
    /**
     * Single Timer shared by every polling loop: order status, short-key result, FunTV status and
     * QingYuan query. Whoever stops polling cancels it and sets it to null, because a cancelled
     * Timer rejects new tasks and the start methods create a new Timer only when the field is
     * null.
     */
    private Timer pollTimer;
    private boolean orderPollStarted = false; // 轻元查询无返回时已开启订单轮询
    private String productId;
    private String productName;
    /**
     * Parsed from the "days" string extra in onCreate. For "XiaoMi" channels a value from 32 to
     * 365 makes the screen start on the second package.
     */
    private Integer days = 0;
    /**
     * Time the current polling loop started. handlePollResult allows 120 seconds and
     * checkOrderResult allows 30 minutes from this moment before stopping the loop.
     */
    private long startTime;
    private String username;
    private ImageView backButton;
    private ImageView loginButton;
    private ImageView studyButton;
    private ImageView extraImage;
    private String orderFrom;
    private String entityId;
    private String logsId;
    private String calvatixNotifyUrl;
    /**
     * Pay token from the server for the doMyBox channel; launchCashPay does nothing while it is
     * null.
     */
    private DoMyTokenVo doMyToken;
    private HashMap<String, Object> orderParams;
    private String yunosNotifyUrl;
    private String xiaomiAppId;
    private String huanwangAppPayKey;
    private String huanwangNotifyUrl;
    /**
     * Request code that matches the DalsaRiaPayActivity result in onActivityResult.
     */
    private static final Integer REQUEST_DALSARIA_PAY = 1000;
    private HuanPayView huanPayView;
    private ImageView englishQrImage;
    private TextView englishQrAmount;
    private TextView englishQrName;
    private TextView englishQrMoney;
    private PayApi obrilorPlayer;
    private String coocaaAppCode;
    private String coocaaNotifyUrl;
    /**
     * Request code for the external cash-pay activity started by launchCashPay.
     */
    private static final Integer REQUEST_CASH_PAY = 1001;
    private String wangsuAppKey;
    /**
     * Handle returned by PayManager.startPay. When it is non-null the bestv polling chain starts,
     * and handleBestvCallback uses it to report the confirmed payment.
     */
    private PayCallback bestvPay;
    private TextView englishQrYuan;
    private TextView englishQrMethod;
    private ImageView hintImage;
    private ImageView payHintImage;
    private ImageView overPaymentButton;
    private View bottomView;
    private LinearLayout packageListLayout;
    private TextView successTitleText;
    private ImageView successImage;
    private TextView successHintText;
    private ImageView paySucceedHint;

    /**
     * Separate main-thread Handler that schedules bestvPollRunnable, apart from the message
     * handler below.
     */
    private Handler mHandler = new Handler();
    /**
     * Start of the bestv polling window, which is measured against a 2 minute limit.
     */
    private long mStartTime = 0;
    /**
     * Set once the bestv order is confirmed paid; this stops further rescheduling of the polling
     * chain.
     */
    private boolean payFinished = false;
    /**
     * Checked by dispatchChannelPay before payBestv runs; it starts out true.
     */
    private boolean bestvFlag = true;
    /**
     * RELEASE is passed as the mode argument of WsPaySdk.init in handleOrderResponse.
     */
    private int RELEASE = 1;
    private int DEBUG = 0;
    private EditText phoneEdit;
    private ImageView confirmButton;
    private ImageView cancelButton;
    private OttAd ottAd;
    /**
     * Position inside the last entry's sub-list while packageIndex points at that entry. The up
     * and down keys cycle it, updateSmallImage and updateCarouselAt reset it to 0 when the
     * sub-list slot is entered again, and selectedProductId reads it.
     */
    private int packageOffset = 0;
    /**
     * Sections of the layout that are inflated only when needed. A ViewStub can be inflated only
     * once, so each inflation sits behind a null check. After inflation, calling setVisibility on
     * the stub object still shows or hides the inflated view.
     */
    private ViewStub channelViewStub;
    private ViewStub qrViewStub;
    private ViewStub successViewStub;
    private ViewStub failViewStub;
    private ViewStub activityViewStub;
    /**
     * Privilege flag sent with the order. It defaults to "0", and requestPayOrder and
     * requestSecondaryOrder force it back to "0" for any product other than "v2_set_apk_1_1".
     */
    private String privilege = "0";
    private String cardCode = "";
    /**
     * Starting package index from the intent. It is forced to 0 for gradeId "xyz" and to 1 for
     * some "XiaoMi" day ranges, and applyPriceList reads it to choose the first pictures.
     */
    private int number = 0;
    private boolean openPayment = false;
    private String gradeId = "";
    /**
     * Login state of PayApi, set by the login callbacks in initObrilor; the retry counter below
     * caps automatic re-login after an error.
     */
    private boolean obrilorLoggedIn = false;
    private int obrilorRetries = 0;
    private ImageView continueHintBg;
    private TextView continueHintText;
    private ImageView continueButton;
    private ImageView continueCancelButton;
    private RelativeLayout continueHintLayout;
    private RelativeLayout wechatAlipayLayout;
    private ImageView wechatAlipayBg;
    private ImageView wechatAlipayQrImage;
    private ImageView wechatButton;
    private ImageView alipayButton;
    private TextView wechatAlipayAmountText;
    private TextView wechatAlipayProductText;
    private RelativeLayout exchangeCardLayout;
    private ImageView exchangeCardBg;
    private TextView exchangeCardNumberText;
    private ImageView exchangeCardConfirm;
    /**
     * Account token from the SdkApi callbacks; null means startHisensePay must log in before
     * paying.
     */
    private String hisenseToken;
    private String hisenseMd5Key;
    private String hisenseNotifyUrl;
    private LinearLayout serviceLayout;
    private RadioButton serviceRadio;
    private TextView serviceText;
    private String pendingSign;
    private String pendingTradeNo;
    private String pendingBuyerId;
    /**
     * Passed to PayApi.setDebugMode in initObrilor.
     */
    private boolean obrilorFlag = false;
    /**
     * Read from the isShowService extra. When true, the service row is shown and the up and down
     * keys also show a toast.
     */
    private boolean showService = true;
    private boolean pendingFlag = false;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:  //查询价格列表
                    String priceValue = (String) msg.obj;
                    Log.i("TAG", "msg:" + msg.obj);
                    applyPriceList(priceValue);
                    break;

                case 2: //获取订单信息
                    String orderValue = (String) msg.obj;
                    // Codes 2 and 22 come from the order requests and take the same path with
                    // resultCode 1, so a good order goes on to dispatchChannelPay.
                    handleOrderResponse(orderValue, 1);
                    break;

                case 22: //获取订单信息
                    String orderValue_Secondary = (String) msg.obj;
                    handleOrderResponse(orderValue_Secondary, 1);
                    break;
                case 3:// doMyBox获取支付token
                    String tokenResult = (String) msg.obj;
                    handleCashToken(tokenResult);
                    break;

                case 6:  //获取二维码
                    String qrValue = (String) msg.obj;
                    showQrCode(qrValue);
                    break;

                // Expects JSON with RESULT, MESSAGE and TIMESTAMP. RESULT "0" counts as paid;
                // anything else shows the result and message in a toast and opens the failure
                // view. A missing key throws JSONException, which is only printed.
                case 7:
                    String statusObj = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(statusObj);
                        String result = obj.getString("RESULT");
                        String message = obj.getString("MESSAGE");
                        String timeStamp = obj.getString("TIMESTAMP");
                        Log.d("PaymentDebug", "orderObj return:" + result + "-" + message + "-" + timeStamp);
                        if ("0".equals(result)) {
                            onPaySuccess(1);
                        } else {
                            Toast.makeText(getApplication(), result + "----" + message, Toast.LENGTH_LONG).show();
                            showPayFail(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 10: //活动信息
                    String activityResult = (String) msg.obj;
                    // arg1 carries the result code given to onPaySuccess, so the later success or
                    // prize view can still return it through setResult.
                    handleActivityAd(activityResult, msg.arg1);
                    break;

                case 11: //活动二维码
                    String activityQr = (String) msg.obj;
                    showOneQrCode(activityQr);
                    break;

                case 12: //领奖号码提交结果
                    // arg1 holds the result code passed into submitPhoneReward; the server reply
                    // in obj is not read here.
                    Integer code = msg.arg1;
                    routeAfterBind(code);
                    break;

                case 13:
                    String orderStatus = (String) msg.obj;
                    handleOrderStatus(orderStatus);
                    break;

                case 888:
                    String qyResult = (String) msg.obj;
                    showWeixinQingYuan(qyResult);
                    break;

                case 777:
                    String queryResult = (String) msg.obj;
                    handleQueryResult(queryResult);
                    break;

                case 10000:
                    String pollResult = (String) msg.obj;
                    handlePollResult(pollResult);
                    break;

                case 15000:
                    String bestvResult = (String) msg.obj;
                    handleBestvCallback(bestvResult);
                    break;

                // Reply of fetchCardInfo; it is only logged.
                case 200:
                    Log.i("TAG", "当贝活动，使用兑换码返回：" + msg.obj);
                    break;

                case 999:
                    String cardNumber = (String) msg.obj;
                    handleCardNumber(cardNumber);
                    break;

                case 202:
                    String userInfo = (String) msg.obj;
                    // The user record from fetchPaymentDict decides between the continue prompt
                    // and starting a new order.
                    setData(userInfo);
                    break;

                case 38:
                    handleXiaomiShortkey((String) msg.obj);
                    break;

                case 39:
                    checkOrderResult((String) msg.obj);
                    break;

                case 40:
                    handleLtResult((String) msg.obj);
                    break;
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the worker thread started in onCreate. The version code string is parsed as
            // an int, so a non-numeric value throws NumberFormatException on that thread and
            // message 1 is never sent.
            String versionCode = DeviceUtils2.getVersionCode(PaymentOneQRActivity.this);
            String result = PaymentApi.getPriceList(apkType, channelType, gradeId, "TV", Integer.parseInt(versionCode));
            handler.sendMessage(handler.obtainMessage(1, result));
        }
    };

    /**
     * Loads the activity QR into the prize view only when the reply code is "0000"; other codes,
     * empty input and malformed JSON leave the image unchanged.
     */
    private void showOneQrCode(String activityQr) {
        if(!TextUtils.isEmpty(activityQr)){
            try {
                JSONObject jsonObject = new JSONObject(activityQr);
                String code = jsonObject.optString("code");
                if("0000".equals(code)){
                    String codeUrl = jsonObject.optString("oneqr_code_url");
                    loadImageFromUrl((ImageView) findViewById(R.id.iv_imageview_edit_qr), codeUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redeems cardCode on the server after a qualifying payment (see onActivityResult); the reply
     * goes to message 200, which only logs it.
     */
    public void fetchCardInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cardInfo = PaymentApi.useExchangeCard(PaymentOneQRActivity.this.cardCode, null, PaymentOneQRActivity.this.dataManager.getAuthority());
                handler.obtainMessage(200, cardInfo).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_one_qr);
        // Screen size in pixels sets the Glide override sizes: full size for backgrounds and half
        // size for package pictures.
        width = ConvertUtils.toInt(DisplayUtil.getScreenWidth(PaymentOneQRActivity.this));
        screenHeight = ConvertUtils.toInt(DisplayUtil.getScreenHeight(PaymentOneQRActivity.this));
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        sessionId = getIntent().getStringExtra("JSESSIONID");
        number = getIntent().getIntExtra("number", 0);
        packageName = getIntent().getStringExtra("packageName");
        // Integer.valueOf throws when the "days" extra is missing or not numeric, so callers must
        // send it as a number string.
        days = Integer.valueOf(getIntent().getStringExtra("days"));
        orderFrom = getIntent().getStringExtra("orderFrom");
        entityId = getIntent().getStringExtra("entityId");
        cardCode = getIntent().getStringExtra("cardCode");
        privilege = getIntent().getStringExtra("privilege");
        if (TextUtils.isEmpty(privilege)) {
            privilege = "0";
        }
        openPayment = getIntent().getBooleanExtra("isOpenPayment", false);
        gradeId = getIntent().getStringExtra("gradeId");
        // gradeId "xyz" overrides the requested start package and starts on the first one.
        if (TextUtils.equals("xyz", gradeId)) {
            number = 0;
        }
        // packageIndex begins at the requested package; applyPriceList maps indexes past the
        // top-level entries into the sub-list.
        packageIndex = number;
        initViews();

        if (channelType.contains("XiaoMi")) {
            // For "XiaoMi" channels a period of 32 to 365 days starts on the second package, and
            // visibility 8 (View.GONE) hides the next-package preview.
            if (31 < days.intValue() && days.intValue() <= 365) {
                number = 1;
                packageIndex = number;
                nextPackageImage.setVisibility(8);
            }
        } else if (TextUtils.equals("YueMe", channelType)) {
        }


        showService = getIntent().getBooleanExtra("isShowService", false);
        // The service row exists only when the caller passes isShowService; its views are looked
        // up inside this block, so serviceLayout, serviceRadio and serviceText stay null
        // otherwise.
        if (showService) {
        serviceLayout = (LinearLayout) findViewById(R.id.riv_payment_activity_service_lLayout);
        serviceRadio = (RadioButton) findViewById(R.id.riv_payment_activity_service_rb);
        serviceText = (TextView) findViewById(R.id.riv_payment_activity_service_tv);
            serviceLayout.setVisibility(View.VISIBLE);
            serviceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        serviceRadio.setChecked(false);
                    }
                    serviceRadio.setChecked(true);
                }
            });
        serviceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplication(), "serviceTV", Toast.LENGTH_LONG).show();

            }
        });
        }
        // Starts the PayApi login early for "FunTV"; startObrilorPay pays only once
        // obrilorLoggedIn is true.
        if ("FunTV".equals(channelType) && !obrilorLoggedIn) {
            initObrilor();
        }
        // Fetches the price list in the background; the result arrives as message 1.
        new Thread(runnable).start();
        // Clicking the large package picture starts a purchase: fetchPaymentDict checks the user's
        // current subscription before any order is made.
        currentPackageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchPaymentDict();
            }
        });

        // These channel families can also pick a package by clicking the small preview. At index 0
        // the index moves to 1, above 0 it moves down by one, and the preview is loaded from the
        // index before the move. Example with two packages at index 1: the preview shows package
        // 1, the index becomes 0 and the large picture shows package 0.
        if ("3jidi_BOE".equals(channelType) || channelType.contains("3jidi_BBK")) {
            nextPackageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (priceResult.getResult() != null) {
                        if (priceResult.getResult().size() > 0) {
                            if (packageIndex > 0) {
                                PaymentOneQRActivity.this.loadImageFromUrl(nextPackageImage, priceResult.getResult().get(packageIndex).getApk().getSetprice_apk_small_prcture());
                                packageIndex--;
                            } else if (packageIndex == 0) {
                                PaymentOneQRActivity.this.loadImageFromUrl(nextPackageImage, priceResult.getResult().get(packageIndex).getApk().getSetprice_apk_small_prcture());
                                packageIndex++;
                            }
                            PaymentOneQRActivity.this.loadImageFromUrl(currentPackageImage, priceResult.getResult().get(packageIndex).getApk().getSetprice_apk_big_prcture());
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses the price list and paints the first screen from number: the background from the
     * chosen package's entity picture, the large picture, and a preview of another package. Any
     * exception, including an index past the list, is printed and leaves the screen as it is.
     */
    private void applyPriceList(String priceValue) {
        // The literal reply "null" is treated like an empty reply.
        if (!TextUtils.isEmpty(priceValue) && !TextUtils.equals("null", priceValue)) {
            try {
                priceResult = JsonUtils.parseObject(priceValue, SetPriceResVo.class);
                SetPriceApk pkg;
                // An index below the last top-level entry, or any index when the last entry has no
                // sub-list, reads getApk() directly. Otherwise number counts on into the last
                // entry's sub-list. Example: with three entries, the last holding two
                // sub-packages, number 3 picks sub-list item 3 - 2 = 1.
                if (number < priceResult.getResult().size() - 1 || priceResult.getResult().get(priceResult.getResult().size() - 1).getLists() == null) {
                    pkg = priceResult.getResult().get(number).getApk();
                } else {
                    pkg = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(number - (priceResult.getResult().size() - 1));
                    // The QR views exist only when qrViewStub was inflated. The sub-list layout
                    // places them at the w_365/w_84 and w_420/w_440 offsets, the same ones
                    // updateCarouselAt uses.
                    if (qrViewStub != null) {
                        RelativeLayout.LayoutParams qrImageLayoutParams = new RelativeLayout.LayoutParams(qrImage.getLayoutParams());
                        qrImageLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_365), (int) getResources().getDimension(R.dimen.w_84), 0, 0);
                        qrImage.setLayoutParams(qrImageLayoutParams);

                        RelativeLayout.LayoutParams qrHintImageLayoutParams = new RelativeLayout.LayoutParams(qrHintImage.getLayoutParams());
                        qrHintImageLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_420), (int) getResources().getDimension(R.dimen.w_440), 0, 0);
                        qrHintImage.setLayoutParams(qrHintImageLayoutParams);
                    }
                }
                // The sub-list offset is how far packageIndex runs past the last top-level slot,
                // clamped at 0; with three entries and packageIndex 3 it is 1.
                packageOffset = packageIndex - (priceResult.getResult().size() - 1) > 0 ? packageIndex - (priceResult.getResult().size() - 1) : 0;
                Glide.with(PaymentOneQRActivity.this).load(pkg.getEntity_picture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width, screenHeight).into(backgroundImage);
                // For "FunTV" the base-class helper loads the large picture; other channels use
                // Glide directly at half screen size.
                if("FunTV".equals(channelType)){
                    loadImageFromUrl(currentPackageImage, pkg.getSetprice_apk_big_prcture());
                }else {
                    Glide.with(PaymentOneQRActivity.this).load(pkg.getSetprice_apk_big_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(currentPackageImage);
                }

                if (priceResult.getResult().size() > 1) {
                    Integer position = 0;
                    // The preview shows entry 1 when the first package is selected and entry 0
                    // otherwise. If that entry holds a sub-list instead of a package, the first
                    // sub-package's small picture is used.
                    if (number == 0) {
                        position = 1;
                    }
                    if (priceResult.getResult().get(position).getApk() != null) {
                        Glide.with(PaymentOneQRActivity.this).load(priceResult.getResult().get(position).getApk().getSetprice_apk_small_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(nextPackageImage);
                    } else if (priceResult.getResult().get(position).getLists() != null) {
                        Glide.with(PaymentOneQRActivity.this).load(priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(0).getSetprice_apk_small_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(nextPackageImage);
                    }
                }

                if(channelType.contains("XiaoMi")){
                    openPayment = false;
                    if(days.intValue()>365){
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after the prize phone number is submitted. With the saved "bind" flag set, the code is
     * returned to the caller and the screen closes. Otherwise the registration screen opens with
     * the same apkType and channelType, and this screen finishes.
     */
    private void routeAfterBind(Integer code) {
        Boolean isBind = (Boolean) SharedPrefsHelper.get(PaymentOneQRActivity.this, "bind", false);
        if (isBind) {
            setResult(code);
            finish();
        } else {
            Intent intent = new Intent(PaymentOneQRActivity.this, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", dataManager.getAuthority());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates a server order for productId on a worker thread and posts the reply as message 2,
     * which handleOrderResponse turns into a channel payment.
     */
    private void requestPayOrder(final String productId) {   // 获取订单信息
        // Only "v2_set_apk_1_1" keeps the incoming privilege; the field is overwritten, so later
        // orders also use "0".
        if (!"v2_set_apk_1_1".equals(productId)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(productId, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }).start();
    }

    /**
     * Reads an order reply. A key "unlogined" gives an error toast. Code "0000" stores the order
     * fields and the channel's extra parameters, and then, when resultCode is 1,
     * dispatchChannelPay starts the channel's flow. The QR-code channels, "QingYuan", "JMGO",
     * doMyBox and "LT" start their flow inside this method and have no test in dispatchChannelPay.
     */
    private void handleOrderResponse(String orderValue, int resultCode) {
        if (!TextUtils.isEmpty(orderValue) && !TextUtils.equals("null", orderValue)) {
            boolean orderOk = false;
            try {
                JSONObject orders = new JSONObject(orderValue);
                if (orders.has("unlogined")) {
                    ToastUtils.showToast(getApplication(), "订单异常!");
                } else {
                    // Each getString here throws if its key is absent; the exception is printed
                    // and no later fields are read.
                    if (TextUtils.equals("0000", orders.getString("code"))) {
                        orderId = orders.getString("orderId");
                        orderPrice = orders.getString("orderPrice");
                        orderCode = orders.getString("orderCode");
                        productId = orders.getString("productId");
                        logsId = orders.getString("logsID");
                        productName = orders.getString("productName");
                        orderOk = true;
                        // 获取支付所需参数
                        if (channelType.contains("CalvaTix")) {
                            calvatixNotifyUrl = orders.getString("calvatix_notify_url");
                        } else if (TextUtils.equals("YunOS", channelType)) {
                            yunosNotifyUrl = orders.getString("yunos_notify_url");
                            initAlipaySdk(orders.getString("appKey"), orders.getString("appSecret"));
                        } else if (channelType.contains("doMyBox")) {
                            requestPayToken(orderId, packageName);
                        } else if (channelType.contains("3jidi") || "pashanhu".equals(channelType) || "JV".equals(channelType) || "NewTV".equals(channelType) || "FFALCON".equals(channelType)) {
                            // These channels show a server-made QR code. A progress dialog stays
                            // up until showQrCode runs, and order-status polling starts at once
                            // with orderId.
                            showDialog();
                            requestQrCode(orderId);
                            startPolling(orderId);
                        } else if (channelType.contains("XiaoMi")) {
                            // createXiaomiShortkey parses appId as a long, so it must be numeric.
                            xiaomiAppId = orders.getString("appId");
                        } else if (TextUtils.equals("HuanWang", channelType)) {
                            huanwangAppPayKey = orders.getString("appPayKey");
                            huanwangNotifyUrl = orders.getString("huanwang_notify_url");
                        } else if (TextUtils.equals("YueMe", channelType)) {
                        } else if (TextUtils.equals("FunTV", channelType)) {
                            // Logs in again if the earlier login has not completed.
                            // dispatchChannelPay runs right after, and startObrilorPay pays only
                            // if the login has finished by then.
                            if (!obrilorLoggedIn) {
                                initObrilor();
                            }
                        } else if (channelType.contains("LeTV") || TextUtils.equals("bestv", channelType)) {
                        } else if (TextUtils.equals("CooCaaTV", channelType)) {
                            coocaaAppCode = orders.getString("appcode");
                            coocaaNotifyUrl = orders.getString("CooCaaTVNotifyUrl");
                        } else if (TextUtils.equals("WangSuTV", channelType)) {
                            wangsuAppKey = orders.getString("appkey");
                            // The SDK is initialised with this order's key before
                            // dispatchChannelPay calls loginWangSu.
                            WsPaySdk.getInstance().init(this, RELEASE, wangsuAppKey);

                        } else if ("QingYuan".equals(channelType)) {
                            String qy_appid = orders.optString("qy_appid");
                            orders.optString("qy_appSecretkey");
                            String attach = null;
                            String info = null;
                            String nonceStr = null;
                            String outTradeNo = null;
                            String sign = null;
                            String timestamp = null;
                            String title = null;
                            int totalFee = 0;
                            // Without qyOrderResult every field stays null, including sign, so the
                            // empty check below skips the QingYuan flow.
                            if (orders.has("qyOrderResult")) {
                                JSONObject orderResult = orders.optJSONObject("qyOrderResult");
                                attach = orderResult.optString("attach");
                                info = orderResult.optString("info");
                                nonceStr = orderResult.optString("nonceStr");
                                outTradeNo = orderResult.optString("outTradeNo");
                                sign = orderResult.optString("sign");
                                timestamp = orderResult.optString("timestamp");
                                title = orderResult.optString("title");
                                totalFee = orderResult.optInt("totalFee");
                            }

                            // With a signature present, the QR order request and the status query
                            // timer start together; the QR arrives as message 888 and each query
                            // reply as 777.
                            if (!TextUtils.isEmpty(sign)) {
                                requestQingYuanOrder(qy_appid, attach, info, nonceStr, outTradeNo, sign, timestamp, title, totalFee);
                                startQueryTimer(qy_appid, outTradeNo, sign);
                            }
                        } else if (TextUtils.equals("JMGO", channelType)) {
                            // "JMGO" orders carry a ready QR URL. Code "0000" draws it into the
                            // pay-method panel and starts order polling; any other code, or a
                            // missing block, only shows a toast.
                            if (orders.has("JGqyOrderResult")) {
                                JSONObject orderResult = orders.optJSONObject("JGqyOrderResult");
                                String code = orderResult.optString("code");
                                if (TextUtils.equals("0000", code)) {
                                    String codeUrl = orderResult.optString("code_url");
                                    showHtmlQr(codeUrl);
                                    startPolling(orderId);
                                } else {
                                    Toast.makeText(this, R.string.jmgo_channel_insert_order_fail_text, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, R.string.jmgo_channel_pay_data_gain_fail_text, Toast.LENGTH_SHORT).show();
                            }

                        } else if (TextUtils.equals("LT", channelType)) {
                            // "LT" uses no local order data here; it asks the server for the pay
                            // state of apkType (see handleLtResult).
                            requestLtPayment();
                        } else if (TextUtils.equals("Hisense", channelType)) {
                            hisenseMd5Key = orders.getString("his_md5_key");
                            hisenseNotifyUrl = orders.getString("hisense_app_return_url");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // orderOk is true only when the reply code was "0000".
            if (resultCode == 1 && orderOk) {
                dispatchChannelPay();
            }
        }
    }
    /**
     * Same request as requestPayOrder, but the reply comes back on message 22. The retry button
     * uses it for "YunOS", "WangSuTV" and "XiaoMi" channels.
     */
    private void requestSecondaryOrder(final String productId) {   // 获取订单信息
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
     * Chooses between the prize view and the plain success view after a long-period purchase.
     * Result "0000" parses the activity into ottAd and shows the prize form; any other result, or
     * an empty body, shows success. A malformed body is only printed, so neither view appears.
     */
    private void handleActivityAd(String activityResult, Integer code) {
        if (!TextUtils.isEmpty(activityResult)) {
            try {
                JSONObject jsonObject = new JSONObject(activityResult);
                Log.i("TAG", "活动:" + activityResult);

                String status = jsonObject.getString("result");
                if ("0000".equals(status)) {
                    String activity = jsonObject.optString("activity");
                    ottAd = JsonUtils.parseObject(activity, OttAd.class);
                    showActivityView(code);
                } else {
                    showPaySuccess(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showPaySuccess(code);
        }
    }

    /**
     * Common success path for all channels. The pay log update is sent without waiting for it.
     */
    private void onPaySuccess(final Integer code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PaymentApi.updatePayLog(logsId, channelType, apkType, "1", sessionId);
            }
        }).start();
        // If the selected top-level package lasts 365 days or more, activity data is fetched
        // (message 10) to offer a prize; otherwise the success view shows at once. A selection in
        // the sub-list has no getApk(), and an index past the list fails the size test, so both go
        // straight to success.
        if (priceResult.getResult().size() > packageIndex && priceResult.getResult().get(packageIndex).getApk() != null && Integer.parseInt(priceResult.getResult().get(packageIndex).getApk().getDeadline()) >= 365) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String activityData = PaymentApi.getActivityData(channelType, apkType);
                    handler.obtainMessage(10, code, 0, activityData).sendToTarget();
                }
            }).start();
        } else {
            showPaySuccess(code);
        }
    }

    /**
     * Sends the entered phone number for the current activity and stores it under "phone"; the
     * reply is posted as message 12 with the result code in arg1.
     */
    private void submitPhoneReward(final Integer resultCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.submitPhone(ottAd.getId(), phoneEdit.getText().toString(), sessionId);
                SharedPrefsHelper.put(PaymentOneQRActivity.this, "phone", phoneEdit.getText().toString());
                handler.obtainMessage(12, resultCode, 0, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Binds the fixed views and inflates one of two layout stubs: the QR stub for QR-code channels
     * and the channel stub for all others. Views inside the stub that is not inflated stay null,
     * so later code checks qrViewStub or hintImage before using them.
     */
    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.ll_payment_activity_iv_bg);
        packageListLayout = (LinearLayout) findViewById(R.id.ll_payment_activity_xuanze_package);
        paySucceedHint = (ImageView) findViewById(R.id.iv_imageview_pay_succeed_hint);
        bottomView = (View) findViewById(R.id.bottom_view);
        paySucceedHint.setVisibility(View.GONE);
        packageListLayout.setOnTouchListener(this);
        if (channelType.contains("3jidi") || "pashanhu".equals(channelType) || "JV".equals(channelType) || "NewTV".equals(channelType) || "FFALCON".equals(channelType)) {
            qrViewStub = (ViewStub) findViewById(R.id.vsViewstubErWeiMa);
            qrViewStub.inflate();
            qrImage = (ImageView) findViewById(R.id.iv_payment_activity_payment_oneQR_IV);
            qrHintImage = (ImageView) findViewById(R.id.iv_payment_erweima_hint);
            // hintImage is looked up by the same id as qrImage, so both fields hold the same view.
            hintImage = (ImageView) findViewById(R.id.iv_payment_activity_payment_oneQR_IV);
            qrImage.setVisibility(View.GONE);
            qrHintImage.setVisibility(View.GONE);
            hintImage.setVisibility(View.GONE);
        } else {


            channelViewStub = (ViewStub) findViewById(R.id.vsViewstubQuDao);
            channelViewStub.inflate();
            successImage = (ImageView) findViewById(R.id.iv_success_image);
            successImage.setVisibility(View.GONE);
        }


        currentPackageImage = (ImageView) findViewById(R.id.riv_payment_activity_current_image);
        nextPackageImage = (ImageView) findViewById(R.id.riv_payment_activity_next_image);
        qrLayout = (RelativeLayout) findViewById(R.id.payment_qr_rl);
        englishQrImage = (ImageView) findViewById(R.id.payment_english_qr_iv);
        englishQrAmount = (TextView) findViewById(R.id.tv_payment_english_qr_amount);
        englishQrMoney = (TextView) findViewById(R.id.payment_english_qr_money);
        englishQrYuan = (TextView) findViewById(R.id.tv_payment_english_qr_yuan);
        englishQrName = (TextView) findViewById(R.id.payment_english_qr_name);
        englishQrMethod = (TextView) findViewById(R.id.tv_payment_english_qr_method);
        // Text sizes come from dimension resources converted for the screen density, so the QR
        // panel text scales with the layout.
        englishQrAmount.setTextSize(requestHelper.dimenToDpWithActivity(PaymentOneQRActivity.this.densityDpi, R.dimen.w_24));
        englishQrMoney.setTextSize(requestHelper.dimenToDpWithActivity(PaymentOneQRActivity.this.densityDpi, R.dimen.w_24));
        englishQrYuan.setTextSize(requestHelper.dimenToDpWithActivity(PaymentOneQRActivity.this.densityDpi, R.dimen.w_24));
        englishQrName.setTextSize(requestHelper.dimenToDpWithActivity(PaymentOneQRActivity.this.densityDpi, R.dimen.w_24));
        englishQrMethod.setTextSize(requestHelper.dimenToDpWithActivity(PaymentOneQRActivity.this.densityDpi, R.dimen.w_24));

        continueHintBg = (ImageView) findViewById(R.id.payment_continue_hint_bg_iv);
        continueHintText = (TextView) findViewById(R.id.payment_continue_hint_tv);
        continueButton = (ImageView) findViewById(R.id.payment_continue_hint_iv);
        continueCancelButton = (ImageView) findViewById(R.id.payment_continue_hint_cancel_iv);
        continueHintLayout = (RelativeLayout) findViewById(R.id.payment_continue_hint_rl);
        loadImage(R.drawable.repeat_pay_bg, continueHintBg, DiskCacheStrategy.ALL);
        loadImage(R.drawable.btn_continue_pay, continueButton, DiskCacheStrategy.ALL);
        loadImage(R.drawable.btn_cancel_pay, continueCancelButton, DiskCacheStrategy.ALL);
        continueHintText.setTextSize(requestHelper.dimenToDpWithActivity(PaymentOneQRActivity.this.densityDpi, R.dimen.w_32));

        wechatAlipayLayout = (RelativeLayout) findViewById(R.id.payment_wechat_or_alipay_rl);
        wechatAlipayBg = (ImageView) findViewById(R.id.payment_wechat_or_alipay_bg_iv);
        wechatButton = (ImageView) findViewById(R.id.payment_wechat_or_alipay_wechat_iv);
        alipayButton = (ImageView) findViewById(R.id.payment_wechat_or_alipay_alipay_iv);
        wechatAlipayAmountText = (TextView) findViewById(R.id.payment_wechat_or_alipay_pay_money_tv);
        wechatAlipayProductText = (TextView) findViewById(R.id.payment_wechat_or_alipay_product_name_tv);
        wechatAlipayQrImage = (ImageView) findViewById(R.id.payment_wechat_or_alipay_qr_code_iv);
        // The pay-method panel and the exchange-card popup start hidden; showWechatAlipayPanel and
        // showExchangeCard reveal them, and onBackPressed closes them.
        wechatAlipayLayout.setVisibility(View.GONE);
        wechatAlipayAmountText.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_36));
        wechatAlipayProductText.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_30));
        loadImageFromResource(wechatAlipayBg, R.drawable.qrcode_bg);
        loadImageFromResource(wechatButton, R.drawable.btn_wechat_pay_unselect);
        loadImageFromResource(alipayButton, R.drawable.btn_alipay_unselect);

        exchangeCardLayout = (RelativeLayout) findViewById(R.id.exchange_card_rl);
        exchangeCardBg = (ImageView) findViewById(R.id.exchange_card_bg_iv);
        exchangeCardNumberText = (TextView) findViewById(R.id.exchange_card_number_tv);
        exchangeCardConfirm = (ImageView) findViewById(R.id.exchange_card_determine_iv);
        exchangeCardLayout.setVisibility(View.GONE);
        exchangeCardNumberText.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_26));
        loadImageFromResource(exchangeCardConfirm, R.drawable.iv_determine);
        loadImageFromUrl(exchangeCardBg, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/exchange_card_image.png");
    }

    /**
     * Shows the prize form in place of every other section. It hides the other stubs, inflates the
     * activity stub once, asks for the activity QR (message 11), swaps the background to the
     * activity picture and wires the phone form. code is passed to the confirm and cancel paths so
     * the caller still receives the payment result.
     */
    private void showActivityView(Integer code) {
        if (failViewStub != null) {
            failViewStub.setVisibility(View.GONE);
        }
        if (successViewStub != null) {
            successViewStub.setVisibility(View.GONE);
        }
        if (qrViewStub != null) {
            qrViewStub.setVisibility(View.GONE);
        }
        if (channelViewStub != null) {
            channelViewStub.setVisibility(View.GONE);
        }
        bottomView.setVisibility(View.GONE);
        paySucceedHint.setVisibility(View.GONE);
        if (activityViewStub == null) {
            activityViewStub = (ViewStub) findViewById(R.id.vsViewstubActivity);
            activityViewStub.inflate();
        }
        String uCode = (String) SharedPrefsHelper.get(PaymentOneQRActivity.this, "uCode", "");

        requestActivityDetail(ottAd.getId(), uCode, "act");

        ImageView text = findViewById(R.id.iv_pay_activity_bg);
        phoneEdit = findViewById(R.id.et_pay_activity_phone);
        confirmButton = findViewById(R.id.iv_pay_activity_true);
        cancelButton = findViewById(R.id.iv_pay_activity_false);


        String url = ottAd.getBg_picture();
        Glide.with(PaymentOneQRActivity.this).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width, screenHeight).into(backgroundImage);

        // Each form view consumes the back key, so back cannot leave the form; the user must
        // confirm or give up.
        phoneEdit.setOnKeyListener(new KeyBackListener());
        confirmButton.setOnKeyListener(new KeyBackListener());
        cancelButton.setOnKeyListener(new KeyBackListener());

        phoneEdit.requestFocus();
        confirmButton.setOnFocusChangeListener(new FocusAnimationListener());
        cancelButton.setOnFocusChangeListener(new FocusAnimationListener());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry must be exactly 11 characters before the confirm dialog opens; its
                // content is not checked further.
                if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && phoneEdit.getText().toString().length() == 11) {
                    ToastUtils.showConfirmDialog(PaymentOneQRActivity.this, "", "确认领奖号码为 ：" + phoneEdit.getText().toString() + " ?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            submitPhoneReward(code);
                        }
                    });
                } else {
                    Toast.makeText(PaymentOneQRActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showConfirmDialog(PaymentOneQRActivity.this, "注意", "选择放弃将不再拥有领取机会，确定放弃吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setResult(code);
                        finish();
                    }
                });
            }
        });

    }

    /**
     * Fetches the activity detail for the given id and user code; the reply, which carries the QR
     * URL, is posted as message 11.
     */
    private void requestActivityDetail( final String activityId, final String uCode,final String product_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String activityDetail = PaymentApi.getActivityDetail(activityId, uCode,product_id,0,dataManager.getAuthority());
                handler.obtainMessage(11, activityDetail).sendToTarget();
            }
        }).start();
    }

    /**
     * Switches to the success view. It hides the QR and channel sections, inflates the success
     * stub once and makes it visible, hides the pay-method panel, and styles the buttons by
     * apkType. The study button returns resultCode to the caller and closes the screen.
     */
    private void showPaySuccess(final Integer resultCode) {
        if (qrViewStub != null) {
            qrViewStub.setVisibility(View.GONE);
        }
        if (channelViewStub != null) {
            channelViewStub.setVisibility(View.GONE);
        }
        if (successViewStub == null) {
            successViewStub = (ViewStub) findViewById(R.id.vsViewstubSuccessd);
            successViewStub.inflate();
        }
        successViewStub.setVisibility(View.VISIBLE);
        paySucceedHint.setVisibility(View.VISIBLE);
        // Views are looked up on each call because the stub may have been inflated during an
        // earlier call.
        successLayout = (LinearLayout) findViewById(R.id.ll_payment_success_activity_layout);
        studyButton = (ImageView) findViewById(R.id.iv_payment_activity_pay_success_study);
        loginButton = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_login);
        backButton = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_register);
        payHintImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_succeed_hint);
        successHintText = (TextView) findViewById(R.id.tv_payment_activity_pay_succeed_hint2);
        studyButton = (ImageView) findViewById(R.id.iv_payment_activity_pay_success_study);
        if (wechatAlipayLayout.getVisibility() == View.VISIBLE) {
            wechatAlipayLayout.setVisibility(View.GONE);
        }
        // apkType values starting with "v3", and "zhhkt", use remote images and show the study
        // button; other types show a local success image and hide it.
        if (apkType.startsWith("v3")) {
            studyButton.setVisibility(View.VISIBLE);
            loadImageFromUrl(payHintImage, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_success_text.png");
            loadImageFromUrl(backgroundImage, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_qrcode_bg.jpg");
            loadImageFromUrl(studyButton, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/study_true.png");
        } else if ("zhhkt".equals(apkType)) {
            studyButton.setVisibility(View.VISIBLE);
            loadImageFromUrl(studyButton, "https://cdn.example/upload/pics/ott_v2/pay/txb/tv_txb_payment_page_back.png");
            studyButton.setPadding((int) getResources().getDimension(R.dimen.w_6), 0, (int) getResources().getDimension(R.dimen.w_6), 0);
            studyButton.setBackgroundResource(R.drawable.rabbit_beckham_payment_selected_bg);
            loadImageFromUrl(payHintImage, "https://cdn.example/upload/pics/ott_v2/pay/txb/tv_txb_payment_page_payment_successful.png");
        } else {
            studyButton.setVisibility(View.GONE);
            loadImageFromResource(payHintImage, Integer.valueOf(R.drawable.payment_succeed));
        }
        studyButton.requestFocus();
        studyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(resultCode);
                finish();
            }
        });
        successLayout.setVisibility(View.GONE);

        // Today's date is compared with fixed values. Together with channel "DalsaRia_2", apkType
        // "yx_xj" and the first package, a match requests an exchange card number, which shows in
        // a popup through message 999.
        String now = DateUtils2.formatNow("yyyy-MM-dd");
        long start = DateUtils2.parseDateToMillis("2021-06-10");
        long end = DateUtils2.parseDateToMillis("2021-06-20");
        if (TextUtils.equals(now, "2021-06-10") && start <= end && "DalsaRia_2".equals(channelType) && "yx_xj".equals(apkType) && packageIndex == 0) {
            requestNewUserPromo();
        }
    }

    /**
     * Failure view. It hides the QR and channel sections, inflates the failure stub on first use,
     * and wires a back button and a retry button. Retry takes a different path per channel; back
     * returns resultCode and closes the screen.
     */
    private void showPayFail(Integer resultCode) {
        if (qrViewStub != null) {
            qrViewStub.setVisibility(View.GONE);
        }
        if (channelViewStub != null) {
            channelViewStub.setVisibility(View.GONE);
        }
        // The stub is made visible only when it is first inflated; later calls reuse whatever
        // visibility it has at that time.
        if (failViewStub == null) {
            failViewStub = (ViewStub) findViewById(R.id.vsViewstubFail);
            failViewStub.inflate();
            failViewStub.setVisibility(View.VISIBLE);
        }
        paySucceedHint.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_back);
        overPaymentButton = (ImageView) findViewById(R.id.iv_payment_activity_pay_over_payment);
        payHintImage = (ImageView) findViewById(R.id.iv_payment_activity_pay_fail_hint);
        if (wechatAlipayLayout.getVisibility() == View.VISIBLE) {
            wechatAlipayLayout.setVisibility(View.GONE);
        }
        if (apkType.startsWith("v3")) {
            loadImageFromUrl(payHintImage, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_fail_text.png");
            loadImageFromUrl(backgroundImage, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/payment_qrcode_bg.jpg");
            loadImageFromUrl(backButton, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/back_false.png");
            loadImageFromUrl(overPaymentButton, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/pay_again_false.png");
            // For "v3" types the buttons cannot take focus for 200 ms; after that both become
            // focusable and retry takes focus. Their images switch between the true and false
            // pictures as focus changes.
            backButton.setFocusable(false);
            overPaymentButton.setFocusable(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backButton.setFocusable(true);
                    overPaymentButton.setFocusable(true);
                    overPaymentButton.requestFocus();
                }
            }, 200);
            overPaymentButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        loadImageFromUrl(overPaymentButton, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/pay_again_true.png");
                    } else {
                        loadImageFromUrl(overPaymentButton, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/pay_again_false.png");
                    }

                }
            });

            backButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        loadImageFromUrl(backButton, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/back_true.png");
                    } else {
                        loadImageFromUrl(backButton, "https://cdn.example/upload/pics/ott_v2/pay/v3/xx_tb/back_false.png");
                    }

                }
            });
        } else {
            if ("zhhkt".equals(apkType)) {
                loadImageFromUrl(payHintImage, "https://cdn.example/upload/pics/ott_v2/pay/txb/tv_txb_payment_page_payment_failed.png");
                loadImageFromUrl(backButton, "https://cdn.example/upload/pics/ott_v2/pay/txb/tv_txb_payment_page_back.png");
                loadImageFromUrl(overPaymentButton, "https://cdn.example/upload/pics/ott_v2/pay/txb/tv_txb_payment_page_pay_again.png");
                backButton.setPadding((int) getResources().getDimension(R.dimen.w_6), 0, (int) getResources().getDimension(R.dimen.w_6), 0);
                overPaymentButton.setPadding((int) getResources().getDimension(R.dimen.w_6), 0, (int) getResources().getDimension(R.dimen.w_6), 0);
                backButton.setBackgroundResource(R.drawable.rabbit_beckham_payment_selected_bg);
                overPaymentButton.setBackgroundResource(R.drawable.rabbit_beckham_payment_selected_bg);
            } else {
                loadImageFromResource(payHintImage, Integer.valueOf(R.drawable.payment_fail));
                backButton.setImageResource(R.drawable.out_payment);
                overPaymentButton.setImageResource(R.drawable.over_payment);
                overPaymentButton.setOnFocusChangeListener(new FocusAnimationListener());
                backButton.setOnFocusChangeListener(new FocusAnimationListener());
            }
            overPaymentButton.requestFocus();
        }
        overPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry paths: "YunOS", "WangSuTV" and "XiaoMi" channels create a fresh order for
                // the last productId through message 22, "JMGO" reopens the pay-method panel, and
                // all others create a fresh order through message 2.
                if ("YunOS".equals(channelType) || "WangSuTV".equals(channelType) || channelType.contains("XiaoMi")) {
                    requestSecondaryOrder(productId);
                } else if ("JMGO".equals(channelType)) {
                    showWechatAlipayPanel();
                } else {
                    requestPayOrder(productId);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(resultCode);
                finish();
            }
        });

    }

    /**
     * Builds a scale animation around the view's centre. setFillAfter keeps the final scale after
     * the animation ends, so a focused button stays enlarged until the reverse animation runs.
     */
    public static Animation createScaleAnimation(float fromScale, float toScale, int duration) { // 缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    /**
     * Key routing for the remote. Centre and enter stop here, up and down step inside the
     * sub-list, back closes overlays, and left and right move the carousel unless the continue
     * prompt is open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity sees a key only after no focused view has used it; returning true here
        // drops these keys.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }

        // Runs for every key, but acts only on up and down.
        handleDpadVertical(keyCode);

        // Returning true without calling super keeps the framework from running its own back
        // handling as well, so onBackPressed runs once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // For "HuanWang", while its web pay view is showing, back is forwarded to the
                // page's onKeyBack script instead of closing anything.
                if ("HuanWang".equals(channelType)) {
                    if (huanPayView != null) {
                        if (huanPayView.getVisibility() == View.VISIBLE) {
                            huanPayView.loadUrl("javascript:onKeyBack()");
                        } else {
                            onBackPressed();
                        }
                    } else {
                        onBackPressed();
                    }

                    return true;
                }
                onBackPressed();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // While the continue prompt is open, left and right go to the default handling, so focus
        // moves between the prompt's buttons and the carousel stays put.
        if (continueHintLayout.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }

        moveCarousel(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the carousel one step for left or right and repaints, clearing openPayment first. With
     * a single package, or any other key, nothing changes. A missing price list raises
     * NullPointerException, which shows a retry toast.
     */
    public void moveCarousel(Integer keyCode) {
        try {
            openPayment = false;
            if (priceResult.getResult() != null && priceResult.getResult().size() > 0) {

                int length = priceResult.getResult().size();
                if (length == 1) {
                    return;
                }
                // Left subtracts one and adds the list size so that refreshCarousel's modulo stays
                // non-negative; from 0 with three packages, left gives 2.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    packageIndex--;
                    packageIndex += priceResult.getResult().size();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    packageIndex++;
                } else {
                    return;
                }
                refreshCarousel(length);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swipes outside views that consume touch. A release more than 50 pixels right of the press
     * raises packageIndex, more than 50 left lowers it, and shorter moves leave it unchanged.
     * refreshCarousel repaints on every release either way.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (priceResult.getResult() != null && priceResult.getResult().size() > 0) {
                int length = priceResult.getResult().size();
                if (length == 1) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        touchUpX = event.getX();
                        if (touchUpX - touchDownX > 50) {
                            packageIndex++;
                        } else if (touchDownX - touchUpX > 50) {
                            packageIndex--;
                            packageIndex += length;
                        }
                        refreshCarousel(length);
                        break;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Wraps packageIndex into range and repaints. The preview shows the next package, wrapping to
     * 0 after the last. Example with 3 packages: index 2 plus one is 3, and 3 % 3 = 0, so the
     * preview shows index 1; from index 0 going left, 0 - 1 + 3 = 2, and the preview wraps to 0.
     */
    public void refreshCarousel(Integer length) {
        packageIndex %= length;
        if (packageIndex + 1 >= length) {
            updateSmallImage(0);
        } else {
            updateSmallImage(packageIndex + 1);
        }
        updateCarouselAt(packageIndex);
    }

    /**
     * Starts the pay flow for the current order by channelType. Each test is separate rather than
     * else-if, so a channelType that matches several tests starts each matching flow.
     */
    public void dispatchChannelPay() {
        if ("DalsaRia".equals(channelType) || channelType.contains("DalsaRia_2")) {
            launchDalsaRiaPay();

        }

        if (channelType.contains("CalvaTix")) {
            payWithTvPayment();
        }

        if (TextUtils.equals("YunOS", channelType)) {
            createYunOsOrder();
        }

        if (channelType.contains("XiaoMi") || TextUtils.equals("XiaoMi_2", channelType)) {
            createXiaomiShortkey();
        }

        if (TextUtils.equals("HuanWang", channelType)) {
            loadHuanWangPay();
        }

        if (TextUtils.equals("DalsaRia_YunOs", channelType)) {
            launchDalsaRiaYunOsPay();
        }

        if (TextUtils.equals("FunTV", channelType)) {
            startObrilorPay();
        }

        if (channelType.contains("LeTV")) {
            loginLetv();
        }

        if (TextUtils.equals("bestv", channelType) && bestvFlag) {
            payBestv();
        }

        if (TextUtils.equals("CooCaaTV", channelType)) {
            payCoocaa();
        }

        if (TextUtils.equals("WangSuTV", channelType)) {
            loginWangSu();
        }

        if (TextUtils.equals("Hisense", channelType)) {
            startHisensePay();
        }
    }

    /**
     * Opens DalsaRiaPayActivity for the current order from a new thread. The result returns to
     * onActivityResult under REQUEST_DALSARIA_PAY with a "back" extra.
     */
    public void launchDalsaRiaPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getApplication(), DalsaRiaPayActivity.class);
                intent.putExtra("PID", productId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);
                // This variant takes its channel tag from DeviceUtils.getPayChannel, while
                // launchDalsaRiaYunOsPay sends a fixed tag.
                intent.putExtra("Pchannel", DeviceUtils.getPayChannel(channelType));
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkType);
                startActivityForResult(intent, REQUEST_DALSARIA_PAY);
            }
        }).start();

    }

    public void launchDalsaRiaYunOsPay() {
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
                intent.putExtra("extra", apkType);
                startActivityForResult(intent, REQUEST_DALSARIA_PAY);
            }
        }).start();

    }

    /**
     * Pays through TVPayment with the order code and apkType as custom data. Status 11 counts as
     * paid; -1, 1, 2 and 12 count as failed; other statuses are ignored, so the screen keeps
     * waiting. Double.valueOf throws NumberFormatException for a non-numeric orderPrice, and the
     * JSONException catch does not cover that.
     */
    public void payWithTvPayment() {
        try {
            PayInfo info = new PayInfo();
            JSONObject obj = new JSONObject();

            obj.put("orderCode", orderCode);
            obj.put("apkType", apkType);

            info.setCustomData(obj);
            info.setNotifyUrl(calvatixNotifyUrl);
            info.setName(productName);
            info.setQuantity(1);
            info.setPrice(Double.valueOf(orderPrice));
            TVPayment.init(PaymentOneQRActivity.this);
            TVPayment.create(info, new TVPayment.Callback() {

                @Override
                public void onStatusChanged(int status, PayInfo info) {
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
                            onPaySuccess(11);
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
     * Asks the server for the doMyBox pay token, with dots in the package name replaced by
     * underscores ("a.b.c" is sent as "a_b_c"); the reply is posted as message 3.
     */
    public void requestPayToken(final String orderCode, final String pkg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getDoMyToken(orderCode, apkType, pkg.replace(".", "_"));
                handler.sendMessage(handler.obtainMessage(3, result));
            }
        }).start();
    }

    /**
     * An empty reply keeps any earlier token, and launchCashPay then runs with whatever doMyToken
     * holds.
     */
    public void handleCashToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            doMyToken = JsonUtils.parseObject(token, DoMyTokenVo.class);
        }
        launchCashPay();
    }

    /**
     * Starts the cash-pay activity through an implicit intent action carrying every token field;
     * the reply returns to onActivityResult under REQUEST_CASH_PAY. Without a token nothing starts
     * and the screen stays as it is.
     */
    public void launchCashPay() {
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
            startActivityForResult(intent, REQUEST_CASH_PAY);

        }

    }

    /**
     * Initialises AppPaySDK with the order's key and secret, which createYunOsOrder relies on; the
     * returned flag is only logged.
     */
    public void initAlipaySdk(String appKey, String appSecret) {
        boolean initSDK = AppPaySDK.init(getApplication(), appKey, appSecret);
        Log.i("TAG", "alipay inIt:" + initSDK);
    }

    /**
     * Creates the order in AppPaySDK and reacts to its callbacks. "PAID" goes to onPaySuccess.
     * "PAY_FAILED", "WAITING_FOR_PAY", a failed request and a failed order all show the failure
     * view. A successful create only logs.
     */
    public void createYunOsOrder() {
        // Price in cents as text. The pattern has no grouping and up to eleven fraction digits, so
        // "19.9" gives 1989.9999999999998, which formats as "1990".
        String price = new DecimalFormat("###################.###########").format(Double.parseDouble(orderPrice) * 100);

        CreateOrderParams params = new CreateOrderParams();
        params.setBuyer("").setOrderNo(orderCode).setPrice(price).setProductId(productId).setProductName(productName).setCallbackUrl(yunosNotifyUrl);
        AppPaySDK.getInstance().createOrder(params, new CreateOrderCallBack() {
            @Override
            public void requestFailure(String errorMsg, Exception e) {
                Log.i("TAG", "request failure! " + "errorMsg:" + errorMsg);
                showPayFail(0);
            }

            @Override
            public void createOrderSuccess(String orderNo) {
                Log.i("TAG", "create order success! " + "orderNo:" + orderNo);
                // 下单成功
            }

            @Override
            public void createOrderFailed(BusinessError error) {
                Log.i("TAG", "create order failed! " + "errorCode:" + error.errorCode + "errorMessage:" + error.errorMsg);
                // 下单失败回调
                showPayFail(0);
            }

            @Override
            public void orderPayStatus(OrderPayStatus status) {
                if ("PAID".equals(status.orderStatus)) {
                    onPaySuccess(1);
                } else if ("PAY_FAILED".equals(status.orderStatus)) {
                    showPayFail(0);
                } else if ("WAITING_FOR_PAY".equals(status.orderStatus)) {
                    showPayFail(0);
                }
            }
        });
    }

    /**
     * Builds a pay short key for the order on a worker thread and posts the reply as message 38.
     * Exceptions are printed and no message is sent, so no QR appears.
     */
    public void createXiaomiShortkey() {

        // Price in cents, formatted as in createYunOsOrder and parsed as a long; orderPrice must
        // have at most two decimals so the text has no fraction part to reject.
        Long priceD = Long.parseLong(new DecimalFormat("###################.###########").format(Double.parseDouble(orderPrice) * 100));
        String title = DeviceUtils2.getAppName(this) + "|" + productName;

        final OrderInfoParam orderInfo = new OrderInfoParam();
        String deviceId = DeviceUtils.getMac();
        // The device id is the MD5 of the MAC address; the MAC itself is also sent unchanged.
        orderInfo.setDeviceID(Md5Utils.md5(deviceId));
        orderInfo.setPlatform("12001");
        orderInfo.setSdk_version("23");
        orderInfo.setLanguage("zh");
        orderInfo.setCountry("CN");
        orderInfo.setCodever("3");
        orderInfo.setBiz(116);
        orderInfo.setBizChannel("MI_TV");
        orderInfo.setMac(DeviceUtils.getMac());
        orderInfo.setAppId(Long.valueOf(xiaomiAppId));
        orderInfo.setCustomerOrderId(orderCode);
        orderInfo.setTrxAmount(priceD);
        orderInfo.setOrderDesc(title);
        orderInfo.setRid("1");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String orderResult = null;
                try {
                    orderResult = MitvClient.createShortkey(orderInfo, 0, 0, false);
                    handler.sendMessage(handler.obtainMessage(38, orderResult));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Status 0 with a data block yields the short key for the QR; a non-zero status shows the
     * server's msg in a toast.
     */
    private void handleXiaomiShortkey(String orderResult) {
        if (TextUtils.isEmpty(orderResult)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(orderResult);
            int status = jsonObject.optInt("status");
            if (status == 0) {
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    String shortKey = data.optString("shortKey");
                    showXiaomiQr(shortKey);
                }
            } else {
                Toast.makeText(PaymentOneQRActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the short key as a QR code and shows the QR panel with price and name. It then polls
     * the pay result every 5 seconds, starting now, and posts each reply as message 39.
     */
    private void showXiaomiQr(final String shortKey) {
        String codeUrl = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey;
        Bitmap bitmap = BarcodeUtils.createQrCode(codeUrl, (int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_200));
        if (bitmap != null) {
            loadImageFromBytes(englishQrImage, ImageUtils.bitmapToPngBytes(bitmap));
        }
        qrLayout.setVisibility(View.VISIBLE);
        englishQrMoney.setText(orderPrice);
        englishQrName.setText(productName);

        startTime = System.currentTimeMillis();
        // A running timer is reused; a new one is created only after the previous one was
        // cancelled and cleared.
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String orderResult = null;
                try {
                    orderResult = MitvClient.queryPayResult(0, shortKey, false);
                    handler.sendMessage(handler.obtainMessage(39, orderResult));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    /**
     * Handles each short-key poll. Within 30 minutes of startTime, a result of 3 inside data stops
     * polling, hides the QR and runs onPaySuccess; other values wait for the next poll. After 30
     * minutes, polling stops and a fresh order is created for the selected package.
     */
    private void checkOrderResult(String orderResult) {
        if (TextUtils.isEmpty(orderResult)) {
            return;
        }
        try {
            if (System.currentTimeMillis() - startTime < 30 * 60 * 1000) {
                JSONObject jsonObject = new JSONObject(orderResult);
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object.optInt("result") == 3) {
                            if (pollTimer != null) {
                                pollTimer.cancel();
                                pollTimer = null;
                            }
                            qrLayout.setVisibility(View.GONE);
                            onPaySuccess(1);
                        }
                    }
                }
            } else {
                if (pollTimer != null) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
                // requestPayOrder returns through message 2 to handleOrderResponse and
                // dispatchChannelPay, which produce a new short key and a new 30 minute window.
                requestPayOrder(selectedProductId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the embedded web pay view and loads it with the order: the price in cents as text, the
     * notify URL and pay key from the order, and a validateType chosen by apkType. An apkType not
     * in this list leaves validateType unset.
     */
    public void loadHuanWangPay() {

        huanPayView = (HuanPayView) findViewById(R.id.huanwang_pay_view);
        huanPayView.setVisibility(View.VISIBLE);

        tv.huan.huanpay4.been.PayInfo payInfo = new tv.huan.huanpay4.been.PayInfo();
        payInfo.appSerialNo = orderCode;
        payInfo.appPayKey = huanwangAppPayKey;
        payInfo.productName = productName;
        payInfo.productCount = "1";
        payInfo.productPrice = new DecimalFormat("###################.###########").format(Double.parseDouble(orderPrice) * 100);
        payInfo.orderType = "rmb";
        payInfo.noticeUrl = huanwangNotifyUrl;
        payInfo.signType = "md5";
        if ("pyd_v2".equals(apkType)) {
            payInfo.validateType = "HUAN295";
        } else if ("xx_zw".equals(apkType)) {
            payInfo.validateType = "HUAN294";
        } else if ("v3_gz_tbkt".equals(apkType)) {
            payInfo.validateType = "HUAN299";
        } else if ("v3_xcg_tbkt".equals(apkType)) {
            payInfo.validateType = "HUAN296";
        } else if ("yx_xj".equals(apkType)) {
            payInfo.validateType = "HUAN201";
        } else if ("zk_yw".equals(apkType)) {
            payInfo.validateType = "HUAN297";
        } else if ("zhhkt".equals(apkType)) {
            payInfo.validateType = "HUAN360";
        } else if ("dldj".equals(apkType)) {
            payInfo.validateType = "HUAN373";
        } else if ("zskt_xc".equals(apkType)) {
            payInfo.validateType = "HUAN369";
        } else if ("v3_cz_tbkt".equals(apkType)) {
            payInfo.validateType = "HUAN298";
        } else if ("gsc".equals(apkType)) {
            payInfo.validateType = "HUAN8044";
        }

        // The account and validation values are both the device id with a "HUAN" prefix; the
        // terminal fields are empty.
        payInfo.accountID = "HUAN" + DeviceUtils.getDeviceId(this);
        payInfo.validateParam = "HUAN" + DeviceUtils.getDeviceId(this);
        payInfo.termUnitNo = "";
        payInfo.termUnitParam = "";
        huanPayView.load(this, payInfo);
    }

    /**
     * Polls the server order status every 5 seconds, starting now, and posts each reply as message
     * 10000. A running pollTimer is reused, so this task runs alongside any task already on it.
     */
    public void startPolling(final String orderCode) {
        startTime = System.currentTimeMillis();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymentApi.queryOrderStatus(orderCode, sessionId);
                handler.sendMessage(handler.obtainMessage(10000, result));
            }
        }, 0, 5000);
    }

    /**
     * Within 120 seconds of startTime, a result of 1 stops polling, hides the QR and runs
     * onPaySuccess; other results wait. After that window, polling stops and the flow restarts:
     * "JMGO" reopens the pay-method panel, and other channels get a fresh order for the selected
     * package.
     */
    public void handlePollResult(String orderResult) {
        if (TextUtils.isEmpty(orderResult)) {
            return;
        }
        try {
            if (System.currentTimeMillis() - startTime < 120 * 1000) {
                JSONObject object = new JSONObject(orderResult);
                if (object.has("result")) {
                    int result = object.getInt("result");
                    if (result == 1) {
                        Log.i("TAG", "支付成功");
                        qrLayout.setVisibility(View.GONE);
                        if (pollTimer != null) {
                            pollTimer.cancel();
                            pollTimer = null;
                        }
                        onPaySuccess(1);
                    }
                }
            } else {
                if (pollTimer != null) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
                if ("JMGO".equals(channelType)) {
                    showWechatAlipayPanel();
                } else {
                    requestPayOrder(selectedProductId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the carousel for right and left in the same way as moveCarousel. It wraps with the
     * modulo and repaints the preview and the large picture; with a single package nothing
     * changes.
     */
    private void stepCarouselByKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (priceResult != null) {
                if (priceResult.getResult().size() > 0) {
                    int len = priceResult.getResult().size();
                    if (len == 1) {
                        return;
                    }
                    Log.i("TAG", "tostring:" + priceResult.getResult().toString());
                    Log.i("TAG", "length:" + len);
                    packageIndex++;
                    packageIndex %= len;
                    if (packageIndex + 1 >= len) {
                        updateSmallImage(0);
                    } else {
                        updateSmallImage(packageIndex + 1);
                    }
                    updateCarouselAt(packageIndex);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (priceResult != null) {
                int pkgLen = priceResult.getResult().size();
                Log.i("TAG", "length:" + pkgLen);
                if (pkgLen == 1) {
                    return;
                }
                packageIndex--;
                packageIndex += pkgLen;
                packageIndex %= pkgLen;

                if (packageIndex + 1 >= pkgLen) {
                    updateSmallImage(0);
                } else {
                    updateSmallImage(packageIndex + 1);
                }
                updateCarouselAt(packageIndex);
            }
        }
    }

    /**
     * Paints the large picture for a top-level index. When the last entry holds a sub-list and the
     * index reaches it, the first sub-package is shown, the QR views move to the sub-list position
     * and packageOffset resets to 0. Otherwise the entry's own package is shown and the QR views
     * go to the w_150/w_86 and w_210/w_450 offsets.
     */
    private void updateCarouselAt(int index) {
        if (priceResult.getResult().size() > 0 && priceResult.getResult().get(priceResult.getResult().size() - 1).getLists() != null && index >= priceResult.getResult().size() - 1) {
            if ("FunTV".equals(channelType)) {
                loadImageFromUrl(currentPackageImage, priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(0).getSetprice_apk_big_prcture());
            } else {
                Glide.with(PaymentOneQRActivity.this).load(priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(0).getSetprice_apk_big_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(currentPackageImage);
            }
            if (qrViewStub != null) {
                RelativeLayout.LayoutParams qrImageLayoutParams = new RelativeLayout.LayoutParams(qrImage.getLayoutParams());
                qrImageLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_365), (int) getResources().getDimension(R.dimen.w_84), 0, 0);
                qrImage.setLayoutParams(qrImageLayoutParams);

                RelativeLayout.LayoutParams qrHintImageLayoutParams = new RelativeLayout.LayoutParams(qrHintImage.getLayoutParams());
                qrHintImageLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_420), (int) getResources().getDimension(R.dimen.w_440), 0, 0);
                qrHintImage.setLayoutParams(qrHintImageLayoutParams);
            }
            packageOffset = 0;
        } else {
            if ("FunTV".equals(channelType)) {
                loadImageFromUrl(currentPackageImage, priceResult.getResult().get(index).getApk().getSetprice_apk_big_prcture());
            } else {
                Glide.with(PaymentOneQRActivity.this).load(priceResult.getResult().get(index).getApk().getSetprice_apk_big_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(currentPackageImage);
            }
            if (qrViewStub != null) {
                RelativeLayout.LayoutParams qrImageLayoutParams = new RelativeLayout.LayoutParams(qrImage.getLayoutParams());
                qrImageLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_150), (int) getResources().getDimension(R.dimen.w_86), 0, 0);
                qrImage.setLayoutParams(qrImageLayoutParams);

                RelativeLayout.LayoutParams qrHintImageLayoutParams = new RelativeLayout.LayoutParams(qrHintImage.getLayoutParams());
                qrHintImageLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_210), (int) getResources().getDimension(R.dimen.w_450), 0, 0);
                qrHintImage.setLayoutParams(qrHintImageLayoutParams);
            }
        }
    }

    /**
     * Up and down cycle packageOffset inside the last entry's sub-list, but only while
     * packageIndex is on that entry. The large picture changes; the preview does not. A list with
     * a single top-level entry is left alone.
     */
    private void handleDpadVertical(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (showService) {
                Toast.makeText(getApplication(), "上", Toast.LENGTH_LONG).show();
            }
            if (priceResult != null && priceResult.getResult() != null && priceResult.getResult().size() > 0) {
                if (priceResult.getResult().get(priceResult.getResult().size() - 1).getLists() != null) {
                    if (packageIndex >= priceResult.getResult().size() - 1) {
                        SetPriceApk sub;
                        packageOffset--;
                        int pkgLen = priceResult.getResult().size();
                        if (pkgLen == 1) {
                            return;
                        }
                        int subPkgLen = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().size();
                        // Adding the sub-list size before the modulo keeps the offset
                        // non-negative: with two sub-packages, up from 0 gives -1 + 2 = 1, and 1 %
                        // 2 = 1, the last sub-package.
                        packageOffset += subPkgLen;
                        packageOffset = packageOffset % subPkgLen;
                        if (packageOffset >= subPkgLen) {
                            sub = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(0);
                        } else {
                            sub = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(packageOffset);
                        }

                        if("FunTV".equals(channelType)){
                            loadImageFromUrl(currentPackageImage, sub.getSetprice_apk_big_prcture());
                        }else {
                            Glide.with(PaymentOneQRActivity.this).load(sub.getSetprice_apk_big_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(currentPackageImage);
                        }
                    }
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (showService) {
                Toast.makeText(getApplication(), "下", Toast.LENGTH_LONG).show();
            }
            if (priceResult != null && priceResult.getResult() != null && priceResult.getResult().size() > 0) {
                if (priceResult.getResult().get(priceResult.getResult().size() - 1).getLists() != null) {
                    if (packageIndex >= priceResult.getResult().size() - 1) {
                        SetPriceApk sub;
                        packageOffset++;
                        int pkgLen = priceResult.getResult().size();
                        if (pkgLen == 1) {
                            return;
                        }
                        int subPkgLen = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().size();
                        // Down wraps past the end: with two sub-packages, offset 1 becomes 2, and
                        // 2 % 2 = 0.
                        packageOffset %= subPkgLen;
                        if (packageOffset >= subPkgLen) {
                            sub = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(0);
                        } else {
                            sub = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(packageOffset);
                        }
                        if("FunTV".equals(channelType)){
                            loadImageFromUrl(currentPackageImage, sub.getSetprice_apk_big_prcture());
                        }else {
                            Glide.with(PaymentOneQRActivity.this).load(sub.getSetprice_apk_big_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(currentPackageImage);
                        }
                    }
                }
            }
        }

    }

    /**
     * Paints the small preview for an index. When the last entry has a sub-list, an index at or
     * past that entry shows the first sub-package and resets packageOffset to 0; otherwise the
     * entry's own small picture is used.
     */
    private void updateSmallImage(int index) {
        if (priceResult.getResult().size() > 0 && priceResult.getResult().get(priceResult.getResult().size() - 1).getLists() != null) {
            if (index >= priceResult.getResult().size() - 1) {
                Glide.with(PaymentOneQRActivity.this).load(priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(0).getSetprice_apk_small_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(nextPackageImage);
                packageOffset = 0;
            } else {
                Glide.with(PaymentOneQRActivity.this).load( priceResult.getResult().get(index).getApk().getSetprice_apk_small_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(nextPackageImage);
            }
        } else
              {
            Glide.with(PaymentOneQRActivity.this).load( priceResult.getResult().get(index).getApk().getSetprice_apk_small_prcture()).diskCacheStrategy(DiskCacheStrategy.RESULT).override(width / 2, screenHeight / 2).into(nextPackageImage);
        }
    }

    /**
     * Asks the server for the "LT" pay state of apkType; the reply is posted as message 40.
     */
    private void requestLtPayment() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getLtPayResult(apkType);
                handler.obtainMessage(40, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches the QR image URL for the id it is given (handleOrderResponse passes orderId); the
     * reply is posted as message 6.
     */
    public void requestQrCode(final String productId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getOneQrCode(productId, apkType, channelType, sessionId);
                handler.sendMessage(handler.obtainMessage(6, result));
            }
        }).start();
    }

    /**
     * Closes the progress dialog whether or not data arrived, then shows the QR panel with the
     * order's price and name.
     */
    public void showQrCode(String data) {
        dismissDialog();
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj;
            try {
                obj = new JSONObject(data);
                // Disk caching is off for the QR image, so a new QR at the same URL is fetched
                // again rather than read from disk.
                Glide.with(PaymentOneQRActivity.this).load(obj.getString("oneqr_code_url")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).into(englishQrImage);
                qrLayout.setVisibility(View.VISIBLE);
                englishQrMoney.setText(orderPrice);
                englishQrName.setText(productName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs in to PayApi. A message callback marks the login done; an error clears the flag and
     * retries on the UI thread while the activity is alive.
     */
    private void initObrilor() {
        obrilorPlayer = PayApi.getInstance();
        obrilorPlayer.setDebugMode(obrilorFlag);
        obrilorPlayer.login(getApplicationContext(), new ErrorListener() {
            @Override
            public void onMessage(final String message) {
                obrilorLoggedIn = true;
                runOnUiThread(new
                                      Runnable() {
                                          @Override
                                          public void run() {
                                          }
                                      });
            }

            @Override
            public void onError(final int code, final String reason) {
                obrilorLoggedIn = false;
                runOnUiThread(new
                                      Runnable() {
                                          @Override
                                          public void run() {
                                              // obrilorRetries++ < 3 passes for counts 0, 1 and 2,
                                              // which allows at most three retries.
                                              if (!isDestroyed() && obrilorRetries++ < 3) initObrilor();
                                          }
                                      });
            }
        });
    }

    /**
     * 发起支付方法
     */
    private void startObrilorPay() {
        // Pays only after login. When not logged in, it starts a login and returns, so no payment
        // starts in that call; the user's next purchase attempt pays.
        if (!obrilorLoggedIn) {
            initObrilor();
        } else {
            PayOrder order = new PayOrder("accountId", orderCode, 1, orderPrice, productName, productId,
                    1, 0, "serverId", "serverName");
            obrilorPlayer.pay(order, obrilorCallback);
        }
    }

    /**
     * 回调
     */
    private ResultListener obrilorCallback = new ResultListener() {
        @Override
        public void onMessage(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A message from the pay SDK starts server-side status polling every 2
                    // seconds; the failure and status callbacks do nothing.
                    scheduleStatusQuery();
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
     * Polls the "FunTV" order status every 2 seconds with packageName and orderCode and posts each
     * reply as message 13. The loop has no time limit; it ends on success, on failure, in onPause,
     * or when pollTimer is cancelled elsewhere.
     */
    public void scheduleStatusQuery() {
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymentApi.queryObrilorOrder(packageName, orderCode);
                handler.sendMessage(handler.obtainMessage(13, result));
            }
        }, 0, 2000);
    }

    /**
     * Result "0000" reports success to the SDK, stops polling and runs onPaySuccess. "10001" keeps
     * polling. "10002" reports failure, shows the failure view and then runs onBackPressed. Any
     * other value is ignored.
     */
    public void handleOrderStatus(String statusResult) {
        if (!TextUtils.isEmpty(statusResult)) {
            try {
                JSONObject obj = new JSONObject(statusResult);
                if (obj.has("result")) {
                    String result = obj.getString("result");
                    if ("0000".equals(result)) {
                        Log.i("TAG", "支付成功");
                        obrilorPlayer.reportPayResult(true);
                        if (pollTimer != null) {
                            pollTimer.cancel();
                            pollTimer = null;
                        }
                        onPaySuccess(1);
                    } else if ("10001".equals(result)) {
                        Log.i("TAG", "未支付（待支付，支付中）");
                    } else if ("10002".equals(result)) {
                        obrilorPlayer.reportPayResult(false);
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
     * Logs in through LeIntermodalSdk and pays only after a successful login; a failed login only
     * shows a toast.
     */
    public void loginLetv() {
        LeIntermodalSdk.login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo userInfo) {
                Log.i("TAG", "letvLogin:---登录成功");
                payLetv();
            }

            @Override
            public void onLeLoginFailure(int code, String errorMsg) {
                Toast.makeText(PaymentOneQRActivity.this, "登录失败" + code + "/" + errorMsg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvLogin:---登录失败：" + code + "/" + errorMsg);
            }
        });
    }

    /**
     * Hands the order to the SDK; its success and failure callbacks lead to onPaySuccess or the
     * failure view.
     */
    public void payLetv() {
        LeIntermodalSdk.pay(productId, productName, orderPrice, orderCode, apkType, new LePayListener() {
            @Override
            public void onLePaySuccess() {
                Toast.makeText(PaymentOneQRActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:---支付成功");
                onPaySuccess(1);
            }

            @Override
            public void onLePayFailure(int code, String errorMsg) {
                Toast.makeText(PaymentOneQRActivity.this, "支付失败：" + code + "/" + errorMsg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:--支付失败：" + code + "/" + errorMsg);
                showPayFail(0);
            }
        });
    }

    /**
     * Logs in through WsPaySdk and calls payWangSu on success; a failure only shows a toast.
     */
    private void loginWangSu() {
        WsPaySdk.getInstance().login(PaymentOneQRActivity.this, 0, new WsAccountInfoCallback() {
            @Override
            public void onSuccess(String guid, String accessToken) {
                Log.i("TAG", "WangSuTVLogin:---登录成功：" + guid);
                payWangSu();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Toast.makeText(PaymentOneQRActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                Log.i("TAG", "WangSuTVLogin:---登录失败：" + errCode + "/" + errMsg);
            }
        });
    }

    /**
     * The price is sent as a float in currency units, not cents, with quantity 1.
     */
    private void payWangSu() {
        float price = Float.valueOf(orderPrice);
        WsPayOrder wsPayOrder = new WsPayOrder();

        wsPayOrder.setSellerOrderCode(orderCode);
        wsPayOrder.setPrice(price);
        wsPayOrder.setProName(productName);
        wsPayOrder.setProNum(1);

        WsPaySdk.getInstance().pay(PaymentOneQRActivity.this, wsPayOrder, new WsPayOrderCallback() {
            @Override
            public void onSuccess(String orderCode) {
                Toast.makeText(PaymentOneQRActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                onPaySuccess(1);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Toast.makeText(PaymentOneQRActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                showPayFail(0);
            }
        });
    }

    /**
     * Rounds half up to a whole number using the exact binary value of val: 1989.9999999999998
     * gives 1990, and 0.5 gives 1. Integer.parseInt throws when the result exceeds the int range.
     */
    public static int roundPrice(double val) {
        BigDecimal bigDecimal = new BigDecimal(val).setScale(0, BigDecimal.ROUND_HALF_UP);
        return Integer.parseInt(bigDecimal.toString());
    }

    /**
     * Starts the bestv payment with the price in rounded cents and this activity as callback. If a
     * pay handle comes back, polling of the server begins after 10 seconds. Pending callbacks are
     * removed first, so a repeated call does not run two polling chains.
     */
    public void payBestv() {
        int money = roundPrice(Double.valueOf(orderPrice) * 100);
        try {
            bestvPay = com.lanvezo.ott.pay.apppay.PayManager.getInstance(getApplicationContext())
                    .startPay(orderCode, String.valueOf(money),
                            productName, "", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bestvPay != null) {
            mHandler.removeCallbacks(bestvPollRunnable);
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(bestvPollRunnable, 10 * 1000);
        }
    }

    /**
     * Each run queries the server for the order on a new thread and posts the reply as message
     * 15000; handleBestvCallback decides whether to schedule the next run.
     */
    private Runnable bestvPollRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = PaymentApi.queryBestvOrder(orderId, sessionId);
                    handler.sendMessage(handler.obtainMessage(15000, result));
                }
            }).start();
        }
    };

    /**
     * A result of 1 marks the order paid, reports the pay type and key from pay_type to the SDK
     * and finishes the activity. Otherwise the query is rescheduled every 5 seconds until 2
     * minutes after mStartTime, after which only a log line is printed.
     */
    private void handleBestvCallback(String orderResult) {
        JSONObject object = null;
        if (orderResult != null) {
            try {
                if (!orderResult.isEmpty()) {
                    object = new JSONObject(orderResult);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (object != null && object.optInt("result") == 1) {
            System.out.println("通知支付成功了");
            payFinished = true;

            // pay_type must contain "_" followed by "#": "a_b#c" gives payType "b" and payKey "c".
            // Without them the array access throws.
            String[] payTypes = object.optString("pay_type").split("_");
            String[] payTypeAll = payTypes[1].split("#");
            String payType = payTypeAll[0];
            String payKey = payTypeAll[1];

            bestvPay.onPayResult(payKey, orderCode, payType);
            finish();
        }
        if (!payFinished && System.currentTimeMillis() - mStartTime < 2 * 60 * 1000) {
            mHandler.postDelayed(bestvPollRunnable, 5 * 1000);
        } else {
            if (object != null && object.optInt("result") == 1) {
                System.out.println("订单已支付");
            } else {
                System.out.println("订单2分钟可能未支付");
            }
        }
    }

    /**
     * PayManager callback for a payment that cannot start; it shows the reason in a toast.
     */
    @Override
    public void onError(String s) {
        Toast.makeText(this, "支付初始化失败:" + s, Toast.LENGTH_LONG).show();
    }

    /**
     * Pays through PayClient with the order code as trade id, the price in currency units, and the
     * notify URL as JSON extra data. Result 0 counts as paid; any other value shows the failure
     * view.
     */
    public void payCoocaa() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("notify_url", coocaaNotifyUrl);
        JSONObject jsonObject = new JSONObject(map);
        String applyInfo = jsonObject.toString();
        PayClient coocaPay = new PayClient(this);
        PayParams orderInfo = new PayParams();
        orderInfo.setAppCode(coocaaAppCode);
        orderInfo.setTradeId(orderCode);
        orderInfo.setProductName(productName);
        orderInfo.setProductDescription("");
        orderInfo.setProductType("虚拟");
        orderInfo.setExtraData(applyInfo);
        orderInfo.setAmount(Double.parseDouble(orderPrice));

        coocaPay.pay(orderInfo, new PayClient.PayResultListener() {
            @Override
            public void onPayResult(int resultCode, String appCode, String orderCode, String payTicket, double price, String memo, String extension) {
                if (resultCode == 0) {
                    onPaySuccess(1);
                } else if (resultCode == 1) {
                    showPayFail(0);
                } else {
                    showPayFail(0);
                }
            }
        });

    }

    /**
     * First step of a purchase, triggered by clicking the large picture. It shows a progress
     * dialog and fetches the user's record, which reaches setData through message 202.
     */
    private void fetchPaymentDict() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The "dicname" preference, "v2" when unset, selects activateDevice; an empty
                // stored value falls back to postUserAction.
                String dicname = (String) SharedPrefsHelper.get(PaymentOneQRActivity.this, "dicname", "v2");
                String result = TextUtils.isEmpty(dicname) ? UserApi.postUserAction(apkType, channelType, dataManager.getAuthority())
                        : UserApi.activateDevice(dicname, apkType, channelType, DeviceUtils.getDeviceId(PaymentOneQRActivity.this), DeviceUtils2.getSerialNumber(PaymentOneQRActivity.this), dataManager.getAuthority());
                handler.obtainMessage(202, result).sendToTarget();
            }
        }).start();
    }

    /**
     * An existing subscription end time opens the continue prompt with the current package name.
     * Otherwise, or with an empty reply, "JMGO" opens the pay-method panel and other channels
     * create an order for the selected package.
     */
    private void setData(String userInfo) {
        dismissDialog();
        if (!TextUtils.isEmpty(userInfo)) {
            User user = JsonUtils.parseObject(userInfo, User.class);
            String pEndTime = user.getpEndTime();
            String pName = user.getpName();
            if (!TextUtils.isEmpty(pEndTime)) {
                showContinueHint(pName);
            } else {
                if ("JMGO".equals(channelType)) {
                    showWechatAlipayPanel();
                } else {
                    requestPayOrder(selectedProductId());
                }
            }
        } else {
            if ("JMGO".equals(channelType)) {
                showWechatAlipayPanel();
            } else {
                requestPayOrder(selectedProductId());
            }
        }
    }

    /**
     * Product id of the current selection. It is the sub-list item at packageOffset when
     * packageIndex is on or past the last entry and that entry has a sub-list, otherwise the
     * entry's own package. Example: with three entries, the last holding a sub-list, packageIndex
     * 2 and packageOffset 1 give sub-list item 1.
     */
    private String selectedProductId() {
        int last = priceResult.getResult().size() - 1;
        if (packageIndex >= last && priceResult.getResult().get(last).getLists() != null) {
            return priceResult.getResult().get(last).getLists().get(packageOffset).getId();
        }
        return priceResult.getResult().get(packageIndex).getApk().getId();
    }

    /**
     * Asks whether to buy again. The next-focus ids keep focus on the two buttons, and the
     * continue button takes focus 200 ms after the prompt shows. Continue hides the prompt and
     * proceeds as setData would; cancel only hides it.
     */
    private void showContinueHint(String packageName) {
        continueHintText.setText("您已订购了" + packageName + "\n是否继续订购？");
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

        continueCancelButton.setNextFocusLeftId(R.id.payment_continue_hint_iv);
        continueCancelButton.setNextFocusUpId(R.id.payment_continue_hint_cancel_iv);
        continueCancelButton.setNextFocusDownId(R.id.payment_continue_hint_cancel_iv);
        continueCancelButton.setNextFocusRightId(R.id.payment_continue_hint_cancel_iv);

        continueButton.setOnFocusChangeListener(new FocusAnimationListener());
        continueCancelButton.setOnFocusChangeListener(new FocusAnimationListener());

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                continueHintLayout.setVisibility(View.GONE);
                if ("JMGO".equals(channelType)) {
                    showWechatAlipayPanel();
                } else {
                    requestPayOrder(selectedProductId());
                }

            }
        });
        continueCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueHintLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Enlarges a view to 1.2 times when it gains focus and shrinks it back when it loses focus,
     * each over 100 ms.
     */
    private class FocusAnimationListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.startAnimation(createScaleAnimation(1, 1.2f, 100));
            } else {
                v.startAnimation(createScaleAnimation(1.2f, 1, 100));
            }
        }
    }

    /**
     * Back closes the topmost overlay first: the QR panel (stopping polling), then the continue
     * prompt, the pay-method panel (which also shows the failure view), then the exchange card.
     * With none of them open, it returns -1000, stops polling, sends the "payment_activity_back"
     * broadcast and closes. The overlays other than the QR panel also set -1000 as the result.
     */
    @Override
    public void onBackPressed() {
        if (qrLayout.getVisibility() == View.VISIBLE) {
            qrLayout.setVisibility(View.GONE);
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } else if (continueHintLayout.getVisibility() == View.VISIBLE) { // 继续支付提示
            continueHintLayout.setVisibility(View.GONE);
            setResult(-1000);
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
            showPayFail(0);
        } else if (exchangeCardLayout.getVisibility() == View.VISIBLE) {
            exchangeCardLayout.setVisibility(View.GONE);
            setResult(-1000);
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } else {
            setResult(-1000);
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            sendBroadcast(new Intent("payment_activity_back"));
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Handles the DalsaRiaPayActivity result: with RESULT_OK, a "back" value of 1 is success and
     * any other value shows the failure view with that value as its code; other result codes leave
     * the screen unchanged. For the cash-pay activity, code "N000000" in payCashResult is success,
     * and any other code, or no code, is failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_DALSARIA_PAY && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int resultCode1 = bundle.getInt("back");
            if (resultCode1 == 1) {
                // A qualifying purchase also redeems the card code passed in by the caller. This
                // needs apkType "xxtbkt", channel "DalsaRia_2", a card code, and package
                // "v2_set_apk_1_1".
                if ("xxtbkt".equals(apkType) && "DalsaRia_2".equals(channelType) && !TextUtils.isEmpty(cardCode) && "v2_set_apk_1_1".equals(priceResult.getResult().get(packageIndex).getApk().getId())) {
                    fetchCardInfo();
                }
                onPaySuccess(resultCode1);
            } else {
                showPayFail(resultCode1);
            }
        } else if (requestCode == REQUEST_CASH_PAY && data != null) {
            String result = data.getStringExtra("payCashResult");
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("code")) {
                        String code = obj.getString("code");
                        if (code.equals("N000000")) {
                            onPaySuccess(1);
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
     * Pausing stops every polling loop on pollTimer; the bestv chain runs on mHandler and keeps
     * going.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Stops polling, frees Glide's memory cache, shuts down SdkApi for the "Hisense" channel, and
     * drops queued messages so late replies are not handled after the views are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        Glide.get(this).clearMemory();
        if ("Hisense".equals(channelType)) {
            SdkApi.getInstance().exit();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }



    /**
     * Swipes on the package list. The release point is the last ACTION_MOVE position, and a move
     * of more than 20 pixels steps the carousel. A finger moving right lowers packageIndex and one
     * moving left raises it, each wrapped with the modulo. Returns false so the list still
     * receives the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (touchUpX - touchDownX > 0 && Math.abs(touchUpX - touchDownX) > 20) {
                    // 手指右划
                    if (hintImage != null) hintImage.setVisibility(View.INVISIBLE);
                    packageIndex--;
                    packageIndex += priceResult.getResult().size();
                    packageIndex %= priceResult.getResult().size();
                    if (packageIndex + 1 >= priceResult.getResult().size()) {
                        updateSmallImage(0);
                    } else {
                        updateSmallImage(packageIndex + 1);
                    }
                    updateCarouselAt(packageIndex);
                } else if (touchUpX - touchDownX < 0 && Math.abs(touchUpX - touchDownX) > 20) {
                    // 手指左划
                    if (hintImage != null) hintImage.setVisibility(View.INVISIBLE);
                    packageIndex++;
                    packageIndex %= priceResult.getResult().size();
                    if (packageIndex + 1 >= priceResult.getResult().size()) {
                        updateSmallImage(0);
                    } else {
                        updateSmallImage(packageIndex + 1);
                    }
                    updateCarouselAt(packageIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchUpX = motionEvent.getX();
                break;
        }
        return false;
    }

    /**
     * Consumes the back key on the views it is attached to and leaves other keys to normal
     * handling.
     */
    private class KeyBackListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return true;
            else
                return false;
        }
    }

    /**
     * Starts QingYuan status queries every 5 seconds with the app id, trade number and signature,
     * posting each reply as message 777. It clears orderPollStarted so that an empty reply can
     * start order polling once.
     */
    public void startQueryTimer(final String appId, final String outTradeNo, final String sign) {
        orderPollStarted = false;
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymentApi.queryQingYuanOrder(appId, outTradeNo, sign);
                handler.sendMessage(handler.obtainMessage(777, result));
            }
        }, 0, 5000);
    }

    /**
     * A "state" of "1" stops all polling, hides the QR and calls showPaySuccess directly, without
     * onPaySuccess and its pay log update. The first empty reply adds the regular order-status
     * poll on the same Timer; later empty replies add nothing.
     */
    public void handleQueryResult(String queryResult) {
        if (!TextUtils.isEmpty(queryResult)) {
            try {
                JSONObject object = new JSONObject(queryResult);
                String state = object.optString("state");
                if (TextUtils.equals("1", state)) {
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                    qrLayout.setVisibility(View.GONE);
                    showPaySuccess(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!orderPollStarted) {
            orderPollStarted = true;
            startPolling(orderId);
        }
    }


    /**
     * Creates the QingYuan QR order from the signed fields of the order reply; the reply is posted
     * as message 888.
     */
    private void requestQingYuanOrder(final String appId, final String attach, final String info, final String nonceStr, final String outTradeNo, final String sign, final String timestamp, final String title, final int totalFee) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String qyQrCodeOrderResult = PaymentApi.createQingYuanQrOrder(appId, attach, info, nonceStr, outTradeNo, sign, timestamp, title, totalFee);
                handler.obtainMessage(888, qyQrCodeOrderResult).sendToTarget();
            }
        }).start();

    }

    /**
     * With "state" "1" and a data block, the base64 QR image in data.code is decoded and shown in
     * the QR panel with the price, the product name and a pay-method label.
     */
    private void showWeixinQingYuan(String qyResult) {
        try {
            if (TextUtils.isEmpty(qyResult)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(qyResult);
            String state = jsonObject.optString("state");
            if (TextUtils.equals("1", state)) {
                if (jsonObject.has("data")) {
                    JSONObject codeObject = jsonObject.optJSONObject("data");
                    String code = codeObject.optString("code");
                    Bitmap bitmap = ImageUtils.base64ToBitmap(code);
                    loadImageFromBytes(englishQrImage, ImageUtils.bitmapToPngBytes(bitmap));
                    qrLayout.setVisibility(View.VISIBLE);
                    englishQrMoney.setText(orderPrice);
                    englishQrName.setText(productName);
                    englishQrMethod.setText(R.string.qingyuan_channel_wechat_pay_text);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an order that names the pay type. The reply goes through message 2 like a normal
     * order, so for "JMGO" handleOrderResponse draws the new QR and starts polling.
     */
    private void startHisensePayRequest(String id, String payType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrderWithPayType(id, apkType, channelType, orderFrom, privilege, entityId, sessionId, payType);
                handler.obtainMessage(2, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Pay-method choice for "JMGO". Focus moves to the first button after 200 ms and stays within
     * the two buttons. Each focus gain stops polling and creates a new order for that pay type
     * ("wxnative" or "alipay"), so moving between the buttons replaces the QR and restarts
     * polling.
     */
    private void showWechatAlipayPanel() {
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
                if (hasFocus) { // 获取焦点
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                    startHisensePayRequest(selectedProductId(), "wxnative");
                    loadImageFromResource(wechatButton, R.drawable.btn_wechat_pay_select);
                } else { // 失去焦点
                    loadImageFromResource(wechatButton, R.drawable.btn_wechat_pay_unselect);
                }

            }
        });

        alipayButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                    startHisensePayRequest(selectedProductId(), "alipay");
                    loadImageFromResource(alipayButton, R.drawable.btn_alipay_select);
                } else {
                    loadImageFromResource(alipayButton, R.drawable.btn_alipay_unselect);
                }
            }
        });
    }

    /**
     * Fills the panel with the price in coloured HTML, the product name, and a QR bitmap built
     * from codeUrl; if no bitmap can be built, the QR image keeps its previous content.
     */
    private void showHtmlQr(String codeUrl) {

        String amountHtml = "支付金额：<font color=\"#DFE801\">" + orderPrice + "</font>元";

        wechatAlipayAmountText.setText(Html.fromHtml(amountHtml));
        wechatAlipayProductText.setText(productName);
        Bitmap bitmap = BarcodeUtils.createQrCode(codeUrl, (int) getResources().getDimension(R.dimen.w_100), (int) getResources().getDimension(R.dimen.h_100));
        if (bitmap != null) {
            loadImageFromBytes(wechatAlipayQrImage, ImageUtils.bitmapToPngBytes(bitmap));
        }
    }

    /**
     * Requests an exchange card number for "xxtbkt" on this channel; the reply is posted as
     * message 999.
     */
    private void requestNewUserPromo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getExchangeCardNumber("xxtbkt", channelType);
                handler.obtainMessage(999, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Shows the exchange card popup only when the reply has a non-empty "number".
     */
    private void handleCardNumber(String cardNumberResult) {
        try {
            if (TextUtils.isEmpty(cardNumberResult)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(cardNumberResult);
            String number = jsonObject.optString("number");
            if (!TextUtils.isEmpty(number)) {
                showExchangeCard(number);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus stays on the confirm button, which takes focus after 200 ms and hides the popup when
     * clicked.
     */
    private void showExchangeCard(String number) {  // 兑换码弹窗
        exchangeCardLayout.setVisibility(View.VISIBLE);
        exchangeCardNumberText.setText(number);
        exchangeCardConfirm.setNextFocusUpId(R.id.exchange_card_determine_iv);
        exchangeCardConfirm.setNextFocusDownId(R.id.exchange_card_determine_iv);
        exchangeCardConfirm.setNextFocusLeftId(R.id.exchange_card_determine_iv);
        exchangeCardConfirm.setNextFocusRightId(R.id.exchange_card_determine_iv);
        exchangeCardConfirm.setOnFocusChangeListener(new FocusAnimationListener());
        exchangeCardConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeCardLayout.setVisibility(View.GONE);
            }
        });
        exchangeCardConfirm.postDelayed(new Runnable() {
            @Override
            public void run() {
                exchangeCardConfirm.requestFocus();
            }
        }, 200);
    }

    /**
     * Result 13100001 starts the "LT" pay flow through PaymentApi.startLtPay, 0 shows only the
     * success tip, and other values are ignored.
     */
    private void handleLtResult(String ltResult) {
        try {
            if (TextUtils.isEmpty(ltResult)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(ltResult);
            if (jsonObject.has("result")) {
                int result = jsonObject.optInt("result");
                if (result == 13100001) {
                    PaymentApi.startLtPay(PaymentOneQRActivity.this, apkType);
                } else if (result == 0) {
                    Toast.makeText(PaymentOneQRActivity.this, getResources().getString(R.string.lt_payment_pay_success_tip), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers an account callback on a worker thread. It stores the token from the "Token"
     * bundle entry, or clears it, without starting a payment.
     */
    private void loginHisenseSilently() {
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
                    public void onAccountEvent(String s, int i) {
                        hisenseToken = null;
                        Log.i("login failure result", s + "-----" + i);
                    }
                });
            }
        }).start();
    }

    /**
     * Registers an account listener that stores the token and then launches the payment; an
     * account event clears the token and asks the user to log in first.
     */
    private void loginHisenseWithToast() {
        SdkApi.getInstance().addAccountListener(new com.zalmevik.hitvgame.sdk.callback.AccountCallback() {
            @Override
            public void onBundleReceived(Bundle bundle) {
                if (bundle != null) {
                    hisenseToken = bundle.getString("Token");
                } else {
                    hisenseToken = null;
                }
                launchHisensePay();
            }

            @Override
            public void onAccountEvent(String s, int i) {
                hisenseToken = null;
                Toast.makeText(getApplicationContext(), "注册登录成功后才可订购课程套餐使用哦~", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pays at once with a stored token; otherwise it logs in and lets the listener continue the
     * payment.
     */
    private void startHisensePay() {
        if (hisenseToken == null) {
            loginHisenseWithToast();
        } else {
            launchHisensePay();
        }
    }

    /**
     * Sends the order to SdkApi, with an MD5 key made by hashing the package name followed by the
     * key from the order. Any bundle reply counts as success and any account event as failure.
     */
    private void launchHisensePay() {
        Intent pay = new Intent();
        pay.putExtra("token", hisenseToken);
        pay.putExtra("appName", DeviceUtils2.getAppName(this));   //应用名称
        pay.putExtra("packageName", getPackageName());
        pay.putExtra("paymentMD5Key", Md5Util.md5(getPackageName() + hisenseMd5Key));
        // An empty orderCode falls back to the current time in milliseconds, and an empty
        // orderPrice falls back to a fixed price string.
        pay.putExtra("tradeNum", TextUtils.isEmpty(orderCode) ? (System.currentTimeMillis() + "") : orderCode);               // 订单号
        pay.putExtra("goodsPrice", TextUtils.isEmpty(orderPrice) ? "399" : orderPrice);
        pay.putExtra("goodsName", productName);                // 商品名称
        pay.putExtra("goodsDesc", productName);                // 商品描述
        pay.putExtra("goodsCount", "1");                      // 商品数量
        pay.putExtra("notifyUrl", hisenseNotifyUrl);
        SdkApi.getInstance().handleIntent(pay, new com.zalmevik.hitvgame.sdk.callback.AccountCallback() {
            @Override
            public void onBundleReceived(Bundle bundle) {
                PaymentOneQRActivity.this.showPaySuccess(1);
            }

            @Override
            public void onAccountEvent(String s, int i) {
                PaymentOneQRActivity.this.showPayFail(0);
            }
        });
    }

    /**
     * For "Hisense", each resume sets up the silent login again, refreshing hisenseToken before a
     * purchase.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("Hisense".equals(channelType)) {
            loginHisenseSilently();
        }
    }

    /**
     * PayManager callbacks that have nothing to do in this screen.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onShowPayPage() {
    }
}
