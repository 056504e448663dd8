/*
 * Holds per-call settings: custom request headers, a gzip flag and a service name. HttpRpcCall
 * reads the header list through the context's request options, and the list may be left null.
 */
package com.alipay.http.model;

import java.util.List;

import org.apache.http.Header;

/**
 * 调用请求的相关配置.
 */
public class RpcRequestOptions {
	/** 自定义请求头 */
	private List<Header> headers;
	/** 是否压缩请求 */
	private boolean gzip;
	/**服务名*/
	private String serviceName;

	public void setHeaders(List<Header> headers) {
		this.headers = headers;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public boolean isGzip() {
		return gzip;
	}

	public List<Header> getHeaders() {
		return headers;
	}


	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
