package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridelix.wspay.model.account.AccountApi;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.account.AccountLoginListener;
import com.pridelix.wspay.model.volley.ResponseCallback;

/**
 * 账号密码登录页：结果交给 AccountApi.setLoginListener 设的监听，返回键为取消。
 */
public class AccountLoginActivity extends Activity {
    EditText accountView;
    EditText passwordView;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        accountView = new EditText(this);
        accountView.setHint("账号");
        passwordView = new EditText(this);
        passwordView.setHint("密码");
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        root.addView(accountView);
        root.addView(passwordView);
        root.addView(login);
        setContentView(root);
    }

    void login() {
        AccountApi.login(this, accountView.getText().toString(), passwordView.getText().toString(),
                new ResponseCallback<AccountIDTokenResEntity>() {
                    @Override
                    public void onSuccess(AccountIDTokenResEntity result) {
                        AccountLoginListener l = AccountApi.getLoginListener();
                        answered = true;
                        if (l != null) {
                            l.onSuccess(result.getWsId(), result.getLoginToken());
                        }
                        finish();
                    }

                    @Override
                    public void onError(int code, Exception e) {
                        Toast.makeText(AccountLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountLoginListener l = AccountApi.getLoginListener();
        if (!answered && l != null) {
            l.onCancel();
        }
    }
}
