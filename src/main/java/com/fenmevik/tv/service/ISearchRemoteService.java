package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;
import com.fenmevik.tv.common.ProgramInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ISearchService; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}; calls to another process
 * go through the Parcel form of {@link Stub#onTransact}.
 */
public interface ISearchRemoteService extends IInterface {

    List<ProgramInfo> searchPrograms(String keyword) throws RemoteException;

    List<String> getRecentKeywords() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the local object or a proxy. */
    abstract class Stub extends Binder implements ISearchRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISearchService";

        static final int TRANSACTION_searchPrograms_0 = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getRecentKeywords_1 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISearchRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISearchRemoteService ? (ISearchRemoteService) iin : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                _reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_searchPrograms_0: {
                    _data.enforceInterface(DESCRIPTOR);
                    String keyword = _data.readString();
                    List<ProgramInfo> result = searchPrograms(keyword);
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeTypedList(result);
                    }
                    return true;
                }
                case TRANSACTION_getRecentKeywords_1: {
                    _data.enforceInterface(DESCRIPTOR);
                    List<String> result = getRecentKeywords();
                    if (_reply != null) {
                        _reply.writeNoException();
                        _reply.writeStringList(result);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, _data, _reply, flags);
            }
        }

        private static class Proxy implements ISearchRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public List<ProgramInfo> searchPrograms(String keyword) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(keyword);
                    mRemote.transact(TRANSACTION_searchPrograms_0, _data, _reply, 0);
                    _reply.readException();
                    List<ProgramInfo> result = _reply.createTypedArrayList(ProgramInfo.CREATOR);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getRecentKeywords() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getRecentKeywords_1, _data, _reply, 0);
                    _reply.readException();
                    List<String> result = _reply.createStringArrayList();
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
