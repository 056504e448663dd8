/*
 * Sends log data to an external log-catcher content provider and tells its service when timed
 * anchors start and end. saveLog and saveCrashLog both go through insertLog, which encodes the
 * message map with ParamEncoder and inserts one row into the app-log or crash-log table, but only
 * after the provider answers getType for that URI. AnchorManager looks up an anchor row by key and
 * this package: startAnchor updates a found row or inserts a new one, then starts the anchorstart
 * service; endAnchor stamps the end time on a found row and starts the anchorend service. This
 * class holds no state between calls; all of it lives in the provider.
 */
package com.obbetia.framework.skysdk.log;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.obbetia.framework.skysdk.util.Md5Helper;
import com.obbetia.framework.skysdk.util.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

public class LogSubmitter {
	public static enum LogType {
		AppInfo, PageInfo, Action, Error
	}

	public static enum LogEventType {
		AppStart, AppTimelong, PageStart, PageTimelong
	}

	/**
	 * Plain result holder filled by AnchorManager; createTime is always the moment the object was
	 * built, never a value read from the provider.
	 */
	public static class AnchorInfo {
		public String anchorKey;
		public String packageName;

		public boolean needSubmit;

		public long startTime;
		public long endTime;

		public long createTime;

		public String extraString;
	}

	/**
	 * Returns true only when the provider is present and the insert ran. An ext_pkgname entry is
	 * put into the caller's map, so the map is changed and must be mutable.
	 */
	public static boolean saveLog(Context ctx, String productId, LogType logType, String logTypeName, int logLevel,
			Map<String, String> logMessage, boolean isRealTime) {
		return insertLog(ctx, productId, logType, logTypeName, logLevel, logMessage, false, isRealTime);
	}

	/**
	 * The isRealTime argument is not passed on; crash rows are written with realtime 0.
	 */
	public static boolean saveCrashLog(Context ctx, String productId, LogType logType, String logTypeName, int logLevel,
			Map<String, String> logMessage, boolean isRealTime) {
		return insertLog(ctx, productId, logType, logTypeName, logLevel, logMessage, true, false);
	}

	private static boolean insertLog(Context ctx, String productId, LogType logType, String logTypeName, int logLevel,
			Map<String, String> logMessage, boolean isCrash, boolean isRealTime) {
		// A null or empty map is refused with a warning and nothing is written.
		if (logMessage == null) {
			Log.w("SERVERLOG", "logmessage == null");
			return false;

		}

		if (logMessage.size() == 0) {
			Log.w("SERVERLOG", "logmessage.size() == 0");
			return false;
		}

		// A null context returns false without logging.
		if (ctx == null)
			return false;

		// Added after the size check, so a map whose only entry is this key still counts as
		// non-empty; any ext_pkgname the caller set is overwritten.
		logMessage.put("ext_pkgname", ctx.getPackageName());

		// A null or empty productId falls back to a fixed default.
		if ((productId == null) || (productId.equals("")))
			productId = "COOCAAOS_TV";

		// The whole map becomes one string, which is both the stored message and, for crashes, the
		// MD5 input, so ext_pkgname is part of both.
		String logMsgString = ParamEncoder.getInstance().encode(logMessage);

		if (isCrash) {
			String md5 = Md5Helper.md5(logMsgString);

			ContentValues values = new ContentValues();

			values.put("issubmit", Integer.valueOf(0));
			values.put("realtime", Integer.valueOf(isRealTime ? 1 : 0));
			values.put("name", ctx.getPackageName());
			values.put("productid", productId);
			// Stored as the enum constant's name, e.g. LogType.Error becomes "Error"; a null
			// logType throws here.
			values.put("logtype", logType.toString());
			values.put("logtypename", logTypeName);
			values.put("loglevel", String.valueOf(logLevel));
			values.put("logmessage", logMsgString);
			values.put("logmsgmd5", md5);

			// ContentResolver.getType returns null when no provider serves the URI; then nothing
			// is inserted and the method falls through to return false.
			if (ctx.getContentResolver().getType(LogContract.CRASH_LOG_URI) != null) {
				Uri uri = ctx.getContentResolver().insert(LogContract.CRASH_LOG_URI, values);

				Log.v("SERVERLOG", uri.toString());

				return true;
			}

		} else {
			// Same values as the crash branch except logmsgmd5, written to the app-log table.
			ContentValues values = new ContentValues();
			values.put("issubmit", Integer.valueOf(0));
			values.put("realtime", Integer.valueOf(isRealTime ? 1 : 0));
			values.put("name", ctx.getPackageName());
			values.put("productid", productId);
			values.put("logtype", logType.toString());
			values.put("logtypename", logTypeName);
			values.put("loglevel", String.valueOf(logLevel));
			values.put("logmessage", logMsgString);

			if (ctx.getContentResolver().getType(LogContract.APP_LOG_URI) != null) {
				Uri uri = ctx.getContentResolver().insert(LogContract.APP_LOG_URI, values);

				Log.v("SERVERLOG", uri.toString());

				return true;
			}
		}
		// Reached only when the provider for the chosen URI is absent.
		return false;
	}

