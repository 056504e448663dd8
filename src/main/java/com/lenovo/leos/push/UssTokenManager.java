/*
 * Keeps the push account's credentials and tickets in PrefsStore under the "PushUser" group, and
 * fetches new ones from UssAuthClient when the cached copies are missing or stale.
 * registerAccount2 creates the account once. getTgtData2 and newTgtData2 obtain the
 * ticket-granting ticket, and call registerAccount2 first when no user name is stored. getStData3
 * and getStDataDirect obtain per-host service tickets, and call newTgtData2 first when IsLogon is
 * not set. The first three methods wrap their read-check-write of the preferences in an exclusive
 * lock on uss.lck, inside the data directory chosen by getPackageName. Results are strings: either
 * a ticket or an error code beginning with "USS", such as "USS-0210" when the lock cannot be
 * taken.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.List;

/**
 * Registers the push account and caches the USS ticket-granting and service tickets
 * in preferences. Access is serialized between processes through a shared lock file.
 */
public class UssTokenManager {

    private static final String TAG = "RK_PUSHSDK";
    /**
     * Package whose data directory holds the lock file when it is installed; getPackageName falls
     * back to enginePackage otherwise.
     */
    private static final String settingPackage = "com.lenovo.leos.pushsetting";
    private static final String enginePackage = "com.lenovo.leos.pushengine";

    /**
     * Runs the command through Runtime.exec, which splits it on whitespace and starts no shell. It
     * joins every line of the command's standard output with no separator and trims the result. An
     * IOException is logged and whatever was read so far is returned, so a failure yields an empty
     * or partial string.
     */
    private static String runShellCommand(String command) {
        StringBuilder output = new StringBuilder();
        java.lang.Process process;
        Runtime runtime = Runtime.getRuntime();
        String line = null;
        try {
            process = runtime.exec(command);

            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
            reader.close();
        } catch (IOException ioe) {
            Log.w("SerialUtil", "IOException", ioe);
        }
        return output.toString().trim();
    }

