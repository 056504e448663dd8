package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IResourceService; callers bind it and cast the binder with
 * {@link ResourceRemoteServiceStub#asInterface}, the service side extends {@link ResourceRemoteServiceStub}.
 */
public interface IResourceRemoteService extends IInterface {

    boolean acquireResource(int resourceId, String tag, int tid, IResourceServiceObserver listener) throws RemoteException;

    void updateResource(int resourceId, int timeout, String tag, int tid, int priority, IResourceServiceObserver listener) throws RemoteException;

    void releaseResource(int resourceId, int tid, IResourceServiceObserver listener) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class ResourceRemoteServiceStub extends Binder implements IResourceRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IResourceService";

        public ResourceRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResourceRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IResourceRemoteService ? (IResourceRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
