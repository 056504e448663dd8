package com.fenmevik.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
* Defines constants for content providers of myapp while specifies the
* attributes of database to access
*
* */

public class SearchContract {

    //Base properties
    public static final String AUTHORITY = "com.fenmevik.data.search";

    /**
     * History URIs are built from this search authority, which is separate from the media browser
     * and media data ones.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);


    public static class HistoryContract {

        public static final String TABLE_NAME = "history";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE_NAME);


        /**
         * Implements BaseColumns, so _ID and _COUNT are available beside tag and value.
         */
        public static class HistoryColumns implements BaseColumns {

            public static final String TAG = "tag";

            public static final String VALUE = "value";

        }
        
    }

}
