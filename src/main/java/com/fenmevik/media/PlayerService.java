package com.fenmevik.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote interface of the TV service com.fenmevik.media.IPlayerService; callers bind it and cast the binder with
 * {@link PlayerServiceStub#asInterface}, the service side extends {@link PlayerServiceStub}.
 */
public interface PlayerService extends IInterface {

    /** Binder base of the service side; asInterface hands back the service object of this process. */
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
            return iin instanceof PlayerService ? (PlayerService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
