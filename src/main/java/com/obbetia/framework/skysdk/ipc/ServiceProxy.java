package com.obbetia.framework.skysdk.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.framework.modules.ModuleConfig;

/**
 * Binds this module to the system's IPC service and registers the IpcManager's callback there.
 * init must run before ChannelFactory.getChannel.
 */
public class ServiceProxy {
    private static final String TAG = "ServiceProxy";
    static Context context;
    private static volatile IIpcService service;

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IIpcService connected = IIpcService.Stub.asInterface(binder);
            IpcManager manager = IpcManager.getInstance();
            try {
                manager.source = connected.register(context.getPackageName(), manager.priority,
                        manager.getCallbackStub());
                service = connected;
            } catch (RemoteException e) {
                Log.e(TAG, "register failed", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        Intent intent = new Intent();
        intent.setClassName(ModuleConfig.LOADER_PACKAGE, ModuleConfig.LOADER_SERVICE);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * @return the bound service, or null while not connected
     */
    public static IIpcService getService() {
        return service;
    }
}
