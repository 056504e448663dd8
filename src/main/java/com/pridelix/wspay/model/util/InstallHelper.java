package com.pridelix.wspay.model.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 安装下载好的支付插件：N 之前可直接用外部文件的 file uri，之后先复制到应用私有目录。
 */
public class InstallHelper {
    public static boolean needsFileUri() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean copyToInternal(Context context, String apkName) {
        try {
            InputStream in = new FileInputStream(new File(FileHelper.getDataDir(context), apkName));
            OutputStream out = new FileOutputStream(new File(context.getFilesDir(), apkName));
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
