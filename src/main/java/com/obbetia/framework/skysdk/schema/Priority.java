/*
 * Five priority levels, with ordinals running from MAX at 0 to MIN at 4.
 */
package com.obbetia.framework.skysdk.schema;

public enum Priority {
    MAX,
    HIGH,
    MID,
    LOW,
    MIN
}
