/*
 * Holds the intent extra keys and command codes shared between NotificationManager and the
 * receiving service, and formats millisecond timestamps as "HH:mm MM/dd/yyyy".
 */
package app.notification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationUtils {
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_NOTIFICATION = "notification";
    public static final String EXTRA_REMOVE_KEY = "notification_remove_key";

    public static final int COMMAND_NOTIFY = 14;
    public static final int COMMAND_ALT = 15;
    public static final int COMMAND_REMOVE = 16;

    public static String currentTime() {
        return formatTime(new Date(System.currentTimeMillis()));
    }

    public static String formatTime(long time) {
        return formatTime(new Date(time));
    }

    /**
     * Creates a new SimpleDateFormat on each call because instances are not thread-safe. It uses
     * the default locale and time zone.
     */
    public static String formatTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm MM/dd/yyyy");
        return format.format(date);
    }
}
