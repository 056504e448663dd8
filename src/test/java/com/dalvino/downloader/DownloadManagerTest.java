package com.dalvino.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalsaria.LocalHttp;
import com.dalvino.downloader.core.DownloadService;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;
import com.dalvino.downloader.observer.EntryObserver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private ServiceController<DownloadService> service;

    /** Hands the intents that DownloadManager started to the service, as the system would. */
    private void deliver(Application app) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(DownloadService.class).create();
            service.withIntent(i).startCommand(0, 1);
        }
    }

    /** The worker sets the status before it posts its report: also waits for the report to be handled. */
    private void await(DownloadEntry e, DownloadStatus status) throws Exception {
        for (int i = 0; i < 500 && e.status != status; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(status, e.status);
        awaitWorkersEnded();
    }

    /** The worker sets the status before its report reaches the main thread: waits for the report. */
    private void awaitReported(List<?> seen, int from, Object report) throws InterruptedException {
        for (int i = 0; i < 500 && !seen.subList(from, seen.size()).contains(report); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The worker sets the paused status before it posts its report. A resume that comes before
     * the report is paused again by it, so this waits for the service's workers to end and idles.
     */
    private void awaitWorkersEnded() throws Exception {
        Field f = DownloadService.class.getDeclaredField("executor");
        f.setAccessible(true);
        ThreadPoolExecutor workers = (ThreadPoolExecutor) f.get(service.get());
        for (int i = 0; i < 500 && workers.getActiveCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadPauseResumeDeleteOverLocalServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalHttp.resetSingletons(DownloadManager.class, com.dalvino.downloader.database.DownloadDatabase.class,
                com.dalvino.downloader.observer.EntryRegistry.class);
        byte[] apk = new byte[96 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        try (LocalHttp http = new LocalHttp(0).file("/a.apk", apk, 0).file("/slow.apk", apk, 40)) {
            String base = "http://localhost:" + http.port();
            DownloadConfig.getInstance().setIntervalMs(0);
            DownloadManager dm = DownloadManager.getInstance(app);
            final List<DownloadStatus> seen = new ArrayList<>();
            dm.addObserver(new EntryObserver() {
                @Override
                public void onEntryChanged(DownloadEntry entry) {
                    seen.add(entry.status);
                }
            });

            DownloadEntry a = new DownloadEntry("a", base + "/a.apk", "A", null, "pkg.a", "", 0, null);
            a.md5Value = LocalHttp.md5(apk);
            dm.download(a);
            deliver(app);
            await(a, DownloadStatus.completed);
            File fa = DownloadConfig.getInstance().getDownloadFile(a.url, app);
            assertEquals(apk.length, fa.length());
            assertTrue(seen.contains(DownloadStatus.completed));

            DownloadEntry b = new DownloadEntry("b", base + "/slow.apk", "B", null, "pkg.b", "", 0, null);
            b.md5Value = a.md5Value;
            dm.download(b);
            deliver(app);
            for (int i = 0; i < 200 && b.currentLength == 0; i++) Thread.sleep(10);
            dm.pause(b);
            deliver(app);
            await(b, DownloadStatus.paused);
            awaitWorkersEnded();
            assertTrue(b.currentLength < apk.length);

            int mark = seen.size();
            dm.resume(b);
            deliver(app);
            await(b, DownloadStatus.completed);
            awaitReported(seen, mark, DownloadStatus.completed);
            assertTrue(http.requests.size() >= 3);

            File fb = DownloadConfig.getInstance().getDownloadFile(b.url, app);
            assertEquals(apk.length, fb.length());
            dm.delete(b);
            deliver(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DownloadStatus.cancelled, b.status);
            assertNull(dm.getEntry("b"));
            assertFalse(fb.exists());
        }
    }

    @Test
    public void replyWithoutALengthIsDownloadedWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalHttp.resetSingletons(DownloadManager.class, com.dalvino.downloader.database.DownloadDatabase.class,
                com.dalvino.downloader.observer.EntryRegistry.class);
        final byte[] apk = new byte[40 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
        // chunked transfer encoding: the reply carries no Content-Length
        try (LocalHttp http = new LocalHttp(0).on("/chunked.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(apk);
                ex.close();
            }
        })) {
            DownloadConfig.getInstance().setIntervalMs(0);
            DownloadManager dm = DownloadManager.getInstance(app);
            DownloadEntry c = new DownloadEntry("c", "http://localhost:" + http.port() + "/chunked.apk", "C", null,
                    "pkg.c", LocalHttp.md5(apk), 0, null);
            dm.download(c);
            deliver(app);
            await(c, DownloadStatus.completed);
            assertEquals(apk.length, DownloadConfig.getInstance().getDownloadFile(c.url, app).length());
        }
    }

    @Test
    public void startAllQueuesBeyondTheTaskLimitAndCancelAllDropsTheEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalHttp.resetSingletons(DownloadManager.class, com.dalvino.downloader.database.DownloadDatabase.class,
                com.dalvino.downloader.observer.EntryRegistry.class);
        byte[] apk = new byte[32 * 1024];
        try (LocalHttp http = new LocalHttp(0).file("/x.apk", apk, 5).file("/y.apk", apk, 5)) {
            String base = "http://localhost:" + http.port();
            DownloadConfig.getInstance().setIntervalMs(0);
            DownloadManager dm = DownloadManager.getInstance(app);
            final List<String> seen = new ArrayList<>();
            dm.addObserver(new EntryObserver() {
                @Override
                public void onEntryChanged(DownloadEntry entry) {
                    seen.add(entry.id + ":" + entry.status);
                }
            });
            DownloadEntry x = new DownloadEntry("x", base + "/x.apk", "X", null, "pkg.x", "", 0, null);
            DownloadEntry y = new DownloadEntry("y", base + "/y.apk", "Y", null, "pkg.y", "", 0, null);
            List<DownloadEntry> all = new ArrayList<>(Arrays.asList(x, y));
            dm.startAll(all);
            deliver(app);
            await(x, DownloadStatus.completed);
            await(y, DownloadStatus.completed);
            awaitReported(seen, 0, "y:completed");
            // One task at a time: y waited until x was done.
            assertTrue(seen.toString(), seen.contains("y:waiting"));
            assertTrue(seen.indexOf("x:completed") < seen.lastIndexOf("y:downloading"));

            dm.cancelAll(all);
            deliver(app);
            assertEquals(DownloadStatus.cancelled, x.status);
            assertEquals(DownloadStatus.cancelled, y.status);
            assertNull(dm.getEntry("x"));
            assertNull(dm.getEntry("y"));
        }
    }
}
