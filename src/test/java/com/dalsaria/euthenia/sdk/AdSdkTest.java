package com.dalsaria.euthenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dalsaria.euthenia.AdServer;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.ui.AdView;
import com.dalsaria.euthenia.util.MacAddressUtils;
import com.dalsaria.euthenia.util.NativeLibLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    @Test
    public void startWithSwitchOnReportsDeviceAndSplashAdAsksServer() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        try (final AdServer server = new AdServer()) {
            AdServer.freshSdk();
            AdSdk.init(app, "KEY1", "SECRET1", "chan");
            assertTrue(AdServer.await(new Callable<Boolean>() {
                public Boolean call() {
                    return server.find("/euthenia/device") != null;
                }
            }));
            String config = server.find("/euthenia/config");
            assertTrue(config, config.contains("appkey=KEY1") && config.contains("sign="));
            String device = server.find("/euthenia/device");
            assertTrue(device, device.contains("&model=" + Build.MODEL + "&"));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdView splash = AdSdk.getInstance().createSplashAd(activity);
            assertNotNull(splash);
            final Throwable[] error = new Throwable[1];
            splash.setOnAdDisplayListener(new NoOpAdListener() {
                @Override
                public void onError(Throwable throwable) {
                    error[0] = throwable;
                }
            });
            splash.open();
            // No ad is stored on the device, so the sdk asks the server to sync and reports the error.
            assertTrue(AdServer.await(new Callable<Boolean>() {
                public Boolean call() {
                    return error[0] != null && server.find("/euthenia/ad/sync") != null;
                }
            }));
            assertTrue(server.find("/euthenia/ad/sync").contains("adposition=1"));
            assertFalse(splash.isShowing());
        }
    }

    @Test
    public void serverSwitchOffMakesSdkUnavailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (AdServer server = new AdServer()) {
            server.sdkSwitch = 1;
            AdServer.freshSdk();
            AdSdk.init(app, "KEY1", "SECRET1", "chan");
            try {
                AdServer.await(new Callable<Boolean>() {
                    public Boolean call() {
                        return false;
                    }
                });
                fail("sdk started although the server switched it off");
            } catch (AdException expected) {
                assertEquals("sdk unavailable!!!", expected.getMessage());
            }
            assertNull(server.find("/euthenia/device"));
        }
    }

    @Test
    public void deviceIdIsNotTheWifiAccessPointsAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (AdServer server = new AdServer()) {
            AdServer.freshSdk();
            AdSdk.init(app, "KEY1", "SECRET1", "chan");
            String accessPoint = "0a:1b:2c:3d:4e:5f";
            WifiInfo connection = ShadowWifiInfo.newInstance();
            shadowOf(connection).setBSSID(accessPoint);
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifi).setConnectionInfo(connection);
            shadowOf(wifi).setScanResults(Collections.singletonList(
                    ShadowScanResult.newInstance("home", accessPoint, "", 0, 2412)));
            assertNotEquals(accessPoint, MacAddressUtils.getDeviceId());
        }
    }

    @Test
    public void emptyKeyIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdServer.freshSdk();
        try {
            AdSdk.init(app, "", "SECRET1", "chan");
            fail();
        } catch (AdException expected) {
            assertTrue(expected.getMessage().contains("appKey"));
        }
        assertNull(AdSdk.getInstance().createSplashAd(app));
    }

    @Test
    public void libraryPackagedOnlyForArm64IsExtracted() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/arm64-v8a/libeuthenia-lib.so"));
            zip.write(new byte[]{1, 2, 3});
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        NativeLibLoader.loadNativeLibs(app, new String[]{"libeuthenia-lib.so"});
        assertEquals(3, new File(app.getDir("jniLibs", Context.MODE_PRIVATE), "libeuthenia-lib.so").length());
    }
}
