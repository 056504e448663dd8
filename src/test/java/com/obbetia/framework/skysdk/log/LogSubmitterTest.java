package com.obbetia.framework.skysdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.obbetia.framework.skysdk.log.LogSubmitter.AnchorInfo;
import com.obbetia.framework.skysdk.log.LogSubmitter.AnchorManager;
import com.obbetia.framework.skysdk.log.LogSubmitter.LogType;
import com.obbetia.framework.skysdk.util.Md5Helper;
import com.tianci.logcatcher.LogProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogSubmitterTest {

    @Test
    public void logsAreStoredOnlyWhenTheProviderAnswers() {
        Context ctx = RuntimeEnvironment.getApplication();
        Map<String, String> message = new HashMap<>();
        message.put("page", "home");
        assertFalse(LogSubmitter.saveLog(ctx, "p1", LogType.PageInfo, "open", 1, message, true));

        Robolectric.setupContentProvider(LogProvider.class, LogContract.AUTHORITY);
        assertFalse(LogSubmitter.saveLog(ctx, "p1", LogType.PageInfo, "open", 1, new HashMap<String, String>(), true));
        assertTrue(LogSubmitter.saveLog(ctx, "p1", LogType.PageInfo, "open", 1, message, true));
        assertTrue(LogSubmitter.saveCrashLog(ctx, null, LogType.Error, "crash", 3, message, true));

        Cursor crash = ctx.getContentResolver().query(LogContract.CRASH_LOG_URI,
                new String[]{"logmessage", "logmsgmd5", "name"}, null, null, null);
        assertTrue(crash.moveToFirst());
        assertTrue(crash.getString(0).contains("home"));
        assertEquals(Md5Helper.md5(crash.getString(0)), crash.getString(1));
        assertEquals(ctx.getPackageName(), crash.getString(2));
        crash.close();
    }

    @Test
    public void anchorSpansStartRestartAndEnd() {
        Context ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(LogProvider.class, LogContract.AUTHORITY);

        AnchorInfo first = AnchorManager.startAnchor(ctx, "play", "movie");
        assertFalse(first.needSubmit);
        AnchorInfo unfinished = AnchorManager.startAnchor(ctx, "play", "movie");
        assertTrue(unfinished.needSubmit);
        assertEquals("movie", unfinished.extraString);

        AnchorInfo ended = AnchorManager.endAnchor(ctx, "play");
        assertFalse(ended.needSubmit);
        assertTrue(ended.endTime >= ended.startTime && ended.startTime >= first.startTime);
        assertNull(AnchorManager.endAnchor(ctx, "never-started"));
    }
}
