/*
 * Carries a track's index and label across a Parcel. writeToParcel writes the index and then the
 * label, and the Parcel constructor reads them in that order, so the two must change together.
 * CREATOR rebuilds instances and sizes arrays for the framework.
 */
package com.fenmevik.media;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackInfo implements Parcelable {
    public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>()
    {
        public TrackInfo newTrackInfo(Parcel source) {
            return new TrackInfo(source);
        }

        public TrackInfo[] newTrackInfoArray(int size) {
            return new TrackInfo[size];
        }

        @Override
        public TrackInfo createFromParcel(Parcel source) {
            return newTrackInfo(source);
        }

        @Override
        public TrackInfo[] newArray(int size) {
            return newTrackInfoArray(size);
        }
    };

    /**
     * Public and mutable; any change made before writeToParcel is what gets sent.
     */
    public int index;
    public String label;

    /**
     * The only constructor reads from a Parcel, so instances come from unparceling or from
     * subclasses. The read order, int then string, has to mirror writeToParcel.
     */
    public TrackInfo(Parcel in) {
        index = in.readInt();
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // A null label is written as null, and readString in the constructor brings it back as
        // null.
        dest.writeString(label);
    }
}
