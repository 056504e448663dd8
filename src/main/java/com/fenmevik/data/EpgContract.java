package com.fenmevik.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * The contract between the epg provider and applications. Contains definitions
 * for the supported URIs and columns.
 */
public class EpgContract {
    /** The authority for the epg provider */
    public static final String AUTHORITY = "com.fenmevik.data.epgdata";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Channel table
     *
     */
    public static class ChannelTable {

        /* Pre-defined values for Channel Type */
        public static final int TYPE_ANALOG = 0;
        /**
         * Channel type values; a channel is analog only when its type is 0, every other value
         * counts as digital.
         */
        public static final int TYPE_DIGITAL = 1;
        /* Pre-defined values for Channel Favorite Status */
        public static final int STATUS_NONE = 0;
        /**
         * Scramble state of a channel. 0 means no scramble info was given, so SCRAMBLE_DEFAULT and
         * SCRAMBLE_NONE are the same value and cannot be told apart.
         */
        public static final int SCRAMBLE_NONE = 0;
        public static final int SCRAMBLE_CLEAR = 1;
        public static final int SCRAMBLE_SCRAMBLED = 2;
        public static final int SCRAMBLE_DEFAULT = 0;    // no scramble info

        /**
         * The table name is also the URI path segment, so renaming it changes CONTENT_URI for
         * every client.
         */
        public static final String TABLE_NAME = "channels";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * Channel table column definition
         *
         */
        public static class ChannelColumns {

            /**
             * The logical channel number, for ATSC and others, this is the
             * virtual channel number.It may be just a Integer format
             *
             */
            public static final String NUMBER = "number";

            /**
             * The display name
             *
             */
            public static final String NAME = "name";

            /**
             * Thumbnail logo url
             *
             */
            public static final String LOGO_URL = "logo_url";

            /**
             * TunerMode indicates the tuner type for front-end, i.e, DVB-C, DVB-T....
             */
            public static final String TUNER_MODE = "tuner_mode";

            /**
             * A boolean indicating whether this is a AnalogChannel channel
             *
             */
            public static final String ANALOG = "analog";

            /**
             * A boolean indicating whether this is a HD channel
             *
             */
            public static final String HD = "hd";

            /**
             * A integer indicating whether this is a RadioOnly channel
             *
             */
            public static final String RADIO_ONLY = "radio_only";
            /**
             * A integer indicating system LCN info
             */
            public static final String LCN = "lcn";
            /**
             * A boolean indicating whether user mark as favorite
             *
             */
            public static final String IS_FAVORITE = "is_favorite";

            /**
             * A boolean indicating whether this channel has encrypted/shuffled events
             */
            public static final String IS_SCRAMBLED = "is_scrambled";
            /**
             * A boolean indicating whether this channel can be accessed/tuned by user.
             */
            public static final String IS_HIDDEN = "is_hidden";

            /**
             * A long integer indicating this channel id which will used to connect cloud events.
             */
            public static final String CLOUD_ID = "cloud_id";
            /*
             * The unique ID for a row.
             *
             */
            public static final String _ID = "_id";
        }

    }

    /**
     * Event table
     *
     */
    public static class EventTable {

        public static final String TABLE_NAME = "events";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        /**
         * The URI for searching events.
         */
        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(
                CONTENT_URI, "Search");

        /**
         * Event table column definition
         *
         */
        public static class EventColumns {

            /**
             * The row ID in channels table this event belong to.
             * Base column required for joins
             **/
            public static final String CHANNEL_ID = "channel_id";

            /**
             * The categories this event belongs to
             *
             */
            public static final String CATEGORY_ID = "category_id";

            /**
             * The event rating
             *
             */
            public static final String RATING = "rating";

            /**
             * The first air indicator
             *
             */
            public static final String FIRST_AIR_INDICATOR = "first_air_indicator";

            /**
             * The video format
             *
             */
            public static final String VIDEO_FORMAT = "video_format";

            /**
             * The audio format
             *
             */
            public static final String AUDIO_FORMAT = "audio_format";

            /**
             * The event start time, in milliseconds since January 1, 1970.
             *
             */
            public static final String START_TIME = "start_time";

            /**
             * The event duration
             *
             */
            public static final String DURATION = "duration";

            /**
             * The event description
             *
             */
            public static final String DESCRIPTION = "description";

            /**
             * A boolean indicating if this event has subtitles
             */
            public static final String HAS_SUBTITLES = "has_subtitles";

            /**
             * Thumbnail url
             *
             */
            public static final String THUMBNAIL_URL = "thumbnail_url";

            /**
             * Series ID of the event's series
             */
            public static final String SERIES_ID = "series_id";

            /**
             * the episode number in a series
             */
            public static final String EPISODE_NUMBER = "episode_number";

            /**
             * A integer indicating this channel id which will used to connect cloud events.
             * Base column required for joins
             */
            public static final String CLOUD_CHANNEL_ID = "cloud_channel_id";

            /**
             * A integer indicating this event id in the cloud epg.
             */
            public static final String CLOUD_EVENT_ID = "cloud_event_id";

