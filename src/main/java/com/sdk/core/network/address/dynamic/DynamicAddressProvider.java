/*
 * Contract for a component that is started, resolves one or all addresses for a type, and is
 * destroyed.
 */
package com.sdk.core.network.address.dynamic;

import java.util.List;

public interface DynamicAddressProvider {
    void destroy();

    String resolve(String addressType);

    List<String> resolveAll(String addressType);

    void start();
}
