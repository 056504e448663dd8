package com.priritro.appstore.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

public class TmpSmokeTest extends ScreenTest {
    @Test
    public void smoke() throws Exception {
        launch("DalsaRia", "tbkt");
        String[] names = System.getProperty("smoke", "").split(",");
        for (String n : names) {
            if (n.isEmpty()) continue;
            try {
                Class<? extends Activity> c = Class.forName("com.priritro.appstore.activity." + n).asSubclass(Activity.class);
                open(c, new Intent());
                for (int i = 0; i < 60; i++) { Thread.sleep(25); idle(); }
                System.out.println("SMOKE OK " + n);
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + n + " " + t);
                for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.priritro")) { System.out.println("   at " + e); break; }
            }
        }
    }
}
