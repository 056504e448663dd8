/*
 * Single-method callback that receives a name string through onTextChange.
 */
package com.priritro.appstore.manager.callback;

public interface OnSkinCallback {
    void onTextChange(String name);
}
