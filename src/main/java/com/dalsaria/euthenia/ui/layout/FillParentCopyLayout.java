/*
 * Sets plain MATCH_PARENT params on both axes so the view fills its parent, ignoring the ad
 * request, then invalidates it; FillParentLayout does exactly the same.
 */
package com.dalsaria.euthenia.ui.layout;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * @desc :使视图填满父布局
 */
public class FillParentCopyLayout<V extends View> implements ViewLayout<V> {
    @Override
    public void applyLayout(V view, AdRequest adRequest) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.invalidate();
    }
}
