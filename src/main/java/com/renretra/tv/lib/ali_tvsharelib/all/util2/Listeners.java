/*
 * Holds the single-method listener interface that ChangeRegistry uses.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.util2;

public class Listeners {
  public static interface Listener {
    void onChanged();
  }
}
