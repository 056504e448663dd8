package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.List;

/**
 * RangedIntConfig describes the states of an option. This state can be a range of specific integer
 * values.
 */
public class RangedIntConfig extends ConfigOption {

    private final boolean DEBUG = false;

    private static final String TAG = "O00O00Oo";

    /**
     * Package-visible inclusive bounds, also readable through getMinValue and getMaxValue.
     */
    int minValue;

    int maxValue;

    /**
     * Constructs a new instance of RangedIntConfig.
     *
     * @param defaultVal the default value
     * @param minValue The lower limit of the config type
     * @param maxValue The upper limit of the config type
     * @param constraints the ConfigConstraints applied to this ConfigOption
     * @param sourceType the source type
     * @param serviceType the service type
     * @param configType the config type
     */
    public RangedIntConfig(int defaultVal, int minValue, int maxValue,
            List<ConfigConstraint> constraints, int sourceType, int serviceType, int configType) {
        // The default value is not checked against the range.
        super(new ConfigValue(defaultVal), constraints, sourceType, serviceType, configType);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Determines whether the specified {@link ConfigValue} can be set to the current option table.
     *
     * @param valueToSet the ConfigValue to be set
     * @return true if this value can be set at this slot, false otherwise
     */
    @Override
    public boolean isValid(ConfigValue valueToSet) {
        int val;
        int type = valueToSet.getType();
        // Types 7, 1 and 64 are checked as ints. Any other type is rejected without reading the
        // value.
        if (type == TypeConstants.TYPE_INT_RANGE
                || type == TypeConstants.TYPE_INT
                || type == TypeConstants.TYPE_BOOLEAN) {
            val = valueToSet.getIntValue();
            // Inclusive on both ends. With min 0 and max 100, both 0 and 100 pass and 101 fails.
            if (val >= minValue && val <= maxValue) {
                return true;
            } else {
                Log.d(TAG, "canSet()value does not meet min:" +
                        minValue + " max:" + maxValue);
            }
        }
        Log.d(TAG, "canSet() returns FALSE");
        return false;
    }

    public int getMinValue() { return minValue; }
    public int getMaxValue() { return maxValue; }
}
