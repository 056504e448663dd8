/*
 * Adds no members to ConfigOptionTable; only a new type name.
 */
package com.fenmevik.tv.config;

import com.fenmevik.tv.common.ConfigOptionTable;

public interface ExtendedConfigListener extends ConfigOptionTable {
}
