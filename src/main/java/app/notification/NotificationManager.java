/*
 * Sends notify and remove commands to a fixed system UI service component through startService.
 * Each intent carries a command code plus either the Parcelable item or its key. The key combines
 * a package name and an id, so a notify and a remove with the same pair address the same entry.
 * The Cts variants take the package name from the caller instead of from the context.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationManager {
    private static final String TAG = "MiTVNotificationManager";
    private Context context;

    public NotificationManager(Context context) {
        this.context = context;
    }

    /**
     * Package a.b with id 7 gives "{pkg:a.b}{id:7}".
     */
    private String formatKey(String packageName, int id) {
        return new StringBuilder().append("{pkg:").append(packageName).append("}")
                .append("{id:").append(id).append("}").toString();
    }

    /**
     * Sets the service action and an explicit component on the intent, then starts the service
     * with the stored context.
     */
    private void sendIntent(Intent intent) {
        intent.setAction("com.xiaomi.mitv.systemui.MiTVSystemUIService");
        intent.setClassName("com.xiaomi.mitv.systemui",
                "com.xiaomi.mitv.systemui.MiTVSystemUIService");
        context.startService(intent);
    }

    /**
     * Assigns id and key on the caller's own item before parceling, so the item stays changed
     * after the call. A null item is ignored.
     */
    public void notifyItem(int id, NotificationItem item) {
        if (item == null)
            return;
        Intent intent = new Intent();
        item.id = id;
        item.key = formatKey(context.getPackageName(), id);
        intent.putExtra(NotificationUtils.EXTRA_NOTIFICATION, item);
        intent.putExtra(NotificationUtils.EXTRA_COMMAND, NotificationUtils.COMMAND_NOTIFY);
        sendIntent(intent);
        Log.d(TAG, String.format("notify notification pkg:%s, id:%d, key:%s",
                item.packageName, item.id, item.getKey()));
    }

    /**
     * Acts only when the calling app's package is com.android.systemui; for any other caller, the
     * method does nothing and logs nothing.
     */
    public void notifyCtsItem(int id, String pkg, NotificationItem item) {
        if (context.getPackageName().equals("com.android.systemui")) {
            if (item == null)
                return;
            Intent intent = new Intent();
            item.id = id;
            item.key = formatKey(pkg, id);
            intent.putExtra(NotificationUtils.EXTRA_NOTIFICATION, item);
            intent.putExtra(NotificationUtils.EXTRA_COMMAND, NotificationUtils.COMMAND_NOTIFY);
            sendIntent(intent);
            Log.d(TAG, String.format("cts notify notification pkg:%s, id:%d, key:%s",
                    item.packageName, item.id, item.getKey()));
        }
    }

    /**
     * Rebuilds the same key notifyItem would have used for this id, so only the calling package's
     * entry is targeted.
     */
    public void removeItem(int id) {
        Intent intent = new Intent();
        String key = formatKey(context.getPackageName(), id);
        intent.putExtra(NotificationUtils.EXTRA_REMOVE_KEY, key);
        intent.putExtra(NotificationUtils.EXTRA_COMMAND, NotificationUtils.COMMAND_REMOVE);
        sendIntent(intent);
        Log.d(TAG, String.format("remove notification pkg:%s, id:%d, key:%s",
                context.getPackageName(), id, key));
    }

    /**
     * Has no package check, unlike notifyCtsItem. The log shows the context's package, while the
     * key uses pkg.
     */
    public void removeCtsItem(int id, String pkg) {
        Intent intent = new Intent();
        String key = formatKey(pkg, id);
        intent.putExtra(NotificationUtils.EXTRA_REMOVE_KEY, key);
        intent.putExtra(NotificationUtils.EXTRA_COMMAND, NotificationUtils.COMMAND_REMOVE);
        sendIntent(intent);
        Log.d(TAG, String.format("cts remove notification pkg:%s, id:%d, key:%s",
                context.getPackageName(), id, key));
    }
}
