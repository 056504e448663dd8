/*
 * Runs downloads in the background on Intent commands: onStartCommand reads an action code with
 * one entry or a list, and the dispatch methods either start a DownloadStarter or park the entry
 * in a waiting queue once the running count reaches DownloadConfig's task limit. Starters report
 * back through mHandler, which on pause, cancel, finish or error frees the entry's slot and starts
 * the queue head, or stops the service when nothing runs or waits. Each handled message also
 * publishes its entry to EntryRegistry. On creation, entries the database still marks as
 * downloading or waiting are restored.
 */
package com.dalvino.downloader.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.dalvino.downloader.DownloadConfig;
import com.dalvino.downloader.database.DownloadDatabase;
import com.dalvino.downloader.entry.DownloadEntry;
import com.dalvino.downloader.entry.DownloadStatus;
import com.dalvino.downloader.observer.EntryRegistry;
import com.dalvino.downloader.util.DownloadConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 后台下载 Service
 */
@SuppressLint("NewApi")
public class DownloadService extends Service {

    /**
     * Message codes for mHandler; only cancelled, paused, finished and error change scheduling,
     * the others just publish their entry.
     */
    public static final int WHAT_CANCELLED = 1;
    public static final int WHAT_PROGRESS = 2;
    public static final int WHAT_PAUSED = 3;
    public static final int WHAT_FINISHED = 4;
    public static final int WHAT_UPDATE = 5;
    public static final int WHAT_ERROR = 6;
    /**
     * Starters of running downloads keyed by entry id; being static it outlives one service
     * instance in the process, and its size is what startOrQueue compares with the task limit.
     */
    private static HashMap<String, DownloadStarter> runningTasks = new HashMap<String, DownloadStarter>();
    /**
     * Entries held back by the task limit in FIFO order: startOrQueue offers at the tail,
     * checkNext polls the head.
     */
    private static LinkedBlockingDeque<DownloadEntry> waitingQueue = new LinkedBlockingDeque<DownloadEntry>();

    public Context context;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage( msg );
            switch (msg.what) {
                case WHAT_PROGRESS:
                    break;
                case WHAT_PAUSED:
                    // pause already removes the starter from runningTasks, so the following
                    // checkNext finds nothing to cancel and only hands the freed slot on.
                    pause( (DownloadEntry) msg.obj );
                    checkNext( (DownloadEntry) msg.obj );
                    break;
                case WHAT_CANCELLED:
                    cancel( (DownloadEntry) msg.obj );
                    checkNext( (DownloadEntry) msg.obj );
                    break;
                case WHAT_FINISHED:
                    checkNext( (DownloadEntry) msg.obj );
                    break;
                case WHAT_ERROR:
                    checkNext( (DownloadEntry) msg.obj );
                    break;
            }

