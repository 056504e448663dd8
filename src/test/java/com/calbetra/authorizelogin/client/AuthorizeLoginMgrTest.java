package com.calbetra.authorizelogin.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.calbetra.authorize.service.AuthorizeLoginService;
import com.calbetra.authorizelogin.AccountLoginCallback;
import com.calbetra.authorizelogin.AuthorizeLoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeLoginMgrTest {
    private static final String TV_APP = "com.youku.taitan.tv";
    private final List<String> results = new ArrayList<>();

    private void installTvApp(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = TV_APP;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = TV_APP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void bindsTheTvAppServiceAndRelaysItsAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.calbetra.authorize.service.AuthorizeLoginService").setPackage(TV_APP);
        AuthorizeLoginService service = Robolectric.setupService(AuthorizeLoginService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(TV_APP, AuthorizeLoginService.class.getName()), service.onBind(bind));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AuthorizeLoginMgr.init(activity, TV_APP);
        AuthorizeLoginMgr mgr = AuthorizeLoginMgr.getInstance();
        // not connected until the binding is delivered
        assertFalse(mgr.isServiceConnected());
        assertFalse(mgr.isLogin());
        assertEquals("", mgr.getAuthToken());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mgr.isServiceConnected());

        assertFalse(mgr.isLogin());
        assertEquals("", mgr.getAuthToken());
        assertEquals("", mgr.getAuthUserInfo());
        mgr.registerLoginStateListener(new AccountLoginCallback.Stub() {
            @Override
            public void onAccountLogin(boolean isLoggedIn) {
                results.add("login " + isLoggedIn);
            }
        });
        AuthorizeLoginCallback.Stub authorize = new AuthorizeLoginCallback.Stub() {
            @Override
            public void onAuthorizeResult(boolean isSuccess, String code, String msg) {
                results.add("authorize " + isSuccess);
            }
        };
        mgr.requestAuthorize(true, authorize);
        mgr.startAuthorize("{\"pkgName\":\"p\"}", authorize);
        service.signIn("kid", "{\"userName\":\"kid\"}");
        assertEquals("[login false, authorize false, authorize false, login true]", results.toString());
        assertTrue(mgr.isLogin());
        assertEquals("{\"userName\":\"kid\"}", mgr.getAuthToken());
        assertEquals("kid", mgr.getAuthUserInfo());

        mgr.startThirdAuthorize("back.action");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.third.authorize", started.getAction());
        assertEquals("back.action", started.getStringExtra("result_action"));

        AuthorizeLoginMgr.release();
        assertNull(AuthorizeLoginMgr.getInstance());
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() == 1);
    }

    @Test
    public void withoutAPackageBindsTheServiceFoundByItsAction() {
        Application app = RuntimeEnvironment.getApplication();
        String action = "com.calbetra.authorize.service.AuthorizeLoginService";
        ComponentName tvService = new ComponentName(TV_APP, AuthorizeLoginService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(tvService);
        shadowOf(app.getPackageManager()).addIntentFilterForService(tvService, new IntentFilter(action));
        AuthorizeLoginService service = Robolectric.setupService(AuthorizeLoginService.class);
        Intent bind = new Intent(action).setComponent(tvService);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, tvService, service.onBind(bind));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AuthorizeLoginMgr mgr = new AuthorizeLoginMgr(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mgr.isServiceConnected());
        assertFalse(mgr.isLogin());
        mgr.close();
    }

    @Test
    public void tvAppVersionMustBeNewerThanTheBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AuthorizeLoginMgr mgr = new AuthorizeLoginMgr(activity, TV_APP);
        assertFalse(mgr.isYoukuTaitanVersionSupported());
        installTvApp(2120905000);
        assertFalse(mgr.isYoukuTaitanVersionSupported());
        installTvApp(2120905001);
        assertTrue(mgr.isYoukuTaitanVersionSupported());
        mgr.close();
    }
}
