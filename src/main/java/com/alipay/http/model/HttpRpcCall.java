/*
 * Turns one prepared RPC body into a form-encoded HTTP request and runs it synchronously through
 * the context's asynchronous transport. call() fills the request with the body, content type,
 * retry flag and the id, operationType and gzip parameters, adds a fresh uuid header plus any
 * custom headers, then blocks on the transport's Future. Failures come back as RpcException: a
 * RemoteRpcException cause has its server code mapped to a client code, and other failures become
 * RESPONSE_NULL or INTERRUPTED.
 */
package com.alipay.http.model;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 具体的异步调用.
 */
public class HttpRpcCall extends RpcCallBase {
	private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
	/** 请求相关的配置 */
	private RpcContext context;

	public HttpRpcCall(RpcContext context, Method method, int id, String operationType, byte[] body,
					   boolean retriable) {
		super(method, id, operationType, body, CONTENT_TYPE, retriable);
		this.context = context;
	}
	
	private void addCommonHeaders(HttpRequest httpRequest) {
		// A new random uuid per call, so each request carries a distinct header value, including
		// repeats of the same operation.
		String uuid = UUID.randomUUID().toString();
		httpRequest.addHeader(new BasicHeader("uuid", uuid));

		//其它自定义header
		List<Header> headerList = context.getRequestOptions().getHeaders();
		// Custom headers are optional; a null or empty list adds nothing.
		if (headerList != null && !headerList.isEmpty()) {
			for (Header header : headerList) {
				httpRequest.addHeader(header);
			}
		}
	}

	
	/**
	 * 错误码根据服务端定义做转换.
	 */
	private int mapServerErrorCode(int serverCode) {
		// Server codes 1 to 9 are translated to client constants: server 1 becomes TIMEOUT (2) and
		// server 9 becomes CONNECTION_ERROR (16). Any other code, such as 1002, passes through
		// unchanged.
		switch (serverCode) {
			case 1:
				return RpcException.RpcErrorCode.TIMEOUT;
			case 2:
				return RpcException.RpcErrorCode.INVALID_PARAM;
			case 3:
				return RpcException.RpcErrorCode.AUTH_FAILED;
			case 4:
				return RpcException.RpcErrorCode.SERVER_ERROR;
			case 5:
				return RpcException.RpcErrorCode.CLIENT_ERROR;
			case 6:
				return RpcException.RpcErrorCode.DESERIALIZE_ERROR;
			case 7:
				return RpcException.RpcErrorCode.NO_RESPONSE;
			case 8:
				return RpcException.RpcErrorCode.RETRY_EXHAUSTED;
			case 9:
				return RpcException.RpcErrorCode.CONNECTION_ERROR;
			default:
				return serverCode;
		}
	}

	private AsyncTransport getTransport() {
		return context.getTransport();
	}

	@Override
	public Object call() {

		HttpRequest httpRequest = new HttpRequest(context.getUrl());
		httpRequest.setBody(body);
		httpRequest.setContentType(contentType);
		httpRequest.setRetryable(retry);
		httpRequest.putParam("id", String.valueOf(mId));
		httpRequest.putParam("operationType", operationType);
		httpRequest.putParam("gzip", String.valueOf(context.isGzip()));
		addCommonHeaders(httpRequest);

		new StringBuilder().append("threadid = ").append(Thread.currentThread().getId()).append("; ").append(httpRequest.toString());
		try {
			// get() blocks this thread until the transport's Future completes; a null response is
			// reported as RESPONSE_NULL.
			BaseResponse response = getTransport().send(httpRequest).get();
			if(response == null) {
				throw new RpcException(RpcException.RpcErrorCode.RESPONSE_NULL, "response is null");
			}
			return response.getResult();
		}
		catch (InterruptedException e) {
			throw new RpcException(RpcException.RpcErrorCode.INTERRUPTED, "", e);
		} catch (ExecutionException e) {
			Throwable cause = e.getCause();
			if(cause != null) {
				if(cause instanceof RemoteRpcException) {
					RemoteRpcException remoteException = (RemoteRpcException)cause;
					throw new RpcException(mapServerErrorCode(remoteException.getCode()), remoteException.getMsg());
				}
			}
			throw new RpcException(RpcException.RpcErrorCode.RESPONSE_NULL, "", e);
		} catch (CancellationException e) {
			throw new RpcException(RpcException.RpcErrorCode.INTERRUPTED, "", e);
		}
	}
}
