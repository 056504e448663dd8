package com.dalsaria.euthenia.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemDialogWatcherTest {

    @Test
    public void homeKeyIsReportedOnlyWhileRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        final int[] closed = new int[1];
        SystemDialogWatcher watcher = new SystemDialogWatcher(app);
        watcher.setListener(new SystemDialogWatcher.SystemDialogListener() {
            @Override
            public void onSystemDialogClosed() {
                closed[0]++;
            }

            @Override
            public void onSystemDialogOpened() {
            }
        });
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        watcher.register();
        app.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
        watcher.unregister();
        app.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed[0]);
    }
}
