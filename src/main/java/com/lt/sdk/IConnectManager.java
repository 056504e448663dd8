/*
 * Keeps one process-wide link to an AIDL service in the launcher package. init binds to it and
 * registers a receiver that calls init again on a result broadcast. On connection a callback stub
 * is registered under the app's package name and isConnect is set, and invokeCMD forwards commands
 * only while both the service and that flag are present. Callbacks for spAuth parse a UserProfile
 * and copy its user ID, token and carrier ID into IConstant's static fields. init must run before
 * unBind or invokeCMD.
 */
package com.lt.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.lt.sdk.model.UserProfile;
import com.wohuatv.aidlserver.ICallBack;
import com.wohuatv.aidlserver.IService;

public class IConnectManager {
    private static final String TAG = "IConnectManager";
    /**
     * Context given to init and used to bind, unbind, register the receiver and supply the package
     * name; it stays null until init runs.
     */
    private Context application;
    private ServiceConnection serviceConnection;
    private IService iService;
    private ICallBackLister iCallBackLister;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static IConnectManager instance = new IConnectManager();
    /**
     * Set only after the callback registration succeeds, so a bound service whose registration
     * threw still makes invokeCMD refuse.
     */
    private boolean isConnect = false;
    private BroadcastReceiver broadcastReceiver;

    private IConnectManager() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d(TAG, " ***************成功连接***************");
                iService = IService.Stub.asInterface(service);
                // asInterface gives null for a null binder; the manager then stays unconnected
                // until a later rebind.
                if (iService == null) {
                    return;
                }
                try {
                    iCallBackLister = new ICallBackLister();
                    iService.registerCallback(application.getPackageName(), iCallBackLister);
                    isConnect = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d(TAG, " ***************连接已经断开***************");
                // Skips cleanup when onServiceConnected never stored a service.
                if (iService != null) {
                    try {
                        iService.unregisterCallback(iCallBackLister);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isConnect = false;
                    iService = null;
                }
            }
        };
    }

    public static IConnectManager getInstance() {
        return instance;
    }

    public void init(Context application) {
        // Binds only while no service is held, so a repeat call after connecting does not bind
        // twice.
        if (iService == null) {
            this.application = application;
            Intent intent = new Intent();
            intent.setAction("com.wohuatv.aidlserver");
            intent.setPackage("com.wohuatv.launcher");
            this.application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            Log.d(TAG, "************bindService*************** ");
        }
       // The receiver is created and registered once; later calls reuse it.
       if (broadcastReceiver == null) {
            // Rebind when the launcher announces that its AIDL service is available
            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    if ("com.wolauncher.aidl.result".equals(intent.getAction())) {
                        Log.d(TAG, "onReceive com.wolauncher.aidl.result");
                        // Re-enters init with the stored context, which rebinds only if the
                        // service is still null.
                        IConnectManager.getInstance().init(IConnectManager.this.application);
                    }
                }
            };
           IntentFilter intentFilter = new IntentFilter("com.wolauncher.aidl.result");
           this.application.registerReceiver(broadcastReceiver,intentFilter);
       }
       
    }

    /**
     * Needs a prior init, because unbinding goes through the stored context.
     */
    public void unBind() {
        if (iService != null) {
            try {
                iService.unregisterCallback(iCallBackLister);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // State is cleared before unbinding, so invokeCMD is rejected from here on.
        isConnect = false;
        iService = null;
        application.unbindService(serviceConnection);
    }

    public void invokeCMD(String command, String param) {
        // Commands sent before the connection is up are logged and dropped, not queued.
        if (iService == null || !isConnect) {
            Log.e(TAG, "IConnectManager invokeCMD Error");
            return;
        } else {
            try {
                iService.invokeCMD(command, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ICallBackLister extends ICallBack.Stub {

        @Override
        public void onCallBack(String action, String result) throws RemoteException {
            Log.d(TAG, " ************onCallBack**action***************            " + action);
            Log.d(TAG, " ************onCallBack**result***************            " + result);
            // A null or empty action is ignored; a switch on a null String would throw
            // NullPointerException.
            if (EmptyUtil.isEmpty(action)) {
                return;
            }
            switch (action) {
                case IConstant.InterFaceName.SPAUTH:
                    UserProfile userProfile = JsonUtil.parseJsonObject(result, UserProfile.class);
                    // Only a parsed profile with code 0 updates the statics; a parse failure
                    // returns null from JsonUtil and changes nothing.
                    if (userProfile != null && userProfile.code == 0) {
                        IConstant.USERID = userProfile.userId;
                        IConstant.AIDLToken = userProfile.aidlToken;
                        IConstant.CARRIERID = userProfile.carrierId;
                    }
                    break;
                // The remaining actions are recognised but need no handling.
                case IConstant.InterFaceName.AUTHORIZE:
                    break;
                case IConstant.InterFaceName.RECORDNOTIFY:
                    break;
                case IConstant.InterFaceName.PAY:
                    break;
                case IConstant.InterFaceName.DATANOTIFY:
                    break;

            }

        }
    }
}
