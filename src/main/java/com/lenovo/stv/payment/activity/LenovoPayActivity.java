package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.leos.payclient.LepayServiceConnectionUtil;
import com.lenovo.leos.payclient.PaymentCallback;
import com.lenovo.leos.payclient.PaymentModel;
import com.lenovo.leos.payment.result.OrderResult;
import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.LepayManager;
import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.lenovo.stv.payment.models.LepayCmsData;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.QRCodeEncoder;
import com.lenovo.stv.payment.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the order held in {@link Product} with a WeChat and an Alipay QR code to pay it with.
 * While it shows, it asks the Lepay service for the order's status every few seconds and reports a
 * paid order to the pay callback. Leaving the screen before a payment is reported tells the pay
 * callback that nothing was paid.
 */
public class LenovoPayActivity extends Activity implements LepayManager.DataResultInterface {
    private static final String TAG = LenovoPayActivity.class.getSimpleName();
    static final String WECHAT_URL = "https://api.tvpay.example/lepay/cms/wechatQrcode";
    static final String ALI_URL = "https://api.tvpay.example/lepay/cms/alipayQrcode";
    private static final int QRCODE_SIZE = 225;
    /** Order status of a paid order in the Lepay service's answer. */
    static final String ORDER_PAID = "TRADE_SUCCESS";
    private static final long POLL_INTERVAL_MS = 3000;

    private ImageView mWechatQrcode;
    private ImageView mAliQrcode;
    private TextView mPayMessage;
    private LepayManager lepayManager;
    private final Handler pollHandler = new Handler();
    private boolean polling;
    private boolean querying;

    private final Runnable pollOrder = new Runnable() {
        @Override
        public void run() {
            querying = true;
            LepayServiceConnectionUtil.ensureLepayService(getApplicationContext(), new LepayServiceConnectionUtil.ConnectCallback() {
                @Override
                public void onReady() {
                    LepayServiceConnectionUtil.queryOrderInfo(LenovoPayActivity.this, Product.partnerID,
                            Product.out_trade_no, "out_trade_no=" + Product.out_trade_no, orderCallback);
                }
            });
        }
    };

    private final PaymentCallback orderCallback = new PaymentCallback() {
        @Override
        public void onResult(PaymentModel result) {
            querying = false;
            if (result instanceof OrderResult && ORDER_PAID.equals(((OrderResult) result).getOrderStatus())) {
                polling = false;
                LenovoPayment.PayCallBack payCallBack = LenovoPayment.getInstance().getPayCallBack();
                if (payCallBack != null) {
                    payCallBack.onPaySuccess(((OrderResult) result).getOrderNo());
                }
                finish();
            } else if (polling) {
                pollHandler.postDelayed(pollOrder, POLL_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lenovo_pay);
        mWechatQrcode = (ImageView) findViewById(R.id.wechat_qrcode_img);
        mAliQrcode = (ImageView) findViewById(R.id.ali_qrcode_img);
        mPayMessage = (TextView) findViewById(R.id.pay_message);
        ((TextView) findViewById(R.id.pay_subject)).setText(Product.subject);
        ((TextView) findViewById(R.id.pay_fee)).setText(Product.total_fee);

        lepayManager = LepayManager.getInstance();
        lepayManager.setDataResultListener(this);
        Map<String, String> params = buildOrderParams();
        lepayManager.executeDataWechat(UrlUtil.convertUrl(getApplicationContext(), WECHAT_URL), params);
        lepayManager.executeDataAli(UrlUtil.convertUrl(getApplicationContext(), ALI_URL), params);
    }

    private Map<String, String> buildOrderParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", Product.out_trade_no);
        params.put("subject", Product.subject);
        params.put("total_fee", Product.total_fee);
        params.put("body", Product.body);
        params.put("notify_url", Product.notify_url);
        params.put("partner_id", Product.partnerID);
        params.put("buyer_id", Product.buyer_id == null ? "" : Product.buyer_id);
        return params;
    }

    @Override
    public void showDataWechat(Object lepayData) {
        showQrcode(mWechatQrcode, (LepayCmsData) lepayData);
    }

    @Override
    public void showDataAli(Object lepayData) {
        showQrcode(mAliQrcode, (LepayCmsData) lepayData);
    }

    private void showQrcode(ImageView view, LepayCmsData data) {
        if (data != null && "success".equals(data.getStatus()) && data.getData() != null
                && !TextUtils.isEmpty(data.getData().getQrcodeUrl())) {
            view.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(data.getData().getQrcodeUrl(), QRCODE_SIZE));
        } else if (data != null) {
            mPayMessage.setText(data.getMessage());
        }
    }

    @Override
    public void failed(String errorMsg, int errorRet, String error) {
        Log.i(TAG, "failed:" + errorMsg + ";" + errorRet);
        mPayMessage.setText(errorMsg);
    }

    @Override
    public void noData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        polling = true;
        if (!querying) {
            pollHandler.post(pollOrder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        polling = false;
        pollHandler.removeCallbacks(pollOrder);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LenovoPayment.PayCallBack payCallBack = LenovoPayment.getInstance().getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayFail(1, "It hasn't been paid yet.");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lepayManager.cancelRequest();
    }
}
