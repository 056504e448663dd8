package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;
import com.fenmevik.tv.service.handlers.TvNative;

/**
 * Helper class used to read configuration options through the native layer.
 */
public class NonPersistentSink extends StorageHelperBase {

    private final int source;

    private final int key;

    private final ConfigValue template;

    @Override
    public boolean set(int keyId, ConfigValue valueToSet) {
        return setValue(keyId, valueToSet);
    }

    @Override
    public boolean apply(ConfigValue value) {
        // Both apply and set only call checkValue, which always returns true. Neither writes a
        // value to the native layer.
        return checkValue(value);
    }

    @Override
    public ConfigValue get(int keyId) {
        return getValue(keyId);
    }

    @Override
    public ConfigValue load() {
        return loadValue();
    }

    /**
     * Constructs a new instance of {@link NonPersistentSink} using the given parameters.
     *
     * @param source the source id.
     * @param key the config option key
     * @param template the config value template type.
     */
    public NonPersistentSink(int source, int key, ConfigValue template) {
        this.source = source;
        this.key = key;
        this.template = template;
    }

    /**
     * Loads a value from the native layer.
     *
     * @return the config value, or null on failure.
     */
    public ConfigValue loadValue() {
        // A fresh value of the template's type is built so the native call fills it instead of the
        // template.
        ConfigValue value = toNativeValue(template);

        // Fetch the value from the native layer.
        int index = TvNative.config_getOption_native(source, key, value);

        // Any non-zero native result counts as a failure and yields null.
        if (index != 0) {
            Log.e("StorageHelper", "NativeConfigStorageHelper load() failed. Native getOption "
                    + "returned :" + index);
            return null;
        }
        return normalize(value);
    }

    public boolean setValue(int keyId, ConfigValue value) {
        return checkValue(value);
    }

    /**
     * keyId is ignored. The source and key given at construction decide what is read.
     */
    public ConfigValue getValue(int keyId) {
        return loadValue();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Source and key are printed in hexadecimal.
        builder.append("NativeConfigStorageHelper [Source=")
            .append(Integer.toHexString(source))
            .append(", Key=")
            .append(Integer.toHexString(key))
            .append(", Type=")
            .append(template.toString()).append("]");
        return builder.toString();
    }

    /**
     * Types 7 and 128 become an int value and type 14 an int array, both taken from the template.
     * Other types are returned unchanged.
     */
    private ConfigValue toNativeValue(ConfigValue value) {
        int type = value.getType();

        switch (type) {
            case TypeConstants.TYPE_INT_RANGE:
            case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE:
                return new ConfigValue(value.getIntValue());
            case TypeConstants.TYPE_INT_ARRAY_RANGE:
                return new ConfigValue(value.getIntArrayValue());
            case TypeConstants.TYPE_STRING:
                // String values are read into a byte buffer.
                int arraySize = 128;
                // The buffer is sized to the template string's byte length in the default charset,
                // or 128 bytes when that string is empty. For example, "abc" gives a 3-byte
                // buffer.
                if (value.getStringValue().length() != 0) {
                    arraySize = value.getStringValue().getBytes().length;
                }
                return new ConfigValue(new byte[arraySize]);
        }
        return value;
    }

    private ConfigValue normalize(ConfigValue value) {
        template.getType();
        return value;
    }

    public boolean checkValue(ConfigValue value) {
        return true;
    }
}
