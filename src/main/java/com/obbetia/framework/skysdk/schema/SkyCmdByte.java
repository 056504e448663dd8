package com.obbetia.framework.skysdk.schema;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a request: its bytes as they cross the system service.
 */
public class SkyCmdByte implements Parcelable {
    public final byte[] bytes;

    public SkyCmdByte(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
    }

    public static final Creator<SkyCmdByte> CREATOR = new Creator<SkyCmdByte>() {
        @Override
        public SkyCmdByte createFromParcel(Parcel source) {
            return new SkyCmdByte(source.createByteArray());
        }

        @Override
        public SkyCmdByte[] newArray(int size) {
            return new SkyCmdByte[size];
        }
    };
}
