/*
 * Builds and maintains the SQLite schema for the ad cache, which has eight tables: placements,
 * advertisements, content files, frequency counters, monitor URLs, pending monitor retries,
 * transmit requests and app icons. SQLiteOpenHelper calls onCreate on first open and calls
 * onUpgrade when the version stored in the file is below DATABASE_VERSION. Upgrading drops every
 * table and recreates it, so all cached rows are lost. Each create method assembles one CREATE
 * TABLE IF NOT EXISTS statement in a StringBuilder and runs it through execStatement, and any
 * failure is rethrown unchecked so that opening the database fails.
 */
package com.dalsaria.euthenia.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

/**
 * SQL数据库助手
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "EutheniaSQLOpenHelper";

    private static final String DATABASE_NAME = "";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file, so raising it runs
     * onUpgrade on existing installs and discards all their data.
     */
    private static final int DATABASE_VERSION = 10;

    private static final int SCHEMA_VERSION = 10;

    public AdDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No foreign keys are declared, so the creation order does not affect the result. Every
        // statement uses IF NOT EXISTS, so running this again after onUpgrade does no harm.
        try {
            createTransmitRequestTable(db);
            createAdvertisementTable(db);
            createAdPlacementTable(db);
            createAdContentTable(db);
            createFreqControlTable(db);
            createMonitorCacheTable(db);
            createMonitorTable(db);
            createAppIconTable(db);
        } catch (Throwable throwable) {
            // The overridden signature cannot throw checked exceptions, so the Throwable from the
            // helpers is wrapped. The open call that triggered onCreate then fails with it.
            throw new RuntimeException(throwable);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // All eight tables that onCreate creates are dropped whatever oldVersion is, because
            // there is no per-version migration. A new table must be added both here and in
            // onCreate, or an upgrade leaves its old layout in place.
            execStatement(db, "DROP TABLE IF EXISTS ad_placement");
            execStatement(db, "DROP TABLE IF EXISTS advertisement");
            execStatement(db, "DROP TABLE IF EXISTS ad_content");
            execStatement(db, "DROP TABLE IF EXISTS freq_control");
            execStatement(db, "DROP TABLE IF EXISTS monitor");
            execStatement(db, "DROP TABLE IF EXISTS monitor_cache");
            execStatement(db, "DROP TABLE IF EXISTS transmit_request");
            execStatement(db, "DROP TABLE IF EXISTS app_icon");
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
        // This sits outside the try so that a recreation failure comes from onCreate's own wrapper
        // and is not wrapped a second time.
        onCreate(db);
    }

    /**
     * Overriding without calling super replaces SQLiteOpenHelper's default, which throws on a
     * downgrade. Tables and rows stay as they are, and the helper then records the lower version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 降级时保留现有表
    }

    private void createAdPlacementTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // SQLite gives the type name long NUMERIC affinity, so these long primary keys are
        // ordinary unique keys and not rowid aliases. placement_id identifies one row per
        // placement. adid refers to advertisement rows by value only.
        builder.append(createTableSql("ad_placement"))
                .append("\n(\n")
                .append("placement_id").append(" long PRIMARY KEY NOT NULL, \n")
                .append("adid").append(" long, \n")
                .append("from_package_name").append(" text, \n")
                .append("freq_scope").append(" integer, \n")
                .append("p_time").append(" long, \n")
                .append("time_stamp").append(" long, \n")
                .append("scope_package_name").append(" text NOT NULL, \n")
                .append("ad_sign").append(" text , \n")
                .append("app_icon_switch").append(" integer, \n")
                .append("ad_key").append(" text NOT NULL \n")
                .append(")");

        execStatement(db, builder.toString());
    }

    private void createAdvertisementTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // Holds one row per adid with its display, click and date settings. The date and skip
        // fields are stored as long numbers.
        builder.append(createTableSql("advertisement"))
                .append("\n(\n")
                .append("adid").append(" long PRIMARY KEY, \n")
                .append("ad_type").append(" integer, \n")
                .append("settlement").append(" text, \n")
                .append("seconds").append(" integer, \n")
                .append("open_date").append(" long, \n")
                .append("close_date").append(" long, \n")
                .append("clickable").append(" integer, \n")
                .append("click_params").append(" text, \n")
                .append("is_fullscreen").append(" integer, \n")
                .append("is_show_ad").append(" integer, \n")
                .append("ad_from").append(" integer, \n")
                .append("skip_time").append(" long, \n")
                .append("url").append(" text, \n")
                .append("ad_position").append(" integer\n")
                .append(")");

        execStatement(db, builder.toString());
    }

    private void createAdContentTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // Keyed by uuid, so one adid can own several content rows, each with its own media URL and
        // checksums.
        builder.append(createTableSql("ad_content"))
                .append("\n(\n")
                .append("uuid").append(" text PRIMARY KEY NOT NULL, \n")
                .append("adid").append(" long, \n")
                .append("ad_media_url").append(" text, \n")
                .append("md5").append(" text, \n")
                .append("file_md5").append(" text, \n")
                .append("materialbyte").append(" integer, \n")
                .append("convermd5").append(" text, \n")
                .append("closetime").append(" long, \n")
                .append("converurl").append(" text, \n")
                .append("m3u8url").append(" text, \n")
                .append("ad_type").append(" integer\n")
                .append(")");

        execStatement(db, builder.toString());
    }

    private void createFreqControlTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // The composite key allows one counter row per ad per scope. buildPrimaryKeyConstraint
        // renders it as " CONSTRAINT adid_scope_package_name_pk PRIMARY KEY (adid,
        // scope_package_name)". The constraint must stay last because the column before it ends
        // with a comma.
        builder.append(createTableSql("freq_control"))
                .append("\n(\n")
                .append("adid").append(" long NOT NULL, \n")
                .append("scope_package_name").append(" text NOT NULL, \n")
                .append("freq_scope").append(" integer, \n")
                .append("daily_freq").append(" integer, \n")
                .append("daily_freq_count").append(" integer, \n")
                .append("daily_freq_time").append(" long, \n")
                .append("total_freq").append(" integer, \n")
                .append("total_freq_count").append(" integer, \n")
                .append(buildPrimaryKeyConstraint("adid",
                        "scope_package_name"))
                .append(")");

        execStatement(db, builder.toString());
    }

    private void createMonitorTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // Keyed by uuid, with click and view URLs tied to a placement and an ad by value.
        builder.append(createTableSql("monitor"))
                .append("\n(\n")
                .append("uuid").append(" text PRIMARY KEY NOT NULL, \n")
                .append("placement_id").append(" long, \n")
                .append("ad_id").append(" long, \n")
                .append("click_url").append(" text, \n")
                .append("view_url").append(" text\n")
                .append(")");

        execStatement(db, builder.toString());
    }

    private void createTransmitRequestTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // Each row is keyed by uuid and carries the placement, frequency, retry and package
        // details of one request. result_url is the last column, so it carries no trailing comma.
        builder.append(createTableSql("transmit_request"))
                .append("\n(\n")
                .append("uuid").append(" text PRIMARY KEY NOT NULL, \n")
                .append("placement_id").append(" long, \n")
                .append("display_time").append(" long, \n")
                .append("duration").append(" integer, \n")
                .append("ad_from").append(" integer, \n")
                .append("freq_type").append(" integer, \n")
                .append("daily_freq").append(" integer, \n")
                .append("total_freq").append(" integer, \n")
                .append("ad_position").append(" integer, \n")
                .append("retry_count").append(" integer, \n")
                .append("ad_id").append(" long, \n")
                .append("ad_key").append(" text, \n")
                .append("app_version").append(" text, \n")
                .append("package_name").append(" text, \n")
                .append("ad_sign").append(" text, \n")
                .append("is_triggered").append(" integer, \n")
                .append("close_date").append(" long, \n")
                .append("result_url").append(" text \n")
                .append(")");

        execStatement(db, builder.toString());
    }

    private void createMonitorCacheTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // Keyed by uuid, with a retry_count kept alongside each cached monitor entry.
        builder.append(createTableSql("monitor_cache"))
                .append("\n(\n")
                .append("uuid").append(" text PRIMARY KEY NOT NULL, \n")
                .append("placement_id").append(" long, \n")
                .append("monitor").append(" text, \n")
                .append("retry_count").append(" integer, \n")
                .append("package_name").append(" text\n")
                .append(")");

        execStatement(db, builder.toString());
    }

    private void createAppIconTable(SQLiteDatabase db) throws Throwable {
        StringBuilder builder = new StringBuilder();
        // from_package_name is the key, so each source package stores exactly one icon URL and
        // checksum.
        builder.append(createTableSql("app_icon"))
                .append("\n(\n")
                .append("from_package_name").append(" text PRIMARY KEY NOT NULL, \n")
                .append("app_icon_url").append(" text, \n")
                .append("app_icon_md5").append(" text\n")
                .append(")");

        execStatement(db, builder.toString());
    }

    /**
     * Every DDL statement passes through here. execSQL runs a single statement, which is why each
     * create method passes exactly one.
     */
    private void execStatement(SQLiteDatabase database, String statement) throws Throwable {
        database.execSQL(statement);
    }

    /**
     * The table name is concatenated without quoting, so it must be a plain SQL identifier.
     */
    private String createTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName;
    }

    /**
     * Column names are joined with '_' for the constraint name and with ", " for the key list. For
     * ("a", "b") the result is " CONSTRAINT a_b_pk PRIMARY KEY (a, b)\n". An empty array gives "
     * CONSTRAINT _pk PRIMARY KEY ()\n", which SQLite rejects.
     */
    private String buildPrimaryKeyConstraint(@NonNull String... columns) throws Throwable {
        StringBuilder cstrNameBuilder = new StringBuilder();
        StringBuilder cstrColumnsBuilder = new StringBuilder();

        boolean isFirstColumn = true;
        for (String column : columns) {
            // The flag skips the separators before the first name only.
            if (isFirstColumn) {
                isFirstColumn = false;
            } else {
                cstrNameBuilder.append('_');
                cstrColumnsBuilder.append(", ");
            }

            cstrNameBuilder.append(column);
            cstrColumnsBuilder.append(column);
        }

        return " CONSTRAINT " + cstrNameBuilder.toString() + "_pk PRIMARY KEY (" + cstrColumnsBuilder.toString() + ")\n";
    }

}
