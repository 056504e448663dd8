/*
 * Runs a QR-code sign-in screen that ends by returning a status and, on success, user JSON to the
 * caller. On start it either reuses a user cached in UserPrefs or asks the server for a login QR
 * code and polls a status URL until a poll returns user data. Depending on the loginMode extra, it
 * then opens the authorization panel directly, or first asks for the user's bound phone and, when
 * the server answers code 7, shows a bind QR code and polls that as well. The confirm button
 * pushes the user to the server and may fetch a code before finishing. Login and bind polling
 * share the pollingStopped flag, and the two wait timers restart a flow once the network returns.
 */
package com.obbetro.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetro.login.LoginConfig;
import com.obbetro.login.api.AppStoreApi;
import com.obbetro.login.api.ResultListener;
import com.obbetro.login.data.bean.AppInfo;
import com.obbetro.login.data.bean.LaunchConfig;
import com.obbetro.login.data.bean.QrCodeConfig;
import com.obbetro.login.data.bean.QrCodeImageConfig;
import com.obbetro.login.data.bean.UserInfo;
import com.obbetro.login.util.ActivityValidator;
import com.obbetro.login.util.AppUtils;
import com.obbetro.login.util.CountDownHelper;
import com.obbetro.login.util.UserPrefs;
import com.obbetro.login.R;
import com.obbetro.login.widget.CornerFrameLayout;
import com.obbetro.login.widget.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuanLoginActivity extends Activity {

    /**
     * Read from the "loginMode" extra; only 0 and 1 are accepted. Mode 0 goes straight to the
     * authorization query and shows the nickname; mode 1 checks the bound phone first and shows a
     * masked phone. The value is also sent to the server when loading the QR config and when
     * pushing the user.
     */
    private int loginMode = 0; //登录模式
    /**
     * Read from the "grantType" extra and sent with every polling request. At confirm time, 1
     * together with bindSupported fetches a code first. At finish time, 0 selects toJson, 1
     * selects toCodeJson, and any other value puts no user JSON in the result.
     */
    private int grantType = 0; //授权类型，1：请求code

    /**
     * Each show method makes exactly one of these four groups visible and hides the other three.
     */
    private FrameLayout loginLayout; //二维码登录
    private LinearLayout bindLayout; //关注公众号授权
    private LinearLayout authorizeLayout; //用户授权信息
    private LinearLayout webLayout; //隐私协议、免责声明连接网页
    private ScrollView scrollView;
    private TextView messageText;
    private TextView titleText;
    private Button cancelButton;
    private Button positiveButton;
    /**
     * Holds the agreement link the user last opened, so that leaving the web page puts focus back
     * on it; finish clears it.
     */
    private TextView lastClickedView;

    //二维码登录UI控件
    private ImageView loginCover;
    private ImageView loginQrcode;
    private TextView agreeTitle;
    private TextView agreementOne;
    private TextView agreementTwo;
    private TextView agreementThree;
    private TextView loginContact;
    private CornerFrameLayout loginFrame;

    //授权信息UI控件
    private CornerFrameLayout authorizeTopFrame;
    private TextView agreeOne;
    private TextView agreeTwo;
    private TextView agreeThree;
    private TextView agreeFour;
    private TextView agreeFive;
    private LinearLayout authorAgreeLayout;
    private LinearLayout checkUserInfoLayout;
    private LinearLayout checkUserPhoneLayout;
    private RoundedImageView userIcon;
    private TextView userPhone;
    private RoundedImageView appIcon;
    private TextView appName;
    private TextView authorContact;

    //二维码绑定UI控件
    private ImageView bindQrcode;
    private TextView bindContact;
    private CornerFrameLayout bindFrame;

    /**
     * Set from the agreement response in showLoginView and read later by the authorization panel;
     * when it is null or empty, the agreeFive link stays unwired.
     */
    private String uaaUrl;
    /**
     * Filled in response order, uaurl then purl, so index 0 belongs to agreementOne and index 1 to
     * agreementTwo; the click handlers read only these two indexes.
     */
    private ArrayList<String> agreementUrls = new ArrayList<String>();

    /**
     * Created by startLoginPolling and set back to null when a poll succeeds, when a tick sees
     * pollingStopped, when the tick count runs out, or in finish.
     */
    private CountDownTimer loginTimer;     //扫码轮询登录定时器
    /**
     * False means polling is allowed: each tick of the login or bind timer polls
     * while it is false, and the next tick cancels its timer once it is true. Both polling loops
     * share this flag.
     */
    private boolean pollingStopped = true;  //扫码查询许可标志
    /**
     * Ticks once a second, up to Integer.MAX_VALUE times, after a login timeout with no network;
     * the first connected tick reloads the login config.
     */
    private CountDownTimer configTimer;    //请求登录参数定时器
    /**
     * Bind-side counterpart of configTimer; its first connected tick runs checkLoginStatus again.
     */
    private CountDownTimer backTimer;      //页面切回重新登录定时器
    private CountDownTimer bindTimer;      //绑定轮询定时器
    /**
     * Comes from the UserPrefs cache or from a successful login poll. The bound-phone check and
     * bind polling later overwrite its phone, fetchAuthCode stores a code in it, and
     * finishWithResult serializes it.
     */
    private UserInfo userInfo;             //用户信息
    /**
     * Set to true by showLoginView and to false by the bind and authorize views; restoreView uses
     * it to pick the group to show again after a web page.
     */
    private boolean loginViewShown = false;//登录是否已显示
    /**
     * True while an agreement page is open, so the back key returns to the previous panel instead
     * of finishing.
     */
    private boolean inWebView = false;     //是否正在显示web
    /**
     * Reset whenever a new login polling loop starts, so the network toast shows at most once per
     * loop.
     */
    private boolean loginNetworkWarned = false;//登录轮询是否提示过网络异常
    /**
     * Same rule as loginNetworkWarned, reset each time bind polling starts.
     */
    private boolean bindNetworkWarned = false; //绑定轮询是否提示过网络异常
    /**
     * True only when a cached login existed at start; verifyUser needs it, along with grantType 1,
     * before it fetches a code.
     */
    private boolean bindSupported = false; //绑定功能是否可用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huan_login);
        initViews();
    }

    /**
     * Binds every view, wires both buttons and the contact text, reads the Intent, and only then
     * picks the start path, because that path reads loginMode.
     */
    private void initViews() {
        loginLayout = (FrameLayout) findViewById(R.id.layout_login);
        bindLayout = (LinearLayout) findViewById(R.id.layout_bind);
        webLayout = (LinearLayout) findViewById(R.id.layout_web);

        //二维码登录
        loginQrcode = (ImageView) findViewById(R.id.iv_login_qrcode);
        //二维码绑定
        bindQrcode = (ImageView) findViewById(R.id.iv_bind_qrcode);

        //用户信息
        userIcon = (RoundedImageView)findViewById(R.id.iv_user_icon);
        appIcon = (RoundedImageView)findViewById(R.id.iv_app_icon);
        userPhone = (TextView)findViewById(R.id.tv_user_phone);

        appName = (TextView)findViewById(R.id.tv_app_name);

        checkUserInfoLayout = (LinearLayout)findViewById(R.id.layout_check_user_info);
        checkUserPhoneLayout = (LinearLayout)findViewById(R.id.layout_check_user_phone);
        authorizeLayout = (LinearLayout) findViewById(R.id.layout_authorize);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        positiveButton = (Button)findViewById(R.id.btn_positive);

        agreeTitle = (TextView)findViewById(R.id.tv_agree_title);
        agreementOne = (TextView)findViewById(R.id.tv_agreement_one);
        agreementTwo = (TextView)findViewById(R.id.tv_agreement_two);
        agreementThree = (TextView)findViewById(R.id.tv_agreement_three);

        authorContact = (TextView)findViewById(R.id.tv_authiror_contact);
        bindContact = (TextView)findViewById(R.id.tv_bind_contact);
        loginContact = (TextView)findViewById(R.id.tv_login_contact);

        loginCover = (ImageView)findViewById(R.id.iv_login_cover);
        loginFrame = (CornerFrameLayout)findViewById(R.id.frame_login);
        authorizeTopFrame = (CornerFrameLayout)findViewById(R.id.layout_authorize_top);
        messageText = (TextView)findViewById(R.id.text_message);
        titleText = (TextView)findViewById(R.id.text_title);

        //authorize agreements
        authorAgreeLayout = (LinearLayout)findViewById(R.id.lin_author_agree);
        agreeOne = (TextView)findViewById(R.id.tv_agree_one);
        agreeTwo = (TextView)findViewById(R.id.tv_agree_two);
        agreeThree = (TextView)findViewById(R.id.tv_agree_three);
        agreeFour = (TextView)findViewById(R.id.tv_agree_four);
        agreeFive = (TextView)findViewById(R.id.tv_agree_five);

        //bind code corner
        bindFrame = (CornerFrameLayout)findViewById(R.id.frame_bind);

        scrollView = (ScrollView)findViewById(R.id.scrollView);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is only a warning; verifyUser runs whether or not the network is
                // connected.
                if (!ActivityValidator.isNetworkConnected(HuanLoginActivity.this)) {
                    showNetworkError();
                }
                verifyUser();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes with -2, the same result the back key gives when no web page is
                // open.
                finishWithResult(-2);
            }
        });

        // One contact line, stored under the "contact" key with a built-in fallback, is shared by
        // all three panels.
        String description = UserPrefs.getString("contact", "有疑问请联系客服，微信号：example-support");
        authorContact.setText(description);
        bindContact.setText(description);
        loginContact.setText(description);

        // Must run before the branch below, since dispatchLoginMode and loadLoginConfig both read
        // loginMode, and the polling calls read grantType.
        readIntent();

        // A cached user skips the QR login entirely and goes straight to the mode-specific path.
        if (UserPrefs.isLoggedIn()) {
            //登录过的用户都是可以绑定过的用户
            bindSupported = true;
            //读取本地缓存的用户信息，然后走绑定流程
            userInfo = UserPrefs.loadUser();
            dispatchLoginMode();
        } else {
            bindSupported = false; //因为还从来没有登录过，所以绑定是不支持的
            loadLoginConfig(); //请求登录二维码等参数
        }
    }

    /**
     * Mode 0 queries the authorization info directly; any other mode, which in practice is 1,
     * checks the bound phone first and may detour through bind polling.
     */
    private void dispatchLoginMode() {
        if (loginMode == 0) {
            fetchAuthorizeInfo();
        } else {
            checkLoginStatus();
        }
    }

    private void showNetworkError() {
        Toast.makeText(this, "您当前网络异常，请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * 读入intent参数,配置grant_type\HuanLoginMode参数
     */
    private void readIntent() {
        loginMode = getIntent().getIntExtra("loginMode", 0);
        // Any other value finishes with -1; grantType is still read afterwards.
        if (loginMode != 0 && loginMode != 1) {
            //目前只支持两种登录模式
            finishWithResult(-1);
        }
        grantType = getIntent().getIntExtra("grantType", 0);
    }

    /**
     * 显示登录界面,界面依赖的资源是从服务端查询到的,还需在请求到结果后再调用显示
     */
    private void showLoginView(String codeUrl) {
        loginLayout.setVisibility(View.VISIBLE);
        bindLayout.setVisibility(View.GONE);
        authorizeLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.GONE);

        // With an empty URL no download starts, and the QR view keeps whatever image it already
        // had.
        if (!TextUtils.isEmpty(codeUrl)) {
            loadImage(loginQrcode, codeUrl);
        }
        // All four corners of the login frame are rounded by the same dp_10 dimension; the bind
        // and authorize frames repeat this.
        loginFrame.setCorners(getResources().getDimension(R.dimen.dp_10),
                getResources().getDimension(R.dimen.dp_10),
                getResources().getDimension(R.dimen.dp_10),
                getResources().getDimension(R.dimen.dp_10));

        //请求隐私协议参数
        AppStoreApi.fetchAgreement(this, new ResultListener() {
            @Override
            public void onResult(final int code, String content) {
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject contentJson = new JSONObject(content);
                    // A missing or non-zero code returns early, leaving the agreement views as the
                    // layout defines them.
                    if (!contentJson.has("code") || contentJson.optInt("code") != 0) {
                        return;
                    }
                    JSONObject agreementJson = contentJson.optJSONObject("data");
                    if (agreementJson.has("uaurl")) {
                        agreementUrls.add(agreementJson.optString("uaurl"));
                    }
                    if (agreementJson.has("purl")) {
                        agreementUrls.add(agreementJson.optString("purl"));
                    }
                    if (agreementJson.has("uaaurl")) {
                        uaaUrl = agreementJson.optString("uaaurl");
                    }

                    // Without any URL, the title and all three agreement views are hidden;
                    // agreementThree is never wired on this screen.
                    if (agreementUrls.size() <= 0) {
                        agreeTitle.setVisibility(View.GONE);
                        agreementOne.setVisibility(View.GONE);
                        agreementTwo.setVisibility(View.GONE);
                        agreementThree.setVisibility(View.GONE);
                        return;
                    }

                    agreeTitle.setVisibility(View.VISIBLE);
                    final ArrayList<TextView> agreeViews = new ArrayList<>();
                    agreeViews.add(agreementOne);
                    agreeViews.add(agreementTwo);
                    // Only two views are wired, so at most two URLs are used. For example, when
                    // both uaurl and purl are present, agreementOne opens uaurl and agreementTwo
                    // opens purl.
                    for (int i = 0; i < Math.min(2, agreementUrls.size()); i++) {
                        agreeViews.get(i).setVisibility(View.VISIBLE);
                        // Copied to a final local so that the click listener can capture the loop
                        // index.
                        final int finalI = i;
                        agreeViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWebPage(agreeViews.get(finalI).getText().toString(),
                                        agreementUrls.get(finalI));
                                lastClickedView = agreeViews.get(finalI);
                            }
                        });
                    }
                    // Gives the first agreement link the initial focus on the login panel.
                    agreementOne.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //请求闪屏广告数据
        AppStoreApi.fetchAdvert(this, new ResultListener() {
            @Override
            public void onResult(final int code, String content) {
                // Read in the finally block, so every early return and every exception falls back
                // to the default cover image.
                boolean success = false;
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject launchJson = new JSONObject(content);
                    if (!launchJson.has("code") || launchJson.optInt("code") != 0) {
                        return;
                    }
                    // Walks data, then adv1, then LaunchConfig, then the first AppOpenItem's
                    // image; a missing link anywhere in this chain ends with the default cover.
                    if (!launchJson.has("data")) {
                        return;
                    }
                    JSONObject dataJson = launchJson.optJSONObject("data");
                    if (dataJson == null || !dataJson.has("adv1")) {
                        return;
                    }
                    JSONObject splashJson = dataJson.optJSONObject("adv1");
                    if (splashJson == null) {
                        return;
                    }
                    LaunchConfig launchConfig = new LaunchConfig(splashJson);
                    if (launchConfig.getLaunchData() == null) {
                        return;
                    }
                    LaunchConfig.LaunchData launchData = launchConfig.getLaunchData();
                    if (launchData.getAppOpenList() == null || launchData.getAppOpenList().size() <= 0) {
                        return;
                    }
                    // Only the first open item is used, even when the list holds several.
                    LaunchConfig.AppOpenItem appOpenItem = launchData.getAppOpenList().get(0);
                    if (TextUtils.isEmpty(appOpenItem.getImage())) {
                        return;
                    }
                    loadImage(loginCover, appOpenItem.getImage());
                    // Exposure is reported only after an image URL was found and its download
                    // started.
                    reportExposure(appOpenItem.getShowMonitorList());
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //未取到广告图时显示默认背景
                    if (!success) {
                        loginCover.setImageResource(R.drawable.bg_third_login_ad);
                    }
                }
            }
        });
        // Set as soon as both requests are issued, before either callback has run.
        loginViewShown = true;
    }

    /**
     * 绑定通道授权弹窗
     */
    private void showBindView(String codeUrl) {
        bindFrame.setCorners(getResources().getDimension(R.dimen.dp_10),
                getResources().getDimension(R.dimen.dp_10),
                getResources().getDimension(R.dimen.dp_10),
                getResources().getDimension(R.dimen.dp_10));
        loginLayout.setVisibility(View.GONE);
        bindLayout.setVisibility(View.VISIBLE);
        authorizeLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.GONE);

        // The bind QR image is loaded in the background; switching the layouts does not wait for
        // it.
        loadImage(bindQrcode, codeUrl);
        // Clearing this makes restoreView return to the authorize group rather than the login
        // group.
        loginViewShown = false;
    }

    private void showAuthorizeView() {
        // Any exception in building this panel, for example from masking a phone shorter than 7
        // characters, finishes with -4.
        try {
            authorizeTopFrame.setCorners(getResources().getDimension(R.dimen.dp_10),
                    getResources().getDimension(R.dimen.dp_10),
                    getResources().getDimension(R.dimen.dp_10),
                    getResources().getDimension(R.dimen.dp_10));
            loginLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
            authorizeLayout.setVisibility(View.VISIBLE);
            webLayout.setVisibility(View.GONE);

            // The icon is looked up for LoginConfig.packageName; a null drawable keeps the
            // layout's default icon.
            Drawable appIconDrawable = AppUtils.getAppIconDrawable(this, LoginConfig.packageName);
            if (appIconDrawable != null) {
                appIcon.setImageDrawable(appIconDrawable);
            }
            appName.setText(AppUtils.getAppName(this));
            if (loginMode == 0) {
                // INVISIBLE rather than GONE, so the phone row still keeps its space in mode 0.
                checkUserPhoneLayout.setVisibility(View.INVISIBLE);
            } else if (loginMode == 1) {
                checkUserPhoneLayout.setVisibility(View.VISIBLE);
            }
            if (userInfo != null) {
                if (loginMode == 0) {
                    userPhone.setText(userInfo.getNickname());
                } else if (loginMode == 1) {
                    // Takes characters 3 to 6 and replaces every occurrence of them with stars;
                    // for example, "12345678901" gives "4567", which becomes "123****8901".
                    String phoneNumber = userInfo.getPhone();
                    String src = phoneNumber.substring(3, 7);
                    String mask = phoneNumber.replace(src, "****");
                    userPhone.setText(mask);
                }
                loadImage(userIcon, userInfo.getHeadImage());
            }
            // Puts focus on the confirm button so it is selected first when the panel opens.
            positiveButton.requestFocus();
            loginViewShown = false;

            // The init response carries the agreement list for this panel as a JSON array in
            // "data".
            AppStoreApi.fetchInit(this, new ResultListener() {
                @Override
                public void onResult(int code, String content) {
                    try {
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        JSONObject resultJson = new JSONObject(content);
                        if (resultJson.has("code")) {
                            int errorCode = resultJson.optInt("code");
                            if (errorCode == 0) {
                                //success
                                JSONArray agreementArray = resultJson.optJSONArray("data");
                                int agreementCount = agreementArray.length();
                                // The uaaUrl link is shown whenever that URL is known, even when
                                // the array below is empty.
                                if (!TextUtils.isEmpty(uaaUrl)) {
                                    authorAgreeLayout.setVisibility(View.VISIBLE);
                                    agreeFive.setVisibility(View.VISIBLE);
                                    agreeFive.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openWebPage(agreeFive.getText().toString(), uaaUrl);
                                            lastClickedView = agreeFive;
                                        }
                                    });
                                }
                                // With no agreements, only the uaaUrl link, if any, is shown.
                                if (agreementCount <= 0) {
                                    return;
                                }
                                authorAgreeLayout.setVisibility(View.VISIBLE);

                                //隐私协议总个数
                                final ArrayList<TextView> agreeViews = new ArrayList<TextView>();
                                agreeViews.add(agreeOne);
                                agreeViews.add(agreeTwo);
                                agreeViews.add(agreeThree);
                                agreeViews.add(agreeFour);
                                // Fills up to four slots; for example, with two agreements
                                // agreeOne and agreeTwo get names and links, agreeThree and
                                // agreeFour are hidden, and any entries past the fourth are
                                // ignored.
                                for (int i = 0; i < 4; i ++) {
                                    if (i >= agreementCount) {
                                        agreeViews.get(i).setVisibility(View.GONE);
                                    } else {
                                        agreeViews.get(i).setVisibility(View.VISIBLE);

                                        JSONObject agreementJson = agreementArray.optJSONObject(i);
                                        if (agreementJson.has("name")) {
                                            agreeViews.get(i).setText(agreementJson.optString("name"));
                                        }
                                        // Defaults to an empty string, so clicking an entry
                                        // without a url does nothing, because openWebPage returns
                                        // at once.
                                        String url = "";
                                        if (agreementJson.has("url")) {
                                            url = agreementJson.optString("url");
                                        }
                                        // Captured by the listener in place of the loop index, so
                                        // each click reads its own view's current text.
                                        TextView textView = agreeViews.get(i);
                                        final String link =  url;
                                        agreeViews.get(i).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openWebPage(textView.getText().toString(), link);
                                                lastClickedView = textView;
                                            }
                                        });
                                    }
                                }
                            } else {
                                // A non-zero code shows only the uaaUrl link, or hides the whole
                                // agreement area when that URL is empty; a response without a code
                                // changes nothing.
                                if (TextUtils.isEmpty(uaaUrl)) {
                                    authorAgreeLayout.setVisibility(View.GONE);
                                } else {
                                    authorAgreeLayout.setVisibility(View.VISIBLE);
                                    agreeFive.setVisibility(View.VISIBLE);
                                    agreeFive.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openWebPage(agreeFive.getText().toString(), uaaUrl);
                                            lastClickedView = agreeFive;
                                        }
                                    });
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult(-4);
        }
    }

    /**
     * Leaves an agreement page by showing the login or authorize group, chosen by loginViewShown.
     */
    private void restoreView() {
        if (loginViewShown) {
            loginLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
            authorizeLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
            authorizeLayout.setVisibility(View.VISIBLE);
        }
        // Scrolling back to the top and clearing the text makes the next page open at the top
        // without the old content.
        scrollView.scrollTo(0, 0);
        messageText.setText("");
        webLayout.setVisibility(View.GONE);
        if (lastClickedView != null) {
            lastClickedView.requestFocus();
        }
        inWebView = false;
    }
    /**
     * 打开隐私内容页面
     * @param title 页面标题
     * @param link 隐私连接
     */
    private void openWebPage(String title, String link) {
        // An empty link leaves the current panel on screen and inWebView unchanged.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        loginLayout.setVisibility(View.GONE);
        bindLayout.setVisibility(View.GONE);
        authorizeLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.VISIBLE);
        titleText.setText(title);
        inWebView = true;
        // The page text is shown once it arrives; an empty reply leaves the message area blank,
        // since restoreView cleared it.
        AppStoreApi.readUrl(this, link, new ResultListener() {
            @Override
            public void onResult(int code, String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                messageText.setText(content);
            }
        });
    }

    /**
     * 请求登录参数：扫码登录码以及轮询地址
     */
    private void loadLoginConfig() {
        // The server takes the mode as a decimal string, for example "1".
        String loginModeText = "" + loginMode;
        AppStoreApi.login(this, loginModeText, new ResultListener() {
            @Override
            public void onResult(int code, String content) {
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }

                    JSONObject resultJson = new JSONObject(content);
                    if (!resultJson.has("code") || resultJson.optInt("code") != 0) {
                        return;
                    }
                    if (!resultJson.has("data")) {
                        return;
                    }
                    JSONObject loginJson = resultJson.optJSONObject("data");
                    QrCodeImageConfig imageConfig = new QrCodeImageConfig(loginJson);
                    // The QR image and the polling address are both required; if either is empty,
                    // the activity finishes with -4.
                    if (TextUtils.isEmpty(imageConfig.getQrcodeImage())
                            || TextUtils.isEmpty(imageConfig.getPollingAddress())) {
                        finishWithResult(-4);
                        return;
                    }
                    // Must be cleared before polling starts; otherwise the first tick would see
                    // the flag set and cancel the new timer.
                    pollingStopped = false; //resume轮询
                    loginNetworkWarned = false;
                    // The image id, when present, is stored in LoginConfig.deviceIdentity for
                    // later requests.
                    if (imageConfig.getImageId() != null) {
                        LoginConfig.deviceIdentity = imageConfig.getImageId();
                    }
                    // The panel is shown before polling begins, so the QR code appears while the
                    // first tick is still pending.
                    showLoginView(imageConfig.getQrcodeImage());
                    startLoginPolling(imageConfig.getPollingAddress(), imageConfig.getInterval(),
                            imageConfig.getPollingMilli());
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(-4);
                    return;
                }
            }
        });
    }

    /**
     * 开启轮询扫码登录
     * @param loginUrl 轮询地址
     * @param interval 扫码查询间隔
     * @param timeout 扫码等待超时时间
     */
    private void startLoginPolling(final String loginUrl, long interval, long timeout) {
        // Zero or negative server values fall back to 5000 ms between polls and 900000 ms overall.
        if (interval <= 0) {
            interval = 5000;
        }
        if (timeout <= 0) {
            timeout = 900000;
        }
        // Tick count is timeout divided by interval, truncated. With the defaults, 900000 / 5000
        // gives 180 polls; 10000 / 3000 gives 3; an interval larger than the timeout gives 0.
        int intervalTimes = (int)(timeout / interval);
        loginTimer = CountDownHelper.startCountDownWithInterval(interval, intervalTimes, new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long leftTimes) {
                if (!pollingStopped) {
                    // The toast shows once per loop, but the poll request is still sent while
                    // offline.
                    if (!ActivityValidator.isNetworkConnected(HuanLoginActivity.this) &&
                            !loginNetworkWarned) {
                        showNetworkError();
                        loginNetworkWarned = true;
                    }
                    AppStoreApi.loginWithType(HuanLoginActivity.this, loginUrl, grantType, new ResultListener() {
                        @Override
                        public void onResult(int code, String content) {
                            try {
                                if (TextUtils.isEmpty(content)) {
                                    return;
                                }
                                JSONObject statusJson = new JSONObject(content);
                                // A missing or non-zero code, or missing data, leaves the timer
                                // running so the next tick polls again.
                                if (!statusJson.has("code") || statusJson.optInt("code") != 0) {
                                    return;
                                }
                                if (!statusJson.has("data")) {
                                    return;
                                }
                                JSONObject userJson = statusJson.optJSONObject("data");
                                userInfo = new UserInfo(userJson);
                                if (userInfo == null) {
                                    return;
                                }
                                // The flag is set before the timer is cancelled, so a tick that
                                // already started also stops. The user is then cached so the next
                                // start skips the QR login.
                                pollingStopped = true;
                                if (loginTimer != null) {
                                    loginTimer.cancel();
                                    loginTimer = null;
                                }
                                //保存有效用户信息
                                UserPrefs.saveUser(userInfo);
                                dispatchLoginMode();
                            } catch (Exception e) {
                                e.printStackTrace();
                                finishWithResult(-4);
                            }
                        }
                    });
                } else {
                    // Reached when the flag was set elsewhere, such as by a success callback; this
                    // cancels the timer on its next tick.
                    loginTimer.cancel();
                    loginTimer = null;
                }
            }

            @Override
            public void onFinish() {
                // When the tick count runs out without a login, a new QR config is requested at
                // once, or after the network returns if it is down.
                loginTimer.cancel();
                loginTimer = null;
                if (!ActivityValidator.isNetworkConnected(HuanLoginActivity.this)) {
                    startNetworkWait();
                } else {
                    loadLoginConfig(); //继续等待登录参数或链接
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Checks connectivity every second; the first connected tick requests the login config again
     * and cancels this timer.
     */
    private void startNetworkWait() {
        configTimer = CountDownHelper.startCountDownWithInterval(1000, Integer.MAX_VALUE, new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long leftTimes) {
                if (ActivityValidator.isNetworkConnected(HuanLoginActivity.this)) {
                    loadLoginConfig();
                    configTimer.cancel();
                    configTimer = null;
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Works like startNetworkWait, but it re-runs the bound-phone check instead of the login
     * config request.
     */
    private void startBindWait() {
        backTimer = CountDownHelper.startCountDownWithInterval(1000, Integer.MAX_VALUE, new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long leftTimes) {
                if (ActivityValidator.isNetworkConnected(HuanLoginActivity.this)) {
                    checkLoginStatus(); //查询一次登录状态
                    backTimer.cancel();
                    backTimer = null;
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Asks which phone is bound to userInfo. Code 0 with a phone leads to the authorization query,
     * code 7 starts bind polling, and any other code finishes with -4; an empty reply or a reply
     * without a code does nothing.
     */
    private void checkLoginStatus() {
        AppStoreApi.boundPhone(this, userInfo, new ResultListener() {
            @Override
            public void onResult(int code, String content) {
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject statusJson = new JSONObject(content);
                    if (!statusJson.has("code")) {
                        return;
                    }
                    int errorCode = statusJson.optInt("code");
                    if (errorCode == 0) {
                        if (!statusJson.has("data")) {
                            return;
                        }
                        JSONObject dataJson = statusJson.optJSONObject("data");
                        if (!dataJson.has("phone")) {
                            return;
                        }
                        String phoneNumber = dataJson.optString("phone");
                        // With no userInfo, the phone is discarded and the flow stops here.
                        if (userInfo != null) {
                            userInfo.setPhone(phoneNumber);
                            fetchAuthorizeInfo();
                        }
                    } else if (errorCode == 7) {
                        if (!statusJson.has("data")) {
                            return;
                        }
                        JSONObject dataJson = statusJson.optJSONObject("data");
                        // The bind QR image, polling address, interval and timeout all come from
                        // this one data object.
                        QrCodeConfig qrcodeConfig = new QrCodeConfig(dataJson);
                        showBindView(qrcodeConfig.getQrcodeImage());
                        // The bind timer reuses pollingStopped, so it is cleared here before bind
                        // polling starts, or the first tick would cancel the timer.
                        pollingStopped = false;
                        bindNetworkWarned = false;

                        startBindPolling(qrcodeConfig.getPollingAddress(), qrcodeConfig.getInterval(),
                                qrcodeConfig.getPollingMilli());
                    } else {
                        finishWithResult(-4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(-4);
                }
            }
        });
    }

    /**
     * Uses the same defaults and tick arithmetic as startLoginPolling; for example, a 5000 ms
     * interval with a 60000 ms timeout gives 12 polls.
     */
    private void startBindPolling(final String pollingUrl, long interval, long timeout) {
        if (interval <= 0) {
            interval = 5000;
        }
        if (timeout <= 0) {
            timeout = 900000;
        }
        int intervalTimes = (int)(timeout / interval);
        bindTimer = CountDownHelper.startCountDownWithInterval(interval, intervalTimes, new CountDownHelper.CountDownListener() {
            @Override
            public void onTick(long leftTimes) {
                if (!pollingStopped) {
                    if (!ActivityValidator.isNetworkConnected(HuanLoginActivity.this) &&
                            !bindNetworkWarned) {
                        showNetworkError();
                        bindNetworkWarned = true;
                    }
                    AppStoreApi.loginWithType(HuanLoginActivity.this, pollingUrl, grantType, new ResultListener() {
                        @Override
                        public void onResult(int code, String content) {
                            try {
                                if (TextUtils.isEmpty(content)) {
                                    return;
                                }
                                JSONObject loginJson = new JSONObject(content);
                                if (!loginJson.has("code") || loginJson.optInt("code") != 0) {
                                    return;
                                }
                                if (!loginJson.has("data")) {
                                    return;
                                }
                                JSONObject userJson = loginJson.optJSONObject("data");
                                // The polled user is cached in full, while the in-memory userInfo
                                // only takes its phone, so the rest of userInfo is kept.
                                UserInfo validUser = new UserInfo(userJson);

                                // Stops the shared flag and this timer before the authorization
                                // query, so no further bind polls are sent.
                                pollingStopped = true;
                                if (bindTimer != null) {
                                    bindTimer.cancel();
                                    bindTimer = null;
                                }
                                //保存有效用户信息
                                UserPrefs.saveUser(validUser);
                                if (userInfo != null) {
                                    userInfo.setPhone(validUser.getPhone());
                                }
                                fetchAuthorizeInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                                finishWithResult(-4);
                            }
                        }
                    });
                } else {
                    bindTimer.cancel();
                    bindTimer = null;
                }
            }

            @Override
            public void onFinish() {
                // When the bind polls run out, the bound-phone check runs again, which can return
                // a fresh bind QR code; without network it waits first.
                bindTimer.cancel();
                bindTimer = null;
                if (!ActivityValidator.isNetworkConnected(HuanLoginActivity.this)) {
                    startBindWait();
                } else {
                    checkLoginStatus();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Queries the authorization info for userInfo and then opens the authorize panel.
     */
    private void fetchAuthorizeInfo() {
        AppStoreApi.queryAuth(this, userInfo, new ResultListener() {
            @Override
            public void onResult(int code, String content) {
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    if (!jsonObject.has("code")) {
                        return;
                    }
                    int errorCode = jsonObject.optInt("code");
                    // Code 0 needs a non-empty data array before the panel opens; any other code
                    // opens the panel directly, and a reply without a code does nothing.
                    if (errorCode == 0) {
                        if (!jsonObject.has("data")) {
                            return;
                        }
                        JSONArray dataJson = jsonObject.optJSONArray("data");
                        if (dataJson == null || dataJson.length() <= 0) {
                            return;
                        }
                        new AppInfo(dataJson.optJSONObject(0));
                        showAuthorizeView();
                    } else {
                        showAuthorizeView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(-4);
                }
            }
        });
    }

    /**
     * Runs on confirm; it sends the user and the mode, then either finishes or goes on to fetch a
     * code.
     */
    private void verifyUser() {
        AppStoreApi.pushUserInfo(this, userInfo, loginMode, new ResultListener() {
            @Override
            public void onResult(int code, String content) {
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    if (!jsonObject.has("code")) {
                        return;
                    }
                    int errorCode = jsonObject.optInt("code");
                    if (errorCode == 0) {
                        // For example, grantType 1 with a cached login fetches a code first, while
                        // grantType 0, or a user who just scanned in, finishes with success right
                        // away.
                        if (grantType != 1 || !bindSupported) {
                            finishWithResult(LoginConfig.statusSuccess);
                        } else {
                            fetchAuthCode();
                        }
                    } else {
                        // Any non-zero code from the push finishes with -5.
                        finishWithResult(-5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(-4);
                }
            }
        });
    }

    private void fetchAuthCode() {
        //请求code
        AppStoreApi.fetchOauthCode(this, userInfo, new ResultListener() {
            @Override
            public void onResult(int code, String content) {
                try {
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(content);
                    if (!jsonObject.has("code")) {
                        return;
                    }
                    int errorCode = jsonObject.optInt("code");
                    if (errorCode == 0) {
                        // Code 0 without data finishes with -5, but data that is present and empty
                        // leaves the screen open with no result.
                        if (!jsonObject.has("data")) {
                            finishWithResult(-5);
                            return;
                        }
                        String remoteCode = jsonObject.optString("data");
                        if (TextUtils.isEmpty(remoteCode)) {
                            return;
                        }
                        // The code is stored on userInfo, and finishWithResult passes it on
                        // through toCodeJson when grantType is 1.
                        userInfo.setCode(remoteCode);
                        finishWithResult(LoginConfig.statusSuccess);
                    } else {
                        finishWithResult(-5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(-4);
                }
            }
        });
    }

    /**
     * Reports exposure only: each monitor URL is pinged once, either right
     * away or from a one-tick timer using its exposure time. Empty or null entries are skipped.
     */
    private void reportExposure(List<LaunchConfig.ExposureMonitor> monitorItems) {
        //这个方法是单纯的监播上报方法。
        try {
            if (monitorItems == null || monitorItems.size() <= 0) {
                return;
            }
            for (int i = 0; i < monitorItems.size(); i++) {
                final LaunchConfig.ExposureMonitor monitor = monitorItems.get(i);
                if (monitor == null || TextUtils.isEmpty(monitor.getUrl())) {
                    continue;
                }
                // Timers started here are not stored in a field, so finish does not cancel them.
                if (monitor.getExposureTime() > 0) {
                    //开启定时器请求一次曝光地址
                    CountDownHelper.startCountDownWithInterval(monitor.getExposureTime(), 1,
                            new CountDownHelper.CountDownListener() {
                        @Override
                        public void onTick(long leftTimes) {
                            AppStoreApi.pingUrl(HuanLoginActivity.this, monitor.getUrl());
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    AppStoreApi.pingUrl(this, monitor.getUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts its own thread; nothing cancels it or orders it against other downloads.
     */
    private void loadImage(ImageView imageView, final String url) {
        new Thread(() -> this.downloadImage(url, imageView)).start();
    }

    /**
     * Runs on the background thread and posts only the finished bitmap to the handler, because
     * views are updated there. A bad URL throws MalformedURLException, a subclass of IOException,
     * and is only logged.
     */
    private void downloadImage(final String imageUrl, final ImageView imageView) {
        URL url;
        try {
            url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and posting null clears the
            // image view.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            handler.post(() -> showBitmap(imageView, bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void showBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * which is the main thread; it is used only for post, so handleMessage adds nothing.
     */
    private Handler handler = new Handler(){
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void finish() {
        // Both polling timers are cancelled so that no tick or poll callback runs after finish.
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer = null;
        }
        if (bindTimer != null) {
            bindTimer.cancel();
            bindTimer = null;
        }
        lastClickedView = null;
        super.finish();
    }

    /**
     * The result code passed to setResult is always 99; the real status travels in the "code"
     * extra. User JSON is added only for results 0 and 1, and only when userInfo exists and
     * grantType is 0 or 1; for example, -4 returns an Intent holding only "code".
     */
    private void finishWithResult(int result) {
        Intent data = new Intent();
        data.putExtra("code", result);
        if (result == 0 || result == 1) {
            if (userInfo != null) {
                if (grantType == 0) {
                    data.putExtra("userinfo", userInfo.toJson(loginMode));
                } else if (grantType == 1) {
                    data.putExtra("userinfo", userInfo.toCodeJson());
                }
            }
        }
        setResult(99, data);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back or escape key is consumed; all other events go to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK://手机返回键
                case KeyEvent.KEYCODE_ESCAPE://遥控器返回键
                    // Inside an agreement page, back returns to the previous panel; anywhere else
                    // it finishes with -2.
                    if (inWebView) {
                        restoreView();
                    } else {
                        finishWithResult(-2);
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
