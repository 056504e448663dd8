package com.fenmevik.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.tv.common.ConfigValue;

/**
 * This interface defines callback method for monitoring the TV system changes.
 *
 */

public interface SystemServiceObserver extends IInterface {

	/**
	 * Notifies registered observers a general system callback should happen.
	 *
	 * @throws RemoteException
	 */
	void onSystemEvent() throws RemoteException;

	/**
	 * Notify the observers when config option value changes.
	 *
	 * @param category option category.
	 *
	 * @param value new config value.
	 *
	 * @throws RemoteException
	 */
	void onOptionChanged(int category, ConfigValue value) throws RemoteException;


	/**
	 * A help implementation of the ISystemServiceObserver interface, extended
     * from Android IBinder. The implementation of this interface should extend
     * {@link com.fenmevik.tv.service.SystemServiceObserver.SystemServiceObserverStub}
     * class.
     */

	abstract class SystemServiceObserverStub extends Binder implements SystemServiceObserver {
		/**
		 * The descriptor must match on both ends: enforceInterface on the receiving side rejects
		 * any transaction whose token differs from this string.
		 */
		private static final String DESCRIPTOR = "com.fenmevik.tv.service.ISystemServiceObserver";
		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION, so onSystemEvent is code
		 * FIRST_CALL_TRANSACTION and onOptionChanged the next one; reordering them breaks peers
		 * built against the old numbering.
		 */
		static final int TRANSACTION_onSystemEvent = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onOptionChanged = (FIRST_CALL_TRANSACTION + 1);

		public SystemServiceObserverStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into a
		 * com.fenmevik.tv.service.ISystemServiceObserver interface, generating a
		 * proxy if needed.
		 */
		public static SystemServiceObserver asInterface(IBinder obj) {
			// A null binder yields null; a binder living in this process is returned directly, so
			// calls skip parceling, otherwise a proxy wraps it.
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return iin != null && iin instanceof SystemServiceObserver ? (SystemServiceObserver) iin: new SystemServiceObserverProxy(obj);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onSystemEvent:
				// This call carries no arguments after the interface token.
				data.enforceInterface(DESCRIPTOR);
				this.onSystemEvent();
				return true;
			case TRANSACTION_onOptionChanged:
				// Reads must follow the proxy's write order: token, category, then a presence flag
				// and, when it is set, the ConfigValue.
				data.enforceInterface(DESCRIPTOR);
				int arg0 = data.readInt();
				// A zero flag means the sender passed null, so the observer receives null and must
				// handle it; any nonzero flag reads a ConfigValue from the parcel.
				ConfigValue arg1 = data.readInt() != 0 ? (ConfigValue) ConfigValue.CREATOR.createFromParcel(data) : null;
				// Nothing is written to the reply because the proxy sends one-way with no reply
				// parcel.
				this.onOptionChanged(arg0, arg1);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class SystemServiceObserverProxy implements SystemServiceObserver {
			private IBinder mRemote;

			SystemServiceObserverProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return SystemServiceObserverStub.DESCRIPTOR;
			}

			@Override
			public void onSystemEvent() throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(SystemServiceObserverStub.DESCRIPTOR);
					// One-way, so the caller does not block on or learn about failures in the
					// observer.
					mRemote.transact(SystemServiceObserverStub.TRANSACTION_onSystemEvent, data, null,
							IBinder.FLAG_ONEWAY);
				} finally {
					data.recycle();
				}
			}

			@Override
			public void onOptionChanged(int category, ConfigValue value)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken(SystemServiceObserverStub.DESCRIPTOR);
					data.writeInt(category);
					// The 1/0 presence flag lets a null value cross the binder; onTransact reads
					// this flag before deciding whether to unparcel a ConfigValue.
					if (value != null) {
						data.writeInt(1);
						value.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					mRemote.transact(SystemServiceObserverStub.TRANSACTION_onOptionChanged, data,
							null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycled in finally so the parcel returns to the pool even if writing or
					// transact throws.
					data.recycle();
				}
			}
		}
	}
}
