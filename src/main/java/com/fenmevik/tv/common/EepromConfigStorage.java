/*
 * Persists one configuration value at a fixed EEPROM offset and length through TvNative's factory
 * read and write calls. Writes convert the ConfigValue in toEepromValue. Reads build a buffer
 * shaped by valueType, fill it natively and convert it back according to configType. The set/apply
 * and get/load pairs each lead to the same EEPROM call, so the persist and read flags and the
 * block argument have no effect.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;
import com.fenmevik.tv.service.handlers.TvNative;

public class EepromConfigStorage extends StorageHelperBase {

    private final int mOffset;
    private final int length;
    /**
     * Native data layout code; it picks the buffer shape in createLoadBuffer and is passed to both
     * native calls.
     */
    private final int valueType;
    /**
     * Type a read value is returned as; only fromEepromValue uses it.
     */
    private final int configType;

    @Override
    public boolean set(int persistToEeprom, ConfigValue v) {
        return writeValue(persistToEeprom, v);
    }

    @Override
    public boolean apply(ConfigValue v) {
        return writeToEeprom(v);
    }

    @Override
    public ConfigValue get(int readFromEeprom) {
        return readValue(readFromEeprom);
    }
    
    @Override
    public ConfigValue load() {
        return loadFromEeprom();
    }
    public EepromConfigStorage(int offset, int bufferLength, int dataType, int configType) {
        this.valueType = dataType;
        this.mOffset = offset;
        this.length = bufferLength;
        this.configType = configType;
    }

    /**
     * Write the ConfigValue data to EEPROM.
     */
    public boolean writeToEeprom(ConfigValue configValue) {
        int ret =
                TvNative.factory_writeDatatoEEprom_native(this.mOffset, this.length, this.valueType,
                        toEepromValue(configValue));
        // Any nonzero native status is logged and reported as false.
        if (ret != 0) {
            Log.e(TAG, "writeDatatoEEprom fail ret is" + ret);
            return false;
        } else {
            Log.d(TAG, "EEPROM save is called" + toString());
            return true;
        }
    }

    /**
     * Read the data from EEPROM into a ConfigValue object and convert it to the
     * configured type. Returns null if the read fails.
     */
    public ConfigValue loadFromEeprom() {
        ConfigValue configValue = createLoadBuffer();
        // An unknown valueType gives no buffer, so no native read is attempted.
        if (configValue == null) {
            Log.e(TAG, "createConfigValueForLoading fail");
            return null;
        }
        int ret =
                TvNative.factory_readDatafromEEprom_native(this.mOffset, this.length, this.valueType, configValue);
        if (ret != 0) {
            Log.e(TAG, "readDatafromEEprom fail ret is" + ret);
            return null;
        } else {
            Log.d(TAG, "load is called:" +  toString() + "|" + configValue.toString());
            return fromEepromValue(configValue);
        }
    }

    public boolean writeValue(int block, ConfigValue val) {
        return writeToEeprom(val);
    }

    public ConfigValue readValue(int block) {
        return loadFromEeprom();
    }

    @Override
    public String toString() {
        return "EEPROMConfigStorageHelper [Offset=" + mOffset + ", Len=" + length + ", ValueType="
                + valueType +
                ", ConfigType=" + configType + "]";
    }
    
    /**
     * Convert from my ConfigValues to formats supported by EEPROM
     */
    private ConfigValue toEepromValue(ConfigValue configValue) {
        // Booleans become 1 or 0, strings their bytes in the default charset, ranges their single
        // int, and INT_ARRAY_RANGE a plain int array; types not listed give null.
        switch (configValue.getType()) {
            case TypeConstants.TYPE_BOOLEAN: // Saved as integer 1/0
                return new ConfigValue(configValue.getBooleanValue() ? 1 : 0);
            case TypeConstants.TYPE_INT_ARRAY_RANGE: {
                return new ConfigValue(configValue.getIntArrayValue());
            }
            case TypeConstants.TYPE_INT:
            case TypeConstants.TYPE_INT_ARRAY:
            case TypeConstants.TYPE_BYTE_ARRAY: {
                return configValue;
            }
            case TypeConstants.TYPE_STRING: {
                return new ConfigValue(configValue.getStringValue().getBytes());
            }
            case TypeConstants.TYPE_INT_RANGE:
            case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE: {
                return new ConfigValue(configValue.getIntValue());
            }
            default:
                return null;
        }
    }
    
    /**
     * Convert from EEPROM value formats to ConfigValue formats
     */
    private ConfigValue fromEepromValue(ConfigValue configValue) {
        // Switches on configType rather than on the buffer's own type. A boolean reads true only
        // for a stored 1, so a stored 2 gives false.
        switch (configType) {
            case TypeConstants.TYPE_BOOLEAN: // Saved as integer 1/0
                return new ConfigValue(configValue.getIntValue() == 1);
            case TypeConstants.TYPE_STRING: {
                return new ConfigValue(new String(configValue.getByteArrayValue()));
            }
            case TypeConstants.TYPE_INT:
            case TypeConstants.TYPE_INT_RANGE:
            case TypeConstants.TYPE_INT_ARRAY:
            case TypeConstants.TYPE_INT_ARRAY_RANGE:
            case TypeConstants.TYPE_BYTE_ARRAY:
            case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE: {
                return configValue;
            }
            default:
                return null;
        }
    }

    private ConfigValue createLoadBuffer() {
        // Example: length 16 gives int[16] for layouts 5 and 6 but int[4] for layout 7, while
        // layouts 0 to 4 load into a single int.
        switch (this.valueType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return new ConfigValue(0);
            case 5:
            case 6:
                return new ConfigValue(new int[length]);
            case 7:
                return new ConfigValue(new int[length / 4]);
            default:
                Log.e(TAG, "when load, Data type doesn't match:" + valueType);
                return null;
        }
    }


}