            // Reached for every message code, including WHAT_UPDATE which has no case, so the
            // registry receives each reported entry.
            entryRegistry.addEntry( (DownloadEntry) msg.obj );
        }
    };

    /**
     * Frees and refills a slot: the entry's starter, if still registered, is removed and
     * cancelled, then the queue head goes to startOrQueue. Example with a limit of 2, A and B
     * running, C and D waiting: A finishes, removal leaves 1 running, C is polled and, as 1 < 2,
     * started, leaving D waiting. With an empty queue the service stops if idle.
     */
    private void checkNext(DownloadEntry task) {
        Log.d( "test", getClass().getName() + "-----------------checkNext" );
        DownloadStarter cur = runningTasks.remove( task.id );
        if (cur != null) {
            cur.cancel();
        }
        DownloadEntry next = waitingQueue.poll();
        if (next != null) {
            startOrQueue( next );
        } else {
            stopIfIdle();
        }
    }

    private ExecutorService executor;
    private EntryRegistry entryRegistry;
    private DownloadDatabase entryDatabase;


    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newCachedThreadPool();
        entryRegistry = EntryRegistry.getInstance( getApplicationContext() );
        entryDatabase = DownloadDatabase.getInstance( getApplicationContext() );
        // Assigned before restoreEntries because restoring resets entries and builds starters,
        // both of which take this context.
        context = getApplicationContext();
        restoreEntries();
    }

    /**
     * 当 Service 死亡时，{@link DownloadService#onStartCommand(Intent, int, int)}
     * 返回值决定是否尝试恢复 Service，但是恢复后 intent == null , 无法传递
     * waiting,downloading task，故需要从数据库取出
     */
    private void restoreEntries() {
        ArrayList<DownloadEntry> entries = entryDatabase
                .getAllEntries();
        if (entries != null) {
            for (DownloadEntry entry : entries) {
                if (entry.status == DownloadStatus.downloading
                        || entry.status == DownloadStatus.waiting) {
                    // Both branches set the same status: isSupportRange entries become paused,
                    // others become idle and go through entry.reset. Only when DownloadConfig is
                    // enabled is the entry resubmitted; otherwise the new status is just saved
                    // with addWithRetry.
                    if (DownloadConfig.getInstance().isEnabled()) {
                        if (entry.isSupportRange) {
                            entry.status = DownloadStatus.paused;
                        } else {
                            entry.status = DownloadStatus.idle;
                            entry.reset( context );
                        }
                        startOrQueue( entry );
                    } else {
                        if (entry.isSupportRange) {
                            entry.status = DownloadStatus.paused;
                        } else {
                            entry.status = DownloadStatus.idle;
                            entry.reset( context );
                        }
                        entryDatabase.addWithRetry( entry );
                    }
                }
                // Every stored entry, whatever its status, is registered by id so later start
                // commands can swap in this instance.
                entryRegistry.putEntry( entry.id,entry );
            }
        }
    }

    /**
     * 如果此Service被系统因内存不足杀死，返回START_STICKY，<br/>
     * 则系统会重新启动该serivices，让后再重新运行onStartCommand方法，
     * 但Intent参数设置为null，<br/>
     * 所以要恢复waiting,downloading
     * task，见{@link DownloadService#restoreEntries()}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // context is also assigned here, after onCreate.
        context = getApplicationContext();
        DownloadConfig.context = context;
        if (intent != null) {
            DownloadEntry entry = (DownloadEntry) intent
                    .getSerializableExtra( DownloadConstants.KEY_ENTRY );
            // The registry's instance replaces the one read from the Intent, so pause, cancel and
            // queue lookups act on the object the service already holds.
            if (null != entry && entryRegistry.containsEntry( entry.id )) {
                entry = entryRegistry.getEntry( entry.id );
            }
            // Called even with a null entry, since pause-all and start-all need none; the default
            // -1 matches no action.
            doAction( intent.getIntExtra( DownloadConstants.KEY_ACTION, -1 ), entry );
        }
        // The same code also reaches doActionAll, but doAction handles codes 1 to 6 and
        // doActionAll only 7 and 8, so one Intent triggers at most one of them.
        if (intent != null) {
            List<DownloadEntry> listEntry = (List<DownloadEntry>) intent
                    .getSerializableExtra( DownloadConstants.KEY_ALL_ENTRIES );
            int action = intent.getIntExtra( DownloadConstants.KEY_ACTION, -1 );
            if (listEntry != null && listEntry.size() > 0) {
                doActionAll( action, listEntry );
            }
        }
        return Service.START_STICKY;
    }

    /**
     * 对下载列表进行操作
     */
    private void doActionAll(int action, List<DownloadEntry> listEntry) {
        switch (action) {
            case DownloadConstants.ACTION_ADD_ALL:
                addAll( listEntry );
                break;
            case DownloadConstants.ACTION_CANCEL_ALL:
                cancelAll( listEntry );
                break;
        }
    }

    /**
     * 对当前下载做处理
     */
    private void doAction(int action, DownloadEntry entry) {
        switch (action) {
            case DownloadConstants.ACTION_ADD:
                Log.d( "test", getClass().getName() + "----------------doAction: addDownloadEntry" );
                startOrQueue( entry );
                break;
            case DownloadConstants.ACTION_PAUSE:
                pause( entry );
                break;
            case DownloadConstants.ACTION_CANCEL:
                cancel( entry );
                break;
            case DownloadConstants.ACTION_RESUME:
                resume( entry );
                break;
            case DownloadConstants.ACTION_PAUSE_ALL:
                pauseAll();
                break;
            case DownloadConstants.ACTION_START_ALL:
                startAll();
                break;
        }
    }

    private void addAll(List<DownloadEntry> list) {
        if (list != null) {
            for (DownloadEntry entry : list) {
                startOrQueue( entry );
            }
        }
    }

    private void cancelAll(List<DownloadEntry> list) {
        if (list != null) {
            for (DownloadEntry entry : list) {
                cancel( entry );
            }
        }
    }

    private void startAll() {
        ArrayList<DownloadEntry> pausedListPlus = entryRegistry
                .getPausedEntries();
        if (pausedListPlus != null) {
            for (DownloadEntry entry : pausedListPlus) {
                startOrQueue( entry );
            }
        }
    }

    private void pauseAll() {
        while (waitingQueue.iterator().hasNext()) {
            DownloadEntry entry = waitingQueue.poll();
            entry.status = DownloadStatus.paused;
            entryRegistry.addEntry( entry );
        }
        for (Map.Entry<String, DownloadStarter> task : runningTasks.entrySet()) {
            DownloadStarter starter = task.getValue();
            starter.pause();
        }
        // Cleared after the loop rather than removed inside it, since removing from a HashMap
        // while iterating its entry set throws ConcurrentModificationException.
        runningTasks.clear();
    }

    private void startOrQueue(DownloadEntry entry) {
        try {
            // At the task limit, an entry not yet queued waits and a queued one stays queued.
            // Below the limit, it is started.
            if (runningTasks.size() >= DownloadConfig.getInstance()
                    .getMaxTasks()) {
                // The contains check keeps a repeated add or start-all from queueing an entry
                // twice; status is set only when newly queued.
                if (!waitingQueue.contains( entry )) {
                    waitingQueue.offer( entry );
                    entry.status = DownloadStatus.waiting;
                    entryRegistry.addEntry( entry );
                }
            } else {
                startTask( entry );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resuming goes through the same limit check as adding, so a resumed entry may wait in the
     * queue.
     */
    private void resume(DownloadEntry entry) {
        startOrQueue( entry );
    }

    /**
     * The downloaded file is deleted first; then a running starter is cancelled and its task
     * marked cancelled, or else the entry leaves the queue. The entry is then dropped from the
     * registry and the service stops if idle.
     */
    private void cancel(DownloadEntry entry) {
        Log.d( "test", getClass().getName()+"-------------cancelled" );
        deleteDownloadedFile( entry.url );
        DownloadStarter starter = runningTasks.remove( entry.id );
        if (starter != null) {
            starter.cancel();
            if (starter.getTask() != null)
                starter.getTask().status = DownloadStatus.cancelled;
        } else {
            waitingQueue.remove( entry );
        }
        entry.status = DownloadStatus.cancelled;
        entryRegistry.removeEntry( entry );
        stopIfIdle();
    }

    /**
     * A running entry is removed and its starter paused, returning without touching entry.status;
     * otherwise the entry leaves the queue and is published as paused, except that a completed
     * entry keeps completed.
     */
    private void pause(DownloadEntry entry) {
        DownloadStarter starter = runningTasks.remove( entry.id );
        if (starter != null) {
            starter.pause();
            return;
        }

        waitingQueue.remove( entry );

        if (entry.status == DownloadStatus.completed) {
            entry.status = DownloadStatus.completed;
            entryRegistry.addEntry( entry );
        } else {
            entry.status = DownloadStatus.paused;
            entryRegistry.addEntry( entry );
        }

    }

    /**
     * Null entries, null ids and ids already running are ignored, so one id never gets two
     * starters. The starter is registered only after start returns; if construction or start
     * throws, the entry is cancelled and any failure of that is ignored.
     */
    private synchronized void startTask(DownloadEntry entry) {
        if (null == entry || entry.id == null || runningTasks.containsKey( entry.id )) {
            return;
        }
        try {
            DownloadStarter starter = new DownloadStarter( entry,
                    mHandler, executor, context );
            starter.start();
            runningTasks.put( entry.id, starter );
        } catch (Exception e) {
            try {
                cancel( entry );
            } catch (Exception ex) {
            }
        }

    }

    private void deleteDownloadedFile(String url) {
        // The file is looked up by the entry's url, as DownloadConfig named it.
        File apkFile = DownloadConfig.getInstance().getDownloadFile(
                url, context);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    private void stopIfIdle() {
        if (runningTasks.size() == 0
                && (waitingQueue == null || waitingQueue.size() == 0)) {
            stopSelf();
        }
    }

    /**
     * Returns null, so the service cannot be bound and is driven only by start Intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
