/*
 * Defines the names shared between a video-on-demand content provider and its clients: the
 * authority, a content URI per table or endpoint, column and key names, and fixed value sets. Most
 * nested classes pair a TABLE_NAME with a CONTENT_URI made by appending it to AUTHORITY_URI, while
 * the filter, search, favorited and history collections reuse ContentCollection's path and differ
 * only by a collectionId query parameter. isCloudNonMovieUri is the single method and reads the
 * source and type query parameters of a URI string.
 */
package com.fenmevik.data;

import android.net.Uri;

public class VodContract {

    /**
     * Content resolvers route a URI by its authority, so every URI built here reaches whichever
     * provider registers this string, and changing it moves all of them at once.
     */
    public static final String AUTHORITY = "com.fenmevik.data.vod";
    public static final String VOD_SOURCE_PACKAGE = "com.fenmevik.vod_source";

    /**
     * Query parameter name that selects the content source. Its values are CNTV_SOURCE and
     * FENMEVIK_CLOUD_SOURCE, and isCloudNonMovieUri reads it.
     */
    public static final String SOURCE = "source";

    // Value for SOURCE parameter.
    public static final String CNTV_SOURCE = "CNTV";
    public static final String FENMEVIK_CLOUD_SOURCE = "FENMEVIK_CLOUD";

    public static final String UNLOAD_SOURCE_PATH = "unload_source";
    public static final String PERSONAL_CENTER_POSTER_PATH = "personal_center_poster";
    public static final String PERSONAL_CENTER_TOTAL_COLLECTIONS_PATH = "personal_center_total_collections";

    public static final String FORCE_REFRESH_FLAG = "forceRefreshFlag";
    public static final String ITEM_CLICKED_FLAG = "itemClickedFlag";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * This field is not final, so it can be reassigned at run time and then no longer matches
     * FENMEVIK_CLOUD_SOURCE. isCloudNonMovieUri compares against the constant, not this field.
     */
    public static String CLOUD_SOURCE_NAME = FENMEVIK_CLOUD_SOURCE;

    public static final Uri UNLOAD_SOURCE_URI = Uri.withAppendedPath(AUTHORITY_URI, UNLOAD_SOURCE_PATH);

    public static final Uri PERSONAL_CENTER_POSTER_URI = Uri.withAppendedPath(AUTHORITY_URI, PERSONAL_CENTER_POSTER_PATH);

    public static final Uri PERSONAL_CENTER_TOTAL_COLLECTIONS_URI = Uri.withAppendedPath(AUTHORITY_URI, PERSONAL_CENTER_TOTAL_COLLECTIONS_PATH);

    /**
     * Returns true only when the string has a type parameter, its source parameter equals
     * FENMEVIK_CLOUD_SOURCE exactly, and type is not VideoTypes.MOVIE. The match is
     * case-sensitive, so type=Movie counts as not a movie and gives true, and an empty type=,
     * which is not null, also gives true. Any exception while parsing or reading, such as the
     * UnsupportedOperationException getQueryParameter throws for a non-hierarchical string like
     * mailto:a?type=tv, ends in false.
     */
    public static boolean isCloudNonMovieUri(String uri) {

        try {

            String contentType = Uri.parse(uri).getQueryParameter("type");

            // A URI with source=FENMEVIK_CLOUD but no type parameter stops here with false.
            if (contentType == null) return false;

            // The string is parsed a second time to read the source parameter. Source and type
            // must both match, so "?source=FENMEVIK_CLOUD&type=tv" gives true and
            // "?source=CNTV&type=tv" gives false.
            return FENMEVIK_CLOUD_SOURCE.equals(Uri.parse(uri).getQueryParameter(VodContract.SOURCE)) && 
                            !contentType.equals(VideoTypes.MOVIE);

        } catch (Exception ex) {

            return false;
        }
    }

