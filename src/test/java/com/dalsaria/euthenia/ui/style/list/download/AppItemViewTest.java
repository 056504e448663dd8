package com.dalsaria.euthenia.ui.style.list.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalsaria.LocalHttp;
import com.dalsaria.euthenia.AdServer;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.ui.style.dialog.AdInfo;
import com.dalsaria.euthenia.ui.style.list.adapter.AppListAdapter;
import com.dalvino.downloader.DownloadConfig;
import com.dalvino.downloader.DownloadManager;
import com.dalvino.downloader.core.DownloadService;
import com.dalvino.downloader.database.DownloadDatabase;
import com.dalvino.downloader.observer.EntryRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppItemViewTest {

    @Test
    public void clickDownloadsRecommendedAppAndOpensInstaller() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        LocalHttp.clearFileProviderRoots();
        LocalHttp.resetSingletons(DownloadManager.class, DownloadDatabase.class, EntryRegistry.class);
        DownloadConfig.getInstance().setIntervalMs(0);
        byte[] apk = new byte[20 * 1024];
        try (AdServer server = new AdServer(); LocalHttp http = new LocalHttp(0).file("/game.apk", apk, 0)) {
            AdServer.freshSdk();
            AdSdk.init(app, "KEY1", "SECRET1", "chan");

            AdInfo info = new AdInfo();
            info.setAppId("com.example.game");
            info.setPackageName("com.example.game");
            info.setTitle("Game");
            info.setSize(String.valueOf(apk.length));
            info.setUrl1("http://localhost:" + http.port() + "/game.apk");
            info.setMd5(LocalHttp.md5(apk));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AppItemView item = new AppItemView(activity);
            item.setData(info);
            item.performClick();

            Intent start = shadowOf(app).getNextStartedService();
            while (start != null && !start.hasExtra("key_download_entry")) {
                start = shadowOf(app).getNextStartedService();
            }
            assertNotNull(start);
            Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
            final List<Intent> installs = new ArrayList<>();
            Callable<Boolean> installerOpened = new Callable<Boolean>() {
                public Boolean call() {
                    for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                        if (Intent.ACTION_VIEW.equals(i.getAction())) installs.add(i);
                    }
                    return !installs.isEmpty();
                }
            };
            assertTrue(AdServer.await(installerOpened));
            // the service's later messages repeat the finished entry: still one installer
            Thread.sleep(200);
            AdServer.await(installerOpened);
            assertEquals(1, installs.size());
            assertEquals("application/vnd.android.package-archive", installs.get(0).getType());
            assertEquals("content", installs.get(0).getData().getScheme());
        }
    }

    @Test
    public void exitDialogListShowsFewerThanSixApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalHttp.resetSingletons(DownloadManager.class, DownloadDatabase.class, EntryRegistry.class);
        try (AdServer server = new AdServer()) {
            AdServer.freshSdk();
            AdSdk.init(app, "KEY1", "SECRET1", "chan");
            List<AdInfo> apps = new ArrayList<>();
            for (String name : new String[]{"com.example.one", "com.example.two"}) {
                AdInfo info = new AdInfo();
                info.setAppId(name);
                info.setPackageName(name);
                info.setTitle(name);
                apps.add(info);
            }
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // the exit dialog's list of recommended apps (RecommendAppView): three a row
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new GridLayoutManager(activity, 3));
            AppListAdapter adapter = new AppListAdapter();
            list.setAdapter(adapter);
            adapter.setItems(apps);
            adapter.notifyDataSetChanged();
            activity.setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, list.getChildCount());
        }
    }
}
