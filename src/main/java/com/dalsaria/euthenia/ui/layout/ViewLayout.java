package com.dalsaria.euthenia.ui.layout;

import android.view.View;

import com.dalsaria.euthenia.core.display.request.AdRequest;

/**
 * @desc : 视图布局,用于设置视图的布局参数
 */
public interface ViewLayout<V extends View> {

    /**
     * 为视图设置布局参数
     *
     * @param view      view 用户自行定义的控件
     * @param adRequest 广告数据
     */
    void applyLayout(V view, AdRequest adRequest);
}
