/*
 * Has no members; the private constructor prevents creating instances.
 */
package com.priritro.config.api;

public final class ApiUtils {
    private ApiUtils() {
    }
}
