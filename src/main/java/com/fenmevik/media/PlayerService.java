package com.fenmevik.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.media.IPlayerService; callers bind it and cast the binder with
 * {@link PlayerServiceStub#asInterface}, the service side extends {@link PlayerServiceStub}; calls to another process
 * go through the Parcel form of {@link PlayerServiceStub#onTransact}.
 */
public interface PlayerService extends IInterface {

    /** Binder base of the observer side; asInterface hands back the local object or a proxy. */
    abstract class PlayerServiceStub extends Binder implements PlayerService {
        private static final String DESCRIPTOR = "com.fenmevik.media.IPlayerService";


        public PlayerServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PlayerService ? (PlayerService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements PlayerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
