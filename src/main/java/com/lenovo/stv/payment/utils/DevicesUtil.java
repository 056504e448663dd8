/*
 * Returns the extra-info string of the active network when that network is Ethernet. It works
 * through a lazily created singleton that looks up ConnectivityManager again on each call.
 */
package com.lenovo.stv.payment.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class DevicesUtil {
    private static DevicesUtil mInstance = null;
    private ConnectivityManager mConnectivityManager;

    private DevicesUtil() {
    }

    public static DevicesUtil getInstance() {
        if (null == mInstance) {
            // Created on first use without any locking.
            mInstance = new DevicesUtil();
        }
        return mInstance;
    }

    public String getEthernetMacAddress(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String ethernetAddress = null;
        try {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            Log.d("tag", " networkInfo :" + networkInfo);
            if (null == networkInfo ||
                    networkInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                // No active network, or a non-Ethernet one, gives an empty string.
                ethernetAddress = "";
            } else {
                Log.d("tag", " networkInfo else:");
                ethernetAddress = networkInfo.getExtraInfo();
                Log.d("tag", " networkInfo ethernetAddress:" + ethernetAddress);
            }
        } catch (Exception e) {
            // If an exception is caught, ethernetAddress is still null, so the method returns null
            // rather than an empty string.
            Log.e("tag", "getEthernetAddress      " + e.getMessage());
        }
        return ethernetAddress;
    }
}
