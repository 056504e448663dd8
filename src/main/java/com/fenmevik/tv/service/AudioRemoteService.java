package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.IAudioService; callers bind it and cast the binder with
 * {@link AudioServiceStub#asInterface}, the service side extends {@link AudioServiceStub}.
 */
public interface AudioRemoteService extends IInterface {

    boolean getMuteFlag() throws RemoteException;

    boolean setMuteFlag(boolean mute) throws RemoteException;

    boolean getIsRecording() throws RemoteException;

    boolean isPipAudioOutputEnabled() throws RemoteException;

    boolean setPipAudioOutput(boolean on) throws RemoteException;

    void setMicDevice(int micDevice) throws RemoteException;

    int getMicDevice() throws RemoteException;

    int getCurrentStreamType() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class AudioServiceStub extends Binder implements AudioRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IAudioService";

        public AudioServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static AudioRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof AudioRemoteService ? (AudioRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
