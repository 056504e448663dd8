package com.dalsaria.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalsaria.downloader.entity.DownloadEntry;
import com.dalsaria.downloader.task.ListenerHolder;
import com.dalsaria.downloader.task.TaskListener;
import com.dalsaria.update.download.HttpClient2;
import com.dalsaria.update.download.UpdateDownloader;
import com.dalsaria.update.model.UpdateInfo;
import com.dalsaria.update.parse.UpdateInfoParser;
import com.dalsaria.update.util.ApkInstaller;
import com.dalsaria.update.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 自升级入口：向升级服务器查询本应用的新版本，有新版本时下载 APK，下载完成后交给系统安装器。
 */
public class UpdateAgent {

    public static final String CHECK_URL = "http://update.dalsaria.example/api/update/check";
    public static final String REPORT_URL = "http://update.dalsaria.example/api/update/report";

    private final Context context;
    private final String appKey;
    private String channel = "";
    private boolean showToast = true;

    public UpdateAgent(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 是否用 Toast 提示检查结果和下载开始。
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    /**
     * 检查更新；autoDownload 为 true 时发现新版本即下载并安装。
     */
    public void checkUpdate(final boolean autoDownload) {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", appKey);
        params.put("channel", channel);
        params.put("package_name", context.getPackageName());
        params.put("version_code", String.valueOf(currentVersionCode()));
        HttpClient2.getAsync(CHECK_URL, params, new HttpClient2.HttpCallback() {
            @Override
            public void onComplete(String result) {
            }

            @Override
            public <T> void onSuccess(T updateInfo) {
                handleUpdate((UpdateInfo) updateInfo, autoDownload);
            }

            @Override
            public void onBadResponse(String responseCode) {
                Logger.log("update check: " + responseCode);
            }

            @Override
            public void onError(String result) {
                Logger.log("update check failed: " + result);
            }
        }, new UpdateInfoParser());
    }

    private void handleUpdate(final UpdateInfo info, boolean autoDownload) {
        // The parser keeps the server's "update" flag in name and "is_mkt_upt" in url.
        if (info == null || !"1".equals(info.getName())) {
            toast("已是最新版本");
            return;
        }
        if (!autoDownload) {
            return;
        }
        ListenerHolder.getInstance().listener = new TaskListener() {
            @Override
            public void onTaskUpdated(DownloadEntry downloadEntry) {
            }

            @Override
            public void onTaskFileReady(String id, File file) {
                ApkInstaller.install(context, file);
            }
        };
        if (UpdateDownloader.downloadUpdate(context, info, "1".equals(info.getUrl()))) {
            toast("正在下载新版本");
        }
    }

    private int currentVersionCode() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void toast(final String msg) {
        if (!showToast) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
