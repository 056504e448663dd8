package com.fenrerex.instantstats.util;

import java.io.File;

/**
 * File checks for the crash log files.
 */
public class FileUtils {

    /**
     * Makes sure path is a writable file, creating it and its folders when missing.
     * @return 1 when the file can be written, 0 when it is a directory or cannot be created
     */
    public static int checkFileStatus(String path) {
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                return 0;
            }
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            return file.isFile() && file.canWrite() ? 1 : 0;
        } catch (Exception e) {
            Logger.warn("check file failed: " + path + ", " + e.getMessage());
            return 0;
        }
    }
}
