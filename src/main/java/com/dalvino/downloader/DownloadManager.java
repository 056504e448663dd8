/*
 * Gives the app a single entry point to the download system. Each command method (start, pause,
 * resume, delete, and their batch forms) first passes a shared time throttle. It then packs an
 * action code, plus an entry or list of entries, into an Intent and hands that Intent to
 * DownloadService. Queries and observer registration skip the service and the throttle, going
 * straight to DownloadDatabase or EntryRegistry. removeTask drops an entry from the registry and
 * can delete its local file through DownloadConfig.
 */
package com.dalvino.downloader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvino.downloader.core.DownloadService;
import com.dalvino.downloader.database.DownloadDatabase;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.observer.EntryObserver;
import com.dalvino.downloader.observer.EntryRegistry;
import com.dalvino.downloader.util.DownloadConstants;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;
    /**
     * A single timestamp shared by all command methods, so one throttle covers them together; for
     * example, a pause sent right after a download is dropped.
     */
    private long lastActionTime = 0l;

    private DownloadManager(Context context) {
        this.context = context;
        // Starts the service at creation so it is already running when the first command Intent
        // arrives.
        this.context.startService(new Intent(this.context, DownloadService.class));
    }

    /**
     * Only the first caller's Context is kept; Contexts passed on later calls are ignored.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        return instance == null ? (instance = new DownloadManager(context)) : instance;
    }

    public void startAll(List<DownloadEntry> entries) {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        // The cast succeeds only when the list's runtime class implements Serializable (ArrayList
        // does); otherwise a ClassCastException is thrown.
        i.putExtra("key_download_all_entry", (Serializable) entries);
        i.putExtra("key_download_action", DownloadConstants.ACTION_ADD_ALL);
        context.startService(i);
    }

    public void cancelAll(List<DownloadEntry> ids) {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("key_download_all_entry", (Serializable) ids);
        i.putExtra("key_download_action", DownloadConstants.ACTION_CANCEL_ALL);
        context.startService(i);
    }

    public void download(DownloadEntry entry) {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("key_download_entry", entry);
        i.putExtra("key_download_action", DownloadConstants.ACTION_ADD);
        context.startService(i);
    }

    /**
     * Returns true and records the time only when more than intervalMs has passed since the last
     * accepted command. Example with 1000 ms: last accepted at 10,000; a call at 10,800 gives 800,
     * which is rejected and leaves the stamp unchanged; a call at 11,001 gives 1,001, which is
     * accepted. Because the stamp starts at 0, the first call always passes.
     */
    private boolean canTrigger() {
        long t = System.currentTimeMillis();
        if (t - lastActionTime > DownloadConfig.getInstance().getIntervalMs()) {
            lastActionTime = t;
            return true;
        } else {
            return false;
        }
    }

    public void pause(DownloadEntry entry) {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("key_download_entry", entry);
        i.putExtra("key_download_action", DownloadConstants.ACTION_PAUSE);
        context.startService(i);
    }

    /**
     * Reads the database directly, not through the service, and is not throttled.
     */
    public List<DownloadEntry> getAllEntries() {
        return DownloadDatabase.getInstance(context).getAllEntries();
    }

    public void resume(DownloadEntry entry) {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("key_download_entry", entry);
        i.putExtra("key_download_action", DownloadConstants.ACTION_RESUME);
        context.startService(i);
    }

    public void delete(DownloadEntry e) {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("key_download_entry", e);
        i.putExtra("key_download_action", DownloadConstants.ACTION_CANCEL);
        context.startService(i);
    }

    public void pauseAll() {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        // No entry is attached; the action code alone tells the service to act on every task.
        i.putExtra("key_download_action", DownloadConstants.ACTION_PAUSE_ALL);
        context.startService(i);
    }

    public void resumeAll() {
        if (!canTrigger()) {
            return;
        }
        Intent i = new Intent(context, DownloadService.class);
        i.putExtra("key_download_action", DownloadConstants.ACTION_START_ALL);
        context.startService(i);
    }

    public void addObserver(EntryObserver observer) {
        EntryRegistry.getInstance(context).addObserver(observer);
    }

    public void removeObserver(EntryObserver observer) {
        EntryRegistry.getInstance(context).deleteObserver(observer);
    }

    /**
     * Registry lookups reflect the registry's in-memory state and are not throttled.
     */
    public DownloadEntry getEntry(String id) {
        return EntryRegistry.getInstance(context).getEntry(id);
    }

    public boolean hasEntry(String id) {
        return EntryRegistry.getInstance(context).containsEntry(id);
    }

    public void removeTask(boolean cancel, String id) {
        // The registry entry is removed whether or not cancel is set; cancel only decides whether
        // the file is also deleted.
        EntryRegistry.getInstance(context).removeEntryById(id);
        if (!cancel) {
            return;
        }
        if (!TextUtils.isEmpty(id)) {
            // The id is passed where getDownloadFile expects a URL. That call creates an empty
            // file if none exists, so the exists check normally passes and the resolved file is
            // deleted, which may be a path stored on a database entry.
            File f = DownloadConfig.getInstance().getDownloadFile(id, context);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Same as above, except that the file to delete is resolved from path rather than id.
     */
    public void removeTask(boolean cancel, String id, String path) {
        EntryRegistry.getInstance(context).removeEntryById(id);
        if (!cancel) {
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            File f = DownloadConfig.getInstance().getDownloadFile(path, context);
            if (f.exists()) {
                f.delete();
            }
        }
    }
}
