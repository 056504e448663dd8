package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.List;

/**
 * ListedIntConfig describes the states of an option. This state can be a series of specific integer
 * values.
 */
public class ListedIntConfig extends ConfigOption {

    private static final String TAG = "O00O000o";

    /**
     * Values recognized by this Listed Config
     */
    private int[] allowedValues;

    /**
     * Constructs a new instance of {@link ListedIntConfig}.
     *
     * @param allowedValues the values that this option will accept as being valid
     * @param defaultValue the int that this instance will use to initialize itself
     * @param constraints the ConfigConstraints applied to this ConfigOption
     * @param sourceType the source type
     * @param serviceType the service type
     * @param configType the config type
     *
     * */
    public ListedIntConfig(Integer defaultValue,
                           List<ConfigConstraint> constraints,
                           int sourceType, int serviceType, int configType,
                           int... allowedValues) {

        // The allowed values are also handed to ConfigValue together with the default.
        super(new ConfigValue(allowedValues, defaultValue), constraints,
                sourceType, serviceType, configType);
        // The varargs array is kept as given. With no values passed it is empty, so isValid
        // rejects everything.
        this.allowedValues = allowedValues;
    }

    /**
     * Determines whether the specified {@link ConfigValue} can be set to the current option table.
     *
     * @param valueToSet the ConfigValue to be set
     * @return true if this value can be set at this slot, false otherwise
     */
    @Override
    public boolean isValid(ConfigValue valueToSet) {
        int type = valueToSet.getType();
        // Types 128 and 1 are accepted, and the int must equal one allowed value exactly. A null
        // allowedValues always fails.
        if ((type == TypeConstants.TYPE_INT_WITH_ARRAY_VALUE || type == TypeConstants.TYPE_INT) &&
                allowedValues != null) {
            for (int value : allowedValues) {
                if (valueToSet.getIntValue() == value) {
                    return true;
                }
            }
        }
        // Rejections are logged at debug level only.
        Log.d(TAG, "canSet() returns FALSE");
        return false;
    }
}
