/*
 * Converts Parcelable objects to raw bytes and back with Android Parcel marshalling, so SkyCmdByte
 * values can travel over byte-array IPC calls.
 */
package com.obbetia.framework.skysdk.schema;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
	
	public static byte[] toBytes(Parcelable parcelable) {
		Parcel parcel = Parcel.obtain();
		parcelable.writeToParcel(parcel, 0);
		// 序列化
		byte[] bytes = parcel.marshall();
		// 释放
		parcel.recycle();

		return bytes;
	}
	
	public static Parcel toParcel(byte[] bytes) {
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		// unmarshall leaves the position at the end of the data, so rewinding to zero lets
		// createFromParcel read from the first byte.
		parcel.setDataPosition(0);

		return parcel;
	}
	
	public static <T> T fromBytes(byte[] bytes, Parcelable.Creator<T> creator) {
		return creator.createFromParcel(toParcel(bytes));
	}

}
