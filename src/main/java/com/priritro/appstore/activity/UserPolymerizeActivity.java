/*
 * Shows a TV account page with the user's profile, a grid of price tiles and a row of
 * recommendation images, and handles login, account switching, phone logout and cancelling a
 * monthly order. Each network call runs on its own background thread and posts its JSON reply,
 * under a message code, to ActivityHandler, which runs the matching handler method on the main
 * thread. Those handlers fill shared fields such as the order details, monthly-status code and
 * grade lists, which later clicks read. For the qykt app on the YunOS_by channel, the price list
 * triggers order creation and the profile triggers a monthly-status fetch, and both must arrive
 * before cancel-monthly can work. A MainUpView overlay follows the focused view as a highlight.
 */
package com.priritro.appstore.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.common.AppUtils;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.payment.manager.api.PaymentApi;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.ToastUtils;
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
import com.yunos.tv.apppaysdk.business.AppPaySDK;
import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.listener.CancelMonthlyOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CancelMonthlyOrderParams;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click, focus-change, grid item-click and item-selection listener for its
 * own views, so every callback below branches on the view's id or type.
 */
public class UserPolymerizeActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Scales the text sizes of the labels set up in initData.
     */
    protected AppUtils screenAdapter;
    private int lastSelected = 0;
    private String apkType;
    private List<String> dataList;
    /**
     * Grid position taken from the launching intent's extras; it is 0 when the extra is absent,
     * and it also feeds the adapter and the tbkt focus-up target.
     */
    private int position = 0;

    private ImageView loginIcon;
    private ImageView registerIcon;
    private ImageView switchAccountIcon;
    private ImageView videoLine1Icon;
    private ImageView videoLine2Icon;
    private ImageView logoutIcon;
    private ImageView headPortraitIcon;
    private TextView ucodeText;
    private TextView apkNameText;
    private TextView endTimeText;
    private TextView deviceText;
    private TextView versionText;
    private TextView myAccountText;
    private TextView nameText;
    private TextView playerText;
    private TextView purchasingServiceText;
    private TextView customerServiceText;
    private TextView deviceTitleText;
    private RadioButton accountRadio;
    private GridViewTV gridView;
    private MainUpView mainUpView;
    private OrderGridAdapter gridAdapter;
    private LinearLayout qrcodeLayout;
    private ImageView[] recommendImages;
    private RelativeLayout layoutBg;
    private ImageView viewBg;
    private LinearLayout payBg;
    private LinearLayout gridLayout;
    private ImageView alipayCancelIcon;

    private String channelType;
    private String apkTypeAll;
    private String ottApkType;
    /**
     * authenticateAsync is called on it at the start of each profile reload in loadConfig.
     */
    private SessionAuthenticator dataManager;
    /**
     * Created in initData on the main thread, so every worker thread's reply is handled there;
     * cleared in onDestroy.
     */
    private ActivityHandler handler;
    private FocusReceiver focusReceiver;
    /**
     * Written by FocusReceiver; while true, grid selection changes hide the highlight instead of
     * moving it (except for v1_ott_gjb).
     */
    private boolean isFocus;
    private boolean isChangeCodeFocus;

    private User user;
    /**
     * Parsed price response, kept so handlePriceList can take the first result's product id for
     * order creation.
     */
    private SetPriceResVo priceResVo;
    /**
     * Whole days from now until the subscription end, sent to the payment screen as a string; it
     * stays 0 until an end time parses.
     */
    private Integer days = 0;//天
    private String pEndTime;
    /**
     * Status code of the last monthly-status reply; the cancel-monthly click goes ahead only when
     * it equals "0000", and it is null before any reply.
     */
    private String code;
    private String uCode;
    /**
     * Stays empty for "L" channels other than LeTV ones and "LT"; it is passed to the quit-config
     * request.
     */
    private String payType = "";
    private String sessionId;
    private String entityId;
    private String orderFrom;
    private String orderCode;
    private String productId;
    private String notifyUrl;
    /**
     * Phone number from the profile; logout sends it to the server.
     */
    private String uPhoneNum;
    /**
     * Order number from the monthly-status reply; the payment library's cancel callback must
     * return this same number before the server-side cancel runs.
     */
    private String originalOrderNo;
    private String failMsg;
    private String successMsg;
    private String cancelFailMsg;
    private boolean isLogined = true;
    private boolean isOrder;
    private String orderId;
    private String orderPrice;
    private String productName;
    /**
     * Grade ids built in the same order as the price pictures; updatePriceList removes entries
     * from it in step with filtered pictures.
     */
    private List<String> newGrades = new ArrayList<>();
    /**
     * Grade list for the tiles on screen, indexed by the clicked grid position.
     */
    private List<String> shownGrades = new ArrayList<>();

    private EffectNoDrawBridge effectBridge;
    /**
     * Previously highlighted view, passed to setFocusView as the old view each time the highlight
     * moves.
     */
    private View focusedView;
    private ImageView polymerizeBg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_polymerize;
    }

    /**
     * Reads extras and preferences, binds views, adjusts layout and visibility per app type and
     * channel, wires listeners and focus order, then starts three background loads whose replies
     * can arrive in any order.
     */
    @Override
    public void initData() {
        screenAdapter = new AppUtils(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt falls back to 0 when the key is missing.
            position = bundle.getInt("position");
            sessionId = bundle.getString("JSESSIONID");
        }
        focusReceiver = new FocusReceiver();
        // Listens for "hasFocuable" broadcasts that toggle the highlight; unregistered in
        // onDestroy.
        LocalBroadcaster.getInstance().registerReceiver(this, focusReceiver, "hasFocuable");

        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        apkTypeAll = (String) PreferenceUtils.get(this, "apk_type_all", "");
        // The stored fromType with a fixed suffix, e.g. a stored "home" gives
        // "homeuserCenterPage"; an empty value leaves just the suffix.
        orderFrom = (String) PreferenceUtils.get(this, "fromType", "") + "userCenterPage";
        entityId = "userCenterPageID";
        // Price lookup key for every channel except "LT", e.g. apk_type_all "abc" gives
        // "ott_hdkt_abc".
        ottApkType = "ott_hdkt_" + apkTypeAll;
        dataManager = new SessionAuthenticator(this);
        handler = new ActivityHandler(this);

        polymerizeBg = (ImageView) findViewById(R.id.polymerize_bg);
        // Only these two app types get a remote background image; the others keep the layout's
        // default.
        if ("pyd_v2".equals(apkType)) {
            loadBackground(polymerizeBg, "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/ott_hdkt/bg/pyd_bg.jpg");
        } else if ("xxyy_tbdc".equals(apkType)) {
            loadBackground(polymerizeBg, "https://3jidi-1251017968.cos.ap-guangzhou.myqcloud.com/upload/pics/ott_3jd_v2/ott_hdkt/bg/tbdc_bg.jpg");
        }

        accountRadio = (RadioButton) findViewById(R.id.btn_user_fragment_new_v3_account);
        accountRadio.setOnFocusChangeListener(this);

        loginIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_login);//登陆
        registerIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_register);
        switchAccountIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_switch_account);
        videoLine1Icon = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_1);
        videoLine2Icon = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_2);
        headPortraitIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_head_portrait);
        logoutIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_logout);
        deviceTitleText = (TextView) findViewById(R.id.tv_fragment_user_message_new_v3_device_title);
        ucodeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_ucode);
        apkNameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_apk_name);
        endTimeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_endtime);
        deviceText = (TextView) findViewById(R.id.tv_fragment_user_message_new_device);
        versionText = (TextView) findViewById(R.id.tv_fragment_user_message_new_version);
        myAccountText = (TextView) findViewById(R.id.tv_fragment_user_message_new_my_equipment);
        nameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_name);
        playerText = (TextView) findViewById(R.id.tv_user_message_new_player);
        purchasingServiceText = (TextView) findViewById(R.id.tv_user_message_new_purchasing_service);
        customerServiceText = (TextView) findViewById(R.id.tv_user_message_new_customer_service_center);
        gridView = (GridViewTV) findViewById(R.id.gv_user_message_new_gridview);
        layoutBg = (RelativeLayout) findViewById(R.id.rl_fragment_user_message_new_v3_bg);
        viewBg = (ImageView) findViewById(R.id.view_user_message_new_bg);
        payBg = (LinearLayout) findViewById(R.id.ll_user_message_new_v3_pay_bg);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The bridge has to be installed before getEffectBridge is cast back to EffectNoDrawBridge
        // on the next line.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        // Brings the highlight overlay to the front so it draws above its sibling views.
        mainUpView.bringToFront();

        qrcodeLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_qrcode_layout);
        gridLayout = (LinearLayout) findViewById(R.id.ll_fragment_user_message_new_bg);
        alipayCancelIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_alipay_cancel_monthly);

        // The v1_ott_gjb layout hides the account button and shifts margins; layoutBg gets fresh
        // LayoutParams, while the other three views edit their existing ones.
        if ("v1_ott_gjb".equals(apkType)) {
            accountRadio.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int dimension = (int) this.getResources().getDimension(R.dimen.w_40);
            int top_dimension = (int) this.getResources().getDimension(R.dimen.h_90);
            lp_1.setMargins(dimension, top_dimension, 0, 0);
            layoutBg.setLayoutParams(lp_1);

            LinearLayout.LayoutParams lp_2 = (LinearLayout.LayoutParams) payBg.getLayoutParams();
            int top = (int) this.getResources().getDimension(R.dimen.h_140);
            lp_2.setMargins(0, top, 0, 0);
            payBg.setLayoutParams(lp_2);

            LinearLayout.LayoutParams lp_3 = (LinearLayout.LayoutParams) purchasingServiceText.getLayoutParams();
            int left = (int) this.getResources().getDimension(R.dimen.w_30);
            int service_top = (int) this.getResources().getDimension(R.dimen.h_30);
            lp_3.setMargins(left, service_top, 0, 0);
            purchasingServiceText.setLayoutParams(lp_3);

            RelativeLayout.LayoutParams lp_4 = (RelativeLayout.LayoutParams) viewBg.getLayoutParams();
            int view_left = (int) this.getResources().getDimension(R.dimen.w_32);
            int view_top = (int) this.getResources().getDimension(R.dimen.h_120);
            int view_right = (int) this.getResources().getDimension(R.dimen.w_30);
            lp_4.setMargins(view_left, view_top, view_right, 0);
            viewBg.setLayoutParams(lp_4);
        }

        // xx_zw gives the grid container a fixed size and the grid a fixed height.
        if ("xx_zw".equals(apkType)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.w_540)), (int) (getResources().getDimension(R.dimen.h_240)));
            layoutParams.setMargins((int) (getResources().getDimension(R.dimen.w_90)), 0, 0, (int) (getResources().getDimension(R.dimen.h_10)));
            gridLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (getResources().getDimension(R.dimen.h_260)));
            gridView.setLayoutParams(params);
        }

        //选择渠道
        if (channelType.startsWith("L")) {
            if (channelType.contains("LeTV")) {
                payType = "LeTV_KF";
                myAccountText.setText("我的账户");
            } else if ("LT".equals(channelType)) {
                payType = "phone_qr";
                myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
            }
            loginIcon.setVisibility(View.GONE);
            registerIcon.setVisibility(View.GONE);
            switchAccountIcon.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            myAccountText.setText("我的账户");
            // FunTV and Hisense use LeTV_KF; every other non-"L" channel uses phone_qr with extra
            // per-channel tweaks.
            if ("FunTV".equals(channelType) || "Hisense".equals(channelType)) {
                payType = "LeTV_KF";
            } else {
                payType = "phone_qr";
                // All YunOS channels hide customer service and the recommendation row, which is
                // why loadQuitInfo is skipped for them below; only YunOS_by shows the
                // cancel-monthly icon.
                if (channelType.startsWith("YunOS")) {
                    if ("YunOS_by".equals(channelType)) {
                        alipayCancelIcon.setOnClickListener(this);
                        alipayCancelIcon.setOnFocusChangeListener(this);
                        alipayCancelIcon.setVisibility(View.VISIBLE);
                    }
                    customerServiceText.setVisibility(View.GONE);
                    qrcodeLayout.setVisibility(View.GONE);
                } else if (channelType.startsWith("DalsaRia")) {
                    videoLine2Icon.setVisibility(View.GONE);
                }
            }
            loginIcon.setVisibility(View.VISIBLE);
            registerIcon.setVisibility(View.VISIBLE);
            switchAccountIcon.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // These image helpers come from the base activity.
        loadImage(R.drawable.user_head_portrait_hdkt, headPortraitIcon, DiskCacheStrategy.RESULT);

        loadImage(R.drawable.btn_user_v3_account_focus, accountRadio, DiskCacheStrategy.RESULT);

        loadIcon(R.drawable.user_login_fragment_v3_default, loginIcon, DiskCacheStrategy.RESULT);
        loadIcon(R.drawable.user_register_fragment_v3_default, registerIcon, DiskCacheStrategy.RESULT);
        loadIcon(R.drawable.user_switch_account_fragment_v3_default, switchAccountIcon, DiskCacheStrategy.RESULT);
        setIconRes(logoutIcon, R.drawable.hdkt_user_logout_btn_false);

        ucodeText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        apkNameText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        endTimeText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        deviceText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        versionText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        myAccountText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        nameText.setTextSize(screenAdapter.dimenScale(R.dimen.w_26));
        playerText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        purchasingServiceText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        customerServiceText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));
        deviceTitleText.setTextSize(screenAdapter.dimenScale(R.dimen.w_24));

        ucodeText.setTextColor(Color.WHITE);
        apkNameText.setTextColor(Color.WHITE);
        endTimeText.setTextColor(Color.WHITE);
        deviceText.setTextColor(Color.WHITE);
        versionText.setTextColor(Color.WHITE);
        myAccountText.setTextColor(Color.WHITE);
        nameText.setTextColor(Color.WHITE);
        playerText.setTextColor(Color.WHITE);
        purchasingServiceText.setTextColor(Color.WHITE);
        customerServiceText.setTextColor(Color.WHITE);
        deviceTitleText.setTextColor(Color.WHITE);

        // On FunTV channels the grid cannot take focus for 1500 ms after setup; the restoring
        // runnable goes through handler, so onDestroy cancels it if it is still pending.
        if (channelType.contains("FunTV")) {
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setFocusable(true);
                    gridView.setFocusableInTouchMode(true);
                }
            }, 1500);
        }

        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);

        loginIcon.setOnClickListener(this);
        loginIcon.setOnFocusChangeListener(this);

        registerIcon.setOnFocusChangeListener(this);
        registerIcon.setOnClickListener(this);

        switchAccountIcon.setOnClickListener(this);
        switchAccountIcon.setOnFocusChangeListener(this);

        videoLine1Icon.setOnClickListener(this);
        videoLine2Icon.setOnClickListener(this);

        videoLine1Icon.setOnFocusChangeListener(this);
        videoLine2Icon.setOnFocusChangeListener(this);

        logoutIcon.setOnClickListener(this);
        logoutIcon.setOnFocusChangeListener(this);

        // For tbkt apps, up from the account button targets an id computed from position plus a
        // fixed offset, and the grid and switch-account icon lead up to the account button.
        if (apkType.contains("tbkt")) {
            accountRadio.setNextFocusUpId(position + 2184);
            gridView.setNextFocusUpId(R.id.btn_user_fragment_new_v3_account);
            switchAccountIcon.setNextFocusUpId(R.id.btn_user_fragment_new_v3_account);
        } else {
            gridView.setNextFocusUpId(R.id.iv_international_user_back);
            switchAccountIcon.setNextFocusUpId(R.id.iv_international_user);
        }
        gridView.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);

        // Right from the grid points back to the grid itself, so the right key at the last column
        // does not move focus out of it.
        gridView.setNextFocusRightId(R.id.gv_user_message_new_gridview);
        switchAccountIcon.setNextFocusRightId(R.id.gv_user_message_new_gridview);

        // The grid asks for initial focus one second after setup.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.requestFocus();
            }
        }, 1000);

        // updatePriceList clears and refills this same list object and then notifies the adapter,
        // so it must not be replaced with a new list.
        dataList = new ArrayList<>();
        gridAdapter = new OrderGridAdapter(this, dataList, position);
        gridView.setAdapter(gridAdapter);

        // Preference 0 or 1 picks which line icon shows as chosen; any other value leaves both
        // icons without an image from this step.
        int lineIconType = (int) PreferenceUtils.get(this, "play_video_line_type", 0);
        if (lineIconType == 0) {
            loadImage(R.drawable.video_player_line_1_focus_v3, videoLine1Icon, DiskCacheStrategy.RESULT);
            loadImage(R.drawable.video_player_line_2_v3, videoLine2Icon, DiskCacheStrategy.RESULT);
        } else if (lineIconType == 1) {
            loadImage(R.drawable.video_player_line_1_v3, videoLine1Icon, DiskCacheStrategy.RESULT);
            loadImage(R.drawable.video_player_line_2_focus_v3, videoLine2Icon, DiskCacheStrategy.RESULT);
        }

        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(this) + "_" + channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        // The profile, price and recommendation loads run in parallel; the recommendation load is
        // skipped on YunOS channels, whose recommendation row is hidden.
        loadConfig();
        loadPayInfo();
        if (!channelType.startsWith("YunOS")) {
            loadQuitInfo();
        }
    }

    /**
     * Reloads the profile; called at startup, after login or register returns, on switch account,
     * and after a successful logout.
     */
    private void loadConfig() {
        dataManager.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The preference defaults to "v2"; only an empty stored value selects the shorter
                // user-info request without device details.
                String dicName = (String) PreferenceUtils.get(UserPolymerizeActivity.this, "dicname", "v2");
                String fetchUserInfo;
                if (TextUtils.isEmpty(dicName)) {
                    fetchUserInfo = OttApi.fetchUserInfo(apkType, channelType, session.getAuthority());
                } else {
                    fetchUserInfo = OttApi.fetchUserProfile(dicName, apkType, channelType, DeviceUtils.getDeviceIdentifier(UserPolymerizeActivity.this), DeviceInfoUtils.getDeviceType(UserPolymerizeActivity.this), session.getAuthority());
                }
                // Code 202 routes the reply, possibly null, to setData.
                handler.obtainMessage(202, fetchUserInfo).sendToTarget();
            }
        }).start();
    }

    /**
     * Parses the profile JSON into user and account fields, picks the greeting by channel, login
     * preference and phone, and computes days left; an empty reply changes nothing.
     */
    private void setData(String s) {
        if (!TextUtils.isEmpty(s)) {
            user = JsonUtils.parseObject(s, User.class);
            uCode = user.getuCode();
            isOrder = Boolean.parseBoolean(user.getIs_order());
            uPhoneNum = user.getuPhoneNum();
            String pName = user.getpName();
            // HTML label that shows the user code in an accent color.
            String ucodeshow = "您的编号:<br><br><font color=\"#ffa132\">" + uCode + "</font></br></br>";
            ucodeText.setText(Html.fromHtml(ucodeshow));

            // The product-name and end-time rows are only made visible here; an empty product name
            // leaves them as the layout set them.
            if (!TextUtils.isEmpty(pName)) {
                apkNameText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
            }
            // With no phone on the profile the device counts as unbound, and non-LT channels ask
            // the user to register and log in.
            if (TextUtils.isEmpty(uPhoneNum)) {
                if ("LT".equals(channelType)) {
                    myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
                } else {
                    myAccountText.setText("我的账户");
                    nameText.setText(R.string.please_register_and_log_in);
                }

                PreferenceUtils.put(this, "bind", false);
            } else {
                // A phone on the profile counts as logged in only if the is_login preference is
                // true; otherwise the greeting asks for login and the bind flag is left as it was.
                if ((boolean) PreferenceUtils.get(this, "is_login", false)) {
                    PreferenceUtils.put(this, "phone", uPhoneNum);
                    PreferenceUtils.put(this, "bind", true);
                    String str = "";
                    // Masks the middle digits, e.g. "12345678901" becomes "123****8901"; a number
                    // of 7 characters or fewer leaves str empty, so the greeting has no number in
                    // it.
                    if (!TextUtils.isEmpty(uPhoneNum) && uPhoneNum.length() > 7) {
                        str = uPhoneNum.substring(0, 3) + "****" + uPhoneNum.substring(uPhoneNum.length() - 4);
                    }
                    if ("LT".equals(channelType)) {
                        myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
                    } else {
                        myAccountText.setText("我的账户");
                        nameText.setText("尊敬的" + str + "用户");
                    }
                } else if ("LT".equals(channelType)) {
                    myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
                } else {
                    myAccountText.setText("我的账户");
                    nameText.setText(R.string.please_register_and_log_in);
                }
            }
            pEndTime = user.getpEndTime();
            try {
                apkNameText.setText("产品名称:  " + pName);
                // With no end time, days keeps its previous value; a parse failure is caught below
                // and also leaves days unchanged.
                if (!TextUtils.isEmpty(pEndTime)) {
                    Date endDate = DateUtils2.parseDateTime(pEndTime);
                    Date nowDate = new Date();
                    days = DateUtils2.daysBetween(nowDate, endDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null end time shows as the text "null" through string concatenation.
            endTimeText.setText("到期时间:  " + pEndTime);

            // For qykt on YunOS_by the monthly-order status is fetched, filling code and
            // originalOrderNo for the cancel button.
            if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                loadLoginStatus();
            }
        }
    }

    /**
     * Fetches the price list; "LT" looks up by apkType, all other channels by the ott key, and
     * code 1 routes the reply to handlePriceList.
     */
    private void loadPayInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel_code = DeviceInfoUtils.getChannelCode(UserPolymerizeActivity.this);
                String setPriceList;
                if ("LT".equals(channelType)) {
                    setPriceList = PaymentApi.fetchPriceList(apkType, channelType, null, "TV", Integer.parseInt(channel_code));
                } else {
                    setPriceList = PaymentApi.fetchPriceListByKey(ottApkType, channelType, null, "TV", Integer.parseInt(channel_code));
                }
                handler.sendMessage(handler.obtainMessage(1, setPriceList));
            }
        }).start();
    }

    /*所有的价格信息或二维码信息*/
    private void handlePriceList(final String str) {
        // Builds tile picture URLs and matching grade ids from the price reply; the text "null"
        // counts as no data. LT keeps every entry, while other channels keep only products tagged
        // with apkType and sort them by the position in their tag.
        if (!TextUtils.isEmpty(str) && !TextUtils.equals("null", str)) {
            try {
                List<String> priceList = new ArrayList<>();
                List<String> gradeList = new ArrayList<>();

                priceResVo = JsonUtils.parseObject(str, SetPriceResVo.class);
                if ("LT".equals(channelType)) {
                    // Each LT result holds either one apk or a list of apks, and both give one
                    // grade and one picture per apk.
                    for (SetPriceRes priceRes : priceResVo.getResult()) {
                        SetPriceApk apk = priceRes.getApk();
                        if (apk != null) {
                            gradeList.add(apk.getAuto_grade());
                            String pic = apk.getSetprice_apk_big_prcture();
                            // Inserts a suffix before the extension, e.g. "a/p.png" gives
                            // extension "png", base "a/p", result "a/p_setprice.png"; a name with
                            // no dot gives "abc_setprice.abc".
                            String substring = pic.substring(pic.lastIndexOf(".") + 1, pic.length());
                            String replace = pic.replace("." + substring, "");
                            priceList.add(replace + "_setprice" + "." + substring);
                        } else {
                            if (priceRes.getLists() != null) {
                                for (SetPriceApk setPriceApk : priceRes.getLists()) {
                                    gradeList.add(setPriceApk.getAuto_grade());
                                    String pic = setPriceApk.getSetprice_apk_big_prcture();
                                    String substring = pic.substring(pic.lastIndexOf(".") + 1, pic.length());
                                    String replace = pic.replace("." + substring, "");
                                    priceList.add(replace + "_setprice" + "." + substring);
                                }
                            }
                        }
                    }
                } else {
                    List<SetPriceRes> priceResList = new ArrayList<>();
                    for (SetPriceRes priceRes : priceResVo.getResult()) {
                        SetPriceApk apk = priceRes.getApk();
                        // product_type is a '#'-separated list of tags; for "x-3#myapk-2" with
                        // apkType "myapk", the matching tag "myapk-2" sets position 2. A matching
                        // tag without '-' leaves position unchanged, and when several tags match
                        // the last one wins.
                        if (apk != null && apk.getProduct_type().contains(apkType)) {
                            String[] product_type = apk.getProduct_type().split("[#]");
                            for (int i = 0; i < product_type.length; i++) {
                                if (product_type[i].contains(apkType)) {
                                    String[] images = product_type[i].split("[-]");
                                    if (images.length > 1) {
                                        priceRes.setPosition(Integer.parseInt(images[1]));
                                    }
                                }
                            }
                            priceResList.add(priceRes);
                        }
                    }

                    //根据position进行自定义排序
                    Collections.sort(priceResList, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            int firstPosition = ((SetPriceRes) first).getPosition();
                            int secondPosition = ((SetPriceRes) second).getPosition();
                            if (firstPosition > secondPosition)
                                return 1;
                            if (firstPosition < secondPosition) {
                                return -1;
                            } else
                                return 0;
                        }
                    });

                    for (int i = 0; i < priceResList.size(); i++) {
                        SetPriceApk apk = priceResList.get(i).getApk();
                        gradeList.add(apk.getAuto_grade());
                        String pic = apk.getSetprice_apk_big_prcture();
                        String substring = pic.substring(pic.lastIndexOf(".") + 1, pic.length());
                        String replace = pic.replace("." + substring, "");
                        priceList.add(replace + "_setprice" + "." + substring);
                    }
                }
                // newGrades has to be set before updatePriceList, which removes grades from it by
                // index while filtering pictures.
                newGrades = gradeList;
                updatePriceList(priceList);

                if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                    // The product key comes from the first entry of the unfiltered, unsorted
                    // result list.
                    String productKey = priceResVo.getResult().get(0).getApk().getId();
                    requestOrder(productKey);
                }

            } catch (Exception e) {
                // Any parse error is only logged, so the grid and grades keep their previous
                // contents and no order is created.
                e.printStackTrace();
            }
        }
    }

    //更新价格列表
    private void updatePriceList(List<String> priceList) {
        // An empty list changes nothing, so the old tiles and shownGrades stay.
        if (priceList.size() > 0) {
            // For _by channels and xxtbkt apps, drops pictures whose URL contains any of the
            // listed markers and the grade at the same index. index advances only on kept items
            // because removals shift later grades down, e.g. pictures [a, stay, b] with grades
            // [g0, g1, g2] give [a, b] and [g0, g2].
            if (channelType.contains("_by") || apkType.contains("xxtbkt")) {
                int index = 0;
                for (Iterator<String> iterator = priceList.iterator(); iterator.hasNext(); ) {
                    String info = iterator.next();
                    if (info.contains("stay") || info.contains("13.9") || info.contains("xyz")) {
                        iterator.remove();
                        // remove(int) removes by position, not by value.
                        newGrades.remove(index);
                    } else {
                        index++;
                    }
                }
            }
            dataList.clear();
            dataList.addAll(priceList);
            // Shares the filtered grade list itself, so from now on shownGrades and newGrades are
            // the same list.
            shownGrades = newGrades;
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates an order for the product on a worker thread; code 11 routes the reply to
     * handleOrderResult.
     */
    private void requestOrder(final String productKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PaymentApi.createOrder(productKey, apkType, channelType, orderFrom, "1", entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(11, json));
            }
        }).start();
    }

    private void handleOrderResult(String str) {
        if (!TextUtils.isEmpty(str) && !TextUtils.equals("null", str)) {
            try {
                JSONObject object = new JSONObject(str);
                // A reply with an "unlogined" key marks the user as not logged in and shows a
                // toast instead of reading order data.
                if (object.has("unlogined")) {
                    isLogined = false;
                    ToastUtils.showToast(UserPolymerizeActivity.this, "订单异常!");
                } else {
                    String code = object.getString("code");
                    isLogined = true;
                    // Only code "0000" reads the order fields; getString throws on a missing key,
                    // so fields read before the missing one keep their new values and the library
                    // init is skipped.
                    if (TextUtils.equals("0000", code)) {
                        orderId = object.getString("orderId");
                        orderPrice = object.getString("orderPrice");
                        orderCode = object.getString("orderCode");
                        productId = object.getString("productId");
                        productName = object.getString("productName");
                        if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                            // For qykt on YunOS_by the first nine characters are dropped, e.g.
                            // "ABCDEFGHI123" becomes "123"; a shorter id throws, and that
                            // exception is not the caught JSONException.
                            productId = productId.substring(9);
                        }
                        notifyUrl = object.getString("yunos_notify_url");
                        String appKey = object.getString("appKey");
                        String appSecret = object.getString("appSecret");
                        initAlipay(appKey, appSecret);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Initialises the AppPaySDK library with the key and secret from the order reply and logs what
     * init returns.
     */
    private void initAlipay(String appKey, String appSecret) {
        Log.i("TAG", "alipay inIt:" + AppPaySDK.init(this.getApplication(), appKey, appSecret));
    }

    /**
     * Fetches the monthly-order status; code 12 routes the reply to handleCancelMonthly, which
     * sets code and either originalOrderNo or failMsg.
     */
    private void loadLoginStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PaymentApi.fetchMonthlyStatus(uCode, apkType, sessionId);
                handler.obtainMessage(12, json).sendToTarget();
            }
        }).start();
    }

    /*阿里宝订单取消信息*/
    private void handleCancelMonthly(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // Stores the code in the field that the cancel-monthly click checks; if the reply
                // lacks "code", the exception is caught and the old code stays.
                code = object.getString("code");
                if (TextUtils.equals("0000", code)) {
                    originalOrderNo = object.getString("orderCode");
                } else {
                    failMsg = object.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to cancel the monthly order after the payment library reports success; code
     * 13 routes the reply to handleCancelResult.
     */
    private void loadCancelOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = PaymentApi.cancelMonthly(uCode, apkType, sessionId);
                handler.obtainMessage(13, json).sendToTarget();
            }
        }).start();
    }

    private void handleCancelResult(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // A local variable that shadows the field, so this reply does not change the
                // status code; the follow-up loadLoginStatus refreshes it.
                String code = object.getString("code");
                if (TextUtils.equals("0000", code)) {
                    successMsg = object.getString("msg");
                    Toast.makeText(this, successMsg, Toast.LENGTH_LONG).show();
                    loadLoginStatus();
                } else {
                    cancelFailMsg = object.getString("msg");
                    Toast.makeText(this, cancelFailMsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the quit-page config list for this app and payType; code 8 routes the reply to
     * handleRecommendConfigs.
     */
    private void loadQuitInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel_code = DeviceInfoUtils.getChannelCode(UserPolymerizeActivity.this);
                String json = OttApi.fetchConfigList("V2_OTT_QUIT", apkType, payType, "1", "100", Integer.parseInt(channel_code), session.getAuthority());
                handler.obtainMessage(8, json).sendToTarget();
            }
        }).start();
    }

    /**
     * Rebuilds the recommendation row, one fixed-size image per config entry; removeAllViews first
     * keeps repeated replies from stacking duplicate images.
     */
    private void handleRecommendConfigs(String json) {
        try {
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                JSONObject object = new JSONObject(json);
                if (object.has("result")) {
                    List<Config> configInfoList = new ArrayList<>();
                    JSONArray array = new JSONArray(object.optString("result"));
                    for (int i = 0; i < array.length(); i++) {
                        configInfoList.add(JsonUtils.parseObject(array.getString(i), Config.class));
                    }
                    recommendImages = new ImageView[configInfoList.size()];
                    qrcodeLayout.removeAllViews();
                    for (int i = 0; i < configInfoList.size(); i++) {
                        recommendImages[i] = new ImageView(this);
                        int width = (int) (getResources().getDimension(R.dimen.w_120));
                        int height = (int) (getResources().getDimension(R.dimen.h_147));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                        int dimension = (int) this.getResources().getDimension(R.dimen.w_16);
                        lp.setMargins(dimension, 0, 0, 0);
                        recommendImages[i].setLayoutParams(lp);
                        recommendImages[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // A config with this recommend id is added but hidden, so views keep the
                        // same index as configInfoList.
                        if ("180926003".equals(configInfoList.get(i).getRecommendId())) {
                            recommendImages[i].setVisibility(View.GONE);
                        } else if ("doMyBox".equals(channelType) | "FunTV".equals(channelType) && "zskt_xc".equals(apkType) && "19010250022".equals(configInfoList.get(i).getRecommendId())) {
                            recommendImages[i].setVisibility(View.GONE);
                        } else {
                            recommendImages[i].setVisibility(View.VISIBLE);
                            // Loaded with caching off, so the picture is fetched again on each
                            // rebuild.
                            loadPicture(configInfoList.get(i).getPicture(), recommendImages[i], DiskCacheStrategy.NONE, true);
                        }
                        qrcodeLayout.addView(recommendImages[i]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each line icon marks itself as chosen and saves 0 or 1 under the preference that
        // initData reads on the next visit.
        if (v.getId() == R.id.iv_user_message_new_video_player_line_1) {//线路
            loadImage(R.drawable.video_player_line_1_focus_v3, videoLine1Icon, DiskCacheStrategy.RESULT);
            loadImage(R.drawable.video_player_line_2_v3, videoLine2Icon, DiskCacheStrategy.RESULT);
            PreferenceUtils.put(UserPolymerizeActivity.this, "play_video_line_type", 0);
        } else if (v.getId() == R.id.iv_user_message_new_video_player_line_2) {
            loadImage(R.drawable.video_player_line_1_v3, videoLine1Icon, DiskCacheStrategy.RESULT);
            loadImage(R.drawable.video_player_line_2_focus_v3, videoLine2Icon, DiskCacheStrategy.RESULT);
            PreferenceUtils.put(UserPolymerizeActivity.this, "play_video_line_type", 1);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_login) {//登陆
            // Uses request code 0; onActivityResult reloads the profile when this screen returns
            // result code 0, which is Activity.RESULT_CANCELED.
            Intent intent = new Intent(this, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", session.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_register) {//注册
            Intent intent = new Intent(this, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", session.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_switch_account) {//切换账号
            // On confirm, the login flag is cleared and the profile reloaded before the forced
            // login screen opens, so the page shows the logged-out greeting meanwhile.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_hint).setMessage(R.string.dialog_message).setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            PreferenceUtils.put(UserPolymerizeActivity.this, "is_login", false);
                            loadConfig();
                            Intent intent = new Intent(UserPolymerizeActivity.this, UserLoginNewActivity.class);
                            intent.putExtra("isForceLogin", true);
                            intent.putExtra("apkType", apkType);
                            intent.putExtra("channelType", channelType);
                            intent.putExtra("JSESSIONID", session.getAuthority());
                            startActivityForResult(intent, 0);
                        }
                    }
            ).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }
            ).create().show();
        } else if (v.getId() == R.id.iv_fragment_user_message_new_alipay_cancel_monthly) {//取消包月
            // Needs a "0000" status from the last monthly-status reply; otherwise the stored
            // failure message is shown.
            if (!TextUtils.equals("0000", code)) {
                Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("取消连续包月服务").setMessage("次月将无法自动续费，权限也会自动到期!").setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The parameters combine fields filled by setData (uCode),
                                // handleOrderResult (order code, product id and name, notify URL)
                                // and handleCancelMonthly (original order number).
                                CancelMonthlyOrderParams params = new CancelMonthlyOrderParams();
                                params.setBuyer(uCode).setOrderNo(orderCode).setProductId(productId).setProductName(productName).
                                        setCallbackUrl(notifyUrl).setOriginalOrderNo(originalOrderNo);
                                AppPaySDK.getInstance().cancelMonthlyOrder(params, new CancelMonthlyOrderCallBack() {
                                    @Override
                                    public void requestFailure(String s, Exception e) {
                                        Log.i("TAG", "request failure! errorMsg:" + s);
                                    }

                                    @Override
                                    public void cancelFailed(BusinessError businessError) {
                                        Log.i("TAG", "order cancel failed,error: " + businessError.errorMsg);
                                    }

                                    @Override
                                    public void cancelSuccess(String s) {
                                        Log.i("TAG", "order cancel success,orderNo: " + s);
                                        // The server-side cancel runs only when the library
                                        // returns the same order number the status reply gave; the
                                        // failure callbacks only log.
                                        if (TextUtils.equals(originalOrderNo, s)) {
                                            loadCancelOrder();
                                        }
                                    }
                                });
                            }
                        }
                ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                ).create().show();
            }
        } else if (v.getId() == R.id.iv_fragment_user_message_new_logout) {//手机注销登录
            showLogoutDialog();
        }
    }

    /**
     * Chooses the payment activity from screen size, package name, app type and channel on a
     * worker thread, then starts it with request code AppConstants.limitDefault.
     */
    public void startPayment(final Integer position, final String auto_grade) {
        //在子线程中选出支付页面并启动
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class pClass = null;
                if (DeviceUtils.isLargeScreen(UserPolymerizeActivity.this)) {
                    // If the package name matches none of these markers, the choice depends on the
                    // package, app type and channel in order; if any marker matches, LT gets the
                    // one-QR screen and everyone else the polymerize screen.
                    if (!getPackageName().endsWith("xxtbkt") && !getPackageName().contains("xxyw001") && !getPackageName().contains("xxtbkt.oppo") && !getPackageName().contains("sekp")
                            && !getPackageName().contains("gsc") && !getPackageName().contains("mszz") && !getPackageName().contains("tbdc")) {
                        if (getPackageName().contains("xxyw002")) {
                            pClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else if (apkType.startsWith("v4")) {
                            pClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                        } else if ("jkmy".equals(apkType)) {
                            pClass = PaymentFamousDoctorActivity.class;
                        } else if (channelType.contains("_by")) {
                            pClass = PaymentQyktActivity.class;
                        } else {
                            if ("v1_ott_gjb".equals(apkType)) {
                                pClass = PaymentGjb_V2_Activity.class;
                            } else {
                                pClass = PaymentOneQRActivity.class;
                            }
                        }
                    } else {
                        pClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                } else {
                    // On screens that are not large, two channel prefixes get their own payment
                    // activities, and every other channel goes through the same rules as large
                    // screens.
                    if (channelType.startsWith("mm_10086_")) {
                        pClass = MobileMActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")) {
                        pClass = PhonePaymentActivity.class;
                    } else {
                        if (!getPackageName().endsWith("xxtbkt") && !getPackageName().contains("xxyw001") && !getPackageName().contains("xxtbkt.oppo") && !getPackageName().contains("sekp")
                                && !getPackageName().contains("gsc") && !getPackageName().contains("mszz") && !getPackageName().contains("tbdc")) {
                            if (getPackageName().contains("xxyw002")) {
                                pClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                            } else if (apkType.startsWith("v4")) {
                                pClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                            } else if ("jkmy".equals(apkType)) {
                                pClass = PaymentFamousDoctorActivity.class;
                            } else if (channelType.contains("_by")) {
                                pClass = PaymentQyktActivity.class;
                            } else {
                                if ("v1_ott_gjb".equals(apkType)) {
                                    pClass = PaymentGjb_V2_Activity.class;
                                } else {
                                    pClass = PaymentOneQRActivity.class;
                                }
                            }
                        } else {
                            pClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        }
                    }
                }
                intent = new Intent(UserPolymerizeActivity.this, pClass);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", session.getAuthority());
                // number is the clicked grid index, and gradeId is the grade at that index in
                // shownGrades.
                intent.putExtra("number", position);
                intent.putExtra("packageName", (String) PreferenceUtils.get(UserPolymerizeActivity.this, "packageName", ""));
                // Sent as text, e.g. 15 days becomes "15".
                intent.putExtra("days", "" + String.valueOf(days));//到期天数
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);

                intent.putExtra("isOpenPayment", true);

                intent.putExtra("gradeId", auto_grade);
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * Looks up every method named setSelectionInt declared on GridView, makes it accessible and
     * calls it on v with -1; any reflection error is only logged.
     */
    public void settleUnselected(View v) {
        try {
            Class<?> gridViewClass = Class.forName("android.widget.GridView");
            Method[] methods = gridViewClass.getDeclaredMethods();
            for (Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(v, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the payment flow for the tapped tile.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used to index the grades kept in step with the displayed tiles.
        startPayment(position, shownGrades.get(position));
    }

    /**
     * Moves the focus highlight to the newly selected grid item unless a focus broadcast or hidden
     * overlay says it should stay hidden.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            if ("v1_ott_gjb".equals(apkType)) {
                // For v1_ott_gjb the overlay's own visibility decides: INVISIBLE is turned into
                // GONE without moving focus, and any other state moves the highlight to the item.
                if (mainUpView.getVisibility() == View.INVISIBLE) {
                    mainUpView.setVisibility(View.GONE);
                } else {
                    view.requestFocus();
                    mainUpView.setFocusView(view, focusedView, 1.0f);
                    focusedView = view;
                }
            } else {
                if (isFocus) {
                    mainUpView.setVisibility(View.GONE);
                } else {
                    view.requestFocus();
                    mainUpView.setFocusView(view, focusedView, 1.0f);
                    focusedView = view;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Moves the highlight to any registered view that gains focus and swaps the login, register,
     * switch-account and logout icons between their focused and default images.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof ImageView) {
            if (view.getId() == R.id.iv_fragment_user_message_new_login) {
                if (hasFocus) {
                    mainUpView.setFocusView(view, focusedView, 1.0f);
                    this.focusedView = view;
                    loadIcon(R.drawable.user_login_fragment_v3_focus, loginIcon, DiskCacheStrategy.RESULT);
                } else {
                    loadIcon(R.drawable.user_login_fragment_v3_default, loginIcon, DiskCacheStrategy.RESULT);
                }
            } else if (view.getId() == R.id.iv_fragment_user_message_new_register) {
                if (hasFocus) {
                    mainUpView.setFocusView(view, focusedView, 1.0f);
                    this.focusedView = view;
                    loadIcon(R.drawable.user_register_fragment_v3_focus, registerIcon, DiskCacheStrategy.RESULT);
                } else {
                    loadIcon(R.drawable.user_register_fragment_v3_default, registerIcon, DiskCacheStrategy.RESULT);
                }
            } else if (view.getId() == R.id.iv_fragment_user_message_new_switch_account) {
                if (hasFocus) {
                    mainUpView.setFocusView(view, focusedView, 1.0f);
                    this.focusedView = view;
                    loadIcon(R.drawable.user_switch_account_fragment_v3_focus, switchAccountIcon, DiskCacheStrategy.RESULT);
                } else {
                    loadIcon(R.drawable.user_switch_account_fragment_v3_default, switchAccountIcon, DiskCacheStrategy.RESULT);
                }
            } else if (view.getId() == R.id.iv_fragment_user_message_new_logout) {
                if (hasFocus) {
                    mainUpView.setFocusView(view, focusedView, 1.0f);
                    focusedView = view;
                    setIconRes(logoutIcon, R.drawable.hdkt_user_logout_btn_true);
                } else {
                    setIconRes(logoutIcon, R.drawable.hdkt_user_logout_btn_false);
                }
            } else {
                if (hasFocus) {
                    mainUpView.setFocusView(view, focusedView, 1.0f);
                    this.focusedView = view;
                }
            }
        }

        // On gaining focus the grid's selection goes through settleUnselected; on losing it,
        // setSelection(-1) leaves no tile looking selected.
        if (view instanceof GridViewTV) {
            if (hasFocus) {//恢复
                settleUnselected(gridView);
            } else {//不获取焦点时强制不选中任何item
                gridView.setSelection(-1);
            }
        }

        if (hasFocus) {
            if (view instanceof CheckBox) {
                mainUpView.setFocusView(view, focusedView, 1.0f);
                this.focusedView = view;
            }
        }

        if (view instanceof RadioButton) {
            if (hasFocus) {
                mainUpView.setFocusView(view, focusedView, 1.0f);
                this.focusedView = view;
                loadImage(R.drawable.btn_user_v3_account_focus, accountRadio, DiskCacheStrategy.RESULT);
            } else {
                loadImage(R.drawable.btn_user_v3_account_focus, accountRadio, DiskCacheStrategy.RESULT);
            }
        }
    }


    /**
     * Reloads the profile when request 0 returns result code 0 or when any result comes back for
     * request code 1000.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 0 && resultCode == 0) || requestCode == 1000) {
            loadConfig();
        }
    }

    /**
     * Hides the highlight when either flag is true and shows it only when both are false; a
     * missing extra counts as true.
     */
    class FocusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                isFocus = intent.getBooleanExtra("isFocus", true);
                isChangeCodeFocus = intent.getBooleanExtra("isChangeCodeFocus", true);
                if (isFocus || isChangeCodeFocus) {
                    mainUpView.clearFocus();
                    mainUpView.setVisibility(View.GONE);
                } else {
                    mainUpView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Drops pending handler messages and delayed runnables, then unregisters the focus receiver
     * registered in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (focusReceiver != null) {
            LocalBroadcaster.getInstance().unregisterReceiver(this, focusReceiver);
        }
    }

    /**
     * On confirm, the phone logout request runs on a worker thread and code 4 routes its reply to
     * handleLogoutResult.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_hint).setMessage(R.string.logout_phone_message_text).setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String json = OttApi.phoneLogout(uPhoneNum, session.getAuthority());
                        handler.obtainMessage(4, json).sendToTarget();
                    }
                }).start();
            }
        }).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }
        ).create().show();
    }

    /**
     * An empty reply shows the phone-not-found text; any "msg" is shown whatever the code, and
     * only "0000" also reloads the profile.
     */
    private void handleLogoutResult(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                showToast(getString(R.string.phone_not_exist_text));
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("code")) {
                final String code = jsonObject.optString("code");
                if (TextUtils.equals("0000", code)) {
                    loadConfig();
                }
                if (jsonObject.has("msg")) {
                    showToast(jsonObject.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getExtraData() {
        return null;
    }

    /**
     * Static with a weak reference, so queued replies do not keep the activity alive; a reply that
     * arrives after the activity has been collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<UserPolymerizeActivity> activityRef;

        public ActivityHandler(UserPolymerizeActivity activity) {
            activityRef = new WeakReference<UserPolymerizeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserPolymerizeActivity activity = activityRef.get();
            if (activity != null) {
                // Every worker posts its reply as a String, possibly null, so the cast holds for
                // each message code handled here.
                String json = (String) msg.obj;
                // Message codes map to handlers: 1 prices, 11 order, 12 monthly status, 13 cancel
                // result, 4 logout, 8 recommendations, 202 profile; any other code is ignored.
                switch (msg.what) {
                    case 1://所有产品价格
                        activity.handlePriceList(json);
                        break;
                    case 11:
                        activity.handleOrderResult(json);
                        break;
                    case 12:
                        activity.handleCancelMonthly(json);
                        break;
                    case 13:
                        activity.handleCancelResult(json);
                        break;
                    case 4:
                        activity.handleLogoutResult(json);
                        break;
                    case 8:
                        activity.handleRecommendConfigs(json);
                        break;
                    case 202:
                        activity.setData(json);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
