/*
 * A value store for channel lists that adds a pending action mode and a bulk clear.
 */
package com.fenmevik.tv.common;

import java.util.List;

/**
 * Provides callbacks to read and write channels.
 */
public interface ChannelSource extends ValueStore<List<? extends AbstractChannelInfo>> {

    /**
     * ChannelListStorage.applyChanges picks the native create, update or delete call by this mode
     * and counts any other mode as failure.
     */
    public static final int ACTION_NONE = -1;

    public static final int ACTION_CREATE = 0;

    public static final int ACTION_UPDATE = 1;

    public static final int ACTION_DELETE = 2;

    public void setMode(int mode);

    public boolean clearAll();
}
