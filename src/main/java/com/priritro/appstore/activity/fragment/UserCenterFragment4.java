/*
 * A TV user-center screen that shows the account header, price packages, recommendation pictures,
 * skins, sign-in records, play history and an exchange-code entry. Most data is fetched on
 * short-lived background threads, and each of those hands its raw JSON string back to the main
 * thread through MessageHandler under a message code, where a matching handle method updates the
 * views. initView wires the widgets, picks layout and focus rules from the channel, apk type and
 * package name, and then starts the first requests. Tabs are switched in onClick by toggling the
 * visibility of their included layouts and reloading each tab button's image. Fields such as
 * uCode, isExpired and daysLeft are written by handleUserInfo and read later by the sign, skin and
 * payment paths, so those paths see whatever the latest profile reply left.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calbetra.authorizelogin.AccountLoginCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.Home_v2_Activity;
import com.priritro.appstore.activity.InternationalClassUserActivity;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.adapter.LookRecordAdapter3;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.manager.callback.OnSkinCallback;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.LookRecord;
import com.priritro.appstore.pojo.SignEntity;
import com.priritro.appstore.pojo.SignShowEntity;
import com.priritro.appstore.pojo.SkinEntity;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.appstore.utils.SignPopup;
import com.priritro.appstore.utils.SkinManager;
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
import com.priritro.payment.manager.broadcast.LocalBroadcaster;
import com.priritro.payment.pojo.SetPriceApk;
import com.priritro.payment.pojo.SetPriceRes;
import com.priritro.payment.pojo.SetPriceResVo;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.util.ToastUtils;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.ListViewTV;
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
 * Acts as the click, focus, grid item-click and item-selection listener for most widgets it wires,
 * so one onClick and one onFocusChange tell them apart by view id or by view class.
 */
