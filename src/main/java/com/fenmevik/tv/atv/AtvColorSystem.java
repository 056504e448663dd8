package com.fenmevik.tv.atv;

import com.fenmevik.tv.common.ReflectiveFieldMapper;

public class AtvColorSystem extends ReflectiveFieldMapper {

    /**
     * Define unknown track color system.
     */
    public static final int UNKNOWN = 0;

    /**
     * Define automatic track color system.
     */
    public static final int AUTO = 0;

    /**
     * Define pal color system.
     */
    public static final int PAL = 1;

    /**
     * Define ntsc color system.
     */
    public static final int NTSC = 2;

    /**
     * Define secam color system.
     */
    public static final int SECAM = 3;

    /**
     * Define max color system supported.
     */
    public static final int MAX = 3;

    // --------------------------------------------------------
    // Reflective initialization below
    // --------------------------------------------------------

    private static final String PREFIX = "COLOR_SYS_";

    /**
     * Indexed by the constant values above. For example, PAL (1) maps to codes[1] = 2. UNKNOWN and
     * AUTO are both 0, so they share slot 0. The last index must equal MAX.
     */
    public static int[] codes = {
        //
        // Must be in the same order as the defines above
        //
        Integer.MIN_VALUE,  // UNKNOWN / AUTO
        2,                  // PAL
        4,                  // NTSC
        1                   // SECAM
        //
        // Make sure you also increment MAX
        //
    };

    /** Given an string label for a color system, return the integer representing that label */
    public static int parseColorSystem(String colorSystemName) {
        // Name lookup uses the COLOR_SYS_ prefix; UNKNOWN and MAX are passed as the bounds of the
        // index range.
        return getMappedValue(AtvColorSystem.class, PREFIX, colorSystemName, codes, UNKNOWN, MAX);
    }
}
