/*
 * Holds one app's package name, icon string and two int flags read from a JSON object. The
 * constructor copies each key once through its setter, and nothing reads the JSON after that.
 */
package com.obbetro.login.data.bean;

import org.json.JSONObject;

public class AppInfo {
    private String appPkgName;//	String	应用包名
    private String appIcon;//	String	应用图标
    private int authBase;//	int	是否需要授权获取用户基本信息
    private int authPhone;//	int	是否需要授权获取手机号

    /**
     * jsonContent must be non-null. Missing keys do not throw: optString yields "" and optInt
     * yields 0, so an absent authPhone reads as 0.
     */
    public AppInfo(JSONObject jsonContent){
        setAppIcon(jsonContent.optString("appIcon"));
        setAppPkgName(jsonContent.optString("appPkgName"));
        setAuthBase(jsonContent.optInt("authBase"));
        setAuthPhone(jsonContent.optInt("authPhone"));
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public int getAuthBase() {
        return authBase;
    }

    public void setAuthBase(int authBase) {
        this.authBase = authBase;
    }

    public int getAuthPhone() {
        return authPhone;
    }

    public void setAuthPhone(int authPhone) {
        this.authPhone = authPhone;
    }


}
