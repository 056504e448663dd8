/*
 * Builds a TV user-center screen that shows the account's code, bound phone, product and end date,
 * a focusable grid of price-plan pictures and a row of QR images, and opens the login, register
 * and payment screens. initListeners, and setUserVisibleHint each time the fragment becomes
 * visible, start three background fetches. Each fetch posts its raw string to the handler under
 * its own code, and the handler parses it and updates the views. Shared fields carry state between
 * these paths: days, seeded from preferences and recomputed from the user's end time, decides
 * which price plans setPriceList keeps and is passed to the payment screen. bindViews must run
 * before any fetch result arrives, because the handler writes to the views it binds.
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
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.activity.MobileMActivity;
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
import java.util.Timer;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is registered as the click, focus, item-click and item-selected listener for many
 * of its own views in bindViews, so onClick and onFocusChange tell the sources apart by view id or
 * view type.
 */
public class UserMessageFragment3 extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge;
    /**
     * Holds the view that last had the highlight. It is passed to mainUpView.setFocusView so the
     * frame moves from the old view to the new one, then it is replaced by the new view.
     */
    private View lastFocusedView;
    /**
     * Rebuilt from scratch on each showQrImages call, with one entry per parsed config, hidden
     * entries included.
     */
    private ImageView[] imageViews;
    /**
     * The same list object is given to the adapter in bindViews. showPicture changes its contents
     * in place and does not assign a new list.
     */
    private List<String> sourcePicturePath;
    private OrderGridAdapter orderGridAdapter;
    private SetPriceResVo setPriceResVo;
    private String apkType;
    private String jSessionId;
    private RadioButton myMessageRadio;
    private TextView idNumberText;
    private TextView stopDateText;
    private GridViewTV gridView;
    private ImageView hongbaoImage;
    private Timer timer;
    private String uCode;
    private SessionAuthenticator storageHelper;
    private TextView zunchengText;
    private TextView phoneText;
    private TextView productText;
    private TextView versionText;
    private TextView deviceText;
    private ImageView unloginButton;
    private ImageView loginImage;
    private ImageView registerImage;
    private RelativeLayout loginRegisterLayout;
    private LinearLayout bindPhoneLayout;
    private LinearLayout shopDateLayout;
    private LinearLayout appNameLayout;
    private RelativeLayout qrLayout;
    private RelativeLayout contentRelativeLayout1;
    private RelativeLayout contentRelativeLayout2;
    private LinearLayout contentLayout;
    /**
     * Read from the fragment arguments (0 when absent). It is used as the grid adapter's argument
     * and, plus 2184, as the target id for several next-focus links.
     */
    private int position = 0;
    private String channelType;
    private ImageView videoLine1Image;
    private ImageView videoLine2Image;
    private String textG = "";
    private String textH = "";
    private String textI = "";
    private String textJ = "";
    private String textK = "";
    private int tabIndex = 0;
    /**
     * Days left on the product. It starts from the "days" preference in bindViews and is
     * recomputed when user info arrives. It drives the XiaoMi filtering in setPriceList and is
     * sent to the payment screen.
     */
    private Integer days = 0;
    private Integer defaultNumber = 1;
    private FrameLayout messageLayout;
    private LinearLayout qrCodeLayout;
    private View messageView;
    private TextView hintText1, hintText2, hintText3, hintText4, bindHintText, hintText5, hintText6;
    private String extraText;

    @Override
    protected int getLayoutId() {
        // Reads channel_type before the layout is inflated. bindViews reads it again later.
        channelType = (String) PreferenceUtils.get(getActivity(), "channel_type", "");
        return R.layout.fragment_user_message_old;
    }

    @Override
    protected void initListeners(View view) {
        // bindViews has to come first: it creates storageHelper, which loadUserInfo calls at once,
        // and it binds every view the handler later updates.
        bindViews(view);
        //加载用户信息
        loadUserInfo();
        //加载价格列表
        loadSetPriceList();
        //二维码加载
        loadPhoneQrCode();
    }

    /**
     * Runs the config fetch on a new thread and posts the result with code 8. The handler then
     * calls showQrImages on the thread that created the handler.
     */
    private void loadPhoneQrCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pageSize = "1";
                String rows = "100";
                String positionId = "phone_qr";
                String version = DeviceInfoUtils.getChannelCode(mActivity);
                // If the channel code is not numeric, parseInt throws here. Nothing in run catches
                // it, so no message is posted and the QR row stays as it was.
                String result = OttApi.fetchConfigList("V2_OTT_QUIT", apkType, positionId, pageSize, rows, Integer.parseInt(version), authManager.getAuthority());
                handler.obtainMessage(8, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Expects a JSON object whose "result" member is an array of Config JSON strings. An empty
     * string or the literal "null" leaves the QR row untouched. The row is cleared before views
     * are added, so repeated loads replace images and do not pile up. For example, three configs
     * give three image views of w_200 by h_200, each with left and top margins of h_25.
     */
    private void showQrImages(String qrUrls) {
        try {
            if (!TextUtils.isEmpty(qrUrls) && !"null".equals(qrUrls)) {
                JSONObject jsonObject = new JSONObject(qrUrls);
                //推荐数据
                if (jsonObject.has("result")) {
                    List<Config> adconfigs = new ArrayList<>();
                    String result = jsonObject.optString("result");
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String content = jsonArray.getString(i);
                        Config jsonConfig = JsonUtils.parseObject(content, Config.class);
                        adconfigs.add(jsonConfig);
                    }
                    imageViews = new ImageView[adconfigs.size()];
                    // Clearing here, after parsing has succeeded, means a malformed reply throws
                    // before this point and the old images stay on screen.
                    qrCodeLayout.removeAllViews();
                    for (int j = 0; j < adconfigs.size(); j++) {
                        imageViews[j] = new ImageView(mActivity);
                        int w = (int) mActivity.getResources().getDimension(R.dimen.w_200);
                        int h = (int) mActivity.getResources().getDimension(R.dimen.h_200);
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w, h);
                        int leftMargin = (int) mActivity.getResources().getDimension(R.dimen.h_25);
                        imageParams.setMargins(leftMargin, leftMargin, 0, 0);
                        imageViews[j].setLayoutParams(imageParams);
                        imageViews[j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // An entry with this recommend id still gets a view added, but it is GONE
                        // and no image is loaded, so indexes in imageViews still match adconfigs.
                        if ("180926003".equals(adconfigs.get(j).getRecommendId())) {
                            imageViews[j].setVisibility(View.GONE);
                        } else {
                            imageViews[j].setVisibility(View.VISIBLE);
                            // Disk and memory caching are both off, so every load fetches the
                            // picture from its source. A picture changed behind the same URL
                            // therefore shows up on the next visit.
                            Glide.with(mActivity).load(adconfigs.get(j).getPicture()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageViews[j]);
                        }
                        qrCodeLayout.addView(imageViews[j]);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts authentication, then fetches the account on a new thread and posts it with code 202.
     * When the "dicname" preference is set, it calls the profile endpoint with the MAC address and
     * device type added. Otherwise it calls the plain user-info endpoint.
     */
    private void loadUserInfo() {
        storageHelper.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These locals are read from preferences at fetch time and shadow the fields, so a
                // value stored after bindViews is still used.
                String channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
                String apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
                String dicname = (String) PreferenceUtils.get(mActivity, "dicname", "");

                String result = "";
                if (TextUtils.isEmpty(dicname)) {
                    result = OttApi.fetchUserInfo(apkType, channelType, authManager.getAuthority());
                } else {
                    String mac = DeviceUtils.getMacAddress(mActivity);
                    String version = DeviceInfoUtils.getDeviceType(mActivity);
                    result = OttApi.fetchUserProfile(dicname, apkType, channelType, mac, version, authManager.getAuthority());
                }
                handler.obtainMessage(202, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches an arbitrary URL on a new thread and posts the reply with code 7.
     */
    private void fetchUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.requestUrl(url);
                handler.obtainMessage(7, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that builds the
     * fragment, and all view updates below run there. Codes handled: 202 user info, 1 price list,
     * 3 and 4 payment outcome, 5 login bundle, 8 QR images. Any other code falls through with no
     * effect.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 202) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    User user = JsonUtils.parseObject(result, User.class);
                    uCode = user.getuCode();
                    // The user code is saved to preferences so other screens can read it without
                    // refetching.
                    PreferenceUtils.put(mActivity, "uCode", uCode);
                    String uPhoneNum = user.getuPhoneNum();
                    String pName = user.getpName();
                    idNumberText.setText(Html.fromHtml("<u>" + uCode + "</u>") + "");
                    // A non-empty product name shows the purchase-date and app-name rows. An empty
                    // one leaves them as the layout set them.
                    if (!TextUtils.isEmpty(pName)) {
                        shopDateLayout.setVisibility(View.VISIBLE);
                        appNameLayout.setVisibility(View.VISIBLE);
                    }

                    // With no bound phone, the login/register block is shown and "bind" is stored
                    // as false. With a phone, the grid takes focus, the phone block is shown, and
                    // the number and "bind" true are stored.
                    if (TextUtils.isEmpty(uPhoneNum)) {
                        loginRegisterLayout.setVisibility(View.VISIBLE);
                        bindPhoneLayout.setVisibility(View.GONE);
                        PreferenceUtils.put(mActivity, "bind", false);
                    } else {
                        gridView.requestFocus();
                        // Pressing right in the grid moves focus to the view whose id is position
                        // plus 2184. For example, position 1 targets id 2185.
                        gridView.setNextFocusRightId(position + 2184);
                        loginRegisterLayout.setVisibility(View.GONE);
                        bindPhoneLayout.setVisibility(View.VISIBLE);
                        PreferenceUtils.put(mActivity, "phone", uPhoneNum);
                        PreferenceUtils.put(mActivity, "bind", true);
                        // Masks the middle digits. For example, "13812345678" becomes "138" +
                        // "****" + "5678", from substring(0,3) and substring(7,11). At least 11
                        // characters are needed for substring(7,11). Shorter numbers are shown
                        // unmasked, and anything past the eleventh character is dropped.
                        if (!TextUtils.isEmpty(uPhoneNum) && uPhoneNum.length() >= 11) {
                            uPhoneNum = uPhoneNum.substring(0, 3) + "****" + uPhoneNum.substring(7, 11);
                        }
                        phoneText.setText(uPhoneNum);
                    }
                    String pEndTime = user.getpEndTime();
                    try {
                        productText.setText(pName);
                        if (!TextUtils.isEmpty(pEndTime)) {
                            // Recomputes days from now to the end time. If parsing fails, the
                            // exception is caught and days keeps its earlier value. The price list
                            // fetch runs on its own thread, so setPriceList may run before or
                            // after this and then filter with the preference value instead.
                            days = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(pEndTime));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw end time is shown even when parsing it failed.
                    stopDateText.setText(pEndTime);
                }
            } else if (msg.what == 1) {
                String result = (String) msg.obj;
                setPriceList(result);
            } else if (msg.what == 3) {
                dismissProgress();
                String result = (String) msg.obj;
                onPaySuccess(result);
            } else if (msg.what == 4) {
                dismissProgress();
                String result = (String) msg.obj;
                onPayFailure(result);
            } else if (msg.what == 5) {
                dismissProgress();
                Bundle bundle = (Bundle) msg.obj;
                bundle.getString("qrWxLoginResult");
                bundle.getInt("codeType");
            } else if (msg.what == 8) {
                dismissProgress();
                String result = (String) msg.obj;
                showQrImages(result);
            }
        }
    };

    /**
     * An empty list leaves the grid as it was. Otherwise the shared list's contents are replaced
     * and the adapter is notified. The first cell then takes focus, but only if the grid has
     * already laid out a child, because getChildAt returns null before layout.
     */
    private void showPicture(List<String> picturePath) {
        if (picturePath.size() > 0) {
            sourcePicturePath.clear();
            sourcePicturePath.addAll(picturePath);
            orderGridAdapter.notifyDataSetChanged();
            if (gridView.getChildAt(0) != null) {
                gridView.getChildAt(0).requestFocus();
            }
        }
    }

    /**
     * Builds one picture key per price plan and hands the list to showPicture. A reply entry
     * carries either a single apk or a list of apks. Each picture URL gets "_setprice" inserted
     * before its extension. For example, "img/plan.png" gives extension "png" and path "img/plan",
     * so the key is "img/plan_setprice.png". A name with no dot makes lastIndexOf return -1, so
     * "cover" becomes "cover_setprice.cover". Any exception drops the whole list.
     */
    private void setPriceList(String result) {
        try {
            if (!TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
                setPriceResVo = JsonUtils.parseObject(result, SetPriceResVo.class);
                List<String> picturePath = new ArrayList<>();
                List<SetPriceRes> list = setPriceResVo.getResult();
                for (SetPriceRes s : list) {
                    if (s.getApk() != null) {
                        // Filtering applies only on XiaoMi channels with more than 31 days left.
                        // With days from 32 to 365, plans whose deadline is under 365 are skipped.
                        // With more than 365 days, every plan is skipped. For example, days=100
                        // skips deadline "30" and keeps "365", while days=400 keeps nothing. Each
                        // skip also points the up-focus of login and register at position plus
                        // 2184.
                        if (channelType.contains("XiaoMi") && days.intValue() > 31) {
                            if (31 < days && days <= 365) {
                                String deadline = s.getApk().getDeadline();
                                // The deadline must parse as an int. A non-numeric value throws,
                                // and the catch below discards the entire list.
                                int i = Integer.parseInt(deadline);
                                if (i < 365) {
                                    loginImage.setNextFocusUpId(position + 2184);
                                    registerImage.setNextFocusUpId(position + 2184);
                                    continue;
                                }
                            } else {
                                loginImage.setNextFocusUpId(position + 2184);
                                registerImage.setNextFocusUpId(position + 2184);
                                continue;
                            }
                        }
                        String price1 = s.getApk().getSetprice_apk_big_prcture();
                        String extension = price1.substring(price1.lastIndexOf(".") + 1, price1.length());
                        String path = price1.replace("." + extension, "");
                        String keyTre = path + "_setprice" + "." + extension;
                        picturePath.add(keyTre);
                    } else if (s.getLists() != null) {
                        List<SetPriceApk> apks = s.getLists();
                        for (SetPriceApk a : apks) {
                            // The list branch uses the opposite test. Within the 32 to 365 day
                            // window it skips deadlines of 365 or more and keeps shorter ones.
                            // Beyond 365 days it skips everything.
                            if (channelType.contains("XiaoMi") && days.intValue() > 31) {
                                if (31 < days && days <= 365) {
                                    String deadline = s.getApk().getDeadline();
                                    int i = Integer.parseInt(deadline);
                                    if (i >= 365) {
                                        loginImage.setNextFocusUpId(position + 2184);
                                        registerImage.setNextFocusUpId(position + 2184);
                                        continue;
                                    }
                                } else {
                                    loginImage.setNextFocusUpId(position + 2184);
                                    registerImage.setNextFocusUpId(position + 2184);
                                    continue;
                                }
                            }
                            String price = a.getSetprice_apk_big_prcture();
                            String extension = price.substring(price.lastIndexOf(".") + 1, price.length());
                            String path = price.replace("." + extension, "");
                            String keyTre = path + "_setprice" + "." + extension;
                            picturePath.add(keyTre);
                        }
                    }
                }
                showPicture(picturePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the price list with the "TV" picture source on a new thread and posts it with code
     * 1. Message.obtain reuses a pooled message and does not allocate one.
     */
    private void loadSetPriceList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
                String apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
                String version = DeviceInfoUtils.getChannelCode(mActivity);
                String sourcePic = "TV";
                String result = PaymentApi.querySetPriceList(apkType, channelType, null, sourcePic, Integer.parseInt(version));
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Arguments are read first because position feeds the focus ids and the adapter. Margins are
     * then chosen from the stored screen size, which defaults to 1280 by 720 when not stored.
     */
    private void bindViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
            jSessionId = bundle.getString("JSESSIONID");
        }
        myMessageRadio = (RadioButton) view.findViewById(R.id.iv_user_fragment_1);
        messageLayout = (FrameLayout) view.findViewById(R.id.fl_user_message_layout_1);
        messageView = view.findViewById(R.id.view_user_message);
        myMessageRadio.setNextFocusUpId(position + 2184);
        myMessageRadio.setOnFocusChangeListener(new TabFocusListener(0));
        myMessageRadio.setOnClickListener(new TabClickListener(0));
        int widths = (int) PreferenceUtils.get(mActivity, "tv_width", 1280);
        int heights = (int) PreferenceUtils.get(mActivity, "tv_height", 720);
        contentLayout = (LinearLayout) view.findViewById(R.id.fragment_user_message_llayout_);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only screens of at least 2048 by 1536 get the extra top margin. For example, 1920 by
        // 1080 fails the test and 2048 by 1536 gets h_80.
        if (widths >= 2048 && heights >= 1536) {
            contentLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.h_80);
        }
        contentLayout.setLayoutParams(contentLayoutParams);

        contentRelativeLayout1 = (RelativeLayout) view.findViewById(R.id.fragment_user_message_rlayout_1);
        LinearLayout.LayoutParams contentRelativeLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentRelativeLayoutParams1.setMargins((int) getResources().getDimension(R.dimen.h_80), (int) getResources().getDimension(R.dimen.h_80), 0, 0);
        if (widths >= 2048 && heights >= 1536) {
            contentRelativeLayoutParams1.setMargins((int) getResources().getDimension(R.dimen.h_70), (int) getResources().getDimension(R.dimen.h_180), 0, 0);
        }
        contentRelativeLayout1.setLayoutParams(contentRelativeLayoutParams1);

        contentRelativeLayout2 = (RelativeLayout) view.findViewById(R.id.fragment_user_message_rlayout_2);
        LinearLayout.LayoutParams contentRelativeLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentRelativeLayoutParams2.setMargins((int) getResources().getDimension(R.dimen.h_80), 0, 0, 0);

        if (widths >= 2048 && heights >= 1536) {
            contentRelativeLayoutParams2.setMargins((int) getResources().getDimension(R.dimen.h_70), 0, 0, 0);
        }
        contentRelativeLayout2.setLayoutParams(contentRelativeLayoutParams2);

        idNumberText = (TextView) view.findViewById(R.id.tv_user_message_Id_number);
        shopDateLayout = (LinearLayout) view.findViewById(R.id.user_message_shop_date_llayout_id);
        appNameLayout = (LinearLayout) view.findViewById(R.id.user_message_app_name_llayout_id);
        stopDateText = (TextView) view.findViewById(R.id.tv_user_message_stop_date);
        productText = (TextView) view.findViewById(R.id.tv_user_message_product);
        gridView = (GridViewTV) view.findViewById(R.id.gvCourseDatails);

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
        videoLine1Image = (ImageView) view.findViewById(R.id.iv_user_message_video_player_line_1);
        videoLine2Image = (ImageView) view.findViewById(R.id.iv_user_message_video_player_line_2);
        qrLayout = (RelativeLayout) view.findViewById(R.id.rl_user_message_qr_layout);
        hongbaoImage = (ImageView) view.findViewById(R.id.iv_user_fragment_1_hongbao);
        qrCodeLayout = (LinearLayout) view.findViewById(R.id.ll_user_message_qrcode_layout);
        hintText1 = (TextView) view.findViewById(R.id.tv_user_message_hint_1);
        hintText2 = (TextView) view.findViewById(R.id.tv_user_message_hint_2);
        hintText3 = (TextView) view.findViewById(R.id.tv_user_message_hint_3);
        hintText4 = (TextView) view.findViewById(R.id.tv_user_message_hint_4);
        bindHintText = (TextView) view.findViewById(R.id.tv_user_message_fragment_bind_hint);
        hintText5 = (TextView) view.findViewById(R.id.tv_user_message_hint_5);
        hintText6 = (TextView) view.findViewById(R.id.tv_user_message_hint_6);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        hongbaoImage.setOnClickListener(this);
        loginImage.setOnClickListener(this);
        loginImage.setOnFocusChangeListener(this);
        registerImage.setOnFocusChangeListener(this);
        registerImage.setOnClickListener(this);
        // Pressing left from the logout button returns to the price grid.
        unloginButton.setNextFocusLeftId(R.id.gvCourseDatails);
        unloginButton.setOnClickListener(this);
        unloginButton.setOnFocusChangeListener(this);
        videoLine1Image.setOnClickListener(this);
        videoLine2Image.setOnClickListener(this);
        videoLine1Image.setOnFocusChangeListener(this);
        videoLine2Image.setOnFocusChangeListener(this);
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        storageHelper = new SessionAuthenticator(mActivity);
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
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        // Seeds days from preferences so price filtering and payment have a value before the
        // user-info reply recomputes it.
        days = (Integer) PreferenceUtils.get(mActivity, "days", 0);
        // The stored apk type changes the layout: one type hides the zuncheng text, and three
        // types move the QR block to w_300 and h_200. The new params are copied from the current
        // ones so the width and height are kept.
        if ("zk_yw".equals(apkType)) {
            zunchengText.setVisibility(View.GONE);
        }
        if ("xx_zw".equals(apkType) || "zk_yw".equals(apkType) || "yx_xj".equals(apkType)) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(qrLayout.getLayoutParams());
            int margin = (int) mActivity.getResources().getDimension(R.dimen.w_300);
            int margin1 = (int) mActivity.getResources().getDimension(R.dimen.h_200);
            params.leftMargin = margin;
            params.topMargin = margin1;
            qrLayout.setLayoutParams(params);
        }
        // The highlight frame uses a no-draw bridge with a 200 ms move animation, draws the
        // white_light_10 resource with padding 15,15,15,10 around the focused view, and is raised
        // above its siblings so it is not hidden.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();
        // The list is created here, before the adapter, and every later grid update mutates this
        // same object.
        sourcePicturePath = new ArrayList<>();
        orderGridAdapter = new OrderGridAdapter(mActivity, sourcePicturePath, position);
        gridView.setNextFocusRightId(position + 2184);
        gridView.setAdapter(orderGridAdapter);
        registerImage.setNextFocusRightId(position + 2184);
        //视频播放线路切换
        int videoPlayType = (int) PreferenceUtils.get(mActivity, "play_video_line_type", 0);
        if (videoPlayType == 0) {
            videoLine1Image.setImageResource(R.drawable.video_player_line_1_focus);
            videoLine2Image.setImageResource(R.drawable.video_player_line_2);
        } else if (videoPlayType == 1) {
            videoLine1Image.setImageResource(R.drawable.video_player_line_1);
            videoLine2Image.setImageResource(R.drawable.video_player_line_2_focus);
        }

        // The phone block starts visible. The user-info reply hides it and shows login/register
        // when no phone is bound.
        bindPhoneLayout.setVisibility(View.VISIBLE);
        versionText.setText(DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        deviceText.setText("设备信息：  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        // Forces the first tab as current so its checked state, background and grid up-focus are
        // applied at startup.
        tabIndex = 0;
        updateTabState();
    }

    /**
     * Queries state on a new thread and posts the reply with code 6.
     */
    private void requestRemoteState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.queryState(authManager.getAuthority());
                handler.obtainMessage(6, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Dispatches on the clicked view's id. The line buttons store the chosen line in preferences.
     * Login and register open their screens with request code 0, which onActivityResult treats as
     * a cue to reload user info. The red-packet image sets tab 1, but updateTabState only changes
     * views for tab 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_user_message_video_player_line_1) {
            videoLine1Image.setImageResource(R.drawable.video_player_line_1_focus);
            videoLine2Image.setImageResource(R.drawable.video_player_line_2);
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if (v.getId() == R.id.iv_user_message_video_player_line_2) {
            videoLine1Image.setImageResource(R.drawable.video_player_line_1);
            videoLine2Image.setImageResource(R.drawable.video_player_line_2_focus);
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if (v.getId() == R.id.iv_fragment_user_message_login) {//登录
            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            mActivity.startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_fragment_user_message_register) {//注册
            Intent intent = new Intent(mActivity, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            mActivity.startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_user_fragment_unlogin_button) {//退出登录
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing is_login before opening the login screen with
                                    // isForceLogin true means the stored flag is already false if
                                    // the user leaves that screen without logging in.
                                    PreferenceUtils.put(getActivity(), "is_login", false);
                                    Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
                                    intent.putExtra("isForceLogin", true);
                                    intent.putExtra("apkType", apkType);
                                    intent.putExtra("channelType", channelType);
                                    intent.putExtra("JSESSIONID", authManager.getAuthority());
                                    mActivity.startActivityForResult(intent, 0);
                                }
                            })
                    .setNegativeButton(R.string.dialog_canel
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                    .create()
                    .show();
        } else if (v.getId() == R.id.iv_user_message_2_imageView_copy) {
        } else if (v.getId() == R.id.iv_user_message_2_imageView_shared_1) {
            shareContent();
        } else if (v.getId() == R.id.iv_user_message_2_imageView_shared_2) {
            shareContent();
        } else if (v.getId() == R.id.iv_user_fragment_1_hongbao) {
            tabIndex = 1;
            updateTabState();
        }
    }

    private void shareContent() {
    }

    /**
     * Picks the payment screen and starts it from a new thread. On TV devices whose package
     * matches none of the listed names, the chain is: package xxyw002, then apk type starting
     * "v4", "jkmy", channel containing "_by", "v1_ott_gjb", else PaymentOneQRActivity. Listed
     * packages go to the polymerize screen unless the channel is "LT". Off TV, the "mm_10086_" and
     * "3jidi_phone_" channel prefixes are tested first, then the same chain. For example, a TV
     * with apk "v4_a", channel "LT" and an unlisted package opens PaymentOneQRActivity.
     */
    public void startPayment(final Integer position) {
        new Thread(new Runnable() {

            // Held as a field of the runnable so every branch can assign it before the shared
            // extras are added.
            Intent intent;

            @Override
            public void run() {
                if (DeviceUtils.isTvDevice(mActivity)) {
                    if (!mActivity.getPackageName().endsWith("xxtbkt") && !mActivity.getPackageName().contains("xxyw001") && !mActivity.getPackageName().contains("xxtbkt.oppo")
                            && !mActivity.getPackageName().contains("sekp") && !mActivity.getPackageName().contains("gsc") && !mActivity.getPackageName().contains("mszz") && !mActivity.getPackageName().contains("tbdc")) {
                        if (mActivity.getPackageName().contains("xxyw002")) {
                            intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                        } else if (apkType.startsWith("v4")) {
                            intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class);
                        } else if ("jkmy".equals(apkType)) {
                            intent = new Intent(mActivity, PaymentFamousDoctorActivity.class);
                        } else if (channelType.contains("_by")) {
                            intent = new Intent(mActivity, PaymentQyktActivity.class);
                        } else if ("v1_ott_gjb".equals(apkType)) {
                            intent = new Intent(mActivity, PaymentGjb_V2_Activity.class);
                        } else {
                            intent = new Intent(mActivity, PaymentOneQRActivity.class);
                        }
                    } else {
                        intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                    }
                } else if (channelType.startsWith("mm_10086_")) {
                    intent = new Intent(mActivity, MobileMActivity.class);
                } else if (channelType.startsWith("3jidi_phone_")) {
                    intent = new Intent(mActivity, PhonePaymentActivity.class);
                } else if (!mActivity.getPackageName().endsWith("xxtbkt") && !mActivity.getPackageName().contains("xxyw001") && !mActivity.getPackageName().contains("xxtbkt.oppo")
                        && !mActivity.getPackageName().contains("sekp") && !mActivity.getPackageName().contains("gsc") && !mActivity.getPackageName().contains("mszz") && !mActivity.getPackageName().contains("tbdc")) {
                    if (mActivity.getPackageName().contains("xxyw002")) {
                        intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                    } else if (apkType.startsWith("v4")) {
                        intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class);
                    } else if ("jkmy".equals(apkType)) {
                        intent = new Intent(mActivity, PaymentFamousDoctorActivity.class);
                    } else if (channelType.contains("_by")) {
                        intent = new Intent(mActivity, PaymentQyktActivity.class);
                    } else if ("v1_ott_gjb".equals(apkType)) {
                        intent = new Intent(mActivity, PaymentGjb_V2_Activity.class);
                    } else {
                        intent = new Intent(mActivity, PaymentOneQRActivity.class);
                    }
                } else {
                    intent = new Intent(mActivity, "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class);
                }

                // Reads apk_type again from preferences and does not use the field, so a value
                // stored since binding is sent.
                String apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                // This is the clicked grid position passed in by onItemClick, not a price or an
                // amount.
                intent.putExtra("number", position);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                intent.putExtra("days", "" + String.valueOf(days));
                // The fromType preference is prefixed to "userCenterPage". For example, an empty
                // fromType gives "userCenterPage".
                intent.putExtra("orderFrom", (String) PreferenceUtils.get(mActivity, "fromType", "") + "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                intent.putExtra("isOpenPayment", true);
                // AppConstants.limitDefault is the request code onActivityResult checks to refresh
                // state after payment.
                mActivity.startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * Selects its tab only when focus is gained, so moving focus away does not change the current
     * tab.
     */
    private class TabFocusListener implements View.OnFocusChangeListener {
        private int index;

        public TabFocusListener(int index) {
            this.index = index;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && v != null) {
                tabIndex = index;
                updateTabState();
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private int index;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            tabIndex = index;
            updateTabState();
        }
    }

    /**
     * An ImageView or CheckBox that gains focus receives the highlight. A GridView that gains
     * focus has its selection cleared through reflection, so no cell looks selected until the user
     * moves. When it loses focus, setSelection(-1) clears the selection the public way.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && (v instanceof ImageView)) {
            mainUpView.setFocusView(v, lastFocusedView, 1.0f);
            lastFocusedView = v;
        }
        if (v instanceof GridView) {
            if (hasFocus) {
                settleUnselected(gridView);
            } else {
                gridView.setSelection(-1);
            }
        }
        if (hasFocus && (v instanceof CheckBox)) {
            mainUpView.setFocusView(v, lastFocusedView, 1.0f);
            lastFocusedView = v;
        }
    }

    /**
     * Looks up every method named setSelectionInt declared on android.widget.GridView itself
     * (getDeclaredMethods skips inherited ones) and invokes it with -1 on the given view. Any
     * failure, such as blocked reflection or a mismatched signature, is printed and ignored, and
     * the selection stays as it was.
     */
    public void settleUnselected(View mGridView) {
        Class<?> gridViewClass = null;
        try {
            gridViewClass = Class.forName("android.widget.GridView");
            Method[] methods = gridViewClass.getDeclaredMethods();
            for (Method method : methods) {
                String name = method.getName();
                if ("setSelectionInt".equals(name)) {
                    method.setAccessible(true);
                    method.invoke(mGridView, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moving the selection with the remote gives the cell real focus and slides the highlight to
     * it, so selection and focus stay together.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            view.requestFocus();
            mainUpView.setFocusView(view, lastFocusedView, 1.0f);
            lastFocusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The clicked position goes straight to startPayment and is sent to the payment screen as
     * "number".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startPayment(position);
    }

    /**
     * A resultCode of 0 is the value of Activity.RESULT_CANCELED. With request code 0, focus
     * returns to the grid and user info is reloaded. With the payment request code, a state query
     * is started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 0) {
            gridView.requestFocus();
            loadUserInfo();
        } else if (requestCode == AppConstants.limitDefault && resultCode == 0) {
            refreshState();
        }
    }

    /**
     * Only tab 0 is acted on: its radio is checked, the message layout is shown, both backgrounds
     * are set, and pressing up from the grid goes to that radio. Any other index only produces the
     * log line.
     */
    private void updateTabState() {
        Log.i("TAG", "current:" + tabIndex);
        if (tabIndex == 0) {
            myMessageRadio.setBackgroundResource(R.drawable.user_message_my_message_true);
            messageLayout.setVisibility(View.VISIBLE);
            myMessageRadio.setChecked(true);
            messageView.setBackgroundResource(R.drawable.user_message_2_bg);
        }
        if (tabIndex == 0) {
            gridView.setNextFocusUpId(R.id.iv_user_fragment_1);
        }
    }

    private void refreshState() {
        requestRemoteState();
    }

    public void onQueryResult(String apkType, String channelType, String priceString) {

    }

    public void onPriceChanged(Integer number) {

    }

    /**
     * Called by the handler for code 3 after the progress dialog is dismissed. The body is empty,
     * so dismissing the dialog is the only visible effect.
     */
    public void onPaySuccess(String orderNo) {

    }

    public void onRechargeCheck(String rechargeNo) {

    }

    public void onOrderCheck(String orderNo) {

    }

    public void onStateRefresh() {

    }

    /**
     * Called by the handler for code 4 after the progress dialog is dismissed. The emptiness
     * check's result is not used.
     */
    public void onPayFailure(String result) {
        TextUtils.isEmpty(result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void unusedAction() {

    }

    /**
     * Each time the fragment becomes visible, all three fetches run again. This relies on
     * bindViews having run, since loadUserInfo calls storageHelper and the replies write to bound
     * views. On first display, this and initListeners can both start the same fetches.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //加载用户信息
            loadUserInfo();
            //加载价格列表
            loadSetPriceList();
            //二维码加载
            loadPhoneQrCode();
        }
    }
}
