package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Lepay wallet service of the push engine (remote interface, AIDL layout). Each call names the
 * business method, passes the request text and answers later through the observer.
 */
public interface ILepayService extends IInterface {

	void getBalance(String method, String info, ILepayRPCObserver observer) throws RemoteException;

	void reCharge(String method, String info, ILepayRPCObserver observer) throws RemoteException;

	void payment(String method, String info, ILepayRPCObserver observer) throws RemoteException;

	void queryOrderInfo(String method, String info, ILepayRPCObserver observer) throws RemoteException;

	abstract class Stub extends Binder implements ILepayService {
		private static final String DESCRIPTOR = "com.lenovo.leos.pay.ILepayService";
		static final int TRANSACTION_getBalance = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_reCharge = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_payment = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_queryOrderInfo = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ILepayService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ILepayService) {
				return (ILepayService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code < TRANSACTION_getBalance || code > TRANSACTION_queryOrderInfo) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			String method = data.readString();
			String info = data.readString();
			ILepayRPCObserver observer = ILepayRPCObserver.Stub.asInterface(data.readStrongBinder());
			switch (code) {
			case TRANSACTION_getBalance:
				getBalance(method, info, observer);
				break;
			case TRANSACTION_reCharge:
				reCharge(method, info, observer);
				break;
			case TRANSACTION_payment:
				payment(method, info, observer);
				break;
			case TRANSACTION_queryOrderInfo:
				queryOrderInfo(method, info, observer);
				break;
			}
			reply.writeNoException();
			return true;
		}

		private static class Proxy implements ILepayService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private void call(int code, String method, String info, ILepayRPCObserver observer) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(method);
					data.writeString(info);
					data.writeStrongBinder(observer == null ? null : observer.asBinder());
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void getBalance(String method, String info, ILepayRPCObserver observer) throws RemoteException {
				call(TRANSACTION_getBalance, method, info, observer);
			}

			@Override
			public void reCharge(String method, String info, ILepayRPCObserver observer) throws RemoteException {
				call(TRANSACTION_reCharge, method, info, observer);
			}

			@Override
			public void payment(String method, String info, ILepayRPCObserver observer) throws RemoteException {
				call(TRANSACTION_payment, method, info, observer);
			}

			@Override
			public void queryOrderInfo(String method, String info, ILepayRPCObserver observer) throws RemoteException {
				call(TRANSACTION_queryOrderInfo, method, info, observer);
			}
		}
	}
}
