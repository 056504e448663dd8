/*
 * Callback given a parent view, whether it has focus, and a position.
 */
package com.priritro.appstore.manager.callback;

import android.view.View;

public interface ItemFocusListener {
    void onItemFocus(View parent,boolean hasFocus,int position);
}
