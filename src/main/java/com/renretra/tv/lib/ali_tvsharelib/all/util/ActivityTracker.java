/*
 * Tracks whether the app is in the foreground by watching each activity's resume and pause through
 * application lifecycle callbacks, and keeps the most recently resumed activity. Each resume or
 * pause reschedules a single checker runnable on the main handler, so the foreground flag is read
 * only after the delay has passed. A quick pause followed by a resume between activities therefore
 * never reports background. Listeners are told only when the flag changes, and a newly added
 * listener gets the current state at once. create must run before getInstance, and destroy expects
 * every listener to have been removed.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;

import java.util.LinkedList;
import java.util.List;

public class ActivityTracker
{
  /**
   * A resume is reported almost at once, while a pause waits BACKGROUND_CHECK_DELAY_MS. For
   * example, if a pause is followed by a resume 500 ms later, the resume cancels the 3000 ms check
   * and posts a 100 ms one, which still sees resumed as true, so no change is reported.
   */
  private static final int FOREGROUND_CHECK_DELAY_MS = 100;
  private static final int BACKGROUND_CHECK_DELAY_MS = 3000;
  private static ActivityTracker instance;
  private List<ForegroundListener> mListeners = new LinkedList<>();
  private final Object lock = new Object();
  private boolean resumed;
  /**
   * Stays null until the checker first runs. Until then isForeground returns false and addListener
   * makes no immediate callback.
   */
  private Boolean foreground;
  private WeakValueRef<Activity> currentActivity;
  private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks()
  {
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      if (Logger.isLoggable(LogDefs.LogLevel.VERBOSE))
        Logger.v(ActivityTracker.this.logTag(), "activity created: " + activity.getClass().getName());
    }
    
    public void onActivityDestroyed(Activity activity)
    {
    }
    
    public void onActivityResumed(Activity activity)
    {
      if (Logger.isLoggable(LogDefs.LogLevel.VERBOSE))
        Logger.v(ActivityTracker.this.logTag(), "activity resumed: " + activity.getClass().getName());
      synchronized (ActivityTracker.this.lock) {
        ActivityTracker.this.currentActivity = new WeakValueRef<>(activity);
        ActivityTracker.this.resumed = true;
      }
      // Removing first keeps at most one check pending, so only the latest lifecycle event decides
      // when the state is read.
      ContextHolder.getMainHandler().removeCallbacks(ActivityTracker.this.foregroundChecker);
      ContextHolder.getMainHandler().postDelayed(ActivityTracker.this.foregroundChecker, FOREGROUND_CHECK_DELAY_MS);
    }
    
    public void onActivityPaused(Activity activity)
    {
      if (Logger.isLoggable(LogDefs.LogLevel.VERBOSE))
        Logger.v(ActivityTracker.this.logTag(), "activity paused: " + activity.getClass().getName());
      synchronized (ActivityTracker.this.lock) {
        ActivityTracker.this.resumed = false;
      }
      ContextHolder.getMainHandler().removeCallbacks(ActivityTracker.this.foregroundChecker);
      ContextHolder.getMainHandler().postDelayed(ActivityTracker.this.foregroundChecker, BACKGROUND_CHECK_DELAY_MS);
    }
    
    public void onActivityStopped(Activity activity) {}
    
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    
    public void onActivityStarted(Activity activity) {}
  };
  private Runnable foregroundChecker = new Runnable()
  {
    public void run()
    {
      boolean isResumed = false;
      Object[] currentListeners = null;
      synchronized (ActivityTracker.this.lock)
      {
        isResumed = ActivityTracker.this.resumed;
        // A null flag counts as a change, so the first check always notifies, whichever state it
        // finds.
        boolean changed = (ActivityTracker.this.foreground == null) || (ActivityTracker.this.foreground.booleanValue() != isResumed);
        ActivityTracker.this.foreground = Boolean.valueOf(isResumed);
        if (changed) {
          Logger.i(ActivityTracker.this.logTag(), "is foreground: " + ActivityTracker.this.foreground);
          // Listeners are copied under the lock and called after it is released, so a callback may
          // add or remove listeners without affecting this pass.
          currentListeners = ActivityTracker.this.mListeners.toArray();
        }
      }
      if (currentListeners != null) {
        if (isResumed) {
          for (Object listener : currentListeners) {
            ((ActivityTracker.ForegroundListener)listener).onForeground();
          }
        } else {
          // Background is delivered in reverse registration order, the mirror of the forward order
          // used for foreground.
          for (int i = currentListeners.length - 1; i >= 0; i--) {
            ((ActivityTracker.ForegroundListener) currentListeners[i]).onBackground();
          }
        }
      }
    }
  };
  private String logTag() {
    return Logger.getIdentityHash(this);
  }
  
  public static void create() {
    Preconditions.check(instance == null);
    instance = new ActivityTracker();
  }
  
  public static void destroy()
  {
    if (instance != null)
    {
      ActivityTracker tracker = instance;
      instance = null;
      tracker.onDestroy();
    }
  }
  
  public static ActivityTracker getInstance()
  {
    Preconditions.check(instance != null);
    return instance;
  }
  
  public static boolean isCreated() {
    return instance != null;
  }
  
  /**
   * Registers the callbacks at once. The shared context must be an Application, or the cast throws
   * ClassCastException.
   */
  private ActivityTracker() {
    Logger.i(logTag(), "hit");
    ((Application)ContextHolder.getContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks); }
  
  private void onDestroy() { Logger.i(logTag(), "hit");
    ContextHolder.getMainHandler().removeCallbacks(this.foregroundChecker);
    ((Application)ContextHolder.getContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    // Fails a precondition that lists the leftovers if any listener was not removed before
    // destroy.
    Preconditions.assertEmpty(this.mListeners.toArray(), getClass().getName());
  }
  
  public void addListener(ForegroundListener listener) {
    Preconditions.check(listener != null);
    
    Boolean snapshot = null;
    
    synchronized (this.lock)
    {
      // Adding the same listener twice fails the precondition instead of registering it again.
      Preconditions.checkWithMessage("duplicated register", !this.mListeners.contains(listener));
      this.mListeners.add(listener);
      
      snapshot = this.foreground;
    }
    
    // The immediate callback runs outside the lock and uses the state read while registering.
    if (snapshot != null) {
      if (snapshot.booleanValue()) {
        listener.onForeground();
      } else {
        listener.onBackground();
      }
    }
  }
  
  public void removeListener(ForegroundListener listener) {
    Preconditions.check(listener != null);
    
    synchronized (this.lock)
    {
      this.mListeners.remove(listener);
    }
  }
  
  public boolean isForeground() {
    boolean isForeground = false;
    
    synchronized (this.lock)
    {
      isForeground = this.foreground != null ? this.foreground.booleanValue() : false;
    }
    
    return isForeground;
  }
  
  @Nullable
  public Activity getCurrentActivity() {
    Activity activity = null;
    
    synchronized (this.lock)
    {
      // Null when no activity has resumed yet or when the holder returns null.
      activity = this.currentActivity != null ? this.currentActivity.get() : null;
    }
    
    return activity;
  }
  
  public String getCurrentActivityName() {
    // Empty string rather than null when there is no current activity.
    String name = "";
    Activity activity = getCurrentActivity();
    if (activity != null) {
      name = activity.getClass().getName();
    }
    return name;
  }
  
  public static abstract interface ForegroundListener
  {
    public abstract void onBackground();
    
    public abstract void onForeground();
  }
}