    /**
     * A non-static inner class holding only constants, which are still read as
     * VodContract.ResultConstants.STATUS without any instance. The two codes are strings, not
     * ints, so a status must be compared with equals against "-1" or "0".
     */
    public class ResultConstants {
        public static final String STATUS = "status";
        public static final String MESSAGE = "message";
        public static final String ERROR_CODE = "-1";
        public static final String SUCCESS_CODE = "0";
    }

    /**
     * Each value equals the number in its name; nothing is defined between 1018 and 1100.
     */
    public static final class ErrorCodes {
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
        public static final int CODE_1004 = 1004;
        public static final int CODE_1005 = 1005;
        public static final int CODE_1006 = 1006;
        public static final int CODE_1007 = 1007;
        public static final int CODE_1008 = 1008;
        public static final int CODE_1009 = 1009;
        public static final int CODE_1010 = 1010;
        public static final int CODE_1011 = 1011;
        public static final int CODE_1012 = 1012;
        public static final int CODE_1013 = 1013;
        public static final int CODE_1014 = 1014;
        public static final int CODE_1015 = 1015;
        public static final int CODE_1016 = 1016;
        public static final int CODE_1017 = 1017;
        public static final int CODE_1018 = 1018;
        public static final int CODE_1100 = 1100;
    }

    /**
     * Values fall into 1001 to 1004, 2001 to 2009, and 3001 to 3005 plus 3009. The first four
     * equal ErrorCodes CODE_1001 to CODE_1004, so an int alone does not tell which set it came
     * from.
     */
    public static final class StatusCodes {
        public static final int CODE_1001 = 1001;
        public static final int CODE_1002 = 1002;
        public static final int CODE_1003 = 1003;
        public static final int CODE_1004 = 1004;
        public static final int CODE_2001 = 2001;
        public static final int CODE_2002 = 2002;
        public static final int CODE_2003 = 2003;
        public static final int CODE_2004 = 2004;
        public static final int CODE_2005 = 2005;
        public static final int CODE_2006 = 2006;
        public static final int CODE_2007 = 2007;
        public static final int CODE_2008 = 2008;
        public static final int CODE_2009 = 2009;
        public static final int CODE_3001 = 3001;
        public static final int CODE_3002 = 3002;
        public static final int CODE_3003 = 3003;
        public static final int CODE_3004 = 3004;
        public static final int CODE_3005 = 3005;
        public static final int CODE_3009 = 3009;
    }

    /**
     * Base for the collection classes below. Static nested classes are inherited members, so
     * FilterCollection.ContentCollectionColumns names the same class as
     * ContentCollection.ContentCollectionColumns. A subclass that declares its own CONTENT_URI
     * hides this one rather than overriding it: the field read depends on the class named in the
     * code, not on any object.
     */
    public static class ContentCollection {

        public static final String TABLE_NAME = "content_collection";

        /**
         * Query parameter name that the subclasses append to CONTENT_URI to pick one collection,
         * as in collectionId=filter_collection.
         */
        public static final String COLLECTION_ID_KEY = "collectionId";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class ContentCollectionColumns {

            public static final String _ID = "_id";

            public static final String ITEM_ID = "ItemId";
            public static final String PARENT_ID = "ParentId";
            public static final String NEW_FLAG = "New";
            public static final String RATING = "Rating";
            public static final String PROGRESS = "Progress";
            public static final String ONLINE = "Online";

            /**
             * The string behind NAME is LabelText, so a column lookup must use this constant
             * rather than the word name.
             */
            public static final String NAME = "LabelText";
            public static final String IMAGE_URI = "ImageUri";
            public static final String DETAIL_URI = "DetailUri";
            /**
             * contentType here is camel case, while RelatedContentColumns and ContentDetailColumns
             * map CONTENT_TYPE to content_type; these are different column names.
             */
            public static final String CONTENT_TYPE = "contentType";
            public static final String FAVORITE = "favorite";
            public static final String CLIP = "clip";
            public static final String TYPE_CODE = "typecode";
            public static final String DEFINITION = "definition";

            public static final String CATEGORY_ID = "category_id";

            public static final String UPDATE_MARK = "update_mark";

            public static final String HIGHLIGHT_START_INDEX = "hl_start_index";
            public static final String HIGHLIGHT_END_INDEX = "hl_end_index";

            public static final String REMOTE_POSTER_URL = "remote_poster_url";

            public static final String WATCH_COUNT = "watch_count";

            public static final String IS_VOD_COLLECT = "isVodCollect";
            public static final String PRICE = "price";
        }

