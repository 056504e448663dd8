package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IPictureService; callers bind it and cast the binder with
 * {@link PictureRemoteServiceStub#asInterface}, the service side extends {@link PictureRemoteServiceStub}.
 */
public interface PictureRemoteService extends IInterface {

    void registerObserver(PictureServiceObserver observer) throws RemoteException;

    void unregisterObserver(PictureServiceObserver observer) throws RemoteException;

    boolean isPictureReady() throws RemoteException;

    boolean setPictureEnabled(boolean enabled) throws RemoteException;

    boolean isPictureLocked() throws RemoteException;

    boolean setPictureOption(String filePath, boolean includeAnimation, boolean includeGraphics) throws RemoteException;

    boolean isPictureModeSupported(int mode) throws RemoteException;

    int getPictureMode() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class PictureRemoteServiceStub extends Binder implements PictureRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IPictureService";

        public PictureRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PictureRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PictureRemoteService ? (PictureRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
