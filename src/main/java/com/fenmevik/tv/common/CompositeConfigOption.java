/*
 * Routes a configuration value to one of several sub-options, chosen by another option's current
 * int value. setOption and getValue first read the selector, record its value as selectedKey, and
 * then delegate to the sub-option stored under that key. hasValue reuses the key recorded by the
 * last such call. The composite passes no sinks to ConfigOption, so values live only in the
 * sub-options.
 */
package com.fenmevik.tv.common;

import android.util.Log;

import java.util.Hashtable;

public class CompositeConfigOption extends ConfigOption {
    private final static String TAG = "O0000o";

    ConfigOption2 selector = null;
    /**
     * Stays -1 until setOption or getValue reads the selector.
     */
    int selectedKey = -1;

    protected Hashtable<Integer, ConfigOption2> subOptions;


    public CompositeConfigOption(ConfigOption2 selector, int dataType, int loadFrom, int moduleId, int configKey) {
        super(ConfigValue.createForType(dataType), null, loadFrom, moduleId, configKey);
        this.selector = selector;
        subOptions = new Hashtable<Integer, ConfigOption2>();
    }


    @Override
    public int setOption(int persistToEeprom, ConfigValue option) {
        // -22 is returned when no sub-options exist, when the selector yields null, or when no
        // sub-option sits under the selected key.
        if (subOptions == null || subOptions.isEmpty()) {
            Log.e(TAG, "set() error!. for configKey: " + Integer.toHexString(configKey)
                    + "ther is no simple options present!");
            return -22;
        }
        ConfigValue currentValue = selector.getValue(persistToEeprom);
        if (currentValue != null) {
            // the selector's value decides which sub-option is active
            setSelectedKey(currentValue.getIntValue());
            
            // Example: selector value 2 with sub-options at 1 and 2 sends the call to the one at
            // 2.
            ConfigOption2 activeSet = subOptions.get(Integer.valueOf(selectedKey));
            if (activeSet != null){
                return activeSet.setOption(persistToEeprom, option);
            } 
        }else {
            Log.e(TAG, "set() error!. for configKey: " + Integer.toHexString(configKey)
                    + "Could not get the current value of userOption" + Integer.toHexString(configKey) );
        }
        return -22;
    }

    @Override
    public ConfigValue getValue(int readFromEeprom) {
        // Also covers the super constructor, which can reach getValue through initValue with
        // loadFrom 1 before subOptions is assigned; null is returned then.
        if (subOptions == null || subOptions.isEmpty()) {
            return null;
        }
        
        ConfigValue currentValue = selector.getValue(readFromEeprom);
        if (currentValue != null) {
            setSelectedKey(currentValue.getIntValue());
            ConfigOption2 activeSet = subOptions.get(Integer.valueOf(selectedKey));
            if (activeSet != null){
                return activeSet.getValue(readFromEeprom);
            }
        }
        return null;
    }

    @Override
    public boolean hasValue() {
        if (subOptions == null || subOptions.isEmpty()) {
            return false;
        }
        // Does not consult the selector, so it reflects the key from the last setOption or
        // getValue call.
        ConfigOption2 activeSet = subOptions.get(Integer.valueOf(selectedKey));
        if (activeSet != null){
            return activeSet.hasValue();
        }
        return false;
    }

    public void setSelectedKey(int key) {
        selectedKey = key;
    }
    
    public void setSelector(ConfigOption2 notNull) {
        selector = notNull;
    }


    public boolean addSubOption(int position, ConfigOption2 option) {
        boolean okay = true;
        if (option != null) {
            // An option already stored at that position is replaced.
            subOptions.put(Integer.valueOf(position),  option);
            return okay;
        }
        return false;
    }

    public boolean remove(int scope) {
        if (subOptions != null &&!subOptions.isEmpty()){
            // The int is boxed to an Integer key, so the sub-option at that position is removed;
            // true only if one was there.
            return subOptions.remove(scope) != null;
        }
        return false;
    }



}
