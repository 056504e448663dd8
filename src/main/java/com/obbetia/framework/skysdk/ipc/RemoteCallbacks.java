package com.obbetia.framework.skysdk.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder callback through which the system service hands a module the commands and requests
 * sent to it (AIDL style).
 */
public class RemoteCallbacks {

    public interface ICallback extends IInterface {
        void onCommand(int from, byte[] header, byte[] body) throws RemoteException;

        byte[] onRequest(int from, byte[] header, byte[] body) throws RemoteException;
    }

    public static abstract class Callback2 extends Binder implements ICallback {
        static final String DESCRIPTOR = "com.obbetia.framework.skysdk.ipc.ICallback";
        static final int TRANSACTION_onCommand = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onRequest = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Callback2() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICallback) {
                return (ICallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onCommand || code == TRANSACTION_onRequest) {
                data.enforceInterface(DESCRIPTOR);
                int from = data.readInt();
                byte[] header = data.createByteArray();
                byte[] body = data.createByteArray();
                if (code == TRANSACTION_onCommand) {
                    onCommand(from, header, body);
                    reply.writeNoException();
                } else {
                    byte[] result = onRequest(from, header, body);
                    reply.writeNoException();
                    reply.writeByteArray(result);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private byte[] call(int code, int from, byte[] header, byte[] body) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(from);
                    data.writeByteArray(header);
                    data.writeByteArray(body);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return code == TRANSACTION_onRequest ? reply.createByteArray() : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCommand(int from, byte[] header, byte[] body) throws RemoteException {
                call(TRANSACTION_onCommand, from, header, body);
            }

            @Override
            public byte[] onRequest(int from, byte[] header, byte[] body) throws RemoteException {
                return call(TRANSACTION_onRequest, from, header, body);
            }
        }
    }
}