	public static class AnchorManager {
		/**
		 * Restarts or creates the anchor for anchorKey in this package. A found row whose
		 * needsubmit is 1 yields its previous times with needSubmit true; a found row with another
		 * value yields fresh times; no row leads to an insert. Each path that writes also starts
		 * the anchorstart service.
		 */
		public static AnchorInfo startAnchor(Context ctx, String anchorKey, String extraString) {
			Map<String, String> checkParams = new HashMap<String, String>();
			checkParams.put("anchorkey", anchorKey);
			checkParams.put("pkgkey", ctx.getPackageName());
			// The provider gets the row selection only through this path segment, since selection
			// and its arguments are null; the same string builds the update URI below.
			String checkParamString = ParamEncoder.getInstance().encode(checkParams);

			Uri checkUri = Uri.withAppendedPath(LogContract.ANCHOR_CHECK_SUB_URI, checkParamString);
			// Column order matters: the getters below read by index, 0 through 6.
			String[] columns = { "_id", "anchorkey", "name", "needsubmit", "starttime", "endtime", "extrastring" };

			// An existing anchor record is updated; otherwise a new one is inserted.
			Cursor cur = ctx.getContentResolver().query(checkUri, columns, null, null, null);
			if ((cur != null) && (cur.moveToFirst())) {
				if (cur.getCount() > 0) {
					int _id = cur.getInt(0);
					String queryAnchorKey = cur.getString(1);
					String queryPackageName = cur.getString(2);
					int queryNeedSubmit = cur.getInt(3);
					long queryStartTime = cur.getLong(4);
					long queryEndTime = cur.getLong(5);
					String queryExtraString = cur.getString(6);
					// The cursor is closed once every value is copied out, before any provider
					// write.
					cur.close();

					// startAnchor writes 1 and endAnchor writes 0, so a row at 1 was started and
					// not ended through these methods; the caller gets the earlier start and end
					// times while the row receives a new start time.
					if (queryNeedSubmit == 1) {
						AnchorInfo oldAnchorInfo = new AnchorInfo();

						oldAnchorInfo.anchorKey = queryAnchorKey;
						oldAnchorInfo.packageName = queryPackageName;
						oldAnchorInfo.needSubmit = true;
						oldAnchorInfo.startTime = queryStartTime;
						oldAnchorInfo.endTime = queryEndTime;
						oldAnchorInfo.createTime = System.currentTimeMillis();
						oldAnchorInfo.extraString = queryExtraString;

						// endtime is not among the values sent, only the five start-side columns.
						ContentValues values = new ContentValues();
						values.put("anchorkey", anchorKey);
						values.put("name", ctx.getPackageName());
						values.put("extrastring", extraString == null ? "" : extraString);
						values.put("needsubmit", Integer.valueOf(1));
						values.put("starttime", Long.valueOf(System.currentTimeMillis()));

						Uri startUri = Uri.withAppendedPath(LogContract.ANCHOR_CHECK_SUB_URI, checkParamString);
						// The updated row count is only logged; the service is started whatever it
						// returns.
						int updateResult = ctx.getContentResolver().update(startUri, values, null, null);

						Log.v("SERVERLOG", startUri.toString() + " result = " + updateResult);

						// setPackage makes the intent explicit for the log catcher; the extras
						// carry the same package and key pair the lookup used.
						Intent openIntent = new Intent().setAction("com.obbetia.log.anchorstart").setPackage(LogContract.LOG_PACKAGE);
						openIntent.putExtra("pkgname", ctx.getPackageName());
						openIntent.putExtra("anchorkey", anchorKey);

						ctx.startService(openIntent);

						return oldAnchorInfo;
					} else {
						// The row exists but has been ended, so it is restarted in place and a new
						// AnchorInfo starting now is returned.
						AnchorInfo anchorInfo = new AnchorInfo();

						anchorInfo.anchorKey = anchorKey;
						anchorInfo.packageName = ctx.getPackageName();
						anchorInfo.needSubmit = false;
						anchorInfo.createTime = System.currentTimeMillis();
						anchorInfo.startTime = anchorInfo.createTime;
						anchorInfo.endTime = 0L;

						ContentValues values = new ContentValues();
						values.put("anchorkey", anchorKey);
						values.put("name", ctx.getPackageName());
						values.put("extrastring", extraString == null ? "" : extraString);
						values.put("needsubmit", Integer.valueOf(1));
						// The clock is read again here, so the stored starttime can be a few
						// milliseconds later than the returned startTime.
						values.put("starttime", Long.valueOf(System.currentTimeMillis()));

						Uri startUri = Uri.withAppendedPath(LogContract.ANCHOR_CHECK_SUB_URI, checkParamString);
						int updateResult = ctx.getContentResolver().update(startUri, values, null, null);

						Log.v("SERVERLOG", startUri.toString() + " result = " + updateResult);

						Intent startIntent = new Intent().setAction("com.obbetia.log.anchorstart").setPackage(LogContract.LOG_PACKAGE);
						startIntent.putExtra("pkgname", ctx.getPackageName());
						startIntent.putExtra("anchorkey", anchorKey);

						ctx.startService(startIntent);

						return anchorInfo;
					}
				} else {
					cur.close();
					return null;
				}
			} else {
				// No row was found. The AnchorInfo is returned whether or not the provider is
				// present, so a non-null result does not prove a row was inserted or a service
				// started.
				if (cur != null)
					cur.close();
				AnchorInfo anchorInfo = new AnchorInfo();

				anchorInfo.anchorKey = anchorKey;
				anchorInfo.packageName = ctx.getPackageName();
				anchorInfo.needSubmit = false;
				anchorInfo.createTime = System.currentTimeMillis();
				anchorInfo.startTime = anchorInfo.createTime;
				anchorInfo.endTime = 0L;

				ContentValues values = new ContentValues();
				values.put("anchorkey", anchorKey);
				values.put("name", ctx.getPackageName());
				values.put("extrastring", extraString == null ? "" : extraString);
				values.put("needsubmit", Integer.valueOf(1));
				values.put("starttime", Long.valueOf(System.currentTimeMillis()));

				if (ctx.getContentResolver().getType(LogContract.ANCHOR_LOG_URI) != null) {
					Uri uri = ctx.getContentResolver().insert(LogContract.ANCHOR_LOG_URI, values);

					Log.v("SERVERLOG", uri.toString());

					Intent startIntent = new Intent().setAction("com.obbetia.log.anchorstart").setPackage(LogContract.LOG_PACKAGE);
					startIntent.putExtra("pkgname", ctx.getPackageName());
					startIntent.putExtra("anchorkey", anchorKey);

					ctx.startService(startIntent);
				}
				return anchorInfo;
			}
		}

