package com.fenmevik.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConnection;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Helper class to manage a FTS virtual table.
 *
 * To use the helper, add the following methods to your SQLiteOpenHelper
 * implementation, and invoke them as appropriate:
 *
 * <pre>
 * public static final String[] MOVIE_SEARCHABLE_COLUMNS = {
 *     MovieTable.TITLE,
 *     MovieTable.DESCRIPTION
 * };
 *
 * public MoviesDatabaseHelper(Context context) {
 *
 *     this.ftsTable = new FtsTableHelper(writableDb, MovieTable.TABLE_NAME, MovieTable.SEARCHABLE_COLUMNS);
 *     this.ftsTable.dropTriggers();  // forget any triggers left over from an old database instance
 *     this.ftsTable.dropFtsTable();  // drop the old table as it may be out of date
 *     this.ftsTable.createFtsTable();
 *     this.ftsTable.populateFtsTable();
 *     this.ftsTable.createTriggers();
 * }
 *
 * public void onOpen(SQLiteDatabase db) {
 *     super.onOpen(db);
 *
 *     this.ftsTable = new FtsTableHelper(db, MovieTable.TABLE_NAME, MovieTable.SEARCHABLE_COLUMNS);
 * }
 * </pre>
 *
 *
 * Full-text search uses the native tokenizer.
 */
public class FtsTableHelper {
    private static final boolean DEBUG = false;
    private static final boolean LOG_TRACE = false;
    private static final boolean LOG_VERBOSE = false;

    /**
     * Tokenizer name put into the fts3 declaration; it must match a tokenizer that is registered
     * on the connection before the table is used.
     */
    private static final String TOKENIZER_NAME = "IKanalyzer";
    private static final String TOKENIZER_CLAUSE = ", tokenize=" + TOKENIZER_NAME;

    private static final String INSERT_TRIGGER_SUFFIX = "_insert_trigger";
    private static final String UPDATE_TRIGGER_SUFFIX = "_update_trigger";
    private static final String DELETE_TRIGGER_SUFFIX = "_delete_trigger";

    private static final String TAG = "FTSTableHelper";

    private SQLiteDatabase database;
    private String sourceTable;
    private String ftsTable;
    private String[] columns;

    private String insertTriggerName;
    private String updateTriggerName;
    private String deleteTriggerName;

    /**
     * Derives the FTS table name as "FTS_" + sourceTable, for example "events" becomes
     * "FTS_events". Trigger names stay null until createTriggers runs.
     */
    public FtsTableHelper(SQLiteDatabase database, String sourceTable, String[] columns) {

        this.database = database;
        this.sourceTable = sourceTable;
        this.ftsTable = ftsTableName(this.sourceTable);
        this.columns = columns;
    }

    /**
     * Sets the tokenizer class used by SQLite connections; it must run before connections open or
     * tables using IKanalyzer are queried.
     */
    public static void registerTokenizer() {
        // The hook is a static field of the firmware's SQLiteConnection; a platform without it
        // keeps SQLite's own tokenizers.
        try {
            java.lang.reflect.Field field = SQLiteConnection.class.getDeclaredField("sTokenizerClass");
            field.setAccessible(true);
            field.set(null, SearchTokenizerNative.class);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no tokenizer hook in SQLiteConnection", e);
        }
    }

    /**
     * Creates an empty FTS table corresponding to the parent table.
     *
     * @return true on success; false otherwise
     */
    public boolean createFtsTable() {
        boolean success = false;
        String sql;

        // All column names are spliced into the SQL, so a null table name or an empty column list
        // would give invalid SQL.
        if (this.database == null || !this.database.isOpen() ||
                this.sourceTable == null ||
                this.ftsTable == null ||
                this.columns == null || this.columns.length == 0) {

            Log.e(TAG, "createFTSTable failed pre-condition check.");
            return false;
        }

        try {
            // Example: CREATE VIRTUAL TABLE FTS_events USING fts3 (title, description,
            // tokenize=IKanalyzer);
            sql =
                    "CREATE VIRTUAL TABLE " + ftsTableName(this.sourceTable) +
                            " USING fts3 (" +
                            columnList(this.columns) +
                            TOKENIZER_CLAUSE + ");";
            this.database.execSQL(sql);

            success = true;
        } catch (SQLException ex) {
            Log.e(TAG, "createFTSTable failed due to SQL exception.", ex);
        }

        return success;
    }

