package com.priritro.appstore.activity.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.payment.util.DateUtils2;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SessionAuthenticator;
import com.priritro.payment.activity.PaymentEnglishActivity;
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
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Read from DeviceInfoUtils and turned into an Integer inside the price and QR request
     * threads; a value that is not a decimal number makes Integer.valueOf throw there, so that
     * thread ends without posting its reply.
     */
    private String channelCode;
    private String channelType;
    /**
     * Stored under the apk_type preference; it picks the price API (fetchProduct only for exactly
     * "mszz"), forms ottKey and steers the payment screen choice in startPayment.
     */
    private String apkType;
    /**
     * Key for the set-price request, built as "ott_hdkt_" plus apkType, so an apkType of "v4"
     * gives "ott_hdkt_v4".
     */
    private String ottKey;
    /**
     * Menu slot passed in the arguments; it is handed to the grid adapter and offset by 2184 to
     * form the id that focus moves to when leaving upward, so slot 2 targets id 2186.
     */
    private int position;
    /**
     * When true, the first grid selection hides the focus frame and clears this flag instead of
     * pulling focus onto the item; later selections behave normally.
     */
    private boolean isFocus;
    /**
     * Raw phone number from the latest user-info reply; it is masked for display and sent with the
     * phone logout request, and stays null until a reply with data arrives.
     */
    private String uPhoneNum;
    /**
     * Replaced in initView before the QR request starts: "LeTV_KF" for LeTV, FunTV, YunOS and
     * Hisense channels, "phone_qr" for all others.
     */
    private String payType = "";
    /**
     * Days between now and the product end time, computed in setData; it stays 0 when there is no
     * end time, keeps its old value when parsing the date fails, and is passed to payment screens
     * as text.
     */
    private Integer remainingDays = 0;
    /**
     * The same list object given to the adapter; showPriceList refills it in place rather than
     * replacing it.
     */
    private List<String> priceImageNames;
    private SetPriceResVo priceResult;
    /**
     * Replaced only when a price reply yields at least one picture, the same condition under which
     * showPriceList refreshes the grid, so both lists keep equal length.
     */
    private List<SetPriceApk> priceApks = new ArrayList<>(); // the package of each picture in priceImageNames
    /**
     * Its authenticateAsync is started at the head of every user-info request.
     */
    private SessionAuthenticator dataLoader;
    private OrderGridAdapter adapter;
    /**
     * Passed as the previous view to setFocusView so the frame moves from the last focused item to
     * the new one.
     */
    private View focusedView;// 存储当前激活的view
    /**
     * The fromType preference with "userCenterPage" appended, so "home" becomes
     * "homeuserCenterPage"; sent to payment screens together with entityId.
     */
    private String orderFrom;
    private String entityId;

    /**
     * Handler of the host activity, taken in onAttach; each focus change reported to this fragment
     * posts a message with what 3 and obj true to it.
     */
    public Handler activityHandler;

    private TextView accountText;
    private TextView nicknameText;
    private TextView userCodeText;
    private TextView apkNameText;
    private TextView endTimeText;
    private TextView deviceText;
    private TextView versionText;
    private TextView playerText;
    private TextView orderText;
    private TextView customerServiceText;
    private TextView userDeviceText;
    private ImageView avatarImage;
    private ImageView switchImage;
    private ImageView registerImage;
    private ImageView loginImage;
    private ImageView zxingImage;
    private ImageView playerLine1Image;
    private ImageView playerLine2Image;
    private ImageView logoutImage;
    private ImageView backgroundImage;

    private GridViewTV gridView;
    private MainUpView mainUpView;
    private EffectNoDrawBridge effectBridge; // 焦点框的移动过渡动画效果
    /**
     * Receives every worker-thread reply; created in initView, then emptied and detached from the
     * fragment in onDestroy.
     */
    private MainHandler dataHandler;

    /**
     * initView sets it to false, so onResume reloads user info every time it runs after the views
     * exist.
     */
    private boolean pendingFirstLoad = true; // 第一次加载标记位
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_children_science_mine;
    }

    /**
     * Reads arguments and preferences, binds and styles the views, applies the skin and
     * channel-specific visibility, then starts the three data requests; the requests come last
     * because they read payType, apkType and channelCode set above.
     */
    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        // Without arguments, position stays 0 and isFocus stays false.
        if (getArguments() != null) {
            position = getArguments().getInt("position"); // 菜单带有焦点的位置
            isFocus = getArguments().getBoolean("isFocus"); // 是否带有焦点
        }
        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        orderFrom = (String) PreferenceUtils.get(mActivity, "fromType", "") + "userCenterPage";
        entityId = "userCenterPageID";
        ottKey = "ott_hdkt_" + apkType;
        channelCode = DeviceInfoUtils.getChannelCode(mActivity);
        dataLoader = new SessionAuthenticator(mActivity);
        dataHandler = new MainHandler(this);

        pendingFirstLoad = false;

        accountText = (TextView) findViewById(R.id.tv_children_science_mine_account);
        nicknameText = (TextView) findViewById(R.id.tv_children_science_mine_nickname);
        userCodeText = (TextView) findViewById(R.id.tv_children_science_mine_ucode);
        apkNameText = (TextView) findViewById(R.id.tv_children_science_mine_apk_name);
        endTimeText = (TextView) findViewById(R.id.tv_children_science_mine_endtime);
        deviceText = (TextView) findViewById(R.id.tv_children_science_mine_device);
        versionText = (TextView) findViewById(R.id.tv_children_science_mine_version);
        playerText = (TextView) findViewById(R.id.tv_children_science_mine_player);
        orderText = (TextView) findViewById(R.id.tv_children_science_mine_order);
        customerServiceText = (TextView) findViewById(R.id.tv_children_science_mine_customer_service);
        userDeviceText = (TextView) findViewById(R.id.tv_children_science_mine_user_device);
        avatarImage = (ImageView) findViewById(R.id.iv_children_science_mine_avatar);
        switchImage = (ImageView) findViewById(R.id.iv_children_science_mine_switch);
        registerImage = (ImageView) findViewById(R.id.iv_children_science_mine_register);
        loginImage = (ImageView) findViewById(R.id.iv_children_science_mine_login);
        zxingImage = (ImageView) findViewById(R.id.iv_children_science_mine_zxing);
        playerLine1Image = (ImageView) findViewById(R.id.iv_children_science_mine_player_line_1);
        playerLine2Image = (ImageView) findViewById(R.id.iv_children_science_mine_player_line_2);
        logoutImage = (ImageView) findViewById(R.id.iv_children_science_mine_logout);
        backgroundImage = (ImageView) findViewById(R.id.iv_children_science_mine_bg);
        gridView = (GridViewTV) findViewById(R.id.gv_children_science_mine_gridview);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // Every label gets the same w_22 size converted through screenUtil.
        accountText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        nicknameText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        userCodeText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        apkNameText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        endTimeText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        deviceText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        versionText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        playerText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        orderText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        customerServiceText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        userDeviceText.setTextSize(screenUtil.getDimenSize(R.dimen.w_22));
        // Shows the app version name, an underscore and the channel type.
        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());
        // Package names containing "sekp" or "mszz" get their own background and button pictures;
        // any other package keeps what the layout sets. The sekp test comes first, so a name
        // containing both gets the sekp skin.
        if (mActivity.getPackageName().contains("sekp")) {
            backgroundImage.setBackgroundResource(R.drawable.sekp_mine_bg);
            loadImageSafe(avatarImage, R.drawable.sekp_mine_avatar);
            loadImageSafe(switchImage, R.drawable.sekp_mine_switch_btn);
            loadImageSafe(registerImage, R.drawable.sekp_mine_register_btn);
            loadImageSafe(loginImage, R.drawable.sekp_mine_login_btn);
            loadImageSafe(logoutImage, R.drawable.sekp_mine_logout_btn);
        } else if (mActivity.getPackageName().contains("mszz")) {
            backgroundImage.setBackgroundResource(R.drawable.mszz_mine_bg);
            loadImageSafe(avatarImage, R.drawable.mszz_mine_avatar);
            loadImageSafe(switchImage, R.drawable.mszz_mine_switch_btn);
            loadImageSafe(registerImage, R.drawable.mszz_mine_register_btn);
            loadImageSafe(loginImage, R.drawable.mszz_mine_login_btn);
            loadImageSafe(logoutImage, R.drawable.mszz_mine_logout_btn);
        }
        // Both buttons and the grid send upward focus to the same menu item id, and the grid also
        // sends rightward focus there.
        switchImage.setNextFocusUpId(position + 2184);
        logoutImage.setNextFocusUpId(position + 2184);
        gridView.setNextFocusUpId(position + 2184);
        gridView.setNextFocusRightId(position + 2184);

        switchImage.setOnClickListener(this);
        switchImage.setOnFocusChangeListener(this);
        registerImage.setOnClickListener(this);
        registerImage.setOnFocusChangeListener(this);
        loginImage.setOnClickListener(this);
        loginImage.setOnFocusChangeListener(this);
        playerLine1Image.setOnClickListener(this);
        playerLine1Image.setOnFocusChangeListener(this);
        playerLine2Image.setOnClickListener(this);
        playerLine2Image.setOnFocusChangeListener(this);
        logoutImage.setOnClickListener(this);
        logoutImage.setOnFocusChangeListener(this);

        gridView.setOnItemClickListener(this);
        gridView.setOnFocusChangeListener(this);
        gridView.setOnItemSelectedListener(this);

        // The bridge is installed first and then read back, so effectBridge refers to the instance
        // mainUpView actually uses; 200 is the move duration passed to it.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);// 设置移动速度
        // 设置镜框
        mainUpView.setUpRectResource(R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();
        // The LeTV test runs first, so a channel name containing both LeTV and FunTV follows the
        // LeTV branch, which hides all account controls; Hisense must match exactly while the
        // other names only need to be contained.
        if (channelType.contains("LeTV")) {
            payType = "LeTV_KF";
            loginImage.setVisibility(View.INVISIBLE);
            registerImage.setVisibility(View.INVISIBLE);
            switchImage.setVisibility(View.INVISIBLE);
            nicknameText.setVisibility(View.INVISIBLE);
            logoutImage.setVisibility(View.INVISIBLE);
            playerLine2Image.setVisibility(View.VISIBLE);
        } else if (channelType.contains("FunTV")  || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
            payType = "LeTV_KF";
            loginImage.setVisibility(View.VISIBLE);
            registerImage.setVisibility(View.VISIBLE);
            switchImage.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.VISIBLE);
            // Hisense hides the second playback line button; FunTV and YunOS channels show it.
            if ("Hisense".equals(channelType)) {
                playerLine2Image.setVisibility(View.GONE);
            } else {
                playerLine2Image.setVisibility(View.VISIBLE);
            }
        } else {
            payType = "phone_qr";
            loginImage.setVisibility(View.VISIBLE);
            registerImage.setVisibility(View.VISIBLE);
            switchImage.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.VISIBLE);
            // In the default branch the second playback line button is hidden on systems whose OS
            // version starts with "9.0" and on channels starting with "DalsaRia".
            if (DeviceInfoUtils.getOsVersion().startsWith("9.0")) {
                playerLine2Image.setVisibility(View.GONE);
            } else if (channelType.startsWith("DalsaRia")) {
                playerLine2Image.setVisibility(View.GONE);
            } else {
                playerLine2Image.setVisibility(View.VISIBLE);
            }
        }
        // 初始化gridview数据
        priceImageNames = new ArrayList<>();
        // The adapter starts with an empty list; price pictures arrive later through the handler.
        adapter = new OrderGridAdapter(mActivity, priceImageNames, position);
        gridView.setAdapter(adapter);
        // The three requests run on separate threads, so their replies may arrive in any order;
        // each handler case updates only its own views.
        requestUserInfo();
        requestPriceList();
        requestZxingConfig();
    }

    @Override
    protected void initListeners(View parentView) {

    }

    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        // Each call starts a fresh authentication and a worker thread; it runs from initView,
        // onResume, onActivityResult, the switch dialog and a successful phone logout, so several
        // requests may overlap and the last reply to arrive sets the views.
        dataLoader.authenticateAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = "";
                // The dicname preference defaults to "v2"; only a stored empty value selects
                // fetchUserInfo, any other value goes to fetchUserProfile with the device id and
                // type.
                String dicname = (String) PreferenceUtils.get(mActivity, "dicname", "v2");
                if (TextUtils.isEmpty(dicname)) {
                    json = OttApi.fetchUserInfo(apkType, channelType, authManager.getAuthority());
                } else {
                    json = OttApi.fetchUserProfile(dicname, apkType, channelType,
                            DeviceUtils.getDeviceIdentifier(mActivity), DeviceInfoUtils.getDeviceType(mActivity),
                                authManager.getAuthority());
                }
                // Code 1 routes the reply to setData on the handler's thread.
                dataHandler.obtainMessage(1, json).sendToTarget();
            }
        }).start();
    }

    // 解析用户信息并显示
    private void setData(String json) {
        // An empty reply leaves every view and field as it was.
        if (!TextUtils.isEmpty(json)) {
            User user = null;
            user = JsonUtils.parseObject(json, User.class);
            uPhoneNum = user.getuPhoneNum();
            // The stored playback line, 0 or 1, picks which button picture is drawn as selected;
            // any other value changes neither picture.
            int video_player_type = (int) PreferenceUtils.get(mActivity, "play_video_line_type", 0); // 0:线路1
            // 1:线路2
            if (!TextUtils.isEmpty(user.getuCode())) {
                userCodeText.setText("您的编号:  " + user.getuCode());
            } else {
                userCodeText.setText("您的编号:  ");
            }
            if (mActivity.getPackageName().contains("sekp")) {
                if (video_player_type == 0) {
                    loadImageSafe(playerLine1Image, R.drawable.sekp_mine_video_player_line_1_true);
                    loadImageSafe(playerLine2Image, R.drawable.sekp_mine_video_player_line_2_false);
                } else if (video_player_type == 1) {
                    loadImageSafe(playerLine1Image, R.drawable.sekp_mine_video_player_line_1_false);
                    loadImageSafe(playerLine2Image, R.drawable.sekp_mine_video_player_line_2_true);
                }
            } else if (mActivity.getPackageName().contains("mszz")) {
                if (video_player_type == 0) {
                    loadImageSafe(playerLine1Image, R.drawable.mszz_mine_video_player_line_1_true);
                    loadImageSafe(playerLine2Image, R.drawable.mszz_mine_video_player_line_2_false);
                } else if (video_player_type == 1) {
                    loadImageSafe(playerLine1Image, R.drawable.mszz_mine_video_player_line_1_false);
                    loadImageSafe(playerLine2Image, R.drawable.mszz_mine_video_player_line_2_true);
                }
            }
            // Product name and end time labels are only made visible here and never hidden again,
            // so a later reply without them keeps the earlier text.
            if (!TextUtils.isEmpty(user.getpName())) {
                apkNameText.setVisibility(View.VISIBLE);
                apkNameText.setText("产品名称:  " + user.getpName());
            }
            if (!TextUtils.isEmpty(user.getpEndTime())) {
                endTimeText.setVisibility(View.VISIBLE);
                endTimeText.setText("到期时间:  " + user.getpEndTime());
                try {
                    // daysBetween takes now first and the end time second; any exception leaves
                    // remainingDays at its previous value, 0 at start.
                    Date first =  DateUtils2.parseDateTime(user.getpEndTime());
                    Date second = new Date();
                    remainingDays = DateUtils2.daysBetween(second, first);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no phone number the page asks the user to register or log in; with a number,
            // the is_login preference decides whether the masked number or the same prompt is
            // shown.
            if (TextUtils.isEmpty(uPhoneNum)) {
                nicknameText.setText("请注册登录");
            } else {
                boolean isLogin = (boolean) PreferenceUtils.get(mActivity, "is_login", false);
                if (isLogin) {
                    // Stores the raw phone under the phone preference only while logged in.
                    PreferenceUtils.put(mActivity, "phone", uPhoneNum);
                    String phoneNum = "";
                    // Characters 4 to 7 are hidden: "13812345678" becomes "138****5678". A number
                    // shorter than 11 characters leaves phoneNum empty, and anything after the
                    // eleventh character is dropped.
                    if (!TextUtils.isEmpty(uPhoneNum) && uPhoneNum.length() >= 11) {
                        phoneNum = uPhoneNum.substring(0, 3) + "****" + uPhoneNum.substring(7, 11);
                    }
                    nicknameText.setText("尊敬的" + phoneNum + "用户");
                } else {
                    nicknameText.setText("请注册登录");
                }
            }
        }
    }

    /**
     * 获取价格列表
     */
    private void requestPriceList() {
        // The "mszz" apk uses the product API keyed by apkType; every other apk uses the set-price
        // API keyed by ottKey. Both take the channel, a null argument, "TV" and the numeric
        // channel code.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = "";
                if ("mszz".equals(apkType)) {
                    json = PaymentApi.fetchProduct(apkType, channelType, null, "TV", Integer.valueOf(channelCode));
                } else {
                    json = PaymentApi.fetchSetPrice(ottKey, channelType, null, "TV", Integer.valueOf(channelCode));
                }
                // Code 2 routes the reply to parsePriceList.
                dataHandler.sendMessage(dataHandler.obtainMessage(2, json));
            }
        }).start();
    }

    //  解析价格列表并显示
    private void parsePriceList(String json) {
        // An empty reply or the literal text "null" is ignored.
        if (!TextUtils.isEmpty(json) && !TextUtils.equals("null", json)) {
            try {
                priceResult = JsonUtils.parseObject(json, SetPriceResVo.class);
                List<String> pictureList = new ArrayList<>();
                List<SetPriceApk> apks = new ArrayList<>();
                // An entry with a single apk contributes one picture; otherwise its lists are
                // expanded, one picture each, and an entry with neither is skipped. Picture and
                // package are appended together so grid index and priceApks index match.
                for (SetPriceRes setPriceRes : priceResult.getResult()) {
                    if (setPriceRes.getApk() != null) {
                        SetPriceApk apk = setPriceRes.getApk();
                        String picture = apk.getSetprice_apk_big_prcture();
                        // The name gains "_setprice" before the extension: "img/math.png" gives
                        // extension "png" and name "img/math_setprice.png".
                        String extension  = picture.substring(picture.lastIndexOf(".") + 1, picture.length());
                        String name = picture.replace("."+extension, "") + "_setprice." + extension;
                        pictureList.add(name);
                        apks.add(apk);
                    } else if (setPriceRes.getLists() != null) {
                        for (SetPriceApk apk : setPriceRes.getLists()) {
                            String picture = apk.getSetprice_apk_big_prcture();
                            String extension  = picture.substring(picture.lastIndexOf(".") + 1, picture.length());
                            String name = picture.replace("."+extension, "") + "_setprice." + extension;
                            pictureList.add(name);
                            apks.add(apk);
                        }
                    }
                }
                // An empty result keeps the previous packages, matching showPriceList, which also
                // keeps the previous pictures in that case.
                if (pictureList.size() > 0) {
                    priceApks = apks;
                }
                showPriceList(pictureList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A non-empty list replaces the grid's pictures and tells the adapter to redraw; an empty one
     * changes nothing.
     */
    private void showPriceList(List<String> imageNames) {
        if (imageNames.size() > 0) {
            priceImageNames.clear();
            priceImageNames.addAll(imageNames);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取二维码图片
     */
    private void requestZxingConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the "V2_OTT_QUIT" config page with the payType chosen in initView; code
                // 3 routes the reply to showZxingImage.
                String json = OttApi.fetchConfigPage("V2_OTT_QUIT", apkType, payType, "1", "100", Integer.valueOf(channelCode), authManager.getAuthority());
                dataHandler.obtainMessage(3, json).sendToTarget();
            }
        }).start();
    }

    // 解析并显示二维码
    private void showZxingImage(String json) {
        try {
            // The result field is read as text and parsed again as an array; only the first
            // entry's picture is loaded into the QR view, and an absent or empty result leaves the
            // view unchanged.
            if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
                JSONObject jo = new JSONObject(json);
                List<Config> configs = new ArrayList<>();
                if (jo.has("result")) {
                    JSONArray ja = new JSONArray(jo.optString("result"));
                    for (int i = 0; i < ja.length(); i++) {
                        Config config = JsonUtils.parseObject(ja.getString(i), Config.class);
                        configs.add(config);
                    }
                }
                if (configs.size() > 0) {
                    Config config = configs.get(0);
                    loadImageOpt(zxingImage, config.getPicture(), true);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and the QR view is left as it is.
            e.printStackTrace();
        }
    }

    /**
     * Handles the six clickable pictures by id: the two playback line buttons, login, register,
     * switch account and phone logout.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_children_science_mine_player_line_1) {
            if (mActivity.getPackageName().contains("sekp")) {
                loadImageSafe(playerLine1Image, R.drawable.sekp_mine_video_player_line_1_true);
                loadImageSafe(playerLine2Image, R.drawable.sekp_mine_video_player_line_2_false);
            } else if (mActivity.getPackageName().contains("mszz")) {
                loadImageSafe(playerLine1Image, R.drawable.mszz_mine_video_player_line_1_true);
                loadImageSafe(playerLine2Image, R.drawable.mszz_mine_video_player_line_2_false);
            }
            // The saved 0 or 1 is what setData reads back to draw the selected line after each
            // user-info reply.
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if (v.getId() == R.id.iv_children_science_mine_player_line_2) {
            if (mActivity.getPackageName().contains("sekp")) {
                loadImageSafe(playerLine1Image, R.drawable.sekp_mine_video_player_line_1_false);
                loadImageSafe(playerLine2Image, R.drawable.sekp_mine_video_player_line_2_true);
            } else if (mActivity.getPackageName().contains("mszz")) {
                loadImageSafe(playerLine1Image, R.drawable.mszz_mine_video_player_line_1_false);
                loadImageSafe(playerLine2Image, R.drawable.mszz_mine_video_player_line_2_true);
            }
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if (v.getId() == R.id.iv_children_science_mine_login) {
            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
            // Login and register use request code 0; onActivityResult refreshes user info when
            // such a screen returns result code 0.
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_children_science_mine_register) {
            Intent intent = new Intent(mActivity, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.iv_children_science_mine_switch) {
            // Switching account needs confirmation. On OK it starts the server logout, marks the
            // user logged out, re-requests user info and opens the login screen with isForceLogin
            // true; the server logout runs on its own thread, so nothing orders the user-info
            // request after it.
            AlertDialog dialog = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.dialog_hint)
                    .setMessage(R.string.dialog_message)
                    .setNeutralButton(R.string.dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    logout();
                                    PreferenceUtils.put(getActivity(), "is_login", false);
                                    requestUserInfo();
                                    Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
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
                            }).create();
            dialog.show();
        } else if (v.getId() == R.id.iv_children_science_mine_logout) {
            showLogoutDialog();
        }
    }

    /**
     * Moves or hides the shared focus frame, then reports the change to the host activity.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof ImageView) {
            if (hasFocus) {
                // 移动背景边框
                mainUpView.setFocusView(v, focusedView, 1);
                this.focusedView = v;
            } else { // 失去焦点, 隐藏边框
                mainUpView.setVisibility(View.GONE);
            }
        }

        // When the grid gains focus its selection is cleared by reflection; when it loses focus
        // the selection is reset to -1 and the frame hidden, so no item stays marked.
        if (v instanceof GridViewTV) {
            if (hasFocus) {
                settleUnselected(gridView);
            } else {
                gridView.setSelection(-1);
                mainUpView.setVisibility(View.GONE);
            }
        }
        // Posted on every focus change, gained or lost, for pictures and grid alike;
        // activityHandler comes from onAttach.
        Message message = Message.obtain();
        message.obj = true;
        message.what = 3;
        activityHandler.sendMessage(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes priceApks, built alongside the pictures, so a picture of an
        // entry that expands getLists() gives its own package too.
        String gradeId = priceApks.get(position).getAuto_grade();
        // The grid position is also sent to the payment screen as number, with the package's auto
        // grade as gradeId.
        startPayment(position, gradeId);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection events without an item view are ignored.
        if (view != null) {
            // The first selection while isFocus is set hides the frame instead of requesting focus
            // on the item, and isFocus is then cleared.
            if (isFocus) {
                mainUpView.setVisibility(View.GONE);
                isFocus = false;
            } else {
                view.requestFocus();
                // 移动背景边框
                mainUpView.setFocusView(view, focusedView, 1);
                this.focusedView = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Picks the payment screen on a worker thread and starts it with request code
     * AppConstants.limitDefault; number is the grid position and gradeId the chosen package's
     * grade.
     */
    public void startPayment(final Integer number, final String gradeId) {
        new Thread(new Runnable() {
            Intent intent;
            @Override
            public void run() {
                Class<?> clazz = null;
                // Large and small screens share the same rules, except that small screens first
                // send channels starting with "mm_10086_" to MobileMActivity and "3jidi_phone_" to
                // PhonePaymentActivity.
                if (DeviceUtils.isLargeScreen(mActivity)) {
                    // Package names are tested before apkType: a package ending in "xxtbkt",
                    // containing one of the listed names, or containing "xxyw002" uses
                    // PaymentOneQRActivity on channel "LT" and PaymentPolymerizeActivity
                    // elsewhere.
                    if (mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo")
                            || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("tbdc")) {
                        if ("LT".equals(channelType)) {
                            clazz = PaymentOneQRActivity.class;
                        } else {
                            clazz = PaymentPolymerizeActivity.class;
                        }
                    } else if (mActivity.getPackageName().contains("xxyw002")) {
                        if ("LT".equals(channelType)) {
                            clazz = PaymentOneQRActivity.class;
                        } else {
                            clazz = PaymentPolymerizeActivity.class;
                        }
                    } else {
                        // Otherwise the checks run in order: "v4" prefix, "mszz", "jkmy", a
                        // channel containing "_by", then "v1_ott_gjb". So a "v1_ott_gjb" apk on a
                        // channel containing "_by" gets PaymentQyktActivity, and an apkType
                        // starting with "v4" on channel "LT" gets PaymentOneQRActivity.
                        if (apkType.startsWith("v4")) {
                            if ("LT".equals(channelType)) {
                                clazz = PaymentOneQRActivity.class;
                            } else {
                                clazz = PaymentOneQR_V2_Activity.class;
                            }
                        } else if ("mszz".equals(apkType)) {
                            clazz = PaymentEnglishActivity.class;
                        } else if ("jkmy".equals(apkType)) {
                            clazz = PaymentFamousDoctorActivity.class;
                        } else if (channelType.contains("_by")) {
                            clazz = PaymentQyktActivity.class;
                        } else if ("v1_ott_gjb".equals(apkType)) {
                            clazz = PaymentGjb_V2_Activity.class;
                        } else {
                            clazz = PaymentOneQRActivity.class;
                        }
                    }
                } else {
                    // Channel prefixes are checked here before any package name.
                    if (channelType.startsWith("mm_10086_")) {
                        clazz = MobileMActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")) {
                        clazz = PhonePaymentActivity.class;
                    } else {
                        if (mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo")
                                || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("tbdc")) {
                            if ("LT".equals(channelType)) {
                                clazz = PaymentOneQRActivity.class;
                            } else {
                                clazz = PaymentPolymerizeActivity.class;
                            }
                        } else if (mActivity.getPackageName().contains("xxyw002")) {
                            if ("LT".equals(channelType)) {
                                clazz = PaymentOneQRActivity.class;
                            } else {
                                clazz = PaymentPolymerizeActivity.class;
                            }
                        } else {
                            if (apkType.startsWith("v4")) {
                                if ("LT".equals(channelType)) {
                                    clazz = PaymentOneQRActivity.class;
                                } else {
                                    clazz = PaymentOneQR_V2_Activity.class;
                                }
                            } else if ("mszz".equals(apkType)) {
                                clazz = PaymentEnglishActivity.class;
                            } else if ("jkmy".equals(apkType)) {
                                clazz = PaymentFamousDoctorActivity.class;
                            } else if (channelType.contains("_by")) {
                                clazz = PaymentQyktActivity.class;
                            } else if ("v1_ott_gjb".equals(apkType)) {
                                clazz = PaymentGjb_V2_Activity.class;
                            } else {
                                clazz = PaymentOneQRActivity.class;
                            }
                        }
                    }
                }

                // Every screen gets the same extras, including the packageName preference and
                // remainingDays as text, so 0 days is sent as "0".
                intent = new Intent(mActivity, clazz);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                intent.putExtra("days", "" + String.valueOf(remainingDays));
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);
                intent.putExtra("gradeId", gradeId);
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }

    /**
     * User info is reloaded when login or register (request code 0) comes back with result code 0,
     * Android's RESULT_CANCELED, or when any screen started with request code 1000 returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 0 && resultCode == 0)
                || requestCode == 1000) {
            requestUserInfo();
        }
    }

    /**
     * 通过反射将GridView设为未选中状态
     */
    public void settleUnselected(View gridView)  {
        // GridView's non-public setSelectionInt is found by name among its declared methods and
        // invoked with -1; if the platform lacks it the loop does nothing, and any reflection
        // failure is only printed.
        try {
            Class viewClazz = Class.forName("android.widget.GridView");
            Method[] methods = viewClazz.getDeclaredMethods();
            for(Method method:methods) {
                if("setSelectionInt".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(gridView, -1);// -1表示未选中
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until initView has cleared the flag; after that every resume reloads user info.
        if (!pendingFirstLoad) {
            requestUserInfo();
        }
    }

    /**
     * Starts the server logout on a worker thread; its reply is not read.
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
     * Holds the fragment only weakly, so queued replies do not keep a destroyed fragment in
     * memory; it handles messages on the looper of the thread that built it in initView.
     */
    private static class MainHandler extends Handler {
        WeakReference<MineFragment> fragmentRef;

        public MainHandler(MineFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After collection or the clear in onDestroy the reference is null and the reply is
            // dropped.
            final MineFragment fragment = fragmentRef.get();
            if(fragment != null) {
                // Every reply is a String; unknown codes are ignored.
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 1: // get user info
                        fragment.setData(result);
                        break;
                    case 2: // get price list
                        fragment.parsePriceList(result);
                        break;
                    case 3: // get zxing
                        fragment.showZxingImage(result);
                        break;
                    case 4: // logout
                        fragment.handleLogoutResult(result);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This discards replies still queued, and the handler lets go of the fragment, so replies
        // sent later by threads that are still running are dropped too.
        if (dataHandler != null) {
            dataHandler.removeCallbacksAndMessages(null);
            dataHandler.fragmentRef.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be ChildrenScienceHomeActivity; any other context makes this cast throw
        // ClassCastException.
        ChildrenScienceHomeActivity activity = (ChildrenScienceHomeActivity) context;
        activityHandler = activity.getHandler();
    }

    /**
     * On confirmation a worker thread asks the server to log out the phone from the last user-info
     * reply and posts the answer as code 4; Cancel does nothing.
     */
    private void showLogoutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dialog_hint)
                .setMessage(R.string.logout_phone_message_text)
                .setNeutralButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String cancel = OttApi.phoneLogout(uPhoneNum, authManager.getAuthority());
                                        dataHandler.obtainMessage(4, cancel).sendToTarget();
                                    }
                                }).start();
                            }
                        })
                .setNegativeButton(R.string.dialog_canel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).create();
        dialog.show();
    }

    private void handleLogoutResult(String json) {
        try {
            // An empty reply shows the phone-not-found message. For JSON with a code, "0000"
            // triggers a user-info reload and any msg is toasted whatever the code, so
            // {"code":"0000","msg":"ok"} reloads and shows "ok"; JSON without a code shows
            // nothing, and text that is not JSON is only printed.
            if (TextUtils.isEmpty(json)) {
                showToast(getString(R.string.phone_not_exist_text));
            } else {
                JSONObject jo = new JSONObject(json);
                if (jo.has("code")) {
                    if (TextUtils.equals("0000", jo.optString("code"))) {
                        requestUserInfo();
                    }
                    if (jo.has("msg")) {
                        showToast(jo.optString("msg"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
