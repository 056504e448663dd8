package com.fenmevik.tv.common;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

/**
 * Registry for remote callbacks.
 * <p>
 * Register your remote callback using {@code register(E)}; it is linked to its binder's death internally.
 * The callbacks can then be broadcasted using {@code broadcast(Object)}.
 * 
 * @param <E>
 *            the remote callback interface type
 */
public abstract class RemoteCallbackRegistry<E extends IInterface> {
    private static final String TAG = "O0000o00";

    /**
     * Entry that removes itself from the map when its binder dies, then tells the subclass.
     */
    private final class CallbackRecord implements IBinder.DeathRecipient {
        final E callback;
        final Object cookie;

        CallbackRecord(E callback, Object cookie) {
            this.callback = callback;
            this.cookie = cookie;
        }

        @Override
        public void binderDied() {
            // remove itself
            synchronized (callbacks) {
                callbacks.remove(callback.asBinder());
            }
            // Called outside the lock so that subclass code cannot block registration.
            onCallbackDied(callback, cookie);
        }
    }

    /**
     * -1 means no broadcast is running; otherwise it holds how many entries were copied.
     */
    private int activeBroadcastCount = -1;
    private Object[] activeCallbacks;

    /** All {@link CallbackRecord}s registered with this object, keyed by binder. */
    HashMap<IBinder, CallbackRecord> callbacks = new HashMap<IBinder, CallbackRecord>();

    /**
     * True once {@code kill()} was called; registrations are refused from then on.
     */
    private boolean killed = false;

    /**
     * Simply calls {@code register(callback, null)}. See {@link #register(IInterface, Object)}.
     */
    public boolean register(E callback) {
        return register(callback, null);
    }

    /**
     * Registers the given remote callback, with an optional {@code cookie} payload. Internally
     * it is also linked to the death of the remote callback's binder.
     */
    public boolean register(E callback, Object cookie) {
        synchronized (callbacks) {
            if (killed) {
                return false;
            }
            IBinder binder = callback.asBinder();
            try {
                CallbackRecord cr = new CallbackRecord(callback, cookie);
                // Linked before the entry is stored, so a binder that is already dead is never
                // added.
                binder.linkToDeath(cr, 0);
                // A second register for the same binder replaces its record, but the earlier death
                // link is not undone.
                callbacks.put(binder, cr);
                return true;
            } catch (RemoteException e) {
                return false;
            }
        }
    }

    public boolean unregister(E callback) {
        synchronized (callbacks) {
            CallbackRecord cr = callbacks.remove(callback.asBinder());
            if (cr != null) {
                cr.callback.asBinder().unlinkToDeath(cr, 0);
                return true;
            }
            return false;
        }
    }

    public void kill() {
        synchronized (callbacks) {
            for (CallbackRecord cb : callbacks.values()) {
                cb.callback.asBinder().unlinkToDeath(cb, 0);
            }
            callbacks.clear();
            // After this point register always fails, while unregister and broadcast still work on
            // an empty map.
            killed = true;
        }
    }

    /**
     * Simply calls {@code onCallbackDied(E)}. See {@code #onCallbackDied(E)}.
     * You can override this method in place of {@code onCallbackDied(E)} if
     * you need the specific registered cookie object.
     * 
     * @param callback
     *            The binder object that has died.
     * @param cookie
     *            The cookie object associated with the binder. See
     *            {@link #register}.
     */
    public void onCallbackDied(E callback, Object cookie) {
        onCallbackDied(callback);
    }

    /**
     * This function will begin broadcasting all callbacks in {@code callbacks}
     * Any callbacks that are added during the broadcast will not be broadcasted.
     */
    private int beginBroadcast() {
        synchronized (callbacks) {
            // An empty broadcast leaves the count at 0, so this check does not catch a second call
            // in that case.
            if (activeBroadcastCount > 0) {
                throw new IllegalStateException("beginBroadcast() called while already in a broadcast");
            }
            activeBroadcastCount = callbacks.size();
            final int N = activeBroadcastCount;
            if (N <= 0) {
                return 0;
            }
            // The array is reused across broadcasts and grows only when too small.
            Object[] active = activeCallbacks;
            if (active == null || active.length < N) {
                active = new Object[N];
                activeCallbacks = active;
            }

            int i = 0;
            // Entries are copied while the lock is held, so later registrations do not affect this
            // broadcast.
            for (CallbackRecord callbackRecord : callbacks.values()) {
                active[i] = callbackRecord;
                i++;
            }
            return i;
        }
    }

    @SuppressWarnings("unchecked")
    private E getBroadcastItem(int index) {
        return ((CallbackRecord) activeCallbacks[index]).callback;
    }

    private Object getBroadcastCookie(int index) {
        return ((CallbackRecord) activeCallbacks[index]).cookie;
    }

    /**
     * This function will finish broadcasting all callbacks in {@code callbacks}.
     */
    private void finishBroadcast() {
        if (activeBroadcastCount < 0) {
            throw new IllegalStateException("finishBroadcast() called outside of a broadcast");
        }

        Object[] active = activeCallbacks;
        if (active != null) {
            final int N = activeBroadcastCount;
            for (int i = 0; i < N; i++) {
                // Slots are cleared so that finished broadcasts keep no callbacks reachable.
                active[i] = null;
            }
        }

        activeBroadcastCount = -1;
    }

    /**
     * Performs {@code action} on all currently registered callbacks,
     * after {@code #beginBroadcast} has been called.
     * <p>
     * A {@link RemoteException} from one callback is ignored silently; other exceptions are logged. The remaining
     * callbacks still receive the broadcast.
     */
    public synchronized void broadcast(Object action) {
        try {
            final int N = beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    onBroadcastItem(getBroadcastItem(i), getBroadcastCookie(i), action);
                } catch (RemoteException e) {
                } catch (Throwable e) {
                    Log.e(TAG, "Error occured during broadcast.", e);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "Error occured during broadcast.", e);
        } finally {
            // Always runs, so the count is reset even after an error.
            finishBroadcast();
        }
    }

    /**
     * This function will be called when the process hosting a registered
     * callback has died.
     * 
     * @param callback The callback object that has died.
     */
    public void onCallbackDied(E callback) {

    }

    /**
     * Called when broadcasting a callback. This method is responsible for sending the intended broadcast action to the
     * given registered listener.
     * 
     * @param callback
     *            The given registered listener.
     * @param cookie
     *            The cookie object that corresponds to the callback.
     * @param broadcastAction
     *            The object passed to {@link #broadcast(Object)}.
     */
    public abstract void onBroadcastItem(E callback, Object cookie, Object broadcastAction) throws RemoteException;

    public int getRegisteredCount() {
        synchronized (callbacks) {
            return callbacks.size();
        }
    }

}
