package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;

/**
 * The class for storing a configuration value.
 */
public class ConfigValue implements Parcelable
{

    /**
     * The constants specifying the type of the ConfigValue
     */
    public class TypeConstants
    {
        public static final int TYPE_NULL                 = 0;
        public static final int TYPE_INT                  = 1;
        public static final int TYPE_INT_RANGE            = 7;
        public static final int TYPE_INT_ARRAY            = 8;
        public static final int TYPE_BYTE_ARRAY           = 16;
        public static final int TYPE_STRING               = 32;
        public static final int TYPE_BOOLEAN              = 64;
        public static final int TYPE_INT_WITH_ARRAY_VALUE = 128;
        public static final int TYPE_INT_ARRAY_RANGE      = 14;
    }

    /**
     * Alias for TYPE_INT_WITH_ARRAY_VALUE, so both names compare equal to the same type code.
     */
    public static final int TYPE_INT_WITH_ARRAY = TypeConstants.TYPE_INT_WITH_ARRAY_VALUE;

    private static final String TAG = "ConfigValue";

    public static final Parcelable.Creator<ConfigValue> CREATOR = new Parcelable.Creator<ConfigValue>()
    {
        public ConfigValue createFromParcel(Parcel in)
        {
            return new ConfigValue(in);
        }

        public ConfigValue[] newArray(int size)
        {
            return new ConfigValue[size];
        }
    };

    private int     type;
    private Integer intValue;
    private Integer minValue;
    private Integer maxValue;
    private int []  intArrayValue;
    private byte [] byteArrayValue;
    private String  stringValue;
    private Boolean booleanValue;

    /**
     * Returns the value as String for this ConfigValue if this ConfigValue is of type String
     * 
     * @return value of the String
     */
    public String getStringValue()
    {
        return stringValue;
    }

    /**
     * Set the value as String for this ConfigValue if this ConfigValue is if type String
     * 
     * @param stringValue
     */
    public boolean setStringValue(String stringValue)
    {
        if (isType(TypeConstants.TYPE_STRING))
        {
            this.stringValue = stringValue;
            return true;
        }
        else
        {
            Log.e(TAG, "Incompatible Type: Cannot setStringValue for value of type: " + type);
            return false;
        }
    }

