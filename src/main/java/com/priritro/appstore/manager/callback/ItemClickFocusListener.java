/*
 * Callback with two onItemAction overloads, one carrying parent, new view, position and focus, the
 * other only view and position.
 */
package com.priritro.appstore.manager.callback;

import android.view.View;

public interface ItemClickFocusListener {
    void onItemAction(View parentView,View newView,int position,boolean isFocus);
    void onItemAction(View view, int position);
}
