/*
 * Binds at construction to a search service in the "com.fenmevik.tv.livetv" package and keeps its
 * binder proxy in remoteService while connected. Program-search and recent-keyword queries go
 * through that proxy. The two connection callbacks are the only code after construction that sets
 * or clears the proxy, and they notify the ServiceConnector base through onServiceBound and
 * onServiceUnbound. Each query returns null when checkServiceBound rejects the proxy or the remote
 * call throws, and the failure is logged rather than rethrown.
 */
package com.fenmevik.tv;

import com.fenmevik.tv.connection.ServiceConnector;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.fenmevik.tv.common.ProgramInfo;
import com.fenmevik.tv.service.ISearchRemoteService;

import java.util.List;

public final class EpgSearchClient extends ServiceConnector {
    private static final String TAG = "O0000O0o";
    private static boolean DEBUG = false;
    private ISearchRemoteService remoteService = null;

    public EpgSearchClient(Context context) {
        super(context);
        // A failed bind is only logged: the object is still built with a null proxy, so every
        // query returns null unless a connection callback later arrives.
        boolean failed = !bindService(
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        remoteService = ISearchRemoteService.Stub.asInterface(service);
                        if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + remoteService);
                        onServiceBound();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        // The base class is told before remoteService is cleared, so the debug log
                        // that follows always prints null.
                        onServiceUnbound();
                        remoteService = null;
                        if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + remoteService);
                    }
                },
                "com.fenmevik.tv.livetv",
                "com.fenmevik.service.data.epg.sourceplugin.hicloud.SearchService");
        if (failed) {
            Log.e(TAG, "Service binding FAILED.");
        }
    }

    @Override
    protected boolean isServiceAvailable() {
        // This is true only from onServiceConnected until onServiceDisconnected, because those
        // callbacks are the only writers of remoteService after construction.
        return remoteService != null;
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    /**
     * Search programs
     * @return a list of programs matching the keyword, or null if the service
     * is not available or the call failed
     */
    public List<ProgramInfo> searchPrograms(String keyword) {
        List<ProgramInfo> searchList = null;
        try {
            if (checkServiceBound(remoteService)) {
                searchList = remoteService.searchPrograms(keyword);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getSearchProgramList():", e);
        } catch (NullPointerException e) {
            // Only this query also catches NullPointerException; getHotWords lets one propagate to
            // the caller.
            Log.e(TAG, "NullPointer Exception caught in getSearchProgramList():", e);
        }
        return searchList;
    }

    /**
     * @return a list of keywords
     */
    public List<String> getHotWords() {
        List<String> hotWords = null;
        try {
            if (checkServiceBound(remoteService)) {
                hotWords = remoteService.getRecentKeywords();
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Remote Exception caught in getHotWordsList():", e);
        }
        return hotWords;
    }

}
