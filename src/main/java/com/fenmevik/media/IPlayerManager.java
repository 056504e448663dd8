/*
 * Declares a binder interface for getting, creating and releasing named players, with a Stub that
 * receives calls and a Proxy that sends them. The Proxy writes the interface token and any string
 * argument, transacts with a numbered code, then reads the exception status before any player
 * binder. The Stub's onTransact checks the token, calls the abstract method with the string,
 * writes the no-exception marker and then the result binder, so both sides must keep this order
 * and the codes in step. Returned binders are wrapped through
 * PlayerService.PlayerServiceStub.asInterface on the calling side.
 */
package com.fenmevik.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the player manager service.
 *
 */
public interface IPlayerManager extends IInterface{

    /**
     * @return the player with the specified name, or null
     */
    PlayerService getPlayer(String name) throws RemoteException;

    /**
     * @return the shared player, or null
     */
    PlayerService getSharedPlayer() throws RemoteException;

    /**
     * Release the player with the given id
     */
    void releasePlayer(String playerId) throws RemoteException;

    /**
     * @return a player created for the given id, or null
     */
    PlayerService createPlayer(String playerId) throws RemoteException;

    /**
     * Subclasses implement the four methods; the stub is itself the binder, and attaching itself
     * under DESCRIPTOR lets asInterface hand local callers the object directly.
     */
    public abstract static class Stub extends Binder implements IPlayerManager {

        /**
         * The IPlayerManager descriptor
         */
        private static final String DESCRIPTOR = "com.fenmevik.media.IPlayerManager";
        /**
         * These codes must match between Stub and Proxy. They start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_getPlayer = 1;
        static final int TRANSACTION_getSharedPlayer = 2;
        static final int TRANSACTION_releasePlayer = 3;
        static final int TRANSACTION_createPlayer = 4;

        /**
         * Construct an unattached IPlayerManager interface
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Helper method to cast binder to IPlayerManager interface
         * @param recvObj
         * @return given binder as an IPlayerManager interface,
         *    null if recvObj was null
         */
        public static IPlayerManager asInterface(IBinder recvObj) {
            if (recvObj == null) {
                return null;
            } else {
                IInterface i = recvObj.queryLocalInterface(DESCRIPTOR);

                // An in-process object is returned directly. Otherwise every call goes through
                // Proxy and is marshalled.
                if (i != null && i instanceof IPlayerManager) {
                    return (IPlayerManager)i;
                }
            }

            // Any binder without a local IPlayerManager, such as one from another process, is
            // wrapped in a new Proxy on each call.
            return new Stub.Proxy(recvObj);
        }

        @Override
        public boolean onTransact(int inCode, Parcel transIn, Parcel transOut, int flags)
            throws RemoteException {

            switch (inCode) {
            // Answers the framework's descriptor query without a token check.
            case INTERFACE_TRANSACTION:
                transOut.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getPlayer:
                // enforceInterface throws SecurityException if the caller's token differs from
                // DESCRIPTOR, so requests for another interface never reach getPlayer.
                transIn.enforceInterface(DESCRIPTOR);

                PlayerService retVal = getPlayer(transIn.readString());

                transOut.writeNoException();
                // A null player is sent as a null binder; the proxy then passes that null to
                // PlayerServiceStub.asInterface.
                transOut.writeStrongBinder(retVal != null ? retVal.asBinder() : null);

                return true;
            case TRANSACTION_getSharedPlayer:
                transIn.enforceInterface(DESCRIPTOR);
                PlayerService retVal1 = getSharedPlayer();

                transOut.writeNoException();
                transOut.writeStrongBinder(retVal1 != null ? retVal1.asBinder() : null);
                return true;
            case TRANSACTION_releasePlayer:
                transIn.enforceInterface(DESCRIPTOR);
                // releasePlayer has no result, so the reply carries only the no-exception marker.
                releasePlayer(transIn.readString());

                transOut.writeNoException();
                return true;
            case TRANSACTION_createPlayer:
                transIn.enforceInterface(DESCRIPTOR);
                PlayerService retVal2 = createPlayer(transIn.readString());
                transOut.writeNoException();
                transOut.writeStrongBinder(retVal2 != null ? retVal2.asBinder() : null);
                return true;
            default:
                // Unknown codes go to Binder's default handling instead of being answered here.
                return super.onTransact(inCode, transIn, transOut, flags);
            }
        }

        /**
         * Client-side implementation holding the remote binder; each call builds fresh parcels and
         * blocks in transact until the Stub replies, since flags are 0.
         */
        private static class Proxy implements IPlayerManager {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Not part of IPlayerManager; reports the same descriptor the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public PlayerService getPlayer(String name) throws RemoteException {
                Parcel transIn = Parcel.obtain();
                Parcel transOut = Parcel.obtain();

                PlayerService playerService = null;

                try {
                    transIn.writeInterfaceToken(Stub.DESCRIPTOR);
                    transIn.writeString(name);

                    mRemote.transact(Stub.TRANSACTION_getPlayer, transIn, transOut, 0);
                    // readException rethrows an exception the Stub reported; it must come before
                    // reading the binder because the Stub writes its no-exception marker ahead of
                    // the result.
                    transOut.readException();

                    playerService = PlayerService.PlayerServiceStub
                            .asInterface(transOut.readStrongBinder());
                } finally {
                    // Both parcels are recycled even when transact or readException throws,
                    // returning them to the Parcel pool.
                    transOut.recycle();
                    transIn.recycle();
                }

                return playerService;
            }

            @Override
            public PlayerService getSharedPlayer() throws RemoteException {
                Parcel transIn = Parcel.obtain();
                Parcel transOut = Parcel.obtain();
                PlayerService playerService = null;

                try {
                    transIn.writeInterfaceToken(Stub.DESCRIPTOR);
                    // No argument follows the token, matching the Stub, which reads none for this
                    // code.
                    mRemote.transact(Stub.TRANSACTION_getSharedPlayer, transIn, transOut, 0);
                    transOut.readException();

                    playerService = PlayerService.PlayerServiceStub
                            .asInterface(transOut.readStrongBinder());
                } finally {
                    transOut.recycle();
                    transIn.recycle();
                }

                return playerService;
            }

            @Override
            public void releasePlayer(String playerId) throws RemoteException {
                Parcel transIn = Parcel.obtain();
                Parcel transOut = Parcel.obtain();

                try {
                    transIn.writeInterfaceToken(Stub.DESCRIPTOR);
                    transIn.writeString(playerId);

                    mRemote.transact(Stub.TRANSACTION_releasePlayer, transIn, transOut, 0);
                    // Called even without a result so a failure on the Stub side surfaces here as
                    // an exception.
                    transOut.readException();
                } finally {
                    transOut.recycle();
                    transIn.recycle();
                }
            }

            @Override
            public PlayerService createPlayer(String playerId) throws RemoteException {
                Parcel transIn = Parcel.obtain();
                Parcel transOut = Parcel.obtain();

                PlayerService playerService = null;

                try {
                    transIn.writeInterfaceToken(Stub.DESCRIPTOR);
                    transIn.writeString(playerId);

                    mRemote.transact(Stub.TRANSACTION_createPlayer, transIn, transOut, 0);

                    transOut.readException();

                    playerService = PlayerService.PlayerServiceStub
                            .asInterface(transOut.readStrongBinder());
                } finally {
                    transOut.recycle();
                    transIn.recycle();
                }
                return playerService;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on sends the original binder
                // rather than a wrapper.
                return mRemote;
            }

        }
    }
}
