/*
 * Builds a TV user-centre screen that shows the account code, the bound phone, the product and its
 * expiry, and offers purchase packages as pictures. It also lets the user log in, register, switch
 * account, pick a video playback line and, on one channel, cancel a monthly subscription. initView
 * reads the arguments and saved preferences, shows or hides controls by channel and apk type,
 * wires focus and click listeners, then starts the price-list and recommendation requests. Every
 * network call runs on a new thread and posts its string result to UiHandler under a message code,
 * which dispatches it to the matching parse method on the handler's thread. Order and subscription
 * results are kept in fields, so cancelling depends on the order, user-info and
 * subscription-status responses having already arrived.
 */
package com.priritro.appstore.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.LogUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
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
import com.priritro.payment.util.ToastUtils;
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
import java.util.Date;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, focus and grid listener, so onClick branches on the view id and
 * onFocusChange branches on the view's type.
 */
public class UserCenterFragment3 extends BaseFragment implements View.OnClickListener,View.OnFocusChangeListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{

    /**
     * Draws a highlight frame that is moved onto whichever view gains focus; each move passes
     * lastFocusedView so the frame travels from the previously focused view.
     */
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    private View lastFocusedView;

    /**
     * Rebuilt on every parseOfficialAccounts call with one image per returned config, in the order
     * the configs arrive.
     */
    private ImageView[] recommendImages;//二维码图片
    /**
     * The same list instance is handed to the grid adapter in initView, so it is cleared and
     * refilled in place and never reassigned.
     */
    private List<String> picUrls;

    private ImageView loginIcon;//登录按钮
    private ImageView registerIcon; //注册按钮
    private ImageView switchAccountIcon; //切换账号
    private ImageView greenTickIcon; //手机号后的绿色对钩
    private ImageView lineOneIcon; //视频播放线路一
    private ImageView lineTwoIcon; //视频播放线路二
    private ImageView headPortraitIcon; //头像
    private TextView phoneText; //手机号
    private TextView ucodeText; //编号
    private TextView apkNameText; //产品名称
    private TextView endTimeText; //到期时间
    private TextView deviceText; //设备信息
    private TextView versionText; //版本号
    private TextView myEquipmentText; //我的设备
    private TextView nameText; //姓名
    private TextView playerText; //视频播放
    private TextView purchasingText; //购买服务
    private TextView customerServiceText; //客服中心
    private GridViewTV gridView;
    private OrderGridAdapter adapter;
    private LinearLayout qrcodeLayout;
    private LinearLayout contentLayout;

    private RadioButton myMessageRadio;

    /**
     * Read from the "position" argument and stays 0 without arguments; it is passed to the adapter
     * and added to a fixed offset to form the id that several views move to when up is pressed.
     */
    private int position = 0;
    /**
     * Boolean.parseBoolean yields true only for the text "true" in any letter case, so a missing
     * or other is_order value counts as false.
     */
    private boolean isOrder; //订购 true and 试用 false;

    private String apkType;
    private String channelType;
    private String entityId;
    private String orderFrom;

    private UiHandler uiHandler;
    /**
     * Days from now until pEndTime, computed in setData; it stays 0 until an end time parses and
     * is sent to the payment screen as a string.
     */
    private Integer days = 0;
    private String uCode;
    private String pEndTime;
    /**
     * Chosen by channel in initView and sent as the key of the recommendation request; a channel
     * starting with "L" that neither contains "LeTV" nor equals "LT" keeps it empty.
     */
    private String keyType = "";
    private String sessionId; //JSESSIONID

    private SessionAuthenticator dataHelper;

    private ImageView payIcon;

    /**
     * Holds the last parsed price list; parsePriceList reads its first result when creating an
     * order.
     */
    private SetPriceResVo priceResult;
    // The apk of each picture in picUrls, kept in the same order.
    private List<SetPriceApk> picApks = new ArrayList<>();

    private ImageView alipayCancelIcon;

