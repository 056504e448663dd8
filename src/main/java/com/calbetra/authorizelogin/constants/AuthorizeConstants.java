/*
 * Action strings and extra keys shared with the authorization service side, so sender and receiver
 * must use the same values.
 */
package com.calbetra.authorizelogin.constants;

/**
 * 授权登录交互使用的action与字段
 */
public class AuthorizeConstants {

    /**
     * 授权登陆请求
     */
    public static final String ACTION_AUTHORIZE_REQUEST = "com.calbetra.authorizelogin.request.authorize";

    /**
     * 授权结果返回的通知
     */
    public static final String ACTION_AUTHORIZE_RESULT_NOTIFY = "authorize.result.notify";

    /**
     * 请求是否登录
     */
    public static final String ACTION_REQUEST_ISLOGIN = "com.calbetra.authorizelogin.request.islogin";

    /**
     * 响应是否登录
     */
    public static final String ACTION_RESPONSE_ISLOGIN = "com.calbetra.authorizelogin.response.islogin";

    /**
     * Holds the same string as ACTION_AUTHORIZE_REQUEST, so intents filtered on either name match
     * both.
     */
    public static final String ACTION_REQUEST_AUTHORIZE = "com.calbetra.authorizelogin.request.authorize";

    /**
     * 请求登录
     */
    public static final String ACTION_REQUEST_LOGIN = "com.calbetra.authorizelogin.requst.login";

    /**
     * 登录状态响应
     */
    public static final String ACTION_RESPONSE_LOGINSTATE = "com.calbetra.authorizelogin.response.loginstate";

    /**
     * 是否登录的字段名
     */
    public static final String KEY_ISLOGIN = "islogin";


    /**
     * 结果码的字段名
     */
    public static final String KEY_CODE = "code";

    /**
     * 消息的字段名
     */
    public static final String KEY_MSG = "msg";

    /**
     * 授权成功
     */
    public static final String RESULT_SUCCESS = "success";

}
