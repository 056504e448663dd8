/*
 * Declares the names a client uses to reach the media browser content provider: one authority, a
 * content URI per table, column name strings, projection arrays and int codes for type columns.
 * Each nested contract appends its TABLE_NAME to AUTHORITY_URI. The filtered-list, item and
 * picture-list contracts extend ListContract, so ListColumns and ListType can be reached through
 * them, while their own TABLE_NAME and CONTENT_URI hide the inherited ones. Static fields are
 * resolved by the class named in the reference, so FilteredListContract.CONTENT_URI and
 * ListContract.CONTENT_URI are different URIs. Only ItemContract builds URIs at run time.
 */
package com.fenmevik.data;

import android.net.Uri;

/**
* Defines constants for content providers of myapp while specifies the
* attributes of database to access
*
* */

public class MediaBrowserContract {

    //Base properties
    public static final String AUTHORITY = "com.fenmevik.data.mediabrowser";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);


    /**
     * Base contract; the subclasses below reuse its nested column and type classes but declare
     * their own TABLE_NAME and CONTENT_URI.
     */
    public static class ListContract {

        public static final String TABLE_NAME = "list";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Column name strings for the list table; ItemColumns and PicListColumns extend this
         * class, so these names are also visible through them.
         */
        public static class ListColumns {

            public static final String origId = "orig_id";

            public static final String TYPE = "type";

            public static final String TITLE = "title";

            public static final String dateLastmod = "date_lastmod";

            public static final String SIZE = "size";

            public static final String isLink = "is_link";

            public static final String SOURCE_TYPE = "source_type";

            public static final String sourceTitle = "source_title";

            public static final String sourceOrigId = "source_orig_id";

            /**
             * Default column set for list queries: six of the nine names above, leaving out
             * SOURCE_TYPE, sourceTitle and sourceOrigId, so a query using this array does not ask
             * for those columns.
             */
            public final static String[] projection = {

                        origId,
                        TYPE,
                        TITLE,
                        dateLastmod,
                        SIZE,
                        isLink,

                };


        }


        /**
         * Int codes for the type column, with a gap from 3 to 10.
         * MediaDataContract.MediaItemsContract.MediaType holds the same five numbers as separate
         * constants, so editing one set does not change the other.
         */
        public static class ListType {

            public static final int UNKNOWN = 0;

            public static final int AUDIO = 1;

            public static final int videoType = 2;

            public static final int imageType = 3;

            public static final int playlistType = 10;

        }



    }

    /**
     * Same columns and type codes as ListContract under its own table name; code that names
     * ListContract.CONTENT_URI directly still gets the list URI, not this one.
     */
    public static class FilteredListContract extends com.fenmevik.data.MediaBrowserContract.ListContract {

        public static final String TABLE_NAME = "filteredlist";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


    }

    public static class ItemContract extends com.fenmevik.data.MediaBrowserContract.ListContract {

        public static final String TABLE_NAME = "item";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);

        public static Uri buildItemUri(long origId, String path, String idDate) {
            return CONTENT_URI
                    .buildUpon()
                    .appendEncodedPath(String.valueOf(origId))
                    .appendPath(path)
                    .appendPath(idDate)
                    .build();
        }

        /**
         * Adds media detail column names; its own projection hides ListColumns.projection, so the
         * two names refer to different arrays.
         */
        public static class ItemColumns extends ListContract.ListColumns {

            public static final String DURATION = "duration";

            public static final String WIDTH = "width";

            public static final String HEIGHT = "height";

            public static final String DESCRIPTION = "description";

            public static final String dateCreated = "date_created";

            public static final String LATITUDE = "latitude";

            public static final String LONGITUDE = "longitude";

            public static final String extraMetadata = "extra_metadata";

            /**
             * Item query column set: it includes the added detail columns but not isLink or the
             * three source columns inherited from ListColumns.
             */
            public final static String[] projection = {

                        origId,
                        TYPE,
                        TITLE,
                        DESCRIPTION,
                        DURATION,
                        dateCreated,
                        dateLastmod,
                        SIZE,

                        WIDTH,
                        HEIGHT,

                        LATITUDE,
                        LONGITUDE,

                        extraMetadata,

                };

        }

        /**
         * Metadata key names are written in capitalized form, unlike the snake_case column names,
         * so the two must not be swapped.
         */
        public static class ItemMetadataKeys {

            public static final String TITLE = "Title";

            public static final String MIME_TYPE = "MimeType";

            public static final String DURATION = "Duration";

            public static final String WIDTH = "Width";

            public static final String HEIGHT = "Height";

            public static final String MODEL = "Model";

            public static final String ARTIST = "Artist";

            //video
            public static final String videoMimeType = "VideoMimeType";

            public static final String releaseYear = "ReleaseYear";

            public static final String episodeAirDate = "EpisodeAirDate";

            public static final String episodeNumber = "EpisodeNumber";

            //music
            public static final String audioMimeType = "AudioMimeType";

            public static final String genre = "Genre";

            public static final String albumName = "AlbumName";

            public static final String author = "Author";

            public static final String writer = "Writer";

            public static final String COMPOSER = "Composer";

            public static final String albumArtist = "Albumartist";

            public static final String itemNumber = "ItemNumber";

            //image
            public static final String fNumber = "FNumber";

            public static final String exposureTime = "ExposureTime";

            public static final String flash = "Flash";

            public static final String focalLength = "FocalLength";

            public static final String isoSpeedRatings = "ISOSpeedRatings";

            public static final String make = "Make";

            public static final String audioNumChannels = "AudioNumChannels";

            public static final String audioLanguages = "AudioLanguages";

            public static final String subLanguages = "SubLanguages";
            
        }
        
        

    }

    /**
     * Does not extend ListContract, so its only column names are the four in UrlColumns.
     */
    public static class UrlContract {

        public static final String TABLE_NAME = "url";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        public static class UrlColumns {

            public static final String URL = "url";

            public static final String previewUrl = "preview_url";

            public static final String thumbnailUrl = "thumbnail_url";

            public static final String headers = "headers";

            public final static String[] projection = {
                    
                        URL,
                        previewUrl,
                        thumbnailUrl,
                        headers
          
                };
            
        }


    }

    /**
     * Picture list that reuses the list columns; PicListColumns adds an _id column.
     */
    public static class PicListContract extends com.fenmevik.data.MediaBrowserContract.ListContract {

        public static final String TABLE_NAME = "pic_list";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Adds only _id; the projection it inherits from ListColumns does not contain it.
         */
        public static class PicListColumns extends ListContract.ListColumns {

            public static final String _ID = "_id";

        }

    }


    /**
     * Declares its own origId, TYPE and TITLE rather than reusing ListColumns, although the
     * strings match. MediaDataContract.SourcesContract uses the same table name under a different
     * authority, so the two URIs differ.
     */
    public static class SourcesContract {

        public static final String TABLE_NAME = "sources";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        public static class SourceColumns {

            public static final String origId = "orig_id";

            public static final String TYPE = "type";

            public static final String TITLE = "title";

            public static final String dateConnected = "date_connected";

            public static final String dateUpdated = "date_updated";

            public static final String EXTRA = "extra";


            public final static String[] projection = {
                    
                        SourceColumns.origId,
                        SourceColumns.TYPE,
                        SourceColumns.TITLE,
                        SourceColumns.dateConnected,
                        SourceColumns.dateUpdated,
                        SourceColumns.EXTRA,

                };

        }


        /**
         * Capitalized source metadata keys; updateId is spelled "UpdateID" with both final letters
         * upper-case, so a re-typed lookup string must match that exact spelling.
         */
        public static class SourceMetadataKeys {

            public static final String DESCRIPTION = "Description";

            public static final String SIZE = "Size";

            public static final String MODEL = "Model";

            public static final String make = "Make";

            public static final String availableSpace = "AvailableSpace";

            public static final String serialNumber = "SerialNumber";

            public static final String subType = "SubType";

            public static final String updateId = "UpdateID";

        }


        /**
         * Int codes for the source type column. MediaDataContract.SourcesContract.SourceType
         * extends this class with an empty body, so it exposes these same seven values.
         */
        public static class SourceType {
            
            public static final int UNKNOWN = 0;

            public static final int typeLocal = 1;

            public static final int typeDms = 2;

            public static final int typeUpnp = 3;

            public static final int typeExternal = 4;

            public static final int typeDmr = 5;

            public static final int typeOther = 6;

        }


        /**
         * These class names are held as strings rather than class literals, so referring to them
         * here does not load those classes.
         */
        public static final String dmrSourceClass = "com.fenmevik.media.DMRMediaSource";

        public static final String externalSourceClass = "com.fenmevik.media.ExternalMediaSource";



    }

}
