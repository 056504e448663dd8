/*
 * Collects the names a client uses to reach the media data content provider: one authority,
 * per-table content URIs, MIME strings, query-parameter keys, column names and int codes. Most
 * contracts append a table name or path to AUTHORITY_URI. A few nest under another contract's URI:
 * queued and artist albums under media, new sources under sources, and previous and up-next tracks
 * under the playlist detail table. Column classes form an inheritance chain rooted at
 * MediaItemsContract.MediaItemColumns, extended by MediaContract.MediaColumns and then by several
 * per-view column classes, so a name declared once can be reached through each subclass. The
 * static builder methods return new URIs from these bases and keep no state.
 */
package com.fenmevik.data;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

/**
* Defines constants for content providers of myapp while specifies the
* attributes of database to access
*
* */

public class MediaDataContract {

    //Base properties
    public static final String AUTHORITY = "com.fenmevik.data.mediadata";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * MIME strings are spelled out in full here; they use the same vnd.android.cursor.dir and
     * vnd.android.cursor.item prefixes that PlaylistContract builds from ContentResolver
     * constants.
     */
    public static final String mediaDirMime = "vnd.android.cursor.dir/media";
    public static final String mediaItemMime = "vnd.android.cursor.item/media";

    public static final String updateStatsPath = "updatestats";
    public static final Uri updateStatsUri = Uri.withAppendedPath(AUTHORITY_URI, updateStatsPath);

    public static final String updateAlbumsPath = "update_albums";
    public static final Uri updateAlbumsUri = Uri.withAppendedPath(AUTHORITY_URI, updateAlbumsPath);

    /**
     * Query parameter key and value used to request an action from the provider.
     */
    public static class ActionKeys {
        /**
         * Forms the query pair action=removeViewed; this class declares only one value for this
         * key.
         */
        public static final String actionParam = "action";
        public static final String removeViewedValue = "removeViewed";
    }

    /**
     * Only a path string; no Uri is built from it in this class.
     */
    public static final String extraAudioMetadataPath = "extra_audio_metadata";


    /**
     * Table whose URI carries two collection URIs under the repeated union parameter; its rows use
     * the MediaColumns names.
     */
    public static class CombinedCollectionMediaContract {

        /**
         * Key written twice in one query string, once for each collection URI.
         */
        public static final String unionParam = "union";

        public static final String TABLE_NAME = "media_by_combined_collection";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Builds a URI that combines the two given collection URIs as "union" query parameters.
         */
        public static Uri buildUnionUri(Uri first, Uri second) {
            Uri.Builder builder = CONTENT_URI.buildUpon();
            builder.appendQueryParameter(unionParam, first.toString());
            builder.appendQueryParameter(unionParam, second.toString());
            return builder.build();
        }

        /**
         * Empty body: exposes exactly the MediaColumns names, including those inherited from
         * MediaItemColumns.
         */
        public static class CombinedCollectionMediaColumns extends MediaContract.MediaColumns {}
    }


    /**
     * Table whose URI packs a whole query (collection URI, selection, arguments, sort order and
     * filter) into query parameters, built by buildCollectionUri.
     */
    public static class MediaByCollectionContract {

        /**
         * Keys written by buildCollectionUri; argParam repeats once for each selection argument,
         * in argument order.
         */
        public static final String uriParam = "uri";

        public static final String selectionParam = "selection";

        public static final String argParam = "arg";

        public static final String sortParam = "sort";

        public static final String mixedFilterParam = "mixedFilter";

        public static final String TABLE_NAME = "media_by_collection";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Builds a URI carrying the collection URI, the selection with its arguments,
         * the sort order and the mixed filter as query parameters.
         * Selection arguments are only added when a selection is given.
         */
        public static Uri buildCollectionUri(Uri uri, String selection, String[] selectionArgs,
                String sortOrder, String mixedFilter) {
            // uri must be non-null because toString is called on it; each append adds one
            // percent-encoded key=value pair in call order.
            Uri.Builder builder = CONTENT_URI.buildUpon();
            builder.appendQueryParameter(uriParam, uri.toString());
            // Selection is tested only against null, so an empty selection string is still
            // written. Arguments are written only inside this branch, so selectionArgs passed
            // without a selection are not written. Each argument becomes its own arg pair.
            if (selection != null) {
                builder.appendQueryParameter(selectionParam, selection);
                if (selectionArgs != null) {
                    for (String arg : selectionArgs) {
                        builder.appendQueryParameter(argParam, arg);
                    }
                }
            }
            // Unlike selection, sortOrder and mixedFilter are skipped when empty as well as when
            // null, since TextUtils.isEmpty is true in both cases.
            if (!TextUtils.isEmpty(sortOrder)) {
                builder.appendQueryParameter(sortParam, sortOrder);
            }
            if (!TextUtils.isEmpty(mixedFilter)) {
                builder.appendQueryParameter(mixedFilterParam, mixedFilter);
            }
            return builder.build();
        }

