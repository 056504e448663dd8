/*
 * Stores push settings in a content provider as rows keyed by a service id and a config name, and
 * announces changes by broadcast. getConfig reads a value and also serves as the existence check
 * that deleteConfig and setConfig run first; setConfig inserts through insertConfig when no value
 * exists and otherwise updates the row. After an update for the PushService id, setConfig re-reads
 * the push start and stop times and checks the current minute of the day against that window to
 * decide whether to send PUSHCONF_UPDATE. A change to PushOnoff also sends a separate
 * PUSHONOFF_UPDATE broadcast. Every method is static and keeps no state of its own.
 */
package com.lenovo.leos.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Time;

public class PushConfig {
    /**
     * The sid under which service-wide settings are stored, including the start and stop times
     * that setConfig reads to build its time window.
     */
    public final static String SERVICE_KEY = "PushService";
    public final static String LPS_SERVER_ADDRESS = "LpsServerAddress";
    public final static String PUSH_ONOFF = "PushOnoff";
    /**
     * Start and stop times are stored as text in hours:minutes form, which setConfig splits on the
     * colon.
     */
    public final static String PUSH_START_TIME = "PushStartTime";
    public final static String PUSH_STOP_TIME = "PushStopTime";
    public final static String PUSH_INTERNAL_TIME = "PushInternalTime";
    public final static String PUSH_FILE_LIMIT = "PushFileLimit";
    public final static String ONOFF = "Onoff";

    public final static String PUSH_CONTENT = "PushContent";
    public final static String PUSH_REQUIRE = "PushRequire";

    private final static String ACTION_PUSHCONF_UPDATE = "android.intent.action.PUSHCONF_UPDATE";
    /**
     * Provider whose rows are keyed by sid and confname; every method here reads and writes
     * through it.
     */
    private final static Uri CONTENT_URI = Uri
            .parse("content://com.android.provider.pushconf/confdata");
    private final static String COLUMN_SID = "sid";
    private final static String COLUMN_CONFNAME = "confname";
    private final static String COLUMN_CONFVALUE = "confvalue";