            /**
             * A integer indicating this stream event id which will used by update
             */
            public static final String STREAM_EVENT_ID = "stream_event_id";

            /**
             * A boolean indicating whether this event is scrambled
             */
            public static final String IS_SCRAMBLED = "is_scrambled";

            /**
             * A boolean indicating whether user mark event as favorite
             *
             */
            public static final String IS_FAVORITE = "is_favorite";

            /**
             * The id of reminder. Zero as no reminder event.
             *
             */
            public static final String REMINDER_ID = "reminder_id";
            // Episode related fields
            public static final String TITLE = "title";
            /**
             * Episode columns share the event row; a series is identified by SERIES_ID and the
             * episode by EPISODE_NUMBER and SEASON_NUMBER.
             */
            public static final String EPISODE_COUNT = "episode_count";
            public static final String EPISODE_NAME = "episode_name";
            public static final String SEASON_NUMBER = "season_number";

            /**
             * Pinyin copies of the text columns, kept so that Chinese titles can also be matched
             * by their romanized spelling.
             */
            public static final String TITLE_PINYIN = "title_pinyin";
            public static final String DESCRIPTION_PINYIN = "description_pinyin";
            public static final String EPISODE_NAME_PINYIN = "episode_name_pinyin";
            /**
             * The unique ID for a row.
             *
             */
            public static final String _ID = "_id";
            /**
             * The event type
             *
             */
            public static final String TYPE = "type";
            /**
             * The category ids
             * 
             */
            public static final String CATEGORY_IDS = "category_ids";
        }
    }

    /**
     * {@link CategoryTable} table definition
     */
    public static class CategoryTable {
        /**
         * Categories form a tree through PARENT_ID, which refers to the _ID of another row in the
         * same table.
         */
        public static final String TABLE_NAME = "categories";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * Column names for the categories table.
         */
        public static class CategoryColumns {
            /**
             * The unique ID for a row.
             *
             */
            public static final String _ID = "_id";

            /**
             * category name
             */
            public static final String NAME = "name";

            /**
             * category parent_id
             */
            public static final String PARENT_ID = "parent_id";
        }
    }

    /**
     * Favorite channels table definition
     */
    public static class FavoriteChannels {
        /**
         * Favorite channel lists; each row links a channel row ID to a list title.
         */
        public static final String TABLE_NAME = "favorite_channels";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * CHANNEL_ID holds the _id of a row in the channels table.
         */
        public static class FavoriteChannelColumns {
            public static final String _ID = "_id";
            public static final String CHANNEL_ID = "channel_id";
            public static final String TITLE = "title";
        }

        /**
         * Which kind of channel a favorite list is for, TV or radio.
         */
        public static class ChannelMode {
            public static final int TYPE_TV = 1;
            public static final int TYPE_RADIO = 2;
        }
    }

    /**
     * Favorites that can point to either a channel or an event, as chosen by TARGET_TYPE.
     */
    public static class FavoriteEvents {
        public static final String TABLE_NAME = "favorite_events";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * TARGET is read according to TARGET_TYPE, using the values defined in TargetType below.
         */
        public static class FavoriteEventColumns {
            public static final String _ID = "_id";

            public static final String TARGET_TYPE = "target_type";
            public static final String TARGET = "target";
            public static final String TITLE = "title";
            public static final String TUNER_MODE = "tuner_mode";
        }

        /**
         * Values for TARGET_TYPE; 0 is not defined.
         */
        public static class TargetType {

            public static final int TYPE_CHANNEL = 1;
            public static final int TYPE_EVENT = 2;
        }

    }

    /**
     * Reminder table; rows carry the channel number and time of day so a reminder can be shown
     * without joining other tables.
     */
    public static class ReminderEvents {
        public static final String TABLE_NAME = "reminder_events";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * TARGET and TARGET_TYPE follow the same scheme as in FavoriteEvents.
         */
        public static class ReminderColumns {
            public static final String _ID = "_id";
            public static final String CHANNEL_ID = "channel_id";
            public static final String CHANNEL_NUMBER = "channel_number";
            public static final String TIME_OF_DAY = "time_of_day";
            public static final String TITLE = "title";
            public static final String TARGET = "target";
            public static final String TARGET_TYPE = "target_type";
        }

        /**
         * These match FavoriteEvents.TargetType value for value; if one set changes, change the
         * other too.
         */
        public static class TargetType {
            public static final int TYPE_CHANNEL = 1;
            public static final int TYPE_EVENT = 2;
        }

    }

    /**
     * A view that joins events with their category names.
     */
    public static class EventCategories {
        public static final String TABLE_NAME = "eventscategories";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);

