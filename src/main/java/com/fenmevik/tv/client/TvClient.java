/*
 * Client object whose constructor runs the inherited init() once.
 */
package com.fenmevik.tv.client;

import com.fenmevik.tv.common.OptionTable;

public final class TvClient extends OptionTable implements TvServiceApi {

	public TvClient() {
		init();
	}

}
