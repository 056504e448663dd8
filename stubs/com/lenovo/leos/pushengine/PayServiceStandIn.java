// Stand-in for the push engine's pay and Lepay wallet services: payments answer unpaid and the wallet holds nothing; an order's status reads unpaid (WAIT_BUYER_PAY) unless a test's own call marks it paid.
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

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PayServiceStandIn extends Service {
    /** Result of every payment: the order stays unpaid. */
    public static final String UNPAID = "LPW-0001";
    /** Wallet answer of every call: failed, nothing in the account. */
    public static final String NOT_PAID_JSON = "{\"status\":\"F\",\"res_code\":\"PAY_0100\",\"error_code\":\"PAY_0100\",\"account\":[]}";
    /** Order status of a paid order; any other order waits for the buyer. */
    public static final String PAID = "TRADE_SUCCESS";

    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

    /** A test's own call: the order (its out_trade_no) now reads as paid. */
    public static void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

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
            String orderNo = "";
            for (String pair : info.split("&")) {
                if (pair.startsWith("out_trade_no=")) {
                    orderNo = pair.substring("out_trade_no=".length());
                }
            }
            String status = paidOrders.contains(orderNo) ? PAID : "WAIT_BUYER_PAY";
            observer.getResult(method, method, "{\"order_no\":\"" + orderNo + "\",\"order_status\":\"" + status + "\"}");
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
