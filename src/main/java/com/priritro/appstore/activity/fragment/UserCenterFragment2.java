/*
 * Builds a TV member-centre screen that shows the signed-in user's details, a grid of purchasable
 * price packages, promo images, a choice between two video lines, login/register/switch-account
 * buttons and, on one channel, a monthly-renewal cancel button. Every network call runs on a fresh
 * thread and posts its raw String result to UiHandler with a numeric code. UiHandler then calls
 * the matching parser on the main thread. initView fixes the channel-dependent layout and starts
 * the price and config requests, and onResume reloads user info each time. On the "YunOS_by"
 * channel, the price and user-info results chain into order creation and the monthly-order query,
 * whose stored fields are later read by the cancel dialog.
 */
package com.priritro.appstore.activity.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.activity.UserLoginNewActivity;
import com.priritro.payment.activity.UserRegisterNewActivity;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;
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
 * 会员中心页面
 */
public class UserCenterFragment2 extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * 上一个获得焦点的视图
     */
    private View mOldFocus;
    /**
     * Asked for an async authentication on every loadUserInfo call, so each resume or qualifying
     * activity result triggers it again.
     */
    private SessionAuthenticator authManager;
    private MainUpView mainUpView;
    private EffectNoDrawBridge mFocusEffectBridge;

    /**
     * One view per config entry from the last config response; it is rebuilt on every response.
     */
    private ImageView[] configImageViews;

    /**
     * Backing list handed to the grid adapter once; refreshApkList clears and refills this same
     * list so the adapter keeps its reference.
     */
    private List<String> apkNameList;
    private ImageView iv_headport;
    private TextView tv_phone;
    private TextView tv_ucode;
    private String channelType;
    private String apkType;
    private String uCode;
    private TextView tv_apkname;
    private TextView tv_endtime;
    private String pEndTime;
    /**
     * Days from now until the package end time; stays 0 until setData parses a non-empty end time,
     * and is passed to the payment screen as a string.
     */
    private Integer days = 0;
    private GridViewTV gridView;
    private OrderGridAdapter apkListAdapter;
    private LinearLayout ll_qrcode_layout;
    private LinearLayout ll_contenit;
    private boolean isLogin = true;
    private ImageView iv_login;
    private ImageView iv_register;
    private User user;
    private SetPriceResVo setPriceResVo;
    /**
     * Price apks in the same order as the picture list setPriceData builds, so position i here
     * matches picture i.
     */
    private List<SetPriceApk> pendingApks = new ArrayList<>();
    /**
     * For each apk, its position in the unfiltered picture list; kept after filtering so a click
     * can report the original package number.
     */
    private List<Integer> pendingIndexes = new ArrayList<>();
    /**
     * What the grid currently shows; empty until the first non-empty price refresh, which is why
     * early clicks are ignored.
     */
    private List<SetPriceApk> gridApks = new ArrayList<>();
    private List<Integer> gridIndexes = new ArrayList<>();

    private ImageView iv_green_tick;
    /**
     * Order number returned by createOrder; later sent as the order number when cancelling the
     * monthly order.
     */
    private String orderCode;
    private ImageView iv_player_1;
    private ImageView iv_player_2;
    /**
     * Stored "fromType" preference with "userCenterPage" appended; sent with orders and payment
     * intents.
     */
    private String orderFrom;
    /**
     * Chosen in initView from channelType and sent with the config request; stays empty for
     * channel values that match no branch.
     */
    private String channelCode = "";
    private TextView tv_version;
    private TextView tv_device;
    private TextView tv_my_area;
    private ImageView iv_switch_account;
    private TextView tv_area;
    private TextView tv_play_desc;
    private String entityId;
    private ScreenFocusReceiver screenFocusReceiver;
    /**
     * Last "isFocus" extra received; true hides the focus frame.
     */
    private boolean isFocus;
    private String productId;
    private String productName;
    private TextView tv_purchasing_service;
    private TextView tv_customer_service;
    private ImageView iv_cancel_monthly;
    /**
     * Callback URL from the order response, passed to the cancel-monthly SDK call.
     */
    private String yunosNotifyUrl;
    /**
     * Order number of the running monthly order, set only when the monthly query answers "0000";
     * the cancel callback compares against it.
     */
    private String originalOrderCode;
    /**
     * Result code of the last monthly query; the cancel button opens its dialog only when this is
     * "0000", and it is null before any answer.
     */
    private String code;
    /**
     * Server message from a failed monthly query, shown as a toast when the cancel button is
     * pressed.
     */
    private String msg;
    private String successMsg;
    private String cancelFailFlag;
    private LinearLayout ll_bg;
    /**
     * Created in initView before any request thread starts, because every worker posts its result
     * here.
     */
    private UiHandler uiHandler;

    /**
     * Static and holding only a weak reference, so queued results do not keep a destroyed fragment
     * alive. Each worker posts a String (or null) as msg.obj, and the what code picks the parser.
     */
    private static class UiHandler extends Handler {
        WeakReference<UserCenterFragment2> fragmentRef;

        public UiHandler(UserCenterFragment2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserCenterFragment2 fragment = fragmentRef.get();
            // The fragment may be collected before a slow request finishes; the result is then
            // dropped.
            if (fragment == null) return;
            String result = (String) msg.obj;
            // Codes: 202 user info, 1 price list, 11 order creation, 12 monthly-order query, 13
            // cancel-monthly notification, 8 config images. Unknown codes are ignored.
            switch (msg.what) {
                case 202: {
                    fragment.setData(result);
                    break;
                }
                case 1: {
                    fragment.setPriceData(result);
                    break;
                }
                case 11: {
                    fragment.orderData(result);
                    break;
                }
                case 12: {
                    fragment.monthlyDataStream(result);
                    break;
                }
                case 13: {
                    fragment.monthlyResultdata(result);
                    break;
                }
                case 8: {
                    fragment.fillEqupmentData(result);
                    break;
                }
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_international_class_user;
    }


    @Override
    protected void initView(View view) {
        // Preferences and the handler are read and set up first, because the channel branching
        // below and the requests at the end depend on them.
        super.initView(view);
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        // For example, a stored fromType of "home" gives "homeuserCenterPage".
        orderFrom = ((String) PreferenceUtils.get(mActivity, "fromType", "")) + "userCenterPage";
        entityId = "userCenterPageID";
        authManager = new SessionAuthenticator(mActivity);
        uiHandler = new UiHandler(this);
        //焦点广播监听
        screenFocusReceiver = new ScreenFocusReceiver();
        //注册监听
        LocalBroadcaster.getInstance().registerReceiver(mActivity, screenFocusReceiver, "hasFocuable");

        iv_login = (ImageView) findViewById(R.id.iv_fragment_user_message_new_login);
        iv_register = (ImageView) findViewById(R.id.iv_fragment_user_message_new_register);
        iv_switch_account = (ImageView) findViewById(R.id.iv_fragment_user_message_new_switch_account);
        iv_green_tick = (ImageView) findViewById(R.id.iv_fragment_user_message_new_green_tick);
        iv_player_1 = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_1);
        iv_player_2 = (ImageView) findViewById(R.id.iv_user_message_new_video_player_line_2);

        iv_headport = (ImageView) findViewById(R.id.iv_fragment_user_message_new_head_portrait);
        tv_phone = (TextView) findViewById(R.id.tv_fragment_user_message_new_phone);
        tv_ucode = (TextView) findViewById(R.id.tv_fragment_user_message_new_ucode);
        tv_apkname = (TextView) findViewById(R.id.tv_fragment_user_message_new_apk_name);
        tv_endtime = (TextView) findViewById(R.id.tv_fragment_user_message_new_endtime);
        tv_device = (TextView) findViewById(R.id.tv_fragment_user_message_new_device);
        tv_version = (TextView) findViewById(R.id.tv_fragment_user_message_new_version);
        tv_my_area = (TextView) findViewById(R.id.tv_fragment_user_message_new_my_equipment);
        tv_area = (TextView) findViewById(R.id.tv_fragment_user_message_new_name);
        tv_play_desc = (TextView) findViewById(R.id.tv_user_message_new_player);
        tv_purchasing_service = (TextView) findViewById(R.id.tv_user_message_new_purchasing_service);
        tv_customer_service = (TextView) findViewById(R.id.tv_user_message_new_customer_service_center);

        gridView = (GridViewTV) findViewById(R.id.gv_user_message_new_gridview);
        iv_cancel_monthly = (ImageView) findViewById(R.id.iv_fragment_user_message_new_alipay_cancel_monthly);

        //焦点框
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // The frame uses a no-draw bridge with a 200 ms move animation, a highlight drawable and
        // padding of 15/15/15/10 px around the focused view. It is brought to the front so it
        // draws over siblings.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        mFocusEffectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        mFocusEffectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();

        ll_qrcode_layout = (LinearLayout) findViewById(R.id.ll_user_message_new_qrcode_layout);
        ll_contenit = (LinearLayout) findViewById(R.id.ll_user_message_new_layout);
        ll_bg = (LinearLayout) findViewById(R.id.ll_fragment_user_message_new_bg);
        ll_bg.setBackgroundResource(R.drawable.user_info_shape_dash_line);

        // Pushes the content block down and right inside its FrameLayout parent.
        FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fl_params.setMargins((int) getResources().getDimension(R.dimen.w_40),
                (int) getResources().getDimension(R.dimen.h_170), 0, 0);
        ll_contenit.setLayoutParams(fl_params);

        LinearLayout.LayoutParams ll_param =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_param.setMargins((int) getResources().getDimension(R.dimen.w_40), 0, 0, 0);
        tv_my_area.setLayoutParams(ll_param);

        // A fixed-size parameter object reused only for the purchasing-service label.
        ll_param =
                new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_110), (int) getResources().getDimension(R.dimen.h_40));
        ll_param.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);

        tv_purchasing_service.setLayoutParams(ll_param);

        loadImageWithPolicy(R.drawable.user_head_portrait_qykt, iv_headport, DiskCacheStrategy.RESULT);

        // Text sizes come from scaled dimension values so they follow the screen density handled
        // by appUtils.
        tv_phone.setTextSize(appUtils.getScaledDimen(R.dimen.w_20));
        tv_ucode.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_apkname.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_endtime.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_device.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_version.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_my_area.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_area.setTextSize(appUtils.getScaledDimen(R.dimen.w_28));
        tv_play_desc.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_purchasing_service.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));
        tv_customer_service.setTextSize(appUtils.getScaledDimen(R.dimen.w_24));

        // The grid sends focus down to the line-2 button. Its right neighbour is itself, so
        // pressing right past the last column stays in the grid.
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        gridView.setNextFocusDownId(R.id.iv_user_message_new_video_player_line_2);
        gridView.setNextFocusRightId(R.id.gv_user_message_new_gridview);

        iv_login.setOnClickListener(this);
        iv_login.setOnFocusChangeListener(this);
        iv_register.setOnFocusChangeListener(this);
        iv_register.setOnClickListener(this);
        // Up from switch-account leads to a view outside this layout, identified by
        // iv_international_user.
        iv_switch_account.setNextFocusRightId(R.id.gv_user_message_new_gridview);
        iv_switch_account.setNextFocusUpId(R.id.iv_international_user);
        iv_switch_account.setOnClickListener(this);
        iv_switch_account.setOnFocusChangeListener(this);
        iv_player_1.setOnClickListener(this);
        iv_player_2.setOnClickListener(this);
        iv_player_1.setOnFocusChangeListener(this);
        iv_player_2.setOnFocusChangeListener(this);

        // Channel values beginning with "L" hide the account controls and use a 3-column padded
        // grid. Only the two values matched below set channelCode; any other L-prefixed value
        // leaves it empty.
        if (channelType.startsWith("L")) {
            if (channelType.contains("LeTV")) {
                channelCode = "LeTV_KF";
                tv_my_area.setText("我的账户");
            } else if ("LT".equals(channelType)) {
                channelCode = "phone_qr";
                // Greets the user with the title name held in PaymentApi.
                tv_my_area.setText("尊敬的" + PaymentApi.userTitleName + "用户");
            }
            iv_login.setVisibility(View.GONE);
            iv_register.setVisibility(View.GONE);
            iv_switch_account.setVisibility(View.GONE);
            tv_area.setVisibility(View.GONE);
            gridView.setNumColumns(3);
            gridView.setPadding((int) getResources().getDimension(R.dimen.w_10), 0, (int) getResources().getDimension(R.dimen.w_50), 0);
        } else {
            tv_my_area.setText("我的账户");
            if ("FunTV".equals(channelType) || "Hisense".equals(channelType)) {
                channelCode = "LeTV_KF";
                gridView.setNumColumns(3);
                gridView.setPadding((int) getResources().getDimension(R.dimen.w_10), 0, (int) getResources().getDimension(R.dimen.w_50), 0);
            } else {
                channelCode = "phone_qr";
                // The "YunOS_by" value alone shows the cancel-monthly button and uses 2 columns.
                // Every YunOS-prefixed value hides the customer-service label and the config image
                // row.
                if (channelType.startsWith("YunOS")) {
                    if ("YunOS_by".equals(channelType)) {
                        iv_cancel_monthly.setOnClickListener(this);
                        iv_cancel_monthly.setOnFocusChangeListener(this);
                        iv_cancel_monthly.setVisibility(View.VISIBLE);
                        gridView.setNumColumns(2);
                    } else {
                        gridView.setNumColumns(3);
                        gridView.setPadding((int) getResources().getDimension(R.dimen.w_10), 0, (int) getResources().getDimension(R.dimen.w_50), 0);
                    }
                    tv_customer_service.setVisibility(View.GONE);
                    ll_qrcode_layout.setVisibility(View.GONE);
                } else {
                    if ("DalsaRia_2_samsumg".equals(channelType)) {
                        iv_player_2.setVisibility(View.GONE);
                    }
                    gridView.setNumColumns(3);
                    gridView.setPadding((int) getResources().getDimension(R.dimen.w_10), 0, (int) getResources().getDimension(R.dimen.w_50), 0);
                }
            }
            iv_login.setVisibility(View.VISIBLE);
            iv_register.setVisibility(View.VISIBLE);
            iv_switch_account.setVisibility(View.VISIBLE);
            tv_area.setVisibility(View.VISIBLE);
        }

        apkNameList = new ArrayList<>();
        // The trailing 0 is passed straight to the adapter constructor.
        apkListAdapter = new OrderGridAdapter(mActivity, apkNameList, 0);
        gridView.setAdapter(apkListAdapter);

        int vPlayType = (int) PreferenceUtils.get(mActivity, "play_video_line_type", 0);
        if (vPlayType == 0) {
            iv_player_1.setImageResource(R.drawable.video_player_line_1_focus);
            iv_player_2.setImageResource(R.drawable.video_player_line_2);
        } else if (vPlayType == 1) {
            iv_player_1.setImageResource(R.drawable.video_player_line_1);
            iv_player_2.setImageResource(R.drawable.video_player_line_2_focus);
        }

        // Shows the app version joined to the channel by "_", and the device brand joined to the
        // model.
        tv_version.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        tv_device.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        // Config images are requested only for channels without "YunOS", which matches the branch
        // above that hides their row.
        requestPrice();
        if (!channelType.contains("YunOS")) {
            requestEquipment();
        }

    }

    /**
     * 设置会员信息
     *
     * @param result
     */
    private void setData(String result) {
        // Parses the user-info JSON. An empty or null result leaves every field and view as it
        // was.
        if (!TextUtils.isEmpty(result)) {
            user = JsonUtils.parseObject(result, User.class);
            uCode = user.getuCode();
            String phone = user.getuPhoneNum();
            String tpcode = user.getpName();
            tv_ucode.setText("您的编号:  " + Html.fromHtml("<u>" + uCode + "</u>"));
            // The product and end-time lines are only ever made visible here and never hidden
            // again.
            if (!TextUtils.isEmpty(tpcode)) {
                tv_apkname.setVisibility(View.VISIBLE);
                tv_endtime.setVisibility(View.VISIBLE);
            }
            // With no phone number the account is treated as unbound. The phone and tick are
            // hidden and "bind" is stored as false.
            if (TextUtils.isEmpty(phone)) {
                tv_phone.setVisibility(View.INVISIBLE);
                iv_green_tick.setVisibility(View.INVISIBLE);
                iv_login.setNextFocusUpId(R.id.iv_international_user);
                iv_login.setNextFocusLeftId(R.id.iv_international_user);
                PreferenceUtils.put(mActivity, "bind", false);
            } else {
                // A bound phone is shown only when the "is_login" preference is true;
                // switch-account sets it to false before forcing a new login.
                if ((boolean) PreferenceUtils.get(getActivity(), "is_login", false)) {
                    iv_login.setImageResource(R.drawable.user_login_fragment_dark);
                    iv_register.setImageResource(R.drawable.user_register_fragment_dark);
                    iv_login.setNextFocusUpId(R.id.iv_international_user);
                    iv_login.setNextFocusLeftId(R.id.iv_international_user);
                    // On these two channel families the phone stays hidden even when logged in.
                    if (channelType.contains("LeTV") || "LT".equals(channelType)) {
                        tv_phone.setVisibility(View.INVISIBLE);
                        iv_green_tick.setVisibility(View.INVISIBLE);
                    } else {
                        tv_phone.setVisibility(View.VISIBLE);
                        iv_green_tick.setVisibility(View.VISIBLE);
                    }
                    PreferenceUtils.put(mActivity, "phone", phone);
                    PreferenceUtils.put(mActivity, "bind", true);
                    StringBuilder phoneStringBuilder = new StringBuilder();
                    // Numbers of 11 or more characters keep the first three and characters 8 to
                    // 11. For example, 12345678901 becomes 123****8901, and a 12-character number
                    // drops its last character.
                    if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                        phoneStringBuilder.append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11));
                        phone = phoneStringBuilder.toString();
                    }
                    tv_phone.setText(phone);
                } else {
                    iv_login.setImageResource(R.drawable.fragment_user_login_button);
                    iv_register.setImageResource(R.drawable.fragment_user_regiter_button);
                    tv_phone.setVisibility(View.INVISIBLE);
                    iv_green_tick.setVisibility(View.INVISIBLE);
                    iv_login.setNextFocusUpId(R.id.iv_international_user);
                    iv_login.setNextFocusLeftId(R.id.iv_international_user);
                }
            }
            // A parse failure leaves days at its previous value, and the end-time text is still
            // set below.
            pEndTime = user.getpEndTime();
            try {
                tv_apkname.setText("产品名称:  " + tpcode);
                if (!TextUtils.isEmpty(pEndTime)) {
                    days = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_endtime.setText("到期时间:  " + pEndTime);
            // The monthly query sends uCode, so it has to start after uCode is set above.
            if ("YunOS_by".equals(channelType)) {
                requestMonthlyRenewal();
            }
        }
    }

    /**
     * 获取价格列表
     */
    private void requestPrice() {
        // 后台进行网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel code is parsed as an integer and sent with apkType, channelType and
                // the "TV" platform tag.
                String channelID = DeviceInfoUtils.getChannelCode(mActivity);
                String priceResult = PaymentApi.fetchSetPriceList(apkType, channelType, "TV",
                        Integer.valueOf(Integer.parseInt(channelID)));
                uiHandler.sendMessage(uiHandler.obtainMessage(1, priceResult));
            }
        }).start();
    }

    /**
     * 设置价格列表
     *
     * @param result
     */
    private void setPriceData(String result) {
        // Also rejects the literal text "null", which the API call can return.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                setPriceResVo = JsonUtils.parseObject(result, SetPriceResVo.class);
                List<String> pictureList = new ArrayList<>();
                pendingApks = new ArrayList<>();
                pendingIndexes = new ArrayList<>();
                // Each result entry contributes either its single apk or, when that is absent,
                // every apk in its list. Entries with neither are skipped.
                for (SetPriceRes priceRes : setPriceResVo.getResult()) {
                    if (priceRes.getApk() != null) {
                        //大图地址加上 _setprice 后缀
                        String picture = priceRes.getApk().getSetprice_apk_big_prcture();
                        // The suffix is the text after the last dot. For example, "img/a.png"
                        // gives suffix "png", and the stored picture is "img/a_setprice.png".
                        String suffix = picture.substring(picture.lastIndexOf(".") + 1, picture.length());
                        pictureList.add(picture.replace("." + suffix, "") + "_setprice." + suffix);
                        pendingApks.add(priceRes.getApk());
                        // Records this apk's position among all pictures built, before any
                        // filtering.
                        pendingIndexes.add(pictureList.size() - 1);
                    } else if (priceRes.getLists() != null) {
                        for (SetPriceApk priceApk : priceRes.getLists()) {
                            String picture = priceApk.getSetprice_apk_big_prcture();
                            String suffix = picture.substring(picture.lastIndexOf(".") + 1, picture.length());
                            pictureList.add(picture.replace("." + suffix, "") + "_setprice." + suffix);
                            pendingApks.add(priceApk);
                            pendingIndexes.add(pictureList.size() - 1);
                        }
                    }
                }
                refreshApkList(pictureList);
                if ("YunOS_by".equals(channelType)) {
                    // On this channel an order is created at once for the first result entry's
                    // apk, which readies the payment SDK for cancellation.
                    requestOrder(((SetPriceRes) setPriceResVo.getResult().get(0)).getApk().getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新价格列表，去掉含 stay 或 13.9 的图片
     *
     * @param pictureList
     */
    private void refreshApkList(List<String> pictureList) {
        // The picture, apk and index iterators advance together, so a removal keeps the three
        // lists aligned. For example, pictures [a, stay, b] with indexes [0, 1, 2] become [a, b]
        // with [0, 2], and a click on grid position 1 reports package 2.
        if (pictureList.size() > 0) {
            Iterator<String> iterator = pictureList.iterator();
            Iterator<SetPriceApk> apkIterator = pendingApks.iterator();
            Iterator<Integer> indexIterator = pendingIndexes.iterator();
            while (iterator.hasNext()) {
                String picture = iterator.next();
                apkIterator.next();
                indexIterator.next();
                if (picture.contains("stay") || picture.contains("13.9")) {
                    iterator.remove();
                    apkIterator.remove();
                    indexIterator.remove();
                }
            }
            // An empty picture list leaves the grid and its mapping lists untouched.
            gridApks = pendingApks;
            gridIndexes = pendingIndexes;
            // The adapter's list is refilled in place, then notified so the grid redraws.
            apkNameList.clear();
            apkNameList.addAll(pictureList);
            apkListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 填充配置图片
     *
     * @param result
     */
    private void fillEqupmentData(String result) {
        try {
            // The "result" field is itself parsed as a JSON array string, and each element is
            // mapped to a Config.
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                JSONObject object = new JSONObject(result);
                if (object.has("result")) {
                    List<Config> configList = new ArrayList<>();
                    JSONArray array = new JSONArray(object.optString("result"));
                    for (int i = 0; i < array.length(); i++) {
                        configList.add(JsonUtils.parseObject(array.getString(i), Config.class));
                    }
                    configImageViews = new ImageView[configList.size()];
                    // Old images are cleared first, so a repeated response replaces the row
                    // instead of adding to it.
                    ll_qrcode_layout.removeAllViews();
                    for (int i = 0; i < configList.size(); i++) {
                        configImageViews[i] = new ImageView(mActivity);
                        int width = (int) mActivity.getResources().getDimension(R.dimen.w_200);
                        int height = (int) mActivity.getResources().getDimension(R.dimen.h_200);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        configImageViews[i].setLayoutParams(params);
                        configImageViews[i].setPadding((int) getResources().getDimension(R.dimen.w_10), 0,
                                (int) getResources().getDimension(R.dimen.w_30), 0);
                        configImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Entries with this recommend id are still added but hidden, so the view
                        // array keeps one slot per config.
                        if ("180926003".equals(configList.get(i).getRecommendId())) {
                            configImageViews[i].setVisibility(View.GONE);
                        } else {
                            configImageViews[i].setVisibility(View.VISIBLE);
                            // Pictures skip the disk cache but may use the memory cache.
                            Glide.with(mActivity)
                                    .load(configList.get(i).getPicture()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(false).into(configImageViews[i]);
                        }
                        ll_qrcode_layout.addView(configImageViews[i]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下单
     *
     * @param setPriceId
     */
    private void requestOrder(final String setPriceId) {
        // 后台进行网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates an order for the chosen price id with quantity-like argument "1", the
                // entity id and the session authority.
                String orderResult = PaymentApi.createOrder(setPriceId, apkType, channelType, orderFrom, "1",
                        entityId, appSession.getAuthority());
                uiHandler.sendMessage(uiHandler.obtainMessage(11, orderResult));
            }
        }).start();
    }

    /**
     * 处理下单结果
     *
     * @param result
     */
    private void orderData(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.equals("null", result)) {
            try {
                JSONObject object = new JSONObject(result);
                // An "unlogined" key marks the session as not logged in, and only a toast is
                // shown.
                if (object.has("unlogined")) {
                    isLogin = false;
                    ToastUtils.showToast(mActivity, "订单异常!");
                } else {
                    String resultCode = object.getString("code");
                    isLogin = true;
                    // Only code "0000" stores the order details and initialises the payment SDK.
                    // Other codes are ignored silently.
                    if (TextUtils.equals("0000", resultCode)) {
                        orderCode = object.getString("orderCode");
                        productId = object.getString("productId");
                        productName = object.getString("productName");
                        if ("YunOS_by".equals(channelType)) {
                            // On this channel the first nine characters of the returned product id
                            // are dropped. For example, "123456789X" becomes "X".
                            productId = productId.substring(9);
                        }
                        yunosNotifyUrl = object.getString("yunos_notify_url");
                        initAppPay(object.getString("appKey"), object.getString("appSecret"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化支付SDK
     */
    private void initAppPay(String appKey, String appSecret) {
        // Logs whatever AppPaySDK.init returns for the given key and secret.
        Log.i("TAG", "alipay inIt:" + AppPaySDK.init(getActivity().getApplication(), appKey, appSecret));
    }

    /**
     * 查询连续包月订单
     */
    private void requestMonthlyRenewal() {
        // 后台进行网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs after setData, because it sends uCode.
                String monthlyResult = PaymentApi.queryMonthlyOrder(uCode, apkType, appSession.getAuthority());
                uiHandler.obtainMessage(12, monthlyResult).sendToTarget();
            }
        }).start();
    }

    /**
     * Stores the query code either way. On "0000" it keeps the running order number for
     * cancellation; otherwise it keeps the server message for the cancel button's toast.
     */
    private void monthlyDataStream(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                code = object.getString("code");
                if (TextUtils.equals("0000", code)) {
                    originalOrderCode = object.getString("orderCode");
                } else {
                    msg = object.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知服务端取消连续包月
     */
    private void getPackageInfo() {
        // 后台进行网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tells the server about the cancellation after the SDK reports success.
                String cancelResult = PaymentApi.cancelMonthly(uCode, apkType, appSession.getAuthority());
                uiHandler.obtainMessage(13, cancelResult).sendToTarget();
            }
        }).start();
    }

    private void monthlyResultdata(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // On success the monthly query is repeated, so code and originalOrderCode reflect
                // the new state before the next cancel attempt.
                if (TextUtils.equals("0000", object.getString("code"))) {
                    successMsg = object.getString("msg");
                    Toast.makeText(mActivity, successMsg, Toast.LENGTH_LONG).show();
                    requestMonthlyRenewal();
                } else {
                    cancelFailFlag = object.getString("msg");
                    Toast.makeText(mActivity, cancelFailFlag, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Picks the payment activity on a worker thread and starts it with the package number and
     * grade. number is the picture index from onItemClick.
     */
    public void startPaymentActivity(final Integer number, final String autoGrade) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class c;
                // Large and small screens use the same rules, except that small screens first send
                // two channel prefixes to dedicated activities.
                if (DeviceUtils.isLargeScreen(mActivity)) {
                    // Packages whose name matches any listed substring use the one-QR activity on
                    // "LT" and the polymerize activity otherwise. The rest are split by one
                    // package marker and then by apkType.
                    if (!mActivity.getPackageName().endsWith("xxtbkt")
                            && !mActivity.getPackageName().contains("xxyw001")
                            && !mActivity.getPackageName().contains("xxtbkt.oppo")
                            && !mActivity.getPackageName().contains("sekp")
                            && !mActivity.getPackageName().contains("gsc")
                            && !mActivity.getPackageName().contains("mszz")
                            && !mActivity.getPackageName().contains("tbdc")) {
                        if (mActivity.getPackageName().contains("xxyw002")) {
                            if ("LT".equals(channelType)) {
                                c = PaymentOneQRActivity.class;
                            } else {
                                c = PaymentPolymerizeActivity.class;
                            }
                        } else {
                            // apkType values starting with "v4" use the V2 one-QR activity unless
                            // the channel is "LT". "jkmy" and "v1_ott_gjb" have their own
                            // activities, and channels containing "_by" are checked between those
                            // two.
                            if (apkType.startsWith("v4")) {
                                if ("LT".equals(channelType)) {
                                    c = PaymentOneQRActivity.class;
                                } else {
                                    c = PaymentOneQR_V2_Activity.class;
                                }
                            } else if ("jkmy".equals(apkType)) {
                                c = PaymentFamousDoctorActivity.class;
                            } else {
                                if (channelType.contains("_by")) {
                                    c = PaymentQyktActivity.class;
                                } else if ("v1_ott_gjb".equals(apkType)) {
                                    c = PaymentGjb_V2_Activity.class;
                                } else {
                                    c = PaymentOneQRActivity.class;
                                }
                            }
                        }
                    } else {
                        if ("LT".equals(channelType)) {
                            c = PaymentOneQRActivity.class;
                        } else {
                            c = PaymentPolymerizeActivity.class;
                        }
                    }
                } else {
                    if (channelType.startsWith("mm_10086_")) {
                        c = MobileMActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")) {
                        c = PhonePaymentActivity.class;
                    } else {
                        if (!mActivity.getPackageName().endsWith("xxtbkt")
                                && !mActivity.getPackageName().contains("xxyw001")
                                && !mActivity.getPackageName().contains("xxtbkt.oppo")
                                && !mActivity.getPackageName().contains("sekp")
                                && !mActivity.getPackageName().contains("gsc")
                                && !mActivity.getPackageName().contains("mszz")
                                && !mActivity.getPackageName().contains("tbdc")) {
                            if (mActivity.getPackageName().contains("xxyw002")) {
                                if ("LT".equals(channelType)) {
                                    c = PaymentOneQRActivity.class;
                                } else {
                                    c = PaymentPolymerizeActivity.class;
                                }
                            } else {
                                if (apkType.startsWith("v4")) {
                                    if ("LT".equals(channelType)) {
                                        c = PaymentOneQRActivity.class;
                                    } else {
                                        c = PaymentOneQR_V2_Activity.class;
                                    }
                                } else if ("jkmy".equals(apkType)) {
                                    c = PaymentFamousDoctorActivity.class;
                                } else {
                                    if (channelType.contains("_by")) {
                                        c = PaymentQyktActivity.class;
                                    } else if ("v1_ott_gjb".equals(apkType)) {
                                        c = PaymentGjb_V2_Activity.class;
                                    } else {
                                        c = PaymentOneQRActivity.class;
                                    }
                                }
                            }
                        } else {
                            if ("LT".equals(channelType)) {
                                c = PaymentOneQRActivity.class;
                            } else {
                                c = PaymentPolymerizeActivity.class;
                            }
                        }
                    }
                }
                // Extras carry the session authority, the stored packageName preference and days
                // as a string, so the payment screen can show the remaining time.
                intent = new Intent(mActivity, c);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", appSession.getAuthority());
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                intent.putExtra("days", days + "");
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);
                intent.putExtra("gradeId", autoGrade);
                // The result comes back through onActivityResult with this request code.
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    @Override
    protected void initListeners(View view) {

    }

    @Override
    public void onClick(View v) {
        // The line buttons store 0 or 1 under the preference initView reads, and swap the two
        // images so the chosen line shows as focused.
        if (v.getId() == R.id.iv_user_message_new_video_player_line_1) {
            //线路1
            iv_player_1.setImageResource(R.drawable.video_player_line_1_focus);
            iv_player_2.setImageResource(R.drawable.video_player_line_2);
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if (v.getId() == R.id.iv_user_message_new_video_player_line_2) {
            //线路2
            iv_player_1.setImageResource(R.drawable.video_player_line_1);
            iv_player_2.setImageResource(R.drawable.video_player_line_2_focus);
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_login) {
            //登录
            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
            // Non-forced login; a result with request code 0 and result code 0 reloads user info.
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", appSession.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_register) {
            //注册
            Intent intent = new Intent(mActivity, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", appSession.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_new_switch_account) {
            //切换账号
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            PreferenceUtils.put(mActivity, "is_login", false);
                            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
                            intent.putExtra("isForceLogin", true);
                            intent.putExtra("apkType", apkType);
                            intent.putExtra("channelType", channelType);
                            intent.putExtra("JSESSIONID", appSession.getAuthority());
                            startActivityForResult(intent, 0);
                        }
                    })
                    .setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
        } else if (v.getId() == R.id.iv_fragment_user_message_new_alipay_cancel_monthly) {
            // Until the monthly query has answered "0000", pressing the button only toasts the
            // stored message.
            if (!TextUtils.equals("0000", code)) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            } else {
                new AlertDialog.Builder(mActivity)
                        .setTitle("取消连续包月服务")
                        .setMessage("次月将无法自动续费，权限也会自动到期!")
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Built from fields filled by orderData (order number, product id
                                // and name, callback URL) and by monthlyDataStream (original order
                                // number).
                                CancelMonthlyOrderParams params = new CancelMonthlyOrderParams();
                                //取消包月参数
                                params.setBuyer(uCode)
                                        .setOrderNo(orderCode)
                                        .setProductId(productId)
                                        .setProductName(productName)
                                        .setCallbackUrl(yunosNotifyUrl)
                                        .setOriginalOrderNo(originalOrderCode);
                                //取消持续包月订单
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
                                        // The server is notified only when the cancelled order
                                        // number equals the one from the monthly query.
                                        if (TextUtils.equals(originalOrderCode, s)) {
                                            getPackageInfo();
                                        }
                                    }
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
        }
    }

    /**
     * 清除GridView的默认选中
     */
    public void settleUnselected(View v) {
        // Finds GridView's declared methods named setSelectionInt by reflection and calls each
        // with -1 on the given view. This clears the selection without moving focus. Any
        // reflection failure is printed and ignored.
        try {
            Class<?> gridViewClass = Class.forName("android.widget.GridView");
            Method methods[] = gridViewClass.getDeclaredMethods();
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

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //额度圈
        if (hasFocus && (v instanceof ImageView)) {
            mainUpView.setFocusView(v, mOldFocus, 1.0f);
            mOldFocus = v;
        }
        // Gaining focus clears the grid's default selection, and losing it also resets the
        // selection to -1, so no item looks selected.
        if (v instanceof GridViewTV) {
            if (hasFocus) {
                settleUnselected(gridView);
            } else {
                gridView.setSelection(-1);
            }
        }
        if (hasFocus && (v instanceof CheckBox)) {
            //额度圈
            mainUpView.setFocusView(v, mOldFocus, 1.0f);
            mOldFocus = v;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is mapped through the lists kept alongside the shown pictures to the
        // apk it came from and to its place among all the pictures built (the package number the
        // payment screens count in the price list). Clicks before the price data arrives are
        // ignored.
        if (position < 0 || position >= gridApks.size()) return;
        startPaymentActivity(gridIndexes.get(position), gridApks.get(position).getAuto_grade());
    }

    @Override
    public void onResume() {
        // User info is reloaded on every resume, so login or payment changes appear when the user
        // returns.
        super.onResume();
        loadUserInfo();
    }

    private void loadUserInfo() {
        authManager.authenticateAsync();
        // 后台进行网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing preference defaults to "v2", so the plain fetchUserInfo path runs only
                // when an empty value was stored.
                String dicname = (String) PreferenceUtils.get(mActivity, "dicname", "v2");
                String result;
                if (TextUtils.isEmpty(dicname)) {
                    result = OttApi.fetchUserInfo(apkType, channelType, appSession.getAuthority());
                } else {
                    result = OttApi.fetchUserProfile(dicname, apkType, channelType, DeviceUtils.getDeviceIdentifier(mActivity),
                            DeviceInfoUtils.getDeviceType(mActivity), appSession.getAuthority());
                }
                // Posted as code 202 and parsed by setData.
                uiHandler.obtainMessage(202, result).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // While a broadcast has hidden the frame as INVISIBLE, a selection sets it GONE. Otherwise
        // the selected item takes focus and the frame moves onto it.
        if (view != null) {
            if (mainUpView.getVisibility() == View.INVISIBLE) {
                mainUpView.setVisibility(View.GONE);
            } else {
                view.requestFocus();
                mainUpView.setFocusView(view, mOldFocus, 1.0f);
                mOldFocus = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads after a login or register screen returns result code 0 on request code 0, or
        // after any result on request code 1000.
        if ((requestCode == 0 && resultCode == 0) || requestCode == 1000) {
            loadUserInfo();
        }
    }

    /**
     * 获取配置图片
     */
    private void requestEquipment() {
        // 后台进行网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelID = DeviceInfoUtils.getChannelCode(mActivity);
                // Requests config page "V2_OTT_QUIT" with the channelCode chosen in initView and
                // the literal arguments "1" and "100". The result is posted as code 8.
                String quitListResult = OttApi.fetchConfigPage("V2_OTT_QUIT", apkType, channelCode,
                        "1", "100", Integer.valueOf(Integer.parseInt(channelID)), appSession.getAuthority());
                uiHandler.obtainMessage(8, quitListResult).sendToTarget();
            }
        }).start();
    }

    class ScreenFocusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra counts as true, which clears focus from the frame and hides it.
                isFocus = intent.getBooleanExtra("isFocus", true);
                if (isFocus) {
                    mainUpView.clearFocus();
                    mainUpView.setVisibility(View.GONE);
                } else {
                    mainUpView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView.
        if (screenFocusReceiver != null) {
            //反注册
            LocalBroadcaster.getInstance().unregisterReceiver(mActivity,screenFocusReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued results, so none is delivered after the fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
