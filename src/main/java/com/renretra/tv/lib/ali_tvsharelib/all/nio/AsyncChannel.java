/*
 * Wraps one non-blocking SelectableChannel and tracks, per selector op bit, whether that op has
 * been requested, started or finished, so that NioThread and a subclass can drive asynchronous I/O
 * on it. Setup runs in order: the constructor installs the channel, the owner calls setTimeout and
 * setCallback, then register hands the device to NioThread. Each request goes through
 * addPendingOp. collectReadyOps marks requested ops as started. performOps runs the subclass's
 * performIo for the ops passed in as ready and reports each finished result to the callback, and
 * collectTimedOutOps reports started ops that have run too long. Closing is two steps, beginClose
 * then closeChannel, both checked against the open, closing, closed state.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import android.util.SparseArray;

import com.renretra.tv.lib.ali_tvsharelib.all.nio.NioEvent.NioEventInfo;
import com.renretra.tv.lib.ali_tvsharelib.all.nio.NioEvent.NioEventListener;
import com.renretra.tv.lib.ali_tvsharelib.all.nio.NioEvent.Status;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.StringUtils;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

abstract class AsyncChannel {
    /**
     * Guards mChannel, mCallback, mTimeout, mPendingOps and mHealthy; it is not used for mName or
     * mState.
     */
    private final Object lock;
    /**
     * Stored as an ordinal in mState and only moves forward, open to closing in beginClose and
     * closing to closed in closeChannel, each step checked by a precondition.
     */
    private enum DeviceState {
        open,
        closing,
        closed,
    }

    private String logTag() { return Logger.getIdentityHash(this); }

    ////// lifecycle management //////
    AsyncChannel() throws IOException {
        lock = new Object();
        // -1 means no timeout has been set yet; register and addPendingOp require a value of 0 or
        // more, so setTimeout has to be called before either.
        mTimeout = -1;
        // Keyed by SelectionKey op bit. A null value means the op is not requested, a PendingOp
        // with startTime 0 means requested but not started, and a nonzero startTime means started.
        mPendingOps = new SparseArray<PendingOp>(4);
        mHealthy = true;
        mState = new AtomicInteger(DeviceState.open.ordinal());

        // openChannel runs inside the superclass constructor, before the subclass constructor
        // body, so implementations must not rely on subclass fields.
        setChannel(openChannel());
    }

    AsyncChannel(SelectableChannel channel) throws IOException {
        lock = new Object();
        mTimeout = -1;
        mPendingOps = new SparseArray<PendingOp>(4);
        mHealthy = true;
        mState = new AtomicInteger(DeviceState.open.ordinal());

        setChannel(channel);
    }

    private void setChannel(SelectableChannel ch) throws IOException {
        Preconditions.check(null != ch);
        synchronized (lock) {
            // reset channel related states
            Preconditions.check(null == mChannel);
            mChannel = ch;
            // Non-blocking mode is required before a channel can be registered with a Selector.
            mChannel.configureBlocking(false);
            // Seeds all four op keys with null so the array holds a fixed key set that the loops
            // below walk; later puts only replace values.
            mPendingOps.put(SelectionKey.OP_READ, null);
            mPendingOps.put(SelectionKey.OP_WRITE, null);
            mPendingOps.put(SelectionKey.OP_CONNECT, null);
            mPendingOps.put(SelectionKey.OP_ACCEPT, null);
        }
    }

    // This API is entrance of closing coroutine
    public final void beginClose() {
        // change state to "closing"
        Preconditions.check(DeviceState.open.ordinal() == mState.get());
        mState.set(DeviceState.closing.ordinal());

        // mark itself for closing
        NioThread.getInstance().markForClose(this);
    }

    ////// name management //////
    @Override
    @NotNull
    public String toString() {
        if (StringUtils.isNotEmpty(mName)) {
            return this.getClass().getSimpleName() + "@" + mName;
        } else {
            return super.toString();
        }
    }

    public final void setName(String name) {
        Preconditions.check(StringUtils.isNotEmpty(name));
        mName = name;
    }

    //////// callback management //////
    final void setCallback(NioEventListener callback) {
        Preconditions.check(callback != null);
        synchronized (lock) {
            Preconditions.check(mCallback == null);
            mCallback = callback;
        }
    }

    ////// channel managment //////
    final SelectableChannel getChannel() {
        synchronized (lock) {
            Preconditions.check(mChannel != null);
            return mChannel;
        }
    }

    ////// registration //////
    final void register() {
        synchronized (lock) {
            Preconditions.check(null != mChannel);
            Preconditions.check(null != mCallback);
            // Only the checks run under the lock; addDevice is called after the lock is released.
            Preconditions.check(mTimeout >= 0);
        }

        NioThread.getInstance().addDevice(this);
    }

    ////// NIO op management //////
    // it can be called in any thread
    final void setTimeout(int timeout) {
        // Accepts 0 to 180 seconds and stores milliseconds, for example 40 becomes 40000; 0
        // disables the timeout check in collectTimedOutOps.
        Preconditions.checkWithMessage("timeout value should be positive value, ", timeout >= 0);
        Preconditions.checkWithMessage("timeout valud should not be bigger than 180 seconds", timeout <= 180);
        synchronized (lock) {
            mTimeout = timeout * 1000;
        }
    }

    // it can be called in any thread
    final void addPendingOp(int newOp) {
        synchronized (lock) {
            Preconditions.check(mTimeout >= 0);
            // Only one outstanding request per op, so a second read while one is still pending
            // fails this check.
            Preconditions.check(null == mPendingOps.get(newOp));
            mPendingOps.put(newOp, new PendingOp());
        }

        NioThread.getInstance().wakeup();
    }

    // marks not yet started pending ops as started and returns them
    final int collectReadyOps() {
        // Returns the OR of every requested but not yet started op, stamps its start time and
        // calls onOpStart under the lock; for example, with an unstarted read and an already
        // started write it returns OP_READ only.
        int readyOps = 0;

        synchronized (lock) {
            for (int i = 0; i < mPendingOps.size(); ++i) {
                PendingOp op = mPendingOps.valueAt(i);
                if ((null != op) && (0 == op.startTime)) {
                    readyOps |= mPendingOps.keyAt(i);
                    op.startTime = System.currentTimeMillis();
                    onOpStart(mPendingOps.keyAt(i));
                }
            }
        }

        return readyOps;
    }

    // performs the ready ops and returns the started ops that were not ready
    final int performOps(int readyOps, boolean isTimedout) {
        Preconditions.check(0 != readyOps);

        int timedoutOps = 0;
        synchronized (lock) {
            for (int i = 0; i < mPendingOps.size(); ++i) {
                PendingOp opInfo = mPendingOps.valueAt(i);
                // Only started ops are looked at; requested ops that have not yet been collected
                // are ignored here.
                if ((null != opInfo) && (0 != opInfo.startTime)) {
                    int singleOp = mPendingOps.keyAt(i);
                    if (0 != (readyOps & singleOp)) {
                        readyOps &= (~singleOp);
                        // The slot is reset to null before performIo so that an unfinished result
                        // can re-request the op through addPendingOp, which requires an empty
                        // slot; the re-added op has startTime 0 and is collected again as a fresh
                        // start.
                        mPendingOps.put(singleOp, null);

                        if (mHealthy) {
                            NioEventInfo eventInfo = new NioEventInfo();
                            performIo(singleOp, isTimedout, eventInfo);
                            Status ioStatus = eventInfo.getStatus();
                            // addPendingOp and the callback both run with the lock held;
                            // synchronized is reentrant, so they may call back into this object on
                            // the same thread.
                            if (Status.unfinished == ioStatus) {
                                addPendingOp(singleOp);
                            } else {
                                if (Status.succ != ioStatus) {
                                    if (Status.failed == ioStatus) {
                                        if (NioThreadControl.isStrictMode())
                                            Logger.w(logTag(), "performNioOp " + singleOp + " failed");
                                        // Once unhealthy, every later ready op is only logged and
                                        // dropped, with no callback, since mHealthy is never set
                                        // back to true in this class.
                                        mHealthy = false;
                                    } else {
                                        // Reached for any status other than the three handled
                                        // ones, including null when performIo never set a status.
                                        Preconditions.check(false);
                                    }
                                }

                                mCallback.onComplete(singleOp, eventInfo);
                            }
                        } else {
                            Logger.w(logTag(), "device error, cannot perform NIO op: " + singleOp);
                        }
                    } else {
                        // A started op that was not in readyOps is returned to the caller; for
                        // example, with read and write started and readyOps equal to OP_READ, the
                        // read is performed and OP_WRITE is returned.
                        timedoutOps |= singleOp;
                    }
                }
            }

            // Every ready bit must have matched a started op; passing OP_READ|OP_WRITE when only
            // the read was started fails here.
            Preconditions.check(0 == readyOps);
        }
        return timedoutOps;
    }

    // returns the started ops that have run longer than the timeout
    final int collectTimedOutOps() {
        int timedOutOps = 0;
        synchronized (lock) {
            if (0 == mTimeout) {
                // no timeout
                timedOutOps = 0;
            } else {
                Preconditions.checkWithMessage("mTimeout=" + mTimeout, mTimeout > 0);
                for (int i = 0; i < mPendingOps.size(); ++i) {
                    PendingOp opInfo = mPendingOps.valueAt(i);
                    if ((null != opInfo) && (0 != opInfo.startTime)) {
                        // For example, with mTimeout 40000, an op started 41000 ms ago is included
                        // and one started 39000 ms ago is not.
                        int duration = (int) (System.currentTimeMillis() - opInfo.startTime);
                        if (duration >= mTimeout) {
                            timedOutOps |= mPendingOps.keyAt(i);
                            if (NioThreadControl.isStrictMode())
                                Logger.w(logTag(), "dev " + this + " timeout ops: " + timedOutOps);
                        }
                    }
                }
            }
        }

        return timedOutOps;
    }

    final void closeChannel() {
        // change state to "closed"
        Preconditions.check(DeviceState.closing.ordinal() == mState.get());
        // After this the channel, op array and callback are dropped, so the device cannot be used
        // again.
        mState.set(DeviceState.closed.ordinal());

        synchronized (lock) {
            // close FD
            Preconditions.check(null != mChannel);
            try {
                mChannel.close();
            } catch (IOException e) {
                Logger.e(logTag(), "IOException: " + e.toString());
            } catch (NullPointerException e) {
                Logger.e(logTag(), "NullPointerException: " + e.toString());
            }
            mChannel = null;

            // clear pending ops array
            mPendingOps.clear();
            mPendingOps = null;

            // clear callback
            Preconditions.check(null != mCallback);
            mCallback = null;
        }
    }

    ////// subclass needs to take care//////
    public abstract SelectableChannel openChannel() throws IOException;
    /**
     * Runs with the lock held and must set the status on info to succ, failed or unfinished;
     * anything else trips the check in performOps.
     */
    public abstract void performIo(int op, boolean isTimedout, NioEventInfo info);
    /**
     * Called under the lock when a requested op is first collected as started.
     */
    public abstract void onOpStart(int op);

    private class PendingOp {
        /**
         * 0 means not started; otherwise the wall-clock start in milliseconds used by
         * collectTimedOutOps.
         */
        long startTime;
    }

    private String mName;
    private NioEventListener mCallback;
    private SelectableChannel mChannel;
    private int mTimeout;    // millisecond
    private SparseArray<PendingOp> mPendingOps;
    /**
     * Set to false only by a failed status in performOps.
     */
    private boolean mHealthy;   // healthy may not mean no error
    private AtomicInteger mState;
}
