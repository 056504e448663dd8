/*
 * Single-method callback handed a clicked view together with its position.
 */
package com.priritro.appstore.manager.callback;

import android.view.View;

public interface ItemClickListener2 {
    void onItemClick(View view, int position);
}
