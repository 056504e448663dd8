package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IFactoryService; callers bind it and cast the binder with
 * {@link FactoryServiceStub#asInterface}, the service side extends {@link FactoryServiceStub}.
 */
public interface IFactoryService extends IInterface {

    void reset() throws RemoteException;

    int setModeEnabled(int windowId, boolean enabled) throws RemoteException;

    int setModeEnabledEx(int windowId, boolean enabled) throws RemoteException;

    int submitIntArray(int[] data) throws RemoteException;

    boolean setLvdsData(int addr, int value) throws RemoteException;

    int getLvdsData(int addr) throws RemoteException;

    boolean setDdrData(int addr, int value) throws RemoteException;

    int getDdrData(int addr) throws RemoteException;

    String[] getNames() throws RemoteException;

    int applyIntArray(int type, int length, int[] data) throws RemoteException;

    int[] getIntArray(int type, int length) throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class FactoryServiceStub extends Binder implements IFactoryService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IFactoryService";

        public FactoryServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFactoryService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IFactoryService ? (IFactoryService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
