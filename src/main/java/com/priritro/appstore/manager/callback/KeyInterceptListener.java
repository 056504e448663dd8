/*
 * Callback returning a boolean for a key event, given parent, direction, position and an array of
 * children to ignore.
 */
package com.priritro.appstore.manager.callback;

import android.view.KeyEvent;
import android.view.View;

public interface KeyInterceptListener {
    boolean onKeyIntercept(View parent,int direction,KeyEvent event,int position,View[] ignoreChild);
}
