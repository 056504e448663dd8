package com.dalsaria.euthenia.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.dalsaria.euthenia.AdServer;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.ad.model.FreqControl;
import com.dalsaria.euthenia.ad.model.Monitor;
import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.cache.upload.AdValidationUploader;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.dao.ad.DaoProvider;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    @Test
    public void clickIsReportedToServerAndMonitorAndErrorsAndValidationAreSent() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        try (final AdServer server = new AdServer()) {
            AdServer.freshSdk();
            AdSdk.init(app, "KEY1", "SECRET1", "chan");
            AdServer.await(new Callable<Boolean>() {
                public Boolean call() {
                    return server.find("/euthenia/device") != null;
                }
            });

            AdRecord record = new AdRecord();
            record.setAdType(MaterialType.IMAGE.getCode());
            record.setAdPosition(1);
            Monitor monitor = new Monitor();
            monitor.setClickUrl("http://ad.dalsaria.example/third/click?u=__UUID__");
            AdItem item = new AdItem();
            item.setPlacementId(7L);
            item.setAdId(9L);
            item.setAdRecord(record);
            item.setFreqControl(new FreqControl());
            item.setMonitors(Collections.singletonList(monitor));
            new AdLoaderImpl().recordEvent(new AdRequest<>(item), true);
            AdSdk.getInstance().getAdManager().reportRealtimeAd("no ad");

            TransmitRequest shown = new TransmitRequest();
            shown.setAdId(9L);
            shown.setAdKey("K-1");
            shown.setResultUrl("ad/validate");
            new AdValidationUploader().accept(Collections.singletonList(shown));

            assertTrue(AdServer.await(new Callable<Boolean>() {
                public Boolean call() {
                    return server.find("/third/click") != null && server.find("/euthenia/ad/monitor") != null
                            && server.find("/euthenia/error") != null && server.find("/euthenia/ad/validate") != null;
                }
            }));
            String click = server.find("/third/click");
            assertTrue(click, click.matches("/third/click\\?u=[0-9a-f-]{36}\\|"));
            assertTrue(server.find("/euthenia/ad/monitor").contains("adid=9"));
            assertTrue(server.find("/euthenia/error").contains("code=3&msg=no%20ad"));
            String validate = server.find("/euthenia/ad/validate");
            assertNotNull(validate);
            assertTrue(validate, validate.contains("advalidate="
                    + Base64.encodeToString("K-1".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP)));
        }
    }

    @Test
    public void validatedDisplaysLeaveThePendingCache() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        try (final AdServer server = new AdServer().withDatabase()) {
            AdServer.freshSdk();
            AdSdk.init(app, "KEY1", "SECRET1", "chan");
            TransmitRequest shown = new TransmitRequest();
            shown.setUuid("u-1");
            shown.setAdId(9L);
            shown.setAdKey("K-1");
            shown.setResultUrl("ad/validate");
            DaoProvider.getInstance().getPlacementCacheDao().insert(shown);
            new AdValidationUploader().accept(Collections.singletonList(shown));

            assertTrue(AdServer.await(new Callable<Boolean>() {
                public Boolean call() {
                    return server.find("/euthenia/ad/validate") != null
                            && DatabaseUtils.queryNumEntries(server.database.getReadableDatabase(), "transmit_request") == 0;
                }
            }));
        }
    }

    @Test
    public void displayCountsTheDayAndTheTotalEachOnItsOwn() throws Throwable {
        try (AdServer server = new AdServer().withDatabase()) {
            SQLiteDatabase db = server.database.getWritableDatabase();
            db.execSQL("insert into ad_placement (placement_id, adid, scope_package_name, ad_key) values (7, 9, 'p', 'K-1')");
            db.execSQL("insert into freq_control (adid, scope_package_name, daily_freq, daily_freq_count, daily_freq_time,"
                    + " total_freq, total_freq_count) values (9, 'p', 3, 1, ?, 20, 10)", new Object[]{DateUtils2.getCurrentTime()});
            DaoProvider.getInstance().getFreqControlDao().updateFreqControlCount(7L);

            Cursor counts = db.rawQuery("select daily_freq_count, total_freq_count from freq_control", null);
            assertTrue(counts.moveToFirst());
            assertEquals(2, counts.getInt(0));
            assertEquals(11, counts.getInt(1));
            counts.close();
        }
    }
}
