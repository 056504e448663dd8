/*
 * Keeps a static list of progress callbacks and passes each progress report to every one of them
 * in registration order. Registration ignores null and duplicates, as judged by equals.
 */
package com.dalvino.downloader.observer;

import java.util.ArrayList;

public class CallbackRegistry {
    private static ArrayList<ProgressCallback> callbacks = new ArrayList<>();

    public interface ProgressCallback {
        void onProgress(String id, String url, int currentLength, int totalLength);
    }

    public static void register(ProgressCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
        } catch (Exception e) {
            // ignored
        }
    }

    public static void unregister(ProgressCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            if (callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    public static void notifyProgress(String id, String url, int curr, int total) {
        // Callbacks must not register or unregister during this loop; changing the list
        // mid-iteration makes the for-each iterator throw ConcurrentModificationException.
        for (ProgressCallback callback : callbacks) {
            callback.onProgress(id, url, curr, total);
        }
    }

}
