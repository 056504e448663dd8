/*
 * Callback with two page-number hooks, one for a change and one for a selection.
 */
package com.priritro.appstore.manager.callback;

public interface PageListener {
    void onPageChange(int page);
    void onPageSelect(int page);
}
