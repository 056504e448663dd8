/*
 * Process-wide singleton that tells an app when other processes take or release the camera. Its
 * constructor builds a binder callback object and hands it to the "media.camera" system service.
 * Binder threads then post each incoming event to a Handler, unless the event came from this same
 * process. The Handler forwards the process id and event value to whichever listener was last set.
 */
package com.fenmevik.camera;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class CameraClient {

	private static final String TAG = "ExCamera";
	
	private static CameraClient instance;
	
	private CameraCallback listener;
	
	private static ICallback callback;
	private static final int REGISTER_CALLBACK_CODE = 4;

	/**
	 * Creates the single instance on first use, which also runs the registration. The Handler
	 * binds to the calling thread's Looper, so the first caller's thread must have one.
	 */
	public static CameraClient getInstance() {
		if (instance == null) {
			instance  = new CameraClient();
		}
		return instance;
	}
	
	private CameraClient() {
		// mHandler is already set here, because field initializers run before the constructor
		// body.
		callback = new ICallback.CallbackStub() {
			@Override
			public void onRequired(int onRequiredPid, int eventValue) throws RemoteException {
				// Events raised by this process itself are ignored
				if (Process.myPid() == onRequiredPid) {      
					return;   
				}   
				// arg1 carries the pid and arg2 the event value; posting through the Handler moves
				// delivery off the binder thread.
				Message msg = Message.obtain(mHandler,  CallbackHandler.MSG_REQUIRED,onRequiredPid,eventValue);
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onFree(int onFreePid, int eventValue) throws RemoteException {
				if (Process.myPid() == onFreePid) {   
					return;   
				} 
				Message msg = Message.obtain(mHandler, CallbackHandler.MSG_FREE, onFreePid, eventValue);
				mHandler.sendMessage(msg);
			}
		};
        
		registerCallback(callback.asBinder());
	}

	private void registerCallback(IBinder mCallbackBinder) {
		try {
			IBinder binder = ServiceManager.getService("media.camera");   
			Parcel data = Parcel.obtain();   
			Parcel reply = Parcel.obtain();   
			data.writeInterfaceToken(binder.getInterfaceDescriptor());   
			data.writeStrongBinder(mCallbackBinder);   
			// Transaction code 4, with the interface token followed by the callback binder, is the
			// layout the service side must expect; flags 0 makes the call wait for the reply.
			binder.transact(REGISTER_CALLBACK_CODE, data, reply, 0);
		} catch (RemoteException ex) {
			Log.e(TAG, "Failed when connect to native camera service");         
		}
	}

	class CallbackHandler extends Handler {
		public static final int MSG_REQUIRED = 1;
		public static final int MSG_FREE = 0;
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FREE:
					Log.d(TAG, "handleMessage onfree E");
					// With no listener set, the event is dropped.
					if(listener != null)
					{
						listener.onFree(msg.arg1, msg.arg2);
					}
					Log.d(TAG, "handleMessage onfree X");
					break;
				case MSG_REQUIRED:
					Log.d(TAG, "handleMessage onrequired E");
					if(listener != null)
					{
						listener.onRequired(msg.arg1, msg.arg2);
					}
					Log.d(TAG, "handleMessage onrequired X");
					break;
			}
		}
	}
	
	public void setListener(CameraCallback listener)
	{
		this.listener = listener;
	}
	
	public interface CameraCallback
	{
		void onRequired(int pid, int eventValue);
		
		void onFree(int pid, int eventValue);
	}
	
	private Handler mHandler = new CallbackHandler();
}
