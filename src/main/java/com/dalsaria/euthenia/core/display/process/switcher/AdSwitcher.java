package com.dalsaria.euthenia.core.display.process.switcher;

import android.view.View;

import com.dalsaria.euthenia.core.display.request.AdRequest;
import com.dalsaria.euthenia.ui.widget.BaseAdLayout;

/**
 * Switches the content of a shown ad on a clock: {@link #tick()} advances it once a second; the
 * first bind marks where the ad started.
 */
public class AdSwitcher {

    protected int currentTick;
    protected int startTick;
    private boolean started;

    public void tick() {
        currentTick++;
    }

    public void bind(View view, AdRequest request) throws Throwable {
        markStart();
    }

    public void bind(BaseAdLayout view, AdRequest request) throws Throwable {
        markStart();
    }

    private void markStart() {
        if (!started) {
            started = true;
            startTick = currentTick;
        }
    }
}
