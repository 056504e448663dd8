package com.zalmevik.net.api.model.service;

import com.zalmevik.net.api.model.app.ServiceList;

/**
 * Parsed reply of the service list query.
 */
public class AddressListInfo extends ServiceList {
    private static final long serialVersionUID = 1L;
}