        /**
         * Empty body: the same column names as MediaColumns.
         */
        public static class MediaByCollectionColumns extends MediaContract.MediaColumns {}
    }


    /**
     * Per-folder totals; FolderTotalColumns stands alone and declares every name directly,
     * including media_type and _id, instead of extending MediaColumns.
     */
    public static class FolderTotalContract {

        public static final String TABLE_NAME = "folder_total_by_media_type";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class FolderTotalColumns {
            public static final String sourceOrigId = "source_orig_id";
            public static final String folderOrigId = "folder_orig_id";
            public static final String total = "total";
            public static final String mediaSubType = "media_sub_type";
            public static final String MEDIA_TYPE = "media_type";
            public static final String SIZE = "size";
            public static final String SOURCE_TYPE = "source_type";
            public static final String _ID = "_id";
        }
    }


    /**
     * Per-album totals with their own flat column list; dateCreated and TITLE carry the same
     * strings as in MediaItemColumns but are separate constants.
     */
    public static class AlbumTotalContract {

        public static final String TABLE_NAME = "album_total_by_media_type";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class AlbumTotalColumns {
            public static final String dateCreated = "date_created";
            public static final String total = "total";
            public static final String connected = "connected";
            public static final String mediaSubType = "media_sub_type";
            public static final String MEDIA_TYPE = "media_type";
            public static final String SIZE = "size";
            public static final String TITLE = "title";
            public static final String _ID = "_id";
        }
    }


    public static class SourceTotalContract {

        public static final String TABLE_NAME = "media_source_total_by_media_type";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * The simple name SourcesContract resolves to this file's nested SourcesContract, not to
         * the MediaBrowserContract class of the same name, so these totals inherit this file's
         * source column names.
         */
        public static class SourceTotalColumns extends SourcesContract.SourceColumns {
            public static final String total = "total";
            public static final String mediaSubType = "media_sub_type";
            public static final String MEDIA_TYPE = "media_type";
            public static final String SIZE = "size";
        }
    }


    /**
     * The nested play-pattern, current-position and now-playing contracts build their URIs on
     * AUTHORITY_URI, not on this CONTENT_URI, so their paths sit beside playlist rather than below
     * it.
     */
    public static class PlaylistContract {

        //Base properties
        public static final String TABLE_NAME = "playlist";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * CURSOR_ITEM_BASE_TYPE and CURSOR_DIR_BASE_TYPE are vnd.android.cursor.item and
         * vnd.android.cursor.dir, which gives vnd.android.cursor.item/playlist and
         * vnd.android.cursor.dir/playlist.
         */
        public static final String playlistItemMime = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/playlist";
        public static final String playlistDirMime = ContentResolver.CURSOR_DIR_BASE_TYPE + "/playlist";

        /**
         * Key string with no URI or value type attached to it in this class.
         */
        public static final String addMode = "add_mode";



        public static class PlaylistModes {
            public static final int modeZero = 0;
            public static final int modeOne = 1;
            public static final int modeTwo = 2;
        }

        public static class PlaylistColumns {

            public static final String _ID = "_id";

            public static final String mediaId = "media_id";

            public static final String playedState = "played_state"; 
        }


        public static class PlayPatternContract {


            /**
            * Path to play_pattern table
            */
            public static final String playPatternPath = "play_pattern";

            /**
            * Complete URI of play_pattern table
            */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, playPatternPath);


            public static class PlayPatternValues {
                public static final int patternZero = 0;

                public static final int patternOne = 1;
                
            }


            public static class PlayPatternColumns {

