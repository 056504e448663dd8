package com.sdk.core.network.address.dynamic;

import java.util.List;

public interface DynamicAddressProvider {
    void destroy();

    String resolve(String str);

    List<String> resolveAll(String str);

    void start();
}
