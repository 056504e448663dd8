package com.fenmevik.tv.common;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.List;

/**
 * Config option whose value is an array of integers.
 */
public class IntArrayConfig extends ConfigOption {

    private static final String TAG = "O000o0";

    /**
     * Constructs a new instance of IntArrayConfig.
     *
     * @param defaultValues the default int array values that this instance will use to
     * initialize itself
     * @param constraints the ConfigConstraints applied to this ConfigOption
     * @param sourceType the source type
     * @param serviceType the service type
     * @param configType the config type
     */
    public IntArrayConfig(int[] defaultValues, List<ConfigConstraint> constraints,
            int sourceType, int serviceType, int configType) {
        super(new ConfigValue(defaultValues), constraints, sourceType, serviceType, configType);
    }

    /**
     * Determines whether the specified {@link ConfigValue} can be set to the current option table.
     *
     * @param valueToSet the ConfigValue to be set
     * @return true if this value can be set at this slot, false otherwise
     */
    @Override
    public boolean isValid(ConfigValue valueToSet) {
        // Only type 8 is accepted, and a null array fails whatever the type. No length or element
        // range is checked.
        int arrayValue[] = valueToSet.getIntArrayValue();
        // 8: int array
        return ((arrayValue != null) && (valueToSet.getType() == TypeConstants.TYPE_INT_ARRAY));
    }
}