        /**
         * The codes are strings, so they compare with equals, and "11" is not the int 11.
         */
        public static final class ContentCollectionTypes {
            public static final String TYPE_11 = "11";
            public static final String TYPE_21 = "21";
            public static final String TYPE_31 = "31";
            public static final String TYPE_41 = "41";
            public static final String TYPE_51 = "51";
        }
    }

    /**
     * Uses the same path as ContentCollection and differs only in the query string; a UriMatcher,
     * which ignores query parameters, matches both URIs alike.
     */
    public static final class FilterCollection extends ContentCollection {

        public static final String FILTER_COLLECTION = "filter_collection";

        public static final Uri CONTENT_URI = ContentCollection.CONTENT_URI.buildUpon().appendQueryParameter(ContentCollection.COLLECTION_ID_KEY, FILTER_COLLECTION).build();

        public static final class FilterColumns {
            public static final String REGION = "region";
            public static final String YEAR = "year";
            public static final String GENRE = "genre";
            public static final String TYPE = "type";
        }

    }

    public static final class SearchCollection extends ContentCollection {

        public static final String SEARCH_COLLECTION = "search_collection";

        /**
         * Same path with collectionId=search_collection.
         */
        public static final Uri CONTENT_URI = ContentCollection.CONTENT_URI.buildUpon().appendQueryParameter(ContentCollection.COLLECTION_ID_KEY, SEARCH_COLLECTION).build();

        public static final class SearchColumns {
            public static final String KEYWORD = "keyword";
            public static final String TYPE = "type";
            /**
             * Same string, category_id, as ContentCollectionColumns.CATEGORY_ID and
             * SearchCategoryColumns.CATEGORY_ID.
             */
            public static final String CATEGORY_ID = "category_id";
            public static final String OUTER_SEARCH_RESULT = "outer_search_result";
        }
    }

    public static final class SearchCategory {

        public static final String TABLE_NAME = "search_category";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class SearchCategoryColumns {
            public static final String CATEGORY_NAME = "category_name";
            public static final String CATEGORY_ID = "category_id";
        }
    }

    public static final class FavoritedCollection extends ContentCollection {

        public static final String FAVORITED_COLLECTION = "favorited_collection";

        /**
         * Same path with collectionId=favorited_collection.
         */
        public static final Uri CONTENT_URI = ContentCollection.CONTENT_URI.buildUpon().appendQueryParameter(ContentCollection.COLLECTION_ID_KEY, FAVORITED_COLLECTION).build();

        public static final class FavoritedCollectionColumns {
            public static final String TYPE = "type";
        }

    }

    public static final class HistoryCollection extends ContentCollection {

        public static final String HISTORY_COLLECTION = "history_collection";

        /**
         * Same path with collectionId=history_collection.
         */
        public static final Uri CONTENT_URI = ContentCollection.CONTENT_URI.buildUpon().appendQueryParameter(ContentCollection.COLLECTION_ID_KEY, HISTORY_COLLECTION).build();

        /**
         * The key is the exact string history_Date, with a capital D.
         */
        public static final String HISTORY_DATE = "history_Date";

        /**
         * Six bucket names, TODAY through MORE_EARLIER; they are plain strings with no date logic
         * attached in this class.
         */
        public static final String TODAY = "today";
        public static final String YESTERDAY = "yesterday";
        public static final String BEFORE_YESTERDAY = "before_yesterday";
        public static final String THIS_WEEK = "this_week";
        public static final String LAST_WEEK = "last_week";
        public static final String MORE_EARLIER = "more_earlier";

    }

