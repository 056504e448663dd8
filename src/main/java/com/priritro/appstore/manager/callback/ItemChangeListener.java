/*
 * Callback given an item's old and new parent views, its position and a focus flag.
 */
package com.priritro.appstore.manager.callback;

import android.view.View;

public interface ItemChangeListener {
    void onItemChange(View oldParent,View newParent,int position,boolean hasFocus);
}
