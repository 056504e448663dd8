/*
 * Builds a remote-configured, D-pad driven menu screen. initViews reads stored preferences and
 * launch extras, varies buttons, logo and layout by package name, channel and apkType, then
 * fetches the header menu on a worker thread, preceded by an ad lookup on one path. Every network
 * call runs on its own Thread and posts a string result to the Handler, so all parsing and view
 * work happens on the UI thread. Each menu entry appears in configs, in a pristine copy in
 * skinConfigs, as an ImageView in menuItems and as one ViewPager fragment, all at the same index.
 * Focus, click and page-change listeners keep selectedIndex, the button pictures and the current
 * page in step, while a local broadcast receiver applies skin, isAuth and refresh changes. A
 * member-message fetch fills the marquee, and for one channel a version check can open an in-page
 * update panel whose buttons follow download state messages.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.ExperienceFragment;
import com.priritro.appstore.activity.fragment.HomeFragment2;
import com.priritro.appstore.activity.fragment.LotteryFragment;
import com.priritro.appstore.activity.fragment.MasterTeacherFragment;
import com.priritro.appstore.activity.fragment.PreschoolFragment;
import com.priritro.appstore.activity.fragment.TeacherExperienceFragment;
import com.priritro.appstore.activity.fragment.XiaohuiTutoringFragment;
import com.priritro.appstore.activity.fragment.UserCenterFragment4;
import com.priritro.appstore.activity.fragment.UserMessageFragment2;
import com.priritro.appstore.activity.fragment.V4HomeFragment;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.callback.OnSkinCallback;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.pojo.SkinEntity;
import com.priritro.appstore.pojo.UserMsgEntity;
import com.priritro.appstore.utils.ApkDownloader;
import com.priritro.appstore.utils.AppManager;
import com.priritro.appstore.utils.DeviceInfoUtils;
import com.priritro.appstore.utils.SkinManager;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, from which appManager, appUtils, loadImageAnimated, loadImageNoCache and
 * setScrollerDuration are inherited; the shared per-index lists are filled only along the menu
 * result path.
 */
public class Home_v2_Activity extends BaseActivity {

    private static final int KIND_ZERO = 0;
    private static final int KIND_ONE = 1;
    private static final int KIND_FOUR = 4;
    /**
     * Message.what codes: each worker thread posts its raw server string under one of these, and
     * handleMessage routes it to the matching handle method; the values -2 to 3 are taken by
     * ApkDownloader states in the same switch, so new codes must not collide with them.
     */
    private static final int MESSAGE_RESULT = 10;
    private static final int MESSAGE_AD = 100;
    private static final int MESSAGE_MENU_RESULT = 200;
    private static final int MESSAGE_UPDATE_INFO = 600;
    private static final int MESSAGE_OTT_UPDATE_INFO = 666;

    // Base address of the remote menu, skin and logo pictures
    private static final String PIC_URL = "https://cdn.example/upload/pics/ott_v2/";

    private ImageView backgroundImage;
    private RelativeLayout mainLayout;
    private LinearLayout titleLayout;
    private ViewPager viewPager;
    private ImageView logoImage;
    private ImageView yysdImage;
    private ImageView exitImage;
    private ImageView backButton;
    private TextView marqueeText;
    private ImageView changeCodeImage;
    private ImageView educationCenterImage;

    private Intent intent;
    /**
     * One ImageView per configs entry, in the same order; each view id is 2184 plus its index,
     * which focusMenuItem relies on to map a view back to its index.
     */
    private ImageView[] menuItems;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    /**
     * Entries currently shown, possibly rewritten with skin button URLs; index i matches
     * menuItems[i] and fragments[i].
     */
    private List<Config> configs;
    /**
     * Unmodified parse of each menu entry, kept index-aligned with configs so refreshSkin can
     * restore the server button and background URLs; buildMenu deletes from both lists together to
     * keep that alignment.
     */
    private List<Config> skinConfigs;
    private String fromType;
    private boolean hasStarted = false;
    /**
     * Filled by handleResultList from the quit config page response.
     */
    private List<Config> resultList;

    private String apkType;
    private String apkTypeAll;
    /**
     * Read from preferences in initViews; above 365 on one channel it sends initViews straight to
     * the menu fetch, and at most 30 with isAuth false enables the marquee reminder.
     */
    private Integer days = 0;
    /**
     * Starts true, but initViews overwrites it from the pEndTime extra (false when absent) and a
     * type 2 broadcast can change it later; false enables the VIP skin path and the marquee
     * reminder.
     */
    private boolean isAuth = true;
    private String uCode;

    private String skinId;
    private SkinEntity skinEntity;
    private int menuStyle = 0;
    /**
     * Set by MenuFocusListener and sent with every focus broadcast, so other components learn
     * whether a menu button holds focus.
     */
    private boolean menuFocused;
    private boolean isVipSkinFlag = false;
    private boolean isFirstShow = true;
    /**
     * Index of the menu item that most recently gained focus; a focus loss restyles an item only
     * when it matches.
     */
    private int lastFocusedIndex = -1;
    private String gradePosition = "";
    private boolean isChannelAdvertBack = false;
    /**
     * Grade preset from the gradePosition extra; -1 or 0 means no preset and the first item is
     * focused, while 1 and up picks an item after the range clamping in initViews.
     */
    private int gradeIndex = -1;
    private String dalsariaAppKey;
    /**
     * Menu and page index currently chosen; its button shows the current picture when focus leaves
     * it.
     */
    private int selectedIndex = 0;
    private boolean visibleFlag;
    /**
     * Registered for the policy broadcast in initViews and unregistered in onDestroy.
     */
    private SkinReceiver policyListener;
    /**
     * Marquee lines in display order; handleMemberInfo appends to it and joins every entry.
     */
    private List<String> messageList;
    /**
     * Receives the phone number from a login result; it is set from outside through
     * setUserListener.
     */
    private OnSkinCallback userListener;
    private String channelType;
    /**
     * updateFlagKey is is_update_ followed by channelType and is the kind sent to the version
     * check; updateIcon and updateDescription hold the last entry of its response.
     */
    private String updateFlagKey, updateIcon, updateDescription;
    /**
     * versionCode is the numeric channel code of this install, compared with updateDisplayOrder
     * from the server to decide whether the update panel opens.
     */
    private int versionCode, updateDisplayOrder;

    private RelativeLayout updateInfoLayout;
    private ScrollView updateScrollView;
    private TextView updateTitleText, updateContentTitleText, updateContentText, updateVersionText;
    private Button updateButton, skipButton;
    private ProgressBar downloadProgressBar;

    /**
     * Holds the ApkDownloader made by showUpdateDialog; the update button starts it, and
     * handleBack stops its download while the progress bar shows.
     */
    private ApkDownloader[] updaters = new ApkDownloader[1];

