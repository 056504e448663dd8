/*
 * Asks at runtime for external storage read and write permission on Android 6.0 and later, but
 * only when write access is not yet granted.
 */
package com.priritro.appstore.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class PermissionUtils {
    private static final String TAG = "TAG";

    private static String[] permissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static void requestStoragePermission(Activity activity) {
        if (activity == null) {
            return;
        }
        //6.0及以上版本需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The write grant alone decides. Both permissions are then requested together, and the
            // answer reaches the activity's onRequestPermissionsResult with request code 100.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 100);
            } else {
                Log.i(TAG, "applyPermissions: true");
            }
        }
    }
}
