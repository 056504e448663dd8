/*
 * Collects a real name and an ID number, checks them locally and submits them for identity
 * verification, reporting the outcome to an optional listener. The confirm button runs
 * attemptAuthen, which validates both fields and either shows errors and focuses the last invalid
 * field or shows the progress view and calls AuthenManager.executeAuthen. Results come back
 * through ShowData or Failed. Code 0 swaps the form for a success message and calls
 * listener.onSuccess; other outcomes hide progress, show a message and call listener.onFaile. The
 * cancel button reports a user-cancel failure and closes the screen.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.stv.payment.R;
import com.lenovo.stv.payment.datamanager.AuthenManager;
import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.lenovo.stv.payment.models.AuthenData;
import com.lenovo.stv.payment.utils.LenovoPaymentUtil;
import com.lenovo.stv.payment.utils.ToastHelper;
import com.lenovo.stv.payment.view.HoverTextView;

public class RealNameAuthActivity extends Activity implements AuthenManager.DataResultInterface {
    private static final String TAG = RealNameAuthActivity.class.getSimpleName();

    /**
     * Code the service returns for a verified identity; any other code is handled as a rejection
     * in ShowData.
     */
    private static final int AUTHEN_SUCCESS = 0;
    /**
     * Fetched at the end of onCreate and may be null, so every use checks it first.
     */
    private LenovoPayment.IdentityAuthenListener listener;

    private EditText mRealNameView;
    private EditText mIdCardNumView;
    private TextView mRealNameError;
    private TextView mIdCardNumError;
    private View mAuthContainerView;
    private View mAuthResultContainer;
    private View mProgressView;
    private TextView mAuthResult;
    private TextView mAuthFail;
    private Context mContext;

    /**
     * Read in onCreate; stays 0 if the package lookup throws.
     */
    private int versionCode;
    /**
     * Kept so the success message can show the name that was submitted.
     */
    private String realName;

    private AuthenManager authenManager;
    private HoverTextView mConfirmBtn;
    private HoverTextView mCancelBtn;

    /**
     * Becomes true only when ShowData receives code 0.
     */
    private boolean authenResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_auth);

        mContext = this;
        mRealNameView = (EditText) findViewById(R.id.realname);
        mIdCardNumView = (EditText) findViewById(R.id.id_card_num);
        mRealNameView.setOnKeyListener(editTextOnKeyListener);
        mIdCardNumView.setOnKeyListener(editTextOnKeyListener);
        mRealNameView.setOnFocusChangeListener(editTextOnFocusChangeListener);
        mIdCardNumView.setOnFocusChangeListener(editTextOnFocusChangeListener);
        mRealNameError = (TextView) findViewById(R.id.realname_error);
        mIdCardNumError = (TextView) findViewById(R.id.id_card_num_error);
        mAuthContainerView = findViewById(R.id.realname_auth_form);
        mAuthResultContainer = findViewById(R.id.auth_result_view);
        mProgressView = findViewById(R.id.auth_progress_container);
        mAuthResult = (TextView) findViewById(R.id.auth_result);
        mAuthFail = (TextView) findViewById(R.id.auth_fail);
        authenManager = AuthenManager.getInstance();
        // Registers this activity to receive the results of executeAuthen through ShowData, Failed
        // and NoData.
        authenManager.setDataResultListener(this);
        mConfirmBtn = (HoverTextView) findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnHoverListener(buttonHoverListener);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptAuthen();
            }
        });
        mCancelBtn = (HoverTextView) findViewById(R.id.cancel_btn);
        mCancelBtn.setOnHoverListener(buttonHoverListener);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Cancelling is reported as a failure, with the cancel text, before the screen
                    // closes.
                    listener.onFaile(RealNameAuthActivity.this.getString(R.string.authen_fail_user_cancel));
                }
                RealNameAuthActivity.this.finish();
            }
        });
        PackageManager packageManager = getPackageManager();
        try {
            versionCode = packageManager.getPackageInfo(mContext.getPackageName(),PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        listener = LenovoPayment.getInstance().getIdentityAuthenListener();
    }



    private void attemptAuthen() {
        // reset error
        mRealNameError.setVisibility(View.GONE);
        mIdCardNumError.setVisibility(View.GONE);

        // Made visible on every attempt; changeView hides it again once a result arrives.
        mAuthFail.setVisibility(View.VISIBLE);

        View focusView = null;
        boolean isCancel = false;
        realName = mRealNameView.getText().toString();

        String idNum = mIdCardNumView.getText().toString();

        // Only -3 (empty), -1 (too long) and -2 (illegal) are errors; any other return value
        // counts as a valid name.
        switch (LenovoPaymentUtil.isLegalName(realName)) {
            case -3:
                mRealNameError.setText(R.string.error_null_realname);
                mRealNameError.setVisibility(View.VISIBLE);
                focusView = mRealNameView;
                isCancel = true;
                break;
            case -1:
                mRealNameError.setText(R.string.toolong_realname);
                mRealNameError.setVisibility(View.VISIBLE);
                focusView = mRealNameView;
                isCancel = true;
                break;
            case -2:
                mRealNameError.setText(R.string.illegal_realname);
                mRealNameError.setVisibility(View.VISIBLE);
                focusView = mRealNameView;
                isCancel = true;
                break;
        }


        // Only -4, -5 and -6 are errors. Both checks always run, so both messages can show
        // together, and since this check runs second the ID field gets focus; e.g. if the name
        // check returns -3 and this one returns -4, both errors appear and the cursor lands on the
        // ID field.
        switch (LenovoPaymentUtil.isLegalId(idNum)) {
            case -4:
                mIdCardNumError.setText(R.string.id_card_num_error_length);
                mIdCardNumError.setVisibility(View.VISIBLE);
                focusView = mIdCardNumView;
                isCancel = true;
                break;
            case -5:
                mIdCardNumError.setText(R.string.id_card_must_be_number);
                mIdCardNumError.setVisibility(View.VISIBLE);
                focusView = mIdCardNumView;
                isCancel = true;
                break;
            case -6:
                mIdCardNumError.setText(R.string.id_card_num_is_null);
                mIdCardNumError.setVisibility(View.VISIBLE);
                focusView = mIdCardNumView;
                isCancel = true;
                break;
        }

        // Every branch that sets isCancel also sets focusView, so it is non-null here.
        if (isCancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            authen(realName, idNum);
        }
    }

    private View.OnKeyListener editTextOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes Enter so it never reaches the text field's own handling; other keys pass
            // through.
            return (KeyEvent.KEYCODE_ENTER == keyCode);
        }
    };

    private View.OnFocusChangeListener editTextOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    private void showProgress(final boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void authen(String realName, String idNum) {
        Log.i(TAG, "authen");
        // The answer arrives later through ShowData or Failed, which also hide the progress view.
        this.authenManager.executeAuthen("https://auth-dev.payment.example/lid/realIdentity", realName, idNum,mContext);
    }

    /**
     * Both branches replace the form with the result view; success shows the stored name plus a
     * suffix, failure shows the message from data. ShowData only calls this with true.
     */
    private void changeView(boolean isAuthenSuccess, String message, AuthenData data) {
        showProgress(false);
        if (isAuthenSuccess) {
            Log.i(TAG, "show authen success");
            mAuthFail.setVisibility(View.INVISIBLE);
            mAuthContainerView.setVisibility(View.GONE);
            mAuthResultContainer.setVisibility(View.VISIBLE);
            mAuthResult.setText(realName + getString(R.string.has_authen));
        } else {
            Log.i(TAG, "show authen fail");
            mAuthFail.setVisibility(View.INVISIBLE);
            mAuthContainerView.setVisibility(View.GONE);
            mAuthResultContainer.setVisibility(View.VISIBLE);
            mAuthResult.setText(data.getMsg());
        }
    }


    @Override
    public void ShowData(Object data) {
        AuthenData authenData = (AuthenData) data;
        if(authenData != null){
            // On any code other than 0 the form stays visible, a toast shows the server message
            // and the listener receives that same message.
            if(authenData.getCode() == AUTHEN_SUCCESS){
                authenResult = true;
                changeView(true,authenData.getMsg(),authenData);
                if(listener != null){
                    listener.onSuccess();
                }
            }else{
                showProgress(false);
                ToastHelper.showToast(this,authenData.getMsg());
                if(listener != null){
                    listener.onFaile(authenData.getMsg());
                }
            }
        }else{
            // A null result hides progress and shows a fixed no-data text both on screen and to
            // the listener.
            showProgress(false);
            mAuthFail.setVisibility(View.VISIBLE);
            mAuthFail.setText(getString(R.string.authen_fail_no_data));
            if(listener != null){
                listener.onFaile(getString(R.string.authen_fail_no_data));
            }
        }
    }

    @Override
    public void Failed(String message, int code, String reload) {
        // The screen shows the message passed in, but the listener always receives the fixed
        // no-data text.
        showProgress(false);
        mAuthFail.setVisibility(View.VISIBLE);
        mAuthFail.setText(message);
        if(listener != null){
            listener.onFaile(getString(R.string.authen_fail_no_data));
        }
    }


    /**
     * Empty results are ignored here, so the progress view stays as it was.
     */
    @Override
    public void NoData() {

    }


    /**
     * Same hover handling as the confirm and cancel buttons share: selected while hovered, exit
     * clears it, and returning false lets the event continue.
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
