/*
 * Base record for a channel, shared by analog and digital kinds. It holds identity, tuning and
 * user-facing fields, and packs five status booleans into bits of one flags int. writeToParcel
 * writes ten fields in a fixed order that readFromParcel reads back in the same order.
 * AtvChannelInfo appends its own fields after calling the super methods, so both sides rely on
 * this order. Equality and hashing look only at service id, frequency and channel type.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The abstract implementation of the ChannelDetails interface.
 * It implements common fields that represent an analog and a
 * digital channel.
 */
public abstract class AbstractChannelInfo implements Parcelable, ChannelDetails {
    /**
     * Sentinel for an unset int field; most ids, numbers and indexes start with it, while flags,
     * networkId and channelType start at zero.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * Sets the default length of privateData. readFromParcel replaces the array with the
     * parcelled one, whatever its length.
     */
    private static int privateDataSize = 20;
    /**
     * The channel's flags, used to represent properties like
     * hidden, favorite, locked etc.
     */
    protected int flags = 0;
    protected int networkId = 0;
    protected int channelNumber = INVALID_VALUE;
    protected String channelName = "";
    protected int serviceId = INVALID_VALUE;
    protected int minorNumber = INVALID_VALUE;
    protected int frequency = INVALID_VALUE;
    protected int channelType = 0;
    /**
     * Strings start empty, but readFromParcel takes whatever was parcelled, which can be null when
     * null was written.
     */
    protected String serviceName = "";
    /**
     * readFromParcel replaces this with the parcelled array, which may have any length or be
     * null.
     */
    protected byte[] privateData = new byte[privateDataSize];

    // Below members are not written to the parcel
    protected int logicalNumber = INVALID_VALUE;
    protected int sortIndex = INVALID_VALUE;
    /** Id of the channel within its channel list; ChannelListManager finds channels by it. */
    protected int channelId = INVALID_VALUE;
    /** Rows marked removed stay in the list but show up in no filter. */
    protected boolean removed = false;
    /** Name the user gave the channel; empty when none. */
    protected String customLabel = "";
    /**
     * These indexes, like the fields above them, are not parcelled, so a channel rebuilt from a
     * Parcel reads them as -1.
     */
    protected int sourceType = INVALID_VALUE;
    protected int subtitleIndex = INVALID_VALUE;
    protected int audioTrackIndex = INVALID_VALUE;

    protected AbstractChannelInfo() {
    }

    /**
     * Field initialisers run before readFromParcel, so fields the parcel does not carry keep their
     * defaults.
     */
    protected AbstractChannelInfo(Parcel in) {
        readFromParcel(in);
    }

    // --------------------------
    //   ChannelDetails Methods
    // --------------------------
    @Override
    public int getLogicalNumber() {
        return logicalNumber;
    }
    @Override
    public void setLogicalNumber(int number) {
        this.logicalNumber = number;
    }

    @Override
    public int getSortIndex() {
        return sortIndex;
    }
    @Override
    public void setSortIndex(int index) {
        this.sortIndex = index;
    }

    @Override
    public int getChannelNumber() {
        return channelNumber;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }
    @Override
    public String setChannelName(String name) {
        String previousName = this.channelName;
        this.channelName = name;
        return previousName;
    }

    @Override
    public int getFrequency() {
        return frequency;
    }
    @Override
    public int setFrequency(int frequency) {
        int previousFrequency = this.frequency;
        this.frequency = frequency;
        // Only a positive previous frequency is reported; e.g. a previous 0 or -1 returns -1,
        // while a previous 175250000 returns 175250000.
        return (previousFrequency > 0) ? previousFrequency : INVALID_VALUE;
    }

    @Override
    public int setChannelNumber(int number) {
        int previousNumber = this.channelNumber;
        this.channelNumber = number;
        return previousNumber;
    }

