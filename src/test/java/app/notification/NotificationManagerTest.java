package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;

import com.xiaomi.mitv.systemui.MiTVSystemUIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    /** Hands the started intent, marshalled as across processes, to the system UI stand-in. */
    private static void deliver(Application app) {
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.xiaomi.mitv.systemui.MiTVSystemUIService", sent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(NotificationItem.class.getClassLoader());
        Robolectric.buildService(MiTVSystemUIService.class, received).create().startCommand(0, 1);
    }

    @Test
    public void notifiedItemReachesSystemUiAndIsRemovedByTheSameId() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = new NotificationManager(app);
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        Bitmap icon = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        NotificationItem item = new NotificationItem.Builder(app, "Course", "New lesson", icon, icon, open)
                .setTicker("tick").addAction("Play", open).setNumber(3).build();

        manager.notifyItem(7, item);
        deliver(app);
        String key = "{pkg:" + app.getPackageName() + "}{id:7}";
        NotificationItem shown = MiTVSystemUIService.shown.get(key);
        assertEquals("New lesson", shown.description.toString());
        assertEquals("tick", shown.tickerText.toString());
        assertEquals(3, shown.number);
        assertEquals("Play", shown.actions[0].title.toString());

        manager.removeItem(7);
        deliver(app);
        assertTrue(MiTVSystemUIService.shown.isEmpty());
    }
}
