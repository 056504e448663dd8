package com.pridelix.wspay.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelix.wspay.model.account.AccountApi;

/**
 * 账号管理页：显示当前账号，可退出登录。
 */
public class AccountManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView account = new TextView(this);
        String wsId = AccountApi.getWsId(this);
        account.setText(wsId == null ? "未登录" : wsId);
        Button logout = new Button(this);
        logout.setText("退出登录");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountApi.logout(AccountManagerActivity.this, AccountApi.getWsId(AccountManagerActivity.this),
                        AccountApi.getLoginToken(AccountManagerActivity.this), null);
                finish();
            }
        });
        root.addView(account);
        root.addView(logout);
        setContentView(root);
    }
}