    //
    // Gives status flags access to derived classes, along with defaults for bit mappings
    //
    @Override
    public void setHidden(boolean hidden) {
        // Each status has its own bit, from hidden 0x01 up to encrypted 0x10. Setting ORs the bit
        // in and clearing ANDs with its complement, so other bits are kept; e.g. flags 0x06
        // becomes 0x07 when hidden and 0x06 again when unhidden.
        flags = hidden ? flags | 0x01 : flags & ~0x01;
    }
    @Override
    public boolean isHidden() {
        // Masking leaves either 0 or the bit's positive value, so the > 0 test is true exactly
        // when the bit is set.
        return (flags & 0x01) > 0;
    }
    @Override
    public void setFavorite(boolean favorite) {
        flags = favorite ? flags | 0x02 : flags & ~0x02;
    }
    @Override
    public boolean isFavorite() {
        return (flags & 0x02) > 0;
    }
    @Override
    public void setLocked(boolean locked) {
        flags = locked ? flags | 0x04 : flags & ~0x04;
    }
    @Override
    public boolean isLocked() {
        return (flags & 0x04) > 0;
    }
    @Override
    public void setSkipped(boolean skipped) {
        flags = skipped ? flags | 0x08 : flags & ~0x08;
    }
    @Override
    public boolean isSkipped() {
        return (flags & 0x08) > 0;
    }
    @Override
    public void setEncrypted(boolean encrypted) {
        flags = encrypted ? flags | 0x10 : flags & ~0x10;
    }
    @Override
    public boolean isEncrypted() {
        return (flags & 0x10) > 0;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * The custom label when the user gave one, else the channel name.
     */
    @Override
    public String getChannelLabel() {
        // A null or empty custom label falls back to channelName, so clearing the label with
        // either one restores channelName.
        return (customLabel != null && customLabel.length() > 0) ? customLabel : channelName;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String label) {
        this.customLabel = label;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSubtitleIndex() {
        return subtitleIndex;
    }

    public void setSubtitleIndex(int index) {
        this.subtitleIndex = index;
    }

    public int getAudioTrackIndex() {
        return audioTrackIndex;
    }

    public void setAudioTrackIndex(int index) {
        this.audioTrackIndex = index;
    }

    // --------------------
    //   Getters / Setters
    // --------------------
    public int getNetworkId() {
        return networkId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        // Replaces all status bits in one write, including any bits the five boolean accessors do
        // not read.
        this.flags = flags;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getMinorNumber() {
        return minorNumber;
    }

    public void setMinorNumber(int minorNumber) {
        this.minorNumber = minorNumber;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String name) {
        serviceName = name;
    }

    public byte[] getPrivateData() {
        // Returns the stored array itself, so a caller writing into it changes this channel's
        // data.
        return privateData;
    }

    public void setPrivateData(byte[] data) {
        privateData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // this.flags is needed because the parameter named flags hides the field. The write order
        // must match readFromParcel step for step, or every later field is read into the wrong
        // slot.
        dest.writeInt(this.flags);
        dest.writeInt(networkId);
        dest.writeInt(channelNumber);
        dest.writeString(channelName);
        dest.writeInt(serviceId);
        dest.writeInt(minorNumber);
        dest.writeInt(frequency);
        dest.writeInt(channelType);
        dest.writeString(serviceName);
        dest.writeByteArray(privateData);
    }

    public void readFromParcel(Parcel in) {
        flags = in.readInt();
        networkId = in.readInt();
        channelNumber = in.readInt();
        channelName = in.readString();
        serviceId = in.readInt();
        minorNumber = in.readInt();
        frequency = in.readInt();
        channelType = in.readInt();
        serviceName = in.readString();
        // createByteArray builds a new array of the parcelled length, or null, replacing the
        // default 20-byte buffer.
        privateData = in.createByteArray();
    }

    @Override
        public boolean equals(Object object) {
            // Channels compare by service id, frequency and channel type only, so two channels
            // differing just in name, number or flags are equal. The check is on the base type, so
            // different subclasses can also compare equal.
            if (object != null && object instanceof AbstractChannelInfo) {
                AbstractChannelInfo info = (AbstractChannelInfo) object;
                return info.getServiceId() == getServiceId()
                    && info.getFrequency() == getFrequency()
                    && info.getChannelType() == getChannelType();
            } else {
                // Non-channel objects fall back to Object identity, which gives false.
                return super.equals(object);
            }
        }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal channels hash alike; e.g. defaults -1,
        // -1, 0 give 31*(31*-1 + -1) + 0 = -992. Large frequencies simply overflow and wrap.
        int result = getServiceId();
        result = 31 * result + getFrequency();
        result = 31 * result + getChannelType();
        return result;
    }
}
