/*
 * Loads per-package key/value configuration from JSON into a process-wide singleton and serves
 * typed lookups from it. `init` builds the only instance from a ConfigBuilder: the JSON text comes
 * from the file named by the primary key, or from the asset named by the fallback key when that
 * file gives nothing. The JSON maps package names to string maps. Only the entry for this app's
 * package name, taken from ContextHolder, is copied into a Properties object. ContextHolder.init
 * must run before `init`, and `getInstance` only works between `init` and `destroy`.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.config;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renretra.tv.lib.ali_tvsharelib.ContextHolder;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.PropertiesUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.util.StringUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.util.Logger;

import java.util.Map;
import java.util.Properties;

public class ConfigManager {
    /**
     * Set by `init` and cleared by `destroy`; calling `init` a second time without `destroy` fails
     * its precondition.
     */
    private static ConfigManager instance;
    private Properties properties = new Properties();

    private String getTag() {
        return Logger.getIdentityHash(this);
    }

    public static void init(ConfigBuilder builder) {
        boolean uninitialized;
        if (instance == null) {
            uninitialized = true;
        } else {
            uninitialized = false;
        }
        Preconditions.check(uninitialized);
        instance = new ConfigManager(builder);
    }

    public static void destroy() {
        if (instance != null) {
            ConfigManager manager = instance;
            // The field is cleared before `release` runs, so `isInitialized` already reports false
            // during teardown.
            instance = null;
            manager.release();
        }
    }

    public static ConfigManager getInstance() {
        boolean initialized;
        if (instance != null) {
            initialized = true;
        } else {
            initialized = false;
        }
        Preconditions.check(initialized);
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    private void release() {
    }

    private ConfigManager(ConfigBuilder builder) {
        boolean hasBuilder;
        if (builder != null) {
            hasBuilder = true;
        } else {
            hasBuilder = false;
        }
        Preconditions.check(hasBuilder);
        String rawConfig = loadRawConfig(builder);
        if (StringUtils.isNotEmpty(rawConfig)) {
            Map<String, Map<String, String>> cfg = null;
            try {
                // Expects an object of objects, e.g. {"com.example.app":{"DEV_MODE":"true"}}. A
                // parse failure is logged and leaves `cfg` null, so the instance starts with no
                // properties.
                cfg = JSON.parseObject(rawConfig, new TypeReference<Map<String, Map<String, String>>>() {
                });
            } catch (JSONException e) {
                Logger.e(getTag(), "parse failed: " + e.toString());
            }
            if (cfg != null) {
                // Sections keyed by other package names are ignored.
                Map<String, String> packageCfg = cfg.get(ContextHolder.getContext().getPackageName());
                if (packageCfg == null) {
                    Logger.w(getTag(), "didn't contain cfg for: " + ContextHolder.getContext().getPackageName());
                } else {
                    this.properties.putAll(packageCfg);
                }
            }
        }
        if (!this.properties.isEmpty()) {
            Logger.i(getTag(), "cfg: " + JSON.toJSONString(this.properties, SerializerFeature.PrettyFormat));
        }
    }

    public boolean isDevMode() {
        return getBoolean("DEV_MODE", false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.properties.containsKey(key)) {
            // Any value other than "true" (in any case) reads as false. For example, "yes" gives
            // false even though the key exists.
            return Boolean.parseBoolean(this.properties.getProperty(key));
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        boolean hasKey;
        boolean hasDefault = true;
        if (StringUtils.isNotEmpty(key)) {
            hasKey = true;
        } else {
            hasKey = false;
        }
        Preconditions.check(hasKey);
        if (defaultValue == null) {
            hasDefault = false;
        }
        // A null default fails here, so a missing key always falls back to a non-null value.
        Preconditions.check(hasDefault);
        return this.properties.getProperty(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        boolean hasKey;
        if (StringUtils.isNotEmpty(key)) {
            hasKey = true;
        } else {
            hasKey = false;
        }
        Preconditions.check(hasKey);
        int value = defaultValue;
        if (this.properties.containsKey(key)) {
            try {
                // A value such as "12a" is logged and the default is returned instead.
                value = Integer.parseInt(this.properties.getProperty(key));
            } catch (NumberFormatException e) {
                Logger.e(getTag(), "NumberFormatException: " + e.toString());
            }
        }
        return value;
    }

    public void enableDevMode() {
        setProperty("DEV_MODE", "true");
    }

    public void setProperty(String key, String value) {
        // Changes only this instance's in-memory properties; nothing is written back to the config
        // file or asset.
        PropertiesUtils.putIfNotEmpty(this.properties, key, value);
    }

    @Nullable
    private String loadRawConfig(ConfigBuilder builder) {
        boolean hasBuilder;
        String jsonStr = null;
        boolean hasPrimaryText = true;
        if (builder != null) {
            hasBuilder = true;
        } else {
            hasBuilder = false;
        }
        Preconditions.check(hasBuilder);
        // The primary name is read as a file; an empty result falls through to the fallback asset.
        if (StringUtils.isNotEmpty(builder.primaryKey)) {
            jsonStr = StringUtils.readFileAsString(ContextHolder.getContext(), builder.primaryKey);
            if (!StringUtils.isNotEmpty(jsonStr)) {
                hasPrimaryText = false;
            }
            if (hasPrimaryText) {
                return jsonStr;
            }
        }
        if (StringUtils.isNotEmpty(builder.fallbackKey)) {
            // The asset text is returned even when empty; the constructor then treats empty text
            // as no config.
            return StringUtils.readAssetAsString(ContextHolder.getContext(), builder.fallbackKey);
        }
        // Reached only when no fallback name is set; `jsonStr` is then null or the empty primary
        // text.
        return jsonStr;
    }
}
