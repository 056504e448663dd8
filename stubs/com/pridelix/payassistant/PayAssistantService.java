// Stand-in for the WangSu pay assistant app's service (action .PayAssistantService, another app): signs the device in as a guest and answers every payment unpaid.
package com.pridelix.payassistant;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.pridelix.wspay.payassistant.LoginCallback;
import com.pridelix.wspay.payassistant.PayAssistantInterface;
import com.pridelix.wspay.payassistant.PayCallback;
import com.pridelix.wspay.payassistant.WsPayOrderParcelable;

import java.util.UUID;

public class PayAssistantService extends Service {
    /** Error code of every payment: the order stays unpaid (the SDK's "cancel pay order"). */
    public static final int UNPAID = 100;

    private String appKey;
    private String uid;
    private String token;

    private final PayAssistantInterface.Stub binder = new PayAssistantInterface.Stub() {
        @Override
        public void init(int type, String data) {
            appKey = data;
        }

        @Override
        public void login(int type, LoginCallback callback) throws RemoteException {
            if (appKey == null) {
                callback.onError(-1, "not initialized");
                return;
            }
            if (token == null) {
                uid = "guest-" + UUID.nameUUIDFromBytes((getPackageName() + appKey).getBytes()).toString().substring(0, 8);
                token = UUID.randomUUID().toString();
            }
            callback.onSuccess(token, uid);
        }

        @Override
        public void pay(WsPayOrderParcelable order, PayCallback callback) throws RemoteException {
            callback.onError(UNPAID, "cancel pay order = " + (order == null ? "" : order.getOrderCode()));
        }

        @Override
        public boolean isLoggedIn() {
            return token != null;
        }

        @Override
        public String queryAccount() {
            return uid;
        }

        @Override
        public String queryAccountInfo() {
            return token;
        }

        @Override
        public void logout() {
            uid = null;
            token = null;
        }

        @Override
        public void refreshAccount() {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
