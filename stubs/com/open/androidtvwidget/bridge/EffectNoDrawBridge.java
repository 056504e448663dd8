// Stand-in for the TV widget library's EffectNoDrawBridge: moves MainUpView's focus frame onto a view over an animation of the set duration.
package com.open.androidtvwidget.bridge;

import android.graphics.Rect;
import android.view.View;

public class EffectNoDrawBridge {

    private int duration = 300;

    public void setTranDurAnimTime(int time) {
        duration = time;
    }

    /** Same as setTranDurAnimTime (obfuscated name, as the app calls it). */
    public void OO0OOoo(int time) {
        duration = time;
    }

    public void setTranslateAnimatorTime(int time) {
        duration = time;
    }

    /** Scales the new view up, the old one back, and puts the frame over the new view's rect. */
    public void onFocusView(View frame, View newView, View oldView, Rect rect, float scale) {
        if (oldView != null && oldView != newView) {
            oldView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
        }
        if (newView == null) {
            frame.setVisibility(View.INVISIBLE);
            return;
        }
        newView.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
        frame.setVisibility(View.VISIBLE);
        frame.animate().x(rect.left).y(rect.top).setDuration(duration).start();
        if (frame.getLayoutParams() != null) {
            frame.getLayoutParams().width = rect.width();
            frame.getLayoutParams().height = rect.height();
            frame.requestLayout();
        }
    }
}