    /**
     * Extends ContentCollection but builds CONTENT_URI from its own path, related_content, instead
     * of a collectionId parameter; it still inherits COLLECTION_ID_KEY and
     * ContentCollectionColumns.
     */
    public static final class RelatedContent extends ContentCollection {

        public static final String TABLE_NAME = "related_content";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class RelatedContentColumns {

            public static final String PROGRAM_SERIES_ID = "programSeriesId";
            /**
             * content_type here differs from the inherited ContentCollectionColumns.CONTENT_TYPE,
             * contentType, so the nested class named decides which column is read.
             */
            public static final String CONTENT_TYPE = "content_type";
            public static final String ACTORS = "actors";
            public static final String DIRECTORS = "directors";

        }
    }

    /**
     * Same pattern as RelatedContent, with the path vodalbum_content.
     */
    public static final class VodAlbumContent extends ContentCollection {

        public static final String TABLE_NAME = "vodalbum_content";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class VodAlbumContentColumns {

            public static final String PROGRAM_SERIES_ID = "programSeriesId";

        }
    }

    /**
     * Adds only its own path, recommended_content; its column names come from the inherited
     * ContentCollectionColumns.
     */
    public static final class RecommendedContent extends ContentCollection {

        public static final String TABLE_NAME = "recommended_content";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

    }

    /**
     * Standalone class with its own path, content_detail. PROGRAM_SERIES_ID holds the same string,
     * programSeriesId, as the keys of that name in RelatedContent, VodAlbumContent,
     * ContentDetailSource and ExternalPlayerAction.
     */
    public static final class ContentDetail {

        public static final String PROGRAM_SERIES_ID = "programSeriesId";

        public static final String TABLE_NAME = "content_detail";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class ContentDetailHistory {
            public static final String HISTORY_ITEM = "history_item";
        }

        /**
         * FAVORITE maps to Favorite and CLIP to is_clip, while ContentDetailShortColumns uses
         * favorite and clip; PROGRESS is Progress in both classes.
         */
        public static final class ContentDetailColumns {

            public static final String _ID = "_id";

            public static final String NAME = "name";
            public static final String PROGRAM_ID = "program_id";
            public static final String PRODUCT_NAME = "product_name";
            public static final String PRODUCT_TYPE = "product_type";

            public static final String RATING_VALUE = "rating_value";
            public static final String DESCRIPTION = "description";
            public static final String BACKGROUND_PIC_URL = "background_pic_url";
            public static final String REMOTE_BACKGROUND_PIC_URL = "remote_background_pic_url";
            public static final String HUMAN_PIC_URL = "human_pic_url";
            public static final String REMOTE_HUMAN_PIC_URL = "remote_human_pic_url";
            public static final String TEXT_PIC_URL = "text_pic_url";
            public static final String REMOTE_TEXT_PIC_URL = "remote_text_pic_url";
            public static final String RESOURCE_ID = "resuorce_id";

            public static final String CONTENT_TYPE = "content_type";
            public static final String CLASSES = "classes";
            public static final String LANGUAGE = "language";
            public static final String REGION = "region";
            public static final String RELEASE_DATE = "release_date";
            public static final String DIRECTOR = "director";
            public static final String ACTORS = "actors";
            public static final String LENGTH = "length";
            public static final String RESOLUTION = "resolution";
            public static final String SOUND_CHANNEL = "sound_channel";

            public static final String FAVORITE = "Favorite";
            public static final String PROGRESS = "Progress";

            public static final String TOTAL_SEASON = "total_season";

            public static final String CATALOG_ID = "catalog_id";
            public static final String EPISODE_TOTAL = "episode_total";
            public static final String VIDEOS_COUNT = "videos_count";
            public static final String IS_NEW = "is_new";
            public static final String EPISODE_LAST_WATCHED = "episode_last_watched";

            public static final String PRODUCT_PRICE = "product_price";

            public static final String POSTER_URL = "poster_url";
            public static final String REMOTE_POSTER_URL = "remote_poster_url";

