/*
 * Stores and reads one typed ConfigValue under one key, in the PreferenceStore that
 * PreferenceCacheManager keeps for the given Context. The value type fixed at construction selects
 * the encoding in saveValue and the matching parse in loadValue: ints and booleans are stored
 * natively, strings as text, byte arrays as Base64 text, and the compound types as text joined
 * with the four separators below. Input-scoped configs store each input under "<key>_<inputId>"
 * and refuse input id 0. The overridden set, apply, get and load all route into save and load,
 * which check the key before calling saveValue or loadValue.
 */
package com.fenmevik.tv.common;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.fenmevik.tv.common.ConfigValue.TypeConstants;

import java.io.UnsupportedEncodingException;

public class PreferenceConfig extends StorageHelperBase {

    private static final String TAG = "O00O0o00";

    private static final boolean DEBUG = false;


    /**
     * Joins the elements of an int array, e.g. [1, 2, 3] is written as "1:2:3".
     */
    private final static String ARRAY_SEPARATOR        = ":";



    /**
     * Splits the int array from the selected int in TYPE_INT_WITH_ARRAY_VALUE, e.g. options [4, 7]
     * with value 1 become "4:7@1".
     */
    private final static String ENUM_OPTION_SEPARATOR  = "@";



    /**
     * Splits the value part from the min,max range part, e.g. value 5 with range 0 to 10 becomes
     * "5;0,10".
     */
    private final static String RANGE_SEPARATOR        = ";";



    /**
     * Separates min from max inside the range part. Negative numbers keep their '-' sign, which
     * none of the separators use, so they parse back.
     */
    private final static String RANGE_VALUE_SEPARATOR  = ",";


    /**
     * A null key makes save return false, load return null and contains return false.
     */
    private final String key;                 
    /**
     * One of the TypeConstants codes; it picks the switch branch in both loadValue and saveValue,
     * and any other code means nothing is stored and null is read.
     */
    private final int valueType;              
    private final Context mContext; 
    /**
     * When true, every read and write needs a non-zero input id and uses a per-input key.
     */
    private final boolean inputScoped; 


    /**
     * Shared with every other PreferenceConfig built on the same Context, since the cache manager
     * keeps one store per Context.
     */
    private PreferenceStore prefs; 



    /**
     * Builds a config that is not input-scoped.
     */
    public PreferenceConfig(Context context, String key, int valueType) {
        this(context, key, valueType, false);
    }




    public PreferenceConfig(Context context, String key, int valueType,
            boolean inputScoped) {
        this.mContext = context;
        this.prefs = PreferenceCacheManager.getInstance().getCache(mContext);
        this.key = key;
        this.valueType = valueType;
        this.inputScoped = inputScoped;
    }






    /**
     * Uses input id 0, so on an input-scoped config this always fails and returns false.
     */
    public boolean save(ConfigValue value) {
        return save(0, value);
    }





    /**
     * Returns false for a null key or a null value; otherwise returns the result of saveValue,
     * which encodes by this config's valueType.
     */
    public boolean save(int inputId, ConfigValue value) {
        if (key == null) {
            Log.e(TAG, "save(): No Key assigned to preference.");
            return false;
        }
        if (value == null) {
            Log.e(TAG, "save(): failed saving ConfigValue - " +
                    (value == null ? "ConfigValue is null" :
                        "mismatched types: " + this.valueType + "!=" + value.getType())
                        );
            return false;
        }
        return saveValue(inputId, value);
    }






    /**
     * Reads with input id 0, so an input-scoped config always yields null here.
     */
    public ConfigValue loadDefault() {
        return load(0);
    }






    /**
     * Returns null when the key is null, the entry is absent, the type is unknown or the stored
     * text does not parse.
     */
    public ConfigValue load(int inputId) {
        if (key == null) {
            Log.e(TAG, "load(): No Key assigned to preference.");
            return null;
        }
        return loadValue(inputId);
    }

    /**
     * set, apply, get and load below only forward to save and load, so the checks there apply to
     * every entry point.
     */
    @Override
    public boolean set(int inputId, ConfigValue value) {
        return save(inputId, value);
    }

    @Override
    public boolean apply(ConfigValue value) {
        return save(value);
    }

    @Override
    public ConfigValue get(int inputId) {
        return load(inputId);
    }

    @Override
    public ConfigValue load() {
        return loadDefault();
    }

    /**
     * Checks the bare key only; per-input entries such as "<key>_3" are not seen.
     */
    public boolean contains() {
        return key!=null ? prefs.contains(key):false ;
    }

    /**
     * Removes only the bare key and returns true whether or not anything was removed.
     */
    public boolean clear() {
        if (key!=null && prefs.contains(key)) {
            prefs.remove(key);
        }
        return true;
    }



