/*
 * Shows a TV user-center page: account details, a grid of purchasable product pictures, quit-page
 * config images and a daily check-in (sign) panel. Each remote call runs on its own short-lived
 * thread and posts its JSON reply to FragmentHandler with a numeric code (202 user, 1 products, 8
 * config, 4 logout, 800 sign list, 820 sign submit, 840 sign-button config), which calls the
 * matching method on the main thread. setData must run before the sign chain, because it sets
 * expired and days, which handleSignShowList, handleSignList and startPayment read. Focus moves
 * drive a shared MainUpView highlight through currentFocusView. A grid click maps the picked
 * picture back to its package and opens a payment screen chosen from the screen size, package
 * name, apkType and channelType.
 */
package com.priritro.appstore.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChangeCodeActivity_V2;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.SignEntity;
import com.priritro.appstore.pojo.SignShowEntity;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.appstore.utils.SignPopup;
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
import com.priritro.payment.util.DeviceUtils;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, focus and grid listener, so onClick and onFocusChange tell their sources
 * apart by view id or view class.
 */
public class V4HomeFragment extends BaseFragment implements
        View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Read once from preferences in initView, with an empty default; most layout, focus and
     * payment branches test prefixes or substrings of this value.
     */
    private String channelType;
    private String apkType;
    /**
     * Built as the stored fromType plus the suffix "userCenterPage", so a fromType of "home" gives
     * "homeuserCenterPage"; it is sent to payment screens as the orderFrom extra.
     */
    private String orderFrom;
    private Gson gson;
    private ImageView videoLine1Image;
    private ImageView videoLine2Image;
    private ImageView switchAccountBtn;
    private ImageView forumImage;
    private ImageView headPortraitImage;
    private ImageView registerBtn;
    private ImageView loginBtn;
    private ImageView logoutBtn;
    private ImageView[] configImageViews;
    private ImageView bgImage;
    private TextView tvUCode;
    private TextView tvAPKName;
    private TextView tvEndtime;
    private TextView tvDevice;
    private TextView tvVersion;
    private TextView tvMyEquipment;
    private TextView tvName;
    private TextView tvPlayer;
    private TextView tvPurchasingService;

    private EffectNoDrawBridge effectBridge;

    private GridViewTV gridView;
    /**
     * The previously highlighted view, handed to MainUpView.setFocusView with the new one so the
     * highlight moves from old to new; every branch that moves the highlight updates it.
     */
    private View currentFocusView;
    private List<String> gridItems;
    private OrderGridAdapter gridAdapter;
    private LinearLayout qrcodeLayout;
    private LinearLayout userInfoLayout;
    private SessionAuthenticator sessionAuthenticator;
    /**
     * Created in initView before any load starts, since every worker thread posts its reply
     * through it.
     */
    private FragmentHandler handler;
    private User user;
    private String uCode;
    /**
     * Last parsed product response; showPriceResult rebuilds the grid from its result list.
     */
    private SetPriceResVo setPriceResVo;
    // The apk of each picture in gridItems and its place among the pictures built (the package
    // number the payment screens count), kept in the same order.
    private List<SetPriceApk> gridApks = new ArrayList<>();
    private List<Integer> gridNumbers = new ArrayList<>();

    private ImageView alipayCancelImage;

    private String entityId;
    /**
     * Starts empty and is set by channel in initView before loadQuitConfig reads it, so the
     * quit-config request always sees the final value.
     */
    private String kfType = "";

    /**
     * Taken from the arguments; when true, the first grid selection only hides the highlight and
     * clears this flag instead of pulling focus into the grid.
     */
    private boolean isFocus;

    private boolean pendingFlag = false;

    //Sign
    private TextView signDayOne;
    private TextView signDayTwo;
    private TextView signDayThree;
    private TextView signClockDayText;
    private TextView signClockValidityText;
    private TextView signClockSurplusDayText;
    private ImageView signClockInImage;
    private List<SignEntity> signEntities;
    private List<SignShowEntity> signShowEntities;

    private RelativeLayout kfLayout;

    private ImageView accountBtn;
    private ImageView lookRecordBtn;
    private ImageView changeCodeBtn;

    /**
     * Assigned in onStart; onFocusChange begins a transaction from it on every focus change, so it
     * must be set before focus events arrive.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Created lazily the first time the look-record button gets a focus event, then shown again on
     * later events while it stays added.
     */
    private LookRecordFragment lookRecordFragment;

    private ImageView signBtn;
    private LinearLayout signLayout;
    private TextView signVipText;
    private TextView signNameText;
    private TextView signReturnTuitionStateText;
    private TextView signReturnTuitionDaysText;
    private TextView signNumberText;
    private TextView signNumberDaysText;
    private TextView signClockSurplusDaysText;
    private ImageView signClockDayImage;
    private ImageView signClockImage;
    private ImageView signActivityImage;

    /**
     * Product end time from the user record; setData turns it into days and expired.
     */
    private String pEndTime;

    private String uPhoneNum;
    /**
     * Starts true, so the sign button stays hidden and no automatic sign submit happens until
     * setData finds a positive day count.
     */
    private boolean expired = true;

    /**
     * Page index from the arguments; position + 2184 is used as a focus target id for several
     * buttons and the grid.
     */
    private int position = 0;

    private MainUpView mainUpView;

    /**
     * Days from now until pEndTime as computed in setData; passed to payment screens as a string,
     * 0 until a valid end time has been parsed.
     */
    private Integer days = 0;

    private String sessionId;

    /**
     * Lets setData start the sign-visibility check once per load cycle; reloadData sets it back to
     * true so the next user load checks again.
     */
    private boolean firstLoad = true;
    /**
     * sign_day of the first sign record; the clock-in button submits signDay + 1, so a stored 4
     * submits "5".
     */
    private int signDay = 0;
    private boolean extraFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_message_new_v2;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Arguments are optional; without them position stays 0, sessionId null and isFocus false.
        Bundle bundle = getArguments();
        if(bundle!=null){
            position = bundle.getInt("position");
            sessionId = bundle.getString("JSESSIONID");
            isFocus = bundle.getBoolean("isFocus");
        }
        channelType = (String) PreferenceUtils.get(mActivity,"channel_type","");
        apkType = (String) PreferenceUtils.get(mActivity,"apk_type","");
        orderFrom = (String) PreferenceUtils.get(mActivity,"fromType","") + "userCenterPage";
        entityId = "userCenterPageID";
        // One Gson instance reused for the sign list and sign-show list parsing.
        gson = new Gson();
        sessionAuthenticator = new SessionAuthenticator(mActivity);
        // The handler keeps only a weak reference to this fragment, so replies arriving after it
        // is gone are dropped.
        handler = new FragmentHandler(this);

        accountBtn = (ImageView) findViewById(R.id.btn_user_fragment_account);
        // 焦点 id 按 position 偏移
        accountBtn.setNextFocusUpId(position + 2184);
        lookRecordBtn= (ImageView) findViewById(R.id.btn_user_fragment_look_record);
        lookRecordBtn.setNextFocusUpId(position + 2184);
        accountBtn.setOnFocusChangeListener(this);
        accountBtn.setOnClickListener(this);
        lookRecordBtn.setOnFocusChangeListener(this);

        // The sign tab button starts with the sign-off drawable and is shown only after
        // handleSignShowList approves it.
        signBtn = (ImageView) findViewById(R.id.btn_user_fragment_new_v2_sign);
        signBtn.setOnFocusChangeListener(this);
        signBtn.setOnClickListener(this);
        signLayout = (LinearLayout) findViewById(R.id.sign_include);

        // The look-record button is hidden here, so its focus-driven fragment switching in
        // onFocusChange runs only if it is made visible and focusable elsewhere.
        lookRecordBtn.setVisibility(View.GONE);

        // In this branch the change-code button is looked up and hidden at once, so the visibility
        // test below always takes the else path and right focus from lookRecordBtn goes to
        // position + 2184; in every other case changeCodeBtn stays null.
        if ("YunOS".equals(channelType) && "xxtbkt".equals(apkType)) {
            changeCodeBtn = (ImageView) findViewById(R.id.btn_user_fragment_change_code);
            changeCodeBtn.setVisibility(View.GONE);
            changeCodeBtn.setNextFocusUpId(position + 2184);
            changeCodeBtn.setOnFocusChangeListener(this);
            loadBackground(R.drawable.btn_change_code_default, changeCodeBtn, DiskCacheStrategy.RESULT);
            if (changeCodeBtn.getVisibility() == View.VISIBLE) {
                lookRecordBtn.setNextFocusRightId(R.id.btn_user_fragment_change_code);
                changeCodeBtn.setNextFocusRightId(position + 2184);
            } else {
                lookRecordBtn.setNextFocusRightId(position + 2184);
            }
        } else {
            lookRecordBtn.setNextFocusRightId(position + 2184);
        }

        loginBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_login);
        registerBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_register);
        switchAccountBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_switch_account);
        videoLine1Image = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_1);
        videoLine2Image = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_2);
        headPortraitImage = (ImageView) findViewById(R.id.iv_fragment_user_message_new_head_portrait);
        bgImage = (ImageView) findViewById(R.id.view_user_message_new_bg);
        forumImage = (ImageView) findViewById(R.id.iv_user_message_new_xiaohui_forum_image);
        logoutBtn = (ImageView) findViewById(R.id.iv_fragment_user_message_new_logout);
        tvUCode= (TextView) findViewById(R.id.tv_fragment_user_message_new_ucode);
        tvAPKName= (TextView) findViewById(R.id.tv_fragment_user_message_new_apk_name);
        tvEndtime= (TextView) findViewById(R.id.tv_fragment_user_message_new_endtime);
        tvDevice= (TextView) findViewById(R.id.tv_fragment_user_message_new_device);
        tvVersion= (TextView) findViewById(R.id.tv_fragment_user_message_new_version);
        tvMyEquipment= (TextView) findViewById(R.id.tv_fragment_user_message_new_my_equipment);
        tvName= (TextView) findViewById(R.id.tv_fragment_user_message_new_name);
        tvPlayer= (TextView) findViewById(R.id.tv_user_message_new_player);
        tvPurchasingService= (TextView) findViewById(R.id.tv_user_message_new_purchasing_service);

        gridView = (GridViewTV) findViewById(R.id.gv_user_message_new_gridview);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // Sets up the moving highlight: 200 ms transition, the yellow frame drawable with
        // 15/15/15/10 padding, and bringToFront so it draws above sibling views.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding(new Rect(15,15,15,10));
        mainUpView.bringToFront();

        qrcodeLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_qrcode_layout);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_user_info_bg);

        alipayCancelImage = (ImageView) findViewById(R.id.iv_fragment_user_message_new_alipay_cancel_monthly);
        // Text sizes go through appUtils.getTextSize with dimension resources rather than fixed sp
        // values, so they follow the dimension set picked for the device.
        tvUCode.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        tvAPKName.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        tvEndtime.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        tvDevice.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        tvVersion.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        tvMyEquipment.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        tvName.setTextSize(appUtils.getTextSize(R.dimen.w_26));
        tvPlayer.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        tvPurchasingService.setTextSize(appUtils.getTextSize(R.dimen.w_24));

        initSignViews();

        // On these channels the grid is kept unfocusable for 1500 ms, then made focusable again by
        // a runnable posted on the handler; onDestroy removes that runnable if the fragment dies
        // first.
        if(channelType.contains("FunTV")||channelType.contains("Hisense")||channelType.contains("FFALCON")||channelType.startsWith("YunOS")){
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
        kfLayout = (RelativeLayout) findViewById(R.id.rl_user_message_new_kf_layout);
        // Channels starting with "L" hide all account buttons; one containing "LeTV" gets kfType
        // "LeTV_KF", the exact value "LT" gets "phone_qr" with the carrier greeting, and any other
        // "L" channel keeps kfType empty and the default label text.
        if (channelType.startsWith("L")) {
            if (channelType.contains("LeTV")) {
                kfType = "LeTV_KF";
                tvMyEquipment.setText("我的账户");
            } else if ("LT".equals(channelType)) {
                kfType = "phone_qr";
                tvMyEquipment.setText("尊敬的" + PaymentApi.USER_CARRIER_KEY + "用户");
            }
            loginBtn.setVisibility(View.GONE);
            registerBtn.setVisibility(View.GONE);
            switchAccountBtn.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
        } else {
            tvMyEquipment.setText("我的账户");
            // Exact "FunTV" or "Hisense" match here, unlike the substring test above;
            // "DalsaRia..." keeps kfType empty and hides the second player line; every other
            // channel uses "phone_qr", and "YunOS..." also hides the service layout.
            if ("FunTV".equals(channelType) || "Hisense".equals(channelType)) {
                kfType = "LeTV_KF";
            } else if (channelType.startsWith("DalsaRia")) {
                videoLine2Image.setVisibility(View.GONE);
            } else {
                kfType = "phone_qr";
                if (channelType.startsWith("YunOS")) {
                    kfLayout.setVisibility(View.GONE);
                }
            }
            loginBtn.setVisibility(View.VISIBLE);
            registerBtn.setVisibility(View.VISIBLE);
            switchAccountBtn.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            logoutBtn.setVisibility(View.VISIBLE);
        }
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        // Grid focus goes up to the account tab and down to the second player line; right points
        // back at the grid so focus stays inside it at the right edge, until setData redirects
        // right to position + 2184.
        gridView.setNextFocusUpId(R.id.btn_user_fragment_account);
        gridView.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);
        gridView.setNextFocusRightId(R.id.gv_user_message_new_gridview);

        loginBtn.setOnClickListener(this);
        loginBtn.setOnFocusChangeListener(this);
        registerBtn.setOnFocusChangeListener(this);
        registerBtn.setOnClickListener(this);
        switchAccountBtn.setNextFocusRightId(R.id.gv_user_message_new_gridview);
        switchAccountBtn.setNextFocusUpId(R.id.btn_user_fragment_account);
        loginBtn.setNextFocusUpId(R.id.btn_user_fragment_account);

        switchAccountBtn.setOnClickListener(this);
        switchAccountBtn.setOnFocusChangeListener(this);
        videoLine1Image.setOnClickListener(this);
        videoLine2Image.setOnClickListener(this);
        videoLine1Image.setOnFocusChangeListener(this);
        videoLine2Image.setOnFocusChangeListener(this);

        logoutBtn.setOnClickListener(this);
        logoutBtn.setOnFocusChangeListener(this);

        gridItems = new ArrayList<String>();

        // gridItems is refilled in place by refreshGrid instead of being replaced, so the list
        // object handed to the adapter here stays the one the grid shows.
        gridAdapter = new OrderGridAdapter(mActivity,gridItems,position);
        gridView.setAdapter(gridAdapter);

        // 版本号和设备信息
        tvVersion.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        tvDevice.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());
        // 获取用户信息
        loadUserInfo();
        //setPrice产品列表
        loadProducts();
        // YunOS-prefixed channels never request the quit config, so qrcodeLayout keeps whatever
        // the layout file puts in it.
        if (!channelType.startsWith("YunOS")) {
            loadQuitConfig();
        }

        loadBackground(R.drawable.user_head_portrait, headPortraitImage, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_user_look_record_default, lookRecordBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.user_message_new_bg, bgImage, DiskCacheStrategy.RESULT);
        // Loaded with no disk cache, so each time the view is built the picture is fetched from
        // the network rather than from Glide's disk store.
        loadBackground("https://cdn.example/upload/pics/ad/quit/forum_image.png", forumImage, DiskCacheStrategy.NONE);
        // The account tab starts selected and the sign tab unselected; onClick swaps these two
        // drawable pairs when the user changes panels.
        loadBackground(R.drawable.btn_user_v3_account_true, accountBtn, DiskCacheStrategy.RESULT);
        loadBackground(R.drawable.btn_user_v3_sign_false, signBtn, DiskCacheStrategy.RESULT);
    }

    /**
     * Called from initView, on becoming visible, from reloadData, after login, register or
     * change-code results, after switching account and after a successful phone logout, so setData
     * can run many times per fragment.
     */
    private void loadUserInfo(){
        // Starts the session check before the profile request; the profile request does not wait
        // for it and uses whatever authority authManager holds at that moment.
        sessionAuthenticator.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A stored dicname selects the profile endpoint, which also sends the device
                // identifier and device type; an empty stored value falls back to the plain
                // user-info call.
                String dicName = (String) PreferenceUtils.get(mActivity,"dicname", "v2");
                String json;
                if (TextUtils.isEmpty(dicName)){
                    json = OttApi.fetchUserInfo(apkType,channelType,authManager.getAuthority());
                }else {
                    json = OttApi.fetchUserProfile(dicName, apkType,channelType, DeviceUtils.getDeviceIdentifier(mActivity),DeviceInfoUtils.getDeviceType(mActivity),authManager.getAuthority());
                }
                // The reply, possibly null or empty, is posted with code 202; the handler was
                // created on the thread that ran initView, so setData runs on that thread's
                // looper.
                handler.obtainMessage(202, json).sendToTarget();
            }
        }).start();
    }

    private void setData(String json) {
        // An empty or null reply changes nothing, so the previous user, labels, days and expired
        // stay as they were.
        if (!TextUtils.isEmpty(json)) {
            user = JsonUtils.parseObject(json, User.class);
            uCode = user.getuCode();
            uPhoneNum = user.getuPhoneNum();
            String pName = user.getpName();
            String phone = "";
            tvUCode.setText("您的编号:  " + Html.fromHtml("<u>" + uCode + "</u>"));
            // The stored line type is 0 or 1 as written by onClick; any other value leaves both
            // player-line images as they are.
            int playingLineType = (Integer) PreferenceUtils.get(mActivity,"play_video_line_type",0);
            if (playingLineType == 0) {
                videoLine1Image.setImageResource(R.drawable.video_player_line_1_focus);
                videoLine2Image.setImageResource(R.drawable.video_player_line_2);
            } else if (playingLineType == 1) {
                videoLine1Image.setImageResource(R.drawable.video_player_line_1);
                videoLine2Image.setImageResource(R.drawable.video_player_line_2_focus);
            }
            // An empty product name leaves the name and end-time rows at their layout visibility;
            // a non-empty one shows both.
            if (!TextUtils.isEmpty(pName)) {
                tvAPKName.setVisibility(View.VISIBLE);
                tvEndtime.setVisibility(View.VISIBLE);
            }
            // No phone number means not bound; with a number, is_login decides between the
            // greeting with the masked number and the register-and-log-in prompt, and the grid's
            // right focus goes to position + 2184 in both cases.
            if (TextUtils.isEmpty(uPhoneNum)) {
                if ("LT".equals(channelType)) {
                    tvMyEquipment.setText("尊敬的" + PaymentApi.USER_CARRIER_KEY + "用户");
                } else {
                    tvMyEquipment.setText("我的账户");
                    tvName.setText(R.string.please_register_and_log_in);
                }
                PreferenceUtils.put(mActivity, "bind", false);
            } else {
                boolean isLogin = (Boolean) PreferenceUtils.get(getActivity(), "is_login", false);
                if(isLogin){
                    gridView.setNextFocusRightId(position + 2184);
                    PreferenceUtils.put(mActivity, "phone", uPhoneNum);
                    PreferenceUtils.put(mActivity, "bind", true);

                    // Masking needs at least 11 characters: "12345678901" becomes "123****8901";
                    // characters after the eleventh are dropped, and a shorter number leaves phone
                    // empty, so the greeting shows no number.
                    if (!TextUtils.isEmpty(uPhoneNum) && uPhoneNum.length() > 10) {
                        phone = uPhoneNum.substring(0, 3)
                                + "****" + uPhoneNum.substring(7, 11);
                    }
                    if ("LT".equals(channelType)) {
                        tvMyEquipment.setText("尊敬的" + PaymentApi.USER_CARRIER_KEY + "用户");
                    } else {
                        tvMyEquipment.setText("我的账户");
                        tvName.setText("尊敬的" + phone + "用户");
                    }
                }else{
                    gridView.setNextFocusRightId(position + 2184);
                    if ("LT".equals(channelType)) {
                        tvMyEquipment.setText("尊敬的" + PaymentApi.USER_CARRIER_KEY + "用户");
                    } else {
                        tvMyEquipment.setText("我的账户");
                        tvName.setText(R.string.please_register_and_log_in);
                    }
                }
            }
            // days comes from the day difference between now and the parsed end time: a positive
            // count clears expired, zero or a negative count sets it. An empty end time or a parse
            // error leaves both at their earlier values.
            pEndTime = user.getpEndTime();
            try {
                tvAPKName.setText("产品名称:  " + pName);
                if (!TextUtils.isEmpty(pEndTime)) {
                    days = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                    if (days > 0) {
                        expired = false;
                    } else {
                        expired = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The end-time row is written even when pEndTime is empty, in which case the prefix is
            // followed by whatever text concatenation gives for that value.
            tvEndtime.setText("到期时间:  " + pEndTime);
            // The sign check starts only after expired has been updated above, because
            // handleSignShowList reads it to decide whether to show the sign button.
            if(firstLoad) {
                checkShowSign();
                firstLoad = false;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadUserInfo();
        }
    }

    /**
     * Binds the sign panel views, wires its three clickable images and sets their focus paths and
     * text sizes; handleSignList fills the texts later.
     */
    private void initSignViews() {
        signVipText = (TextView) findViewById(R.id.sign_vip_text);
        signNameText = (TextView) findViewById(R.id.sign_name_text);
        signReturnTuitionStateText = (TextView) findViewById(R.id.tv_sign_return_tuition_state);
        signReturnTuitionDaysText = (TextView) findViewById(R.id.tv_sign_return_tuition_days);
        signNumberText = (TextView) findViewById(R.id.tv_sign_number);
        signNumberDaysText = (TextView) findViewById(R.id.tv_sign_number_days);
        signClockSurplusDaysText = (TextView) findViewById(R.id.tv_sign_clock_surplus_days);
        signClockDayImage = (ImageView) findViewById(R.id.sign_clock_day_image);
        signClockImage = (ImageView) findViewById(R.id.sign_clock_image);
        signActivityImage = (ImageView) findViewById(R.id.sign_activity_image);
        signDayOne = (TextView) findViewById(R.id.sign_day_one);
        signDayTwo = (TextView) findViewById(R.id.sign_day_two);
        signDayThree = (TextView) findViewById(R.id.sign_day_three);
        signClockDayText = (TextView) findViewById(R.id.sign_clock_day_text);
        signClockValidityText = (TextView) findViewById(R.id.sign_clock_validity_text);
        signClockSurplusDayText = (TextView) findViewById(R.id.sign_clock_surplus_day_text);
        signClockInImage = (ImageView) findViewById(R.id.sign_clock_in_image);
        // Clock-in submits the next day number, signDay + 1; a sign_day of 0 or no record loaded
        // yet submits "1".
        signClockInImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSign(apkType, (signDay + 1) + "");
            }
        });
        // Both images open the same popup class, type 1 for the clock image and type 0 for the
        // activity image.
        signClockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignPopup(1);
            }
        });
        signActivityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignPopup(0);
            }
        });
        // The sign panel images are not tracked through currentFocusView, so gaining focus on any
        // of them just hides the highlight.
        signClockInImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        signClockImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        signActivityImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        });
        // Left and up from the clock image, and up from the activity image, return to the sign tab
        // button.
        signClockImage.setNextFocusLeftId(R.id.btn_user_fragment_new_v2_sign);
        signClockImage.setNextFocusUpId(R.id.btn_user_fragment_new_v2_sign);
        signActivityImage.setNextFocusUpId(R.id.btn_user_fragment_new_v2_sign);

        signVipText.setTextSize(appUtils.getTextSize(R.dimen.w_20));
        signNameText.setTextSize(appUtils.getTextSize(R.dimen.w_20));
        signReturnTuitionStateText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        signDayOne.setTextSize(appUtils.getTextSize(R.dimen.w_78));
        signDayTwo.setTextSize(appUtils.getTextSize(R.dimen.w_78));
        signDayThree.setTextSize(appUtils.getTextSize(R.dimen.w_78));
        signReturnTuitionDaysText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        signNumberText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        signClockDayText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        signNumberDaysText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        signClockValidityText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        signClockSurplusDayText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        signClockSurplusDaysText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
    }

    /**
     * Requests the user's sign records for the given apk type and posts the reply with code 800
     * for handleSignList.
     */
    private void loadSignInfo(final String apkType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.fetchUserSign(apkType, authManager.getAuthority());
                handler.obtainMessage(800, json).sendToTarget();
            }
        }).start();
    }

    private void handleSignList(String result) {
        boolean isShow = false;
        // An empty string, the literal "null" and an empty JSON array all count as no sign record.
        // A reply that is not a list is dropped.
        if ("[]".equals(result) || TextUtils.isEmpty(result) || "null".equals(result)) {
        } else {
            try {
                signEntities = gson.fromJson(result, new TypeToken<List<SignEntity>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            // Only the first record is read: day count, validity range, VIP end time and remaining
            // days computed from the end and start times.
            if(signEntities!=null&&signEntities.size()>0) {
                SignEntity entity = signEntities.get(0);
                if (entity != null) {
                    signClockDayText.setText(entity.getSign_day() + "");
                    signClockValidityText.setText("打卡有效期：" + entity.getStarttime() + "至" + entity.getEndtime() + "，剩余");
                    signVipText.setText("VIP:" + entity.getEndtime());
                    signClockSurplusDayText.setText(DateUtils2.calcRemainingDays(entity.getEndtime(), entity.getStarttime()) + "");
                    signDay = entity.getSign_day();
                    // Once today's clock-in is done, the button is disabled and made unfocusable,
                    // and down from the clock and activity images stays on themselves instead of
                    // leading to it.
                    if (entity.getIs_sign() == 1) {
                        // 当天已经打卡了
                        signClockInImage.setEnabled(false);
                        signClockInImage.setFocusable(false);
                        signClockImage.setNextFocusDownId(R.id.sign_clock_image);
                        signActivityImage.setNextFocusDownId(R.id.sign_activity_image);
                    } else {
                        signClockInImage.setEnabled(true);
                        signClockInImage.setFocusable(true);
                        signClockImage.setNextFocusDownId(R.id.sign_clock_in_image);
                        signActivityImage.setNextFocusDownId(R.id.sign_clock_in_image);
                    }
                    // A remnant_day plus sign_day total above 400 selects the three-year picture;
                    // 400 or less selects the one-year picture.
                    if (entity.getRemnant_day() + entity.getSign_day() > 400) {
                        loadImageSafe(signClockDayImage, R.drawable.sign_three_year);
                    } else {
                        loadImageSafe(signClockDayImage, R.drawable.sign_one_year);
                    }
                    // remnant_day is left-padded to three characters: 7 gives "007", 42 gives
                    // "042", 123 gives "123", and each character fills one box; a value of 1000 or
                    // more shows only its first three digits.
                    String day = "";
                    if (entity.getRemnant_day() < 100) {
                        if (entity.getRemnant_day() < 10) {
                            day = "00" + entity.getRemnant_day();
                        } else {
                            day = "0" + entity.getRemnant_day();
                        }
                    } else {
                        day = entity.getRemnant_day() + "";
                    }
                    signDayOne.setText(day.charAt(0) + "");
                    signDayTwo.setText(day.charAt(1) + "");
                    signDayThree.setText(day.charAt(2) + "");
                }
                isShow = true;
            }
            // Focus moves to the sign button whenever a reply parses, even when the list turns out
            // empty.
            signBtn.requestFocus();
        }

        // With no record shown and the product not expired, the first day is signed automatically
        // with day "1"; a reply that fails to parse returns earlier and skips this.
        if (!isShow && !expired) {
            submitSign(apkType, "1");
        }
    }

    /**
     * Sends the sign for the given day on a worker thread and posts the reply with code 820 for
     * handleSignResult.
     */
    private void submitSign(final String apkType, final String day) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.submitUserSign(apkType, day, authManager.getAuthority());
                handler.obtainMessage(820, json).sendToTarget();
            }
        }).start();
    }

    private void handleSignResult(String result) {
        // An empty or "null" reply shows nothing and does not reload the sign list.
        if (TextUtils.isEmpty(result) || "null".equals(result)) {

        } else {
            try {
                JSONObject object = new JSONObject(result);
                // Code "0000" reloads the sign list so the new day shows; msg is toasted for any
                // code. If the "code" or "msg" key is missing, getString throws and no toast
                // appears.
                if (object.getString("code").equals("0000")) {
                    loadSignInfo(apkType);
                }
                Toast.makeText(mActivity, object.getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks whether the sign button should be shown and posts the reply with code 840 for
     * handleSignShowList.
     */
    private void checkShowSign() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = OttApi.isShowSign();
                handler.obtainMessage(840, json).sendToTarget();
            }
        }).start();
    }

    private void handleSignShowList(String result) {
        // An empty or "null" response, or one that is not a list, leaves the sign button as it was.
        if ("null".equals(result) || TextUtils.isEmpty(result)) {

        } else {
            try {
                signShowEntities = gson.fromJson(result, new TypeToken<List<SignShowEntity>>() {
                }.getType());
            } catch (JsonParseException e) {
                return;
            }
            if(signShowEntities!=null&&signShowEntities.size()>0) {
                // Boolean.parseBoolean is true only for the text "true", in any letter case, so a
                // missing or other icon value hides the sign button.
                boolean show = Boolean.parseBoolean(signShowEntities.get(0).getIcon());
                // The sign list is loaded and the button shown only when the product is not
                // expired, the icon flag is true and apkType contains "v4_xxtbkt".
                if (!expired && show && apkType.contains("v4_xxtbkt")) {
                    loadSignInfo(apkType);
                    signBtn.setVisibility(View.VISIBLE);
                    signBtn.setNextFocusUpId(position + 2184);
                    // changeCodeBtn is null outside the YunOS xxtbkt branch of initView, so right
                    // focus from the sign button is set only there, to the change-code button if
                    // visible, else to the clock image if the sign layout is showing.
                    if (changeCodeBtn != null) {
                        if (changeCodeBtn.getVisibility() == View.VISIBLE) {
                            signBtn.setNextFocusRightId(R.id.btn_user_fragment_change_code);
                        } else if(signLayout!=null &&signLayout.getVisibility() == View.VISIBLE) {
                            signBtn.setNextFocusRightId(R.id.sign_clock_image);
                        }
                    }
                } else {
                    signBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Both branches mark the next user load as a first load so the sign check runs again; only a
     * visible page reloads now, otherwise setUserVisibleHint reloads when it is shown.
     */
    public void reloadData() {
        if(userVisible){
            firstLoad = true;
            loadUserInfo();
        }
        else{
            firstLoad = true;
        }
    }

    @Override
    protected void initListeners(View view) {

    }

    /**
     * NO_GRAVITY with offsets 0, 0 places the popup at the top-left of the window that holds
     * accountBtn.
     */
    private void showSignPopup(int type) {
        SignPopup signPopup = new SignPopup(mActivity, type, authManager.getAuthority(), appUtils);
        signPopup.showAtLocation(accountBtn, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The channel code is parsed as an integer app type for the product request; the reply is
     * posted with code 1 for showPriceResult.
     */
    private void loadProducts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String appTypeStr = DeviceInfoUtils.getChannelCode(mActivity);
                int appType = Integer.parseInt(appTypeStr);
                String json = PaymentApi.fetchProduct(apkType, channelType, null, "TV", appType);
                handler.sendMessage(handler.obtainMessage(1, json));
            }
        }).start();
    }

    /**
     * Empty, null or "null" replies leave the grid as it is; any exception while parsing or
     * building the lists is caught and also leaves it unchanged.
     */
    private void showPriceResult(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                setPriceResVo = JsonUtils.parseObject(result, SetPriceResVo.class);
                List<String> uris = new ArrayList<String>();
                List<SetPriceApk> picApks = new ArrayList<SetPriceApk>();
                // Each result entry with an apk gives one picture; an entry without one gives one
                // picture per item in its lists, in order; an entry with neither gives none. uris
                // and picApks stay index-aligned.
                for (SetPriceRes res : setPriceResVo.getResult()) {
                    SetPriceApk setPriceApk = res.getApk();
                    if (setPriceApk != null) {//1.如果Apk不为空,就取出Apk中的图片路径
                        String picPath = setPriceApk.getSetprice_apk_big_prcture();
                        // The grid variant of a picture is named by inserting "_setprice" before
                        // the extension: ".../a/b.png" gives extension "png" and becomes
                        // ".../a/b_setprice.png".
                        String imageType = picPath.substring(picPath.lastIndexOf(".") + 1, picPath.length());
                        picPath = picPath.replace("." + imageType, "") + "_setprice" + "." + imageType;
                        uris.add(picPath);
                        picApks.add(setPriceApk);
                    } else {//2.如果Apk为空，就判断List是否为空，如果不为空就取List
                        List<SetPriceApk> apks = res.getLists();
                        if (apks != null) {
                            for (SetPriceApk apk : apks) {
                                String picPath = apk.getSetprice_apk_big_prcture();
                                String imageType = picPath.substring(picPath.lastIndexOf(".") + 1, picPath.length());
                                picPath = picPath.replace("." + imageType, "") + "_setprice" + "." + imageType;
                                uris.add(picPath);
                                picApks.add(apk);
                            }
                        }
                    }
                }
                refreshGrid(uris, picApks);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 刷新Order
    private void refreshGrid(List<String> uris, List<SetPriceApk> apks) {
        // An empty list leaves the previous grid items in place. For apk types containing
        // "xxtbkt", URIs containing "xyz" are dropped first, together with their apks and places.
        // The iterator's remove is used so that deleting during the loop does not throw
        // ConcurrentModificationException.
        if (uris.size() > 0) {
            // Each picture first gets its index among all pictures built; filtering below keeps
            // those indexes, so with [a, bxyz, c] the grid shows a and c with numbers 0 and 2, and
            // a click on grid position 1 sends number 2.
            List<Integer> numbers = new ArrayList<Integer>();
            for (int i = 0; i < uris.size(); i++) {
                numbers.add(i);
            }
            if (apkType.contains("xxtbkt")) {
                Iterator<String> iterator = uris.iterator();
                Iterator<SetPriceApk> apkIterator = apks.iterator();
                Iterator<Integer> numberIterator = numbers.iterator();
                while (iterator.hasNext()) {
                    String uri = iterator.next();
                    apkIterator.next();
                    numberIterator.next();
                    if (uri.contains("xyz")) {
                        iterator.remove();
                        apkIterator.remove();
                        numberIterator.remove();
                    }
                }
            }
            // The apk and number lists are replaced by the new lists, while gridItems is cleared
            // and refilled in place for the adapter.
            gridApks = apks;
            gridNumbers = numbers;
            gridItems.clear();
            gridItems.addAll(uris);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests the quit-page config using the kfType picked in initView, with the page and size
     * arguments "1" and "100"; the reply is posted with code 8.
     */
    private void loadQuitConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String appTypeStr = DeviceInfoUtils.getChannelCode(mActivity);
                int appType = Integer.parseInt(appTypeStr);
                String json = OttApi.fetchConfigPage("V2_OTT_QUIT", apkType, kfType, "1", "100", appType, authManager.getAuthority());
                handler.obtainMessage(8, json).sendToTarget();
            }
        }).start();
    }

    private void showConfigImages(String json) {
        try {
            // An empty or "null" reply, or one without "result", leaves qrcodeLayout unchanged; a
            // JSON error while parsing also leaves it unchanged, since views are removed only
            // after all configs are read.
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("result")) {
                    List<Config> configs = new ArrayList<Config>();
                    // "result" is read as a string and parsed again as a JSON array, and each
                    // element's string form is parsed into a Config.
                    JSONArray resultArray = new JSONArray(jsonObject.optString("result"));
                    for (int i = 0; i < resultArray.length(); i++) {
                        String configJson = resultArray.getString(i);
                        Config config = JsonUtils.parseObject(configJson, Config.class);
                        configs.add(config);
                    }
                    // The layout is emptied and rebuilt on every reply, so repeated replies do not
                    // stack images; each config gets its own w_95 by h_117 image view.
                    configImageViews = new ImageView[configs.size()];
                    qrcodeLayout.removeAllViews();
                    for (int i = 0; i < configs.size(); i++) {
                        configImageViews[i] = new ImageView(mActivity);
                        int width = (int) mActivity.getResources().getDimension(R.dimen.w_95);
                        int height = (int) mActivity.getResources().getDimension(R.dimen.h_117);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        configImageViews[i].setLayoutParams(params);
                        configImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // A config with this recommend id is still added, but hidden and without
                        // an image loaded.
                        if ("180926003".equals(configs.get(i).getRecommendId())) {
                            configImageViews[i].setVisibility(View.GONE);
                        } else {
                            configImageViews[i].setVisibility(View.VISIBLE);
                            loadImageWithPolicyCached(configs.get(i).getPicture(), configImageViews[i], DiskCacheStrategy.NONE, true);
                        }
                        qrcodeLayout.addView(configImageViews[i]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***************
     * Controlling method
     **************************************/

    @Override
    public void onClick(View v) {
        // Choosing a player line swaps the two line images and stores 0 or 1, the value setData
        // reads back to restore the choice.
        if (v.getId() == R.id.iv_user_message_new_video_player_line_1) {
            videoLine1Image
                    .setImageResource(R.drawable.video_player_line_1_focus);
            videoLine2Image.setImageResource(R.drawable.video_player_line_2);
            PreferenceUtils.put(mActivity,"play_video_line_type",0);
        } else if (v.getId() == R.id.iv_user_message_new_video_player_line_2) {
            videoLine1Image.setImageResource(R.drawable.video_player_line_1);
            videoLine2Image
                    .setImageResource(R.drawable.video_player_line_2_focus);
            PreferenceUtils.put(mActivity,"play_video_line_type",1);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_login) {
            Intent loginIntent = new Intent(mActivity, UserLoginNewActivity.class);
            loginIntent.putExtra("isForceLogin", false);
            loginIntent.putExtra("apkType", apkType);
            loginIntent.putExtra("channelType", channelType);
            loginIntent.putExtra("JSESSIONID", authManager.getAuthority());
            // Login and register both use request code 0, which onActivityResult turns into a user
            // reload when the result code is 0.
            startActivityForResult(loginIntent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_register) {
            Intent registerIntent = new Intent(mActivity, UserRegisterNewActivity.class);
            registerIntent.putExtra("apkType", apkType);
            registerIntent.putExtra("channelType", channelType);
            registerIntent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(registerIntent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_switch_account) {
            // On confirm, the logout request starts on its own thread, is_login is cleared, the
            // user reload starts, and forced login opens; the logout and reload threads run at the
            // same time, so their order is not fixed.
            new AlertDialog.Builder(mActivity).setTitle(R.string.dialog_hint).setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                            PreferenceUtils.put(getActivity(), "is_login", false);
                            loadUserInfo();
                            Intent switchAccountIntent = new Intent(mActivity, UserLoginNewActivity.class);
                            switchAccountIntent.putExtra("isForceLogin",true);
                            switchAccountIntent.putExtra("apkType", apkType);
                            switchAccountIntent.putExtra("channelType", channelType);
                            switchAccountIntent.putExtra("JSESSIONID", authManager.getAuthority());
                            startActivityForResult(switchAccountIntent, 0);
                        }
                    }).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();

        } else if(v.getId() == R.id.btn_user_fragment_new_v2_sign){
            // The sign tab reloads the sign list, swaps the tab drawables and shows the sign
            // panel; the background becomes INVISIBLE rather than GONE, so its space in the layout
            // stays.
            loadSignInfo(apkType);
            loadBackground(R.drawable.btn_user_v3_account_false, accountBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_sign_true, signBtn, DiskCacheStrategy.RESULT);
            signLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
            bgImage.setVisibility(View.INVISIBLE);
        } else if(v.getId() == R.id.btn_user_fragment_account){
            loadBackground(R.drawable.btn_user_v3_account_true, accountBtn, DiskCacheStrategy.RESULT);
            loadBackground(R.drawable.btn_user_v3_sign_false, signBtn, DiskCacheStrategy.RESULT);
            signLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.VISIBLE);
        } else if(v.getId() == R.id.iv_fragment_user_message_new_logout){
            showLogoutDialog();
        }
    }

    /**
     * The payment class is chosen and the activity started on a new worker thread; number is the
     * picture's place among those built, gradeId the package's auto grade.
     */
    public void startPayment(Integer number, String gradeId) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class<?> paymentClass;
                // Large-screen and other devices follow the same tree, except that other devices
                // first send "mm_10086_" channels to MobileMActivity and "3jidi_phone_" channels
                // to PhonePaymentActivity.
                if (DeviceUtils.isLargeScreen(mActivity)) {
                    // Packages matching this list go to PaymentOneQRActivity on "LT" and
                    // PaymentPolymerizeActivity elsewhere; the same split applies to packages
                    // containing "xxyw002".
                    if(!(mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz") || mActivity.getPackageName().contains("tbdc"))){
                        if(mActivity.getPackageName().contains("xxyw002")){
                            if("LT".equals(channelType)) {
                                paymentClass = PaymentOneQRActivity.class;
                            } else {
                                paymentClass = PaymentPolymerizeActivity.class;
                            }
                        }else{
                            // For other packages, apkType "v4..." gives PaymentOneQRActivity on
                            // "LT" or PaymentOneQR_V2_Activity otherwise; "jkmy" gives the doctor
                            // payment; "_by" channels give PaymentQyktActivity; "v1_ott_gjb" gives
                            // PaymentGjb_V2_Activity; anything else gives PaymentOneQRActivity.
                            if(apkType.startsWith("v4")){
                                if("LT".equals(channelType)) {
                                    paymentClass = PaymentOneQRActivity.class;
                                } else {
                                    paymentClass = PaymentOneQR_V2_Activity.class;
                                }
                            }else if("jkmy".equals(apkType)){
                                paymentClass = PaymentFamousDoctorActivity.class;
                            } else {
                                if(channelType.contains("_by")){
                                    paymentClass = PaymentQyktActivity.class;
                                }else {
                                    if("v1_ott_gjb".equals(apkType)){
                                        paymentClass = PaymentGjb_V2_Activity.class;
                                    } else {
                                        paymentClass = PaymentOneQRActivity.class;
                                    }
                                }
                            }
                        }
                    }else{
                        if("LT".equals(channelType)) {
                            paymentClass = PaymentOneQRActivity.class;
                        }else {
                            paymentClass = PaymentPolymerizeActivity.class;
                        }
                    }
                } else {
                    if(channelType.startsWith("mm_10086_")) {
                        paymentClass = MobileMActivity.class;
                    } else if(channelType.startsWith("3jidi_phone_")){
                        paymentClass = PhonePaymentActivity.class;
                    } else {
                        if(!(mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz") || mActivity.getPackageName().contains("tbdc"))){
                            if(mActivity.getPackageName().contains("xxyw002")){
                                if("LT".equals(channelType)) {
                                    paymentClass = PaymentOneQRActivity.class;
                                } else {
                                    paymentClass = PaymentPolymerizeActivity.class;
                                }
                            }else{
                                if(apkType.startsWith("v4")){
                                    if("LT".equals(channelType)) {
                                        paymentClass = PaymentOneQRActivity.class;
                                    } else {
                                        paymentClass = PaymentOneQR_V2_Activity.class;
                                    }
                                }else if("jkmy".equals(apkType)){
                                    paymentClass = PaymentFamousDoctorActivity.class;
                                } else {
                                    if(channelType.contains("_by")){
                                        paymentClass = PaymentQyktActivity.class;
                                    }else {
                                        if("v1_ott_gjb".equals(apkType)){
                                            paymentClass = PaymentGjb_V2_Activity.class;
                                        } else {
                                            paymentClass = PaymentOneQRActivity.class;
                                        }
                                    }
                                }
                            }
                        }else{
                            if("LT".equals(channelType)) {
                                paymentClass = PaymentOneQRActivity.class;
                            }else {
                                paymentClass = PaymentPolymerizeActivity.class;
                            }
                        }
                    }
                }
                // Every payment screen gets the same extras; days goes as text, so 12 days is sent
                // as "12", and the stored packageName defaults to an empty string.
                intent = new Intent(mActivity, paymentClass);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                intent.putExtra("days", "" + String.valueOf(days));
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", gradeId);
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * 通过反射清除GridView的选中项
     */
    public void settleUnselected(View view) {
        // Every method declared on GridView named setSelectionInt is invoked with -1; if none
        // exists nothing happens, and any reflection error is printed and ignored.
        try {
            Class<?> gridviewClass = Class.forName("android.widget.GridView");
            Method[] methods = gridviewClass.getDeclaredMethods();
            for (Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(view, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The grid position is mapped to the package its picture came from: its place among the
        // pictures built is sent as the payment's number extra, its auto grade as gradeId.
        startPayment(gridNumbers.get(position), gridApks.get(position).getAuto_grade());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            if (isFocus) {
                mainUpView.setVisibility(View.GONE);
                isFocus = false;
            } else {
                view.requestFocus();
                mainUpView.setFocusView(view, currentFocusView, 1);
                currentFocusView = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 设置View焦点变化监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // For image views, losing focus hides the highlight; the logout button also swaps between
        // its focused and unfocused pictures.
        if (v instanceof ImageView) {
            if (v.getId() == R.id.iv_fragment_user_message_new_logout) {
                if (hasFocus) {
                    mainUpView.setFocusView(v, currentFocusView, 1);
                    currentFocusView = v;
                    loadImageSafe(logoutBtn, R.drawable.user_logout_btn_true);
                } else {
                    loadImageSafe(logoutBtn, R.drawable.user_logout_btn_false);
                    mainUpView.setVisibility(View.GONE);
                }
            } else {
                if (hasFocus) {
                    mainUpView.setFocusView(v, currentFocusView, 1);
                    currentFocusView = v;
				} else{
                    mainUpView.setVisibility(View.GONE);
                }
            }
        }
        // When the grid gains focus its selection is cleared by reflection, and when it loses
        // focus setSelection(-1) is called, so the highlight is driven only by later item
        // selections.
        if(v instanceof GridViewTV){
            if(hasFocus){
                settleUnselected(gridView);
            }else{
                gridView.setSelection(-1);
            }
        }
        if (hasFocus && v instanceof CheckBox) {
            mainUpView.setFocusView(v, currentFocusView, 1);
            currentFocusView = v;
        }

        // A transaction is begun on every focus change of any listened view, but only the
        // look-record branch commits one; the others leave theirs uncommitted.
        fragmentTransaction = fragmentManager.beginTransaction();
        // "观看记录"按钮焦点变化
        if(v.getId()== R.id.btn_user_fragment_look_record){
            // Both gaining and losing focus on the look-record button hide the user info and show
            // the look-record fragment, creating and adding it the first time.
            userInfoLayout.setVisibility(View.GONE);
            lookRecordBtn.setNextFocusDownId(R.id.iv_charge_video_btn);

            // 显示"观看记录"Fragment
            if(lookRecordFragment != null  && lookRecordFragment.isAdded()){
                fragmentTransaction.show(lookRecordFragment);
                fragmentTransaction.commit();
            }else{
                showLookRecordFragment();
            }
            lookRecordBtn.setNextFocusDownId(R.id.iv_charge_video_btn);
            if (v instanceof ImageView) {
                if(hasFocus){
                    mainUpView.setFocusView(v, currentFocusView, 1);
                    currentFocusView = v;
                    loadBackground(R.drawable.btn_user_look_record_focus, lookRecordBtn, DiskCacheStrategy.RESULT);
                    loadBackground(R.drawable.btn_user_account_default, accountBtn, DiskCacheStrategy.RESULT);
				} else{
                    // On focus loss the button keeps its focused picture and the highlight becomes
                    // INVISIBLE.
                    loadBackground(R.drawable.btn_user_look_record_focus, lookRecordBtn, DiskCacheStrategy.RESULT);
                    mainUpView.setVisibility(View.INVISIBLE);
                }
            }

        } else if(v.getId() == R.id.btn_user_fragment_change_code) {
            if (v instanceof ImageView) {
                // Gaining focus on the change-code button opens the change-code screen right away
                // with request code 1000; losing focus restores its default picture.
                if (hasFocus) {
                    mainUpView.setFocusView(v, currentFocusView, 1);
                    currentFocusView = v;
                    loadBackground(R.drawable.btn_change_code_focus, changeCodeBtn, DiskCacheStrategy.RESULT);
                    openChangeCode();
                } else {
                    loadBackground(R.drawable.btn_change_code_default, changeCodeBtn, DiskCacheStrategy.RESULT);
                    mainUpView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user is reloaded after a login or register result of 0, and after any change-code
        // result, whatever its result code.
        if ((requestCode == 0 && resultCode == 0) || requestCode == 1000) {
            loadUserInfo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The child fragment manager is taken on each start, before focus changes can begin
        // transactions from it.
        fragmentManager = getChildFragmentManager();
    }

    private void showLookRecordFragment(){
        // 开启Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();

        // A new fragment gets the current apkType and uCode; uCode is null if no user reply has
        // been parsed yet.
        lookRecordFragment = new LookRecordFragment();
        Bundle arguments = new Bundle();
        arguments.putString("apkType", apkType);
        arguments.putString("uCode", uCode);
        lookRecordFragment. setArguments(arguments);

        fragmentTransaction.add(R.id.fl_user_look_record_layout, lookRecordFragment);
        fragmentTransaction.commit();
    }

    public void openChangeCode() {
        Intent intent = new Intent(mActivity, ChangeCodeActivity_V2.class);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes messages and runnables queued at this moment, including the 1500 ms focus
        // runnable; threads still running can post to the handler afterwards.
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the logout on a worker thread and ignores its reply.
     */
    private void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.logout();
            }
        }).start();
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(mActivity).setTitle(R.string.dialog_hint).setMessage(R.string.logout_phone_message_text)
                .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Logs out the phone number from the last parsed user record and
                                // posts the reply with code 4 for handleLogoutResult.
                                String json = OttApi.phoneLogout(uPhoneNum, authManager.getAuthority());
                                handler.obtainMessage(4, json).sendToTarget();
                            }
                        }).start();
                    }
                }).setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    private void handleLogoutResult(String result) {
        try {
            // An empty reply is treated as an unknown phone number; code "0000" reloads the user,
            // and msg, if present, is toasted for any code.
            if (TextUtils.isEmpty(result)) {
                showToast(getString(R.string.phone_not_exist_text));
                return;
            }
            JSONObject object = new JSONObject(result);
            if (object.has("code")) {
                if (TextUtils.equals("0000", object.optString("code"))) {
                    loadUserInfo();
                }
                if (object.has("msg")) {
                    showToast(object.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so queued messages do not hold the fragment through an implicit outer reference;
     * messages that arrive after the fragment is collected are skipped.
     */
    private static class FragmentHandler extends Handler {
        WeakReference<V4HomeFragment> fragmentRef;

        public FragmentHandler(V4HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            V4HomeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Every posted reply is a String or null; codes 830 and unknown codes do nothing.
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 202://获取用户信息
                        fragment.setData(result);
                        break;
                    case 8:
                        fragment.showConfigImages(result);
                        break;
                    case 1:// setPrice
                        fragment.showPriceResult(result);
                        break;
                    case 4:
                        fragment.handleLogoutResult(result);
                        break;
                    case 800:
                        fragment.handleSignList(result);
                        break;
                    case 820:
                        fragment.handleSignResult(result);
                        break;
                    case 830:
                        break;
                    case 840:
                        fragment.handleSignShowList(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
