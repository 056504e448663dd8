package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.fenmevik.tv.atv.AtvChannelInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IAtvCallback; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}.
 */
public interface IAtvCallback extends IInterface {

    void notifyScanStarted() throws RemoteException;

    void notifyScanCompleted() throws RemoteException;

    void notifyScanCanceled() throws RemoteException;

    void notifyScanError() throws RemoteException;

    void notifyScanPercentageProgress(int progress, int total) throws RemoteException;

    void notifyScanProgress(AtvChannelInfo channelInfo) throws RemoteException;

    void notifyScanStatus(int status, int value) throws RemoteException;

    void notifyScanFrequency(int frequency) throws RemoteException;

    void notifyScanUserIntervention(int type, int value1, int value2) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class Stub extends Binder implements IAtvCallback {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAtvCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAtvCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAtvCallback ? (IAtvCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
