package com.fenmevik.tv.atv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AbstractChannelInfo;

/**
 * An instance of this class represents a specific analog channel. It provides
 * access to analog specific parameters like TV system, color system, audio
 * system and fine tune state.
 */

public final class AtvChannelInfo extends AbstractChannelInfo {

    /**
     * The current TV system used by this channel.
     */
    private int tvSystem = 0;

    /**
     * The current audio system used by this channel.
     */
    private int audioSystem = 0;

    /**
     * The current color system used by this channel.
     */
    private int colorSystem = 0;

    /**
     * Stays INVALID_VALUE (-1) until set. It is not parcelled, so a copy read from a Parcel always
     * has -1.
     */
    private int fineTuneOffset = INVALID_VALUE;

    /**
     * A flag indicating if fine tuner is auto enabled for this channel.
     */
    private boolean autoFineTuneEnabled = false;

    public AtvChannelInfo() {
    }

    /**
     * Fine tune offset and auto fine tune keep their defaults (-1 and false).
     */
    public AtvChannelInfo(int tvSystem, int audioSystem, int colorSystem, int frequency) {
        this.tvSystem = tvSystem;
        this.audioSystem = audioSystem;
        this.colorSystem = colorSystem;
        this.frequency = frequency;
    }

    public int getTvSystem() {
        return tvSystem;
    }

    /**
     * Returns the TV system it replaced, not the new one.
     */
    public int setTvSystem(int tvSystem) {
        int oldSystem = this.tvSystem;
        this.tvSystem = tvSystem;
        return oldSystem;
    }

    public int getAudioSystem() {
        return audioSystem;
    }

    public int setAudioSystem(int audioSystem) {
        int oldSystem = this.audioSystem;
        this.audioSystem = audioSystem;
        return oldSystem;
    }

    public int getColorSystem() {
        return colorSystem;
    }

    public int setColorSystem(int colorSystem) {
        int oldSystem = this.colorSystem;
        this.colorSystem = colorSystem;
        return oldSystem;
    }

    public int getFineTuneOffset() {
        return fineTuneOffset;
    }

    /**
     * The argument is stored as the offset despite its name. Returns the previous offset, or -1 if
     * it was never set.
     */
    public int setFineTuneOffset(int frequency) {
        int oldOffset = this.fineTuneOffset;
        this.fineTuneOffset = frequency;
        return oldOffset;
    }

    public boolean isAutoFineTuneEnabled() {
        return autoFineTuneEnabled;
    }

    public void setAutoFineTuneEnabled(boolean autoFineTuneEnabled) {
        this.autoFineTuneEnabled = autoFineTuneEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then ATV fields; readFromParcel must read them in exactly this
        // order.
        super.writeToParcel(dest, flags);
        dest.writeInt(tvSystem);
        dest.writeInt(audioSystem);
        dest.writeInt(colorSystem);
        // frequency was already written by the base class, so it appears twice in the parcel; both
        // reads must stay in step.
        dest.writeInt(frequency);
        dest.writeInt(autoFineTuneEnabled ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        tvSystem = in.readInt();
        audioSystem = in.readInt();
        colorSystem = in.readInt();
        frequency = in.readInt();
        // Any value other than 1 reads as false.
        autoFineTuneEnabled = in.readInt() == 1? true: false;
    }

    @Override
    public String toString() {
        return "AtvChannelInfo [mTvSystem=" + tvSystem
            + "][mAudioSystem=" + audioSystem
            + "][mColorSystem=" + colorSystem
            + "][mFrequency=" + frequency
            + "][mIsAutoFineTuneEnabled=" + autoFineTuneEnabled + "]";
    }

    /**
     * Parcelable creator that creates AtvChannelInfo instances from Parcels
     */
    public static final Parcelable.Creator<AtvChannelInfo> CREATOR =
        new Parcelable.Creator<AtvChannelInfo>() {

            @Override
            public AtvChannelInfo createFromParcel(Parcel in) {
                return new AtvChannelInfo(in);
            }

            @Override
            public AtvChannelInfo[] newArray(int size) {
                return new AtvChannelInfo[size];
            }
    };

    /**
     * Used only by CREATOR. Every parcelled field is overwritten from the Parcel, so field
     * defaults only survive for fineTuneOffset.
     */
    private AtvChannelInfo(Parcel in) {
        readFromParcel(in);
    }
}
