// Stand-in for the push engine's pay and Lepay wallet services: nothing is ever paid; payments answer unpaid and the wallet holds nothing.
package com.lenovo.leos.pushengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lenovo.leos.pay.IInternalPayService;
import com.lenovo.leos.pay.ILepayRPCObserver;
import com.lenovo.leos.pay.ILepayService;
import com.lenovo.leos.pay.IPayObserver;
import com.lenovo.leos.pay.IPayService;

public class PayServiceStandIn extends Service {
    /** Result of every payment: the order stays unpaid. */
    public static final String UNPAID = "LPW-0001";
    /** Wallet answer of every call: failed, nothing in the account. */
    public static final String NOT_PAID_JSON = "{\"status\":\"F\",\"res_code\":\"PAY_0100\",\"error_code\":\"PAY_0100\",\"balance\":\"0\"}";

    private final IPayService.Stub payService = new IPayService.Stub() {
        @Override
        public void pay(String data, IPayObserver observer) throws RemoteException {
            observer.payResult(UNPAID);
        }
    };

    private final ILepayService.Stub lepayService = new ILepayService.Stub() {
        @Override
        public void getBalance(String method, String info, ILepayRPCObserver observer) throws RemoteException {
            observer.getResult(method, method, NOT_PAID_JSON);
        }

        @Override
        public void reCharge(String method, String info, ILepayRPCObserver observer) throws RemoteException {
            observer.getResult(method, method, NOT_PAID_JSON);
        }

        @Override
        public void payment(String method, String info, ILepayRPCObserver observer) throws RemoteException {
            observer.getResult(method, method, NOT_PAID_JSON);
        }

        @Override
        public void queryOrderInfo(String method, String info, ILepayRPCObserver observer) throws RemoteException {
            observer.getResult(method, method, NOT_PAID_JSON);
        }
    };

    private final IInternalPayService.Stub internalPayService = new IInternalPayService.Stub() {
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (ILepayService.class.getName().equals(intent.getAction())) {
            return lepayService;
        }
        if (IInternalPayService.class.getName().equals(intent.getAction())) {
            return internalPayService;
        }
        return payService;
    }
}
