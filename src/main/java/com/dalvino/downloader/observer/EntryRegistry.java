/*
 * Keeps the in-memory set of live downloads as a singleton Observable, keyed by id in insertion
 * order. addEntry is the only method that notifies observers; putEntry stores an entry without
 * notifying. Removal either writes the entry's current state back or deletes its row, depending on
 * which method is used.
 */
package com.dalvino.downloader.observer;

import android.content.Context;

import com.dalvino.downloader.database.DownloadDatabase;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

public class EntryRegistry extends Observable {

    private LinkedHashMap<String, DownloadEntry> entries;
    private final Context context;

    private static EntryRegistry instance;

    private EntryRegistry(Context context) {
        this.context = context;
        entries = new LinkedHashMap<>();
    }

    public static synchronized EntryRegistry getInstance(Context context) {
        if (instance == null) {
            // The context from the first call is kept for the life of the singleton, and later
            // contexts are ignored.
            instance = new EntryRegistry(context);
        }
        return instance;
    }

    public void addEntry(DownloadEntry entry) {
        if (entry == null) {
            return;
        }
        // Putting an existing id replaces the old object but keeps its original position in the
        // LinkedHashMap.
        entries.put(entry.id, entry);
        // setChanged must come first; without it, notifyObservers does nothing.
        setChanged();
        notifyObservers(entry);
    }

    public void removeEntry(DownloadEntry entry) {
        entries.remove(entry.id);
        // Removes the entry from memory but writes it back with update, so its row stays;
        // removeEntryById deletes the row as well.
        DownloadDatabase.getInstance(context).updateEntry(entry);
    }

    public ArrayList<DownloadEntry> getPausedEntries() {
        // Returns null rather than an empty list when nothing is paused; entries match by status
        // alone, not by isPaused.
        ArrayList<DownloadEntry> result = null;
        Set<Map.Entry<String, DownloadEntry>> ens = entries.entrySet();
        for (Map.Entry<String, DownloadEntry> en : ens) {
            if (en.getValue().status == DownloadStatus.paused) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(en.getValue());
            }
        }
        return result;
    }

    public DownloadEntry getEntry(String id) {
        return entries.get(id);
    }

    public void putEntry(String id, DownloadEntry entry) {
        entries.put(id, entry);
    }

    public boolean containsEntry(String id) {
        return entries.containsKey(id);
    }

    public void removeEntryById(String id) {
        entries.remove(id);
        DownloadDatabase.getInstance(context).deleteEntry(id);
    }


}
