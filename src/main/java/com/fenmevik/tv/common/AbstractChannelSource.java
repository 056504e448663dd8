/*
 * Stores the mode for a channel source's next apply call; ChannelListManager sets 0 before adding
 * channels and 1 before updating them.
 */
package com.fenmevik.tv.common;

/**
 * Abstract base class for ChannelSource classes.
 */
public abstract class AbstractChannelSource implements ChannelSource {

    private static final String TAG = "O00000Oo";

    /**
     * Protected so subclass apply code can read it; it stays 0 until setMode is first called.
     */
    protected int mode;

    private final boolean DEBUG = false;


    public AbstractChannelSource() {
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }


}
