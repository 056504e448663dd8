/*
 * Holds a minimum and maximum frequency as plain ints and moves them through a Parcel; the setters
 * accept any values and do not compare the two.
 */
package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used to present a frequency range.
 */
public class FrequencyRange implements Parcelable {

    protected int minFrequency;
    protected int maxFrequency;

    public FrequencyRange() {
    }

    public int getMinFrequency() {
        return minFrequency;
    }

    public void setMinFrequency(int minFrequency) {
        this.minFrequency = minFrequency;
    }

    public int getMaxFrequency() {
        return maxFrequency;
    }

    public void setMaxFrequency(int maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel.
     */
    private FrequencyRange(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Minimum is written before maximum, and readFromParcel must read them in that same order.
        dest.writeInt(minFrequency);
        dest.writeInt(maxFrequency);
    }

    /**
     * Public so an existing object can be refilled in place, not just through CREATOR.
     */
    public void readFromParcel(Parcel dest) {
        minFrequency = dest.readInt();
        maxFrequency = dest.readInt();
    }

    public static final Creator<FrequencyRange> CREATOR = new Creator<FrequencyRange>() {
        @Override
        public FrequencyRange createFromParcel(Parcel source) {
            return new FrequencyRange(source);
        }

        @Override
        public FrequencyRange[] newArray(int size) {
            return new FrequencyRange[size];
        }
    };

}
