package com.fenmevik.tv.common;

/** Callback used to handle changes. */
public interface ChangeCallback {

    /**
     * Only an index is reported, so the receiver must look up what changed.
     */
    void onChanged(int index);
}
