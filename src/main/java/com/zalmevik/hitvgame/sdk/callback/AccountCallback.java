package com.zalmevik.hitvgame.sdk.callback;

import android.os.Bundle;

/**
 * Account callback
 */
public interface AccountCallback {

    /**
     * Execute with the result code
     *
     * @param result
     * the result of account action
     */
    void onBundleReceived(Bundle result);

    /**
     * The callback for account events.
     *
     * @param action
     * @param type
     */
    void onAccountEvent(String action, int type);
}
