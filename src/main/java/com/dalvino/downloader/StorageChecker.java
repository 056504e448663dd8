/*
 * Checks whether the external download directory can be written to. It creates the directory if
 * needed, deletes and then creates a probe file, writes a few bytes and removes the file again,
 * returning false at the first failure. DownloadConfig uses the result to decide whether downloads
 * go to external storage.
 */
package com.dalvino.downloader;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageChecker {
    public static boolean canWriteSdCard() {
        String path = Environment.getExternalStorageDirectory().toString() + DownloadConfig.getInstance().getDownloadDir();
        File logDir = new File(path);
        // If mkdirs fails (for example, on read-only storage), the check stops here without
        // creating any file.
        if (!logDir.isDirectory()) {
            if (!logDir.mkdirs()) {
                return false;
            }
        }
        File f = new File(path, "dbmt.txt");

        try {
            // A probe file left from an earlier run is deleted first, so a false from
            // createNewFile means the file really could not be created.
            if (f.exists()) {
                f.delete();
            }
            if (!f.createNewFile()) {
                return false;
            }
        } catch (IOException exception) {
            Log.d("test", "SDPermission: IOException");
            return false;
        }
        try {
            // Creating the file is not proof that writing works, so real bytes are written and
            // flushed.
            OutputStream ous = new FileOutputStream(f);
            ous.write("abcdefghi!@#$%^".getBytes());
            ous.flush();
            ous.close();

            Log.d("test", "SDPermission: f's length " + f.length());
        } catch (FileNotFoundException e) {
            Log.d("test", "SDPermission: fileNotFoundException");
            return false;
        } catch (IOException e) {
            Log.d("test", "SDPermission: IOException");
            return false;
        }

        // The probe file is removed only on the success path.
        f.delete();

        Log.d("test", "SDPermission: it has the permission to write");
        return true;

    }
}