            public static final String CLIP = "is_clip";
            public static final String DEFINITION = "definition";
            public static final String TYPE = "type";
        }

        /**
         * A second column set under ContentDetail; PROGRESS and POSTER_URL match
         * ContentDetailColumns, while FAVORITE and CLIP do not.
         */
        public static final class ContentDetailShortColumns {

            public static final String PROGRESS = "Progress";
            public static final String POSTER_URL = "poster_url";

            public static final String EPISODE_ID = "episode_id";
            public static final String LAST_POSITION_INFO = "last_position_info";

            public static final String CONTENT_PROVIDER_NAME = "content_provider_name";

            public static final String FAVORITE = "favorite";
            public static final String IS_SHOW = "is_show";
            public static final String TITLE = "title";
            public static final String TYPE = "type";
            public static final String DEFINITION = "definition";
            public static final String CLIP = "clip";
        }

    }

    /**
     * Path content_detail_source; ContentDetailSourceKeys names two keys, programSeriesId and
     * seasonId, kept apart from the column names below.
     */
    public static final class ContentDetailSource {

        public static final String TABLE_NAME = "content_detail_source";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class ContentDetailSourceKeys {

            public static final String PROGRAM_SERIES_ID = "programSeriesId";
            public static final String SEASON_ID = "seasonId";
        }

        public static final class ContentDetailSourceColumns {

            public static final String _ID = "_id";

            public static final String EPISODE_ID = "episode_id";
            public static final String EPISODE_PROGRAM_ID = "episode_program_id";
            public static final String LAST_POSITION_INFO = "last_position_info";
            public static final String PROGRESS = "Progress";

            public static final String EPISODE_SEASON = "episode_season";
            public static final String EPISODE_NAME = "episode_name";
            public static final String EPISODE_FILE_SIZE = "episode_file_size";
            public static final String EPISODE_ACTION = "episode_action";
            public static final String EPISODE_ACTION_URL = "episode_action_url";
            public static final String EPISODE_RESOLUTION = "episode_resolution";
            public static final String FEE = "fee";

            public static final String CONTENT_PLAY_TYPE = "content_play_type";

            public static final String GENERIC_PLAY_PARAMS = "generic_play_params";
            public static final String ALL_DEFINITION_PLAY_PARAMS = "all_definiton_play_params";

            public static final String CONTENT_PROVIDER_NAME = "content_provider_name";
        }
    }

    /**
     * Unlike most classes here, the URI field is USER_REGISTRATION_URI rather than CONTENT_URI, as
     * also in UserInformation and JournalReport.
     */
    public static final class UserRegistration {

        public static final String USER_REGISTRATION_NAME = "user_registration";

        public static final Uri USER_REGISTRATION_URI = Uri.withAppendedPath(AUTHORITY_URI, USER_REGISTRATION_NAME);

        public static final class UserRegistrationColumns {

            public static final String PHONE = "phone";
            public static final String USER_ID = "userId";
            public static final String PASSWORD = "password";
            public static final String VERIFY_PASSWORD = "verifyPassword";
            public static final String AGE = "age";
            public static final String LOGIN_NAME = "loginName";
            public static final String SEX = "sex";
            public static final String PROVINCE = "province";
        }
    }

    public static final class UserInformation {

        /**
         * The path segment is get_user_information, so the URI ends in /get_user_information.
         */
        public static final String TABLE_NAME = "get_user_information";

        public static final String DATA = "data";

        public static final Uri USER_INFORMATION_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class UserInformationColumns {

            public static final String USER_ID = "userId";
            public static final String LOGIN_NAME = "loginName";
            public static final String PHONE = "phone";
        }
    }

    /**
     * APP_VERSION_CODE is a key name beside the path; InitSourceColumns names a result code and
     * message pair.
     */
    public static final class InitSource {

        public static final String INIT_SOURCE_NAME = "init_source";

        public static final String APP_VERSION_CODE = "app_version_code";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, INIT_SOURCE_NAME);

        public static final class InitSourceColumns {

