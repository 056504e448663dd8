/*
 * Builds a TV user-center screen showing the account code, product and end date, login/register or
 * bound-phone state, a grid of purchasable price packages and a row of QR images, plus a tab that
 * opens a change-code activity. initView binds and styles the views from apk_type, channel_type
 * and the screen size stored in preferences. It then starts three background threads (user info,
 * price list, quit-QR configs) that post raw response strings to one handler keyed by what codes
 * 202, 1 and 8. The handler parses each reply into fields and views, and the price reply fills
 * priceApkList and priceApkEntries in step so a grid click can find its package and start a
 * payment activity chosen from screen size, package name, apkType and channelType. Focus changes
 * move the MainUpView highlight and track the last focused view in focusedView; every activity
 * result refetches user info.
 */
package com.priritro.appstore.activity.fragment;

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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChangeCodeActivity;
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
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Read from the apk_type preference in initViewsAndParams; selects the styling branch, the QR
     * filtering rule and several payment-activity choices.
     */
    private String apkType;
    /**
     * Read from the channel_type preference; defaults to "" so the contains/startsWith checks
     * later never see null from this source.
     */
    private String channelType;
    /**
     * Set from the "position" argument (0 when there are no arguments); position + 2184 is used as
     * a next-focus view id throughout, e.g. position 1 gives id 2185, and the value is also handed
     * to OrderGridAdapter.
     */
    private int position = 0;
    /**
     * Created in initView before requestUserInfo runs, because requestUserInfo calls
     * authenticateAsync on it each time it is invoked.
     */
    private SessionAuthenticator messageLoader;

    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    /**
     * Last view the highlight was moved to; passed as the previous view to MainUpView.setFocusView
     * so the highlight animates from it to the new view.
     */
    private View focusedView;

    //第一行
    private TextView idNumberText;
    private LinearLayout shopDateLayout;
    private LinearLayout appNameLayout;
    private TextView stopDateText;
    private TextView productText;

    private GridViewTV courseGridView;

    private String jsessionId;
    private ImageView loginImage;
    private ImageView registerImage;
    private RelativeLayout loginRegisterLayout;
    private LinearLayout bindPhoneLayout;
    private TextView phoneText;
    private TextView versionText;
    /**
     * Whole parsed price response; parseSetPriceResult reads its result list and keeps the object
     * here.
     */
    private SetPriceResVo setPriceResult;
    /**
     * Grid image URLs; the same list instance is handed to the adapter, so it is only mutated in
     * place (clear/addAll) and never reassigned after initViewsAndParams.
     */
    private List<String> priceApkList;
    /**
     * Price packages in grid order; index i matches grid item i, which onItemClick relies on. It
     * starts empty and is replaced only when a non-empty list is parsed.
     */
    private List<SetPriceApk> priceApkEntries = new ArrayList<>();
    private OrderGridAdapter priceAdapter;
    private ImageView unloginButton;
    /**
     * Days until the product end date; seeded from the "days" preference, overwritten when the
     * user-info reply parses an end date, then used to filter packages and passed to the payment
     * activity as a string.
     */
    private Integer remainingDays = 0;
    private TextView zunchengText;
    private TextView deviceText;

    private RelativeLayout qrLayout;

    private TextView[] hintTexts;
    private LinearLayout tipLayout;
    private ImageView tipImageA;
    private ImageView tipImageB;
    private ImageView tipImageC;
    private ImageView tipImageD;

    private RadioButton myMessageTab;
    private RadioButton changeCodeTab;
    private FrameLayout messageFrame;

    private ImageView messageBackground;
    private LinearLayout contentLayout;
    private RelativeLayout layoutOne;
    private RelativeLayout layoutTwo;

    private ImageView videoLineOneImage;
    private ImageView videoLineTwoImage;

    private TextView hintText1;
    private TextView hintText2;
    private TextView hintText3;
    private TextView hintText4;
    private TextView bindHintText;
    private TextView hintText5;
    private TextView hintText6;

    private ImageView hongbaoImage;
    private User user;
    /**
     * One ImageView per QR config entry, rebuilt on each quit-QR reply; entries hidden by the
     * filter rules are still created and added as GONE.
     */
    private ImageView[] qrImageViews;
    private LinearLayout qrCodeLayout;

    private ViewStub qrViewStub;
    private RelativeLayout extraLayout;
    private ImageView extraImage;
    private int tabIndex = 0;//当前Tab的Index
    /**
     * Account code from the user-info reply, also written to the "uCode" preference.
     */
    private String uCode;
    /**
     * From the "isFocus" argument; when true the first grid selection hides the highlight instead
     * of moving it, and the flag is then cleared.
     */
    private boolean isFocus;
    private LinearLayout versionBackgroundLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_message_old;
    }

    @Override
    protected void initView(View view) {
        // Order matters: the session loader must exist before requestUserInfo, and every view must
        // be bound before any worker thread posts to the handler, which writes straight into those
        // views.
        super.initView(view);
        messageLoader = new SessionAuthenticator(mActivity);
        initViewsAndParams(view);
        // The three requests run on separate threads, so their replies can arrive in any order;
        // the price reply filters with whatever remainingDays holds at that moment.
        requestUserInfo();
        requestSetPrice();
        requestQuitInfo();
    }

    private void requestQuitInfo() {
        // Worker thread for the network call; the result goes back through the handler so the QR
        // views are only touched on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The channel code is parsed with Integer.parseInt; a non-numeric value throws on
                // this worker thread before any message is posted, so what 8 never arrives.
                String channelCode = DeviceInfoUtils.getChannelCode(mActivity);
                String response = OttApi.fetchConfigList("V2_OTT_QUIT", apkType, "phone_qr",
                        "1", "100", Integer.parseInt(channelCode), authManager.getAuthority());
                // what 8 routes the reply to renderQrCodes; a null response is passed through and
                // renderQrCodes returns on it.
                handler.obtainMessage(8, response).sendToTarget();
            }
        }).start();
    }

    /**
     * Created by a field initializer with the no-argument constructor, so it uses the looper of
     * the thread that constructs the fragment; all worker results (202 user info, 1 price list, 8
     * QR configs) are applied here.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //用户个人信息
            if (msg.what == 202) {
                String result = (String) msg.obj;
                // An empty reply changes nothing, so the views keep whatever the previous reply
                // set.
                if (!TextUtils.isEmpty(result)) {
                    // The lines below run only when the response parses to a non-null user.
                    user = JsonUtils.parseObject(result, User.class);
                    if (user == null) {
                        return;
                    }
                    // The code is both shown and saved to preferences so other screens can read it
                    // without refetching.
                    uCode = user.getuCode();
                    PreferenceUtils.put(mActivity, "uCode", uCode);
                    String phoneNumber = user.getuPhoneNum();
                    String productName = user.getpName();
                    idNumberText.setText("" + Html.fromHtml("<u>" + uCode + "</u>"));

                    // The product and date rows are only made visible here and never hidden again,
                    // so once a product name arrives they stay shown for this view.
                    if (!TextUtils.isEmpty(productName)) {
                        shopDateLayout.setVisibility(View.VISIBLE);
                        appNameLayout.setVisibility(View.VISIBLE);
                    }

                    // No phone number means the account is unbound: the login/register buttons are
                    // shown and the "bind" preference is reset to false.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        loginRegisterLayout.setVisibility(View.VISIBLE);
                        bindPhoneLayout.setVisibility(View.GONE);
                        PreferenceUtils.put(mActivity, "bind", false);
                    } else {
                        // A bound phone alone is not enough; the "is_login" preference must also
                        // be true before the bound-phone row replaces the login/register buttons.
                        if ((Boolean) PreferenceUtils.get(getActivity(), "is_login", false)) {
                            // Sends right-focus from the grid to the id position + 2184 while
                            // logged in.
                            courseGridView.setNextFocusRightId(position + 2184);
                            loginRegisterLayout.setVisibility(View.GONE);
                            bindPhoneLayout.setVisibility(View.VISIBLE);
                            PreferenceUtils.put(mActivity, "phone", phoneNumber);
                            PreferenceUtils.put(mActivity, "bind", true);
                            //需要隐藏手机号码
                            String text = phoneNumber;
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                // Masks the middle digits of numbers of 11 or more characters:
                                // "12345678901" becomes "123" + "****" + "8901"; characters past
                                // the eleventh are dropped and shorter numbers are shown unmasked.
                                if (phoneNumber.length() >= 11) {
                                    text = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
                                }
                            }
                            phoneText.setText(text);
                        } else {
                            bindPhoneLayout.setVisibility(View.GONE);
                            loginRegisterLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // The end date string is shown as received, even when it fails to parse below.
                    String stopDate = user.getpEndTime();

                    //计算剩余天数
                    try {
                        productText.setText(productName);
                        if (!TextUtils.isEmpty(stopDate)) {
                            // daysBetween counts from now to the parsed end date, so an end date
                            // already passed can give zero or a negative count depending on
                            // DateUtils2.
                            remainingDays = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(stopDate));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    stopDateText.setText(stopDate);
                }
            } else if (msg.what == 1) {
                String setPriceString = (String) msg.obj;
                // what 1 carries the raw price-list JSON from requestSetPrice.
                parseSetPriceResult(setPriceString);
            } else if (msg.what == 8) {
                // what 8 carries the quit-QR config JSON from requestQuitInfo.
                dismissProgress();
                String result = (String) msg.obj;
                renderQrCodes(result);
            }
        }
    };

    /**
     * Turns the quit-QR config reply into one image per entry inside qrCodeLayout, replacing any
     * images from an earlier reply.
     */
    private void renderQrCodes(String result) {
        try {
            // An empty reply or the literal text "null" leaves the current QR row untouched.
            if (TextUtils.isEmpty(result) || "null".equals(result)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            List<Config> quitEntities;
            // Without a "result" key nothing is rebuilt; only JSONException is caught, other
            // exceptions propagate to the handler.
            if (jsonObject.has("result")) {
                quitEntities = new ArrayList<Config>();
                // Each array element is re-read as a string and parsed on its own into a Config.
                JSONArray resultArray = new JSONArray(jsonObject.optString("result"));
                for (int i = 0; i < resultArray.length(); i++) {
                    String json = resultArray.getString(i);
                    Config config = JsonUtils.parseObject(json, Config.class);
                    quitEntities.add(config);
                }
                qrImageViews = new ImageView[quitEntities.size()];
                // Clearing first means each reply fully replaces the row instead of appending to
                // it.
                qrCodeLayout.removeAllViews();

                for (int i = 0; i < quitEntities.size(); i++) {
                    qrImageViews[i] = new ImageView(mActivity);
                    // Every image gets the same w_200 by h_200 box with a w_25 left margin, so the
                    // row spacing comes from these margins alone.
                    int qrWidth = (int) mActivity.getResources().getDimension(R.dimen.w_200);
                    int qrHeight = (int) mActivity.getResources().getDimension(R.dimen.h_200);
                    LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrWidth, qrHeight);
                    qrParams.setMargins((int) mActivity.getResources().getDimension(R.dimen.w_25), 0, 0, 0);
                    qrImageViews[i].setLayoutParams(qrParams);
                    qrImageViews[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    // An entry with this recommend id is hidden for every channel and apk type.
                    if ("180926003".equals(quitEntities.get(i).getRecommendId())) {
                        qrImageViews[i].setVisibility(View.GONE);
                    } else if ("doMyBox".equals(channelType) | "FunTV".equals(channelType) | "NewTV".equals(channelType)) {
                        if ("zskt_xc".equals(apkType) && "19010250022".equals(quitEntities.get(i).getRecommendId())) {
                            qrImageViews[i].setVisibility(View.GONE);
                        } else {
                            qrImageViews[i].setVisibility(View.VISIBLE);
                            // Disk and memory caching are both turned off, so the picture is
                            // downloaded again each time the row is rebuilt.
                            Glide.with(mActivity).load(quitEntities.get(i).getPicture()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                    .into(qrImageViews[i]);
                        }
                    } else {
                        qrImageViews[i].setVisibility(View.VISIBLE);
                        Glide.with(mActivity).load(quitEntities.get(i).getPicture()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                .into(qrImageViews[i]);
                    }
                    // Hidden images are still added; GONE views take no space, so visible images
                    // close up with no gaps.
                    qrCodeLayout.addView(qrImageViews[i]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //从服务器获取用户信息
    private void requestUserInfo() {
        // Authentication is started first and the user fetch runs on its own thread right after,
        // so the two are not ordered against each other.
        messageLoader.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Preferences are re-read on the worker thread rather than using the fields, so a
                // value changed elsewhere after creation is picked up.
                String channel_type = (String) PreferenceUtils.get(mActivity, "channel_type", "");
                String apk_type = (String) PreferenceUtils.get(mActivity, "apk_type", "");
                String originalCode = (String) PreferenceUtils.get(mActivity, "dicname", "");
                String response;
                // With no "dicname" preference the plain user-info call is used; otherwise the
                // profile call also sends that value plus the device identifier and device type.
                if (TextUtils.isEmpty(originalCode)) {
                    response = OttApi.fetchUserInfo(apk_type, channel_type, authManager.getAuthority());
                } else {
                    String device = DeviceUtils.getDeviceIdentifier(mActivity);
                    String format = DeviceInfoUtils.getDeviceType(mActivity);
                    response = OttApi.fetchUserProfile(originalCode, apk_type, channel_type, device,
                            format, authManager.getAuthority());
                }
                // Called from initView, the logout dialog, onActivityResult and
                // setUserVisibleHint, so several fetches can be in flight; the handler applies
                // replies in arrival order and the last one wins.
                handler.obtainMessage(202, response).sendToTarget();
            }
        }).start();
    }

    //拿到商品列表
    private void requestSetPrice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local names shadow the fields; the price request reads both types fresh from
                // preferences.
                String channelType = (String) PreferenceUtils.get(mActivity,
                        "channel_type", "");
                String appType = (String) PreferenceUtils.get(mActivity,
                        "apk_type", "");
                // The third argument is null and the device kind is fixed to "TV"; the channel
                // code is parsed as an int here too, so a non-numeric one ends this thread without
                // posting.
                String result = PaymentApi.fetchSetPrice(appType, channelType, null,
                        "TV", Integer.parseInt(DeviceInfoUtils.getChannelCode(mActivity)));
                // what 1 sends the raw JSON to parseSetPriceResult on the handler's thread.
                Message msg = handler.obtainMessage(1, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Flattens the price reply into grid image URLs and matching package objects; each result item
     * contributes either its single apk or every entry of its lists array.
     */
    private void parseSetPriceResult(String result) {
        // Empty or literal "null" replies leave both the grid and priceApkEntries unchanged.
        if (TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
            return;
        }
        try {
            setPriceResult = JsonUtils.parseObject(result, SetPriceResVo.class);
            // Built in local lists first so that a parse failure part way through leaves the
            // current grid and entries untouched.
            List<String> admdPriceApkList = new ArrayList<>();
            List<SetPriceApk> admdApkEntries = new ArrayList<>();
            for (SetPriceRes ent : setPriceResult.getResult()) {
                if (ent.getApk() != null) {
                    // Only channel types containing this marker are filtered; with remainingDays
                    // of 31 or less nothing is skipped.
                    if (channelType.contains("XiaoMi")) {
                        if (remainingDays > 31) {
                            // With 32 to 365 days left, single-apk entries whose deadline is under
                            // 365 are skipped; e.g. remainingDays 100 and deadline 30 skips it,
                            // while deadline 365 keeps it.
                            if (31 < remainingDays && remainingDays <= 365) {
                                // A non-numeric deadline throws here and the catch below drops the
                                // whole reply.
                                int days = Integer.parseInt(ent.getApk().getDeadline());
                                if (days < 365) {
                                    // Each skip also points the login and register buttons'
                                    // up-focus at position + 2184.
                                    loginImage.setNextFocusUpId(position + 2184);
                                    registerImage.setNextFocusUpId(position + 2184);
                                    continue;
                                }
                            } else {
                                // More than 365 days left skips every single-apk entry for this
                                // channel marker.
                                loginImage.setNextFocusUpId(position + 2184);
                                registerImage.setNextFocusUpId(position + 2184);
                                continue;
                            }
                        }
                    }
                    // Inserts "_setprice" before the file extension: "pic.png" gives extension
                    // "png" and becomes "pic_setprice.png".
                    String bigPro = ent.getApk().getSetprice_apk_big_prcture();
                    String houzhui = bigPro.substring(bigPro.lastIndexOf(".") + 1,
                            bigPro.length());
                    bigPro = bigPro.replace("." + houzhui, "");
                    bigPro = bigPro + "_setprice." + houzhui;
                    admdPriceApkList.add(bigPro);
                    // URL and package are added together so index i in both lists refers to the
                    // same item.
                    admdApkEntries.add(ent.getApk());
                } else if (ent.getLists() != null) {
                    for (SetPriceApk apk : ent.getLists()) {
                        if (channelType.contains("XiaoMi")) {
                            if (remainingDays > 31) {
                                // For entries inside lists, with 32 to 365 days left the test is
                                // reversed from the single-apk case: deadlines of 365 or more are
                                // skipped and shorter ones kept.
                                if (31 < remainingDays && remainingDays <= 365) {
                                    int days = Integer.parseInt(apk.getDeadline());
                                    if (days >= 365) {
                                        loginImage.setNextFocusUpId(position + 2184);
                                        registerImage.setNextFocusUpId(position + 2184);
                                        continue;
                                    }
                                } else {
                                    // More than 365 days left skips every list entry for this
                                    // channel marker.
                                    loginImage.setNextFocusUpId(position + 2184);
                                    registerImage.setNextFocusUpId(position + 2184);
                                    continue;
                                }
                            }
                        }
                        // Same "_setprice" rename as for single-apk entries.
                        String bigPro = apk.getSetprice_apk_big_prcture();
                        String houzhui = bigPro.substring(bigPro.lastIndexOf(".") + 1,
                                bigPro.length());
                        bigPro = bigPro.replace("." + houzhui, "");
                        bigPro = bigPro + "_setprice." + houzhui;
                        admdPriceApkList.add(bigPro);
                        admdApkEntries.add(apk);
                    }
                }
            }
            // Entries are only replaced when something survived filtering, matching updateApkList,
            // which also ignores an empty list, so grid and entries stay aligned.
            if (admdPriceApkList.size() > 0) {
                priceApkEntries = admdApkEntries;
            }
            updateApkList(admdPriceApkList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the new URLs into the adapter's own list and refreshes it; an empty list leaves the
     * grid as it was.
     */
    private void updateApkList(List<String> priceList) {
        if (priceList.size() > 0) {
            priceApkList.clear();
            priceApkList.addAll(priceList);
            priceAdapter.notifyDataSetChanged();
            // The first child exists only after the grid has laid out items, so on an early reply
            // focus is not moved.
            if (courseGridView.getChildAt(0) != null) {
                courseGridView.getChildAt(0).requestFocus();
            }
        }
    }

    /**
     * Left empty; every listener is registered in initViewsAndParams instead.
     */
    @Override
    protected void initListeners(View view) {
    }

    /**
     * Binds every view, applies per-apk-type colors, text sizes and margins, sets up the focus
     * highlight and the price grid adapter, and finally shows the message tab.
     */
    private void initViewsAndParams(View view) {
        //需要拿到当前适配类型以及渠道号
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type",
                "");
        // Without arguments, position stays 0, jsessionId null and isFocus false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            jsessionId = bundle.getString("JSESSIONID");
            isFocus = bundle.getBoolean("isFocus");
        }
        myMessageTab = (RadioButton) view.findViewById(R.id.iv_user_fragment_1);
        changeCodeTab = (RadioButton) view.findViewById(R.id.iv_user_fragment_2);
        messageFrame = (FrameLayout) view.findViewById(R.id.fl_user_message_layout_1);
        messageBackground = (ImageView) view.findViewById(R.id.view_user_message);

        // Both tabs send up-focus to the id position + 2184, and each tab's listeners carry its
        // fixed tab index, 0 or 1.
        myMessageTab.setNextFocusUpId(position + 2184);
        myMessageTab.setOnFocusChangeListener(new TabFocusListener(0));
        myMessageTab.setOnClickListener(new TabClickListener(0));
        changeCodeTab.setNextFocusUpId(position + 2184);
        changeCodeTab.setOnFocusChangeListener(new TabFocusListener(1));
        changeCodeTab.setOnClickListener(new TabClickListener(1));
        changeCodeTab.setNextFocusLeftId(R.id.iv_user_fragment_1);
        //只有xxtbkt显示换码选项卡
        if (!"xxtbkt".equals(apkType)) {
            changeCodeTab.setVisibility(View.GONE);
        }

        // Screen size comes from preferences with 1280 by 720 as default; at 2048 by 1536 or more
        // the layouts below switch to larger margins.
        int screen_width = (Integer) PreferenceUtils.get(mActivity, "tv_width", 1280);
        int screen_height = (Integer) PreferenceUtils.get(mActivity, "tv_height", 720);

        contentLayout = (LinearLayout) view.findViewById(R.id.fragment_user_message_llayout_);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Default content top margin is h_20, replaced by h_80 on large screens.
        contentParams.topMargin = (int) getResources().getDimension(R.dimen.h_20);
        if (screen_width >= 2048 && screen_height >= 1536) {
            contentParams.topMargin = (int) getResources().getDimension(R.dimen.h_80);
        }
        contentLayout.setLayoutParams(contentParams);
        layoutOne = (RelativeLayout) view.findViewById(R.id.fragment_user_message_rlayout_1);
        LinearLayout.LayoutParams oneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // First block's default left and top margins are h_80, replaced by h_70 and h_180 on large
        // screens.
        oneParams.setMargins((int) getResources().getDimension(R.dimen.h_80),
                (int) getResources().getDimension(R.dimen.h_80), 0, 0);
        if (screen_width >= 2048 && screen_height >= 1536) {
            oneParams.setMargins((int) getResources().getDimension(R.dimen.h_70),
                    (int) getResources().getDimension(R.dimen.h_180), 0, 0);
        }
        layoutOne.setLayoutParams(oneParams);
        layoutTwo = (RelativeLayout) view.findViewById(R.id.fragment_user_message_rlayout_2);
        LinearLayout.LayoutParams twoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Second block gets only a left margin: h_80, or h_70 on large screens.
        twoParams.setMargins((int) getResources().getDimension(R.dimen.h_80), 0, 0, 0);
        if (screen_width >= 2048 && screen_height >= 1536) {
            twoParams.setMargins((int) getResources().getDimension(R.dimen.h_70), 0, 0, 0);
        }
        layoutTwo.setLayoutParams(twoParams);
        idNumberText = (TextView) view.findViewById(R.id.tv_user_message_Id_number);
        shopDateLayout = (LinearLayout) view.findViewById(R.id.user_message_shop_date_llayout_id);
        appNameLayout = (LinearLayout) view.findViewById(R.id.user_message_app_name_llayout_id);
        stopDateText = (TextView) view.findViewById(R.id.tv_user_message_stop_date);
        productText = (TextView) view.findViewById(R.id.tv_user_message_product);
        courseGridView = (GridViewTV) view.findViewById(R.id.gvCourseDatails);
        loginImage = (ImageView) view.findViewById(R.id.iv_fragment_user_message_login);
        registerImage = (ImageView) view.findViewById(R.id.iv_fragment_user_message_register);
        loginRegisterLayout = (RelativeLayout) view.findViewById(R.id.rl_fragment_user_message_user_login_register);
        bindPhoneLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_user_message_user_bind_phone);
        phoneText = (TextView) view.findViewById(R.id.tv_fragment_user_message_phone);
        versionText = (TextView) view.findViewById(R.id.tv_user_message_version);
        mainUpView = (MainUpView) view.findViewById(R.id.mainUpView);
        unloginButton = (ImageView) view.findViewById(R.id.iv_user_fragment_unlogin_button);
        zunchengText = (TextView) view.findViewById(R.id.ll_user_fragment_zuncheng);
        deviceText = (TextView) view.findViewById(R.id.tv_user_message_device);
        videoLineOneImage = (ImageView) view.findViewById(R.id.iv_user_message_video_player_line_1);
        videoLineTwoImage = (ImageView) view.findViewById(R.id.iv_user_message_video_player_line_2);
        qrLayout = (RelativeLayout) view.findViewById(R.id.rl_user_message_qr_layout);
        FrameLayout.LayoutParams qrLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // QR area sits at w_230 by h_300; later apk-type branches and the check after them can
        // override these margins.
        qrLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_230),
                (int) getResources().getDimension(R.dimen.h_300), 0, 0);
        if (screen_width >= 2048 && screen_height >= 1536) {
            qrLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_230),
                    (int) getResources().getDimension(R.dimen.h_300), 0, 0);
        }
        qrLayout.setLayoutParams(qrLayoutParams);

        hongbaoImage = (ImageView) view.findViewById(R.id.iv_user_fragment_1_hongbao);
        qrCodeLayout = (LinearLayout) view.findViewById(R.id.ll_user_message_qrcode_layout);

        hintText1 = (TextView) view.findViewById(R.id.tv_user_message_hint_1);
        hintText2 = (TextView) view.findViewById(R.id.tv_user_message_hint_2);
        hintText3 = (TextView) view.findViewById(R.id.tv_user_message_hint_3);
        hintText4 = (TextView) view.findViewById(R.id.tv_user_message_hint_4);
        bindHintText = (TextView) view.findViewById(R.id.tv_user_message_fragment_bind_hint);
        hintText5 = (TextView) view.findViewById(R.id.tv_user_message_hint_5);
        hintText6 = (TextView) view.findViewById(R.id.tv_user_message_hint_6);
        versionBackgroundLayout = (LinearLayout) view.findViewById(R.id.ll_user_message_version_bg);
        // The grid reports clicks, selection and focus to this fragment; its up-focus is
        // reassigned again by refreshTabState.
        courseGridView.setOnItemClickListener(this);
        courseGridView.setOnItemSelectedListener(this);
        courseGridView.setOnFocusChangeListener(this);
        courseGridView.setNextFocusUpId(position + 2184);

        hongbaoImage.setOnClickListener(this);

        loginImage.setOnClickListener(this);
        loginImage.setOnFocusChangeListener(this);

        registerImage.setOnFocusChangeListener(this);
        registerImage.setOnClickListener(this);

        // Left from the logout button returns focus to the price grid.
        unloginButton.setNextFocusLeftId(R.id.gvCourseDatails);
        unloginButton.setOnClickListener(this);
        unloginButton.setOnFocusChangeListener(this);

        videoLineOneImage.setOnClickListener(this);
        videoLineTwoImage.setOnClickListener(this);

        videoLineOneImage.setOnFocusChangeListener(this);
        videoLineTwoImage.setOnFocusChangeListener(this);

        // Base text size w_24 for all labels; the apk-type branches below may reset it to w_22 or
        // w_24.
        deviceText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        phoneText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        versionText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        hintText1.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        hintText2.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        hintText3.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        hintText4.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        bindHintText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        hintText5.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        hintText6.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        stopDateText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        productText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
        idNumberText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));

        // Seeds remainingDays so package filtering has a value even if the price reply arrives
        // before the user-info reply.
        remainingDays = (Integer) PreferenceUtils.get(mActivity, "days", 0);

        // zskt_xc hides the my-message tab, switches labels to white and w_22, moves the second
        // line image and places the QR area at w_230 by h_350.
        if ("zskt_xc".equals(apkType)) {
            myMessageTab.setVisibility(View.GONE);
            hintText1.setTextColor(getResources().getColor(R.color.white));
            hintText2.setTextColor(getResources().getColor(R.color.white));
            hintText3.setTextColor(getResources().getColor(R.color.white));
            hintText4.setTextColor(getResources().getColor(R.color.white));
            bindHintText.setTextColor(getResources().getColor(R.color.white));
            hintText5.setTextColor(getResources().getColor(R.color.white));
            hintText6.setTextColor(getResources().getColor(R.color.white));
            idNumberText.setTextColor(getResources().getColor(R.color.white));
            productText.setTextColor(getResources().getColor(R.color.white));
            stopDateText.setTextColor(getResources().getColor(R.color.white));
            versionText.setTextColor(getResources().getColor(R.color.white));
            deviceText.setTextColor(getResources().getColor(R.color.white));

            deviceText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            phoneText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            versionText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText1.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText2.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText3.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText4.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            bindHintText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText5.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText6.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            stopDateText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            productText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            idNumberText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));

            RelativeLayout.LayoutParams video2Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            video2Params.setMargins((int) getResources().getDimension(R.dimen.w_300), 0, 0, 0);
            videoLineTwoImage.setLayoutParams(video2Params);

            FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            messageParams.setMargins((int) getResources().getDimension(R.dimen.w_230),
                    (int) getResources().getDimension(R.dimen.h_350), 0, 0);
            if (screen_width >= 2048 && screen_height >= 1536) {
                messageParams.setMargins((int) getResources().getDimension(R.dimen.w_230),
                        (int) getResources().getDimension(R.dimen.h_350), 0, 0);
            }
            qrLayout.setLayoutParams(messageParams);
        } else if ("xx_zw".equals(apkType)) {
            deviceText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            phoneText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            versionText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText1.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText2.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText3.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText4.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            bindHintText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText5.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText6.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            stopDateText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            productText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            idNumberText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));

            LinearLayout.LayoutParams contentParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams2.setMargins(0, (int) getResources().getDimension(R.dimen.h_10), 0, 0);
            contentLayout.setLayoutParams(contentParams2);

            LinearLayout.LayoutParams oneParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            oneParams2.setMargins((int) getResources().getDimension(R.dimen.w_80),
                    (int) getResources().getDimension(R.dimen.h_74), 0, 0);
            layoutOne.setLayoutParams(oneParams2);
        } else if ("yx_xj".equals(apkType)) {
            deviceText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            phoneText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            versionText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText1.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText2.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText3.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText4.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            bindHintText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText5.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            hintText6.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            stopDateText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            productText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
            idNumberText.setTextSize(screenUtil.getTextSize(R.dimen.w_22));
        } else if ("jkmy".equals(apkType)) {
            myMessageTab.setVisibility(View.GONE);
            hintText1.setTextColor(getResources().getColor(R.color.black));
            hintText2.setTextColor(getResources().getColor(R.color.black));
            hintText3.setTextColor(getResources().getColor(R.color.black));
            hintText4.setTextColor(getResources().getColor(R.color.black));
            bindHintText.setTextColor(getResources().getColor(R.color.black));
            hintText5.setTextColor(getResources().getColor(R.color.black));
            hintText6.setTextColor(getResources().getColor(R.color.black));
            idNumberText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            productText.setTextColor(getResources().getColor(R.color.black));
            stopDateText.setTextColor(getResources().getColor(R.color.black));
            versionText.setTextColor(getResources().getColor(R.color.black));
            deviceText.setTextColor(getResources().getColor(R.color.black));

            deviceText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            phoneText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            versionText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            hintText1.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            hintText2.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            hintText3.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            hintText4.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            bindHintText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            hintText5.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            hintText6.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            stopDateText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            productText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));
            idNumberText.setTextSize(screenUtil.getTextSize(R.dimen.w_24));

            RelativeLayout.LayoutParams video2Params = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.w_132),
                    (int) getResources().getDimension(R.dimen.h_41));
            video2Params.setMargins((int) getResources().getDimension(R.dimen.w_300), 0, 0, 0);
            videoLineTwoImage.setLayoutParams(video2Params);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) getResources().getDimension(R.dimen.w_64),
                    (int) getResources().getDimension(R.dimen.h_60), 0, 0);
            courseGridView.setLayoutParams(params);
            LinearLayout.LayoutParams contentParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams3.setMargins((int) getResources().getDimension(R.dimen.w_64),
                    (int) getResources().getDimension(R.dimen.h_16), 0, 0);
            contentLayout.setLayoutParams(contentParams3);

            LinearLayout.LayoutParams deviceParams = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.w_460), ViewGroup.LayoutParams.WRAP_CONTENT);
            deviceParams.setMargins((int) getResources().getDimension(R.dimen.w_84),
                    0, 0, 0);
            deviceText.setLayoutParams(deviceParams);

            // One params object is set on three layouts, so any later change to it applies to all
            // three.
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params4.setMargins((int) getResources().getDimension(R.dimen.w_64), 0, 0, 0);
            versionBackgroundLayout.setLayoutParams(params4);
            appNameLayout.setLayoutParams(params4);
            shopDateLayout.setLayoutParams(params4);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.setMargins( (int) getResources().getDimension(R.dimen.w_150),
                    (int) getResources().getDimension(R.dimen.h_100), 0, 0);
            layoutOne.setLayoutParams(params2);

            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.setMargins( (int) getResources().getDimension(R.dimen.w_150),
                    (int) getResources().getDimension(R.dimen.h_10), 0, 0);
            layoutTwo.setLayoutParams(params3);

            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.w_134),
                    (int) getResources().getDimension(R.dimen.h_41));
            params5.setMargins((int) getResources().getDimension(R.dimen.w_150), 0, 0, 0);
            registerImage.setLayoutParams(params5);

            // jkmy replaces this label's text with its own version-number caption.
            hintText4.setText("版  本  号：  ");


            FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            messageParams.setMargins((int) getResources().getDimension(R.dimen.w_210),
                    (int) getResources().getDimension(R.dimen.h_230), 0, 0);
            qrLayout.setLayoutParams(messageParams);
        }
        if ("zk_yw".equals(apkType)) {
            zunchengText.setVisibility(View.GONE);
        }
        // Runs after the styling chain, so for these three apk types the QR area ends at left
        // w_300 and top h_200 whatever was set before; other margins are copied from the current
        // params.
        if ("xx_zw".equals(apkType) || "zk_yw".equals(apkType) || "yx_xj".equals(apkType)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(qrLayout.getLayoutParams());
            params.leftMargin = (int) mActivity.getResources().getDimension(R.dimen.w_300);
            params.topMargin = (int) mActivity.getResources().getDimension(R.dimen.h_200);
            qrLayout.setLayoutParams(params);
        }

        // The highlight frame animates between focused views in 200 ms, draws the white_light_10
        // drawable with the given padding, and is brought to the front so siblings do not cover
        // it.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();

        // The list and adapter are created before initView starts the network threads, so the
        // price reply always finds them.
        priceApkList = new ArrayList<>();
        priceAdapter = new OrderGridAdapter(mActivity, priceApkList, position);

        // Right from the grid goes to the id position + 2184, the same target used when logged in.
        courseGridView.setNextFocusRightId(position + 2184);
        courseGridView.setAdapter(priceAdapter);

        registerImage.setNextFocusRightId(position + 2184);
        //线路
        int linetpye = (Integer) PreferenceUtils.get(mActivity,
                "play_video_line_type", 0);
        if (linetpye == 0) {
            videoLineOneImage.setImageResource(R.drawable.video_player_line_1_focus);
            videoLineTwoImage.setImageResource(R.drawable.video_player_line_2);
        } else if (linetpye == 1) {
            videoLineOneImage.setImageResource(R.drawable.video_player_line_1);
            videoLineTwoImage.setImageResource(R.drawable.video_player_line_2_focus);
        }
        //手机号
        bindPhoneLayout.setVisibility(View.VISIBLE);
        //版本号
        versionText.setText(DeviceInfoUtils.getAppVersionName(mActivity)
                + "_" + channelType);
        //设备型号
        deviceText.setText("设备信息：  " + DeviceInfoUtils.getDeviceBrand()
                + "_" + DeviceInfoUtils.getModel());
        // Resetting to tab 0 before refreshTabState shows the message tab and does not launch the
        // change-code activity on creation.
        tabIndex = 0;

        refreshTabState();
    }


    /**
     * Handles clicks on the two line images, login, register, the tab id
     * riv_user_meesage_imageview_2 and the logout button; other ids fall through with no effect.
     */
    @Override
    public void onClick(View view) {
        // Choosing a line swaps which image shows the focused drawable and stores the choice as
        // play_video_line_type 0 or 1, read again by initViewsAndParams next time.
        if (view.getId() == R.id.iv_user_message_video_player_line_1) {
            videoLineOneImage.setImageResource(R.drawable.video_player_line_1_focus);
            videoLineTwoImage.setImageResource(R.drawable.video_player_line_2);
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if (view.getId() == R.id.iv_user_message_video_player_line_2) {
            videoLineOneImage.setImageResource(R.drawable.video_player_line_1);
            videoLineTwoImage.setImageResource(R.drawable.video_player_line_2_focus);
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if (view.getId() == R.id.iv_fragment_user_message_login) {
            // Optional login (isForceLogin false) started for request 0; the result triggers
            // onActivityResult, which refetches user info.
            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.iv_fragment_user_message_register) {
            // Register uses request 0 as well, so its return refetches user info too.
            Intent intent = new Intent(mActivity, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.riv_user_meesage_imageview_2) {

            // Switching to tab 1 makes refreshTabState open the change-code activity.
            tabIndex = 1;
            refreshTabState();
        } else if (view.getId() == R.id.iv_user_fragment_unlogin_button) {
            // Logout waits for confirmation; only the neutral button logs out and the negative
            // button just closes the dialog.
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Server logout and the refetch run on separate threads, so
                                    // the refetched user info is not ordered after the logout
                                    // call.
                                    logout();
                                    // Clearing is_login makes the next user-info reply show the
                                    // login/register buttons even if a phone is still bound.
                                    PreferenceUtils.put(getActivity(), "is_login", false);
                                    requestUserInfo();
                                    courseGridView.requestFocus();

                                    //退出后跳转到登录页面
                                    Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
                                    // After logout the login screen opens with isForceLogin true
                                    // and request 0, whose result refetches user info again.
                                    intent.putExtra("isForceLogin", true);
                                    intent.putExtra("apkType", apkType);
                                    intent.putExtra("channelType", channelType);
                                    intent.putExtra("JSESSIONID", authManager.getAuthority());
                                    startActivityForResult(intent, 0);
                                }
                            })
                    .setNegativeButton(R.string.dialog_canel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).create().show();
        }
    }

    /**
     * 开启支付页面
     *
     * @param number
     * @param gradeId
     */
    public void startPaymentActivity(final Integer number,
                                     final String gradeId) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class classActivity = null;

                // On large screens, packages matching none of the listed name markers pick by
                // package or apk type; matching packages go to the one-QR screen for "LT" and the
                // polymerize screen otherwise.
                if (DeviceUtils.isLargeScreen(UserMessageFragment.this.mActivity)) {
                    if (!UserMessageFragment.this.mActivity.getPackageName().endsWith("xxtbkt")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("xxyw001")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("xxtbkt.oppo")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("sekp")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("gsc")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("mszz")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("tbdc")) {
                        // Selection order matters: the xxyw002 package test comes before the
                        // apk-type tests, so that package never reaches the v4, jkmy, "_by" or gjb
                        // branches.
                        if (UserMessageFragment.this.mActivity.getPackageName().contains("xxyw002")) {

                            if ("LT".equals(channelType)) {
                                classActivity = PaymentOneQRActivity.class;
                            } else {

                                classActivity = PaymentPolymerizeActivity.class;
                            }

                        } else if (UserMessageFragment.this.apkType.startsWith("v4")) {
                            if ("LT".equals(channelType)) {
                                classActivity = PaymentOneQRActivity.class;
                            } else {

                                classActivity = PaymentOneQR_V2_Activity.class;
                            }

                        } else if ("jkmy".equals(UserMessageFragment.this.apkType)) {
                            classActivity = PaymentFamousDoctorActivity.class;
                        } else if (channelType.contains("_by")) {
                            classActivity = PaymentQyktActivity.class;
                        } else if ("v1_ott_gjb".equals(UserMessageFragment.this.apkType)) {
                            classActivity = PaymentGjb_V2_Activity.class;
                        } else {

                                classActivity = PaymentOneQRActivity.class;
                            }

                    }
                        else {
                            if ("LT".equals(channelType)) {
                                classActivity = PaymentOneQRActivity.class;
                            } else {

                                classActivity = PaymentPolymerizeActivity.class;
                            }

                    }
                 }
                else if (channelType.startsWith("mm_10086_")) {
                    classActivity = MobileMActivity.class;
                } else if (channelType.startsWith("3jidi_phone_")) {
                    classActivity = PhonePaymentActivity.class;
                }else{
                    // Other small-screen cases repeat the large-screen decision tree unchanged.
                    if (!UserMessageFragment.this.mActivity.getPackageName().endsWith("xxtbkt")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("xxyw001")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("xxtbkt.oppo")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("sekp")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("gsc")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("mszz")
                            && !UserMessageFragment.this.mActivity.getPackageName().contains("tbdc")) {
                        if (UserMessageFragment.this.mActivity.getPackageName().contains("xxyw002")) {

                            if ("LT".equals(channelType)) {
                                classActivity = PaymentOneQRActivity.class;
                            } else {

                                classActivity = PaymentPolymerizeActivity.class;
                            }

                        } else if (UserMessageFragment.this.apkType.startsWith("v4")) {
                            if ("LT".equals(channelType)) {
                                classActivity = PaymentOneQRActivity.class;
                            } else {

                                classActivity = PaymentOneQR_V2_Activity.class;
                            }

                        } else if ("jkmy".equals(UserMessageFragment.this.apkType)) {
                            classActivity = PaymentFamousDoctorActivity.class;
                        } else if (channelType.contains("_by")) {
                            classActivity = PaymentQyktActivity.class;
                        } else if ("v1_ott_gjb".equals(UserMessageFragment.this.apkType)) {
                            classActivity = PaymentGjb_V2_Activity.class;
                        } else {

                                classActivity = PaymentOneQRActivity.class;
                            }

                    }
                    else {
                        if ("LT".equals(channelType)) {
                            classActivity = PaymentOneQRActivity.class;
                        } else {

                            classActivity = PaymentPolymerizeActivity.class;
                        }

                    }
                }


                // classActivity is set on every branch above, so the intent always has a target.
                intent = new Intent(mActivity, classActivity);

                // apkType is re-read from preferences here, while channelType comes from the
                // field.
                String apk_type = (String) PreferenceUtils.get(mActivity,
                        "apk_type", "");
                intent.putExtra("apkType", apk_type);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils
                        .get(mActivity, "packageName", ""));
                // Days are sent as a string, e.g. remainingDays 45 becomes "45".
                intent.putExtra("days", "" + String.valueOf(remainingDays));
                String fromType = (String) PreferenceUtils.get(
                        mActivity, "fromType", "");
                // Order origin is the fromType preference with "userCenterPage" appended, e.g. ""
                // becomes "userCenterPage".
                intent.putExtra("orderFrom", fromType + "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                intent.putExtra("gradeId", gradeId);
                UserMessageFragment.this.startActivityForResult(intent,
                        AppConstants.limitDefault.intValue());
            }
        }).start();
    }

    /**
     * Moves the highlight for image and check-box views, and clears or resets the grid's selection
     * when the grid gains or loses focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only ImageViews move the highlight here; the grid's items move it through
            // onItemSelected instead.
            if (v instanceof ImageView) {
                mainUpView.setFocusView(v, focusedView, 1.0f);
                focusedView = v;
            }
        }
        if (v instanceof GridView) {
            if (hasFocus) {
                // 获得焦点时清除选中状态
                settleUnselected(courseGridView);
            } else {
                // 如果 item 失去焦点把setSelection 置为-1;
                courseGridView.setSelection(-1);
                // Losing grid focus hides the highlight; no shown path in this class makes it
                // visible again.
                mainUpView.setVisibility(View.GONE);
            }
        }
        if (hasFocus && v instanceof CheckBox) {
            mainUpView.setFocusView(v, focusedView, 1.0f);
            focusedView = v;
        }
    }

    // 控件失去焦点处理处理.
    public void settleUnselected(View view) {
        try {
            Class viewClass = Class.forName("android.widget.GridView");
            Method[] methods = viewClass.getDeclaredMethods(); // 获取声明的方法
            for (final Method method : methods) {
                if ("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true); // 设置些属性是可以访问的
                    // -1 is the "no position" value AdapterView uses for an empty selection.
                    Object[] parameters = new Object[]{-1}; // 初始 -1
                    method.invoke(view, parameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles grid selection changes: a null view is ignored, the first selection with isFocus set
     * only hides the highlight, and later selections focus the item and move the highlight to it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            if (isFocus) {
                mainUpView.setVisibility(View.GONE);
                // The flag is one-shot, so only the first selection after creation skips the
                // highlight.
                isFocus = false;
            } else {
                view.requestFocus();
                mainUpView.setFocusView(view, focusedView, 1.0f);
                focusedView = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked grid position indexes priceApkEntries, which is built alongside the grid
        // list, so filtered and expanded "lists" entries line up with the grid.
        SetPriceApk apk = priceApkEntries.get(position);
        // The grid position is also sent as the payment "number"; gradeId comes from the package's
        // auto grade.
        startPaymentActivity(position, apk.getAuto_grade());
    }

    /**
     * Every returning activity, whatever the request or result code, refetches user info and puts
     * focus back on the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestUserInfo();
        courseGridView.requestFocus();
    }

    // 刷新tab的状态
    private void refreshTabState() {
        Log.i("TAG", "current:" + tabIndex);
        // Tab 0 shows the message area and grid with an apk-type background; tab 1 highlights the
        // change-code tab and launches its activity each time this runs.
        switch (tabIndex) {
            case 0:
                myMessageTab.setBackgroundResource(R.drawable.user_message_my_message_true);
                changeCodeTab.setBackgroundResource(R.drawable.change_code);
                messageFrame.setVisibility(View.VISIBLE);
                myMessageTab.setChecked(true);
                messageBackground.setVisibility(View.VISIBLE);
                messageFrame.setVisibility(View.VISIBLE);
                courseGridView.setVisibility(View.VISIBLE);
                changeCodeTab.setChecked(false);
                // zskt_xc and jkmy also reset the background margins; jkmy uses w_52, h_52 and a
                // w_16 right margin, while the default background keeps its layout margins.
                if ("zskt_xc".equals(apkType)) {
                    messageBackground.setBackgroundResource(R.drawable.zhishi_user_message_2_bg);
                    FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(messageBackground.getLayoutParams());
                    messageParams.topMargin = 0;
                    messageBackground.setLayoutParams(messageParams);
                } else if ("jkmy".equals(apkType)) {
                    messageBackground.setBackgroundResource(R.drawable.jkmy_user_bg);
                    FrameLayout.LayoutParams messageParams = new FrameLayout.LayoutParams(messageBackground.getLayoutParams());
                    messageParams.topMargin = 0;
                    messageParams.setMargins((int) getResources().getDimension(R.dimen.w_52), (int) getResources().getDimension(R.dimen.h_52),
                            (int) getResources().getDimension(R.dimen.w_16), 0);
                    messageBackground.setLayoutParams(messageParams);
                }else {
                    messageBackground.setBackgroundResource(R.drawable.user_message_2_bg);
                }
                break;
            case 1:
                changeCodeTab.setBackgroundResource(R.drawable.change_cod_checked);
                openChangeCodeActivity();
                break;
            default:
                break;
        }

        //绑定定位
        if (tabIndex == 0) {
            courseGridView.setNextFocusUpId(R.id.iv_user_fragment_1);
        } else if (tabIndex == 1) {
            courseGridView.setNextFocusUpId(R.id.iv_user_fragment_2);
        }
    }

    /**
     * 打开换码
     */
    public void openChangeCodeActivity() {
        Intent intent = new Intent(mActivity, ChangeCodeActivity.class);
        startActivityForResult(intent, 1000);
    }

    /**
     * Fire-and-forget: the logout response is ignored and nothing is posted back to the handler.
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
     * Called by the fragment framework when visibility in a pager changes; each time it becomes
     * visible the user info is fetched again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            requestUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Click handler for a tab; index is fixed at construction and copied into tabIndex before
     * refreshTabState.
     */
    private class TabClickListener implements View.OnClickListener {
        private int index;

        public TabClickListener(int idx) {
            this.index = idx;
        }

        @Override
        public void onClick(View v) {
            tabIndex = index;
            refreshTabState();
        }
    }

    /**
     * Focus handler for a tab: focusing a tab switches to it immediately, so moving focus onto the
     * change-code tab opens its activity without a click.
     */
    private class TabFocusListener implements View.OnFocusChangeListener {
        private int index;

        public TabFocusListener(int idx) {
            this.index = idx;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v != null) {
                mainUpView.setFocusView(v, focusedView, 1.0f);
                v.bringToFront();
                focusedView = v;
                tabIndex = index;
                // Tab 0 restores visibility and background like refreshTabState, but leaves
                // background margins and the grid's up-focus as they were.
                if (tabIndex == 0) {
                    messageFrame.setVisibility(View.VISIBLE);
                    messageBackground.setVisibility(View.VISIBLE);
                    messageFrame.setVisibility(View.VISIBLE);
                    courseGridView.setVisibility(View.VISIBLE);
                    myMessageTab.setChecked(true);
                    changeCodeTab.setChecked(false);
                    if ("zskt_xc".equals(apkType)) {
                        messageBackground.setBackgroundResource(R.drawable.zhishi_user_message_2_bg);
                    } else if ("jkmy".equals(apkType)) {
                        messageBackground.setBackgroundResource(R.drawable.jkmy_user_bg);
                    } else {
                        messageBackground.setBackgroundResource(R.drawable.user_message_2_bg);
                    }
                    changeCodeTab.setBackgroundResource(R.drawable.change_code);
                } else if (tabIndex == 1) {
                    changeCodeTab.setBackgroundResource(R.drawable.change_cod_checked);
                    openChangeCodeActivity();
                }
            }
        }
    }

}
