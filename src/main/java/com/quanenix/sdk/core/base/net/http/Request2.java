/*
 * Describes one outgoing HTTP request and builds it. RequestBuilder gathers the url, method,
 * headers, body, query parameters and scheduling values, checks that the method and body fit
 * together, and build freezes them into a Request2 with a process-wide id. The static create
 * methods make RequestBody2 objects from a string, a byte range or a file, and each one writes its
 * bytes to an OutputStream on demand. The call field is the only field that changes after
 * construction; it links the request to a Dispatcher.Call2.
 */
package com.quanenix.sdk.core.base.net.http;

import android.net.Uri;
import android.text.TextUtils;

import com.client.core.net.http.api.signature.SignatureVerifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Request2{
  /**
   * Shared by all requests in the process: ids start at 0 and rise by one per built request,
   * wrapping to negative values after Integer.MAX_VALUE.
   */
  private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);

  private final String mUrl;
  private final HttpMethod method;
  private final Headers headers;
  private final RequestBody2 body;
  private final SignatureVerifier resolver;
  private final int priority;
  private final int group;
  private final Object mTag;
  private final HostAddress hostOverride;
  private final int timeout;
  private final int retry;

  /**
   * Assigned when the instance is created, so building the same builder twice gives two different
   * ids.
   */
  private final int mId = ID_GENERATOR.getAndIncrement();
  /**
   * Unlike the other fields this is not final; it stays null until setCall runs.
   */
  private Dispatcher.Call2 call;

  private Request2(RequestBuilder builder) {
    this.mUrl = builder.mUrl;
    this.method = builder.method;
    // Each request gets its own Headers copy, so later header calls on the builder don't change
    // it.
    this.headers = builder.headersBuilder.build();
    this.body = builder.body;
    this.group = builder.group;
    this.mTag = builder.mTag;
    this.priority = builder.priority;
    this.hostOverride = builder.hostOverride;
    this.resolver = builder.resolver;
    this.timeout = builder.timeout;
    this.retry = builder.retry;
  }

  /**
   * Per-request timeout in milliseconds; 0 keeps the engine's timeouts.
   */
  public int getTimeout() {
    return timeout;
  }

  /**
   * How many times the engine tries again after a transport failure.
   */
  public int getRetry() {
    return retry;
  }

  public HostAddress getHostOverride() {
    return hostOverride;
  }

  public String getUrl() {
    return mUrl;
  }

  public HttpMethod getMethod() {
    return method;
  }

  public Headers getHeaders() {
    return headers;
  }

  public String header(String name) {
    return headers.get(name);
  }

  public RequestBody2 getBody() {
    return body;
  }

  public int getId() {
    return mId;
  }

  public int getPriority() {
    return priority;
  }

  public SignatureVerifier getResolver() {
    return resolver;
  }

  public int getGroup() {
    return group;
  }

  public Object getTag() {
    return mTag;
  }

  void setCall(Dispatcher.Call2 call) {
    this.call = call;
  }

  Dispatcher.Call2 call() {
    return call;
  }

    /**
     * Takes the charset from a charset parameter in contentType, otherwise UTF-8. When UTF-8 is
     * chosen and the type is non-empty, the type is extended so it matches the bytes: "text/plain"
     * becomes "text/plain; charset=utf-8". A null or empty type stays as it is, and an unknown
     * charset name makes Charset.forName throw.
     */
    public static RequestBody2 create(String contentType, String content) {
        Charset charset = null;
        if (!TextUtils.isEmpty(contentType)) {
            String charsetString = parseCharset(contentType);
            if (!TextUtils.isEmpty(charsetString)) {
                charset = Charset.forName(charsetString);
            }
        }

        if (charset == null) {
            charset = Charset.forName("UTF-8");
            if (!TextUtils.isEmpty(contentType)) {
                contentType += "; charset=utf-8";
            }
        }
        byte[] bytes = content.getBytes(charset);
        return create(contentType, bytes);
    }

    // Extracts the value after "charset=" up to the next ';'
    private static String parseCharset(String contentType) {
        // The search for "charset" is case-sensitive. Example: "text/html; charset= UTF-16 ; q=1"
        // yields "UTF-16", while a type with no "charset", or no "=" after it, yields null.
        int index = contentType.indexOf("charset");
        if (index < 0) {
            return null;
        }
        index = contentType.indexOf("=", index + "charset".length());
        if (index < 0) {
            return null;
        }
        int split = contentType.indexOf(";", index);
        if (split < 0) {
            split = contentType.length();
        }

        return contentType.substring(index + 1, split).trim();
    }

  public static RequestBody2 create(final String contentType, final byte[] content) {
    // Covers the whole array, from offset 0 to its length.
    return create(contentType, content, 0, content.length);
  }

  public static RequestBody2 create(final String contentType, final byte[] content,
                                    final int offset, final int byteCount) {
    if (content == null) throw new NullPointerException("content == null");
    checkOffsetAndCount(content.length, offset, byteCount);
    // The body keeps the caller's array rather than a copy, so changes to the array before writeTo
    // change what is sent.
    return new RequestBody2() {
      @Override public long contentLength() {
        return byteCount;
      }

      @Override public String contentType() {
        return contentType;
      }

      @Override public void writeTo(OutputStream sink) throws IOException {
        sink.write(content, offset, byteCount);
      }
    };
  }

  private static void checkOffsetAndCount(long arrayLength, long offset, long count) {
    // OR-ing the two longs gives a negative result if either one is negative. Comparing
    // arrayLength - offset with count avoids overflow in offset + count. Example: length 10,
    // offset 4, count 7 fails because 6 < 7; offset 10, count 0 passes and writes nothing.
    if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
      throw new ArrayIndexOutOfBoundsException();
    }
  }

  public static RequestBody2 create(final String contentType, final File file) {
    // The file is read only when writeTo runs, and contentLength asks the file system on each
    // call, so both reflect the file's current state. File.length gives 0 for a missing file,
    // while writeTo throws FileNotFoundException.
    return new RequestBody2() {
      @Override
      public long contentLength() {
        return file.length();
      }

      @Override
      public String contentType() {
        return contentType;
      }

      @Override
      public void writeTo(OutputStream sink) throws IOException {
        // Each call opens a new stream, so writeTo can run more than once. The sink is left open
        // for the caller, and a failed close is swallowed so it doesn't replace an exception from
        // the copy loop.
        FileInputStream in = null;
        try {

          in = new FileInputStream(file);
          byte[] buffer = new byte[4096];
          int len;
          while ((len = in.read(buffer)) != -1) {
            sink.write(buffer, 0, len);
          }
        } finally {
          if (in != null) {
            try {
              in.close();
            } catch (IOException ingnore) {
            }
          }
        }
      }
    };
  }

  public abstract static class RequestBody2 {

    public abstract String contentType();

    /**
     * Bodies that don't override this report -1; all three create methods override it.
     */
    public long contentLength() throws IOException {
      return -1;
    }

    public abstract void writeTo(OutputStream sink) throws IOException;
  }

  public enum HttpMethod {
    GET, HEAD, PUT, DELETE,POST,PATCH
  }

  public static class HostAddress {
    public final String host;
    public final String ip;

    public HostAddress(String host, String ip) {
      // Both host and ip must be non-null and non-empty, otherwise construction fails and the
      // message shows both values.
      if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
        throw new IllegalArgumentException("host = " + host + ", ip = " + ip);
      }
      this.host = host;
      this.ip = ip;
    }
  }

  public static class RequestBuilder {
    private String mUrl;
    /**
     * Unless a method is chosen, the request is a GET with no body; priority, group, timeout and
     * retry default to 0.
     */
    private HttpMethod method = HttpMethod.GET;
    private Headers.HeadersBuilder headersBuilder = new Headers.HeadersBuilder();
    private RequestBody2 body;
    private int group;
    private Object mTag;
    private int priority;
    private HostAddress hostOverride;
      private SignatureVerifier resolver;
    /**
     * A LinkedHashMap keeps parameters in the order they were added; adding a key again replaces
     * its value in the same position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private int timeout;
    private int retry;

    public RequestBuilder() {
    }

    /**
     * A query parameter appended to the url when the request is built.
     */
    public RequestBuilder addParam(String key, String value) {
      params.put(key, value);
      return this;
    }

    public RequestBuilder setTimeout(int timeout) {
      this.timeout = timeout;
      return this;
    }

    public RequestBuilder setRetry(int retry) {
      this.retry = retry;
      return this;
    }

    /**
     * No engine here reads a request's extras, so the builder keeps none.
     */
    public RequestBuilder addExtra(String key, String value) {
      return this;
    }

    public RequestBuilder url(String url) {
        // A null url is ignored, so any earlier url is kept rather than cleared.
        if (url == null) {
            return this;
        }
      return url(Uri.parse(url));
    }


      /**
       * Keeps any query already in url and appends each entry after it, with Uri.Builder encoding
       * keys and values; a null value becomes empty, so {"q": null} adds "q=".
       */
      public RequestBuilder url(String url, Map<String, String> parameter) {
          if (url == null) {
              return this;
          }
          Uri orgUri = Uri.parse(url);
          Uri.Builder builder = orgUri.buildUpon();
          if (parameter == null) {
              return url(builder.build());
          }
          for (Map.Entry<String, String> entry : parameter.entrySet()) {
              builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
          }
          return url(builder.build());
      }

    public RequestBuilder url(Uri url) {
        if (url == null) {
            return this;
        }
      mUrl = url.toString();
      return this;
    }

    /**
     * Replaces every existing header of that name, ignoring case, whereas addHeader keeps them and
     * adds another; a null value becomes "".
     */
    public RequestBuilder header(String name, String value) {
      headersBuilder.set(name, value == null ? "" : value);
      return this;
    }

    public RequestBuilder addHeader(String name, String value) {
      headersBuilder.add(name, value == null ? "" : value);
      return this;
    }

    public RequestBuilder removeHeader(String name) {
      headersBuilder.removeAll(name);
      return this;
    }

    public RequestBuilder get() {
      return method(HttpMethod.GET, null);
    }

    public RequestBuilder head() {
      return method(HttpMethod.HEAD, null);
    }

    public RequestBuilder post(RequestBody2 body) {
      return method(HttpMethod.POST, body);
    }

      public RequestBuilder delete(RequestBody2 body){
          return method(HttpMethod.DELETE, body);
      }

      /**
       * Sends an empty body with no content type, since DELETE allows a body but doesn't require
       * one.
       */
      public RequestBuilder delete(){
          RequestBody2 body = Request2.create(null, new byte[0]);
          return delete(body);
      }

      public RequestBuilder put(RequestBody2 body) {
      return method(HttpMethod.PUT, body);
    }

    public RequestBuilder patch(RequestBody2 body) {
        return method(HttpMethod.PATCH,body);
    }

    /**
     * The allowed combinations are: GET and HEAD take no body, POST, PUT and PATCH need one, and
     * DELETE takes either. A failed check leaves the builder's method and body unchanged.
     */
    public RequestBuilder method(HttpMethod method, RequestBody2 body) {
      if (method == null) {
        throw new NullPointerException("method == null");
      }
      if (body != null && !allowsBody(method)) {
        throw new IllegalArgumentException("method " + method + " must not have a request body.");
      }
      if (body == null && requiresBody(method)) {
        throw new IllegalArgumentException("method " + method + " must have a request body.");
      }
      this.method = method;
      this.body = body;
      return this;
    }

      private boolean requiresBody(HttpMethod method) {
          return method.equals(HttpMethod.POST) ||
                  method.equals(HttpMethod.PUT)  || method.equals(HttpMethod.PATCH);
      }

      private boolean allowsBody(HttpMethod method) {
        return requiresBody(method) || method.equals(HttpMethod.DELETE);
      }

    public RequestBuilder priority(int priority) {
      this.priority = priority;
      return this;
    }
      public RequestBuilder resolver(SignatureVerifier resolver){
          this.resolver = resolver;
          return this;
      }

    public RequestBuilder group(int group) {
      this.group = group;
      return this;
    }

    public RequestBuilder tag(Object tag) {
      this.mTag = tag;
      return this;
    }

    /**
     * Fails immediately, through HostAddress, if either value is null or empty.
     */
    public RequestBuilder hostOverride(String host, String ip) {
      this.hostOverride = new HostAddress(host, ip);
      return this;
    }

    public Request2 build() {
      // The url is the only value that must be set.
      if (mUrl == null) throw new IllegalStateException("url == null");
      if (!params.isEmpty()) {
        // The parameters go into the built request only; the builder keeps its own url.
        String base = mUrl;
        url(base, params);
        Request2 request = new Request2(this);
        mUrl = base;
        return request;
      }
      return new Request2(this);
    }
  }
}
