package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ISystemService; callers bind it and cast the binder with
 * {@link SystemRemoteServiceStub#asInterface}, the service side extends {@link SystemRemoteServiceStub}.
 */
public interface SystemRemoteService extends IInterface {

    void registerObserver(SystemServiceObserver observer) throws RemoteException;

    void unregisterObserver(SystemServiceObserver observer) throws RemoteException;

    int sendOemCommand(String cmd, String[] response) throws RemoteException;

    boolean saveMemcMode2(int mode) throws RemoteException;

    int loadMemcMode2(boolean isSet) throws RemoteException;

    boolean setSleepTimer(boolean show, boolean notifySleepTimerWarning, int second) throws RemoteException;

    boolean setSleepTimerMode2(boolean enabled, int minute) throws RemoteException;

    int getLeftSleepTime2() throws RemoteException;

    boolean isSleepTimerModeEnabled2() throws RemoteException;

    void updateFrc() throws RemoteException;

    boolean upgradePeripheralDevice(String target, int type, String path) throws RemoteException;

    String getPeripheralDeviceVersion(int type) throws RemoteException;

    void updateBacklightDriver() throws RemoteException;

    boolean isExternalControlEnabled() throws RemoteException;

    boolean turnOffExternalControl2() throws RemoteException;

    boolean writeToExternalControl2(int action, byte[] data, int len) throws RemoteException;

    boolean initExternalCommandControl2() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class SystemRemoteServiceStub extends Binder implements SystemRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISystemService";

        public SystemRemoteServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SystemRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof SystemRemoteService ? (SystemRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
