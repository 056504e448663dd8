package com.pridelix.wspay.model.account;

/**
 * 账号标识与登录凭证。
 */
public class AccountIDTokenResEntity {
    private String wsId;
    private String loginToken;

    public AccountIDTokenResEntity(String wsId, String loginToken) {
        this.wsId = wsId;
        this.loginToken = loginToken;
    }

    public String getWsId() { return wsId; }

    public String getLoginToken() { return loginToken; }
}
