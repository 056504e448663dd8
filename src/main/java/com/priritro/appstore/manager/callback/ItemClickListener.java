/*
 * Callback with two onItemSelected overloads, the second adding a smooth flag beside the view and
 * its position.
 */
package com.priritro.appstore.manager.callback;

import android.view.View;

public interface ItemClickListener{
    void onItemSelected(View view, int position);
    void onItemSelected(View view, int position, boolean smooth);
}
