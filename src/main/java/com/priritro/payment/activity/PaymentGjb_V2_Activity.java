/*
 * Runs a TV payment screen. It fetches up to three price packages for the current apkType and
 * channelType, shows them as focusable images, and creates a server order when one is clicked. It
 * then hands that order to the channel SDK or QR flow that matches channelType. Worker threads and
 * TimerTasks make every network call and post the raw reply string to the main-thread handler
 * under a fixed what code, and the handler calls the matching handle method. Order fields are
 * filled by handleOrderResult and must be set before any pay method reads them. Several flows
 * share one pollTimer and one startTime, and channel callbacks report results through onPaySuccess
 * or onPayFail, which swap the content, success and fail layouts.
 */
package com.priritro.payment.activity;

import com.tvpay.client.PayClient;
import com.obrilor.sdk.pay.PayOrder;
import com.obrilor.sdk.callback.ErrorListener;
import com.obrilor.sdk.core.PayApi;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.BarcodeUtils;
import com.priritro.payment.util.ConvertUtils;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.DisplayUtil;
import com.priritro.payment.util.ImageUtils;
import com.priritro.payment.util.Md5Utils;
import com.priritro.payment.util.ToastUtils;
import com.priritro.payment.pojo.DoMyTokenVo;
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

public class PaymentGjb_V2_Activity extends BaseActivity implements com.lanvezo.ott.pay.apppay.PayManager.PayCallback {
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the DalsaRia
     * pay screen's reply from the cash-pay intent's reply.
     */
    private static final Integer requestCodeDalsaRia = 1000;
    private static final Integer requestCodeCashPay = 1001;

    private ImageView backgroundImage, productImageOne, productImageTwo, productImageThree, backIv;

    private LinearLayout contentLayout;
    private RelativeLayout successLayout, failLayout;
    private ImageView qrImage;
    private RelativeLayout qrLayout;
    private TextView qrAmountTv, qrMoneyTv, qrYuanTv, qrNameTv, qrMethodTv;

    private RelativeLayout payChoiceLayout;
    private ImageView choiceBgIv, wechatIv, alipayIv, choiceQrIv;
    private TextView choicePayMoneyTv, choiceProductNameTv;

    private ImageView failBackIv, failOverPaymentIv, failImageIv;
    private ImageView succeedRegisterIv, succeedLoginIv, succeedImageIv;
    private TextView succeedLoginTv;

    /**
     * Launch parameters read from the Intent in onCreate. apkType and channelType choose the price
     * list and the order request, and channelType also chooses which branch runs in
     * handleOrderResult and startChannelPay.
     */
    private String apkType = "";
    private String channelType = "";
    private String jSessionId = "";
    private String packageName;
    /**
     * Filled with Integer.valueOf on the "days" extra, so onCreate requires that extra to be a
     * numeric string.
     */
    private Integer payDays = 0;
    /**
     * Index of the package to focus first: 0, 1 or 2. Any other value focuses the first package.
     */
    private int number;
    private String orderFrom;
    private String entityId;
    private String cardCode = "";
    /**
     * Sent with each order. requestPayUrl and requestPayAndQuery reset it to "0" for any package
     * id other than "v2_set_apk_1_1", and once reset it stays "0" for later orders on this screen.
     */
    private String privilege = "0";

    /**
     * Copied from a successful create-order reply. The pay methods and QR views read these values,
     * so they only hold order data after handleOrderResult has seen code "0000".
     */
    private String orderId, orderCode, productId, productName, orderPrice, logsId;
    /**
     * Each of these is assigned only in its own channel's branch of handleOrderResult, so it stays
     * null while another channel is active.
     */
    private String yunosNotifyUrl, xiaomiAppId, coocaaAppCode, coocaaNotifyUrl, calvatixNotifyUrl, huanwangAppPayKey, huanwangNotifyUrl, wangSuAppKey;//各支付渠道所需字段

    private SetPriceResVo setPriceInfo;
    private PayApi obrilorSdk;
    /**
     * Set by the login listener in initFunTv. funTvRetries counts re-login attempts after errors
     * and caps them at three.
     */
    private boolean funTvLoggedIn = false;
    private int funTvRetries = 0;
    private HashMap<String, Object> extraParams;
    private DoMyTokenVo doMyTokenInfo;

    /**
     * Package id of the last requestPayUrl call. It is reused to create a fresh order when a
     * XiaoMi QR poll or an order-status poll times out.
     */
    private String lastProductCode;

    /**
     * Cleared when the order reply contains "unlogined". Only the bestv branch of startChannelPay
     * checks it.
     */
    private boolean loginOk = true;
    private int RELEASE = 1;
    private int focusIndex = 0;
    private boolean failShown = false;
    /**
     * Start time of the current QR poll. showXiaoMiQr and startPollOrderStatus both set it, for
     * their 30-minute and 2-minute limits.
     */
    private long startTime;
    /**
     * Single Timer shared by the XiaoMi, FunTV and order-status polls. A cancelled java.util.Timer
     * cannot schedule again, so every place that cancels it also nulls it, and each scheduler
     * creates a new Timer when it finds null.
     */
    private Timer pollTimer;

    /**
     * Screen size in pixels, used to size the background picture that Glide loads in
     * showSetPriceList.
     */
    private int width ;
    private int screenHeight ;

    /**
     * Main-thread dispatcher. Worker threads send a reply string as msg.obj with a what code, and
     * each code maps to one handle method, so all UI changes run on the thread that created the
     * Handler. Codes 2 and 22 both reach handleOrderResult with inFlag 1, so a retry order also
     * starts the channel pay. Codes with no case, such as the 15 from requestOrderSync, fall to
     * default and are dropped.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The cast relies on every sender putting a String, or null, in obj.
            String stringResult = (String) msg.obj;
            switch (what) {
                case 2:
                    handleOrderResult(stringResult, 1);
                    break;
                case 6:
                    showOneQr(stringResult);
                    break;
                case 3:
                    handleDoMyTokenResult(stringResult);
                    break;
                case 13: //FunTV 轮询订单后处理查询结果
                    handleFunTvResult(stringResult);
                    break;
                case 22:
                    handleOrderResult(stringResult, 1);
                    break;
                case 10000: //查询订单支付状态处理结果
                    handlePollResult(stringResult);
                    break;
                case 1:
                    handleSetPriceResult(stringResult);
                    break;
                case 38:
                    handleXiaoMiShortKey(stringResult);
                    break;
                case 39:
                    handleXiaoMiQueryResult(stringResult);
                    break;
                case 15000:
                    handleBestvNotify(stringResult);//处理百视通查订单结果
                    break;
                case 40:
                    handleLtResult(stringResult);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listener for the FunTV pay call. onMessage starts the FunTV order poll on the UI thread,
     * while onFailure and onStatus post empty runnables and change nothing.
     */
    private ResultListener obrilorCallback = new ResultListener() {
        @Override
        public void onMessage(String s) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPollOrder();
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
     * Reads every launch extra before initViews, because initViews reads channelType and number.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gjb_v2);

        // Converted to ints for Glide's override in showSetPriceList.
        width = ConvertUtils.toInt(DisplayUtil.getScreenWidth(this));
        screenHeight = ConvertUtils.toInt(DisplayUtil.getScreenHeight(this));

        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        jSessionId = getIntent().getStringExtra("JSESSIONID");
        packageName = getIntent().getStringExtra("packageName");
        payDays = Integer.valueOf(getIntent().getStringExtra("days"));
        number = getIntent().getIntExtra("number", 0);
        orderFrom = getIntent().getStringExtra("orderFrom");
        entityId = getIntent().getStringExtra("entityId");
        cardCode = getIntent().getStringExtra("cardCode");
        privilege = getIntent().getStringExtra("privilege");

