/*
 * An AsyncTask that keeps its own cancel flag, set before cancel is called, and uses it to send
 * completion to onCancelled or to the subclass's onResult.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancellableTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
  private final AtomicBoolean mCancelled = new AtomicBoolean();
  
  private String logTag() {
    return Logger.getIdentityHash(this);
  }
  
  public CancellableTask() {}
  
  /**
   * Setting the flag first means any result that still reaches onPostExecute is treated as
   * cancelled.
   */
  public final boolean cancelTask(boolean mayInterruptIfRunning)
  {
    this.mCancelled.set(true);
    return cancel(mayInterruptIfRunning);
  }
  
  public final boolean isTaskCancelled()
  {
    return this.mCancelled.get();
  }
  
  @Override
  @Deprecated
  @SuppressLint({"NewApi"})
  protected void onPostExecute(Result result)
  {
    if (this.mCancelled.get()) {
      Logger.e(logTag(), "task has been cancelled yet");
      // onCancelled(Result) exists from API 11, so API 10 and older get the no-argument form.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
        onCancelled(result);
      } else {
        onCancelled();
      }
    } else {
      onResult(result);
    }
  }
  
  protected abstract void onResult(Result result);
}
