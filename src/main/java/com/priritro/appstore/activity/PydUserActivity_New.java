/*
 * Builds a TV user-center screen with account details, a choice of two playback lines, a grid of
 * purchasable package pictures and customer-service QR images. initViews binds the views, sets up
 * focus handling and starts three worker threads: loadDicName, requestSetPrice and
 * requestRecommendConfig. Each thread posts its string result to WeakActivityHandler with code
 * 202, 1 or 8, and the handler passes it on the main thread to setData, parseSetPrice or
 * parseConfigList. parseSetPrice fills two parallel lists, grid pictures and their apks, so that a
 * grid click can find the apk's grade for startPayment. Login, register, switch-account and
 * payment screens are started for a result, and onActivityResult reloads the user info after some
 * of them.
 */
package com.priritro.appstore.activity;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.Glide;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.payment.manager.api.PaymentApi;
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

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class PydUserActivity_New extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private ImageView loginButton, registerButton, switchAccountButton, greenTickIcon,//登录、注册、切换账号按钮、绿色对号
            videoLine1Icon, videoLine2Icon, headPortrait;//线路1、线路2选择按钮、用户头像
    private TextView phoneText, userCodeText, apkNameText, endTimeText, deviceText, versionText,//手机号码、用户编号、产品名称、到期时间、设备信息、版本号
            myEquipmentText, nameText, playerText, purchasingServiceText, customerServiceText;//我的设备、名称、播放线路、购买服务、在线客服
    private MainUpView mainUpView;
    private GridViewTV gridView;
    private FrameLayout backgroundLayout;
    private LinearLayout qrcodeLayout, contentLayout;
    /**
     * Rebuilt by parseConfigList with one view per config entry; null until the first config
     * response arrives.
     */
    private ImageView[] recommendImageViews;
    /**
     * The same list object is handed to OrderGridAdapter, so it is only changed in place
     * (clear/addAll) and never reassigned; the adapter then sees new items after
     * notifyDataSetChanged.
     */
    private List<String> pictureUrls;
    /**
     * Read from preferences in initViews; orderFrom is the "fromType" preference plus
     * "userCenterPage", so a stored "home" gives "homeuserCenterPage".
     */
    private String channelType, apkType, orderFrom;
    /**
     * Passed to the OrderGridAdapter constructor; nothing in this class changes it from 0.
     */
    private int position = 0;
    /**
     * Days from now until the service end time, set by setData; sent as the "days" string extra to
     * the payment screen, and left at its previous value when the end time is empty or cannot be
     * parsed.
     */
    private Integer days = 0;
    /**
     * Chosen in initViews from channelType before requestRecommendConfig starts, because that
     * request sends it as the config type.
     */
    private String customerServiceType = "";
    private OrderGridAdapter adapter;
    private EffectNoDrawBridge effectBridge;
    /**
     * The view the focus frame currently sits on; MainUpView animates the frame from this view to
     * the newly focused one, so it must be updated after every move.
     */
    private View focusedView;
    /**
     * user, pEndTime and uCode are filled by setData from the user-info response.
     */
    private User user;
    private String pEndTime;
    private String uCode;
    /**
     * Last parsed pricing response; parseSetPrice reads its result entries to build the grid.
     */
    private SetPriceResVo setPriceResult;
    // The apk of each picture in pictureUrls, kept in the same order.
    private List<SetPriceApk> pictureApks = new ArrayList<>();
    /**
     * Created in initViews before any worker thread starts, because each thread posts its result
     * to it.
     */
    private WeakActivityHandler handler;

    /**
     * The layout must be set before initViews, since initViews looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pyd_user_new);
        initViews();
    }

    /**
     * 初始化界面相关控件
     */
    private void initViews() {
        // Read with empty-string defaults; later code calls contains, startsWith and equals on
        // these values.
        channelType = (String) PreferenceUtils.get(PydUserActivity_New.this, "channel_type", "");
        apkType = (String) PreferenceUtils.get(PydUserActivity_New.this, "apk_type", "");
        orderFrom = (String) PreferenceUtils.get(PydUserActivity_New.this, "fromType", "") + "userCenterPage";
        // Created here on the main thread, so its messages are handled on the main thread, where
        // view updates are allowed.
        handler = new WeakActivityHandler(this);
        //登录、注册、切换账号按钮、绿色对号
        loginButton = (ImageView) findViewById(R.id.iv_fragment_user_message_new_login);
        registerButton = (ImageView) findViewById(R.id.iv_fragment_user_message_new_register);
        switchAccountButton = (ImageView) findViewById(R.id.iv_fragment_user_message_new_switch_account);
        greenTickIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_green_tick);
        //线路1、线路2选择按钮
        videoLine1Icon = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_1);
        videoLine2Icon = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_2);
        //用户头像、手机号码、用户编号、产品名称、到期时间、设备信息
        headPortrait = (ImageView) findViewById(R.id.iv_fragment_user_message_new_head_portrait);
        phoneText = (TextView) findViewById(R.id.tv_fragment_user_message_new_phone);
        userCodeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_ucode);
        apkNameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_apk_name);
        endTimeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_endtime);
        deviceText = (TextView) findViewById(R.id.tv_fragment_user_message_new_device);
        versionText = (TextView) findViewById(R.id.tv_fragment_user_message_new_version);
        //我的设备、名称、播放线路、购买服务、在线客服
        myEquipmentText = (TextView) findViewById(R.id.tv_fragment_user_message_new_my_equipment);
        nameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_name);
        playerText = (TextView) findViewById(R.id.tv_user_message_new_player);
        purchasingServiceText = (TextView) findViewById(R.id.tv_user_message_new_purchasing_service);
        customerServiceText = (TextView) findViewById(R.id.tv_user_message_new_customer_service_center);
        gridView = (GridViewTV) findViewById(R.id.gv_user_message_new_gridview);
        //界面背景
        backgroundLayout = (FrameLayout) findViewById(R.id.fl_user_fragment_layout);
        //焦点移动框
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The focus frame uses a 200 ms move animation, a highlight drawable and a padding rect of
        // 15, 15, 15, 10 (left, top, right, bottom); bringToFront makes it draw above the other
        // children.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();
        //客服二维码布局
        qrcodeLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_qrcode_layout);
        contentLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_layout);
        // Fills the parent, offset by the w_40 dimension from the left and h_170 from the top.
        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeParams.setMargins((int) getResources().getDimension(R.dimen.w_40), (int) getResources().getDimension(R.dimen.h_170), 0, 0);
        contentLayout.setLayoutParams(relativeParams);
        //商品列表
        gridView.setNumColumns(2);
        gridView.setPadding((int) getResources().getDimension(R.dimen.w_14), 0, (int) getResources().getDimension(R.dimen.w_220),0);
        //初始化相关数据、控件
        Glide.with(this).load(R.drawable.user_head_portrait).diskCacheStrategy(DiskCacheStrategy.RESULT).into(headPortrait);
        // A custom ViewTarget is used so the loaded drawable becomes the FrameLayout's background
        // rather than an image source.
        Glide.with(this).load(R.drawable.home_activity_bg).into(new ViewTarget<View, GlideDrawable>(backgroundLayout) {
            @Override
            public void onResourceReady(GlideDrawable drawable,
                    GlideAnimation<? super GlideDrawable> transition) {
                view.setBackgroundDrawable(drawable);
            }
        });
        // Each text size is converted from a dimension resource by appUtils.
        phoneText.setTextSize(appUtils.getFontSize(R.dimen.w_20));
        userCodeText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        apkNameText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        endTimeText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        deviceText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        versionText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        myEquipmentText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        nameText.setTextSize(appUtils.getFontSize(R.dimen.w_28));
        playerText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        purchasingServiceText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        customerServiceText.setTextSize(appUtils.getFontSize(R.dimen.w_24));
        //监听器
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        // Pressing down leaves the grid for the line-2 icon; right points at the grid's own id, so
        // pressing right at the edge keeps focus in the grid.
        gridView.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);
        gridView.setNextFocusRightId(R.id.gv_user_message_new_gridview);
        // The 200 ms delay gives the grid time to lay out before it takes focus;
        // requestFocusFromTouch also sets focus when the device is in touch mode.
        gridView.postDelayed(new Runnable() {//延时让GridView获取焦点
            @Override
            public void run() {
                gridView.requestFocus();
                gridView.requestFocusFromTouch();
            }
        }, 200);

        loginButton.setOnClickListener(this);
        loginButton.setOnFocusChangeListener(this);
        registerButton.setOnFocusChangeListener(this);
        registerButton.setOnClickListener(this);
        // From the switch-account button, right goes to the grid and up goes to
        // iv_user_fragment_1.
        switchAccountButton.setNextFocusRightId(R.id.gv_user_message_new_gridview);
        switchAccountButton.setNextFocusUpId(R.id.iv_user_fragment_1);
        switchAccountButton.setOnClickListener(this);
        switchAccountButton.setOnFocusChangeListener(this);
        videoLine1Icon.setOnClickListener(this);
        videoLine2Icon.setOnClickListener(this);
        videoLine1Icon.setOnFocusChangeListener(this);
        videoLine2Icon.setOnFocusChangeListener(this);

        //登录、注册、切换账号
        if (channelType.contains("LeTV")) {//乐视
            customerServiceType = "LeTV_KF";
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            switchAccountButton.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        } else {
            if ("FunTV".equals(channelType)) {
                customerServiceType = "LeTV_KF";
            } else {
                customerServiceType = "phone_qr";
            }
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            switchAccountButton.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
        }
        //商品图片列表
        pictureUrls = new ArrayList<>();
        adapter = new OrderGridAdapter(this, pictureUrls, position);
        gridView.setAdapter(adapter);
        //选择线路
        int play_video_line_type = (int) PreferenceUtils.get(PydUserActivity_New.this, "play_video_line_type", 0);
        if (play_video_line_type == 0) {
            videoLine1Icon.setImageResource(R.drawable.video_player_line_1_focus);
            videoLine2Icon.setImageResource(R.drawable.video_player_line_2);
        } else if (play_video_line_type == 1) {
            videoLine1Icon.setImageResource(R.drawable.video_player_line_1);
            videoLine2Icon.setImageResource(R.drawable.video_player_line_2_focus);
        }
        //版本号、设备信息
        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(PydUserActivity_New.this) + "_" + channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());
        // The three requests run on separate threads at the same time, so their results can reach
        // the handler in any order.
        loadDicName();//获取用户基本信息
        requestSetPrice();//获取商品包信息
        requestRecommendConfig();//获取二维码配置列表
    }

    /**
     * 获取用户基本信息
     */
    private void loadDicName() {
        // Called before the worker thread starts; the thread does not wait for it.
        sessionManager.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A stored dicname selects the fuller profile call, which also sends the device id
                // and device type; otherwise only apk type, channel and authority are sent. In
                // both cases the returned string goes to setData, which parses it as JSON for a
                // User.
                String dicname = (String) PreferenceUtils.get(PydUserActivity_New.this, "dicname", "");
                String url = "";
                if (TextUtils.isEmpty(dicname)) {
                    url = OttApi.fetchUserInfo(apkType, channelType, appManager.getAuthority());
                } else {
                    url = OttApi.fetchUserProfile(dicname, apkType, channelType, DeviceUtils.getDeviceIdentifier(PydUserActivity_New.this), DeviceInfoUtils.getDeviceType(PydUserActivity_New.this), appManager.getAuthority());
                }
                // Code 202 routes the string to setData on the main thread.
                handler.obtainMessage(202, url).sendToTarget();
            }
        }).start();
    }

    /**
     * 设置基本信息
     *
     * @param result
     */
    private void setData(String result) {
        // An empty result, or one that parses to no user, leaves the screen unchanged.
        if (!TextUtils.isEmpty(result)) {
            // The lines below run only when the response parses to a non-null user.
            user = JsonUtils.parseObject(result, User.class);
            if (user == null) {
                return;
            }
            uCode = user.getuCode();
            String phoneNumber = user.getuPhoneNum();
            String pName = user.getpName();
            userCodeText.setText("您的编号:  " + Html.fromHtml("<u>" + uCode + "</u>"));
            // The product name and end time are shown only when a product name exists; otherwise
            // they keep the visibility the layout gives them.
            if (!TextUtils.isEmpty(pName)) {
                apkNameText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
            }

            // No phone number means no bound account, so the "bind" preference is cleared and the
            // phone and tick are hidden.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneText.setVisibility(View.INVISIBLE);
                greenTickIcon.setVisibility(View.INVISIBLE);
                loginButton.setNextFocusUpId(R.id.iv_user_fragment_1);
                PreferenceUtils.put(PydUserActivity_New.this, "bind", false);
            } else {
                // The switch-account dialog sets "is_login" to false, so after a switch the phone
                // is kept hidden and the login and register buttons get their normal images until
                // "is_login" is true again.
                boolean isLogin = (boolean) PreferenceUtils.get(PydUserActivity_New.this, "is_login", false);//判断用户是否点击了切换用户
                if (isLogin) {
                    gridView.requestFocus();
                    loginButton.setImageResource(R.drawable.user_login_fragment_dark);
                    registerButton.setImageResource(R.drawable.user_register_fragment_dark);
                    phoneText.setVisibility(View.VISIBLE);
                    greenTickIcon.setVisibility(View.VISIBLE);
                    loginButton.setNextFocusUpId(R.id.iv_user_fragment_1);
                    PreferenceUtils.put(PydUserActivity_New.this, "phone", phoneNumber);
                    PreferenceUtils.put(PydUserActivity_New.this, "bind", true);

                    String phoneSequenceNumber = phoneNumber;
                    if (!TextUtils.isEmpty(phoneSequenceNumber) && phoneSequenceNumber.length() > 7) {
                        // Keep the first 3 digits, replace 4 with asterisks, keep the last 4. For
                        // example, "13812345678" becomes "138****5678". Numbers of 7 or fewer
                        // characters are shown as they are.
                        phoneSequenceNumber = phoneSequenceNumber.substring(0, 3) + "****" + phoneSequenceNumber.substring(phoneSequenceNumber.length() - 4);
                    }
                    phoneText.setText(phoneSequenceNumber);
                } else {
                    gridView.requestFocus();
                    loginButton.setImageResource(R.drawable.fragment_user_login_button);
                    registerButton.setImageResource(R.drawable.fragment_user_regiter_button);
                    phoneText.setVisibility(View.INVISIBLE);
                    greenTickIcon.setVisibility(View.INVISIBLE);
                    loginButton.setNextFocusUpId(R.id.iv_user_fragment_1);
                }
            }

            // The expiry text is set even when the date parse fails; a null end time shows as
            // "null" through string concatenation.
            pEndTime = user.getpEndTime();//服务到期时间
            try {
                apkNameText.setText("产品名称:  " + pName);
                if (!TextUtils.isEmpty(pEndTime)) {
                    // For example, an end time 30 days ahead gives days = 30; this is the value
                    // later sent to the payment screen.
                    days = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            endTimeText.setText("到期时间:  " + pEndTime);
        }
    }

    /**
     * 请求计费
     */
    private void requestSetPrice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Integer.parseInt needs the channel code to be a decimal integer string;
                // otherwise it throws on this worker thread and no message is posted.
                String channelCode = DeviceInfoUtils.getChannelCode(PydUserActivity_New.this);
                String res = PaymentApi.getSetPrice(apkType, channelType, null, "TV", Integer.parseInt(channelCode));
                // Code 1 routes the response to parseSetPrice on the main thread.
                handler.sendMessage(handler.obtainMessage(1, res));
            }
        }).start();
    }

    /**
     * 解析计费
     *
     * @param result
     */
    private void parseSetPrice(String result) {
        // A missing body and the literal text "null" are both treated as no data, and the grid
        // keeps its current pictures.
        if (TextUtils.isEmpty(result) || TextUtils.equals("null", result))
            return;
        try {
            setPriceResult = JsonUtils.parseObject(result, SetPriceResVo.class);
            List<String> strs = new ArrayList<>();
            List<SetPriceApk> apkList = new ArrayList<>();
            // Each result entry adds either its single apk or, when that is null, every apk in its
            // list; entries with neither add nothing. strs and apkList grow in step, so index i in
            // one matches index i in the other.
            for (SetPriceRes prices : setPriceResult.getResult()) {
                if (prices.getApk() != null) {
                    String setprice_apk_big_prcture = prices.getApk().getSetprice_apk_big_prcture();
                    // The file extension is the text after the last dot, and "_setprice" is put
                    // before it; for example, "img/cover.jpg" becomes "img/cover_setprice.jpg".
                    // replace removes every ".jpg" in the string, not just the last one.
                    String typeCovers = setprice_apk_big_prcture.substring(setprice_apk_big_prcture.lastIndexOf(".") + 1, setprice_apk_big_prcture.length());
                    strs.add(setprice_apk_big_prcture.replace("." + typeCovers, "") + "_setprice" + "." + typeCovers);
                    apkList.add(prices.getApk());
                } else if (prices.getLists() != null) {
                    for (SetPriceApk apks : prices.getLists()) {
                        String setprice_apk_big_prcture = apks.getSetprice_apk_big_prcture();
                        String typeCovers = setprice_apk_big_prcture.substring(setprice_apk_big_prcture.lastIndexOf(".") + 1, setprice_apk_big_prcture.length());
                        strs.add(setprice_apk_big_prcture.replace("." + typeCovers, "") + "_setprice" + "." + typeCovers);
                        apkList.add(apks);
                    }
                }
            }
            // Any exception from parsing or from a null picture path is caught here, and the
            // previous grid stays.
            refreshPictureUrls(strs, apkList);//刷新图片资源
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新图片资源
     *
     * @param pictures
     */
    private void refreshPictureUrls(List<String> pictures, List<SetPriceApk> apks) {
        // An empty result keeps the previous pictures and apks, so one bad response does not blank
        // the grid.
        if (pictures.size() > 0) {
            // pictureApks is replaced by reference, while pictureUrls is changed in place because
            // the adapter holds that list.
            pictureApks = apks;
            pictureUrls.clear();
            pictureUrls.addAll(pictures);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取二维码配置信息
     */
    private void requestRecommendConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(PydUserActivity_New.this);
                // Sends the customerServiceType chosen in initViews; parseInt has the same need
                // for a numeric channel code as in requestSetPrice.
                String url = OttApi.fetchConfigList("V2_OTT_QUIT", apkType,
                        customerServiceType, "1", "100", Integer.parseInt(channelCode), appManager.getAuthority());
                // Code 8 routes the response to parseConfigList on the main thread.
                handler.obtainMessage(8, url).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析二维码配置信息
     *
     * @param json
     */
    private void parseConfigList(String json) {
        try {
            // An empty body or the literal "null" leaves the QR area as it is.
            if (TextUtils.isEmpty(json) || "null".equals(json))
                return;
            JSONObject jsonObject = new JSONObject(json);
            // Without a "result" key, the existing QR views stay.
            if (jsonObject.has("result")) {
                List<Config> configList = new ArrayList<>();
                // The "result" value is read as a string and parsed again as an array; each
                // element string is then parsed into a Config.
                JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    String result = jsonArray.getString(i);
                    configList.add(JsonUtils.parseObject(result, Config.class));
                }
                // The layout is cleared before new views are added, so repeated responses replace
                // the QR images instead of adding to them.
                recommendImageViews = new ImageView[configList.size()];
                qrcodeLayout.removeAllViews();
                for (int i = 0; i < configList.size(); i++) {
                    recommendImageViews[i] = new ImageView(this);
                    // Each image gets a fixed w_200 by h_200 size and is scaled down to fit,
                    // keeping its proportions.
                    int qrCodeW = (int) getResources().getDimension(R.dimen.w_200);
                    int qrCodeH = (int) getResources().getDimension(R.dimen.h_200);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(qrCodeW, qrCodeH);
                    recommendImageViews[i].setLayoutParams(layoutParams);
                    recommendImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Entries with this recommend id are hidden but still added, so
                    // recommendImageViews keeps one view per config at the same index.
                    if ("180926003".equals(configList.get(i).getRecommendId())) {
                        recommendImageViews[i].setVisibility(View.GONE);
                    } else if (("doMyBox".equals(channelType)
                            | "FunTV".equals(channelType) && "zskt_xc".equals(apkType)) && "19010250022".equals(configList.get(i).getRecommendId())) {
                        recommendImageViews[i].setVisibility(View.GONE);
                    } else {
                        recommendImageViews[i].setVisibility(View.VISIBLE);
                        // Memory and disk caching are both turned off, so every call fetches the
                        // picture again.
                        Glide.with(this).load(configList.get(i).getPicture()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(recommendImageViews[i]);
                    }
                    qrcodeLayout.addView(recommendImageViews[i]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The chosen line is saved as 0 or 1 under the same key initViews reads, so the highlight
        // survives a restart.
        if (v.getId() == R.id.iv_user_message_new_video_player_line_1) {//线路1
            videoLine1Icon.setImageResource(R.drawable.video_player_line_1_focus);
            videoLine2Icon.setImageResource(R.drawable.video_player_line_2);
            PreferenceUtils.put(PydUserActivity_New.this, "play_video_line_type", 0);
        } else if (v.getId() == R.id.iv_user_message_new_video_player_line_2) {//线路2
            videoLine1Icon.setImageResource(R.drawable.video_player_line_1);
            videoLine2Icon.setImageResource(R.drawable.video_player_line_2_focus);
            PreferenceUtils.put(PydUserActivity_New.this, "play_video_line_type", 1);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_login) {//登录
            // Request code 0 with isForceLogin false; onActivityResult reloads user info only when
            // this screen returns result code 0.
            Intent intent = new Intent(PydUserActivity_New.this, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", appManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_register) {//注册
            Intent intent = new Intent(PydUserActivity_New.this, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", appManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_switch_account) {//切换用户
            // Confirming first clears "is_login" and reloads the user info, so the screen shows
            // the logged-out state, and then opens a forced login; cancelling does nothing.
            new AlertDialog.Builder(PydUserActivity_New.this).setTitle(R.string.dialog_hint).setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceUtils.put(PydUserActivity_New.this, "is_login", false);//点击切换用户，清空之前用户的登录信息
                            loadDicName();//刷新个人信息
                            Intent intent = new Intent(PydUserActivity_New.this, UserLoginNewActivity.class);
                            intent.putExtra("isForceLogin", true);//是否强制登录:true是，false不是，取消当前登录默认不是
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
                    }).create().show();
        }
    }

    /**
     * 启动支付界面
     */
    public void startPayment(final Integer integer, final String grade) {
        // Chooses the payment activity and builds the intent on a worker thread; integer is the
        // clicked grid position and grade is that apk's auto grade.
        new Thread(new Runnable() {
            private Intent intent;

            @Override
            public void run() {
                // On a special device the package-name chain decides. Otherwise, channel prefix
                // "mm_10086_" picks MobileMActivity, "3jidi_phone_" picks PhonePaymentActivity,
                // and any other channel falls to the same chain. In that chain, a package name
                // with one of the listed markers gives OneQR for channel "LT" and Polymerize for
                // others. For other packages: "xxyw002" in the name gives the same LT split;
                // apkType "v4…" gives OneQR for LT and OneQR_V2 otherwise; then "jkmy" gives
                // FamousDoctor, "_by" gives Qykt, "v1_ott_gjb" gives Gjb_V2, and OneQR is the
                // fallback.
                Class clazz = DeviceUtils.isSpecialDevice(PydUserActivity_New.this)
                        ? !PydUserActivity_New.this.getPackageName().endsWith("xxtbkt")
                        && !PydUserActivity_New.this.getPackageName().contains("xxyw001")
                        && !PydUserActivity_New.this.getPackageName().contains("xxtbkt.oppo")
                        && !PydUserActivity_New.this.getPackageName().contains("sekp")
                        && !PydUserActivity_New.this.getPackageName().contains("gsc")
                        && !PydUserActivity_New.this.getPackageName().contains("mszz")
                        && !PydUserActivity_New.this.getPackageName().contains("tbdc")
                        ? PydUserActivity_New.this.getPackageName().contains("xxyw002") ?
                        ("LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class)
                        : apkType.startsWith("v4") ?
                        ("LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class)
                        : "jkmy".equals(apkType) ? PaymentFamousDoctorActivity.class
                        : channelType.contains("_by") ? PaymentQyktActivity.class : "v1_ott_gjb".equals(apkType) ? PaymentGjb_V2_Activity.class
                        : PaymentOneQRActivity.class
                        : "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class
                        : channelType.startsWith("mm_10086_") ? MobileMActivity.class
                        : channelType.startsWith("3jidi_phone_") ? PhonePaymentActivity.class
                        : !PydUserActivity_New.this.getPackageName().endsWith("xxtbkt")
                        && !PydUserActivity_New.this.getPackageName().contains("xxyw001")
                        && !PydUserActivity_New.this.getPackageName().contains("xxtbkt.oppo")
                        && !PydUserActivity_New.this.getPackageName().contains("sekp")
                        && !PydUserActivity_New.this.getPackageName().contains("gsc")
                        && !PydUserActivity_New.this.getPackageName().contains("mszz")
                        && !PydUserActivity_New.this.getPackageName().contains("tbdc")
                        ? PydUserActivity_New.this.getPackageName().contains("xxyw002") ?
                        ("LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class)
                        : apkType.startsWith("v4") ?
                        ("LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class)
                        : "jkmy".equals(apkType) ? PaymentFamousDoctorActivity.class
                        : channelType.contains("_by") ? PaymentQyktActivity.class : "v1_ott_gjb".equals(apkType) ? PaymentGjb_V2_Activity.class
                        : PaymentOneQRActivity.class
                        : "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                intent = new Intent(PydUserActivity_New.this, clazz);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", appManager.getAuthority());
                // "days" is sent as a string, so a stored 30 arrives as "30"; the stored
                // packageName preference, or an empty string, goes with it.
                intent.putExtra("number", integer);
                intent.putExtra("packageName", (String) PreferenceUtils.get(PydUserActivity_New.this, "packageName", ""));
                intent.putExtra("days", "" + String.valueOf(days));
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", grade);
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * 恢复GridView默认选项设置
     *
     * @param gridView
     */
    public void settleUnselected(View gridView) {
        // Looks up every method named setSelectionInt that GridView itself declares, makes it
        // accessible and calls it with -1 on the given view, so no item is left selected; any
        // reflection failure is caught and printed.
        try {
            Method m[] = Class.forName("android.widget.GridView").getDeclaredMethods();
            for (Method method : m) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(gridView, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position is the place of the picture, whose apk's auto grade is sent.
        startPayment(i, pictureApks.get(i).getAuto_grade());//跳转支付页面
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The focus frame moves from the last focused view to this item at scale 1.0, so the frame
        // is not enlarged.
        if (view != null) {
            view.requestFocus();
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only ImageViews and CheckBoxes move the frame here; for grid items the frame is moved by
        // onItemSelected.
        if (hasFocus) {
            if (view instanceof ImageView) {
                mainUpView.setFocusView(view, focusedView, 1.0f);
                focusedView = view;
            }
            if (view instanceof CheckBox) {
                mainUpView.setFocusView(view, focusedView, 1.0f);
                focusedView = view;
            }
        }

        // Gaining focus clears the selection through reflection, and losing it calls
        // setSelection(-1), so no item looks selected when focus returns.
        if (view instanceof GridViewTV) {
            if (hasFocus) {
                settleUnselected(gridView);
            } else {
                gridView.setSelection(-1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // && binds tighter than ||, so this means (request 0 and result 0) or request 1000. For
        // example, the login screen returning RESULT_OK (-1) with request 0 does not reload.
        if (requestCode == 0 && resultCode == 0 || requestCode == 1000) {//取消登录操作 或 从支付页面返回
            gridView.requestFocus();
            loadDicName();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages only; a worker that posts after this is still ignored once the
        // weak reference is cleared.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);//消除所有的消息以及任务
    }

    /**
     * Static and holding only a weak reference, so queued results do not keep a destroyed activity
     * in memory; results that arrive after the activity is collected are dropped.
     */
    private static class WeakActivityHandler extends Handler {
        WeakReference<PydUserActivity_New> activityRef;

        public WeakActivityHandler(PydUserActivity_New activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PydUserActivity_New activity = activityRef.get();
            if (activity != null) {
                // All three senders post a String, which may be null; each parse method checks for
                // emptiness itself.
                String string = (String) msg.obj;
                // Codes other than 1, 8 and 202 are ignored.
                switch (msg.what) {
                    case 1://请求计费
                        activity.parseSetPrice(string);
                        break;

                    case 8://请求二维码配置
                        activity.parseConfigList(string);
                        break;

                    case 202://请求用户信息
                        activity.setData(string);
                        break;
                }
            }
        }
    }
}
