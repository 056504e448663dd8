/*
 * Marker interface adding nothing beyond the ConfigOptionTable members.
 */
package com.fenmevik.tv.client;

import com.fenmevik.tv.common.ConfigOptionTable;

public interface TvServiceApi extends ConfigOptionTable {

}
