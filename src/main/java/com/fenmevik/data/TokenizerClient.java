/*
 * Tokenizes text through a tokenizer service in another package, binding to it on demand and
 * releasing the binding later. tokenize holds the object lock while connect binds, then blocks for
 * up to one minute until the connection callback hands the binder over through a queue. A
 * successful connect starts a thread that calls disconnect a minute later, and the service's
 * disconnect callback does the same; either clears tokenizer, so the next tokenize binds again.
 */
package com.fenmevik.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TokenizerClient {

    private static final String TAG = "O000OOo0";
    private static final boolean DEBUG = true;
    private static final long DISCONNECT_DELAY_MS = 60 * 1000;  // 1 minute
    private final Context mContext;
    private ServiceConnection serviceConnection;
    /**
     * Null whenever no binder is held; disconnect clears it from the timer thread or the binder
     * callback, hence volatile.
     */
    private volatile ITokenizer tokenizer;

    public TokenizerClient(Context context) {
        mContext = context;
    }

    /**
     * Returns the service's list, or null when binding fails, the wait times out or is
     * interrupted, or the remote call throws. Being synchronized, a second caller waits behind any
     * bind in progress.
     */
    public synchronized List<String> tokenize(String text) {
        connect();
        if (tokenizer == null) {
            return null;
        }

        try {
            return tokenizer.tokenize(text);
        } catch (Exception e) {
            Log.e(TAG, "Exception in tokenizer", e);
            return null;
        }
    }

    /**
     * Returns at once while a binder is held; otherwise makes a new connection, replacing
     * serviceConnection, and binds for the current user.
     */
    private void connect() {

        if (tokenizer != null)
            return;

        final BlockingQueue<ITokenizer> tokenizerQueue = new LinkedBlockingQueue<ITokenizer>();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    if (DEBUG)
                        Log.d(TAG, "Connected to the tokenizer service");
                    tokenizerQueue.put(ITokenizer.TokenizerStub.asInterface(service));
                } catch (InterruptedException e) {
                    Log.e(TAG, "Exception in tokenizer", e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (DEBUG)
                    Log.d(TAG, "Disconnected from the tokenizer service");
                // Clearing tokenizer here makes the next tokenize rebind instead of calling a dead
                // binder.
                disconnect();
            }
        };

        if (DEBUG)
            Log.d(TAG, "Connecting to the tokenizer service");
        Intent intent = new Intent();
        intent.setClassName("com.fenmevik.data.tokenizer", "com.fenmevik.data.tokenizer.TokenizerService");
        // If the service is never bound, the queue is not polled, so the caller does not wait.
        boolean isBound = mContext.bindServiceAsUser(intent, serviceConnection, Context.BIND_AUTO_CREATE,
                Process.myUserHandle());

        try {
            // Blocks until onServiceConnected puts the binder on the queue, or DISCONNECT_DELAY_MS
            // passes. Called on the main thread, this would always time out, because the callback
            // is delivered on that thread.
            tokenizer = isBound ? tokenizerQueue.poll(DISCONNECT_DELAY_MS, TimeUnit.MILLISECONDS) : null;
            if (isBound && tokenizer == null)
                mContext.unbindService(serviceConnection);
            tokenizerQueue.clear();
        } catch (InterruptedException e) {
            return;
        }

        if (tokenizer != null) {
            // Ends each binding about one minute after it is made, whether or not it is still in
            // use; an interrupt also unbinds, because disconnect runs in finally.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(DISCONNECT_DELAY_MS);
                    } catch (InterruptedException e) {}
                    finally {disconnect();}
                }
            }.start();
        }
    }

    /**
     * Shares the tokenize lock, so the timer cannot unbind during a call; with either field null
     * it does nothing, so a repeat call is harmless.
     */
    private synchronized void disconnect() {
        if (serviceConnection != null & tokenizer != null) {
            if (DEBUG)
                Log.d(TAG, "Disconnecting from the tokenizer service");
            mContext.unbindService(serviceConnection);
            tokenizer = null;
        }
    }
}
