package com.zalmevik.net.api.model.account;

import com.zalmevik.sdk.core.model.user.BaseInfo;

/**
 * Parsed reply that carries only a status.
 */
public class StatusResponse extends BaseInfo {
    private static final long serialVersionUID = 1L;
}
