/*
 * Drives a purchase screen: it fetches the price list, shows the chosen package's picture, creates
 * an order for it and fills a grid with all package pictures so the user can switch. Background
 * threads call PaymentApi and post results to the handler, whose message codes route them: 1 price
 * list, 2 order, 5 coupon check, 3 payment info, 4 Alipay result, 10000 WeChat status. These steps
 * share fields such as orderId, priceResult, number and payType, so paying or checking a coupon
 * depends on an order answer arriving first. WeChat status is read from a preference that a timer
 * polls.
 */
package com.priritro.payment.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.payment.R;
import com.priritro.payment.adapter.PriceAdapter;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;
import com.priritro.payment.pojo.AliPayResult;
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.pojo.ToWxpay;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePaymentActivity extends BaseActivity {
    private ImageView pictureView;
    private GridView gridView;
    private RadioGroup payTypeGroup;
    private RadioButton wxPayButton;
    private RadioButton aliPayButton;
    private LinearLayout wxPayLayout;
    private LinearLayout aliPayLayout;
    private RadioButton payButton;
    private RadioButton learningButton;
    private LinearLayout payErrorLayout;
    private LinearLayout paySuccessLayout;
    private EditText couponInput;
    private TextView couponPriceText;
    /**
     * Read from the launching intent in onCreate; getStringExtra replaces these defaults with null
     * when an extra is absent, and only privilege is then reset to "0".
     */
    private String apkType = "";
    private String channelType = "";
    private String sessionId = "";
    /**
     * Index of the selected package in the grid's flattened order; showPriceResult and the grid
     * click map it onto the price list the same way.
     */
    private int number = 0;
    private SetPriceResVo priceResult;
    private String packageName;
    private String productName;
    private Integer days = 0;
    private List<HashMap<String, Object>> bigPicItems = null;
    private HashMap<String, Object> bigPicItem;
    private String orderFrom;
    private String entityId;
    /**
     * Either "wxPay" or "aliPay", set by PayTypeListener; startPay picks the payment path from it.
     */
    private String payType = "wxPay";
    private String privilege = "0";
    private String gradeId = "";
    private Timer timer;
    /**
     * Set by handleOrderResponse only when the server answers code "0000"; until then they stay
     * null and checkPayStatus and queryCoupon send that null.
     */
    private String orderId;
    private String orderPrice;
    private String orderCode;
    private String logsId;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String result = (String) msg.obj;
                    showPriceResult(result);
                    break;
                case 2:
                    String orderResult = (String) msg.obj;
                    handleOrderResponse(orderResult);
                    break;
                case 5:
                    if (!TextUtils.isEmpty((String)msg.obj)) {
                        try {
                            JSONObject jsonObject = new JSONObject((String)msg.obj);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                // Discounted price is orderPrice parsed as a float minus the
                                // integer privilege, e.g. "30.0" minus 5 shows 25.0; a null
                                // orderPrice makes parseFloat throw.
                                couponPriceText.setText("优惠价："+(Float.parseFloat(orderPrice)-jsonObject.getInt("privilege")));
                            } else {
                                Toast.makeText(PhonePaymentActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty response is treated as an unknown coupon.
                        Toast.makeText(PhonePaymentActivity.this, "优惠券不存在", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    String payResult = (String) msg.obj;
                    startPay(payResult);
                    break;
                case 4:
                    handleAliPayResult((Map<String, String>)msg.obj);
                    break;
                case 10000:
                    Integer status = (Integer) msg.obj;
                    // 0 means success, 100 is the preference default meaning no result yet, and
                    // any other value shows the error layout.
                    switch (status) {
                        case 0:
                            payErrorLayout.setVisibility(View.GONE);
                            paySuccessLayout.setVisibility(View.VISIBLE);

                            gridView.setVisibility(View.GONE);
                            wxPayLayout.setVisibility(View.GONE);
                            aliPayLayout.setVisibility(View.GONE);
                            payButton.setVisibility(View.GONE);
                            learningButton.setVisibility(View.VISIBLE);
                            // Clears the stored code after the success layout is shown.
                            SharedPrefsHelper.put(PhonePaymentActivity.this,"WXPayErrorCode","");
                            break;
                        case 100:
                            break;
                        default:
                            payErrorLayout.setVisibility(View.VISIBLE);
                            paySuccessLayout.setVisibility(View.GONE);
                            break;
                    }
                    // Runs after every status, 100 included, so the timer stops after the first
                    // message it delivers; setupGrid starts a new one on the next order response.
                    if (timer!=null) {
                        timer.cancel();
                        timer = null;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden at start even though the coupon field requests focus
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_phone_payment);

        pictureView = (ImageView) findViewById(R.id.phone_payment_llayout_iv);
        gridView = (GridView) findViewById(R.id.phone_payment_gv);
        payTypeGroup = (RadioGroup) findViewById(R.id.phone_payment_wx_ali_pay_rg_id);
        wxPayButton = (RadioButton) findViewById(R.id.phone_payment_wx_pay_id);
        aliPayButton = (RadioButton) findViewById(R.id.phone_payment_ali_pay_id);
        payButton = (RadioButton) findViewById(R.id.phone_payment_btn_pay_id);
        learningButton = (RadioButton) findViewById(R.id.phone_payment_learning_id);
        wxPayLayout = (LinearLayout) findViewById(R.id.phone_payment_wx_pay_llayout_id);
        aliPayLayout = (LinearLayout) findViewById(R.id.phone_payment_ali_pay_llayout_id);
        payErrorLayout = (LinearLayout) findViewById(R.id.phone_payment_pay_error_llayout_id);
        paySuccessLayout = (LinearLayout) findViewById(R.id.phone_payment_pay_success_llayout_id);
        couponInput = (EditText) findViewById(R.id.phone_payment_pay_yhq_et_id);
        couponPriceText = (TextView) findViewById(R.id.tv_phone_payment_pay_yhq_tv);

        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        sessionId = getIntent().getStringExtra("JSESSIONID");
        number = getIntent().getIntExtra("number", 0);
        packageName = getIntent().getStringExtra("packageName");
        // The "days" extra must be a decimal integer string; if it is missing or not numeric,
        // Integer.valueOf throws and onCreate fails.
        days = Integer.valueOf(getIntent().getStringExtra("days"));
        orderFrom = getIntent().getStringExtra("orderFrom");
        entityId = getIntent().getStringExtra("entityId");
        privilege = getIntent().getStringExtra("privilege");
        gradeId = getIntent().getStringExtra("gradeId");
        if (TextUtils.isEmpty(privilege)) {
            privilege = "0";
        }

        // Starts the chain: price list (message 1), then order (message 2), then grid and polling.
        new Thread(runnable).start();

        wxPayButton.setOnCheckedChangeListener(new PayTypeListener());
        aliPayButton.setOnCheckedChangeListener(new PayTypeListener());

        // Cleared before the watcher is attached, so this reset does not trigger a coupon query.
        couponInput.setText("");
        couponPriceText.setText("");
        couponInput.requestFocus();
        couponInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Queries as soon as the text is exactly 8 characters, using the orderId current
                // at that moment; a ninth character does not query again until the length returns
                // to 8.
                if (s.length() == 8) {
                    queryCoupon(s.toString(), orderId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            String channelCode = DeviceUtils2.getChannelCode(PhonePaymentActivity.this);
            // channelCode must parse as an int, otherwise this thread dies with
            // NumberFormatException and no message 1 is sent.
            String priceResult = PaymentApi.querySetPrice(apkType, channelType, gradeId, "TV", Integer.parseInt(channelCode));
            handler.sendMessage(handler.obtainMessage(1, priceResult));
        }
    };

    private void showPriceResult(String result){
        if (TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            return;
        }
        try {
            priceResult = JsonUtils.parseObject(result, SetPriceResVo.class);
            SetPriceApk item;
            // The last result entry holds a sublist; positions from size-1 upward index into it.
            // E.g. with 3 entries, number 1 takes entry 1's apk, number 4 takes lists index 4-2=2
            // of entry 2.
            if (number >= priceResult.getResult().size() - 1) {
                item = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(number - (priceResult.getResult().size() - 1));
            } else {
                item = priceResult.getResult().get(number).getApk();
            }
            // Loads with disk and memory caching off, so the picture is fetched again on every
            // load.
            Glide.with(this).load(item.getEntity_picture()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(pictureView);

            // The grid is only built once the answer to this order arrives.
            requestOrder(item.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestOrder(final String apkId) {
        // Once cleared, privilege stays "0" even if this package is picked later, because the
        // intent value is not read again.
        if (!"v2_set_apk_1_1".equals(apkId)) {
            // 只有该套餐保留传入的优惠
            privilege = "0";
        }
        // The coupon and its discount text belonged to the previous order; clearing the field
        // gives length 0, so the watcher does not query.
        couponInput.setText("");
        couponPriceText.setText("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(apkId, apkType, channelType, orderFrom, privilege, entityId, sessionId);
                // Posted as message 2 even when empty, so handleOrderResponse always runs and the
                // grid is rebuilt.
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }).start();
    }

    private void handleOrderResponse(String response){
        if (!TextUtils.isEmpty(response) || TextUtils.equals("null", response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A response with "unlogined" only shows a toast; only code "0000" replaces the
                // order fields, so any other answer keeps the previous orderId.
                if (jsonObject.has("unlogined")) {
                    ToastUtils.showToast(getApplication(), "订单异常!");
                } else if (TextUtils.equals("0000", jsonObject.getString("code"))) {
                    orderId = jsonObject.getString("orderId");
                    orderPrice = jsonObject.getString("orderPrice");
                    orderCode = jsonObject.getString("orderCode");
                    logsId = jsonObject.getString("logsID");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Entries with an apk add one picture each; an entry without one adds every picture of the
        // last entry's lists. E.g. entries A, B with apk and C with a 3-item lists give 5 grid
        // items, matching the index mapping above.
        bigPicItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < priceResult.getResult().size(); i++) {
            if (priceResult.getResult().get(i).getApk() != null) {
                bigPicItem = new HashMap<String, Object>();
                bigPicItem.put("bigPic", priceResult.getResult().get(i).getApk().getSetprice_apk_big_prcture());
                bigPicItems.add(bigPicItem);
            } else {
                for (int j = 0; j < priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().size(); j++) {
                    bigPicItem = new HashMap<String, Object>();
                    bigPicItem.put("bigPic", priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(j).getSetprice_apk_big_prcture());
                    bigPicItems.add(bigPicItem);
                }
            }
        }
        // Rebuilt on each order response, with the current selection passed to the adapter.
        setupGrid(bigPicItems,  number);
    }

    private void queryCoupon(final String couponCode, final String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = PaymentApi.checkCoupon(couponCode, orderId, dataManager.getAuthority());
                // Posted as message 5, handled on the main thread.
                handler.obtainMessage(5, response).sendToTarget();
            }
        }).start();
    }

    private void setupGrid(List<HashMap<String, Object>> items, Integer select) {
        final PriceAdapter priceAdapter = new PriceAdapter(this, items, select);
        // One column per item, so all packages sit in a single row.
        gridView.setNumColumns(items.size());
        gridView.setAdapter(priceAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the new cell, maps the position as showPriceResult does, and creates
                // a fresh order for that package.
                priceAdapter.update(position);
                number = position;

                SetPriceApk item;
                if (number >= priceResult.getResult().size() - 1) {
                    item = priceResult.getResult().get(priceResult.getResult().size() - 1).getLists().get(number - (priceResult.getResult().size() - 1));
                } else {
                    item = priceResult.getResult().get(number).getApk();
                }
                requestOrder(item.getId());
            }
        });
        gridView.requestFocus();
        // Pressing up from the grid moves focus to the view with this id.
        gridView.setNextFocusUpId(R.id.iv_payment_activity_wx_pay);

        // 轮询微信支付结果
        startErrorPolling();
    }

    /**
     * Leaves through onBackPressed so the stored code is reset and the timer cancelled.
     */
    public void learningBtnClick(View view) {
        onBackPressed();
    }

    public void orderBtnClick(View view) {
        // Requests payment parameters for the current order and payType; the answer returns as
        // message 3 and goes to startPay.
        checkPayStatus();
        view.setEnabled(true);
    }

    public void checkPayStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseInfo = PaymentApi.getPayInfo(orderId, apkType, payType);
                handler.sendMessage(handler.obtainMessage(3, responseInfo));
            }
        }).start();
    }

    public void startPay(String info) {
        // An empty answer is ignored without feedback.
        if (TextUtils.isEmpty(info))
            return;
        if (payType.equals("wxPay")){
            payWithWx(info);
        } else if (payType.equals("aliPay")) {
            payWithAli(info);
        }
    }

    public void payWithWx(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Without a toWxpay object nothing happens. The server fields are copied one to one
            // into the SDK's PayReq; sendReq only hands it to WeChat, and this class learns an
            // outcome only through the WXPayErrorCode preference.
            if (jsonObject.has("toWxpay")) {
                ToWxpay toWx = JsonUtils.parseObject(jsonObject.getString("toWxpay"), ToWxpay.class);
                IWXAPI api = WXAPIFactory.createWXAPI(this,null);
                if (checkWxInstalled(api)) {
                    api.registerApp(toWx.getAppid());
                    PayReq request = new PayReq();
                    request.appId = toWx.getAppid();
                    request.partnerId = toWx.getPartnerid();
                    request.prepayId = toWx.getPrepayid();
                    request.packageValue = toWx.getPackages();
                    request.nonceStr = toWx.getNoncestr();
                    request.timeStamp = toWx.getTimestamp();
                    request.sign = toWx.getSign();
                    api.sendReq(request);
                    Toast.makeText(getApplication(), "正常调起支付", Toast.LENGTH_SHORT).show();
                }
            }
        }catch(JSONException e){
             e.printStackTrace();
        }
    }


    /**
     * Returns false, after a toast, when WeChat is missing, cannot use the pay API, or the check
     * itself throws.
     */
    public boolean checkWxInstalled(IWXAPI api) {
        try {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(getApplication(), "未检测到微信客户端，请安装微信客户端！", Toast.LENGTH_SHORT).show();
                return false;
            } else if (!api.isWXAppSupportAPI()) {
                Toast.makeText(getApplication(), "您安装的微信版本不支持支付!", Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplication(), "请安装货升级微信客户端!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reuses an existing timer; the task runs at once and then every 3000 ms, reading
     * WXPayErrorCode with 100 as the default and posting it as message 10000.
     */
    public void startErrorPolling() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Integer status = (Integer) SharedPrefsHelper.get(PhonePaymentActivity.this, "WXPayErrorCode", 100);
                handler.sendMessage(handler.obtainMessage(10000, status));
            }
        }, 0, 3000);
    }

    public void payWithAli(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("aliPayInfo")) {
                final String aliPayInfo = jsonObject.getString("aliPayInfo");
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PhonePaymentActivity.this);

                        // payV2 blocks until the Alipay flow ends, which is why it runs on its own
                        // thread; the raw result map is posted as message 4.
                        Map<String, String> result = alipay.payV2(aliPayInfo, true);

                        Message message = new Message();
                        message.what = 4;
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                };
                new Thread(payRunnable).start();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * 处理支付宝支付结果
     */
    public void handleAliPayResult( Map<String,String> result) {
        // Any status other than 9000 also shows the error layout; success only shows a toast and
        // does not switch to the success layout.
        AliPayResult payResult = new AliPayResult(result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(PhonePaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PhonePaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            payErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 微支付和支付宝切换监听
     */
    public class PayTypeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the button being checked acts; the setChecked calls re-enter this listener with
            // isChecked false for the other button, which does nothing.
            if (buttonView.getId() == R.id.phone_payment_wx_pay_id && isChecked){
                wxPayButton.setChecked(true);
                aliPayButton.setChecked(false);
                payType = "wxPay";
            }else if (buttonView.getId() == R.id.phone_payment_ali_pay_id && isChecked){
                wxPayButton.setChecked(false);
                aliPayButton.setChecked(true);
                payType = "aliPay";
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground; polling starts again only when
        // setupGrid runs.
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored code to 100, the no-result value, so a later payment screen does not
        // read this payment's status.
        SharedPrefsHelper.put(this, "WXPayErrorCode", 100);
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Same reset as onDestroy, done before the activity finishes.
        SharedPrefsHelper.put(this, "WXPayErrorCode", 100);
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        super.onBackPressed();
    }

}
