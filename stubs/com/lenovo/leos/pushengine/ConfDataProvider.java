// Stand-in for the push engine's config provider (content://com.android.provider.pushconf/confdata): holds the push engine's own push time window (PushService PushStartTime/PushStopTime, "HH:mm") from the start.
package com.lenovo.leos.pushengine;

import android.content.ContentValues;
import android.net.Uri;

import com.lenovo.leos.pushsetting.ConfigRowsProvider;

public class ConfDataProvider extends ConfigRowsProvider {
    public static final String AUTHORITY = "com.android.provider.pushconf";

    public ConfDataProvider() {
        super("confdata", "sid", "confname", "confvalue");
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        Uri uri = Uri.parse("content://" + AUTHORITY + "/confdata");
        insert(uri, setting("PushStartTime", "08:00"));
        insert(uri, setting("PushStopTime", "22:00"));
        return true;
    }

    private static ContentValues setting(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("sid", "PushService");
        values.put("confname", name);
        values.put("confvalue", value);
        return values;
    }
}
