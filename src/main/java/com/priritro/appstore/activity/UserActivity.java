/*
 * Shows a TV user-centre screen with the account ID, bound phone, product and expiry date, device
 * and version text, a choice between two playback lines, and a grid of purchasable package images.
 * onCreate calls initData, which runs bindViews to wire views, the focus highlight and listeners,
 * then starts two worker threads that fetch user info and the price list and post the results to
 * the handler as messages 202 and 1. User info fills the labels and recomputes remainingDays; the
 * price list is filtered and turned into image paths for the grid. Clicking a grid item picks a
 * payment activity, and any activity that returns here re-runs initData to refresh the screen.
 * Shared preferences carry state in and out: apk_type, channel_type, days, play_video_line_type,
 * uCode, phone, bind and is_login.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.User;
import com.priritro.common.AppUtils;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.api.request.OttApi;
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
import com.priritro.payment.manager.api.PaymentApi;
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

import net.tsz.afinal.JsonUtils;

public class UserActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private ImageView loginImage;
    private ImageView registerImage;
    private EffectNoDrawBridge effectBridge;
    private ImageView unloginButton;
    private LinearLayout appNameLayout;
    private LinearLayout shopDateLayout;
    private LinearLayout bindPhoneLayout;
    private View focusedView;
    /**
     * Moving highlight frame drawn over whichever view currently has focus; onFocusChange and
     * onItemSelected move it from focusedView to the new view.
     */
    private MainUpView focusUpView;
    private SessionAuthenticator toolHelper;
    /**
     * Read from the apk_type preference in bindViews; it drives layout tweaks, the
     * payment-activity choice and the extras passed to the login, register and payment screens.
     */
    private String apkType;
    private GridViewTV courseGrid;
    private OrderGridAdapter adapter;
    private RelativeLayout loginRegisterLayout;
    private TextView idNumberText;
    private TextView stopDateText;
    private TextView productText;
    private TextView phoneText;
    private TextView deviceText;
    private TextView versionText;
    private String uCode;
    /**
     * Backing list shared with the adapter: updateApkList changes its contents in place and
     * notifies the adapter, so the list object itself must not be replaced.
     */
    private List<String> apkPaths;
    private TextView zunchengText;
    private CheckBox line1CheckBox;
    private CheckBox line2CheckBox;
    /**
     * Must run before either network response arrives, because the handler writes into the views
     * and the adapter created here. Each initData call, including the one from onActivityResult,
     * runs it again and rebuilds the bridge, adapter and listeners.
     */
    private void bindViews() {
        idNumberText = (TextView) findViewById(R.id.tv_user_message_Id_number);
        shopDateLayout = (LinearLayout) findViewById(R.id.user_message_shop_date_llayout_id);
        appNameLayout = (LinearLayout) findViewById(R.id.user_message_app_name_llayout_id);
        stopDateText = (TextView) findViewById(R.id.tv_user_message_stop_date);
        productText = (TextView) findViewById(R.id.tv_user_message_product);
        courseGrid = (GridViewTV) findViewById(R.id.gvCourseDatails);
        loginImage = (ImageView) findViewById(R.id.iv_fragment_user_message_login);
        registerImage = (ImageView) findViewById(R.id.iv_fragment_user_message_register);
        loginRegisterLayout = (RelativeLayout) findViewById(R.id.rl_fragment_user_message_user_login_register);
        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_fragment_user_message_user_bind_phone);
        phoneText = (TextView) findViewById(R.id.tv_fragment_user_message_phone);

        versionText = (TextView) findViewById(R.id.tv_user_message_version);
        focusUpView = (MainUpView) findViewById(R.id.mainUpView);
        unloginButton = (ImageView) findViewById(R.id.iv_user_fragment_unlogin_button);

        zunchengText = (TextView) findViewById(R.id.ll_user_fragment_zuncheng);
        deviceText = (TextView) findViewById(R.id.tv_user_message_device);

        line1CheckBox = (CheckBox) findViewById(R.id.checkBox1);
        line2CheckBox = (CheckBox) findViewById(R.id.checkBox2);

        qrLayout = (RelativeLayout) findViewById(R.id.rl_user_message_qr_layout);
        fragmentLayout = (FrameLayout) findViewById(R.id.fl_user_fragment_layout);
        qrImage = (ImageView) findViewById(R.id.iv_user_message_erweima);
        hintText = (TextView) findViewById(R.id.tv_user_message_hint);

        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        // Starting value for the days count; the user-info response may later overwrite it with a
        // count computed from the product end time.
        remainingDays = (Integer) PreferenceUtils.get(this, "days", 0);

        if("zk_yw".equals(apkType)){
            zunchengText.setVisibility(View.GONE);
        }

        if("xx_zw".equals(apkType) || "zk_yw".equals(apkType) || "yx_xj".equals(apkType)){
            // Copies the current layout params so that only the margins change, moving the QR
            // block to a fixed offset for these three apk types.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(qrLayout.getLayoutParams());
            lp.leftMargin = (int) getResources().getDimension(R.dimen.w_300);
            lp.topMargin = (int) getResources().getDimension(R.dimen.h_200);
            qrLayout.setLayoutParams(lp);
        }

        if("xxtbkt".equals(apkType)){
            fragmentLayout.setPadding(0,(int) getResources().getDimension(R.dimen.h_30),0,0);
        }

        effectBridge = new EffectNoDrawBridge();
        focusUpView.setEffectBridge(effectBridge);
        effectBridge = (EffectNoDrawBridge) focusUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        focusUpView.setUpRectResource(R.drawable.kuang_2);
        focusUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        focusUpView.bringToFront();
        // 延时获得焦点处理.
        courseGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                courseGrid.requestFocus();
                courseGrid.requestFocusFromTouch();
            }
        }, 200);

        apkPaths = new ArrayList<>();
        // The adapter gets the same position value that the focus IDs below are built from.
        adapter = new OrderGridAdapter(this, apkPaths, position);
        // 设置item，上下左右的ID.
        courseGrid.setNextFocusUpId(position + 2184);
        courseGrid.setNextFocusRightId(position + 2184);
        registerImage.setNextFocusRightId(position + 2184);

        courseGrid.setOnItemClickListener(this);
        courseGrid.setOnItemSelectedListener(this);
        courseGrid.setOnFocusChangeListener(this);
        courseGrid.setAdapter(adapter);

        loginImage.setOnClickListener(this);
        loginImage.setOnFocusChangeListener(this);
        registerImage.setOnFocusChangeListener(this);
        registerImage.setOnClickListener(this);

        // Pressing left on the log-out button moves focus back to the course grid.
        unloginButton.setNextFocusLeftId(R.id.gvCourseDatails);
        unloginButton.setOnClickListener(this);
        unloginButton.setOnFocusChangeListener(this);

        line1CheckBox.setOnClickListener(this);
        line2CheckBox.setOnClickListener(this);
        line1CheckBox.setOnFocusChangeListener(this);
        line2CheckBox.setOnFocusChangeListener(this);

        int playType = (Integer) PreferenceUtils.get(this, "play_video_line_type", 0);
        if(playType == 0){
            line1CheckBox.setChecked(true);
        }else if(playType == 1){
            line2CheckBox.setChecked(true);
        }

        screenScaler = new AppUtils(this);
        toolHelper = new SessionAuthenticator(this);
        // Text sizes come from AppUtils.dimenToTextSize applied to a dimension resource, so these
        // labels follow the same dimension resources as the layout.
        deviceText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_24));
        phoneText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_24));
        versionText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_24));
        bindPhoneLayout.setVisibility(View.VISIBLE);

        // The version label joins the app version name and the channel type with an underscore,
        // for example "2.1_abc" for version "2.1" and channel "abc".
        versionText.setText(DeviceInfoUtils.getAppVersionName(this) + "_" + channelType);
        deviceText.setText("设备信息：  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        fragmentLayout.setBackgroundResource(R.drawable.home_activity_bg);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.checkBox1){
            // The two check boxes act as a pair of radio buttons: the clicked one is checked, the
            // other cleared, and the choice is saved as 0 or 1 under the same key that bindViews
            // reads.
            line1CheckBox.setChecked(true);
            line2CheckBox.setChecked(false);
            PreferenceUtils.put(this, "play_video_line_type", 0);
        }else if(view.getId() == R.id.checkBox2){
            line1CheckBox.setChecked(false);
            line2CheckBox.setChecked(true);
            PreferenceUtils.put(this, "play_video_line_type", 1);
        }else if (view.getId() == R.id.iv_fragment_user_message_login) {
            Intent intent = new Intent(this, UserLoginNewActivity.class);
            // isForceLogin false marks a login the user chose, unlike the log-out path below,
            // which passes true.
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", appManager.getAuthority());
            // Request code 0 is never checked; onActivityResult reloads the whole screen for any
            // result.
            startActivityForResult(intent, 0);

        } else if (view.getId() == R.id.iv_fragment_user_message_register) {
            Intent intent = new Intent(this, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", appManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.iv_user_fragment_unlogin_button) {
            // Log-out asks for confirmation first; only the neutral button acts, and the negative
            // button just closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the stored login flag before opening the login screen, so the
                            // local state reads as logged out even if the login screen is left
                            // without signing in.
                            PreferenceUtils.put(UserActivity.this, "is_login", false);
                            Intent intent = new Intent(UserActivity.this, UserLoginNewActivity.class);
                            intent.putExtra("isForceLogin", true);
                            intent.putExtra("apkType", apkType);
                            intent.putExtra("channelType", channelType);
                            intent.putExtra("JSESSIONID", appManager.getAuthority());
                            startActivityForResult(intent, 0);
                        }
                    })
                    .setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create().show();
        }
    }

    /**
     * Builds and starts the payment activity on a new thread; number is the clicked grid position
     * and is passed on as the "number" extra.
     */
    public void startPayment(final Integer number) {
        new Thread(new Runnable() {
            Intent intent;
            @Override
            public void run() {
                Class target;
                // The large-screen and small-screen branches share the same package-name rules.
                // The small-screen branch first routes channels starting with "mm_10086_" or
                // "3jidi_phone_" to their own activities.
                if(DeviceUtils.isLargeScreen(UserActivity.this)){
                    // Packages that match none of these names take the detailed
                    // apkType/channelType rules below; matching packages fall to the else branch,
                    // which sends "LT" to PaymentOneQRActivity and every other channel to
                    // PaymentPolymerizeActivity.
                    if(!(getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo")
                            || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz")
                            || getPackageName().contains("tbdc"))){
                        if(getPackageName().contains("xxyw002")){
                            if("LT".equals(channelType)) {
                                target = PaymentOneQRActivity.class;
                            } else {
                                target = PaymentPolymerizeActivity.class;
                            }
                        }else if(apkType.startsWith("v4")){
                            if("LT".equals(channelType)) {
                                target = PaymentOneQRActivity.class;
                            } else {
                                target = PaymentOneQR_V2_Activity.class;
                            }
                        }else if("jkmy".equals(apkType)){
                            target = PaymentFamousDoctorActivity.class;
                        }else{
                            // A "_by" channel takes precedence over the gjb apkType. For example,
                            // apkType "v1_ott_gjb" with channel "x_by" selects
                            // PaymentQyktActivity, not PaymentGjb_V2_Activity.
                            if(channelType.contains("_by")) {
                                target = PaymentQyktActivity.class;
                            }else if("v1_ott_gjb".equals(apkType)){
                                target = PaymentGjb_V2_Activity.class;
                            }else {
                                target = PaymentOneQRActivity.class;
                            }
                        }
                    }else{
                        if("LT".equals(channelType)) {
                            target = PaymentOneQRActivity.class;
                        } else {
                            target = PaymentPolymerizeActivity.class;
                        }
                    }
                }else {
                    if(channelType.startsWith("mm_10086_")){
                        target = MobileMActivity.class;
                    }else if(channelType.startsWith("3jidi_phone_")){
                        target = PhonePaymentActivity.class;
                    }else if(!(getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo")
                            || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz")
                            || getPackageName().contains("tbdc"))){
                        if(getPackageName().contains("xxyw002")){
                            if("LT".equals(channelType)) {
                                target = PaymentOneQRActivity.class;
                            } else {
                                target = PaymentPolymerizeActivity.class;
                            }
                        }else if(apkType.startsWith("v4")){
                            if("LT".equals(channelType)) {
                                target = PaymentOneQRActivity.class;
                            } else {
                                target = PaymentOneQR_V2_Activity.class;
                            }
                        }else if("jkmy".equals(apkType)){
                            target = PaymentFamousDoctorActivity.class;
                        }else{
                            if(channelType.contains("_by")) {
                                target = PaymentQyktActivity.class;
                            }else if("v1_ott_gjb".equals(apkType)){
                                target = PaymentGjb_V2_Activity.class;
                            }else {
                                target = PaymentOneQRActivity.class;
                            }
                        }
                    }else{
                        if("LT".equals(channelType)) {
                            target = PaymentOneQRActivity.class;
                        } else {
                            target = PaymentPolymerizeActivity.class;
                        }
                    }
                }
                intent = new Intent(UserActivity.this, target);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", appManager.getAuthority());
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(UserActivity.this, "packageName", ""));
                // Sent as a string of the current count, for example "30" when remainingDays is
                // 30.
                intent.putExtra("days", "" + String.valueOf(remainingDays));
                // Appends a fixed suffix to the fromType preference; for a stored "abc" the extra
                // is "abcuserCenterPage", and for an unset preference it is just "userCenterPage".
                intent.putExtra("orderFrom", (String) PreferenceUtils.get(UserActivity.this, "fromType", "") + "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                // Uses AppConstants.limitDefault as the request code; like the other codes,
                // onActivityResult ignores it and reloads the screen.
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Image buttons move the highlight and are raised above their siblings so the enlarged
        // frame is not drawn under neighbouring views.
        if (hasFocus && view instanceof ImageView) {
            focusUpView.setFocusView(view, this.focusedView, 1.0F);
            view.bringToFront();
            this.focusedView = view;
        }
        if (view instanceof GridViewTV) {
            if (hasFocus) {
                // When the grid gains focus, the selection is cleared through settleUnselected so
                // that item 0 is not auto-selected; when it loses focus, the selection is cleared
                // so no item keeps looking selected.
                settleUnselected(courseGrid);
            } else {
                courseGrid.setSelection(AdapterView.INVALID_POSITION); // 失去焦点时，不选中任何item.
            }
        }
        // Check boxes move the highlight like image buttons but are not brought to front.
        if (hasFocus && view instanceof CheckBox) {
            focusUpView.setFocusView(view, this.focusedView, 1.0F);
            this.focusedView = view;
        }
    }

    /**
     * 设置选中,防止被自动选中第一个
     */
    public void settleUnselected(View gridView) {
        // Looks up every method named setSelectionInt declared on GridView and calls it with
        // INVALID_POSITION through reflection. If none is found nothing happens, and any
        // reflection error is printed and swallowed, so the grid keeps its current selection.
        try {
            Class c = Class.forName("android.widget.GridView");
            Method[] ms = c.getDeclaredMethods();
            for (Method m : ms) {
                if ("setSelectionInt".equals(m.getName())) {
                    m.setAccessible(true);
                    m.invoke(gridView, AdapterView.INVALID_POSITION);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // view is null when no item is selected, for example after the selection is cleared, in
        // which case the highlight stays where it is.
        if (view != null) {
            view.requestFocus();
            focusUpView.setFocusView(view, this.focusedView, 1.0F);
            this.focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid position becomes the payment "number" extra; the position is not mapped to a
        // specific price entry here.
        startPayment(i);
    }

    private void updateApkList(List<String> imgPaths) {
        // An empty result leaves the old items in place. Otherwise the shared list is replaced in
        // place and focus moves to the first visible child, if it has been laid out yet.
        if (imgPaths.size() > 0) {
            apkPaths.clear();
            apkPaths.addAll(imgPaths);
            adapter.notifyDataSetChanged();
            if (courseGrid.getChildAt(0) != null) {
                courseGrid.getChildAt(0).requestFocus();
            }
        }
    }

    private String channelType;
    /**
     * Last parsed price-list response; it is only assigned in parsePriceResult.
     */
    private SetPriceResVo priceResult;
    /**
     * Days until the product end time. It starts from the days preference and may be recomputed
     * from the user-info response; both the XiaoMi filter and the payment extras read it.
     */
    private Integer remainingDays = 0;
    private FrameLayout fragmentLayout;
    private ImageView qrImage;
    private RelativeLayout qrLayout;
    private TextView hintText;
    private AppUtils screenScaler;

    /**
     * Base for the focus-target ID position + 2184 and the adapter's constructor argument.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyd_activity_user_message);

        initData();
    }

    /**
     * Also called from onActivityResult, so returning from login, register or payment re-binds the
     * views and re-fetches both responses.
     */
    protected void initData() {
        bindViews();

        // The two requests run on separate threads, so their replies can arrive in either order.
        // If the price list arrives first, its XiaoMi filter uses the days value from preferences
        // rather than the freshly computed one.
        requestUserInfo();
        //获取套餐列表
        loadPriceInfo();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 202) {
                String responseInfo = (String) msg.obj;
                if (!TextUtils.isEmpty(responseInfo)) {
                    User user = JsonUtils.parseObject(responseInfo, User.class);
                    // The uCode is stored in preferences as well as shown, so other screens can
                    // read it without a new request.
                    uCode = user.getuCode();
                    PreferenceUtils.put(UserActivity.this, "uCode", uCode);
                    String phone = user.getuPhoneNum();
                    String productName = user.getpName();
                    // The ID is wrapped in <u> tags and passed through Html.fromHtml, then turned
                    // back into a string with empty-string concatenation.
                    idNumberText.setText("" + Html.fromHtml("<u>" + uCode + "</u>"));
                    // The product name and end-date rows are only shown when a product name
                    // exists; they are never hidden again here, so a later reply without a product
                    // leaves them visible.
                    if (!TextUtils.isEmpty(productName)) {
                        shopDateLayout.setVisibility(View.VISIBLE);
                        appNameLayout.setVisibility(View.VISIBLE);
                    }
                    // No phone number means the account is not bound, so the login/register
                    // buttons are shown and bind is stored as false; a phone number hides those
                    // buttons and stores phone and bind for other screens.
                    if (TextUtils.isEmpty(phone)) {
                        loginRegisterLayout.setVisibility(View.VISIBLE);
                        bindPhoneLayout.setVisibility(View.GONE);
                        PreferenceUtils.put(UserActivity.this, "bind", false);
                    } else {
                        courseGrid.requestFocus();
                        courseGrid.setNextFocusRightId(position + 2184);
                        loginRegisterLayout.setVisibility(View.GONE);
                        bindPhoneLayout.setVisibility(View.VISIBLE);
                        PreferenceUtils.put(UserActivity.this, "phone", phone);
                        PreferenceUtils.put(UserActivity.this, "bind", true);
                        // Masking keeps the first three and last four digits of an 11-digit
                        // number. For example, 13812345678 becomes 138****5678. Numbers of 7 or
                        // fewer characters are shown as they are.
                        if(phone.length() > 7){
                            phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
                        }
                        phoneText.setText(phone);
                    }

                    String endTime = user.getpEndTime();
                    // A parse failure on the end time is printed and ignored, leaving
                    // remainingDays at its earlier value, while the raw end-time text is still
                    // shown below.
                    try {
                        productText.setText(productName);
                        if (!TextUtils.isEmpty(endTime)) {
                            // Counts days from now to the end time; for an end time 30 days ahead
                            // this gives 30, which later goes out in the payment extras.
                            remainingDays = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(endTime));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    stopDateText.setText(endTime);
                }
            } else if (msg.what == 1) {
                String responseinfo = (String) msg.obj;
                parsePriceResult(responseinfo);
            }
        }
    };

    /**
     * Turns the price-list JSON into image paths for the grid. Any exception, such as a null
     * result list or a deadline that is not a number, is printed and skips the whole update, so
     * the grid keeps its old items.
     */
    private void parsePriceResult(String responseinfo) {
        if (TextUtils.isEmpty(responseinfo) && !TextUtils.equals("null", responseinfo)) {
            return;
        }
        try {
            priceResult = JsonUtils.parseObject(responseinfo, SetPriceResVo.class);
            List<String> filePaths = new ArrayList<>();
            // Each entry holds either one package (getApk) or a list of packages (getLists); an
            // entry with both uses only the single package.
            for (SetPriceRes priceRes : priceResult.getResult()) {

                if (priceRes.getApk() != null) {
                    // For XiaoMi channels with more than 31 remaining days, a single package is
                    // skipped when its deadline is under 365; for example, a deadline of "90" is
                    // left out when 100 days remain. Each skip also points up-focus from the login
                    // and register buttons at position + 2184.
                    if(channelType.contains("XiaoMi") && remainingDays > 31){
                        if(!(31 < remainingDays) || !(remainingDays <= 365)){
                            loginImage.setNextFocusUpId(position + 2184);
                            registerImage.setNextFocusUpId(position + 2184);
                            continue;
                        }else if(Integer.parseInt(priceRes.getApk().getDeadline()) < 365){
                            loginImage.setNextFocusUpId(position + 2184);
                            registerImage.setNextFocusUpId(position + 2184);
                            continue;
                        }
                    }

                    // Derives the grid image path by inserting "_setprice" before the extension;
                    // for example "img/pack.png" gives suffix "png", then "img/pack", then
                    // "img/pack_setprice.png".
                    String saveDir = priceRes.getApk().getSetprice_apk_big_prcture();
                    String suffix = saveDir.substring(saveDir.lastIndexOf(".") + 1, saveDir.length());
                    saveDir = saveDir.replace("." + suffix, "");
                    saveDir = saveDir + "_setprice" + "." + suffix;
                    filePaths.add(saveDir);
                } else if (priceRes.getLists() != null) {
                    for (SetPriceApk apk : priceRes.getLists()) {
                        // In the list case, with the same channel and day test, packages whose
                        // deadline is 365 or more are skipped, and those with shorter deadlines
                        // are kept.
                        if(channelType.contains("XiaoMi") && remainingDays > 31){
                            if(!(31 < remainingDays) || !(remainingDays <= 365)){
                                loginImage.setNextFocusUpId(position + 2184);
                                registerImage.setNextFocusUpId(position + 2184);
                                continue;
                            }else if(Integer.parseInt(apk.getDeadline()) >= 365){
                                loginImage.setNextFocusUpId(position + 2184);
                                registerImage.setNextFocusUpId(position + 2184);
                                continue;
                            }
                        }

                        String saveDir = apk.getSetprice_apk_big_prcture();
                        String suffix = saveDir.substring(saveDir.lastIndexOf(".") + 1, saveDir.length());
                        saveDir = saveDir.replace("." + suffix, "");
                        saveDir = saveDir + "_setprice" + "." + suffix;
                        filePaths.add(saveDir);
                    }
                }
            }
            updateApkList(filePaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads apk_type and channel_type from preferences again on the worker thread instead of using
     * the fields, then posts the raw response as message 1 for parsePriceResult.
     */
    private void loadPriceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelType = (String)PreferenceUtils.get(UserActivity.this, "channel_type", "");
                String apkType = (String) PreferenceUtils.get(UserActivity.this, "apk_type", "");
                // The channel code from DeviceInfoUtils is parsed as an int before the request;
                // the request is sent with "TV" and a null argument.
                String responseInfo = PaymentApi.getSetPriceList(apkType, channelType, null, "TV", Integer.valueOf(Integer.parseInt(DeviceInfoUtils.getChannelCode(UserActivity.this))));
                handler.sendMessage(handler.obtainMessage(1, responseInfo));
            }
        }).start();
    }

    /**
     * Starts SessionAuthenticator.authenticateAsync before the user-info request, but does not
     * wait for it, so the request may use the earlier authority value.
     */
    private void requestUserInfo() {
        toolHelper.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelType = (String)PreferenceUtils.get(UserActivity.this, "channel_type", "");
                String apkType = (String) PreferenceUtils.get(UserActivity.this, "apk_type", "");
                // The dicname preference defaults to "v2". Only an empty stored value uses the
                // older fetchUserInfo call; any other value uses fetchUserProfile, which also
                // sends the device identifier and device type.
                String dicName = (String) PreferenceUtils.get(UserActivity.this, "dicname", "v2");
                String responseInfo;
                if(TextUtils.isEmpty(dicName)){
                    responseInfo = OttApi.fetchUserInfo(apkType, channelType, appManager.getAuthority());
                }else{
                    responseInfo = OttApi.fetchUserProfile(dicName, apkType, channelType, DeviceUtils.getDeviceIdentifier(UserActivity.this), DeviceInfoUtils.getDeviceType(UserActivity.this), appManager.getAuthority());
                }
                // Posts the response as message 202, which the handler parses only when it is not
                // empty.
                handler.obtainMessage(202, responseInfo).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode, resultCode and data; any returning activity triggers a full reload
        // through initData.
        initData();
    }
}
