package com.pridelix.wspay.payassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for pay results from the pay assistant app; Stub receives calls and Proxy sends
 * them across processes.
 */
public interface PayCallback extends IInterface {

    abstract class Stub extends Binder implements PayCallback {
        private static final String DESCRIPTOR = "com.pridelix.wspay.payassistant.IPayCallback";
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PayCallback ? (PayCallback) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    int errCode = data.readInt();
                    onError(errCode, data.readString());
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PayCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(String message) throws RemoteException {
                call(TRANSACTION_onSuccess, 0, message, false);
            }

            @Override
            public void onError(int errCode, String message) throws RemoteException {
                call(TRANSACTION_onError, errCode, message, true);
            }

            private void call(int code, int errCode, String message, boolean withCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withCode) {
                        data.writeInt(errCode);
                    }
                    data.writeString(message);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /** 支付成功回调 */
    void onSuccess(String message) throws RemoteException;

    /** 支付失败回调 */
    void onError(int errCode, String message) throws RemoteException;
}
