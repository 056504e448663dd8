/*
 * Base class for pay response models; it adds one raw string data field on top of ResultStatus.
 */
package com.zalmevik.pay.response;

import com.zalmevik.sdk.core.model.net.ResultStatus;

public class BasePayResponse extends ResultStatus {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	private static final long serialVersionUID = -5343811959625455446L;

}
