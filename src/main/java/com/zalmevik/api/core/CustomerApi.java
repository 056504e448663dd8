/*
 * Abstract customer API signed through SignedApi; getInstance returns CustomerApiImpl's shared
 * instance, rebound to the given session, whose getCurrentCustomerInfo uses the session's token.
 */
package com.zalmevik.api.core;

import com.zalmevik.api.core.impl.CustomerApiImpl;
import com.zalmevik.sdk.core.model.net.RequestParams;
import com.zalmevik.net.api.model.account.UserInfo;

/**
 * Customer info API.
 */
public abstract class CustomerApi extends SignedApi {

    protected CustomerApi(RequestParams session) {
        super(session);
    }

    public static CustomerApi getInstance(RequestParams session) {
        return CustomerApiImpl.getSharedInstance(session);
    }

    /**
     * @param accessToken Access token;
     * @return Customer info;
     */
    public abstract UserInfo getCustomerInfo(String accessToken);

    public abstract UserInfo getCurrentCustomerInfo();

}
