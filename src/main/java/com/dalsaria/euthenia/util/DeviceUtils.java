/*
 * Reports device facts (model, OS version, brand, storage totals, CPU and memory details, network
 * type) through static helpers. Storage figures come from StatFs objects built for each volume
 * path and for the data directory; the volume paths are fetched from StorageManager by reflection.
 * Memory details arrive asynchronously: loadMemInfo hands a shell command to readCommandOutput,
 * which runs it on a new thread, parses its output into a map and passes that map to a
 * ResultCallback. The callback stores the total in the static memTotal field, so getMemTotal only
 * reflects a value after that callback has run. InfoType decides which output lines the parser
 * keeps.
 */
package com.dalsaria.euthenia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.dalsaria.euthenia.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * DeviceUtils 设备工具.
 */
@SuppressWarnings("unused")
public final class DeviceUtils {
    private static final String TAG = "";
    /**
     * Written by loadMemInfo's callback on a worker thread and read by getMemTotal; until that
     * callback stores a value it holds its declared initial value.
     */
    private static String memTotal = "";

    private DeviceUtils() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMemTotal() {
        return memTotal;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    @SuppressLint("NewApi")
    public static HashMap<String, String> getStorageInfo(Context context) {
        HashMap<String, String> map = new HashMap<>();
        StorageManager mStorageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        try {
            java.lang.reflect.Method getVolumePathsMethod = StorageManager.class
                    .getMethod("getVolumePaths");
            getVolumePathsMethod.setAccessible(true);
            Object invoke = getVolumePathsMethod.invoke(mStorageManager);
            for (int i = 0; i < ((String[]) invoke).length; i++) {
                String path = ((String[]) invoke)[i];
                // createStatFs yields null for a path it cannot open, and getTotalSpace turns that
                // into 0, so an unreadable volume still gets an entry.
                float totalSpace = getTotalSpace(createStatFs(path));
                map.put(path, String.format(Locale.ENGLISH, "", totalSpace));
            }
            // The data directory is added after the volume loop; if its path also appeared among
            // the volumes, this entry replaces that one.
            String path = Environment.getDataDirectory().getAbsolutePath();
            float totalSpace = getTotalSpace(createStatFs(path));
            map.put(path, String.format(Locale.ENGLISH, "", totalSpace));
        } catch (Throwable e) {
            Logger.logError(TAG, e);
        }
        return map;
    }

    /**
     * Returns null instead of throwing when StatFs rejects the path; both space helpers below
     * treat null as 0.
     */
    private static StatFs createStatFs(String path) {
        StatFs stat = null;
        try {
            stat = new StatFs(path);
        } catch (Throwable e) {
            Logger.logError(TAG, e);
        }
        return stat;
    }

    @SuppressWarnings("unused")
    private static float getAvailableSpace(StatFs statFs) {
        float nAvailSpace = 0;
        if (statFs != null) {
            // The block size is divided by 1024³ in float arithmetic before multiplying, which
            // gives GiB directly and avoids overflowing int block arithmetic. For example,
            // 4096-byte blocks with 2,621,440 available blocks give 3.8147e-6 × 2,621,440 = 10.0
            // GiB.
            nAvailSpace = (statFs.getBlockSize() / (1024f * 1024 * 1024))
                    * statFs.getAvailableBlocks();
        }
        return nAvailSpace;
    }

    private static float getTotalSpace(StatFs statFs) {
        float mTotalSpace = 0;
        if (statFs != null) {
            // Same GiB conversion as getAvailableSpace, but using the total block count instead of
            // the available blocks.
            mTotalSpace = (statFs.getBlockSize() / (1024f * 1024 * 1024))
                    * statFs.getBlockCount();
        }
        return mTotalSpace;
    }

    /**
     * Starts a new thread on every call, so cb.onResult runs on that worker thread and not on the
     * caller's thread. The command is run with Runtime.exec, and stdout is read only after waitFor
     * returns. Lines are kept according to type. For cpu, lines mentioning the processor are split
     * at ':' into a trimmed key and an untrimmed value. For mem, the value is lowercased, cut,
     * parsed as an int and divided by 1024 using integer division, so 3969536 becomes 3876.
     */
    public static void readCommandOutput(final String command,
                                         final ResultCallback cb, final InfoType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                BufferedReader reader = null;
                try {
                    process = Runtime.getRuntime().exec(command);
                    process.waitFor();
                    reader = new BufferedReader(new InputStreamReader(
                            process.getInputStream(), "utf-8"));
                    String line;
                    Map<String, String> infoMap = new HashMap<>();
                    while ((line = reader.readLine()) != null) {
                        if (type == InfoType.cpu
                                && (line.contains("Processor") || line
                                .contains("processor"))) {
                            String[] mArray = line.split(":");
                            infoMap.put(mArray[0].trim(), mArray[1]);
                        } else if (type == InfoType.mem
                                && (line.contains("MemTotal") || line
                                .contains(""))) {
                            String[] mArray = line.split(":");
                            try {
                                String lowerStr = mArray[1]
                                        .toLowerCase(Locale.CHINA);
                                int lastIndex = lowerStr.lastIndexOf("") - 1;
                                mArray[1] = String
                                        .valueOf((Integer
                                                .parseInt(lowerStr.substring(0, lastIndex)
                                                        .trim()) / (1024)));
                            } catch (NumberFormatException e) {
                                Logger.logError(TAG, e);
                                mArray[1] = "";
                            }
                            infoMap.put(mArray[0].trim(), mArray[1]);
                        }
                    }
                    // The map is delivered even when no line matched, so callers see an empty map
                    // rather than null on success.
                    if (cb != null) {
                        cb.onResult(infoMap);
                    }
                } catch (IOException | InterruptedException e) {
                    Logger.logError(TAG, e);
                    if (cb != null) {
                        cb.onResult(null);
                    }
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            Logger.logError(TAG, e);
                        }
                    }
                    if (process != null) {
                        try {
                            // exitValue throws IllegalThreadStateException while the process is
                            // still running, which can happen if waitFor was interrupted; in that
                            // case the process is destroyed.
                            process.exitValue();
                        } catch (IllegalThreadStateException e) {
                            Logger.logError(TAG, e);
                            process.destroy();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Reads only the first line of /proc/cpuinfo and keeps the part after the first split, using a
     * limit of 2. A missing file, a null line or a line without a second part is logged, and null
     * is returned.
     */
    public static String getCpuInfo() {
        String cpuInfo = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File("/proc/cpuinfo");
            bufferedReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), "utf-8"));
            cpuInfo = bufferedReader.readLine().split("", 2)[1];
        } catch (Throwable e) {
            Logger.logError(TAG, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger.logError(TAG, e);
                }
            }
        }
        return cpuInfo;
    }

    @SuppressWarnings("unused")
    public static String getTotalStorageSize(Context context) {
        HashMap<String, String> map = DeviceUtils.getStorageInfo(context);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    String mountPoint = entry.getKey().toLowerCase(
                            Locale.ENGLISH);
                    String sizeStr = entry.getValue();
                    if (!TextUtils.isEmpty(sizeStr) && sizeStr.contains(",")) {
                        sizeStr = sizeStr.replace(",", ".");
                    }
                    if (mountPoint.indexOf("sdcard") >= 0) {
                        Float.parseFloat(sizeStr);
                    } else if (mountPoint.indexOf("data") >= 0) {
                        Float.parseFloat(sizeStr);
                    }
                } catch (Throwable e) {
                    Logger.logError(TAG, e);
                }
            }
            // Sums the data partition and the external card in bytes and formats the result.
            // getSdcardTotalSize returns -1 when no card is mounted, so the sum is then the data
            // size minus one byte.
            return String.valueOf(formatSize(getDataTotalSize()
                    + getSdcardTotalSize()));
        }
        return null;
    }

    /**
     * Fire-and-forget: the method returns before memTotal is updated. If the command fails, the
     * callback receives null and memTotal keeps its previous value.
     */
    public static void loadMemInfo() {
        DeviceUtils.readCommandOutput("cat /proc/meminfo",
                new DeviceUtils.ResultCallback() {
                    @Override
                    public void onResult(Map<String, String> resultMap) {
                        if (resultMap != null) {
                            try {
                                String memTotalStr = resultMap.get("MemTotal");
                                memTotal = memTotalStr + ""; // 初始化total
                            } catch (Throwable e) {
                                Logger.logError(TAG, e);
                            }
                        }
                    }
                }, InfoType.mem);
    }

    /**
     * Scales by 1024 at most twice and prints two decimals; values of 1048576 bytes or more are
     * printed as a count of 1048576-byte units. For example, 5,368,709,120 bytes gives 5120.00.
     * DecimalFormat uses the default locale's decimal separator, so the output may contain a
     * comma.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String result;
        if (size < 1024) {
            result = df.format((double) size) + "";
        } else if (size < 1048576) {
            result = df.format((double) size / 1024) + "";
        } else {
            result = df.format((double) size / 1048576) + "";
        }
        return result;
    }

    /**
     * Block size and count are widened to long before multiplying, so partitions larger than 2 GiB
     * do not overflow. A StatFs failure is not caught here and propagates to the caller.
     */
    public static long getDataTotalSize() {
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = 0;
        long totalBlocks = 0;
        blockSize = sf.getBlockSize();
        totalBlocks = sf.getBlockCount();
        return blockSize * totalBlocks;
    }

    /**
     * Returns -1 both when external storage is not mounted and when reading it fails, so callers
     * cannot tell those two cases apart.
     */
    public static long getSdcardTotalSize() {
        try {
            if (isSdcardMounted()) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = 0;
                long totalBlocks = 0;
                blockSize = sf.getBlockSize();
                totalBlocks = sf.getBlockCount();
                return blockSize * totalBlocks;
            } else {
                return -1;
            }
        } catch (Throwable e) {
            Logger.logError(TAG, e);
            return -1;
        }
    }

    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns "0" when there is no active network or the lookup throws, "1" for Wi-Fi, and "2" for
     * any other connection type, including mobile and ethernet.
     */
    public static String getNetworkType(Context context) {
        String strNetworkType = "0";
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = "1";
                } else {
                    strNetworkType = "2";
                }
            }
        } catch (Throwable e) {
            Logger.logError(TAG, e);
        }
        return strNetworkType;
    }

    public enum InfoType {
        cpu, mem
    }

    public interface ResultCallback {
        void onResult(Map<String, String> resultMap);
    }
}
