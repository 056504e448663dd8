/*
 * Runs a callback on a handler's thread and blocks the caller until setResult supplies a result.
 * From another thread the work is posted and the caller waits on the lock, while on the handler's
 * own thread it runs inline. The state moves from IDLE to POSTING, WORKING and DONE and is never
 * reset, so each instance serves a single execute.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

public class HandlerTask
{
  private final Handler handler;
  private Callback2 callback;
  private List<Object> arguments;
  private Object result;
  private ThreadUtils.ThreadChecker tracer;
  private State state = State.IDLE;
  
  private final Object lock = new Object();
  private boolean posted;
  
  private String logTag() {
    return Logger.getIdentityHash(this);
  }
  
  private Runnable runner = new Runnable()
  {
    public void run()
    {
      // Records the running thread so that setResult can require the same thread.
      Preconditions.check(HandlerTask.this.tracer == null);
      HandlerTask.this.tracer = ThreadUtils.createChecker();
      
      synchronized (HandlerTask.this.lock)
      {
        Preconditions.check(HandlerTask.State.POSTING == HandlerTask.this.state);
        HandlerTask.this.state = HandlerTask.State.WORKING;
      }
      HandlerTask.this.callback.onExecute(HandlerTask.this, HandlerTask.this.arguments);
    }
  };
  
  public HandlerTask(Handler handler)
  {
    this.handler = handler;
  }
  
  @Nullable
  public Object execute(Callback2 callback, Object... args)
  {
    Preconditions.check(callback != null);
    this.callback = callback;
    if (args.length > 0) {
      this.arguments = Arrays.asList(args);
    }
    
    Preconditions.check(State.IDLE == this.state);
    // Posting to the caller's own looper and then waiting would block the very thread that must
    // run the runner, which is why that case takes the inline path.
    if (this.handler.getLooper() != Looper.myLooper()) {
      this.posted = true;
    } else {
      this.posted = false;
    }
    
    if (this.posted) {
      this.state = State.POSTING;
      synchronized (this.lock)
      {
        // Posting while holding the lock means the runner cannot enter its synchronized block, and
        // setResult cannot notify, until this thread is waiting and has released the lock.
        this.handler.post(this.runner);
        try {
          this.lock.wait();
        } catch (InterruptedException e) {
          throw new RuntimeException(e);
        }
      }
    } else {
      this.state = State.POSTING;
      // On the inline path the callback must call setResult before returning, or the DONE check
      // below fails.
      this.runner.run(); }
    Preconditions.check(State.DONE == this.state);
    
    return this.result;
  }
  
  public void setResult(Object lastResult)
  {
    Preconditions.check(this.tracer.isCurrentThread());
    synchronized (this.lock) {
      Preconditions.check(State.WORKING == this.state);
      this.result = lastResult;
      this.state = State.DONE;
      if (this.posted) {
        this.lock.notify();
      }
    }
  }
  
  public static abstract interface Callback2
  {
    public abstract void onExecute(HandlerTask task, @Nullable List<Object> arguments);
  }
  
  private static enum State {
    IDLE, 
    POSTING, 
    WORKING, 
    DONE;
    
    private State() {}
  }
}
