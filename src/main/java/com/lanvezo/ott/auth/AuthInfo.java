/*
 * Gathers device identity and configuration on an Android set-top device and turns it into the
 * parameter map for an OTT login request. buildAuthParams is the main path: it reads the MAC (eth0
 * first, then Wi-Fi), builds a '$'-joined TV ID from asset properties and that MAC, reads the eth0
 * IP and app version, signs them with CryptoUtil, and copies a fixed set of keys from the bundled
 * properties file. The properties file is loaded once into a static cache that later lookups
 * share, and login URLs are derived from it on demand. Account and user-group values are kept
 * separately in a private SharedPreferences file through small get and save wrappers.
 */
package com.lanvezo.ott.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.lanvezo.ott.sdk.auth.util.CryptoUtil;
import com.lanvezo.ott.sdk.auth.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class AuthInfo {

    /**
     * Used as the log tag for the Wi-Fi MAC lookup message.
     */
    private static final String TAG = "O000000o";

    // 登录请求的url
    public static final String LOGIN_ACTION = "/OttService/Login";

    public static boolean isDebug = false;

    private AuthInfo() {}

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Fills the caller's map in place, so existing entries under the same keys are overwritten;
     * any exception from CryptoUtil propagates and can leave the map partly filled.
     */
    public static void buildAuthParams (Context context, Map<String, String> params, String userId)
            throws Exception {
        // The MAC is read first because the TV ID embeds it, and the same stripped MAC is reused
        // for the MAC field so both stay consistent.
        String deviceMac = getDeviceMac(context);
        String tvId = buildTvId(context, deviceMac);
        String tvProfile = getFirmwareVersionParam(context);
        String eth0Ip = getEth0Ip();
        // The timestamp handed to the authenticator is null as the code stands.
        String currentTimestamp = getNullValue();
        String authenticator = null;
        // A non-empty userId signs with a key derived from that userId and adds UserID and
        // OSProfile; a null or empty userId takes the anonymous branch instead.
        if (userId != null && userId.length() != 0) {
            params.put("UserID", userId);
            params.put("OSProfile", getOsVersionParam());
            authenticator = CryptoUtil.computeAuthenticator(CryptoUtil.deriveKey(userId), userId,
                    eth0Ip, tvId, currentTimestamp);
        } else {
            // The anonymous request signs with a key derived from the fixed "000000" string and no
            // user, and sends the TV ID as OpenParam instead of UserID.
            authenticator = CryptoUtil.computeAuthenticator(CryptoUtil.deriveKey("000000"), null, eth0Ip,
                    tvId, currentTimestamp);
            params.put("OpenParam", tvId);
        }
        params.put("TVID", tvId);
        params.put("TVProfile", tvProfile);
        params.put("MAC", CryptoUtil.formatMac(deviceMac));
        params.put("Authenticator", authenticator);
        // Each of these keys is copied verbatim from the asset properties file; a key missing from
        // the file is put into the map with a null value rather than skipped.
        putAuthParam(context, params, "BCTIVersion");
        putAuthParam(context, params, "Name");
        putAuthParam(context, params, "MobileNumber");
        putAuthParam(context, params, "country");
        putAuthParam(context, params, "province");
        putAuthParam(context, params, "city");
        putAuthParam(context, params, "Address");
        putAuthParam(context, params, "UserAccount");
        putAuthParam(context, params, "UserPassword");
        putAuthParam(context, params, "EncryptStr");
        putAuthParam(context, params, "ExtendParam");
        putAuthParam(context, params, "Reserve");
        putAuthParam(context, params, "BmsUserGroup");
        putAuthParam(context, params, "BmsUserToken");
        putAuthParam(context, params, "BmsAuthAddress");
    }


    /**
     * Does nothing for a null map or an empty key, and otherwise stores whatever getAuthProperty
     * returns, including null.
     */
    private static void putAuthParam(Context context, Map<String, String> params, String key) {
        if (params != null && !TextUtils.isEmpty(key)) {
            params.put(key, getAuthProperty(context, key));
        }
    }


    public static final String USER_PROFILE_URI = "content://com.lanvezo.ott.provider.user/userprofile";

    /**
     * All preference getters and setters in this class share this one private preferences file.
     */
    private static final String PREFS_NAME = "appstrore_pay_sdk";

    public static final String KEY_ACCOUNT_ID = "account_id";
    public static final String KEY_USER_GROUP = "user_group";
    public static final String KEY_USER_GROUP2 = "user_group2";
    public static final String KEY_USER_TOKEN = "user_token";

    public static String getAccountId(Context context) {
        return getPrefString(context, KEY_ACCOUNT_ID);
    }

    public static String getUserGroup(Context context) {
        return getPrefString(context, KEY_USER_GROUP);
    }

    public static String getUserGroup2(Context context) {
        return getPrefString(context, KEY_USER_GROUP2);
    }

    public static String getUserToken(Context context) {
        return getPrefString(context, KEY_USER_TOKEN);
    }

    /**
     * Each write goes through putPrefString, so with a null context nothing is stored, and the
     * values reach disk asynchronously.
     */
    public static void saveUserInfo(Context context, String userGroup1, String userGroup2, String userToken) {
        putPrefString(context, AuthInfo.KEY_USER_GROUP, userGroup1);
        putPrefString(context, AuthInfo.KEY_USER_GROUP2, userGroup2);
        putPrefString(context, AuthInfo.KEY_USER_TOKEN, userToken);
        putPrefString(context, AuthInfo.KEY_USER_TOKEN, userToken);
    }

    public static void saveAccountId(Context context, String accountId) {
        putPrefString(context, AuthInfo.KEY_ACCOUNT_ID, accountId);
    }

    /**
     * Returns null for a null context or for a key that was never saved, so callers must handle
     * null.
     */
    private static String getPrefString(Context context, String key) {
        if (context == null)
            return null;

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString(key, null);
        }

        return null;
    }

    public static void putPrefString(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this call already sees the new value.
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * Plain concatenation with no slash handling: a base of "X" gives "X/OttService/Login", and a
     * base ending in "/" gives a double slash.
     */
    public static String getLoginUrl(String baseAuthUrl) {

        return baseAuthUrl + LOGIN_ACTION;
    }


    private static final String KEY_AAA_SERV_ADDRESS = "aaa_serv_address";

    public static String getAaaServAddress(Context context) {
        return getPrefString(context, KEY_AAA_SERV_ADDRESS);
    }

    public static void saveAaaServAddress(Context context, String aaaServAddress) {
        putPrefString(context, KEY_AAA_SERV_ADDRESS, aaaServAddress);
    }


    public static final  int FLAG_TRUE = 1;
    public static final int FLAG_FALSE = 0;

    // 鉴权参数key, 从 bestv_auth_url.properties 读取
    private static final String KEY_OEM_SN = "BESTV_OEM_SN";
    private static final String KEY_MAC = "BESTV_MAC";
    private static final String KEY_OEM_SN_PREFIX = "BESTV_OEM_SN_PREFIX";
    private static final String KEY_TERMINAL_TYPE = "BESTV_TERMINAL_TYPE";
    private static final String KEY_OEM_NAME = "BESTV_OEM_NAME";
    private static final String KEY_FIRMWARE_VERSION = "BESTV_FIRMWARE_VERSION";
    private static final String KEY_FORCE_OPEN = "BESTV_FORCE_OPEN";
    private static final String KEY_OPEN_URL = "open_url";
    private static final String KEY_OPEN_URL2 = "open_url2";
    private static final String KEY_OPEN_URL3 = "open_url3";
    private static final String FIRMWARE_VERSION_PREFIX = "FirmwareVersion/";

    private static final String VALUE_TRUE = "1";
    public static final String APP_CODE = "1201";

    /**
     * Returned by getForceOpen when the property is missing or not an integer.
     */
    public static final int DEFAULT_FORCE_OPEN = 10;

    private static final String AUTH_URL_FILE = "bestv_auth_url.properties";
    /**
     * Lazily loaded once per process and reused by every property lookup; it stays empty if the
     * asset could not be read.
     */
    private static Properties authProperties;
    /**
     * Filled by loadAuthUrls only when at least two URL properties are present; otherwise it stays
     * null.
     */
    private static String[] authUrls;

    /**
     * Loads lazily: while the array is null or empty, each call re-reads the URL properties, and
     * it may still return null.
     */
    public static final String[] getAuthUrls(Context context) {
        if (isAuthUrlsEmpty()) {
            loadAuthUrls(context);
        }

        return authUrls;
    }

    private static boolean isAuthUrlsEmpty() {
        return authUrls == null || authUrls.length == 0;
    }

    /**
     * Keeps the order open_url, open_url2, open_url3 and drops the missing one; with fewer than
     * two non-empty URLs no branch matches and authUrls is left unchanged.
     */
    private static void loadAuthUrls(Context context) {
        final String authUrl = getAuthProperty(context, KEY_OPEN_URL);
        final String authUrl2 = getAuthProperty(context, KEY_OPEN_URL2);
        final String authUrl3 = getAuthProperty(context, KEY_OPEN_URL3);
        // 总共三个地址
        if (!Logger.isEmpty(authUrl) && !Logger.isEmpty(authUrl2) && !Logger.isEmpty(authUrl3)) {
            authUrls = new String[] {
                    authUrl, authUrl2, authUrl3
            };
        }
        // 有两个地址
        else if (!Logger.isEmpty(authUrl) && !Logger.isEmpty(authUrl2)) {
            authUrls = new String[] {
                    authUrl, authUrl2
            };
        } else if(!Logger.isEmpty(authUrl) && !Logger.isEmpty(authUrl3)) {
            authUrls = new String[] {
                    authUrl, authUrl3
            };
        } else if(!Logger.isEmpty(authUrl2) && !Logger.isEmpty(authUrl3)) {
            authUrls = new String[] {
                    authUrl2, authUrl3
            };
        }
    }


    /**
     * A null context before the first load returns null without creating the cache, so a later
     * call with a context can still load it.
     */
    private static String getAuthProperty(Context context, String key) {
        if (authProperties == null) {
            if (context == null) {
                return null;
            }

            // The cache is assigned before loading, so if opening or parsing the asset fails, the
            // empty Properties is kept and every later lookup returns null without retrying.
            authProperties = new Properties();
            InputStream fis = null;
            try {
                fis = context.getAssets().open(AUTH_URL_FILE);
                if (fis != null) {
                    authProperties.load(fis);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return authProperties != null ? authProperties.getProperty(key) : null;
    }


    /**
     * 获取eth0口的IP地址, 如果获取不到，则返回""
     */
    public static String getEth0Ip() {
        return getInterfaceIp("eth0");
    }

    /**
     * Prepends the configured prefix to the MAC and upper-cases the result: prefix "ab" with MAC
     * "0a1b2c3d4e5f" gives "AB0A1B2C3D4E5F".
     */
    private static final String buildOemSnPrefix(final Context context, final String deviceMac) {
        return (getAuthProperty(context, KEY_OEM_SN_PREFIX) +
                deviceMac).toUpperCase(Locale.US);
    }

    /**
     * Joins three segments as name$type$serial; each segment passes through Logger.encodeSegment
     * before joining, so the separator placement depends only on this concatenation.
     */
    public static String buildTvId(final Context context, final String deviceMac) {
        final String oemName = getOemName(context);
        final String oemSn = buildOemSnPrefix(context, deviceMac);
        final String terminalCode = getTerminalType(context, oemSn);

        return Logger.encodeSegment(oemName) + '$' +
                Logger.encodeSegment(terminalCode) + '$' +
                Logger.encodeSegment(oemSn);
    }

    private static String getOemName(Context context) {
        return getAuthProperty(context, KEY_OEM_NAME);
    }

    /**
     * Produces "FirmwareVersion/" followed by the app's versionName, e.g. "FirmwareVersion/1.2.3";
     * if the lookup fails, string concatenation yields "FirmwareVersion/null".
     */
    public static String getFirmwareVersionParam(final Context context) {
        return FIRMWARE_VERSION_PREFIX + fetchAppVersion(context);
    }

    private static String fetchAppVersion(final Context context) {
        return getAppVersionName(context);
    }


    /**
     * Any failure, such as a null context or an unknown package, is caught and yields null.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            appVersionName = packageInfo.versionName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return appVersionName;
    }

    private static final String OS_VERSION_PREFIX = "OSVersion/";

    /**
     * Build.ID is the platform's build ID label, e.g. "OSVersion/" followed by that label.
     */
    public static String getOsVersionParam() {
        return OS_VERSION_PREFIX + Build.ID;
    }


    private static final String getTerminalType(Context context, String oemSn) {
        return  getAuthProperty(context, KEY_TERMINAL_TYPE);
    }

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric property, and the
     * catch keeps the default of 10 in both cases.
     */
    public static final int getForceOpen(Context context) {
        int forceOpen = DEFAULT_FORCE_OPEN;
        String forceOpenStr = getAuthProperty(context, KEY_FORCE_OPEN);
        try {
            forceOpen = Integer.valueOf(forceOpenStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forceOpen;
    }


    /**
     * Prefers the wired eth0 MAC and falls back to Wi-Fi only when that is null or empty; colons
     * are removed so the result is bare hex characters.
     */
    public final static String getDeviceMac(final Context context) {
        String deviceMac = getEth0Mac();
        if (Logger.isEmpty(deviceMac)) {
            deviceMac = getWifiMac(context);
        }

        if (!Logger.isEmpty(deviceMac)) {
            deviceMac = deviceMac.replaceAll(":", "");
        }
        return deviceMac;
    }

    /**
     * A null or blank interface name matches the first non-null interface enumerated; otherwise
     * names are compared case-insensitively.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface == null) {
                    continue;
                }
                if ((interfaceName != null) && (interfaceName.trim().length() > 0)) {
                    if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) {
                        continue;
                    }
                }

                // Returns at the first matching interface even if later ones exist; if
                // getHardwareAddress returns null, the resulting exception is caught and "" is
                // returned.
                byte[] macBytes = networkInterface.getHardwareAddress();
                return CryptoUtil.bytesToHex(macBytes, 0, macBytes.length);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static String getEth0Mac() {
        return getMacAddress("eth0");
    }

    /**
     * May block the calling thread for about ten seconds when it has to switch Wi-Fi on to read
     * the address.
     */
    public static String getWifiMac(Context context) {
        String deviceMac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            // 如果wifi开着，可以直接拿到MAC地址
            deviceMac = wifi.getConnectionInfo().getMacAddress();

            // wifi没打开，则先打开
            if (Logger.isEmpty(deviceMac) || deviceMac.equals("00:00:00:00:00:00")) {
                // Switching the radio on is tried only when Wi-Fi is off; if it is on but reports
                // an empty or all-zero MAC, that value is kept.
                if (!wifi.isWifiEnabled()) {
                    // 打开wifi，然后再获取mac地址
                    wifi.setWifiEnabled(true);
                    // Polls once per second for up to 10 tries and stops at the first non-null,
                    // non-zero address.
                    for (int k = 0; k < 10; k++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        deviceMac = wifi.getConnectionInfo().getMacAddress();
                        if (deviceMac != null && !deviceMac.equals("00:00:00:00:00:00")) {
                            break;
                        }
                    }

                    // The radio is turned off again after polling, since this branch only runs
                    // when it started disabled.
                    wifi.setWifiEnabled(false);
                }
            }

            // If no address was obtained and the value is null, this call throws, the catch
            // absorbs it, and null is returned.
            deviceMac = deviceMac.replaceAll(":", "");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Logger.d(TAG, "getWifiMacAddress : " + deviceMac);
        return deviceMac;
    }

    /**
     * Returns the first address on the matching interface that is neither loopback nor link-local,
     * which may be IPv4 or IPv6 depending on enumeration order; "" means none was found or an
     * error occurred.
     */
    public static String getInterfaceIp(String interfaceName) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface
                    .getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface == null) {
                    continue;
                }
                if ((interfaceName != null) && (interfaceName.trim().length() > 0)) {
                    if (!networkInterface.getName().equalsIgnoreCase(interfaceName)) {
                        continue;
                    }
                }
                Enumeration<InetAddress> enumIp = networkInterface
                        .getInetAddresses();
                if (enumIp == null) {
                    continue;
                }
                while (enumIp.hasMoreElements()) {
                    InetAddress interfaceAddress = enumIp.nextElement();
                    if ((interfaceAddress.isLoopbackAddress())
                            || (interfaceAddress.isLinkLocalAddress())) {
                        continue;
                    }
                    return interfaceAddress.getHostAddress().toString();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Supplies the timestamp argument in buildAuthParams and always returns null.
     */
    public static String getNullValue() {
        return null;
    }

}
