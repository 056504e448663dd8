package com.lanvezo.ott.auth;

import android.database.Cursor;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * 开户 / 登录的结果：JSON 应答中的 ResultCode（非负为成功）、ResultMsg、UserID、用户组、
 * UserToken、UserName、AAAServAddress；文本字段经 URL 编码传输，decode() 还原。
 */
public class AccountInfo {
    private int resultCode = -1;
    private String resultMsg = "未获取到账号信息";
    private String userId;
    private String userGroup;
    private String userToken;
    private String userName;
    private String aaaServAddress;

    public static AccountInfo fromResponse(String response) {
        return fromResponse(response, "UserGroup", "UserToken");
    }

    /** 应答为空或不是 JSON 时得到默认的失败结果。 */
    public static AccountInfo fromResponse(String response, String groupKey, String tokenKey) {
        AccountInfo info = new AccountInfo();
        try {
            JSONObject o = new JSONObject(response);
            info.resultCode = o.optInt("ResultCode", -1);
            info.resultMsg = o.optString("ResultMsg");
            info.userId = o.optString("UserID");
            info.userGroup = o.optString(groupKey);
            info.userToken = o.optString(tokenKey);
            info.userName = o.optString("UserName");
            info.aaaServAddress = o.optString("AAAServAddress");
        } catch (Exception e) {
            info.resultMsg = "开户/登录应答无效";
        }
        return info;
    }

    /** userprofile 的一行：列 user_id、user_group、user_token、user_name。 */
    public static AccountInfo fromCursor(Cursor cursor) {
        AccountInfo info = new AccountInfo();
        info.userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        info.userGroup = cursor.getString(cursor.getColumnIndexOrThrow("user_group"));
        info.userToken = cursor.getString(cursor.getColumnIndexOrThrow("user_token"));
        info.userName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
        info.resultCode = 0;
        info.resultMsg = "";
        return info;
    }

    public void decode() {
        userId = decode(userId);
        userGroup = decode(userGroup);
        userToken = decode(userToken);
        userName = decode(userName);
        aaaServAddress = decode(aaaServAddress);
    }

    private static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public int getResultCode() { return resultCode; }

    public String getResultMsg() { return resultMsg; }

    public String getUserId() { return userId; }

    public String getUserGroup() { return userGroup; }

    public String getUserToken() { return userToken; }

    public String getUserName() { return userName; }

    public String getAaaServAddress() { return aaaServAddress; }
}
