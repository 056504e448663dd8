package com.fenmevik.tv.common;

/**
 * Channel details encapsulated by this instance.
 */
public interface ChannelDetails {

    /**
     * Each non-zero flag is a single bit (1, 2, 4, 8, 16), so flags can be OR-ed together. For
     * example, FLAG_ONE | FLAG_EIGHT gives 9.
     */
    public static final int FLAG_NONE = 0;

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_FOUR = 4;

    public static final int FLAG_EIGHT = 8;

    public static final int FLAG_SIXTEEN = 16;

    public void setLocked(boolean locked);

    public void setFavorite(boolean favorite);

    public void setSkipped(boolean skip);

    public void setEncrypted(boolean encrypted);

    public void setFrequency(int freq);

    public void setSignalStrength(int strength);

    public int getSignalStrengthAt(int groupId);

    public int getSignalQualityAt(int groupId);

    public String formatName(String format);

    public int getFrequency();

    public boolean isHidden();

    public boolean isLocked();

    public int getServiceType();

    public int getServiceId();

    public int getNetworkId3();

    public boolean isFavorite();

    public String getChannelLabel();

    public boolean isSkipped();

    public boolean isEncrypted();

    public void setHidden(boolean hidden);
}
