/*
 * Models a notification as a Parcelable so it can travel inside an Intent extra to another
 * process. Callers fill it through Builder, whose build hands every field to the package-private
 * constructor, which copies the action list. writeToParcel and the Parcel constructor must use the
 * same field order, with an int presence flag before each nullable value. NotificationAction
 * follows the same scheme and is written after the item's own fields. key and id are not set by
 * Builder; NotificationManager assigns them just before sending.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class NotificationItem implements Parcelable {
    private static final CharSequence CLASS_NAME = NotificationItem.class.getSimpleName();

    /**
     * Priority values for the priority field; the Builder default is PRIORITY_ONE, which has the
     * same value as PRIORITY_LOW.
     */
    public static final int PRIORITY_DEFAULT = 0;

    public static final int PRIORITY_LOW = 1;

    public static final int PRIORITY_HIGH = 2;


    /**
     * Separate bits that can be combined in flags, for example FLAG_SHOW | FLAG_AUTO_CANCEL gives
     * 5. Builder.setFlag turns individual bits on or off.
     */
    public static final int FLAG_SHOW = 1 << 0;

    public static final int FLAG_HIDE = 1 << 1;

    public static final int FLAG_AUTO_CANCEL = 1 << 2;

    public static final String EXTRA_TICK_COUNT = "tick_count";

    public static final String EXTRA_TICK_INTERVAL = "tick_interval";

    public static final String EXTRA_TICK_SHOWTIME = "tick_showtime";

    public static final int ACTION_LIMIT = 2;

    public static final String TYPE_HEADSUP_CALL = "type:headsup_call";

    private static final int VERSION = 2;

    public static final int NO_VALUE = -1;

    /**
     * Builder uses this as its default category.
     */
    public static final int NONE = 0;

    public static final int FLAG_ONE = 1;

    public static final int PRIORITY_ONE = 1;

    /**
     * 60 * 1000 is one minute and 10 * 1000 is ten seconds, both in milliseconds.
     */
    public static final int TICK_DURATION_MS = 60 * 1000;
    public static final int TICK_DEFAULT_MS = 10 * 1000;

    /**
     * Public fields may be changed directly by callers; copyFrom and the constructors share these
     * references rather than copying them.
     */
    public Bundle extras;
    public Uri sound;
    public CharSequence title;
    public CharSequence description;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public CharSequence tickerText;
    public NotificationAction[] actions;
    public CharSequence packageName;
    public CharSequence tag;
    public Bitmap largeIcon;
    public Bitmap smallIcon;
    public int category;
    public int priority;
    /**
     * Epoch milliseconds; the Builder stamps the current time, and getWhenText formats it.
     */
    public long when;
    public int flags;
    /**
     * Builder always passes 0; NotificationManager overwrites it with the caller's id before
     * parceling.
     */
    int id;
    public int number;

    /**
     * Package name and id combined by NotificationManager; null for a freshly built item until it
     * is notified.
     */
    String key;

    /**
     * Reads values in exactly the order writeToParcel writes them. For nullable fields, a nonzero
     * int means the value follows. Reordering or adding a field on only one side misaligns every
     * later read.
     */
    public NotificationItem(Parcel parcel) {
        if (parcel.readInt() != 0) {
            key = parcel.readString();
        }
        id = parcel.readInt();
        if (parcel.readInt() != 0) {
            // TextUtils.CHAR_SEQUENCE_CREATOR is the reading counterpart of
            // TextUtils.writeToParcel used on the write side.
            title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            description = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }
        priority = parcel.readInt();
        if (parcel.readInt() != 0) {
            packageName = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }
        number = parcel.readInt();
        when = parcel.readLong();
        flags = parcel.readInt();
        if (parcel.readInt() != 0) {
            tag = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            contentIntent = PendingIntent.CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            deleteIntent = PendingIntent.CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            largeIcon = Bitmap.CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            smallIcon = Bitmap.CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            tickerText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() != 0) {
            sound = Uri.CREATOR.createFromParcel(parcel);
        }
        // No presence flag here, because writeBundle and readBundle carry a null bundle
        // themselves.
        extras = parcel.readBundle();
        category = parcel.readInt();
        int actionLength = parcel.readInt();
        // A count of zero leaves actions null rather than an empty array. This matches
        // writeToParcel, which writes 0 for null actions.
        if (actionLength <= 0) {
            return;
        }
        actions = new NotificationAction[actionLength];
        // Each action reads its own title, flag and optional intent in turn, so the count must
        // match what was written.
        for (int i = 0; i < actionLength; i++) {
            actions[i] = new NotificationAction(parcel);
        }
    }

    /**
     * Called by Builder.build. Each action is copied, so later edits to the builder's list do not
     * reach this item, while bitmaps, intents and the bundle stay shared. A null or empty list
     * leaves actions null.
     */
    NotificationItem(String key, int id, CharSequence title, CharSequence description, int priority, int category, CharSequence packageName, int number, long when, int flags, CharSequence tag, PendingIntent contentIntent, PendingIntent deleteIntent, Bitmap largeIcon, Bitmap smallIcon, CharSequence tickerText, Uri sound, Bundle bundle, ArrayList<NotificationAction> actionList) {
        this.key = key;
        this.id = id;
        this.title = title;
        this.description = description;
        this.priority = priority;
        this.category = category;
        this.packageName = packageName;
        this.number = number;
        this.when = when;
        this.flags = flags;
        this.tag = tag;
        this.contentIntent = contentIntent;
        this.deleteIntent = deleteIntent;
        this.largeIcon = largeIcon;
        this.smallIcon = smallIcon;
        this.tickerText = tickerText;
        this.sound = sound;
        this.extras = bundle;
        if (actionList != null) {
            if (actionList.size() > 0) {
                this.actions = new NotificationAction[actionList.size()];
                for (int i = 0; i < actions.length; i++) {
                    this.actions[i] = actionList.get(i).copy();
                }
            }
        }
    }

    /**
     * Delegates to NotificationUtils.formatTime, giving the "HH:mm MM/dd/yyyy" pattern in the
     * default time zone.
     */
    public CharSequence getWhenText() {
        return NotificationUtils.formatTime(when);
    }

    /**
     * Overwrites every field from the other item, sharing references except for actions, which are
     * copied one by one. If the source has null or zero actions, this item's existing actions are
     * kept unchanged.
     */
    public void copyFrom(NotificationItem notificationItem) {
        key = notificationItem.key;
        id = notificationItem.id;
        title = notificationItem.title;
        description = notificationItem.description;
        priority = notificationItem.priority;
        category = notificationItem.category;
        packageName = notificationItem.packageName;
        number = notificationItem.number;
        when = notificationItem.when;
        flags = notificationItem.flags;
        tag = notificationItem.tag;
        contentIntent = notificationItem.contentIntent;
        deleteIntent = notificationItem.deleteIntent;
        largeIcon = notificationItem.largeIcon;
        smallIcon = notificationItem.smallIcon;
        tickerText = notificationItem.tickerText;
        sound = notificationItem.sound;
        extras = notificationItem.extras;
        if (notificationItem.actions != null) {
            if (notificationItem.actions.length > 0) {
                actions = new NotificationAction[notificationItem.actions.length];
                for (int i = 0; i < notificationItem.actions.length; i++) {
                    actions[i] = notificationItem.actions[i].copy();
                }
            }
        }
    }

    /**
     * Does nothing without a content intent; a cancelled PendingIntent is only printed, so the
     * caller cannot tell that sending failed.
     */
    public void sendContent() {
        try {
            if (contentIntent != null) {
                contentIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as sendContent, applied to the delete intent.
     */
    public void sendDelete() {
        try {
            if (deleteIntent != null) {
                deleteIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return this.key;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Builds a single-line debug string. Each action appears as "action i : title , intent;", or
     * the text "no actions" is used when there are none.
     */
    public String toString() {
        String actionStr = "no actions";
        if (actions != null && actions.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < actions.length; i++) {
                sb.append("action ").append(i).append(" : ")
                        .append(actions[i].title)
                        .append(" , ")
                        .append(actions[i].actionIntent == null ? "null" : actions[i].actionIntent.toString())
                        .append(";");
            }
            actionStr = sb.toString();
        }
        // flags uses %x, so FLAG_SHOW | FLAG_AUTO_CANCEL (1 | 4) prints as 5; number goes through
        // %s.
        return String.format("NotificationItem {key:%s, id:%d, title:%s, description:%s, priority:%d, category:%d, pkg:%s, number:%s, when:%d, flags:%x, tag:%s, contentPendingIntent:%s, deletePendingIntent:%s, tickerText%s, sound:%s, bundle:%s, actions: %s}",
                key, id, title, description, priority, category, packageName, number, when, flags, tag,
                contentIntent != null ? contentIntent.toString() : "null",
                deleteIntent != null ? deleteIntent.toString() : "null", tickerText,
                sound != null ? sound.toString() : "null", extras == null ? "null" : extras.toString(), actionStr);

    }

    /**
     * A labelled button with an optional intent. Its parcel form writes the title without a
     * presence flag, then a 1/0 flag, then the intent if the flag is 1.
     */
    public static class NotificationAction implements Parcelable {
        public CharSequence title;
        public PendingIntent actionIntent;

        /**
         * Used by NotificationItem's Parcel constructor and CREATOR; reads in the same order as
         * writeToParcel below.
         */
        private NotificationAction(Parcel parcel) {
            title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
            // Only the value 1 means an intent follows, matching the 1 or 0 written by
            // writeToParcel.
            if (parcel.readInt() == 1) {
                actionIntent = PendingIntent.CREATOR.createFromParcel(parcel);
            }
        }

        public NotificationAction(CharSequence title, PendingIntent actionIntent) {
            this.title = title;
            this.actionIntent = actionIntent;
        }

        /**
         * Shallow copy: a new wrapper that holds the same title and intent references.
         */
        public NotificationAction copy() {
            return new NotificationAction(title, actionIntent);
        }

        public Object clone() {
            return copy();
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<NotificationAction> CREATOR = new Creator() {
            public NotificationAction createFromParcel(Parcel parcel) {
                return new NotificationAction(parcel);
            }

            public NotificationAction[] newArray(int size) {
                return new NotificationAction[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The title is written with no null flag, so the reader always expects a CharSequence
            // entry here.
            TextUtils.writeToParcel(title, dest, flags);
            if (actionIntent != null) {
                dest.writeInt(1);
                actionIntent.writeToParcel(dest, flags);
            } else {
                dest.writeInt(0);
            }
        }
    }

    /**
     * Writes key, id, title, description, priority, packageName, number, when, flags, tag,
     * contentIntent, deleteIntent, largeIcon, smallIcon, tickerText, sound, extras, category, then
     * the action count and each action. Every nullable value is preceded by 1 or 0, and the Parcel
     * constructor must read this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (key != null) {
            dest.writeInt(1);
            dest.writeString(key);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(id);
        if (title != null) {
            dest.writeInt(1);
            // The caller's flags are passed on to CharSequence writes, while intents, bitmaps, the
            // uri and actions receive 0.
            TextUtils.writeToParcel(title, dest, flags);
        } else {
            dest.writeInt(0);
        }
        if (description != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(description, dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(this.priority);
        if (packageName != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(packageName, dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeInt(number);
        dest.writeLong(when);
        dest.writeInt(this.flags);
        if (tag != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(tag, dest, flags);
        } else {
            dest.writeInt(0);
        }
        if (contentIntent != null) {
            dest.writeInt(1);
            contentIntent.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        if (deleteIntent != null) {
            dest.writeInt(1);
            deleteIntent.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        if (largeIcon != null) {
            dest.writeInt(1);
            largeIcon.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        if (smallIcon != null) {
            dest.writeInt(1);
            smallIcon.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        if (tickerText != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(tickerText, dest, flags);
        } else {
            dest.writeInt(0);
        }
        if (sound != null) {
            dest.writeInt(1);
            sound.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }
        dest.writeBundle(extras);
        dest.writeInt(category);
        // Null actions are written as a count of 0, which the reader turns back into null.
        int actionCount = 0;
        if (actions != null) {
            actionCount = actions.length;
        }
        dest.writeInt(actionCount);
        for (int i = 0; i < actionCount; i++) {
            actions[i].writeToParcel(dest, 0);
        }
    }

    /**
     * Lets Intent extras and Parcel readers rebuild items through the Parcel constructor.
     */
    public static final Creator<NotificationItem> CREATOR = new Creator() {
        public NotificationItem createFromParcel(Parcel parcel) {
            return new NotificationItem(parcel);
        }

        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };

    /**
     * Construct {@link NotificationItem} pragmatically.
     */
    public static class Builder {
        /**
         * key and id have no setters, so build always passes null and 0; NotificationManager fills
         * them in when notifying.
         */
        private String key;
        private int id;
        private CharSequence title;
        private CharSequence description;
        private int priority;
        private int category;
        private CharSequence packageName;
        private int number;
        private long when;
        private int flags;
        private CharSequence tag;
        private PendingIntent contentIntent;
        private PendingIntent deleteIntent;
        private Bitmap largeIcon;
        private Bitmap smallIcon;
        private CharSequence tickerText;
        private Uri sound;
        private Bundle extras;
        /**
         * ACTION_LIMIT only sets the list's initial capacity; addAction appends without checking
         * the count.
         */
        private ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>(ACTION_LIMIT);

        /**
         * Resolves both resource ids to bitmaps. Each drawable must be a BitmapDrawable, otherwise
         * the cast throws ClassCastException.
         */
        public Builder(Context context, CharSequence title, CharSequence description, int largeIconResource, int smallIconResource, PendingIntent contentIntent) {
            this(context, title, description, ((BitmapDrawable) context.getResources().getDrawable(largeIconResource)).getBitmap(), ((BitmapDrawable) context.getResources().getDrawable(smallIconResource)).getBitmap(), contentIntent);
        }

        /**
         * Stamps the calling app's package name and the current time, with priority defaulting to
         * PRIORITY_ONE and category to NONE.
         */
        public Builder(Context context, CharSequence title, CharSequence description, Bitmap largeIcon, Bitmap smallIcon, PendingIntent contentIntent) {
            this.packageName = context.getPackageName();
            this.when = System.currentTimeMillis();
            this.priority = PRIORITY_ONE;
            this.category = NONE;
            this.title = title;
            this.description = description;
            this.largeIcon = largeIcon;
            this.smallIcon = smallIcon;
            this.contentIntent = contentIntent;
        }

        /**
         * Sets or clears the given bits. For example, flags 3 with setFlag(FLAG_SHOW, false)
         * becomes 3 & ~1 = 2.
         */
        public Builder setFlag(int flag, boolean value) {
            if (value) {
                flags |= flag;
            } else {
                flags &= ~flag;
            }
            return this;
        }

        public Builder addFlag(int flag) {
            setFlag(flag, true);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            contentIntent = intent;
            return this;
        }

        public Builder setSound(Uri sound) {
            this.sound = sound;
            return this;
        }

        public Builder setExtras(Bundle bundle) {
            extras = bundle;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            tickerText = ticker;
            return this;
        }

        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        /**
         * Actions keep their call order in the built item and in the parcel.
         */
        public Builder addAction(CharSequence title, PendingIntent intent) {
            actions.add(new NotificationAction(title, intent));
            return this;
        }

        public Builder setDeleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        public Builder setTag(CharSequence tag) {
            this.tag = tag;
            return this;
        }

        public Builder setNumber(int number) {
            this.number = number;
            return this;
        }

        /**
         * The builder can be reused; each build creates a new item with its own copies of the
         * current actions.
         */
        public NotificationItem build() {
            return new NotificationItem(key, id, title, description, priority, category, packageName, number, when, flags, tag, contentIntent, deleteIntent, largeIcon, smallIcon, tickerText, sound, extras, actions);
        }
    }
}
