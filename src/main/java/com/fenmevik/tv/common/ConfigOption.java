/*
 * Base for a configuration entry that pushes values to the TV hardware through TvNative and
 * records them in a list of ConfigConstraint sinks. setOption validates a value and converts it to
 * a hardware type. It sends the value natively when hardwareSync is set, then writes it to every
 * persistent sink. getValue reads the value back from the first sink holding one and converts it
 * to the storage type. saveValue seeds PreferenceConfig sinks that hold nothing yet, and
 * syncToHardware replays a saved preference to hardware when the flags allow it.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.List;

public abstract class ConfigOption implements ConfigOption2 {

    private static final boolean DEBUG = false;
    private static final String TAG = "O00000o";

    protected String mName;
    protected List<ConfigConstraint> sinks;
    protected int moduleId;
    protected int configKey;
    /**
     * Last value accepted by setOption or saveValue, or read in initValue with loadFrom 1;
     * hasValue and the INT-to-boolean conversions depend on it.
     */
    protected ConfigValue currentValue;
    protected ConfigValue newValue;
    /**
     * Bit field checked by syncToHardware, which only proceeds when a bit of mask 6 is set.
     */
    protected int mFlags = 0;
    protected boolean hardwareSync;

    public ConfigOption(ConfigValue configValue, List<ConfigConstraint> sinks, int loadFrom, int moduleId,
                    int configKey) {
        this.sinks = sinks;
        this.moduleId = moduleId;
        this.configKey = configKey;
        // hardwareSync is set before initValue, so during construction loadFrom 0 only records
        // newValue and never calls applyValue.
        setHardwareSync(true);
        initValue(configValue, loadFrom);
    }

    public void initValue(ConfigValue configValue, int loadFrom) {
        this.newValue = configValue;
        // With loadFrom 0 the value is applied through setOption only when hardware sync is off.
        // loadFrom 1 reads back from the sinks through getValue(0), which subclasses may override.
        // Any other loadFrom only records newValue.
        if (loadFrom == 0) {
            if (!hardwareSync) {
                applyValue(configValue);
            }
        }
        else if (loadFrom == 1) {
            currentValue = getCurrentValue();
        }
    }

    @Override
    public boolean hasValue() {
        return currentValue != null;
    }

    @Override
    public int setOption(int persistToEeprom, ConfigValue v) {
        int retStatus = -22;

       // An invalid value returns -22 and changes nothing.
       if (isValid(v)) {
            if (hardwareSync) {
                ConfigValue converted = convertForHardware(v);
                retStatus = TvNative.config_setOption_native(moduleId, configKey, converted);
                Log.d(TAG, "Setting 0x" +Integer.toHexString(configKey) + " to HW, result=" + retStatus);
            } else {
                // Without hardware sync the value counts as applied and goes straight to the
                // sinks.
                retStatus = 0;
            }
            // On a native failure the nonzero code is returned and neither currentValue nor any
            // sink changes; with a null sink list currentValue is also left as it was.
            if (retStatus == 0 && sinks != null) {
                currentValue = v;
                // TODO: What's the best way to check if a sink is non-persistent?
                for (ConfigConstraint stateManager : sinks) {
                    if (!(stateManager instanceof NonPersistentSink)) {
                        if (stateManager instanceof PreferenceConfig) Log.d(TAG, "Saving 0x" +Integer.toHexString(configKey) + " to SharedPref");
                        // Sinks are written in list order, and the first failing one returns
                        // -10001 at once, leaving currentValue updated and earlier sinks already
                        // written.
                        if (!stateManager.set(persistToEeprom, v)) {
                            return -10001;
                        }
                    }
                }
                retStatus = 0;
            }
        }
        return retStatus;
    }

    @Override
    public int saveValue(ConfigValue v) {
        int retStatus = 0;
        // Invalid values return -22; a valid value with a null sink list returns 0 without setting
        // currentValue.
        if (isValid(v)) {
            if (sinks != null) {
                currentValue = v;
                for (ConfigConstraint stateManager : sinks) {
                    if (stateManager instanceof PreferenceConfig) {
                        ConfigValue value = stateManager.load();
                        // Only empty PreferenceConfig sinks are filled, through apply; a sink that
                        // already loads a value keeps it, and other sink kinds are left alone.
                        if (value == null) { // no value has been saved, save it
                            if (!stateManager.apply(v)) {
                                return -10001;
                            }
                        }
                    }
                }
                retStatus = 0;
            }
        } else {
            retStatus = -22;
        }
        return retStatus;
    }

    protected boolean isValid(ConfigValue configValue) {
        return true;
    }

    @Override
    public ConfigValue getValue(int readFromEeprom) {
        ConfigValue storedValue = null;
        if (sinks != null) {
            // The first sink in list order with a non-null value wins; when none has one, null
            // passes through convertForStorage unchanged.
            for (ConfigConstraint stateManager : sinks) {
                storedValue = stateManager.get(readFromEeprom);
                if (storedValue != null) {
                    break;
                }
            }
        }
        storedValue = convertForStorage(storedValue);
        return storedValue;
    }

    private ConfigValue getCurrentValue() {
        return getValue(0);
    }

    private int applyValue(ConfigValue v) {
        return setOption(0, v);
    }

    @Override
    public int syncToHardware(int readFromEeprom) {
        ConfigValue synchValue = null;
        // Example: flags 2 or 4 pass this check, while flags 1 returns -22.
        if ((mFlags & 6) == 0) {
            return -22;
        }
        // find option that has persistent storage
        if (sinks != null) {
            for (ConfigConstraint stateManager : sinks) {
                // Only the first PreferenceConfig sink is read, and its result is used even when
                // it is null.
                if (stateManager instanceof PreferenceConfig) {
                    synchValue = stateManager.get(readFromEeprom);
                    break;
                }
            }
        }
        if (synchValue == null) { // no value has been saved, nothing to do
            return 0;
        }

        int retStatus = 0;
        // Without hardwareSync this returns 0 and sends nothing; the saved value is not run
        // through isValid.
        if (hardwareSync) {
            ConfigValue converted = convertForHardware(synchValue);
            retStatus = TvNative.config_setOption_native(moduleId, configKey, converted);
            Log.d(TAG, "Option 0x" +Integer.toHexString(configKey) + " synchronized to HW, result=" + retStatus);
        }
        return retStatus;        
    }

    @Override
    public void setHardwareSync(boolean val) {
        hardwareSync = val;
    }

    @Override
    public String toString() {
        // Reads from the sinks on each call instead of using the cached currentValue.
        return ("value = " + getCurrentValue());
    }

    @Override
    public int getFlags() {
        return mFlags;
    }

    @Override
    public void setFlags(int flags) {
        mFlags = flags;
    }

    public int getType() {
        // The type comes from a fresh sink read, not from currentValue.
        return getCurrentValue().getType();
    }

    /**
     * Convert from my types to hw config values
     */
    private ConfigValue convertForHardware(ConfigValue configValue) {
        if (configValue != null) {
            // Types not listed, such as boolean and byte array, pass through as given, and null
            // returns null.
            switch (configValue.getType()) {
                case TypeConstants.TYPE_INT: {
                    // An INT is sent as a boolean only when the stored current value is boolean: 1
                    // becomes true and any other number false.
                    if (currentValue != null && currentValue.getType() == TypeConstants.TYPE_BOOLEAN) {
                        ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_BOOLEAN);
                        newConfigValue.setBooleanValue(configValue.getIntValue() == 1);
                        return newConfigValue;
                    }

                    return configValue;
                }
                case TypeConstants.TYPE_INT_RANGE:
                case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE: {
                    // Example: a 0..1 range holding 1 becomes boolean true, while a 0..100 range
                    // holding 50 becomes a plain INT of 50.
                    if (configValue.getMaxValue() == 1 && configValue.getMinValue() == 0) {
                        // Special-case 1/0 -> toggle to mapped to boolean
                        ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_BOOLEAN);
                        newConfigValue.setBooleanValue(configValue.getIntValue() == 1);
                        return newConfigValue;
                    } else {
                        ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_INT);
                        newConfigValue.setIntValue(configValue.getIntValue());
                        return newConfigValue;
                    }
                }
                case TypeConstants.TYPE_INT_ARRAY_RANGE: {
                    ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_INT_ARRAY);
                    newConfigValue.setIntArrayValue(configValue.getIntArrayValue());
                    return newConfigValue;
                }
                case TypeConstants.TYPE_STRING: {
                    // Strings become their bytes in the platform default charset; a null string
                    // yields a byte-array value with no bytes set.
                    ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_BYTE_ARRAY);
                    if (configValue.getStringValue() != null) {
                        newConfigValue.setByteArrayValue(configValue.getStringValue().getBytes());
                    }
                    return newConfigValue;
                }
            }
        }
        return configValue;
    }

    /**
     * Convert from hw config to my types
     */
    private ConfigValue convertForStorage(ConfigValue configValue) {
        if (configValue != null) {
            // Mirrors convertForHardware: a string sent as bytes reads back as a string, and 0..1
            // ranges and INTs over a boolean current value read back as booleans.
            switch (configValue.getType()) {
                case TypeConstants.TYPE_BYTE_ARRAY: {
                    ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_STRING);
                    if (configValue.getByteArrayValue() != null) {
                        // Decodes with the platform default charset, matching the getBytes call in
                        // convertForHardware.
                        newConfigValue.setStringValue(new String(configValue.getByteArrayValue()));
                    }
                    return newConfigValue;
                }
                // Type 32 is already a storage type, so it is copied as a type 32 string value
                // while 16 is turned into 32.
                case TypeConstants.TYPE_STRING: {
                    ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_STRING);
                    if (configValue.getStringValue() != null) {
                        newConfigValue.setStringValue(configValue.getStringValue());
                    }
                    return newConfigValue;
                }
                case TypeConstants.TYPE_INT_ARRAY_RANGE: {
                    ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_INT_ARRAY);
                    newConfigValue.setIntArrayValue(configValue.getIntArrayValue());
                    return newConfigValue;
                }
                case TypeConstants.TYPE_INT: {
                    if (currentValue != null && currentValue.getType() == TypeConstants.TYPE_BOOLEAN) {
                        ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_BOOLEAN);
                        newConfigValue.setBooleanValue(configValue.getIntValue() == 1);
                        return newConfigValue;
                    }
                    return configValue;
                }
                case TypeConstants.TYPE_INT_RANGE:
                case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE:
                    if (configValue.getMaxValue() == 1 && configValue.getMinValue() == 0) {
                        // Special-case 1/0 -> toggle to mapped to boolean
                        ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_BOOLEAN);
                        newConfigValue.setBooleanValue(configValue.getIntValue() == 1);
                        return newConfigValue;
                    } else {
                        ConfigValue newConfigValue = ConfigValue.createForType(TypeConstants.TYPE_INT);
                        newConfigValue.setIntValue(configValue.getIntValue());
                        return newConfigValue;
                    }
            }
        }
        return configValue;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

}
