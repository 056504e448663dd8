/*
 * Runs a TV user-center screen that shows the user's code, bound phone, product name and expiry, a
 * grid of purchasable price packages, recommended images and two playback-line switch buttons.
 * setupViews finds the views, sets the D-pad focus routes and channel-specific visibility, then
 * asks the UserPresenter for the user and package data. The presenter answers through
 * onUserLoaded, onSetPriceLoaded and onConfigsLoaded. A MainUpView draws a highlight that moves
 * from the previously focused view, kept in focusedView, to the newly focused button or grid cell.
 * Clicking a package picks a payment activity from the package name, apkType and channelType and
 * starts it for a result, and the user is reloaded on every resume and on some activity results.
 */
package com.priritro.appstore.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.presenter.UserPresenter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.constants.AppConstants;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.activity.UserLoginNewActivity;
import com.priritro.payment.activity.UserRegisterNewActivity;
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click, focus, grid-item and presenter callback listener, so each handler below
 * tells sources apart by view id or view type.
 */
public class EnglishWordUserActivity extends BaseOneActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        UserPresenter.UserCallback {

    /**
     * Backs priceGrid with the shared priceImageUrls list and is told to redraw whenever that list
     * is refilled.
     */
    private OrderGridAdapter priceAdapter;
    private MainUpView mainUpView;
    private RelativeLayout contentBgLayout;
    private FrameLayout pageBgLayout;
    /**
     * Filled in onConfigsLoaded with one ImageView per config, in config order, including hidden
     * ones.
     */
    private ImageView[] qrCodeImages;
    private TextView ucodeText, setPriceApkNameText, endTimeText, deviceText, versionText,
            phoneText, switchingCircuitText, lineOneText, lineTwoText, bindText;
    private GridViewTV priceGrid;
    private ImageView loginButton, registerButton, unloginButton, backButton, switchCircuitTwoButton, switchCircuitOneButton;

