/*
 * Lets a subclass put its work in runInBackground; calling execute hands that work to the shared
 * TaskExecutor pool, so it runs off the calling thread.
 */
package com.zalmevik.hitvgame.sdk.pay;

public abstract class BackgroundTask {
    
    public final void execute() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runInBackground();
            }
        });
    }
    
    protected abstract void runInBackground();
}
