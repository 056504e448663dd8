/*
 * Gathers the shared names for a log content provider: its authority, content URIs, MIME types,
 * database and table names, URI match codes, and the columns of three tables for app logs, crash
 * logs and anchors. LogSubmitter builds its provider queries, inserts and service intents on these
 * URIs and LOG_PACKAGE, but writes column keys as literal strings equal to the constants here, so
 * renaming a constant does not rename what it stores. Each nested column class implements
 * BaseColumns and so also carries the _id column.
 */
package com.obbetia.framework.skysdk.log;

import android.net.Uri;
import android.provider.BaseColumns;

public class LogContract {
	/**
	 * MIME types for a multi-row result and, on the next line, a single row, in the
	 * vnd.android.cursor dir/item form.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.provider.log";
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.provider.log";
	/**
	 * The URIs below repeat this authority as literal text instead of building on it, so a change
	 * here has to be copied into every URI string.
	 */
	public static final String AUTHORITY = "com.tianci.logcatcher.ProviderAuth";
	/**
	 * Package of the log catcher that serves the provider and the anchor start/end service; service
	 * intents must name it, since implicit ones are refused from Android 5.0 on.
	 */
	public static final String LOG_PACKAGE = "com.tianci.logcatcher";
	public static final Uri APP_LOG_URI = Uri.parse("content://com.tianci.logcatcher.ProviderAuth/apploginfo");

	public static final Uri CRASH_LOG_URI = Uri.parse("content://com.tianci.logcatcher.ProviderAuth/crashloginfo");

	/**
	 * Same path as APP_LOG_URI; CRASH_INFO_URI and ANCHOR_INFO_URI likewise repeat CRASH_LOG_URI
	 * and ANCHOR_LOG_URI, so each pair names one provider path.
	 */
	public static final Uri APP_INFO_URI = Uri.parse("content://com.tianci.logcatcher.ProviderAuth/apploginfo");

	public static final Uri CRASH_INFO_URI = Uri.parse("content://com.tianci.logcatcher.ProviderAuth/crashloginfo");

	public static final Uri CRASH_CHECK_MD5_URI = Uri
			.parse("content://com.tianci.logcatcher.ProviderAuth/crashcheckmd5");

	public static final Uri ANCHOR_LOG_URI = Uri.parse("content://com.tianci.logcatcher.ProviderAuth/anchorloginfo");

	/**
	 * LogSubmitter appends an encoded anchorkey and pkgkey string to this URI as a path segment
	 * and both queries and updates anchor rows through it.
	 */
	public static final Uri ANCHOR_CHECK_SUB_URI = Uri
			.parse("content://com.tianci.logcatcher.ProviderAuth/anchorlogchecksub");

	public static final Uri ANCHOR_INFO_URI = Uri.parse("content://com.tianci.logcatcher.ProviderAuth/anchorloginfo");

	public static final String DATABASE_NAME = "logs.db";

	public static final String ANCHOR_DATABASE_NAME = "anchorlogs.db";

	public static final int DB_VERSION = 51;

	/**
	 * These table names repeat the CONTENT_TABLE_NAME values of the nested column classes, so the
	 * two must be kept equal.
	 */
	public static final String APP_LOG_TABLE = "applogs";

	public static final String CRASH_LOG_TABLE = "crashlogs";

	public static final String ANCHOR_LOG_TABLE = "anchorlogs";

	/**
	 * Match codes run from 1 to 8 with no duplicates: a whole-table code and a single-row code for
	 * each of the three tables, then the two check codes.
	 */
	public static final int APP_LOG_CODE = 1;

	public static final int APP_LOG_ID_CODE = 2;

	public static final int CRASH_LOG_CODE = 3;

	public static final int CRASH_LOG_ID_CODE = 4;

	public static final int ANCHOR_LOG_CODE = 5;

	public static final int ANCHOR_LOG_ID_CODE = 6;

	public static final int CRASH_CHECK_CODE = 7;

	public static final int ANCHOR_CHECK_CODE = 8;

	public static final int MAX_RETRY_COUNT = 5;

	/**
	 * Columns LogSubmitter fills on each app-log insert; issubmit is written as 0, realtime as 0
	 * or 1, and loglevel as the decimal string of an int.
	 */
	public static final class AppLogColumns implements BaseColumns {
		public static final String CONTENT_TABLE_NAME = "applogs";
		/**
		 * Newest rows first, by descending _id.
		 */
		public static final String DEFAULT_SORT_ORDER = "_id desc";

		public static final String IS_SUBMIT = "issubmit";

		public static final String REALTIME = "realtime";

		public static final String NAME = "name";

		public static final String PRODUCT_ID = "productid";

		public static final String LOG_TYPE = "logtype";

		public static final String LOG_TYPE_NAME = "logtypename";

		public static final String LOG_LEVEL = "loglevel";

		public static final String LOG_MESSAGE = "logmessage";
	}

	/**
	 * The app-log columns plus logmsgmd5, which LogSubmitter fills with the MD5 of the encoded
	 * message string, and logmsgcnt.
	 */
	public static final class CrashLogColumns implements BaseColumns {
		public static final String CONTENT_TABLE_NAME = "crashlogs";
		public static final String DEFAULT_SORT_ORDER = "_id desc";

		public static final String IS_SUBMIT = "issubmit";

		public static final String REALTIME = "realtime";

		public static final String NAME = "name";

		public static final String PRODUCT_ID = "productid";

		public static final String LOG_TYPE = "logtype";

		public static final String LOG_TYPE_NAME = "logtypename";

		public static final String LOG_LEVEL = "loglevel";

		public static final String LOG_MESSAGE = "logmessage";

		public static final String LOG_MSG_MD5 = "logmsgmd5";

		public static final String LOG_MSG_COUNT = "logmsgcnt";
	};

	/**
	 * LogSubmitter finds an anchor row by anchorkey and package name, sets needsubmit to 1 when
	 * the anchor starts and 0 when it ends, and writes endtime only on end.
	 */
	public static final class AnchorLogColumns implements BaseColumns {
		public static final String CONTENT_TABLE_NAME = "anchorlogs";
		public static final String DEFAULT_SORT_ORDER = "_id desc";

		public static final String ANCHOR_KEY = "anchorkey";

		public static final String NEED_SUBMIT = "needsubmit";

		public static final String EXTRA_STRING = "extrastring";

		public static final String START_TIME = "starttime";

		public static final String END_TIME = "endtime";

		public static final String NAME = "name";
	}
}
