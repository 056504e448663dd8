/*
 * Turns a call on a service interface method into a blocking RPC and returns the decoded result.
 * invoke reads the method's OperationType and takes the next request id. It encodes the arguments
 * with any thread-local attachments, sends them through an HttpRpcCall built from the client's
 * context, and decodes the reply bytes by the method's generic return type. The decoded value is
 * passed back through a per-thread result slot, and attachments are cleared after each send. An
 * RpcException gets the operation type attached and is rethrown, so afterInvoke runs only after
 * success.
 */
package com.alipay.http.model;

import com.alipay.rpc.client.http.model.codec.DefaultDecoder;
import com.alipay.rpc.client.http.model.codec.DefaultRequestBuilder;
import com.alipay.rpc.client.http.model.codec.Decoder;
import com.alipay.rpc.client.http.model.codec.RequestBuilder;
import com.alipay.api.rpc.service.annotation.OperationType;
import com.alipay.api.rpc.service.annotation.Oneway;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RPC执行器.
 */
public class RpcInvoker {
	private static final byte   SYNC_MODE                     = 0;
	private static final byte   ASYNC_MODE                    = 1;
	private byte                 asyncMode                    = SYNC_MODE;
	/**
	 * Per-thread slots, so concurrent calls on different threads never see each other's result or
	 * attachments.
	 */
	private static final ThreadLocal<Object> result      = new ThreadLocal<Object>();
	private static final ThreadLocal<Map<String, Object>> attachments = new ThreadLocal<Map<String, Object>>();

	private RpcClient            transport;
	/**
	 * Shared by all threads using this invoker; incrementAndGet gives ids 1, 2, 3 and so on
	 * without duplicates until the int wraps around.
	 */
	private AtomicInteger        requestIdCounter;

	public RpcInvoker(RpcClient transport) {
		super();
		this.transport = transport;
		this.requestIdCounter = new AtomicInteger();

	}

	/**
	 * 执行Rpc的准备动作，在调用服务接口方法前执行.
	 */
	private void beforeInvoke(Object proxy, Class<?> interfaceClass, Method method, Object[] args,
			Annotation[] annotations) {
	}

	/**
	 * 接口执行完后的操作，在调用服务接口方法后执行.
	 */
	private void afterInvoke(Object proxy, byte[] response, Class<?> interfaceClass, Method method,
			Object[] args, Annotation[] annotations) {
	}

	/**
	 * 出错时的特殊操作，可抛出异常.
	 */
	private void onInvokeError(Object proxy, byte[] response, Class<?> interfaceClass, Method method,
			Object[] args, Annotation[] annotations, RpcException e) {
		throw e;
	}

	/**
	 * 设置每次请求附带的参数.
	 */
	public static void putAttachment(String key, Object value) {
		// The map is created lazily per thread; putting an existing key replaces its value.
		if (attachments.get() == null) {
			attachments.set(new HashMap<String, Object>());
		}
		attachments.get().put(key, value);
	}

	/**
	 * 发送请求并等待返回的数据.
	 */
	private byte[] sendRequest(Method method, Object[] args, String operationType, int requestId, boolean retriable) {
		RequestBuilder requestBuilder = createRequest(requestId, operationType, args);

		if (attachments.get() != null) {
			requestBuilder.setAttachments(attachments.get());
		}

		try {
			// The result of call() must be a byte array, or the cast throws ClassCastException.
			return (byte[]) newCallable(method, requestId, operationType, requestBuilder.build(), retriable)
					.call();
		} finally {
			// The attachments apply to this request only and are cleared whether or not the call succeeds.
			attachments.set(null);
		}
	}

	/**
	 * 根据返回类型创建解码器.
	 */
	public Decoder decodeResponse(Type genericReturnType, byte[] response) {
		return new DefaultDecoder(genericReturnType, response);
	}

	/**
	 * 根据接口参数创建请求.
	 */
	public RequestBuilder createRequest(int id, String operationType, Object[] args) {
		return new DefaultRequestBuilder(id, operationType, args);
	}

	/**
	 * 创建异步调用Callable.
	 */
	public RpcCallable newCallable(Method method, int id, String operationType, byte[] body, boolean retriable) {
		// Each call gets a new HttpRpcCall sharing the client's context, so the URL and headers
		// are read from that context when the call runs.
		return new HttpRpcCall(transport.getContext(), method, id, operationType, body, retriable);
	}

	public Object invoke(Object proxy, Class<?> interfaceClass, Method method, Object[] args) {

		// The send blocks on a Future, so calls from the Android main thread are refused.
		if (ThreadUtils.isOnMainThread()) {
			throw new IllegalThreadStateException("can't in main thread call rpc .");
		}

		OperationType operationType = method.getAnnotation(OperationType.class);
		boolean retriable = method.getAnnotation(Oneway.class) != null;
		Type genericReturnType = method.getGenericReturnType();
		Annotation[] annotations = method.getAnnotations();
		// The result slot is reset first, so no result from an earlier call on this thread
		// leaks into this one; attachments put for this call are kept and cleared after sending.
		result.set(null);
		String operation = null;
		byte[] responseBytes = null;
		if (operationType != null) {
			operation = operationType.value();
		} else {
			// Every service method must carry OperationType; without it nothing is sent.
			throw new IllegalStateException("OperationType must be set.");
		}
		int id = requestIdCounter.incrementAndGet();
		// 调用之前的准备工作.
		beforeInvoke(proxy, interfaceClass, method, args, annotations);
		try {
			switch (asyncMode) {
				case SYNC_MODE:
					// 同步调用
					responseBytes = sendRequest(method, args, operation, id, retriable);
					Object returnValue = decodeResponse(genericReturnType, responseBytes).decode();
					// For a void method the decoded value is dropped and invoke returns null.
					if (genericReturnType != void.class) {
						result.set(returnValue);
					}
					break;
			}
		} catch (RpcException e) {
			e.setOperationType(operation);
			// onInvokeError rethrows, so the exception leaves invoke here and afterInvoke is
			// skipped.
			onInvokeError(proxy, responseBytes, interfaceClass, method, args, annotations, e);
		}

		// 调用之后的操作.
		afterInvoke(proxy, responseBytes, interfaceClass, method, args, annotations);

		// 同步获取返回值
		return result.get();
	}
	
	
	public void enableAsync(){
		asyncMode = ASYNC_MODE;
	}
	
	public FutureTask<?> disableAsync(){
		asyncMode = SYNC_MODE;
		return null;
	}
}
