package com.calbetra.authorizelogin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * tvapp 授权登录服务接口 (AIDL 形式), 由 AuthorizeLoginMgr 绑定
 */
public interface AuthorizeLogin extends IInterface {
    boolean isLoggedIn() throws RemoteException;

    void registerAccountCallback(AccountLoginCallback cb) throws RemoteException;

    void registerAuthorizeCallback(boolean enterWithLogin, AuthorizeLoginCallback cb) throws RemoteException;

    void registerNamedCallback(String authToken, AuthorizeLoginCallback cb) throws RemoteException;

    String getAccessToken() throws RemoteException;

    String getAccountName() throws RemoteException;

    abstract class Stub extends Binder implements AuthorizeLogin {
        private static final String DESCRIPTOR = "com.calbetra.authorizelogin.AuthorizeLogin";
        static final int TRANSACTION_isLoggedIn = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerAccountCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerAuthorizeCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerNamedCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getAccessToken = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAccountName = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AuthorizeLogin asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AuthorizeLogin) {
                return (AuthorizeLogin) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isLoggedIn:
                    data.enforceInterface(DESCRIPTOR);
                    boolean loggedIn = isLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(loggedIn ? 1 : 0);
                    return true;
                case TRANSACTION_registerAccountCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerAccountCallback(AccountLoginCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerAuthorizeCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean enterWithLogin = data.readInt() != 0;
                    registerAuthorizeCallback(enterWithLogin, AuthorizeLoginCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerNamedCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String authToken = data.readString();
                    registerNamedCallback(authToken, AuthorizeLoginCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAccessToken:
                    data.enforceInterface(DESCRIPTOR);
                    String token = getAccessToken();
                    reply.writeNoException();
                    reply.writeString(token);
                    return true;
                case TRANSACTION_getAccountName:
                    data.enforceInterface(DESCRIPTOR);
                    String name = getAccountName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AuthorizeLogin {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isLoggedIn, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerAccountCallback(AccountLoginCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_registerAccountCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerAuthorizeCallback(boolean enterWithLogin, AuthorizeLoginCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enterWithLogin ? 1 : 0);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_registerAuthorizeCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerNamedCallback(String authToken, AuthorizeLoginCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(authToken);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    remote.transact(TRANSACTION_registerNamedCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getAccessToken() throws RemoteException {
                return readString(TRANSACTION_getAccessToken);
            }

            @Override
            public String getAccountName() throws RemoteException {
                return readString(TRANSACTION_getAccountName);
            }

            private String readString(int transaction) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(transaction, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