    /**
     * Filled by parseOrderResult when an order is created, and read by the cancel-monthly dialog.
     */
    private String orderId;
    private String orderPrice;
    private String orderCode;
    private String productId;
    private String productName;
    private String notifyUrl;
    /**
     * Filled by parseSubscriptionStatus on success; cancelSuccess compares the SDK's reply with it
     * before asking the server to cancel.
     */
    private String originalOrderCode;
    /**
     * Result code of the latest subscription query. It stays null until that reply arrives, so the
     * cancel click takes its error branch until then.
     */
    private String code;
    private String errorMsg;
    private String successMsg;
    private String failMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kangaroo_user;
    }

    /**
     * Order matters here: views and listeners must exist before the requests start, because their
     * replies come back through uiHandler and write straight into these views.
     */
    @Override
    protected void initView(View v) {
        super.initView(v);

        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            sessionId = bundle.getString("JSESSIONID");
        }
        // Preference values come back as Object and are cast; the empty-string default means the
        // string tests below need no null checks, and an empty channel takes the else branches.
        channelType = (String) PreferenceUtils.get(mActivity,"channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity,"apk_type", "");
        String fromType = (String) PreferenceUtils.get(mActivity, "fromType", "");
        orderFrom = fromType + "userCenterPage";
        entityId = "userCenterPageID";
        dataHelper = new SessionAuthenticator(mActivity);
        uiHandler = new UiHandler(this);

        payIcon = (ImageView) findViewById(R.id.kangaroo_iv_user_pay);

        myMessageRadio = (RadioButton) findViewById(R.id.iv_user_fragment_1);
        // Pressing up from the radio moves focus to the view whose id is position plus 2184; the
        // same id is reused for other views further down.
        myMessageRadio.setNextFocusUpId(position + 2184);
        myMessageRadio.setOnFocusChangeListener(new RadioFocusListener(0));
        myMessageRadio.setOnClickListener(new RadioClickListener(0));

        loginIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_login);
        registerIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_register);
        switchAccountIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_switch_account);
        greenTickIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_green_tick);
        lineOneIcon = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_1);
        lineTwoIcon = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_2);
        headPortraitIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_head_portrait);
        phoneText = (TextView) findViewById(R.id.tv_fragment_user_message_new_phone);
        ucodeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_ucode);
        apkNameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_apk_name);
        endTimeText = (TextView) findViewById(R.id.tv_fragment_user_message_new_endtime);
        deviceText = (TextView) findViewById(R.id.tv_fragment_user_message_new_device);
        versionText = (TextView) findViewById(R.id.tv_fragment_user_message_new_version);
        myEquipmentText = (TextView) findViewById(R.id.tv_fragment_user_message_new_my_equipment);
        nameText = (TextView) findViewById(R.id.tv_fragment_user_message_new_name);
        playerText = (TextView) findViewById(R.id.tv_user_message_new_player);
        purchasingText = (TextView) findViewById(R.id.tv_user_message_new_purchasing_service);
        customerServiceText = (TextView) findViewById(R.id.tv_user_message_new_customer_service_center);
        gridView = (GridViewTV) findViewById(R.id.gv_user_message_new_gridview);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The frame moves in 200 ms and is drawn with padding of 15 on the left, top and right and
        // 10 at the bottom; bringToFront keeps it above its siblings.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();
        qrcodeLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_qrcode_layout);
        contentLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_layout);
        alipayCancelIcon = (ImageView) findViewById(R.id.iv_fragment_user_message_new_alipay_cancel_monthly);

        // Only these three apk types shift the content layout, by the w_40 and h_30 dimensions
        // from the top-left corner.
        if("yx_xj".equals(apkType) || "xx_zw".equals(apkType) || "zk_yw".equals(apkType)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.w_40),
                    (int) getResources().getDimension(R.dimen.h_30), 0, 0);
            contentLayout.setLayoutParams(layoutParams);
        }

        // Channels starting with "L" hide login, register, switch-account and the name, because
        // those channels do not use the account flow offered here.
        if(channelType.startsWith("L")) {
            if(channelType.contains("LeTV")) {
                keyType = "LeTV_KF";
                myEquipmentText.setText("我的设备");
            } else if("LT".equals(channelType)){
                keyType = "phone_qr";
                myEquipmentText.setText("尊敬的"+PaymentApi.userTitleName+"用户");
            }

            loginIcon.setVisibility(View.GONE);
            registerIcon.setVisibility(View.GONE);
            switchAccountIcon.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        } else {
            myEquipmentText.setText("我的设备");

            // Every other channel gets the account controls. Which line, customer-service and QR
            // views are hidden depends on the channel and on the OS version.
            if("FunTV".equals(channelType) || "Hisense".equals(channelType)) {
                keyType = "LeTV_KF";
            } else {
                keyType = "phone_qr";
                // The cancel-monthly icon is wired and shown only for "YunOS_by". All channels
                // with this prefix lose customer service and the QR layout, which fits
                // requestRecommend being skipped for them at the end of initView.
                if(channelType.startsWith("YunOS")) {
                    if("YunOS_by".equals(channelType)) {
                        alipayCancelIcon.setOnClickListener(this);
                        alipayCancelIcon.setOnFocusChangeListener(this);
                        alipayCancelIcon.setVisibility(View.VISIBLE);
                    }
                    customerServiceText.setVisibility(View.GONE);
                    qrcodeLayout.setVisibility(View.GONE);
                } else if(DeviceInfoUtils.getOsVersion().startsWith("9.0")) {
                    lineTwoIcon.setVisibility(View.GONE);
                } else if("DalsaRia_by".equals(channelType)) {
                    lineTwoIcon.setVisibility(View.GONE);
                }
            }
            loginIcon.setVisibility(View.VISIBLE);
            registerIcon.setVisibility(View.VISIBLE);
            switchAccountIcon.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
        }

        phoneText.setTextSize(appUtils.getTextSize(R.dimen.w_20));
        ucodeText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        apkNameText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        endTimeText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        deviceText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        versionText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        myEquipmentText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        nameText.setTextSize(appUtils.getTextSize(R.dimen.w_28));
        playerText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        purchasingText.setTextSize(appUtils.getTextSize(R.dimen.w_24));
        customerServiceText.setTextSize(appUtils.getTextSize(R.dimen.w_24));

        // The grid has two columns. Right points back at the grid itself, so focus does not leave
        // it sideways, and down leads to playback line two.
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        gridView.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);
        gridView.setNextFocusRightId(R.id.gv_user_message_new_gridview);
        gridView.setNumColumns(2);

        payIcon.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);
        payIcon.setNextFocusRightId(R.id.gv_user_message_new_gridview);
        payIcon.setOnFocusChangeListener(this);
        payIcon.setOnClickListener(this);

        // Focus is requested 200 ms later through the grid's message queue rather than at once, so
        // the grid is asked for focus after the views built above have been attached and laid out.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.requestFocus();
                gridView.requestFocusFromTouch();
            }
        }, 200);

        loginIcon.setOnClickListener(this);
        loginIcon.setOnFocusChangeListener(this);
        registerIcon.setOnFocusChangeListener(this);
        registerIcon.setOnClickListener(this);
        // On "_by" channels the pay icon replaces the grid (see showRecommendList), so
        // switch-account leads right to the pay icon and the icon takes the up link; other
        // channels link the grid instead.
        loginIcon.setNextFocusUpId(position + 2184);
        switchAccountIcon.setNextFocusUpId(position + 2184);
        if(channelType.contains("_by")) {
            switchAccountIcon.setNextFocusRightId(R.id.kangaroo_iv_user_pay);
            payIcon.setNextFocusUpId(position + 2184);
        } else {
            switchAccountIcon.setNextFocusRightId(R.id.gv_user_message_new_gridview);
            gridView.setNextFocusUpId(position + 2184);
        }
        switchAccountIcon.setOnClickListener(this);
        switchAccountIcon.setOnFocusChangeListener(this);

        lineOneIcon.setOnClickListener(this);
        lineTwoIcon.setOnClickListener(this);
        lineOneIcon.setOnFocusChangeListener(this);
        lineTwoIcon.setOnFocusChangeListener(this);

        // Starts empty; showRecommendList fills it once the price list arrives.
        picUrls = new ArrayList<>();
        adapter = new OrderGridAdapter(mActivity, picUrls, position);
        gridView.setAdapter(adapter);
        // 0 selects line one and 1 selects line two, matching what onClick stores; any other
        // stored value leaves the layout's default images.
        int lineType = (int) PreferenceUtils.get(mActivity, "play_video_line_type", 0);
        if(lineType == 0) {
            lineOneIcon.setImageResource(R.drawable.video_player_line_1_focus);
            lineTwoIcon.setImageResource(R.drawable.video_player_line_2);
        } else if(lineType == 1) {
            lineOneIcon.setImageResource(R.drawable.video_player_line_1);
            lineTwoIcon.setImageResource(R.drawable.video_player_line_2_focus);
        }

        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        // Resets the radio to index 0 on every initView, so the message radio is checked on each
        // view creation.
        selectedIndex = 0;

        updateRadioState();

        requestPriceList();

        // These channels hide the QR layout, so their recommendation pictures are not fetched.
        if (!channelType.startsWith("YunOS")) {
            requestRecommend();
        }
    }

    /**
     * Only 0 is ever passed to the listeners below, so this is 0 in practice.
     */
    private int selectedIndex = 0;

    /**
     * Only index 0 has a visual state here; any other index leaves the radio as it is.
     */
    private void updateRadioState() {
        Log.i("TAG", "current:" + selectedIndex);

        if (selectedIndex == 0) {
            myMessageRadio.setBackgroundResource(R.drawable.user_message_my_message_true);
            myMessageRadio.setChecked(true);
        }

    }

    private class RadioClickListener implements View.OnClickListener{
        private int index;

        public RadioClickListener(int ix){
            this.index=ix;
        }

        @Override
        public void onClick(View v) {
            selectedIndex = index;

            updateRadioState();
        }
    }

    /**
     * On gaining focus, moves the frame onto the radio, raises the radio above its siblings and
     * records its index; losing focus does nothing.
     */
    private class RadioFocusListener implements View.OnFocusChangeListener {
        private int index;

        public RadioFocusListener(int ix) {
            this.index = ix;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v != null) {
                mainUpView.setFocusView(v, lastFocusedView, 1f);
                v.bringToFront();
                lastFocusedView = v;
                selectedIndex = index;
                if (selectedIndex == 0) {
                    myMessageRadio.setChecked(true);
                }
            }
        }
    }

    /**
     * Request code 0 comes from login, register and switch-account, and those reload only on
     * result code 0, which equals Activity.RESULT_CANCELED. Request code 1000 reloads on any
     * result. Both refocus the grid first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == 0 && requestCode == 0) {
            gridView.requestFocus();
            requestUserInfo();
        } else if(requestCode == 1000) {
            gridView.requestFocus();
            requestUserInfo();
        }
    }

    /**
     * Starts the authenticator's async refresh, then fetches the profile on a new thread. The
     * "dicname" preference defaults to "v2"; only a stored empty string selects fetchUserInfo, and
     * any other value is passed to fetchUserProfile with the device identifier and type. The reply
     * reaches setData under code 202.
     */
    private void requestUserInfo() {
        if (dataHelper != null) {
            dataHelper.authenticateAsync();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String dicname = (String) PreferenceUtils.get(mActivity, "dicname", "v2");
                String userInfo;
                if (TextUtils.isEmpty(dicname)) {
                    userInfo = OttApi.fetchUserInfo(apkType, channelType, authManager.getAuthority());
                } else {
                    userInfo = OttApi.fetchUserProfile(dicname, apkType, channelType,
                            DeviceUtils.getDeviceIdentifier(mActivity), DeviceInfoUtils.getDeviceType(mActivity), authManager.getAuthority());
                }

                uiHandler.obtainMessage(202, userInfo).sendToTarget();
            }
        }).start();
    }

    private User user;
    /**
     * Set false when an order reply contains an "unlogined" key and true for any other parsed
     * order reply.
     */
    private boolean unlogined = true;
    /**
     * An empty response, or one that parses to no user, leaves every field unchanged.
     */
    private void setData(String userInfo) {
        if(!TextUtils.isEmpty(userInfo)) {
            user = JsonUtils.parseObject(userInfo, User.class);
            if (user == null) {
                return;
            }
            // uCode is used as the buyer in the subscription query, cancel request and cancel
            // params, so those need a user reply first.
            uCode = user.getuCode();
            isOrder = Boolean.parseBoolean(user.getIs_order());
            String phone = user.getuPhoneNum();
            String pName = user.getpName();

            ucodeText.setText("您的编号:  " + Html.fromHtml("<u>"+uCode+"</u>"));

            // Product name and end time are only ever made visible here, never hidden again, so a
            // later reply without a name keeps them shown.
            if(!TextUtils.isEmpty(pName)) {
                apkNameText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
            }

            // No phone means no binding: phone and tick are hidden and "bind" is stored as false,
            // whatever the login flag says.
            if(TextUtils.isEmpty(phone)) {
                phoneText.setVisibility(View.INVISIBLE);
                greenTickIcon.setVisibility(View.INVISIBLE);
                PreferenceUtils.put(mActivity, "bind", false);
            } else {
                // With a phone, the "is_login" preference decides between the logged-in look (dark
                // buttons, phone shown) and the logged-out look.
                boolean isLogin = (boolean) PreferenceUtils.get(getActivity(), "is_login", false);
                if(isLogin) {
                    gridView.requestFocus();
                    gridView.setNextFocusRightId(position + 2184);
                    loginIcon.setImageResource(R.drawable.user_login_fragment_dark);
                    registerIcon.setImageResource(R.drawable.user_register_fragment_dark);
                    // Channels containing "LeTV" and "LT" keep the phone hidden even when logged
                    // in, because those channels hide account details throughout initView.
                    if(channelType.contains("LeTV") || "LT".equals(channelType)) {
                        phoneText.setVisibility(View.INVISIBLE);
                        greenTickIcon.setVisibility(View.INVISIBLE);
                    } else {
                        phoneText.setVisibility(View.VISIBLE);
                        greenTickIcon.setVisibility(View.VISIBLE);
                    }
                    // The full number is stored before it is masked below, so only the displayed
                    // text is shortened.
                    PreferenceUtils.put(mActivity, "phone", phone);
                    PreferenceUtils.put(mActivity,"bind", true);
                    if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                        // Masks the middle digits of the number, e.g. "13812345678" becomes
                        // "138****5678". Shorter numbers are shown as they are.
                        String phones = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                        phone = phones;
                    }
                    phoneText.setText(phone);
                } else {
                    gridView.requestFocus();
                    gridView.setNextFocusRightId(position + 2184);
                    loginIcon.setImageResource(R.drawable.fragment_user_login_button);
                    registerIcon.setImageResource(R.drawable.fragment_user_regiter_button);
                    phoneText.setVisibility(View.INVISIBLE);
                    greenTickIcon.setVisibility(View.INVISIBLE);
                }
            }

            pEndTime = user.getpEndTime();

            // A parse failure is printed and leaves days at its previous value; the end-time text
            // below is written whether or not parsing succeeded.
            try {
                apkNameText.setText("产品名称:  " + pName);
                if (!TextUtils.isEmpty(pEndTime)) {
                    days = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            endTimeText.setText("到期时间:  " + pEndTime);

            // Only this apk and channel pair offers cancelling, and the cancel click needs the
            // code and order code that this query returns.
            if("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                requestSubscriptionStatus();
            }
        }
    }

    /**
     * Reloads the user each time the fragment becomes visible, so a login done elsewhere shows
     * when the user returns.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            requestUserInfo();
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the fragment alive;
     * once the fragment is collected, messages are dropped. Created in initView, it uses that
     * thread's Looper.
     */
    private static class UiHandler extends Handler {

        WeakReference<UserCenterFragment3> fragmentRef;

        public UiHandler(UserCenterFragment3 fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserCenterFragment3 fragment = fragmentRef.get();
            if (fragment != null) {
                String data = (String) msg.obj;
                // Each code matches one request method: 1 price list, 8 recommendations, 202 user
                // info, 11 order, 12 subscription status, 13 cancel. Other codes are ignored.
                switch (msg.what) {
                    case 1:
                        fragment.parsePriceList(data);
                        break;
                    case 8:
                        fragment.parseOfficialAccounts(data);
                        break;
                    case 202:
                        fragment.setData(data);
                        break;
                    case 11:
                        fragment.parseOrderResult(data);
                        break;
                    case 12:
                        fragment.parseSubscriptionStatus(data);
                        break;
                    case 13:
                        fragment.parseCancelResult(data);
                        break;
                }
            }
        }
    }

    /**
     * Sends a null argument and "TV" along with the channel code read as an int, then posts the
     * raw reply under code 1.
     */
    private void requestPriceList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String result = PaymentApi.fetchPriceList(apkType, channelType, null, "TV", Integer.parseInt(channelCode));
                uiHandler.sendMessage(uiHandler.obtainMessage(1, result));
            }
        }).start();
    }

    /**
     * Skips an empty reply and the literal text "null". Each result gives either its single apk
     * or, when that is null, every entry of its list, and the picture and the apk are appended
     * together so index i in both lists is the same package. The picture name gets "_setprice"
     * before its extension: "img/pack.png" has extension "png", "img/pack" plus "_setprice.png"
     * gives "img/pack_setprice.png". Any exception is printed and leaves the screen unchanged.
     */
    private void parsePriceList(String msg) {
        if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {

            try {
                priceResult = JsonUtils.parseObject(msg, SetPriceResVo.class);
                List<SetPriceRes> priceResList = priceResult.getResult();
                List<String> name = new ArrayList<String>();
                List<SetPriceApk> apks = new ArrayList<SetPriceApk>();
                for (SetPriceRes priceRes : priceResList) {
                    if (priceRes.getApk() != null) {
                        String big_pic = priceRes.getApk().getSetprice_apk_big_prcture();                  //获取套餐大图
                        String endfix = big_pic.substring(big_pic.lastIndexOf(".") + 1, big_pic.length());
                        name.add(big_pic.replace("." + endfix, "") + "_setprice." + endfix);
                        apks.add(priceRes.getApk());
                    } else if (priceRes.getLists() != null) {
                        for (SetPriceApk priceRess : priceRes.getLists()) {
                            String big_pic = priceRess.getSetprice_apk_big_prcture();                                                 //获取套餐大图
                            String endfix = big_pic.substring(big_pic.lastIndexOf(".") + 1, big_pic.length());
                            name.add(big_pic.replace("." + endfix, "") + "_setprice." + endfix);
                            apks.add(priceRess);
                        }
                    }
                }
                showRecommendList(name, apks);

                // Creates an order for the first result's apk; if that result carries only a list,
                // getApk() is null and the exception is caught above, so no order is made.
                if("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                    requestOrder(((SetPriceRes) priceResult.getResult().get(0)).getApk().getId());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty list changes nothing and keeps earlier pictures and apks. "_by" channels show only
     * the first picture, in the pay icon; other channels show the grid, and in both cases the
     * adapter list is refreshed.
     */
    private void showRecommendList(List<String> lists, List<SetPriceApk> apks) {
        if (lists.size() > 0) {
            picApks = apks;
            if(channelType.contains("_by")) {
                payIcon.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(lists.get(0)).into(payIcon);
            } else {
                gridView.setVisibility(View.VISIBLE);
            }
            picUrls.clear();
            picUrls.addAll(lists);
            adapter.notifyDataSetChanged();
        }
    }

    //获取推荐二维码
    private void requestRecommend() {
        // Asks for the "V2_OTT_QUIT" config list with the keyType chosen in initView and posts the
        // reply under code 8.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String platformId = DeviceInfoUtils.getChannelCode(mActivity);
                String recommendResult = OttApi.fetchConfigList(
                        "V2_OTT_QUIT", apkType, keyType, "1", "100", Integer.parseInt(platformId), authManager.getAuthority());
                uiHandler.obtainMessage(8, recommendResult).sendToTarget();
            }
        }).start();
    }

    /**
     * Skips an empty or "null" reply. Each element of "result" becomes a Config, and every old
     * image is removed before one image per config, sized w_200 by h_200, is added; a reply
     * without "result" leaves the layout as it was. A JSON error is printed; one thrown midway
     * leaves the layout partly rebuilt.
     */
    private void parseOfficialAccounts(String msg) {
        try {
            if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {

                LogUtils.e("TAG parsingOfficialAccounts", "json:" + msg);

                JSONObject object = new JSONObject(msg);
                if (object.has("result")) {
                    List<Config> configList = new ArrayList<>();
                    JSONArray array = new JSONArray(object.optString("result"));
                    for (int i = 0; i < array.length(); i++) {
                        String jsonString = array.getString(i);
                        Config config = JsonUtils.parseObject(jsonString, Config.class);
                        configList.add(config);
                    }

                    //创建ImageView数组，每个配置一个
                    recommendImages = new ImageView[configList.size()];
                    //移除布局内所有内容
                    qrcodeLayout.removeAllViews();
                    for (int i = 0; i < configList.size(); i++) {
                        recommendImages[i] = new ImageView(mActivity);
                        int widthDimension = (int) mActivity.getResources().getDimension(R.dimen.w_200);
                        int heithDimension = (int) mActivity.getResources().getDimension(R.dimen.h_200);
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(widthDimension, heithDimension);
                        recommendImages[i].setLayoutParams(layoutParams);
                        //缩放图片，防止图像被拉长或者缩短
                        recommendImages[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);


                        // Hidden images are still added to the layout, so image i keeps matching
                        // config i; only visible ones load a picture.
                        if ("180926003".equals(configList.get(i).getRecommendId())) {
                            recommendImages[i].setVisibility(View.GONE);
                        } else if (("doMyBox".equals(channelType) | "FunTV".equals(channelType)) && "zskt_xc".equals(apkType)
                                && "19010250022".equals(configList.get(i).getRecommendId())) {
                            recommendImages[i].setVisibility(View.GONE);
                        } else {
                            recommendImages[i].setVisibility(View.VISIBLE);
                            // Disk and memory caches are both skipped, so each parse loads the
                            // picture again.
                            Glide.with(mActivity)
                                    .load(configList.get(i).getPicture())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(recommendImages[i]);
                        }

                        //将数组中的每一个img添加到布局中
                        qrcodeLayout.addView(recommendImages[i]);
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the order reply under code 11; sessionId comes from the fragment arguments, not from
     * authManager.
     */
    private void requestOrder(final String apkId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.createOrder(apkId, apkType, channelType, orderFrom, "1", entityId, sessionId);

                uiHandler.sendMessage(uiHandler.obtainMessage(11, result));
            }
        }).start();
    }

    private void parseOrderResult(String msg) {
        if(!TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
            try {
                JSONObject result = new JSONObject(msg);
                // An "unlogined" key only shows a toast; any reply without it must carry "code",
                // or getString throws and the catch below leaves the order fields untouched.
                if(result.has("unlogined")) {
                    unlogined = false;
                    ToastUtils.showToast(mActivity, "订单异常!");
                } else {
                    String code = result.getString("code");
                    unlogined = true;

                    // Fields are read in order, so a missing key stops at that point and leaves
                    // the later fields as they were.
                    if(TextUtils.equals("0000", code)) {
                        orderId = result.getString("orderId");
                        orderPrice = result.getString("orderPrice");
                        orderCode = result.getString("orderCode");
                        productId = result.getString("productId");
                        productName = result.getString("productName");
                        if("qykt".equals(apkType) && "YunOS_by".equals(channelType)) {
                            // For this apk and channel the product id loses its first nine
                            // characters before the SDK uses it.
                            productId = productId.substring(9);
                        }
                        notifyUrl = result.getString("yunos_notify_url");

                        // Initialises the pay SDK with the keys in the reply; the cancel dialog
                        // later uses it through AppPaySDK.getInstance().
                        initAlipay(result.getString("appKey"), result.getString("appSecret"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs the fragment to be attached, because getActivity() supplies the Application.
     */
    private void initAlipay(String appKey, String appSecret) {
        boolean inIt = AppPaySDK.init(getActivity().getApplication(), appKey, appSecret);
        Log.i("TAG", "alipay inIt:" + inIt);
    }

    /**
     * Uses uCode from setData, so it is called only after a user reply; the result goes to code
     * 12.
     */
    private void requestSubscriptionStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.querySubscription(uCode, apkType, sessionId);
                uiHandler.obtainMessage(12, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Overwrites the code field on every reply. Success stores the order code that the cancel flow
     * compares against; any other code stores the message that the cancel click shows.
     */
    private void parseSubscriptionStatus(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            try {
                JSONObject result = new JSONObject(msg);
                code = result.getString("code");
                if(TextUtils.equals("0000", code)) {
                    originalOrderCode = result.getString("orderCode");
                } else {
                    errorMsg = result.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestCancelResult() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.cancelSubscription(uCode, apkType, sessionId);
                uiHandler.obtainMessage(13, result).sendToTarget();
            }
        }).start();
    }

    /**
     * The local code hides the field, so this reply does not change the subscription state; on
     * success the status is queried again, which refreshes it.
     */
    private void parseCancelResult(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            try {
                JSONObject result = new JSONObject(msg);
                String code = result.getString("code");
                if(TextUtils.equals("0000", code)) {
                    successMsg = result.getString("msg");
                    Toast.makeText(mActivity, successMsg, Toast.LENGTH_LONG).show();
                    requestSubscriptionStatus();
                } else {
                    failMsg = result.getString("msg");
                    Toast.makeText(mActivity, failMsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the payment activity on a worker thread and opens it with request code
     * AppConstants.limitDefault. Large screens and others share the same package and apk-type
     * tests, but only non-large screens first check the phone channel prefixes. For example, a
     * channel "mm_10086_x" on a small screen opens MobileMActivity for any package, while a large
     * screen with apk type "v4_a" on a channel other than "LT" and no matching package opens
     * PaymentOneQR_V2_Activity. The parameter position hides the field and is sent as "number".
     */
    public void startPayment(final Integer position, final String  gradeId) {
        new Thread(new Runnable() {
            Intent intent;
            @Override
            public void run() {
                Class<?> cls;
                if(DeviceUtils.isLargeScreen(mActivity)) {
                    if(mActivity.getPackageName().endsWith("xxtbkt") ||
                            mActivity.getPackageName().contains("xxyw001") ||
                            mActivity.getPackageName().contains("xxtbkt.oppo") ||
                            mActivity.getPackageName().contains("sekp") ||
                            mActivity.getPackageName().contains("gsc") ||
                            mActivity.getPackageName().contains("mszz") ||
                            mActivity.getPackageName().contains("tbdc")) {
                        if("LT".equals(channelType)) {
                            cls = PaymentOneQRActivity.class;
                        } else {
                            cls = PaymentPolymerizeActivity.class;
                        }
                    } else if(mActivity.getPackageName().contains("xxyw002")) {
                        if("LT".equals(channelType)) {
                            cls = PaymentOneQRActivity.class;
                        } else {
                            cls = PaymentPolymerizeActivity.class;
                        }
                    } else {
                        if(apkType.startsWith("v4")) {
                            if("LT".equals(channelType)) {
                                cls = PaymentOneQRActivity.class;
                            } else {
                                cls = PaymentOneQR_V2_Activity.class;
                            }
                        } else if("jkmy".equals(apkType)) {
                            cls = PaymentFamousDoctorActivity.class;
                        } else if(channelType.contains("_by")) {
                            cls = PaymentQyktActivity.class;
                        } else if("v1_ott_gjb".equals(apkType)) {
                            cls = PaymentGjb_V2_Activity.class;
                        } else {
                            cls = PaymentOneQRActivity.class;
                        }
                    }
                } else if(channelType.startsWith("mm_10086_")) {
                    cls = MobileMActivity.class;
                } else if(channelType.startsWith("3jidi_phone_")) {
                    cls = PhonePaymentActivity.class;
                } else if(mActivity.getPackageName().endsWith("xxtbkt") ||
                        mActivity.getPackageName().contains("xxyw001") ||
                        mActivity.getPackageName().contains("xxtbkt.oppo") ||
                        mActivity.getPackageName().contains("sekp") ||
                        mActivity.getPackageName().contains("gsc") ||
                        mActivity.getPackageName().contains("mszz") ||
                        mActivity.getPackageName().contains("tbdc")) {
                    if("LT".equals(channelType)) {
                        cls = PaymentOneQRActivity.class;
                    } else {
                        cls = PaymentPolymerizeActivity.class;
                    }
                } else if(mActivity.getPackageName().contains("xxyw002")) {
                    if("LT".equals(channelType)) {
                        cls = PaymentOneQRActivity.class;
                    } else {
                        cls = PaymentPolymerizeActivity.class;
                    }
                } else {
                    if(apkType.startsWith("v4")) {
                        if("LT".equals(channelType)) {
                            cls = PaymentOneQRActivity.class;
                        } else {
                            cls = PaymentOneQR_V2_Activity.class;
                        }
                    } else if("jkmy".equals(apkType)) {
                        cls = PaymentFamousDoctorActivity.class;
                    } else if(channelType.contains("_by")) {
                        cls = PaymentQyktActivity.class;
                    } else if("v1_ott_gjb".equals(apkType)) {
                        cls = PaymentGjb_V2_Activity.class;
                    } else {
                        cls = PaymentOneQRActivity.class;
                    }
                }

                intent = new Intent(mActivity, cls);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                // The session sent here comes from authManager, not from the sessionId argument
                // that the order and subscription calls use.
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("number", position);
                String packageName = (String) PreferenceUtils.get(mActivity, "packageName", "");
                intent.putExtra("packageName", packageName);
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
     * Uses reflection to find the non-public setSelectionInt declared on GridView and calls it
     * with -1 on the given view, invoking every declared method of that name. If the method is
     * absent or the call fails, the exception is printed and the selection is left as it was.
     */
    public void settleUnselected(View view) {
        try {
            Class gridViewClass = Class.forName("android.widget.GridView");
            Method setSelection = null;

            Method[] methods = gridViewClass.getDeclaredMethods();
            for(Method method : methods) {
                if("setSelectionInt".equals(method.getName())) {
                    setSelection = method;
                    setSelection.setAccessible(true);
                    setSelection.invoke(view, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two line buttons swap their images and save 0 or 1 under the key initView reads. Login
     * and register open their screens with request code 0, so onActivityResult reloads the user
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_user_message_new_video_player_line_1) {
            lineOneIcon.setImageResource(R.drawable.video_player_line_1_focus);
            lineTwoIcon.setImageResource(R.drawable.video_player_line_2);
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if(v.getId() == R.id.iv_user_message_new_video_player_line_2) {
            lineOneIcon.setImageResource(R.drawable.video_player_line_1);
            lineTwoIcon.setImageResource(R.drawable.video_player_line_2_focus);
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if(v.getId() == R.id.iv_fragment_user_message_new_login) {
            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if(v.getId() == R.id.iv_fragment_user_message_new_register) {
            Intent intent = new Intent(mActivity, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if(v.getId() == R.id.iv_fragment_user_message_new_switch_account) {
            // After confirmation the login flag is cleared and the user reloaded first, so the
            // screen shows the logged-out state, then the login screen opens with isForceLogin
            // true.
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceUtils.put(getActivity(), "is_login", false);
                            requestUserInfo();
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
        } else if(v.getId() == R.id.iv_fragment_user_message_new_alipay_cancel_monthly) {
            // Cancelling needs a successful subscription query; otherwise the stored query message
            // is shown.
            if(!TextUtils.equals("0000", code)) {
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_LONG).show();
            } else {
                new AlertDialog.Builder(mActivity)
                        .setTitle("取消连续包月服务")
                        .setMessage("次月将无法自动续费，权限也会自动到期!")
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Every value comes from fields set by the order and subscription
                                // replies, so a value that has not arrived yet is passed as null.
                                CancelMonthlyOrderParams params = new CancelMonthlyOrderParams();
                                params.setBuyer(uCode)
                                        .setOrderNo(orderCode)
                                        .setProductId(productId)
                                        .setProductName(productName)
                                        .setCallbackUrl(notifyUrl)
                                        .setOriginalOrderNo(originalOrderCode);
                                AppPaySDK.getInstance().cancelMonthlyOrder(params, new CancelMonthlyOrderCallBack() {
                                    @Override
                                    public void requestFailure(String s, Exception e) {
                                        Log.e("TAG", "request failure! errorMsg:" + s);
                                    }

                                    @Override
                                    public void cancelSuccess(String s) {
                                        // The server cancel runs only when the SDK returns the
                                        // original order code; SDK failures are only logged or
                                        // ignored.
                                        if(TextUtils.equals(originalOrderCode, s)) {
                                            requestCancelResult();
                                        }
                                    }

                                    @Override
                                    public void cancelFailed(BusinessError businessError) {}
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create()
                        .show();
            }
        } else if(v.getId() == R.id.kangaroo_iv_user_pay) {
            // Always pays for the first picture's package, the one the icon shows; it assumes the
            // price list has already loaded.
            startPayment(0, picApks.get(0).getAuto_grade());
        }
    }

    /**
     * Only an ImageView gaining focus moves the frame. Any other focus change, including losing
     * focus, hides it, and the CheckBox check comes after that hiding.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus && v instanceof ImageView) {
            mainUpView.setFocusView(v, lastFocusedView, 1.0f);
            lastFocusedView = v;
        } else {
            mainUpView.setVisibility(View.GONE);
        }

        // When the grid gains focus its selection is cleared through reflection, so no item is
        // highlighted until onItemSelected runs; on focus loss it is cleared through the public
        // setSelection.
        if (v instanceof GridViewTV) {
            if (hasFocus) {
                settleUnselected(gridView);
            } else {
                gridView.setSelection(-1);
                mainUpView.setVisibility(View.GONE);
            }
        }

        if(hasFocus && v instanceof CheckBox) {
            mainUpView.setFocusView(v, lastFocusedView, 1.0f);
            lastFocusedView = v;
        }
    }

    /**
     * Grid positions index picUrls, which parsePriceList filled in step with picApks, so one index
     * gives both the picture and its package.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is the place of the picture, whose package's auto grade is sent.
        startPayment(position,  picApks.get(position).getAuto_grade());

    }

    /**
     * Gives the newly selected cell focus and moves the frame onto it; view is null when nothing
     * is selected, and then nothing happens.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(view != null) {
            view.requestFocus();
            mainUpView.setFocusView(view, lastFocusedView, 1.0f);
            lastFocusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * A null token removes every queued message and callback, so replies already queued are not
     * delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Left empty because initView sets every listener.
     */
    @Override
    protected void initListeners(View v) {

    }
}
