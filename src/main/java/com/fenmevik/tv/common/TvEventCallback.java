/*
 * Abstract base whose callback methods all have empty bodies, so a subclass overrides only the
 * events it cares about and silently ignores the rest. Several callbacks carry an index first,
 * then event-specific data.
 */
package com.fenmevik.tv.common;

/**
 * Callback class used to handle changes in the local TV data environment.
 */
public abstract class TvEventCallback {

    public void onItemChanged(int index, int type, Object changedData) {}

    public void onEntryChanged(int index, Object changedData) {}

    public void onRangeChanged(int index, int type, int start, int end) {}

    public void onSlotChanged(int index, int x, int y) {}

    public void onPairChanged(int index, int y) {}

    public void onObjectChanged(Object object) {}

    public void onFlagChanged(boolean flag) {}

    public void onIndexChanged(int index) {}

    public void onNameChanged(String name) {}

    public void onCleared() {}

}
