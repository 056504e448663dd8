// Stand-in for MiTV's system UI service: keeps the notifications it is sent, by key, until they are removed.
package com.xiaomi.mitv.systemui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.notification.NotificationItem;
import app.notification.NotificationUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MiTVSystemUIService extends Service {
    public static final Map<String, NotificationItem> shown = new LinkedHashMap<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int command = intent.getIntExtra(NotificationUtils.EXTRA_COMMAND, -1);
            if (command == NotificationUtils.COMMAND_NOTIFY) {
                NotificationItem item = intent.getParcelableExtra(NotificationUtils.EXTRA_NOTIFICATION);
                if (item != null) {
                    shown.put(item.getKey(), item);
                }
            } else if (command == NotificationUtils.COMMAND_REMOVE) {
                shown.remove(intent.getStringExtra(NotificationUtils.EXTRA_REMOVE_KEY));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
