/*
 * Defines modulation indexes 0 through 28 and a flag table with one entry per index, and turns a
 * modulation name into a value by passing the MODULATION_ prefix, the table and that index range
 * to getMappedValue. The constants are declared out of numeric order, which does not affect their
 * values.
 */
package com.fenmevik.tv.dtv;

import com.fenmevik.tv.common.ReflectiveFieldMapper;

public class Modulation extends ReflectiveFieldMapper {
	public static final int MIN_INDEX = 0;
	public static final int MAX_INDEX = 28;
	public static final int MODULATION_24 = 24;
	public static final int MODULATION_25 = 25;
	public static final int MODULATION_26 = 26;
	public static final int MODULATION_27 = 27;
	public static final int MODULATION_28 = 28;
	public static final int MODULATION_0 = 0;
	public static final int MODULATION_1 = 1;
	public static final int MODULATION_2 = 2;
	public static final int MODULATION_3 = 3;
	public static final int MODULATION_4 = 4;
	public static final int MODULATION_5 = 5;
	public static final int MODULATION_6 = 6;
	public static final int MODULATION_7 = 7;
	public static final int MODULATION_8 = 8;
	public static final int MODULATION_9 = 9;
	public static final int MODULATION_10 = 10;
	public static final int MODULATION_11 = 11;
	public static final int MODULATION_12 = 12;
	public static final int MODULATION_13 = 13;
	public static final int MODULATION_14 = 14;
	public static final int MODULATION_15 = 15;
	public static final int MODULATION_16 = 16;
	public static final int MODULATION_17 = 17;
	public static final int MODULATION_18 = 18;
	public static final int MODULATION_19 = 19;
	public static final int MODULATION_20 = 20;
	public static final int MODULATION_21 = 21;
	public static final int MODULATION_22 = 22;
	public static final int MODULATION_23 = 23;

	private static final String MODULATION_PREFIX = "MODULATION_";

	/**
	 * Has 29 entries, one for each index from MIN_INDEX to MAX_INDEX: index 0 maps to 0x80000000
	 * and index n maps to 1 << (n - 1), e.g. MODULATION_5 gives 0x10 and MODULATION_28 gives
	 * 0x8000000. Adding an index means adding its entry at the matching position and raising
	 * MAX_INDEX.
	 */
	public static int[] MODULATION_FLAGS = { 0x80000000, 0x01,
			0x02, 0x04,
			0x08, 0x10, 0x20, 0x40,
			0x80, 0x100,
			0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000,
			0x8000, 0x10000, 0x20000, 0x40000, 0x80000,
			0x100000, 0x200000, 0x400000, 0x800000, 0x1000000,
			0x2000000, 0x4000000, 0x8000000
	};

	/**
	 * Uses the same argument layout as Bandwidth.parseBandwidth, with this class, its prefix and
	 * its table.
	 */
	public static int parseModulation(String name) {
		return getMappedValue(Modulation.class, MODULATION_PREFIX, name,
				MODULATION_FLAGS, MIN_INDEX, MAX_INDEX);
	}
}
