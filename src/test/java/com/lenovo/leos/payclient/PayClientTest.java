package com.lenovo.leos.payclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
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
import org.robolectric.shadows.ShadowPackageManager;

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
    public void lepayWalletChecksArgumentsAndAnswersThroughTheRpcObserver() throws Exception {
        PaymentCallback callback = model -> results.add(model.getStatus() + " " + model.getErrorCode());
        LepayServiceConnectionUtil.setShowProgress(false);
        LepayServiceConnectionUtil.getBalance(app, "", "evt1", "info", callback);

        PackageInfo engine = new PackageInfo();
        engine.packageName = "com.lenovo.leos.pushengine";
        shadowOf(app.getPackageManager()).installPackage(engine);
        // the installed push engine's strings (login messages) all read as one framework string here
        Resources own = app.getResources();
        ShadowPackageManager.resources.put(engine.packageName,
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String defType, String defPackage) {
                        return android.R.string.ok;
                    }
                });
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.lenovo.leos.pushengine", "LepayService"), standIn(ILepayService.class));
        LepayServiceConnectionUtil.ensureLepayService(app, () -> results.add("ready"));
        LocalServer.await(() -> results.size() == 2);
        LepayServiceConnectionUtil.getBalance(app, "app1", "evt1", "info", callback);
        LocalServer.await(() -> results.size() == 3);
        assertEquals("[F PAY_0102, ready, F PAY_0100]", results.toString());
    }
}
