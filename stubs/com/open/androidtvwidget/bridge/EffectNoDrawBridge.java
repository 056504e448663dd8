// Stand-in for the TV widget library's EffectNoDrawBridge: scales the focused view over an animation of the set duration and puts MainUpView's focus frame over it.
package com.open.androidtvwidget.bridge;

import android.graphics.Rect;
import android.view.View;

import com.open.androidtvwidget.view.MainUpView;

public class EffectNoDrawBridge {

    private int duration = 300;

    public void setTranDurAnimTime(int time) {
        duration = time;
    }

    public void setTranslateAnimatorTime(int time) {
        duration = time;
    }

    /** Scales the new view up, the old one back, and draws the frame over the new view's rect (showing MainUpView again, as the library does after a hide). */
    public void onFocusView(MainUpView frame, View newView, View oldView, Rect rect, float scale) {
        if (oldView != null && oldView != newView) {
            oldView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
        }
        if (newView != null) {
            newView.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
            frame.setVisibility(View.VISIBLE);
        }
        frame.setFrameRect(newView == null ? null : rect);
    }
}
