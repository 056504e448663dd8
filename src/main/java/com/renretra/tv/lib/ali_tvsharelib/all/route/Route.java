/*
 * Wraps one raw route object from link properties and reads its interface name and gateway through
 * reflected no-argument getters.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.route;

import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;

/**
 * Route
 */
public class Route {
    private Object rawRoute;

    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    /**
     * A null route fails the precondition; otherwise a new wrapper keeps the reference as given.
     */
    @Nullable
    public static Route wrap(Object route) {
        Preconditions.check(route != null);

        Route wrapper = new Route();
        wrapper.rawRoute = route;
        return wrapper;
    }

    private Route() {
    }

    public String getInterface() {
        // Returns null when the getter is missing, inaccessible or throws, because rawStr keeps
        // its initial null; a non-String result would throw ClassCastException at the cast.
        Object rawStr = null;
        try {
            rawStr = rawRoute.getClass().getMethod("getInterface").invoke(rawRoute);
        } catch (IllegalAccessException e) {
            Logger.e(logTag(), e.toString());
        } catch (InvocationTargetException e) {
            Logger.e(logTag(), e.toString());
        } catch (NoSuchMethodException e) {
            Logger.e(logTag(), e.toString());
        }

        return (String) rawStr;
    }

    public InetAddress getGateway() {
        // Any reflection error is logged and null is returned, which LinkRoutes.getGateway treats
        // as no gateway.
        Object addr = null;
        try {
            addr = rawRoute.getClass().getMethod("getGateway").invoke(rawRoute);
        } catch (IllegalAccessException e) {
            Logger.e(logTag(), e.toString());
        } catch (InvocationTargetException e) {
            Logger.e(logTag(), e.toString());
        } catch (NoSuchMethodException e) {
            Logger.e(logTag(), e.toString());
        }

        return (InetAddress) addr;
    }
}
