package com.dalsaria.euthenia.ui;

/**
 * Display options of an ad view: whether the back key closes it.
 */
public class AdConfig {

    private boolean backKeyBlocked;

    public boolean isBackKeyBlocked() {
        return backKeyBlocked;
    }

    public AdConfig setBackKeyBlocked(boolean backKeyBlocked) {
        this.backKeyBlocked = backKeyBlocked;
        return this;
    }
}
