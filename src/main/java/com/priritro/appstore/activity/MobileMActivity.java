/*
 * Shows the price and validity of one trial membership entry fetched from the payment API.
 * onCreate reads apkType, channelType and an index "number" from the intent, then starts a worker
 * thread. The fetched product list is posted to mHandler, which fills the texts on the UI thread.
 * The pay button only shows a toast.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;

import net.tsz.afinal.JsonUtils;

public class MobileMActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backButton;
    private ImageView payButton;
    private TextView nameText;
    private TextView hintText;      //有效期提示
    private TextView experienceHintText; //首次体验提示
    /**
     * Index into the fetched price list; defaults to 0, and only index 0 shows the
     * first-experience hint.
     */
    private int number;
    private String apkType;
    private String channelType;
    private SetPriceRes priceResult;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                showPriceResult((String) msg.obj);
            }
        }
    };

    /**
     * Created with the activity and started once in onCreate after apkType and channelType are
     * read; a Thread object can be started only once.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            String macStr = DeviceInfoUtils.getChannelCode(MobileMActivity.this);
            // The channel code must be numeric text, because it goes through Integer.parseInt on
            // the worker thread.
            String goodslist = PaymentApi.fetchProduct(apkType, channelType, null, "TV", Integer.parseInt(macStr));
            mHandler.sendMessage(mHandler.obtainMessage(1, goodslist));
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_m);

        nameText = (TextView) findViewById(R.id.tv_mobile_m_activtiy_name);
        hintText = (TextView) findViewById(R.id.tv_mobile_m_activtiy_hint);
        experienceHintText = (TextView) findViewById(R.id.tv_mobile_m_activtiy_experience_hint);
        backButton = (ImageView) findViewById(R.id.iv_mobile_m_activity_back_button);
        payButton = (ImageView) findViewById(R.id.iv_mobile_m_activity_pay_button);

        nameText.setTextSize(appUtils.getDimenSize(R.dimen.w_44));
        hintText.setTextSize(appUtils.getDimenSize(R.dimen.w_28));
        experienceHintText.setTextSize(appUtils.getDimenSize(R.dimen.w_26));
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        number = getIntent().getIntExtra("number", 0);

        loadThread.start();
    }

    private void showPriceResult(String result) {
        Log.i("TAG", "result:" + result);
        if (!TextUtils.isEmpty(result)) {
            // The price list arrives as {"result": [{"apk": ...}, ...]}, as the other price readers take it.
            priceResult = (JsonUtils.parseObject(result, SetPriceResVo.class)).getResult().get(number);
            // The list must hold more than number entries; for example number 1 takes the second
            // entry.
            SetPriceApk apk = priceResult.getApk();
            // Example: coin 9.9 and deadline 7 show "9.9元体验会员" and "有效期：自订购起7日有效。".
            nameText.setText(apk.getCoin() + "元体验会员");
            hintText.setText("有效期：自订购起" + apk.getDeadline() + "日有效。");
            if (number == 0) {
                experienceHintText.setVisibility(View.VISIBLE);
            } else {
                experienceHintText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mobile_m_activity_back_button) {
            finish();
        } else if (v.getId() == R.id.iv_mobile_m_activity_pay_button) {
            // Only a toast is shown here; no payment request is made.
            Toast.makeText(this, "支付", Toast.LENGTH_SHORT).show();
        }

    }
}
