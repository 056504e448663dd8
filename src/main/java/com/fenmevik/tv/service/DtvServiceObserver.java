package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.fenmevik.tv.dtv.DtvChannelInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IDtvServiceObserver; callers bind it and cast the binder with
 * {@link DtvServiceObserverStub#asInterface}, the service side extends {@link DtvServiceObserverStub}.
 */
public interface DtvServiceObserver extends IInterface {

    void onReady() throws RemoteException;

    void onChannelChanged(DtvChannelInfo info) throws RemoteException;

    void onTuneProgress(int progress, int eventType) throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    void onStopped() throws RemoteException;

    void onSearchStarted() throws RemoteException;

    void onUpdated() throws RemoteException;

    void onScanProgress(int progress, int eventType) throws RemoteException;

    void onServiceStatus(int lock, int originalChannelId) throws RemoteException;

    void onError(int error) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class DtvServiceObserverStub extends Binder implements DtvServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IDtvServiceObserver";

        public DtvServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static DtvServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof DtvServiceObserver ? (DtvServiceObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
