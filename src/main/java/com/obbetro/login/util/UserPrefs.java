/*
 * Static facade over one SharedPreferences file named after the app's package, plus storage of a
 * single UserInfo as a JSON string with a separate login flag. init must run before any other
 * method, because every method reads the static prefs field and it stays null until then. putLong,
 * putString and putInt skip the write when the stored value already equals the new one. All writes
 * use apply, which updates memory at once and saves to disk in the background.
 */
package com.obbetro.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obbetro.login.data.bean.UserInfo;

import org.json.JSONObject;

public class UserPrefs {
    private static final String USER = "huanuser";
    private static final String LOGIN_FLAG_KEY = "isUserlogin";

    private static final String DEFAULT_VALUE = "";

    static SharedPreferences prefs;

    public static void init(Context context) {
        // getApplicationContext is used for both the lookup and the file name, so any Context
        // passed in opens the same file.
        prefs = context.getApplicationContext().getSharedPreferences(context.
                getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        // An absent key reads as -1 here. So putLong(k, -1) on a new key writes nothing, and
        // getLong(k, 5) afterwards still returns 5.
        long valueInSp = prefs.getLong(key, -1);
        if (valueInSp == value) {
            return;
        }
        SharedPreferences.Editor sed = prefs.edit();
        sed.putLong(key, value);
        sed.apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static void putString(String key, String value) {
        String valueInSp = prefs.getString(key, DEFAULT_VALUE);
        // Skips the write only when the stored value is non-empty and equal. Writing "" over ""
        // still writes, and logout always clears a stored user.
        if (!TextUtils.isEmpty(valueInSp) && valueInSp.equals(value)) {
            return;
        }
        SharedPreferences.Editor sed = prefs.edit();
        sed.putString(key, value);
        sed.apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // Follows the same rule as putLong: an absent key reads as -1, so putting -1 on a new key
        // stores nothing.
        int valueInSp = prefs.getInt(key, -1);
        if (valueInSp == value) {
            return;
        }
        SharedPreferences.Editor sed = prefs.edit();
        sed.putInt(key, value);
        sed.apply();
    }

    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Always writes, because there is no equality check here.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor sed = prefs.edit();
        sed.putBoolean(key, value);
        sed.apply();
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }



    public static Boolean isLoggedIn() {
        return prefs.getBoolean(LOGIN_FLAG_KEY, false);
    }

    /**
     * Clears the flag and replaces the stored user with "", after which loadUser returns a default
     * UserInfo.
     */
    public static void logout() {
        putBoolean(LOGIN_FLAG_KEY, false);
        putString(USER, "");
    }



    /**
     * Writes twelve fields, including phone but not code, so a loaded user always has code "". The
     * user string is stored before the flag is set to true.
     */
    public static void saveUser(UserInfo userInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userInfo.getUserId());
            jsonObject.put("userToken", userInfo.getUserToken());
            jsonObject.put("province", userInfo.getProvince());
            jsonObject.put("city", userInfo.getCity());

            jsonObject.put("latitude", userInfo.getLatitude());
            jsonObject.put("longitude", userInfo.getLongitude());
            jsonObject.put("nickname", userInfo.getNickname());
            jsonObject.put("headImage", userInfo.getHeadImage());

            jsonObject.put("lastLoginDate", userInfo.getLastLoginDate());
            jsonObject.put("createDate", userInfo.getCreateDate());
            jsonObject.put("isNewUser", userInfo.getIsNewUser());

            jsonObject.put("phone", userInfo.getPhone());

            putString(USER, jsonObject.toString());
            putBoolean(LOGIN_FLAG_KEY, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from a no-arg UserInfo and overwrites only the keys present in the stored JSON, so
     * missing keys keep defaults such as latitude "0". A parse or type error is printed, and
     * whatever was filled in so far is returned. The method never returns null.
     */
    public static UserInfo loadUser() {
        UserInfo userInfo = new UserInfo();
        try {
            String jsonTemp = getString(USER, DEFAULT_VALUE);
            if (!TextUtils.isEmpty(jsonTemp)) {
                JSONObject jsonObject = new JSONObject(jsonTemp);
                if (jsonObject.has("userId"))
                    userInfo.setUserId(jsonObject.getLong("userId"));
                if (jsonObject.has("userToken"))
                    userInfo.setUserToken(jsonObject.getString("userToken"));
                if (jsonObject.has("province"))
                    userInfo.setProvince(jsonObject.getString("province"));
                if (jsonObject.has("city"))
                    userInfo.setCity(jsonObject.getString("city"));
                if (jsonObject.has("latitude"))
                    userInfo.setLatitude(jsonObject.getString("latitude"));
                if (jsonObject.has("longitude"))
                    userInfo.setLongitude(jsonObject.getString("longitude"));

                if (jsonObject.has("nickname"))
                    userInfo.setNickname(jsonObject.getString("nickname"));
                if (jsonObject.has("headImage"))
                    userInfo.setHeadImage(jsonObject.getString("headImage"));
                if (jsonObject.has("lastLoginDate"))
                    userInfo.setLastLoginDate(jsonObject.getLong("lastLoginDate"));
                if (jsonObject.has("createDate"))
                    userInfo.setCreateDate(jsonObject.getLong("createDate"));
                if (jsonObject.has("isNewUser"))
                    userInfo.setIsNewUser(jsonObject.getInt("isNewUser"));

                if (jsonObject.has("phone"))
                    userInfo.setPhone(jsonObject.getString("phone"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

}
