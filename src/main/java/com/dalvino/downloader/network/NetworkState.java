package com.dalvino.downloader.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvino.downloader.DownloadConfig;

/**
 * Whether the device has a connected network, read from the context the download service keeps in
 * DownloadConfig.
 */
public class NetworkState {

    private static NetworkState instance;

    private NetworkState() {
    }

    public static synchronized NetworkState getInstance() {
        if (instance == null) {
            instance = new NetworkState();
        }
        return instance;
    }

    public boolean isConnected() {
        Context context = DownloadConfig.context;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