    private ConfigValue loadValue(int inputId) {
        ConfigValue result = null;
        String inputKey = key;
        // input scoped preferences are stored per input under "<key>_<inputId>"
        if (inputScoped) {
            // Input 0 is the id loadDefault uses, so it is rejected for scoped configs.
            if (inputId == 0) {
                Log.e(TAG, "Attempt to read input scoped preference " + key + " without input");
                return null;
            }
            inputKey += "_" + Integer.toString(inputId);
        }
        // An absent entry returns null before the switch, so the fallback defaults passed to the
        // getters below never reach callers for missing data.
        if (!prefs.contains(inputKey)) {
            return null;
        }
        // Each branch must parse exactly the text the matching branch of saveValue writes.
        switch (valueType) {
            case TypeConstants.TYPE_INT: // int
                result = new ConfigValue(prefs.getInt(inputKey, 0));
                break;
            case TypeConstants.TYPE_STRING: // string
                result = new ConfigValue(String.valueOf(prefs.getString(inputKey, null)));
                break;
            case TypeConstants.TYPE_BYTE_ARRAY: // byte mask stored as Base64
                String maskStr = String.valueOf(prefs.getString(inputKey, null));
                if (maskStr != null) {
                    try {
                        // Reverses the Base64.DEFAULT encoding that saveValue applies.
                        byte[] mask = Base64.decode(maskStr.getBytes("UTF-8"), Base64.DEFAULT);
                        result = new ConfigValue(mask);
                    } catch (UnsupportedEncodingException e) {
                        Log.e(TAG, "getConfigValue() failed to decode bytes: " + maskStr, e);
                    }
                }
                break;
            case TypeConstants.TYPE_BOOLEAN: // boolean
                result = new ConfigValue(prefs.getBoolean(inputKey, false));
                break;
            case TypeConstants.TYPE_INT_RANGE: // ranged int
                String wholeString = String.valueOf(prefs.getString(inputKey, null));
                // Needs exactly one ';'. String.split drops trailing empty parts, so "5;" yields
                // one part and leaves result null.
                String[] wholeParts = wholeString.split(RANGE_SEPARATOR);
                if (wholeParts.length == 2) {
                    String valString = wholeParts[0];
                    String rangeString = wholeParts[1];
                    if (valString != null && rangeString != null) {
                        try {
                            String[] rangeParts = rangeString.split(RANGE_VALUE_SEPARATOR);
                            int[] range = new int[rangeParts.length];
                            for (int i = 0; i < rangeParts.length; ++i) {
                                range[i] = Integer.parseInt(rangeParts[i]);
                            }
                            // Trace: "5;0,10" splits into "5" and "0,10", range becomes [0, 10],
                            // giving ConfigValue(5, 0, 10); three range numbers leave result null.
                            if (range.length == 2) {
                                result = new ConfigValue(Integer.parseInt(valString), range[0], range[1]);
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "getConfigValue() failed to parse ints for value: " + valString
                                    + " range: " + rangeString, e);
                        }
                    }
                }
                break;
            // Trace: "1:2:3;0,9" gives values [1, 2, 3] with min 0 and max 9.
            case TypeConstants.TYPE_INT_ARRAY_RANGE: // int array with range
                wholeString = String.valueOf(prefs.getString(inputKey, null));
                wholeParts = wholeString.split(RANGE_SEPARATOR);
                if (wholeParts.length == 2) {
                    String valString = wholeParts[0];
                    String rangeString = wholeParts[1];
                    if (valString != null && rangeString != null) {
                        try {
                            String[] valueParts = valString.split(ARRAY_SEPARATOR);
                            int[] values = new int[valueParts.length];
                            for (int i = 0; i < valueParts.length; ++i) {
                                values[i] = Integer.parseInt(valueParts[i]);
                            }
                            String[] rangeParts = rangeString.split(RANGE_VALUE_SEPARATOR);
                            int[] range = new int[rangeParts.length];
                            for (int i = 0; i < rangeParts.length; ++i) {
                                range[i] = Integer.parseInt(rangeParts[i]);
                            }
                            if (range.length == 2) {
                                result = new ConfigValue(values, range[0], range[1]);
                            }
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "getConfigValue() failed to parse ints for array: " + valString
                                    + " range: " + rangeString, e);
                        }
                    }
                }
                break;
            case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE: // one selected option out of several ints
                wholeString = String.valueOf(prefs.getString(inputKey, null));
                wholeParts = wholeString.split(ENUM_OPTION_SEPARATOR);
                // Trace: "4:7@1" gives options [4, 7] and selected value 1.
                if (wholeParts.length == 2) {
                    String valueString = wholeParts[0];
                    String optionString = wholeParts[1];
                    if (valueString != null && optionString != null) {
                        try {
                            String[] valueParts = valueString.split(ARRAY_SEPARATOR);
                            int[] values = new int[valueParts.length];
                            for (int i = 0; i < valueParts.length; ++i) {
                                values[i] = Integer.parseInt(valueParts[i]);
                            }
                            result = new ConfigValue(values, Integer.parseInt(optionString));
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "getConfigValue() failed to parse ints for enum: " + valueString
                                    + " option: " + optionString, e);
                        }
                    }
                }
                break;
            case TypeConstants.TYPE_INT_ARRAY: // several ints
                String arrayString =String.valueOf(prefs.getString(inputKey, null));
                // An empty stored string gives null, not an empty array.
                if (arrayString != null && arrayString.length() > 0) {
                    try {
                        String[] arrayParts = arrayString.split(ARRAY_SEPARATOR);
                        int[] values = new int[arrayParts.length];
                        for (int i = 0; i < arrayParts.length; ++i) {
                            values[i] = Integer.parseInt(arrayParts[i]);
                        }
                        result = new ConfigValue(values);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "getConfigValue() failed to parse ints: " + arrayString, e);
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns true once a value has been handed to the store; returns false for a scoped config
     * with input 0, an unknown valueType or a Base64 encoding failure.
     */
    private boolean saveValue(int inputId, ConfigValue value) {
        boolean result = false;
        String inputKey = key;
        if (inputScoped) {
            if (inputId == 0) {
                Log.e(TAG, "Attempt to write input scoped preference " + key + " without input");
                return false;
            }
            inputKey += "_" + Integer.toString(inputId);
        }
        switch (valueType) {
            case TypeConstants.TYPE_INT: // int
                prefs.putInt(inputKey, value.getIntValue());
                result = true;
                break;
            case TypeConstants.TYPE_INT_ARRAY_RANGE: { // int array with range
                int[] values = value.getIntArrayValue();
                StringBuffer arrayString = new StringBuffer("");
                // Writes all but the last value with a trailing separator; an empty array is
                // not saved, since loadValue could not read it back.
                if (values.length == 0) {
                    Log.e(TAG, "save(): empty int array for ranged preference " + key);
                    break;
                }
                for (int i = 0; i < values.length - 1; ++i) {
                    arrayString.append(values[i]);
                    arrayString.append(ARRAY_SEPARATOR);
                }
                // Trace: values [1, 2, 3], min 0 and max 9 give "1:2:3;0,9".
                arrayString.append(values[values.length - 1])
                    .append(RANGE_SEPARATOR)
                    .append(value.getMinValue())
                    .append(RANGE_VALUE_SEPARATOR)
                    .append(value.getMaxValue());
                prefs.putString(inputKey, arrayString.toString());
                result = true;
            }
                break;
            case TypeConstants.TYPE_STRING: // string
                prefs.putString(inputKey, value.getStringValue());
                result = true;
                break;
            case TypeConstants.TYPE_BYTE_ARRAY: // byte mask stored as Base64
                byte[] bytes = value.getByteArrayValue();
                try {
                    String strBytes = new String(Base64.encode(bytes, Base64.DEFAULT), "UTF-8");
                    prefs.putString(inputKey, strBytes);
                    result = true;
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "setPreference() failed to encode bytes: " + value.toString(), e);
                }
                break;
            case TypeConstants.TYPE_BOOLEAN: // boolean
                prefs.putBoolean(inputKey, Boolean.valueOf(value.getBooleanValue()));
                result = true;
                break;
            case TypeConstants.TYPE_INT_RANGE: { // ranged int
                Log.d(TAG, "Saving ranged int!!!");
                // Trace: value 5, min 0 and max 10 give "5;0,10".
                StringBuffer rangeString = new StringBuffer("")
                .append(value.getIntValue())
                .append(RANGE_SEPARATOR)
                .append(value.getMinValue())
                .append(RANGE_VALUE_SEPARATOR)
                .append(value.getMaxValue());
                prefs.putString(inputKey, rangeString.toString());
                Log.d(TAG, "Saving ranged int!!! DONE");
                result = true;
            }
                break;
            case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE: { // one selected option out of several ints
                // values must hold at least one element: for an empty array, values[values.length
                // - 1] throws ArrayIndexOutOfBoundsException.
                int[] values = value.getIntArrayValue();
                StringBuffer enumString = new StringBuffer("");
                for (int i = 0; i < values.length - 1; ++i) {
                    enumString.append(values[i]);
                    enumString.append(ARRAY_SEPARATOR);
                }
                // Trace: options [4, 7] with int value 1 give "4:7@1".
                enumString.append(values[values.length - 1])
                    .append(ENUM_OPTION_SEPARATOR)
                    .append(value.getIntValue());
                prefs.putString(inputKey, enumString.toString());
                result = true;
            }
                break;
            case TypeConstants.TYPE_INT_ARRAY: { // several ints
                int[] values = value.getIntArrayValue();
                StringBuffer arrayString = new StringBuffer("");
                // An empty array is still stored, as "", which loadValue reads back as null.
                if (values.length > 0) {
                    for (int i = 0; i < values.length - 1; ++i) {
                        arrayString.append(values[i]);
                        arrayString.append(ARRAY_SEPARATOR);
                    }
                    arrayString.append(values[values.length - 1]);
                }
                prefs.putString(inputKey, arrayString.toString());
                result = true;
            }
                break;
            default:
                break;
        }
        return result;
    }
}