            public static final String RESULT_CODE = "resultCode";
            public static final String RESULT_MESSAGE = "resultMesssage";

        }
    }

    /**
     * ACTION, MODULE and RESULT are key names; the nested classes list the module values and the
     * keys for operation and page entries.
     */
    public static final class JournalReport {

        public static final String JOURNAL_REPORT_NAME = "journal_report";

        public static final String ACTION = "action";
        public static final String MODULE = "module";
        public static final String RESULT = "result";

        public static final Uri JOURNAL_REPORT_URI = Uri.withAppendedPath(AUTHORITY_URI, JOURNAL_REPORT_NAME);

        public static final class JournalReportTypes {
            public static final String PLAY_LOG_TYPE = "PlayLog";
            public static final String APP_LOG_TYPE = "AppLog";
        }

        /**
         * The four EPG values are the same strings as the EPG_*_PAGE constants in
         * JournalReportPageKeys.
         */
        public static final class JournalReportModules {
            public static final String ALBUM = "Album";
            public static final String PLAYER = "Player";
            public static final String PANEL = "Panel";
            public static final String WEB_INDEX = "WebIndex";
            public static final String EPG_LIST = "EPGList";
            public static final String EPG_DETAIL = "EPGDetail";
            public static final String EPG_SEARCH = "EPGSearch";
            public static final String EPG_HISTORY = "EPGHistory";
        }

        /**
         * PRO_GATHER_ID_KEY is ProGatherID here and in JournalReportPageKeys.
         */
        public static final class JournalReportOperKeys {
            public static final String PROGRAM_ID_KEY = "ProgramID";
            public static final String OPER_TYPE = "OperType";
            public static final String TIME_LINE = "TimeLine";
            public static final String PRO_GATHER_ID_KEY = "ProGatherID";
        }

        public static final class JournalReportPageKeys {
            public static final String ACTION = "Action";
            public static final String PRO_GATHER_ID_KEY = "ProGatherID";
            public static final String URL = "URL";
            public static final String PAGE_NAME = "PageName";
            public static final String CATEGORY_ID_KEY = "CatgID";
            public static final String KEYWORD = "Keyword";

            public static final String EPG_LIST_PAGE = "EPGList";
            public static final String EPG_DETAIL_PAGE = "EPGDetail";
            public static final String EPG_SEARCH_PAGE = "EPGSearch";
            public static final String EPG_HISTORY_PAGE = "EPGHistory";
        }
    }

    /**
     * Path intime_user_behavior with two key names, behavior_type and result.
     */
    public static final class IntimeUserBehavior {

        public static final String TABLE_NAME = "intime_user_behavior";

        public static final String BEHAVIOR_TYPE = "behavior_type";

        public static final String RESULT = "result";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);
    }

    /**
     * Path tagged; its CONTENT_TYPE is contentType, matching ContentCollectionColumns rather than
     * the content_type of ContentDetailColumns.
     */
    public static final class Tagged {

        public static final String TABLE_NAME = "tagged";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class TaggedColumns {

            public static final String _ID = "_id";

            public static final String PROGRAM_ID = "program_id";
            public static final String PROVIDER = "provider";
            public static final String TITLE = "title";
            public static final String FAVORITE = "favorite";
            public static final String CONTENT_TYPE = "contentType";
            public static final String TOTAL_COLLECTIONS = "total_collections";
            public static final String LAST_FAVORITE_UPDATE_TIME = "last_favorite_update_time";
            public static final String DETAIL_URL = "detail_url";
            public static final String POSTER_URL = "poster_url";
            public static final String APP_DATA = "app_data";
            public static final String DATE_WATCHED = "date_watched";
            public static final String IS_SHOW = "is_show";
            public static final String DEFINITION = "definition";
            public static final String IS_CLIP = "is_clip";
        }

    }

    /**
     * Path positions; LAST_POSITION_INFO and CONTENT_PROVIDER_NAME use the same strings as
     * ContentDetailSourceColumns.
     */
    public static final class Positions {

        public static final String TABLE_NAME = "positions";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class PositionColumns {

            public static final String _ID = "_id";

            public static final String PROVIDER = "provider";
            public static final String PROGRAM_ID = "program_id";
            public static final String EPISODE_ID = "episode_id";
            public static final String CONTENT_PROVIDER_NAME = "content_provider_name";
            public static final String WATCHED_TIME = "watched_time";
            public static final String LAST_PERCENTAGE = "last_percentage";
            public static final String LAST_POSITION_INFO = "last_position_info";
        }
    }

    /**
     * Path thumbnails. Event columns and thumbnail columns are separate sets, and states and modes
     * are ints, not strings.
     */
    public static final class Thumbnails {

        public static final String TABLE_NAME = "thumbnails";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class ThumbnailEventColumns {
            public static final String PROGRAM_ID = "programId";

            public static final String PROGRAM_SERIAL_ID = "programSerialId";

            public static final String DEVICE_ID = "deviceId";

            public static final String ENTER_EVENT = "enter";
            public static final String EXIT_EVENT = "exit";
        }

        public static final class ThumbnailColumns {
            public static final String _ID = "_id";
            public static final String URL = "url";
            public static final String MODE_FLAG = "mode_flag";
            public static final String SYNC_FLAG = "sync_flag";
            public static final String PRIORITY = "priority";
            public static final String DATE_LAST_USED = "date_lastused";
            public static final String LAST_MODIFIED = "last_modified";
        }

        /**
         * STATE_IDLE and ThumbnailModes.DEFAULT are both 0, so a stored int does not say which set
         * it belongs to.
         */
        public static final class ThumbnailStates {
            public static final int STATE_IDLE = 0;
            public static final int STATE_ACTIVE = 1;
            public static final int STATE_DONE = 2;
        }

        public static final class ThumbnailModes {
            public static final int DEFAULT = 0;
            public static final int ALTERNATE_MODE = 1;
        }
    }

    /**
     * Path meta with name and value columns; VOD_CLARITY sits at class level beside them, not in
     * MetaColumns.
     */
    public static final class Meta {

        public static final String TABLE_NAME = "meta";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class MetaColumns {
            public static final String _ID = "_id";
            public static final String NAME = "name";
            public static final String VALUE = "value";
        }

        public static final String VOD_CLARITY = "vod_clarity";

    }

    public static final class RemoteSettings {
        public static final String TABLE_NAME = "remote_settings";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        /**
         * Authority and path without a scheme: "com.fenmevik.data.vod/remote_settings".
         */
        public static final String REMOTE_SETTINGS_FULL_PATH = AUTHORITY + '/' + TABLE_NAME;
    }

    /**
     * CONFIG_REVISION, CONFIG_VERSION and CONFIG_TYPE_COUNT start at 0, 1 and 9 but are not final,
     * so they can change at run time and, not being compile-time constants, are read from this
     * class each time rather than copied into callers when compiled.
     */
    public static final class VendorConfigs {

        public static final String TABLE_NAME = "vendor_configs";

        public static int CONFIG_REVISION = 0;
        public static int CONFIG_VERSION = 1;

        public static int CONFIG_TYPE_COUNT = 9;

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class VendorConfigsColumns {
            public static final String _ID = "_id";
            public static final String VENDOR_CODE = "vendor_code";
            public static final String NAME = "vendor_name";
            public static final String FLAG = "flag";
            public static final String ICON_URL = "icon_url";
            public static final String PACKAGE_NAME = "package_name";
            public static final String PLAYER_PACKAGE_NAME = "player_package_name";
            public static final String VIDEO_PLAY_METHOD = "video_play_method";
            public static final String VIDEO_PLAY_PARAM = "video_play_param";
        }

    }

    /**
     * Path external_player_action.
     */
    public static final class ExternalPlayerAction {

        public static final String TABLE_NAME = "external_player_action";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class ExternalPlayerColumns {

            public static final String ACTION = "action";
            /**
             * Aliases VodContract.SOURCE, so this column is the same source string that
             * isCloudNonMovieUri reads.
             */
            public static final String SOURCE = VodContract.SOURCE;
            public static final String PROGRAM_SERIES_ID = "programSeriesId";
            public static final String EPISODE_ID = "episodeId";
            public static final String POSITION = "position";
            public static final String PERCENTAGE = "percentage";
            public static final String EVENT = "event";

        }

        /**
         * Seven video_ events, then HISTORY, LOGGING and PACKAGE_NAMES, which lack that prefix.
         */
        public static final class ExternalPlayerEvents {

            public static final String VIDEO_EXIT = "video_exit";
            public static final String VIDEO_BUFFERING = "video_buffering";
            public static final String VIDEO_END = "video_end";
            public static final String VIDEO_START = "video_start";
            public static final String VIDEO_SEEK = "video_seek";
            public static final String VIDEO_ERROR = "video_error";
            public static final String VIDEO_RESOLUTION_CHANGE = "video_resolution_change";

            public static final String HISTORY = "history";
            public static final String LOGGING = "logging";
            public static final String PACKAGE_NAMES = "packagenames";
        }

    }

    /**
     * Path player_action; PlayerActionValues lists three action strings, open, close and seek.
     */
    public static final class PlayerAction {

        public static final String TABLE_NAME = "player_action";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class PlayerActionColumns {

            public static final String ACTION = "action";
            public static final String PLAYED_URL = "played_url";
        }

        public static final class PlayerActionValues {

            public static final String OPEN = "open";
            public static final String CLOSE = "close";
            public static final String SEEK = "seek";
        }

        public static final class PlayerStatusKeys {

            /**
             * Same string, status, as ResultConstants.STATUS.
             */
            public static final String STATUS = "status";
            public static final String VIDEO_STREAM = "video_stream";
        }
    }

    /**
     * Path application_descriptor; FETCH_ONLY is the flag name fetch_only.
     */
    public static final class ApplicationDescriptor {
        public static final String TABLE_NAME = "application_descriptor";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class ApplicationDescriptorColumns {
            public static final String _ID = "_id";
            public static final String TOKEN = "token";
            public static final String DATA = "data";
        }

        public static final class ApplicationDescriptorFlags {
            public static final String FETCH_ONLY = "fetch_only";
        }
    }

    /**
     * Path switch_application_descriptor; its TOKEN key equals ApplicationDescriptorColumns.TOKEN,
     * token.
     */
    public static final class SwitchApplicationDescriptor {
        public static final String TABLE_NAME = "switch_application_descriptor";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class SwitchApplicationDescriptorKeys {
            public static final String TOKEN = "token";
        }

        public static final class SwitchApplicationDescriptorColumns {
            public static final String _ID = "_id";
            public static final String RESULT = "result";
        }
    }

    /**
     * Path plugin_network_status with _id and result columns.
     */
    public static final class PluginNetworkStatus {
        public static final String TABLE_NAME = "plugin_network_status";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static final class PluginNetworkStatusColumns {
            public static final String _ID = "_id";
            public static final String RESULT = "result";
        }
    }

    public static final class AudioChannels {

        public static final String AUDIO_MONO = "mono";
        public static final String AUDIO_STEREO = "stereo";
    }

    /**
     * The values compare as strings, so a lower-case 1080p does not equal RESOLUTION_1080P.
     */
    public static final class Resolutions {

        public static final String RESOLUTION_SD = "SD";
        public static final String RESOLUTION_HD = "HD";
        public static final String RESOLUTION_1080P = "1080P";
        public static final String RESOLUTION_UHD = "UHD";
    }
    
    /**
     * MOVIE is the only value isCloudNonMovieUri checks; every other type, tv and variety
     * included, counts as non-movie there.
     */
    public static final class VideoTypes {
        
        public static final String MOVIE = "movie";
        public static final String TV = "tv";
        public static final String VARIETY = "variety";
        public static final String MIC_VIDEO = "micVideo";
        public static final String VOD_ALBUM = "vodAlbum";
    }
}
