/*
 * A table of config options keyed by a global key, held either globally or under a source id.
 */
package com.fenmevik.tv.common;

import java.util.Collection;

public interface ConfigOptionTable {

    public void putGlobalOption(int globalKey, ConfigOption2 option);

    public void putOption(int sourceId, int globalKey,
            ConfigOption2 option);

    public ConfigOption2 addGlobalOption(int globalKey, ConfigOption2 option);

    public ConfigOption2 addOption(int sourceId, int globalKey,
            ConfigOption2 option);

    public ConfigOption2 getOption(int sourceId, int globalKey);

    public ConfigOption2 getGlobalOption(int globalKey);

    /**
     * Returns all options of one source as a Collection, without their keys.
     */
    public Collection<ConfigOption2> getOptions(int sourceId);
}