public class UserCenterFragment4 extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Main-thread dispatcher for the background results; it is created in initView, so no request
     * may start before initView has run.
     */
    private MessageHandler handler;
    /**
     * Fixed grade id handed to startOrderPayment when the user picks a skin without permission.
     */
    private String fixedPageId;
    /**
     * Read from the fragment arguments; it is passed to the grid adapter and added to 2184 to form
     * the id used as an up or right focus target, so position 3 gives 2187.
     */
    private int position = 0;
    private String channelType;
    /**
     * Taken from the "JSESSIONID" argument and used by the pay-order and monthly-order calls,
     * while most other calls pass authManager.getAuthority() instead.
     */
    private String sessionId;
    private Gson gson;
    private Intent intent;
    /**
     * One-shot flag from the arguments: while true, the first grid selection hides the focus frame
     * instead of moving it, and onItemSelected then clears it.
     */
    private boolean isFocus;
    /**
     * Set in initView from channelType to "LeTV_KF" or "phone_qr" and sent with the config-page
     * request; channels starting with "L" that are neither "LeTV" nor "LT" keep the empty default.
     */
    private String serviceType = "";
    private String apkType;
    /**
     * Order number from a successful pay-order reply; it becomes the order number in the
     * cancel-monthly parameters.
     */
    private String orderCode;
    private ImageView bgImage;
    private String showKey;
    /**
     * Read from the "apk_type_all" preference; it forms ottHdktKey, is the id of the locally built
     * first skin and is a path segment of every skin preview address.
     */
    private String defaultSkinId;
    /**
     * The value "1" opens the skin panel on the first profile reply and makes initView return
     * before the price, config-page and host-callback steps.
     */
    private String type = "";
    /**
     * Order source sent to the pay-order request and the payment screens, built from the stored
     * "fromType" plus a fixed suffix.
     */
    private String orderFrom;
    private String entityId;
    /**
     * Price-list key used for every channel except "LT", which queries by apkType instead.
     */
    private String ottHdktKey;
    private SessionAuthenticator dataManager;

    private ImageView accountBtn;
    private ImageView loginBtn;
    private ImageView registerBtn;
    private ImageView switchAccountBtn;
    private ImageView greenTickImage;
    private ImageView videoLine1Btn;
    private ImageView videoLine2Btn;
    private ImageView headPortraitImage;
    /**
     * The view the focus frame was last placed on; setFocusView receives it as the previous view,
     * so the frame moves from there to the new one.
     */
    private View lastFocusedView;
    private LinearLayout qrcodeLayout;
    /**
     * Movable highlight frame drawn over the focused view; many focus handlers hide it with GONE
     * and setFocusView places it again.
     */
    private MainUpView focusUpView;
    private com.open.androidtvwidget.bridge.EffectNoDrawBridge effectBridge;

    private TextView phoneText;
    private TextView ucodeText;
    private TextView apkNameText;
    private TextView endTimeText;
    private TextView deviceText;
    private TextView versionText;
    private TextView myAccountText;
    private TextView nameText;
    private TextView playerText;
    private TextView purchasingText;
    private TextView customerServiceText;
    private TextView deviceTitleText;
    private GridViewTV gridView;
    private OrderGridAdapter goodsAdapter;
    private List<String> goodsList;
    private RelativeLayout bgLayout;
    private LinearLayout payBgLayout;
    private LinearLayout userInfoBg;
    private RelativeLayout skinInclude;
    private ImageView skinBtn;
    private ImageView signBtn;
    private LinearLayout signInclude;
    private ImageView cancelMonthlyBtn;
    private ImageView lanbeFenLoginBtn;
    private ImageView kumiaoLoginBtn;
    /**
     * Rebuilt on each config-page reply with one ImageView per entry, including entries that stay
     * hidden.
     */
    private ImageView[] recommendImages;

    private ImageView historyBtn;
    private RelativeLayout historyInclude;
    private ImageView chargeVideoBtn;
    private ImageView chargeVideoDescribe;
    private ListViewTV chargeVideoList;
    /**
     * The same list object the history adapter was built with, so it is cleared and refilled in
     * place and never replaced.
     */
    private List<LookRecord> lookRecords;
    private LookRecordAdapter3 lookRecordAdapter;

    private ImageView changeCodeBtn;
    private RelativeLayout exchangeInclude;
    private ImageView exchangeRuleImage;
    private ImageView exchangeBtn;
    private TextView exchangeCodeName;
    private EditText exchangeCodeEdit;
    /**
     * Counts exchange submits whose code has at least 8 characters; from the tenth such press on,
     * submission is refused for the life of this fragment.
     */
    private int exchangeCount;
    private String exchangeCode;

    private ImageView logoutBtn;
    private String uPhoneNum;
    private User user;
    private String uCode;
    private boolean isOrder;
    /**
     * Whole days from now until the profile end time, sent to the payment screens as the "days"
     * extra.
     */
    private Integer daysLeft = 0;
    /**
     * Starts true and becomes false only when the profile's end time is at least one day ahead; it
     * gates the sign tab, automatic sign-in and skin permission.
     */
    private boolean isExpired = true;
    private int currentIndex = 0;

    /**
     * Last parsed price reply, read by the exchange handler to take the first entry's grade.
     */
    private SetPriceResVo setPriceResVo;
    // The apk of each picture in goodsList and its place among the pictures built (the package
    // number the payment screens count), kept in the same order.
    private List<SetPriceApk> goodsApks = new ArrayList<>();
    private List<Integer> goodsNumbers = new ArrayList<>();
    /**
     * Cleared when the pay-order reply carries an "unlogined" key and set again on any other
     * reply.
     */
    private boolean isLoggedIn = true;
    private String orderId;
    private String orderPrice;
    private String productId;
    private String productName;
    private String notifyUrl;
    /**
     * Result code of the monthly-order status query; the cancel-monthly button opens its dialog
     * only while this equals "0000".
     */
    private String code;
    /**
     * Order number the cancel SDK must report back before the server-side cancel is requested.
     */
    private String originalOrderCode;
    private String cancelErrorMsg;
    private String cancelSuccessMsg;
    private String cancelFailMsg;

    /**
     * Time of the last accepted throttled action; refreshUserInfo, the charge-video button and the
     * exchange button all compare against and stamp this one field.
     */
    private long lastClickTime = 0L;
    /**
     * Minimum gap in milliseconds between two throttled actions.
     */
    private long clickInterval = 2000L;
    private String kumiaoUserName = "";

    /**
     * Set once the skin row has been built, after which showSkinView only toggles panel
     * visibility.
     */
    private boolean skinLoaded = false;
    private LinearLayout skinLinear;
    /**
     * Skin id marked as current in the row, read from the "skin_id" preference and reset to
     * defaultSkinId when there is no skin permission.
     */
    private String currentSkinId;
    private List<SkinEntity> skinEntities;
    private ImageView[] skinImages;
    /**
     * One "current" marker per skin, parallel to skinEntities; at most one is made visible by a
     * click.
     */
    private ImageView[] skinCurrentImages;

    private TextView signVipText;
    private TextView signNameText;
    private TextView returnTuitionState;
    private TextView returnTuitionDays;
    private TextView signNumber;
    private TextView signNumberDays;
    private TextView signClockSurplusDays;
    private ImageView signClockDayImage;
    private ImageView signClockImage;
    private ImageView signActivityBtn;
    private TextView signDayOne;
    private TextView signDayTwo;
    private TextView signDayThree;
    private TextView signClockDayText;
    private TextView signClockValidityText;
    private TextView signClockSurplusText;
    private ImageView signClockInBtn;
    private List<SignEntity> signEntities;
    private List<SignShowEntity> signShowEntities;
    private SignEntity currentSign;
    private boolean signInfoLoaded = false;
    /**
     * Days already signed according to the latest sign record; the clock-in button submits signDay
     * + 1, so 4 sends "5".
     */
    private int signDay = 0;
    /**
     * Set by refreshOnShow; the next profile reply re-queries sign visibility and clears it.
     */
    private boolean needRefresh = false;
    /**
     * Guards the follow-ups of the first non-empty profile reply so they run once.
     */
    private boolean initialLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_message_new_v3;
    }

    @Override
    protected void initView(View inflateView) {
        // Runs when the view is created, and the order matters: gson, intent and handler exist
        // before any request starts, goodsAdapter exists before the price reply can arrive, and
        // initSignViews binds the sign views before refreshUserInfo can lead to a sign reply that
        // writes them.
        super.initView(inflateView);
        gson = new Gson();
        intent = new Intent();
        // Without arguments the defaults stand: position 0, sessionId null, type "" and isFocus
        // false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            sessionId = bundle.getString("JSESSIONID");
            type = bundle.getString("type");
            isFocus = bundle.getBoolean("isFocus");

        }
        fixedPageId = "84500042-a0a3-498a-a523-e8a9d010cc2c";
        // Each preference read defaults to an empty string, so a missing entry makes the channel
        // and apk-type checks below take their fallback branches.
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        defaultSkinId = (String) PreferenceUtils.get(mActivity, "apk_type_all", "");
        String fromType = (String) PreferenceUtils.get(mActivity, "fromType", "");
        // A stored fromType of "home" gives "homeuserCenterPage".
        orderFrom = fromType + "userCenterPage";
        entityId = "userCenterPageID";
        // A defaultSkinId of "abc" gives the key "ott_hdkt_abc".
        ottHdktKey = "ott_hdkt_" + defaultSkinId;
        // For channelType "HuanWang" this is "is_show_HuanWang"; it is only queried when apkType
        // is "xxtbkt".
        showKey = "is_show_" + channelType;
        dataManager = new SessionAuthenticator(mActivity);
        // The handler keeps only a weak reference to this fragment, so queued replies do not keep
        // it alive.
        handler = new MessageHandler(UserCenterFragment4.this);

        accountBtn = (ImageView) findViewById(R.id.btn_user_fragment_new_v3_account);
        accountBtn.setOnFocusChangeListener(this);
        accountBtn.setOnClickListener(this);
        loginBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_login);
        registerBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_register);
        switchAccountBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_switch_account);
        greenTickImage = (ImageView) findViewById(R.id.iv_fragment_user_message_new_green_tick);

        videoLine1Btn = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_1);
        videoLine2Btn = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_2);

        headPortraitImage = (ImageView) findViewById(R.id.iv_fragment_user_message_new_head_portrait);
        logoutBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_logout);

        phoneText = (TextView) findViewById(R.id.tv_fragment_user_message_new_phone);
        ucodeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_ucode);
        apkNameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_apk_name);
        endTimeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_endtime);
        deviceText = (TextView) findViewById(R.id.tv_fragment_user_message_new_device);
        versionText = (TextView) findViewById(R.id.tv_fragment_user_message_new_version);
        myAccountText = (TextView) findViewById(R.id.tv_fragment_user_message_new_my_equipment);
        nameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_name);
        playerText = (TextView) findViewById(R.id.tv_user_message_new_player);
        purchasingText = (TextView) findViewById(R.id.tv_user_message_new_purchasing_service);
        customerServiceText = (TextView) findViewById(R.id.tv_user_message_new_customer_service_center);
        deviceTitleText = (TextView) findViewById(R.id.tv_fragment_user_message_new_v3_device_title);
        gridView = (GridViewTV) findViewById(R.id.gv_user_message_new_gridview);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_fragment_user_message_new_v3_bg);
        bgImage = (ImageView) findViewById(R.id.view_user_message_new_bg);
        payBgLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_v3_pay_bg);
        userInfoBg = (LinearLayout) findViewById(R.id.ll_user_info_bg);
        skinInclude = (RelativeLayout) findViewById(R.id.skil_include);
        skinBtn = (ImageView) findViewById(R.id.btn_user_fragment_new_v3_skin);
        skinBtn.setOnFocusChangeListener(this);
        skinBtn.setOnClickListener(this);
        signBtn = (ImageView) findViewById(R.id.btn_user_fragment_new_v3_sign);
        signBtn.setOnFocusChangeListener(this);
        signBtn.setOnClickListener(this);
        signInclude = (LinearLayout) findViewById(R.id.sign_include);

        // The frame slides between views in 200 ms, is drawn with fixed padding around the target,
        // and is brought to front so it stays above the tab content.
        focusUpView = (MainUpView) findViewById(R.id.mainUpView);
        focusUpView.setEffectBridge(new com.open.androidtvwidget.bridge.EffectNoDrawBridge());
        effectBridge = (com.open.androidtvwidget.bridge.EffectNoDrawBridge) focusUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        focusUpView.setUpRectResource(R.drawable.yellow_light_11);
        focusUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        focusUpView.bringToFront();

        qrcodeLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_qrcode_layout);
        /**
         * 支付宝取消自动续费按钮
         */
        cancelMonthlyBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_alipay_cancel_monthly);
        /**
         * 欢网登录按钮
         */
        lanbeFenLoginBtn = (ImageView) findViewById(R.id.iv_lanbefen_login);
        /**
         * 阿里酷喵登录按钮
         */
        kumiaoLoginBtn = (ImageView) findViewById(R.id.iv_ali_kumiao_login);
        /**
         * 酷喵登录权限控制
         */
        if ((mActivity.getPackageName().endsWith("xxtbkt")) && "YunOS".equals(channelType) && DeviceInfoUtils.getModel().contains("MagicBox") &&
                !DeviceInfoUtils.getModel().contains("MagicBox2")) {
            // The same four-part device test recurs in handleUserInfo and onDestroy; init here is
            // paired with releaseAuthorize in onDestroy, so both tests must stay identical or the
            // authorize manager is released without having been set up.
            initAuthorizeLogin();
            kumiaoLoginBtn.setVisibility(View.VISIBLE);
            kumiaoLoginBtn.setClickable(true);
            kumiaoLoginBtn.setFocusable(true);
            kumiaoLoginBtn.setEnabled(true);
            loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
            kumiaoLoginBtn.setOnClickListener(this);
            kumiaoLoginBtn.setOnFocusChangeListener(this);

        }
        /**
         * 历史模块
         */
        historyBtn = (ImageView) findViewById(R.id.btn_user_fragment_new_v3_history);
        historyInclude = (RelativeLayout) findViewById(R.id.history_include);
        chargeVideoBtn = (ImageView) findViewById(R.id.iv_charge_video_btn);
        chargeVideoDescribe = (ImageView) findViewById(R.id.iv_charge_video_describe);
        chargeVideoList = (ListViewTV) findViewById(R.id.lv_charge_video_details);
        historyBtn.setOnFocusChangeListener(this);
        historyBtn.setOnClickListener(this);
        // With position 2 the history tab's up key goes to id 2186.
        historyBtn.setNextFocusUpId(position + 2184);
        lookRecords = new ArrayList<>();
        // The adapter is given the same lookRecords list that handleLookRecords refills.
        lookRecordAdapter = new LookRecordAdapter3(lookRecords, mActivity, appUtils);
        chargeVideoList.setAdapter(lookRecordAdapter);

        /**
         * 优惠券兑换模块
         */
        changeCodeBtn = (ImageView) findViewById(R.id.btn_user_fragment_change_code);
        exchangeInclude = (RelativeLayout) findViewById(R.id.exchange_include);
        exchangeRuleImage = (ImageView) findViewById(R.id.exchange_iv_rule);
        exchangeBtn = (ImageView) findViewById(R.id.exchange_iv_exchange);
        exchangeCodeName = (TextView) findViewById(R.id.exchange_tv_code_name);
        exchangeCodeEdit = (EditText) findViewById(R.id.exchange_et_code_number);


        // The history tab exists only for apk types containing "tbkt"; every other type removes it
        // from the layout.
        if (apkType.contains("tbkt")) {
            historyBtn.setVisibility(View.VISIBLE);
        } else {
            historyBtn.setVisibility(View.GONE);
        }
        if ("xxtbkt".equals(apkType)) {
            // The exchange entry stays hidden unless this config reply, handled by
            // handleActivityTime, says its period is still running.
            requestChannelConfig(showKey);
        }
        // For "v1_ott_gjb" the account and skin tabs become INVISIBLE, which keeps their space,
        // and the background, skin panel, pay area, heading and background image are moved with
        // fixed dimension margins.
        if ("v1_ott_gjb".equals(apkType)) {
            accountBtn.setVisibility(View.INVISIBLE);
            skinBtn.setVisibility(View.INVISIBLE);

            LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bgParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_40), (int) mActivity.getResources().getDimension(R.dimen.h_90), 0, 0);
            bgLayout.setLayoutParams(bgParams);

            RelativeLayout.LayoutParams skinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            skinParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_30), (int) mActivity.getResources().getDimension(R.dimen.h_150), (int) mActivity.getResources().getDimension(R.dimen.w_30), (int) mActivity.getResources().getDimension(R.dimen.h_30));
            skinInclude.setLayoutParams(skinParams);

            // The existing parameters are reused and only their margins change; the cast assumes
            // these views sit in a LinearLayout.
            LinearLayout.LayoutParams payBgParams = (LinearLayout.LayoutParams) payBgLayout.getLayoutParams();
            payBgParams.setMargins(0, (int) mActivity.getResources().getDimension(R.dimen.h_70), 0, 0);
            payBgLayout.setLayoutParams(payBgParams);

            LinearLayout.LayoutParams purchasingParams = (LinearLayout.LayoutParams) purchasingText.getLayoutParams();
            purchasingParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_30), (int) mActivity.getResources().getDimension(R.dimen.h_30), 0, 0);
            purchasingText.setLayoutParams(purchasingParams);

            RelativeLayout.LayoutParams bgImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bgImageParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_30), (int) mActivity.getResources().getDimension(R.dimen.h_150), (int) mActivity.getResources().getDimension(R.dimen.w_30), (int) mActivity.getResources().getDimension(R.dimen.h_30));
            bgImage.setLayoutParams(bgImageParams);
        } else if ("xx_zw".equals(apkType)) {
            skinBtn.setVisibility(View.GONE);
        }
        // For packages containing "xxyw001" or "xxyw002" with apk type "xx_zw", the account tab is
        // removed and the grid and head portrait get new sizes, with the portrait placed below the
        // account heading.
        if ((mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxyw002")) && "xx_zw".equals(apkType)) {
            accountBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams gridViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.h_240));
            gridViewParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_22), 0, 0, 0);
            gridView.setLayoutParams(gridViewParams);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mActivity.getResources().getDimension(R.dimen.w_140), (int) mActivity.getResources().getDimension(R.dimen.h_120));
            params.addRule(RelativeLayout.BELOW, R.id.tv_fragment_user_message_new_my_equipment);
            params.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_40), 0, 0, 0);
            headPortraitImage.setLayoutParams(params);

        }

        // Channels starting with "L" hide the login, register, switch, name and logout controls;
        // "LeTV" channels use the "LeTV_KF" service and "LT" uses "phone_qr" with a greeting built
        // from the payment user title.
        if (channelType.startsWith("L")) {
            if (channelType.contains("LeTV")) {
                serviceType = "LeTV_KF";
                myAccountText.setText("我的账户");
            } else if ("LT".equals(channelType)) {
                serviceType = "phone_qr";
                myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
            }

            loginBtn.setVisibility(View.GONE);
            registerBtn.setVisibility(View.GONE);
            switchAccountBtn.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
        } else {
            //非L开头的渠道
            myAccountText.setText("我的账户");
            // All other channels show the login controls; "FunTV" and "Hisense" use "LeTV_KF", the
            // rest use "phone_qr" with a few channel-specific tweaks.
            if ("FunTV".equals(channelType) || "Hisense".equals(channelType)) {
                serviceType = "LeTV_KF";
            } else {
                serviceType = "phone_qr";
                // Every "YunOS" channel hides the customer-service heading and the recommendation
                // row, and only "YunOS_by" also shows the cancel-monthly button.
                if (channelType.startsWith("YunOS")) {
                    if ("YunOS_by".equals(channelType)) {
                        cancelMonthlyBtn.setOnClickListener(this);
                        cancelMonthlyBtn.setOnFocusChangeListener(this);
                        cancelMonthlyBtn.setVisibility(View.VISIBLE);
                    }
                    customerServiceText.setVisibility(View.GONE);
                    qrcodeLayout.setVisibility(View.GONE);
                } else if (channelType.startsWith("DalsaRia")) {
                    videoLine2Btn.setVisibility(View.GONE);
                } else if ("HuanWang".equals(channelType)) {
                    // The extra login button appears only for "HuanWang" when the package ends
                    // with "xxtbkt"; otherwise it is removed.
                    if (mActivity.getPackageName().endsWith("xxtbkt")) {
                        lanbeFenLoginBtn.setVisibility(View.VISIBLE);
                        loadImageSafe(lanbeFenLoginBtn, R.drawable.btn_lanbefen_login_usable);
                        lanbeFenLoginBtn.setOnClickListener(this);
                        lanbeFenLoginBtn.setOnFocusChangeListener(this);
                    } else {
                        lanbeFenLoginBtn.setVisibility(View.GONE);
                    }
                }
            }
            loginBtn.setVisibility(View.VISIBLE);
            registerBtn.setVisibility(View.VISIBLE);
            switchAccountBtn.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.VISIBLE);
        }
        int headResId = R.drawable.user_head_portrait_hdkt;


        loadImageWithPolicy(headResId, headPortraitImage, DiskCacheStrategy.RESULT);
        // Initial tab state: the account tab shows its selected image and the other tab buttons
        // their unselected ones, matching the account panel visible at start.
        loadBackground(R.drawable.user_login_fragment_v3_default, loginBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.user_register_fragment_v3_default, registerBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.user_switch_account_fragment_v3_default, switchAccountBtn, DiskCacheStrategy.RESULT);

        loadBackground(R.drawable.btn_user_v3_account_true, accountBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_user_v3_skin_false, skinBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_user_v3_sign_false, signBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_user_v3_history_false, historyBtn, DiskCacheStrategy.RESULT);

        loadImageSafe(logoutBtn, R.drawable.hdkt_user_logout_btn_false);

        // Sizes come from dimension resources through appUtils, so the text scales with the screen
        // resolution.
        phoneText.setTextSize(appUtils.getTextSize(R.dimen.w_20));
        ucodeText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        apkNameText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        endTimeText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        deviceText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        versionText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        myAccountText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        nameText.setTextSize(appUtils.getTextSize(R.dimen.w_26));

        playerText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        purchasingText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        customerServiceText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        deviceTitleText.setTextSize(appUtils.getTextSize(R.dimen.w_24));

        phoneText.setTextColor(Color.WHITE);
        ucodeText.setTextColor(Color.WHITE);
        apkNameText.setTextColor(Color.WHITE);
        endTimeText.setTextColor(Color.WHITE);
        deviceText.setTextColor(Color.WHITE);
        versionText.setTextColor(Color.WHITE);
        myAccountText.setTextColor(Color.WHITE);
        nameText.setTextColor(Color.WHITE);
        playerText.setTextColor(Color.WHITE);
        purchasingText.setTextColor(Color.WHITE);
        customerServiceText.setTextColor(Color.WHITE);
        deviceTitleText.setTextColor(Color.WHITE);

        // For these channels the grid cannot take focus for the first 1500 ms; the restore is
        // posted on the handler, so onDestroy's removeCallbacksAndMessages also drops it.
        if (channelType.contains("FunTV") || channelType.contains("Hisense") || channelType.contains("FFALCON") || channelType.startsWith("YunOS")) {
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
        loginBtn.setOnClickListener(this);
        loginBtn.setOnFocusChangeListener(this);
        registerBtn.setOnFocusChangeListener(this);
        registerBtn.setOnClickListener(this);
        switchAccountBtn.setOnClickListener(this);
        switchAccountBtn.setOnFocusChangeListener(this);
        videoLine1Btn.setOnClickListener(this);
        videoLine2Btn.setOnClickListener(this);
        videoLine1Btn.setOnFocusChangeListener(this);
        videoLine2Btn.setOnFocusChangeListener(this);

        logoutBtn.setOnClickListener(this);
        logoutBtn.setOnFocusChangeListener(this);


        // goodsList is the adapter's own list, and updateGoodsList changes it only in place.
        goodsList = new ArrayList<>();
        goodsAdapter = new OrderGridAdapter(mActivity, goodsList, position);
        gridView.setAdapter(goodsAdapter);

        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());
        // Sign views are bound before the first profile request, because that reply can lead
        // through requestSignShow to a sign reply that writes them.
        initSignViews();
        refreshUserInfo(null, -1, null);

        // Type "1" stops here, so no price grid, no recommendation row and no host callback are
        // set up in that mode.
        if ("1".equals(type)) {
            return;
        }
        loadPaymentInfo();
        if (!channelType.startsWith("YunOS")) {
            // Despite its name this fetches the "V2_OTT_QUIT" config page, whose reply (code 8)
            // fills the recommendation row; "YunOS" channels skip it, matching the row hidden
            // above.
            reportExit();
        }
        if (mActivity.getPackageName().endsWith("xxtbkt") && "HuanWang".equals(channelType)) {
            // Only "xxtbkt" packages on "HuanWang" register the host's token callback that drives
            // requestOrderSign.
            registerActivityCallback();
        }
    }

    /**
     * Loads the profile on a background thread and posts it as code 202, putting the three
     * login-result arguments into the message Bundle so handleUserInfo can choose the header
     * state. A call within 2000 ms of the last stamped action returns at once: with lastClickTime
     * 10000, a call at 11500 is dropped and a call at 12000 goes ahead.
     */
    private void refreshUserInfo(final String loginSuccessCode, final int resultCode, final String kumiaoLoginInfoResultCode) {
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime < clickInterval) {
            return;
        }
        lastClickTime = currentClickTime;
        dataManager.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A "dicname" preference stored as empty selects the shorter fetchUserInfo call;
                // otherwise, including the "v2" default, fetchUserProfile is used with the device
                // id and device type.
                String dicname = (String) PreferenceUtils.get(mActivity, "dicname", "v2");
                String jsonData = TextUtils.isEmpty(dicname) ? OttApi.fetchUserInfo(apkType, channelType, authManager.getAuthority()) :
                        OttApi.fetchUserProfile(dicname, apkType, channelType, DeviceUtils.getDeviceIdentifier(mActivity), DeviceInfoUtils.getDeviceType(mActivity), authManager.getAuthority());
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("loginSuccessCode", loginSuccessCode);
                bundle.putInt("resultCode", resultCode);
                bundle.putString("kumiaoLoginInfoResultCode", kumiaoLoginInfoResultCode);
                msg.setData(bundle);
                msg.obj = jsonData;
                msg.what = 202;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Runs on the main thread with the raw profile JSON and leaves the screen unchanged when the
     * reply is empty. The header ends in one of three states: phone state (masked number plus
     * tick, extra login button usable), nickname state (stored nickname, no tick, extra login
     * button disabled) or logged-out state (number hidden, register prompt). Which one depends on
     * the phone number, the "is_login" preference, the device test, the authorize state and the
     * three arguments carried from the request.
     */
    private void handleUserInfo(String response, String loginSuccessCode, int resultCode, String kumiaoLoginInfoResultCode) {
        if (!TextUtils.isEmpty(response)) {
            user = JsonUtils.parseObject(response, User.class);
            String apk_name = user.getpName();
            uCode = user.getuCode();
            isOrder = Boolean.parseBoolean(user.getIs_order());
            uPhoneNum = user.getuPhoneNum();
            // The user code is shown through Html.fromHtml so it can be coloured after its label.
            String resultUcode = "您的编号:<br><br><font color=\"#ffa132\">" + uCode + "</font></br></br>";
            ucodeText.setText(Html.fromHtml(resultUcode));
            int videoLineType = (int) PreferenceUtils.get(mActivity, "play_video_line_type", 0);
            if (videoLineType == 0) {
                loadImageWithPolicy(R.drawable.video_player_line_1_focus_v3, videoLine1Btn, DiskCacheStrategy.RESULT);
                loadImageWithPolicy(R.drawable.video_player_line_2_v3, videoLine2Btn, DiskCacheStrategy.RESULT);
            } else if (videoLineType == 1) {
                loadImageWithPolicy(R.drawable.video_player_line_1_v3, videoLine1Btn, DiskCacheStrategy.RESULT);
                loadImageWithPolicy(R.drawable.video_player_line_2_focus_v3, videoLine2Btn, DiskCacheStrategy.RESULT);
            }
            String phone = null;
            boolean isKumiaoLoginSuccess = false;
            String kumiaoLoginNickName = null;
            // Only on the qualifying device, loadKumiaoUserName reads the user name from the auth
            // token, and the nickname and success flag stored by handleKumiaoLoginResult are read
            // back; elsewhere they stay null and false.
            if ((mActivity.getPackageName().endsWith("xxtbkt")) && "YunOS".equals(channelType) && DeviceInfoUtils.getModel().contains("MagicBox") &&
                    !DeviceInfoUtils.getModel().contains("MagicBox2")) {
                loadKumiaoUserName();
                kumiaoLoginNickName = (String) PreferenceUtils.get(mActivity, "kumiaoLoginNickName", "");
                isKumiaoLoginSuccess = (boolean) PreferenceUtils.get(mActivity, "kumiaoLoginSuccess", false);
            }

            // The product name and end time become visible once a name is present; nothing here
            // hides them again.
            if (!TextUtils.isEmpty(apk_name)) {
                apkNameText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
            }
            // No phone number: the header is logged-out unless an authorized account's token user
            // name equals the stored nickname, and "bind" is stored as false in every case.
            if (TextUtils.isEmpty(uPhoneNum)) {
                if ((mActivity.getPackageName().endsWith("xxtbkt")) && "YunOS".equals(channelType) && DeviceInfoUtils.getModel().contains("MagicBox") &&
                        !DeviceInfoUtils.getModel().contains("MagicBox2") && isAuthorized()) {
                    if (!TextUtils.isEmpty(kumiaoLoginNickName)) {
                        // The nickname counts only when it equals the user name in the current
                        // token, so a nickname saved for another account falls back to the
                        // register prompt.
                        if (TextUtils.equals(kumiaoUserName, kumiaoLoginNickName)) {
                            greenTickImage.setVisibility(View.INVISIBLE);
                            phoneText.setVisibility(View.VISIBLE);
                            phoneText.setText(kumiaoLoginNickName);
                            nameText.setText(R.string.dear);
                            loadImageWithPolicy(R.drawable.btn_kumiao_login_disabled, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                            kumiaoLoginBtn.setClickable(false);
                            kumiaoLoginBtn.setFocusable(false);
                            kumiaoLoginBtn.setEnabled(false);
                        } else {
                            phoneText.setVisibility(View.INVISIBLE);
                            greenTickImage.setVisibility(View.INVISIBLE);
                            nameText.setText(R.string.please_register_and_log_in);
                        }
                    } else {
                        phoneText.setVisibility(View.INVISIBLE);
                        greenTickImage.setVisibility(View.INVISIBLE);
                        nameText.setText(R.string.please_register_and_log_in);
                    }
                } else {
                    phoneText.setVisibility(View.INVISIBLE);
                    greenTickImage.setVisibility(View.INVISIBLE);
                    nameText.setText(R.string.please_register_and_log_in);
                }
                PreferenceUtils.put(mActivity, "bind", false);
            } else {
                // Masking keeps the first three and the last four of the first eleven characters:
                // "12345678901" becomes "123****8901".
                String phoneSub1 = null;
                String phoneSub2 = null;
                if (uPhoneNum != null && uPhoneNum.length() >= 11) {
                    phoneSub1 = uPhoneNum.substring(0, 3);
                    phoneSub2 = uPhoneNum.substring(7, 11);
                    phone = phoneSub1 + "****" + phoneSub2;
                }
                // "is_login" is stored true by handleLoginResult and false by the switch-account
                // dialog.
                boolean isLoginSuccess = (boolean) PreferenceUtils.get(getActivity(), "is_login", false);
                if (isLoginSuccess) {
                    PreferenceUtils.put(mActivity, "phone", uPhoneNum);
                    PreferenceUtils.put(mActivity, "bind", true);
                    // On "LeTV" and "LT" channels the number stays hidden even while logged in.
                    if (channelType.contains("LeTV") || "LT".equals(channelType)) {
                        phoneText.setVisibility(View.INVISIBLE);
                        greenTickImage.setVisibility(View.INVISIBLE);
                    } else {
                        if ((mActivity.getPackageName().endsWith("xxtbkt")) && "YunOS".equals(channelType) && DeviceInfoUtils.getModel().contains("MagicBox") &&
                                !DeviceInfoUtils.getModel().contains("MagicBox2")) {
                            // Not authorized: phone state, with the extra login button usable
                            // again.
                            if (!isAuthorized()) {
                                phoneText.setVisibility(View.VISIBLE);
                                greenTickImage.setVisibility(View.VISIBLE);
                                phoneText.setText(phone + "用户");
                                nameText.setText(R.string.dear);
                                kumiaoLoginBtn.setClickable(true);
                                kumiaoLoginBtn.setFocusable(true);
                                kumiaoLoginBtn.setEnabled(true);
                                loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                            } else if (!TextUtils.isEmpty(kumiaoLoginNickName)) {
                                if (TextUtils.equals(kumiaoUserName, kumiaoLoginNickName)) {
                                    // Code "200" comes from onActivityResult after the login
                                    // screen returns it, and that path has already stored the
                                    // nickname flag as false, so a fresh phone login shows phone
                                    // state.
                                    if (!TextUtils.isEmpty(loginSuccessCode) && TextUtils.equals("200", loginSuccessCode)) {
                                        phoneText.setVisibility(View.VISIBLE);
                                        greenTickImage.setVisibility(View.VISIBLE);
                                        phoneText.setText(phone + "用户");
                                        nameText.setText(R.string.dear);
                                        kumiaoLoginBtn.setClickable(true);
                                        kumiaoLoginBtn.setFocusable(true);
                                        kumiaoLoginBtn.setEnabled(true);
                                        loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                    } else {
                                        // "0000" is passed only by handleKumiaoLoginResult after a
                                        // successful token exchange, so that refresh keeps the
                                        // nickname state it just set.
                                        if (!TextUtils.isEmpty(kumiaoLoginInfoResultCode) && TextUtils.equals("0000", kumiaoLoginInfoResultCode)) {
                                            greenTickImage.setVisibility(View.INVISIBLE);
                                            phoneText.setVisibility(View.VISIBLE);
                                            phoneText.setText(kumiaoLoginNickName);
                                            nameText.setText(R.string.dear);
                                            loadImageWithPolicy(R.drawable.btn_kumiao_login_disabled, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                            kumiaoLoginBtn.setClickable(false);
                                            kumiaoLoginBtn.setFocusable(false);
                                            kumiaoLoginBtn.setEnabled(false);
                                        } else {
                                            // The login screen came back cancelled without "200"
                                            // while the button is still usable: phone state.
                                            if (resultCode == Activity.RESULT_CANCELED && kumiaoLoginBtn.isEnabled()) {
                                                phoneText.setVisibility(View.VISIBLE);
                                                greenTickImage.setVisibility(View.VISIBLE);
                                                phoneText.setText(phone + "用户");
                                                nameText.setText(R.string.dear);
                                                kumiaoLoginBtn.setClickable(true);
                                                kumiaoLoginBtn.setFocusable(true);
                                                kumiaoLoginBtn.setEnabled(true);
                                                loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                            } else {
                                                // With none of the fresh signals present, the stored
                                                // success flag decides between nickname and phone
                                                // state.
                                                if (isKumiaoLoginSuccess) {
                                                    greenTickImage.setVisibility(View.INVISIBLE);
                                                    phoneText.setVisibility(View.VISIBLE);
                                                    phoneText.setText(kumiaoLoginNickName);
                                                    nameText.setText(R.string.dear);
                                                    loadImageWithPolicy(R.drawable.btn_kumiao_login_disabled, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                                    kumiaoLoginBtn.setClickable(false);
                                                    kumiaoLoginBtn.setFocusable(false);
                                                    kumiaoLoginBtn.setEnabled(false);
                                                } else {
                                                    phoneText.setVisibility(View.VISIBLE);
                                                    greenTickImage.setVisibility(View.VISIBLE);
                                                    phoneText.setText(phone + "用户");
                                                    nameText.setText(R.string.dear);
                                                    kumiaoLoginBtn.setClickable(true);
                                                    kumiaoLoginBtn.setFocusable(true);
                                                    kumiaoLoginBtn.setEnabled(true);
                                                    loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    phoneText.setVisibility(View.VISIBLE);
                                    greenTickImage.setVisibility(View.VISIBLE);
                                    phoneText.setText(phone + "用户");
                                    nameText.setText(R.string.dear);
                                    kumiaoLoginBtn.setClickable(true);
                                    kumiaoLoginBtn.setFocusable(true);
                                    kumiaoLoginBtn.setEnabled(true);
                                    loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                }
                            } else {
                                phoneText.setVisibility(View.VISIBLE);
                                greenTickImage.setVisibility(View.VISIBLE);
                                phoneText.setText(phone + "用户");
                                nameText.setText(R.string.dear);
                                kumiaoLoginBtn.setClickable(true);
                                kumiaoLoginBtn.setFocusable(true);
                                kumiaoLoginBtn.setEnabled(true);
                                loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                            }
                        } else {
                            phoneText.setVisibility(View.VISIBLE);
                            greenTickImage.setVisibility(View.VISIBLE);
                            phoneText.setText(phone + "用户");
                            nameText.setText(R.string.dear);
                        }
                    }
                } else {
                    if ((mActivity.getPackageName().endsWith("xxtbkt")) && "YunOS".equals(channelType) && DeviceInfoUtils.getModel().contains("MagicBox") &&
                            !DeviceInfoUtils.getModel().contains("MagicBox2")) {
                        if (!isAuthorized()) {
                            nameText.setText(R.string.please_register_and_log_in);
                            greenTickImage.setVisibility(View.INVISIBLE);
                            phoneText.setVisibility(View.INVISIBLE);
                        } else if (!TextUtils.isEmpty(kumiaoLoginNickName)) {
                            if (TextUtils.equals(kumiaoUserName, kumiaoLoginNickName)) {
                                if (isKumiaoLoginSuccess) {
                                    greenTickImage.setVisibility(View.INVISIBLE);
                                    phoneText.setVisibility(View.VISIBLE);
                                    phoneText.setText(kumiaoLoginNickName);
                                    nameText.setText(R.string.dear);
                                    loadImageWithPolicy(R.drawable.btn_kumiao_login_disabled, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                    kumiaoLoginBtn.setClickable(false);
                                    kumiaoLoginBtn.setFocusable(false);
                                    kumiaoLoginBtn.setEnabled(false);
                                } else {
                                    phoneText.setVisibility(View.VISIBLE);
                                    greenTickImage.setVisibility(View.VISIBLE);
                                    phoneText.setText(phone + "用户");
                                    nameText.setText(R.string.dear);
                                    kumiaoLoginBtn.setClickable(true);
                                    kumiaoLoginBtn.setFocusable(true);
                                    kumiaoLoginBtn.setEnabled(true);
                                    loadImageWithPolicy(R.drawable.btn_kumiao_login_usable, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                                }
                            } else {
                                phoneText.setVisibility(View.INVISIBLE);
                                greenTickImage.setVisibility(View.INVISIBLE);
                                nameText.setText(R.string.please_register_and_log_in);
                            }
                        } else {
                            phoneText.setVisibility(View.INVISIBLE);
                            greenTickImage.setVisibility(View.INVISIBLE);
                            nameText.setText(R.string.please_register_and_log_in);
                        }
                    } else {
                        phoneText.setVisibility(View.INVISIBLE);
                        greenTickImage.setVisibility(View.INVISIBLE);
                        nameText.setText(R.string.please_register_and_log_in);
                    }
                }
            }

            // Up and right focus targets depend on the apk type; for position 0, "tbkt" types send
            // the account and skin tabs up to id 2184.
            if (apkType.contains("tbkt")) {
                accountBtn.setNextFocusUpId(position + 2184);
                skinBtn.setNextFocusUpId(position + 2184);
                gridView.setNextFocusUpId(R.id.btn_user_fragment_new_v3_account);
                switchAccountBtn.setNextFocusUpId(R.id.btn_user_fragment_new_v3_account);
                gridView.setNextFocusRightId(position + 2184);
                loginBtn.setNextFocusUpId(R.id.btn_user_fragment_new_v3_account);
            } else if ("xx_zw".equals(apkType)) {
                gridView.setNextFocusUpId(position + 2184);
                loginBtn.setNextFocusUpId(position + 2184);
                switchAccountBtn.setNextFocusUpId(position + 2184);
            } else if ("v1_ott_gjb".equals(apkType)) {
                gridView.setNextFocusUpId(R.id.iv_international_user_back);
                switchAccountBtn.setNextFocusUpId(R.id.iv_international_user);
                loginBtn.setNextFocusUpId(R.id.iv_international_user);
                loginBtn.setNextFocusLeftId(R.id.iv_international_user);
            }
            // These two targets are set for every apk type, after the per-type rules.
            gridView.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);
            gridView.setNextFocusRightId(R.id.gv_user_message_new_gridview);
            switchAccountBtn.setNextFocusRightId(R.id.gv_user_message_new_gridview);
            // If the end time is 10 days ahead, daysLeft is 10 and isExpired becomes false; 0 or
            // less sets it true. An empty end time leaves isExpired as it was, starting true, and
            // a parse failure is printed and also leaves it unchanged.
            try {
                if (!TextUtils.isEmpty(user.getpEndTime())) {
                    endTimeText.setText("到期时间:  " + user.getpEndTime());
                    apkNameText.setText("产品名称:  " + apk_name);
                    daysLeft = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(user.getpEndTime()));

                    if (daysLeft > 0) {
                        isExpired = false;
                    } else {
                        isExpired = true;
                    }
                    // The expiry result is handed to SkinManager for this apk type on every reply
                    // that carries an end time.
                    SkinManager.getInstance(getActivity()).setAuthorized(apkType, isExpired);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // "qykt" on "YunOS_by" also queries the monthly-order status, which the cancel-monthly
            // button needs in code and the original order number.
            if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                requestUserStatus();
            }
            // The first non-empty reply opens the skin panel in type "1" mode and queries sign
            // visibility once; later replies query it again only while needRefresh is set.
            if (!initialLoaded) {
                if ("1".equals(type)) {
                    showSkinView();
                }
                requestSignShow();
                initialLoaded = true;
            }
            if (needRefresh) {
                requestSignShow();
                needRefresh = false;
            }
        }
    }

    /**
     * "LT" channels query the price list by apkType and all others by ottHdktKey; the channel code
     * is parsed as an int and the reply is posted as code 1.
     */
    private void loadPaymentInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String jsonData = null;
                if ("LT".equals(channelType)) {
                    jsonData = PaymentApi.queryPriceList(apkType, channelType, null,
                            "TV", Integer.parseInt(channelCode));
                } else {
                    jsonData = PaymentApi.queryPriceListByKey(ottHdktKey, channelType, null,
                            "TV", Integer.parseInt(channelCode));
                }
                handler.sendMessage(handler.obtainMessage(1, jsonData));//通知更新UI界面
            }
        }).start();
    }

    /**
     * Builds a picture list and a parallel apk list from the price reply, in the order the grid
     * will show them; empty or "null" replies and exceptions leave the grid unchanged. Each
     * picture name gets "_setprice" before its extension, so "pics/vip.png" gives
     * "pics/vip_setprice.png".
     */
    private void handleSetPriceList(String response) {
        if (!TextUtils.isEmpty(response) && !TextUtils.equals("null", response)) {
            try {
                List<String> goodsPicture = new ArrayList<>();
                List<SetPriceApk> apks = new ArrayList<>();
                setPriceResVo = JsonUtils.parseObject(response, SetPriceResVo.class);
                // "LT" takes every entry as received: an entry with a single apk adds one picture,
                // an entry with a list adds one picture per listed apk.
                if ("LT".equals(channelType)) {
                    for (SetPriceRes setPriceRes : setPriceResVo.getResult()) {
                        if (setPriceRes.getApk() != null) {
                            String image = setPriceRes.getApk().getSetprice_apk_big_prcture();
                            String sub = image.substring(image.lastIndexOf(".") + 1, image.length());
                            String replace = image.replace("." + sub, "");
                            String image_picture = replace + "_setprice" + "." + sub;//拼接字符串
                            goodsPicture.add(image_picture);
                            apks.add(setPriceRes.getApk());
                        } else if (setPriceRes.getLists() != null) {
                            for (SetPriceApk setPriceApk : setPriceRes.getLists()) {
                                String image = setPriceApk.getSetprice_apk_big_prcture();
                                String sub = image.substring(image.lastIndexOf(".") + 1, image.length());
                                String replace = image.replace("." + sub, "");
                                String image_picture = replace + "_setprice" + "." + sub;//拼接字符串
                                goodsPicture.add(image_picture);
                                apks.add(setPriceApk);
                            }
                        }
                    }
                } else {
                    List<SetPriceRes> temp = new ArrayList<>();
                    for (SetPriceRes setPriceRes : setPriceResVo.getResult()) {
                        if (setPriceRes.getApk() != null && setPriceRes.getApk().getProduct_type().contains(apkType)) {
                            String product_type = setPriceRes.getApk().getProduct_type();
                            String[] strings = product_type.split("[#]");
                            for (int j = 0; j < strings.length; j++) {
                                if (strings[j].contains(apkType)) {
                                    String[] strings1 = strings[j].split("[-]");
                                    if (strings1.length > 1) {
                                        setPriceRes.setPosition(Integer.parseInt(strings1[1]));
                                    }
                                }
                            }
                            temp.add(setPriceRes);
                        }
                    }
                    // Sorts ascending by position; Collections.sort is stable, so equal positions
                    // keep their reply order.
                    Collections.sort(temp, new Comparator() {

                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByPosition((SetPriceRes) o1, (SetPriceRes) o2);
                        }


                        public int compareByPosition(SetPriceRes s1, SetPriceRes s2) {
                            int pos1 = s1.getPosition();
                            int pos2 = s2.getPosition();
                            if (pos1 > pos2) {
                                return 1;
                            } else if (pos1 < pos2) {
                                return -1;
                            } else if (pos1 == pos2) {
                                return 0;
                            } else {
                                return 0;
                            }
                        }
                    });

                    for (int i = 0; i < temp.size(); i++) {
                        String image = temp.get(i).getApk().getSetprice_apk_big_prcture();
                        String sub = image.substring(image.lastIndexOf(".") + 1, image.length());
                        String replace = image.replace("." + sub, "");
                        String image_picture = replace + "_setprice" + "." + sub;//拼接字符串
                        goodsPicture.add(image_picture);
                        apks.add(temp.get(i).getApk());
                    }
                }
                updateGoodsList(goodsPicture, apks);
                if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                    // For "qykt" on "YunOS_by", a pay order is created for the first result's apk
                    // id, which is what later supplies the pay SDK keys.
                    requestPayOrder(((SetPriceRes) setPriceResVo.getResult().get(0)).getApk().getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty list leaves the previous grid in place. For "_by" channels and "xxtbkt" apk types,
     * pictures whose names contain "stay", "13.9" or "xyz" are removed before display, together
     * with their apks and places.
     */
    private void updateGoodsList(List<String> goodsPicture, List<SetPriceApk> apks) {
        if (goodsPicture.size() > 0) {
            // Numbers hold each picture's index before filtering: for [a, b_stay, c] they start as
            // [0, 1, 2] and end as [0, 2], so grid position 1 opens package number 2.
            List<Integer> numbers = new ArrayList<>();
            for (int i = 0; i < goodsPicture.size(); i++) {
                numbers.add(i);
            }
            if (channelType.contains("_by") || apkType.contains("xxtbkt")) {
                Iterator<String> it = goodsPicture.iterator();
                Iterator<SetPriceApk> apkIt = apks.iterator();
                Iterator<Integer> numberIt = numbers.iterator();
                // The three iterators are always advanced together and removed together, which
                // keeps pictures, apks and numbers aligned by index.
                while (it.hasNext()) {
                    String s = it.next();
                    apkIt.next();
                    numberIt.next();
                    if (s.contains("stay") || s.contains("13.9") || s.contains("xyz")) {
                        it.remove();
                        apkIt.remove();
                        numberIt.remove();
                    }
                }
            }
            // The apk and number lists are replaced, while goodsList is changed in place because
            // the adapter holds that object.
            goodsApks = apks;
            goodsNumbers = numbers;
            goodsList.clear();
            goodsList.addAll(goodsPicture);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the "V2_OTT_QUIT" config page for this apk type and serviceType and posts it as code
     * 8, which builds the recommendation row.
     */
    private void reportExit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String jsonData = OttApi.fetchConfigPage("V2_OTT_QUIT", apkType, serviceType, "1", "100", Integer.parseInt(channelCode), authManager.getAuthority());
                handler.obtainMessage(8, jsonData).sendToTarget();
            }
        }).start();
    }

    /**
     * Parses the "result" array into Config objects and rebuilds the row each time: old views are
     * removed, then one fixed-size ImageView per entry is added with a left margin. Shown pictures
     * are loaded without disk caching; empty, "null" or key-less replies leave the old row, and a
     * malformed array is printed and stops the rebuild.
     */
    private void showRecommendImages(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData) && !"null".equals(jsonData)) {
                JSONObject rootObject = new JSONObject(jsonData);
                if (rootObject.has("result")) {
                    List<Config> configs = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(rootObject.optString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String configJson = jsonArray.getString(i);
                        Config config = JsonUtils.parseObject(configJson, Config.class);
                        configs.add(config);
                    }
                    recommendImages = new ImageView[configs.size()];
                    qrcodeLayout.removeAllViews();
                    for (int i = 0; i < configs.size(); i++) {
                        recommendImages[i] = new ImageView(mActivity);
                        int width = (int) mActivity.getResources().getDimension(R.dimen.w_120);
                        int height = (int) mActivity.getResources().getDimension(R.dimen.h_147);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        int left = (int) mActivity.getResources().getDimension(R.dimen.w_16);
                        int top = 0;
                        int right = 0;
                        int bottom = 0;
                        params.setMargins(left, top, right, bottom);
                        recommendImages[i].setLayoutParams(params);
                        recommendImages[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // An entry with this recommend id is always added as GONE, so it takes no
                        // space.
                        if ("180926003".equals(configs.get(i).getRecommendId())) {
                            recommendImages[i].setVisibility(View.GONE);
                        } else if ("doMyBox".equals(channelType)
                                | "FunTV".equals(channelType) && "zskt_xc".equals(apkType) && "19010250022".equals(configs.get(i).getRecommendId())) {
                            recommendImages[i].setVisibility(View.GONE);
                        } else {
                            recommendImages[i].setVisibility(View.VISIBLE);
                            loadImageWithPolicyCached(configs.get(i).getPicture(), recommendImages[i], DiskCacheStrategy.NONE, true);
                        }
                        qrcodeLayout.addView(recommendImages[i]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a pay order for the goods id with sessionId and posts the reply as code 11.
     */
    private void requestPayOrder(final String goodsId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = PaymentApi.createPayOrder(goodsId, apkType, channelType, orderFrom, "1", entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(11, jsonData));//通知更新UI界面
            }
        }).start();
    }

    /**
     * An "unlogined" key clears isLoggedIn and shows a toast; code "0000" stores the order fields
     * and sets up the pay SDK with the appKey and appSecret from the reply. A missing key throws
     * JSONException, which is printed, and the fields after it stay unset.
     */
    private void handleOrderResponse(String response) {
        if (!TextUtils.isEmpty(response) && !TextUtils.equals("null", response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("unlogined")) {
                    isLoggedIn = false;
                    ToastUtils.showToast(mActivity, "订单异常!");
                } else {
                    String payStatus = jsonObject.getString("code");
                    isLoggedIn = true;
                    if (TextUtils.equals("0000", payStatus)) {
                        orderId = jsonObject.getString("orderId");
                        orderPrice = jsonObject.getString("orderPrice");
                        orderCode = jsonObject.getString("orderCode");
                        productId = jsonObject.getString("productId");
                        productName = jsonObject.getString("productName");
                        if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                            // For "qykt" on "YunOS_by" the first 9 characters are dropped, so
                            // "ABCDEFGHI123" becomes "123".
                            productId = productId.substring(9);
                        }

                        notifyUrl = jsonObject.getString("yunos_notify_url");
                        String appKey = jsonObject.getString("appKey");
                        String appSecret = jsonObject.getString("appSecret");
                        initPaySdk(appKey, appSecret);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The pay SDK must be set up here before the cancel-monthly dialog calls
     * AppPaySDK.getInstance().
     */
    private void initPaySdk(String appKey, String appSecret) {
        AppPaySDK.init(getActivity().getApplication(), appKey, appSecret);
    }

    /**
     * Queries the monthly-order status with uCode from the profile and posts it as code 12; it
     * runs after a profile reply and again after a successful cancel.
     */
    private void requestUserStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = PaymentApi.queryMonthlyOrder(uCode, apkType, sessionId);
                Message msg = handler.obtainMessage(12, jsonData);
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Stores the status code; on "0000" it keeps the original order number for the cancel,
     * otherwise the message the cancel button will show.
     */
    private void handleOrderCode(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                code = jsonObject.getString("code");
                if (TextUtils.equals("0000", code)) {
                    originalOrderCode = jsonObject.getString("orderCode");
                } else {
                    cancelErrorMsg = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to cancel the monthly order and posts the reply as code 13; it runs only
     * after the SDK reports the original order as cancelled.
     */
    private void requestCancelMonthlyOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = PaymentApi.cancelMonthlyOrder(uCode, apkType, sessionId);
                Message msg = handler.obtainMessage(13, jsonData);
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Both outcomes show the reply's message, and success queries the status again so code and
     * originalOrderCode reflect the cancelled order.
     */
    private void handleCancelResult(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.getString("code");
                if (TextUtils.equals("0000", result)) {
                    cancelSuccessMsg = jsonObject.getString("msg");
                    Toast.makeText(mActivity, cancelSuccessMsg, Toast.LENGTH_LONG).show();
                    requestUserStatus();
                } else {
                    cancelFailMsg = jsonObject.getString("msg");
                    Toast.makeText(mActivity, cancelFailMsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on view id; the first match wins and ids not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_user_message_new_video_player_line_1) {
            loadImageWithPolicy(R.drawable.video_player_line_1_focus_v3, videoLine1Btn, DiskCacheStrategy.RESULT);
            loadImageWithPolicy(R.drawable.video_player_line_2_v3, videoLine2Btn, DiskCacheStrategy.RESULT);
            // The stored line choice is what handleUserInfo reads to pick the line images on the
            // next profile reply.
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if (view.getId() == R.id.iv_user_message_new_video_player_line_2) {
            loadImageWithPolicy(R.drawable.video_player_line_1_v3, videoLine1Btn, DiskCacheStrategy.RESULT);
            loadImageWithPolicy(R.drawable.video_player_line_2_focus_v3, videoLine2Btn, DiskCacheStrategy.RESULT);
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if (view.getId() == R.id.iv_fragment_user_message_new_login) {
            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            // Request code 0 sends the login or register result back to onActivityResult, which
            // refreshes the header.
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.iv_fragment_user_message_new_register) {
            Intent intent = new Intent(mActivity, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.iv_fragment_user_message_new_switch_account) {
            new AlertDialog.Builder(mActivity).setTitle(R.string.dialog_hint).setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming sends a server logout that nothing waits for, stores
                            // "is_login" false, refreshes the header (subject to the 2 s throttle)
                            // and opens a forced login screen under request code 0.
                            logout();
                            PreferenceUtils.put(getActivity(), "is_login", false);
                            refreshUserInfo(null, -1, null);
                            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
                            intent.putExtra("isForceLogin", true);
                            intent.putExtra("apkType", apkType);
                            intent.putExtra("channelType", channelType);
                            intent.putExtra("JSESSIONID", authManager.getAuthority());
                            startActivityForResult(intent, 0);
                        }
                    }).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
        } else if (view.getId() == R.id.iv_fragment_user_message_new_alipay_cancel_monthly) {
            // Until the status query has stored "0000", pressing shows the stored error message
            // instead of the dialog.
            if (!TextUtils.equals("0000", code)) {
                Toast.makeText(mActivity, cancelErrorMsg, Toast.LENGTH_LONG).show();
            } else {
                new AlertDialog.Builder(mActivity).setTitle("取消连续包月服务").setMessage("次月将无法自动续费，权限也会自动到期!")
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Built from uCode, the order fields of the pay-order reply and
                                // the original order number of the status reply, so both replies
                                // must have arrived first.
                                CancelMonthlyOrderParams parms = new CancelMonthlyOrderParams();
                                parms.setBuyer(uCode).setOrderNo(orderCode).setProductId(productId)
                                        .setProductName(productName).setCallbackUrl(notifyUrl)
                                        .setOriginalOrderNo(originalOrderCode);
                                AppPaySDK.getInstance().cancelMonthlyOrder(parms, new CancelMonthlyOrderCallBack() {
                                    @Override
                                    public void cancelSuccess(String cancelOrderNo) {
                                        // The server cancel is requested only when the SDK reports
                                        // the same order number as the original order; the SDK's
                                        // failure callbacks do nothing.
                                        if (TextUtils.equals(originalOrderCode, cancelOrderNo)) {
                                            requestCancelMonthlyOrder();
                                        }
                                    }

                                    @Override
                                    public void cancelFailed(BusinessError error) {
                                    }

                                    @Override
                                    public void requestFailure(String orderNo, Exception e) {
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        } else if (view.getId() == R.id.btn_user_fragment_new_v3_skin) {
            loadBackground(R.drawable.btn_user_v3_account_false, accountBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_skin_true, skinBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_sign_false, signBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_history_false, historyBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_exchange_false, changeCodeBtn, DiskCacheStrategy.RESULT);
            showSkinView();
        } else if (view.getId() == R.id.btn_user_fragment_new_v3_sign) {
            // Sign info is fetched here only until a sign reply has been handled; afterwards the
            // tab just shows the stored state.
            if (!signInfoLoaded) {
                requestSignInfo(apkType);
            }
            loadBackground(R.drawable.btn_user_v3_account_false, accountBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_skin_false, skinBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_history_false, historyBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_exchange_false, changeCodeBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_sign_true, signBtn, DiskCacheStrategy.RESULT);
            signInclude.setVisibility(View.VISIBLE);
            skinInclude.setVisibility(View.GONE);
            userInfoBg.setVisibility(View.GONE);
            bgImage.setVisibility(View.INVISIBLE);
            historyInclude.setVisibility(View.GONE);
            exchangeInclude.setVisibility(View.GONE);

        } else if (view.getId() == R.id.btn_user_fragment_new_v3_account) {
            loadBackground(R.drawable.btn_user_v3_account_true, accountBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_skin_false, skinBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_sign_false, signBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_history_false, historyBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_exchange_false, changeCodeBtn, DiskCacheStrategy.RESULT);
            skinInclude.setVisibility(View.GONE);
            signInclude.setVisibility(View.GONE);
            historyInclude.setVisibility(View.GONE);
            exchangeInclude.setVisibility(View.GONE);
            userInfoBg.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.VISIBLE);
            refreshUserInfo(null, -1, null);
        } else if (view.getId() == R.id.btn_user_fragment_change_code) {
            loadBackground(R.drawable.btn_user_v3_exchange_true, changeCodeBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_account_false, accountBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_skin_false, skinBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_sign_false, signBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_history_false, historyBtn, DiskCacheStrategy.RESULT);
            exchangeInclude.setVisibility(View.VISIBLE);
            historyInclude.setVisibility(View.GONE);
            signInclude.setVisibility(View.GONE);
            skinInclude.setVisibility(View.GONE);
            userInfoBg.setVisibility(View.GONE);
            bgImage.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.iv_ali_kumiao_login) {
            // When already authorized, authorization is requested directly, using the package
            // variant if supported; otherwise account login is requested first and its listener
            // asks for authorization on success.
            if (isAuthorized()) {
                if (isAuthorizeSupported()) {
                    requestAuthorizeWithPkg();
                } else {
                    requestAuthorize();
                }
            } else {
                requestAccountLogin();
            }
        } else if (view.getId() == R.id.btn_user_fragment_new_v3_history) {
            loadBackground(R.drawable.btn_user_v3_history_true, historyBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_account_false, accountBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_skin_false, skinBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_sign_false, signBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_exchange_false, changeCodeBtn, DiskCacheStrategy.RESULT);
            historyInclude.setVisibility(View.VISIBLE);
            signInclude.setVisibility(View.GONE);
            skinInclude.setVisibility(View.GONE);
            userInfoBg.setVisibility(View.GONE);
            exchangeInclude.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);
            // History tab: shows the panel and rewires the charge-video button each time; records
            // are loaded only when that button is pressed.
            initChargeVideoView();
        } else if (view.getId() == R.id.iv_charge_video_btn) {
            // Shares the 2 s throttle field with refreshUserInfo and the exchange button.
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < clickInterval) {
                return;
            }
            lastClickTime = currentClickTime;
            requestChargeVideo();
        } else if (view.getId() == R.id.exchange_et_code_number) {
            // Switches the box to plain text input, focuses it and asks the input method to show
            // the keyboard, which a TV remote cannot open otherwise.
            exchangeCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            exchangeCodeEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) exchangeCodeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(exchangeCodeEdit, 0);
        } else if (view.getId() == R.id.exchange_iv_exchange) {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime < clickInterval) {
                return;
            }
            lastClickTime = currentClickTime;
            exchangeCode = exchangeCodeEdit.getText().toString().trim();
            // Only codes of at least 8 characters are counted: presses one to nine go through, the
            // tenth raises the count to 10 and stops, and every later press stays blocked. Shorter
            // codes are submitted without counting.
            if (!TextUtils.isEmpty(exchangeCode) && exchangeCode.length() >= 8) {
                exchangeCount++;
                if (exchangeCount >= 10) {
                    Toast.makeText(mActivity, "您当前权益兑换过于频繁，无法再继续进行兑换哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            submitExchangeCode(exchangeCode, apkType, uCode, channelType);
        } else if (view.getId() == R.id.iv_lanbefen_login) {
            // Starts the external login flow; the token it produces comes back through the host
            // callback registered in registerActivityCallback.
            com.obbetro.login.LoginSdk.startLogin(mActivity, 1);
        } else if (view.getId() == R.id.iv_fragment_user_message_new_logout) {
            showLogoutDialog();
        }
    }


    /**
     * Sends the exchange code with apk type, user code and channel and posts the reply as code
     * 870.
     */
    public void submitExchangeCode(final String card, final String apk_type, final String uID, final String channelType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.exchangeCard(card, apk_type, uID, channelType, authManager.getAuthority());
                handler.obtainMessage(870, result).sendToTarget();
            }
        }).start();
    }

    private void handleExchangeResult(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optString gives "" for a missing code, which takes the failure branch; both
                // branches show the reply's message.
                String result = jsonObject.optString("code");
                String note = "";
                if (TextUtils.equals("0000", result)) {
                    note = jsonObject.optString("msg");
                    int cardType = jsonObject.optInt("card_type");
                    final String cardValue = jsonObject.optString("value");
                    // Card type 2 is a discount card. After 2 s, the payment screen opens for the
                    // first price entry, with the card value and the entered code attached. Without
                    // a price list (type "1" mode, or before it arrives) it opens with no grade.
                    if (cardType == 2) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String grade = setPriceResVo != null ? ((SetPriceRes) setPriceResVo.getResult().get(0)).getApk().getAuto_grade() : null;
                                startPaymentActivity(0, grade, cardValue, exchangeCode);
                            }
                        }, 2000);
                    }
                } else {
                    note = jsonObject.optString("msg");
                }
                Toast.makeText(mActivity, note, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires the charge-video button each time the history tab opens; the setters replace earlier
     * listeners, and up or right from the button returns to the history tab.
     */
    private void initChargeVideoView() {
        chargeVideoBtn.setOnFocusChangeListener(this);
        chargeVideoBtn.setOnClickListener(this);
        chargeVideoList.setOnFocusChangeListener(this);
        chargeVideoBtn.setNextFocusRightId(R.id.btn_user_fragment_new_v3_history);
        chargeVideoBtn.setNextFocusUpId(R.id.btn_user_fragment_new_v3_history);
        loadBackground(R.drawable.btn_user_charge_video_default, chargeVideoBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.charge_video_describe_image, chargeVideoDescribe, DiskCacheStrategy.RESULT);
    }

    /**
     * Fetches the video play log for uCode and posts it as code 860.
     */
    private void requestChargeVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = OttApi.fetchPlayLogs(uCode, "video", "1", apkType, authManager.getAuthority());
                handler.obtainMessage(860, data).sendToTarget();
            }
        }).start();
    }

    /**
     * Expects a JSON array of records and refills the shared list in place before notifying the
     * adapter; empty or "null" replies keep the rows already shown.
     */
    private void handleLookRecords(String response) {
        try {
            if (!TextUtils.isEmpty(response) && !"null".equals(response)) {
                if (lookRecords != null && lookRecords.size() > 0) {
                    lookRecords.clear();
                }
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String historyStr = jsonArray.optString(i);
                    LookRecord lookRecord = JsonUtils.parseObject(historyStr, LookRecord.class);
                    lookRecords.add(lookRecord);
                }
                lookRecordAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an order-page event, then picks the payment screen on a background thread, where the
     * first matching rule wins. Small screens on "mm_10086_" or "3jidi_phone_" channels get their
     * own screens; listed packages use the one-QR screen on "LT" and the polymerize screen
     * elsewhere; then "v4" apk types, "jkmy", "_by" channels and "v1_ott_gjb" follow, and the
     * one-QR screen is the default. A package ending in "xxtbkt" on "HuanWang" therefore opens
     * PaymentPolymerizeActivity.
     */
    public void startPaymentActivity(final Integer detailId, final String goodsId, final String card, final String exchangeNumber) {
        reportOrderPageEntry();
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class orderActivity = null;
                boolean largeScreen = DeviceUtils.isLargeScreen(mActivity);
                if (!largeScreen && channelType.startsWith("mm_10086_")) {
                    orderActivity = MobileMActivity.class;
                } else if (!largeScreen && channelType.startsWith("3jidi_phone_")) {
                    orderActivity = PhonePaymentActivity.class;
                } else if (mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") ||
                        mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp") ||
                        mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz")
                        || mActivity.getPackageName().contains("tbdc")) {
                    if ("LT".equals(channelType)) {
                        orderActivity = PaymentOneQRActivity.class;
                    } else {
                        orderActivity = PaymentPolymerizeActivity.class;
                    }
                } else if (mActivity.getPackageName().contains("xxyw002")) {
                    if ("LT".equals(channelType)) {
                        orderActivity = PaymentOneQRActivity.class;
                    } else {
                        orderActivity = PaymentPolymerizeActivity.class;
                    }
                } else if (apkType.startsWith("v4")) {
                    if ("LT".equals(channelType)) {
                        orderActivity = PaymentOneQRActivity.class;
                    } else {
                        orderActivity = PaymentOneQR_V2_Activity.class;
                    }
                } else if ("jkmy".equals(apkType)) {
                    orderActivity = PaymentFamousDoctorActivity.class;

                } else if (channelType.contains("_by")) {
                    orderActivity = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(apkType)) {
                    orderActivity = PaymentGjb_V2_Activity.class;
                } else {
                    orderActivity = PaymentOneQRActivity.class;
                }

                intent = new Intent(mActivity, orderActivity);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                // The package number tells the payment screen which package to open, as mapped in
                // onItemClick; 0 is passed for the exchange and skin paths.
                intent.putExtra("number", detailId);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                // daysLeft is sent as text, so 10 becomes "10".
                intent.putExtra("days", "" + String.valueOf(daysLeft));
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", goodsId);
                // Discount value and exchange code are set only by the exchange path and are null
                // from the grid.
                intent.putExtra("discount", card);
                intent.putExtra("card", exchangeNumber);
                intent.putExtra("uCode", uCode);
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * Picks the payment screen by the same rules as startPaymentActivity but sends no order-page
     * event and no discount or card extras; orderFrom and entityId are rebuilt here the same way
     * initView builds them.
     */
    public void startOrderPayment(final Integer detailId, final String goodsId) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class orderActivity = null;
                boolean largeScreen = DeviceUtils.isLargeScreen(mActivity);
                if (!largeScreen && channelType.startsWith("mm_10086_")) {
                    orderActivity = MobileMActivity.class;
                } else if (!largeScreen && channelType.startsWith("3jidi_phone_")) {
                    orderActivity = PhonePaymentActivity.class;
                } else if (mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001")
                        || mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp")
                        || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz")
                        || mActivity.getPackageName().contains("tbdc")) {
                    if ("LT".equals(channelType)) {
                        orderActivity = PaymentOneQRActivity.class;
                    } else {
                        orderActivity = PaymentPolymerizeActivity.class;
                    }
                } else if (mActivity.getPackageName().contains("xxyw002")) {
                    if ("LT".equals(channelType)) {
                        orderActivity = PaymentOneQRActivity.class;
                    } else {
                        orderActivity = PaymentPolymerizeActivity.class;
                    }
                } else if (apkType.startsWith("v4")) {
                    if ("LT".equals(channelType)) {
                        orderActivity = PaymentOneQRActivity.class;
                    } else {
                        orderActivity = PaymentOneQR_V2_Activity.class;
                    }
                } else if ("jkmy".equals(apkType)) {
                    orderActivity = PaymentFamousDoctorActivity.class;

                } else if (channelType.contains("_by")) {
                    orderActivity = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(apkType)) {
                    orderActivity = PaymentGjb_V2_Activity.class;
                } else {
                    orderActivity = PaymentOneQRActivity.class;
                }

                intent = new Intent(mActivity, orderActivity);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("uCode", uCode);
                intent.putExtra("number", detailId);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                intent.putExtra("days", "" + String.valueOf(daysLeft));
                String fromType = (String) PreferenceUtils.get(mActivity, "fromType", "");
                intent.putExtra("orderFrom", fromType + "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", goodsId);
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * Calls GridView's hidden setSelectionInt(-1) through reflection so no item shows as selected
     * when the grid gains focus; if no such method is found nothing happens, and exceptions are
     * only printed.
     */
    public void settleUnselected(View gv) {
        Class<?> gvClass;
        try {
            gvClass = Class.forName("android.widget.GridView");//GridView 里面的隐藏方法
            Method[] methods;
            methods = gvClass.getDeclaredMethods();//获取该类的全部方法
            for (Method method : methods) {//遍历一下所有方法
                if ("setSelectionInt".equals(method.getName())) {//找到setSelectionInt方法
                    method.setAccessible(true);
                    method.invoke(gv, -1);//将选择的索引位置值设置为-1
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked grid position is mapped to the package the shown picture came from.
        startPaymentActivity(goodsNumbers.get(position), goodsApks.get(position).getAuto_grade(), null, null);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Moves the focus frame to the selected item. For "v1_ott_gjb" an INVISIBLE frame is switched
     * to GONE and left in place; other apk types skip the move once while isFocus is set and then
     * clear it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            if ("v1_ott_gjb".equals(apkType)) {
                if (focusUpView.getVisibility() == View.INVISIBLE) {
                    focusUpView.setVisibility(View.GONE);
                } else {
                    view.requestFocus();
                    focusUpView.setFocusView(view, lastFocusedView, 1);
                    lastFocusedView = view;
                }
            } else {
                if (isFocus) {
                    focusUpView.setVisibility(View.GONE);
                    isFocus = false;
                } else {
                    view.requestFocus();
                    focusUpView.setFocusView(view, lastFocusedView, 1);
                    lastFocusedView = view;
                }
            }
        }
    }

    /**
     * Login, register, switch and logout buttons swap to a focused image and take the frame;
     * losing focus hides the frame and restores the default image. The charge-video button uses
     * its own focused image and hides the frame, and any other ImageView only moves the frame.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof ImageView) {
            if (v.getId() == R.id.iv_fragment_user_message_new_login) {
                if (hasFocus) {
                    focusUpView.setFocusView(v, lastFocusedView, 1);
                    lastFocusedView = v;
                    loadBackground(R.drawable.user_login_fragment_v3_focus, loginBtn, DiskCacheStrategy.RESULT);
                } else {
                    focusUpView.setVisibility(View.GONE);
                    loadBackground(R.drawable.user_login_fragment_v3_default, loginBtn, DiskCacheStrategy.RESULT);
                }
            } else if (v.getId() == R.id.iv_fragment_user_message_new_register) {
                if (hasFocus) {
                    focusUpView.setFocusView(v, lastFocusedView, 1);
                    lastFocusedView = v;
                    loadBackground(R.drawable.user_register_fragment_v3_focus, registerBtn, DiskCacheStrategy.RESULT);
                } else {
                    focusUpView.setVisibility(View.GONE);
                    loadBackground(R.drawable.user_register_fragment_v3_default, registerBtn, DiskCacheStrategy.RESULT);
                }
            } else if (v.getId() == R.id.iv_fragment_user_message_new_switch_account) {
                if (hasFocus) {
                    focusUpView.setFocusView(v, lastFocusedView, 1);
                    lastFocusedView = v;
                    loadBackground(R.drawable.user_switch_account_fragment_v3_focus, switchAccountBtn, DiskCacheStrategy.RESULT);
                } else {
                    focusUpView.setVisibility(View.GONE);
                    loadBackground(R.drawable.user_switch_account_fragment_v3_default, switchAccountBtn, DiskCacheStrategy.RESULT);
                }
            } else if (v.getId() == R.id.iv_charge_video_btn) {
                if (hasFocus) {
                    loadBackground(R.drawable.btn_user_charge_video_focus, chargeVideoBtn, DiskCacheStrategy.RESULT);
                    focusUpView.setVisibility(View.GONE);
                } else {
                    loadBackground(R.drawable.btn_user_charge_video_default, chargeVideoBtn, DiskCacheStrategy.RESULT);
                }
            } else if (v.getId() == R.id.iv_fragment_user_message_new_logout) {
                if (hasFocus) {
                    focusUpView.setFocusView(v, lastFocusedView, 1);
                    lastFocusedView = v;
                    loadImageSafe(logoutBtn, R.drawable.hdkt_user_logout_btn_true);
                } else {
                    focusUpView.setVisibility(View.GONE);
                    loadImageSafe(logoutBtn, R.drawable.hdkt_user_logout_btn_false);
                }
            } else {
                if (hasFocus) {
                    focusUpView.setFocusView(v, lastFocusedView, 1);
                    lastFocusedView = v;
                } else {
                    focusUpView.setVisibility(View.GONE);
                }
            }
        }


        // On gaining focus the grid's selection is cleared through reflection; on losing it the
        // selection is reset and the frame hidden.
        if (v instanceof GridViewTV) {
            if (hasFocus) {
                settleUnselected(gridView);
            } else {
                gridView.setSelection(-1);
                focusUpView.setVisibility(View.GONE);
            }
        }

        if (hasFocus) {
            if (v instanceof CheckBox) {
                focusUpView.setFocusView(v, lastFocusedView, 1);
                lastFocusedView = v;
            }
        }
        // While the history list has focus, the charge-video button keeps its focused image so the
        // active section stays marked.
        if (v instanceof ListViewTV) {
            if (hasFocus) {
                loadBackground(R.drawable.btn_user_charge_video_focus, chargeVideoBtn, DiskCacheStrategy.RESULT);
            }
        }
    }

    /**
     * Request code 0 comes from the login, register and switch screens, and only a cancelled
     * result refreshes the header. A returned code "200" first stores the nickname success flag as
     * false so handleUserInfo shows phone state; request code 1000 just refreshes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_CANCELED) {
                String loginSuccessCode = null;
                if (data != null) {
                    loginSuccessCode = data.getStringExtra("code");
                    if (TextUtils.equals("200", loginSuccessCode)) {
                        PreferenceUtils.put(mActivity, "kumiaoLoginSuccess", false);
                    }
                }
                refreshUserInfo(loginSuccessCode, resultCode, null);
            }
        } else if (requestCode == 1000) {
            refreshUserInfo(null, -1, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies and posted runnables, such as the grid focus restore and the
        // delayed exchange payment, so none runs after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if ((mActivity.getPackageName().endsWith("xxtbkt")) && "YunOS".equals(channelType) && DeviceInfoUtils.getModel().contains("MagicBox") && !
                DeviceInfoUtils.getModel().contains("MagicBox2")) {
            // Released under the same device test that ran initAuthorizeLogin in initView.
            releaseAuthorize();
        }

    }

    @Override
    protected void initListeners(View rootView) {

    }

    /**
     * 我的界面的handler
     */
    private static class MessageHandler extends Handler {
        /**
         * Weak reference to the fragment; once it has been collected, each message is dropped
         * unhandled.
         */
        WeakReference<UserCenterFragment4> activityRef;

        public MessageHandler(UserCenterFragment4 activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserCenterFragment4 activity = activityRef.get();
            if (activity != null) {
                // Every message object must be a String or null, since all requests post raw reply
                // text.
                String obj = (String) msg.obj;
                // Codes and their senders: 1 price list, 4 phone logout, 8 config page, 11 pay
                // order, 12 monthly status, 13 monthly cancel, 202 profile, 666 channel config,
                // 700 skins, 800 sign info, 820 sign-in, 840 sign visibility, 850 token exchange,
                // 860 play logs, 870 exchange code, 880 one-step login.
                switch (msg.what) {
                    case 1:
                        activity.handleSetPriceList(obj);
                        break;
                    case 4:
                        activity.handleLogoutResult(obj);
                        break;
                    case 8:
                        activity.showRecommendImages(obj);
                        break;
                    case 11:
                        activity.handleOrderResponse(obj);
                        break;
                    case 12:
                        activity.handleOrderCode(obj);
                        break;
                    case 13:
                        activity.handleCancelResult(obj);
                        break;
                    case 202:
                        // These defaults stand in for the profile extras when the Bundle carries
                        // none; refreshUserInfo always puts all three.
                        int resultCode = -1;
                        String loginSuccessCode = null;
                        String kumiaoLoginInfoResultCode = null;
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            loginSuccessCode = msg.getData().getString("loginSuccessCode");
                            resultCode = msg.getData().getInt("resultCode");
                            kumiaoLoginInfoResultCode = msg.getData().getString("kumiaoLoginInfoResultCode");
                        }
                        activity.handleUserInfo(obj, loginSuccessCode, resultCode, kumiaoLoginInfoResultCode);
                        break;
                    case 666:
                        activity.handleActivityTime(obj);
                        break;
                    case 700:
                        activity.handleSkinList(obj);
                        break;
                    case 800:
                        activity.handleSignInfo(obj);
                        break;
                    case 820:
                        activity.handleSignInResult(obj);
                        break;
                    case 840:
                        activity.handleSignShowList(obj);
                        break;
                    case 850:
                        activity.handleKumiaoLoginResult(obj);
                        break;
                    case 860:
                        activity.handleLookRecords(obj);
                        break;
                    case 870:
                        activity.handleExchangeResult(obj);
                        break;
                    case 880:
                        activity.handleLoginResult(obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fetches the config for showKey and posts it as code 666, which decides whether the exchange
     * entry appears.
     */
    private void requestChannelConfig(final String showKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonData = OttApi.fetchXhVersionByKind(showKey);
                handler.obtainMessage(666, jsonData).sendToTarget();
            }
        }).start();
    }

    /**
     * 配置的时间未过时显示兑换码入口
     */
    private void handleActivityTime(String jsonData) {
        // Empty or "[]" replies leave the entry hidden; it appears only while the current time is
        // at or before the time parsed from the "icon" field, and a malformed array is printed and
        // shows nothing.
        if (!TextUtils.isEmpty(jsonData) && !TextUtils.equals("[]", jsonData)) {
            try {
                long startTime = 0L;
                JSONArray jsonArray = new JSONArray(jsonData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String endTime = jsonObject.optString("icon");
                    startTime = DateUtils2.parseDateToMillis(endTime);
                }
                if (System.currentTimeMillis() <= startTime) {
                    showExchangeView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示兑换码模块
     */
    private void showExchangeView() {
        // Makes the exchange tab visible and wires its focus chain: the button's up and right keys
        // reach the code box, and the box leads left to the account tab and up or right back to
        // the exchange tab.
        changeCodeBtn.setVisibility(View.VISIBLE);
        changeCodeBtn.setOnFocusChangeListener(this);
        changeCodeBtn.setOnClickListener(this);
        loadBackground(R.drawable.btn_user_v3_exchange_false, changeCodeBtn, DiskCacheStrategy.RESULT);
        changeCodeBtn.setNextFocusUpId(position + 2184);
        changeCodeBtn.setNextFocusRightId(position + 2184);
        exchangeBtn.setOnFocusChangeListener(this);
        exchangeBtn.setOnClickListener(this);
        exchangeBtn.setNextFocusUpId(R.id.exchange_et_code_number);
        exchangeBtn.setNextFocusRightId(R.id.exchange_et_code_number);
        loadBackground(R.drawable.user_v3_exchange_bg, exchangeRuleImage, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_user_v3_exchange, exchangeBtn, DiskCacheStrategy.RESULT);
        exchangeCodeName.setTextColor(getResources().getColor(android.R.color.white));
        exchangeCodeName.setTextSize(appUtils.getTextSize(R.dimen.w_30));
        exchangeCodeName.setText("兑换码：");
        exchangeCodeEdit.setOnFocusChangeListener(this);
        exchangeCodeEdit.setOnClickListener(this);
        exchangeCodeEdit.setNextFocusLeftId(R.id.btn_user_fragment_new_v3_account);
        exchangeCodeEdit.setNextFocusUpId(R.id.btn_user_fragment_change_code);
        exchangeCodeEdit.setNextFocusRightId(R.id.btn_user_fragment_change_code);
        exchangeCodeEdit.setTextColor(getResources().getColor(android.R.color.black));
        exchangeCodeEdit.setTextSize(appUtils.getTextSize(R.dimen.w_24));
    }

    /**
     * 查询签到入口是否显示
     */
    private void requestSignShow() {
        // Posts the sign-visibility reply as code 840.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.isShowSign();
                handler.obtainMessage(840, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Only the first entry's icon decides. The sign tab shows for "xxtbkt" when it reads "true"
     * and the period has not expired. An empty list, or a reply that is not a list, leaves the tab
     * as it was.
     */
    private void handleSignShowList(String response) {
        if (!"null".equals(response) && !TextUtils.isEmpty(response)) {
            try {
                signShowEntities = gson.fromJson(response, new TypeToken<List<SignShowEntity>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            if (signShowEntities != null && signShowEntities.size() > 0) {
                boolean isSign = Boolean.parseBoolean(signShowEntities.get(0).getIcon());
                //isExpired 为 false 表示未过期
                if (!isExpired && isSign && "xxtbkt".equals(apkType)) {
                    // Fetching sign info here, as well as on a tab click, lets automatic sign-in
                    // run once the tab is shown.
                    requestSignInfo(apkType);
                    signBtn.setVisibility(View.VISIBLE);
                    signBtn.setNextFocusUpId(position + 2184);
                    signBtn.setNextFocusRightId(R.id.btn_user_fragment_new_v3_history);
                } else {
                    signBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the skin panel and hides the other tab contents every time. Until skinLoaded is set,
     * it rebuilds the skin list with a locally made default entry first, whose preview base names
     * are fixed, and requests the server list to follow it.
     */
    private void showSkinView() {
        skinInclude.setVisibility(View.VISIBLE);
        signInclude.setVisibility(View.GONE);
        userInfoBg.setVisibility(View.GONE);
        bgImage.setVisibility(View.INVISIBLE);
        historyInclude.setVisibility(View.GONE);
        exchangeInclude.setVisibility(View.GONE);
        if (skinLoaded) {
            return;
        }
        skinLinear = (LinearLayout) findViewById(R.id.skil_linear);
        // The stored skin id defaults to defaultSkinId when nothing has been picked yet.
        currentSkinId = (String) PreferenceUtils.get(getActivity(), "skin_id", defaultSkinId);
        skinEntities = new ArrayList<>();
        SkinEntity skinEntity = new SkinEntity();
        skinEntity.setId(defaultSkinId);
        skinEntity.setPreview_xx("xx_preview");
        skinEntity.setPreview_cz("cz_preview");
        skinEntity.setPreview_gz("gz_preview");
        skinEntity.setPreview_gjb("gjb_preview");

        skinEntities.add(skinEntity);
        requestSkinList(defaultSkinId);
    }

    /**
     * Fetches the skin list for the default skin id and posts it as code 700.
     */
    private void requestSkinList(final String skinId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchSkin(skinId);
                handler.obtainMessage(700, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Without skin permission the marker goes on the default skin. Server skins are appended after
     * the default entry and the full list is saved to SkinManager; then one preview view per entry
     * is built, with the marker on the entry matching currentSkinId. "null", empty or malformed
     * replies leave only the default entry.
     */
    private void handleSkinList(String result) {
        if (!hasSkinPermission()) {
            currentSkinId = defaultSkinId;
        }
        if (!"null".equals(result) && !TextUtils.isEmpty(result)) {
            try {
                List<SkinEntity> list = gson.fromJson(result, new TypeToken<List<SkinEntity>>() {
                }.getType());
                skinEntities.addAll(list);
            } catch (JsonParseException e) {
                // A reply that is not a list adds no skins.
            }
        }
        SkinManager.getInstance(getActivity()).saveSkins(skinEntities);
        skinLinear.removeAllViews();
        skinImages = new ImageView[skinEntities.size()];
        skinCurrentImages = new ImageView[skinEntities.size()];
        for (int i = 0; i < skinEntities.size(); i++) {
            View skinView = LayoutInflater.from(getActivity()).inflate(R.layout.image_skin_iv, null);
            RelativeLayout rl = (RelativeLayout) skinView.findViewById(R.id.skin_relative);
            skinImages[i] = (ImageView) skinView.findViewById(R.id.skin_image);
            skinImages[i] = holdImage(skinImages[i]);
            // In type "1" mode the up key leads to a different id than the skin tab, because the
            // skin tab sits elsewhere in that mode.
            if ("1".equals(type)) {
                skinImages[i].setNextFocusUpId(R.id.iv_international_skin);
            } else {
                skinImages[i].setNextFocusUpId(R.id.btn_user_fragment_new_v3_skin);
            }
            skinCurrentImages[i] = (ImageView) skinView.findViewById(R.id.skin_current_image);
            if (currentSkinId.equals(skinEntities.get(i).getId())) {
                skinCurrentImages[i].setVisibility(View.VISIBLE);
            } else {
                skinCurrentImages[i].setVisibility(View.GONE);
            }
            final int index = i;
            // The preview bypasses the memory cache and is set as the background, which leaves the
            // foreground free for the focus overlay.
            com.bumptech.glide.Glide.with(mActivity).load(getSkinPreviewUrl(skinEntities.get(i).getId(), i)).skipMemoryCache(true)
                    .into(new com.bumptech.glide.request.target.ViewTarget<View, com.bumptech.glide.load.resource.drawable.GlideDrawable>(skinImages[i]) {
                        @Override
                        public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                                com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                            skinImages[index].setBackgroundDrawable(resource);
                        }
                    });
            skinImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking the current skin does nothing; with permission the id is stored, the
                    // markers move and a "policy" broadcast carries the new id; without it a toast
                    // is shown and a payment screen opens for fixedPageId.
                    if (!currentSkinId.equals(skinEntities.get(index).getId())) {
                        if (hasSkinPermission()) {
                            currentSkinId = skinEntities.get(index).getId();
                            SkinManager.getInstance(getActivity()).setSkinId(skinEntities.get(index).getId());
                            for (int i = 0; i < skinCurrentImages.length; i++) {
                                skinCurrentImages[i].setVisibility(View.GONE);
                            }
                            skinCurrentImages[index].setVisibility(View.VISIBLE);
                            notifyPolicyChange(skinEntities.get(index).getId(), 1);
                        } else {
                            Toast.makeText(getActivity(), "您当前无权限使用此皮肤，请开通权限后进行使用~", Toast.LENGTH_SHORT).show();
                            startOrderPayment(0, fixedPageId);
                        }
                    }
                }
            });
            skinImages[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A focused skin shows the selection overlay and hides the shared focus frame;
                    // losing focus clears the overlay.
                    if (hasFocus) {
                        skinImages[index].setImageDrawable(getResources().getDrawable(R.drawable.skin_select));
                        focusUpView.setVisibility(View.GONE);
                    } else {
                        skinImages[index].setImageDrawable(null);
                    }
                }
            });
            skinLinear.addView(skinView);
        }
        skinLoaded = true;
    }

    /**
     * Chooses the preview base name for apkType and adds "_vip.png" for ids containing "vip", else
     * ".png": apk type "xxtbkt" with id "abc_vip" and base "xx_preview" gives
     * "xx_preview_vip.png". Unknown apk types give an empty name, and the result is always placed
     * under a folder named by defaultSkinId.
     */
    private String getSkinPreviewUrl(String skinId, int index) {
        String skinStr = "";
        switch (apkType) {
            case "xxtbkt":
                if (skinId.contains("vip")) {
                    skinStr = skinEntities.get(index).getPreview_xx() + "_vip.png";
                } else {
                    skinStr = skinEntities.get(index).getPreview_xx() + ".png";
                }
                break;
            case "v3_cz_tbkt":
                if (skinId.contains("vip")) {
                    skinStr = skinEntities.get(index).getPreview_cz() + "_vip.png";
                } else {
                    skinStr = skinEntities.get(index).getPreview_cz() + ".png";
                }
                break;
            case "v3_gz_tbkt":
                if (skinId.contains("vip")) {
                    skinStr = skinEntities.get(index).getPreview_gz() + "_vip.png";
                } else {
                    skinStr = skinEntities.get(index).getPreview_gz() + ".png";
                }
                break;
            case "v1_ott_gjb":
                if (skinId.contains("vip")) {
                    skinStr = skinEntities.get(index).getPreview_gjb() + "_vip.png";
                } else {
                    skinStr = skinEntities.get(index).getPreview_gjb() + ".png";
                }
                break;
            default:
                break;
        }
        return "https://cdn.example/upload/pics/ott_v2/skin/" + defaultSkinId + "/" + skinStr;
    }

    /**
     * Binds the sign panel views, wires the clock-in, popup and activity controls and sets their
     * text sizes. Each of the three controls hides the shared focus frame when focused, since they
     * draw their own state.
     */
    private void initSignViews() {
        signVipText = (TextView) findViewById(R.id.sign_vip_text);
        signNameText = (TextView) findViewById(R.id.sign_name_text);
        returnTuitionState = (TextView) findViewById(R.id.tv_sign_return_tuition_state);
        returnTuitionDays = (TextView) findViewById(R.id.tv_sign_return_tuition_days);
        signNumber = (TextView) findViewById(R.id.tv_sign_number);
        signNumberDays = (TextView) findViewById(R.id.tv_sign_number_days);
        signClockSurplusDays = (TextView) findViewById(R.id.tv_sign_clock_surplus_days);

        signClockDayImage = (ImageView) findViewById(R.id.sign_clock_day_image);
        signClockImage = (ImageView) findViewById(R.id.sign_clock_image);
        signActivityBtn = (ImageView) findViewById(R.id.sign_activity_image);
        signDayOne = (TextView) findViewById(R.id.sign_day_one);
        signDayTwo = (TextView) findViewById(R.id.sign_day_two);
        signDayThree = (TextView) findViewById(R.id.sign_day_three);
        signClockDayText = (TextView) findViewById(R.id.sign_clock_day_text);
        signClockValidityText = (TextView) findViewById(R.id.sign_clock_validity_text);
        signClockSurplusText = (TextView) findViewById(R.id.sign_clock_surplus_day_text);
        signClockInBtn = (ImageView) findViewById(R.id.sign_clock_in_image);
        signClockInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the next day number, so signDay 4 sends "5".
                requestSignIn(apkType, "" + (signDay + 1));
            }
        });
        signClockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock image opens popup page 1 and the activity button page 0.
                showSignPopup(1);
            }
        });
        signActivityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignPopup(0);
            }
        });
        signClockInBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusUpView.setVisibility(View.GONE);
                }
            }
        });
        signClockImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusUpView.setVisibility(View.GONE);
                }
            }
        });
        signActivityBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusUpView.setVisibility(View.GONE);
                }
            }
        });
        signClockImage.setNextFocusLeftId(R.id.btn_user_fragment_new_v3_sign);
        signClockImage.setNextFocusUpId(R.id.btn_user_fragment_new_v3_sign);
        signActivityBtn.setNextFocusUpId(R.id.btn_user_fragment_new_v3_sign);
        float dimen20 = appUtils.getTextSize(R.dimen.w_20);
        signVipText.setTextSize(dimen20);
        signNameText.setTextSize(dimen20);
        float dimen24 = appUtils.getTextSize(R.dimen.w_24);
        returnTuitionState.setTextSize(dimen24);
        float dimen78 = appUtils.getTextSize(R.dimen.w_78);
        signDayOne.setTextSize(dimen78);
        signDayTwo.setTextSize(dimen78);
        signDayThree.setTextSize(dimen78);
        returnTuitionDays.setTextSize(dimen24);
        signNumber.setTextSize(dimen24);
        signClockDayText.setTextSize(dimen24);
        signNumberDays.setTextSize(dimen24);
        signClockValidityText.setTextSize(dimen24);
        signClockSurplusText.setTextSize(dimen24);
        signClockSurplusDays.setTextSize(dimen24);
    }


    /**
     * Fetches the sign records for this apk and posts them as code 800.
     */
    private void requestSignInfo(final String apk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchUserSign(apk, authManager.getAuthority());
                handler.obtainMessage(800, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Shows the first sign record. When there is no record and the period is active, it signs in
     * automatically as day "1". A reply that is not a list is dropped.
     */
    private void handleSignInfo(String result) {
        boolean hasDisplay = false;
        if ("[]".equals(result) || TextUtils.isEmpty(result) || "null".equals(result)) {
            hasDisplay = false;
        } else {
            try {
                signEntities = gson.fromJson(result, new TypeToken<List<SignEntity>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            if (signEntities != null && signEntities.size() > 0) {
                currentSign = signEntities.get(0);
                if (currentSign != null) {
                    String day = "" + currentSign.getSign_day();
                    signClockDayText.setText(day);
                    String value = "打卡有效期：" + currentSign.getStarttime() + "至" + currentSign.getEndtime() + "，剩余";
                    signClockValidityText.setText(value);
                    signVipText.setText("VIP:" + currentSign.getEndtime());
                    // The remaining-day count is worked out from the record's end and start times
                    // by DateUtils2.
                    signClockSurplusText.setText("" + DateUtils2.calcRemainingDays(currentSign.getEndtime(), currentSign.getStarttime()));
                    signDay = currentSign.getSign_day();
                    // is_sign 1 means today is already signed: the clock-in button is disabled and
                    // unfocusable, and the down keys of the clock image and activity button point
                    // back at themselves.
                    if (currentSign.getIs_sign() == 1) {
                        signClockInBtn.setEnabled(false);
                        signClockInBtn.setFocusable(false);
                        signClockImage.setNextFocusDownId(R.id.sign_clock_image);
                        signActivityBtn.setNextFocusDownId(R.id.sign_activity_image);
                    } else {
                        signClockInBtn.setEnabled(true);
                        signClockInBtn.setFocusable(true);
                        signClockImage.setNextFocusDownId(R.id.sign_clock_in_image);
                        signActivityBtn.setNextFocusDownId(R.id.sign_clock_in_image);
                    }
                    // A total of remaining plus signed days above 400 shows the three-year image:
                    // 300 + 120 = 420 picks it, 300 + 50 = 350 does not.
                    if ((currentSign.getRemnant_day() + currentSign.getSign_day()) > 400) {
                        loadImageSafe(signClockDayImage, R.drawable.sign_three_year);
                    } else {
                        loadImageSafe(signClockDayImage, R.drawable.sign_one_year);
                    }
                    // Remaining days are padded to three digits, one per box: 7 gives "007", 42
                    // gives "042" and 365 gives "365".
                    String newZero = "";
                    if (currentSign.getRemnant_day() < 100) {
                        if (currentSign.getRemnant_day() < 10) {
                            newZero = "00" + currentSign.getRemnant_day();
                        } else {
                            newZero = "0" + currentSign.getRemnant_day();
                        }
                    } else {
                        newZero = "" + currentSign.getRemnant_day();
                    }
                    signDayOne.setText("" + newZero.charAt(0));
                    signDayTwo.setText("" + newZero.charAt(1));
                    signDayThree.setText("" + newZero.charAt(2));
                }

                hasDisplay = true;
            }
        }
        // No record shown while the period is active triggers an automatic sign-in for day "1";
        // updateAfterSignIn then fetches the new record, since currentSign is still null.
        if (!hasDisplay && !isExpired) {
            requestSignIn(apkType, "1");
        }
        signInfoLoaded = true;
    }

    /**
     * Submits the sign-in day number for this apk and posts the reply as code 820.
     */
    private void requestSignIn(final String apk, final String number) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.submitUserSign(apk, number, authManager.getAuthority());
                handler.obtainMessage(820, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Code "0000" updates the panel locally, and the reply's message is shown in every case that
     * parses.
     */
    private void handleSignInResult(String result) {
        if (TextUtils.isEmpty(result) || "null".equals(result)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String string = jsonObject.getString("code");
            if (string.equals("0000")) {
                updateAfterSignIn();
            }
            Toast.makeText(mActivity, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves one day from remaining to signed without a new request: remnant 10 becomes 9, shown as
     * "009". Focus moves to the clock image because the clock-in button becomes unfocusable; with
     * no record yet, the sign info is fetched instead.
     */
    private void updateAfterSignIn() {
        if (currentSign != null) {
            currentSign.setRemnant_day(currentSign.getRemnant_day() - 1);
            String newZero = "";
            if (currentSign.getRemnant_day() < 100) {
                if (currentSign.getRemnant_day() < 10) {
                    newZero = "00" + currentSign.getRemnant_day();
                } else {
                    newZero = "0" + currentSign.getRemnant_day();
                }
            } else {
                newZero = "" + currentSign.getRemnant_day();
            }
            signDayOne.setText("" + newZero.charAt(0));
            signDayTwo.setText("" + newZero.charAt(1));
            signDayThree.setText("" + newZero.charAt(2));
            signClockImage.requestFocus();
            signClockInBtn.setEnabled(false);
            signClockInBtn.setFocusable(false);
            currentSign.setSign_day(currentSign.getSign_day() + 1);
            signClockDayText.setText("" + currentSign.getSign_day());
        } else {
            requestSignInfo(apkType);
        }
    }

    /**
     * Marks the sign tab for re-query either way; when the fragment is visible it also requests a
     * profile, whose reply carries out the re-query.
     */
    public void refreshOnShow() {
        if (userVisible) {
            needRefresh = true;
            refreshUserInfo(null, -1, null);
        } else {
            needRefresh = true;
        }
    }

    private void showSignPopup(int position) {
        SignPopup signPopup = new SignPopup(mActivity, position, authManager.getAuthority(), appUtils);
        // Shown at the window's top-left, anchored on the account tab only to reach its window.
        signPopup.showAtLocation(accountBtn, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Reuses the single intent created in initView, so each broadcast is the same object with its
     * action and extras overwritten; it is sent through the local broadcaster.
     */
    private void notifyPolicyChange(String skinId, int type) {
        if (intent != null) {
            intent.setAction("policy");
            intent.putExtra("visibility", true);
            intent.putExtra("type", type);
            intent.putExtra("skinId", skinId);
            LocalBroadcaster.getInstance().sendBroadcast(getActivity(), intent);
        }
    }

    public boolean hasSkinPermission() {
        // Permission needs an unexpired period and a package ending in "xxtbkt" or containing
        // "xxtbkt.oppo".
        return !isExpired && (mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxtbkt.oppo"));
    }

    /**
     * Sends the server logout on a background thread; nothing reads the reply.
     */
    private void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.logout();
            }
        }).start();
    }

    /**
     * Records the order-page entry event on a background thread without reading the reply.
     */
    private void reportOrderPageEntry() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.reportEventTotal(apkType, channelType, "2", "首页进入订购页", "", authManager.getAuthority());
            }
        }).start();
    }

    private void initAuthorizeLogin() {
        com.calbetra.authorizelogin.client.AuthorizeLoginMgr.init(mActivity, "com.youku.taitan.tv");
    }

    private void releaseAuthorize() {
        com.calbetra.authorizelogin.client.AuthorizeLoginMgr.release();

    }

    private boolean isAuthorized() {
        return com.calbetra.authorizelogin.client.AuthorizeLoginMgr.getInstance().isLogin();
    }

    /**
     * The listener is a binder stub, so its callback runs on a binder thread; it brings this task
     * back to front, and on login requests authorization, whose result reaches the UI through the
     * handler.
     */
    private void requestAccountLogin() {
        com.calbetra.authorizelogin.client.AuthorizeLoginMgr.getInstance().registerLoginStateListener(new AccountLoginCallback.Stub() {
            @Override
            public void onAccountLogin(boolean isLoggedIn) throws RemoteException {
                com.renretra.tv.lib.ali_tvsharelib.all.util.Logger.e("", "dev handleRequestLogin client  onAccountLogin" + isLoggedIn);
                if (isLoggedIn) {
                    ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.moveTaskToFront(mActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    if (isAuthorizeSupported()) {
                        requestAuthorizeWithPkg();
                    } else {
                        requestAuthorize();
                    }
                } else {
                    ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.moveTaskToFront(mActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        });
    }

    /**
     * On success the task comes back to front and the returned code is exchanged for a token on
     * the server; on failure the task only comes back to front.
     */
    private void requestAuthorize() {
        com.calbetra.authorizelogin.client.AuthorizeLoginMgr.getInstance().requestAuthorize(true, new com.calbetra.authorizelogin.AuthorizeLoginCallback.Stub() {
            @Override
            public void onAuthorizeResult(boolean isSuccess, String code, String msg) throws RemoteException {
                com.renretra.tv.lib.ali_tvsharelib.all.util.Logger.e("", "handleRequestAuthorize client  onAuthorizeResult success" + isSuccess + ",msg" + msg);
                if (isSuccess) {
                    ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.moveTaskToFront(mActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    requestAuthorizeResult(code);
                } else {
                    ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.moveTaskToFront(mActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        });
    }

    /**
     * Same flow as requestAuthorize, but it names this app's package and title in a JSON string;
     * it is chosen only when isAuthorizeSupported is true.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestAuthorizeWithPkg() {
        com.calbetra.authorizelogin.client.AuthorizeLoginMgr.getInstance().startAuthorize("{\"pkgName\": \"com.priritro.tv.xxtbkt\"," + "\"appName\": \"小学同步课堂\"}", new com.calbetra.authorizelogin.AuthorizeLoginCallback.Stub() {
            @Override
            public void onAuthorizeResult(boolean isSuccess, String code, String msg) throws RemoteException {
                com.renretra.tv.lib.ali_tvsharelib.all.util.Logger.e("", "handleRequestAuthorize client  onAuthorizeResult success" + isSuccess + ",msg" + msg);
                if (isSuccess) {
                    ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.moveTaskToFront(mActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                    requestAuthorizeResult(code);
                } else {
                    ActivityManager mActivityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    mActivityManager.moveTaskToFront(mActivity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        });
    }

    private boolean isAuthorizeSupported() {
        return com.calbetra.authorizelogin.client.AuthorizeLoginMgr.getInstance().isYoukuTaitanVersionSupported();
    }

    /**
     * The auth token is JSON text; its "userName" becomes kumiaoUserName, and an empty token or
     * malformed JSON leaves the previous name.
     */
    private void loadKumiaoUserName() {
        String authToken = com.calbetra.authorizelogin.client.AuthorizeLoginMgr.getInstance().getAuthToken();
        try {
            if (!TextUtils.isEmpty(authToken)) {
                JSONObject jsonObject = new JSONObject(authToken);
                kumiaoUserName = jsonObject.optString("userName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exchanges the authorize code for a login on the server and posts the reply as code 850.
     */
    private void requestAuthorizeResult(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchKmToken(code, apkType, authManager.getAuthority());
                handler.obtainMessage(850, result).sendToTarget();
            }
        }).start();
    }

    /**
     * On "0000" it shows the nickname, disables the extra login button and moves focus to the
     * grid, since the disabled button can no longer hold it. It also stores the nickname and
     * success flag and refreshes with "0000" so handleUserInfo keeps this state; other codes only
     * show the message.
     */
    private void handleKumiaoLoginResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");

            if ("0000".equals(code)) {
                String nickname = jsonObject.optString("nickname");
                greenTickImage.setVisibility(View.INVISIBLE);
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(nickname);
                nameText.setText(R.string.dear);
                loadImageWithPolicy(R.drawable.btn_kumiao_login_disabled, kumiaoLoginBtn, DiskCacheStrategy.RESULT);
                gridView.requestFocus();
                kumiaoLoginBtn.setClickable(false);
                kumiaoLoginBtn.setFocusable(false);
                kumiaoLoginBtn.setEnabled(false);
                PreferenceUtils.put(mActivity, "kumiaoLoginNickName", nickname);
                PreferenceUtils.put(mActivity, "kumiaoLoginSuccess", true);
                Toast.makeText(mActivity, R.string.ali_kumiao_login_success_toast, Toast.LENGTH_SHORT).show();
                refreshUserInfo(null, -1, code);
            } else {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the host activity a callback; each token it delivers starts requestOrderSign, and
     * other host types get none.
     */
    private void registerActivityCallback() {
        if (mActivity instanceof Home_v2_Activity) {
            ((Home_v2_Activity) mActivity).setUserListener(new OnSkinCallback() {
                @Override
                public void onTextChange(String token) {
                    requestOrderSign(token);
                }
            });
        } else if (mActivity instanceof InternationalClassUserActivity) {
            ((InternationalClassUserActivity) mActivity).setUserManager(new OnSkinCallback() {
                @Override
                public void onTextChange(String token) {
                    requestOrderSign(token);
                }
            });
        }
    }

    /**
     * Sends the device id, uCode, defaultSkinId and token as one login request and posts the reply
     * as code 880.
     */
    private void requestOrderSign(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = DeviceUtils.getDeviceIdentifier(mActivity);
                String result = OttApi.oneLogin(mac, uCode, defaultSkinId, token, authManager.getAuthority());
                handler.obtainMessage(880, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Shows the reply's message, adding a sentence with the initial password when the reply
     * carries one. Code "200" with a non-empty login id stores "is_login" true and refreshes the
     * header.
     */
    private void handleLoginResult(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code")) {
                String code = jsonObject.optString("code");
                String loginId = null;
                if (jsonObject.has("loginid")) {
                    loginId = jsonObject.optString("loginid");
                }
                String msg = jsonObject.optString("msg");
                if (jsonObject.has("password")) {
                    msg += "。您的初始登录密码为：" + jsonObject.optString("password") + "。";
                    showToast(msg);
                } else {
                    showToast(msg);
                }
                if ("200".equals(code) && !TextUtils.isEmpty(loginId)) {
                    PreferenceUtils.put(mActivity, "is_login", true);
                    refreshUserInfo(null, -1, null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirming sends the phone logout for uPhoneNum on a background thread and posts the reply
     * as code 4; cancelling does nothing.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(mActivity).setTitle(R.string.dialog_hint).setMessage(R.string.logout_phone_message_text)
                .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String jsonData = OttApi.phoneLogout(uPhoneNum, authManager.getAuthority());
                                handler.obtainMessage(4, jsonData).sendToTarget();
                            }
                        }).start();
                    }
                }).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }


    /**
     * An empty reply shows the not-exist message; code "0000" refreshes the header, and any "msg"
     * in the reply is shown.
     */
    private void handleLogoutResult(String jsonData) {
        try {
            if (TextUtils.isEmpty(jsonData)) {
                showToast(getString(R.string.phone_not_exist_text));
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("code")) {
                String result = jsonObject.optString("code");
                if (TextUtils.equals("0000", result)) {
                    refreshUserInfo(null, -1, null);
                }
                if (jsonObject.has("msg")) {
                    String msg = jsonObject.optString("msg");
                    showToast(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
