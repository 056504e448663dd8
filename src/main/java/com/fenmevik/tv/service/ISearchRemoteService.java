package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;
import com.fenmevik.tv.common.ProgramInfo;

/**
 * Remote interface of the TV service com.fenmevik.tv.service.ISearchService; callers bind it and cast the binder with
 * {@link Stub#asInterface}, the service side extends {@link Stub}.
 */
public interface ISearchRemoteService extends IInterface {

    List<ProgramInfo> searchPrograms(String keyword) throws RemoteException;

    List<String> getRecentKeywords() throws RemoteException;

    /** Binder base of the service side; asInterface hands back the service object of this process. */
    abstract class Stub extends Binder implements ISearchRemoteService {
        private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISearchService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISearchRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISearchRemoteService ? (ISearchRemoteService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
