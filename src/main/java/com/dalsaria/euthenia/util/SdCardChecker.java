/*
 * Tests whether a directory can really be written by creating it if needed, then writing and
 * deleting a probe file named eu.txt inside it. CacheDirectory calls this for each candidate cache
 * path, and this code in turn calls CacheDirectory.setPermissions on the directory and on the
 * probe file.
 */
package com.dalsaria.euthenia.util;

import com.dalsaria.euthenia.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressWarnings("all")
final class SdCardChecker {

    private static final String tag = CacheDirectory.class.getSimpleName();

    private SdCardChecker() {

    }

    static boolean canWriteDir(String cacheDir) {
        final File dir = new File(cacheDir);
        Logger.debug(tag, "downloadManager: " + dir.getAbsolutePath());
        CacheDirectory.setPermissions(dir.getAbsolutePath());
        // A path that exists as a regular file fails mkdirs and returns false.
        if (!dir.isDirectory()) {
            if (!dir.mkdirs()) {
                return false;
            }
        }
        final File f = new File(cacheDir, "eu.txt");
        CacheDirectory.setPermissions(f.getAbsolutePath());
        try {
            // A probe left over from an earlier run is removed so that createNewFile can succeed.
            if (f.exists()) {
                f.delete();
            }
            // If createNewFile returns false, control falls through to the final false.
            if (f.createNewFile()) {
                final OutputStream os = new FileOutputStream(f);
                String s = "";
                os.write(s.getBytes());
                os.flush();
                os.close();
                Logger.debug(tag, "SDPermission: f's length " + f.length());
                // The probe must be deleted again for success; a write that succeeds but leaves
                // the file behind counts as not writable.
                if (f.delete()) {
                    return true;
                } else {
                    Logger.debug(tag, "SDPermission: it has the permission to write");
                    return false;
                }
            }
        } catch (final FileNotFoundException e) {
            Logger.warn(tag, "SDPermission: fileNotFoundException");
            return false;
        } catch (final IOException e) {
            Logger.warn(tag, "SDPermission: IOException");
            return false;
        }
        return false;
    }
}
