// Stand-in for the TV system framework's IPC service: gives each registered module an id and routes commands and requests between them.
package com.tianci.loader.loaderservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.obbetia.framework.skysdk.ipc.IIpcService;
import com.obbetia.framework.skysdk.ipc.RemoteCallbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LoaderService extends Service {
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, RemoteCallbacks.ICallback> modules = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> sourceByUid = new ConcurrentHashMap<>();

    private final IIpcService.Stub binder = new IIpcService.Stub() {
        @Override
        public int register(String packageName, int priority, RemoteCallbacks.ICallback callback) {
            int id = nextId.getAndIncrement();
            modules.put(id, callback);
            sourceByUid.put(Binder.getCallingUid(), id);
            return id;
        }

        private int caller() {
            Integer source = sourceByUid.get(Binder.getCallingUid());
            return source == null ? -1 : source;
        }

        @Override
        public void send(int targetId, byte[] head, byte[] body) throws RemoteException {
            RemoteCallbacks.ICallback target = modules.get(targetId);
            if (target != null) {
                target.onCommand(caller(), head, body);
            }
        }

        @Override
        public byte[] request(int targetId, byte[] head, byte[] body) throws RemoteException {
            RemoteCallbacks.ICallback target = modules.get(targetId);
            return target == null ? new byte[0] : target.onRequest(caller(), head, body);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
