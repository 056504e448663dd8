package com.pridelix.wspay.payassistant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the pay assistant app's service (init, login, pay, account queries); Stub
 * receives calls and Proxy sends them across processes.
 */
public interface PayAssistantInterface extends IInterface {

    abstract class Stub extends Binder implements PayAssistantInterface {
        private static final String DESCRIPTOR = "com.pridelix.wspay.payassistant.IPayAssistantInterface";
        static final int T_INIT = IBinder.FIRST_CALL_TRANSACTION, T_LOGIN = T_INIT + 1, T_PAY = T_INIT + 2,
                T_IS_LOGGED_IN = T_INIT + 3, T_ACCOUNT = T_INIT + 4, T_ACCOUNT_INFO = T_INIT + 5,
                T_LOGOUT = T_INIT + 6, T_REFRESH = T_INIT + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PayAssistantInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof PayAssistantInterface ? (PayAssistantInterface) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < T_INIT || code > T_REFRESH) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == T_INIT) {
                int type = data.readInt();
                init(type, data.readString());
            } else if (code == T_LOGIN) {
                int type = data.readInt();
                login(type, LoginCallback.Stub.asInterface(data.readStrongBinder()));
            } else if (code == T_PAY) {
                WsPayOrderParcelable order = data.readInt() != 0 ? WsPayOrderParcelable.CREATOR.createFromParcel(data) : null;
                pay(order, PayCallback.Stub.asInterface(data.readStrongBinder()));
            } else if (code == T_IS_LOGGED_IN) {
                boolean in = isLoggedIn();
                reply.writeNoException();
                reply.writeInt(in ? 1 : 0);
                return true;
            } else if (code == T_ACCOUNT || code == T_ACCOUNT_INFO) {
                String s = code == T_ACCOUNT ? queryAccount() : queryAccountInfo();
                reply.writeNoException();
                reply.writeString(s);
                return true;
            } else if (code == T_LOGOUT) {
                logout();
            } else {
                refreshAccount();
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements PayAssistantInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Sends the call; the reply is returned unread past its exception header (caller recycles). */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void init(int type, String data) throws RemoteException {
                Parcel p = start();
                p.writeInt(type);
                p.writeString(data);
                call(T_INIT, p).recycle();
            }

            @Override
            public void login(int type, LoginCallback callback) throws RemoteException {
                Parcel p = start();
                p.writeInt(type);
                p.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(T_LOGIN, p).recycle();
            }

            @Override
            public void pay(WsPayOrderParcelable order, PayCallback callback) throws RemoteException {
                Parcel p = start();
                p.writeInt(order != null ? 1 : 0);
                if (order != null) {
                    order.writeToParcel(p, 0);
                }
                p.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(T_PAY, p).recycle();
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                Parcel reply = call(T_IS_LOGGED_IN, start());
                boolean in = reply.readInt() != 0;
                reply.recycle();
                return in;
            }

            @Override
            public String queryAccount() throws RemoteException {
                Parcel reply = call(T_ACCOUNT, start());
                String s = reply.readString();
                reply.recycle();
                return s;
            }

            @Override
            public String queryAccountInfo() throws RemoteException {
                Parcel reply = call(T_ACCOUNT_INFO, start());
                String s = reply.readString();
                reply.recycle();
                return s;
            }

            @Override
            public void logout() throws RemoteException {
                call(T_LOGOUT, start()).recycle();
            }

            @Override
            public void refreshAccount() throws RemoteException {
                call(T_REFRESH, start()).recycle();
            }
        }
    }

    /** 以接入方的 appKey 初始化 */
    void init(int type, String data) throws RemoteException;

    void login(int type, LoginCallback callback) throws RemoteException;

    void pay(WsPayOrderParcelable order, PayCallback callback) throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    /** 账号（uid） */
    String queryAccount() throws RemoteException;

    /** 登录凭证（tokenId） */
    String queryAccountInfo() throws RemoteException;

    void logout() throws RemoteException;

    void refreshAccount() throws RemoteException;
}
