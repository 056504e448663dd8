/*
 * Finds the up, non-loopback network interface whose name matches a given NetworkType and carries
 * an IPv4 address, and derives that interface's IP and MAC strings. The gateway comes from
 * LinkRoutes instead. findInterface is the shared lookup for the IP and MAC queries. Every string
 * query returns an empty string rather than null when nothing is found.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.network;

import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.route.LinkRoutes;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.StringUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr.NetworkType;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Helpers to deal with network interfaces.
 */
public class NetworkHelper {
    /**
     * Returns the first matching interface in enumeration order, or null. A SocketException or
     * NullPointerException during the scan is logged and results in null.
     */
    @Nullable public static NetworkInterface findInterface(NetworkType connectivity) {
        Preconditions.check(connectivity != null && connectivity != NetworkType.NONE);

        Logger.i("", "hit, type: " + connectivity);

        boolean foundNetworkItf = false;
        NetworkInterface networkItf = null;

        try {
            for (NetworkInterface itf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // An interface is considered only if its name matches the type's interface pattern
                // and it is up and not loopback. It is taken only when getInterfaceAddress yields
                // an IPv4 string, so an up interface with only IPv6 addresses is passed over.
                if (itf.isLoopback() || !itf.isUp() || !connectivity.getInterfaceInfo().matchesInterface(itf.getName())) {
                    continue;
                }

                String itfAddress = getInterfaceAddress(itf);
                if (StringUtils.isIPv4Address(itfAddress)) {
                    foundNetworkItf = true;
                    networkItf = itf;
                    Logger.i("", "network interface: " + networkItf + ", found ip: " + itfAddress);
                    break;
                }
            }
        } catch (SocketException e) {
            Logger.e("", "SocketException: " + e.toString());
        } catch (NullPointerException e) {
            Logger.e("", "NullPointerException: " + e.toString());
        }

        if (!foundNetworkItf) {
            networkItf = null;
        }

        return networkItf;
    }

    public static String getIpAddress(NetworkType connectivity) {
        Preconditions.check(connectivity != null && connectivity != NetworkType.NONE);

        Logger.i("", "hit, type: " + connectivity);

        String ipAddress = "";
        NetworkInterface networkItf = findInterface(connectivity);
        // With no matching interface the empty string set above is returned.
        if (networkItf != null) {
            ipAddress = getInterfaceAddress(networkItf);
        }

        return ipAddress;
    }

    public static String getMacAddress(NetworkType connectivity) {
        Preconditions.check(connectivity != null && connectivity != NetworkType.NONE);

        Logger.i("", "hit, type: " + connectivity);

        boolean foundMac = false;
        String macAddress = null;
        NetworkInterface networkItf = findInterface(connectivity);
        if (networkItf != null) {
            byte[] hwaddr = null;
            try {
                hwaddr = networkItf.getHardwareAddress();
            } catch (SocketException e) {
                Logger.e("", "SocketException: " + e.toString());
            }
            // A null or empty hardware address, or a colon-separated hex string that fails
            // isMacAddress, leaves the result as an empty string.
            if (hwaddr != null && hwaddr.length > 0) {
                macAddress = StringUtils.bytesToHexWithColon(hwaddr);
                if (StringUtils.isMacAddress(macAddress)) {
                    foundMac = true;
                }
            }
        }

        if (!foundMac) {
            macAddress = "";
        }

        return macAddress;
    }

    public static String getGatewayAddress(NetworkType connectivity) {
        Preconditions.check(connectivity != null && connectivity != NetworkType.NONE);

        // The gateway comes from the LinkRoutes for this type, not from the interface found by
        // findInterface. A missing route table or gateway gives an empty string.
        LinkRoutes linkRoutes = LinkRoutes.forConnectionType(connectivity);

        InetAddress gatewayAddr = null;
        if (linkRoutes != null) {
            gatewayAddr = linkRoutes.getGateway();
        }

        return gatewayAddr != null ? gatewayAddr.getHostAddress() : "";
    }

    private static String getInterfaceAddress(NetworkInterface itf) {
        boolean foundNetAddr = false;
        String interfaceAddress = null;
        for (InetAddress addr : Collections.list(itf.getInetAddresses())) {
            if (!addr.isAnyLocalAddress() && !addr.isLinkLocalAddress() && !addr.isLoopbackAddress() && !addr.isMulticastAddress()) {
                interfaceAddress = addr.getHostAddress();
                if (StringUtils.isIPv4Address(interfaceAddress)) {
                    foundNetAddr = true;
                }
            }
            if (foundNetAddr) {
                break;
            }
        }

        // A global IPv6 address passes the first filter and is written to interfaceAddress without
        // setting the flag. This reset keeps such a value from being returned.
        if (!foundNetAddr) {
            interfaceAddress = "";
        }

        return interfaceAddress;
    }
}
