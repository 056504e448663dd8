package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.List;

/**
 * Config option whose value is an array of integers.
 * In addition, this class provides the min/max range of values for validation.
 */
public class RangedIntArrayConfig extends ConfigOption {

    private static final boolean DEBUG = false;

    private static final String TAG = "O000o";

    /**
     * minValue and maxValue are inclusive bounds applied to every element of the array.
     */
    private int minValue;

    private int maxValue;

    /**
     * Set once, from the default array or else by the first array checked, and never reset.
     */
    private int expectedLength;

    private boolean lengthChecked = false;


    /**
     * Constructs a new instance of RangedIntArrayConfig.
     *
     * @param defaultValues the default int array values
     * @param minValue The lower limit of the config type
     * @param maxValue The upper limit of the config type
     * @param constraints the ConfigConstraints applied to this ConfigOption
     * @param sourceType the source type
     * @param serviceType the service type
     * @param configType the config type
     */
    public RangedIntArrayConfig(int[] defaultValues, int minValue, int maxValue,
            List<ConfigConstraint> constraints, int sourceType, int serviceType, int configType) {
        // The default array is not checked against the bounds or the expected length here.
        super(new ConfigValue(defaultValues), constraints, sourceType, serviceType, configType);
        this.minValue = minValue;
        this.maxValue = maxValue;
        if (defaultValues != null) {
            expectedLength = defaultValues.length;
            lengthChecked = true;
        }
    }

    /**
     * Determines whether the specified {@link ConfigValue} can be set to the current option table.
     *
     * @param valueToSet the ConfigValue to be set
     * @return true if this value can be set at this slot, false otherwise
     */
    @Override
    public boolean isValid(ConfigValue valueToSet) {
        // 14: ranged int array, 8: int array
        if (valueToSet.getType() == TypeConstants.TYPE_INT_ARRAY_RANGE
                || valueToSet.getType() == TypeConstants.TYPE_INT_ARRAY) {
            int[] arrayValue = valueToSet.getIntArrayValue();
            if (arrayValue != null) {
                // Without a default array, the first array checked fixes the expected length.
                if (!lengthChecked) {
                    expectedLength = arrayValue.length;
                    lengthChecked = true;
                }
                if (arrayValue.length != expectedLength) {
                    Log.e(TAG, "canSet() returns FALSE, input array len:" + arrayValue.length
                            + " is != " + expectedLength);
                    return false;
                } else {
                    // Every element must lie in [minValue, maxValue]. The first element out of
                    // range stops the check.
                    for (int val : arrayValue) {
                        if (val < minValue || val > maxValue) {
                            Log.e(TAG, "canSet() returns FALSE, value:" + val + " does not meet"
                                    + " min:" + minValue + " max:" + maxValue);
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        // Reached for any other type, or for a matching type whose array is null.
        Log.e(TAG, "canSet() returns FALSE,  type:" + valueToSet.getType()
                + " does not match TYPE_RANGED_INT_ARRAY || TYPE_INT_ARRAY");
        return false;
    }
}
