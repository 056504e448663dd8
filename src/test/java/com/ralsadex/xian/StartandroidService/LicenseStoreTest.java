package com.ralsadex.xian.StartandroidService;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;

import com.ralsadex.xian.licenseprovider.LicenseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseStoreTest {

    @Test
    public void refusingOrMissingProviderReadsAsEmpty() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        LicenseStore store = new LicenseStore();
        assertEquals("", store.getLicenseData(cr));

        Robolectric.setupContentProvider(LicenseProvider.class, LicenseContract.AUTHORITY);
        store.setActiveFlag("1", cr);
        store.setLicenseData("data", cr);
        assertEquals("", store.getActiveFlag(cr));
        assertEquals("", store.getLicenseData(cr));
    }
}
