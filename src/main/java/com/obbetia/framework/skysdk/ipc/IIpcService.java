package com.obbetia.framework.skysdk.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The system service's IPC interface (AIDL style): modules register a callback and get their
 * source id, then send commands and requests to each other's ids.
 */
public interface IIpcService extends IInterface {

    int register(String packageName, int priority, RemoteCallbacks.ICallback callback) throws RemoteException;

    void send(int targetId, byte[] head, byte[] body) throws RemoteException;

    byte[] request(int targetId, byte[] head, byte[] body) throws RemoteException;

    abstract class Stub extends Binder implements IIpcService {
        static final String DESCRIPTOR = "com.obbetia.framework.skysdk.ipc.IIpcService";
        static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIpcService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IIpcService) {
                return (IIpcService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_register: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    int priority = data.readInt();
                    int source = register(packageName, priority,
                            RemoteCallbacks.Callback2.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(source);
                    return true;
                }
                case TRANSACTION_send:
                case TRANSACTION_request: {
                    data.enforceInterface(DESCRIPTOR);
                    int targetId = data.readInt();
                    byte[] head = data.createByteArray();
                    byte[] body = data.createByteArray();
                    if (code == TRANSACTION_send) {
                        send(targetId, head, body);
                        reply.writeNoException();
                    } else {
                        byte[] result = request(targetId, head, body);
                        reply.writeNoException();
                        reply.writeByteArray(result);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IIpcService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int register(String packageName, int priority, RemoteCallbacks.ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeInt(priority);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(TRANSACTION_register, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private byte[] call(int code, int targetId, byte[] head, byte[] body) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(targetId);
                    data.writeByteArray(head);
                    data.writeByteArray(body);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return code == TRANSACTION_request ? reply.createByteArray() : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void send(int targetId, byte[] head, byte[] body) throws RemoteException {
                call(TRANSACTION_send, targetId, head, body);
            }

            @Override
            public byte[] request(int targetId, byte[] head, byte[] body) throws RemoteException {
                return call(TRANSACTION_request, targetId, head, body);
            }
        }
    }
}
