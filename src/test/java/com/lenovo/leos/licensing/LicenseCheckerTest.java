package com.lenovo.leos.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.lenovo.leos.appstore.AppInfoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {

    @Test
    public void withoutALicenceFileTheServerRefusesAndTheAppIsNotLicensed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        List<Boolean> results = new ArrayList<>();
        LicenseChecker.checkLicense(activity, "key", "app-key", 1, true, (isValid, message) -> results.add(isValid));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("[false]", results.toString());
        assertFalse(new File(activity.getFilesDir(), activity.getPackageName().replace(".", "_") + ".lic").exists());
    }

    @Test
    public void appIdIsReadFromTheAppStoreByPackageName() {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(LicenseChecker.findAppId(app, "com.example.game"));
        Robolectric.setupContentProvider(AppInfoProvider.class, AppInfoProvider.LICENSE_AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("pkgname", "com.example.game");
        row.put("appid", "A42");
        app.getContentResolver().insert(Uri.parse("content://" + AppInfoProvider.LICENSE_AUTHORITY + "/lcainfo"), row);
        assertEquals("A42", LicenseChecker.findAppId(app, "com.example.game"));
        assertNull(LicenseChecker.findAppId(app, "com.example.other"));
    }
}
