package com.fenmevik.data;

import android.net.Uri;

/**
 * API for the {@link com.fenmevik.data.ThumbnailProvider}
 *
 */
public class ThumbnailContract {

	/**
	 * The column that stores the relative path to the thumbnail file.
	 */
	public final static String PATH_COLUMN = "thumbnail_path";

	/**
	 * The column that stores the thumbnail status.
	 */
	public final static String STATUS_COLUMN = "thumbnail_status";

	/**
	 * 
	 * The ContentProvider authority string
	 */
    public static final String AUTHORITY = "com.fenmevik.data.thumbnailengine";
	
	/**
	 * The content URI of the ThumbnailProvider's ContentProvider
	 */
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The MIME type for thumbnails
     */
    public static final String CONTENT_TYPE = "image/jpeg";
	
	/**
	 * Thumbnail status codes for {@link STATUS_COLUMN}
	 * 
	 */
	public static class StatusCodes {

        /**
         * A valid thumbnail is available
         */
        public static final int STATUS_AVAILABLE = 0;

        /**
         * The thumbnail file is empty. Thumbnail files are generated in a "lazy" fashion.
         */
        public static final int STATUS_MISSING = 1;

        /**
         * Thumbnail generation failed, the linked thumbnail is missing or the thumbnail is unknown.
         */
        public static final int STATUS_ERROR = 2;

	}

	/**
	 * Definitions for the media table.
	 * 
	 */
	public static class MediaTable {

		/**
		 * The content URI of the ThumbnailProvider's MediaProvider ContentProvider
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "." + MediaTable.TABLE_NAME);

		/**
		 * Table name
		 */
		public static final String TABLE_NAME = "media";
	}

	/**
	 * Definitions for the sources table.
	 * 
	 */
    public static class SourcesTable {

        /**
         * The content URI of the ThumbnailProvider's SourcesProvider ContentProvider
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "." + SourcesTable.TABLE_NAME);

        /**
         * Table name
         */
        public static final String TABLE_NAME = "sources";
    }

	/**
	 * Definitions for the events table.
	 * 
	 */
    public static class EventsTable {

        /**
         * The content URI of the ThumbnailProvider's EventsProvider ContentProvider
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "." + EventsTable.TABLE_NAME);

        /**
         * Table name
         */
        public static final String TABLE_NAME = "events";
    }

	/**
	 * Definitions for the channels table.
	 * 
	 */
    public static class ChannelsTable {

        /**
         * The content URI of the ThumbnailProvider's ChannelsProvider ContentProvider
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "." + ChannelsTable.TABLE_NAME);

        /**
         * Table name
         */
        public static final String TABLE_NAME = "channels";
    }

	/**
	 * Definitions for the video on demand table.
	 * 
	 */
    public static class VodTable {

        /**
         * The content URI of the ThumbnailProvider's VodProvider ContentProvider
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "." + VodTable.TABLE_NAME);

        /**
         * Table name
         */
        public static final String TABLE_NAME = "vod";
	}
    
}
