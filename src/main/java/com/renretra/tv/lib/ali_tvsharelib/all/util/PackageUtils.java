/*
 * Wraps PackageManager queries for the context held by ContextHolder: package lookup by name, a
 * check that the app is signed like the system uid, and tests of manifest flags. Lookup failures
 * become null or false instead of propagating NameNotFoundException.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

public class PackageUtils {
    private String logTag() {
        return Logger.getIdentityHash(this);
    }

    /**
     * @return null - not found
     */
    @Nullable
    public static PackageInfo getPackageInfo(String packageName, int flags) {
        // An empty or null name fails the precondition; an unknown package has its exception
        // swallowed, so the method returns null.
        Preconditions.check(StringUtils.isNotEmpty(packageName));
        PackageInfo pkgInfo = null;
        try {
            PackageManager pm = ContextHolder.getContext().getPackageManager();
            pkgInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pkgInfo;
    }

    /**
     * @return null - not found
     */
    @Nullable
    public static PackageInfo getPackageInfo(String packageName) {
        // With flags 0, only the basic package fields are filled in.
        return getPackageInfo(packageName, 0);
    }

    /**
     * True only when the app shares the system uid's signature.
     */
    public static boolean isSystemSignature() {
        ApplicationInfo applicationInfo = null;
        try {
            // If the app's own lookup fails, the error is logged and applicationInfo stays null,
            // so the result is false.
            applicationInfo = ContextHolder.getContext().getPackageManager().getApplicationInfo(ContextHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("", "getPackageInfo failed: " + e.toString());
        }

        // checkSignatures compares the certificates of the app's uid with those of SYSTEM_UID; any
        // answer other than SIGNATURE_MATCH gives false.
        return applicationInfo != null
                && (ContextHolder.getContext().getPackageManager().checkSignatures(applicationInfo.uid, Process.SYSTEM_UID)
                == PackageManager.SIGNATURE_MATCH);
    }

    public static boolean isPersistent() {
        ApplicationInfo application = ContextHolder.getContext().getApplicationInfo();
        // Masking with a single-bit flag and comparing with that flag is true exactly when the bit
        // is set.
        return (application.flags & ApplicationInfo.FLAG_PERSISTENT) == ApplicationInfo.FLAG_PERSISTENT;
    }

    /**
     * Tests FLAG_DEBUGGABLE in the manifest flags.
     */
    public static boolean isDebuggable() {
        ApplicationInfo application = ContextHolder.getContext().getApplicationInfo();
        return (application.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
    }
}