        initViews();
    }

    /**
     * Binds the shared layouts and starts with only the content layout visible, then prepares the
     * hidden pay-choice panel. It logs in to FunTV early when that channel is active and finally
     * requests the price list. showSetPriceList runs later, when that reply reaches the handler as
     * what 1.
     */
    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.payment_famous_doctor_boby_layout);
        successLayout = (RelativeLayout) findViewById(R.id.payment_gjb_success_layout);
        failLayout = (RelativeLayout) findViewById(R.id.payment_gjb_fail_layout);

        backgroundImage = (ImageView) findViewById(R.id.payment_famous_doctor_bg_iv);
        qrImage = (ImageView) findViewById(R.id.payment_english_qr_iv);
        qrLayout = (RelativeLayout) findViewById(R.id.payment_famous_doctor_qr_rl);
        qrAmountTv = (TextView) findViewById(R.id.tv_payment_english_qr_amount);
        qrMoneyTv = (TextView) findViewById(R.id.payment_english_qr_money);
        qrYuanTv = (TextView) findViewById(R.id.tv_payment_english_qr_yuan);
        qrNameTv = (TextView) findViewById(R.id.payment_english_qr_name);
        qrMethodTv = (TextView) findViewById(R.id.tv_payment_english_qr_method);

        contentLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);

        // requestHelper and densityDpi come from BaseActivity, so all five QR labels take their
        // size from the same w_24 dimension.
        qrAmountTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMoneyTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrYuanTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrNameTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));
        qrMethodTv.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_24));

        // Starts from the launch index; the product focus listeners update it afterwards.
        focusIndex = number;

        //微信支付宝二维码支付
        payChoiceLayout = (RelativeLayout) findViewById(R.id.payment_wechat_or_alipay_rl);
        choiceBgIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_bg_iv);
        wechatIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_wechat_iv);
        alipayIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_alipay_iv);
        choicePayMoneyTv = (TextView) findViewById(R.id.payment_wechat_or_alipay_pay_money_tv);
        choiceProductNameTv = (TextView) findViewById(R.id.payment_wechat_or_alipay_product_name_tv);
        choiceQrIv = (ImageView) findViewById(R.id.payment_wechat_or_alipay_qr_code_iv);
        payChoiceLayout.setVisibility(View.GONE);

        choicePayMoneyTv.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_36));
        choiceProductNameTv.setTextSize(requestHelper.dimenToDpMetrics(R.dimen.w_30));

        loadImageFromResource(choiceBgIv, R.drawable.qrcode_bg);
        loadImageFromResource(wechatIv, R.drawable.btn_wechat_pay_unselect);
        loadImageFromResource(alipayIv, R.drawable.btn_alipay_unselect);

        // Logging in here means a FunTV payment need not wait for a login. handleOrderResult and
        // payFunTv also call initFunTv while the login has not succeeded.
        if ("FunTV".equals(channelType) && !funTvLoggedIn) initFunTv();

        fetchSetPrice(); //获取套餐版本对应的渠道及价格信息
    }

    /**
     * Reads result indexes 0 and 1 directly, and index 2 unless channelType is "LT", so the list
     * must hold that many packages. The background shows the first package's entity picture at
     * screen size. Each product image swaps from its small picture to its big one on focus and
     * grows from w_289 x w_345 to w_579 x w_394, while the other two return to the small size.
     */
    private void showSetPriceList() {
        productImageOne = (ImageView) findViewById(R.id.pay_famous_doctor_iv_one);
        productImageTwo = (ImageView) findViewById(R.id.pay_famous_doctor_iv_two);
        productImageThree = (ImageView) findViewById(R.id.pay_famous_doctor_iv_three);
        Glide.with(PaymentGjb_V2_Activity.this).load(setPriceInfo.getResult().get(0).getApk().getEntity_picture()).override(width, screenHeight).into(backgroundImage);
        Glide.with(this).load(setPriceInfo.getResult().get(0).getApk().getSetprice_apk_small_prcture()).into(productImageOne);
        Glide.with(this).load(setPriceInfo.getResult().get(1).getApk().getSetprice_apk_small_prcture()).into(productImageTwo);
        // The LT channel offers only two packages, so the third image is hidden and its picture is
        // never loaded.
        if (!"LT".equals(channelType)) {
            productImageThree.setVisibility(View.VISIBLE);
            Glide.with(this).load(setPriceInfo.getResult().get(2).getApk().getSetprice_apk_small_prcture()).into(productImageThree);
        } else {
            productImageThree.setVisibility(View.GONE);
        }

        backIv = (ImageView) findViewById(R.id.iv_international_payment_back);
        backIv.setNextFocusLeftId(R.id.pay_famous_doctor_iv_one);
        backIv.setNextFocusDownId(R.id.pay_famous_doctor_iv_one);
        // centerParams and margin25 restore the resting sizes when focus moves to the back button,
        // so no product stays enlarged behind it.
        final LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_289), (int) getResources().getDimension(R.dimen.w_345));
        centerParams.gravity = Gravity.CENTER;
        final LinearLayout.LayoutParams margin25 = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_289), (int) getResources().getDimension(R.dimen.w_345));
        margin25.setMargins((int) getResources().getDimension(R.dimen.w_25), 0, 0, 0);
        margin25.gravity = Gravity.CENTER;
        Glide.with(this).load(R.drawable.btn_international_payment_back_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(backIv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backIv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    productImageOne.setLayoutParams(centerParams);
                    productImageTwo.setLayoutParams(margin25);
                    productImageThree.setLayoutParams(margin25);
                    Glide.with(PaymentGjb_V2_Activity.this).load(R.drawable.btn_international_payment_back_focus).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(backIv);
                } else {
                    Glide.with(PaymentGjb_V2_Activity.this).load(R.drawable.btn_international_payment_back_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).into(backIv);
                }
            }
        });
        // The focused size adds a w_18 left margin and an h_20 bottom margin; the unfocused size
        // keeps only the left margin.
        final LinearLayout.LayoutParams focusLayoutParamsOne = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_579), (int) getResources().getDimension(R.dimen.w_394));
        focusLayoutParamsOne.setMargins((int) getResources().getDimension(R.dimen.w_18), 0, 0, (int) getResources().getDimension(R.dimen.h_20));
        focusLayoutParamsOne.gravity = Gravity.CENTER;
        final LinearLayout.LayoutParams outFocusLayoutParamsOne = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_289), (int) getResources().getDimension(R.dimen.w_345));
        outFocusLayoutParamsOne.setMargins((int) getResources().getDimension(R.dimen.w_18), 0, 0, 0);
        outFocusLayoutParamsOne.gravity = Gravity.CENTER;
        productImageOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIndex = 0;
                    productImageOne.setLayoutParams(focusLayoutParamsOne);
                    productImageTwo.setLayoutParams(outFocusLayoutParamsOne);
                    productImageThree.setLayoutParams(outFocusLayoutParamsOne);
                    Glide.with(PaymentGjb_V2_Activity.this).load(setPriceInfo.getResult().get(0).getApk().getSetprice_apk_big_prcture()).into(productImageOne);
                } else {
                    productImageOne.setLayoutParams(outFocusLayoutParamsOne);
                    Glide.with(PaymentGjb_V2_Activity.this).load(setPriceInfo.getResult().get(0).getApk().getSetprice_apk_small_prcture()).into(productImageOne);
                }
            }
        });
        // JMGO opens the WeChat/Alipay choice panel instead of ordering at once. Other channels
        // create an order for the clicked package id.
        productImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("JMGO".equals(channelType)) {
                    showPayChoice();
                } else {
                    requestPayUrl(setPriceInfo.getResult().get(0).getApk().getId());
                }
            }
        });
        productImageTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIndex = 1;
                    productImageTwo.setLayoutParams(focusLayoutParamsOne);
                    productImageOne.setLayoutParams(outFocusLayoutParamsOne);
                    productImageThree.setLayoutParams(outFocusLayoutParamsOne);
                    Glide.with(PaymentGjb_V2_Activity.this).load(setPriceInfo.getResult().get(1).getApk().getSetprice_apk_big_prcture()).into(productImageTwo);
                } else {
                    productImageTwo.setLayoutParams(outFocusLayoutParamsOne);
                    Glide.with(PaymentGjb_V2_Activity.this).load(setPriceInfo.getResult().get(1).getApk().getSetprice_apk_small_prcture()).into(productImageTwo);
                }
            }
        });
        productImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("JMGO".equals(channelType)) {
                    showPayChoice();
                } else {
                    requestPayUrl(setPriceInfo.getResult().get(1).getApk().getId());
                }
            }
        });
        productImageThree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusIndex = 2;
                    productImageThree.setLayoutParams(focusLayoutParamsOne);
                    productImageOne.setLayoutParams(outFocusLayoutParamsOne);
                    productImageTwo.setLayoutParams(outFocusLayoutParamsOne);
                    Glide.with(PaymentGjb_V2_Activity.this).load(setPriceInfo.getResult().get(2).getApk().getSetprice_apk_big_prcture()).into(productImageThree);
                } else {
                    productImageThree.setLayoutParams(outFocusLayoutParamsOne);
                    Glide.with(PaymentGjb_V2_Activity.this).load(setPriceInfo.getResult().get(2).getApk().getSetprice_apk_small_prcture()).into(productImageThree);
                }
            }
        });
        productImageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("JMGO".equals(channelType)) {
                    showPayChoice();
                } else {
                    requestPayUrl(setPriceInfo.getResult().get(2).getApk().getId());
                }
            }
        });
        // Initial focus follows the launch index. Gaining focus fires the listener above, which
        // enlarges that image and sets focusIndex, and values outside 0 to 2 fall back to the
        // first image.
        if (number == 0) {
            productImageOne.requestFocus();
        } else if (number == 1) {
            productImageTwo.requestFocus();
        } else if (number == 2) {
            productImageThree.requestFocus();
        } else {
            productImageOne.requestFocus();
        }
    }


    //获取套餐版本对应的渠道及价格信息
    public void fetchSetPrice() {
        // The app version code string must be numeric for Integer.parseInt. The reply, which may
        // be null, is posted as what 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String os = DeviceUtils2.getVersionCode(PaymentGjb_V2_Activity.this);
                String result = PaymentApi.getSetPrice(apkType, channelType, "TV", Integer.parseInt(os));
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * Treats empty text and the literal "null" as no data. Parse errors are printed and leave the
     * screen without products. An empty result list shows a toast asking the user to retry instead
     * of drawing the list.
     */
    private void handleSetPriceResult(String stringResult) {
        if (!TextUtils.isEmpty(stringResult) && !TextUtils.equals("null", stringResult)) {
            try {
                setPriceInfo = JsonUtils.parseObject(stringResult, SetPriceResVo.class);
                if (setPriceInfo.getResult().size() <= 0) {
                    Toast.makeText(PaymentGjb_V2_Activity.this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
                } else {
                    showSetPriceList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //下单
    private void requestPayUrl(final String apkId) {
        // Remembered so a timed-out poll can order the same package again.
        lastProductCode = apkId;
        if (!"v2_set_apk_1_1".equals(apkId)){
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(apkId, apkType, channelType, orderFrom, privilege, entityId, jSessionId);
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }).start();
    }

    /**
     * A reply with "unlogined" only clears loginOk and shows a toast. With code "0000" it stores
     * the order fields, runs the channel setup below and, when inFlag is 1, calls startChannelPay.
     * The setup has to come first because the pay methods read what it sets, such as xiaomiAppId
     * and coocaaAppCode, and the WangSu SDK must be initialised before loginWangSu. A
     * JSONException, including one from a missing field, is printed and skips the remaining steps.
     */
    private void handleOrderResult(String stringResult, final int inFlag) {
        if (!TextUtils.isEmpty(stringResult) || TextUtils.equals("null", stringResult)) {
            try {
                JSONObject jsonObject = new JSONObject(stringResult);
                if (jsonObject.has("unlogined")) { //未登录
                    loginOk = false;
                    ToastUtils.showToast(this, "订单异常!");
                } else {
                    String code = jsonObject.getString("code");
                    loginOk = true;
                    if (TextUtils.equals("0000", code)) {
                        orderId = jsonObject.getString("orderId");
                        orderPrice = jsonObject.getString("orderPrice");
                        orderCode = jsonObject.getString("orderCode");
                        productId = jsonObject.getString("productId");
                        logsId = jsonObject.getString("logsID");
                        productName = jsonObject.getString("productName");

                        // Branches are tested in order with contains or equals, so a channelType
                        // containing "CalvaTix" stops here even if it would also match a later
                        // test.
                        if (channelType.contains("CalvaTix")) {
                            calvatixNotifyUrl = jsonObject.getString("calvatix_notify_url");
                        } else if (TextUtils.equals("YunOS", channelType)) {
                            yunosNotifyUrl = jsonObject.getString("yunos_notify_url");
                            // YunOS needs AppPaySDK.init with the server-supplied key and secret
                            // before payYunOs creates its order.
                            initAlipaySdk(jsonObject.getString("appKey"), jsonObject.getString("appSecret"));
                        } else if (channelType.contains("doMyBox")) {
                            // doMyBox requests a payment token next. The reply arrives as what 3
                            // and launches the cash-pay intent.
                            requestDoMyBoxOrder(orderId, packageName);
                        } else if (channelType.contains("3jidi") || "pashanhu".equals(channelType) || "JV".equals(channelType) || "aishang".equals(channelType) || "NewTV".equals(channelType) || "FFALCON".equals(channelType)) {
                            // These QR channels show a progress dialog and fetch the QR code URL
                            // as what 6, whose handler dismisses the dialog. They also start
                            // polling the order status every 5 seconds, beginning at once.
                            showDialog();
                            requestOrderStatus(orderId);
                            startPollOrderStatus(orderId);
                        } else if (channelType.contains("XiaoMi")) {
                            xiaomiAppId = jsonObject.getString("appId");
                        } else if (TextUtils.equals("HuanWang", channelType)) {
                            huanwangAppPayKey = jsonObject.getString("appPayKey");
                            huanwangNotifyUrl = jsonObject.getString("huanwang_notify_url");
                        } else if (TextUtils.equals("YueMe", channelType)) {
                        } else if (TextUtils.equals("FunTV", channelType)) {
                            if (!funTvLoggedIn) initFunTv();
                        } else if (TextUtils.equals("LeTV", channelType) || "bestv".equals(channelType)) {

                        } else if (TextUtils.equals("CooCaaTV", channelType)) {
                            coocaaAppCode = jsonObject.getString("appcode");
                            coocaaNotifyUrl = jsonObject.getString("CooCaaTVNotifyUrl");
                        } else if (TextUtils.equals("WangSuTV", channelType)) {
                            wangSuAppKey = jsonObject.getString("appkey");
                            WsPaySdk.getInstance().init(this, RELEASE, wangSuAppKey);
                        } else if (TextUtils.equals("JMGO", channelType)) {
                            if (jsonObject.has("JGqyOrderResult")) {
                                JSONObject orderResult = jsonObject.optJSONObject("JGqyOrderResult");
                                if (TextUtils.equals("0000", orderResult.optString("code"))) {
                                    showAlipayQr(orderResult.optString("code_url"));
                                    startPollOrderStatus(orderId); //查询订单支付状态
                                } else {
                                    Toast.makeText(PaymentGjb_V2_Activity.this, R.string.jmgo_channel_insert_order_fail_text, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PaymentGjb_V2_Activity.this, R.string.jmgo_channel_pay_data_gain_fail_text, Toast.LENGTH_SHORT).show();
                            }
                        } else if ("LT".equals(channelType)) {
                            // LT fetches a pay configuration, handled as what 40, instead of using
                            // a channel SDK.
                            requestLtPayConfig();
                        }
                    }
                    // inFlag is 1 for both handler codes, so this runs after every successful
                    // order. Channels with no call in startChannelPay, such as the QR channels,
                    // JMGO and LT, find no match there.
                    if (inFlag == 1 && TextUtils.equals("0000", code)) {
                        startChannelPay();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //是否点击了支付后启动各渠道支付
    public void startChannelPay() {
        // The checks are separate ifs, not else-if, so a channelType that passes several tests
        // starts several pays. "DalsaRia_2" is matched with contains, and bestv pays only when the
        // last order reply showed the user logged in.
        if (TextUtils.equals("DalsaRia", channelType) || channelType.contains("DalsaRia_2")) {
            payDalsaRia();
        }
        if (channelType.contains("CalvaTix")) payCalvaTix();
        if (TextUtils.equals("YunOS", channelType)) payYunOs();
        if (channelType.contains("XiaoMi")) payXiaoMi();
        if (TextUtils.equals("HuanWang", channelType)) payHuanWang();

        if (TextUtils.equals("DalsaRia_YunOs", channelType)) payDalsaRiaYunOs();
        if (TextUtils.equals("FunTV", channelType)) payFunTv();
        if (TextUtils.equals("LeTV", channelType)) loginLeTv();
        if (TextUtils.equals("bestv", channelType) && loginOk) payBestv();
        if (TextUtils.equals("CooCaaTV", channelType)) payCoocaa();
        if (TextUtils.equals("WangSuTV", channelType)) loginWangSu();
    }

    /**
     * Sends the same order request as requestPayUrl but posts the reply as what 22 and leaves
     * lastProductCode unchanged. The retry button uses it for YunOS, WangSuTV and XiaoMi.
     */
    private void requestPayAndQuery(final String apkId) {
        if (!"v2_set_apk_1_1".equals(apkId)){
            privilege = "0";
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(apkId, apkType, channelType, orderFrom, privilege, entityId, jSessionId);
                handler.sendMessage(handler.obtainMessage(22, result));
            }
        }).start();
    }

    /***
     * 网宿开发平台
     */
    private void loginWangSu() {
        // Payment starts only from the login success callback. A failed login shows a toast and
        // leaves the screen as it is.
        WsPaySdk.getInstance().login(this, 0, new WsAccountInfoCallback() {
            @Override
            public void onSuccess(String s, String s1) {
                Log.i("TAG","WangSuTVLogin:---登录成功：" + s + "/" + s1);
                payWangSu();
            }

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(PaymentGjb_V2_Activity.this, "登录失败", Toast.LENGTH_LONG).show();
                Log.i("TAG","WangSuTVLogin:---登录失败：" + i + "/" + s);
            }
        });
    }

    /**
     * Float.valueOf needs orderPrice to be a numeric string. The SDK gets the price in yuan as a
     * float with a quantity of 1. Success routes to onPaySuccess(1) and failure to onPayFail(0).
     */
    private void payWangSu() {
        float price = Float.valueOf(orderPrice);
        WsPayOrder order = new WsPayOrder();
        order.setSellerOrderCode(orderCode);
        order.setPrice(price);
        order.setProName(productName);
        order.setProNum(1);
        WsPaySdk.getInstance().pay(this, order, new WsPayOrderCallback() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(PaymentGjb_V2_Activity.this, "支付成功", Toast.LENGTH_LONG).show();
                onPaySuccess(1);
            }

            @Override
            public void onFail(int i, String s) {
                Toast.makeText(PaymentGjb_V2_Activity.this, "支付失败", Toast.LENGTH_LONG).show();
                onPayFail(0);
            }
        });
    }

    /**
     * 阿里云
     */
    public void initAlipaySdk(String appKey, String appSecret) {
        // The init result is only logged; payYunOs goes ahead either way.
        boolean init = AppPaySDK.init(getApplication(), appKey, appSecret);
        Log.i("TAG", "alipay inIt:" + init);
    }

    /**
     * Converts yuan to fen. The pattern has no grouping separator and allows up to 11 fraction
     * digits, so "12.5" times 100 formats as "1250". Status PAID shows success, while PAY_FAILED,
     * WAITING_FOR_PAY, request failures and create failures all show the fail screen.
     * createOrderSuccess does nothing, which leaves the result to orderPayStatus.
     */
    public void payYunOs() {
        String pricea = "###################.###########";
        DecimalFormat df = new DecimalFormat(pricea);
        String price = df.format(Double.parseDouble(orderPrice) * 100);
        CreateOrderParams params = new CreateOrderParams();
        params.setBuyer("").setOrderNo(orderCode).setPrice(price).setProductId(productId).setProductName(productName).setCallbackUrl(yunosNotifyUrl);
        AppPaySDK.getInstance().createOrder(params, new CreateOrderCallBack() {
            @Override
            public void orderPayStatus(OrderPayStatus s) {
                if ("PAID".equals(s.orderStatus)) {
                    onPaySuccess(1);
                } else if ("PAY_FAILED".equals(s.orderStatus) || "WAITING_FOR_PAY".equals(s.orderStatus)) {
                    onPayFail(0);
                }
            }

            @Override
            public void requestFailure(String errorCode, Exception e) {
                onPayFail(0);
            }

            @Override
            public void createOrderFailed(BusinessError businessError) {
                onPayFail(0);
            }

            @Override
            public void createOrderSuccess(String s) {

            }
        });
    }

    /**
     * 欢网
     */
    private HuanPayView huanPayView;

    /**
     * Reveals the embedded HuanPayView and loads it with a PayInfo built from the current order.
     * The price is sent in fen as a string, using the same DecimalFormat pattern as payYunOs.
     * validateType is set only when apkType is "v1_ott_gjb", and both the account and validation
     * values are the device id with "HUAN" in front. While the view is visible, onBackPressed
     * forwards back presses to its page.
     */
    public void payHuanWang() {
        huanPayView = (HuanPayView) findViewById(R.id.huanwang_pay_view); //打开HuanPayView
        huanPayView.setVisibility(View.VISIBLE);

        PayInfo info = new PayInfo();
        info.appSerialNo = orderCode; //订单号
        info.appPayKey = huanwangAppPayKey; //key
        info.productName = productName; //商品名称
        info.productCount = "1"; //商品数量
        String pricea = "###################.###########";
        DecimalFormat df = new DecimalFormat(pricea);
        String price = df.format(Double.parseDouble(orderPrice) * 100); //支付价格
        info.productPrice = price;
        info.orderType = "rmb";
        info.noticeUrl = huanwangNotifyUrl; //服务器回调地址
        info.signType = "md5";
        if ("v1_ott_gjb".equals(apkType)) {
            info.validateType = "HUAN371";
        }
        info.accountID = "HUAN" + DeviceUtils.getDeviceId(this);
        info.validateParam = "HUAN" + DeviceUtils.getDeviceId(this);
        info.termUnitNo = "";
        info.termUnitParam = "";

        huanPayView.load(this, info); //唤起支付页
    }

    /**
     * CoocaaTv
     */
    public void payCoocaa() {
        // The notify URL travels inside a JSON string passed as extra data, and the amount goes in
        // yuan as a double. Result code 0 shows success and any other code shows failure.
        Map map = new HashMap();
        map.put("notify_url", coocaaNotifyUrl);
        JSONObject jsonObject = new JSONObject(map);
        String extraParams = jsonObject.toString();
        PayClient payClient = new PayClient(this);
        PayParams coocaaOrder = new PayParams();
        coocaaOrder.setAppCode(coocaaAppCode);
        coocaaOrder.setTradeId(orderCode);
        coocaaOrder.setProductName(productName);
        coocaaOrder.setProductDescription("");
        coocaaOrder.setProductType("虚拟");
        coocaaOrder.setExtraData(extraParams);
        coocaaOrder.setAmount(Double.parseDouble(orderPrice));
        payClient.pay(coocaaOrder, new PayClient.PayResultListener() {
            @Override
            public void onPayResult(int resultCode, String msg, String payType, String returnUrl, double price, String productName, String productId) {
                if (resultCode == 0) {
                    onPaySuccess(1);
                } else if (resultCode == 1) {
                    onPayFail(0);
                } else {
                    onPayFail(0);
                }
            }
        });
    }

    /**
     * 当贝
     */
    public void payDalsaRia() {
        // Launches the DalsaRia pay activity with the order data as string extras and request code
        // 1000; onActivityResult handles the reply. The channel extra comes from
        // DeviceUtils.getChannelCode(channelType). payDalsaRiaYunOs differs only in passing the
        // fixed channel "DBAL" and using the application context for the intent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(PaymentGjb_V2_Activity.this, DalsaRiaPayActivity.class);
                intent.putExtra("PID", productId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);//商品描叙
                intent.putExtra("Pchannel", DeviceUtils.getChannelCode(channelType));
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkType);

                startActivityForResult(intent, requestCodeDalsaRia);
            }
        }).start();
    }

    public void payDalsaRiaYunOs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(getApplication(), DalsaRiaPayActivity.class);
                intent.putExtra("PID", productId);
                intent.putExtra("Pname", productName);
                intent.putExtra("Pprice", orderPrice);
                intent.putExtra("Pdesc", productName);//商品描叙
                intent.putExtra("Pchannel", "DBAL");
                intent.putExtra("order", orderCode);
                intent.putExtra("extra", apkType);
                startActivityForResult(intent, requestCodeDalsaRia);
            }
        }).start();
    }

    /**
     * 沙发
     */
    public void payCalvaTix() {
        // orderCode and apkType travel in customData alongside the notify URL. TVPayment.init runs
        // right before each create. Status 11 shows success with code 11, statuses -1, 1, 2 and 12
        // show failure with code 1, and any other status is ignored.
        try {
            com.xmxgame.pay.PayInfo payInfo = new com.xmxgame.pay.PayInfo();
            JSONObject customData = new JSONObject();
            customData.put("orderCode", orderCode);
            customData.put("apkType", apkType);
            payInfo.setCustomData(customData);
            payInfo.setNotifyUrl(calvatixNotifyUrl);
            payInfo.setName(productName);
            payInfo.setQuantity(1);
            payInfo.setPrice(Double.valueOf(orderPrice));
            TVPayment.init(this);
            TVPayment.create(payInfo, new TVPayment.Callback() {
                @Override
                public void onStatusChanged(int statusCode, com.xmxgame.pay.PayInfo info) {
                    switch (statusCode) {
                        case 11:
                            onPaySuccess(11);
                            break;
                        case -1:
                            onPayFail(1);
                            break;
                        case 1:
                            onPayFail(1);
                            break;
                        case 2:
                            onPayFail(1);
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
     * doMybox
     **/
    public void requestDoMyBoxOrder(final String orderId, final String pkgName) {
        // Dots in the package name become underscores before the token request, so "a.b.c" is sent
        // as "a_b_c".
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getDoMyToken(orderId, apkType, pkgName.replace(".", "_"));
                handler.sendMessage(handler.obtainMessage(3, result));
            }
        }).start();
    }

    /**
     * FunTv
     */
    private void initFunTv() {
        // A login success sets funTvLoggedIn. On error it retries on the UI thread while the
        // activity is alive, at most three more times, because funTvRetries is compared as 0, 1
        // and 2 before each increment. The counter is not reset anywhere on this screen, so the
        // limit spans the screen's whole life.
        obrilorSdk = PayApi.getInstance();
        // funFlag is a field declared further down. Field initialisers run before onCreate, so it
        // is false here and debug mode stays off.
        obrilorSdk.setDebugMode(funFlag);
        obrilorSdk.login(getApplicationContext(), new ErrorListener() {
            @Override
            public void onMessage(String message) {
                funTvLoggedIn = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }

            @Override
            public void onError(int errorCode, String message) {
                funTvLoggedIn = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed() && funTvRetries++ < 3) initFunTv();
                    }
                });
            }
        });
    }

    /**
     * doMyBox
     **/
    public void handleDoMyTokenResult(String stringResult) {
        // An empty reply keeps any token from an earlier call, so startCashPay may reuse it. If no
        // token was ever received, nothing is launched.
        if(!TextUtils.isEmpty(stringResult)) doMyTokenInfo = JsonUtils.parseObject(stringResult, DoMyTokenVo.class);
        startCashPay();
    }

    /**
     * Sends the token fields as extras to an implicit intent with the cash-pay action and request
     * code 1001. onActivityResult reads payCashResult from its reply.
     */
    public void startCashPay() {
        if (null != doMyTokenInfo) {
            Intent intent = new Intent();
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("cashAmt", doMyTokenInfo.getCashAmt());
            intent.putExtra("productName", doMyTokenInfo.getProductName());
            intent.putExtra("chargingName", doMyTokenInfo.getChargingName());
            intent.putExtra("chargingDuration", doMyTokenInfo.getChargingDuration());
            intent.putExtra("partnerId", doMyTokenInfo.getPartnerId());
            intent.putExtra("token", doMyTokenInfo.getToken());
            intent.putExtra("packageName", doMyTokenInfo.getPackageName());
            intent.putExtra("appendAttr", doMyTokenInfo.getAppendAttr());
            startActivityForResult(intent, requestCodeCashPay);
        }
    }

    /**
     * 小米
     */
    public void payXiaoMi() {
        // Converts the price to fen like payYunOs and parses it as a long, so "12.5" gives 1250L;
        // Long.parseLong needs the formatted value to have no fraction. The device id is the MD5
        // of the MAC address. createShortkey runs on a worker thread and its reply goes to what
        // 38. Exceptions are printed and nothing is posted.
        String pricea = "###################.###########";
        DecimalFormat df = new DecimalFormat(pricea);
        String price = df.format(Double.parseDouble(orderPrice) * 100.0);
        Long trxAmount = Long.parseLong(price);
        String orderDesc = DeviceUtils2.getAppName(this) + "|" + productName;
        final OrderInfoParam orderInfo = new OrderInfoParam();
        orderInfo.setDeviceID(Md5Utils.md5(DeviceUtils.getMacAddress()));
        // Platform, SDK version, language, country, codever, biz, bizChannel and rid are fixed
        // literals. Only the device, MAC, app id, order code, amount and description change per
        // order.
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
                    String shortKey = MitvClient.createShortkey(orderInfo, 0, 0, false);
                    handler.sendMessage(handler.obtainMessage(38, shortKey));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Status 0 with a data object leads to the QR. Any non-zero status shows the reply's msg as a
     * toast.
     */
    private void handleXiaoMiShortKey(String stringResult) {
        if(TextUtils.isEmpty(stringResult)) return;
        try {
            JSONObject jsonObject = new JSONObject(stringResult);
            if (jsonObject.optInt("status") == 0) {
                if (jsonObject.has("data")) {
                    showXiaoMiQr(jsonObject.optJSONObject("data").optString("shortKey"));
                }
            } else {
                Toast.makeText(PaymentGjb_V2_Activity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The QR encodes a fixed URL followed by the short key, at w_200 by h_200. It records
     * startTime and polls queryPayResult every 5 seconds on pollTimer, starting at once, with
     * replies posted as what 39. If QR creation returns null, the layout still shows, just without
     * an image.
     */
    private void showXiaoMiQr(final String shortKey) {
        String url = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/" + shortKey;
        Bitmap bitmap = BarcodeUtils.createQrCode(url, (int) getResources().getDimension(R.dimen.w_200), (int) getResources().getDimension(R.dimen.h_200));
        if (bitmap != null) {
            byte[] b = ImageUtils.bitmapToPngBytes(bitmap);
            loadImageFromBytes(qrImage, b);
        }
        qrLayout.setVisibility(View.VISIBLE);
        qrMoneyTv.setText(orderPrice);
        qrNameTv.setText(productName);
        startTime = System.currentTimeMillis();
        if (pollTimer == null) pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    String result = MitvClient.queryPayResult(0, shortKey, false);
                    handler.sendMessage(handler.obtainMessage(39, result));
                } catch (MitvCommonException e) {
                    e.printStackTrace();
                }
            }
        }, 0, 5000);
    }

    /**
     * Within 30 minutes (1,800,000 ms), a data.result of 3 stops the poll, hides the QR and shows
     * success; other results leave the poll running. After 30 minutes the poll stops and
     * requestPayUrl orders lastProductCode again. For XiaoMi that leads back through
     * handleOrderResult and startChannelPay to payXiaoMi and a new QR.
     */
    private void handleXiaoMiQueryResult(String stringResult) {
        if(TextUtils.isEmpty(stringResult)) return;
        try {
            if ((System.currentTimeMillis() - startTime) < (60 * 1000 * 30)) {
                JSONObject jsonObject = new JSONObject(stringResult);
                if (jsonObject.optInt("status") == 0 && jsonObject.has("data")) {
                    if (jsonObject.optJSONObject("data").optInt("result") == 3) {
                        if (null != pollTimer) {
                            pollTimer.cancel();
                            pollTimer = null;
                        }
                        qrLayout.setVisibility(View.GONE);
                        onPaySuccess(1);
                    }
                }
            } else {
                if (null != pollTimer) {
                    pollTimer.cancel();
                    pollTimer = null;
                }
                requestPayUrl(lastProductCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean funFlag = false;

    /**
     * Without a login it only starts initFunTv, so the user has to click again to pay. The
     * PayOrder carries orderCode, orderPrice, productName and productId, with literal strings for
     * the account and server fields. obrilorCallback starts the poll once the SDK sends a message.
     */
    private void payFunTv() {
        if (funTvLoggedIn) {
            PayOrder payOrder = new PayOrder("accountId", orderCode, 1, orderPrice, productName, productId, 1, 0, "serverId", "serverName");
            obrilorSdk.pay(payOrder, obrilorCallback);
        } else {
            initFunTv();
        }
    }

    /**
     * Queries the server every 2 seconds, starting at once, and posts replies as what 13. It sets
     * no startTime and has no time limit; it stops only where pollTimer is cancelled, such as on
     * result "0000" or in onDestroy.
     */
    public void startPollOrder() {
        if (pollTimer == null) pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymentApi.queryFunTvOrder(packageName,orderCode);
                handler.sendMessage(handler.obtainMessage(13, result));
            }
        }, 0, 2000);
    }

    /**
     * "0000" reports success to the SDK, stops the poll and shows success. "10001" only logs,
     * leaving the poll running. "10002" reports failure, shows the fail screen and then calls
     * onBackPressed.
     */
    public void handleFunTvResult(String stringResult) {
        if (!TextUtils.isEmpty(stringResult)) {
            try {
                JSONObject jsonObject = new JSONObject(stringResult);
                if (jsonObject.has("result")) {
                    String result = jsonObject.getString("result");
                    if ("0000".equals(result)) {
                        Log.i("TAG","支付成功");
                        obrilorSdk.reportPayResult(true);
                        if (pollTimer != null) { //查询订单支付状态轮询停止
                            pollTimer.cancel();
                            pollTimer = null;
                        }
                        onPaySuccess(1);
                    } else if ("10001".equals(result)) {
                        Log.i("TAG","未支付（待支付，支付中）");
                    } else if ("10002".equals(result)) {
                        obrilorSdk.reportPayResult(false);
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
     * 乐视
     **/
    public void loginLeTv() {
        // Payment starts only from a login success. A failed login shows the error code and
        // message in a toast.
        LeIntermodalSdk.login(new LeLoginCallback() {
            @Override
            public void onLeLoginSuccess(UserInfo info) {
                Log.i("TAG", "letvLogin:---登录成功");
                payLeTv();
            }

            @Override
            public void onLeLoginFailure(int code, String msg) {
                Toast.makeText(PaymentGjb_V2_Activity.this, "登录失败" + code + "/" + msg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvLogin:---登录失败：" + code + "/" + msg);
            }
        });
    }

    /**
     * Passes orderPrice as given and apkType as the last argument. Success and failure each show a
     * toast and then the matching result screen.
     */
    public void payLeTv() {
        LeIntermodalSdk.pay(productId, productName, orderPrice, orderCode, apkType, new LePayListener() {
            @Override
            public void onLePaySuccess() {
                Toast.makeText(PaymentGjb_V2_Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:---支付成功");
                onPaySuccess(1);
            }

            @Override
            public void onLePayFailure(int code, String msg) {
                Toast.makeText(PaymentGjb_V2_Activity.this, "支付失败：" + code + "/" + msg, Toast.LENGTH_SHORT).show();
                Log.i("TAG", "letvPay:--支付失败：" + code + "/" + msg);
                onPayFail(0);
            }
        });
    }

    /**
     * 百视通
     **/
    public static int toFen(double yuan) {
        // Rounds its argument half up to a whole number and returns it as an int. payBestv passes
        // the yuan price times 100, so a product of 1233.9999999999998 becomes 1234. A value
        // outside int range makes Integer.parseInt throw.
        return Integer.parseInt(new BigDecimal(yuan).setScale(0, BigDecimal.ROUND_HALF_UP)
                .toString());
    }

    /**
     * Task returned by startPay. handleBestvNotify calls its onPayResult with the token and pay
     * type once the server reports payment.
     */
    private PayCallback payTask;

    /**
     * Starts the SDK pay with the price in fen as a string and this activity as the callback. Only
     * when a task comes back does it reset polling: it removes any pending poll, sets mStartTime
     * and runs the first server query after 10 seconds.
     */
    public void payBestv() {
        int salePrice = toFen(Double.valueOf(orderPrice) * 100);
        try {
            payTask = com.lanvezo.ott.pay.apppay.PayManager.getInstance(getApplicationContext())
                    .startPay(orderCode, String.valueOf(salePrice), productName, "", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (payTask != null) {
            mHandler.removeCallbacks(pollRunnable);
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(pollRunnable, 10000);
        }
    }

    private Handler mHandler = new Handler();
    private long mStartTime = 0;
    /**
     * Posted on mHandler but runs its network query on a new thread, and the reply comes back as
     * what 15000. handleBestvNotify decides whether to post it again.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = PaymentApi.queryBestvOrder(orderId, jSessionId);
                    handler.sendMessage(handler.obtainMessage(15000, result));
                }
            }).start();
        }
    };
    private boolean payDone = false;

    /**
     * A null, empty or unparsable reply counts as not paid. On result 1 it marks payDone and
     * splits pay_type on "_" and then "#", so "x_card#t9" gives payType "card" and token "t9". It
     * reports these to payTask and finishes the screen. Without payment it re-polls every 5
     * seconds until two minutes (120,000 ms) after mStartTime, and after that it only prints a
     * console line.
     */
    private void handleBestvNotify(String result) {
        JSONObject notifyObj = null;
        try {
            if (result == null || result.isEmpty()) {
                notifyObj = null;
            } else {
                notifyObj = new JSONObject(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notifyObj != null && notifyObj.optInt("result") == 1) {
            System.out.println("通知支付成功了");
            payDone = true;
            String payTypeTemp = notifyObj.optString("pay_type");

            String[] payTypes = payTypeTemp.split("_");
            String payType = payTypes[1].split("#")[0];
            String token = payTypes[1].split("#")[1];
            payTask.onPayResult(token, orderCode, payType);
            finish();
        }
        // 超过两分钟或支付成功时，停止轮询
        if (!payDone && (System.currentTimeMillis() - mStartTime) < (2 * 60 * 1000)) {
            mHandler.postDelayed(pollRunnable, 5000);
        } else {
            if (notifyObj != null && notifyObj.optInt("result") == 1) {
                System.out.println("订单已支付");
            } else {
                System.out.println("订单2分钟可能未支付");
            }
        }
    }

    /**
     * Fetches the order's QR code through getOrderQrCode and posts it as what 6 for showOneQr.
     */
    public void requestOrderStatus(final String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getOrderQrCode(orderId, apkType, channelType, jSessionId);
                handler.sendMessage(handler.obtainMessage(6, result));
            }
        }).start();
    }

    /**
     * Dismisses the dialog from handleOrderResult before parsing anything, so the dialog closes
     * even on an empty or bad reply. Glide loads the QR image from oneqr_code_url.
     */
    public void showOneQr(String stringResult) {
        dismissDialog();
        if (!TextUtils.isEmpty(stringResult)) {
            try {
                JSONObject jsonObject = new JSONObject(stringResult);
                Glide.with(PaymentGjb_V2_Activity.this).load(jsonObject.getString("oneqr_code_url")).skipMemoryCache(false).into(qrImage);
                qrLayout.setVisibility(View.VISIBLE);
                qrMoneyTv.setText(orderPrice);
                qrNameTv.setText(productName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets startTime and queries the order every 5 seconds on pollTimer, starting at once,
     * posting replies as what 10000. If pollTimer already exists, the new task runs on it next to
     * any task already scheduled.
     */
    public void startPollOrderStatus(final String orderId) {
        startTime = System.currentTimeMillis();
        if (null == pollTimer) pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = PaymentApi.getOrderResult(orderId, jSessionId);
                handler.sendMessage(handler.obtainMessage(10000, result));
            }
        }, 0, 5000);
    }

    /**
     * Within two minutes (120,000 ms), result 1 stops the poll, hides the QR and shows success.
     * For YunOS any other result shows failure at once, while other channels keep polling. Past
     * two minutes the poll stops and a new order starts: JMGO reopens the choice panel, and other
     * channels call requestPayUrl with lastProductCode.
     */
    public void handlePollResult(String stringResult) {
        if(!TextUtils.isEmpty(stringResult)){
            try {
                if ((System.currentTimeMillis() - startTime) < (60 * 1000 * 2)) {
                    JSONObject jsonObject = new JSONObject(stringResult);
                    if (jsonObject.has("result")) {
                        int resNum = jsonObject.getInt("result");
                        if (resNum == 1) {
                            Log.i("TAG", "支付成功");
                            if (null != pollTimer) {
                                pollTimer.cancel();
                                pollTimer = null;
                            }
                            qrLayout.setVisibility(View.GONE);
                            onPaySuccess(1);
                        } else if ("YunOS".equals(channelType)) {
                            onPayFail(0);
                        }
                    }
                } else {
                    if (null != pollTimer) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                    if ("JMGO".equals(channelType)) {
                        showPayChoice();
                    } else {
                        requestPayUrl(lastProductCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to the fail layout, gives both buttons the scale animation, focuses the retry
     * button and points the back button's left and down focus at it. Retry orders again with
     * productId from the last order: YunOS, WangSuTV and XiaoMi through requestPayAndQuery, JMGO
     * through the choice panel, and other channels through requestPayUrl. The back button returns
     * resultCode to the caller and finishes. It uses backIv, which is bound in showSetPriceList.
     */
    private void showPayFail(final Integer resultCode) {
        contentLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        failBackIv = (ImageView) findViewById(R.id.iv_pay_fail_back);
        failOverPaymentIv = (ImageView) findViewById(R.id.iv_pay_fail_over_payment);
        failImageIv = (ImageView) findViewById(R.id.iv_pay_fail_image);

        failBackIv.setImageResource(R.drawable.btn_gjb_pay_fail_back);
        failOverPaymentIv.setImageResource(R.drawable.btn_gjb_pay_fail_again);

        failOverPaymentIv.setOnFocusChangeListener(new FocusScaleListener());
        failBackIv.setOnFocusChangeListener(new FocusScaleListener());

        failOverPaymentIv.requestFocus();
        backIv.setNextFocusLeftId(R.id.iv_pay_fail_over_payment);
        backIv.setNextFocusDownId(R.id.iv_pay_fail_over_payment);

        loadImageFromUrl(failImageIv, "https://cdn.example/pay/gjb/gjb_payment_fail_text.png");

        if (payChoiceLayout.getVisibility() == View.VISIBLE) {
            payChoiceLayout.setVisibility(View.GONE);
        }
        failOverPaymentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("YunOS".equals(channelType) || "WangSuTV".equals(channelType) || channelType.contains("XiaoMi")) {
                    requestPayAndQuery(productId);
                } else if ("JMGO".equals(channelType)){
                    showPayChoice();
                }else{
                    requestPayUrl(productId);
                }
            }
        });
        failBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(resultCode);
                finish();
            }
        });
        failShown = true;
    }

    private LinearLayout succeedContentLayout;

    /**
     * For product names containing "信息学", it first syncs the order to the server and stores true
     * under gjb_is_c in shared preferences. The success content layout is set INVISIBLE, so it
     * keeps its space but shows nothing. The pay-choice panel is hidden if it was open.
     */
    private void showPaySucceed(final Integer resultCode) {
        if (productName.contains("信息学")) {
            requestOrderSync(orderCode, orderPrice);
            SharedPrefsHelper.put(PaymentGjb_V2_Activity.this, "gjb_is_c", true);
        }
        contentLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);

        succeedRegisterIv = (ImageView) findViewById(R.id.iv_pay_succeed_register);
        succeedLoginIv = (ImageView) findViewById(R.id.iv_pay_succeed_login);
        succeedImageIv = (ImageView) findViewById(R.id.iv_pay_succeed_image);
        succeedLoginTv = (TextView) findViewById(R.id.tv_pay_succeed_login_text);
        succeedContentLayout = (LinearLayout) findViewById(R.id.ll_pay_success_activity_layout);

        backIv.setNextFocusLeftId(R.id.iv_pay_succeed_register);
        backIv.setNextFocusDownId(R.id.iv_pay_succeed_register);

        loadImageFromUrl(succeedImageIv, "https://cdn.example/pay/gjb/gjb_payment_success_text.png");

        if (payChoiceLayout.getVisibility() == View.VISIBLE) {
            payChoiceLayout.setVisibility(View.GONE);
        }
        succeedContentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Scales both axes around the view's centre. setFillAfter keeps the end scale, so a focused
     * button stays at 1.2 until the reverse animation runs.
     */
    public static Animation createScaleAnimation(float fromScale, float toScale, int duration) {
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * DalsaRia replies are read only with RESULT_OK (-1): a "back" extra of 1 shows success, and
     * any other value shows failure with that value. Cash-pay replies need data. A payCashResult
     * JSON with code "N000000" shows success, any other code or no code shows failure, and an
     * empty string changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCodeDalsaRia && resultCode == -1) {
            int back = data.getExtras().getInt("back");
            if (back == 1) {
                onPaySuccess(back);
            } else {
                onPayFail(back);
            }
        } else if (requestCode == requestCodeCashPay && data != null) {
            String payCashResult = data.getStringExtra("payCashResult");
            if (TextUtils.isEmpty(payCashResult)) {//处理doMyBox支付回调返回的支付结果
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(payCashResult);
                    if (jsonObject.has("code")) {
                        if (jsonObject.getString("code").equals("N000000")) {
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

    /**
     * Shared entry points that the channel callbacks use for the result screens, so the layout
     * swap happens in one place.
     */
    private void onPaySuccess(final Integer resultCode) {
        showPaySucceed(resultCode);
    }

    private void onPayFail(final Integer resultCode) {
        showPayFail(resultCode);
    }

    /**
     * Cancels the shared poll so no TimerTask keeps posting replies to the handler after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (null != pollTimer) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Checked in order. An open QR layout is closed and its poll stopped, and the screen stays.
     * For HuanWang, a visible pay view gets the page's onKeyBack script, otherwise the screen
     * finishes. An open pay-choice panel sets result -1000, stops the poll and shows the fail
     * screen. Anything else falls to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (qrLayout.getVisibility() == View.VISIBLE) {
            if (null != pollTimer) {
                pollTimer.cancel();
                pollTimer = null;
            }
            qrLayout.setVisibility(View.GONE);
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
        } else if (payChoiceLayout.getVisibility() == View.VISIBLE) {
            setResult(-1000 );
            if (null != pollTimer) {
                pollTimer.cancel();
                pollTimer = null;
            }
            onPayFail(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 信息学-订单同步
     */
    public void requestOrderSync(final String order_num, final String orderPrice) {
        // Sends the order code and price to the server on a worker thread and posts the reply as
        // what 15, which has no case in the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.syncOrder(order_num, orderPrice, jSessionId);
                handler.sendMessage(handler.obtainMessage(15, result));
            }
        }).start();
    }

    /**
     * 按支付方式（微信/支付宝）下单
     */
    private void requestPayChannelQr(final String apkId,final String payChannel) {
        // Stops any running poll first, because the reply starts a new one for the new order. The
        // reply is posted as what 2, so it is handled like any other order.
        if (null != pollTimer) {
            pollTimer.cancel();
            pollTimer = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrderWithPayChannel(apkId, apkType, channelType, orderFrom, privilege, entityId, jSessionId, payChannel);
                handler.obtainMessage(2, result).sendToTarget();
            }
        }).start();
    }


    /**
     * 微信/支付宝支付提示
     */
    private void showPayChoice() {
        // Shows the panel and focuses WeChat after 200 ms. Focus is kept on the two options:
        // WeChat moves down to Alipay and Alipay moves up to WeChat, while the other directions
        // stay put. Each gain of focus creates a new order for the first package, with channel
        // "wxnative" or "alipay", so moving between the options orders again every time.
        payChoiceLayout.setVisibility(View.VISIBLE);
        wechatIv.postDelayed(new Runnable() {
            @Override
            public void run() {
                wechatIv.requestFocus();
            }
        }, 200);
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
                    requestPayChannelQr(setPriceInfo.getResult().get(0).getApk().getId(),"wxnative");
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
                    requestPayChannelQr(setPriceInfo.getResult().get(0).getApk().getId(),"alipay");
                    loadImageFromResource(alipayIv, R.drawable.btn_alipay_select);
                } else {
                    loadImageFromResource(alipayIv, R.drawable.btn_alipay_unselect);
                }
            }
        });
    }

    /**
     * The price goes through Html.fromHtml so the amount gets its font colour. The QR is drawn at
     * w_100 by h_100 and is skipped if BarcodeUtils returns null. It serves whichever method the
     * JMGO reply came from.
     */
    private void showAlipayQr(String codeUrl) {
        String priceText = "支付金额：<font color=\"#DFE801\">" + orderPrice + "</font>元";
        choicePayMoneyTv.setText(Html.fromHtml(priceText));
        choiceProductNameTv.setText(productName);
        int alipayW = (int) getResources().getDimension(R.dimen.w_100);
        int alipayH = (int) getResources().getDimension(R.dimen.h_100);
        Bitmap bitmap = BarcodeUtils.createQrCode(codeUrl, alipayW, alipayH);
        if (bitmap != null) {
            byte[] b = ImageUtils.bitmapToPngBytes(bitmap);
            loadImageFromBytes(choiceQrIv, b);
        }
    }
    /**
     * LT 渠道
     */
    private void requestLtPayConfig(){
        // Posts the LT pay configuration reply as what 40 for handleLtResult.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getLtPayConfig(apkType);
                handler.obtainMessage(40, result).sendToTarget();
            }
        }).start();
    }
    /**
     * Result 13100001 opens the LT pay flow through PaymentApi.openLtPay. Result 0 only shows the
     * success tip, without switching to the success screen, and other values are ignored.
     */
    private void handleLtResult(String stringResult){
        if(TextUtils.isEmpty(stringResult)) return;
        try {
            JSONObject jsonObject = new JSONObject(stringResult);
            if (jsonObject.has("result")){
                int resultCode = jsonObject.optInt("result");
                if(resultCode == 13100001){
                    PaymentApi.openLtPay(this,apkType);
                }else if(resultCode == 0){
                    Toast.makeText(this,getResources().getString(R.string.lt_payment_pay_success_tip),Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each fail-screen button gets its own instance. It grows the view to 1.2 on focus and shrinks
     * it back to 1 on loss, each over 100 ms.
     */
    private class FocusScaleListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.startAnimation(createScaleAnimation(1f, 1.2f, 100));
            } else {
                v.startAnimation(createScaleAnimation(1.2f, 1f, 100));
            }
        }
    }

    /**
     * PayManager.PayCallback methods for the bestv pay. onError, onCancel and onShowPayPage do
     * nothing, so bestv outcomes come only from the server poll in handleBestvNotify.
     */
    @Override
    public void onError(String s) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShowPayPage() {

    }
}