    /**
     * Drops the associated FTS table.
     *
     * @return true on success; false otherwise
     */
    public boolean dropFtsTable() {
        boolean success = false;
        String sql;

        if (this.database == null || !this.database.isOpen() ||
                this.ftsTable == null) {
            Log.e(TAG, "dropFTSTable failed pre-condition check.");
            return false;
        }

        try {
            // Plain DROP TABLE without IF EXISTS, so this fails and returns false when the table
            // is missing.
            sql = "DROP TABLE " + this.ftsTable + ";";
            database.execSQL(sql);

            success = true;
        } catch (SQLException ex) {
            Log.e(TAG, "dropFTSTable failed due to SQL exception.", ex);
        }

        return success;
    }

    /**
     * Creates all triggers required to maintain the FTS table corresponding to
     * the parent table.
     *
     * @return true on success; false otherwise.
     */
    public boolean createTriggers() {
        boolean success = false;

        if (this.database == null || !this.database.isOpen() ||
                this.sourceTable == null ||
                this.ftsTable == null ||
                this.columns == null || this.columns.length == 0) {
            Log.e(TAG, "createTriggers failed pre-condition check.");
            return false;
        }

        // Triggers are created one after another without a transaction; if a later one fails, the
        // earlier ones stay in place.
        try {
            createInsertTrigger();
            createUpdateTrigger();
            createDeleteTrigger();

            success = true;
        } catch (SQLException ex) {
            Log.e(TAG, "createTriggers failed due to SQL exception.", ex);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "createTriggers failed due to incorrect SQL arguments.", ex);
        }

