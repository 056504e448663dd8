/*
 * Keeps a single shared binding to a remote resource service and hands out handles that acquire
 * and release a numbered resource through it. The constructor starts the binding. Its connection
 * callbacks set or clear the shared remoteService and wake a thread waiting on lock. A disconnect
 * also drops the singleton, so the next getInstance binds afresh. Each handle offers an immediate
 * tryToAcquire, or a blocking acquire that waits first for the connection and then for a grant
 * callback delivered to its own listener; release gives the resource back and is also attempted
 * when a still-acquired handle is finalized.
 */
package com.fenmevik.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.fenmevik.tv.service.IResourceRemoteService;
import com.fenmevik.tv.service.IResourceServiceObserver;

/**
 *  This class implements some helper methods to access the ResourceService.
 */
public class ResourceManager {
  
  private static boolean DEBUG = true;
  private static final String TAG = "ResourceManager";
  
  private static final String serviceComponent = "com.android.systemui/com.fenmevik.tv.service.ResourceService";
  
  private static ResourceManager instance;
  
  /**
   * Monitor shared by the connection callbacks and acquire: acquire waits on it while
   * remoteService is null, and each callback notifies it, which wakes at most one waiting thread.
   */
  private Object lock = new Object();
  
  private IResourceRemoteService remoteService;
  
  private ResourceManager(Context context) {
    ServiceConnection connection = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        remoteService = IResourceRemoteService.ResourceRemoteServiceStub.asInterface(service);
        if (DEBUG) Log.d(TAG, "onServiceConnected... remote service: " + remoteService);
        synchronized (lock) {
          lock.notify();
        }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        remoteService = null;
        if (DEBUG) Log.d(TAG, "onServiceDisconnected... remote service: " + remoteService);
        synchronized (lock) {
          lock.notify();
        }
        // Clearing the singleton makes the next getInstance build a new manager and bind again;
        // handles already created still refer to this manager.
        instance = null;
      }
    };
    
    Intent intent = new Intent();
    intent.setComponent(ComponentName.unflattenFromString(serviceComponent));
    // A failed bind is only logged: remoteService stays null, so tryToAcquire returns false and
    // acquire returns false once its timeout has passed.
    if(!context.bindServiceAsUser(intent, connection, Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY, Process.myUserHandle())) {
      Log.e(TAG, "Service binding (ResourceService) FAILED.");
    }
  }
  
  /**
   * Synchronized so concurrent first calls create only one manager, which binds with the
   * application context rather than the caller's.
   */
  public static synchronized ResourceManager getInstance(Context context) {
    if (instance == null) {
      instance = new ResourceManager(context.getApplicationContext());
    }
    return instance;
  }
  
  /**
   * Predefined resource ids.
   */
  public static class ResourceKind {
  	public static final int KIND_0 = 0;
  	public static final int KIND_1 = 1;
  	public static final int KIND_10 = 10;
  	public static final int KIND_20 = 20;
  }
  
  public static class ResourceStatus {
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    /**
     * Shares the value 2 with STATUS_2.
     */
    public static final int STATUS_2_ALT = 2;
  }
  
  public ResourceHandle newHandle(int resourceId, String tag, int priority) {
  	return new ResourceHandle(resourceId, tag, priority);
  }
  
  public class ResourceHandle {
  	
    final int resourceId;
  	final String mTag;
  	final int mPriority;
  	ResourceListener listener = new ResourceListener();
  	/**
  	 * Volatile because binder callback threads write it through ResourceListener while the
  	 * caller's thread reads it.
  	 */
  	private volatile boolean acquired = false;
  	private Object waitLock = new Object();
  	private int tid = 0;
  	
  	private ResourceHandle(int resourceId, String tag, int priority) {
  	  this.resourceId = resourceId;
  	  mTag = tag;
  	  mPriority = priority;
    }
  	
  	/**
  	 * A single synchronous request whose return value becomes the acquired state, with no wait for
  	 * a callback; a handle that is already acquired returns true at once.
  	 */
  	public boolean tryToAcquire() {
  		if (acquired) return true;
  		tid = Process.myTid();
  		try {
  		  if (remoteService != null) {
            acquired = remoteService.acquireResource(resourceId, mTag, tid, listener);
  		  }
      } catch (RemoteException e) {
        Log.e(TAG, "Exception occured in tryToAcquire", e);
      }
  		return acquired;
  	}
  	
  	/**
  	 * timeout is in milliseconds and also covers the wait for the connection. For example, with a
  	 * 1000 ms timeout and a connection after 300 ms, 700 goes to updateResource and the wait for a
  	 * grant lasts up to 1400 ms. If nothing remains after the connection wait, the method falls
  	 * back to tryToAcquire.
  	 */
  	public boolean acquire(int timeout) {
  		if (acquired) return true;
  		if (remoteService == null){
          if (DEBUG) Log.d(TAG, "Waiting to connect to the service");
          long time = SystemClock.uptimeMillis();
          synchronized (lock) {
            try {
              if (timeout > 0) lock.wait(timeout);
            } catch (InterruptedException e) {
            }
          }
          time = SystemClock.uptimeMillis() - time;
          timeout -= time;
          if (timeout <= 0) return tryToAcquire();
        }
  		try {
  		  if (remoteService != null) {
            // Holding waitLock across updateResource makes a grant callback block in notifyResult
            // until wait releases the lock, so the notify cannot arrive before the wait starts.
            synchronized (waitLock) {
              tid = Process.myTid();
              remoteService.updateResource(resourceId, timeout, mTag, tid, mPriority, listener);
              try {
                if (timeout > 0) waitLock.wait(timeout*2);
              } catch (InterruptedException e) {
              }
            }
            // This is whatever the listener last set; if no callback arrived in time it is still
            // false.
            return acquired;
  		  } else {
  		    return false;
  		  }
      } catch (RemoteException e) {
        Log.e(TAG, "Exception occured in acquire", e);
        return false;
      }
  	}
  	
  	/**
  	 * acquired is cleared in finally, so after a failed remote call, or with no connection, the
  	 * handle still counts as released.
  	 */
  	public void release() {
  		if (!acquired) return;
  		try {
  			tid = tid > 0 ? tid : Process.myTid();
  			if (remoteService != null) {
  	  			remoteService.releaseResource(resourceId, tid, listener);
  			}
      } catch (RemoteException e) {
        Log.e(TAG, "Exception occured in release", e);
      } finally {
        acquired = false;
      }
  	}
  	
  	@Override
  	protected void finalize() throws Throwable {
  		if (acquired) release();
  	}
  	
  	private class ResourceListener extends IResourceServiceObserver.ResourceServiceObserverStub {
      @Override
      public void onResourceGranted(int resourceId) throws RemoteException {
        notifyResult(resourceId, true);
      }
      
      @Override
      public void onResourceReleased(int resourceId) throws RemoteException {
        notifyResult(resourceId, false);
      }
      
      @Override
      public void onResourceRevoked(int resourceId) throws RemoteException {
        notifyResult(resourceId, false);
      }
  	  
      private void notifyResult(int resourceId, boolean granted) {
        // A callback for a different resource id is logged and leaves the state and any waiter
        // untouched.
        if (ResourceHandle.this.resourceId != resourceId) {
          Log.d(TAG, "Waiting for resource " + ResourceHandle.this.resourceId + " received " + resourceId);
          return;
        }
        acquired = granted;
        synchronized (waitLock) {
          waitLock.notify();
        }
      }
    }
  	
  }

}
