/*
 * Collects the two config names that ConfigManager reads. Each setter rejects an empty name
 * through `Preconditions.check` and returns the builder, so calls can be chained.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.config;

import com.renretra.tv.lib.ali_tvsharelib.all.util.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.util.StringUtils;

public class ConfigBuilder {
    /**
     * These fields are package-private so `ConfigManager.loadRawConfig` can read them; either
     * stays null when its setter is never called.
     */
    String fallbackKey;
    String primaryKey;

    public ConfigBuilder setPrimaryKey(String primary_key) {
        Preconditions.check(StringUtils.isNotEmpty(primary_key));
        this.primaryKey = primary_key;
        return this;
    }

    public ConfigBuilder setFallbackKey(String fallback_key) {
        Preconditions.check(StringUtils.isNotEmpty(fallback_key));
        this.fallbackKey = fallback_key;
        return this;
    }
}
