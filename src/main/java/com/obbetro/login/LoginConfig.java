/*
 * Holds the login SDK's fixed settings and the process-wide mutable state its classes share.
 * LoginSdk.init fills appId, appSecret and the package, app-name and device fields, so these stay
 * empty strings until init has run. startLogin then reads the intent action, package, extra keys
 * and requestCode from here to build its launch, and returns the status and error codes defined
 * below. Most constants are plain literals that are sent or compared as they are, so changing a
 * key or an action changes what the receiving activity sees.
 */
package com.obbetro.login;

/**
 * 登录SDK配置与常量
 */
@SuppressWarnings({"unused"})
public class LoginConfig {

    // ====================== 环境配置 ======================
    public static final boolean isDebug = false;
    
    // ====================== API 基础地址 ======================
    public static final String qApiBaseUrl = "https://qapi-moss.example/";
    public static final String testApiBaseUrl = "https://testapi.example/";
    public static final String contactUrl = "https://apptest.example/api/appstore/v1/contact";
    public static final String appTestBaseUrl = "https://apptest.example/";
    public static final String ottApiBaseUrl = "https://ottapi-appstore.example/";
    
    // ====================== 应用标识 ======================
    /**
     * 应用 ID（由对接方在 init() 中传入）
     */
    public static String appId = "";

    /**
     * 应用密钥（由对接方在 init() 中传入）
     */
    public static String appSecret = "";

    /**
     * 应用包名
     */
    public static String packageName = "";
    
    public static String sessionId = "";

    /**
     * 应用名称
     */
    public static String appName = "";
    
    public static String deviceIdentity = "";
    
    /**
     * WLAN MAC 地址，两种 MAC 都获取不到时为生成的 UUID
     */
    public static String macAddress = "";
    
    /**
     * 以太网MAC地址
     */
    public static String ethernetMac = "";
    
    /**
     * 设备ID：优先 WLAN MAC，其次以太网 MAC，否则为 UUID
     */
    public static String deviceId = "";
    
    /**
     * 设备型号（Build.MODEL）
     */
    public static String deviceModel = "";
    /**
     * 已安装的应用商店包名（由商店列表接口查得）
     */
    public static String appStorePackage = "";
    /**
     * 登录类型，与传给应用商店登录组件的 loginType 相同
     */
    public static String loginType = "0";

    public static boolean enabled = true;
    
    public static final int maxRetries = 16;

    // ====================== 内部常量 ======================
    public static final String libraryPackageName = "com.obbetro.login";
    public static final String logTag = "COM" + "OBBETRO" + "LOGIN";
    // LoginSdk stores the fallback device UUID in UserPrefs under this key; after a rename, a UUID
    // saved under the old key is no longer found there.
    public static final String uuidPrefKey = "huan" + "uuid";

    @SuppressWarnings({"FieldCanBeLocal"})
    public static final int reserveRequestCode = 99;

    /**
     * 启动登录页时 startActivityForResult 使用的 requestCode
     */
    public static final int requestCode = 88;

    // ====================== 登录 Intent ======================
    public static final String loginSchemeUri = "appstore://appstore.example:8888/router?action=THIRDLOGIN";
    // Action that identifies the installed app-store login component. LoginSdk checks for it in
    // thirdLoginPackage, and sends the login only there, before falling back to the built-in page.
    public static final String thirdLoginAction = "com.huan.appstore.THIRDLOGIN";
    // Both the availability query and the login intent are limited to this package, so a matching
    // action in any other app is ignored.
    public static final String thirdLoginPackage = "com.huan.appstore";
    public static final String sdkThirdLoginAction = "com.obbetro.login.THIRDLOGIN";
    // Sent as the loginChannel extra on both app-store login paths.
    public static final String ssoChannel = "SSOloginChannel";
    public static final String loginTypeKey = "loginType";
    // LoginSdk puts the package name under the literal "appPn", so this value and that literal
    // must stay equal for readers that use the constant.
    public static final String appPnKey = "appPn";
    // The store component receives loginMode as a String, while the built-in page receives it as
    // an int under the same key.
    public static final String loginModeKey = "loginMode";
    public static final String loginChannelKey = "loginChannel";
    public static final String loginStateKey = "loginState";
    // grantType is sent as an int on both paths.
    public static final String grantTypeKey = "grantType";
    public static final String codeKey = "code";
    public static final String userInfoKey = "userinfo";
    public static final String contactKey = "contact";
    public static final String storeListKey = "storelist";
    
    // ====================== 状态 ======================
    /**
     * 状态：成功
     */
    public static final int statusSuccess = 0;
    public static final int statusActive = 1;
    // statusIdle and statusSuccess are both 0, and statusActive and statusLoggedIn are both 1, so
    // a bare number cannot tell which meaning was intended.
    public static final int statusIdle = 0;
    public static final int statusLoggedIn = 1;

    // ====================== 错误码定义 ======================
    public static final int errorGeneric = -1;
    public static final int errorUnknown = -2;
    /** 错误码：SDK 未初始化 */
    public static final int errorNotInit = -3;
    /** 错误码：Activity 为空或无法启动登录页 */
    public static final int errorInvalidActivity = -4;
    public static final int errorLoginNotSupported = -5;
    
    /**
     * 错误码：Activity 未通过校验
     */
    public static final int errorNotPermitted = -6;
}
