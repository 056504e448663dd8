/*
 * Shows a login QR code on the TV and polls a server every three seconds until a phone scan is
 * reported as successful, with a button that opens a form-based login screen instead. onCreate
 * builds the QR image from a URL carrying the device serial and model, onResume starts the polling
 * and onPause stops it, so polling runs only while the screen is in front. Each poll calls
 * QrcodeManager.executeData, and its result comes back through showData. A "success" status stores
 * the account fields, swaps the QR view for a result message and passes the data to mHandler,
 * which saves it and then either opens the pay screen or closes after a delay.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.QrcodeManager;
import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.lenovo.stv.payment.models.LoginData;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.LenovoPaymentUtil;
import com.lenovo.stv.payment.utils.QRCodeEncoder;
import com.lenovo.stv.payment.utils.UrlUtil;
import com.lenovo.stv.payment.view.HoverTextView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class QrcodeLoginActivity extends Activity implements QrcodeManager.DataResultInterface {
    private static final String TAG = QrcodeLoginActivity.class.getSimpleName();

    private ImageView qrcodeView;
    /**
     * Timer subscription for the status poll; a new one is assigned on each onResume and it is
     * disposed on pause or on a successful scan.
     */
    private Disposable statusPolling;
    private QrcodeManager qrcodeManager;
    private Context mContext;
    private HoverTextView normalLoginButton;
    private View mLoginContainerView;
    private TextView mLoginResult;
    private View mLoginResultContainer;

    private LenovoPayment.PayCallBack payCallBack;

    /**
     * Filled by showData just before changeView runs; the id becomes Product.buyer_id when message
     * 1 is handled.
     */
    private String accountId;
    private String accountName;

    /**
     * Message 1 carries the LoginData of a successful scan; message 2 only closes the screen and
     * is sent 2000 ms after message 1 in direct-login mode.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Log.i(TAG, "save lenovoid values");
                    LoginData data = (LoginData) msg.obj;
                    // Stores the login values and sends a "login" sync action before the buyer id
                    // is set.
                    StvLIDTool.saveLenovoIdValues(mContext,data);
                    StvLIDTool.sendSynchAction(mContext,"login");
                    // Product.buyer_id is static, so the account from the scan becomes the buyer
                    // for the next payment.
                    Product.buyer_id = accountId;
                    // Outside direct-login mode the flow goes straight to the pay screen and this
                    // one closes; otherwise the success text stays visible for two seconds before
                    // message 2 finishes the activity.
                    if(!LenovoPaymentUtil.IS_DIRECT_LOGIN){
                        Log.i(TAG, "show lenovo pay qrcode");
                        Intent intent = new Intent(QrcodeLoginActivity.this, LenovoPayActivity.class);
                        QrcodeLoginActivity.this.startActivity(intent);
                        QrcodeLoginActivity.this.finish();
                    }else {
                        mHandler.sendEmptyMessageDelayed(2,2000);
                    }
                    break;
                case 2:
                    QrcodeLoginActivity.this.finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lenovo_qrcode);
        mContext = this;
        qrcodeView = (ImageView) findViewById(R.id.qrcode_login_img);
        mLoginContainerView = findViewById(R.id.qrcode_login_parent);
        mLoginResultContainer = findViewById(R.id.login_result_view);
        mLoginResult = (TextView) findViewById(R.id.login_result);
        // The payload is the converted login page URL with the serial and model appended, e.g.
        // "...login.html?sn=ABC&model=XYZ"; polling sends the same serial, which ties a phone scan
        // to this device.
        String url = UrlUtil.convertUrl(getApplicationContext(),"https://api.tvpay.example/lid/qrcode/mobile/login.html?") + "sn=" + Build.SERIAL + "&"+"model=" + Build.MODEL;
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(url,225);
        qrcodeView.setImageBitmap(bitmap);
        qrcodeManager = QrcodeManager.getInstance();
        qrcodeManager.setDataResultListener(this);
        normalLoginButton = (HoverTextView) this.findViewById(R.id.normal_login_btn);
        normalLoginButton.setOnHoverListener(buttonHoverListener);
        normalLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i(TAG, "startActivityResult");
                Intent intent = new Intent(QrcodeLoginActivity.this, NormalLoginActivity.class);
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(intent,1);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Starting the poll here rather than in onCreate restarts it after returning from the form
        // login screen or any other pause.
        checkQrcodeStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + ";;;;;resultCode:" + resultCode);
        switch (requestCode){
            case 1:
                // normal login finished successfully
                if(resultCode == NormalLoginActivity.RESULT_LOGIN_SUCCESS){
                    finish();
                }
                break;
        }
    }

    private void checkQrcodeStatus() {
        Log.i(TAG, "checkQrcodeStatus");
        // interval emits 0, 1, 2, … with the first tick after three seconds, not at once; each
        // tick runs on an io thread and requests the scan status, and the _t timestamp makes every
        // request URL different.
        statusPolling = Observable.interval(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        Log.i(TAG, "accept---:" + aLong);
                        String url = UrlUtil.convertUrl(getApplicationContext(),"https://api.tvpay.example/lid/lidcloud/checkeScanLoginStatus");
                        qrcodeManager.executeData(url + "?sn=" + Build.SERIAL + "&"+"_t="+ System.currentTimeMillis());
                    }
                });
    }

    private void disposeQrcodeCheck() {
        // Null before the first onResume; disposing an already disposed subscription has no
        // effect.
        if (statusPolling != null) {
            statusPolling.dispose();
        }
    }

    /**
     * Only the success branch acts; a false call leaves the view as it is.
     */
    private void changeView(boolean success, String message, LoginData data) {
        if (success) {
            Log.i(TAG, "show login success");
            // Polling stops before the view switch, so no further status requests are started
            // after success.
            disposeQrcodeCheck();
            mLoginContainerView.setVisibility(View.GONE);
            mLoginResultContainer.setVisibility(View.VISIBLE);
            mLoginResult.setText(accountName + getString(R.string.has_login));
            Message msg1 = Message.obtain();
            msg1.obj = data;
            msg1.what = 1;
            mHandler.sendMessage(msg1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        disposeQrcodeCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void showData(Object data) {
        Log.i(TAG, "showData");
        LoginData loginData = (LoginData) data;
        // All four checks must pass and the status must equal "success" exactly; otherwise the
        // result is dropped and the next tick polls again.
        if(loginData != null && loginData.getStatus() != null && loginData.getStatus().equals("success") && loginData.getData() != null){
            accountId = loginData.getData().getUserInfo().getAccountID();
            accountName = loginData.getData().getUserInfo().getUserName();
            changeView(true, loginData.getMessage(), loginData);
        }

    }

    /**
     * Failures are ignored; polling continues on the next tick.
     */
    @Override
    public void failed(String message, int code, String reload) {

    }


    @Override
    public void noData() {

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then any registered pay callback is told the payment failed
        // with code 1.
        super.onBackPressed();

        payCallBack = LenovoPayment.getInstance().getPayCallBack();
        if (payCallBack != null) {
            payCallBack.onPayFail(1, "It hasn't been paid yet.");
        }
    }

    /**
     * Marks the button selected while the pointer hovers so its selected state shows; returning
     * false leaves the event unconsumed.
     */
    private View.OnHoverListener buttonHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    view.setSelected(true);
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (!view.isSelected()) {
                        view.setSelected(true);
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    view.setSelected(false);
                    break;
            }

            return false;
        }
    };



}
