package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import com.fenmevik.tv.atv.AtvChannelInfo;
import com.fenmevik.tv.atv.AtvScanParameters;
import com.fenmevik.tv.common.ChannelFilter;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IAtvService; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}.
 */
public interface IAtvRemoteService extends IInterface {

    void registerCallback(IAtvCallback callback) throws RemoteException;

    void unregisterCallback(IAtvCallback callback) throws RemoteException;

    int countChannels(ChannelFilter filter) throws RemoteException;

    int getScanProgress() throws RemoteException;

    boolean clearFilter(ChannelFilter filter) throws RemoteException;

    boolean applyFilter(ChannelFilter filter) throws RemoteException;

    int getChannelStatus(int channelId) throws RemoteException;

    int getStatus() throws RemoteException;

    int applyOption(int option, boolean value) throws RemoteException;

    int setIntProperty(int property, int value) throws RemoteException;

    int getChannelType(int channelId) throws RemoteException;

    String getStringProperty(int property, String defValue) throws RemoteException;

    AtvChannelInfo getChannelInfo(int channelId) throws RemoteException;

    List<AtvChannelInfo> getChannelList(ChannelFilter filter) throws RemoteException;

    int startScan(AtvScanParameters params) throws RemoteException;

    int startAsyncScan(AtvScanParameters params) throws RemoteException;

    int getMode() throws RemoteException;

    boolean isScanning() throws RemoteException;

    int getChannelState(int channelId) throws RemoteException;

    boolean setFlag(int flag, boolean value) throws RemoteException;

    int setIntOption(int option, int value) throws RemoteException;

    int getIntOption(int option, int defValue) throws RemoteException;

    boolean storeChannel(AtvChannelInfo channel) throws RemoteException;

    int getChannelIndex(String command) throws RemoteException;

    int getTunerCount() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class Stub extends Binder implements IAtvRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAtvService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAtvRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IAtvRemoteService ? (IAtvRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
