package com.zalmevik.net.api.config;

import com.zalmevik.net.api.model.app.ServiceList;

/**
 * The last service list fetched by the portal API.
 */
public class AppConfig {
    public static ServiceList serviceList;
}