        /**
         * EventCategories view column definition
         *
         */
        public class EventCategoryColumns extends EventTable.EventColumns {
            /**
             * Renamed to "category_name" so it does not clash with any event column.
             */
            public static final String NAME = "category_name";
        }
    }

    /**
     * {@link EventChannels} table definition
     */
    public static class EventChannels {
        /**
         * A view that joins events with their channel; channel columns carry a "channel_" prefix
         * so they do not clash with event columns of the same name.
         */
        public static final String TABLE_NAME = "eventschannels";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        /**
         * The URI for searching events joined with their channels.
         */
        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(
                CONTENT_URI, "Search");
        /**
         * Returns mulitiple events in different cases.
         */
        public static final String MULTIPLE_EVENTS_PATH = "MultipleEvents";
        public static final Uri MULTIPLE_EVENTS_URI = Uri.withAppendedPath(
                EventChannels.CONTENT_URI, MULTIPLE_EVENTS_PATH);

        /**
         * EventChannel view column definition
         */
        public class EventChannelColumns extends EventTable.EventColumns {
            /**
             * The row ID in channels table
             */
            public static final String CHANNEL_ID = "channel_id";
            /**
             * The display name
             *
             */
            public static final String CHANNEL_NAME = "channel_name";
            /**
             * A boolean indicating whether user mark as favorite
             *
             */
            public static final String CHANNEL_IS_FAVORITE = "channel_is_favorite";

            /**
             * Channel fields exposed through the join, with the "channel_" prefix.
             */
            public static final String CHANNEL_LCN = "channel_lcn";
            public static final String CHANNEL_LOGO_URL = "channel_logo_url";
            /**
             * A boolean indicating whether this is a AnalogChannel channel
             *
             */
            public static final String CHANNEL_IS_ANALOG = "channel_is_analog";
            /**
             * The logical channel number, for ATSC and others, this is the
             * virtual channel number.It may be just a Integer format
             *
             */
            public static final String CHANNEL_NUMBER = "channel_number";

            /**
             * Is channel scrambled
             */
            public static final String CHANNEL_IS_SCRAMBLED = "channel_is_scrambled";
            /**
             * A boolean indicating whether this channel can be accessed/tuned by user.
             */
            public static final String CHANNEL_IS_HIDDEN = "channel_is_hidden";
            /**
             * TunerMode indicates the tuner type for front-end, i.e, DVB-C, DVB-T....
             */
            public static final String CHANNEL_TUNER_MODE = "channel_tuner_mode";
        }
    }

    /**
     * {@link EventChannelsFull} table definition
     */
    public static class EventChannelsFull extends EventChannels {
        /**
         * Has its own table name and URIs that hide the ones inherited from EventChannels; the
         * MULTIPLE_EVENTS URIs are not redefined and still point to eventschannels.
         */
        public static final String TABLE_NAME = "eventschannels_full";

        /**
         * The content:// style URI for this table
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, TABLE_NAME);
        /**
         * The URI for searching this view.
         */
        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(
                CONTENT_URI, "Search");
    }

    /**
     * Meta data table helper
     */
    public static class MetaTable {

        /**
         * Private: callers read values with getString or build a per-key URI with getUriFor.
         */
        private static final Uri CONTENT_URI = Uri.withAppendedPath(
                AUTHORITY_URI, "meta");

        /**
         * Key names stored in the meta table and looked up by their name column.
         */
        public static final String EPG_DB_VERSION = "epg_db_version";

        /** The states that an EPG data updater could be in
         */
        public static enum ThreadState {
            /**
             * Stored as the state value of an updater, for example under STREAM_UPDATER_STATE.
             */
            INITIALIZED,
            RUNNING,
            WAIT,
            TIMED_WAIT,
            STOPPED
        };
        /** local (stream epg) updater currentState
         * @hide
         */
        public static final String STREAM_UPDATER_STATE = "stream_epg_updater_state";

        /** local (stream epg) last transaction
         * @hide
         */
        public static final String STREAM_LAST_EVENT_TRANSACTION = "stream_last_event_transaction";

        /** network (cloud epg) updater currentState
         * @hide
         */
        public static final String CLOUD_UPDATER_STATE = "cloud_epg_updater_state";

        /** network (cloud epg) last transaction
         * @hide
         */
        public static final String CLOUD_LAST_EVENT_TRANSACTION = "cloud_last_event_transaction";

        /**
         * The name is bound as a query argument, so key strings are never spliced into the SQL.
         */
        private static final String NAME_SELECTION = "name=?";

        private static final String[] VALUE_PROJECTION = new String[]{"value"};

        public static Uri getUriFor(String name) {
            return Uri.withAppendedPath(CONTENT_URI, name);
        }

        /**
         * Returns the first matching value, or null when the resolver gives no cursor or no row
         * matches. Synchronized on the class, so calls run one at a time.
         */
        public static synchronized String getString(ContentResolver resolver, String name) {
            String value = null;
            Cursor c = null;
            try {
                // Only the "value" column is fetched, so column index 0 below is that value.
                c = resolver.query(CONTENT_URI, VALUE_PROJECTION, NAME_SELECTION, new String[]{name}, null);
                if (c == null) {
                    return null;
                }
                if (c.moveToNext()) {
                    value = c.getString(0);
                }
            } finally {
                // Always closed, even if reading the cursor throws.
                if (c != null)
                    c.close();
            }
            return value;
        }
    }
}
