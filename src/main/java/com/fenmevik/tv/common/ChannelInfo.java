/*
 * Holds a channel count and an array of channel ids, which start as -1 and null; setChannelIds
 * keeps the caller's array itself rather than a copy.
 */
package com.fenmevik.tv.common;

public class ChannelInfo {
    public static final int NO_CHANNEL = -1;
    
    protected int channelCount = -1;
    protected int[] channelIds = null;
    
    public int getChannelCount() {
        return channelCount;
    }
    
    public void setChannelCount(int count) {
        channelCount = count;
    }
    
    public int[] getChannelIds() {
        return channelIds;
    }
    
    public void setChannelIds(int[] idsArray) {
        channelIds = idsArray;
    }
}
