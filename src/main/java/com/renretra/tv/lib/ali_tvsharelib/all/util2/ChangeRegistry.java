/*
 * A singleton list of change listeners. register calls the new listener's onChanged once straight
 * away, and notifyChanged calls onChanged on every registered listener. destroy clears the
 * instance and fails a precondition if any listener is still registered.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util2;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;

import java.util.LinkedList;

public class ChangeRegistry {
  private static ChangeRegistry instance;
  
  private LinkedList<Listeners.Listener> listeners = new LinkedList<>();
  
  private String logTag() {
    return Logger.getIdentityHash(this);
  }
  
  public static void create() {
    Preconditions.check(instance == null);
    instance = new ChangeRegistry();
  }
  
  public static void destroy() {
    if (instance != null)
    {
      ChangeRegistry registry = instance;
      instance = null;
      registry.checkEmpty();
    }
  }
  
  public static ChangeRegistry getInstance()
  {
    Preconditions.check(instance != null);
    return instance;
  }
  
  public static boolean isCreated()
  {
    return instance != null;
  }
  
  private ChangeRegistry() {}
  
  private void checkEmpty()
  {
    Preconditions.assertEmpty(listeners.toArray(), getClass().getName());
  }
  
  public void register(Listeners.Listener listener)
  {
    Preconditions.check(listener != null);
    Preconditions.checkWithMessage("duplicated register", !listeners.contains(listener));
    
    listeners.add(listener);
    // The immediate call lets a new listener pick up the current state without waiting for the
    // next notification.
    listener.onChanged();
  }
  
  public void unregister(Listeners.Listener listener)
  {
    Preconditions.check(listener != null);
    
    listeners.remove(listener);
  }
  
  public void notifyChanged()
  {
    Logger.i(logTag(), "hit");
    // Iterates over a copy, so a listener may unregister itself or others during the call without
    // disturbing this pass.
    for (Object listener : listeners.toArray()) {
      ((Listeners.Listener)listener).onChanged();
    }
  }
}
