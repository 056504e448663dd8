/*
 * Checks runtime permissions for the shared context through the support-library PermissionChecker,
 * either for one permission or for a whole list.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util2;

import android.content.pm.PackageManager;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.util.List;

public class PermissionChecker
{
  public static boolean hasPermission(String permission)
  {
    Preconditions.check(permission != null);
    boolean granted = false;
    int res = 0;
    try {
      res = android.support.v4.content.PermissionChecker.checkSelfPermission(ContextHolder.getContext(), permission);
    } catch (NoClassDefFoundError e) {
      Logger.e("", "NoClassDefFoundError: " + e.toString());
    }
    
    if (res == PackageManager.PERMISSION_GRANTED) {
      granted = true;
    }
    return granted;
  }
  
  public static boolean hasAllPermissions(List<String> permissions) {
    boolean allGranted = false;
    
    Preconditions.check(permissions != null);
    
    // Returns false at the first permission that is not granted, and an empty list returns true.
    for (String permission : permissions) {
      if (!hasPermission(permission)) {
        return false; }
    }
    allGranted = true;
    
    return allGranted;
  }
}
