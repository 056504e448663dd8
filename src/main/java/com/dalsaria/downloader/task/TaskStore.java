/*
 * In-memory, process-wide registry of download entries keyed by id and kept in insertion order. It
 * is also the Observable that TaskObserver instances listen on. Only addTask notifies observers;
 * both remove methods change the map without notifying anyone.
 */
package com.dalsaria.downloader.task;

import android.content.Context;

import com.dalsaria.downloader.entity.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

public class TaskStore extends Observable {

    private static TaskStore instance;
    private LinkedHashMap<String, DownloadEntry> tasks;
    private final Context context;

    private TaskStore(Context context){
        this.context = context;
        tasks = new LinkedHashMap<>();
    }

    /**
     * The context from the first call is kept; contexts passed to later calls are ignored.
     */
    public synchronized static TaskStore getInstance(Context context) {
        if (instance == null) {
            instance = new TaskStore(context);
        }
        return instance;
    }

    public void addTask(DownloadEntry task) {
        if (task == null) return;
        // Adding an id that is already present replaces the entry but keeps its original position
        // in the iteration order.
        tasks.put(task.id, task);
        // setChanged must come first, because without it notifyObservers returns without calling
        // anyone; observers then run on the calling thread before addTask returns.
        setChanged();
        notifyObservers(task);
    }

    public void removeTask(DownloadEntry task) {
        // A null task throws NullPointerException here, unlike addTask, which ignores null.
        tasks.remove(task.id);
    }

    public ArrayList<DownloadEntry> getPausedTasks() {
        // Returns null, not an empty list, when no task is paused, so callers must check for null;
        // the paused entries come back in insertion order.
        ArrayList<DownloadEntry> pausedTasks = null;
        for (Map.Entry<String, DownloadEntry> taskEntry : tasks.entrySet()) {
            if (taskEntry.getValue().status == DownloadStatus.paused) {
                if (pausedTasks == null) pausedTasks = new ArrayList<>();
                pausedTasks.add(taskEntry.getValue());
            }
        }
        return pausedTasks;
    }

    public DownloadEntry getTask(String id){
        return tasks.get(id);
    }

    public boolean containsTask(String id) {
        return tasks.containsKey(id);
    }

    public void removeTaskById(String id) {
        tasks.remove(id);
    }
}
