/*
 * Serializable result of a login. Its status code keeps its default of 200, and it also holds a
 * message and the data string from the server's reply.
 */
package com.obrilor.sdk.internal.result.response;

import java.io.Serializable;

public final class LoginResponse implements Serializable {
    /**
     * 服务端返回的code码
     * 200:成功 其它:错误
     */
    private int retCode = 200;
    /**
     * 返回给客户端的消息
     */
    private String message;
    /**
     * 服务端返回的数据
     */
    public String data;

    /**
     * retCode is not a parameter and stays 200, which is the only reply code for which LoginTask
     * builds this.
     */
    public LoginResponse(final String message, final String data) {
        this.message = message;
        this.data = data;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LoginResponse: [");
        sb.append("retCode=").append(retCode);
        sb.append("")
                .append(message);
        sb.append(", data=").append(data);
        sb.append("]");
        return sb.toString();
    }

}
