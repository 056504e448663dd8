/*
 * Runs HTTP requests on a new Thread for each call, so the static methods return at once. getAsync
 * sends a GET with the parameters in the query string and reads the whole body on a 200 reply. It
 * passes the body to the given UpdateInfoParser and reports through HttpCallback on the worker
 * thread. postAsync sends form-style parameters as a POST body and only logs the reply. Both join
 * parameters the same way and close their streams in finally blocks.
 */
package com.dalsaria.update.download;

import com.dalsaria.update.util.Logger;
import com.dalsaria.update.parse.UpdateInfoParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 异步Http请求
 */

public class HttpClient2 {

    /**
     * Callback order: a 200 reply gives onSuccess with the parsed result, then onComplete with the
     * raw body. Any other code gives onBadResponse, then onComplete with an empty string. Any
     * exception gives onError only, including one thrown by the parser or by a callback. All of
     * these run on the worker thread, not the caller's.
     */
    public static void getAsync(final String urlStr, final Map<String, String> params, final HttpCallback callback,
                                final UpdateInfoParser updateInfoParser) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = null;
                String content = "";
                try {
                    // 使用HttpURLConnection打开连接
                    String param = "?";
                    // 组织请求参数
                    String add = "";
                    // Entries are joined as key=value with '&' between them and no encoding, in
                    // map iteration order. For example {a=1, b=2} gives "?a=1&b=2", and an empty
                    // map leaves a bare "?". A null map throws here and ends in onError.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        param = param + add + entry.getKey() + "=" + entry.getValue();
                        add = "&";
                    }
                    String strURL = urlStr + param;
                    Logger.log(strURL);
                    URL url = new URL(strURL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // 设置通用的请求属性
                    urlConnection.setRequestProperty("accept", "*/*");
                    urlConnection.setRequestProperty("connection", "Keep-Alive");
                    urlConnection.setRequestProperty("user-agent",
                            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
                    // Both connect and read timeouts are 20 seconds; a timeout throws and is
                    // reported through onError.
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.setReadTimeout(20000);
                    // 连接
                    urlConnection.connect();
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        in = new BufferedReader(
                                new InputStreamReader(urlConnection.getInputStream()));
                        String line;
                        // readLine drops line terminators, so a body with several lines is joined
                        // without newlines before it is parsed.
                        while ((line = in.readLine()) != null) {
                            content += line;
                        }
                        if (callback != null) {
                            // With a callback present, a null parser throws here and the catch
                            // turns that into onError instead of onSuccess.
                            callback.onSuccess(updateInfoParser.parse(content));
                        }
                    } else {
                        if (callback != null) {
                            callback.onBadResponse("ResponseCode:" + urlConnection.getResponseCode());
                        }
                    }
                    // Reached after either the success branch or the bad-response branch, never
                    // after an exception.
                    if (callback != null) {
                        callback.onComplete(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.toString());
                    }
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Receives the outcome of getAsync in the order described there.
     */
    public interface HttpCallback {
        void onComplete(String result);

        <T> void onSuccess(T updateInfo);

        void onBadResponse(String resopnseCode);

        void onError(String result);
    }

    /**
     * POST with no way to hand a result back: nothing reaches the caller, and failures are only
     * printed.
     */
    public static void postAsync(final String urlStr, final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream os = null;
                InputStream is = null;
                try {
                    String param = "";
                    // 组织请求参数
                    String add = "";
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        param = param + add + entry.getKey() + "=" + entry.getValue();
                        add = "&";
                    }
                    // The "?" form is only for the log; the parameters travel in the request body,
                    // not the URL.
                    Logger.log("上传链接:" + urlStr + "?" + param);

                    HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setConnectTimeout(20000);
                    os = connection.getOutputStream();
                    // getBytes encodes the body with the platform default charset, while the reply
                    // below is decoded as UTF-8.
                    os.write(param.getBytes());
                    os.flush();
                    is = connection.getInputStream();
                    StringWriter responseWriter = new StringWriter();
                    InputStreamReader responseReader = new InputStreamReader(is, "UTF-8");
                    char[] buf = new char[1024];
                    int amt = 0;
                    // read returns -1 at end of stream, which ends the loop; each chunk of up to
                    // 1024 chars is appended, with a 10 ms pause between reads.
                    while ((amt = responseReader.read(buf)) > 0) {
                        responseWriter.write(buf, 0, amt);
                        Thread.sleep(10);
                    }
                    Logger.log("result:" + responseWriter.getBuffer().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
