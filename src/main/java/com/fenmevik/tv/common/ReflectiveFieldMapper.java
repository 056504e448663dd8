/*
 * Maps a named static int constant on a given class to an entry of a lookup table, reading the
 * constant by reflection.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.lang.reflect.Field;

public abstract class ReflectiveFieldMapper {

    private static final String TAG = "O00OOo0";

    private static final boolean DEBUG = false;

    /**
     * Returned for a missing or unreadable field or a value outside [min, max].
     */
    private static final int NOT_FOUND = -10001;







    // Reads the static int field named prefix + name and maps it through valueMap when within [min, max].
    protected static int getMappedValue(Class<?> type, String prefix, String name, int[] valueMap,
            int min, int max) {
        // The prefix is added unless already present: prefix "MODE_" with name "AUTO" or
        // "MODE_AUTO" reads field MODE_AUTO either way.
        String prefixedName = name.startsWith(prefix) ? name : prefix + name;
        int result = NOT_FOUND;
        Field field;
        try {
            field = type.getDeclaredField(prefixedName);
            int value = field.getInt(null);
            // The value indexes valueMap directly, so valueMap needs at least max + 1 entries.
            if (min <= value && value <= max) {
                result = valueMap[value];
            }
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Failed to find declared field: " + prefixedName, e);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }
}