    /**
     * Runs on the thread that created the activity, so every worker result and every ApkDownloader
     * state is applied to views on the UI thread; onDestroy drops whatever is still queued.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Quit config page response; it is only stored in resultList.
                case MESSAGE_RESULT:
                    handleResultList((String) msg.obj);
                    break;
                case MESSAGE_AD:
                    String adResult = (String) msg.obj;
                    handleAdInfo(adResult);
                    break;
                case MESSAGE_MENU_RESULT:
                    String menuResult = (String) msg.obj;
                    handleMenuResult(menuResult);
                    break;
                case MESSAGE_UPDATE_INFO: {
                    String userResult = (String) msg.obj;
                    handleMemberInfo(userResult);
                }
                break;
                // download state codes sent by ApkDownloader
                case -2:
                    // States -2, 2 and 3 all hide the progress bar and bring back both buttons
                    // with focus on update, so the panel can be retried or skipped.
                    downloadProgressBar.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    updateButton.requestFocus();
                    break;

                // Only returns focus to the update button; visibility is left as it is.
                case -1:
                    updateButton.requestFocus();
                    break;

                // While the download runs, the buttons are hidden and the progress bar takes
                // focus; handleBack checks that same visibility to choose between stopping the
                // download and closing the panel.
                case 1:
                    downloadProgressBar.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                    downloadProgressBar.requestFocus();
                    break;

                case 2:
                    downloadProgressBar.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    updateButton.requestFocus();
                    break;

                case 3:
                    downloadProgressBar.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                    updateButton.requestFocus();
                    break;

                // Version check response, which may open the update panel.
                case MESSAGE_OTT_UPDATE_INFO:
                    handleUpdateInfo((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home_v2);
        // Registers the activity with the shared manager so finishAllActivities in handleBack can
        // close it along with the others.
        AppManager.getInstance().addActivity(this);
        messageList = new ArrayList<>();
        // initViews must run first because it sets isAuth, days, apkType and marqueeText, all of
        // which handleMemberInfo reads when the member result arrives.
        initViews();
        fetchMemberInfo();
    }

    private void initViews() {
        policyListener = new SkinReceiver();
        // Every skin, isAuth and refresh change from other components arrives through this
        // receiver.
        LocalBroadcaster.getInstance().registerReceiver(this, policyListener, "policy");
        skinConfigs = new ArrayList<>();
        // This single Intent is reused by sendFocusBroadcast for every focus change, which does
        // nothing until it exists.
        intent = new Intent();
        backgroundImage = (ImageView) findViewById(R.id.home_v2_bg);
        mainLayout = (RelativeLayout) findViewById(R.id.ll_home_main_layout);
        titleLayout = (LinearLayout) findViewById(R.id.ll_home_activity_title);
        viewPager = (ViewPager) findViewById(R.id.vp_home_course_viewpager);
        logoImage = (ImageView) findViewById(R.id.iv_home_activity_imageView);
        yysdImage = (ImageView) findViewById(R.id.iv_home_activity_yysd_img);
        exitImage = (ImageView) findViewById(R.id.iv_xxtb_mfzw);
        backButton = (ImageView) findViewById(R.id.imageview_back);
        marqueeText = (TextView) findViewById(R.id.marqueeViewText);
        // A TextView marquee only scrolls while the view is selected, so this keeps the member
        // message moving without focus.
        marqueeText.setSelected(true);
        changeCodeImage = (ImageView) findViewById(R.id.iv_change_code);
        educationCenterImage = (ImageView) findViewById(R.id.iv_education_center);

        // Each read falls back to its default when the preference is missing, so apkType and
        // channelType are empty strings rather than null in the later contains and equals calls.
        apkTypeAll = (String) PreferenceUtils.get(this, "apk_type_all", "");
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        days = (Integer) PreferenceUtils.get(this, "days", 0);
        uCode = (String) PreferenceUtils.get(this, "uCode", "");
        channelType = (String) PreferenceUtils.get(this, "channel_type", "");
        updateFlagKey = "is_update_" + channelType;
        // The channel code must be a decimal string; Integer.valueOf throws otherwise, before any
        // menu is fetched.
        versionCode = Integer.valueOf(DeviceInfoUtils.getChannelCode(this));

        // The skin stored by SkinManager decides, through isVipSkin, whether menu buttons use skin
        // URLs.
        skinId = SkinManager.getInstance(getApplicationContext()).getSkinId();
        skinEntity = SkinManager.getInstance(getApplicationContext()).getSkinById(skinId);

        if (getIntent() != null) {
            // gradePosition may stay null, which the grade parsing below treats the same as empty.
            isAuth = getIntent().getBooleanExtra("pEndTime", false);
            dalsariaAppKey = getIntent().getStringExtra("dalsaria_update_appkey");
            fromType = getIntent().getStringExtra("fromType");
            gradePosition = getIntent().getStringExtra("gradePosition");
            isChannelAdvertBack = getIntent().getBooleanExtra("is_channel_advert_page_to_home_back", false);
        }

        // The xxtbkt package variants pass isAuth to SkinManager and, depending on channel, add
        // the change-code button, start the version check or add the education button.
        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
            SkinManager.getInstance(getApplicationContext()).setAuthorized(apkType, isAuth);
            if ("LeTV".equals(channelType) && "xxtbkt".equals(apkType)) {
                setupChangeCodeButton();
            }

            if ("3jidi_sharp".equals(channelType) && "xxtbkt".equals(apkType)) {
                // Only this channel and apkType pair starts the version check, and handleBack and
                // onWindowFocusChanged test the same pair for the update panel.
                fetchUpdateInfo(updateFlagKey);
            }

            if (!"LT".equals(channelType)) {
                setupEducationButton();
            }

        }

        // For xxyw002 packages, both the exit image and the back button finish the activity, and
        // the title row is laid out with height h_150 and left and top margins w_120 and h_10.
        if (getPackageName().contains("xxyw002")) {
            exitImage.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            loadImageAnimated(exitImage, Integer.valueOf(R.drawable.xxzw_mfzw_false));
            // Swaps between the two drawables on focus change so the exit image shows its focused
            // state.
            exitImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        loadImageAnimated(exitImage, Integer.valueOf(R.drawable.xxzw_mfzw_true));
                    } else {
                        loadImageAnimated(exitImage, Integer.valueOf(R.drawable.xxzw_mfzw_false));
                    }
                }
            });
            exitImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.h_150));
            para.addRule(RelativeLayout.START_OF);
            para.setMargins((int) getResources().getDimension(R.dimen.w_120), (int) getResources().getDimension(R.dimen.h_10), 0, 0);
            titleLayout.setLayoutParams(para);
        }

        // Same back button and title row layout as the xxyw002 case, but without the exit image.
        if (getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.h_150));
            para.addRule(RelativeLayout.START_OF);
            para.setMargins((int) getResources().getDimension(R.dimen.w_120), (int) getResources().getDimension(R.dimen.h_10), 0, 0);
            titleLayout.setLayoutParams(para);
        }

        // gradePosition must be a decimal integer; Integer.parseInt throws NumberFormatException
        // on any other non-empty text.
        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            gradeIndex = Integer.parseInt(gradePosition);
        }
        // Clamps out-of-range presets to 0, which turns the preset off: an xxtbkt apkType with
        // gradePosition 7 gives gradeIndex 0, so the menu opens on its first item. The limits are
        // 7 for xxtbkt, 13 for v3_xcg_tbkt, 4 for v3_cz_tbkt and v3_gz_tbkt and 14 for qykt; other
        // apkTypes keep any value.
        if (gradeIndex >= 1) {
            if (apkType.contains("xxtbkt")) {
                if (gradeIndex >= 7) {
                    gradeIndex = 0;
                }
            } else if ("v3_xcg_tbkt".equals(apkType)) {
                if (gradeIndex >= 13) {
                    gradeIndex = 0;
                }
            } else if ("v3_cz_tbkt".equals(apkType) || "v3_gz_tbkt".equals(apkType)) {
                if (gradeIndex >= 4) {
                    gradeIndex = 0;
                }
            } else if ("qykt".equals(apkType)) {
                if (gradeIndex >= 14) {
                    gradeIndex = 0;
                }
            }
        }
        // Shows a channel-specific badge drawable for two channel values and hides the badge for
        // all others.
        if (channelType.contains("XiaoMi")) {
            yysdImage.setImageResource(R.drawable.xiaomi_yysd);
            yysdImage.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("DalsaRia_2", channelType)) {
            yysdImage.setImageResource(R.drawable.dalsaria_yysd);
            yysdImage.setVisibility(View.VISIBLE);
        } else {
            yysdImage.setVisibility(View.GONE);
        }

        // The third-party update agent runs only when the launch extra carries an app key and the
        // channel passes the prefix check but is none of the three excluded values.
        if (!TextUtils.isEmpty(dalsariaAppKey) && channelType.contains("DalsaRia") && !channelType.equals("DalsaRia_YunOs") && !channelType.equals("DalsaRia_2_PPTV") && !channelType.equals("DalsaRia_2_samsumg")) {
            com.dalsaria.update.UpdateAgent dalsariaUpdater = new com.dalsaria.update.UpdateAgent(this, "YOUR_DALSARIA_APP_KEY");
            dalsariaUpdater.setChannel("DalsaRia");
            dalsariaUpdater.setShowToast(false);
            dalsariaUpdater.checkUpdate(true);
        }

        // menuStyle is 1 for xx_zw, 4 for zk_yw and 0 otherwise.
        if ("xx_zw".equals(apkType)) {
            menuStyle = 1;
        } else if ("zk_yw".equals(apkType)) {
            menuStyle = 4;
        } else {
            menuStyle = 0;
        }
        // Chooses the first request. The ad lookup runs only when the one-channel days check
        // fails, no grade preset applies, isAuth is true and the package is not a back-button
        // variant. Every other case loads the menu directly, and handleAdInfo loads it after the
        // ad, so each path fetches the menu once.
        if (channelType.contains("XiaoMi") && days > 365) {
            fetchHomeMenu();
        } else {
            if (gradeIndex >= 1) {
                fetchHomeMenu();
            } else if (isAuth) {
                if (getPackageName().contains("xxyw002") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                    fetchHomeMenu();
                } else {
                    fetchAdInfo();
                }
            } else {
                fetchHomeMenu();
            }
        }
    }

    /**
     * Gaining focus both switches to the focus picture and opens ChangeCodeActivity_V2, so moving
     * onto this button launches it without a click.
     */
    private void setupChangeCodeButton() {
        changeCodeImage.setVisibility(View.VISIBLE);
        loadImageAnimated(changeCodeImage, PIC_URL + "menu_bg/btn/v2_xxtb/btn_change_code_default_letv.png");
        changeCodeImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageAnimated(changeCodeImage, PIC_URL + "menu_bg/btn/v2_xxtb/btn_change_code_focus_letv.png");
                    openChangeCodeActivity();
                } else {
                    loadImageAnimated(changeCodeImage, PIC_URL + "menu_bg/btn/v2_xxtb/btn_change_code_default_letv.png");
                }
            }
        });
    }

    private void openChangeCodeActivity() {
        Intent intent = new Intent(this, ChangeCodeActivity_V2.class);
        startActivity(intent);
    }

    /**
     * Unlike the change-code button, focus only swaps the picture here; a click opens
     * ProvidedClassroomActivity with apkType and channelType extras.
     */
    private void setupEducationButton() {
        educationCenterImage.setVisibility(View.VISIBLE);
        loadImageAnimated(educationCenterImage, PIC_URL + "menu_bg/btn/v2_xxtb/btn_education_center_default.png");
        educationCenterImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImageAnimated(educationCenterImage, PIC_URL + "menu_bg/btn/v2_xxtb/btn_education_center_focus.png");
                } else {
                    loadImageAnimated(educationCenterImage, PIC_URL + "menu_bg/btn/v2_xxtb/btn_education_center_default.png");
                }
            }
        });

        educationCenterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openClassroomActivity();
            }
        });
    }

    private void openClassroomActivity() {
        Intent intent = new Intent(Home_v2_Activity.this, ProvidedClassroomActivity.class);
        intent.putExtra("apkType", apkType);
        intent.putExtra("channelType", channelType);
        startActivity(intent);
    }

    /**
     * Asks the server for an ad with the session authority from appManager; the response, possibly
     * empty, reaches handleAdInfo through MESSAGE_AD.
     */
    private void fetchAdInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchAd(channelType, apkType, appManager.getAuthority());
                handler.obtainMessage(MESSAGE_AD, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Opens the ad popup only when the response has an ottAdApk object and no fromType extra was
     * given, passing its picture, button picture, video and the stored uCode. The menu fetch at
     * the end runs in every case, including an empty response or a JSONException, so the ad never
     * blocks the menu.
     */
    private void handleAdInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                String adPic = null, btnPic = null, ad_Video = null;
                boolean flag = false;
                if (obj.has("ottAdApk")) {
                    OttAdApkVO ottAdApk = JsonUtils.parseObject(obj.getString("ottAdApk"), OttAdApkVO.class);
                    adPic = ottAdApk.getAd_picture();
                    btnPic = ottAdApk.getButton01_pic();
                    ad_Video = ottAdApk.getAd_video();
                    if (TextUtils.isEmpty(fromType)) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                }
                if (flag) {
                    Intent intent = new Intent(Home_v2_Activity.this, ActivityActivityPop.class);
                    intent.putExtra("adPic", adPic);
                    intent.putExtra("btnPic", btnPic);
                    intent.putExtra("adVieo", ad_Video);
                    intent.putExtra("uCode", uCode);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fetchHomeMenu();
    }

    /**
     * Picks the config page key from apkType and posts the server's JSON array to handleMenuResult
     * under MESSAGE_MENU_RESULT.
     */
    private void fetchHomeMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example v3_cz_tbkt contains v3 and asks for V3_HOME_HEAD_MENU, xxtbkt asks
                // for V2_OTT_HOME_HEAD_MENU, and qykt is overridden to V2_OTT_QYKT_HEAD_MENU.
                String version = apkType.contains("v3") ? "V3_HOME_HEAD_MENU" : "V2_OTT_HOME_HEAD_MENU";
                if ("qykt".equals(apkType)) {
                    version = "V2_OTT_QYKT_HEAD_MENU";
                }
                String result = OttApi.fetchConfigPage(version, apkType, channelType, null, null, versionCode, appManager.getAuthority());
                handler.obtainMessage(MESSAGE_MENU_RESULT, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Turns the menu array into configs and skinConfigs and then builds the menu; an empty body or
     * the literal text null shows the connection toast and leaves the screen without a menu.
     */
    private void handleMenuResult(String result) {
        try {
            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                JSONArray arr = new JSONArray(result);
                configs = new ArrayList<>();
                String navigation = null, index = null;
                // The skin's navigation prefix and background file name are chosen per apkType;
                // for any other apkType, or without a skinEntity, both stay null.
                if (skinEntity != null) {
                    if ("xxtbkt".equals(apkType)) {
                        navigation = skinEntity.getNavigation_xx();
                        index = skinEntity.getIndex_xx();
                    } else if ("v3_cz_tbkt".equals(apkType)) {
                        navigation = skinEntity.getNavigation_cz();
                        index = skinEntity.getIndex_cz();
                    } else if ("v3_gz_tbkt".equals(apkType)) {
                        navigation = skinEntity.getNavigation_gz();
                        index = skinEntity.getIndex_gz();
                    } else if ("v1_ott_gjb".equals(apkType)) {
                        navigation = skinEntity.getNavigation_gjb();
                        index = skinEntity.getIndex_gjb();
                    }

                }
                // Each element is parsed twice so that config can be rewritten for the skin while
                // skinConfig keeps the server values for later restoring.
                for (int i = 0; i < arr.length(); i++) {
                    Config config = JsonUtils.parseObject(arr.getString(i), Config.class);
                    // The first entry decides the background handed to course screens through the
                    // home_to_course_backgroup preference: the skin background when isVipSkin
                    // holds, otherwise the entry's own picture.
                    if (i == 0) {
                        if (isVipSkin()) {
                            PreferenceUtils.put(this, "home_to_course_backgroup", PIC_URL + "skin/" + apkTypeAll + "/" + index);
                        } else {
                            PreferenceUtils.put(this, "home_to_course_backgroup", config.getPicture());
                        }
                    }
                    Config skinConfig = JsonUtils.parseObject(arr.getString(i), Config.class);
                    // With a VIP skin the three button states come from buildSkinUrl: entry i uses
                    // position i plus 1 with type 1 for default, 2 for current and 3 for focused,
                    // and every entry gets the skin background.
                    if (isVipSkin()) {
                        config.setBtn_default(buildSkinUrl(i + 1, 1, navigation));
                        config.setBtn_current(buildSkinUrl(i + 1, 2, navigation));
                        config.setBtn_focused(buildSkinUrl(i + 1, 3, navigation));
                        config.setPicture(PIC_URL + "skin/" + apkTypeAll + "/" + index);
                    }
                    configs.add(config);
                    skinConfigs.add(skinConfig);
                }
                // A valid but empty array builds nothing and shows no toast.
                if (configs != null && configs.size() > 0) {
                    buildMenu(configs);
                }
            } else {
                Toast.makeText(this, R.string.connect_toast, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the menu from configs: removes entries hidden for this package, sets the background
     * and logo, stores the logo URL, inflates one ImageView per remaining entry into titleLayout,
     * and ends by creating the pager.
     */
    private void buildMenu(final List<Config> configs) {
        if (configs != null && configs.size() > 0) {
            if (apkType.contains("xxtbkt") || apkType.contains("v3_cz_tbkt")) {
                // configs and skinConfigs are walked with two iterators advanced together, so each
                // removal drops the same index from both and refreshSkin still pairs them
                // correctly.
                Iterator<Config> skinIterator = skinConfigs.iterator();
                for (Iterator<Config> iterator = configs.iterator(); iterator.hasNext(); ) {
                    Config config = iterator.next();
                    skinIterator.next();
                    // For these apkTypes, entries with entityId v2_menu_xxtb_xyz are dropped, and
                    // entries with no kind are dropped for the back-button package variants.
                    if ("v2_menu_xxtb_xyz".equals(config.getEntityId())) {
                        iterator.remove();
                        skinIterator.remove();
                    }

                    if (TextUtils.isEmpty(config.getKind()) && (getPackageName().contains("xxyw002"))) {
                        iterator.remove();
                        skinIterator.remove();
                    }
                    if (TextUtils.isEmpty(config.getKind()) && (getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc"))) {
                        iterator.remove();
                        skinIterator.remove();
                    }

                }
            }
            // The first remaining entry's picture becomes the page background, loaded without
            // cache.
            if (!TextUtils.isEmpty(configs.get(0).getPicture())) {
                loadImageNoCache(backgroundImage, configs.get(0).getPicture());
            }
            // The logo depends on apkType, package and channel; apart from the fixed logo pictures
            // for some channels, the third entry's linkrule is used as the logo picture URL, so
            // the order of the response matters.
            if ("qykt".equals(apkType)) {
                logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // qykt uses a w_302 by h_89 logo aligned to the parent's right edge, with top
                // margin h_36 and right margin h_40.
                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.w_302),
                        (int) getResources().getDimension(R.dimen.h_89));
                para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                para.setMargins(0, (int) getResources().getDimension(R.dimen.h_36), (int) getResources().getDimension(R.dimen.h_40), 0);
                logoImage.setLayoutParams(para);
                if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
                    loadImageNoCache(logoImage, PIC_URL + "qykt/qy_logo_no_qr.png");
                } else {
                    loadImageNoCache(logoImage, configs.get(2).getLinkrule());
                }
            } else if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
                // For the xxtbkt packages, one channel hides the logo for the xxtbkt apkType, the
                // xxtbkt apkType elsewhere gets a small w_120 by h_71 right-aligned logo, and two
                // channel groups get the fixed logo picture.
                if (channelType.contains("LeTV")) {
                    if ("xxtbkt".equals(apkType)) {
                        logoImage.setVisibility(View.GONE);
                    } else {
                        logoImage.setVisibility(View.VISIBLE);
                        loadImageNoCache(logoImage, PIC_URL + "menu_bg/v2_xxtb/tbkt_logo_kf.png");
                    }
                } else if ("xxtbkt".equals(apkType)) {
                    logoImage.setVisibility(View.VISIBLE);
                    logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                            (int) getResources().getDimension(R.dimen.w_120),
                            (int) getResources().getDimension(R.dimen.h_71));
                    para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    para.setMargins(0, (int) getResources().getDimension(R.dimen.h_22), (int) getResources().getDimension(R.dimen.w_30), 0);
                    logoImage.setLayoutParams(para);
                    loadImageNoCache(logoImage, PIC_URL + "menu_bg/v2_xxtb/xxtb_home_logo_hdkt.png");
                } else if ("FunTV".equals(channelType) || channelType.contains("YunOS")) {
                    loadImageNoCache(logoImage, PIC_URL + "menu_bg/v2_xxtb/tbkt_logo_kf.png");
                } else {
                    loadImageNoCache(logoImage, configs.get(2).getLinkrule());
                }

            } else {
                if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS")) {
                    loadImageNoCache(logoImage, PIC_URL + "menu_bg/v2_xxtb/tbkt_logo_kf.png");
                } else {
                    loadImageNoCache(logoImage, configs.get(2).getLinkrule());
                }
            }
            // The same URL choice is stored as 3jidi_qr for other screens to read, again taken
            // from the third entry's linkrule when no fixed picture applies.
            if (channelType.contains("LeTV") || "FunTV".equals(channelType) || channelType.contains("YunOS") || "Hisense".equals(channelType)) {
                if ("qykt".equals(apkType)) {
                    PreferenceUtils.put(this, "3jidi_qr", PIC_URL + "qykt/qy_logo_no_qr.png");
                } else {
                    PreferenceUtils.put(this, "3jidi_qr", PIC_URL + "menu_bg/v2_xxtb/tbkt_logo_kf.png");
                }
            } else {
                PreferenceUtils.put(this, "3jidi_qr", configs.get(2).getLinkrule());
            }


            // paraParent (w_110 by h_48) sizes buttons for the xxtbkt and v3 apkTypes, and para
            // (w_70 by h_65 with left margin w_8) sizes qykt buttons; each object is shared by
            // every button of its group.
            int number = configs.size();
            LinearLayout.LayoutParams paraParent = new LinearLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.w_110),
                    (int) getResources().getDimension(R.dimen.h_48));
            RadioGroup.LayoutParams para = new RadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.w_70), (int) getResources().getDimension(R.dimen.h_65));
            para.setMargins((int) getResources().getDimension(R.dimen.w_8), 0, 0, 0);
            menuItems = new ImageView[configs.size()];
            boolean firstParent = true;
            String parentKind = "";
            // The loop runs over the size after removal, so menuItems matches configs one to one.
            for (int i = 0; i < number; i++) {
                Config config = configs.get(i);
                menuItems[i] = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_home_title_imageview, null);
                if (!TextUtils.isEmpty(config.getBtn_default())) {
                    loadImageAnimated(menuItems[i], configs.get(i).getBtn_default());
                    if (apkType.contains("xxtbkt") || apkType.startsWith("v3")) {
                        menuItems[i].setLayoutParams(paraParent);
                    } else if ("qykt".equals(apkType)) {
                        menuItems[i].setLayoutParams(para);
                        // qykt visibility: entries marked all always show; the first parent entry
                        // is hidden and its kind remembered; after it, entries of that kind and
                        // later parents show and the rest hide. Example: [A all, P1 parent kind
                        // k1, G1 kind k1, P2 parent kind k2, G2 kind k2] gives A shown, P1 hidden,
                        // G1 shown, P2 shown, G2 hidden. Entries before the first parent keep the
                        // inflated visibility.
                        if ("all".equals(configs.get(i).getEntityteacher())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else {
                            if (firstParent) {
                                if ("parent".equals(configs.get(i).getEntityteacher())) {
                                    parentKind = configs.get(i).getKind();
                                    menuItems[i].setVisibility(View.GONE);
                                    firstParent = false;
                                }
                            } else {
                                if (parentKind.equals(configs.get(i).getKind())) {
                                    menuItems[i].setVisibility(View.VISIBLE);
                                } else {
                                    if ("parent".equals(configs.get(i).getEntityteacher())) {
                                        menuItems[i].setVisibility(View.VISIBLE);
                                    } else {
                                        menuItems[i].setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Without a default button picture the item falls back to the selector
                    // background, with wrapping size and 10-pixel margins and padding;
                    // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so titleLayout
                    // accepts it.
                    menuItems[i].setBackgroundResource(R.drawable.tbcomposition_tree_selector);
                    RadioGroup.LayoutParams para1 = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    para1.setMargins(10, 0, 10, 0);
                    menuItems[i].setLayoutParams(para1);
                    menuItems[i].setPadding(10, 0, 10, 0);
                }
                // Ids are 2184 plus the index, unique within the row, and pointing focus-up at the
                // item itself keeps the D-pad from leaving the menu upwards.
                menuItems[i].setId(2184 + i);
                menuItems[i].setNextFocusUpId(2184 + i);
                // Each listener captures its index, so it always refers to the same configs entry.
                menuItems[i].setOnFocusChangeListener(new MenuFocusListener(i));
                menuItems[i].setOnClickListener(new MenuClickListener(i));
                titleLayout.addView(menuItems[i]);
            }
            // Resets the isAddExperience preference to 0 each time the menu is built.
            PreferenceUtils.put(this, "isAddExperience", 0);
            initViewPager();
        }
    }

    /**
     * Creates one fragment per configs entry in the same order, so ViewPager page i belongs to
     * menuItems[i], then attaches the adapter and applies the initial focus from gradeIndex.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            // An entry with no kind becomes a user page whose class depends on package and
            // apkType; its button's focus-down target is an id inside that page's layout, so
            // pressing down moves into the page.
            if (TextUtils.isEmpty(configs.get(i).getKind())) {
                if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
                    UserCenterFragment4 fragement = new UserCenterFragment4();
                    Bundle data = new Bundle();
                    data.putInt("position", i);
                    data.putString("JSESSIONID", appManager.getAuthority());
                    data.putBoolean("isFocus", true);
                    fragement.setArguments(data);
                    fragments.add(fragement);
                    menuItems[i].setNextFocusDownId(R.id.btn_user_fragment_new_v3_account);
                } else {
                    if (apkType.contains("xxtbkt")) {
                        V4HomeFragment fragment = new V4HomeFragment();
                        Bundle data = new Bundle();
                        data.putInt("position", i);
                        data.putBoolean("isAuth", isAuth);
                        data.putString("JSESSIONID", appManager.getAuthority());
                        data.putBoolean("isFocus", true);
                        fragment.setArguments(data);
                        fragments.add(fragment);
                        menuItems[i].setNextFocusDownId(R.id.btn_user_fragment_account);
                    } else {
                        UserMessageFragment2 fragement = new UserMessageFragment2();
                        Bundle data = new Bundle();
                        data.putInt("position", i);
                        data.putString("JSESSIONID", appManager.getAuthority());
                        data.putBoolean("isFocus", true);
                        fragement.setArguments(data);
                        fragments.add(fragement);
                        menuItems[i].setNextFocusDownId(R.id.iv_user_fragment_1);
                    }
                }

            } else if (configs.get(i).getKind().equals("module_v2_tiyan")) {
                // The remaining entries are matched by kind or entityId in this order, the first
                // match wins, and anything unmatched becomes a HomeFragment2 carrying its Config.
                ExperienceFragment fragment = new ExperienceFragment();
                Bundle data = new Bundle();
                data.putInt("position", i);
                fragment.setArguments(data);
                fragments.add(fragment);
                menuItems[i].setNextFocusDownId(R.id.gv_experience_fragement_gridview);
            } else if (configs.get(i).getKind().equals("v2_menu_xxtb_turn")) {
                LotteryFragment fragment = new LotteryFragment();
                Bundle data = new Bundle();
                data.putInt("position", i);
                data.putString("JSESSIONID", appManager.getAuthority());
                fragment.setArguments(data);
                fragments.add(fragment);
            } else if ("v2_menu_xxtb_msyk".equals(configs.get(i).getEntityId()) || "menu_free".equals(configs.get(i).getEntityId())) {
                TeacherExperienceFragment fragment = new TeacherExperienceFragment();
                Bundle data = new Bundle();
                data.putInt("position", i);
                data.putString("JSESSIONID", appManager.getAuthority());
                fragment.setArguments(data);
                fragments.add(fragment);
                menuItems[i].setNextFocusDownId(R.id.image_scroll);
            } else if ("v2_menu_xxtb_xhfd".equals(configs.get(i).getEntityId())) {
                XiaohuiTutoringFragment fragment = new XiaohuiTutoringFragment();
                Bundle data = new Bundle();
                data.putInt("position", i);
                data.putString("JSESSIONID", appManager.getAuthority());
                fragment.setArguments(data);
                fragments.add(fragment);
                menuItems[i].setNextFocusDownId(R.id.student_button);
            } else if ("menu_xxtb00".equals(configs.get(i).getEntityId())) {
                PreschoolFragment fragment = new PreschoolFragment();
                Bundle data = new Bundle();
                data.putInt("position", i);
                data.putSerializable("config", configs.get(i));
                fragment.setArguments(data);
                fragments.add(fragment);
            } else if ("v2_menu_xxtb_xbms".equals(configs.get(i).getEntityId())) {
                MasterTeacherFragment fragment = new MasterTeacherFragment();
                Bundle data = new Bundle();
                data.putInt("position", i);
                fragment.setArguments(data);
                fragments.add(fragment);
            } else {
                HomeFragment2 fragment = new HomeFragment2();
                Bundle data = new Bundle();
                data.putInt("position", i);
                data.putSerializable("config", configs.get(i));
                fragment.setArguments(data);
                fragments.add(fragment);
            }
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // qykt keeps at most five pages on each side alive, while every other apkType keeps all
        // pages, so none is destroyed while swiping.
        if ("qykt".equals(apkType)) {
            viewPager.setOffscreenPageLimit(5);
        } else {
            viewPager.setOffscreenPageLimit(fragments.size());
        }
        setScrollerDuration(viewPager, 1000);
        // A grade preset focuses an item computed from gradeIndex; for v3_xcg_tbkt and qykt, items
        // are first hidden or shown by their linkrule, kind and entityteacher.
        if (gradeIndex >= 1) {
            if ("v3_xcg_tbkt".equals(apkType)) {
                // For v3_xcg_tbkt up to 6, parent_xx items hide, parent_cgz items show and
                // grade_cgz items hide; focus goes to gradeIndex and then, after this block, to
                // gradeIndex plus 1, so gradeIndex 3 ends on item 4.
                if (gradeIndex <= 6) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (TextUtils.equals("parent_cgz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (!TextUtils.equals("parent_cgz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_cgz", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        }
                    }
                    menuItems[gradeIndex].requestFocus();
                    focusMenuItem(menuItems[gradeIndex]);
                } else if (gradeIndex >= 7) {
                    // From 7 the groups swap: parent_xx shows, parent_cgz hides, and grade_xx
                    // items without the parent_xx linkrule hide.
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_cgz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_xx", configs.get(i).getLinkrule()) && TextUtils.equals("grade_xx", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for every v3_xcg_tbkt preset, so the final focus is gradeIndex plus 1, and
                // the menu needs at least gradeIndex plus 2 items.
                menuItems[gradeIndex + KIND_ONE].requestFocus();
                focusMenuItem(menuItems[gradeIndex + KIND_ONE]);
            } else if ("qykt".equals(apkType)) {
                // qykt presets fall into three ranges, each with its own visible groups and
                // offset: up to 7 focuses gradeIndex minus 1, 9 and 10 focus gradeIndex, and 11 to
                // 13 focus gradeIndex plus 1. A preset of 8 matches none of them, so no item is
                // focused here.
                if (gradeIndex <= 7) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("all", configs.get(i).getEntityteacher())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (TextUtils.equals("parent_cz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_gz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (!TextUtils.equals("parent_cz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_cz", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_gz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_gz", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        }
                    }
                    menuItems[gradeIndex - KIND_ONE].requestFocus();
                    focusMenuItem(menuItems[gradeIndex - KIND_ONE]);
                } else if (gradeIndex > 8 && gradeIndex <= 10) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("all", configs.get(i).getEntityteacher())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_cz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (TextUtils.equals("parent_gz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (!TextUtils.equals("parent_gz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_gz", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_xx", configs.get(i).getLinkrule()) && TextUtils.equals("grade_xx", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        }
                    }
                    menuItems[gradeIndex].requestFocus();
                    focusMenuItem(menuItems[gradeIndex]);
                } else if (gradeIndex >= 11 && gradeIndex <= 13) {
                    for (int i = 0; i < configs.size(); i++) {
                        if (TextUtils.equals("all", configs.get(i).getEntityteacher())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_xx", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_cz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("parent_gz", configs.get(i).getLinkrule())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_cz", configs.get(i).getLinkrule()) && TextUtils.equals("grade_cz", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        } else if (!TextUtils.equals("parent_xx", configs.get(i).getLinkrule()) && TextUtils.equals("grade_xx", configs.get(i).getKind())) {
                            menuItems[i].setVisibility(View.GONE);
                        }
                    }
                    menuItems[gradeIndex + KIND_ONE].requestFocus();
                    focusMenuItem(menuItems[gradeIndex + KIND_ONE]);
                }
            } else {
                // Other apkTypes focus gradeIndex minus 1; for example gradeIndex 3 focuses item
                // 2.
                menuItems[gradeIndex - KIND_ONE].requestFocus();
                focusMenuItem(menuItems[gradeIndex - KIND_ONE]);
            }
        } else {
            // Without a preset the first item becomes selected, takes focus and shows its focused
            // picture.
            selectedIndex = 0;
            menuItems[selectedIndex].requestFocus();
            focusMenuItem(menuItems[selectedIndex]);
            loadImageAnimated(menuItems[selectedIndex], configs.get(selectedIndex).getBtn_focused());
        }
        appManager.logElapsed("-->数据加载结束");
    }

    /**
     * Finds the index of the given item by view id, rebuilds the visible row when a parent entry
     * is chosen under v3_xcg_tbkt or qykt, sets the marquee visibility, then focuses the target
     * and turns the pager to it. setCurrentItem can fire PageChangeListener, which may call back
     * here through a click.
     */
    private void focusMenuItem(ImageView item) {
        Integer currentPosition = Integer.valueOf(0);
        for (int x = 0; x < menuItems.length; x++) {
            if (menuItems[x].getId() == item.getId()) {
                currentPosition = x;
                if ("v3_xcg_tbkt".equals(apkType)) {
                    // Picking a v3_xcg_tbkt parent hides it and shows entries whose entityteacher
                    // equals its recommendId, entries without entityteacher, and other parents;
                    // every item is re-added to titleLayout in array order.
                    if ("parent".equals(configs.get(x).getEntityteacher())) {
                        String linkrule = configs.get(x).getRecommendId();
                        titleLayout.removeAllViews();
                        for (int y = 0; y < menuItems.length; y++) {
                            if (x == y) {
                                menuItems[y].setVisibility(View.GONE);
                                // currentPosition started as x, so the target becomes the item
                                // right after the parent; with the parent at 2, page 3 is shown.
                                currentPosition++;
                            } else {
                                if (linkrule.equals(configs.get(y).getEntityteacher())) {
                                    menuItems[y].setVisibility(View.VISIBLE);
                                } else if (TextUtils.isEmpty(configs.get(y).getEntityteacher())) {
                                    menuItems[y].setVisibility(View.VISIBLE);
                                } else if (configs.get(y).getEntityteacher().equals("parent")) {
                                    menuItems[y].setVisibility(View.VISIBLE);
                                } else {
                                    menuItems[y].setVisibility(View.GONE);
                                }
                            }
                            titleLayout.addView(menuItems[y]);
                        }
                    }
                } else if ("qykt".equals(apkType)) {
                    // For qykt a parent opens its group: it hides itself, while items of the same
                    // kind, other parents and items without entitygrade show; the target is again
                    // the next index.
                    if ("parent".equals(configs.get(x).getEntityteacher())) {
                        titleLayout.removeAllViews();
                        String kind = configs.get(x).getKind();
                        for (int y = 0; y < menuItems.length; y++) {
                            if (x == y) {
                                menuItems[y].setVisibility(View.GONE);
                                currentPosition = y + 1;
                            } else {
                                if (TextUtils.equals(configs.get(y).getKind(), kind)) {
                                    menuItems[y].setVisibility(View.VISIBLE);
                                } else {
                                    if ("parent".equals(configs.get(y).getEntityteacher())) {
                                        menuItems[y].setVisibility(View.VISIBLE);
                                    } else {
                                        if (TextUtils.isEmpty(configs.get(y).getEntitygrade())) {
                                            menuItems[y].setVisibility(View.VISIBLE);
                                        } else {
                                            menuItems[y].setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            titleLayout.addView(menuItems[y]);
                        }
                    }

                }
                // The marquee shows only for module_v2 entries under xxtbkt, judged by the item
                // passed in rather than the shifted target.
                if ("module_v2".equals(configs.get(x).getKind()) && "xxtbkt".equals(apkType)) {
                    marqueeText.setVisibility(View.VISIBLE);
                } else {
                    marqueeText.setVisibility(View.INVISIBLE);
                }
                // Focusing the target fires MenuFocusListener for it, and a page change fires
                // PageChangeListener.
                menuItems[currentPosition].requestFocus();
                viewPager.setCurrentItem(currentPosition);
            }
        }
    }

    /**
     * Fetches the quit config page with the numeric channel code on a worker thread and posts it
     * under MESSAGE_RESULT.
     */
    private void fetchQuitInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String channelCode = DeviceInfoUtils.getChannelCode(Home_v2_Activity.this);
                String result = OttApi.fetchConfigPage("V2_OTT_QUIT_DALSARIA", apkType, channelType, "1", "4", Integer.parseInt(channelCode), appManager.getAuthority());
                handler.obtainMessage(MESSAGE_RESULT, result).sendToTarget();
            }
        }).start();
    }

    /**
     * For a non-empty response, parses its result array into a fresh resultList; any parse error,
     * including a missing result key, is printed and leaves that list empty.
     */
    private void handleResultList(String resultList) {
        try {
            if (!TextUtils.isEmpty(resultList)) {

                this.resultList = new ArrayList<>();
                JSONObject json = new JSONObject(resultList);
                JSONArray arr = json.getJSONArray("result");

                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        Config config = JsonUtils.parseObject(arr.optString(i), Config.class);
                        this.resultList.add(config);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (getPackageName().contains("xxyw002") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
            finish();
        } else {
            handleBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 returning OK moves focus to the last menu item.
        if (resultCode == RESULT_OK && requestCode == 0) {
            menuItems[menuItems.length - 1].requestFocus();
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // Request 1 is the exit screen started by handleBack; an OK result finishes and then
            // ends the whole process with System.exit.
            finish();
            System.exit(1);
        } else if (resultCode == 99) {
            // Result code 99 carries a code extra defaulting to 1; codes 0 and 1 pass the userinfo
            // JSON on, and others are ignored.
            int code = data.getIntExtra("code", 1);
            switch (code) {
                case 0:
                case 1:
                    String userMsg = data.getStringExtra("userinfo");
                    handleLoginResult(userMsg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwards the phone field only when present, which requires setUserListener to have been
     * called before such a result arrives.
     */
    private void handleLoginResult(String userinfo) {
        try {
            if (!TextUtils.isEmpty(userinfo)) {
                JSONObject obj = new JSONObject(userinfo);
                if (obj.has("phone")) {
                    String phone = obj.optString("phone");
                    userListener.onTextChange(phone);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the most recent listener is kept.
     */
    public void setUserListener(OnSkinCallback listener) {
        this.userListener = listener;
    }

    /**
     * Keeps the menu in step when a swipe changes the page. qykt only moves focus, skipping a
     * parent to the next item. Other apkTypes click the matching button, so MenuClickListener
     * updates the pictures and selectedIndex.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {

            for (int i = 0; i < menuItems.length; i++) {
                if (position == i) {

                    if ("qykt".equals(apkType)) {
                        if ("parent".equals(configs.get(i).getEntityteacher())) {
                            position = i + 1;
                            menuItems[position].requestFocus();
                        } else {
                            menuItems[i].requestFocus();
                        }
                    } else {
                        menuItems[i].performClick();
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Selects menu item number: its picture becomes focused and the old selection's becomes
     * default, selectedIndex is recorded, then focusMenuItem shows its page.
     */
    private class MenuClickListener implements View.OnClickListener {
        private int number;

        public MenuClickListener(int number) {
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            // Clicking the already selected item does nothing, which also ends the round trip
            // where focusMenuItem turns the page and PageChangeListener clicks the same item
            // again.
            if (number == selectedIndex) {
                return;
            }
            loadImageAnimated(menuItems[number], configs.get(number).getBtn_focused());
            loadImageAnimated(menuItems[selectedIndex], configs.get(selectedIndex).getBtn_default());
            // selectedIndex is updated before focusMenuItem, so the click caused by the resulting
            // page change hits the early return above.
            selectedIndex = number;
            focusMenuItem(menuItems[number]);
        }
    }

    /**
     * Swaps a menu button's picture with focus: the focused picture on gain; on loss, the current
     * picture for the selected item or the default for others. Each change is broadcast with the
     * new menuFocused state.
     */
    private class MenuFocusListener implements View.OnFocusChangeListener {

        private int number;

        public MenuFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View view, boolean isFoucse) {
            if (isFoucse) {
                menuFocused = true;
                if (number < menuItems.length) {
                    loadImageAnimated(menuItems[number], configs.get(number).getBtn_focused());
                    lastFocusedIndex = number;
                }
            } else {
                menuFocused = false;
                // Only the item recorded as the last to gain focus is restyled on loss.
                if (lastFocusedIndex == number) {
                    if (("xxtbkt".equals(apkType) && "LeTV".equals(channelType)) || getPackageName().endsWith("xxtbkt")) {
                        // For the xxtbkt packages, or the xxtbkt apkType on one channel, moving
                        // from the menu to the change-code or education button leaves even the
                        // selected item on its default picture.
                        if (changeCodeImage.hasFocus() || educationCenterImage.hasFocus()) {
                            loadImageAnimated(menuItems[number], configs.get(number).getBtn_default());
                        } else {
                            if (selectedIndex == number) {
                                loadImageAnimated(menuItems[selectedIndex], configs.get(selectedIndex).getBtn_current());
                            } else {
                                loadImageAnimated(menuItems[number], configs.get(number).getBtn_default());
                            }
                        }
                    } else {
                        if (selectedIndex == number) {
                            loadImageAnimated(menuItems[selectedIndex], configs.get(selectedIndex).getBtn_current());
                        } else {
                            loadImageAnimated(menuItems[number], configs.get(number).getBtn_default());
                        }
                    }
                }
            }
            // Sent on both gain and loss, so listeners see every change.
            sendFocusBroadcast();
        }
    }

    /**
     * Handles the policy broadcast by its type extra. Type 1 reapplies the skin named in skinId.
     * Type 2 sets isAuth from day (above 0 gives false, otherwise true) and passes it to
     * SkinManager. Type 3 refreshes the xxtbkt user page or reloads the v4_xxtbkt V4HomeFragment.
     * Type 0 and any other value, including a missing type (-1), change only the fields read
     * below.
     */
    class SkinReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = -1;
            if (intent != null) {
                visibleFlag = intent.getBooleanExtra("visibility", true);
                type = intent.getIntExtra("type", -1);
                // Every broadcast overwrites visibleFlag and skinId, whatever its type, and skinId
                // becomes null when the extra is absent.
                skinId = intent.getStringExtra("skinId");
            }
            if (type == 0) {
                boolean visible = visibleFlag;
            } else if (type == 1) {
                refreshSkin();
            } else if (type == 2) {
                int day = intent.getIntExtra("day", 0);
                if (day > 0) {
                    isAuth = false;
                } else {
                    isAuth = true;
                }
                SkinManager.getInstance(getApplicationContext()).setAuthorized(apkType, isAuth);
            } else if (type == 3) {
                if ("xxtbkt".equals(apkType)) {
                    UserCenterFragment4 fragment = new UserCenterFragment4();
                    // Scans fragments for a page of that class, and when several match, the last
                    // one is used.
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragment.getClass().equals(fragments.get(i).getClass())) {
                            fragment = (UserCenterFragment4) fragments.get(i);
                        }
                    }
                    fragment.refreshOnShow();
                } else if (apkType.contains("v4_xxtbkt")) {
                    V4HomeFragment fragment = new V4HomeFragment();
                    for (int i = 0; i < fragments.size(); i++) {
                        if (fragment.getClass().equals(fragments.get(i).getClass())) {
                            fragment = (V4HomeFragment) fragments.get(i);
                        }
                    }
                    fragment.reloadData();
                }
            }
        }
    }

    /**
     * Asks for the version list of the given kind on a worker thread; the parameter shadows the
     * channelType field and receives updateFlagKey.
     */
    private void fetchUpdateInfo(final String channelType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchXhVersionByKind(channelType);
                handler.obtainMessage(MESSAGE_OTT_UPDATE_INFO, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Reads every element but keeps only the last one's icon, displayorder and description, then
     * opens the panel when that displayorder exceeds versionCode: displayorder 120 against
     * versionCode 115 shows it, and 115 does not.
     */
    private void handleUpdateInfo(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray arr = new JSONArray(result);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    updateIcon = obj.optString("icon");
                    updateDisplayOrder = obj.optInt("displayorder");
                    updateDescription = obj.optString("description");
                }
                if (updateDisplayOrder > versionCode) {
                    showUpdateDialog();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills and shows the update panel inside this layout, creates the ApkDownloader that reports
     * its states to handler, and wires both buttons.
     */
    private void showUpdateDialog() {
        // description is "<content>#<version>"
        String[] temp = updateDescription.split("[#]");
        // Example: the description "Fixes#2.1" gives content Fixes and version 2.1, while text
        // without # leaves the version empty.
        String updateTitle = "";
        String updateVersion = "";
        if (temp.length >= 1) {
            updateTitle = temp[0];
        }
        if (temp.length >= 2) {
            updateVersion = temp[1];
        }
        // Each opening of the panel replaces any earlier downloader.
        updaters[0] = new ApkDownloader(this, handler);
        updateInfoLayout = (RelativeLayout) findViewById(R.id.app_update_info_layout);

        updateInfoLayout.setVisibility(View.VISIBLE);
        downloadProgressBar = (ProgressBar) findViewById(R.id.pb_apk_download);
        updateScrollView = (ScrollView) findViewById(R.id.sv_app_update_info_view);
        updateTitleText = (TextView) findViewById(R.id.tv_app_update_info_title);
        updateContentTitleText = (TextView) findViewById(R.id.tv_app_update_info_content_title);
        updateContentText = (TextView) findViewById(R.id.tv_app_update_info_content);
        updateVersionText = (TextView) findViewById(R.id.tv_app_update_info_version);
        updateButton = (Button) findViewById(R.id.btn_app_update_info_update);
        skipButton = (Button) findViewById(R.id.btn_app_update_info_skip);

        // Text sizes are scaled from dimension resources through appUtils.
        updateTitleText.setTextSize(appUtils.getScaledTextSize(R.dimen.w_30));
        updateContentTitleText.setTextSize(appUtils.getScaledTextSize(R.dimen.w_22));
        updateContentText.setTextSize(appUtils.getScaledTextSize(R.dimen.w_22));
        updateVersionText.setTextSize(appUtils.getScaledTextSize(R.dimen.w_22));
        updateButton.setTextSize(appUtils.getScaledTextSize(R.dimen.w_22));
        skipButton.setTextSize(appUtils.getScaledTextSize(R.dimen.w_22));

        // Confines focus to the panel: the scroll view points up, left and right at itself and
        // down to the update button, while update's left and skip's right point at themselves.
        updateScrollView.setNextFocusUpId(R.id.sv_app_update_info_view);
        updateScrollView.setNextFocusLeftId(R.id.sv_app_update_info_view);
        updateScrollView.setNextFocusRightId(R.id.sv_app_update_info_view);
        updateScrollView.setNextFocusDownId(R.id.btn_app_update_info_update);

        updateButton.setNextFocusLeftId(R.id.btn_app_update_info_update);
        skipButton.setNextFocusRightId(R.id.btn_app_update_info_skip);

        // Literal backslash-n pairs in the server text become real line breaks.
        updateContentText.setText(updateTitle.replace("\\n", "\n"));
        updateVersionText.setText("版本号:" + updateVersion);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the download with the updateIcon value and this package name, and the
                // downloader's state messages then drive button and progress visibility in
                // handler.
                updaters[0].handleState(updateIcon, getPackageName(), 0);

            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInfoLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When the window regains focus on the update-check channel while the panel and its update
     * button are visible, focus returns to the update button.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if ("3jidi_sharp".equals(channelType) && "xxtbkt".equals(apkType)) {
                if (updateInfoLayout != null) {
                    if (updateInfoLayout.getVisibility() == View.VISIBLE) {
                        if (updateButton != null) {
                            if (updateButton.getVisibility() == View.VISIBLE) {
                                updateButton.requestFocus();
                            }
                        }
                    }
                } else {
                    super.onWindowFocusChanged(hasFocus);
                }

            } else {
                super.onWindowFocusChanged(hasFocus);
            }

        }
    }

    /**
     * Reapplies button and background pictures after a skin broadcast: a skinId other than
     * apkTypeAll switches every entry to that skin's URLs, while an empty skinId or one equal to
     * apkTypeAll restores the server values kept in skinConfigs.
     */
    private void refreshSkin() {
        String navigation = "", index = "";
        if (!TextUtils.isEmpty(skinId) && !skinId.equals(apkTypeAll)) {
            List<SkinEntity> list = SkinManager.getInstance(getApplicationContext()).getSkinList();
            // Takes the navigation prefix and background name for this apkType from the skin whose
            // id equals skinId; with no match both stay empty strings.
            for (int i = 0; i < list.size(); i++) {
                if (skinId.equals(list.get(i).getId())) {
                    if ("xxtbkt".equals(apkType)) {
                        navigation = list.get(i).getNavigation_xx();
                        index = list.get(i).getIndex_xx();
                    } else if ("v3_cz_tbkt".equals(apkType)) {
                        navigation = list.get(i).getNavigation_cz();
                        index = list.get(i).getIndex_cz();
                    } else if ("v3_gz_tbkt".equals(apkType)) {
                        navigation = list.get(i).getNavigation_gz();
                        index = list.get(i).getIndex_gz();
                    } else if ("v1_ott_gjb".equals(apkType)) {
                        navigation = list.get(i).getNavigation_gjb();
                        index = list.get(i).getIndex_gjb();
                    }
                }
            }
            // Each button shows its default picture at once, and its stored URLs change so later
            // focus events pick up the skin.
            for (int i = 0; i < configs.size(); i++) {
                loadImageAnimated(menuItems[i], buildSkinUrl(i + 1, 1, navigation));
                configs.get(i).setBtn_default(buildSkinUrl(i + 1, 1, navigation));
                configs.get(i).setBtn_current(buildSkinUrl(i + 1, 2, navigation));
                configs.get(i).setBtn_focused(buildSkinUrl(i + 1, 3, navigation));
            }
            // The selected item then gets its current picture over the default set in the loop.
            loadImageAnimated(menuItems[selectedIndex], configs.get(selectedIndex).getBtn_current());
            PreferenceUtils.put(this, "home_to_course_backgroup", PIC_URL + "skin/" + apkTypeAll + "/" + index);
            loadImageNoCache(backgroundImage, PIC_URL + "skin/" + apkTypeAll + "/" + index);
        } else {
            // Only index 0 sets the background and the course-screen background preference,
            // matching handleMenuResult.
            for (int i = 0; i < configs.size(); i++) {
                if (i == 0) {
                    PreferenceUtils.put(this, "home_to_course_backgroup", skinConfigs.get(i).getPicture());
                    loadImageNoCache(backgroundImage, skinConfigs.get(i).getPicture());
                }
                loadImageAnimated(menuItems[i], skinConfigs.get(i).getBtn_default());
                configs.get(i).setBtn_default(skinConfigs.get(i).getBtn_default());
                configs.get(i).setBtn_current(skinConfigs.get(i).getBtn_current());
                configs.get(i).setBtn_focused(skinConfigs.get(i).getBtn_focused());
            }
            loadImageAnimated(menuItems[selectedIndex], configs.get(selectedIndex).getBtn_current());
        }
    }

    /**
     * Joins category, position and type as text: category nav_, position 2 and type 3 give PIC_URL
     * + skin/ + apkTypeAll + /nav_23.png; position 10 with type 1 gives nav_101.
     */
    private String buildSkinUrl(int position, int type, String category) {
        String name = category + position + type + ".png";
        return PIC_URL + "skin/" + apkTypeAll + "/" + name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops worker results and downloader states still queued, so they are not applied to a
        // destroyed activity's views.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (policyListener != null) {
            LocalBroadcaster.getInstance().unregisterReceiver(this, policyListener);
        }
        // Glide requires clearDiskCache to run off the main thread, so it gets a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(Home_v2_Activity.this).clearDiskCache();
            }
        }).start();
    }

    /**
     * Fetches member messages for apkType on a worker thread and posts them under
     * MESSAGE_UPDATE_INFO.
     */
    private void fetchMemberInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchUserMsg(apkType, appManager.getAuthority());
                handler.obtainMessage(MESSAGE_UPDATE_INFO, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Builds the marquee text from an optional reminder based on the stored end_time, followed by
     * the content of each message in the JSON array, joined with no separator.
     */
    private void handleMemberInfo(String result) {
        String content = "";
        String pEndTime = (String) PreferenceUtils.get(this, "end_time", "");
        if (!TextUtils.isEmpty(pEndTime)) {
            // The stored end time loses its 00:00:00 text before it goes into the reminder.
            String endTime = pEndTime.replaceAll("00:00:00", "");
            if (!isAuth && days <= 30) {
                messageList.add("【温馨提示】您的会员权益将于" + endTime + "到期，请联系客服享受折扣续费优惠。   ");
            }
        }
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            try {
                // Gson reads the response as a list of UserMsgEntity; a parse failure is printed,
                // and the marquee still shows the reminder, if any.
                List<UserMsgEntity> list = gson.fromJson(result, new TypeToken<List<UserMsgEntity>>() {
                }.getType());
                if (list != null) {
                    for (UserMsgEntity entity : list) {
                        messageList.add(entity.getContent());
                    }
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        // Concatenates every queued line in order: reminder R with messages M1 and M2 gives RM1M2.
        for (Iterator<String> iterator = messageList.iterator(); iterator.hasNext(); ) {
            content += iterator.next();
        }
        marqueeText.setText(content);
    }

    /**
     * Broadcasts the hasFocuable action with isFocus set to menuFocused, reusing the single intent
     * field.
     */
    private void sendFocusBroadcast() {
        if (intent != null) {
            intent.setAction("hasFocuable");
            intent.putExtra("isFocus", menuFocused);
            LocalBroadcaster.getInstance().sendBroadcast(this, intent);
        }
    }

    /**
     * True only for a skinId containing vip, with isAuth false, on the xxtbkt package variants.
     */
    private boolean isVipSkin() {
        return skinId.contains("vip") && !isAuth && (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo"));
    }

    /**
     * Back handling for the remaining packages. On the update-check channel the update panel is
     * handled first. Most branches then either finish directly when launched from the channel
     * advert page or open an exit screen with request code 1, whose OK result ends the process in
     * onActivityResult.
     */
    private void handleBack() {
        if (("3jidi_sharp".equals(channelType) && "xxtbkt".equals(apkType))) {
            if (updateInfoLayout != null) {
                if (updateInfoLayout.getVisibility() == View.VISIBLE) {
                    if (downloadProgressBar != null) {
                        // While the download runs, back stops it instead of closing the panel;
                        // otherwise back hides the panel and the activity stays open.
                        if (downloadProgressBar.getVisibility() == View.VISIBLE) {
                            updaters[0].downloadHandler.stop();
                        } else {
                            updateInfoLayout.setVisibility(View.GONE);
                        }
                    } else {
                        updateInfoLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (isChannelAdvertBack) {
                        finish();
                    } else {
                        startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                    }
                }
            } else {
                if (isChannelAdvertBack) {
                    finish();
                } else {
                    startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                }
            }
        } else if (channelType.contains("Hisense")) {
            // On this channel, the xxtbkt package opens FinishNewActivity for the xxtbkt apkType;
            // for other apkTypes it closes every tracked activity and relaunches MainActivity with
            // channelType, apkTypeAll and package name. Other packages use FinishActivity.
            if (getPackageName().endsWith("xxtbkt")) {
                if ("xxtbkt".equals(apkType)) {
                    startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                } else {
                    AppManager.getInstance().finishAllActivities();
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("channelType", channelType);
                    intent.putExtra("apkType", apkTypeAll);
                    intent.putExtra("packageName", getPackageName());
                    startActivity(intent);
                    finish();
                }
            } else {
                if (isChannelAdvertBack) {
                    finish();
                } else {
                    startActivityForResult(new Intent(this, FinishActivity.class), 1);
                }
            }
        } else if (isChannelAdvertBack) {
            finish();
        } else {
            // This test uses endsWith for both package variants, unlike the contains test
            // elsewhere; those packages get FinishNewActivity, all others FinishActivity, and both
            // return through request code 1.
            if (getPackageName().endsWith("xxtbkt") || getPackageName().endsWith("xxtbkt.oppo")) {
                startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
            } else {
                startActivityForResult(new Intent(this, FinishActivity.class), 1);
            }
        }
    }
}
