/*
 * Animates a progress value from 0 to 1 by moving an Android Scroller's x from 0 to MAX_OFFSET.
 * startScroll, or scroll, starts a new Scroller only when the direction changes. The caller then
 * invokes computeScroll once per frame, which advances the Scroller and updates progress and
 * scrolling. abort jumps to the end of the current run, and the next computeScroll applies that
 * final position.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

/**
 * Scrolls a progress between 0 and 1 in either direction by a {@link Scroller}.
 */
public class SmoothScroller {

    /**
     * @param positiveDuration unit: ms
     * @param negativeDuration unit: ms
     * @param selected initial positive to set
     */
    public SmoothScroller(int positiveDuration, int negativeDuration, boolean selected) {
        Preconditions.check(positiveDuration > 0);
        Preconditions.check(negativeDuration > 0);
        this.positiveDuration = positiveDuration;
        this.negativeDuration = negativeDuration;
        // Set to the opposite of selected so that the direction check in startScroll passes and
        // the jump that follows creates the Scroller. Every instance therefore has one, and
        // progress reads 0 until the first computeScroll sets it to 0 or 1.
        this.positive = !selected;
        scroll(selected, false);
    }

    /**
     * @param durationMs unit: ms
     * @param selected initial positive to set
     */
    public SmoothScroller(int durationMs, boolean selected) {
        this(durationMs, durationMs, selected);
    }

    public SmoothScroller setLoggable(boolean loggable) {
        this.loggable = loggable;
        return this;
    }

    public SmoothScroller setTag(String tag) {
        Preconditions.check(StringUtils.isNotEmpty(tag));
        this.tag = tag;
        return this;
    }

    public void computeScroll() {
        // The Scroller advances only if a run is active, was just aborted, or finished with a
        // frame still pending. Otherwise progress keeps its last value and scrolling turns false.
        boolean running = true;
        if (mScroller == null) {
            running = false;
        } else if (aborted) {
            // an aborted scroll still applies its final offset once
            aborted = false;
        } else if (mScroller.isFinished()) {
            running = finishPending;
        }
        // The pending flag is consumed by this pass whether or not it was used.
        finishPending = false;
        if (running) {
            mScroller.computeScrollOffset();
            // For example, a current x of 25000 gives progress 0.25.
            progress = mScroller.getCurrX() / (float) MAX_OFFSET;
        }
        scrolling = running;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isFinished() {
        return mScroller.isFinished();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * @param positive direction
     * @param smoothly smoothly
     * @param interpolator interpolator
     */
    public void startScroll(boolean positive, boolean smoothly, Interpolator interpolator) {
        // Repeating the current direction does nothing, even if the earlier run has already
        // finished or been aborted.
        if (this.positive != positive) {
            aborted = false;

            // init start
            int start = 0;
            if (mScroller != null && ! mScroller.isFinished()) {
                // for accurate start (and distance) even when toggling before finished
                start = mScroller.getCurrX();
            } else {
                if (! positive) {
                    start = MAX_OFFSET;
                }
            }
            // deduce end and duration
            int offset;
            if (positive) {
                // forward
                offset = MAX_OFFSET - start;
            } else {
                // backward
                offset = -start;
            }
            // Duration scales with distance. With positiveDuration 300, turning forward at x 40000
            // gives offset 60000 and round(300 * 60000 / 100000) = 180 ms; a full run uses the
            // whole duration.
            int duration = (int) Math.round((float) (positive ? positiveDuration : negativeDuration) * Math.abs(offset) / MAX_OFFSET);
            this.positive = positive;

            // scroll
            mScroller = new Scroller(ContextHolder.getContext(), interpolator);
            mScroller.startScroll(start, 0, offset, 0, duration);
            mScroller.computeScrollOffset();
            if (loggable && Logger.isLoggable(LogDefs.LogLevel.INFO)) {
                Logger.i(getTag(), "positive: " + this.positive + ", smoothly: " + smoothly + ", start: " + start + ", offset: " + offset + ", duration: " + duration + ", finished: " + mScroller.isFinished());
            }

            if (offset == 0) {
                // A zero-length run is already finished, so this flag makes the next computeScroll
                // still apply its offset once.
                finishPending = true;
            }

            // jump to the end when not smooth
            if (! smoothly) {
                // abortAnimation moves the Scroller to its final x, and computeScroll then reads
                // it once through the aborted flag.
                abort();
            }
        }
    }
    public void scroll(boolean positive, boolean smoothly) {
        // Forward runs decelerate and backward runs accelerate.
        if (positive) {
            startScroll(true, smoothly, new DecelerateInterpolator());
        } else {
            startScroll(false, smoothly, new AccelerateInterpolator());
        }
    }

    public void abort() {
        if (mScroller != null) {
            mScroller.abortAnimation();
            aborted = true;
        }
    }

    public boolean isPositive() {
        return positive;
    }

    private String getTag() {
        // Until setTag is called, the tag part formats as "null".
        return Logger.getIdentityTag(this, tag);
    }

    private Scroller mScroller;
    private boolean scrolling;
    private boolean finishPending;
    private boolean aborted;

    private float progress;
    private boolean positive;
    private int positiveDuration;
    private int negativeDuration;
    private boolean loggable = true;
    private String tag;


    /**
     * Progress 1 maps to x 100000, so progress moves in steps of 0.00001.
     */
    private static final int MAX_OFFSET = 100000;
}