    /**
     * Returns the value as Integer for this ConfigValue if the integer value has been set
     * 
     * @return int value with default of 0
     */
    public int getIntValue()
    {
        // Returns 0 when unset, which cannot be told apart from a real 0 without calling
        // hasIntValue.
        if (hasIntValue())
        {
            return intValue;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Sets the Integer value
     * 
     * @param intValue
     */
    public boolean setIntValue(int intValue)
    {
        // The int value is shared by TYPE_INT, TYPE_INT_RANGE and TYPE_INT_WITH_ARRAY_VALUE. The
        // array-range type has no single int, only an array.
        if (isType(TypeConstants.TYPE_INT) || isType(TypeConstants.TYPE_INT_RANGE)
                || isType(TypeConstants.TYPE_INT_WITH_ARRAY_VALUE))
        {
            this.intValue = intValue;
            return true;
        }
        else
        {
            Log.e(TAG, "Incompatible Type: Cannot setIntValue for value of type: " + type);
            return false;
        }
    }

    /**
     * Checks if the intValue has been set
     * 
     * @return true if intValue has been set, false otherwise
     */
    public boolean hasIntValue()
    {
        return (intValue != null);
    }

    /**
     * Returns the byte Array value for this ConfigValue if this ConfigValue is of type ByteArray
     * 
     * @return byte[] value
     */
    public byte[] getByteArrayValue()
    {
        return byteArrayValue;
    }

    /**
     * Sets the byteArrayValue
     * 
     * @param byteArrayValue
     */
    public boolean setByteArrayValue(byte[] byteArrayValue)
    {
        if (isType(TypeConstants.TYPE_BYTE_ARRAY))
        {
            this.byteArrayValue = byteArrayValue;
            return true;
        }
        else
        {
            Log.e(TAG, "Incompatible Type: Cannot setByteArrayValue for value of type: " + type);
            return false;
        }
    }

    /**
     * Gets the value for booleanValue
     * 
     * @return boolean value default is false
     */
    public boolean getBooleanValue()
    {
        if (hasBooleanValue())
        {
            return booleanValue;
        }
        else
        {
            return false;
        }
    }

    /**
     * Sets the value for booleanValue
     * 
     * @param booleanValue
     */
    public boolean setBooleanValue(boolean booleanValue)
    {
        // Each setter accepts only the exact types listed in its isType checks; any other type is
        // rejected with a log line and returns false. Callers should check the result.
        if (isType(TypeConstants.TYPE_BOOLEAN))
        {
            this.booleanValue = booleanValue;
            // After autoboxing, the stored Boolean unboxes to the argument, so this branch is not
            // taken in practice. If it ever were, a fresh Boolean is stored in place of the boxed
            // one.
            if (booleanValue != this.booleanValue)
            {
                Log.w(TAG,
                        "setBooleanValue(): input parameter "
                                + booleanValue + " is converted to "
                                + this.booleanValue);
                this.booleanValue = new Boolean (booleanValue);
            }
            return true;
        }
        else
        {
            Log.e(TAG, "Incompatible Type: Cannot setBooleanValue for value of type: " + type);
            return false;
        }
    }

    /**
     * Checks if the booleanValue has been set
     * 
     * @return true if booleanValue has been set, false otherwise
     */
    public boolean hasBooleanValue()
    {
        return (booleanValue != null);
    }

    /**
     * Returns the min value for this ConfigValue if this ConfigValue is of type Int range
     * 
     * @return minValue int default is Integer.MIN_VALUE
     */
    public int getMinValue()
    {
        // Integer.MIN_VALUE stands for "no lower bound"; the matching default in getMaxValue is
        // Integer.MAX_VALUE.
        if (hasMinValue())
        {
            return minValue;
        }
        else
        {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Sets the minimum value
     * 
     * @param minValue
     */
    public boolean setMinValue(int minValue)
    {
        // Bounds apply only to the two range types. They are stored as given, without checking
        // that min <= max or that the value lies between them.
        if (isType(TypeConstants.TYPE_INT_RANGE) || isType(TypeConstants.TYPE_INT_ARRAY_RANGE))
        {
            this.minValue = minValue;
            return true;
        }
        else
        {
            Log.e(TAG, "Incompatible Type: Cannot setMinValue for value of type: " + type);
            return false;
        }
    }

    /**
     * Checks if the minValue has been set
     * 
     * @return true if minValue has been set, false otherwise
     */
    public boolean hasMinValue()
    {
        return (minValue != null);
    }

    /**
     * Returns the max value for this ConfigValue if this ConfigValue is of type Int range
     * 
     * @return maxValue int default is Integer.MAX_VALUE
     */
    public int getMaxValue()
    {
        if (hasMaxValue())
        {
            return maxValue;
        }
        else
        {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Sets the maximum value
     * 
     * @param maxValue
     */
    public boolean setMaxValue(int maxValue)
    {
        if (isType(TypeConstants.TYPE_INT_RANGE) || isType(TypeConstants.TYPE_INT_ARRAY_RANGE))
        {
            this.maxValue = maxValue;
            return true;
        }
        else
        {
            Log.e(TAG, "Incompatible Type: Cannot setMaxValue for value of type: " + type);
            return false;
        }
    }

    /**
     * Checks if the maxValue has been set
     * 
     * @return true if maxValue has been set, false otherwise
     */
    public boolean hasMaxValue()
    {
        return (maxValue != null);
    }

    /**
     * Returns the integer array for this ConfigValue if this ConfigValue is of type Array (optionally with arr range
     * support)
     * 
     * @return int[] intArrayValue
     */
    public int[] getIntArrayValue()
    {
        // Returns the stored array itself, not a copy, so changes the caller makes to it change
        // this value.
        return intArrayValue;
    }

    /**
     * Sets the Integer Array value for this ConfigValue
     * 
     * @param intArrayValue
     */
    public boolean setIntArrayValue(int[] intArrayValue)
    {
        if (isType(TypeConstants.TYPE_INT_WITH_ARRAY_VALUE) || isType(TypeConstants.TYPE_INT_ARRAY)
                || isType(TypeConstants.TYPE_INT_ARRAY_RANGE))
        {
            this.intArrayValue = intArrayValue;
            return true;
        }
        else
        {
            Log.e(TAG, "Incompatible Type: Cannot setIntArrayValue for value of type: " + type);
            return false;
        }
    }

    /**
     * Returns the type of this ConfigValue
     * 
     * @return TypeConstants value (or 0 for TYPE_NULL)
     */
    public int getType()
    {
        return type;
    }

    /**
     * Checks if this ConfigValue is of a specific type (one type only)
     * 
     * @param type
     * @return boolean true if it is, false otherwise
     */
    private boolean isType(int type)
    {
        // Type codes are compared for exact equality, not tested as bit flags. For example,
        // TYPE_INT_ARRAY_RANGE (14) is its own type and does not match TYPE_INT_ARRAY (8).
        return (this.type == type);
    }

    /**
     * Constructor
     */
    private ConfigValue(Parcel in)
    {
        this.readFromParcel(in);
    }

    /**
     * Constructs a config value of type TYPE_NULL
     */
    public ConfigValue() {
        type = TypeConstants.TYPE_NULL;
    }

    /**
     * Constructor with an integer value
     * 
     * @param intValue
     */
    public ConfigValue(int intValue)
    {
        this.intValue = intValue;
        type = TypeConstants.TYPE_INT;
    }

    /**
     * Constructor with a string value
     * 
     * @param stringValue
     */
    public ConfigValue(String stringValue)
    {
        this.stringValue = stringValue;
        type = TypeConstants.TYPE_STRING;
    }

    /**
     * constructor with a boolean value
     * 
     * @param boolValue
     */
    public ConfigValue(boolean boolValue)
    {
        this.booleanValue = boolValue;
        // Same autoboxing check as in setBooleanValue; the stored value always equals boolValue
        // afterwards.
        if (boolValue != booleanValue)
        {
            Log.w(TAG,
                    "ConfigValue(): input parameter " + boolValue + " is converted to " + booleanValue);
            this.booleanValue = new Boolean(boolValue);
        }

        type = TypeConstants.TYPE_BOOLEAN;
    }

    /**
     * Constructor with an integer value with support for range
     * 
     * @param intValue
     * @param min
     * @param max
     */
    public ConfigValue(int intValue, int min, int max)
    {
        this.intValue = intValue;
        this.minValue = min;
        this.maxValue = max;
        type = TypeConstants.TYPE_INT_RANGE;
    }

    /**
     * Constructor with an integer array value
     * 
     * @param intArray
     */
    public ConfigValue(int[] intArray)
    {
        this.intArrayValue = intArray;
        type = TypeConstants.TYPE_INT_ARRAY;
    }

    /**
     * Constructor with a byte array
     * 
     * @param byteArray
     */
    public ConfigValue(byte[] byteArray)
    {
        this.byteArrayValue = byteArray;
        type = TypeConstants.TYPE_BYTE_ARRAY;
    }

    /**
     * Constructor with both an integer array and a default integer value
     * 
     * @param intArray
     * @param value
     */
    public ConfigValue(int[] intArray, int value)
    {
        this.intArrayValue = intArray;
        this.intValue = value;
        type = TypeConstants.TYPE_INT_WITH_ARRAY_VALUE;
    }

    /**
     * Constructor with an int array with support for range
     * 
     * @param intArray
     * @param min
     * @param max
     */
    public ConfigValue(int[] intArray, int min, int max)
    {
        this.intArrayValue = intArray;
        this.minValue = min;
        this.maxValue = max;
        type = TypeConstants.TYPE_INT_ARRAY_RANGE;
    }

    /*
     * Methods for implementing Parcelable
     */

    public int describeContents()
    {
        return 0;
    }

    /**
     * Only the fields that belong to the current type are written, in a fixed order that
     * readFromParcel mirrors. Any change to which types carry which fields must be made in both
     * methods.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        if ((type == TypeConstants.TYPE_INT)
                || (type == TypeConstants.TYPE_INT_WITH_ARRAY_VALUE)
                || (type == TypeConstants.TYPE_INT_RANGE))
        {
            // Unboxes intValue, so an int-carrying type whose intValue is null throws
            // NullPointerException here. getIntValue's default of 0 does not apply to parceling.
            dest.writeInt(intValue);
        }

        if ((type == TypeConstants.TYPE_INT_WITH_ARRAY_VALUE)
                || (type == TypeConstants.TYPE_INT_ARRAY)
                || (type == TypeConstants.TYPE_INT_ARRAY_RANGE))
        {
            dest.writeIntArray(intArrayValue);
        }

        if (type == TypeConstants.TYPE_BYTE_ARRAY)
        {
            dest.writeByteArray(byteArrayValue);
        }

        if (type == TypeConstants.TYPE_BOOLEAN)
        {
            // A null booleanValue cannot reach here for TYPE_BOOLEAN through the public
            // constructors, since they always set it. Only true is written as 1; everything else
            // is written as 0.
            dest.writeInt ( (booleanValue == true ? 1 : 0));
        }

        if (type == TypeConstants.TYPE_STRING)
        {
            dest.writeString(stringValue);
        }

        if ( (type == TypeConstants.TYPE_INT_RANGE)
                || (type == TypeConstants.TYPE_INT_ARRAY_RANGE))
        {
            // Unset bounds are written as Integer.MIN_VALUE / Integer.MAX_VALUE, the same defaults
            // getMinValue/getMaxValue report. After a round trip, hasMinValue/hasMaxValue
            // therefore return true even if the bounds were never set.
            dest.writeInt(minValue == null ? Integer.MIN_VALUE : minValue.intValue());
            dest.writeInt(maxValue == null ? Integer.MAX_VALUE : maxValue.intValue());
        }

    }

    public void readFromParcel(Parcel in)
    {
        type = in.readInt();

        // TYPE_NULL carries no payload, so nothing follows the type in the parcel. Fields left
        // over from an earlier read on this instance are not cleared.
        if (type == TypeConstants.TYPE_NULL)
        {
            return; // do nothing
        }

        if ((type == TypeConstants.TYPE_INT)
                || (type == TypeConstants.TYPE_INT_WITH_ARRAY_VALUE)
                || (type == TypeConstants.TYPE_INT_RANGE))
        {
            intValue = in.readInt();
        }

        if ( (type == TypeConstants.TYPE_INT_WITH_ARRAY_VALUE)
                || (type == TypeConstants.TYPE_INT_ARRAY)
                || (type == TypeConstants.TYPE_INT_ARRAY_RANGE))
        {
            intArrayValue = in.createIntArray();
        }

        if (type == TypeConstants.TYPE_BYTE_ARRAY)
        {
            byteArrayValue = in.createByteArray();
        }

        if (type == TypeConstants.TYPE_BOOLEAN)
        {
            int intValue = in.readInt();
            // Only 1 maps to TRUE; any other integer becomes FALSE.
            booleanValue = (intValue == 1 ? Boolean.TRUE : Boolean.FALSE);
        }

        if (type == TypeConstants.TYPE_STRING)
        {
            stringValue = in.readString();
        }

        if ((type == TypeConstants.TYPE_INT_RANGE)
                || (type == TypeConstants.TYPE_INT_ARRAY_RANGE))
        {
            minValue = in.readInt();
            maxValue = in.readInt();
        }

    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigValue [");
        sb.append("type=");
        sb.append(type);

        // Each case prints only the fields that belong to that type; unknown type codes print just
        // the type.
        switch (type)
        {
            case TypeConstants.TYPE_INT:
                sb.append(", intValue=");
                sb.append(this.intValue);
                break;

            case TypeConstants.TYPE_INT_ARRAY:
                sb.append(", intArrayValue=");
                sb.append(Arrays.toString(intArrayValue));
                break;

            case TypeConstants.TYPE_INT_ARRAY_RANGE:
                sb.append(", intArrayValue=");
                sb.append(Arrays.toString(intArrayValue));
                sb.append(", minValue=");
                sb.append(this.minValue);
                sb.append(", maxValue=");
                sb.append(this.maxValue);
                break;

            case TypeConstants.TYPE_INT_RANGE:
                sb.append(", intValue=");
                sb.append(intValue);
                sb.append(", minValue=");
                sb.append(this.minValue);
                sb.append(", maxValue=");
                sb.append(this.maxValue);
                break;

            case TypeConstants.TYPE_BYTE_ARRAY:
                sb.append(", byteArrayValue=");
                sb.append(Arrays.toString(byteArrayValue));
                break;

            case TypeConstants.TYPE_BOOLEAN:
                sb.append(", booleanValue=");
                sb.append(booleanValue);
                break;

            case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE:
                sb.append(", intValue=");
                sb.append(this.intValue);
                sb.append(", intArrayValue=");
                sb.append(Arrays.toString(intArrayValue));
                break;

            case TypeConstants.TYPE_STRING:
                sb.append(", stringValue=");
                sb.append(stringValue);
                break;

            case TypeConstants.TYPE_NULL:
                break;

            default:
                break;
        }

        sb.append("]");

        return sb.toString();
    }

    /**
     * Factory method to create a new ConfigValue instance of the specified type
     * 
     * @param type ConfigValue type for the new object
     * @return ConfigValue object associated to the type specified
     */
    public static ConfigValue createForType(int type)
    {
        ConfigValue retValue = null;

        switch (type)
        {
            case TypeConstants.TYPE_INT:
                retValue = new ConfigValue(0);
                break;

            case TypeConstants.TYPE_INT_ARRAY:
                retValue = new ConfigValue(new int[128]);
                break;

            case TypeConstants.TYPE_INT_ARRAY_RANGE:
                retValue = new ConfigValue(
                        new int[128], 0, 0);
                break;

            case TypeConstants.TYPE_INT_RANGE:
                retValue = new ConfigValue(0, 0, 0);
                break;

            case TypeConstants.TYPE_BYTE_ARRAY:
                retValue = new ConfigValue(new byte[128]);
                break;

            case TypeConstants.TYPE_BOOLEAN:
                retValue = new ConfigValue(false);
                break;

            case TypeConstants.TYPE_INT_WITH_ARRAY_VALUE:
                retValue = new ConfigValue(new int[128], 0);
                break;

            case TypeConstants.TYPE_STRING:
                retValue = new ConfigValue("");
                break;

            case TypeConstants.TYPE_NULL:
                retValue = new ConfigValue();
                break;

            default:
                break;
        }

        return retValue;
    }

}
