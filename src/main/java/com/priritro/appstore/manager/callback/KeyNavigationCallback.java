package com.priritro.appstore.manager.callback;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handler for the focused item; keyAction is passed alongside the event.
 */
public interface KeyNavigationCallback {

    // parent: 有焦点的view
    // position: 有焦点view的索引
    // direction: 按键方向
    boolean onKey(View parent, int position, KeyEvent event, int direction, int keyAction);
}
