/*
 * Holds one received HTTP response: the status code, message, headers, body and a Tag of transfer
 * metrics, linked back to the Request2 that produced it. ResponseBuilder collects these values,
 * validates headers through Headers.HeadersBuilder, and refuses to build a response whose code was
 * never set. Tag is a mutable record, and its priorResponse link lets one response's metrics point
 * to the metrics of an earlier response.
 */
package com.quanenix.sdk.core.base.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

public class Response2{
  private final Request2 request;
  private final int code;
  private final String message;
  private final Headers headers;
  private final Tag metrics;
  private final ResponseBody2 body;

  private Response2(ResponseBuilder builder) {
    request = builder.request;
    code = builder.code;
    message = builder.message;
    headers = builder.headersBuilder.build();
    body = builder.body;
    metrics = builder.metrics;
  }

  public Request2 getRequest() {
    return request;
  }

  public boolean isSuccessful() {
    // Only 2xx counts: 204 is a success, while 304 and 199 are not.
    return code >= 200 && code < 300;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public Headers getHeaders() {
    return headers;
  }

  public ResponseBody2 getBody() {
    return body;
  }

  public Tag getMetrics() {
    return metrics;
  }

  /**
   * Unlike Response2, every field here can change after construction through the setters; all
   * fields start at null, 0 or false.
   */
  public static final class Tag {
    /**
     * Points to another Tag, so following getPriorResponse walks back through earlier responses
     * until it reaches null.
     */
    private Tag priorResponse;
    private long requestBytes;
    private long responseBytes;
    private IOException error;
    private Headers responseHeaders;
    private int code;
    private boolean success;
    private Headers requestHeaders;
    private InetSocketAddress remoteAddress;
    private String mUrl;

    public Tag() {
    }

    public String getUrl() {
      return mUrl;
    }

    public void setUrl(String url) {
      this.mUrl = url;
    }

    public InetSocketAddress getRemoteAddress() {
      return remoteAddress;
    }

    public void setRemoteAddress(InetSocketAddress remoteAddress) {
      this.remoteAddress = remoteAddress;
    }

    public Headers getRequestHeaders() {
      return requestHeaders;
    }

    public void setRequestHeaders(Headers requestHeaders) {
      this.requestHeaders = requestHeaders;
    }

    public boolean isSuccess() {
      return success;
    }

    public void setSuccess(boolean success) {
      this.success = success;
    }

    public int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }

    public Headers getResponseHeaders() {
      return responseHeaders;
    }

    public void setResponseHeaders(Headers responseHeaders) {
      this.responseHeaders = responseHeaders;
    }

    public IOException getError() {
      return error;
    }

    public void setError(IOException error) {
      this.error = error;
    }

    public long getRequestBytes() {
      return requestBytes;
    }

    public void setRequestBytes(long requestBytes) {
      this.requestBytes = requestBytes;
    }

    public long getResponseBytes() {
      return responseBytes;
    }

    public void setResponseBytes(long responseBytes) {
      this.responseBytes = responseBytes;
    }

    public Tag getPriorResponse() {
      return priorResponse;
    }

    public void setPriorResponse(Tag priorResponse) {
      this.priorResponse = priorResponse;
    }
  }

  public static abstract class ResponseBody2 {

      public abstract  long contentLength();

    public abstract InputStream getInputStream();

    public abstract byte[] bytes() throws HttpException;

    public abstract String string() throws HttpException;
  }

  public static class ResponseBuilder {
    private Request2 request;
    /**
     * -1 marks the code as not set: build throws unless code was called with a value of 0 or more.
     */
    private int code = -1;
    private String message;
    private Headers.HeadersBuilder headersBuilder = new Headers.HeadersBuilder();
    private Response2.ResponseBody2 body;
    private Tag metrics;

    public ResponseBuilder() {
    }

    public Response2.ResponseBuilder body(Response2.ResponseBody2 body) {
      this.body = body;
      return this;
    }

    public Response2.ResponseBuilder metrics(Tag metrics) {
      this.metrics = metrics;
      return this;
    }

    public Response2.ResponseBuilder request(Request2 request) {
      this.request = request;
      return this;
    }

    /**
     * Unlike RequestBuilder, a null value is passed on unchanged, so the header check throws
     * NullPointerException.
     */
    public Response2.ResponseBuilder addHeader(String name, String value) {
      headersBuilder.add(name,value);
      return this;
    }

    public Response2.ResponseBuilder header(String name, String value) {
      // Removes all headers with this name, ignoring case, and adds the new pair at the end.
      headersBuilder.set(name, value);
      return this;
    }

    public Response2.ResponseBuilder removeHeader(String name) {
      headersBuilder.removeAll(name);
      return this;
    }

    public Response2.ResponseBuilder code(int code) {
      this.code = code;
      return this;
    }

    public Response2.ResponseBuilder message(String message) {
      this.message = message;
      return this;
    }

    /**
     * Headers are copied at this point; the message, body, metrics and request may all still be
     * null.
     */
    public Response2 build() {
      if (code < 0) throw new IllegalStateException("code < 0: " + code);
      return new Response2(this);
    }
  }
}