    /**
     * Makes sure a pid and password are stored. Returns 0 when they already are or when
     * registration succeeds, 210 when the lock file cannot be opened or locked, or the number
     * after "USS-" in a failed UssAuthClient.requestNewPid reply. Callers such as getTgtData2 turn
     * a nonzero result back into a code by prefixing "USS-0", so 210 becomes "USS-0210".
     */
    public static int registerAccount2(Context context) {
        int authresult = 0;
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "registerAccount(): Enter register account.");
        }

        // Every caller resolves the same directory through getPackageName, which makes uss.lck one
        // file shared by all processes that use this class.
        String pkg = getPackageName(context);
        String lockPath = "/data/data/" + pkg + "/files/";
        File current = new File(lockPath + "uss.lck");
        // First run only: the directory and the empty file are created and their modes widened. An
        // IOException here is printed, and the code still goes on to open the file below.
        if (!current.exists()) {
            current = new File(lockPath);
            current.mkdirs();
            current = new File(lockPath + "uss.lck");
            try {
                current.createNewFile();
                // the other apps of the push SDK only pass through the folder to open and lock the file
                runShellCommand("chmod 711 /data/data/" + pkg + "/files");
                runShellCommand("chmod 666 " + lockPath + "uss.lck");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileLock fileLock = null;
        try {
            // Mode "rw" creates the file if it is still missing; a directory that is missing or
            // cannot be reached ends in FileNotFoundException and the 210 result.
            randomAccessFile = new RandomAccessFile("/data/data/" + pkg + "/files/uss.lck", "rw");
            // get file lock.
            fileChannel = randomAccessFile.getChannel();
            // FileChannel.lock blocks until no other process holds a lock on the file, so
            // everything up to the release runs in one process at a time.
            fileLock = fileChannel.lock();//记得释放锁
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "registerAccount(): get file lock.");
            }

        } catch (FileNotFoundException fe) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "registerAccount(): FileNotFoundException failure.");
            }
            fe.printStackTrace();
            return 210;
        } catch (IOException ie) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "registerAccount(): IOException failure.");
            }
            ie.printStackTrace();
            return 210;
        }

        // Checked again while holding the lock. getTgtData2 and newTgtData2 test the user name
        // without the lock before calling here, so when two processes both saw it empty, the
        // second finds the first one's pid and returns 0 without registering again.
        String username = PrefsStore.getString(context, "PushUser", "UserName");
        if (username != null && !username.equalsIgnoreCase("")) {

            try {
                if (fileLock != null) {
                    // The lock is released before its channel is closed, because FileLock.release
                    // throws on a closed channel; this release-then-close order recurs on every
                    // exit below.
                    fileLock.release();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "registerAccount(): Leave register account.");
            }
            return authresult;
        }

        String regResult = UssAuthClient.requestNewPid(context);
        // A reply whose first three characters are "USS" (compared ignoring case) is an error, and
        // any other reply is account data; the reply must be at least three characters long.
        String errorcode = regResult.substring(0, 3);
        if (errorcode.equalsIgnoreCase("USS")) {

            try {
                if (fileLock != null) {
                    fileLock.release();
                }
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "registerAccount(): Leave register account.");
            }
            // For "USS-0120", substring(5) is "120", so 120 is returned and getTgtData2 rebuilds
            // "USS-0120" from it.
            return Integer.valueOf(regResult.substring(5));
        }

        // Account data is two name=value pairs joined by "&". The pair named pid, in either
        // position, goes to UserName and the other pair's value goes to Password. For
        // "pid=p1&x=s1", UserName becomes p1 and Password becomes s1.
        String[] account = regResult.split("&");
        String[] keyvalue = account[0].split("=");
        if (keyvalue[0].equalsIgnoreCase("pid")) {
            PrefsStore.putString(context, "PushUser", "UserName", keyvalue[1]);
        } else {
            PrefsStore.putString(context, "PushUser", "Password", keyvalue[1]);
        }

        keyvalue = account[1].split("=");
        if (keyvalue[0].equalsIgnoreCase("pid")) {
            PrefsStore.putString(context, "PushUser", "UserName", keyvalue[1]);
        } else {
            PrefsStore.putString(context, "PushUser", "Password", keyvalue[1]);
        }

        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "registerAccount(): Leave register account.");
        }

        return authresult;
    }

    /**
     * Returns the ticket-granting ticket, reusing the cached TgtData until one hour before its
     * lifetime ends. Otherwise it renews or requests the ticket through UssAuthClient and caches
     * the new value; errors come back as "USS" codes.
     */
    public static String getTgtData2(Context context) {
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        String username = PrefsStore.getString(context, "PushUser", "UserName");
        // No account yet, so registration runs first and its numeric error becomes a code; for
        // example, 210 gives "USS-0210".
        if (username == null || username.equalsIgnoreCase("")) {
            int result = registerAccount2(context);
            if (result != 0) {
                return "USS-0" + String.valueOf(result);
            }
        }

        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "getTgtData(): Enter get tgt data.");
        }

        FileLock fileLock = null;
        try {
            String pkg = getPackageName(context);
            // Same lock file that registerAccount2 creates; if it has never been created, mode
            // "rw" creates it here.
            randomAccessFile = new RandomAccessFile("/data/data/" + pkg + "/files/uss.lck", "rw");
            // get file lock.
            fileChannel = randomAccessFile.getChannel();
            fileLock = fileChannel.lock();//记得释放锁
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "getTgtData(): get file lock.");
            }

        } catch (FileNotFoundException fe) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "getTgtData(): FileNotFoundException failure.");
            }
            fe.printStackTrace();
            return "USS-0210";
        } catch (IOException ie) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "getTgtData(): IOException failure.");
            }
            ie.printStackTrace();
            return "USS-0210";
        }

        String tgtdata = PrefsStore.getString(context, "PushUser", "TgtData");
        // TgtDatatime holds the second when the ticket was stored and TgtDatattl its lifetime in
        // seconds, both as decimal strings. If either is missing or not a number, Long.valueOf
        // throws and the method returns "USS-0200" after releasing the lock.
        if (tgtdata != null) {
            String tgttime = PrefsStore.getString(context, "PushUser", "TgtDatatime");
            String tgtttl = PrefsStore.getString(context, "PushUser", "TgtDatattl");
            long tgtvalue;
            long ttl;
            try {
                tgtvalue = Long.valueOf(tgttime);
                ttl = Long.valueOf(tgtttl);
            } catch (Exception e) {
                try {
                    if (fileLock != null) {
                        fileLock.release();
                    }
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }

                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                return "USS-0200";
            }
            // The cache ends one hour early. Stored at 1,000,000 with ttl 7200, the ticket is
            // reused while now is below 1,000,000 + 7200 − 3600 = 1,003,600. A ttl of 3600 or less
            // gives a limit no later than the storing time, so such a ticket is refreshed on every
            // call.
            ttl = ttl - 3600; //1 hour
            tgtvalue = tgtvalue + ttl;

            Time currentTime = new Time();
            currentTime.setToNow();
            // Time.toMillis(false) is milliseconds since the epoch; dividing by 1000 gives
            // seconds, the unit TgtDatatime is stored in.
            long curvalue = currentTime.toMillis(false) / 1000;
            if (curvalue < tgtvalue) {
                if (LogConfig.getLogLevel(context) > 0) {
                    Log.i(TAG, "getTgtData(): cache tgtdata is valid");
                }

                try {
                    if (fileLock != null) {
                        fileLock.release();
                    }
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (LogConfig.getLogLevel(context) > 0) {
                    Log.i(TAG, "getTgtData(): Leave get tgt data.");
                }
                return tgtdata;
            }
        }
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "getTgtData(): cache tgtdata is invalid");
        }

        String regResult;
        // With no ticket stored, a new one is requested; a stored but expired one is renewed
        // through renewTgt.
        if (tgtdata == null) {
            regResult = UssAuthClient.requestPidTicket(context);
        } else {
            regResult = UssAuthClient.renewTgt(context);
        }
        String result = regResult;
        String errorcode = regResult.substring(0, 3);
        if (errorcode.equalsIgnoreCase("USS")) {
            // USS-0120 from either call triggers one fresh requestPidTicket. Any other error code
            // is returned unchanged through result, which still holds regResult.
            if (regResult.equalsIgnoreCase("USS-0120")) {
                result = UssAuthClient.requestPidTicket(context);
                errorcode = result.substring(0, 3);
                if (errorcode.equalsIgnoreCase("USS")) {
                    try {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                        if (fileChannel != null) {
                            fileChannel.close();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (LogConfig.getLogLevel(context) > 0) {
                        Log.i(TAG, "getTgtData(): Leave get tgt data.");
                    }

                    return result;
                }
                Time currentTime = new Time();
                currentTime.setToNow();
                // A successful reply is "ticket:ttl". The ticket, its ttl and the current second
                // are stored together so the expiry test above can use them, IsLogon is set to "1"
                // for getStData3, and only the ticket is returned.
                String[] tokens = result.split(":");
                if (tokens[0] == null || tokens[1] == null) {
                    result = "USS-0200";
                } else {
                    PrefsStore.putString(context, "PushUser", "TgtData", tokens[0]);
                    PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[1]);
                    PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
                    PrefsStore.putString(context, "PushUser", "IsLogon", "1");
                    result = tokens[0];
                }
            }
        } else {
            Time currentTime = new Time();
            currentTime.setToNow();
            // Same storing steps as in the retry branch, for a first reply that succeeded
            // directly.
            String[] tokens = regResult.split(":");
            if (tokens[0] == null || tokens[1] == null) {
                result = "USS-0200";
            } else {
                PrefsStore.putString(context, "PushUser", "TgtData", tokens[0]);
                PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[1]);
                PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
                PrefsStore.putString(context, "PushUser", "IsLogon", "1");
                result = tokens[0];
            }
        }
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "getTgtData(): Leave get tgt data.");
        }
        return result;
    }

    /**
     * Like getTgtData2, but the cached ticket is reused only during the 60 seconds after it was
     * stored. Past that, or with no ticket, a new one is requested through requestPidTicket rather
     * than renewed. getStData3 and getStDataDirect call this method to obtain a fresh ticket
     * before asking for service tickets.
     */
    public static String newTgtData2(Context context) {
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        String username = PrefsStore.getString(context, "PushUser", "UserName");
        if (username == null || username.equalsIgnoreCase("")) {
            int result = registerAccount2(context);
            if (result != 0) {
                return "USS-0" + String.valueOf(result);
            }
        }

        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "newTgtData(): Enter new tgt data.");
        }

        FileLock fileLock = null;
        try {
            String pkg = getPackageName(context);
            randomAccessFile = new RandomAccessFile("/data/data/" + pkg + "/files/uss.lck", "rw");
            // get file lock.
            fileChannel = randomAccessFile.getChannel();
            fileLock = fileChannel.lock();//记得释放锁
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "newTgtData(): get file lock.");
            }

        } catch (FileNotFoundException fe) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "newTgtData(): FileNotFoundException failure.");
            }
            fe.printStackTrace();
            return "USS-0210";
        } catch (IOException ie) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "newTgtData(): IOException failure.");
            }
            ie.printStackTrace();
            return "USS-0210";
        }

        String tgtdata = PrefsStore.getString(context, "PushUser", "TgtData");
        if (tgtdata != null) {
            try {
                String tgttime = PrefsStore.getString(context, "PushUser", "TgtDatatime");
                long timevalue = Long.valueOf(tgttime);

                Time currentTime = new Time();
                currentTime.setToNow();
                long curvalue = currentTime.toMillis(false) / 1000;
                // The window is closed on both ends: stored at 1,000,000, the cached ticket is
                // returned for any current second from 1,000,000 to 1,000,060. A stored time later
                // than now also falls outside the window and leads to a new request.
                if (timevalue <= curvalue && curvalue <= (timevalue + 60)) {
                    if (LogConfig.getLogLevel(context) > 0) {
                        Log.i(TAG, "getTgtData(): cache tgtdata is valid");
                    }

                    try {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                        if (fileChannel != null) {
                            fileChannel.close();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (LogConfig.getLogLevel(context) > 0) {
                        Log.i(TAG, "getTgtData(): Leave get tgt data.");
                    }
                    return tgtdata;
                }
            } catch (Exception e) {
                try {
                    if (fileLock != null) {
                        fileLock.release();
                    }
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }

                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                return "USS-0200";
            }
        }

        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "getTgtData(): cache tgtdata is invalid");
        }

        String result = UssAuthClient.requestPidTicket(context);
        String errorcode = result.substring(0, 3);
        if (errorcode.equalsIgnoreCase("USS")) {
            // On USS-0120 the same request is made once more, and a second error code is returned
            // as it is.
            if (result.equalsIgnoreCase("USS-0120")) {
                result = UssAuthClient.requestPidTicket(context);
                errorcode = result.substring(0, 3);
                if (errorcode.equalsIgnoreCase("USS")) {
                    try {
                        if (fileLock != null) {
                            fileLock.release();
                        }
                        if (fileChannel != null) {
                            fileChannel.close();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (LogConfig.getLogLevel(context) > 0) {
                        Log.i(TAG, "newTgtData(): Leave new tgt data.");
                    }

                    return result;
                }
                Time currentTime = new Time();
                currentTime.setToNow();
                // Stores the ticket, its ttl and the current second, and sets IsLogon, as
                // getTgtData2 does.
                String[] tokens = result.split(":");
                if (tokens[0] == null || tokens[1] == null) {
                    result = "USS-0200";
                } else {
                    PrefsStore.putString(context, "PushUser", "TgtData", tokens[0]);
                    PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[1]);
                    PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
                    PrefsStore.putString(context, "PushUser", "IsLogon", "1");
                    result = tokens[0];
                }
            }
        } else {
            Time currentTime = new Time();
            currentTime.setToNow();
            String[] tokens = result.split(":");
            if (tokens[0] == null || tokens[1] == null) {
                result = "USS-0200";
            } else {
                PrefsStore.putString(context, "PushUser", "TgtData", tokens[0]);
                PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[1]);
                PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
                PrefsStore.putString(context, "PushUser", "IsLogon", "1");
                result = tokens[0];
            }
        }
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (fileChannel != null) {
                fileChannel.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "newTgtData(): Leave new tgt data.");
        }
        return result;
    }

    /**
     * Returns the service ticket for host, cached per host under the keys host+"st", host+"ttl"
     * and host+"time"; for host "a.example" the ticket sits under "a.examplest".
     */
    public static String getStData3(Context context, String host) {
        String isLogin = PrefsStore.getString(context, "PushUser", "IsLogon");
        // IsLogon unset or "0" means no ticket-granting ticket has been obtained, so one is
        // fetched first and its error code, if any, is returned. A non-numeric IsLogon makes
        // Integer.valueOf throw.
        if (isLogin == null || Integer.valueOf(isLogin) == 0) {
            String result = newTgtData2(context);
            String errorcode = result.substring(0, 3);
            if (errorcode.equalsIgnoreCase("USS")) {
                return result;
            }
        }

        String stdata = PrefsStore.getString(context, "PushUser", host + "st");

        // The storing steps below write the time and ttl entries together with the st entry, so
        // they are read without a fallback. Expiry is tested one hour early, as in getTgtData2.
        if (stdata != null) {
            String tgttime = PrefsStore.getString(context, "PushUser", host + "time");
            String tgtttl = PrefsStore.getString(context, "PushUser", host + "ttl");
            long tgtvalue = Long.valueOf(tgttime);
            long ttl = Long.valueOf(tgtttl);
            ttl = ttl - 60 * 60; //1 hour
            tgtvalue = tgtvalue + ttl;

            Time currentTime = new Time();
            currentTime.setToNow();
            long curvalue = currentTime.toMillis(false) / 1000;
            if (curvalue < tgtvalue) {
                if (LogConfig.getLogLevel(context) > 0) {
                    Log.i(TAG, "getStData(): cache stdata is valid");
                }
                return stdata;
            }
        }
        if (LogConfig.getLogLevel(context) > 0) {
            Log.i(TAG, "getStData(): cache stdata is invalid");
        }
        String result = UssAuthClient.requestServiceTicket(context, host);
        String errorcode = result.substring(0, 3);
        if (errorcode.equalsIgnoreCase("USS")) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "getStData(): Httpget stdata failure");
            }

            // On USS-0120 from the service-ticket request, a new ticket-granting ticket is fetched
            // through newTgtData2 and the service-ticket request is tried once more. Other error
            // codes are returned unchanged.
            if (result.equalsIgnoreCase("USS-0120")) {
                result = newTgtData2(context);
                errorcode = result.substring(0, 3);
                if (errorcode.equalsIgnoreCase("USS")) {
                    return result;
                }

                result = UssAuthClient.requestServiceTicket(context, host);
                errorcode = result.substring(0, 3);
                if (errorcode.equalsIgnoreCase("USS")) {
                    return result;
                }
                Time currentTime = new Time();
                currentTime.setToNow();
                // The reply format is "st:ttl" or, with four parts, "st:ttl:tgt:tgtttl". The
                // ticket and ttl are cached for host with the current second, a four-part reply
                // also replaces the cached ticket-granting ticket and its times, and only the
                // service ticket is returned.
                String[] tokens = result.split(":");
                PrefsStore.putString(context, "PushUser", host + "st", tokens[0]);
                PrefsStore.putString(context, "PushUser", host + "ttl", tokens[1]);
                PrefsStore.putString(context, "PushUser", host + "time", String.valueOf(currentTime.toMillis(false) / 1000));
                if (tokens.length == 4) {
                    PrefsStore.putString(context, "PushUser", "TgtData", tokens[2]);
                    PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[3]);
                    PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
                }
                return tokens[0];
            }
            return result;
        } else {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "getStData(): Httpget stdata success");
            }

            Time currentTime = new Time();
            currentTime.setToNow();
            // Same storing and return as in the retry branch above.
            String[] tokens = result.split(":");
            PrefsStore.putString(context, "PushUser", host + "st", tokens[0]);
            PrefsStore.putString(context, "PushUser", host + "ttl", tokens[1]);
            PrefsStore.putString(context, "PushUser", host + "time", String.valueOf(currentTime.toMillis(false) / 1000));
            if (tokens.length == 4) {
                PrefsStore.putString(context, "PushUser", "TgtData", tokens[2]);
                PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[3]);
                PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
            }
            return tokens[0];
        }
    }

    /**
     * Same flow as getStData3 without the cache lookup: a service ticket is always requested from
     * UssAuthClient. A successful reply is still stored under the host keys, so a later getStData3
     * for that host can reuse it.
     */
    public static String getStDataDirect(Context context, String host) {
        String isLogin = PrefsStore.getString(context, "PushUser", "IsLogon");
        if (isLogin == null || Integer.valueOf(isLogin) == 0) {
            String result = newTgtData2(context);
            String errorcode = result.substring(0, 3);
            if (errorcode.equalsIgnoreCase("USS")) {
                return result;
            }
        }

        String result = UssAuthClient.requestServiceTicket(context, host);
        String errorcode = result.substring(0, 3);
        if (errorcode.equalsIgnoreCase("USS")) {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "getStData(): Httpget stdata failure");
            }

            if (result.equalsIgnoreCase("USS-0120")) {
                result = newTgtData2(context);
                errorcode = result.substring(0, 3);
                if (errorcode.equalsIgnoreCase("USS")) {
                    return result;
                }

                result = UssAuthClient.requestServiceTicket(context, host);
                errorcode = result.substring(0, 3);
                if (errorcode.equalsIgnoreCase("USS")) {
                    return result;
                }
                Time currentTime = new Time();
                currentTime.setToNow();
                String[] tokens = result.split(":");
                PrefsStore.putString(context, "PushUser", host + "st", tokens[0]);
                PrefsStore.putString(context, "PushUser", host + "ttl", tokens[1]);
                PrefsStore.putString(context, "PushUser", host + "time", String.valueOf(currentTime.toMillis(false) / 1000));
                if (tokens.length == 4) {
                    PrefsStore.putString(context, "PushUser", "TgtData", tokens[2]);
                    PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[3]);
                    PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
                }
                return tokens[0];
            }
            return result;
        } else {
            if (LogConfig.getLogLevel(context) > 0) {
                Log.i(TAG, "getStData(): Httpget stdata success");
            }

            Time currentTime = new Time();
            currentTime.setToNow();
            String[] tokens = result.split(":");
            PrefsStore.putString(context, "PushUser", host + "st", tokens[0]);
            PrefsStore.putString(context, "PushUser", host + "ttl", tokens[1]);
            PrefsStore.putString(context, "PushUser", host + "time", String.valueOf(currentTime.toMillis(false) / 1000));
            if (tokens.length == 4) {
                PrefsStore.putString(context, "PushUser", "TgtData", tokens[2]);
                PrefsStore.putString(context, "PushUser", "TgtDatattl", tokens[3]);
                PrefsStore.putString(context, "PushUser", "TgtDatatime", String.valueOf(currentTime.toMillis(false) / 1000));
            }
            return tokens[0];
        }
    }

    /**
     * Fills the service-ticket cache for four fixed hosts, one after another, through getStData3;
     * results, including error codes, are discarded. The first call fetches a ticket-granting
     * ticket through newTgtData2 when IsLogon is not set, and once that sets IsLogon the later
     * calls skip the fetch.
     */
    public static void prefetchStData(Context context) {
        getStData3(context, "pushservice.push.example");

        getStData3(context, "pushcontent.push.example");

        getStData3(context, "pushmail.push.example");

        getStData3(context, "les.push.example");
    }

    /**
     * Returns the settings package if it is installed, otherwise the engine package.
     */
    private static String getPackageName(Context context) {
        // The chosen package's data directory is where registerAccount2 and the ticket methods
        // keep uss.lck, so every caller on the device must get the same answer here.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        boolean havesettingPackage = false;
        // Scans the whole list of installed packages, and only an exact package-name match counts.
        for (PackageInfo pi : packages) {
            String pkgName = pi.packageName;
            if (pkgName.equals(settingPackage)) {
                havesettingPackage = true;
                continue;
            }
        }
        if (havesettingPackage) {
            return settingPackage;
        }
        return enginePackage;
    }
}