                public static final String shuffleMode = "shuffle_mode"; 

                public static final String repeatMode = "repeat_mode"; 

                public static final String playAllMode = "play_all_mode"; 
            }
        }


        /**
         * CONTENT_URI resolves to .../current_track_pos; moveToItem and moveToNext are plain
         * strings, and no URI is built from them here.
         */
        public static class CurrentTrackPosContract {


            /**
            * Path to current_track_pos table
            */
            public static final String TABLE_NAME = "current_track_pos";

            /**
            * Complete URI of current_track_pos table
            */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


            public static final String moveToItem = "move_to_item"; 

            public static final String moveToNext = "move_to_next"; 

        }


        /**
         * CONTENT_URI resolves to .../now_playing, a sibling of the playlist path rather than a
         * child of it.
         */
        public static class NowPlayingContract {


            /**
            * Path to now_playing table
            */
            public static final String nowPlayingPath = "now_playing";


            /**
            * Complete URI of now_playing table
            */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, nowPlayingPath);


            /**
             * Extends MediaColumns, so every media and item column name applies. _ID, DURATION and
             * TITLE are redeclared with the same strings as the inherited fields, which hides
             * those fields without changing any value.
             */
            public static class NowPlayingColumns extends MediaContract.MediaColumns {

                public static final String _ID = MediaContract.MediaColumns._ID;

                public static final String playMode = "play_mode";

                public static final String DURATION = MediaItemsContract.MediaItemColumns.DURATION;

                public static final String albumTitle = "album_title";

                public static final String albumThumbnailUri = "album_thumbnail_uri";

                public static final String connected = "connected";

                public static final String TITLE = "title";

            }

