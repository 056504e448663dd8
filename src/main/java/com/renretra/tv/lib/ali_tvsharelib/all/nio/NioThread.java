/*
 * Runs one shared selector thread that drives the I/O of every registered AsyncChannel. Channels
 * enter activeDevices through addDevice and leave through markForClose into closingDevices; both
 * sets are guarded by lock because callers run on other threads. Each loop pass closes channels
 * marked for close, registers the interest ops each active channel reports from collectReadyOps,
 * selects for up to 2000 ms, hands ready keys to performOps, and then hands any ops from
 * collectTimedOutOps to performOps as well. performOps returns the ops to register next, so a
 * channel's interest set is rebuilt after each event. The thread is a static singleton created and
 * destroyed through the static methods.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nio;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.ThreadUtils;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * NIO线程
 * 所有来自于网络的异步事件都在该线程进行分发
 */
class NioThread extends Thread {
    private String getLogTag() {
        return Logger.getIdentityHash(this);
    }

    private final static int SELECT_TIMEOUT_MS = 2000;

    private static NioThread instance = null;
    private final Object lock = new Object();
    /**
     * Set at the start of run and cleared when run returns, so it is null before the thread starts
     * and after it exits; addDevice and markForClose accept a null checker.
     */
    private ThreadUtils.ThreadChecker threadCheck;
    private Set<AsyncChannel> activeDevices = new HashSet<>();
    private Set<AsyncChannel> closingDevices = new HashSet<>();
    private Selector selector;
    
    public static void createInstance() {
        Preconditions.checkWithMessage("duplicate createInst", instance == null);
        instance = new NioThread();
    }
    
    /**
     * The static reference is cleared before shutdown, so createInstance may be called again
     * afterwards.
     */
    public static void destroyInstance() {
        if (instance != null) {
            NioThread tmp = instance;
            instance = null;
            tmp.shutdown();
        }
    }
    
