/*
 * Integer configuration option: the default int is wrapped in a ConfigValue for the superclass,
 * along with the helpers, module, key and sync mode, and isValid accepts only TYPE_INT values.
 */
package com.fenmevik.tv.common;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.List;

/**
 * Wrapper for an configration option of type "integer".
 *
 */
public class IntConfigOption extends ConfigOption {

    private static final boolean DEBUG = false;
    private static final String TAG = "oooOoO";

    public IntConfigOption(Integer defaultValue, List<ConfigConstraint> shl, int module, int key,
            int hwSyncMode) {
        super(new ConfigValue(defaultValue.intValue()), shl, module, key, hwSyncMode);
    }

    @Override
    public boolean isValid(ConfigValue val) {
        return val.getType() == TypeConstants.TYPE_INT;
    }
}
