// Stand-in for the TV firmware's input-source service (a host service): keeps the sources, windows and signal state it is given.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.fenmevik.tv.common.VideoInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The remote method names are the firmware's; each comment says which SourceManager call uses it.
 */
public class SourceService extends Service {

    private final RemoteCallbackList<RemoteCallback> callbacks = new RemoteCallbackList<RemoteCallback>();
    /** Port id to name, in the order the ports were added. */
    private final Map<Integer, String> ports = new LinkedHashMap<Integer, String>();
    private final Map<Integer, Boolean> connected = new HashMap<Integer, Boolean>();
    private final Map<Integer, Integer> signalQuality = new HashMap<Integer, Integer>();
    private final Map<Integer, VideoInfo> videoInfo = new HashMap<Integer, VideoInfo>();
    private int currentSource;
    private int startupSource;
    private int[] lockedSources = new int[0];
    private Rect outputRect;
    private Rect pipRect;
    private boolean pipEnabled;
    private int pipSource = -1;
    private int pipState;
    private boolean outputStopped;

    private final SourceRemoteService.Stub binder = new SourceRemoteService.Stub() {
        @Override
        public void registerCallback(RemoteCallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(RemoteCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        /** setCurrentInputSource: switches to a known, unlocked port. */
        @Override
        public boolean isSupported(int sourceId) {
            if (!ports.containsKey(sourceId)) {
                return false;
            }
            for (int locked : lockedSources) {
                if (locked == sourceId) {
                    return false;
                }
            }
            int old = currentSource;
            currentSource = sourceId;
            outputStopped = false;
            broadcastChanged(old);
            return true;
        }

        /** setStartupInputSource */
        @Override
        public boolean isEnabledFor(int sourceId) {
            if (!ports.containsKey(sourceId)) {
                return false;
            }
            startupSource = sourceId;
            return true;
        }

        /** getStartupInputSource */
        @Override
        public int getSignalType() {
            return startupSource;
        }

        /** getCurrentInputSource; also the input source that the configuration calls pass on. */
        @Override
        public int getCount() {
            return currentSource;
        }

        /** getCurrentInputSourceId */
        @Override
        public int getVolume() {
            return currentSource;
        }

        /** getInputSourceStatus: 1 connected, 0 not. */
        @Override
        public int getValue(int sourceId) {
            return Boolean.TRUE.equals(connected.get(sourceId)) ? 1 : 0;
        }

        /** getPipSourceStatus */
        @Override
        public int getFlags() {
            return pipEnabled && pipSource >= 0 ? getValue(pipSource) : 0;
        }

        /** getSignalLevel of the current source */
        @Override
        public int getSetting(int signalLevel) {
            Integer q = signalQuality.get(currentSource);
            return q != null ? q : 0;
        }

        /** setOutputFullscreen */
        @Override
        public boolean isPlaying() {
            outputRect = null;
            return true;
        }

        /** getSignalQuality */
        @Override
        public int getStatus(int inputSource) {
            Integer q = signalQuality.get(inputSource);
            return q != null ? q : -1;
        }

        /** is3DManualSwitchSupported */
        @Override
        public boolean isReady() {
            return false;
        }

        /** isInCustomSource */
        @Override
        public boolean isMuted() {
            return false;
        }

        /** getSupported3DModes: the stand-in panel is 2D only. */
        @Override
        public int[] getIdList() {
            return new int[0];
        }

        /** get3DMode */
        @Override
        public int getLevel(int mode) {
            return 0;
        }

        /** getInputSourceName */
        @Override
        public String getName(int portId) {
            return ports.get(portId);
        }

        /** getInputSources */
        @Override
        public int[] getPortList() {
            int[] ids = new int[ports.size()];
            int i = 0;
            for (Integer id : ports.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }

        @Override
        public VideoInfo getCurrentVideoInfo() {
            return videoInfo.get(currentSource);
        }

        /** getPipVideoInfo */
        @Override
        public VideoInfo getVideoInfo() {
            return pipEnabled ? videoInfo.get(pipSource) : null;
        }

        /** getScreenOutputRect */
        @Override
        public Rect getActiveRect() {
            return outputRect;
        }

        /** setScreenOutputRect */
        @Override
        public boolean setVideoRect(Rect rect) {
            outputRect = rect;
            return true;
        }

        /** stopOutput */
        @Override
        public boolean isActive() {
            outputStopped = true;
            return true;
        }

        /** setPipStatus */
        @Override
        public boolean setEnabled(boolean on) {
            pipEnabled = on;
            return true;
        }

        /** isPipEnabled */
        @Override
        public boolean isConnected() {
            return pipEnabled;
        }

        /** setPipSource */
        @Override
        public boolean isAvailable(int portId) {
            if (!ports.containsKey(portId)) {
                return false;
            }
            pipSource = portId;
            return true;
        }

        /** getPipSource */
        @Override
        public int getMode() {
            return pipSource;
        }

        /** setPipScreenOutputRect */
        @Override
        public boolean setOutputRect(Rect rect) {
            pipRect = rect;
            return true;
        }

        /** getPipScreenOutputRect */
        @Override
        public Rect getOutputRect() {
            return pipRect;
        }

        /** savePipDisplayState */
        @Override
        public void setInputSource(int state) {
            pipState = state;
        }

        /** getPipWindowState */
        @Override
        public int getDisplayMode() {
            return pipState;
        }

        /** lockAvailableSources */
        @Override
        public boolean setValues(int[] values) {
            lockedSources = values.clone();
            return true;
        }

        /** getConnectedSourcesArray */
        @Override
        public int[] getTable() {
            int n = 0;
            int[] ids = new int[connected.size()];
            for (Map.Entry<Integer, Boolean> e : connected.entrySet()) {
                if (e.getValue()) {
                    ids[n++] = e.getKey();
                }
            }
            int[] out = new int[n];
            System.arraycopy(ids, 0, out, 0, n);
            return out;
        }
    };

    private void broadcastChanged(int oldSource) {
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    callbacks.getBroadcastItem(i).onInputSourceChanged(oldSource);
                } catch (RemoteException e) {
                    // callback gone
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    /** Adds a port the TV has, as its hardware would list it. */
    public void addPort(int portId, String name) {
        ports.put(portId, name);
    }

    /** Plugs or unplugs a cable on a port and tells the callbacks. */
    public void setConnected(int portId, boolean isConnected) {
        connected.put(portId, isConnected);
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    callbacks.getBroadcastItem(i).onInputSourceDetected(portId, isConnected);
                } catch (RemoteException e) {
                    // callback gone
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    public void setSignalQuality(int portId, int quality) {
        signalQuality.put(portId, quality);
    }

    public void setVideoInfo(int portId, VideoInfo info) {
        videoInfo.put(portId, info);
    }

    public boolean isOutputStopped() {
        return outputStopped;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
