/*
 * Builds JSON request bodies for a login and app-store backend and sends them through HttpRequest,
 * each public method pairing one endpoint path with one private body builder. The two static base
 * URLs are set by initBaseUrls from LoginConfig.isDebug, so it must run before any call that
 * prefixes them; until then they are empty. fetchAppStoreList and fetchContact parse their own
 * responses, writing LoginConfig.appStorePackage and the "contact" preference, while the other
 * calls hand the raw result to the caller's listener. buildAppInfo reads appStorePackage back, so
 * later bodies carry whatever package the list call stored. Exceptions while building or sending
 * are printed and swallowed rather than passed to the caller.
 */
package com.obbetro.login.api;

import android.content.Context;
import android.text.TextUtils;

import com.obbetro.login.data.bean.UserInfo;
import com.obbetro.login.request.model.DeveloperInfo;
import com.obbetro.login.request.model.DeviceInfo;
import com.obbetro.login.request.model.ParamInfo;
import com.obbetro.login.request.model.RequestBuilder;
import com.obbetro.login.util.AppUtils;
import com.obbetro.login.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

/** API calls for the AppStore login module. */
public class AppStoreApi {
    /**
     * Prefix for the login-side endpoints (login, phone binding, auth query, user push, agreement,
     * OAuth code); empty until initBaseUrls runs.
     */
    private static String apiBaseUrl = "";
    /**
     * Prefix for the app-store endpoints (init, advert, contact); empty until initBaseUrls runs.
     */
    private static String storeBaseUrl = "";
    private static int selectedIndex = -1;

    /**
     * Picks both base URLs together from LoginConfig.isDebug, so the API and store hosts always
     * come from the same environment; calling it again after the flag changes switches both.
     */
    public static void initBaseUrls() {
        if (!com.obbetro.login.LoginConfig.isDebug) {
            apiBaseUrl = "https://api-prod.example/";
            storeBaseUrl = "https://store-prod.example/";
        } else {
            apiBaseUrl = "https://api-test.example/";
            storeBaseUrl = "https://store-test.example/";
        }
    }

