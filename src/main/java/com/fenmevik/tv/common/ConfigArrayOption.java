/*
 * Stores a configuration option whose value is an int array, with one bound and one list of
 * storage helpers per element. isValid checks the array's type, its length and each element
 * against that element's min/max bound. setOption validates the value, may pass it to the native
 * layer, then writes each element through its helpers. getValue reads each element back from its
 * first helper and joins the results into one array. The bounds list is shared state: updateBounds
 * and toConfigValue overwrite its int values in place, so it always mirrors the last value set or
 * loaded.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;
import com.fenmevik.tv.service.handlers.TvNative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper for an configration option of type "array".
 *
 */
public class ConfigArrayOption extends ConfigOption {

    private static final boolean DEBUG = false;
    private static final String TAG = "O00oOooO";

    /**
     * Element i's bound gives its allowed min/max, and its int value is overwritten to hold
     * element i's current value.
     */
    private final List<ConfigValue> bounds;
    /**
     * Index i holds the helpers for element i; a null entry is skipped on both write and read.
     */
    private final List<List<ConfigConstraint>> storageHelpers;
    private final int arrayType = TypeConstants.TYPE_INT_ARRAY;

    public ConfigArrayOption(List<ConfigValue> bounds, List<List<ConfigConstraint>> shl, int module, int key, int hwSyncMode) {
        // The superclass default is a zero-filled array with one slot per bound, so bounds must
        // not be null here.
        super(new ConfigValue(new int[bounds.size()]), null, module, key, hwSyncMode);

        this.bounds = bounds;
        this.storageHelpers = shl;

        // Module 0 without hardware sync pushes the bounds' current ints through setOption to seed
        // storage; module 1 loads the stored value instead; any other module does neither.
        if (module == 0) {
            if (!hardwareSync) {
                setOption(0, toConfigValue(bounds));
            }
        } else if (module == 1) {
            this.currentValue = getValue(0);
        }
    }

    @Override
    public boolean isValid(final ConfigValue value) {
        final int type = value.getType();

        // Only the two supported array types are accepted
        if (type != arrayType && type != TypeConstants.TYPE_INT_ARRAY_RANGE) {
            Log.e(TAG, "canSet() returns FALSE. Unsupported type of value!");
            return false;
        }

        // The array length must equal the bound count, so three bounds need a three-element array;
        // a null bound also rejects the value.
        if (bounds != null && (bounds.size() == value.getIntArrayValue().length)) {

            int[] elements = value.getIntArrayValue();

            for (int i = 0; i < elements.length; i++) {
                final ConfigValue bounder = bounds.get(i);
                if (bounder != null) {
                    // The range is inclusive: with min 0 and max 100, both 0 and 100 pass and 101
                    // fails.
                    if (elements[i] < bounder.getMinValue()
                            || elements[i] > bounder.getMaxValue()) {
                        Log.d(TAG, "canSet() returns FALSE");
                        return false;
                    }
                } else {
                    Log.d(TAG, "canSet() returns FALSE");
                    return false;
                }
            }
            Log.d(TAG, "canSet() returns TRUE");
            return true;
        } else {
            Log.e(TAG, "canSet() returns FALSE. Wrong number of elements!");
            return false;
        }
    }

    @Override
    public int setOption(int level, ConfigValue value) {
        boolean success = false;
        int result = 0;

        if (isValid(value) && storageHelpers != null) {

            // currentValue is updated before the native call and the storage writes, so it keeps
            // the new value even when either of them fails.
            this.currentValue = value;

            // Without hardware sync, result stays 0 and validation and the storage writes decide
            // success.
            if (hardwareSync) {
                // A non-zero native result skips every storage write and ends in the error code.
                result = TvNative.config_setOption_native(moduleId, configKey, value);
                Log.d(TAG, "Setting to HW, result=" + result);
            }

            if (result == 0) {
                success = true;
                // Each element goes to every helper of its own list, where getValue loads it back;
                // the first failed write stops and reports the error.
                List<ConfigValue> elements = updateBounds(value);
                for (int i = 0; success && i < storageHelpers.size() && i < elements.size(); i++) {
                    if (storageHelpers.get(i) != null) {
                        for (ConfigConstraint helper : storageHelpers.get(i)) {
                            // Because of the short-circuit, once one write fails the remaining
                            // helpers in this list are not called.
                            success = success && helper.apply(elements.get(i));
                        }
                    }
                }
            }
        }

        if (success) return 0;
        else {
            Log.e(TAG, "set() returning error!:");
            // Every failure (invalid value, null helpers, native error or failed write) gives this
            // one code.
            return -10001;
        }
    }

    @Override
    public ConfigValue getValue(int level) {
        // Declared outside the loop, so an element whose helper list is null or empty takes the
        // previous element's loaded value.
        ConfigValue value = null;
        if (storageHelpers != null) {
            List<ConfigValue> values = new ArrayList<ConfigValue>();
            int size = storageHelpers.size();
            for (int i = 0; i < size; i++) {
                List<ConfigConstraint> list = storageHelpers.get(i);
                if (list != null) {
                    Iterator<ConfigConstraint> iter = list.iterator();
                    if (iter.hasNext()) {
                        ConfigConstraint helper = iter.next();
                        value = helper.load();
                    }
                }

                if (value != null) {
                    values.add(value);
                } else {
                    Log.e(TAG, "value from storage is null!");
                }
            }
            // A mismatch is only logged, and the array is still built from the values that were
            // loaded.
            if (values.size() != size) {
                Log.e(TAG, "size of values and size of list of storage helpers are different!");
            }

            // the loaded values are combined into one array value
            return toConfigValue(values);
        }

        return null;
    }

    @Override
    public void initValue(final ConfigValue value, int level) {

    }

    /**
     * Builds a TYPE_INT_ARRAY from each entry's int and copies each int into the bound at the same
     * index, so the list must not be longer than bounds.
     */
    private ConfigValue toConfigValue(List<ConfigValue> list) {
        if (list != null) {
            ConfigValue value = ConfigValue.createForType(TypeConstants.TYPE_INT_ARRAY);
            final int size = list.size();
            int[] intValues = new int[size];
            for (int i = 0; i < size; i++) {
                final int elementValue = list.get(i).getIntValue();
                this.bounds.get(i).setIntValue(elementValue);
                intValues[i] = elementValue;
            }
            value.setIntArrayValue(intValues);

            return value;
        }
        return null;
    }

    /**
     * Copies the array's ints into the bounds and returns the bounds list itself as the
     * per-element values. It returns null for a null value, null bounds, an unsupported type or a
     * length mismatch.
     */
    private List<ConfigValue> updateBounds(final ConfigValue value) {
        if (value != null) {
            if (bounds != null) {
                int count = bounds.size();
                int[] elements = new int[count];

                final int type = value.getType();
                // Only the two supported array types are accepted
                if (type != arrayType && type != TypeConstants.TYPE_INT_ARRAY_RANGE) {
                    Log.e(TAG, "Incompatible Type: Cannot updateConfigValue for value of type: " + value.getType());
                    return null;
                }

                int[] newValues = value.getIntArrayValue();

                if(count == newValues.length) {
                    for (int i = 0; i < count; i++) {

                        bounds.get(i).setIntValue(newValues[i]);
                    } // end for
                    return bounds;
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
