/*
 * Configuration option built from a boolean initial value whose setOption and saveValue accept
 * only boolean values.
 */
package com.fenmevik.tv.common;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.util.List;

public class BooleanConfigOption extends ConfigOption {

    @SuppressWarnings("unused")
	private static final String TAG = "O0000Oo";

    public BooleanConfigOption(boolean initValue, List<ConfigConstraint> sinks, int loadFrom, int moduleId, int configKey) {
        super(new ConfigValue(initValue), sinks, loadFrom, moduleId, configKey);
    }

    @Override
    public boolean isValid(ConfigValue configValue) {
        // Any other type makes setOption and saveValue return -22.
        return configValue.getType() == TypeConstants.TYPE_BOOLEAN;
    }
}
