/*
 * Makes audio track descriptions parcelable; all reading is done by TrackInfo's Parcel
 * constructor.
 */
package com.fenmevik.media;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioTrackInfo extends TrackInfo {

    public AudioTrackInfo(Parcel source) {
        super(source);
    }

    /**
     * Parcel.createTypedArray uses this creator, as ExtMediaPlayer.getAllAudioTracks does, to
     * rebuild each track from a reply.
     */
    public static final Parcelable.Creator<AudioTrackInfo> CREATOR =
            new Parcelable.Creator<AudioTrackInfo>() {

                @Override
                public AudioTrackInfo createFromParcel(Parcel source) {
                    return new AudioTrackInfo(source);
                }

                @Override
                public AudioTrackInfo[] newArray(int size) {
                    return new AudioTrackInfo[size];
                }
            };
}
