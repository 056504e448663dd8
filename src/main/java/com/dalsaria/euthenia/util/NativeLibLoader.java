/*
 * Copies listed native libraries out of the installed APK into a private "jniLibs" app directory,
 * then loads them by absolute path with System.load. loadNativeLibs drives this, but only when
 * isDebuggable passes. It extracts each library not already present through extractLib, using the
 * APK path from getSourceDir, then loads the whole list in order. Extraction takes the library
 * from the first ABI folder in the APK that holds it.
 */
package com.dalsaria.euthenia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalsaria.euthenia.util.Logger;
import com.dalsaria.euthenia.display.exception.AdException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@SuppressWarnings("all")
public final class NativeLibLoader {
    private static final String tag = "";

    private NativeLibLoader() {

    }

    /**
     * 仅在可调试模式下：将缺少的so库从apk中提取到私有目录，然后加载so库
     *
     * @param appContext 应用上下文
     * @param libNames   要加载得so库
     */
    public static void loadNativeLibs(Context appContext, String[] libNames) throws Throwable {
        // When the check fails, nothing is extracted or loaded and no error is raised.
        if (isDebuggable(appContext)) {
            final File jniLibsDir = appContext.getDir("jniLibs", Context.MODE_PRIVATE);
            final int soLength = libNames.length;
            for (int i = 0; i < soLength; ++i) {
                // Presence alone decides: an existing file, even one left partly written by an
                // earlier failed copy, is neither re-extracted nor checked.
                if (!new File(jniLibsDir.getAbsolutePath() + File.separator + libNames[i]).exists()) {
                    // AdException from extractLib propagates out of the loop, so later libraries
                    // are neither extracted nor loaded.
                    extractLib(getSourceDir(appContext), libNames[i], jniLibsDir.getAbsolutePath() + File.separator + libNames[i]);
                }
            }
            loadLibraries(jniLibsDir.getAbsolutePath() + File.separator, libNames);
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadLibraries(String soDir, String[] libNames) {
        // One try wraps the whole loop, so the first failing load stops the remaining ones, and
        // the error is swallowed.
        try {
            for (String soName : libNames) {
                System.load(soDir + soName);
            }
        } catch (Throwable e) {
        }
    }

    private static boolean isDebuggable(Context appContext) {
        final ApplicationInfo applicationInfo = appContext.getApplicationInfo();
        // Returns true only when FLAG_UPDATED_SYSTEM_APP is set; the FLAG_SYSTEM branch and the
        // final return both give false.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        }
        if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return false;
        }
        return false;
    }

    private static String getSourceDir(Context context) {
        String sourceDir;
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info;
            info = manager.getApplicationInfo(context.getPackageName(), 0);
            // sourceDir is the path of the base APK. On failure, "" is returned, and extractLib's
            // ZipFile open then fails for every ABI.
            return info.sourceDir;
        } catch (Throwable e) {
            Logger.error(tag, e);
            sourceDir = "";
        }
        return sourceDir;
    }

    private static void extractLib(String apkPath, String libName, String soFileName) {
        // ABIs are tried in array order, and the first match wins. A library present under both
        // armeabi and arm64-v8a is taken from armeabi.
        final String[] cpuAbi = {"armeabi", "armeabi-v7a", "arm64-v8a", "", "mips"};
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        for (int i = 0; i < cpuAbi.length; ++i) {
            try {
                final String zipLibPath = "lib" + File.separator + cpuAbi[i] + File.separator + libName;
                // A new ZipFile is opened on each pass; the stream taken from the matching one
                // stays open for the copy below.
                final ZipFile zipFile = new ZipFile(apkPath);
                final ZipEntry entry = zipFile.getEntry(zipLibPath);
                if (entry == null) {
                    continue;
                }
                is = zipFile.getInputStream(entry);
                // IOExceptions for one ABI are ignored and the next folder is tried.
                if (is != null) {
                    break;
                }

            } catch (IOException ignored) {
            }
        }
        if (is == null) {
            throw new AdException("no available so files");
        }
        final File saveFile = new File(soFileName);
        try {
            // Copy errors are only logged, so a partial file may remain at soFileName, and
            // loadLibraries will still try to load it.
            bos = new BufferedOutputStream(new FileOutputStream(saveFile), 1024);
            final byte[] buffers = new byte[1024];
            int len = 0;
            bis = new BufferedInputStream(is, 1024);
            while ((len = bis.read(buffers)) != -1) {
                bos.write(buffers, 0, len);
            }
            bos.flush();
        } catch (Throwable e) {
            Logger.error(tag, e);
        } finally {
            IoUtils.close(is, bis, bos);
        }
    }
}
