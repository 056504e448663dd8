package com.zalmevik.account.sdk.model.result;

import com.zalmevik.sdk.core.model.user.BaseInfo;

/**
 * Sign-in state read from the account app: the token, its validity in seconds (role), the reply
 * code (retry count) and the account's names and ids.
 */
public class TokenInfo extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private int retryCount;
    private String token;
    private int role;
    private String name;
    private int customerId;
    private int subscriberId;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(int subscriberId) {
        this.subscriberId = subscriberId;
    }
}
