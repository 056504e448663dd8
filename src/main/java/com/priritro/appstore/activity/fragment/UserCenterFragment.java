/*
 * Shows a TV user-account page with account details, a playback-line choice, a customer-service QR
 * picture and a grid of purchasable packages. initView reads channel and apk settings from
 * preferences and picks which views to show by channel. It then starts three worker threads whose
 * replies come back through PageHandler on the creating thread and go to setData,
 * parseSetPriceList and showQrPicture. Clicking a grid item opens a payment activity chosen from
 * channel, apk type and package name. Returns from the login, register and switch screens reach
 * onActivityResult, which may reload the user info, and a MainUpView border follows focus across
 * the buttons and the grid.
 */
package com.priritro.appstore.activity.fragment;

import android.app.AlertDialog;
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
import com.priritro.appstore.activity.MobileMActivity;
import com.priritro.appstore.adapter.OrderGridAdapter;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.User;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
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
 * Fragment that handles its own clicks, focus changes and grid selection; every listener on the
 * page is this instance, set up in initView.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private GridViewTV gridView;

    private TextView accountText;
    private TextView nicknameText;
    private TextView ucodeText;
    private TextView apkNameText;
    private TextView endTimeText;
    private TextView deviceText;
    private TextView versionText;
    private TextView playerText;
    private TextView orderText;
    private TextView customerServiceText;

    private ImageView avatarImage;
    private ImageView switchImage;
    private ImageView registerImage;
    private ImageView loginImage;
    private ImageView qrImage;

    private ImageView playerLine1Image;
    private ImageView playerLine2Image;
    private ImageView logoutImage;

    /**
     * The view the focus border was last moved to, passed back to setFocusView as the previous
     * view so the border animates from there.
     */
    private View focusedView;
    /**
     * Taken from the fragment arguments (0 when there are none); it is handed to the adapter and
     * used to derive the focus-up id.
     */
    private int position;

    private EffectNoDrawBridge effectBridge;
    private MainUpView mainUpView;
    /**
     * One-shot flag from the arguments: the first grid selection after creation only hides the
     * border and clears it.
     */
    private boolean isFocus;

    private PageHandler pageHandler;

    private String channelType;
    private String apkType;
    private String clientId;
    private String hdktType;
    private String entityId;
    private String orderFrom;
    /**
     * Stays empty for channels starting with "L" other than "LT" and those containing "LeTV",
     * since initView sets it only in those cases.
     */
    private String qrType = "";

    /**
     * Set by setData from the user reply; it feeds the masked nickname and the phone-logout
     * request, and is null until a reply with a user has been handled.
     */
    private String uPhoneNum;

    /**
     * Holds the priceImageNames instance itself, so refreshPriceList edits that list in place
     * instead of replacing it.
     */
    private OrderGridAdapter adapter;
    private List<String> priceImageNames;

    /**
     * Last parsed package response; it is replaced on each successful parse.
     */
    private SetPriceResVo setPriceResVo;
    // The apk of each picture in priceImageNames and its place among the pictures built (the
    // package number the payment screens count), kept in the same order.
    private List<SetPriceApk> priceApks = new ArrayList<>();
    private List<Integer> priceNumbers = new ArrayList<>();
    private SessionAuthenticator statsHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ancient_poems_mine;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Without arguments, position stays 0 and isFocus stays false.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            isFocus = getArguments().getBoolean("isFocus");
        }

        channelType = (String) PreferenceUtils.get(mActivity, "channel_type", "");
        apkType = (String) PreferenceUtils.get(mActivity, "apk_type", "");
        // Prefixes the stored source type, so a stored "home" gives "homeuserCenterPage"; it is
        // sent to the payment screen as orderFrom.
        orderFrom = (String) PreferenceUtils.get(mActivity, "fromType", "") + "userCenterPage";
        entityId = "userCenterPageID";
        // Both network requests pass this to Integer.parseInt, so they need a numeric channel
        // code.
        clientId = DeviceInfoUtils.getChannelCode(mActivity);
        // An apkType of "v4_abc" gives "ott_hdkt_v4_abc", the type key for the package-price
        // request.
        hdktType = "ott_hdkt_" + apkType;
        statsHelper = new SessionAuthenticator(mActivity);

        // Created here, on the thread running initView, so worker-thread replies are handled on
        // that thread's looper.
        pageHandler = new PageHandler(this);

        accountText = (TextView) findViewById(R.id.tv_ancient_poems_mine_account);
        nicknameText = (TextView) findViewById(R.id.tv_ancient_poems_mine_nickname);
        ucodeText = (TextView) findViewById(R.id.tv_ancient_poems_mine_ucode);
        apkNameText = (TextView) findViewById(R.id.tv_ancient_poems_mine_apk_name);
        endTimeText = (TextView) findViewById(R.id.tv_ancient_poems_mine_endtime);
        deviceText = (TextView) findViewById(R.id.tv_ancient_poems_mine_device);
        versionText = (TextView) findViewById(R.id.tv_ancient_poems_mine_version);
        playerText = (TextView) findViewById(R.id.tv_ancient_poems_mine_player);
        orderText = (TextView) findViewById(R.id.tv_ancient_poems_mine_order);
        customerServiceText = (TextView) findViewById(R.id.tv_ancient_poems_mine_customer_service);

        avatarImage = (ImageView) findViewById(R.id.iv_ancient_poems_mine_avatar);
        switchImage = (ImageView) findViewById(R.id.iv_ancient_poems_mine_switch);
        registerImage = (ImageView) findViewById(R.id.iv_ancient_poems_mine_register);
        loginImage = (ImageView) findViewById(R.id.iv_ancient_poems_mine_login);
        qrImage = (ImageView) findViewById(R.id.iv_ancient_poems_mine_zxing);

        playerLine1Image = (ImageView) findViewById(R.id.iv_ancient_poems_mine_player_line_1);
        playerLine2Image = (ImageView) findViewById(R.id.iv_ancient_poems_mine_player_line_2);
        logoutImage = (ImageView) findViewById(R.id.iv_ancient_poems_mine_logout);

        gridView = (GridViewTV) findViewById(R.id.gv_ancient_poems_mine_gridview);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);

        accountText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        nicknameText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        ucodeText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        apkNameText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        endTimeText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        deviceText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        versionText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        playerText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        orderText.setTextSize(appUtils.getTextSize(R.dimen.w_22));
        customerServiceText.setTextSize(appUtils.getTextSize(R.dimen.w_22));

        // The version line joins the app version name and the channel type, for example "1.2_LT".
        versionText.setText("版  本  号:  " + DeviceInfoUtils.getAppVersionName(mActivity) + "_" + channelType);
        deviceText.setText("设备信息:  " + DeviceInfoUtils.getDeviceBrand() + "_" + DeviceInfoUtils.getModel());

        loadImage(avatarImage, Integer.valueOf(R.drawable.gsc_mine_avatar));

        // All three views and the grid's right move point at the same id, position plus 2184, so
        // position 0 gives 2184.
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
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);

        /**
         * 创建边框并加入到界面
         */
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        // The bridge is read back after being set, so the transition time and border resource
        // below apply to the instance MainUpView uses.
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.yellow_light_11);
        mainUpView.setDrawUpRectPadding(new Rect(15, 15, 15, 10));
        mainUpView.bringToFront();

        // Channels starting with "L" hide all four account buttons; only "LT" shows the nickname,
        // and LeTV channels hide it.
        if (channelType.startsWith("L")) {
            if (channelType.contains("LeTV")) {
                qrType = "LeTV_KF";
                nicknameText.setVisibility(View.INVISIBLE);
            } else if ("LT".equals(channelType)) {
                qrType = "phone_qr";
                nicknameText.setVisibility(View.VISIBLE);
            }

            loginImage.setVisibility(View.INVISIBLE);
            registerImage.setVisibility(View.INVISIBLE);
            switchImage.setVisibility(View.INVISIBLE);
            logoutImage.setVisibility(View.INVISIBLE);
        } else {
            // Every channel not matched here uses "phone_qr". Line 2 is hidden on system version
            // 9.0 and on DalsaRia channels.
            if (channelType.contains("FunTV") || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
                qrType = "LeTV_KF";
            } else {
                qrType = "phone_qr";
                if (DeviceInfoUtils.getOsVersion().startsWith("9.0")) {
                    playerLine2Image.setVisibility(View.GONE);
                } else if (channelType.startsWith("DalsaRia")) {
                    playerLine2Image.setVisibility(View.GONE);
                }
            }
            // Button images are loaded only in this branch, because the "L" branch hides the
            // buttons.
            loadImage(switchImage, Integer.valueOf(R.drawable.gsc_mine_switch_btn));
            loadImage(registerImage, Integer.valueOf(R.drawable.gsc_mine_register_btn));
            loadImage(loginImage, Integer.valueOf(R.drawable.gsc_mine_login_btn));
            loadImage(logoutImage, Integer.valueOf(R.drawable.gsc_mine_logout_btn));

            loginImage.setVisibility(View.VISIBLE);
            registerImage.setVisibility(View.VISIBLE);
            switchImage.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.VISIBLE);
        }

        // Starts empty; the grid fills when parseSetPriceList passes a non-empty list to
        // refreshPriceList.
        priceImageNames = new ArrayList<>();
        adapter = new OrderGridAdapter(mActivity, priceImageNames, position);
        gridView.setAdapter(adapter);

        // The three requests run on separate threads, so their replies can arrive in any order;
        // each one updates a different part of the page.
        loadUserInfo();

        requestSetPriceList();

        // Called after qrType is decided above, because the request sends it as the config
        // subtype.
        requestQuitInfo();
    }

    @Override
    protected void initListeners(View view) {

    }

    /**
     * Fetches the account data off the main thread and hands the raw reply to setData through the
     * handler; it is also the reload path after login, logout and returning screens.
     */
    private void loadUserInfo() {
        statsHelper.authenticateAsync();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored "dicname" (default "v2") decides the request: an empty value uses the
                // shorter user-info call, any other value the profile call with device code and
                // type.
                String dicName = (String) PreferenceUtils.get(mActivity, "dicname", "v2");
                String result = TextUtils.isEmpty(dicName) ? OttApi.fetchUserInfo(apkType, channelType, authManager.getAuthority()) : OttApi.fetchUserProfile(dicName, apkType, channelType, DeviceUtils.getDeviceCode(mActivity), DeviceInfoUtils.getDeviceType(mActivity), authManager.getAuthority());
                // A null or empty reply is still posted; setData then returns without touching the
                // view.
                pageHandler.obtainMessage(PAGE_USER_INFO, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Fills the account panel from the user-info JSON. An empty response, or one that parses to no
     * user, leaves every field as it was.
     */
    private void setData(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // A response that parses to no user is ignored, keeping the previous texts and images.
        User user = JsonUtils.parseObject(result, User.class);
        if (user == null) {
            return;
        }
        uPhoneNum = user.getuPhoneNum();
        String security = "";
        // Reads the line chosen in onClick; values other than 0 and 1 leave both line images
        // unchanged.
        int player_line = (int) PreferenceUtils.get(mActivity, "play_video_line_type", 0);

        if (!TextUtils.isEmpty(user.getuCode())) {
            ucodeText.setText("您的编号:  " + user.getuCode());
        } else {
            ucodeText.setText("您的编号:  ");
        }

        if (player_line == 0) {
            loadImage(playerLine1Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_1_true));
            loadImage(playerLine2Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_2_false));
        } else if (player_line == 1) {
            loadImage(playerLine1Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_1_false));
            loadImage(playerLine2Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_2_true));
        }

        // The product name and end time lines are only made visible, never hidden again, so an
        // empty field keeps what a previous reply showed.
        if (!TextUtils.isEmpty(user.getpName())) {
            apkNameText.setVisibility(View.VISIBLE);
            apkNameText.setText("产品名称:  " + user.getpName());
        }

        if (!TextUtils.isEmpty(user.getpEndTime())) {
            endTimeText.setVisibility(View.VISIBLE);
            endTimeText.setText("到期时间:  " + user.getpEndTime());
            // remainingDays counts from now to the end time and is sent to payment as "days"; a
            // parse failure keeps the previous value, which starts at 0.
            try {
                remainingDays = DateUtils2.daysBetween(new Date(), DateUtils2.parseDateTime(user.getpEndTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The greeting has three cases: no phone number, a number while "is_login" is true, and a
        // number while logged out; "LT" always gets the product title greeting.
        if (TextUtils.isEmpty(uPhoneNum)) {
            if ("LT".equals(channelType)) {
                nicknameText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
            } else {
                nicknameText.setText("请注册登录");
                loadImage(avatarImage, Integer.valueOf(R.drawable.gsc_mine_avatar));
            }
        } else if ((boolean) PreferenceUtils.get(mActivity, "is_login", false)) {
            PreferenceUtils.put(mActivity, "phone", uPhoneNum);
            // Masks digits 4 to 7 of the first 11: "13812345678" becomes "138****5678"; shorter
            // numbers leave security empty and the greeting reads "尊敬的用户".
            if (!TextUtils.isEmpty(uPhoneNum) && uPhoneNum.length() >= 11) {
                security = uPhoneNum.substring(0, 3) + "****" + uPhoneNum.substring(7, 11);
            }

            if ("LT".equals(channelType)) {
                nicknameText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
            } else {
                nicknameText.setText("尊敬的" + security + "用户");
                loadImage(avatarImage, Integer.valueOf(R.drawable.gsc_mine_avatar_true));
            }
        } else {
            if ("LT".equals(channelType)) {
                nicknameText.setText("尊敬的" + PaymentApi.userTitleName + "用户");
            } else {
                nicknameText.setText("请注册登录");
                loadImage(avatarImage, Integer.valueOf(R.drawable.gsc_mine_avatar));
            }

        }
    }

    /**
     * Days left until the package end time, kept for the payment extras; 0 until setData parses an
     * end time.
     */
    private Integer remainingDays = 0;

    /**
     * Requests the package list for hdktType on the TV platform off the main thread and posts the
     * raw reply for parseSetPriceList.
     */
    private void requestSetPriceList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymentApi.getSetPriceList(hdktType, channelType, null, "TV", Integer.parseInt(clientId));
                pageHandler.sendMessage(pageHandler.obtainMessage(PAGE_SHOW_SET_PRICE, result));
            }
        }).start();
    }

    private void parseSetPriceList(String result) {
        // The literal text "null" is treated like an empty reply, leaving the grid as it was.
        if (TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
            return;
        }

        try {
            // Any exception while parsing or walking the result, such as a missing result list or
            // picture URL, is caught below and leaves the grid unchanged.
            setPriceResVo = JsonUtils.parseObject(result, SetPriceResVo.class);
            List<String> imageNames = new ArrayList<>();
            List<SetPriceApk> apks = new ArrayList<>();
            // Each entry contributes either its single apk or every apk in its list, never both;
            // entries with neither add nothing.
            for (SetPriceRes setPriceRes : setPriceResVo.getResult()) {
                if (setPriceRes.getApk() != null) {
                    String url = setPriceRes.getApk().getSetprice_apk_big_prcture();
                    // The suffix is the text after the last dot, so "a/pic.png" gives "png" and
                    // the grid picture name "a/pic_setprice.png".
                    String houzhui = url.substring(url.lastIndexOf(".") + 1, url.length());
                    String imageName = url.replace("." + houzhui, "") + "_setprice." + houzhui;
                    imageNames.add(imageName);
                    apks.add(setPriceRes.getApk());
                } else if (setPriceRes.getLists() != null) {
                    for (SetPriceApk setPriceApk : setPriceRes.getLists()) {
                        String url = setPriceApk.getSetprice_apk_big_prcture();
                        String houzhui = url.substring(url.lastIndexOf(".") + 1, url.length());
                        String imageName = url.replace("." + houzhui, "") + "_setprice." + houzhui;
                        imageNames.add(imageName);
                        apks.add(setPriceApk);
                    }
                }
            }

            // The names and apks lists are built side by side, so index i in both refers to the
            // same package.
            refreshPriceList(imageNames, apks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes a new package list to the grid along with its apks and original places; an empty
     * list is ignored and the grid keeps its old items.
     */
    private void refreshPriceList(List<String> imageNames, List<SetPriceApk> apks) {
        if (imageNames.size() > 0) {
            // Places are numbered before filtering so each kept picture keeps its original index
            // as the package number.
            List<Integer> numbers = new ArrayList<>();
            for (int i = 0; i < imageNames.size(); i++) {
                numbers.add(i);
            }
            // For "_by" channels, image names that contain "stay" or "13.9" are dropped before
            // they are shown, together with their apks and places.
            if (channelType.contains("_by")) {
                // The three iterators advance and remove together, which keeps the lists aligned;
                // for names [a, b_stay, c] the result is names [a, c] and numbers [0, 2].
                Iterator<String> iterator = imageNames.iterator();
                Iterator<SetPriceApk> apkIterator = apks.iterator();
                Iterator<Integer> numberIterator = numbers.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    apkIterator.next();
                    numberIterator.next();
                    if (str.contains("stay") || str.contains("13.9")) {
                        iterator.remove();
                        apkIterator.remove();
                        numberIterator.remove();
                    }
                }
            }
            // The apk and number lists are replaced by reference, but the names are copied into
            // the list the adapter already holds.
            priceApks = apks;
            priceNumbers = numbers;
            priceImageNames.clear();
            priceImageNames.addAll(imageNames);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the "V2_OTT_QUIT" config list with the channel-dependent qrType, first page of up
     * to 100, and posts the reply for showQrPicture.
     */
    private void requestQuitInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchConfigList("V2_OTT_QUIT", apkType, qrType, "1", "100", Integer.parseInt(clientId), authManager.getAuthority());
                pageHandler.obtainMessage(PAGE_SHOW_QR, result).sendToTarget();
            }
        }).start();
    }

    private void showQrPicture(String result) {
        try {
            // Empty or "null" replies, a missing "result" array and an empty array all leave the
            // QR image as it was.
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                JSONObject resp = new JSONObject(result);
                List<Config> configList = new ArrayList<>();
                if (resp.has("result")) {
                    // The result field is read as text and parsed again as an array; each element
                    // becomes a Config, and only the first one's picture is shown.
                    JSONArray versionArray = new JSONArray(resp.optString("result"));
                    for (int i = 0; i < versionArray.length(); i++) {
                        Config exitConfig = JsonUtils.parseObject(versionArray.getString(i), Config.class);
                        configList.add(exitConfig);
                    }
                }
                if (configList.size() > 0) {
                    loadImageOpt(qrImage, configList.get(0).getPicture(), true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The two playback-line buttons swap their on and off images and store the choice as 0 or
        // 1, which setData reads on the next reload.
        if (view.getId() == R.id.iv_ancient_poems_mine_player_line_1) {
            loadImage(playerLine1Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_1_true));
            loadImage(playerLine2Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_2_false));
            PreferenceUtils.put(mActivity, "play_video_line_type", 0);
        } else if (view.getId() == R.id.iv_ancient_poems_mine_player_line_2) {
            loadImage(playerLine1Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_1_false));
            loadImage(playerLine2Image, Integer.valueOf(R.drawable.gsc_mine_video_player_line_2_true));
            PreferenceUtils.put(mActivity, "play_video_line_type", 1);
        } else if (view.getId() == R.id.iv_ancient_poems_mine_login) {
            // Login and register both use request code 0, and onActivityResult reloads user info
            // when such a screen returns result code 0.
            Intent intent = new Intent(mActivity, UserLoginNewActivity.class);
            intent.putExtra("isForceLogin", false);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);//携带数据跳转并且有返回值
        } else if (view.getId() == R.id.iv_ancient_poems_mine_register) {
            Intent intent = new Intent(mActivity, UserRegisterNewActivity.class);
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", authManager.getAuthority());
            startActivityForResult(intent, 0);//携带数据跳转并且有返回值
        } else if (view.getId() == R.id.iv_ancient_poems_mine_switch) {
            // The confirm button logs out, clears the login flag, reloads the page and opens the
            // login screen in forced mode; the negative button only closes the dialog.
            new AlertDialog.Builder(mActivity).setTitle(R.string.dialog_hint).setMessage(R.string.dialog_message).setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // logout runs on its own thread and its reply is not read.
                    logout();
                    // Cleared before loadUserInfo so the reloaded greeting takes the logged-out
                    // branch of setData.
                    PreferenceUtils.put(getActivity(), "is_login", false);
                    loadUserInfo();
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
        } else if (view.getId() == R.id.iv_ancient_poems_mine_logout) {
            // The phone logout is confirmed in a dialog first; its reply returns as PAGE_LOGOUT.
            showLogoutDialog();
        }
    }

    /**
     * Image buttons move the border on focus gain and hide it on focus loss; the grid clears its
     * selection both ways, so no item looks selected until onItemSelected runs.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view instanceof ImageView) {
            if (hasFocus) {
                mainUpView.setFocusView(view, focusedView, 1f);
                focusedView = view;
            } else {
                mainUpView.setVisibility(View.GONE);
            }
        }
        if (view instanceof GridViewTV) {
            if (hasFocus) {
                // Clears the grid selection when focus enters, so focus does not start on a stale
                // item.
                settleUnselected(gridView);
            } else {
                // Selection -1 removes the highlighted item when focus leaves the grid.
                gridView.setSelection(-1);
                mainUpView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grid position indexes the filtered lists, so after filtering a click on the second picture
     * can send package number 2.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked grid position is mapped to the package the shown picture came from.
        startPayment(priceNumbers.get(position), priceApks.get(position).getAuto_grade());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null view, which can happen when nothing is laid out, is ignored.
        if (view != null) {
            // The first selection after creation with isFocus set hides the border; later
            // selections take focus and move the border to the item.
            if (isFocus) {
                mainUpView.setVisibility(View.GONE);
                isFocus = false;
            } else {
                view.requestFocus();
                mainUpView.setFocusView(view, focusedView, 1f);
                focusedView = view;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Picks the payment activity on a worker thread and starts it with the package number and
     * grade id; checks run in order and the first match wins.
     */
    public void startPayment(final Integer number, final String gradeId) {
        new Thread(new Runnable() {
            Intent intent;

            @Override
            public void run() {
                Class payClass;
                // Both branches share the same package-name and apk-type checks; the non-special
                // branch first checks the mobile prefixes "mm_10086_" and "3jidi_phone_".
                if (DeviceUtils.isSpecialChannel(mActivity)) {
                    // Packages matching any listed name go to the one-QR screen on "LT" and the
                    // polymerize screen elsewhere, the same as "xxyw002".
                    if (!(mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz") || mActivity.getPackageName().contains("tbdc"))) {
                        if (mActivity.getPackageName().contains("xxyw002")) {
                            payClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else {
                            // Example: package not listed, apkType "v1_x", channel "abc_by" fails
                            // the v4 and jkmy tests and gets PaymentQyktActivity.
                            if (apkType.startsWith("v4")) {
                                payClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                            } else if ("jkmy".equals(apkType)) {
                                payClass = PaymentFamousDoctorActivity.class;
                            } else {
                                if (channelType.contains("_by")) {
                                    payClass = PaymentQyktActivity.class;
                                } else {
                                    if ("v1_ott_gjb".equals(apkType)) {
                                        payClass = PaymentGjb_V2_Activity.class;
                                    } else {
                                        payClass = PaymentOneQRActivity.class;
                                    }
                                }
                            }
                        }
                    } else {
                        payClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                } else {
                    // Mobile-prefixed channels skip all package-name and apk-type checks.
                    if (channelType.startsWith("mm_10086_")) {
                        payClass = MobileMActivity.class;
                    } else if (channelType.startsWith("3jidi_phone_")) {
                        payClass = PhonePaymentActivity.class;
                    } else if (!(mActivity.getPackageName().endsWith("xxtbkt") || mActivity.getPackageName().contains("xxyw001") || mActivity.getPackageName().contains("xxtbkt.oppo") || mActivity.getPackageName().contains("sekp") || mActivity.getPackageName().contains("gsc") || mActivity.getPackageName().contains("mszz") || mActivity.getPackageName().contains("tbdc"))) {
                        if (mActivity.getPackageName().contains("xxyw002")) {
                            payClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                        } else {
                            if (apkType.startsWith("v4")) {
                                payClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentOneQR_V2_Activity.class;
                            } else if ("jkmy".equals(apkType)) {
                                payClass = PaymentFamousDoctorActivity.class;
                            } else {
                                if (channelType.contains("_by")) {
                                    payClass = PaymentQyktActivity.class;
                                } else {
                                    if ("v1_ott_gjb".equals(apkType)) {
                                        payClass = PaymentGjb_V2_Activity.class;
                                    } else {
                                        payClass = PaymentOneQRActivity.class;
                                    }
                                }
                            }
                        }
                    } else {
                        payClass = "LT".equals(channelType) ? PaymentOneQRActivity.class : PaymentPolymerizeActivity.class;
                    }
                }
                // The session id comes from authManager when the intent is built, not when the
                // click happened.
                intent = new Intent(mActivity, payClass);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", authManager.getAuthority());
                // The original place from priceNumbers, not the grid position after filtering.
                intent.putExtra("number", number);
                intent.putExtra("packageName", (String) PreferenceUtils.get(mActivity, "packageName", ""));
                // remainingDays as text, so 30 days is sent as "30".
                intent.putExtra("days", "" + String.valueOf(remainingDays));
                intent.putExtra("orderFrom", orderFrom);
                intent.putExtra("entityId", entityId);
                intent.putExtra("gradeId", gradeId);
                // The request code comes from AppConstants; only a request code of 1000 reloads on
                // return, whatever the result.
                startActivityForResult(intent, AppConstants.limitDefault.intValue());
            }
        }).start();
    }

    /**
     * Reloads the user info after login or register returns with result code 0, or after any
     * screen started with request code 1000.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 0 && resultCode == 0) || requestCode == 1000) {
            loadUserInfo();
        }
    }

    /**
     * 设置没有选中
     */
    public void settleUnselected(View view) {
        // Looks up the method by name among GridView's declared methods and calls it with -1 on
        // the given view; if the name is absent nothing happens, and any reflection error is only
        // printed.
        Class<?> gridClass;
        try {
            gridClass = Class.forName("android.widget.GridView");
            Method[] methods = gridClass.getDeclaredMethods();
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

    /**
     * Sends the server logout without waiting; the result is discarded and the local flag is
     * cleared by the caller.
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
     * Message codes sent in msg.what by the worker threads; PageHandler dispatches on them.
     */
    private static final int PAGE_USER_INFO = 1;
    private static final int PAGE_SHOW_SET_PRICE = 2;
    private static final int PAGE_SHOW_QR = 3;
    private static final int PAGE_LOGOUT = 4;

    /**
     * Static so it holds no strong reference to the fragment; replies that arrive after the
     * fragment is gone are dropped.
     */
    private static class PageHandler extends Handler {
        WeakReference<UserCenterFragment> pageRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference yields null once the fragment has been collected, and then the
            // message is ignored.
            UserCenterFragment page = pageRef.get();
            if (page != null) {
                // Each message carries the raw reply string from its request, which may be null.
                String obj = (String) msg.obj;
                switch (msg.what) {
                    case PAGE_USER_INFO:
                        page.setData(obj);
                        break;
                    case PAGE_SHOW_SET_PRICE:
                        page.parseSetPriceList(obj);
                        break;
                    case PAGE_SHOW_QR:
                        page.showQrPicture(obj);
                        break;
                    // The default case only breaks, so reaching it changes nothing.
                    case PAGE_LOGOUT:
                        page.handleLogoutResult(obj);
                    default:
                        break;
                }
            }
        }

        public PageHandler(UserCenterFragment page) {
            pageRef = new WeakReference<UserCenterFragment>(page);
        }
    }

    /**
     * Pending replies are removed so no handler work runs for a destroyed fragment; worker threads
     * already running still post later, and their messages are dropped if the fragment has been
     * collected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageHandler != null) {
            pageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 显示注销对话框
     */
    private void showLogoutDialog() {
        // Confirm sends the phone logout for the current uPhoneNum on a worker thread; cancel does
        // nothing.
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dialog_hint)
                .setMessage(R.string.logout_phone_message_text)
                .setNeutralButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出手机号
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // uPhoneNum is whatever the last handled user reply held, null if
                                // none set it.
                                String result = OttApi.phoneLogout(uPhoneNum, authManager.getAuthority());
                                pageHandler.obtainMessage(PAGE_LOGOUT, result).sendToTarget();
                            }
                        }).start();
                    }
                })
                .setNegativeButton(R.string.dialog_canel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();

    }

    /**
     * 退出手机号后返回结果
     *
     * @param result 退出手机号接口返回结果
     */
    private void handleLogoutResult(String result) {
        try {
            // An empty reply shows the phone-not-found message instead of parsing.
            if (TextUtils.isEmpty(result)) {
                showToast(getString(R.string.phone_not_exist_text));
            } else {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without "code" shows nothing; with a code, "0000" triggers a reload, and
                // any "msg" is shown whatever the code.
                if (jsonObject.has("code")) {
                    if (TextUtils.equals("0000", jsonObject.optString("code"))) {
                        loadUserInfo();
                    }
                    if (jsonObject.has("msg")) {
                        showToast(jsonObject.optString("msg"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
