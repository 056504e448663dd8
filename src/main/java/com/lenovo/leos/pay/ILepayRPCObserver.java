package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the answer of one Lepay wallet call (remote interface, AIDL layout): the business name
 * of the call, its method key and the result text.
 */
public interface ILepayRPCObserver extends IInterface {

	void getResult(String businessName, String keyObject, String resultString) throws RemoteException;

	abstract class Stub extends Binder implements ILepayRPCObserver {
		private static final String DESCRIPTOR = "com.lenovo.leos.pay.ILepayRPCObserver";
		static final int TRANSACTION_getResult = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ILepayRPCObserver asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ILepayRPCObserver) {
				return (ILepayRPCObserver) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == TRANSACTION_getResult) {
				data.enforceInterface(DESCRIPTOR);
				getResult(data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ILepayRPCObserver {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void getResult(String businessName, String keyObject, String resultString) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(businessName);
					data.writeString(keyObject);
					data.writeString(resultString);
					remote.transact(TRANSACTION_getResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
