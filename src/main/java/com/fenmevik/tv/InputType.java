/*
 * Fixed string identifiers for TV input sources: tuner inputs (ATV, DTV), the analog and digital
 * video connectors, the Android source, and CUSTOM and UNKNOWN values. Implementers also inherit
 * whatever ConfigOptionTable declares.
 */
package com.fenmevik.tv;

import com.fenmevik.tv.common.ConfigOptionTable;

/**
 * This interface defines the constants to identify different input sources.
 */
public interface InputType extends ConfigOptionTable {
    public static final String SOURCE_ATV = "ATV";
    public static final String SOURCE_DTV = "DTV";
    public static final String SOURCE_COMPONENT = "COMPONENT";
    public static final String SOURCE_COMPOSITE = "COMPOSITE";
    public static final String SOURCE_HDMI = "HDMI";
    public static final String SOURCE_SCART = "SCART";
    public static final String SOURCE_SVIDEO = "SVIDEO";
    public static final String SOURCE_VGA = "VGA";
    public static final String SOURCE_CUSTOM = "CUSTOM";
    public static final String SOURCE_ANDROID = "ANDROID";
    public static final String SOURCE_UNKNOWN = "UNKNOWN";
}
