/*
 * Parcelable holder of a single scan type, which defaults to 1 when built directly. writeToParcel
 * writes only that int and readFromParcel reads it back, so the two must stay in the same order.
 * CREATOR always rebuilds a ScanParametersBase through the private Parcel constructor, never a
 * subclass.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class of scanning parameters.
 */
public class ScanParametersBase implements Parcelable {
    private static final String TAG = "ScanParametersBase";

    protected int scanType;

    public int getScanType() {
        return scanType;
    }

    /**
     * Private, so only CREATOR can build an instance from a Parcel.
     */
    private ScanParametersBase(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * @hide
     */
    public ScanParametersBase() {
        // default scan type
        scanType = 1;
    }

    /**
     * Implement the Parcelable interface
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scanType);
    }

    /**
     * Reads the fields from a Parcel.
     */
    protected void readFromParcel(Parcel in) {
        // Reads must follow the same order as the writes in writeToParcel.
        this.scanType = in.readInt();
    }

    /**
     * @hide
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * newArray returns an array of the given size with every slot null.
     */
    public static final Creator<ScanParametersBase> CREATOR = new Creator() {

        @Override
        public ScanParametersBase createFromParcel(Parcel source) {
            return createScanParametersBase(source);
        }

        @Override
        public ScanParametersBase[] newArray(int size) {
            return createScanParametersBaseArray(size);
        }

        public ScanParametersBase createScanParametersBase(Parcel parcel) {
            return new ScanParametersBase(parcel);
        }

        public ScanParametersBase[] createScanParametersBaseArray(int size) {
            return new ScanParametersBase[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ScanParametersBase ");
        builder.append("[");
        builder.append("mScanType=").append(scanType);
        builder.append("]");
        return builder.toString();
    }
}
