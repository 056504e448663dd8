/*
 * Mutable container for one call: the action name, the developer, user, device and param beans,
 * and two free strings. RequestBuilder fills it through its constructors and setters and reads it
 * when serializing. Every field starts null, and the serializers leave out any section that is
 * still null.
 */
package com.obbetro.login.request.model;

import com.obbetro.login.data.bean.UserInfo;

public class ApiRequest {
    private String action;          //接口标识，代表请求哪一个接口
    private DeveloperInfo developer;
    private UserInfo user;
    private DeviceInfo device;
    private ParamInfo param;
    private String extraInfo;
    /**
     * Set by RequestBuilder.setActionParamAndData, but the builder's JSON 'data' key is filled
     * from the clock, not from this field.
     */
    private String data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DeveloperInfo getDeveloper() {
        return developer;
    }

    public void setDeveloper(DeveloperInfo developer) {
        this.developer = developer;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public ParamInfo getParam() {
        return param;
    }

    public void setParam(ParamInfo param) {
        this.param = param;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
