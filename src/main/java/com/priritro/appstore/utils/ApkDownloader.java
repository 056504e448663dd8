/*
 * Drives downloading, installing, launching and uninstalling of APKs for a list item as a small
 * state machine. Each click goes to downloadOrInstall, which launches the app if its package is
 * already installed and otherwise hands off to handleState. handleState switches on the shared
 * state field to start, pause, resume or install. downloadApk writes the file to external storage
 * through FinalHttp, and its callback updates state, stores the finished file and posts messages
 * carrying the item position to the Handler given at construction. One instance keeps a single
 * state, file and downloadHandler, so it tracks one download at a time.
 */
package com.priritro.appstore.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.priritro.appstore.manager.prefs.PreferenceUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class ApkDownloader {
    private Context context;
    /**
     * Set true by pauseDownload and not reset by the shown code; downloadApk passes it to
     * FinalHttp.download, so every download after a first pause passes true.
     */
    private boolean paused;

    public ApkDownloader(Context context) {
        this.context = context;
        // Without a Handler argument, messages are posted to the main thread's looper.
        this.handler = new Handler(Looper.getMainLooper());
        paused = false;
        state = STATE_IDLE;
    }

    public ApkDownloader(Context context, Handler handler) {
        this.context = context;
        this.paused = false;
        this.handler = handler;
        state = STATE_IDLE;
    }

    private static ApkDownloader instance;

    /**
     * Lazily creates one shared instance with a main-looper Handler; the Context from the first
     * call is kept and later contexts are ignored.
     */
    public static ApkDownloader getInstance(Context context) {
        if (instance == null)
            instance = new ApkDownloader(context);
        return instance;
    }

    public static final int STATE_NONE = -1;
    public static final int STATE_ERROR = -2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_NO_SDCARD = 4;

    /**
     * Written both by the click path and by the download callbacks; handleState reads it to decide
     * what the next click does.
     */
    private int state;

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Handle returned by the latest FinalHttp.download call; pauseDownload calls stop on it.
     */
    public HttpHandler<File> downloadHandler;
    /**
     * Set only when a download succeeds; install() reopens the installer with it while state is
     * STATE_DOWNLOADED.
     */
    private File file;
    private Handler handler;

    public void installApk(File apk) {
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From Android N, handing a file URI to another app can throw. The APK is therefore
            // shared through the FileProvider whose authority is this app's package name plus
            // .fileprovider, and the installer is granted read access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);

                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } catch (Exception ex) {
            // Any exception here ends the call quietly, and the caller gets no result either way.
            ex.getMessage();
        }
    }

    /**
     * Only opens the system uninstall prompt for the package; whether it is removed is up to the
     * user.
     */
    public void uninstallPackage(String apkPackageName) {
        Uri packageUri = Uri.parse("package:" + apkPackageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(intent);
    }

    /**
     * Collects the names of all installed packages and checks for an exact match.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    public boolean isApkInstalled(File file) {
        // If the archive can't be parsed, getPackageName returns null and that null is passed on
        // to isPackageInstalled.
        String packageName = getPackageName(file.getAbsolutePath());
        return isPackageInstalled(packageName);
    }

    public String getPackageName(String apkPath) {
        PackageManager pm = context.getPackageManager();
        // Reads package info straight from the APK file without installing it; null means the file
        // is not a readable package.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            return appInfo.packageName;
        }
        return null;
    }

    /**
     * Scans this app's own installed APK for the first entry whose name starts with META-INF/ plus
     * key and returns what follows that prefix. It returns an empty string when nothing matches or
     * the zip can't be read. For example, with key channel_ and an entry META-INF/channel_abc,
     * split yields [META-INF/, abc], which has length 2, so abc is returned.
     */
    public String getMetaInfoSuffix(String key) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zip = null;
        String metaInfoSuffix = "";
        try {
            zip = new ZipFile(sourceDir);
            String key_prefix = "META-INF/" + key;
            Enumeration enumeration = zip.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(key_prefix)) {
                    metaInfoSuffix = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String suffix = "";
        // An entry named exactly META-INF/ plus key splits into a single part, because trailing
        // empty strings are dropped, so it also yields an empty suffix.
        if (metaInfoSuffix.split(key).length >= 2) {
            suffix = metaInfoSuffix.substring(("META-INF/" + key).length());
        }
        return suffix;
    }

    /**
     * 点击
     *
     * @param url @param packagename
     */

    public void downloadOrInstall(String url, String packagename, final int position) {
        // An installed package bypasses the state machine, so a click on an installed app always
        // launches it, whatever the download state.
        if (isPackageInstalled(packagename)) {
            launchApp(packagename);
        } else {
            handleState(url, packagename, position);
        }
    }

    public void handleState(String url, String packagename, final int position) {
        // Each click advances one step: idle or error starts a download, downloading pauses it,
        // paused resumes it and downloaded installs the stored file. Any other state does nothing.
        switch (state) {
            case STATE_IDLE:
                startDownload(url, packagename, position);
                break;
            case STATE_DOWNLOADING:
                pauseDownload();
                break;
            case STATE_PAUSED:
                resumeDownload(url, packagename, position);
                break;
            case STATE_DOWNLOADED:
                install();
                break;

            case STATE_ERROR:
                startDownload(url, packagename, position);
                break;
        }
    }

    /**
     * Unlike startDownload, this sends no message itself; the new callback's first onLoading posts
     * message 1.
     */
    private void resumeDownload(String url, String packagename, final int position) {
        state = STATE_DOWNLOADING;
        downloadApk(url, packagename, position);
        Log.i("TAG", "继续下载");
    }

    private void install() {
        installApk(file);
        Log.i("TAG", "开始安装");
    }

    private void pauseDownload() {
        // State is set before stop, so the click path already sees STATE_PAUSED; the callback's
        // onFailure with errorNo 0 also sets it.
        state = STATE_PAUSED;
        paused = true;
        downloadHandler.stop();
        Log.i("TAG", "暂停下载");
    }

    private void startDownload(String url, String packagename, final int position) {
        // Message 1 with the position as obj goes out before the request starts, so the item can
        // update at once.
        handler.obtainMessage(1, position).sendToTarget();
        state = STATE_DOWNLOADING;
        downloadApk(url, packagename, position);
        Log.i("TAG", "开始下载");
    }

    /**
     * Messages posted to the Handler carry the position as obj, with what set to 1 on start and on
     * first progress, 2 on success, 3 on pause, 4 when external storage is not mounted and -2 for
     * an empty URL.
     */
    public void downloadApk(String url, String packagename, final int position) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "找不到该应用", Toast.LENGTH_SHORT).show();
            handler.obtainMessage(-2, position).sendToTarget();
            // STATE_ERROR makes the next click call startDownload again.
            state = STATE_ERROR;
            return;
        }

        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            FinalHttp finalHttp = new FinalHttp();

            String file_type = (String) PreferenceUtils.get(context, "apk_type", "");
            //拼接下载apk名
            String name = file_type + "_" + packagename + ".apk";
            // The target file sits in the external storage root and is named from the apk_type
            // preference and the package; for example, type game and package com.example.app give
            // game_com.example.app.apk.
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/"
                    + name;
            downloadHandler = finalHttp.download(url, filePath, paused,
                    new AjaxCallBack() {
                        // Each downloadApk call builds a fresh callback, so this flag is true
                        // again for every start or resume.
                        boolean firstProgress = true;

                        @Override
                        public void onSuccess(Object result) {
                            // Routes through onDownloadComplete, which calls super.onSuccess
                            // itself.
                            onDownloadComplete((File) result);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            if (errorNo == 0) {//代表主动停止，是暂停下载
                                handler.obtainMessage(3, position).sendToTarget();
                                Toast.makeText(context, "暂停下载", Toast.LENGTH_SHORT).show();
                                state = STATE_PAUSED;
                            } else {
                                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                state = STATE_ERROR;
                            }

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                            // Only the first progress event of each download sends message 1,
                            // shows the toast and sets STATE_DOWNLOADING; later events pass
                            // through untouched.
                            if (firstProgress) {
                                handler.obtainMessage(1, position).sendToTarget();
                                Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
                                firstProgress = false;
                                state = STATE_DOWNLOADING;
                            }

                        }

                        public void onDownloadComplete(final File file) {
                            super.onSuccess(file);
                            handler.obtainMessage(2, position).sendToTarget();
                            Toast.makeText(context, "下载完成，点击安装", Toast.LENGTH_SHORT).show();
                            // The installer opens right away. The file and STATE_DOWNLOADED are
                            // kept so that a later click can open it again through install().
                            installApk(file);
                            ApkDownloader.this.file = file;
                            state = STATE_DOWNLOADED;
                        }
                    });

        } else {
            handler.obtainMessage(4, position).sendToTarget();
            Toast.makeText(context, "找不到SD卡", Toast.LENGTH_SHORT).show();
            state = STATE_ERROR;

        }
    }

    /**
     * Only logs and returns when the package is not installed or has no matching activity.
     */
    public void launchApp(String packageName) {
        //获取可执行此包名的activity
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            Log.d("TAG", "packageinfo == null");
            return;
        }


        // The query has no category, so it matches any ACTION_MAIN activity of the package, and
        // the first match is the one launched.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.setPackage(packageinfo.packageName);

        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String activityPackage = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(activityPackage, className);

            // The explicit component makes this intent resolve only to that activity.
            intent.setComponent(cn);
            context.startActivity(intent);
        } else {
            Log.d("TAG", "resolveinfo == null");
        }
    }
}
