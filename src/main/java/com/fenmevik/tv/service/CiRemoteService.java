package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ICiService; callers bind it and cast the binder with
 * {@link CiServiceStub#asInterface}, the service side extends {@link CiServiceStub}.
 */
public interface CiRemoteService extends IInterface {

    void registerObserver(CiServiceObserver observer) throws RemoteException;

    void unregisterObserver(CiServiceObserver observer) throws RemoteException;

    String ciCommand(String command) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class CiServiceStub extends Binder implements CiRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ICiService";

        public CiServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CiRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof CiRemoteService ? (CiRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
