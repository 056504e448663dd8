/*
 * A value store typed to ConfigValue, with no members of its own.
 */
package com.fenmevik.tv.common;

public interface ConfigConstraint extends ValueStore<ConfigValue> {}
