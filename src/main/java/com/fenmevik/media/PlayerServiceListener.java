/*
 * Carries media-player events across a binder connection as a callback interface with five
 * methods, each taking one int or one string. When the listener lives in the same process,
 * asInterface returns it directly; otherwise it wraps the binder in Proxy. Proxy writes the
 * interface token and the argument into a Parcel and sends it with the method's transaction code.
 * On the receiving side, Stub.onTransact checks the token, reads the argument back in the same
 * order and calls the implementation. Both sides must agree on the descriptor and on every code,
 * since only those two values link a proxy call to its handler.
 */
package com.fenmevik.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PlayerServiceListener extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements PlayerServiceListener
    {
        /**
         * The proxy writes this token first in every call, and the stub checks it; attachInterface
         * also registers the local object under it. A listener built with another string would
         * fail the check and never be found by queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.fenmevik.media.IPlayerServiceListener";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so onBufferingChanged
         * is FIRST_CALL_TRANSACTION + 4. Renumbering any code changes the wire format for both
         * ends at once.
         */
        static final int TRANSACTION_onStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onTrackChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPlaybackStopped = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onBufferingChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            // Registering this object under DESCRIPTOR lets asInterface, called in the same
            // process, hand back this object itself, so calls skip parceling altogether.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.fenmevik.media.IPlayerServiceListener interface,
         * generating a proxy if needed.
         */
        public static PlayerServiceListener asInterface(IBinder obj)
        {
            // A null binder gives a null listener rather than a proxy that wraps null.
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder in this process that was
            // attached with the same descriptor, which is how a local listener is told apart from
            // a remote one.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PlayerServiceListener)))
            {
                return ((PlayerServiceListener) iin);
            }
            // The binder belongs to another process, so every call must be marshalled through
            // transact.
            return new PlayerServiceListener.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Every method case follows the same steps: check the token, read exactly one value in
            // the order the proxy wrote it, call the implementation, then write the header that
            // the proxy's readException consumes.
            switch (code)
            {
            // The framework's standard descriptor query, answered without a token check because
            // the caller sends no token.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_onStateChanged:
                // enforceInterface consumes the token the proxy wrote first and rejects a parcel
                // whose token differs, before any argument is read.
                data.enforceInterface(DESCRIPTOR);
                int state = data.readInt();
                this.onStateChanged(state);
                reply.writeNoException();
                return true;

            case TRANSACTION_onTrackChanged:
                data.enforceInterface(DESCRIPTOR);
                int track = data.readInt();
                this.onTrackChanged(track);
                reply.writeNoException();
                return true;

            case TRANSACTION_onMessage:
                data.enforceInterface(DESCRIPTOR);
                // A null string written by the proxy comes back here as null and is passed on
                // unchanged.
                String message = data.readString();
                this.onMessage(message);
                reply.writeNoException();
                return true;

            case TRANSACTION_onPlaybackStopped:
                data.enforceInterface(DESCRIPTOR);
                int reason = data.readInt();
                this.onPlaybackStopped(reason);
                reply.writeNoException();
                return true;

            case TRANSACTION_onBufferingChanged:
                data.enforceInterface(DESCRIPTOR);
                int percent = data.readInt();
                this.onBufferingChanged(percent);
                reply.writeNoException();
                return true;
            }

            // Codes not handled above go to Binder's own handling of the framework's built-in
            // transactions.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        private static class Proxy implements PlayerServiceListener
        {
            /**
             * The binder that every call is sent through; asBinder returns it so the proxy can be
             * passed on to another process again.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public void onStateChanged(int state) throws RemoteException
            {
                // Both parcels come from the pool, and the finally block returns them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // The token has to precede the argument, because the stub's enforceInterface
                    // reads it first.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    // A flags value of 0 makes this a blocking two-way call: the caller waits
                    // until the stub has run the handler and written its reply.
                    mRemote.transact(TRANSACTION_onStateChanged, data, reply, 0);
                    // readException rethrows an exception recorded in the reply and returns
                    // quietly after the stub's writeNoException.
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTrackChanged(int track) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(track);
                    mRemote.transact(TRANSACTION_onTrackChanged, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMessage(String message) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, so a null message survives the trip.
                    data.writeString(message);
                    mRemote.transact(TRANSACTION_onMessage, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPlaybackStopped(int reason) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reason);
                    mRemote.transact(TRANSACTION_onPlaybackStopped, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBufferingChanged(int percent) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);
                    mRemote.transact(TRANSACTION_onBufferingChanged, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same token that the stub checks, so callers can see which interface this
             * proxy speaks.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Player has changed to a new state.
     * @param state updated state value of player.
     */
    public void onStateChanged(int state) throws RemoteException;

    /**
     * Player has changed the active track.
     * @param track the new active track index.
     */
    public void onTrackChanged(int track) throws RemoteException;

    /**
     * Message from the player.
     * @param message a string message from the player.
     */
    public void onMessage(String message) throws RemoteException;

    /**
     * Player has stopped playback.
     * @param reason the reason for stopping playback.
     */
    public void onPlaybackStopped(int reason) throws RemoteException;

    /**
     * Update current percent of the player buffering.
     * @param percent the percentage of current buffer fill.
     */
    public void onBufferingChanged(int percent) throws RemoteException;
}
