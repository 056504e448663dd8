package com.dalsaria.euthenia.ui.style.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalsaria.LocalHttp;
import com.dalsaria.euthenia.AdServer;
import com.dalsaria.euthenia.ad.loader.AdLoader;
import com.dalsaria.euthenia.ad.model.AdContent;
import com.dalsaria.euthenia.ad.model.AdItem;
import com.dalsaria.euthenia.ad.model.AdRecord;
import com.dalsaria.euthenia.core.data.async.callback.Callback;
import com.dalsaria.euthenia.core.data.db.entity.MaterialType;
import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.core.net.http.client.request.FileDownloadTask;
import com.dalsaria.euthenia.core.net.model.download.DownloadRequest;
import com.dalsaria.euthenia.core.net.task.executor.TaskExecutors;
import com.dalsaria.euthenia.display.status.AdScene;
import com.dalsaria.euthenia.sdk.NoOpAdListener;
import com.dalsaria.euthenia.util.function.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {

    @Test
    public void imageAdIsShownRecordedAndClosedAfterItsShowTime() throws Exception {
        AdServer.freshSdk();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (LocalHttp http = new LocalHttp(0).file("/splash.png", png.toByteArray(), 0)) {
            AdContent content = new AdContent();
            content.setOriginalUrl("http://localhost:" + http.port() + "/splash.png");
            AdRecord record = new AdRecord();
            record.setAdType(MaterialType.IMAGE.getCode());
            record.setSeconds(2);
            record.setAdPosition(AdScene.SPLASH.getCode());
            record.setContents(Collections.singletonList(content));
            final AdItem item = new AdItem();
            item.setPlacementId(7L);
            item.setAdRecord(record);

            final List<String> events = new ArrayList<>();
            AdLoader loader = new AdLoader() {
                public void requestAd(AdScene scene, Callback<AdItem> callback) {
                    events.add("request " + scene);
                    callback.notifySuccess(item);
                }

                public void recordEvent(AdRequest request, boolean isClick) {
                    events.add(isClick ? "click" : "display " + ((AdItem) request.getItem()).getPlacementId());
                }

                public void syncAds(Integer adType) {
                }

                public void reportAppInfo(String a, String b, String c, String d, String e) {
                }
            };
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            SplashAdView splash = new SplashAdView(activity, AdScene.SPLASH, loader);
            splash.setOnAdDisplayListener(new NoOpAdListener() {
                @Override
                public void onStarted() {
                    events.add("started");
                }

                @Override
                public void onCompleted() {
                    events.add("completed");
                }

                @Override
                public void onClosed() {
                    events.add("closed");
                }

                @Override
                public void onError(Throwable throwable) {
                    events.add("error " + throwable);
                }
            });
            splash.showIn(container);
            assertTrue(AdServer.await(new Callable<Boolean>() {
                public Boolean call() {
                    return container.getChildCount() == 1;
                }
            }));
            assertTrue(splash.isShowing());
            assertEquals("[request SPLASH, display 7, started]", events.toString());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("[request SPLASH, display 7, started, completed, closed]", events.toString());
            assertEquals(0, container.getChildCount());
            assertFalse(splash.isShowing());
        }
    }

    @Test
    public void failedMaterialDownloadIsReportedOnceByItsRetry() throws Exception {
        AdServer.freshSdk();
        // Both download threads wait until released, so the retry waits behind them.
        final CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 2; i++) {
            TaskExecutors.downloadExecutor.execute(new Runnable() {
                public void run() {
                    try {
                        hold.await();
                    } catch (InterruptedException ignored) {
                    }
                }
            });
        }
        final List<String> results = Collections.synchronizedList(new ArrayList<String>());
        new FileDownloadTask(true, new DownloadRequest("http://localhost:1/splash.mp4", "0123"),
                new Function2<String, String>() {
                    public String apply(String path) {
                        results.add(path);
                        return null;
                    }
                }).run();
        // The first attempt failed; its retry is still to run and gives the one result.
        assertEquals(0, results.size());

        hold.countDown();
        assertTrue(AdServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        }));
        assertEquals(1, results.size());
        assertEquals("", results.get(0));
    }
}
