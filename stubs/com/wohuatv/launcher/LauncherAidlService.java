// Stand-in for the LT launcher's AIDL service (action com.wohuatv.aidlserver): answers spAuth from the account set on it.
package com.wohuatv.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.wohuatv.aidlserver.ICallBack;
import com.wohuatv.aidlserver.IService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LauncherAidlService extends Service {
    /** The launcher's signed-in account; null while nobody is signed in. */
    private static volatile String userId;
    private static volatile String carrierId;

    private final Map<IBinder, ICallBack> callbacks = new ConcurrentHashMap<>();

    public static void setAccount(String user, String carrier) {
        userId = user;
        carrierId = carrier;
    }

    private final IService.Stub binder = new IService.Stub() {
        @Override
        public void registerCallback(String packageName, ICallBack callBack) {
            callbacks.put(callBack.asBinder(), callBack);
        }

        @Override
        public void unregisterCallback(ICallBack callBack) {
            callbacks.remove(callBack.asBinder());
        }

        @Override
        public void invokeCMD(String command, String param) throws RemoteException {
            JSONObject result = new JSONObject();
            if ("spAuth".equals(command) && userId != null) {
                result.put("code", 0);
                result.put("userId", userId);
                result.put("carrierId", carrierId);
                result.put("aidlToken", Integer.toHexString((userId + param).hashCode()));
            } else {
                result.put("code", 1);
                result.put("returnMsg", userId == null ? "not signed in" : "unsupported");
            }
            for (ICallBack callBack : callbacks.values()) {
                callBack.onCallBack(command, result.toJSONString());
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
