package com.lenovo.leos.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The in-app order service of the push engine (remote interface, AIDL layout). The client binds
 * it beside {@link IPayService}; orders themselves go through InternalPayHelper over HTTP.
 */
public interface IInternalPayService extends IInterface {

	abstract class Stub extends Binder implements IInternalPayService {
		private static final String DESCRIPTOR = "com.lenovo.leos.pay.IInternalPayService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInternalPayService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInternalPayService) {
				return (IInternalPayService) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IInternalPayService {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
