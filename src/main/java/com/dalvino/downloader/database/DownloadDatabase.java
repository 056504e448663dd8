/*
 * Wraps the ORMLite DAO for DownloadEntry in a process-wide singleton that opens a writable
 * database once. It serves creates and updates, and lookups by id, url or package name. Write
 * methods are synchronized on the instance, but reads are not. Most failures are logged and turned
 * into false or null rather than thrown, so callers must check results. peekInstance returns null
 * until getInstance has built the singleton.
 */
package com.dalvino.downloader.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;
import com.dalvino.downloader.util.DownloadLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase {
    private static DownloadDatabase instance;

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    private DownloadDatabase(Context context) {
        helper = new DatabaseHelper(context);
        // Opening the writable database here runs onCreate or onUpgrade at construction, before
        // any DAO call.
        database = helper.getWritableDatabase();
    }

    public static DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                instance = new DownloadDatabase(context);
            }
        }
        return instance;
    }

    public static DownloadDatabase peekInstance() {
        return instance;
    }

    /**
     * Calls createEntry up to five times and stops at the first success; if all five fail, it
     * returns without signalling anything.
     */
    public synchronized void addWithRetry(DownloadEntry entry) {
        boolean success = false;
        int count = 0;
        while (!success && count < 5) {
            success = createEntry(entry);
            count++;
        }
    }

    public synchronized boolean createEntry(DownloadEntry entry) {
        try {
            // createOrUpdate inserts when no row has this id and updates that row otherwise, so
            // saving the same entry twice leaves one row.
            helper.getDao(DownloadEntry.class).createOrUpdate(entry);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<DownloadEntry> getAllEntries() {
        try {
            Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
            // A failed query or cast is logged and yields null, not an empty list.
            return (ArrayList<DownloadEntry>) dao.query(dao.queryBuilder().prepare());
        } catch (Exception e) {
            DownloadLog.error(e.getMessage());
        }
        return null;
    }

    public DownloadEntry getEntryById(String id) {
        try {
            Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
            return dao.queryForId(id);
        } catch (Exception e) {
            DownloadLog.error(e.getMessage());
        }
        return null;
    }

    public DownloadEntry getEntryByUrl(String url) {
        try {
            Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
            // Matches the url column exactly; when several rows match, the first one returned
            // wins.
            List<DownloadEntry> list = dao.queryForEq("url", url);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            return null;
        }
        return null;
    }

    public DownloadEntry getEntryByPackName(String packName) {
        // Scans every stored entry in memory and returns the first whose packName equals the
        // argument, or null if none matches.
        for (DownloadEntry entry : getAllEntries()) {
            if (entry.packName.equals(packName)) {
                return entry;
            }
        }
        return null;
    }

    public DownloadStatus getEntryStatus(String id) {
        DownloadEntry entry = getEntryById(id);
        // An unknown id, or a lookup that failed, reads as idle.
        return entry != null ? entry.status : DownloadStatus.idle;
    }

    public synchronized void updateEntry(DownloadEntry entry) {
        try {
            Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
            // Unlike createEntry, update only changes an existing row with this id and never
            // inserts a missing one.
            dao.update(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteEntry(String id) {
        try {
            Dao<DownloadEntry, String> dao = helper.getDao(DownloadEntry.class);
            dao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
