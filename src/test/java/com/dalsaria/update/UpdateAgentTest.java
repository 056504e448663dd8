package com.dalsaria.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.dalsaria.LocalHttp;
import com.dalsaria.downloader.DownloadManager;
import com.dalsaria.downloader.core.DownloadService;
import com.dalsaria.downloader.entity.DownloadEntry;
import com.dalsaria.downloader.task.ListenerHolder;
import com.dalsaria.downloader.task.TaskStore;
import com.dalsaria.update.download.UpdateDownloader;
import com.dalsaria.update.model.UpdateInfo;
import com.dalvino.downloader.entry.DownloadStatus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateAgentTest {

    @Test
    public void checkDownloadsCheckedApkAndOpensInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        LocalHttp.clearFileProviderRoots();
        LocalHttp.resetSingletons(DownloadManager.class,
                TaskStore.class);
        final byte[] apk = new byte[40 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        final String md5 = LocalHttp.md5(apk);
        final StringBuilder query = new StringBuilder();
        try (LocalHttp http = new LocalHttp(80)) {
            http.file("/files/new.apk", apk, 0).on("/api/update/check", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    query.append(ex.getRequestURI().getQuery());
                    try {
                        JSONObject j = new JSONObject().put("update", "1").put("is_mkt_upt", "0")
                                .put("appid", "app1").put("apk_url", "http://update.dalsaria.example/files/new.apk")
                                .put("content_length", apk.length).put("md5v", md5)
                                .put("dalvino", new JSONObject().toString());
                        LocalHttp.reply(ex, 200, Base64.encodeToString(j.toString().getBytes("UTF-8"), Base64.NO_WRAP));
                    } catch (Exception e) {
                        LocalHttp.reply(ex, 500, "");
                    }
                }
            });
            UpdateAgent agent = new UpdateAgent(app, "KEY1");
            agent.setChannel("DalsaRia");
            agent.setShowToast(false);
            agent.checkUpdate(true);

            Intent start = null;
            for (int i = 0; i < 500 && start == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                start = shadowOf(app).getNextStartedService();
                if (start != null && !start.hasExtra("key_download_entry")) start = null;
            }
            assertNotNull(start);
            assertTrue(query.toString().contains("appkey=KEY1"));
            ServiceController<DownloadService> svc = Robolectric.buildService(DownloadService.class, start).create();
            svc.startCommand(0, 1);

            Intent install = null;
            for (int i = 0; i < 500 && install == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
    }

    @Test
    public void apkServedWithoutALengthIsDownloadedWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
        LocalHttp.resetSingletons(DownloadManager.class, TaskStore.class);
        // no update agent here: an earlier test's agent (and its context) must not install the file
        ListenerHolder.getInstance().listener = null;
        final byte[] apk = new byte[40 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 3);
        // chunked transfer encoding: the reply carries no Content-Length
        try (LocalHttp http = new LocalHttp(0).on("/chunked.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : 0);
                if (!"HEAD".equals(ex.getRequestMethod())) ex.getResponseBody().write(apk);
                ex.close();
            }
        })) {
            String url = "http://localhost:" + http.port() + "/chunked.apk";
            DownloadManager.getInstance(app).submitDownload(
                    new DownloadEntry("app2", url, null, null, LocalHttp.md5(apk), apk.length));
            Intent start = shadowOf(app).getNextStartedService();
            while (start != null && !start.hasExtra("key_download_entry")) start = shadowOf(app).getNextStartedService();
            assertNotNull(start);
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

            DownloadEntry entry = null;
            for (int i = 0; i < 500; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                entry = TaskStore.getInstance(app).getTask("app2");
                if (entry != null && (entry.status == DownloadStatus.completed || entry.status == DownloadStatus.paused)) break;
            }
            assertEquals(DownloadStatus.completed, entry.status);
            assertEquals(apk.length, DownloadManager.getInstance(app).getConfig().getDownloadFile(url).length());
        }
    }

    @Test
    public void localApkIsInstalledOnlyWhenSizeAndMd5Match() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalHttp.clearFileProviderRoots();
        LocalHttp.resetSingletons(DownloadManager.class);
        byte[] apk = new byte[1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        UpdateInfo info = new UpdateInfo();
        info.appid = "app1";
        info.version = "http://update.dalsaria.example/files/new.apk";
        info.versionCode = apk.length;
        info.md5 = LocalHttp.md5(apk);
        File file = DownloadManager.getInstance(app).getConfig()
                .createDownloadFile(info.version, app);

        Files.write(file.toPath(), new byte[apk.length]);
        assertTrue(UpdateDownloader.downloadUpdate(app, info, false));
        assertFalse(file.exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        Files.write(file.toPath(), apk);
        assertFalse(UpdateDownloader.downloadUpdate(app, info, false));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
