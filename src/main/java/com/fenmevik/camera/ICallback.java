/*
 * Hand-written binder interface for camera take and release notifications, in the shape AIDL
 * generates. CallbackStub is the receiving side: it unpacks incoming transactions and calls
 * onRequired or onFree on its subclass. CallbackProxy packs the same calls into transactions for a
 * remote binder. Both sides must agree on the descriptor, the two transaction codes, and writing
 * the pid before the event value.
 */
package com.fenmevik.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
	public static abstract class CallbackStub extends Binder implements ICallback {  
		private static final String DESCRIPTOR = "com.fenmevik.camera.ICallbackforNativeService";
	 
		public CallbackStub() {   
			// Attaching the descriptor lets queryLocalInterface return this object, so callers in
			// the same process skip parceling.
			this.attachInterface(this, DESCRIPTOR);   
		}
	 
		public static ICallback asInterface(IBinder obj) {   
			if (obj == null) {  
				return null;   
			}  
			
			// A stub in this process is returned directly; any other binder, such as one from
			// another process, is wrapped in a proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);   
			if ((iin != null) && (iin instanceof ICallback)) { 
				return (ICallback) iin;   
			}  
			
			return new CallbackProxy(obj);  
		}  
	 
		public IBinder asBinder() {  
			return this;   
		} 
	
		@Override  
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_onRequired: {   
				// Rejects parcels whose interface token differs from DESCRIPTOR, so a sender must
				// write that token first; the two ints are then read as pid, then event value.
				data.enforceInterface(DESCRIPTOR);   
				this.onRequired(data.readInt(), data.readInt());   
				reply.writeNoException();   
				return true;   
			}  
			case TRANSACTION_onFree: {   
				data.enforceInterface(DESCRIPTOR);   
				this.onFree(data.readInt(), data.readInt());   
				reply.writeNoException();   
				return true;  
			}  
			// Replies with DESCRIPTOR when asked for the interface name; codes not handled here
			// fall through to Binder's default handling.
			case INTERFACE_TRANSACTION: {   
				reply.writeString(DESCRIPTOR);   
				return true;   
			}  
			}  
			return super.onTransact(code, data, reply, flags);   
		}
	 
		static final int TRANSACTION_onRequired = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onFree = (FIRST_CALL_TRANSACTION + 1);  
	 
		private static class CallbackProxy implements ICallback {   
			private IBinder mRemote;  
			
			CallbackProxy(IBinder remote) {   
				mRemote = remote;  
			}   
			
			@Override  
			public IBinder asBinder() {  
				return mRemote;  
			}
	  
			public String getInterfaceDescriptor() { 
				return DESCRIPTOR;  
			}
	  
			@Override  
			public void onRequired(int onRequiredPid, int eventValue) throws RemoteException {
				Parcel _data = Parcel.obtain();   
				Parcel _reply = Parcel.obtain();   
				try {    
					_data.writeInterfaceToken(DESCRIPTOR);    
					_data.writeInt(onRequiredPid);    
					_data.writeInt(eventValue);    
					// Flags 0 makes this a blocking call; readException rethrows any exception the
					// remote onTransact wrote into the reply.
					mRemote.transact(CallbackStub.TRANSACTION_onRequired, _data, _reply, 0);    
					_reply.readException();   
				} finally { 
					// Both parcels go back to the pool even when transact throws.
					_reply.recycle();   
					_data.recycle();   
				}  
			}  
	  
			@Override  
			public void onFree(int onFreePid, int eventValue) throws RemoteException { 
				Parcel _data = Parcel.obtain();   
				Parcel _reply = Parcel.obtain();   
				try {   
					_data.writeInterfaceToken(DESCRIPTOR);    
					_data.writeInt(onFreePid);    
					_data.writeInt(eventValue);    mRemote.transact(CallbackStub.TRANSACTION_onFree, _data, _reply, 0);    
					_reply.readException();   
				} finally {  
					_reply.recycle();    
					_data.recycle();   
				}  
			}  
		}
	}

	void onRequired(int onRequiredPid, int eventValue) throws RemoteException;
	void onFree(int onFreePid, int eventValue) throws RemoteException;
}
