package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IResourceServiceObserver; callers bind it and cast the binder with
 * {@link ResourceServiceObserverStub#asInterface}, the service side extends {@link ResourceServiceObserverStub}.
 */
public interface IResourceServiceObserver extends IInterface {

    void onResourceGranted(int resourceId) throws RemoteException;

    void onResourceReleased(int resourceId) throws RemoteException;

    void onResourceRevoked(int resourceId) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class ResourceServiceObserverStub extends Binder implements IResourceServiceObserver {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IResourceServiceObserver";

        public ResourceServiceObserverStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResourceServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IResourceServiceObserver ? (IResourceServiceObserver) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
