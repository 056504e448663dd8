package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IRemoteCallback; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}.
 */
public interface RemoteCallback extends IInterface {

    void onInputSourceChanged(int oldSource) throws RemoteException;

    void onInputSourceStatusChanged(int source, int status) throws RemoteException;

    void onInputSourceDetected(int source, boolean isConnected) throws RemoteException;

    void onSourceEvent(int param) throws RemoteException;

    void onSourceNotification(int param) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class Stub extends Binder implements RemoteCallback {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IRemoteCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof RemoteCallback ? (RemoteCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