        return success;
    }

    /**
     * Drops all triggers required to maintain the associated FTS table.
     *
     * @return true on success; false otherwise
     */
    public boolean dropTriggers() {
        boolean success = false;


        // Drops the triggers named after the FTS table, including ones left by an earlier
        // instance; triggers that are missing are skipped, and the method still returns true.
        if (this.database == null || !this.database.isOpen()) {
            Log.e(TAG, "dropTriggers failed pre-condition check.");
            return false;
        }

        try {
            if (this.ftsTable != null) {
                this.dropTrigger(this.ftsTable + INSERT_TRIGGER_SUFFIX);
            }

            if (this.ftsTable != null) {
                this.dropTrigger(this.ftsTable + UPDATE_TRIGGER_SUFFIX);
            }

            if (this.ftsTable != null) {
                this.dropTrigger(this.ftsTable + DELETE_TRIGGER_SUFFIX);
            }

            success = true;
        } catch (SQLException ex) {
            Log.e(TAG, "dropTriggers failed due to SQL exception.", ex);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "dropTriggers failed due to incorrect SQL arguments.", ex);
        }

        return success;
    }

    /**
     * Returns cursor that iterates over all rows in the source table that match the supplied
     * keywords.
     */
    public Cursor matchQuery(String[] argStrings) {
        StringBuilder query = new StringBuilder();
        StringBuilder match = new StringBuilder();

        // Returns only rowids; the caller has to map them back to source rows, because the FTS
        // rowid equals the source rowid.
        query.append("SELECT rowid FROM ").append(this.ftsTable);
        // the match expression is bound as an argument, not spliced into the SQL
        query.append(" WHERE ").append(this.ftsTable).append(" MATCH ?");

        // Builds prefix terms joined by spaces, for example {"ab","cd"} gives "ab* cd*". A null
        // term is skipped, but it still counts toward i.
        int i = 0;
        for (String term : argStrings) {
            if (term != null) {
                if (i > 0) {
                    match.append("* ");  // each term is ANDed.
                }
                match.append(term);
            }
            ++i;
        }

        // With an empty array the pattern is just "*".
        match.append("*");
        return this.database.rawQuery(query.toString(), new String[]{match.toString()});
    }

    /**
     * Initializes the FTS table with pre-existing data
     *
     * @return true on success; false otherwise
     */
    public boolean populateFtsTable() {
        boolean success = false;
        String sql;

        if (this.database == null || !this.database.isOpen() ||
                this.sourceTable == null ||
                this.ftsTable == null ||
                this.columns == null || this.columns.length == 0) {
            Log.e(TAG, "loadFTSTableFromSource failed pre-condition check.");

            return false;
        }

        try {
            // Copies the existing rows with the same rowid so that later triggers line up with
            // them. Running it twice duplicates the FTS rows.
            sql =
                    "INSERT INTO " + this.ftsTable +
                            " (rowid, " + columnList(this.columns) + ")" +
                            " SELECT rowid, " + columnList(this.columns) +
                            " FROM " + this.sourceTable + ";";

            this.database.execSQL(sql);

            success = true;
        } catch (SQLException ex) {
            Log.e(TAG, "loadFTSTableFromSource failed due to SQL exception.", ex);
        }

        return success;
    }

    private void createInsertTrigger() throws SQLException, IllegalArgumentException {
        String sql;

        this.insertTriggerName = this.ftsTable + INSERT_TRIGGER_SUFFIX;

        // Keeps the FTS rowid equal to the source rowid so that the update and delete triggers can
        // find the row.
        sql = "CREATE TRIGGER " + this.insertTriggerName +
                " AFTER INSERT" +
                " ON " + this.sourceTable +
                " FOR EACH ROW BEGIN" +
                " INSERT INTO " + this.ftsTable +
                "(rowid, " + columnList(this.columns) + ")" +
                " VALUES(NEW.rowid, " + columnListWithPrefix(this.columns, "NEW.") + ");" +
                " END;";
        this.database.execSQL(sql);
    }

    private void createUpdateTrigger() throws SQLException, IllegalArgumentException {
        this.updateTriggerName = this.ftsTable + UPDATE_TRIGGER_SUFFIX;

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TRIGGER ").append(this.updateTriggerName);
        // Fires only when a searchable column changes, so updates to other columns skip the FTS
        // rewrite.
        sql.append(" AFTER UPDATE OF ").append(columnList(this.columns));
        sql.append(" ON ").append(this.sourceTable);
        sql.append(" FOR EACH ROW BEGIN");
        sql.append(" UPDATE ").append(this.ftsTable).append(" SET ");

        // A null column is skipped, but it still counts toward i, matching columnListWithPrefix.
        int i = 0;
        for (String column : this.columns) {
            if (column != null) {
                if (i > 0) {
                    sql.append(", ");
                }

                sql.append(column).append("=NEW.").append(column);
            }
            ++i;
        }

        sql.append(" WHERE rowid=NEW.rowid;");
        sql.append(" END;");

        this.database.execSQL(sql.toString());
    }

    private void createDeleteTrigger() throws SQLException, IllegalArgumentException {
        String sql;

        this.deleteTriggerName = this.ftsTable + DELETE_TRIGGER_SUFFIX;

        sql = "CREATE TRIGGER " + this.deleteTriggerName +
                " AFTER DELETE" +
                " ON " + this.sourceTable +
                " FOR EACH ROW BEGIN" +
                " DELETE FROM " + this.ftsTable +
                " WHERE rowid=OLD.rowid;" +
                " END;";
        this.database.execSQL(sql);
    }

    private void dropTrigger(String triggerName) throws SQLException, IllegalArgumentException {
        String sql;

        // IF EXISTS, so dropping a trigger that is not there does nothing.
        sql = "DROP TRIGGER IF EXISTS " + triggerName + ";";
        database.execSQL(sql);
    }

    private static String ftsTableName(String sourceTable) {
        return sourceTable == null ? null : "FTS_" + sourceTable;
    }

    private static String columnList(String[] columns) {
        return columnListWithPrefix(columns, null);
    }

    /**
     * Creates a comma-separated list of column names prepended by the specified prefix.
     *
     * @param columns String array of column names. May be null or empty.
     * @param prefix  If non-null prefix string is prepended to each column name
     * @return String containing comman-separated list of column names or an
     * empty String if the supplied column names array is empty
     */
    private static String columnListWithPrefix(String[] columns, String prefix) {
        // Null entries are skipped. Example: {"a","b"} with prefix "NEW." gives "NEW.a, NEW.b".
        if (columns == null || columns.length == 0) {
            return "";

        }

        StringBuilder sb = new StringBuilder();

        int i = 0;
        for (String column : columns) {
            if (column != null) {
                if (i > 0) {
                    sb.append(", ");
                }

                if (prefix != null) {
                    sb.append(prefix);
                }

                sb.append(column);
            }
            ++i;
        }

        return sb.toString();
    }

    /**
     * Does nothing; the database belongs to the caller and is not closed here.
     */
    public void close()
    {

    }
}
