package com.zalmevik.net.api.model.app;

import com.zalmevik.sdk.core.model.user.BaseInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Service addresses of an app, by address type.
 */
public class ServiceList extends BaseInfo {
    private static final long serialVersionUID = 1L;

    private HashMap<String, List<String>> addressMap;

    public HashMap<String, List<String>> getAddressMap() {
        return addressMap;
    }

    public void setAddressMap(HashMap<String, List<String>> addressMap) {
        this.addressMap = addressMap;
    }
}
