/*
 * Option table acting as extended config listener; construction runs init.
 */
package com.fenmevik.tv.config;

import com.fenmevik.tv.common.OptionTable;

public final class ConfigRegistry extends OptionTable implements ExtendedConfigListener {
    public ConfigRegistry() {
        init();
   }
}