    /**
     * Read once in setupViews from the "play_video_line_type" preference, with 0 for line one and
     * 1 for line two; onClick writes the preference directly and leaves this field as it was read.
     */
    private int playVideoLineType;
    private String uCode;
    /**
     * Computed in onUserLoaded from the product end time and sent as the "days" extra to the
     * payment screen; it keeps its previous value when the end time is empty or cannot be parsed.
     */
    private Integer remainingDays = 0;//底板剩余的天数
    private LinearLayout qrCodeLayout;
    /**
     * Holds the last package response, and onItemClick indexes its result list by grid position,
     * so it is null until onSetPriceLoaded has run.
     */
    private SetPriceResVo setPriceResult;
    /**
     * This same list instance is handed to priceAdapter, so it is refilled in place rather than
     * replaced, or the adapter would keep drawing the old list.
     */
    private List<String> priceImageUrls = new ArrayList<>();
    /**
     * Previous focus target, passed to MainUpView so the highlight can animate from it to the new
     * view.
     */
    private View focusedView;
    private EffectNoDrawBridge effectBridge;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_word_english;
    }

    /**
     * Passes this activity for both constructor arguments; as a UserPresenter.UserCallback it
     * receives the presenter's load results.
     */
    public UserPresenter newPresenter() {
        return new UserPresenter(this, this);
    }

    @Override
    public void initViews() {
        setupViews();
    }

    /**
     * Order matters here: the line type is read before updateSwitchCircuitFocus uses it, and the
     * presenter loads come last so their callbacks find every view already set up.
     */
    private void setupViews() {
        // With no stored value the default 0 selects line one.
        playVideoLineType = (int) PreferenceUtils.get(this, "play_video_line_type", 0);//线路切换
        //内容背景
        pageBgLayout = findViewById(R.id.fl_english_word_user_bg);
        contentBgLayout = findViewById(R.id.rl_english_word_user_content_bg);
        qrCodeLayout = findViewById(R.id.ll_english_word_user_qrcode_bg);
        ucodeText = findViewById(R.id.tv_english_word_user_ucode);

        phoneText = findViewById(R.id.tv_english_word_user_phone);
        setPriceApkNameText = findViewById(R.id.tv_english_word_user_setprice_apk_name);
        endTimeText = findViewById(R.id.tv_english_word_user_endtime);

        versionText = findViewById(R.id.tv_english_word_user_version);
        deviceText = findViewById(R.id.tv_english_word_user_device);

        switchingCircuitText = findViewById(R.id.tv_english_word_user_switching_circuit);
        lineOneText = findViewById(R.id.tv_english_word_user_line_one);
        lineTwoText = findViewById(R.id.tv_english_word_user_line_two);

        bindText = findViewById(R.id.tv_english_word_user_bind);

        //按钮
        loginButton = findViewById(R.id.iv_english_word_user_login);
        registerButton = findViewById(R.id.iv_english_word_user_register);
        unloginButton = findViewById(R.id.iv_english_word_user_unlogin_button);
        backButton = findViewById(R.id.iv_english_word_user_back);
        switchCircuitTwoButton = findViewById(R.id.iv_english_word_user_switch_circuit_two);
        switchCircuitOneButton = findViewById(R.id.iv_english_word_user_switch_circuit_one);
        //套餐展示列表
        priceGrid = findViewById(R.id.gv_english_word_user_price_bg);

        //1、初始化Main
        mainUpView = findViewById(R.id.mainUpView);
        // The bridge is read back and cast so its transition time can be set to 200 ms.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        // Pads the highlight rectangle around the focused view by 15 px on the left, top and right
        // and 10 px at the bottom.
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        // Keeps the highlight drawn above sibling views.
        mainUpView.bringToFront();

        // Focus is requested after 200 ms so the grid has been laid out; requestFocusFromTouch
        // also works when the device is in touch mode.
        priceGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                priceGrid.requestFocus();
                priceGrid.requestFocusFromTouch();
            }
        }, 200);
        //2、设置监听
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        unloginButton.setOnClickListener(this);
        switchCircuitTwoButton.setOnClickListener(this);
        switchCircuitOneButton.setOnClickListener(this);

        //3、设置选中效果
        loginButton.setOnFocusChangeListener(this);
        registerButton.setOnFocusChangeListener(this);
        backButton.setOnFocusChangeListener(this);
        unloginButton.setOnFocusChangeListener(this);
        switchCircuitTwoButton.setOnFocusChangeListener(this);
        switchCircuitOneButton.setOnFocusChangeListener(this);

        priceGrid.setOnItemClickListener(this);
        priceGrid.setOnItemSelectedListener(this);
        priceGrid.setOnFocusChangeListener(this);

        //4、设置焦点
        priceGrid.setNextFocusDownId(R.id.iv_english_word_user_back);

        switchCircuitTwoButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);

        switchCircuitOneButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);
        switchCircuitOneButton.setNextFocusLeftId(R.id.gv_english_word_user_price_bg);
        // Down from line one goes to line two, so the two switches form a vertical pair.
        switchCircuitOneButton.setNextFocusDownId(R.id.iv_english_word_user_switch_circuit_two);

        loginButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);
        loginButton.setNextFocusDownId(R.id.iv_english_word_user_switch_circuit_one);

        registerButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);

        backButton.setNextFocusLeftId(R.id.iv_english_word_user_switch_circuit_two);

        //5、设置版本信息
        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(this) + "_" + ((UserPresenter) presenter).channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        //6、设置字体大小
        ucodeText.setTextSize(cacheManager.getDimen(R.dimen.w_26));
        setPriceApkNameText.setTextSize(cacheManager.getDimen(R.dimen.w_26));
        endTimeText.setTextSize(cacheManager.getDimen(R.dimen.w_26));
        deviceText.setTextSize(cacheManager.getDimen(R.dimen.w_26));
        versionText.setTextSize(cacheManager.getDimen(R.dimen.w_26));
        phoneText.setTextSize(cacheManager.getDimen(R.dimen.w_26));

        switchingCircuitText.setTextSize(cacheManager.getDimen(R.dimen.w_26));
        lineOneText.setTextSize(cacheManager.getDimen(R.dimen.w_26));
        lineTwoText.setTextSize(cacheManager.getDimen(R.dimen.w_26));

        bindText.setTextSize(cacheManager.getDimen(R.dimen.w_26));

        //7、设置背景
        loadBackgroundImages();
        // Shows which line is active using playVideoLineType as read above.
        updateSwitchCircuitFocus();

        //8、设置套餐价格
        priceAdapter = new OrderGridAdapter(this, priceImageUrls, 0);
        priceGrid.setAdapter(priceAdapter);

        // Focuses the first grid cell only if a child already exists at this point.
        if (priceGrid.getChildAt(0) != null) {
            priceGrid.getChildAt(0).requestFocus();
        }

        //9、设置不同渠道用户登录
        if (((UserPresenter) presenter).channelType.startsWith("L")) {//乐视渠道
            if (((UserPresenter) presenter).channelType.contains("LeTV")) {
                ((UserPresenter) presenter).sessionCode = "LeTV_KF";
            } else if ("LT".equals(((UserPresenter) presenter).channelType)) {
                ((UserPresenter) presenter).sessionCode = "phone_qr";
            }
            loginButton.setVisibility(View.INVISIBLE);
            registerButton.setVisibility(View.INVISIBLE);
        } else if ("FunTV".equals(((UserPresenter) presenter).channelType)
                || "Hisense".equals(((UserPresenter) presenter).channelType)) {
            ((UserPresenter) presenter).sessionCode = "LeTV_KF";
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
        } else {
            ((UserPresenter) presenter).sessionCode = "phone_qr";
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            // YunOS removes the whole QR column. DalsaRia removes line two, leaving only line one
            // selectable.
            if (((UserPresenter) presenter).channelType.startsWith("YunOS")) {//YunOS渠道屏蔽二维码
                qrCodeLayout.setVisibility(View.GONE);
            } else if (((UserPresenter) presenter).channelType.startsWith("DalsaRia")) {//当贝屏蔽线路二
                lineTwoText.setVisibility(View.GONE);
                switchCircuitTwoButton.setVisibility(View.GONE);
            }
        }

        //10、如果有底板，设置底板相关信息
        ((UserPresenter) presenter).loadUser();
        //11、设置初始可见的套餐
        ((UserPresenter) presenter).loadHdkt();
    }

    //设置背景图片
    private void loadBackgroundImages() {
        // Loads a remote image as the page background and a local drawable as the content
        // background through the base class helper; Glide's RESULT strategy caches the final
        // transformed image.
        loadBackground("https://images.example/upload/pics/tbdc/url/tbdc_user_bg_190530.jpg", pageBgLayout, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.english_word_user_content_bg, contentBgLayout, DiskCacheStrategy.RESULT);
    }

    /**
     * Any stored line value other than 0 or 1 leaves both switch images as they are.
     */
    private void updateSwitchCircuitFocus() {
        if (playVideoLineType == 0) {  //线路1
            loadImageWithPlaceholder(switchCircuitOneButton, R.drawable.switch_circuit_focus);
            loadImageWithPlaceholder(switchCircuitTwoButton, R.drawable.switch_circuit_default);
        } else if (playVideoLineType == 1) {  //线路2
            loadImageWithPlaceholder(switchCircuitTwoButton, R.drawable.switch_circuit_focus);
            loadImageWithPlaceholder(switchCircuitOneButton, R.drawable.switch_circuit_default);
        }
    }

    @Override
    public void onClick(View v) {
        int resID = v.getId();
        if (resID == R.id.iv_english_word_user_login) {//登录
            // A voluntary login with isForceLogin false; request code 0 lets onActivityResult
            // reload the user afterwards.
            Intent intent = new Intent(this, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", ((UserPresenter) presenter).apkType);
            intent.putExtra("channelType", ((UserPresenter) presenter).channelType);
            // Every launched screen receives the current session from authManager under
            // "JSESSIONID".
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (resID == R.id.iv_english_word_user_register) { //注册
            Intent intent = new Intent(this, UserRegisterNewActivity.class);
            intent.putExtra("apkType", ((UserPresenter) presenter).apkType);
            intent.putExtra("channelType", ((UserPresenter) presenter).channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (resID == R.id.iv_english_word_user_switch_circuit_one) {//使用线路1
            loadImageWithPlaceholder(switchCircuitOneButton, R.drawable.switch_circuit_focus);
            loadImageWithPlaceholder(switchCircuitTwoButton, R.drawable.switch_circuit_default);
            // Only the stored preference and the button images change here; playVideoLineType
            // keeps its old value.
            PreferenceUtils.put(getApplicationContext(), "play_video_line_type", 0);
        } else if (resID == R.id.iv_english_word_user_switch_circuit_two) {//使用线路2
            loadImageWithPlaceholder(switchCircuitTwoButton, R.drawable.switch_circuit_focus);
            loadImageWithPlaceholder(switchCircuitOneButton, R.drawable.switch_circuit_default);
            PreferenceUtils.put(getApplicationContext(), "play_video_line_type", 1);
        } else if (resID == R.id.iv_english_word_user_back) { //返回
            finish();
        } else if (resID == R.id.iv_english_word_user_unlogin_button) {
            //弹出对话框
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    //确定按钮点击事件
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the flag first means the next onUserLoaded shows login and
                            // register again even though the phone is still bound.
                            PreferenceUtils.put(EnglishWordUserActivity.this, "is_login", false);
                            //登录界面
                            Intent loginIntent = new Intent(EnglishWordUserActivity.this, UserLoginNewActivity.class);
                            loginIntent.putExtra("isForceLogin", true);
                            loginIntent.putExtra("apkType", ((UserPresenter) presenter).apkType);
                            loginIntent.putExtra("channelType", ((UserPresenter) presenter).channelType);
                            loginIntent.putExtra("JSESSIONID", authManager.getAuthority());
                            startActivityForResult(loginIntent, 0);
                        }
                    })
                    .setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
    }

    // 调起支付相关界面的流程
    public void startPayment(Integer number, String gradeId) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class payAty;

                //1、设置具体的支付类（根据支付方式）
                if (DeviceUtils.isLargeScreen(EnglishWordUserActivity.this)) {
                    // Packages ending in "xxtbkt" or containing any listed substring go to the
                    // else branch. Otherwise the checks run in order, so "xxyw002" wins over
                    // apkType, and an apkType starting with "v4" wins over a channel containing
                    // "_by". For example apkType "v4x" with channel "LT" gives
                    // PaymentOneQRActivity, and with any other channel it gives
                    // PaymentOneQR_V2_Activity.
                    if (!(EnglishWordUserActivity.this.getPackageName().endsWith("xxtbkt")
                            || EnglishWordUserActivity.this.getPackageName().contains("xxyw001")
                            || EnglishWordUserActivity.this.getPackageName().contains("xxtbkt.oppo")
                            || EnglishWordUserActivity.this.getPackageName().contains("sekp")
                            || EnglishWordUserActivity.this.getPackageName().contains("gsc")
                            || EnglishWordUserActivity.this.getPackageName().contains("mszz")
                            || EnglishWordUserActivity.this.getPackageName().contains("tbdc"))) {
                        if (EnglishWordUserActivity.this.getPackageName().contains("xxyw002")) {
                            payAty = "LT".equals(((UserPresenter) presenter).channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else if (((UserPresenter) presenter).apkType.startsWith("v4")) {
                            payAty = "LT".equals(((UserPresenter) presenter).channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                        } else if ("jkmy".equals(((UserPresenter) presenter).apkType)) {
                            payAty = PaymentFamousDoctorActivity.class;
                        } else if (((UserPresenter) presenter).channelType.contains("_by")) {
                            payAty = PaymentQyktActivity.class;
                        } else if ("v1_ott_gjb".equals(((UserPresenter) presenter).apkType)) {
                            payAty = PaymentGjb_V2_Activity.class;
                        } else {
                            payAty = PaymentOneQRActivity.class;
                        }
                    } else {
                        // For the listed packages only channel "LT" changes the result: it gets
                        // PaymentOneQRActivity and every other channel gets
                        // PaymentPolymerizeActivity.
                        payAty = "LT".equals(((UserPresenter) presenter).channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                } else if (((UserPresenter) presenter).channelType.startsWith("mm_10086_")) {
                    payAty = MobileMActivity.class;
                } else if (((UserPresenter) presenter).channelType.startsWith("3jidi_phone_")) {
                    payAty = PhonePaymentActivity.class;
                } else {
                    if (!(EnglishWordUserActivity.this.getPackageName().endsWith("xxtbkt")
                            || EnglishWordUserActivity.this.getPackageName().contains("xxyw001")
                            || EnglishWordUserActivity.this.getPackageName().contains("xxtbkt.oppo")
                            || EnglishWordUserActivity.this.getPackageName().contains("sekp")
                            || EnglishWordUserActivity.this.getPackageName().contains("gsc")
                            || EnglishWordUserActivity.this.getPackageName().contains("mszz")
                            || EnglishWordUserActivity.this.getPackageName().contains("tbdc"))) {
                        if (EnglishWordUserActivity.this.getPackageName().contains("xxyw002")) {
                            payAty = "LT".equals(((UserPresenter) presenter).channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else if (((UserPresenter) presenter).apkType.startsWith("v4")) {
                            payAty = "LT".equals(((UserPresenter) presenter).channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                        } else if ("jkmy".equals(((UserPresenter) presenter).apkType)) {
                            payAty = PaymentFamousDoctorActivity.class;
                        } else if (((UserPresenter) presenter).channelType.contains("_by")) {
                            payAty = PaymentQyktActivity.class;
                        } else if ("v1_ott_gjb".equals(((UserPresenter) presenter).apkType)) {
                            payAty = PaymentGjb_V2_Activity.class;
                        } else {
                            payAty = PaymentOneQRActivity.class;
                        }
                    } else {
                        payAty = "LT".equals(((UserPresenter) presenter).channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                }

                //2、设置intent
                intent = new Intent(EnglishWordUserActivity.this, payAty);
                intent.putExtra("apkType", ((UserPresenter) presenter).apkType);
                intent.putExtra("channelType", ((UserPresenter) presenter).channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(EnglishWordUserActivity.this, "packageName", ""));
                // Sent as text, for example a remainingDays of 30 becomes "30".
                intent.putExtra("days", "" + String.valueOf(remainingDays));
                // Prefixes the stored "fromType" onto the page tag, for example "home" gives
                // "homeuserCenterPage".
                intent.putExtra("orderFrom", (String) PreferenceUtils.get(EnglishWordUserActivity.this, "fromType", "") + "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", gradeId);
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int resID = view.getId();
        if (hasFocus && view instanceof ImageView) {
            // A scale of 1.0 moves the highlight without enlarging the view.
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }

        // The grid is not an ImageView, so the highlight follows its cells through onItemSelected
        // instead.
        if (view instanceof GridViewTV) {
            if (hasFocus) {
                settleUnselected(priceGrid); //点亮该分类下选中的item
            } else {
                //去除选中效果
                priceGrid.setSelection(-1);
            }
        }
        if (resID == R.id.iv_english_word_user_login) {//登录
            if (hasFocus) {
                loadImageWithPlaceholder(loginButton, R.drawable.english_word_user_login_focus);
            } else {
                loadImageWithPlaceholder(loginButton, R.drawable.english_word_user_login_default);
            }
        } else if (resID == R.id.iv_english_word_user_register) { //注册
            if (hasFocus) {
                loadImageWithPlaceholder(registerButton, R.drawable.english_word_user_register_focus);
            } else {
                loadImageWithPlaceholder(registerButton, R.drawable.english_word_user_register_default);
            }
        } else if (resID == R.id.iv_english_word_user_back) { //返回
            if (hasFocus) {
                loadImageWithPlaceholder(backButton, R.drawable.payment_english_back_true);
            } else {
                loadImageWithPlaceholder(backButton, R.drawable.payment_english_back_false);
            }
        } else if (resID == R.id.iv_english_word_user_unlogin_button) {//重置账号
            if (hasFocus) {
                loadImageWithPlaceholder(unloginButton, R.drawable.english_word_user_unlogin_focus);
            } else {
                loadImageWithPlaceholder(unloginButton, R.drawable.english_word_user_unlogin_default);
            }
        }
    }

    /**
     * Calls GridView's hidden setSelectionInt with -1 through reflection on the given view; only
     * methods declared on GridView itself are searched.
     */
    public void settleUnselected(View view) {
        try {
            Class<?> adapter_view = Class.forName("android.widget.GridView");
            Method[] methods = adapter_view.getDeclaredMethods();
            for (Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    // Any exception, such as the method missing or being inaccessible, is caught
                    // below and printed, leaving the selection unchanged.
                    method.invoke(view, -1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUserLoaded(User user) {
        uCode = user.getuCode();
        PreferenceUtils.put(this, "uCode", uCode);
        String phone = user.getuPhoneNum();
        String pName = user.getpName(); //套餐产品名称

        ucodeText.setText("您的编号:  " + Html.fromHtml("<u>" + uCode + "</u>"));
        // Without a product name both the product line and the expiry line are hidden.
        if (!TextUtils.isEmpty(pName)) {
            setPriceApkNameText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);
        } else {
            setPriceApkNameText.setVisibility(View.GONE);
            endTimeText.setVisibility(View.GONE);
        }
        // With no phone the account controls are hidden and "bind" is stored as false whatever
        // "is_login" says.
        if (TextUtils.isEmpty(phone)) {
            phoneText.setVisibility(View.INVISIBLE);
            unloginButton.setVisibility(View.INVISIBLE);
            bindText.setVisibility(View.INVISIBLE);
            PreferenceUtils.put(this, "bind", false);
        } else {
            Boolean isLogin = (Boolean) PreferenceUtils.get(this, "is_login", false);
            // Only a bound phone together with the "is_login" flag hides login and register; a
            // bound phone alone leaves them visible.
            if (isLogin) {
                loginButton.setVisibility(View.INVISIBLE);
                registerButton.setVisibility(View.INVISIBLE);
                if (((UserPresenter) presenter).channelType.contains("LeTV") ||
                        "LT".equals(((UserPresenter) presenter).channelType)) {//乐视渠道用户
                    phoneText.setVisibility(View.INVISIBLE);
                    unloginButton.setVisibility(View.INVISIBLE);
                    bindText.setVisibility(View.INVISIBLE);
                } else {
                    phoneText.setVisibility(View.VISIBLE);
                    unloginButton.setVisibility(View.VISIBLE);
                    bindText.setVisibility(View.VISIBLE);
                }
                //重置按钮焦点移动
                unloginButton.setNextFocusLeftId(R.id.gv_english_word_user_price_bg);
                unloginButton.setNextFocusDownId(R.id.iv_english_word_user_switch_circuit_one);
                unloginButton.setNextFocusRightId(R.id.gv_english_word_user_price_bg);
                unloginButton.setNextFocusUpId(R.id.gv_english_word_user_price_bg);

                PreferenceUtils.put(this, "phone", phone);
                PreferenceUtils.put(this, "bind", true);

                String transformedPhone = phone;
                // Masks the middle digits, for example "13812345678" becomes "138****5678";
                // shorter numbers are shown unchanged, and characters after the eleventh are
                // dropped.
                if (!TextUtils.isEmpty(transformedPhone) && transformedPhone.length() >= 11) {//电话格式化
                    transformedPhone = transformedPhone.substring(0, 3) + "****" + transformedPhone.substring(7, 11);
                }
                phoneText.setText(transformedPhone);
            } else {
                loginButton.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.VISIBLE);
                phoneText.setVisibility(View.INVISIBLE);
                unloginButton.setVisibility(View.INVISIBLE);
                bindText.setVisibility(View.INVISIBLE);
            }
        }

        // The expiry text always shows the raw end-time string.
        String endTime = user.getpEndTime();
        try {
            setPriceApkNameText.setText("产品名称:  " + pName);
            if (!TextUtils.isEmpty(endTime)) {
                // Parses the end time and counts days from now to that date; a parse failure is
                // caught below and leaves remainingDays unchanged.
                remainingDays = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(endTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTimeText.setText("到期时间:  " + endTime);

    }

    @Override
    public void onSetPriceLoaded(SetPriceResVo setprice) {
        try {
            //重写赋值
            setPriceResult = setprice;
            List<String> imgs = new ArrayList<>();
            for (SetPriceRes spr : setPriceResult.getResult()) {
                if (spr.getApk() != null) {
                    String pictureUrl = spr.getApk().getSetprice_apk_big_prcture();
                    // Inserts "_setprice" before the extension, for example ".../pack.jpg" becomes
                    // ".../pack_setprice.jpg".
                    int index = pictureUrl.lastIndexOf(".");
                    String startStr = pictureUrl.substring(index + 1, pictureUrl.length());
                    imgs.add(pictureUrl.replace("." + startStr, "") + "_setprice." + startStr);
                } else if (spr.getLists() != null) {
                    for (SetPriceApk apk : spr.getLists()) {
                        String pictureUrl = apk.getSetprice_apk_big_prcture();
                        int index = pictureUrl.lastIndexOf(".");
                        String startStr = pictureUrl.substring(index + 1, pictureUrl.length());
                        imgs.add(pictureUrl.replace("." + startStr, "") + "_setprice." + startStr);
                    }
                }
            }
            refreshPriceList(imgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list leaves the grid as it is; otherwise the shared list is refilled in
     * place and the adapter redraws.
     */
    private void refreshPriceList(List<String> imageUrls) {
        if (imageUrls != null && imageUrls.size() > 0) {
            priceImageUrls.clear();
            priceImageUrls.addAll(imageUrls);
            priceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigsLoaded(List<Config> configs) {
        qrCodeImages = new ImageView[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            //设置尺寸
            qrCodeImages[i] = new ImageView(this);
            // getDimension returns pixels, which are cast to int for a w_200 by h_200 box with
            // left and top margins.
            int conWith = (int) getResources().getDimension(R.dimen.w_200);
            int conHeight = (int) getResources().getDimension(R.dimen.h_200);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(conWith, conHeight);
            imgParams.setMargins((int) getResources().getDimension(R.dimen.w_16),
                    (int) getResources().getDimension(R.dimen.h_25), 0, 0);
            qrCodeImages[i].setLayoutParams(imgParams);
            qrCodeImages[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            //设置背景图
            if ("180926003".equals(configs.get(i).getRecommendId())) {//隐藏该推荐位
                qrCodeImages[i].setVisibility(View.GONE);
            } else {
                qrCodeImages[i].setVisibility(View.VISIBLE);
                loadImageWithPlaceholder(qrCodeImages[i], configs.get(i).getPicture());
            }
            qrCodeLayout.addView(qrCodeImages[i]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 0 && resultCode == 0)
                || requestCode == 1000) {
            ((UserPresenter) presenter).loadUser();
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every resume so the account details reflect changes made on other screens.
        super.onResume();
        ((UserPresenter) presenter).loadUser();
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release its resources once the activity is destroyed.
        super.onDestroy();
        ((UserPresenter) presenter).onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SetPriceRes setPriceRes = setPriceResult.getResult().get(position);
        startPayment(position, setPriceRes.getApk().getAuto_grade());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            view.requestFocus();
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
