package com.priritro.appstore.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.presenter.ChangeCodePresenter;

/**
 * Redeems an exchange code: the code typed in is sent with the app's apk type, the user code and
 * the channel, and the server's answer is shown.
 */
public class ChangeCodeActivity_V2 extends BaseOneActivity<ChangeCodePresenter>
        implements ChangeCodePresenter.ChangeCodeCallback, View.OnClickListener {

    private EditText codeEdit;
    private TextView messageText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_code_v2;
    }

    @Override
    public ChangeCodePresenter createPresenter() {
        return new ChangeCodePresenter(this, this);
    }

    @Override
    public void initViews() {
        codeEdit = (EditText) findViewById(R.id.et_change_code_v2_code);
        messageText = (TextView) findViewById(R.id.tv_change_code_v2_message);
        ImageView commitButton = (ImageView) findViewById(R.id.iv_change_code_v2_commit);
        commitButton.setOnClickListener(this);
        codeEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.exchange_code_empty));
            return;
        }
        presenter.verifyCode(code, (String) PreferenceUtils.get(this, "apk_type", ""),
                (String) PreferenceUtils.get(this, "uCode", ""),
                (String) PreferenceUtils.get(this, "channel_type", ""));
    }

    @Override
    public void onVerifyResult(String msg, int cardType, String code, String time, String value) {
        messageText.setText(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (TextUtils.equals("0000", code)) {
            setResult(RESULT_OK);
        }
    }

    public void showProgressDialog(String message) {
        showDialogWithMessage(message);
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
