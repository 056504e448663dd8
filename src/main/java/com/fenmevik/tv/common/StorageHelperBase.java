/*
 * Abstract base for ConfigConstraint implementations, supplying only a shared logging tag.
 */
package com.fenmevik.tv.common;

public abstract class StorageHelperBase implements ConfigConstraint {
    protected static final String TAG = "StorageHelper";
}