            public static class PlayMode {
                public static final int STOPPED = 0;
                public static final int playing = 1;
            }

        }

    }


    /**
     * Its previous and up-next URIs nest below this CONTENT_URI, while CurrentTrackContract builds
     * on AUTHORITY_URI.
     */
    public static class PlaylistDetailContract {

        //Base properties
        public static final String TABLE_NAME = "detail_playlist";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        public static final String previousTracksPath = "previous_tracks"; 

        public static final Uri previousTracksUri = Uri.withAppendedPath(CONTENT_URI, previousTracksPath);

        public static final String upNextTracksPath = "up_next_tracks";         

        public static final Uri upNextTracksUri = Uri.withAppendedPath(CONTENT_URI, upNextTracksPath);


        public static class CurrentTrackContract {


            /**
            * Path to current_track table
            */
            public static final String TABLE_NAME = "current_track";

            /**
            * Complete URI of current_track table
            */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


            public static final String currentTrackNotifierKey = "current_track_read_only_notifier";

            /**
             * The key becomes its own segment, giving .../current_track_read_only_notifier, which
             * is not a child of CONTENT_URI .../current_track.
             */
            public static final Uri currentTrackNotifierUri = Uri.withAppendedPath(AUTHORITY_URI, currentTrackNotifierKey);

        }


        /**
         * Extends PlaylistColumns for _id, media_id and played_state. The media column names are
         * copied from MediaColumns by reference, so they stay equal to those strings. albumTitle
         * and albumThumbnailUri are literals that match the NowPlayingColumns strings.
         */
        public static class DetailPlaylistColumns extends PlaylistContract.PlaylistColumns {

            public static final String extraMetadata = "extra_metadata";

            /**
             * mediaOrigId is "orig_id", the same string as MediaItemColumns.origId.
             */
            public static final String origId = MediaContract.MediaColumns.mediaOrigId;

            public static final String ALBUM_ID = MediaContract.MediaColumns.ALBUM_ID;

            public static final String TITLE = MediaContract.MediaColumns.TITLE;

            public static final String MEDIA_TYPE = MediaContract.MediaColumns.MEDIA_TYPE;

            public static final String DURATION = MediaContract.MediaColumns.DURATION;

            public static final String thumbnailUri = MediaContract.MediaColumns.thumbnailUri;

            public static final String sourceTitle = MediaContract.MediaColumns.sourceTitle;

            public static final String sourceOrigId = MediaContract.MediaColumns.sourceOrigId;

            public static final String SOURCE_TYPE = MediaContract.MediaColumns.SOURCE_TYPE;

            public static final String artist = MediaContract.MediaColumns.artist;

            public static final String dateCreated = MediaContract.MediaColumns.dateCreated;

            public static final String favorite = MediaContract.MediaColumns.favorite;

            public static final String ignored = MediaContract.MediaColumns.ignored;

            public static final String hidden = MediaContract.MediaColumns.hidden;

            public static final String connected = MediaContract.MediaColumns.connected;

            public static final String lastPosition = MediaContract.MediaColumns.lastPosition;

            public static final String detailUri =  MediaContract.MediaColumns.detailUri;

            public static final String albumTitle = "album_title";

            public static final String albumThumbnailUri = "album_thumbnail_uri";

        }


    }


    /**
     * TABLE_NAME does not go into CONTENT_URI; the URI path adds a media segment in front of the
     * table name.
     */
    public static class ArtistCountContract {

        public static final String TABLE_NAME = "media_audio_count_by_artist";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "media/media_audio_count_by_artist");

        /**
         * Implementing BaseColumns adds the names _ID ("_id") and _COUNT ("_count") to the three
         * declared here.
         */
        public static class ArtistCountColumns implements BaseColumns {
            public static final String artist = "artist";
            public static final String isNew = "is_new";
            public static final String count = "count";
        }
    }


    public static class ArtistAlbumsContract {

        public static final String artistAlbumsPath = "artist_albums";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(MediaContract.CONTENT_URI, artistAlbumsPath);
    }


    public static class QueuedContract {

        public static final String TABLE_NAME = "queued";

        /**
         * Resolves to .../media/queued; MediaContract.buildUriWithSegment("queued") yields the
         * same URI, because appendPath leaves "queued" unchanged.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MediaContract.CONTENT_URI, TABLE_NAME);

        /**
         * Passes the decimal id to buildUriWithSegment; id 5 gives .../media/queued/5.
         */
        public static Uri buildUriWithId(long id) {
            return buildUriWithSegment(Long.toString(id));
        }

        public static Uri buildUriWithSegment(String segment) {
            return CONTENT_URI.buildUpon().appendPath(segment).build();
        }

        /**
         * MediaColumns names plus the queued column.
         */
        public static class QueuedColumns extends MediaContract.MediaColumns {
            public static final String queued = "queued";
        }
    }


    /**
     * Other contracts build on this class: QueuedContract and ArtistAlbumsContract nest under its
     * CONTENT_URI, ArtistCountContract repeats the media segment as text, and several column
     * classes extend MediaColumns.
     */
    public static class MediaContract {

        public static final String mediaByTypePath = "mediabytype";

        public static final String mediaByTypeIgnoredPath = "mediabytype_ignored";

        public static final String mediaSimplePath = "media_simple";

        public static final String TABLE_NAME = "media";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Resolves to .../media/Search with a capital S; buildUriWithSegment("Search") gives the
         * same URI, so the two cannot be told apart by URI alone.
         */
        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "Search");

        /**
         * Unlike CONTENT_SEARCH_URI, this sits at the authority root (.../mediabytype, not
         * .../media/mediabytype); mediaByTypeIgnoredPath has no Uri built from it here.
         */
        public static final Uri mediaByTypeUri = Uri.withAppendedPath(AUTHORITY_URI, mediaByTypePath);

        public static final Uri mediaSimpleUri = Uri.withAppendedPath(AUTHORITY_URI, mediaSimplePath);

        public static Uri buildUriWithId(long id) {
            return buildUriWithSegment(Long.toString(id));
        }

        /**
         * appendPath percent-encodes the segment, so "a b" becomes a%20b and a slash becomes %2F,
         * leaving exactly one segment after media.
         */
        public static Uri buildUriWithSegment(String segment) {
            return CONTENT_URI.buildUpon().appendPath(segment).build();
        }

        /**
         * Adds source, scan, state and URI column names on top of MediaItemColumns; several
         * classes in this file extend it.
         */
        public static class MediaColumns extends MediaItemsContract.MediaItemColumns {
            public static final String sourceOrigId = "source_orig_id";
            public static final String sourceTitle = "source_title";
            public static final String artist = "artist";
            public static final String noScan = "no_scan";
            public static final String scanPriority = "scan_priority";
            public static final String isNew = "is_new";
            public static final String connected = "connected";
            public static final String detailUri = "detail_uri";
            /**
             * mediaOrigId repeats the inherited origId string "orig_id" under another name; in the
             * same way, MEDIA_TYPE equals the inherited TYPE, both "media_type".
             */
            public static final String mediaOrigId = "orig_id";
            public static final String thumbnailUri = "thumbnail_uri";
            public static final String MEDIA_TYPE = "media_type";
            public static final String SOURCE_TYPE = "source_type";
        }
    }


    /**
     * Two-column mapping between people_id and media_id; no _id constant is declared for it.
     */
    public static class PeopleMapContract {

        public static final String TABLE_NAME = "people_map";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class PeopleMapColumns {
            public static final String peopleId = "people_id";
            public static final String mediaId = "media_id";
        }
    }


    public static class PeopleContract {

        public static final String TABLE_NAME = "people";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        // Values of the role column
        public static class Role {
            /**
             * Role codes 0 to 4, with no meaning attached to them in this class; the order of
             * declaration does not affect the values.
             */
            public static final int roleFour = 4;
            public static final int roleZero = 0;
            public static final int roleOne = 1;
            public static final int roleTwo = 2;
            public static final int roleThree = 3;
        }

        public static class PeopleColumns {
            public static final String role = "role";
            public static final String NAME = "name";
            public static final String _ID = "_id";
        }
    }


    public static class SearchedMediaTypeCountContract {

        public static final String TABLE_NAME = "searched_media_type_count";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Empty subclass: the same three column names as MediaTypeCountColumns, used for the
         * searched table. It may name a class declared further down because nested classes can
         * refer to each other in any order.
         */
        public static class SearchedMediaTypeCountColumns extends MediaTypeCountContract.MediaTypeCountColumns {}
    }


    public static class MediaTypeCountContract {

        public static final String TABLE_NAME = "media_type_count";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static class MediaTypeCountColumns {
            public static final String mediaSubType = "media_sub_type";
            public static final String MEDIA_TYPE = "media_type";
            public static final String mediaTypeCount = "media_type_count";
        }
    }


    /**
     * Its MediaItemColumns is the root of the column hierarchy, used by MediaColumns and by every
     * class that extends it.
     */
    public static class MediaItemsContract {

        public static final String TABLE_NAME = "media_items";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Resolves to .../media_items/Search, parallel to MediaContract.CONTENT_SEARCH_URI under
         * the media table.
         */
        public static final Uri CONTENT_SEARCH_URI = Uri.withAppendedPath(CONTENT_URI, "Search");

        /**
         * Appends the decimal id directly rather than through a segment helper; id 3 gives
         * .../media_items/3.
         */
        public static Uri buildUriWithId(long id) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }

        /**
         * Four state codes, 0 to 3; no column is tied to them in this class.
         */
        public static class ItemState {
            public static final int stateZero = 0;
            public static final int stateOne = 1;
            public static final int stateTwo = 2;
            public static final int stateThree = 3;
        }

        // Values of the media_sub_type column
        public static class MediaSubType {
            /**
             * These are media_sub_type codes, a different set from MediaType: AUDIO is 5 here but
             * 1 in MediaType, so the two must not be mixed.
             */
            public static final int AUDIO = 5;
            public static final int subTypeThree = 3;
            public static final int subTypeOne = 1;
            public static final int subTypeTwo = 2;
            public static final int subTypeFour = 4;
            public static final int subTypeSix = 6;
            public static final int UNKNOWN = 0;
        }

        // Values of the media_type column
        public static class MediaType {
            /**
             * Same numbers as MediaBrowserContract.ListContract.ListType (0, 1, 2, 3, 10), but
             * declared separately.
             */
            public static final int AUDIO = 1;
            public static final int videoType = 2;
            public static final int imageType = 3;
            public static final int playlistType = 10;
            public static final int UNKNOWN = 0;
        }

        /**
         * Root column list. Entries such as DURATION, TITLE and dateCreated are referenced by name
         * from other column classes, so editing a string here changes them as well.
         */
        public static class MediaItemColumns {
            public static final String ALBUM_ID = "album_id";
            public static final String DATE_ADDED = "date_added";
            public static final String DESCRIPTION = "description";
            public static final String DURATION = "duration";
            public static final String FILE_NAME = "file_name";
            public static final String HEIGHT = "height";
            public static final String parentId = "parent_id";
            public static final String rating = "rating";
            public static final String descriptionPinyin = "description_pinyin";
            public static final String itemNumber = "item_number";
            public static final String origId = "orig_id";
            public static final String dateLastmod = "date_lastmod";
            public static final String dateCreated = "date_created";
            public static final String extraMetadata = "extra_metadata";
            public static final String favorite = "favorite";
            public static final String ignored = "ignored";
            public static final String hidden = "hidden";
            public static final String lastPosition = "last_position";
            public static final String mediaSubType = "media_sub_type";
            public static final String LATITUDE = "latitude";
            public static final String LONGITUDE = "longitude";
            public static final String dateIndexed = "date_indexed";
            public static final String synopsis = "synopsis";
            public static final String needThumbnail = "need_thumbnail";
            public static final String dateLastUsed = "date_lastused";
            public static final String numItems = "num_items";
            public static final String parentalRating = "parental_rating";
            public static final String viewed = "viewed";
            public static final String dateViewed = "date_viewed";
            public static final String numViewed = "num_viewed";
            public static final String titlePinyin = "title_pinyin";
            public static final String ORIENTATION = "orientation";
            public static final String PROGRESS = "progress";
            public static final String SIZE = "size";
            public static final String SOURCE_ID = "source_id";
            public static final String TITLE = "title";
            /**
             * The constant is named TYPE, but its value is "media_type", the same string as
             * MediaColumns.MEDIA_TYPE.
             */
            public static final String TYPE = "media_type";
            public static final String WIDTH = "width";
            public static final String _ID = "_id";
        }
    }


    public static class NewSourcesContract {

        public static final String TABLE_NAME = "new_sources";

        /**
         * Sits under the sources URI at .../sources/new_sources.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(SourcesContract.CONTENT_URI, TABLE_NAME);

        /**
         * id 7 gives .../sources/new_sources/7, while SourcesContract.buildUriWithId(7) gives
         * .../sources/7.
         */
        public static Uri buildUriWithId(long id) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }

        /**
         * Source columns for this authority plus is_new.
         */
        public static class NewSourceColumns extends SourcesContract.SourceColumns {
            public static final String isNew = "is_new";
        }
    }


    /**
     * Shares the table name "sources" with MediaBrowserContract.SourcesContract but builds on this
     * class's authority, so the URIs differ; inside this file, the simple name SourcesContract
     * refers to this class.
     */
    public static class SourcesContract {

        public static final String TABLE_NAME = "sources";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static Uri buildUriWithId(long id) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }

        /**
         * Three state codes, 0 to 2.
         */
        public static class SourceState {
            public static final int stateZero = 0;
            public static final int stateOne = 1;
            public static final int stateTwo = 2;
        }

        /**
         * Empty subclass of the browser contract's SourceType, so the inherited constants carry
         * the same seven values (typeDms is 2 here too). The full name is needed because
         * SourcesContract alone means this file's class.
         */
        public static class SourceType extends com.fenmevik.data.MediaBrowserContract.SourcesContract.SourceType {}

        /**
         * Declares orig_id, type, title and extra anew rather than reusing the browser
         * SourceColumns, and adds connection, scan and viewing state names.
         */
        public static class SourceColumns {

            public static final String EXTRA = "extra";

            public static final String origId = "orig_id";

            public static final String hidden = "hidden";

            public static final String noScan = "no_scan";

            public static final String scanPriority = "scan_priority";

            public static final String connected = "connected";

            public static final String thumbnailUri = "thumbnail_uri";

            public static final String viewed = "viewed";

            public static final String dateFirstConnected = "date_first_connected";

            public static final String dateLastConnected = "date_last_connected";

            public static final String dateLastDisconnected = "date_last_disconnected";

            public static final String dateLastScanned = "date_last_scanned";

            public static final String dateLastScanStarted = "date_last_scan_started";

            public static final String dateLastUpdated = "date_last_updated";

            public static final String guest = "guest";

            public static final String configured = "configured";

            public static final String scanInProgress = "scan_in_progress";

            public static final String TITLE = "title";

            public static final String TYPE = "type";

            public static final String _ID = "_id";

        }

    }

}
