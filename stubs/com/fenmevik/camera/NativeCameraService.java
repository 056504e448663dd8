// Stand-in for the platform's native camera service "media.camera" (a host service): keeps the registered event callbacks and tells them which process takes or frees the camera.
package com.fenmevik.camera;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

public class NativeCameraService extends Binder {
    public static final String NAME = "media.camera";
    private static final String DESCRIPTOR = "android.hardware.ICameraService";
    private static final int REGISTER_CALLBACK = 4;

    private final RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<ICallback>();

    public NativeCameraService() {
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == REGISTER_CALLBACK) {
            data.enforceInterface(DESCRIPTOR);
            ICallback callback = ICallback.CallbackStub.asInterface(data.readStrongBinder());
            if (callback != null) {
                callbacks.register(callback);
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    /** The given process opened the camera. */
    public void cameraRequired(int pid, int eventValue) {
        broadcast(true, pid, eventValue);
    }

    /** The given process closed the camera. */
    public void cameraFreed(int pid, int eventValue) {
        broadcast(false, pid, eventValue);
    }

    private void broadcast(boolean required, int pid, int eventValue) {
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    if (required) {
                        callbacks.getBroadcastItem(i).onRequired(pid, eventValue);
                    } else {
                        callbacks.getBroadcastItem(i).onFree(pid, eventValue);
                    }
                } catch (RemoteException e) {
                    // callback gone
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }
}
