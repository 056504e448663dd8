/*
 * Callback interface with one method receiving a changed value as an int.
 */
package com.fenmevik.tv.common;

public interface OnValueChangedListener {
    public void onValueChanged(int value);
}
