/*
 * Carries one remote call, tokenize, which takes a string and returns a list of strings, across a
 * Binder. On the serving side, TokenizerStub unpacks each incoming transaction and calls tokenize.
 * On the calling side, TokenizerProxy packs the argument into a Parcel and sends it. Both sides
 * must write and read the descriptor, argument, exception status and result in the same order.
 */
package com.fenmevik.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ITokenizer extends IInterface {
    List<String> tokenize(String name) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract static class TokenizerStub extends Binder implements ITokenizer {
        private static final String DESCRIPTOR = "com.fenmevik.data.ITokenizer";
        /**
         * Proxy and stub must agree on this code; FIRST_CALL_TRANSACTION is the lowest code that
         * Binder leaves free for user calls.
         */
        static final int TRANSACTION_tokenize = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub at attach it to the interface.
         */
        public TokenizerStub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.fenmevik.data.ITokenizer interface,
         * generating a proxy if needed.
         */
        public static ITokenizer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Same-process callers get the stub itself, so their calls skip parceling; other
            // callers get a TokenizerProxy wrapping the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITokenizer))) {
                return ((ITokenizer) iin);
            }
            return new TokenizerProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_tokenize: {
                    // Checks the token that the proxy wrote with writeInterfaceToken; the reads
                    // that follow mirror the proxy's writes in order.
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    List<String> _result = this.tokenize(_arg0);
                    // The no-exception marker goes before the result, because the proxy calls
                    // readException before it reads the list.
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class TokenizerProxy implements ITokenizer {
            private IBinder mRemote;

            TokenizerProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public List<String> tokenize(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // Flags of 0 make this a blocking two-way call, so the reply is filled in when
                    // transact returns.
                    mRemote.transact(TRANSACTION_tokenize, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
