package com.fenmevik.tv;

import com.fenmevik.tv.common.AbstractChannelInfo;

/**
 * Callbacks for channel and signal events.
 * 
 * @param <T> see {@link AbstractChannelInfo}
 */
public interface ChannelListener<T extends AbstractChannelInfo> {
    
    /**
     * @param channelInfo the channel info
     */
    public void onChannelInfo(T channelInfo);
    
    public void onSignalChanged(int type, int value);
    
    public void onModeChanged(int mode, int value);
    
    public void onStatusChanged(int status);
    
    public void onSourceLost();
    
    public void onSignalLost();
    
    public void onSignalFound();
    
    /**
     * Last callback of a sequence. No further events are expected after it.
     */
    public void onFinished();
}
