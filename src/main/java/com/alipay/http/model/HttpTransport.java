package com.alipay.http.model;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Posts each request to the gateway on a worker thread. A reply other than 200, or one whose
 * "Result-Status" header is not 1000 (ok), fails with a RemoteRpcException carrying that code and the
 * "Tips" header.
 */
public class HttpTransport implements AsyncTransport {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public Future<BaseResponse> send(final BaseRequest request) {
        return EXECUTOR.submit(new Callable<BaseResponse>() {
            @Override
            public BaseResponse call() throws Exception {
                HttpRequest httpRequest = (HttpRequest) request;
                HttpPost post = new HttpPost(withParams(httpRequest));
                for (Header header : httpRequest.getHeaders()) {
                    post.addHeader(header);
                }
                if (httpRequest.getBody() != null) {
                    ByteArrayEntity entity = new ByteArrayEntity(httpRequest.getBody());
                    entity.setContentType(httpRequest.getContentType());
                    post.setEntity(entity);
                }
                // one client per call: the default connection manager serves one connection at a time
                DefaultHttpClient client = new DefaultHttpClient();
                client.setHttpRequestRetryHandler(new RetryHandler());
                HttpResponse response = client.execute(post);
                byte[] body = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
                int status = response.getStatusLine().getStatusCode();
                Header resultStatus = response.getFirstHeader("Result-Status");
                Header tips = response.getFirstHeader("Tips");
                if (status != HttpStatus.SC_OK) {
                    throw new RemoteRpcException(status, response.getStatusLine().getReasonPhrase());
                }
                if (resultStatus != null && !String.valueOf(RpcException.RpcErrorCode.OK).equals(resultStatus.getValue())) {
                    throw new RemoteRpcException(Integer.parseInt(resultStatus.getValue().trim()),
                            tips == null ? null : tips.getValue());
                }
                return new BaseResponse(body);
            }
        });
    }

    private static String withParams(HttpRequest request) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder(request.getUrl());
        char separator = request.getUrl().contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return url.toString();
    }
}
