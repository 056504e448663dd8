package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.dtv.DtvChannelInfo;

public class ChannelFilter implements Parcelable {

    /**
     * Used only for its constants, which are compile-time values and so usable as switch labels.
     */
    public class FilterType {

        public final static int ALL = 0;

        public final static int NOT_SKIPPED = 1;

        public final static int FAVORITE = 2;

        public final static int DTV_ONLY = 3;

    }

    private int type;

    /**
     * The type is not validated; an unknown value behaves like ALL.
     */
    public ChannelFilter(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * For ALL and unknown types every channel is accepted, even null. The other types call into
     * the channel, except DTV_ONLY, which rejects null.
     */
    public boolean accepts(ChannelDetails channel) {
        switch (type) {

            case FilterType.ALL:
                return true;

            case FilterType.NOT_SKIPPED:
                return !channel.isSkipped();

            case FilterType.FAVORITE:
                return channel.isFavorite();

            case FilterType.DTV_ONLY:
                // Non-DTV channels are always rejected by this type.
                if (channel instanceof DtvChannelInfo) {
                    return ((DtvChannelInfo) channel).isRadio();
                }
                return false;

            default:
                return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the type is parcelled, so a filter is fully rebuilt from this single int.
        dest.writeInt(type);
    }

    private void readFromParcel(Parcel in) {
        type = in.readInt();
    }

    private ChannelFilter(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<ChannelFilter> CREATOR =
        new Parcelable.Creator<ChannelFilter>() {

            @Override
            public ChannelFilter createFromParcel(Parcel in) {
                return new ChannelFilter(in);
            }

            @Override
            public ChannelFilter[] newArray(int size) {
                return new ChannelFilter[size];
            }
    };

}
