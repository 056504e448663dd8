/*
 * Single-method callback through which an implementer is handed a new index.
 */
package com.priritro.appstore.manager.callback;

public interface IndexListener {
    void onIndexChange(int index);
}
