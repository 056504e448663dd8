// Stand-in for the TV firmware's resource-lock service (a host service): grants each resource to one holder at a time, by priority.
package com.fenmevik.tv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grants, releases and revocations reach the listeners from another thread, as binder callbacks
 * from the service process do.
 */
public class ResourceService extends Service {

    private static class Claim {
        final String tag;
        final int tid;
        final int priority;
        final IResourceServiceObserver listener;

        Claim(String tag, int tid, int priority, IResourceServiceObserver listener) {
            this.tag = tag;
            this.tid = tid;
            this.priority = priority;
            this.listener = listener;
        }
    }

    private final Map<Integer, Claim> holders = new HashMap<Integer, Claim>();
    private final Map<Integer, List<Claim>> waiting = new HashMap<Integer, List<Claim>>();

    private final IResourceRemoteService.ResourceRemoteServiceStub binder =
            new IResourceRemoteService.ResourceRemoteServiceStub() {
        @Override
        public boolean acquireResource(int resourceId, String tag, int tid, IResourceServiceObserver listener) {
            synchronized (holders) {
                if (holders.containsKey(resourceId)) {
                    return false;
                }
                holders.put(resourceId, new Claim(tag, tid, 0, listener));
                return true;
            }
        }

        /** Asks for the resource: granted when free, taken from a holder of lower priority, else queued. */
        @Override
        public void updateResource(int resourceId, int timeout, String tag, int tid, int priority,
                IResourceServiceObserver listener) {
            Claim claim = new Claim(tag, tid, priority, listener);
            synchronized (holders) {
                Claim holder = holders.get(resourceId);
                if (holder == null) {
                    holders.put(resourceId, claim);
                    deliver(listener, resourceId, 0);
                } else if (holder.priority < priority) {
                    holders.put(resourceId, claim);
                    deliver(holder.listener, resourceId, 2);
                    deliver(listener, resourceId, 0);
                } else {
                    List<Claim> queue = waiting.get(resourceId);
                    if (queue == null) {
                        queue = new ArrayList<Claim>();
                        waiting.put(resourceId, queue);
                    }
                    queue.add(claim);
                }
            }
        }

        @Override
        public void releaseResource(int resourceId, int tid, IResourceServiceObserver listener) {
            synchronized (holders) {
                Claim holder = holders.get(resourceId);
                if (holder == null || holder.listener.asBinder() != listener.asBinder()) {
                    return;
                }
                holders.remove(resourceId);
                deliver(listener, resourceId, 1);
                List<Claim> queue = waiting.get(resourceId);
                if (queue != null && !queue.isEmpty()) {
                    Claim next = queue.remove(0);
                    holders.put(resourceId, next);
                    deliver(next.listener, resourceId, 0);
                }
            }
        }
    };

    /** 0 granted, 1 released, 2 revoked. */
    private static void deliver(final IResourceServiceObserver listener, final int resourceId, final int what) {
        new Thread("ResourceService-callback") {
            @Override
            public void run() {
                try {
                    if (what == 0) {
                        listener.onResourceGranted(resourceId);
                    } else if (what == 1) {
                        listener.onResourceReleased(resourceId);
                    } else {
                        listener.onResourceRevoked(resourceId);
                    }
                } catch (RemoteException e) {
                    // listener gone
                }
            }
        }.start();
    }

    /** The tag of the current holder of the resource, or null when it is free. */
    public String getHolderTag(int resourceId) {
        synchronized (holders) {
            Claim holder = holders.get(resourceId);
            return holder != null ? holder.tag : null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