    /**
     * insert one config item to database
     * 
     * @return true if successful, false otherwise
     */
    public static boolean insertConfig(Context context, String sid,
            String confname, String confvalue) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SID, sid);
        values.put(COLUMN_CONFNAME, confname);
        values.put(COLUMN_CONFVALUE, confvalue);
        // A null Uri means the provider did not insert, so no broadcast is sent; this method does
        // not check for an existing row, which is why setConfig looks one up before calling it.
        Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
        if (uri != null) {
            // broadcast of update
            Intent intent = new Intent(ACTION_PUSHCONF_UPDATE);
            intent.putExtra(COLUMN_SID, sid);
            intent.putExtra(COLUMN_CONFNAME, confname);
            intent.putExtra(COLUMN_CONFVALUE, confvalue);
            context.sendBroadcast(intent);
            return true;
        }
        return false;
    }

    /**
     * delete an config item
     * 
     * @return true if successful, false otherwise
     */
    public static boolean deleteConfig(Context context, String sid,
            String confname) {
        // The lookup comes first, so a missing item returns false without a delete call; when
        // several rows match, the delete removes all of them.
        String cfgvalue = getConfig(context, sid, confname);

        if (cfgvalue == null) {
            return false;
        }

        String selection = "(" + COLUMN_SID + "=?) AND ("
                + COLUMN_CONFNAME + "=?)";
        int count = context.getContentResolver().delete(CONTENT_URI, selection,
                new String[] { sid, confname });

        if (count > 0) {
            return true;
        }

        return false;
    }

    /**
     * set one config item
     * 
     * @return true if successful, false otherwise
     */
    public static boolean setConfig(Context context, String sid,
            String confname, String confvalue) {
        String cfgvalue = getConfig(context, sid, confname);

        if (cfgvalue == null) {
            // The insert path always broadcasts on success, so the time window below applies only
            // to updates.
            return insertConfig(context, sid, confname, confvalue);
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_CONFVALUE, confvalue);
        String selection = "(" + COLUMN_SID + "=?) AND ("
                + COLUMN_CONFNAME + "=?)";
        int count = context.getContentResolver().update(CONTENT_URI, values,
                selection, new String[] { sid, confname });

        if (count > 0) {
            // push start/stop times and current time, in minutes of the day
            String startTimeText = PushConfig.getConfig(context, SERVICE_KEY,
                    PUSH_START_TIME);
            String stopTimeText = PushConfig.getConfig(context, SERVICE_KEY,
                    PUSH_STOP_TIME);
            boolean timesSet = startTimeText != null && stopTimeText != null;
            int startMinutes = 0;
            int stopMinutes = 0;
            if (timesSet) {
                String[] startParts = startTimeText.split(":");
                startMinutes = Integer.valueOf(startParts[0]) * 60
                        + Integer.valueOf(startParts[1]);
                String[] stopParts = stopTimeText.split(":");
                stopMinutes = Integer.valueOf(stopParts[0]) * 60
                        + Integer.valueOf(stopParts[1]);
            }

            Time time = new Time();
            time.setToNow();
            int curTime = time.hour * 60 + time.minute;

            if (sid.equalsIgnoreCase(SERVICE_KEY)) {
                // Broadcasts when no window is stored or the current minute falls inside it. For a
                // window of 22:00 to 06:00 (1320 to 360): at 23:00 (1380) the startMinutes <=
                // curTime branch holds, at 03:00 (180) curTime <= stopMinutes holds, and at 12:00
                // (720) neither holds, so only a start or stop time change is broadcast.
                if (!timesSet || ((startMinutes <= stopMinutes)
                        && (startMinutes <= curTime) && (curTime <= stopMinutes))
                        || ((stopMinutes <= startMinutes) && (((startMinutes <= curTime) && (curTime <= 1500)) || (curTime <= stopMinutes)))) {
                    // broadcast of update
                    Intent intent = new Intent(ACTION_PUSHCONF_UPDATE);
                    intent.putExtra(COLUMN_SID, sid);
                    intent.putExtra(COLUMN_CONFNAME, confname);
                    intent.putExtra(COLUMN_CONFVALUE, confvalue);
                    context.sendBroadcast(intent);
                } else if (confname.equalsIgnoreCase(PUSH_START_TIME)) {
                    Intent intent = new Intent(ACTION_PUSHCONF_UPDATE);
                    intent.putExtra(COLUMN_SID, sid);
                    intent.putExtra(COLUMN_CONFNAME, confname);
                    intent.putExtra(COLUMN_CONFVALUE, confvalue);
                    context.sendBroadcast(intent);
                } else if (confname.equalsIgnoreCase(PUSH_STOP_TIME)) {
                    Intent intent = new Intent(ACTION_PUSHCONF_UPDATE);
                    intent.putExtra(COLUMN_SID, sid);
                    intent.putExtra(COLUMN_CONFNAME, confname);
                    intent.putExtra(COLUMN_CONFVALUE, confvalue);
                    context.sendBroadcast(intent);
                }

                // when onoff change
                if (confname.equalsIgnoreCase(PUSH_ONOFF)) {
                    Intent intent2 = new Intent(
                            "android.intent.action.PUSHONOFF_UPDATE");
                    intent2.putExtra(COLUMN_SID, sid);
                    intent2.putExtra(COLUMN_CONFNAME, confname);
                    intent2.putExtra(COLUMN_CONFVALUE, confvalue);
                    context.sendBroadcast(intent2);
                }
            } else {
                // Updates under any other sid are broadcast without regard to the push time
                // window.
                Intent intent = new Intent(ACTION_PUSHCONF_UPDATE);
                intent.putExtra(COLUMN_SID, sid);
                intent.putExtra(COLUMN_CONFNAME, confname);
                intent.putExtra(COLUMN_CONFVALUE, confvalue);
                context.sendBroadcast(intent);
            }

            return true;
        }

        return false;
    }

    /**
     * get one config item
     * 
     * @return String for config value, if not found, return null
     */
    public static String getConfig(Context context, String sid, String confname) {
        String selection = "(" + COLUMN_SID + "=?) AND ("
                + COLUMN_CONFNAME + "=?)";
        Cursor c = null;
        ContentResolver cr = context.getContentResolver();

        try {
            // A query exception is printed and returned as null, so callers cannot tell a provider
            // error from a missing item.
            c = cr.query(CONTENT_URI, null, selection,
                    new String[] { sid, confname }, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (c == null) {
            return null;
        }
        if (c.getCount() == 0) {
            if (c != null)
                c.close();
            return null;
        }
        // When several rows match, only the first row's value is returned.
        c.moveToFirst();
        String confvalue = c.getString(3);

        if (c != null)
            c.close();

        return confvalue;
    }

    /**
     * Alias of getConfig, with the same null return for a missing item.
     */
    public static String getValue(Context context, String sid, String confname) { return getConfig(context, sid, confname); }
}
