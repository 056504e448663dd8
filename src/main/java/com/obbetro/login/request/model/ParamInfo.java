/*
 * Holds the per-call values that RequestBuilder copies into the 'param' object, with each
 * serializer reading a different subset of them. Strings start empty and numbers start at 0,
 * except rows, which starts at 20.
 */
package com.obbetro.login.request.model;

public class ParamInfo {
    /**
     * Sent by toAppInfoJson, toGrantJson and toLoginJson.
     */
    private String appName = "";
    /**
     * Read only by toPollingJson, under the key 'packageName'; it is separate from DeveloperInfo's
     * packageName.
     */
    private String packageName = "";
    /**
     * Sent by every param-writing form except toPollingJson and toContentJson.
     */
    private String appPn = "";
    /**
     * Sent only by toLoginJson, inside 'param' and apart from the user's phone.
     */
    private String phone = "";
    /**
     * Sent by toFullJson and toLoginJson.
     */
    private String loginMode = "";
    private int contentType = 0;
    /**
     * Sent by toContentJson under the short key 'pn', as a string rather than a number.
     */
    private String pageNumber = "";
    /**
     * With rows, written as JSON numbers by toListJson; with the defaults a list request carries
     * start 0 and rows 20.
     */
    private int start = 0;
    private int rows = 20;
    private int flag = 0; // sent as "grantType"

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPn() {
        return appPn;
    }

    public void setAppPn(String appPn) {
        this.appPn = appPn;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
