/*
 * Gives the view MATCH_PARENT width and height through base ViewGroup params, ignoring the ad
 * request; these params carry no margins or alignment rules, so any set earlier are replaced.
 */
package com.dalsaria.euthenia.ui.layout;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * @desc :填充父控件的布局
 */
public class FillParentPlainLayout<V extends View> implements ViewLayout<V> {
    @Override
    public void applyLayout(V view, AdRequest adRequest) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }
}
