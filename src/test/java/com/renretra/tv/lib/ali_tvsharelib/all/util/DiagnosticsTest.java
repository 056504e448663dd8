package com.renretra.tv.lib.ali_tvsharelib.all.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {

    @Test
    public void loggerFiltersByLevelAndPrintsCallerLocation() {
        final List<String> lines = new ArrayList<>();
        LogDefs.LogPrinter printer = (level, tag, msg) -> lines.add(level + " " + tag + " " + msg);
        Logger.getConfig().addPrinter(printer);
        try {
            Logger.getConfig().setVerbose(false);
            Logger.d("sub", "hidden");
            Logger.w("sub", "shown");
            assertEquals(1, lines.size());
            String line = lines.get(0);
            assertTrue(line, line.startsWith("WARN LogEx-" + android.os.Process.myPid() + "-T"));
            assertTrue(line, line.contains("[DiagnosticsTest.java:loggerFiltersByLevelAndPrintsCallerLocation:"));
            assertTrue(line, line.endsWith("][sub] shown"));
            // the default Android printer gets the same line
            assertFalse(ShadowLog.getLogs().isEmpty());
            assertEquals(Log.WARN, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).type);
        } finally {
            Logger.getConfig().setVerbose(true);
            Logger.getConfig().printers.remove(printer);
        }

        try {
            Preconditions.checkWithMessage("broken", false);
            fail();
        } catch (Error e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("msg: broken"));
        }
        Preconditions.setEnabled(false);
        Preconditions.check(false);
        Preconditions.setEnabled(true);
    }

    @Test
    public void timelineRecordsEventsAndProperties() {
        Timeline timeline = Timeline.getInstance("boot", true);
        assertEquals("boot: NOT_START", timeline.dump(null));
        timeline.recordEvent("ignored");
        timeline.start();
        timeline.recordEvent("Init").addProperty("k", "v");
        assertTrue(timeline.hasEvent("INIT"));
        assertFalse(timeline.hasEvent("ignored"));
        String dump = timeline.dump(LogDefs.LogLevel.INFO);
        assertTrue(dump, dump.startsWith("boot: [" + Thread.currentThread().getName() + "]init-"));
        assertTrue(dump, dump.contains("k"));
        Properties out = timeline.exportTo(new Properties());
        assertEquals(1, out.size());
        assertTrue(out.containsKey("init"));
        assertTrue(timeline.getElapsedMillis() >= 0);

        assertEquals(timeline, Timeline.getInstance("boot", true));
        timeline.close();
        Timeline fresh = Timeline.getInstance("boot", true);
        assertFalse(fresh == timeline);
        assertFalse(fresh.isStarted());
        assertEquals(-1, fresh.getElapsedSeconds());
        fresh.close();
    }

    @Test
    public void logcatCaptureWritesIntoDownloadsWhenAllowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the log buffer that the logcat stand-in (stubs/bin) prints
        Files.write(Paths.get(System.getenv("ANDROID_LOG_BUFFER")), "12-01 10:00:00.000 1 2 I Tag: one\n\n12-01 10:00:00.001 1 2 W Tag: two\n".getBytes("UTF-8"));
        LogcatCapture.start();
        assertTrue(LogcatCapture.isRunning());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "log_" + app.getPackageName());
        String copied = "12-01 10:00:00.000 1 2 I Tag: one\n12-01 10:00:00.001 1 2 W Tag: two\n";
        long end = System.currentTimeMillis() + 5000;
        while ((dir.list() == null || dir.list().length == 0 || !copied.equals(read(dir.listFiles()[0])))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        LogcatCapture.stop();
        assertFalse(LogcatCapture.isRunning());
        String[] files = dir.list();
        assertEquals(1, files.length);
        assertEquals(copied, read(new File(dir, files[0])));
        assertTrue(files[0], files[0].startsWith("log_" + app.getPackageName() + "_")
                && files[0].endsWith("_" + android.os.Process.myPid() + ".txt"));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SUCC: " + new File(dir, files[0]).getAbsolutePath()));
    }

    private static String read(File file) throws java.io.IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
