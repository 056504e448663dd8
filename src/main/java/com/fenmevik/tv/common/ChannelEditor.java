/*
 * Channel-list editing operations addressed by list position: enable or disable, move and remove.
 */
package com.fenmevik.tv.common;

public interface ChannelEditor {

    public void setEnabledAt(int position, boolean enabled);

    public void moveChannel(int fromPosition, int toPosition);

    public void removeChannel(int position);
}
