package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.fenmevik.data.EpgContract.ChannelTable;
import com.fenmevik.data.EpgContract.EventChannels;
import com.fenmevik.data.EpgContract.EventTable;
import com.fenmevik.data.EpgContract.FavoriteChannels;
import com.fenmevik.data.EpgContract.FavoriteEvents;
import com.fenmevik.data.EpgContract.ReminderEvents;
import com.fenmevik.data.MediaDataContract.MediaItemsContract;
import com.fenmevik.data.VodContract.Positions;
import com.fenmevik.data.VodContract.Tagged;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper methods for setting application-specific annotations such as &quot;favorites&quot;, &quot;hidden&quot;,
 * &quot;scrambled&quot;, reminders and &quot;watched&quot; characteristics.
 *
 * <p>Each synchronous method has an asynchronous variant that performs the I/O on a shared background
 * thread and delivers the result to the callback on the main thread.
 */
public class TaggingServiceHelper {
    private static final String TAG = "TaggingServiceHelper";

    /**
     * The time of day is formatted as hours and minutes with no separator, as in 1338. Reminder
     * rows store and match on this exact string.
     */
    private static final String TIME_FORMAT = "HHmm";

    /**
     * One background thread is shared by all *Async methods. Their work therefore runs strictly in
     * posting order, and one slow provider call delays all the others.
     */
    private static final Handler BACKGROUND_HANDLER;
    private static final Handler MAIN_HANDLER;
    static {
        // The thread is started once, when the class loads, and is never quit.
        HandlerThread bgThread = new HandlerThread("TaggingServiceHelper handler");
        bgThread.start();
        BACKGROUND_HANDLER = new Handler(bgThread.getLooper());
        // Results are always posted to the main looper, whichever thread posted the task.
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    public static interface ResultCallback<RESULT> {
        void onResult(RESULT result);
    }

    /**
     * computeResult runs on the background thread. If a callback is given, the result is then
     * delivered to it on the main thread. A null callback still runs the work and just drops the
     * result.
     */
    private static abstract class BackgroundTask<RESULT> implements Runnable {
        ResultCallback<RESULT> callback;

        public BackgroundTask(final ResultCallback<RESULT> callback) {
            this.callback = callback;
        }

        public abstract RESULT computeResult();

        @Override
        public void run() {
            // An exception thrown here escapes the handler thread, and no callback is posted.
            final RESULT result = computeResult();
            if (callback != null) {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }
    }
    //***************************************************
    // Favorite tagging methods
    // - Adding and removing a TV show from Favorites
    // - Adding and removing a channel from Favorites
    //***************************************************

    /**
     * Set a channel favorite asynchronously. The result is 0 if the channel is not found
     * or the insert fails, 1 if the insert succeeds, and the number of removed rows on removal.
     */
    public static void setChannelFavoriteAsync(final Context context,
                                          final long id,
                                          final boolean enabled,
                                          final ResultCallback<Integer> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Integer>(callback) {
            @Override
            public Integer computeResult() {
                return TaggingServiceHelper.setChannelFavorite(context, id, enabled);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setChannelFavoriteAsync(Context, long, boolean, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int setChannelFavorite(Context context, long id, boolean enabled) {
        final ContentResolver cr = context.getContentResolver();
        long channelId;
        String channelTitle;
        Uri channelUri = Uri.withAppendedPath(ChannelTable.CONTENT_URI, Long.toString(id));
        Cursor channelCursor = cr.query(channelUri,
                new String[]{"_id", "name" }, null, null, null);

        // A null cursor means the provider query failed. It is reported as 0, the same as a
        // missing channel.
        if ( channelCursor == null) {
            return 0;   // No channels found.
        }

        if( channelCursor.moveToFirst() ) {
            channelId = channelCursor.getLong(0);
            channelTitle = channelCursor.getString(1);
        } else {
            channelCursor.close();
            return 0;
        }
        channelCursor.close();

        // The channel's name is copied into the favorite row at insert time. Later renames of the
        // channel are not reflected in that row.
        if( enabled ) {
            ContentValues val = new ContentValues();
            val.put("channel_id", channelId);
            val.put("title", channelTitle);
            Uri insertResult = cr.insert(FavoriteChannels.CONTENT_URI, val);
            // insert returns a row URI on success, so 1 means one row added and 0 means failure.
            // Removal instead returns the real delete count.
            int insertSuccess = insertResult != null ? 1 : 0;
            if (insertSuccess > 0) {
                // The change is notified only when something changed, so observers are not woken
                // for no-ops.
                cr.notifyChange(FavoriteChannels.CONTENT_URI, null);
            }
            return insertSuccess;
        }else{
            int deleteCount = cr.delete(FavoriteChannels.CONTENT_URI,
                    "channel_id = ?",
                    new String[]{String.valueOf(channelId)});
            if (deleteCount > 0) {
                cr.notifyChange(FavoriteChannels.CONTENT_URI, null);
            }
            return deleteCount;
        }
    }

    /**
     * Add a channel to favorites asynchronously. The result is 0 if the channel is not found
     * or the insert fails, and 1 if the insert succeeds.
     */
    public static void addChannelFavoriteAsync(Context context, long id,
            ResultCallback<Integer> callback) {
        setChannelFavoriteAsync(context, id, /*enabled=*/true, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #addChannelFavoriteAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int addChannelFavorite(Context context, long id) {
        return setChannelFavorite(context, id, true);
    }

    /**
     * Remove a channel from favorites asynchronously. The result is 0 if the channel is not found,
     * otherwise the number of removed rows.
     */
    public static void removeChannelFavoriteAsync(Context context, long id,
            ResultCallback<Integer> callback) {
        setChannelFavoriteAsync(context, id, /*enabled=*/false, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #removeChannelFavoriteAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int removeChannelFavorite(Context context, long id) {
        return setChannelFavorite(context, id, false);
    }

    //***************************************************
    // End of adding/removing channel favorites
    //***************************************************

    //**************************************************************************
    // Scrambled state handling methods for Channels
    //**************************************************************************

    /**
     * Sets or clears the scrambled flag of a channel asynchronously.
     * The callback receives true if the channel row was updated, false otherwise.
     */
    public static void setChannelScrambledAsync(final Context context, final long id,
            final boolean enabled, final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return TaggingServiceHelper.setChannelScrambled(context, id, enabled);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setChannelScrambledAsync(Context, long, boolean, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean setChannelScrambled(Context context, long id, boolean enabled) {
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        if (enabled) {
            values.put("is_scrambled", 1);
        } else {
            values.put("is_scrambled", 0);
        }

        // The long ID is concatenated into the where clause rather than bound. No change
        // notification is sent after this update.
        String where = "_id=" + id;
        int rowsUpdated = cr.update(ChannelTable.CONTENT_URI, values, where, null);
        return rowsUpdated > 0;
    }

    /**
     * Marks a channel as scrambled asynchronously.
     * The callback receives true if the channel row was updated, false otherwise.
     */
    public static void scrambleChannelAsync(Context context, long id,
            ResultCallback<Boolean> callback) {
        setChannelScrambledAsync(context, id, /*enabled=*/true, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #scrambleChannelAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean scrambleChannel(Context context, long id) {
        return setChannelScrambled(context, id, true);
    }

    /**
     * Unscrambles a channel asynchronously.
     * The callback receives true if the channel row was updated, false otherwise.
     */
    public static void unscrambleChannelAsync(Context context, long id,
            ResultCallback<Boolean> callback) {
        setChannelScrambledAsync(context, id, /*enabled=*/false, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #unscrambleChannelAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean unscrambleChannel(Context context, long id) {
        return setChannelScrambled(context, id, false);
    }
    //**************************************************************************
    // End of scrambled state handling methods
    //**************************************************************************

    //***************************************************
    // Start of methods about adding/removing TV shows
    // to/from favorites (event or series).
    //***************************************************

    /**
     * Add or remove an event (TV show or series) from favorites asynchronously.
     * The result is 1 if the insert succeeds, 0 if it fails, and the number of removed rows on removal.
     */
    public static void setTunerTargetFavoriteAsync(final Context context, final long id,
            final boolean enabled, final ResultCallback<Integer> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Integer>(callback) {
            @Override
            public Integer computeResult() {
                return TaggingServiceHelper.setTunerTargetFavorite(context, id, enabled);
            }
        });
    }

    /**
     * Toggle an event (TV show or series) in favorites asynchronously.
     * The result is 1 if the insert succeeds, 0 if it fails, and the number of removed rows on removal.
     */
    public static void toggleTunerTargetFavoriteAsync(final Context context, final long id,
            final ResultCallback<Integer> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Integer>(callback) {
            @Override
            public Integer computeResult() {
                final ContentResolver contentResolver = context.getContentResolver();
                // The check and the write are separate provider calls with nothing locking them.
                // Two toggles for the same event can both read the same state.
                final boolean enabled = !hasTunerTargetFavorite(contentResolver, id);
                return TaggingServiceHelper.setTunerTargetFavorite(context, id, enabled);
            }
        });
    }

    /**
     * Toggle a channel in favorites asynchronously.
     * The result is 1 if the insert succeeds, 0 if it fails or the channel is not found,
     * and the number of removed rows on removal.
     */
    public static void toggleChannelFavoriteAsync(final Context context, final long id,
            final ResultCallback<Integer> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Integer>(callback) {
            @Override
            public Integer computeResult() {
                final ContentResolver contentResolver = context.getContentResolver();
                // The favorite check and the set are separate calls, so concurrent toggles of one
                // channel can race.
                final boolean enabled = !hasChannelFavorite(contentResolver, id);
                return TaggingServiceHelper.setChannelFavorite(context, id, enabled);
            }
        });
    }

    /**
     * Hide a channel asynchronously.
     * The channel is also removed from favorites.
     */
    public static void hideChannelAsync(final Context context, final long id,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                TaggingServiceHelper.hideChannel(context, id);
                // This returns true whether or not any row was updated; hideChannel reports no
                // result.
                return true;
            }
        });
    }

    /**
     * Show a channel asynchronously.
     * The channel is also removed from favorites.
     */
    public static void showChannelAsync(final Context context, final long id,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                TaggingServiceHelper.showChannel(context, id);
                // This always returns true, even when no channel row was updated.
                return true;
            }
        });
    }

    /**
     * Hide a channel.
     * The channel is also removed from favorites.
     */
    public static void hideChannel(Context context, long id) {
        ContentResolver cr = context.getContentResolver();
        // The favorite is removed before the hidden flag is set, so a hidden channel never stays a
        // favorite. showChannel does the same, so showing a channel also drops it from favorites.
        removeChannelFavorite(context, id);
        ContentValues values = new ContentValues(1);
        values.put("is_hidden", 1);

        String where = "_id = ?";
        String[] whereArgs = new String[] { String.valueOf(id)};
        int rowsUpdated = cr.update(EpgContract.ChannelTable.CONTENT_URI, values, where, whereArgs);
        if (rowsUpdated > 0) {
            cr.notifyChange(EpgContract.ChannelTable.CONTENT_URI, null);
        }
    }

    /**
     * Show a channel.
     * The channel is also removed from favorites.
     */
    public static void showChannel(Context context, long id) {
        ContentResolver cr = context.getContentResolver();
        removeChannelFavorite(context, id);
        ContentValues values = new ContentValues(1);
        values.put("is_hidden", 0);

        String where = "_id = ?";
        String[] whereArgs = new String[] { String.valueOf(id)};
        int rowsUpdated = cr.update(EpgContract.ChannelTable.CONTENT_URI, values, where, whereArgs);
        if (rowsUpdated > 0) {
            cr.notifyChange(ChannelTable.CONTENT_URI, null);
        }
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setTunerTargetFavoriteAsync(Context, long, boolean, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int setTunerTargetFavorite(Context context, long id, boolean enabled) {
        final ContentResolver cr = context.getContentResolver();
        // loadTunerTarget returns null when the event or its channel cannot be queried or found.
        // In that case nothing is changed and 0 is returned.
        final TargetInfo targetInfo = loadTunerTarget(cr, id);
        if (targetInfo == null) {
            return 0;
        }
        if (enabled) {
            ContentValues val = new ContentValues();
            // A favorite stores the series ID when the event has one, otherwise the title. Two
            // events with the same title and no series therefore share one favorite.
            val.put("target", targetInfo.mValue);
            val.put("target_type", targetInfo.targetType);
            val.put("title", targetInfo.title);
            val.put("tuner_mode", targetInfo.tunerMode);

            Uri insertResult = cr.insert(EpgContract.FavoriteEvents.CONTENT_URI, val);
            int insertSuccess = insertResult != null ? 1 : 0;
            if (insertSuccess > 0) {
                cr.notifyChange(EpgContract.FavoriteEvents.CONTENT_URI, null);
            }
            return insertSuccess;
        } else {
            // Removal matches on target, type and tuner mode, not on the event ID. Every row for
            // the same show and mode is deleted, and the count is returned.
            String where = "target = ? and " +
                           "target_type = ? and " +
                           "tuner_mode = ?";
            String[] whereArgs = new String[] {
                    targetInfo.mValue,
                    Integer.toString(targetInfo.targetType),
                    Integer.toString(targetInfo.tunerMode) };
            int removeSuccess = cr.delete(FavoriteEvents.CONTENT_URI, where, whereArgs);
            if (removeSuccess > 0) {
                cr.notifyChange(EpgContract.FavoriteEvents.CONTENT_URI, null);
            }
            return removeSuccess;
        }
    }

    /**
     * This resolves the event to the same target, type and tuner mode that setTunerTargetFavorite
     * stores. That way a lookup matches rows written by that method.
     */
    private static boolean hasTunerTargetFavorite(final ContentResolver contentResolver,
            final long id) {
        final TargetInfo targetInfo = loadTunerTarget(contentResolver, id);
        if (targetInfo == null) {
            return false;
        }
        final String where = "target = ? and " +
            "target_type = ? and " +
            "tuner_mode = ?";
        final String[] whereArgs = new String[] {
            targetInfo.mValue,
            Integer.toString(targetInfo.targetType),
            Integer.toString(targetInfo.tunerMode) };
        final Cursor cursor = contentResolver.query(FavoriteEvents.CONTENT_URI, null, where,
            whereArgs, null);
        // This returns true when at least one matching favorite row exists.
        final boolean moveToFirst = cursor.moveToFirst();
        cursor.close();
        return moveToFirst;
    }

    private static boolean hasChannelFavorite(final ContentResolver contentResolver, final long id) {
        final String where = "channel_id = ?";
        final String[] whereArgs = new String[] { String.valueOf(id) };
        final Cursor cursor = contentResolver.query(FavoriteChannels.CONTENT_URI, null,
            where, whereArgs, null);
        final boolean moveToFirst = cursor.moveToFirst();
        cursor.close();
        return moveToFirst;
    }

    private static final class TargetInfo {
        public final int targetType;
        public final String mValue;
        public final String title;
        public final int tunerMode;
        private TargetInfo(int targetType, String mValue, String title, int tunerMode) {
            this.targetType = targetType;
            this.mValue = mValue;
            this.title = title;
            this.tunerMode = tunerMode;
        }
    }

    /**
     * This builds the favorite key for an event: type 1 keys on the title, type 2 on the series
     * ID. The tuner mode comes from the event's channel.
     */
    private static TargetInfo loadTunerTarget(final ContentResolver cr, long id) {
        final String mValue;
        final String title;
        final int targetType;
        final int tunerMode;

        final Cursor eventCursor = cr.query(Uri.withAppendedPath(EventTable.CONTENT_URI,
                Long.toString(id)),
                new String[] {"title", "series_id", "channel_id" },
                null,
                null,
                null);
        final Long channelId;
        final String seriesId;
        if (eventCursor == null) {
            // No data found
            return null;
        }
        // getLong on a null channel_id column returns 0 under the usual SQLite cursor behaviour.
        // The channel lookup below then uses ID 0.
        if (eventCursor.moveToFirst()) {
            title = eventCursor.getString(0);
            seriesId = eventCursor.getString(1);
            channelId = eventCursor.getLong(2);
        } else {
            eventCursor.close();
            return null;
        }
        eventCursor.close();

        // A null series ID marks a one-off event. Its title becomes the key, and the same rule is
        // used for reminders.
        if (seriesId == null) {
            targetType = 1;
            mValue = title;
        } else {
            targetType = 2;
            mValue = seriesId;
        }

        final Cursor channelCursor = cr.query(Uri.withAppendedPath(ChannelTable.CONTENT_URI,
                Long.toString(channelId)),
                new String[] {"tuner_mode" },
                null,
                null,
                null);
        if (channelCursor == null) {
            // No data found
            return null;
        }
        // A channel with no row gets tuner mode 1. A null cursor, in contrast, makes the whole
        // lookup return null.
        if (channelCursor.moveToFirst()) {
            tunerMode = channelCursor.getInt(0);
        } else {
            tunerMode = 1;
        }
        channelCursor.close();

        return new TargetInfo(targetType, mValue, title, tunerMode);
    }

    /**
     * Add a TV show (event or series) to favorites asynchronously.
     * The result is 1 if the insert succeeds and 0 if it fails.
     */
    public static void addTunerTargetFavoriteAsync(Context context, long id,
            ResultCallback<Integer> callback) {
        setTunerTargetFavoriteAsync(context, id, true, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #addTunerTargetFavoriteAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int addTunerTargetFavorite(Context context, long id) {
        return setTunerTargetFavorite(context, id, true);
    }

    /**
     * Remove a TV show (event or series) from favorites asynchronously.
     * The result is the number of removed rows.
     */
    public static void removeTunerTargetFavoriteAsync(Context context, long id,
            ResultCallback<Integer> callback) {
        setTunerTargetFavoriteAsync(context, id, false, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #removeTunerTargetFavoriteAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int removeTunerTargetFavorite(Context context, long id) {
        return setTunerTargetFavorite(context, id, false);
    }

    //***************************************************
    // End of adding/removing TV shows favorites
    //***************************************************

    //**************************************************************************
    // Start of methods marking a reminder for a TV show (event or series).
    // (Similar to what is done for adding and removing fav tv shows to/from favorites).
    //**************************************************************************

    /**
     * Add or remove an event (TV show or series) from reminders asynchronously.
     *
     * The result is 0 if the event is not found or the insert fails, 1 if the insert succeeds,
     * and the number of removed rows on removal.
     */
    public static void setScheduleReminderAsync(final Context context, final long eventId,
            final boolean enabled, final ResultCallback<Integer> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Integer>(callback) {
            @Override
            public Integer computeResult() {
                return setScheduleReminder(context, eventId, enabled);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setScheduleReminderAsync(Context, long, boolean, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int setScheduleReminder(Context context, long eventId, boolean enabled) {
        final ContentResolver cr = context.getContentResolver();

        int mTargetType;    // The Target type is Series or Event type.

        String mTitle;        // Title
        String mTargetId;     // Either the series ID or, without one, the title
        long mChannelId;
        String mChannelNumber;
        String mRTimeOfDay;

        // We start off by querying the event to reminder with the event ID.
        final Uri eventUri = Uri.withAppendedPath(EventChannels.CONTENT_URI, Long.toString(eventId));
        final Cursor eventCursor = cr.query(
                eventUri,
                new String[] {
                    "title",
                    "series_id",
                    "start_time",
                    "channel_number",
                    "channel_id",
                },
                null,
                null,
                null
        );

        if( eventCursor == null ) {
            return 0;   // No event found
        }

        if( eventCursor.moveToFirst() ) {
            mTitle = eventCursor.getString(0);
            mTargetId = eventCursor.getString(1);
            final long startTime = eventCursor.getLong(2);
            mChannelNumber = eventCursor.getString(3);
            mChannelId = eventCursor.getLong(4);

            // The event start time is stored in seconds, so it is scaled to milliseconds here. For
            // example, 1000 seconds becomes 1000000 ms, which is passed to formatTimeOfDay.
            mRTimeOfDay = formatTimeOfDay(
                    (startTime * 1000)); // <- in millis.
        } else {
            eventCursor.close();
            return 0;
        }
        eventCursor.close();

        // This is the same keying as for favorites: type 1 uses the title and type 2 uses the
        // series ID. Add and remove must derive it identically so that a delete finds the row an
        // insert wrote.
        if (mTargetId == null) {
            mTargetType = 1;
            mTargetId = mTitle;
        } else {
            mTargetType = 2;
        }

        if( enabled ) {
            // Add the reminder.
            final ContentValues values = new ContentValues();
            values.put("target", mTargetId);
            values.put("target_type", mTargetType);
            values.put("title", mTitle);
            values.put("time_of_day", mRTimeOfDay);
            values.put("channel_number", mChannelNumber);
            values.put("channel_id", mChannelId);
            Uri insertResult = cr.insert(ReminderEvents.CONTENT_URI, values);
            final int insertSuccess = insertResult != null ? 1 : 0;
            if (insertSuccess > 0) {
              cr.notifyChange(ReminderEvents.CONTENT_URI, null);
            }
            return insertSuccess;
        } else {
            // Remove the reminder.
            final String where = "target = ? and " +
                    "channel_id = ? and " +
                    "target_type = ? and " +
                    "time_of_day = ?";
            final String[] whereArgs = new String[] {
                    mTargetId,
                    Long.toString(mChannelId),
                    Integer.toString(mTargetType),
                    mRTimeOfDay };
            final int removeSuccess = cr.delete(ReminderEvents.CONTENT_URI, where, whereArgs);
            if (removeSuccess > 0) {
                cr.notifyChange(ReminderEvents.CONTENT_URI, null);
            }
            return removeSuccess;
        }
    }

    /**
     * Add an event (TV show or series) to reminders asynchronously.
     *
     * The result is 0 if the event is not found or the insert fails, and 1 if the insert succeeds.
     */
    public static void addScheduleReminderAsync(final Context context, final long eventId,
            final ResultCallback<Integer> callback) {
        setScheduleReminderAsync(context, eventId, /*enabled=*/true, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #addScheduleReminderAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int addScheduleReminder(final Context context, final long eventId) {
        return setScheduleReminder(context, eventId, true);
    }

    /**
     * Remove an event (TV show or series) from reminders asynchronously.
     *
     * The result is 0 if the event is not found, otherwise the number of removed rows.
     */
    public static void removeScheduleReminderAsync(final Context context, final long eventId,
            final ResultCallback<Integer> callback) {
        setScheduleReminderAsync(context, eventId, /*enabled=*/false, callback);
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #removeScheduleReminderAsync(Context, long, ResultCallback)}, which
     *              performs the I/O on a background thread.
     */
    @Deprecated
    public static int removeScheduleReminder(final Context context, final long eventId) {
        return setScheduleReminder(context, eventId, false);
    }

    /**
     * Returns a string representing the local time (hour and minute) for schedule reminders.
     * The format of the string is <em>HHmm</em> (for instance <em>1338</em>).
     *
     * @param millis Time to format, in milliseconds since the epoch.
     */
    public static String formatTimeOfDay(final long millis) {
        Date date = new Date(millis);
        // A new SimpleDateFormat is built on every call because the class is not thread-safe. It
        // uses the device's default time zone, so the same instant can give different strings on
        // devices in different zones. For example, 13:38 local time gives 1338.
        return new SimpleDateFormat(TIME_FORMAT).format(date);
    }

    //**********************************************************************************
    // End of Adding/removing items from reminders
    //**********************************************************************************

    //******************************************************************************
    // Start of updating VOD content
    //******************************************************************************

    /**
     * Sets the VOD as favorite asynchronously.
     * The provider and programId are required (non-null).
     */
    public static void addVodFavoriteAsync(final Context context, final String provider,
            final String title, final String contentType, final String programId,
            final String posterUrl, final String detailUrl, final String appData,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                // This is tri-state. true sets the favorite flag, and null for watched leaves
                // date_watched unset. upsertVodProgram writes only the flags that are non-null.
                final Boolean favorite = true;
                final Boolean watched = null;
                return upsertVodProgram(context, provider, title, contentType, programId, posterUrl,
                        detailUrl, appData, favorite, watched);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #addVodFavoriteAsync(Context, String, String, String, String, String, String, String, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean addVodFavorite(Context context, String provider, String title,
            String contentType, String programId, String posterUrl, String detailUrl, String appData) {
        final Boolean favorite = true;
        final Boolean watched = null;
        return upsertVodProgram(context, provider, title, contentType, programId, posterUrl,
                detailUrl, appData, favorite, watched);
    }

    /**
     * Removes a VOD from favorites asynchronously.
     * The provider and programId are required (non-null).
     */
    public static void removeVodFavoriteAsync(final Context context, final String provider,
            final String programId, final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return removeVodFavorite(context, provider, programId);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #removeVodFavoriteAsync(Context, String, String, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean removeVodFavorite(Context context, String provider, String programId) {
        if (provider == null || programId == null) {
            Log.e(TAG, "provider and program ID are required");
            return false;
        }
        boolean success = false;
        final String[] whereVals = {provider, programId};

        final ContentResolver cr = context.getContentResolver();
        final ContentValues values = new ContentValues();
        // Only the favorite flag is cleared; the VOD row itself is kept. If no row matches,
        // nothing is inserted and false is returned.
        final Boolean favorite = false;
        values.put("favorite", favorite ? 1 : 0);
        int rowsAffected = cr.update(Tagged.CONTENT_URI, values,
                "provider = ? and program_id = ?", whereVals);
        success = rowsAffected > 0;
        return success;
    }

    /**
     * Sets the VOD as watched asynchronously.
     * The provider and programId are required (non-null).
     */
    public static void markVodWatchedAsync(final Context context, final String provider,
            final String title, final String contentType, final String programId,
            final String posterUrl, final String detailUrl, final String appData,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                final Boolean favorite = null;
                final Boolean watched = true;
                return upsertVodProgram(context, provider, title, contentType, programId, posterUrl,
                        detailUrl, appData, favorite, watched);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #markVodWatchedAsync(Context, String, String, String, String, String, String, String, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean markVodWatched(Context context, String provider, String title,
            String contentType, String programId, String posterUrl, String detailUrl, String appData) {
        final Boolean favorite = null;
        final Boolean watched = true;
        return upsertVodProgram(context, provider, title, contentType, programId, posterUrl,
                detailUrl, appData, favorite, watched);
    }

    /**
     * This updates the row matching provider and programId, or inserts one if none exists. The
     * lookup and the write are separate calls, so two concurrent upserts for the same program can
     * both insert. The title and URL columns are overwritten on every call, including with null
     * values.
     */
    private static boolean upsertVodProgram(final Context context, final String provider,
            final String title, final String contentType, final String programId,
            final String posterUrl, final String detailUrl, final String appData,
            final Boolean favorite, final Boolean watched) {
        if (provider == null || programId == null) {
            Log.e(TAG, "provider and program ID are required");
            return false;
        }
        boolean success = false;
        final ContentValues values = new ContentValues();
        values.put("provider", provider);
        values.put("title", title);
        values.put("contentType", contentType);
        values.put("program_id", programId);
        values.put("poster_url", posterUrl);
        values.put("detail_url", detailUrl);
        values.put("app_data", appData);

        // Only an explicit true stamps date_watched, in epoch seconds. null or false leave any
        // earlier date unchanged on update.
        if (watched != null && watched) {
            values.put("date_watched", (long) (System.currentTimeMillis()/1000));
        }

        // When favorite is null the column is left out. An update then keeps the stored flag, and
        // an insert leaves it to the provider's default.
        if (favorite != null) {
            values.put("favorite", favorite ? 1 : 0);
        }

        String[] whereVals = {provider, programId};
        String where = "provider = ? and program_id = ?";

        final ContentResolver cr = context.getContentResolver();
        final Cursor cursor = cr.query(Tagged.CONTENT_URI,
                new String[] {"_id"},
                where,
                whereVals,
                null);

        if (cursor == null) {
            Log.e(TAG, "No data from VOD provider");
            return false;
        }else{
            if (cursor.moveToFirst()) {
                int rowsAffected = cr.update(Tagged.CONTENT_URI, values, where, whereVals);
                success = rowsAffected > 0;
            }else{
                Uri rowUri = cr.insert(Tagged.CONTENT_URI, values);
                success = rowUri != null;
            }
        }

        // The cursor is closed only after the write decision, so it stays open through the update
        // or insert call.
        cursor.close();
        return success;
    }

    /**
     * Saves the VOD progress asynchronously.
     * The provider and programId are required (non-null).
     */
    public static void saveVodProgressAsync(final Context context, final String provider,
            final String programId, final String episodeId, final int positionSeconds,
            final int percentComplete, final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return saveVodProgress(context, provider, programId, episodeId, positionSeconds,
                        percentComplete);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #saveVodProgressAsync(Context, String, String, String, int, int, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean saveVodProgress(Context context, String provider, String programId,
            String episodeId, int positionSeconds, int percentComplete) {
        if (provider == null || programId == null) {
            Log.e(TAG, "provider and program ID are required");
            return false;
        }
        boolean success = false;
        final ContentValues values = new ContentValues();
        values.put("provider", provider);
        values.put("program_id", programId);
        values.put("episode_id", episodeId);
        values.put("last_position_info", positionSeconds);
        values.put("last_percentage", percentComplete);
        long timeSecs = System.currentTimeMillis() / 1000;
        // watched_time is stored as a decimal string of epoch seconds, not as a number. Seconds
        // are used, so 1700000000123 ms is stored as "1700000000".
        values.put("watched_time", String.valueOf(timeSecs));

        // episodeId is bound as a selection argument, so it must be non-null. Position rows are
        // unique per provider, program and episode.
        final String[] whereVals = {provider, programId, episodeId};
        final String where = "provider = ? and " +
                "program_id = ? and " + "episode_id = ?";
        final ContentResolver cr = context.getContentResolver();
        final Cursor cursor = cr.query(Positions.CONTENT_URI,
                new String[] {"_id"},
                where,
                whereVals,
                null);
        if (cursor == null) {
            Log.e(TAG, "No data from VOD provider");
            return false;
        }else if (cursor.moveToFirst()) {
            int rowsAffected = cr.update(Positions.CONTENT_URI, values, where, whereVals);
            success = rowsAffected > 0;
        }else{
            Uri rowUri = cr.insert(Positions.CONTENT_URI, values);
            success = rowUri != null;
        }
        cursor.close();
        return success;
    }

    //******************************************************************************
    // Start of updating Media Data content
    //******************************************************************************

    /**
     * Adds media content to favorites asynchronously.
     * The callback receives true if the update was successful, false otherwise.
     * @param mediaItemId The _ID of the media item
     */
    public static void addMediaFavoriteAsync(final Context context, final long mediaItemId,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return addMediaFavorite(context, mediaItemId);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #addMediaFavoriteAsync(Context, long, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean addMediaFavorite(final Context context, final long mediaItemId) {
        ContentValues values = new ContentValues();
        // The media row is changed only through the Progress URI for this ID. If that row does not
        // exist, nothing is inserted and false is returned.
        values.put("favorite", new Integer(1));
        return updateMediaProgress(context, mediaItemId, values);
    }

    /**
     * Removes media content from favorites asynchronously.
     * The callback receives true if the update was successful, false otherwise.
     * @param mediaItemId The _ID of the media item
     */
    public static void removeMediaFavoriteAsync(final Context context, final long mediaItemId,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return removeMediaFavorite(context, mediaItemId);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #removeMediaFavoriteAsync(Context, long, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean removeMediaFavorite(final Context context, final long mediaItemId) {
        ContentValues values = new ContentValues();
        values.put("favorite", new Integer(0));
        return updateMediaProgress(context, mediaItemId, values);
    }

    /**
     * Sets the media content last position asynchronously.
     * The callback receives true if the update was successful, false otherwise.
     * @param mediaItemId The _ID of the media item
     * @param lastPosition The last viewed position
     */
    public static void setMediaPositionAsync(final Context context, final long mediaItemId,
            final int lastPosition, final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return setMediaPosition(context, mediaItemId, lastPosition);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setMediaPositionAsync(Context, long, int, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean setMediaPosition(Context context, long mediaItemId, int lastPosition) {
        ContentValues values = new ContentValues();
        values.put("last_position", new Integer(lastPosition));
        return updateMediaProgress(context, mediaItemId, values);
    }

    /**
     * Sets the media content viewed progress asynchronously.
     * The callback receives true if the update was successful, false otherwise.
     * @param mediaItemId The _ID of the media item
     * @param progress The progress as a percentage (0-100)
     */
    public static void setMediaProgressAsync(final Context context, final long mediaItemId,
            final int progress, final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return setMediaProgress(context, mediaItemId, progress);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setMediaProgressAsync(Context, long, int, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean setMediaProgress(Context context, long mediaItemId, int progress) {
        ContentValues values = new ContentValues();
        values.put("progress", new Integer(progress));
        return updateMediaProgress(context, mediaItemId, values);
    }

    /**
     * Sets the media content viewed date asynchronously.
     * The callback receives true if the update was successful, false otherwise.
     * @param mediaItemId The _ID of the media item
     */
    public static void setMediaDateViewedAsync(final Context context, final long mediaItemId,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return setMediaDateViewed(context, mediaItemId);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setMediaDateViewedAsync(Context, long, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean setMediaDateViewed(Context context, long mediaItemId) {
        ContentValues values = new ContentValues();
        long timeSecs = System.currentTimeMillis() / 1000;
        values.put("date_viewed", timeSecs);
        return updateMediaProgress(context, mediaItemId, values);
    }

    /**
     * Records a view of a media item asynchronously.
     * Increments the num_viewed counter and sets the viewed date.
     * The callback receives true if the update was successful, false otherwise.
     * @param mediaItemId The _ID of the media item
     */
    public static void recordMediaViewAsync(final Context context, final long mediaItemId,
            final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return recordMediaView(context, mediaItemId);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #recordMediaViewAsync(Context, long, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean recordMediaView(Context context, long mediaItemId) {
        Uri recordUri = MediaItemsContract.buildUriWithId(mediaItemId);
        ContentResolver cr = context.getContentResolver();
        // The read and the write are separate calls, so two views recorded at once can both read N
        // and both write N+1.
        Cursor c = cr.query(recordUri, new String[] {"num_viewed" }, null, null, null);
        if (c == null) {
            Log.e(TAG, "No data from MediaData provider");
            return false;
        }
        int previousViewCount = 0;
        // With no row found the count starts at 0, so the first recorded view writes 1.
        if (c.moveToFirst()) {
            previousViewCount = c.getInt(0);
        }
        c.close();

        ContentValues values = new ContentValues();
        long timeSecs = System.currentTimeMillis() / 1000;
        values.put("date_viewed", timeSecs);
        values.put("num_viewed", new Integer(previousViewCount + 1));
        return updateMediaProgress(context, mediaItemId, values);
    }

    /**
     * Sets or clears the viewed flag of media content asynchronously.
     * When set, progress becomes 100, the view count is incremented and the viewed date is set;
     * when cleared, these are reset to 0.
     * The callback receives true if the update was successful, false otherwise.
     * @param mediaItemId The _ID of the media item
     * @param viewedFlag true if content is viewed, false otherwise
     */
    public static void setMediaViewedAsync(final Context context, final long mediaItemId,
            final boolean viewedFlag, final ResultCallback<Boolean> callback) {
        BACKGROUND_HANDLER.post(new BackgroundTask<Boolean>(callback) {
            @Override
            public Boolean computeResult() {
                return setMediaViewed(context, mediaItemId, viewedFlag);
            }
        });
    }

    /**
     * @deprecated  This call performs synchronous I/O on the calling thread. If you are calling this in
     *              the UI thread, consider making an async version call instead via
     *              {@link #setMediaViewedAsync(Context, long, boolean, ResultCallback)},
     *              which performs the I/O on a background thread.
     */
    @Deprecated
    public static boolean setMediaViewed(Context context, long mediaItemId, boolean viewedFlag) {
        // When cleared, every field is reset together: viewed, progress, count and date all become
        // 0. The earlier view count is discarded.
        long timeSecs = 0;
        int progress = 0;
        int viewCount = 0;
        int viewedFlagInt = 0;

        if (viewedFlag) {
            viewedFlagInt = 1;
            progress = 100; // The media is viewed (at least one complete time)

            // Fetch the view count and increment it by 1
            Uri recordUri = MediaItemsContract.buildUriWithId(mediaItemId);
            ContentResolver cr = context.getContentResolver();
            Cursor c = cr.query(recordUri, new String[] {"num_viewed" }, null, null, null);
            if (c == null) {
                Log.e(TAG, "No data from MediaData provider");
                return false;
            }
            if (c.moveToFirst()) {
                viewCount = c.getInt(0);
            }
            c.close();
            ++viewCount;

            timeSecs = System.currentTimeMillis() / 1000;
        }

        ContentValues values = new ContentValues(4);
        values.put("viewed", new Integer(viewedFlagInt));
        values.put("progress", new Integer(progress));
        values.put("num_viewed", new Integer(viewCount));
        values.put("date_viewed", timeSecs);
        return updateMediaProgress(context, mediaItemId, values);
    }

    private static boolean updateMediaProgress(Context context, long mediaItemId,
            ContentValues values) {
        final Uri progressUri = MediaItemsContract.buildUriWithId(mediaItemId);
        final ContentResolver cr = context.getContentResolver();
        // An update with no selection affects whatever row the ID URI addresses. Success means at
        // least one row changed.
        final int rowsUpdated = cr.update(progressUri, values, null, null);
        return rowsUpdated > 0;
    }

    /**
     * Refreshes the viewed state for a single media item in the background,
     * based on its current progress.
     * @param mediaItemId The _ID of the media item
     */
    public static void refreshMediaProgress(Context context, String mediaItemId) {
        // This runs on the shared AsyncTask pool, not on BACKGROUND_HANDLER. It is therefore not
        // ordered with the *Async calls of this class, and it delivers no callback.
        new ProgressRefreshTask(context, mediaItemId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This reads the current progress of one media item and rewrites its viewed state through
     * setMediaViewed.
     */
    public static class ProgressRefreshTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> contextRef;
        private final String mediaId;

        /**
         * The constructor is private, so instances are made only through refreshMediaProgress.
         */
        private ProgressRefreshTask(Context context, final String mediaId) {
            contextRef = new WeakReference<>(context);
            this.mediaId = mediaId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A weak reference keeps the task from pinning the caller. If the Context is collected
            // before the task runs, nothing is refreshed.
            final Context context = contextRef.get();
            if (context == null) {
                return null;
            }

            final Uri progressUri = Uri.withAppendedPath(MediaItemsContract.CONTENT_URI, mediaId);

            // Read the current progress
            final ContentResolver cr = context.getContentResolver();
            final Cursor cursor = cr.query(progressUri,
                    new String[] { "progress" },
                    null,
                    null,
                    null);
            int progress = 0;
            try {
                // A null cursor or an empty result leaves progress at 0. The item is then handled
                // as not yet fully watched.
                if (cursor != null && cursor.moveToFirst()) {
                    progress = cursor.getInt(cursor.getColumnIndex("progress"));
                }
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // A progress of 100 or more yields viewed == true and under 100 yields false. With viewed
            // true, setMediaViewed writes progress 100, so after this runs the item always ends at
            // progress 100 or 0.
            boolean viewed = progress >= 100;
            // The media ID is a String here but must parse as a long. A non-numeric ID throws
            // NumberFormatException on the AsyncTask thread.
            setMediaViewed(context, Long.parseLong(mediaId), viewed);
            return null;
        }
    }
}
