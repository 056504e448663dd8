package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.graphics.Rect;
import com.fenmevik.tv.common.VideoInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ISourceService; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}.
 */
public interface SourceRemoteService extends IInterface {

    int getCount() throws RemoteException;

    void registerCallback(RemoteCallback callback) throws RemoteException;

    void unregisterCallback(RemoteCallback callback) throws RemoteException;

    boolean isSupported(int sourceId) throws RemoteException;

    boolean isEnabledFor(int sourceId) throws RemoteException;

    int getSignalType() throws RemoteException;

    int getVolume() throws RemoteException;

    int getValue(int sourceId) throws RemoteException;

    int getFlags() throws RemoteException;

    int getSetting(int signalLevel) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    int getStatus(int inputSource) throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isMuted() throws RemoteException;

    int[] getIdList() throws RemoteException;

    int getLevel(int mode) throws RemoteException;

    String getName(int portId) throws RemoteException;

    int[] getPortList() throws RemoteException;

    VideoInfo getCurrentVideoInfo() throws RemoteException;

    VideoInfo getVideoInfo() throws RemoteException;

    Rect getActiveRect() throws RemoteException;

    boolean setVideoRect(Rect rect) throws RemoteException;

    boolean isActive() throws RemoteException;

    boolean setEnabled(boolean on) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isAvailable(int portId) throws RemoteException;

    int getMode() throws RemoteException;

    boolean setOutputRect(Rect rect) throws RemoteException;

    Rect getOutputRect() throws RemoteException;

    void setInputSource(int sourceId) throws RemoteException;

    int getDisplayMode() throws RemoteException;

    boolean setValues(int[] values) throws RemoteException;

    int[] getTable() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class Stub extends Binder implements SourceRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISourceService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SourceRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof SourceRemoteService ? (SourceRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
