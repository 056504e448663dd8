package com.pridelix.wspay.model.util;

import android.content.Context;

import java.io.File;

/**
 * 支付插件下载目录。
 */
public class FileHelper {
    public static File getDataDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** 下载完成后把临时文件改名为目标文件（覆盖旧文件）。 */
    public static boolean moveFile(File from, File to) {
        return (!to.exists() || to.delete()) && from.renameTo(to);
    }

    public static boolean ensureDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
