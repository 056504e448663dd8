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

    public int checkValue(ConfigValue search);

    public int checkValueAt(int groupId, ConfigValue search);

    public void setReadOnly(boolean readOnly);

    public ConfigValue getValueAt(int index);

    public int getMaxAt(int index);

    public int getFlags();

    public String getName();

    public boolean isReadOnly();

    public void setFlags(int flags);

    public void setName(String option);
}
