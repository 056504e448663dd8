/*
 * A context wrapper that puts database files in the SDK cache directory on external storage. It
 * falls back to the app's default database directory when that storage is not mounted, the file
 * cannot be created, or the opened file turns out to be read-only. The fallback persists: once
 * SdkPreferences.setInternal(true) is written, later calls skip external storage. The last error
 * code and message are kept in instance fields and reported through SqlUploader after each
 * external open.
 */
package com.dalsaria.euthenia.ad.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Environment;

import com.dalsaria.euthenia.ad.callback.net.sql.SqlUploader;
import com.dalsaria.euthenia.storage.StorageDirs;
import com.dalsaria.euthenia.util.FallbackIds;
import com.dalsaria.euthenia.util.Logger;

import java.io.File;

/**
 * SD卡自定义上下文
 * 用于兼职直接使用SD卡存储数据库文件
 */
public class SdCardDatabaseContext extends ContextWrapper {

    private static final String TAG = "";

    /**
     * The codes set in this class mean: 0 opened externally, 1 no mounted storage, 2 file creation
     * threw, 3 database read-only, 4 another failure during the write test.
     */
    private Integer errorCode;
    private String errorMessage;

    public SdCardDatabaseContext(Context context) {
        super(context);
    }

    @Override
    public File getDatabasePath(String name) {
        // Once internal mode is on, the platform's default path is returned directly.
        if (!SdkPreferences.isInternal()) {
            File result = null;
            //判断是否存在sd卡
            boolean sdExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (sdExist) {
                try {
                    result = FallbackIds.createWritableFile(StorageDirs.ensureCacheDir().getAbsolutePath(), name);
                } catch (Throwable e) {
                    Logger.error(TAG, e);
                    recordError(2, e.getMessage());
                }

            } else {
                //不存在sd卡的处理
                Logger.d(TAG, "Have no available SDCard!");
                recordError(1, "Have no available SDCard!");
            }
            // A null result from either failure branch turns internal mode on before falling
            // through, so this call and every later one use the default path.
            if (result != null) {
                return result;
            } else {
                //sd卡不可用，改用内部存储
                SdkPreferences.setInternal(true);
            }
        }
        return super.getDatabasePath(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        return openDatabaseSafely(name, mode, factory, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return openDatabaseSafely(name, mode, factory, errorHandler);
    }

    private SQLiteDatabase openDatabaseSafely(String name, int mode,
                                              SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // The path is computed before the mode check because getDatabasePath can itself switch to
        // internal mode, which sends this call to the default open.
        String path = getDatabasePath(name).getAbsolutePath();
        if (SdkPreferences.isInternal()) {
            return super.openOrCreateDatabase(name, mode, factory, errorHandler);
        }

        // NO_LOCALIZED_COLLATORS stops SQLite from setting up the locale collator for this file.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(path, factory,
                SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS,
                errorHandler);
        // Clears any earlier error so that the report reflects this open attempt.
        recordError(0, null);

        try {
            // Verify the database is writable by running a quick statement
            database.execSQL("CREATE TABLE IF NOT EXISTS euthenia_temp (name TEXT)");
            database.execSQL("DROP TABLE euthenia_temp");
        } catch (SQLiteReadOnlyDatabaseException e) {
            // The external handle is closed before the switch to internal mode, and the database
            // is reopened through the default path.
            database.close();
            SdkPreferences.setInternal(true);
            recordError(3, e.getMessage());
            database = super.openOrCreateDatabase(name, mode, factory, errorHandler);
        } catch (Throwable e) {
            // Other failures are logged only, and the external database is still returned.
            Logger.warn(TAG, e);
            recordError(4, e.getMessage());
        }

        try {
            // The status is sent whenever the request-sql flag is false. Any failure while sending
            // is logged and does not change the returned database.
            if (!SdkPreferences.isRequestSqlEnabled()) {
                SqlUploader sqlUploader = new SqlUploader();
                sqlUploader.upload(errorCode, errorMessage);
            }
        } catch (Throwable e) {
            Logger.warn(TAG, e);
        }

        return database;
    }

    private void recordError(Integer errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
