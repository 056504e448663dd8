/*
 * Makes the view fill its parent on both axes and adds a RelativeLayout centering rule; the ad
 * request is not read.
 */
package com.dalsaria.euthenia.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * @desc :居中布局
 */
public class CenterLayout<V extends View> implements ViewLayout<V> {
    @Override
    public void applyLayout(V view, AdRequest adRequest) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT is a RelativeLayout rule, so it has effect only under a RelativeLayout
        // parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        view.setLayoutParams(layoutParams);
        view.invalidate();
    }
}
