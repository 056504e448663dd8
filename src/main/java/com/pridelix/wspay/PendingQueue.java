/*
 * A process-wide list of calls made before the SDK mode is chosen; runPending replays them and
 * each action dequeues itself. All access locks on the class, and that lock is reentrant.
 */
package com.pridelix.wspay;

import java.util.ArrayList;

class PendingQueue {

    private static ArrayList<PendingAction> pendingActions = new ArrayList<PendingAction>();

    public static synchronized void runPending(){
        // actions dequeue themselves while running, so iterate over a copy
        for (PendingAction pendingAction : new ArrayList<PendingAction>(pendingActions)){
            pendingAction.execute();
        }
    }

    public static synchronized boolean enqueue(PendingAction action) {
        // contains uses equals, so distinct anonymous actions are all kept, while re-adding the
        // same instance returns true without duplicating it.
        if (!pendingActions.contains(action)){
            return pendingActions.add(action);
        }
        return true;
    }

    public static synchronized boolean dequeue(PendingAction action){
        return pendingActions.remove(action);
    }
}
