package com.fenmevik.tv.config;

import com.fenmevik.tv.common.ConfigValue;

/**
 * Callback for configuration changes; it is told the category and the option that changed.
 */
public interface TvEventListener {

    /**
     * Called when a configuration option changes.
     * 
     * @param category  The category that the configuration change 
     *                  occurred in.
     * @param option    The option which changed. 
     */
    void onConfigChanged(int category, ConfigValue option);
}
