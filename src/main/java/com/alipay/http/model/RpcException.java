/*
 * Unchecked exception carrying a numeric RPC error code, the raw message and, once the invoker
 * sets it, the operation type of the failed call. Constructors that take a code pass a composed
 * text such as "RPCException: [2] : x" to the superclass, while getMsg returns only the raw
 * message. The nested RpcErrorCode constants hold client-side failure codes from 0 to 16 and
 * server-side codes from 1000 upward.
 */
package com.alipay.http.model;

/**
 * RPC调用相关异常.
 */
public class RpcException extends RuntimeException {

    private static final long serialVersionUID = -2875437994101380406L;

    private int code;

    /**
     * Raw message as passed in; it differs from getMessage(), which returns the composed text.
     */
    private String message;

    /**
     * Null until setOperationType is called, as RpcInvoker does before handing the exception on.
     */
    private String operationType;

    public RpcException(Integer code, String message) {
        super(buildMessage(code, message));
        this.code = code;
        this.message = message;
    }

    public RpcException(Integer code, String message, Throwable cause) {
        super(buildMessage(code, message), cause);
        this.code = code;
        this.message = message;
    }

    /**
     * Without a message, Throwable derives getMessage() from the cause, while getMsg() stays null.
     */
    public RpcException(Integer code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public RpcException(String message) {
        super(message);
        // A message-only exception gets code NONE (0).
        this.code = RpcErrorCode.NONE;
        this.message = message;
    }

    /**
     * Builds the prefix, the bracketed code and the message, skipping null parts. Code 2 with
     * message "x" gives "RPCException: [2] : x", and a null message still keeps the trailing " :
     * ".
     */
    protected static String buildMessage(Integer code, String message) {
        StringBuilder buf = new StringBuilder();
        buf.append("RPCException: ");
        if (code != null) {
            buf.append("[").append(code).append("]");
        }
        buf.append(" : ");
        if (message != null) {
            buf.append(message);
        }

        return buf.toString();
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public int getCode() {
        return code;
    }

    public String getMsg(){
        return this.message;
    }
    /**
     * RPC错误码
     */
    public interface RpcErrorCode {

        /**
         * Values are not in declaration order (DESERIALIZE_ERROR is 7, SERIALIZE_ERROR 10), so
         * check for a clash when adding a code.
         */
        int NONE = 0;
        /** 网络错误 */
        int NETWORK_ERROR = 1;
        /** 请求超时 */
        int TIMEOUT = 2;
        /** 无效参数 */
        int INVALID_PARAM = 3;
        /** 授权失败 */
        int AUTH_FAILED = 4;
        /** 服务端错误 */
        int SERVER_ERROR = 5;
        /** 客户端错误 */
        int CLIENT_ERROR = 6;
        /** 序列化异常 */
        int SERIALIZE_ERROR = 10;
        /** 反序列化异常 */
        int DESERIALIZE_ERROR = 7;
        /** 请求无响应 */
        int NO_RESPONSE = 8;
        /** 响应为空 */
        int RESPONSE_NULL = 9;
        /** 协议异常 */
        int PROTOCOL_ERROR = 11;
        /** 请求被取消 */
        int CANCELLED = 12;
        /** 执行被中断 */
        int INTERRUPTED = 13;
        /** 执行异常 */
        int EXECUTION_ERROR = 14;
        /** 重试次数已完 */
        int RETRY_EXHAUSTED = 15;
        /** 连接错误 */
        int CONNECTION_ERROR = 16;

        //-------------服务端错误信息----------------

        /** ok */
        int OK = 1000;
        /** 自定义 */
        int CUSTOM_ERROR = 1001;
        /** session过期 */
        int SESSION_ERROR = 1002;

        /** base */
        int BASE_ERROR = 2000;

        /** request */
        int REQUEST_ERROR = 3000;
        /** request argument check failed. */
        int REQUEST_INVALID = 3001;
        /** cache hit failed. */
        int CACHE_ERROR = 3002;

        /** gateway */
        int GATEWAY_ERROR = 4001;
        /** time out */
        int GATEWAY_TIMEOUT = 4002;
        /** denied */
        int GATEWAY_DENIED = 4003;

        /** service */
        int SERVICE_ERROR = 5000;
        /** unavailable */
        int SERVICE_UNAVAILABLE = 6000;
        /** service not found */
        int SERVICE_NOT_FOUND = 6001;
        /** service busy */
        int SERVICE_BUSY = 6002;
        /** service denied */
        int SERVICE_DENIED = 6003;

        /** throttled */
        int THROTTLED = 6004;

        /** security error */
        int SECURITY_ERROR = 6005;

        /** for service mock */
        int MOCK_ERROR = 6666;
    }
}