    /**
     * Posts a body carrying only developer info, then parses the reply itself; the response
     * produces no callback to any caller.
     */
    public static void fetchAppStoreList(Context context) {
        try {
            String path = apiBaseUrl + "api/v1/wechat/cp/login/appstore/list";
            HttpRequest request = new HttpRequest(context, path, buildListBody());
            request.setOnResultListener(new ResultListener() {
                @Override
                public void onResult(int key, String value) {
                    try {
                        // An empty or null body is ignored, leaving appStorePackage as it was.
                        if (TextUtils.isEmpty(value)) {
                            return;
                        }
                        JSONObject json = new JSONObject(value);
                        // Only a reply whose "code" is present and equals 0 is used; any other
                        // code, or a missing or empty "data" array, leaves the stored package
                        // unchanged.
                        if (json.has("code") && json.optInt("code") == 0) {
                            JSONArray array = json.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                // The first listed package accepted by AppUtil becomes the store package
                                for (int i = 0; i < array.length(); i++) {
                                    String packageName = array.optString(i);
                                    if (AppUtils.isPackageInstalled(context, packageName)) {
                                        // The match is written into shared config, so every later
                                        // buildAppInfo call sends this package. If no listed
                                        // package matches, the previous value stays.
                                        com.obbetro.login.LoginConfig.appStorePackage = packageName;
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loginMode is sent with the host package name through buildCodeParams; the listener receives
     * the server's raw result.
     */
    public static void login(Context context, String loginMode, ResultListener listener) {
        try {
            String path = apiBaseUrl + "api/v1/wechat/login";
            HttpRequest request = new HttpRequest(context, path, buildLoginBody(loginMode));
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other POST calls, path is used as given and is not prefixed with a base URL, so
     * callers must pass a complete address.
     */
    public static void loginWithType(Context context, String path, int flag, ResultListener listener) {
        try {
            HttpRequest request = new HttpRequest(context, path, buildLoginTypeBody(flag));
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET with no body and an empty listener, so the response is discarded.
     */
    public static void pingUrl(Context context, String path) {
        try {
            HttpRequest request = new HttpRequest(context, path, null);
            request.setOnResultListener(new ResultListener() {
                @Override
                public void onResult(int code, String str) {
                }
            });
            request.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the user id and token from userInfo are sent, via buildUserInfo; a null userInfo sends
     * an empty user.
     */
    public static void boundPhone(Context context, UserInfo userInfo, ResultListener listener) {
        try {
            String path = apiBaseUrl + "api/v1/wechat/cp/login/bound/phone";
            HttpRequest request = new HttpRequest(context, path, buildBoundPhoneBody(userInfo));
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user's id and token plus the host package name as the app parameter.
     */
    public static void queryAuth(Context context, UserInfo userInfo, ResultListener listener) {
        try {
            String path = apiBaseUrl + "api/v1/wechat/cp/login/query/auth";
            HttpRequest request = new HttpRequest(context, path, buildQueryAuthBody(userInfo));
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * grantFlag is passed on to buildPushUserInfoBody, where it decides the phone field.
     */
    public static void pushUserInfo(Context context, UserInfo userInfo, int grantFlag, ResultListener listener) {
        try {
            String path = apiBaseUrl + "api/v1/wechat/cp/login/push/userinfo";
            HttpRequest request = new HttpRequest(context, path, buildPushUserInfoBody(grantFlag, userInfo));
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fetchAgreement(Context context, ResultListener listener) {
        try {
            String path = apiBaseUrl + "api/v1/app/agre";
            // Outside the production host the agreement comes from a fixed address
            if (!apiBaseUrl.endsWith("api-prod.example/")) {
                path = "http://203.0.113.10:80/api/v1/app/agre";
            }
            HttpRequest request = new HttpRequest(context, path, buildAgreBody());
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Requests /api/appstore/v1/init. */
    public static void fetchInit(Context context, ResultListener listener) {
        try {
            // Uses the store host rather than the API host, as do fetchAdvert and fetchContact.
            String path = storeBaseUrl + "api/appstore/v1/init";
            HttpRequest request = new HttpRequest(context, path, buildInitBody());
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Requests /api/appstore/v1/advert. */
    public static void fetchAdvert(Context context, ResultListener listener) {
        try {
            String path = storeBaseUrl + "api/appstore/v1/advert";
            HttpRequest request = new HttpRequest(context, path, buildAdvertBody());
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the contact with a GET and no body, storing it in preferences instead of reporting
     * to a caller.
     */
    public static void fetchContact(Context context) {
        try {
            HttpRequest request = new HttpRequest(
                    context, storeBaseUrl + "api/appstore/v1/contact", null);
            request.setOnResultListener(new ResultListener() {
                @Override
                public void onResult(int code, String message) {
                    try {
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        JSONObject json = new JSONObject(message);
                        // Requires "code" equal to 0; a blank "contact" does not overwrite a
                        // previously stored one.
                        if (json.has("code") && json.optInt("code") == 0) {
                            JSONObject data = json.optJSONObject("data");
                            if (data.has("contact")) {
                                String contact = data.optString("contact");
                                if (!TextUtils.isEmpty(contact)) {
                                    UserPrefs.putString("contact", contact);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            request.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user's id and token together with developer keys that name the module package
     * instead of the app-store package.
     */
    public static void fetchOauthCode(Context context, UserInfo userInfo, ResultListener listener) {
        try {
            String path = apiBaseUrl + "api/v1/user/oauth2/code";
            HttpRequest request = new HttpRequest(context, path, buildOauthCodeBody(userInfo));
            request.setOnResultListener(listener);
            request.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls read() rather than post() or get(), with no body, and uses the caller's full path
     * unchanged.
     */
    public static void readUrl(Context context, String path, ResultListener listener) {
        try {
            HttpRequest request = new HttpRequest(context, path, null);
            request.setOnResultListener(listener);
            request.read();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String buildListBody() {
        // Only the developer part is filled; user, device and params are passed as null and
        // serialized with toBasicJson.
        return new RequestBuilder(null, null, buildAppInfo(), null).toBasicJson();
    }

    private static String buildLoginBody(String loginMode) {
        return new RequestBuilder(newUserInfo(), buildDeviceInfo(),
                buildAppInfo(), buildCodeParams(loginMode)).toFullJson();
    }

    /**
     * Sends an empty user, since this request carries no token; flag travels in the params via
     * buildTypeParams.
     */
    private static String buildLoginTypeBody(int flag) {
        UserInfo userInfo = newUserInfo();
        DeviceInfo deviceInfo = buildDeviceInfo();
        DeveloperInfo appInfo = buildAppInfo();
        ParamInfo paramInfo = buildTypeParams(flag);
        return new RequestBuilder(userInfo, deviceInfo, appInfo, paramInfo).toGrantJson();
    }

    private static String buildBoundPhoneBody(UserInfo userInfo) {
        // Uses the three-argument RequestBuilder without params and serializes with toLoginJson.
        return new RequestBuilder(buildUserInfo(userInfo),
                buildDeviceInfo(), buildAppInfo()).toLoginJson();
    }

    private static String buildQueryAuthBody(UserInfo userInfo) {
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setAppPn(com.obbetro.login.LoginConfig.packageName);
        return new RequestBuilder(buildUserInfo(userInfo),
                buildDeviceInfo(), buildAppInfo(), paramInfo).toListJson();
    }

    /**
     * For example grantFlag 0 sends an empty phone, while 1 or any other value sends "auth". The
     * nickname is always "auth" when userInfo is non-null; a null userInfo leaves id, token, phone
     * and nickname all unset.
     */
    private static String buildPushUserInfoBody(int grantFlag, UserInfo userInfo) {
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setAppPn(com.obbetro.login.LoginConfig.packageName);
        paramInfo.setLoginMode(com.obbetro.login.LoginConfig.loginType);
        UserInfo user = new UserInfo();
        if (userInfo != null) {
            user.setUserId(userInfo.getUserId());
            user.setUserToken(userInfo.getUserToken());
            if (grantFlag == 0) {
                user.setPhone("");
            } else {
                user.setPhone("auth");
            }
            user.setNickname("auth");
        }
        return new RequestBuilder(user, buildDeviceInfo(), buildAppInfo(), paramInfo).toUserJson();
    }

    private static String buildAgreBody() {
        ParamInfo paramInfo = new ParamInfo();
        // Sets the package under setPackageName rather than setAppPn as the other param builders
        // do.
        paramInfo.setPackageName(com.obbetro.login.LoginConfig.packageName);
        return new RequestBuilder(buildAppInfo(), paramInfo).toPollingJson();
    }

    private static String buildInitBody() {
        // Serialized with toUserJson like the push body, but with an empty user and no params.
        return new RequestBuilder(newUserInfo(), buildDeviceInfo(), buildAppInfo()).toUserJson();
    }

    /**
     * Builds its developer and device objects inline instead of using buildAppInfo and
     * buildDeviceInfo: the developer package is the fixed module name rather than appStorePackage,
     * while the device fields match buildDeviceInfo.
     */
    private static String buildAdvertBody() {
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setContentType(16);
        paramInfo.setAppName("com.obbetro.login");
        DeveloperInfo developer = new DeveloperInfo();
        developer.setApiKey(com.obbetro.login.LoginConfig.appId);
        developer.setSecretKey(com.obbetro.login.LoginConfig.appSecret);
        developer.setPackageName("com.obbetro.login");
        DeviceInfo device = new DeviceInfo();
        device.setBrand("COMTVAPPSTORELOGIN");
        device.setClientType(com.obbetro.login.LoginConfig.deviceModel);
        device.setModel(com.obbetro.login.LoginConfig.deviceModel);
        device.setMac(com.obbetro.login.LoginConfig.macAddress);
        device.setEthMac(com.obbetro.login.LoginConfig.ethernetMac);
        device.setDnum(com.obbetro.login.LoginConfig.deviceId);
        return new RequestBuilder(newUserInfo(), device, developer, paramInfo).toContentJson();
    }

    private static String buildOauthCodeBody(UserInfo userInfo) {
        DeveloperInfo developer = new DeveloperInfo();
        developer.setApiKey(com.obbetro.login.LoginConfig.appId);
        developer.setSecretKey(com.obbetro.login.LoginConfig.appSecret);
        developer.setPackageName("com.obbetro.login");
        // Uses the two-argument RequestBuilder, developer first and user second, serialized with
        // toAppInfoJson.
        return new RequestBuilder(developer, buildUserInfo(userInfo)).toAppInfoJson();
    }

    /**
     * Returns a new empty UserInfo each call, so no body shares a user object with another.
     */
    private static UserInfo newUserInfo() {
        return new UserInfo();
    }

    /**
     * Copies only id and token into a new object, so other fields of the caller's UserInfo never
     * reach the request and the caller's object is not modified.
     */
    private static UserInfo buildUserInfo(UserInfo userInfo) {
        UserInfo target = new UserInfo();
        if (userInfo != null) {
            target.setUserId(userInfo.getUserId());
            // The request bodies identify the user by token.
            target.setUserToken(userInfo.getUserToken());
        }
        return target;
    }

    /**
     * Client type and model are both filled from LoginConfig.deviceModel; the brand is a fixed
     * string shared with buildAdvertBody.
     */
    private static DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setBrand("COMTVAPPSTORELOGIN");
        deviceInfo.setMac(com.obbetro.login.LoginConfig.macAddress);
        deviceInfo.setEthMac(com.obbetro.login.LoginConfig.ethernetMac);
        deviceInfo.setClientType(com.obbetro.login.LoginConfig.deviceModel);
        deviceInfo.setModel(com.obbetro.login.LoginConfig.deviceModel);
        deviceInfo.setDnum(com.obbetro.login.LoginConfig.deviceId);
        return deviceInfo;
    }

    /**
     * The package comes from LoginConfig.appStorePackage, so bodies built before fetchAppStoreList
     * stores a match carry whatever value the config held at that time.
     */
    private static DeveloperInfo buildAppInfo() {
        DeveloperInfo developerInfo = new DeveloperInfo();
        developerInfo.setApiKey(com.obbetro.login.LoginConfig.appId);
        developerInfo.setSecretKey(com.obbetro.login.LoginConfig.appSecret);
        developerInfo.setPackageName(com.obbetro.login.LoginConfig.appStorePackage);
        return developerInfo;
    }

    /**
     * Pairs the host package name with the caller's login mode; used only by the login body.
     */
    private static ParamInfo buildCodeParams(String loginMode) {
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setAppPn(com.obbetro.login.LoginConfig.packageName);
        paramInfo.setLoginMode(loginMode);
        return paramInfo;
    }

    /**
     * Pairs the host package name with the caller's flag; used only by the loginWithType body.
     */
    private static ParamInfo buildTypeParams(int flag) {
        ParamInfo paramInfo = new ParamInfo();
        paramInfo.setAppPn(com.obbetro.login.LoginConfig.packageName);
        paramInfo.setFlag(flag);
        return paramInfo;
    }
}