    public static NioThread getInstance() {
        Preconditions.checkWithMessage("createInst not called", instance != null);
        return instance;
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * The thread starts inside the constructor, so run may begin before createInstance has stored
     * the reference.
     */
    private NioThread() {
        Logger.i(getLogTag(), "hit");
        setName("NioAsynSock");
        start();
    }
    
    /**
     * Every channel should have passed through markForClose by now; survivors are logged and fail
     * the check. The interrupt ends the run loop, and if the thread is blocked in select, the
     * interrupt makes that select return at once.
     */
    private void shutdown() {
        synchronized (lock) {
            if (!activeDevices.isEmpty()) {
                for (AsyncChannel item : activeDevices) {
                    Logger.e(getLogTag(), "unclosed item: " + item.toString());
                }
                Preconditions.checkWithMessage(activeDevices.size() + " NioDev is not closed", false);
            }
            Logger.w(getLogTag(), "remain to-close dev count: " + closingDevices.size());
        }

        Logger.i(getLogTag(), "hit");
        interrupt();
    }

    void addDevice(AsyncChannel dev) {
        // Must not run on the NIO thread itself; a channel may be added only once and must not be
        // waiting to close.
        Preconditions.check((threadCheck == null) || (!threadCheck.isCurrentThread()));

        Preconditions.check(dev != null);
        synchronized (lock) {
            Preconditions.check(activeDevices.add(dev));
            Preconditions.check(!closingDevices.contains(dev));
        }
    }

    /**
     * 将设备移入待关闭集合，由NIO线程关闭
     */
    void markForClose(AsyncChannel dev) {
        Preconditions.check((threadCheck == null) || (!threadCheck.isCurrentThread()));
        Preconditions.check(dev != null);
        // A channel must be active to be marked, so marking it twice fails the remove check.
        synchronized (lock) {
            Preconditions.check(activeDevices.remove(dev));
            Preconditions.check(closingDevices.add(dev));
        }
        // Wakes a blocked select so the channel is closed on the next pass instead of after up to
        // 2000 ms.
        wakeup();
    }
    
    void wakeup() {
        // selector stays null until run has opened it, and before then there is no select to wake.
        if (selector != null) {
            try {
                selector.wakeup();
            } catch (Exception e) {
                Logger.e(getLogTag(), "Exception: " + e.toString());
            }
        }
    }

    @Override
    public void run() {
        Logger.i(getLogTag(), "nio thread start");
        threadCheck = ThreadUtils.createChecker();

        try {
            this.selector = Selector.open();

            while (!isInterrupted()) {
                closePendingDevices();
                updateInterestOps();
                selectReadyKeys();
                dispatchReadyOps();
            }

            // After interruption, channels marked during the last pass are still closed before the
            // selector is closed.
            closePendingDevices();
            selector.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            if (Preconditions.isEnabled()) {
                throw new RuntimeException(e);
            } else {
                Logger.e(getLogTag(), "Exception: " + e.toString());
            }
        }

        threadCheck = null;

        Logger.i(getLogTag(), "nio thread exit");
    }
    
    private void closePendingDevices() {
        // The set is copied and cleared under lock, so closeChannel runs without holding it.
        AsyncChannel[] devices = drainClosingDevices();
        for (AsyncChannel item : devices) {
            item.closeChannel();
        }
    }

    private void updateInterestOps() {
        AsyncChannel[] devices = snapshotActiveDevices();
        for (AsyncChannel dev : devices) {
            applyInterestOps(dev);
        }
    }
    
    private void selectReadyKeys() {
        try {
            selector.select(SELECT_TIMEOUT_MS);
        } catch (IOException e) {
            Logger.e(getLogTag(), "nio select failed: " + e.toString());
        }

        // Each key is removed from the selected set as it is handled, because the selector never
        // removes keys itself and the same key would otherwise be handled again after the next
        // select.
        Set<SelectionKey> ready_keys = this.selector.selectedKeys();
        if (null != ready_keys && ready_keys.size() > 0) {
            Iterator<SelectionKey> it_key = ready_keys.iterator();
            while(it_key.hasNext()) { 
                SelectionKey key = it_key.next();
                it_key.remove();

                // The attachment is the AsyncChannel passed to register in registerChannel.
                handleEvent((AsyncChannel) key.attachment(), key.readyOps(), false);
            }
        }
    }

    private void dispatchReadyOps() {
        AsyncChannel[] devices = snapshotActiveDevices();
        for (AsyncChannel dev : devices) {
            // collectTimedOutOps lets a channel raise events the selector did not report; these
            // are handled with self set to true.
            int ops = dev.collectTimedOutOps();
            if (0 != ops) {
                handleEvent(dev, ops, true);
            }
        }
    }

    private void applyInterestOps(AsyncChannel dev) {
        int ops = dev.collectReadyOps();
        if (0 != ops) {
            registerChannel(dev, ops);
        }
    }

    private void handleEvent(AsyncChannel dev, int ops, boolean self) {
        Preconditions.check(dev != null);
        Preconditions.check(ops != 0);

        // performOps returns the interest ops for the next select; a closed channel is not
        // re-registered because register would fail on it.
        int upd_ops = dev.performOps(ops, self);

        if (!dev.getChannel().isOpen()) {
            if (NioThreadControl.isStrictMode()) {
                Logger.w(getLogTag(), "nio channel is closed, dev: " + dev);
            }
        } else {
            registerChannel(dev, upd_ops);
        }
    }
    
    private void registerChannel(AsyncChannel dev, int ops) {
        // 只接受单个或合法组合的interest ops
        switch (ops) {
        case 0:
        case SelectionKey.OP_READ:
        case SelectionKey.OP_WRITE:
        case SelectionKey.OP_READ | SelectionKey.OP_WRITE:
        case SelectionKey.OP_CONNECT:
        case SelectionKey.OP_ACCEPT:
            break;
        default:
            Preconditions.checkWithMessage("invalid interest ops: " + ops, false);
            break;
        }

        try {
            // Registering an already registered channel with the same selector updates the
            // existing key's interest set and attachment rather than adding a new key.
            dev.getChannel().register(this.selector, ops, dev);
        } catch (IOException e) {
			Logger.e(getLogTag(), "failed to register nio channel with interest ops " + ops +", ex: " + e.toString());
        }
    }

    private AsyncChannel[] snapshotActiveDevices() {
        AsyncChannel[] list = null;

        // The snapshot is taken under lock so the loop can iterate while other threads add or mark
        // channels.
        synchronized (lock) {
            list = new AsyncChannel[activeDevices.size()];
            activeDevices.toArray(list);
        }

        return list;
    }

    private AsyncChannel[] drainClosingDevices() {
        AsyncChannel[] list = null;

        synchronized (lock) {
            list = new AsyncChannel[closingDevices.size()];
            closingDevices.toArray(list);

            closingDevices.clear();
        }

        return list;
    }
}
