/*
 * Binds text ads to a plain TextView: createView supplies the view, onBind writes the request's
 * text into it and reports success, and onUnbind hands the view to prepareTextView, an empty hook
 * that subclasses can override.
 */
package com.dalsaria.euthenia.ui.text;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalsaria.euthenia.display.view.AdViewBinder;
import com.dalsaria.euthenia.core.display.request.AdRequest;

public class TextAdView extends AdViewBinder {

    @Nullable
    public TextView createTextView(@NonNull Context context) {
        return new TextView(context);
    }

    @Override
    @Nullable
    public View createView(@NonNull Context context) {
        return createTextView(context);
    }

    public void prepareTextView(TextView textView) throws Throwable {

    }

    @Override
    public void onUnbind(View view) throws Throwable {
        // Assumes the view came from createView; any other view type makes this cast throw.
        prepareTextView((TextView) view);
    }

    @Override
    protected boolean onBind(View cachedView, AdRequest adData) throws Throwable {
        return bindText(((TextView) cachedView), (TextAdData) adData);
    }

    protected boolean bindText(TextView cachedView, TextAdData adData) throws Throwable {
        // A null text leaves the TextView empty; returning true always reports the bind as
        // handled.
        cachedView.setText(adData.getText());
        return true;
    }
}
