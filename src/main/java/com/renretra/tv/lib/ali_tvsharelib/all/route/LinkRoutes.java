/*
 * Reads a network's link properties by calling the connectivity manager's getLinkProperties
 * through reflection, and pulls a usable IPv4 gateway from its routes. forConnectionType is the
 * only way to build an instance, and it returns null when the reflective call fails or yields
 * null. getRoutes wraps each raw route in a Route, and getGateway scans those wrappers for the
 * first acceptable gateway on a matching interface.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.route;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * LinkRoutes
 */
public class LinkRoutes {
    /**
     * Opaque object returned by getLinkProperties; it is only accessed through reflection.
     */
    private Object linkProperties;
    private ConnectivityMgr.NetworkType connectionType;

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    @Nullable
    public static LinkRoutes forConnectionType(ConnectivityMgr.NetworkType type) {
        // Only a concrete network type is accepted; null and NONE fail the precondition.
        Preconditions.check(type != null && type != ConnectivityMgr.NetworkType.NONE);

        Logger.i("", "type: " + type);
        LinkRoutes routes = null;

        try {
            // hidden ConnectivityManager API, reached through reflection
            Object linkProperties = ContextHolder.getConnectivityManager().getClass()
                    .getMethod("getLinkProperties", int.class)
                    .invoke(ContextHolder.getConnectivityManager(), type.getInterfaceInfo().sdkValue);
            if (linkProperties == null) {
                Logger.e("", "invoke getLinkProperties failed");
            } else {
                Logger.i("", "invoke getLinkProperties succ: " + linkProperties.getClass().getName());
                routes = new LinkRoutes();
                routes.connectionType = type;
                routes.linkProperties = linkProperties;
            }
        } catch (IllegalAccessException e) {
            // Each caught reflection failure is only logged and leaves routes null; exceptions of
            // other types propagate to the caller.
            Logger.e("", e.toString());
        } catch (InvocationTargetException e) {
            Logger.e("", e.toString());
        } catch (NoSuchMethodException e) {
            Logger.e("", e.toString());
        } catch (NoSuchMethodError e) {
            Logger.e("", e.toString());
        }

        return routes;
    }

    private LinkRoutes() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public List<Route> getRoutes() {
        // The returned list is never null; every failure path just logs and yields an empty list.
        List<Route> routes = new ArrayList<>();

        try {
            Object[] objectRoutes = null;
            Object wrappedRoutes = linkProperties.getClass().getMethod("getRoutes")
                    .invoke(linkProperties);
            // List is checked first, but the Collection branch covers any other collection; a null
            // or non-collection result leaves objectRoutes null.
            if (wrappedRoutes instanceof List) {
                objectRoutes = ((List) wrappedRoutes).toArray();
            } else if (wrappedRoutes instanceof Collection) {
                objectRoutes = ((Collection) wrappedRoutes).toArray();
            }

            if (objectRoutes == null) {
                Logger.e(logTag(), "invoke getRoutes failed");
            } else {
                for (Object route : objectRoutes) {
                    // Route.wrap fails its precondition on a null element.
                    Route wrappedRoute = Route.wrap(route);
                    routes.add(wrappedRoute);
                }
            }
        } catch (IllegalAccessException e) {
            Logger.e(logTag(), e.toString());
        } catch (InvocationTargetException e) {
            Logger.e(logTag(), e.toString());
        } catch (NoSuchMethodException e) {
            Logger.e(logTag(), e.toString());
        }

        return routes;
    }

    @Nullable
    public InetAddress getGateway() {
        InetAddress gateway = null;

        // gateway is reassigned for each route on a matching interface, so found, not a non-null
        // gateway, decides the result; otherwise a rejected address from the last route checked
        // would be returned.
        boolean found = false;
        for (Route route : getRoutes()) {
            // A route with no interface name counts as matching any network type.
            if (!StringUtils.isNotEmpty(route.getInterface())
                    || connectionType.getInterfaceInfo().matchesInterface(route.getInterface())) {
                gateway = route.getGateway();
                if (gateway != null && !(gateway.isAnyLocalAddress() || gateway.isLinkLocalAddress()
                        || gateway.isLoopbackAddress() || gateway.isMulticastAddress())
                        && StringUtils.isIPv4Address(gateway.getHostAddress())) {
                    found = true;
                }
            }
            // The first acceptable gateway wins, and later routes are not examined.
            if (found) break;
        }

        return found ? gateway : null;
    }
}
