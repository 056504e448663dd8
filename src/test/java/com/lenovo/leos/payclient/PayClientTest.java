package com.lenovo.leos.payclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.LocalServer;
import com.lenovo.leos.pay.ILepayService;
import com.lenovo.leos.pay.IPayObserver;
import com.lenovo.leos.pay.IPayService;
import com.lenovo.leos.push.PrefsStore;
import com.lenovo.leos.pushengine.PayServiceStandIn;
import com.lenovo.leos.pushsetting.UserDataProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new CopyOnWriteArrayList<>();

    /** A logged-in Lenovo user whose cached service tickets are still fresh. */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(UserDataProvider.class, UserDataProvider.AUTHORITY);
        PrefsStore.setConfig(app, "LenovoUser", "IsLogon", "1");
        for (String realm : new String[] {"appstore.lps.example", "appstore.lps.lenovo.com"}) {
            PrefsStore.setConfig(app, "LenovoUser", realm + "st", "ST-1");
            PrefsStore.setConfig(app, "LenovoUser", realm + "ttl", "86400");
            PrefsStore.setConfig(app, "LenovoUser", realm + "time", String.valueOf(System.currentTimeMillis() / 1000));
        }
    }

    private IBinder standIn(Class<?> service) {
        return Robolectric.buildService(PayServiceStandIn.class).create().get().onBind(new Intent(service.getName()));
    }

    @Test
    public void payReportsUnboundServiceThenTheUnpaidResult() throws Exception {
        IPayObserver observer = new IPayObserver.Stub() {
            @Override
            public void payResult(String result) {
                results.add(result);
            }
        };
        PayManager.pay(app, "order=1", observer);
        LocalServer.await(() -> results.size() == 1);

        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.lenovo.leos.pushengine", "PayService"), standIn(IPayService.class));
        PayManager.bindServices(app);
        LocalServer.await(PayManager::isServiceBound);
        PayManager.pay(app, "order=1", observer);
        assertEquals("[SCU-0002, " + PayServiceStandIn.UNPAID + "]", results.toString());
        PayManager.unbindServices(app);
    }

    @Test
    public void unboundPayServicesAreReportedUnboundAndCanBeBoundAgain() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.lenovo.leos.pushengine", "PayService"), standIn(IPayService.class));
        PayManager.bindServices(app);
        LocalServer.await(PayManager::isServiceBound);
        PayManager.unbindServicesThen(app, () -> results.add("unbound"));
        assertFalse(PayManager.isServiceBound());
        PayManager.bindServicesThen(app, () -> results.add("bound"));
        LocalServer.await(() -> results.size() == 2);
        assertEquals("[unbound, bound]", results.toString());
        PayManager.unbindServices(app);
    }

    @Test
    public void inAppOrderIsCreatedAndItsPaymentQueriedOnThePayServer() throws Exception {
        try (LocalServer server = LocalServer.http()) {
            server.answer("/authen/1.2/st/get", 200, "<TicketInfo><Name>lpsust</Name><Value>ST-2</Value><TTL>86400</TTL></TicketInfo>")
                    .answer("/ams/3.0/registclientinfo.do", 200, "{\"clientid\":\"C1\"}")
                    .answer("/ams/3.0/appinternalpay.do", 200, android.util.Base64.encodeToString(
                            "<Result><Flag>T</Flag><Body>order=O1</Body></Result>".getBytes("UTF-8"), android.util.Base64.NO_WRAP))
                    .answer("/ams/3.0/appinternalpayverify.do", 200, "<TradeStatus>WAIT_BUYER_PAY</TradeStatus>");
            LocalServer.cacheAddress(app, "uss", server.url("/"));
            LocalServer.cacheAddress(app, "rapp001", server.url("/"));
            PrefsStore.setConfig(app, "LenovoUser", "TgtData", "TGT1");
            LocalServer.installPushEngine(app);
            IPayObserver observer = new IPayObserver.Stub() {
                @Override
                public void payResult(String result) {
                    results.add(result);
                }
            };
            android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
            PayManager.createOrder(activity, "packagename=com.example.game&price=1", observer);
            LocalServer.await(() -> results.size() == 1);
            PayManager.queryPayInfo(activity, "packagename=com.example.game&order=O1", observer);
            LocalServer.await(() -> results.size() == 2);
            assertEquals("order=O1", results.get(0));
            assertTrue(results.get(1), results.get(1).startsWith("TradeStatus=WAIT_BUYER_PAY"));
            assertTrue(server.requests.stream().anyMatch(r -> r.contains("/ams/3.0/appinternalpay.do?") && r.contains("lpsust=ST-2") && r.contains("clientid=C1")));
        }
    }

    @Test
    public void lepayWalletChecksArgumentsAndAnswersThroughTheRpcObserver() throws Exception {
        PaymentCallback callback = model -> results.add(model.getClass().getSimpleName() + " " + model.getStatus() + " " + model.getErrorCode());
        LepayServiceConnectionUtil.setShowProgress(false);
        LepayServiceConnectionUtil.getBalance(app, "", "evt1", "info", callback);

        LocalServer.installPushEngine(app);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.lenovo.leos.pushengine", "LepayService"), standIn(ILepayService.class));
        LepayServiceConnectionUtil.ensureLepayService(app, () -> results.add("ready"));
        LocalServer.await(() -> results.size() == 2);
        LepayServiceConnectionUtil.getBalance(app, "app1", "evt1", "info", callback);
        LocalServer.await(() -> results.size() == 3);
        // the second answer is the stand-in's wallet reply, parsed as an account
        assertEquals("[ErrorCodeResult F PAY_0102, ready, AccountResult F PAY_0100]", results.toString());
    }
}