		/**
		 * Ends only an anchor that already has a row, whatever its needsubmit holds; with no row
		 * it returns null and writes nothing.
		 */
		public static AnchorInfo endAnchor(Context ctx, String anchorKey) {
			Map<String, String> checkParams = new HashMap<String, String>();
			checkParams.put("anchorkey", anchorKey);
			checkParams.put("pkgkey", ctx.getPackageName());
			String checkParamString = ParamEncoder.getInstance().encode(checkParams);

			Uri checkUri = Uri.withAppendedPath(LogContract.ANCHOR_CHECK_SUB_URI, checkParamString);
			String[] columns = { "_id", "anchorkey", "name", "needsubmit", "starttime", "endtime", "extrastring" };

			Cursor cur = ctx.getContentResolver().query(checkUri, columns, null, null, null);
			if ((cur != null) && (cur.moveToFirst())) {
				if (cur.getCount() > 0) {
					int _id = cur.getInt(0);
					String queryAnchorKey = cur.getString(1);
					String queryPackageName = cur.getString(2);
					int queryNeedSubmit = cur.getInt(3);
					long queryStartTime = cur.getLong(4);
					long queryEndTime = cur.getLong(5);
					String queryExtraString = cur.getString(6);
					cur.close();
					{
						AnchorInfo anchorInfo = new AnchorInfo();

						anchorInfo.anchorKey = anchorKey;
						anchorInfo.packageName = ctx.getPackageName();
						anchorInfo.needSubmit = false;
						// startTime comes from the row, and createTime and endTime share one clock
						// read, so a start at 1000 ms ended at 4500 ms gives a duration of endTime
						// minus startTime, 3500 ms.
						anchorInfo.startTime = queryStartTime;
						anchorInfo.createTime = System.currentTimeMillis();
						anchorInfo.endTime = anchorInfo.createTime;

						ContentValues values = new ContentValues();
						values.put("anchorkey", anchorKey);
						values.put("name", ctx.getPackageName());
						// The extra string is written back as read from the row.
						values.put("extrastring", queryExtraString);
						// 0 marks the anchor as ended, which makes a later startAnchor take the
						// restart branch instead of handing back the old times.
						values.put("needsubmit", Integer.valueOf(0));
						values.put("starttime", Long.valueOf(queryStartTime));
						values.put("endtime", Long.valueOf(anchorInfo.endTime));

						Uri startUri = Uri.withAppendedPath(LogContract.ANCHOR_CHECK_SUB_URI, checkParamString);
						int updateResult = ctx.getContentResolver().update(startUri, values, null, null);

						Log.v("SERVERLOG", startUri.toString() + " result = " + updateResult);

						Intent endIntent = new Intent().setAction("com.obbetia.log.anchorend").setPackage(LogContract.LOG_PACKAGE);
						endIntent.putExtra("pkgname", ctx.getPackageName());
						endIntent.putExtra("anchorkey", anchorKey);

						ctx.startService(endIntent);

						return anchorInfo;
					}
				} else {
					cur.close();
					return null;
				}
			} else {
				if (cur != null)
					cur.close();
				return null;
			}
		}
	}
}
