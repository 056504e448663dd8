/*
 * Concrete option table whose constructor runs the inherited init() before returning.
 */
package com.fenmevik.tv;

import com.fenmevik.tv.common.OptionTable;

public final class DefaultTvDevice extends OptionTable implements InputType {
    
    /**
     * Constructor.
     */
    public DefaultTvDevice() {
        init();
    }
}
