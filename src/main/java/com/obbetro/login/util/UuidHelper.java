package com.obbetro.login.util;

import android.os.Environment;

import com.obbetro.login.LoginConfig;

import java.io.File;

import app.file.FileUtils;

/**
 * Keeps the generated device UUID in a file on shared storage, so it outlives the app's own
 * preferences (for example across a reinstall).
 */
public class UuidHelper {

    private static File uuidFile() {
        return new File(Environment.getExternalStorageDirectory(), "." + LoginConfig.uuidPrefKey);
    }

    /**
     * @return the saved UUID, or "" when there is none or storage can't be read
     */
    public static String getUUID() {
        try {
            File file = uuidFile();
            return file.isFile() ? FileUtils.readFile(file.getPath()).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveUuid(String uuid) {
        try {
            FileUtils.writeFile(uuidFile().getPath(), uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
