/*
 * Defines a one-way binder callback that carries one int naming which picture setting changed. A
 * listener extends the stub, whose onTransact reads the int back and calls onPictureChanged. A
 * sender gets an object from asInterface and calls onPictureChanged on it, which either runs
 * directly in the same process or goes through the proxy. The proxy writes the interface token and
 * the int into a parcel. Both sides must agree on the descriptor and the transaction code.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * This interface defines callback method for monitoring the picture
 * setting changes.
 *
 */
public interface PictureServiceObserver extends IInterface {
    /**
     * Notifies registered observers onPictureChanged event.
     *
     * @param type type of the picture setting that just changed.
     */
    void onPictureChanged(int type) throws RemoteException;

    abstract class PictureServiceObserverStub extends Binder implements
            PictureServiceObserver {
        /**
         * Interface token that the proxy writes and onTransact checks with enforceInterface; a
         * call is accepted only when both use this same string.
         */
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.IPictureServiceObserver";

        static final int TRANSACTION_onPictureChanged = (FIRST_CALL_TRANSACTION + 0);

        public PictureServiceObserverStub() {
            // Registering under the descriptor lets queryLocalInterface find this object in the
            // same process, so asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a
         * com.fenmevik.tv.service.IPictureServiceObserver interface, generating a
         * proxy if needed.
         */
        public static PictureServiceObserver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A local object found under the descriptor is returned as is; any other binder is
                // wrapped in a proxy that marshals each call into a parcel.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof PictureServiceObserver
                        ? (PictureServiceObserver) iin
                        : new PictureServiceObserverProxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPictureChanged:
                    // Throws if the incoming token differs from this descriptor, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // No reply is written, since the proxy sends this call one-way with a null
                    // reply parcel.
                    this.onPictureChanged(arg0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class PictureServiceObserverProxy implements PictureServiceObserver {
            private IBinder mRemote;

            PictureServiceObserverProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return PictureServiceObserverStub.DESCRIPTOR;
            }

            @Override
            public void onPictureChanged(int pictureSettingType)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(PictureServiceObserverStub.DESCRIPTOR);
                    data.writeInt(pictureSettingType);
                    mRemote.transact(PictureServiceObserverStub.TRANSACTION_onPictureChanged, data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // In the finally block, so the pooled parcel goes back even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }
        }
    }
}
