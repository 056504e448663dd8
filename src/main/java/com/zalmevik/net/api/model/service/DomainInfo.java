package com.zalmevik.net.api.model.service;

import com.zalmevik.sdk.core.model.info.ServiceDomain;

/**
 * Parsed reply of the service domain query.
 */
public class DomainInfo extends ServiceDomain {
    private static final long serialVersionUID = 1L;
}
