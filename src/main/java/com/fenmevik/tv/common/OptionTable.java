/*
 * Registry of ConfigOption2 entries, held in one global table and in per-scope tables. init must
 * run before use; it creates twelve scope tables keyed 0, 256 and so on up to 2816. Each scoped
 * call masks the low eight bits off its scope to pick a table. Lookups in a scope without a table
 * return null, and additions there are dropped.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.util.Collection;
import java.util.Hashtable;

public abstract class OptionTable implements ConfigOptionTable {

    private static final boolean DEBUG = false;
    private static final String TAG = "O00000o0";

    protected static final int TYPE_1 = 1;
    protected static final int TYPE_2 = 2;
    protected static final int TYPE_3 = 3;
    protected static final int TYPE_4 = 4;

    protected Hashtable<Integer, Hashtable<Integer, ConfigOption2>> inputSourceOptions;
    protected Hashtable<Integer, ConfigOption2> globalOptions;

    protected void init() {
        inputSourceOptions = new Hashtable<Integer, Hashtable<Integer, ConfigOption2>>();
        inputSourceOptions.put(0, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(256, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(512, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(768, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(1024, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(1280, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(1536, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(1792, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(2048, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(2304, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(2560, new Hashtable<Integer, ConfigOption2>());
        inputSourceOptions.put(2816, new Hashtable<Integer, ConfigOption2>());

        globalOptions = new Hashtable<Integer, ConfigOption2>();
    }

    @Override
    public ConfigOption2 getGlobalOption(int key) {
        return globalOptions.get(key);
    }

    @Override
    public ConfigOption2 getOption(int scope, int configKey) {
        // Example: scope 0x203 (515) masks to 512. Scope 3072, or -1 (which masks to -256), has no
        // table, so null is returned.
        int idIndex = scope & 0xFFFFFF00;
        if (inputSourceOptions != null) {
            Hashtable<Integer, ConfigOption2> options = inputSourceOptions.get(idIndex);
            if (options != null) {
                return options.get(Integer.valueOf(configKey));
            }
        } else {
            Log.d(TAG, "this.mInputSourceConfigOptions is null");
        }
        return null;
    }

    @Override
    public Collection<ConfigOption2> getOptions(int scope) {
        int idIndex = scope & 0xFFFFFF00;
        if (inputSourceOptions != null) {
            Hashtable<Integer, ConfigOption2> options = inputSourceOptions.get(idIndex);
            if (options != null) {
                // Returns the table's live values view, so later puts and removals show through
                // it.
                return options.values();
            }
        } else {
            Log.d(TAG, "this.mInputSourceConfigOptions is null");
        }
        return null;
    }

    @Override
    public void putGlobalOption(int configKey, ConfigOption2 option) {
        // Hashtable refuses null values, so a null option throws NullPointerException here;
        // addGlobalOption filters nulls before calling this.
        globalOptions.put(Integer.valueOf(configKey), option);
    }

    @Override
    public void putOption(int scope, int configKey, ConfigOption2 option) {
        int idIndex = scope & 0xFFFFFF00;
        // Null options are ignored, since Hashtable cannot store them, and a scope without a table
        // drops the option silently.
        if (option != null) {
            Hashtable<Integer, ConfigOption2> options = inputSourceOptions.get(idIndex);
            if (options != null) {
                options.put(Integer.valueOf(configKey), option);
            }
        }
    }

    @Override
    public ConfigOption2 addGlobalOption(int configKey, ConfigOption2 option) {
        // Returns the option it was given, including null, whether or not it was stored.
        if (option != null) {
            putGlobalOption(configKey, option);
        }
        return option;
    }

    @Override
    public ConfigOption2 addOption(int scope, int configKey, ConfigOption2 option) {
        if (option != null) {
            // Adds or replaces the option in its scope; a scope with no table keeps nothing, so
            // null is returned then.
            putOption(scope, configKey, option);
            if (!containsOption(scope, configKey)) {
                return null;
            }
        }
        return option;
    }
    
    private boolean containsOption(int scope, int configKey) {
        int idIndex = scope & 0xFFFFFF00;
        // False for a scope with no table.
        Hashtable<Integer, ConfigOption2> options = inputSourceOptions.get(idIndex);
        return options != null && options.containsKey(Integer.valueOf(configKey) );
    }

}
