package com.ralsadex.xian.StartandroidService;

import android.net.Uri;

/**
 * Names of the device licence provider that LicenseStore reads and writes.
 */
public class LicenseContract {
    public static final String AUTHORITY = "com.ralsadex.xian.license";

    public static final class LicenseTable {
        public static final String TABLE_NAME = "license";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
    }
}
