package com.zalmevik.sdk.core.model.info;

import com.zalmevik.sdk.core.model.user.BaseInfo;

/**
 * The service domain of an app version.
 */
public class ServiceDomain extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private String domain;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
