package com.fenmevik.tv.common;

public interface ConfigOption2 {

    /**
     * Each non-zero flag is a single bit, so flags can be combined in the int passed to setFlags
     * and returned by getFlags.
     */
    public static final int FLAG_NONE = 0;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_FOUR = 4;

    /** True once a value has been read or set. */
    public boolean hasValue();

    /** Sets the value and writes it to the hardware and the sinks; 0 on success. */
    public int setOption(int persistToEeprom, ConfigValue value);

    /** Saves the value to the persistent sinks that hold none yet; 0 on success. */
    public int saveValue(ConfigValue value);

    public ConfigValue getValue(int readFromEeprom);

    /** Writes the saved value to the hardware; 0 on success. */
    public int syncToHardware(int readFromEeprom);

    public void setHardwareSync(boolean sync);

    public int getFlags();

    public String getName();

    public void setFlags(int flags);

    public void setName(String option);
}
