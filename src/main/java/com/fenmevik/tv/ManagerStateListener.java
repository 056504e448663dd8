/*
 * Connect and disconnect callbacks, registered through CiController's listener methods.
 */
package com.fenmevik.tv;

public interface ManagerStateListener {
    public void onConnected();
    public void onDisconnected();
}
