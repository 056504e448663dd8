/*
 * Runs the logcat command as a child process and returns its output as text, with a newline after
 * each line.
 */
package com.fenrerex.instantstats.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogcatReader {


    /**
     * similar to command : adb shell logcat -t 1000 -v threadtime -s tag:priority
     *
     * @param lineCount if the param is not positive, will get all of log.
     *                  ps: if not get all, only the latest lines are read
     * @return logcat content
     */
    public static String readLogcat(int lineCount, String keyword) {

        List<String> logcmd = new ArrayList<>();
        logcmd.add("logcat");
        // A positive count uses -t to take only the newest lines; zero or less uses -d to dump the
        // whole buffer and exit.
        if (lineCount > 0) {
            logcmd.add("-t");
            logcmd.add(String.valueOf(lineCount));
        } else {
            logcmd.add("-d");
        }
        logcmd.add("-v");
        logcmd.add("threadtime");
        if (!TextUtils.isEmpty(keyword)) {

            // Spaces are removed, so a keyword made only of spaces adds no -s filter. Example:
            // readLogcat(500, "MyTag:D") runs logcat -t 500 -v threadtime -s MyTag:D.
            keyword = keyword.replaceAll(" ", "");
            if (!TextUtils.isEmpty(keyword)) {
                logcmd.add("-s");
                logcmd.add(keyword);
            }
        }
        String[] cmdArr = new String[logcmd.size()];
        logcmd.toArray(cmdArr);

        Logger.info("getLog cmd is:" + Arrays.toString(cmdArr));
        StringBuilder log = new StringBuilder();
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmdArr);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            // The loop ends when the process closes its output, which logcat does after printing
            // when given -t or -d.
            while ((line = reader.readLine()) != null) {
                log.append(line);
                log.append("\n");
            }
            return log.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any failure, including one during reading, returns whatever was read plus a trailing
            // [error:...] line instead of throwing.
            return log.append("\n").append("[error:").append(throwable.toString()).append("]").toString();
        } finally {
            // Each of the three process streams is closed in its own try, so a failed close does
            // not skip the ones after it.
            if (null != p) {
                try {
                    p.getOutputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    p.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    p.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
