/*
 * Declares the per-channel accessors an implementation exposes: on/off states, identifiers,
 * frequency, several numbering values and names, plus a set of flag constants.
 */
package com.fenmevik.tv.common;

/**
 * Channel details encapsulated by this instance.
 */
public interface ChannelDetails {

    /**
     * The nonzero flags are distinct powers of two, so each uses its own bit and any mix can be
     * combined with | without overlap; FLAG_NONE, being zero, is the empty combination.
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

    /**
     * setFrequency, setChannelNumber and setChannelName return a value, unlike the other setters.
     */
    public int setFrequency(int freq);

    public int getFrequency();

    public boolean isHidden();

    public boolean isLocked();

    public int getServiceId();

    public int getChannelId();

    public boolean isFavorite();

    public String getChannelLabel();

    public boolean isSkipped();

    public boolean isEncrypted();

    public void setHidden(boolean hidden);

    public int getLogicalNumber();

    public void setLogicalNumber(int number);

    public int getSortIndex();

    public void setSortIndex(int index);

    public int getChannelNumber();

    public int setChannelNumber(int number);

    public String getChannelName();

    public String setChannelName(String name);
}
