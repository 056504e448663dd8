/*
 * Defines four bandwidth indexes and a matching flag table, and turns a bandwidth name into a
 * value by passing the BANDWIDTH_ prefix, the flags and the 0..3 index range to getMappedValue.
 */
package com.fenmevik.tv.dtv;

import com.fenmevik.tv.common.ReflectiveFieldMapper;

public class Bandwidth extends ReflectiveFieldMapper {
	public static final int MIN_INDEX = 0;
    public static final int MAX_INDEX = 3;
    public static final int BANDWIDTH_0 = 0;
    public static final int BANDWIDTH_1 = 1;
    public static final int BANDWIDTH_2 = 2;
    public static final int BANDWIDTH_3 = 3;
    private static final String BANDWIDTH_PREFIX = "BANDWIDTH_";
    /**
     * Entry n belongs to index n: index 0 maps to 0x80000000, and index n from 1 to 3 maps to 1 <<
     * (n - 1), e.g. index 3 gives 0x04.
     */
    public static int[] BANDWIDTH_FLAGS = {
    	0x80000000,
        0x01,
        0x02,
        0x04
    };

    public static int parseBandwidth(String name) {
		return getMappedValue(Bandwidth.class, BANDWIDTH_PREFIX, name,
				BANDWIDTH_FLAGS, MIN_INDEX, MAX_INDEX);
    }
}
