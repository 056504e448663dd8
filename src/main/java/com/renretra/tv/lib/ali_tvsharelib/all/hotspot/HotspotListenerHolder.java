/*
 * Defines the callbacks for an availability change, which carries the network type and an
 * access-point flag, and for losing availability.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.hotspot;

import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr;

/**
 * Holder of the hotspot availability listener.
 */
public class HotspotListenerHolder {
    public interface Listener {
        void onAvailabilityChanged(ConnectivityMgr.NetworkType connType, boolean isHotspot);

        void onUnavailable();
    }
}
