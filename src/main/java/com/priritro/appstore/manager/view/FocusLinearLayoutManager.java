/*
 * LinearLayoutManager that handles left and right focus moves itself. It works out the neighbour's
 * adapter position, keeps focus where it is when that position falls outside the list, and scrolls
 * the neighbour into view when it lies past the last visible item, before the default focus search
 * runs. Up, down and other directions leave the position unchanged and go straight to the default
 * search.
 */
package com.priritro.appstore.manager.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class FocusLinearLayoutManager extends LinearLayoutManager {
    public FocusLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        int total = getItemCount(); // recyclerView 中的总item数
        // Relies on a focused child existing in this layout, since its adapter position is the
        // starting point.
        int position = getPosition(getFocusedChild());  //获取当前焦点所在的view的position，代表0开始的索引位置
        int lastPosition = findLastVisibleItemPosition(); // 获得最后一个可见View的位置
        switch (direction) {
            case View.FOCUS_LEFT:
                position -= 1;

                break;
            case View.FOCUS_RIGHT:
                position += 1;
                break;
        }
        // Example: 10 items, focus on 9, right gives 10, which is out of range, so the focused
        // view is returned and focus stays.
        if (position >= 0 && position < total) {
            // Only targets past the last visible item are scrolled to; with last visible 5 and
            // target 6, item 6 is brought on screen.
            if (position > lastPosition) {
                // 将目标项滚动到屏幕中
                scrollToPosition(position);
            }
        } else {
            // Returning the current view keeps focus from leaving the list at either end.
            return focused;
        }
        // After any scroll request the framework's default search chooses the next view.
        return super.onInterceptFocusSearch(focused, direction);
    }
}
