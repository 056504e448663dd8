/*
 * Makes the view fill its parent on both axes with base ViewGroup params, ignoring the ad request,
 * and then invalidates it for a redraw.
 */
package com.dalsaria.euthenia.ui.layout;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * @desc :使视图填满父布局
 */
public class FillParentLayout<V extends View> implements ViewLayout<V> {
    @Override
    public void applyLayout(V view, AdRequest adRequest) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.invalidate();
    }
}
