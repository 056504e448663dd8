/*
 * Lets a Parcel produce SubtitleTrackInfo objects rather than the base type. It adds no fields, so
 * it reads and writes exactly the index and label that TrackInfo handles.
 */
package com.fenmevik.media;

import android.os.Parcel;
import android.os.Parcelable;

public class SubtitleTrackInfo extends TrackInfo {
    /**
     * createFromParcel and newArray forward to the helper methods, which construct this subclass
     * so that the receiver keeps the concrete type.
     */
    public static final Parcelable.Creator<SubtitleTrackInfo> CREATOR = new Parcelable.Creator<SubtitleTrackInfo>() {

        public SubtitleTrackInfo newSubtitleTrackInfo(Parcel source) {
            return new SubtitleTrackInfo(source);
        }

        public SubtitleTrackInfo[] newSubtitleTrackInfoArray(int size) {
            return new SubtitleTrackInfo[size];
        }

        @Override
        public SubtitleTrackInfo createFromParcel(Parcel source) {
            return newSubtitleTrackInfo(source);
        }

        @Override
        public SubtitleTrackInfo[] newArray(int size) {
            return newSubtitleTrackInfoArray(size);
        }
    };

    /**
     * Reading is left entirely to TrackInfo, and writing is inherited too, so the two always use
     * the same format.
     */
    public SubtitleTrackInfo(Parcel in) {
        super(in);
    }
}
