package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ICiServiceObserver; callers bind it and cast the binder with
 * {@link CiServiceObserverStub#asInterface}, the service side extends {@link CiServiceObserverStub}.
 */
public interface CiServiceObserver extends IInterface {

    void notifyCiStatus(String status) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class CiServiceObserverStub extends Binder implements CiServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ICiServiceObserver";

        public CiServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CiServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof CiServiceObserver ? (CiServiceObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
