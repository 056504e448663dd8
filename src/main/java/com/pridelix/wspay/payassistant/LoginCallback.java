/*
 * Binder IPC interface for reporting a login result across processes, in the standard AIDL layout.
 * Stub is the receiving side: asInterface returns the local object when the caller shares its
 * process, or otherwise wraps the binder in Proxy, and onTransact unmarshals incoming calls. Proxy
 * writes the interface token and arguments into a Parcel in the same order Stub reads them, so the
 * two sides must change together. The descriptor string must match on both ends.
 */
package com.pridelix.wspay.payassistant;

public interface LoginCallback extends android.os.IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends android.os.Binder implements
			com.pridelix.wspay.payassistant.LoginCallback {
		/**
		 * Proxy sends this as the interface token and onTransact checks it with enforceInterface;
		 * a call carrying another descriptor is rejected there.
		 */
		private static final java.lang.String DESCRIPTOR = "com.pridelix.wspay.payassistant.ILoginCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.pridelix.wspay.payassistant.ILoginCallback interface,
		 * generating a proxy if needed.
		 */
		public static com.pridelix.wspay.payassistant.LoginCallback asInterface(
				android.os.IBinder obj) {
			// A null binder maps to null, so callers must check the result.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Calls within the same process skip marshalling by using the local object directly.
			if (((iin != null) && (iin instanceof com.pridelix.wspay.payassistant.LoginCallback))) {
				return ((com.pridelix.wspay.payassistant.LoginCallback) iin);
			}
			return new com.pridelix.wspay.payassistant.LoginCallback.Stub.Proxy(
					obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers the framework's descriptor query without checking an interface token.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onSuccess: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _arg0;
				// The read order must match Proxy.onSuccess: data first, then internalParams.
				_arg0 = data.readString();
				java.lang.String _arg1;
				_arg1 = data.readString();
				this.onSuccess(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onError: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				// errCode is read before errDesc, matching the write order in Proxy.onError.
				_arg0 = data.readInt();
				java.lang.String _arg1;
				_arg1 = data.readString();
				this.onError(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				com.pridelix.wspay.payassistant.LoginCallback {
			private android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			/**
			 * 登录成功回调
			 */
			@Override
			public void onSuccess(java.lang.String data,
					java.lang.String internalParams)
					throws android.os.RemoteException {
				// Both parcels come from a pool and are recycled in finally, even when transact
				// throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(data);
					_data.writeString(internalParams);
					// Flag 0 makes the call synchronous, so the caller blocks until the stub
					// returns.
					remote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
					// Rethrows on the calling side any exception that the stub wrote into the
					// reply.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * 登录错误回调
			 */
			@Override
			public void onError(int errCode, java.lang.String errDesc)
					throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errCode);
					_data.writeString(errDesc);
					remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes are positional offsets from FIRST_CALL_TRANSACTION, and both sides must use the
		 * same numbering.
		 */
		static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	/**
	 * 登录成功回调
	 */
	public void onSuccess(java.lang.String data, java.lang.String internalParams)
			throws android.os.RemoteException;

	/**
	 * 登录错误回调
	 */
	public void onError(int errCode, java.lang.String errDesc)
			throws android.os.RemoteException;
}
