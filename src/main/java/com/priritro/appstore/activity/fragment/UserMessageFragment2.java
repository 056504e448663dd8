/*
 * Builds a TV user-center screen showing the account's code, product, expiry date and device, plus
 * a grid of purchasable packages, a row of recommendation images, and login, register,
 * switch-account, logout and playback-line controls. initView sets up the views by channel and apk
 * type read from preferences, then starts worker threads for user info, the price list and
 * recommendations. Each thread posts its raw JSON to UserMessageHandler under a message code, and
 * the handler calls the matching parse method on the main thread. Later steps read fields that
 * earlier responses filled, so the monthly-cancel flow needs user info, the price list and the
 * order-status query to arrive first.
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
import android.view.ViewGroup;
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
import com.priritro.appstore.activity.ChangeCodeActivity_V2;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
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
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, focus and grid listener, so one onClick and one onFocusChange
 * serve many views. They tell the views apart by id or by view class. All UI updates happen in
 * these callbacks or in methods that UserMessageHandler calls, so they run on the thread that
 * created the handler in initView.
 */
public class UserMessageFragment2 extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{
    /**
     * Only index 0 is ever assigned, by the tab listeners and by initView, and updateTabSelection
     * acts only on that value.
     */
    private int selectedTab = 0;
    /**
     * Tab position from the fragment arguments, or 0 when there are none. It is passed to the grid
     * adapter and used to build the focus target id position + 2184, so position 1 gives id 2185.
     */
    private int position = 0;


    /**
     * Filled by setData from the user JSON. When empty the account counts as not bound; otherwise
     * it is masked for display and sent with the phone-logout request.
     */
    private String uPhoneNum;

    // 定义用户中心选择项 与按钮
    private RadioButton myMessageRadio;
    private ImageView bgImage;
    private ImageView loginButton;
    private ImageView registerButton;
    private ImageView switchAccountButton;
    private ImageView headPortrait;
    private ImageView logoutImage;
    private GridViewTV gridView;
    /**
     * Rebuilt by every showRecommendConfigs call, with one view per config, including the hidden
     * ones.
     */
    private ImageView[] recommendImages;
    /**
     * The one list instance the adapter was built with. updateGridList clears and refills it
     * instead of replacing it, so notifyDataSetChanged shows the new images.
     */
    private List<String> dataList;
    private OrderGridAdapter gridAdapter;
    private TextView myAccountText;
    private TextView nameText;
    private TextView purchasingText;
    private TextView customerServiceText;
    private TextView playerText;
    private TextView ucodeText;
    private TextView apkNameText;
    private TextView endTimeText;
    private TextView deviceText;
    private TextView versionText;
    private LinearLayout qrcodeLayout;
    private ImageView videoLine1Image;
    private ImageView videoLine2Image;
    private LinearLayout mainLayout;

    // 我的帐户：用户信息、列表、二维码
    private User user;
    /**
     * Raw expiry string from the user JSON. It is shown as-is, and days is derived from it.
     */
    private String pEndTime;
    private SessionAuthenticator dataCacheHelper;
    /**
     * Last parsed price response. For the order-creating channel, the id of its first result's apk
     * becomes the product id for createOrder.
     */
    private SetPriceResVo priceResVo;
    // The apk of each image in dataList and its place among all images built (the package number
    // the payment screens count in the price list), kept in the same order.
    private List<SetPriceApk> gridApks = new ArrayList<>();
    /**
     * Built by handleSetPriceResult and filtered by updateGridList before being swapped into
     * gridApks and gridNumbers. Until the swap they stay index-aligned with the image list being
     * built.
     */
    private List<SetPriceApk> pendingApks = new ArrayList<>();
    private List<Integer> gridNumbers = new ArrayList<>();
    private List<Integer> pendingNumbers = new ArrayList<>();
    /**
     * Whole days from now to pEndTime as computed in setData. It stays 0 when there is no end
     * time, and keeps its old value when parsing fails. It is sent to payment screens as the
     * string extra "days".
     */
    private Integer days = 0;

    /**
     * JSESSIONID from the arguments, used by the order submit, status and cancel requests. Login,
     * payment and config calls use authManager.getAuthority() instead.
     */
    private String sessionId;
    private String channelType;
    private String apkType;
    /**
     * Preference fromType followed by "userCenterPage". For example, fromType "home" gives
     * "homeuserCenterPage". It is sent with created orders and payment intents.
     */
    private String orderFrom;
    private String entityId;
    private boolean isLogined = true;

    // 连续包月相关参数
    private ImageView alipayCancelImage;
    /**
     * notifyUrl, orderId, orderPrice, orderCode, productId and productName are set together by a
     * "0000" reply in handleOrderResult. The cancel dialog reads them later.
     */
    private String notifyUrl;
    private String orderId;
    private String orderPrice;
    private String orderCode;
    private String productId;
    private String productName;
    private String uCode;
    /**
     * Set by parseOrderCode on a "0000" status reply. It is sent as the original order number to
     * the SDK cancel call, and it must equal the order id the SDK returns before the server-side
     * cancel is requested.
     */
    private String originalOrderCode;
    /**
     * Result code of the latest order-status query. The cancel button opens its dialog only while
     * this equals "0000". Before any reply it is null, so the button shows cancelErrorMsg instead.
     */
    private String code;
    private String cancelErrorMsg;
    private String cancelSuccessMsg;
    private String cancelFailMsg;
    /**
     * True only when the user JSON's is_order text parses as "true", ignoring case.
     */
    private boolean isOrder;

    private LinearLayout titleBgLayout;
    private LinearLayout contentLayout;

    private ImageView changeCodeImage;
    private ImageView changeCodeYxxjImage;

    private MainUpView mainUpView;
    /**
     * The previously highlighted view, passed to setFocusView so the highlight animates from it to
     * the new view. Every branch that shows the highlight updates it.
     */
    private View lastFocusedView;
    private EffectNoDrawBridge effectBridge;

    /**
     * Key "is_show_" plus the channel type. requestShowFlag sends it, and the reply decides
     * whether a change-code button appears.
     */
    private String showFlagKey;
    /**
     * Chosen in initView by channel and sent as the service type of the recommendation request. It
     * stays "" for a channel starting with "L" that matches neither sub-branch.
     */
    private String serviceType = "";

    /**
     * From the arguments. When true, the first grid selection hides the highlight instead of
     * moving it, and the flag is then cleared so later selections behave normally.
     */
    private boolean isFocus;

