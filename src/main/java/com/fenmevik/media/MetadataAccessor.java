/*
 * Wraps one android.media.Metadata object and forwards each typed lookup to it by integer key id,
 * so callers read metadata through one narrow class. The wrapped object is fixed at construction,
 * and every getter reads it directly with no caching or conversion. Callers can call hasKey first
 * and then the getter that matches the stored type.
 */
package com.fenmevik.media;

import android.media.Metadata;

import java.util.Date;

public class MetadataAccessor {

	/**
	 * Set once by the constructor and never reassigned; if null is passed in, every later call
	 * throws NullPointerException.
	 */
	private final Metadata metadata;

	// Metadata key ids accepted by the getters below.
	public static final int ANY = 0;
	/**
	 * Each KEY_n constant holds the number in its own name, for example KEY_9000 is 9000, while
	 * COMMENT, DATE and YEAR carry their values under names.
	 */
	public static final int COMMENT = 6;
	public static final int DATE = 13;
	public static final int KEY_10 = 10;
	public static final int KEY_8 = 8;
	public static final int KEY_9 = 9;
	public static final int KEY_11 = 11;
	public static final int KEY_32 = 32;
	public static final int KEY_34 = 34;
	public static final int KEY_35 = 35;
	public static final int KEY_36 = 36;
	public static final int KEY_37 = 37;
	public static final int KEY_38 = 38;
	public static final int KEY_39 = 39;
	public static final int KEY_40 = 40;
	public static final int KEY_41 = 41;
	public static final int KEY_42 = 42;
	public static final int KEY_43 = 43;
	public static final int KEY_44 = 44;
	public static final int KEY_45 = 45;
	public static final int KEY_46 = 46;
	public static final int KEY_47 = 47;
	public static final int KEY_48 = 48;
	public static final int KEY_49 = 49;
	public static final int KEY_50 = 50;
	public static final int KEY_51 = 51;
	public static final int KEY_52 = 52;
	public static final int KEY_53 = 53;
	public static final int KEY_54 = 54;
	public static final int KEY_55 = 55;
	public static final int KEY_56 = 56;
	public static final int KEY_57 = 57;
	public static final int KEY_58 = 58;
	public static final int KEY_1 = 1;
	public static final int KEY_2 = 2;
	public static final int KEY_3 = 3;
	public static final int KEY_4 = 4;
	public static final int KEY_5 = 5;
	public static final int KEY_7 = 7;
	public static final int KEY_12 = 12;
	public static final int KEY_14 = 14;
	public static final int KEY_15 = 15;
	public static final int KEY_16 = 16;
	public static final int KEY_17 = 17;
	public static final int KEY_18 = 18;
	public static final int KEY_19 = 19;
	public static final int KEY_20 = 20;
	public static final int KEY_21 = 21;
	public static final int KEY_22 = 22;
	public static final int KEY_23 = 23;
	public static final int KEY_24 = 24;
	public static final int KEY_25 = 25;
	public static final int KEY_26 = 26;
	public static final int KEY_27 = 27;
	public static final int KEY_28 = 28;
	public static final int KEY_29 = 29;
	public static final int KEY_30 = 30;
	public static final int KEY_31 = 31;
	public static final int KEY_59 = 59;
	public static final int KEY_60 = 60;
	public static final int KEY_61 = 61;
	private static final int RESERVED_KEY_31 = 31;
	private static final int BUFFER_SIZE = 0x2000;
	public static final int KEY_9000 = 9000;
	public static final int YEAR = 33;

	/**
	 * Keeps the given reference rather than a copy, so later changes to that Metadata show through
	 * every getter.
	 */
	public MetadataAccessor(Metadata metadata) {
		this.metadata = metadata;
	}

	/**
	 * The answer comes straight from the wrapped Metadata, so a true result here means the same
	 * key id can be passed to a typed getter.
	 */
	public boolean hasKey(int key) {
		return metadata.has(key);
	}

	/**
	 * Every getter passes the key through unchanged, so the caller picks the getter that matches
	 * the value type stored under that key.
	 */
	public String getString(int key) {
		return this.metadata.getString(key);
	}

	public int getInt(int key) {
		return this.metadata.getInt(key);
	}

	public boolean getBoolean(int key) {
		return this.metadata.getBoolean(key);
	}

	public long getLong(int key) {
		return this.metadata.getLong(key);
	}

	public double getDouble(int key) {
		return this.metadata.getDouble(key);
	}

	/**
	 * Forwards to getByteArray, the wrapped method's name for byte values.
	 */
	public byte[] getBytes(int key) {
		return this.metadata.getByteArray(key);
	}

	public Date getDate(int key) {
		return this.metadata.getDate(key);
	}
}
