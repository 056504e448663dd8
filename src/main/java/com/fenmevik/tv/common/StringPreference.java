/*
 * A ConfigOption whose default is a string and which accepts only non-null values of string type.
 */
package com.fenmevik.tv.common;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.List;

public class StringPreference extends ConfigOption {

    @SuppressWarnings("unused")
    private static final String TAG = "O00O0o";

    public StringPreference(String value, List<ConfigConstraint> constraints,
            int modes, int gid, int mask) {
        super(new ConfigValue(value), constraints, modes, gid, mask);
    }

    /**
     * Both checks must hold; the type check rejects values of other types even when getStringValue
     * returns non-null.
     */
    @Override
    public boolean isValid(ConfigValue value) {
        // 32 is the string value type
        return value.getStringValue() != null
                && value.getType() == TypeConstants.TYPE_STRING;
    }
}
