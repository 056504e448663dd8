package com.fenmevik.tv.atv;

import com.fenmevik.tv.common.ReflectiveFieldMapper;

/**
 * Configurable TV system options.
 * 
 * Each option maps to a system code and a broadcast medium code.
 */

public class AtvTvOption extends ReflectiveFieldMapper {

    /** 
     * No value assigned.
     */
    public static final int NONE = 0;

    /**
     * ZERO has the same value as NONE, so both share index 0 of each code table.
     */
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int OPTION_6 = 6;
    public static final int OPTION_7 = 7;
    public static final int OPTION_8 = 8;
    public static final int OPTION_9 = 9;

    // --------------------------------------------------------
    // Reflective initialization below for system options
    // --------------------------------------------------------

    private static final String PREFIX = "TV_";

    /**
     * Indexed by option value, as is mediumCodes; both need LAST + 1 = 10 entries. For example,
     * OPTION_8 maps to system 65536 and medium 256.
     */
    public static int[] systemCodes = {
        //
        // Must be in the same order as the defines above
        //
        Integer.MIN_VALUE, // NONE
        258,
        258,
        1024,
        4112,
        4112,
        4112,
        4112,
        65536,
        196608
        //
        // Make sure you update LAST if you add new options
        //
    };


    public static int[] mediumCodes = {
        //
        // Must be in the same order as the defines above
        //
        Integer.MIN_VALUE, // NONE
        130,
        8,
        130,
        130,
        8,
        16,
        32,
        256,
        256
        //
        // Make sure you update LAST if you add new options
        //
    };


    public static int parseSystem(String systemStr) {
        // LAST is declared below, but it is a compile-time constant, so using it here sees 9, not
        // 0.
        return getMappedValue(AtvTvOption.class, PREFIX, systemStr, systemCodes, NONE, LAST);
    }
    public static int parseMedium(String systemStr) {
        return getMappedValue(AtvTvOption.class, PREFIX, systemStr, mediumCodes, NONE, LAST);
    }

    /** The index of the last option. */
    public static final int LAST = OPTION_9;
}
