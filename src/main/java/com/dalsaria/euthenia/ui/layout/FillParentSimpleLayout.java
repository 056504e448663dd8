/*
 * Replaces the view's layout params with MATCH_PARENT on both axes, dropping any earlier margins
 * or rules, and invalidates it; the ad request is not read.
 */
package com.dalsaria.euthenia.ui.layout;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * @desc :填充父控件的布局
 */
public class FillParentSimpleLayout<V extends View> implements ViewLayout<V> {
    @Override
    public void applyLayout(V view, AdRequest adRequest) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }
}
