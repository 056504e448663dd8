package com.dalsaria.euthenia.storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Manage storage dirs.
 */
public final class StorageDirs {

    private static final String TAG = "O000000o";

    private StorageDirs() {}

    /**
     * Ensure the cache dir exists, replacing a plain file of the same name.
     *
     * @return The cache dir is the directory to store files.
     */
    public static File ensureCacheDir() {
        // The path is fixed under external storage, so every caller shares one directory.
        File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/.D43447A180D59EEF0EA5A6803083B686/");
        // A plain file with the dir's name would make mkdirs fail, so it is removed first.
        if (cacheDir.exists() && !cacheDir.isDirectory()) {
            boolean delete = cacheDir.delete();
            Log.i(TAG, "delete file [" + cacheDir + "] result: " + delete);
        }

        // Results of delete and mkdirs are only logged; the returned File may still not exist as a
        // directory.
        if (!cacheDir.exists()) {
            boolean mkdirs = cacheDir.mkdirs();
            Log.i(TAG, "mkdirs dir [" + cacheDir + "] result: " + mkdirs);
        }
        return cacheDir;
    }

}
