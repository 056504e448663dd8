/*
 * Collects device, memory and storage figures into report strings, reads and writes timestamps in
 * the default shared preferences, and turns stored events into JSON strings. buildSystemReport
 * combines the ROM helpers with memory queries. toJsonList parses each event's extra JSON through
 * GsonHolder and MapTypeToken, adds fixed fields, and serializes the result again.
 */
package com.fenrerex.instantstats.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.fenrerex.instantstats.persistence.base.Event;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemInfo {

    /**
     * Returns a map with common_info and db_info strings. Both are put only after every query has
     * succeeded, so an exception leaves the map empty.
     */
    public static HashMap buildSystemReport(Context context, File fileDb) {

        HashMap map = new HashMap<>();
        try {
            StringBuffer commonInfoSb = new StringBuffer();
            StringBuffer dbInfoSb = new StringBuffer();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(mi);
            // sys
            commonInfoSb.append("sys availRom: ").append(SystemInfo.getAvailableRomSize() >> 20).append(" MB, ");
            commonInfoSb.append("app availRom: ").append(SystemInfo.getAppDataSize(context.getPackageName())).append(" B, ");
            // >> 20 divides bytes by 1048576 and drops the remainder; for example, 3221225472 B
            // shows as 3072 MB.
            commonInfoSb.append("sys availRam total: ").append(mi.availMem >> 20).append(" MB, ");
            commonInfoSb.append("sys lowRam: ").append(mi.lowMemory).append(", ");

            // app
            Runtime runtime = Runtime.getRuntime();
            // JVM heap figures in fractional MB: totalMemory is the heap currently reserved, and
            // freeMemory is the unused part of it.
            commonInfoSb.append("app availRam total: ").append((float) (runtime.totalMemory() * 1.0 / (1024 * 1024))).append(" MB, ");
            commonInfoSb.append("app availRam free: ").append((float) (runtime.freeMemory() * 1.0 / (1024 * 1024))).append(" MB, ");

            //db
            if (null == fileDb || !fileDb.exists()) {
                commonInfoSb.append("dbFile not exist");
                dbInfoSb.append("dbFile not exist");
            } else {
                commonInfoSb.append("dbFileSize: ").append(fileDb.length()).append(" B, ");
                dbInfoSb.append(fileDb.getPath()).append(", ");
                dbInfoSb.append("r:").append(fileDb.canRead()).append(", w:").append(fileDb.canWrite());
            }
            map.put("common_info", commonInfoSb.toString());
            map.put("db_info", dbInfoSb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Free space on the data partition in bytes, computed as available blocks times block size.
     */
    public static long getAvailableRomSize() {
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static boolean putTimestamp(Context context, String key, long ts){
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);
        // Logs the key with the value formatted as local date and time to the second.
        Logger.debug("put "+key+", "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ts));
        // commit writes synchronously and returns whether the write succeeded.
        return pref.edit().putLong(key, ts).commit();
    }

    /**
     * Returns defaultTs when the key has not been stored.
     */
    public static long getTimestamp(Context context, String key, long defaultTs){
        SharedPreferences pref= PreferenceManager.getDefaultSharedPreferences(context);

        Logger.debug("get "+key+", "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(pref.getLong(key, defaultTs)));
        return pref.getLong(key, defaultTs);

    }

    /**
     * Total size of the data partition in bytes, computed as block count times block size.
     */
    public static long getTotalRomSize() {
        File file = Environment.getDataDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Returns File.length for the package's data path, or 0 when that path does not exist.
     */
    public static long getAppDataSize(String packageName) {
        File file = new File("/data/data/" + packageName);
        if (file.exists()) {
            return file.length();
        }
        return 0;

    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    public static String getCurrentDateTime(Context context) {
        // Numeric date with year and 24-hour time, laid out according to the context's locale
        // settings.
        return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * converts events to JSON strings, adding category, name, timestamp and sdk version to each event's data
     */
    public static List toJsonList(List<Event> events) {

        List result = new ArrayList<>();
        // Null or empty input gives an empty list.
        if ((null == events) || (events.size() <= 0)) {
            return result;
        }

        for (Event event : events) {
            // The event's extra text must parse as a JSON object; its keys are kept, and the four
            // added keys overwrite any existing keys with the same name.
            Map map = GsonHolder.getGson().fromJson(event.extra, new MapTypeToken().getType());

            map.put("category", event.category);
            map.put("dot_name", event.event);
            map.put("app_ts", event.timestamp);
            map.put("is_sdk_vsn", 146);
            // One JSON string per event, in input order.
            result.add(GsonHolder.getGson().toJson(map));
        }
        return result;
    }
}
