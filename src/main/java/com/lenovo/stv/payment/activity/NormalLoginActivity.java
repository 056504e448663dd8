package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.LoginManager;
import com.lenovo.stv.payment.datamanager.RegisterManager;
import com.lenovo.stv.payment.models.CheckCode;
import com.lenovo.stv.payment.models.LoginData;
import com.lenovo.stv.payment.models.Product;
import com.lenovo.stv.payment.utils.LenovoPaymentUtil;
import com.lenovo.stv.payment.utils.UrlUtil;

/**
 * Lenovo ID login with mobile number and password, or registration with an SMS code. A successful
 * login is stored like a QR login, continues to payment unless the login was direct, and ends with
 * result code 2 so the QR screen closes as well.
 */
public class NormalLoginActivity extends Activity implements LoginManager.DataResultInterface,
        RegisterManager.DataResultInterface {
    static final String LOGIN_URL = "https://api.tvpay.example/lid/lidcloud/mobileLogin";
    static final String CHECK_CODE_URL = "https://api.tvpay.example/lid/lidcloud/sendCheckCode";
    static final String REGISTER_URL = "https://api.tvpay.example/lid/lidcloud/registerAndLogin";
    public static final String EXTRA_APP_ID = "appId";
    public static final int RESULT_LOGIN_SUCCESS = 2;

    private EditText mAccountView;
    private EditText mPasswordView;
    private EditText mCheckCodeView;
    private TextView mMessageView;
    private int appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_login);
        appId = getIntent().getIntExtra(EXTRA_APP_ID, 0);
        mAccountView = (EditText) findViewById(R.id.login_account);
        mPasswordView = (EditText) findViewById(R.id.login_password);
        mCheckCodeView = (EditText) findViewById(R.id.login_check_code);
        mMessageView = (TextView) findViewById(R.id.login_message);
        LoginManager.getInstance().setDataResultListener(this);
        RegisterManager.getInstance().setDataResultListener(this);

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().executeLogin(url(LOGIN_URL), text(mAccountView),
                        text(mPasswordView), appId, NormalLoginActivity.this);
            }
        });
        findViewById(R.id.get_check_code_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterManager.getInstance().executeCheckCode(url(CHECK_CODE_URL), text(mAccountView),
                        NormalLoginActivity.this);
            }
        });
        findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterManager.getInstance().executeRegisterAndLogin(url(REGISTER_URL), text(mAccountView),
                        text(mPasswordView), text(mCheckCodeView), appId, NormalLoginActivity.this);
            }
        });
    }

    private String url(String url) {
        return UrlUtil.convertUrl(getApplicationContext(), url);
    }

    private static String text(EditText view) {
        return view.getText().toString().trim();
    }

    @Override
    public void showData(Object data) {
        onLoginData((LoginData) data);
    }

    @Override
    public void showData(int type, Object data) {
        if (type == RegisterManager.TYPE_CHECK_CODE) {
            CheckCode checkCode = (CheckCode) data;
            mMessageView.setText(checkCode == null ? null : checkCode.getMessage());
        } else {
            onLoginData((LoginData) data);
        }
    }

    private void onLoginData(LoginData data) {
        if (data == null || !"success".equals(data.getStatus()) || data.getData() == null
                || data.getData().getUserInfo() == null) {
            mMessageView.setText(data == null ? null : data.getMessage());
            return;
        }
        StvLIDTool.saveLenovoIdValues(this, data);
        StvLIDTool.sendSynchAction(this, "login");
        Product.buyer_id = data.getData().getUserInfo().getAccountID();
        if (!LenovoPaymentUtil.IS_DIRECT_LOGIN) {
            startActivity(new Intent(this, LenovoPayActivity.class));
        }
        setResult(RESULT_LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void failed(String errorMsg, int errorRet, String error) {
        mMessageView.setText(errorMsg);
    }

    @Override
    public void noData() {
    }
}
