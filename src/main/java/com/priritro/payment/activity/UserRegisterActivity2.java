/*
 * Drives a phone-number account screen with two modes picked by the "ModelName" intent extra:
 * registering a new account, or resetting a password. The user asks for an SMS code, which first
 * opens an image-captcha panel; the captcha image and its check run on worker threads that post
 * results to a main-thread Handler. When the check passes, a 60-second countdown thread drives the
 * code button's label. Pressing the register button sends phone, code and password in the
 * background, and the Handler acts on the reply. Every view update goes through that Handler,
 * whose integer message codes tie the threads to the UI.
 */
package com.priritro.payment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.payment.R;
import com.priritro.payment.util.CommonDialog;
import com.priritro.payment.util.DrawableHelper;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.DeviceUtils2;
import com.priritro.payment.util.ImageUtils;
import com.priritro.payment.util.InputValidator;
import com.priritro.payment.manager.api.UserApi;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册界面。
 */
public class UserRegisterActivity2 extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

    /**
     * Phone number field; its trimmed text is the phone sent with both the captcha check and the
     * register or reset request.
     */
    private EditText loginPhoneInput;
    private EditText verifyCodeInput;
    private EditText newPasswordInput;
    private RelativeLayout verifyButtonLayout, bindPhoneBgLayout, captchaLayout;
    private TextView verifyButtonText;
    private ImageView registerButton;
    private ImageView backButton;
    private ImageView skipButton;
    private ImageView captchaImage, captchaOkButton, captchaFinishButton;
    private EditText captchaInput;
    private TextView captchaTitle;
    private CheckBox agreementCheckBox;
    private TextView agreementText, policyText;
    /**
     * Set from the phone field when the register button is pressed, then read by the worker thread
     * that sends the request.
     */
    private String phone;
    /**
     * Session value from the "JSESSIONID" intent extra, passed to every UserApi call on this
     * screen so the captcha, code and account requests share one session.
     */
    private String sessionId;
    /**
     * For a fixed set of package names this comes from the shared "apk_type_all" preference;
     * otherwise it comes from the "apkType" intent extra.
     */
    private String apkType;
    private String channelType;
    /**
     * URL path prefix built in initViews with a leading slash, passed as the first argument of the
     * register and reset calls.
     */
    private String dicPath;
    /**
     * Device identifier from DeviceUtils, sent with register and reset requests.
     */
    private String uniqueStr;
    /**
     * Read from the "uCode" preference (empty string if absent) and sent with the captcha check
     * and the account requests.
     */
    private String uCode;
    private int modelType = 0;//0是注册 1是忘记密码
    /**
     * True from the first countdown tick until the countdown ends; while true, a press on the code
     * button gets a rate-limit toast instead of a new captcha.
     */
    private boolean countingDown = false;
    /**
     * From the "isVideo" extra; it selects the skip button's image and whether skipping opens the
     * login screen or just closes.
     */
    private boolean fromVideo = false;
    /**
     * Field labels whose text size is scaled at startup like the inputs.
     */
    private TextView phoneLabel, verifyLabel, passwordLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, because every findViewById call there depends
        // on the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register2);
        initViews();
    }

    /**
     * Binds the views, attaches listeners, scales text sizes, then reads intent extras and
     * preferences into the fields. Finally it sets the register button's idle look for the current
     * mode.
     */
    private void initViews() {
        phoneLabel=findViewById(R.id.tv_user_register_activity_phone);
        verifyLabel=findViewById(R.id.tv_user_register_activity_verify);
        passwordLabel=findViewById(R.id.tv_user_register_activity_password);

        loginPhoneInput = (EditText) findViewById(R.id.et_register_activity_user_login_phone);
        verifyCodeInput = (EditText) findViewById(R.id.et_register_activity_user_verify);
        newPasswordInput = (EditText) findViewById(R.id.et_register_activity_user_new_password);
        verifyButtonLayout = (RelativeLayout) findViewById(R.id.rl_user_register_activity_verify_button);
        verifyButtonText = (TextView) findViewById(R.id.tv_user_register_activity_verify_text);
        registerButton = (ImageView) findViewById(R.id.iv_user_register_activity_register_button);
        backButton = (ImageView) findViewById(R.id.iv_user_activity_back_button);
        skipButton = (ImageView) findViewById(R.id.iv_user_register_activity_skip);

        bindPhoneBgLayout = (RelativeLayout) findViewById(R.id.rl_bind_phone_layout_bg);
        // The background drawable is loaded through DrawableHelper with the application context
        // instead of being set from the layout.
        bindPhoneBgLayout.setBackgroundDrawable(DrawableHelper.getDrawable(R.drawable.bind_phone_bg1, getApplicationContext()));


        // The captcha panel is an included layout that stays hidden until a valid phone number is
        // entered and the code button is pressed.
        captchaLayout = (RelativeLayout) findViewById(R.id.include_user_register_activity_captcha);
        captchaImage = (ImageView) findViewById(R.id.iv_captcha_image);
        captchaInput = (EditText) findViewById(R.id.et_captcha_verify);
        captchaOkButton = (ImageView) findViewById(R.id.iv_captcha_ok_button);
        captchaTitle = (TextView) findViewById(R.id.tv_captcha_title_text);
        captchaFinishButton = (ImageView) findViewById(R.id.iv_captcha_finish);
        agreementCheckBox = (CheckBox) findViewById(R.id.register_check);
        agreementText = (TextView) findViewById(R.id.register_text_agreement);
        policyText = (TextView) findViewById(R.id.register_text_policy);


        // The activity handles these clicks in onClick by view id. The captcha image and finish
        // button also get onFocusChange, which highlights a focused ImageView.
        agreementText.setOnClickListener(this);
        policyText.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        captchaImage.setOnFocusChangeListener(this);
        captchaInput.setOnClickListener(this);
        captchaOkButton.setOnClickListener(this);
        captchaFinishButton.setOnClickListener(this);
        captchaFinishButton.setOnFocusChangeListener(this);

        // The register button starts greyed out and unfocusable, so remote or D-pad focus cannot
        // reach it until the agreement box is checked.
        registerButton.setBackgroundResource(R.drawable.btn_login_false);
        registerButton.setFocusable(false);
        registerButton.setFocusableInTouchMode(false);
        // Swaps the checkbox background to show focus on remote or D-pad devices, where a checkbox
        // has no other visible focus state.
        agreementCheckBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 设置Checkbox背景
                    agreementCheckBox.setBackgroundResource(R.drawable.checkbox_focus_true);
                } else {
                    // 设置Checkbox背景
                    agreementCheckBox.setBackgroundResource(0);
                }
            }
        });
        // Checking the agreement box restores the register button's active image and makes it
        // focusable again. Unchecking reverts both.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    registerButton.setBackgroundResource(R.drawable.button_login_yes);
                    registerButton.setFocusable(true);
                    registerButton.setFocusableInTouchMode(true);
                } else {
                    registerButton.setBackgroundResource(R.drawable.btn_login_false);
                    registerButton.setFocusable(false);
                    registerButton.setFocusableInTouchMode(false);
                }
            }
        });
        //点击输入框弹出软键盘
        loginPhoneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPhoneInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                loginPhoneInput.requestFocus();
                InputMethodManager imt = (InputMethodManager) loginPhoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imt.showSoftInput(loginPhoneInput, 0);
            }
        });
        verifyCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
                verifyCodeInput.requestFocus();
                InputMethodManager imt = (InputMethodManager) verifyCodeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imt.showSoftInput(verifyCodeInput, 0);
            }
        });
        newPasswordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Combining the text class with the password variation keeps the new password
                // masked while the keyboard is open.
                newPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                newPasswordInput.requestFocus();
                InputMethodManager imt = (InputMethodManager) newPasswordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imt.showSoftInput(newPasswordInput, 0);
            }
        });
        // Text sizes are computed at runtime from dimension resources and the screen density
        // through the inherited requestHelper and densityDpi, so they scale with the display.
        phoneLabel.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_26));
        verifyLabel.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_26));
        passwordLabel.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_26));

        loginPhoneInput.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_26));
        verifyCodeInput.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_26));
        newPasswordInput.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_26));
        verifyButtonText.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_22));
        captchaTitle.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_28));
        captchaInput.setTextSize(requestHelper.dimenToDpWithActivity(densityDpi, R.dimen.w_28));

        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        verifyButtonLayout.setOnClickListener(this);
        // The code button uses its own focus listener, which switches between two round-button
        // images.
        verifyButtonLayout.setOnFocusChangeListener(new UserRegisterActivity2.YuanButtonFocusListener());

        Intent intent = getIntent();
        uCode = (String) SharedPrefsHelper.get(this, "uCode", "");
        // For a fixed list of package-name matches, the app type is read from a preference instead
        // of the intent extra.
        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
            apkType = (String) SharedPrefsHelper.get(this, "apk_type_all", "");
        } else {
            apkType = intent.getStringExtra("apkType");
        }
        channelType = intent.getStringExtra("channelType");
        sessionId = intent.getStringExtra("JSESSIONID");
        // Missing extra defaults to 0, so the screen opens in register mode unless the caller asks
        // for reset.
        modelType = intent.getIntExtra("ModelName", 0);
        fromVideo = intent.getBooleanExtra("isVideo", false);
        // Preference default is "v2". A stored "v3" becomes "/v3"; no stored value becomes "/v2";
        // an empty stored value also falls back to "/v2".
        dicPath = (String) SharedPrefsHelper.get(this, "dicname", "v2");
        if (TextUtils.isEmpty(dicPath)) {
            dicPath = "/v2";
        } else {
            dicPath = "/" + dicPath;
        }
        uniqueStr = DeviceUtils.getDeviceIdentifier(this);


        // Callers coming from the video flow see an existing-account image on this button, and
        // pressing it opens the login screen instead of just closing.
        if (fromVideo) {
            skipButton.setImageDrawable(getResources().getDrawable(R.drawable.button_register_existing_account));
        } else {
            skipButton.setImageDrawable(getResources().getDrawable(R.drawable.button_register_skip));
        }
        // A phone number saved by an earlier session is filled in, and focus jumps to the code
        // button so the user can request a code at once.
        String userPhone = (String) SharedPrefsHelper.get(this, "phone", "");
        if (!TextUtils.isEmpty(userPhone)) {
            loginPhoneInput.setText(userPhone);
            verifyButtonLayout.requestFocus();
        }

        // The reset mode has its own disabled image, so the idle look depends on the mode read
        // above.
        if (modelType == 1) {
            registerButton.setBackgroundResource(R.drawable.find_button_false);
        } else {
            registerButton.setBackgroundResource(R.drawable.btn_login_false);
        }
        registerButton.setFocusable(false);
        registerButton.setFocusableInTouchMode(false);
        // Each view keeps one listener of each kind, so these mode-aware listeners take the place
        // of the ones attached earlier in this method and decide the button's look from here on.
        agreementCheckBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 设置Checkbox背景
                    agreementCheckBox.setBackgroundResource(R.drawable.checkbox_focus_true);
                } else {
                    // 设置Checkbox背景
                    agreementCheckBox.setBackgroundResource(0);
                }
            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // In reset mode the active and disabled images come from the find-password
                    // set; otherwise the login set is used.
                    if (modelType == 1) {
                        registerButton.setBackgroundResource(R.drawable.user_find_button);
                    } else {
                        registerButton.setBackgroundResource(R.drawable.button_login_yes);
                    }
                    registerButton.setFocusable(true);
                    registerButton.setFocusableInTouchMode(true);
                } else {
                    if (modelType == 1) {
                        registerButton.setBackgroundResource(R.drawable.find_button_false);
                    } else {
                        registerButton.setBackgroundResource(R.drawable.btn_login_false);
                    }
                    registerButton.setFocusable(false);
                    registerButton.setFocusableInTouchMode(false);
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper. Worker threads post here so that all view changes run on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 50 captcha-check reply, 100 countdown tick, 200 countdown end, 300
            // register reply, 400 reset reply, 500 captcha image JSON.
            switch (msg.what) {
                case 50: {
                    handleVerifyCodeResponse((String) msg.obj);

                    break;
                }
                case 100: {
                    // msg.obj is the remaining seconds, from 60 down to 1, shown with a seconds
                    // suffix.
                    verifyButtonText.setText(msg.obj + "秒");
                    // Only the first tick moves focus to the code field; countingDown then stops
                    // later ticks from pulling focus away from where the user is typing.
                    if (!countingDown) {
                        verifyCodeInput.requestFocus();
                        countingDown = true;
                    }
                    break;
                }
                // Sent once after the last tick. It restores the button label, clears countingDown
                // and makes the code button clickable and focusable again, so a new code can be
                // requested.
                case 200: {
                    verifyButtonText.setText(R.string.register_verify);
                    countingDown = false;
                    verifyButtonLayout.setClickable(true);
                    verifyButtonLayout.setFocusable(true);
                    verifyButtonLayout.setFocusableInTouchMode(true);
                    verifyButtonLayout.requestFocus();
                    break;
                }
                // Register and reset replies share one path; the two differ only in what happens
                // after a success.
                case 300:
                case 400: {
                    dismissDialog();
                    // An empty or null reply, such as a failed network call, gets a generic
                    // server-busy toast and nothing else.
                    if (TextUtils.isEmpty((String)msg.obj)) {
                        Toast.makeText(UserRegisterActivity2.this, "服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        String code = jsonObject.optString("code");
                        // Success is the string "200" in the "code" field; any other code falls
                        // through to the toast of the server's "msg".
                        if ("200".equals(code)) {
                            // The login flag is stored before leaving the screen, in both modes.
                            SharedPrefsHelper.put(UserRegisterActivity2.this, "is_login", true);
                            if (modelType == 1) {
                                // After a reset, the login screen opens in forced-login mode,
                                // prefilled with the reset phone and carrying the current
                                // authority from dataManager as the session.
                                Intent intent = new Intent(UserRegisterActivity2.this, UserLoginActivity2.class);
                                intent.putExtra("isForceLogin", true);
                                intent.putExtra("apkType", apkType);
                                intent.putExtra("channelType", channelType);
                                intent.putExtra("JSESSIONID", dataManager.getAuthority());
                                intent.putExtra("resetPhone", loginPhoneInput.getText().toString().trim());
                                startActivity(intent);
                            } else {
                                // For one package, channel and device-model combination, the
                                // result intent also carries the success code; all other register
                                // successes return result 0 with no data.
                                if (getPackageName().endsWith("xxtbkt") && "YunOS".equals(channelType) && DeviceUtils2.getModel().contains("MagicBox") && !DeviceUtils2.getModel().contains("MagicBox2")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("code", code);
                                    setResult(0, intent);
                                } else {
                                    setResult(0);
                                }
                            }

                            finish();
                        }
                        // On success this runs after finish(), so the toast still appears as the
                        // screen closes. If "msg" is absent, getString throws and the catch below
                        // skips the toast.
                        Toast.makeText(UserRegisterActivity2.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                }
                case 500: {
                    // The captcha JSON from fetchCaptcha is decoded into the image view; the empty
                    // default case that follows does nothing.
                    showCaptchaImage((String) msg.obj);
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Code button flow: a valid phone opens the captcha panel; an open panel is reset and a
        // fresh captcha image is requested. The countdown check runs last, so a press during a
        // countdown hides the panel again and shows a rate-limit toast.
        if (v.getId() == R.id.rl_user_register_activity_verify_button) {
            if (InputValidator.isValidPhone(loginPhoneInput.getText().toString().trim(), this)) {
                captchaLayout.setVisibility(View.VISIBLE);
            }
            if (captchaLayout.getVisibility() == View.VISIBLE){
                // Clearing leftover text means each new captcha starts with an empty answer field.
                if (!TextUtils.isEmpty(captchaInput.getText().toString().trim())){
                    captchaInput.getText().clear();
                }
                // These focus links keep D-pad navigation inside the captcha panel. Input goes
                // right to OK, OK goes right to the finish button, and finish goes left or down to
                // the image. Links that point a view at itself stop focus from leaving the panel
                // in that direction.
                captchaOkButton.requestFocus();
                captchaFinishButton.setNextFocusDownId(R.id.iv_captcha_image);
                captchaFinishButton.setNextFocusLeftId(R.id.iv_captcha_image);
                captchaFinishButton.setNextFocusUpId(R.id.iv_captcha_finish);
                captchaFinishButton.setNextFocusRightId(R.id.iv_captcha_finish);

                captchaImage.setNextFocusUpId(R.id.iv_captcha_finish);
                captchaImage.setNextFocusLeftId(R.id.et_captcha_verify);
                captchaImage.setNextFocusRightId(R.id.iv_captcha_ok_button);
                captchaImage.setNextFocusDownId(R.id.et_captcha_verify);

                captchaInput.setNextFocusUpId(R.id.iv_captcha_image);
                captchaInput.setNextFocusDownId(R.id.et_captcha_verify);
                captchaInput.setNextFocusLeftId(R.id.et_captcha_verify);
                captchaInput.setNextFocusRightId(R.id.iv_captcha_ok_button);

                captchaOkButton.setNextFocusLeftId(R.id.et_captcha_verify);
                captchaOkButton.setNextFocusUpId(R.id.iv_captcha_image);
                captchaOkButton.setNextFocusRightId(R.id.iv_captcha_finish);
                captchaOkButton.setNextFocusDownId(R.id.iv_captcha_ok_button);
                fetchCaptcha();
            }
            if (countingDown) {
                captchaLayout.setVisibility(View.GONE);
                Toast.makeText(this, "点击频率太快，让时间飞一会~", Toast.LENGTH_SHORT).show();

            }
        } else if (v.getId() == R.id.iv_user_register_activity_register_button) {
            // The inputs are read on the UI thread and copied into final locals or fields, because
            // the worker thread below must not touch the views.
            phone = loginPhoneInput.getText().toString().trim();
            final String verifyCode = verifyCodeInput.getText().toString().trim();
            final String newPassword = newPasswordInput.getText().toString().trim();
            // InputValidator checks all three values together and takes the activity as context.
            // Nothing is sent unless the check passes.
            if (InputValidator.isValidPhonePasswordCode(phone, verifyCode, newPassword, this)) {
                // The progress dialog stays up until the Handler gets a 300 or 400 reply and
                // dismisses it.
                showDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only modes 0 and 1 send a request. Register replies are posted as 300
                        // and reset replies as 400, which the Handler tells apart only after
                        // success.
                        if (modelType == 0) {
                            String response = UserApi.register(dicPath, uniqueStr, uCode, phone, verifyCode, newPassword, sessionId, apkType, channelType);
                            handler.obtainMessage(300, response).sendToTarget();
                        } else if (modelType == 1) {
                            String response = UserApi.findPassword(dicPath, apkType, channelType, uniqueStr, uCode, phone, verifyCode, newPassword, sessionId);
                            handler.obtainMessage(400, response).sendToTarget();
                        }
                    }
                }).start();
            }
        } else if (v.getId() == R.id.iv_user_activity_back_button) {
            finish();
        } else if (v.getId() == R.id.iv_user_register_activity_skip) {
            if (fromVideo) {
                // The login screen is started for a result, and this screen finishes right after.
                Intent intent = new Intent(this, UserLoginActivity2.class);
                intent.putExtra("isForceLogin", true);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", dataManager.getAuthority());
                startActivityForResult(intent, 0);
                finish();
            } else {
                finish();
            }

        } else if (v.getId() == R.id.iv_captcha_finish) {
            // The finish button only hides the captcha panel; the entered phone and code stay as
            // they are.
            captchaLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_captcha_image) {
            // Clicking the captcha image requests a new one, which replaces the current image when
            // message 500 arrives.
            fetchCaptcha();
        } else if (v.getId() == R.id.et_captcha_verify) {
            captchaInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            captchaInput.requestFocus();
            InputMethodManager imt = (InputMethodManager) captchaInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imt.showSoftInput(captchaInput, 0);
        } else if (v.getId() == R.id.iv_captcha_ok_button) {
            // The captcha answer and the current phone are sent together; a correct answer leads
            // the server to send the SMS code and starts the countdown.
            submitCaptcha(captchaInput.getText().toString().trim(), loginPhoneInput.getText().toString().trim());
        } else if (v.getId() == R.id.register_text_agreement) {
            // Shows the user agreement as static text in a CommonDialog. Changing the terms means
            // editing this string.
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText("用户协议");
            String message = "本注册协议为用户与该应用管理者之间所订立的契约，具有合同的法律效力，请仔细阅读。\n" +
                    "\n" +
                    "1、本协议内容、生效、变更\n" +
                    "本协议内容包括协议正文以及所有本应用已经发布的或将未来有可能发布的各类规则。所有规则为本协议不可分割的组成部分，与协议正文具有同等的法律效力。如您对协议有任何疑问，应向本应用咨询。" +
                    "您在同意所有协议条款并完成注册程序，才能成为本应用的正式用户，您点击“我已阅读并完全接受服务协议”按钮后，本协议即生效，对双方产生约束力。\n" +
                    "\n" +
                    "只要您使用本应用平台服务，则本协议即对您产生约束力，届时您不应以未阅读本协议内容或者未获得本应用对您问询的解答等理由，主张本协议无效，或者要求撤销本协议。您确认：本协议条款是处理双方权利义务的契约，始终有效，法律另有强制性规定或双方另有特别的约定的，以其规定。您承诺接受并遵守本协议的约定。如果您不同意本协议的约定，您应该立即停止注册程序或停止使用本应用平台服务。本应用有权根据需要不定期地制订、修改本协议及/或各类规则，并在本应用平台公示，不再另行单独通知用户。变更后的协议和规则一经在网站发布，立即生效。如您不同意相关变更，应当立即停止使用本应用平台服务。您继续使用本应用平台服务的，即表明您接受修订后的协议和规则。\n" +
                    "\n" +
                    "2、注册\n" +
                    "注册资格用户须具有法定的相应权利能力和行为能力的自然人、法人和其他组织，能够独立承担法律责任。您完成注册程序和其他本应用平台同意的方式实际使用本平台服务时，即视为您确认自己具备体资格，能够独立承担法律责任，若因您不具备体资格，而导致的一切后果，由您及您的监护人自行承担。\n" +
                    "\n" +
                    "3、注册资料\n" +
                    "用户在本应用进行浏览等活动时，涉及用户真实联系电话，本应用将予以严格保密，除非得到用户的授权或法律另外有规定，本应用不会向外界披露用户的隐私信息。\n" +
                    "\n" +
                    "4、账户\n" +
                    "您注册成功后，即成为本应用平台的会员，将持有本应用平台唯一编号的账户信息，您可以根据本应用规定改变您的密码。\n" +
                    "\n" +
                    "您应谨慎合理的保存，使用您的会员名称和密码，应对通过您的会员名和密码实施的行为负责。除非有规律规定或司法裁定，且征得本应用同意，否则，会员名和密码不得已任何方式转让，赠与或继承（与账户相关的财产权益除外）。\n" +
                    "\n" +
                    "用户不得将在本应用注册获得的账号借给他人使用，否则用户用承担由此产生的全部责任，并与实际使用人承担连带责任。\n" +
                    "\n" +
                    "如果发现任何非法使用等可能危及到您的账号安全的情形下，您应当立即以有效方式通知本应用要求暂停相关服务，并向公安机关报案。您理解本应用对您的要求采取行动需要合理时间，本应用对在采取行动钱已经产生后果（包括但不限于您的任何损失）不承担任何责任。\n" +
                    "\n" +
                    "5、用户信息的合理使用\n" +
                    "您同意本应用平台拥有通过短信电话等信息，向在本应用注册用户发送信息等告知信息的权利。\n" +
                    "\n" +
                    "您了解并同意，本应用有权应国家司法、行政主管部门的要求，向其提供您在本应用平台您填写的注册信息和交易记录等必要信息。如您涉嫌侵犯他人只是知识产权，本应用亦有权在初步判断涉嫌侵权行为存在的情况下，向权利人提供必要的身份信息。\n" +
                    "\n" +
                    "用户同意本应用有权使用用户的注册信息、密码等信息，登录进入用户的注册信息，进行证据保全，包括不限于公证，见证等。\n" +
                    "\n" +
                    "6、免责条款\n" +
                    "本平台仅提供信息对接，发生一切纠纷问题皆与本平台无关，请通过仲裁部门维护各自权益。";
            dialog.setMessageText(message);
            dialog.show();


        } else if (v.getId() == R.id.register_text_policy) {
            // Shows the privacy policy as static text in a CommonDialog, in the same way as the
            // agreement above.
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText("隐私政策");
            String message = "前言\n" +
                    "欢迎使用我们的服务。我们深知个人信息对您的重要性，会尽全力保护您的个人信息安全可靠，并采取相应的安全保护措施来保护您的个人信息。我们恪守以下原则，保护您的个人信息：权责一致原则、目的明确原则、选择同意原则、最少够用原则、确保安全原则、主体参与原则、公开透明原则等。为了给您创造更安全的网络环境，我们依据《中华人民共和国网络安全法》《信息安全技术个人信息安全规范》（GB/T35273-2017）等法律法规、国家标准制定本隐私政策。\n" +
                    "本隐私政策适用于我们的一切产品或服务，包括APP。请您在使用我们的产品或服务前，务必仔细阅读并透彻理解本隐私政策，在确认充分理解并同意后方使用相关产品和服务。如您对隐私政策有任何疑问，可按照本政策列明方式与我们取得联系。当您点击确认同意本政策时，即表示您已充分阅读、理解并接受本政策的全部内容，且与我们达成一致，本政策对您及我们均具有法律约束力。\n" +
                    "本隐私政策将帮助您了解以下内容：\n" +
                    "1.我们如何收集和使用您的个人信息\n" +
                    "2.我们如何使用Cookie和同类技术\n" +
                    "3.我们如何共享、转让、公开披露您的个人信息\n" +
                    "4.我们如何保护您的个人信息\n" +
                    "5.您的权利\n" +
                    "6.我们如何保护未成年人的个人信息\n" +
                    "7.本政策如何更新\n" +
                    "8.如何联系我们\n\n" +
                    "一、我们如何收集和使用您的个人信息个人信息是指以电子或者其他方式记录的能够单独或者与其他信息结合识别特定自然人身份或者反映特定自然人活动情况的各种信息。\n" +
                    "个人信息主体是指个人信息所标识的自然人，在下文中简称“您”。\n" +
                    "个人信息控制者是指有权决定个人信息处理目的、方式等的组织或个人。\n" +
                    "收集是指对获得个人信息的控制权的行为，包括由您主动提供、通过与您交互或记录您行为等自动采集，以及通过共享、转让、搜集公开信息间接获取等方式。如果产品或服务的提供者提供工具供您使用，提供者不对个人信息进行访问的，则不属于《信息安全技术个人信息安全规范》所称的收集行为。\n" +
                    "我们仅会出于实现产品及服务功能的目的，根据合法、正当、必要的原则，收集和使用您的个人信息。如果我们要将信息用于本政策未载明的其它用途或要将基于特定目的收集而来的信息用于其他目的时，我们将以合理的方式通知您，并会事先征求您的同意。\n" +
                    "例如在以下情况下，我们会向您申请授权：" +
                    "地理位置权限。为了向您更好地推荐合适的教材版本内容，我们将向您申请获取地理位置权限；" +
                    "摄像头/相机权限。当您在添加好友、上传图片、使用配套辅导教材扫描二维码、在使用拍照答疑功能时，我们将向您申请获取相机权限；" +
                    "读写外部存储权限。当您将图片、视频保存至您的手机设备时，我们将向您申请获取使用存储权限。\n" +
                    "我们收集您的信息是为了给您提供个性化的产品或服务以及更好的课程体验。我们的部分服务可能需要您提供特定的个人信息来实现特定功能。若您选择不提供该类信息，则可能无法正常使用服务中的特定功能，但不影响您使用服务中的其他功能。若您主动提供您的个人信息，即表示您同意我们按本政策所述目的和方式来处理您的个人信息。\n" +
                    "我们承诺，将以采取最小化方式收集个人信息。同时，不会以改善服务质量、提升您的用户体验、研发新产品、增强安全性等为由，强迫要求您同意收集个人信息。\n" +
                    "（一）您在注册及登录时提供的信息如果您是以学生或家长身份注册的，在注册成为用户时需提供个人基本信息，包括个人电话号码，用以创建您的APP账号。\n" +
                    "如您在使用我们产品或服务时通过第三方关联账户登录，我们会请求第三方提供您的账户昵称、头像、账号、性别等信息；并且，我们可能会要求您提供手机号码以绑定用户账号。\n" +
                    "在注册成功后，如果您是以学生或家长身份注册的，有可能提供其他额外信息（您账号所提供的年级、地区、学校、昵称、性别、邮箱、头像等），将有助于我们为您提供个性化的学习推荐和服务体验。如果您不提供上述额外信息，并不影响您使用APP的基本功能。\n" +
                    "（二）您在接受我们付费产品及服务时提供的信当您在参加我们的活动、填写用户调查问卷、接受我们付费产品及服务等情形时，我们可能会向您收集姓名、性别、收件电话、收件地址等信息，以便于我们及时向您邮寄相关学习物料（如教材、讲义等）。\n" +
                    "您在 APP上支付时，可以选择我们合作的第三方支付机构Huawei Pay、支付宝、微信支付等支付通道完成支付。支付功能本身并不收集您的个人信息，但我们需要将您的订单信息及对账信息与上述第三方支付机构共享以确认您的支付指令并完成支付。\n" +
                    "（三）其他信息\n" +
                    "此外，我们会根据您授予的权限，接收并记录的您的浏览器和计算机、移动设备等设备相关信息，这些信息包括：\n" +
                    "（1）设备型号、操作系统版本、设备设置、唯一设备标识符、安卓系统的部分设备信息（设备IMEI、IMSI信息、Mac地址、硬件设备号信息、软件安装列表）等软硬件特征信息等设备信息。该信息主要用于便捷用户登录APP和找回您的使用权限；\n" +
                    "（2）通过GPS、蓝牙或WIFI信号接入点、蓝牙和基站传感器信息等获得的位置信息。该信息主要用于识别用户所在地区，便于系统向用户推送适配当地教材的产品和服务；\n" +
                    "（3）当您使用我们的网站或客户端提供的产品或服务时，我们会自动收集您对我们产品或服务的详细使用情况，作为用户行为日志保存。根据《教育部等六部门关于规范校外线上培训的实施意见》，用户行为日志须留存1年以上。我们会在您使用我们产品或服务过程中收集您的个人学习数据。我们承诺不会在您未使用我们产品或服务的情况下额外收集您的个人信息；\n" +
                    "（4）当您使用我们的客户端产品或服务时，为了保证您账户安全与系统运行安全，更准确地预防钓鱼网站欺诈，排查异常信息以及检测、预防和调查欺诈、滥用或安全事件，我们的第三方合作伙伴极光、友盟会收集您的软件安装列表、IMEI和设备MAC地址行为。\n" +
                    "我们向您保证，收集这些信息不会用于上述功能之外的其他用途；\n" +
                    "（5）当您与我们联系时，我们可能会保存您的通话记录和内容，当需要帮助您解决有关问题时，我们会对通话记录进行读取。\n" +
                    "我们会在本政策的规范下，有可能通过弹窗、主动询问的方式收集您的个人信息。考虑到信息的私密性，我们会通过用户授权的方式进行学习行为数据收集。我们承诺不会在您不知情的情况下收集您的个人信息。如果我们停止运营该APP，我们将及时停止继续收集您的个人信息，并将相关情况已弹窗、消息中心：通知等形式告知您，对所持有的个人信息进行删除或匿名化处理。\n\n" +
                    "二、我们如何使用Cookie和同类技术\n" +
                    "（一）Cookie为确保网站正常运转，我们会在您的计算机或移动设备上存储名为Cookie的小数据文件。Cookie通常包含标识符、站点名称以及一些号码和字符。借助于Cookie，网站能够存储您的学习时长、学习进度等数据。\n" +
                    "我们不会将Cookie用于本政策所述目的之外的任何用途。您可根据自己的偏好管理或删除Cookie。您可以清除计算机上保存的所有Cookie，大部分网络浏览器都设有阻止Cookie的功能。但如果您这么做，则需要在每一次访问我们的网站时亲自更改用户设置。如需详细了解如何更改浏览器设置，请访问您使用的浏览器的相关设置页面。\n" +
                    "（二）网站信标和像素标签\n" +
                    "除Cookie外，我们还会在网站上使用网站信标技术。\n" +
                    "网站信标通常是一种嵌入到网站或电子邮件中的透明图像，它用于计算访客数目、记录您是否及何时阅览网站，或用以使用某些Cookie。\n\n" +
                    "三、我们如何共享、转让、公开披露您的个人信息\n" +
                    "（一）共享\n" +
                    "我们不会向任何第三方公司、组织和个人共享您的个人信息，但以下情况除外：\n" +
                    "1.获得您或您监护人的明确同意后，我们会与其他方共享您的个人信息。\n" +
                    "2.我们可能会根据法律法规规定，或按政府主管部门的强制性要求，对外共享您的个人信息。\n" +
                    "3.为提供、维护及改善我们的产品或服务向合作伙伴及其他第三方共享您的信息。例如我们可能会共享给第三方合作伙伴极光、友盟、Talkingdata有关信息，包括用户的APP版本、应用平台、安卓系统的部分设备信息（设备IMEI、IMSI信息、Mac地址、硬件设备号信息、软件安装列表）、位置信息和网路信息等信息，帮助我们更好地向您和其他用户提供更好更精准的服务。为了数据统计和分析目的，我们的产品可能会集成第三方的SDK或其他类似的应用程序，例如【TalkingData】SDK，我们需要向此 SDK共享您的相关个人信息的目的、方式和范围等，具体如【下表】所示。为了您的信息安全，我们已与第三方SDK服务商签署严格的数据安全保密协议，这些公司会严格遵守我们的数据隐私和安全要求。为使您可以更好地了解【TalkingData】收集的数据类型及用途，以及保护个人信息的方式，您可以登录http://www.talkingdata.com/privacy.jsp?languagetype=zh_cn进一步了解【TalkingData】隐私政策。同时我们理解并尊重您的选择权，如果您不愿参与【TalkingData】的大数据计算，您也可以通过http://www.talkingdata.com/optout.jsp?languagetype=zh_cn行使opt-out权利。您理解并同意，TalkingData有权对已收集的数据进行去标识化和聚合性的处理后构建数据库，用以提供数据服务。如果【TalkingData】SDK收集使用个人信息的目的、方式、范围发生变化时，我们会以适当方式通知并提醒终端用户阅读。\n" +
                    "我们承诺，第三方合作伙伴无权将共享的个人信息用于与产品或服务无关的其他用途。\n" +
                    "4.我们仅会出于合法、正当、必要、特定、明确的目的共享您的个人信息，并且只会共享提供服务所必要的个人信息。对我们与之共享个人信息的公司、组织和个人，我们会与其签署严格的保密协定，要求他们按照我们的说明、本隐私政策以及其他任何相关的保密和安全措施来处理个人信息，无权将共享的个人信息用于任何其他用途。\n" +
                    "（二）转让\n" +
                    "我们不会将您的个人信息转让给任何公司、组织和个人，但以下情况除外：\n" +
                    "1.在获取您或您的监护人明确同意的情况下转让，我们会向其他方转让您的个人信息；\n" +
                    "2.在涉及合并、收购或破产清算时，如涉及到个人信息转让，我们会在要求新的持有您个人信息的公司、组织继续受此隐私政策的约束，否则我们将要求该公司、组织重新向您征求授权同意。\n" +
                    "（三）公开披露\n" +
                    "我们仅会在以下情况下，公开披露您的个人信息：\n" +
                    "1.获得您或您的监护人明确同意后；\n" +
                    "2.基于法律的披露：在法律、法律程序、诉讼或政府主管部门强制性要求的情况下，我们可能会公开披露您的个人信息。\n" +
                    "（四）例外情形\n" +
                    "您知悉并同意在以下情况下，我们共享、转让、公开披露个人信息可无需事先征得您的授权同意：\n" +
                    "1.与国家安全、国防安全直接相关的；\n" +
                    "2.与公共安全、公共卫生、重大公共利益直接相关的；\n" +
                    "3.与犯罪侦查、起诉、审判和判决执行等直接相关的；\n" +
                    "4.出于维护您或其他个人的生命、财产等重大合法权益但又很难得到本人同意的；\n" +
                    "5.如果我们作为非专业的普通认识，基于诚信及合理判断认为您出现违反法律法规或者严重违反产品及服务相关协议规则的行为，出于保护其他用户或公众的人身财产安全免遭侵害的需要，但又很难得到本人同意的情况下披露关于您的个人信息；\n" +
                    "6.您自行向社会公众公开的个人信息；\n" +
                    "7.从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开等渠道。\n" +
                    "（五）不视为共享、转让及公开披露的行为根据法律规定，共享、转让、公开披露经去标识化处理的个人信息，且确保数据接收方无法复原并重新识别个人信息主体的，不属于个人信息的共享、转让及公开披露行为，对此类数据的保存及处理无需另行向您通知并征得您同意。\n\n" +
                    "四、我们如何保护您的个人信息\n" +
                    "1.我们高度重视用户的个人信息储存和保护。我们在中华人民共和国境内收集和产生的个人信息将储存在境内。\n" +
                    "2.我们严格遵守法律法规的规定保护用户个人信息，使用加密技术如TLS、SSL、匿名化处理、密文处理、敏感信息脱敏处理等手段来保护用户的个人信息。同时我们建立个人信息的展示限制，设置内部访问权限，严格限制访问用户个人信息的人员范围。我们已使用符合业界标准的安全防护措施保护您提供的个人信息，防止数据遭到未经授权访问、公开披露、使用、修改、损坏或丢失，我们将尽力确保或担保您发送给我们的任何信息的安全性。\n" +
                    "3.我们会采取一切合理可行的措施，确保未收集无关的个人信息。我们只会在达成本政策所述目的所需的期限内保留您的个人信息，除非需要延长保留期或受到法律的允许。\n" +
                    "4.若发生个人信息安全事件，我们将按照法律法规的要求，及时（最迟不超过15个工作日）向您告知，告知内容包括：a.安全事件的基本情况和可能的影响；b.我们已采取或将要采取的处置措施；c.您可自主防范和降低风险的建议；d.对您的补救措施等。告知方式包括但不限于：a.邮件；b.信函；c.电话；d.推送通知。对于难以逐一告知个人信息主体的情况时，我们将采取合理、有效的方式发布公告。\n" +
                    "同时，我们还将按照监管部门要求，主动上报个人信息安全事件的处置情况。\n\n" +
                    "五、您的权利\n" +
                    "我们将按照本政策所述，保证您对自己的个人信息行使以下权利：\n" +
                    "（一）访问您的个人信息\n" +
                    "您有权访问您的个人信息，法律法规规定的特例情况除外。如果您想行使数据访问权，可以通过以下方式自行访问：\n" +
                    "账户信息：如果您希望访问或编辑您的账户中的个人资料信息和支付信息、更改您的密码、添加安全信息或关闭您的账户等，您可通过访问我们的产品或服务的【我的】功能模块执行此类操作。\n" +
                    "如果您无法通过上述功能模块访问这些信息，可以通过客服微信公众号【示例学堂】或电话400-000-0000与我们取得联系。\n" +
                    "对于您在使用我们的产品或服务过程中产生的其他个人信息，只要我们不需要过多投入，我们会向您提供。我们将在15个工作日内回复您的更正请求。\n" +
                    "（二）更正您的个人信息\n" +
                    "当您发现我们处理的关于您的个人信息有错误时，您÷有权要求我们做出更正。您可以通过前述“访问您的个人信息”中记载的方式进行相关修改或者提出更正申请。\n" +
                    "如果您无法通过上述方式更正这些个人信息，您可以随时拨打电话400-000-0000与我们取得联系。我们将在15个工作日内回复您的更正请求。\n" +
                    "（三）注销您的账户\n" +
                    "您可以在APP内，我的栏目下，操作注销您的账户，我们将安排专业人员在15个工作日内为用户办理注销事宜。在账户注销后，我们将停止为您提供产品或服务，并根据您的需求删除个人信息，法律法规另有规定的除外。\n" +
                    "当您注销账户后，我们将对您的个人信息进行删除或做匿名化处理。\n" +
                    "（四）删除您的个人信息\n" +
                    "在以下情形中，您可以向我们提出删除个人信息的请求：\n" +
                    "1.如果我们处理个人信息的行为违反法律法规；\n" +
                    "2.如果我们收集、使用您的个人信息，却未征得您的同意；\n" +
                    "3.如果我们处理个人信息的行为违反了与您的约定；4.如果您不再使用我们的产品或服务，或您注销了账号；\n" +
                    "5.如果我们不再为您提供产品或服务。\n" +
                    "当您从我们的服务中删除信息后，我们可能不会立即备份系统中删除相应的信息，但会在备份更新时删除这些信息。如果我们接受您提出删除个人信息的需求，我们还将通知从我们处获得您个人信息的第三方机构，要求其及时删除，法律法规另有规定的除外。\n" +
                    "您可以通过客服微信公众号【示例学堂】或电话400-000-0000与我们取得联系。\n" +
                    "（五）响应您的请求\n" +
                    "为保障安全，您可能需要提供书面请求，或以其他方式证明您的身份。我们可能会先要求您验证自己的身份，然后再处理您的请求。\n" +
                    "对于您合理的请求，我们原则上不收取费用，但对多次重复、超出合理限度的请求，我们将视情形收取一定成本费用。对于那些无端重复、需要过多技术手段、给他人合法权益带来风险或者非常不切实际的请求，我们可能会予以拒绝。\n" +
                    "在以下情形中，按照法律法规要求，我们将无法响应您的请求：\n" +
                    "1.与国家安全、国防安全直接相关的；\n" +
                    "2.与公共安全、公共卫生、重大公共利益直接相关的；\n" +
                    "3.与犯罪侦查、起诉、审判和判决执行等直接相关的；\n" +
                    "4.有充分证据表明您存在主观恶意或滥用权利的；\n" +
                    "5.响应您的请求将导致您或其他个人、组织的合法权益受到严重损害的。\n" +
                    "6.涉及商业秘密的。\n\n" +
                    "六、我们如何保护未成年人的个人信息若您是18周岁以下的未成年人，在使用我们的产品或服务前应事先取得您监护人的同意，并在监护人陪同和指导下阅读本隐私政策。\n" +
                    "如果我们发现在未事先获得监护人同意的情况下收集了未满14周岁未成年人的个人信息，则会设法尽快删除相关数据。\n\n" +
                    "七、本政策如何更新\n" +
                    "我们可能随时修订本隐私政策。\n" +
                    "未经您明确同意，我们不会削减您按照本隐私政策所应享有的权利。我们会通过弹窗、消息中心通知等合理方式告知您，以便您能及时了解本隐私政策所做的任何变更。\n" +
                    "我们还会将本政策的旧版本存档，供您查阅。\n\n" +
                    "八、如何联系我们\n" +
                    "通过客服微信公众号【示例学堂】或电话400-000-0000与我们取得联系。\n";
            dialog.setMessageText(message);
            dialog.show();
        }

    }

    /**
     * Shared focus highlight for ImageViews registered with this activity, the captcha image and
     * finish button. Non-image views are ignored, and losing focus clears the background to none.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v instanceof ImageView){
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.adapter_item_summer_train_grade_iv_default_selector_bg);
            }else {
                v.setBackgroundResource(0);
            }
        }
    }

    /**
     * Requests a captcha with the current session on a worker thread and posts the raw JSON, which
     * may be null or empty, to the Handler as message 500.
     */
    private void fetchCaptcha() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String captchaJson = UserApi.checkCode(sessionId);
                handler.obtainMessage(500, captchaJson).sendToTarget();
            }
        }).start();
    }

    /**
     * Reads the base64 "jpg" field, decodes it to a bitmap, re-encodes it as PNG bytes and hands
     * them to loadImageFromBytes. An empty reply or invalid JSON leaves the old image in place.
     */
    private void showCaptchaImage(String captchaJson) {
        try {
            if (TextUtils.isEmpty(captchaJson)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(captchaJson);
            loadImageFromBytes(captchaImage, ImageUtils.bitmapToPngBytes(ImageUtils.base64ToBitmap(jsonObject.optString("jpg"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The second parameter is the phone number. The mode is sent as a string, "0" or "1", so the
     * server can tell a register code from a reset code.
     */
    private void submitCaptcha(final String code, final String string) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String captchaJson = UserApi.verifyV2(uCode,modelType + "", string, sessionId, code);
                    handler.obtainMessage(50, captchaJson).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the UI thread from message 50. Code "0000" means the captcha was accepted and the
     * SMS code is on its way; any other code just shows the server message.
     */
    private void handleVerifyCodeResponse(String response) {
        try {
            if (TextUtils.isEmpty(response)){
                return;
            }
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.optString("msg");
            String code = jsonObject.optString("code");
            if ("0000".equals(code)) {
                // The panel closes before the countdown thread starts, so the user goes straight
                // back to the code field.
                captchaLayout.setVisibility(View.GONE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts 60 ticks one second apart (60, 59, … 1), then the end message 200.
                        // An interrupt only skips the rest of that one sleep, so the loop carries
                        // on.
                        for (int i = 60; i > 0; i--) {
                            handler.obtainMessage(100, i).sendToTarget();
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        handler.obtainMessage(200).sendToTarget();
                    }
                }).start();
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus look for the code button: the plain round image while focused and the checked image
     * while not, the reverse of what the names suggest.
     */
    private class YuanButtonFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.yuan_button);
            } else {
                v.setBackgroundResource(R.drawable.yuan_button_checked);
            }
        }
    }

    /**
     * Back closes an open captcha panel first; only a second back press, with the panel hidden,
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (captchaLayout.getVisibility() == View.VISIBLE) {
            captchaLayout.setVisibility(View.GONE);
        }else {
            finish();
        }
    }
}
