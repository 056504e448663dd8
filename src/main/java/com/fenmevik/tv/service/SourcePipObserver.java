/*
 * Defines a one-way binder callback that tells listeners a picture-in-picture value, passed as a
 * single int, has changed. The stub decodes the int in onTransact and calls onPipChanged.
 * asInterface returns the local stub or a proxy that writes the token and the int, then sends
 * without waiting.
 */
package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SourcePipObserver extends IInterface {

	void onPipChanged(int arg1) throws RemoteException;

	abstract class SourcePipObserverStub extends Binder implements
			SourcePipObserver {

		private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISourceServicePIPObserver";
		/**
		 * Set to 1, the same value as Binder's FIRST_CALL_TRANSACTION, so the stub's switch and
		 * the proxy's transact use one code.
		 */
		static final int TRANSACTION_onPipChanged = 1;

		public SourcePipObserverStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static SourcePipObserver asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return iin != null && iin instanceof SourcePipObserver ? (SourcePipObserver) iin
						: new SourcePipObserverProxy(obj);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onPipChanged:
				data.enforceInterface(DESCRIPTOR);
				// Reads the int in the order the proxy wrote it, right after the interface token.
				int arg0 = data.readInt();
				this.onPipChanged(arg0);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class SourcePipObserverProxy implements SourcePipObserver {

			private IBinder mRemote;

			SourcePipObserverProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return SourcePipObserverStub.DESCRIPTOR;
			}

			@Override
			public void onPipChanged(int pipSource) throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(SourcePipObserverStub.DESCRIPTOR);
					data.writeInt(pipSource);
					// With FLAG_ONEWAY the call returns without waiting for the listener, so an
					// exception thrown by the listener does not reach this caller.
					mRemote.transact(SourcePipObserverStub.TRANSACTION_onPipChanged, data, null, IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}
		}
	}
}