    /**
     * Created in initView before any worker thread starts or the delayed runnable is posted,
     * because both rely on it.
     */
    private UserMessageHandler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_message;
    }

    /**
     * Reads arguments and preferences, adjusts layout, text and focus routes for the channel and
     * apk type, and registers listeners. It sets an empty adapter and then starts the user-info,
     * price-list and, except for one channel family, recommendation requests. The adapter must
     * exist before the price reply reaches updateGridList, and the handler before any request.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        // With no arguments, position stays 0, sessionId stays null and isFocus stays false.
        Bundle bundle = getArguments ();
        if (bundle != null){
            position = bundle.getInt("position");
            sessionId = bundle.getString("JSESSIONID");
            isFocus = bundle.getBoolean("isFocus");
        }

        // Preference defaults are "", so channelType and apkType are never null for the startsWith
        // and contains checks that follow.
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        String fromType = (String) PreferenceUtils.get(mActivity, "fromType", "");
        orderFrom = fromType + "userCenterPage";
        entityId = "userCenterPageID";
        showFlagKey = "is_show_" + channelType;

        dataCacheHelper = new SessionAuthenticator(mActivity);
        handler = new UserMessageHandler(this);
        // 初始化视图
        myMessageRadio = (RadioButton) findViewById(R.id.iv_user_fragment_1);
        // The tab's up-focus target is the computed id position + 2184. For position 0 that is
        // 2184.
        myMessageRadio.setNextFocusUpId(position + 2184);
        myMessageRadio.setOnFocusChangeListener(new TabFocusListener(0));
        myMessageRadio.setOnClickListener(new TabClickListener(0));
        bgImage = (ImageView) findViewById(R.id.view_user_message_new_bg);
        loginButton = (ImageView) findViewById(R.id.iv_fragment_user_message_new_login);
        registerButton = (ImageView) findViewById(R.id.iv_fragment_user_message_new_register);
        switchAccountButton = (ImageView) findViewById(R.id.iv_fragment_user_message_new_switch_account);
        videoLine1Image = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_1);
        videoLine2Image = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_2);
        headPortrait = (ImageView) findViewById(R.id.iv_fragment_user_message_new_head_portrait);
        logoutImage = (ImageView) findViewById(R.id.iv_fragment_user_message_new_logout);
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
        
        gridView = (GridViewTV) findViewById(R.id.gv_user_message_new_gridview);
        // Apk type "dldj" shows the package grid in three columns. setupYxxjChangeCode may later
        // set two columns for "yx_xj".
        if ("dldj".equals(apkType)){
            gridView.setNumColumns(3);
        }
        changeCodeImage = (ImageView) findViewById(R.id.btn_user_fragment_change_code);
        changeCodeYxxjImage = (ImageView) findViewById(R.id.iv_change_code_yxxj);
        qrcodeLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_qrcode_layout);
        mainLayout = (LinearLayout) findViewById(R.id.ll_user_message_new_layout);
        alipayCancelImage = (ImageView) findViewById(R.id.iv_fragment_user_message_new_alipay_cancel_monthly);

        titleBgLayout = (LinearLayout) findViewById(R.id.ll_fragment_user_message_new_title_bg);
        contentLayout = (LinearLayout) findViewById(R.id.ll_fragment_user_message_new_layout);

        // Channels starting with "L" hide login, register, switch-account, name and logout. Only
        // their greeting and service type differ by sub-channel, and the exact value "LT" shows a
        // greeting built from PaymentApi.userTitleName.
        if (channelType.startsWith("L")){
            if (channelType.contains("LeTV")){
                serviceType = "LeTV_KF";
                myAccountText.setText("我的账户");
                if ("v3_xcg_tbkt".equals(apkType) ||
                        "yx_xj".equals(apkType)) {
                    // The show-flag request is made only for these apk types. Its reply reaches
                    // checkVipExpire, which may reveal a change-code button.
                    requestShowFlag (showFlagKey);
                }
            } else if ("LT".equals(channelType)){
                serviceType = "phone_qr";
                myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
            }
            loginButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
            switchAccountButton.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
            logoutImage.setVisibility(View.GONE);
        } else { // 展示我的账户
            // Channels not starting with "L" show the full account controls. Two exact channel
            // values share the customer-service type used above, and all others use "phone_qr".
            myAccountText.setText("我的账户");

            if ("FunTV".equals(channelType) || "Hisense".equals(channelType)){
                serviceType = "LeTV_KF";
            } else {
                serviceType = "phone_qr";
                if ("HuanWang".equals(channelType)){
                    if (("v3_cz_tbkt".equals(apkType)) ||
                            ("v3_xcg_tbkt".equals(apkType))){
                        requestShowFlag (showFlagKey);
                    }
                } else if (channelType.startsWith("YunOS")){
                    // Within this prefix family only the exact "_by" value shows the
                    // monthly-cancel button. Every member hides customer service and the QR
                    // layout, and initView skips the recommendation request for the whole family.
                    if ("YunOS_by".equals(channelType)){
                        alipayCancelImage.setOnClickListener(this);
                        alipayCancelImage.setOnFocusChangeListener(this);
                        alipayCancelImage.setVisibility(View.VISIBLE);
                    }
                    customerServiceText.setVisibility(View.GONE);
                    qrcodeLayout.setVisibility(View.GONE);
                } else if (channelType.startsWith("DalsaRia")){
                    videoLine2Image.setVisibility(View.GONE);
                }
            }
            loginButton.setVisibility(View.VISIBLE);
            registerButton.setVisibility(View.VISIBLE);
            switchAccountButton.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.VISIBLE);

        }

        // MainUpView draws the focus highlight over the focused view. The bridge animates each
        // move in 200 ms, the padding enlarges the drawn frame, and bringToFront keeps it above
        // its siblings.
        mainUpView = (MainUpView) findViewById (R.id.mainUpView);
        mainUpView.setEffectBridge (new EffectNoDrawBridge ());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge ();
        effectBridge.setTranslateAnimatorTime (200);
        mainUpView.setUpRectResource (R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding (new Rect (15, 15, 15, 10));
        mainUpView.bringToFront();

        // Explicit D-pad routes: right from switch-account enters the grid, up from the grid and
        // buttons reaches the tab, and right from the grid goes to the computed id position +
        // 2184.
        switchAccountButton.setNextFocusRightId (R.id.gv_user_message_new_gridview);
        switchAccountButton.setNextFocusUpId(R.id.iv_user_fragment_1);
        gridView.setNextFocusUpId(R.id.iv_user_fragment_1);
        gridView.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);
        gridView.setNextFocusRightId(position + 2184);
        loginButton.setNextFocusUpId(R.id.iv_user_fragment_1);
        // 加载用户头像
        if ("qykt".equals(apkType)){
            loadImageSafe(headPortrait,R.drawable.user_head_portrait_qykt);
        } else if ("yx_xj".equals(apkType)) {
            loadImageSafe(headPortrait,R.drawable.user_head_portrait_hdkt);

            LinearLayout.LayoutParams params_new = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params_new.setMargins((int)getResources().getDimension(R.dimen.w_40),0,0,0);
            mainLayout.setLayoutParams(params_new);

            myMessageRadio.setVisibility(View.GONE);
            bgImage.setBackgroundResource(R.drawable.user_message_new_v3_bg);
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            bgParams.setMargins((int)getResources().getDimension(R.dimen.w_40),0,(int)getResources().getDimension(R.dimen.w_30),(int)getResources().getDimension(R.dimen.h_20));
            bgImage.setLayoutParams(bgParams);

            ucodeText.setTextColor(getResources().getColor(R.color.white));
            apkNameText.setTextColor(getResources().getColor(R.color.white));
            endTimeText.setTextColor(getResources().getColor(R.color.white));
            deviceText.setTextColor(getResources().getColor(R.color.white));
            versionText.setTextColor(getResources().getColor(R.color.white));

            myAccountText.setTextColor(getResources().getColor(R.color.white));
            nameText.setTextColor(getResources().getColor(R.color.white));

            playerText.setTextColor(getResources().getColor(R.color.white));
            purchasingText.setTextColor(getResources().getColor(R.color.white));
            customerServiceText.setTextColor(getResources().getColor(R.color.white));

            switchAccountButton.setNextFocusUpId(position + 2184);
            gridView.setNextFocusUpId(position + 2184);
            loginButton.setNextFocusUpId(position + 2184);
        } else {
            // "xx_zw" resizes the title background, name, content block, head image and grid from
            // dimension resources before the default head image is loaded.
            if ("xx_zw".equals(apkType)){
                LinearLayout.LayoutParams titleBgParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.w_400),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                titleBgLayout.setLayoutParams(titleBgParams);
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.w_140),
                        (int)getResources().getDimension(R.dimen.h_40));
                nameParams.setMargins((int)getResources().getDimension(R.dimen.w_48),
                        (int)getResources().getDimension(R.dimen.h_20),0,0);
                nameText.setLayoutParams(nameParams);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.w_575),
                        (int)getResources().getDimension(R.dimen.h_120));
                contentParams.setMargins((int)getResources().getDimension(R.dimen.w_40),0,0,0);
                contentLayout.setLayoutParams(contentParams);
                LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.w_160),
                        (int)getResources().getDimension(R.dimen.h_120));
                headPortrait.setLayoutParams(headParams);

                LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int)getResources().getDimension(R.dimen.h_140));
                gridView.setLayoutParams(gridParams);
            }
            loadImageSafe(headPortrait,R.drawable.user_head_portrait);
        }

        // Text sizes come from width dimensions through appUtils.dimenToTextSize, so they follow
        // the same per-screen dimension scale as the layout.
        ucodeText.setTextSize (appUtils.dimenToTextSize (R.dimen.w_24));
        apkNameText.setTextSize (appUtils.dimenToTextSize (R.dimen.w_24));
        endTimeText.setTextSize (appUtils.dimenToTextSize(R.dimen.w_24));
        deviceText.setTextSize (appUtils.dimenToTextSize (R.dimen.w_24));
        versionText.setTextSize (appUtils.dimenToTextSize (R.dimen.w_24));

        myAccountText.setTextSize(appUtils.dimenToTextSize (R.dimen.w_24));
        nameText.setTextSize(appUtils.dimenToTextSize (R.dimen.w_26));

        playerText.setTextSize(appUtils.dimenToTextSize (R.dimen.w_24));
        purchasingText.setTextSize(appUtils.dimenToTextSize (R.dimen.w_24));
        customerServiceText.setTextSize(appUtils.dimenToTextSize(R.dimen.w_24));

        // 这些渠道延时获取焦点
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
        gridView.setOnFocusChangeListener (this);
        
        loginButton.setOnClickListener (this);
        loginButton.setOnFocusChangeListener (this);
        registerButton.setOnFocusChangeListener (this);
        registerButton.setOnClickListener (this);
        switchAccountButton.setOnClickListener(this);
        switchAccountButton.setOnFocusChangeListener(this);
        videoLine1Image.setOnClickListener(this);
        videoLine2Image.setOnClickListener(this);
        videoLine1Image.setOnFocusChangeListener(this);
        videoLine2Image.setOnFocusChangeListener(this);
        logoutImage.setOnClickListener(this);
        logoutImage.setOnFocusChangeListener(this);

        // The adapter is attached with an empty list so the grid exists before the price reply.
        // updateGridList later fills this same list.
        dataList = new ArrayList<>();
        // 先设置空列表的适配器
        gridAdapter = new OrderGridAdapter(mActivity, dataList, position);
        gridView.setAdapter(gridAdapter);
        // Shows the app version name joined to the channel type with "_". For example, "1.2" and
        // "LT" give "1.2_LT".
        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        selectedTab = 0;
        updateTabSelection();
        // 请求用户信息
        requestUserInfo();
        // 请求中间价格列表
        requestSetPriceList();
        // 请求推荐信息
        if (!channelType.startsWith("YunOS")){
            // Skipped for this prefix family, whose QR layout was hidden above.
            requestQuitRecommend();
        }
    }


    /**
     * Starts the asynchronous session authentication, then fetches the profile on a worker thread
     * and posts it as message 202 to setData. It runs again after login or register returns, after
     * switching account, after a change-code screen returns, and after a successful phone logout.
     */
    private void requestUserInfo() {
        // 获取JSESSIONID
        dataCacheHelper.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The default "v2" applies only when nothing is stored. fetchUserInfo is used only
                // if a stored dicname is empty; otherwise the profile call also sends the device
                // identifier and device type.
                String dicname = (String) PreferenceUtils.get(mActivity, "dicname", "v2");
                String jsonString = "";
                if (TextUtils.isEmpty(dicname)) {
                    jsonString = OttApi.fetchUserInfo(apkType, channelType, authManager.getAuthority());
                } else {
                    String deviceIdentifier = DeviceUtils.getDeviceIdentifier(mActivity);
                    String deviceType = DeviceInfoUtils.getDeviceType(mActivity);
                    jsonString = OttApi.fetchUserProfile(dicname, apkType, channelType, deviceIdentifier, deviceType, authManager.getAuthority());
                }
                handler.obtainMessage(202, jsonString).sendToTarget();
            }
        }).start();
    }

    /**
     * Fills the account area from the user JSON. An empty reply changes nothing. The greeting
     * branch depends on both the phone number and the is_login preference. For the order-creating
     * channel it ends by requesting the order status, which needs the uCode set here.
     */
    private void setData(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            user = JsonUtils.parseObject(jsonString, User.class);
            uCode = user.getuCode();
            isOrder = Boolean.parseBoolean(user.getIs_order());
            uPhoneNum = user.getuPhoneNum();
            String pName = user.getpName();

            ucodeText.setText("您的编号:  " + Html.fromHtml("<u>" + uCode + "</u>"));
            // A line type of 0 or 1 highlights the matching playback-line image. Any other stored
            // value leaves both images as they are.
            int videoLineType = (Integer) PreferenceUtils.get(mActivity, "play_video_line_type", 0);
            if (videoLineType == 0){
                videoLine1Image.setImageResource(R.drawable.video_player_line_1_focus);
                videoLine2Image.setImageResource(R.drawable.video_player_line_2);
            } else if (videoLineType == 1){
                videoLine1Image.setImageResource(R.drawable.video_player_line_1);
                videoLine2Image.setImageResource(R.drawable.video_player_line_2_focus);
            }

            // Product name and expiry are made visible only for a non-empty product name.
            // Otherwise they keep the visibility the layout gives them.
            if (!TextUtils.isEmpty(pName)){
                apkNameText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
            }

            // Three cases follow. With no phone number, "bind" is stored as false and a prompt is
            // shown. With a phone and is_login true, the phone and "bind" true are stored and a
            // masked name is shown. With a phone but no login, only the prompt is shown.
            if (TextUtils.isEmpty(uPhoneNum)){
                if ("LT".equals(channelType)){
                    myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
                } else {
                    myAccountText.setText("我的账户");
                    nameText.setText(R.string.please_register_and_log_in);
                }
                PreferenceUtils.put(mActivity, "bind", false);
            } else if ((Boolean)PreferenceUtils.get(getActivity(), "is_login", false)){
                PreferenceUtils.put(mActivity, "phone", uPhoneNum);
                PreferenceUtils.put(mActivity, "bind", true);
                String name = "";
                if (!TextUtils.isEmpty(uPhoneNum) && uPhoneNum.length() >= 11){
                    // Masks a phone number as its first three digits, "****", then digits 8 to 11,
                    // so "13812345678" shows as "138****5678". Shorter numbers are left out.
                    name = uPhoneNum.substring(0,3) + "****"+ uPhoneNum.substring(7,11);
                }

                if ("LT".equals(channelType)){
                    myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
                } else {
                    myAccountText.setText("我的账户");
                    nameText.setText("尊敬的" + name + "用户");
                }
            } else {
                if ("LT".equals(channelType)){
                    myAccountText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
                } else {
                    myAccountText.setText("我的账户");
                    nameText.setText(R.string.please_register_and_log_in);
                }
            }

            // A failed date parse is caught, so the expiry text is still set below and days keeps
            // its previous value.
            pEndTime = user.getpEndTime();
            try {
                apkNameText.setText("产品名称:  " + pName);
                if (!TextUtils.isEmpty(pEndTime)) {
                    Date now = new Date();
                    // For example, an end time ten days ahead gives a days value that the payment
                    // screens receive as "10", as computed by DateUtils2.daysBetween.
                    days = DateUtils2.daysBetween(now, DateUtils2.parseDateTime(pEndTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            endTimeText.setText("到期时间:  " + pEndTime);

            // Only this apk and channel pair queries the order status. That reply sets code and
            // originalOrderCode, which the cancel button needs.
            if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)){
                requestOrderStatus();
            }
        }
    }

    /**
     * @Descreption:网络获取价格列表
     */
    private void requestSetPriceList() {
        // 请求GridView中各项的背景图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String jsonString = PaymentApi.fetchSetPriceList(apkType, channelType,
                        null, "TV", Integer.parseInt(channelCode));
                // Message 1 routes the reply to handleSetPriceResult.
                handler.sendMessage(handler.obtainMessage(1, jsonString));
            }
        }).start();
    }

    /**
     * @Descreption 解析价格列表数据并生成图片地址列表
     */
    private void handleSetPriceResult(String jsonString) {
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.equals("null", jsonString)) {
            try {
                priceResVo = JsonUtils.parseObject(jsonString, SetPriceResVo.class);
                List<String> menu_list_data1 = new ArrayList<>();
                // Fresh pending lists hold only this reply's entries, so the filter in
                // updateGridList and the later swap never mix two responses.
                pendingApks = new ArrayList<>();
                pendingNumbers = new ArrayList<>();
                // Each result contributes either its own apk picture or all pictures of its nested
                // list, never both. The apk and place of every picture are recorded alongside it,
                // so grid positions can be mapped back to their packages.
                for (SetPriceRes setPriceRes : priceResVo.getResult()) {
                    if (setPriceRes.getApk() != null) {
                        String setprice_apk_big_prcture = setPriceRes.getApk().getSetprice_apk_big_prcture();
                        int splite = setprice_apk_big_prcture.lastIndexOf(".") + 1;
                        String type = setprice_apk_big_prcture.substring(splite, setprice_apk_big_prcture.length());
                        menu_list_data1.add(setprice_apk_big_prcture.replace("." + type, "") + "_setprice." + type);
                        pendingApks.add(setPriceRes.getApk());
                        // The place is the image's index just after it is added, so unfiltered
                        // places run 0, 1, 2 and so on. Filtering later can leave gaps, such as
                        // [0, 2].
                        pendingNumbers.add(menu_list_data1.size() - 1);
                    } else if (setPriceRes.getLists() != null) {
                        for (SetPriceApk setprice_apk : setPriceRes.getLists()) {
                            String setprice_apk_big_prcture = setprice_apk.getSetprice_apk_big_prcture();
                            int splite = setprice_apk_big_prcture.lastIndexOf(".") + 1;
                            String type = setprice_apk_big_prcture.substring(splite, setprice_apk_big_prcture.length());
                            menu_list_data1.add(setprice_apk_big_prcture.replace("." + type, "") + "_setprice." + type);
                            pendingApks.add(setprice_apk);
                            pendingNumbers.add(menu_list_data1.size() - 1);
                        }
                    }
                }
                updateGridList(menu_list_data1);

                if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)){
                    // Uses the first result's apk. An empty result or a first result without an
                    // apk throws, and the catch below only logs it.
                    String autoId = priceResVo.getResult().get(0).getApk().getId();
                    createOrder(autoId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Descreption 更新GridView展示的图片列表
     */
    private void updateGridList(List<String> menu_list_data1) {
        if (menu_list_data1.size() > 0) {
            // On "_by" channels, entries whose URL contains "stay" or "13.9" are dropped. These
            // are removed from the image list together with their apks and places, so each grid
            // position still maps to the product it shows.
            if (channelType.contains("_by")){
                // All three iterators call next and remove together, so removing an image also
                // removes its apk and place, and the lists stay aligned.
                Iterator<String> iterator = menu_list_data1.iterator();
                Iterator<SetPriceApk> apkIterator = pendingApks.iterator();
                Iterator<Integer> numberIterator = pendingNumbers.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    apkIterator.next();
                    numberIterator.next();
                    if (next.contains("stay") || next.contains("13.9")) {
                        iterator.remove();
                        apkIterator.remove();
                        numberIterator.remove();
                    }
                }
            }
            dataList.clear();
            dataList.addAll(menu_list_data1);
            // The pending lists become the grid lists only after filtering, so onItemClick always
            // indexes lists that match dataList.
            gridApks = pendingApks;
            gridNumbers = pendingNumbers;
            gridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Requests page 1 with up to 100 recommendation configs for the service type chosen in
     * initView. The reply goes to showRecommendConfigs as message 8.
     */
    private void requestQuitRecommend(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String num = "1";
                String size = "100"; // size代表一页的个数
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String jsonString = OttApi.fetchConfigList("V2_OTT_QUIT", apkType, serviceType,
                        num, size, Integer.parseInt(channelCode),authManager.getAuthority());
                handler.obtainMessage(8,jsonString).sendToTarget();
            }
        }).start();
    }

    /**
     * @param
     * @Descreption 解析数据并显示二维码
     */
    private void showRecommendConfigs(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString) && !"null".equals(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("result")) {
                    List<Config> configs = new ArrayList<>();
                    // If "result" is not a JSON array, the JSONException is caught before
                    // removeAllViews runs, so the old images stay.
                    JSONArray jsonArray = new JSONArray(jsonObject.optString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String jsonStr = jsonArray.getString(i);
                        Config config = JsonUtils.parseObject(jsonStr, Config.class);
                        configs.add(config);
                    }

                    recommendImages = new ImageView[configs.size()];
                    qrcodeLayout.removeAllViews();
                    for (int i = 0; i < configs.size(); i++) {
                        recommendImages[i] = new ImageView(mActivity);
                        int width = (int) mActivity.getResources().getDimension(R.dimen.w_196);
                        int height = (int) mActivity.getResources().getDimension(R.dimen.h_196);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.setMargins((int)mActivity.getResources().getDimension(R.dimen.w_12), 0, 0, 0);
                        recommendImages[i].setLayoutParams(params);
                        recommendImages[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        // One fixed recommend id is always hidden. A second is hidden only for apk
                        // "zskt_xc" on two exact channels.
                        if ("180926003".equals(configs.get(i).getRecommendId())){
                            recommendImages[i].setVisibility(View.GONE);
                        } else if (("doMyBox".equals(channelType) | "FunTV".equals(channelType)) && "zskt_xc".equals(apkType) && "19010250022".equals(configs.get(i).getRecommendId())){
                            recommendImages[i].setVisibility(View.GONE);
                        } else {
                            recommendImages[i].setVisibility(View.VISIBLE);
                            // DiskCacheStrategy.NONE stops the image from being cached on disk, so
                            // each load fetches the picture again.
                            loadImageWithPolicyCached(configs.get(i).getPicture(), recommendImages[i],DiskCacheStrategy.NONE,true);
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
     * 创建订单(连续包月)
     * @param autoId 商品ID，参数（productId）
     */
    private void createOrder(final String autoId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = PaymentApi.submitOrder(autoId, apkType,
                        channelType, orderFrom, "1", entityId, sessionId);
                handler.sendMessage(handler.obtainMessage(11, jsonString));
            }
        }).start();
    }

    /**
     * An "unlogined" key only shows a toast. Otherwise a "0000" code stores the order fields and
     * initializes the payment SDK with the returned key and secret. A missing key throws
     * JSONException, which is caught, and fields assigned before it keep their new values.
     */
    private void handleOrderResult(String jsonString) {
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.equals("null", jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("unlogined")){
                    isLogined = false;
                    ToastUtils.showToast(mActivity, "订单异常!");
                } else {
                    String code = jsonObject.getString("code");
                    isLogined = true;
                    if (TextUtils.equals("0000", code)){
                        orderId = jsonObject.getString("orderId");
                        orderPrice = jsonObject.getString("orderPrice");
                        orderCode = jsonObject.getString("orderCode");
                        productId = jsonObject.getString("productId");
                        productName = jsonObject.getString("productName");
                        if ("qykt".equals(apkType) && "YunOS_by".equals(channelType)){
                            // Drops the first nine characters of the product id. For example,
                            // "ABCDEFGHI123" becomes "123".
                            productId = productId.substring(9);
                        }
                        notifyUrl = jsonObject.getString("yunos_notify_url");

                        String appKey = jsonObject.getString("appKey");
                        String appSecret = jsonObject.getString("appSecret");

                        // 初始化支付平台信息
                        initAlipaySdk(appKey, appSecret);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Initializes AppPaySDK with the application context. The result is only logged, so a failed
     * init is not reported to the user.
     */
    private void initAlipaySdk(String appKey, String appSecret){
        boolean res = AppPaySDK.init(getActivity().getApplication(), appKey, appSecret);
        Log.i("TAG", "alipay inIt:" + res);
    }

    /**
     * 请求支付订单是否成功信息
     */
    private void requestOrderStatus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = PaymentApi.queryOrderStatus(uCode, apkType, sessionId);
                handler.obtainMessage(12, jsonString).sendToTarget();
            }
        }).start();
    }

    /**
     * 解析获取到的订单json串
     * @param jsonString 订单查询结果
     */
    private void parseOrderCode(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                code = jsonObject.getString("code");
                if (TextUtils.equals("0000", code)){
                    originalOrderCode = jsonObject.getString("orderCode");
                } else {
                    String msg = jsonObject.getString("msg");
                    cancelErrorMsg = msg;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求取消连续包月
     */
    private void requestCancelMonthly() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = PaymentApi.cancelMonthly(uCode, apkType, sessionId);
                handler.obtainMessage(13, jsonString).sendToTarget();
            }
        }).start();
    }
    
    /**
     * Both outcomes show the reply's msg as a long toast. A "0000" reply also re-queries the order
     * status, which refreshes code and originalOrderCode.
     */
    private void handleCancelMonthlyResult(String jsonString){
        if (!TextUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String code = jsonObject.getString("code");
                if (TextUtils.equals("0000", code)){
                    String msg = jsonObject.getString("msg");
                    cancelSuccessMsg = msg;
                    Toast.makeText(mActivity, cancelSuccessMsg, Toast.LENGTH_LONG).show();
                    requestOrderStatus();
                } else {
                    String msg = jsonObject.getString("msg");
                    cancelFailMsg = msg;
                    Toast.makeText(mActivity, cancelFailMsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_user_message_new_video_player_line_1){
            videoLine1Image.setImageResource(R.drawable.video_player_line_1_focus);
            videoLine2Image.setImageResource(R.drawable.video_player_line_2);
            // The stored line type is what setData reads the next time user info arrives.
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if (v.getId() == R.id.iv_user_message_new_video_player_line_2){
            videoLine1Image.setImageResource(R.drawable.video_player_line_1);
            videoLine2Image.setImageResource(R.drawable.video_player_line_2_focus);
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_login) {
            // Login opens without forcing and with request code 0. onActivityResult re-fetches
            // user info when that request returns result code 0.
            Intent intent = new Intent (mActivity, UserLoginNewActivity.class);
            intent.putExtra ("isForceLogin", false);
            intent.putExtra ("apkType", apkType);
            intent.putExtra ("channelType", channelType);
            intent.putExtra ("JSESSIONID", authManager.getAuthority ());
            startActivityForResult (intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_register) {
            Intent intent = new Intent (mActivity, UserRegisterNewActivity.class);
            intent.putExtra ("apkType", apkType);
            intent.putExtra ("channelType", channelType);
            intent.putExtra ("JSESSIONID", authManager.getAuthority ());
            startActivityForResult (intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_switch_account){
            // On confirm, the server logout is started on its own thread, is_login is cleared,
            // user info is re-fetched, and a forced login opens with request code 0. The negative
            // button only closes the dialog.
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                            PreferenceUtils.put (getActivity(), "is_login", false);
                            // 重新请求用户信息
                            requestUserInfo();
                            // 跳转登录界面
                            Intent intent = new Intent (mActivity, UserLoginNewActivity.class);
                            intent.putExtra ("isForceLogin", true);
                            intent.putExtra ("apkType", apkType);
                            intent.putExtra ("channelType", channelType);
                            intent.putExtra ("JSESSIONID", authManager.getAuthority ());
                            startActivityForResult (intent, 0);
                        }
                    }).setNegativeButton (R.string.dialog_canel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        } else if (v.getId() == R.id.iv_fragment_user_message_new_alipay_cancel_monthly){
            // The dialog opens only when the last status query returned "0000". Otherwise the
            // stored error message is toasted.
            if (TextUtils.equals("0000", code)){
                new AlertDialog.Builder(mActivity)
                        .setTitle("取消连续包月服务")
                        .setMessage("次月将无法自动续费，权限也会自动到期!")
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CancelMonthlyOrderParams params = new CancelMonthlyOrderParams();
                                // Buyer, order number, product and callback come from the user and
                                // order replies. The original order number comes from the status
                                // reply.
                                params.setBuyer(uCode).
                                        setOrderNo(orderCode).
                                        setProductId(productId).
                                        setProductName(productName).
                                        setCallbackUrl(notifyUrl).
                                        setOriginalOrderNo(originalOrderCode);

                                AppPaySDK.getInstance().cancelMonthlyOrder(params, new CancelMonthlyOrderCallBack() {

                                @Override
                                public void requestFailure(String url, Exception e) {
                                    Log.i("TAG", "request failure! errorMsg:" + url);
                                }

                                @Override
                                public void cancelSuccess(String orderId) {
                                    Log.i("TAG", "order cancel success,orderNo: " + orderId);
                                    // The server-side cancel is requested only when the SDK's
                                    // order id equals originalOrderCode. Request and cancel
                                    // failures are only logged.
                                    if (TextUtils.equals(originalOrderCode, orderId)){
                                        // 如果原始订单号与服务器返回一致
                                        requestCancelMonthly(); // 请求取消包月
                                    }
                                }

                                @Override
                                public void cancelFailed(BusinessError errorCode) {
                                    Log.i("TAG", "order cancel failed,error: " + errorCode.errorMsg);
                                }
                            });
                            }
                        }).setNegativeButton ("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            } else {
                Toast.makeText(mActivity, cancelErrorMsg, Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.btn_user_fragment_change_code){
            // Sets the focused background before opening the change-code screen, whose return
            // triggers a user-info refresh.
            loadBackground (R.drawable.btn_change_code_focus,changeCodeImage, DiskCacheStrategy.RESULT);
            startChangeCodeActivity ();
        } else if (v.getId() == R.id.iv_change_code_yxxj){ // 兑换优惠
            startChangeCodeActivity ();
        }  else if (v.getId() == R.id.iv_fragment_user_message_new_logout){
            showLogoutDialog ();
        }
    }

    /**
     * Picks the payment activity on a worker thread and starts it with the package place and
     * grade. Large screens and others share one decision tree by package name and apk type; other
     * screens first check two channel prefixes. For example, on a large screen with a package
     * outside the listed names, apk "v4_a" and a channel other than "LT", PaymentOneQR_V2_Activity
     * is chosen.
     */
    public void startPaymentActivity(Integer id, final String gradeId){
        new Thread(new Runnable() {
            Intent intent;
            @Override
            public void run() {
                Class<?> newDateActivity;
                if (DeviceUtils.isLargeScreen(mActivity)){
                    // Package names matching any listed pattern skip the apk-based choices and get
                    // the one-QR activity on "LT" or the polymerize activity elsewhere.
                    if (!mActivity.getPackageName().endsWith("xxtbkt") && !mActivity.getPackageName().contains ("xxyw001") && !mActivity.getPackageName ().contains ("xxtbkt.oppo") &&
                            !mActivity.getPackageName ().contains ("sekp") && !mActivity.getPackageName ().contains ("gsc") && !mActivity.getPackageName ().contains ("mszz") && !mActivity.getPackageName ().contains ("tbdc")){
                        if (mActivity.getPackageName ().contains ("xxyw002")){
                            // "xxyw002" packages reverse that pairing: polymerize everywhere
                            // except "LT", which gets one-QR.
                            newDateActivity = !"LT".equals(channelType) ? PaymentPolymerizeActivity.class : PaymentOneQRActivity.class;
                        } else {
                            if (apkType.startsWith("v4")) {
                                newDateActivity = !"LT".equals(channelType) ? PaymentOneQR_V2_Activity.class : PaymentOneQRActivity.class;
                            } else {
                                if ("jkmy".equals(apkType)){
                                    newDateActivity = PaymentFamousDoctorActivity.class;
                                } else {
                                    if (channelType.contains("_by")){
                                        newDateActivity = PaymentQyktActivity.class;
                                    } else if ("v1_ott_gjb".equals(apkType)){
                                        newDateActivity = PaymentGjb_V2_Activity.class;
                                    }  else {
                                        newDateActivity = PaymentOneQRActivity.class;
                                    }
                                }
                            }
                        }
                    } else {
                        newDateActivity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                } else {
                    if (channelType.startsWith("mm_10086_")){
                        newDateActivity = MobileMActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")){
                        newDateActivity = PhonePaymentActivity.class;
                    } else {
                        if (!mActivity.getPackageName ().endsWith ("xxtbkt") && !mActivity.getPackageName ().contains ("xxyw001") && !mActivity.getPackageName ().contains ("xxtbkt.oppo") && !mActivity.getPackageName ().contains ("sekp") && !mActivity.getPackageName ().contains ("gsc") && !mActivity.getPackageName ().contains ("mszz") && !mActivity.getPackageName ().contains ("tbdc")){
                            if (mActivity.getPackageName ().contains ("xxyw002")){
                                newDateActivity = !"LT".equals(channelType) ? PaymentPolymerizeActivity.class : PaymentOneQRActivity.class;
                            } else {
                                if (apkType.startsWith("v4")) {
                                    newDateActivity = !"LT".equals(channelType) ? PaymentOneQR_V2_Activity.class : PaymentOneQRActivity.class;
                                } else {
                                    if ("jkmy".equals(apkType)){
                                        newDateActivity = PaymentFamousDoctorActivity.class;
                                    } else {
                                        if (channelType.contains("_by")){
                                            newDateActivity = PaymentQyktActivity.class;
                                        } else if ("v1_ott_gjb".equals(apkType)) {
                                            newDateActivity = PaymentGjb_V2_Activity.class;
                                        } else {
                                            newDateActivity = PaymentOneQRActivity.class;
                                        }
                                    }
                                }
                            }
                        } else {
                            newDateActivity = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        }
                    }
                }

                // Extras carry the package place as "number", days as a string, the preference
                // packageName, the order source and the grade id. The request code
                // AppConstants.limitDefault is not one that onActivityResult refreshes on.
                intent = new Intent(mActivity, newDateActivity);

                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("number", id);
                intent.putExtra("packageName", (String)PreferenceUtils.get(mActivity, "packageName", ""));
                intent.putExtra("days", days + "");
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", gradeId);
                startActivityForResult (intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * Looks up every method declared on android.widget.GridView named setSelectionInt and calls it
     * through reflection with -1, clearing the selected item. Any reflection failure is caught and
     * only logged, so the selection may stay. It is called when the grid gains focus.
     */
    public void settleUnselected(View gridview){
        try {
            Class gvClass = Class.forName("android.widget.GridView");
            Method[] methods = gvClass.getDeclaredMethods();
            for (Method method : methods) {
                if (("setSelectionInt").equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(gridview, -1);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts payment for the clicked cell's package place and auto grade. The click position
     * indexes gridNumbers and gridApks, which updateGridList keeps aligned with the images.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked grid position is mapped to the package the shown image came from.
        startPaymentActivity(gridNumbers.get(position), gridApks.get(position).getAuto_grade());
    }

    /**
     * With isFocus set, the first selection hides the highlight and clears the flag. Every later
     * selection moves focus to the item view and animates the highlight from lastFocusedView to
     * it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View itemView, int position,
                               long id) {
        if (itemView != null) {
            if (isFocus){
                mainUpView.setVisibility(View.GONE);
                isFocus = false;
            } else {
                itemView.requestFocus();
                mainUpView.setFocusView(itemView, lastFocusedView, 1f);
                lastFocusedView = itemView;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Image views show the highlight on focus gain and hide it on loss. The change-code and logout
     * buttons also swap their pictures, and the extra change-code image shown by
     * setupYxxjChangeCode takes the generic branch. When the grid gains focus its selection is
     * cleared by reflection; when it loses focus the selection is reset and the highlight hidden.
     */
    @Override
    public void onFocusChange(View itemView, boolean hasFocus) {

        if (itemView instanceof ImageView){
            if (itemView.getId() == R.id.btn_user_fragment_change_code){
                if (hasFocus) {
                    mainUpView.setFocusView(itemView, lastFocusedView, 1f);
                    lastFocusedView = itemView;
                    loadBackground (R.drawable.btn_change_code_focus, changeCodeImage, DiskCacheStrategy.RESULT);
                } else {
                    loadBackground (R.drawable.btn_change_code_default, changeCodeImage, DiskCacheStrategy.RESULT);
                    mainUpView.setVisibility(View.GONE);
                }
            } else if(itemView.getId() == R.id.iv_fragment_user_message_new_logout){
                if (hasFocus){
                    mainUpView.setFocusView(itemView, lastFocusedView, 1f);
                    lastFocusedView = itemView;
                    loadImageSafe(logoutImage,R.drawable.user_logout_btn_true);
                } else {
                    loadImageSafe(logoutImage,R.drawable.user_logout_btn_false);
                    mainUpView.setVisibility(View.GONE);
                }
            } else {
                if (hasFocus) {
                    mainUpView.setFocusView(itemView, lastFocusedView, 1f);
                    lastFocusedView = itemView;
                } else {
                    mainUpView.setVisibility(View.GONE);
                }
            }
        }

        if (itemView instanceof GridViewTV){
            if (hasFocus){
                settleUnselected(gridView);
            } else {
                gridView.setSelection(-1);
                mainUpView.setVisibility(View.GONE);
            }
        }

        if (hasFocus){
            if (itemView instanceof CheckBox) {
                mainUpView.setFocusView(itemView, lastFocusedView, 1f);
                lastFocusedView = itemView;
            }
        }
    }

    /**
     * Tab focus listener. On gaining focus it moves the highlight to the tab, brings the tab to
     * the front, records the index and checks the radio for index 0. Losing focus hides the
     * highlight.
     */
    private class TabFocusListener implements View.OnFocusChangeListener {
        private int index;

        public TabFocusListener(int index) {
            this.index = index;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus && v != null) {
                mainUpView.setFocusView(v, lastFocusedView, 1f);
                v.bringToFront();
                lastFocusedView = v;
                selectedTab = index;

                if (selectedTab == 0){
                    myMessageRadio.setChecked(true);
                } 

            } else {
                mainUpView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tab click listener. It records its index and reapplies the tab appearance.
     */
    private class TabClickListener implements View.OnClickListener {
        private int index;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            selectedTab = index;
            updateTabSelection();
        }
    }

    /**
     * Only index 0 has an effect: it sets the selected background and checks the radio. The
     * current index is logged each time.
     */
    private void updateTabSelection() {
        Log.i ("TAG", "current:" + selectedTab);
        if (selectedTab == 0){
            myMessageRadio.setBackgroundResource(R.drawable.user_message_my_message_true);
            myMessageRadio.setChecked (true);
        }
    }

    /**
     * && binds tighter than ||, so user info is re-fetched for request 0 with result 0
     * (Activity.RESULT_CANCELED) or for request 1000 with any result. Request 1000 is the
     * change-code screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0 && resultCode == 0 || requestCode == 1000){
            // 重新请求用户信息
            requestUserInfo();
        }
    }

    /**
     * Removes pending replies and the delayed focus runnable so none of them reach this fragment's
     * views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 注销
    private void logout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OttApi.logout();
            }
        }).start();
    }

    /**
     * Fetches the entry for the given key on a worker thread. The reply goes to checkVipExpire as
     * message 666.
     */
    private void requestShowFlag(String kind){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = OttApi.fetchXhVersionByKind(kind);
                handler.obtainMessage(666, jsonString).sendToTarget();
            }
        }).start();
    }

    /**
     * Reads a JSON array, and each element's "icon" text parsed as a date overwrites l, so only
     * the last element counts. If the current time is at or before that moment, a change-code
     * button is shown. For example, a last date of tomorrow shows it, and one of yesterday does
     * not. An empty string or "[]" does nothing.
     */
    private void checkVipExpire(String jsonString) {
        if (!TextUtils.isEmpty(jsonString) && !TextUtils.equals("[]", jsonString)){
            long l = 0L;
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.optJSONObject(i);
                    l = DateUtils2.parseDateToMillis(temp.optString("icon"));
                }
                
                if (System.currentTimeMillis() <= l) {
                    setupYxxjChangeCode ();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For "yx_xj" the grid shrinks to two columns at fixed size, and the extra change-code image
     * appears with focus routes to position + 2184 and the first playback line. Every other apk
     * type shows the standard change-code button instead.
     */
    private void setupYxxjChangeCode() {
        if ("yx_xj".equals (apkType)) {
            gridView.setNumColumns(2);
            gridView.setLayoutParams(new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.w_340),
                    (int)getResources().getDimension(R.dimen.h_200)));

            changeCodeYxxjImage.setVisibility (View.VISIBLE);
            changeCodeYxxjImage.setOnFocusChangeListener (this);
            changeCodeYxxjImage.setOnClickListener (this);
            loadBackground (R.drawable.btn_change_code_yxxj, changeCodeYxxjImage, DiskCacheStrategy.RESULT);

            changeCodeYxxjImage.setNextFocusRightId (position + 2184);
            changeCodeYxxjImage.setNextFocusUpId (position + 2184);
            changeCodeYxxjImage.setNextFocusLeftId (R.id.iv_user_message_new_video_player_line_1);
        } else {
            changeCodeImage.setVisibility (View.VISIBLE);
            changeCodeImage.setOnFocusChangeListener (this);
            changeCodeImage.setOnClickListener (this);
            loadBackground (R.drawable.btn_change_code_default, changeCodeImage, DiskCacheStrategy.RESULT);
            changeCodeImage.setNextFocusUpId (position + 2184);
        }
    }

    /**
     * Request code 1000 makes onActivityResult re-fetch user info whatever the result code.
     */
    private void startChangeCodeActivity() {
        Intent intent = new Intent (mActivity, ChangeCodeActivity_V2.class);
        startActivityForResult (intent, 1000);
    }

    /**
     * On confirm, the phone logout runs on a worker thread with the stored phone number and
     * authority. Its reply goes to handleBindResult as message 4.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder (mActivity)
                .setTitle (R.string.dialog_hint)
                .setMessage (R.string.logout_phone_message_text)
                .setNeutralButton (R.string.dialog_ok, new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String jsonString = OttApi.phoneLogout(uPhoneNum, authManager.getAuthority());
                                handler.obtainMessage(4, jsonString).sendToTarget();
                            }
                        }).start();
                    }
                })
                .setNegativeButton (R.string.dialog_canel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .create().show();
    }

    /**
     * An empty reply toasts the phone-not-exist text. With a code present, "0000" re-fetches user
     * info, and any msg is toasted whatever the code. Replies without a code are ignored.
     */
    private void handleBindResult(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)){
                showToast (getString(R.string.phone_not_exist_text));
            } else {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("code")){
                    if (TextUtils.equals ("0000", jsonObject.optString ("code"))){
                        // 成功后重新请求用户信息
                        requestUserInfo();
                    }

                    if (jsonObject.has ("msg")){
                        showToast (jsonObject.optString ("msg"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Left empty because initView registers every listener.
     */
    @Override
    protected void initListeners(View view) {
    }

    /**
     * Holds the fragment through a WeakReference so queued replies do not keep it reachable. Each
     * message code calls one parse method, unknown codes are ignored, and nothing runs once the
     * fragment has been collected.
     */
    private static class UserMessageHandler extends Handler{

        WeakReference<UserMessageFragment2> activityRef;

        public UserMessageHandler(UserMessageFragment2 activity){
            activityRef = new WeakReference<> (activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            UserMessageFragment2 activity = activityRef.get ();
            if (activity != null){
                // Every obj is cast to String. A null reply arrives as null, and the parse methods
                // treat it the same as an empty reply.
                String jsonString = (String) msg.obj;
                switch (msg.what){
                    case 202: // 更新UI界面显示用户信息与二维码信息
                        activity.setData(jsonString);
                        break;
                    case 1:
                        activity.handleSetPriceResult(jsonString);
                        break;
                    case 11:
                        activity.handleOrderResult(jsonString);
                        break;
                    case 12:
                        activity.parseOrderCode(jsonString);
                        break;
                    case 13:
                        activity.handleCancelMonthlyResult(jsonString);
                        break;
                    case 8:
                        activity.showRecommendConfigs(jsonString);
                        break;
                    case 4:
                        activity.handleBindResult(jsonString);
                        break;
                    case 666:
                        activity.checkVipExpire(jsonString);
                        break;
                }
            }
        }
    }
}
