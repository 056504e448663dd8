/*
 * Lists five lifecycle events; none of the constants carries any behaviour.
 */
package com.obbetia.framework.skysdk.ipc;

public enum LifecycleEvent {
    restart_to_forground,
    restart_to_visible,
    pause,
    resume,
    release,
}
