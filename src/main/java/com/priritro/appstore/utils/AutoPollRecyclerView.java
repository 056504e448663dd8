/*
 * Scrolls its content continuously by 2 pixels on each axis every 80 ms once start is called.
 * Polling pauses while a finger is down and restarts when the touch ends. start and stop toggle
 * the polling flag and post or remove the single PollTask, which reschedules itself only while
 * polling and resumeOnTouchUp are both true.
 */
package com.priritro.appstore.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    private static final long POLL_DELAY_MS = 80;

    private boolean resumeOnTouchUp;
    private boolean polling;
    PollTask pollTask = new PollTask(this);

    public AutoPollRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing any pending task first stops two copies from running, which would double the
        // scroll speed.
        if (polling) stop();
        resumeOnTouchUp = true;
        polling = true;
        postDelayed(pollTask, POLL_DELAY_MS);
    }

    public void stop() {
        polling = false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (polling) stop();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                // start sets resumeOnTouchUp and nothing clears it, so once started, every touch
                // end restarts polling.
                if (resumeOnTouchUp) start();
                break;
            }
        }
        return super.onTouchEvent(e);
    }


    static class PollTask implements Runnable {
        /**
         * A weak reference lets the view be collected even while a task is still queued.
         */
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public PollTask(final AutoPollRecyclerView view) {
            this.viewRef = new WeakReference<AutoPollRecyclerView>(view);
        }

        @Override
        public void run() {
            final AutoPollRecyclerView view = viewRef.get();
            // Checking polling here means a task that runs after stop does not post itself again.
            if (view != null && view.polling && view.resumeOnTouchUp) {
                view.scrollBy(2, 2);//主要是它，滚动
                view.postDelayed(view.pollTask, POLL_DELAY_MS);
            }
        }
    }
}
