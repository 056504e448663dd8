/*
 * Sends form-encoded POST requests and returns the response body as a UTF-8 string, trying a
 * backup host once when the primary host fails. post configures an HttpURLConnection, writes the
 * encoded parameters and reads the body through readStream when the status is 200. Any other
 * status, and any exception, goes to postWithBackup, which swaps the primary host for the backup
 * host and calls post again. A failure against any other host ends with the literal string
 * "error", so callers get either a body or "error" instead of an exception.
 */
package com.dalsaria.dangbeipaysdknew.http;

import com.dalsaria.dangbeipaysdknew.base.config.PayApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.client.HttpClient;

public class HttpPoster {

    private static HttpClient httpClient;

    /**
     * 读取流信息，全部读完才返回
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {

        // 数据缓存在内存
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        // Copies 1 KB at a time into memory until read returns -1, so the whole body is held
        // before returning; the caller's input stream is closed here and must not be reused.
        byte[] buffer = new byte[1024];
        int len = 0;

        while ((len = inputStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }

        byte[] data = outSteam.toByteArray();// 网页的二进制数据
        outSteam.close();
        inputStream.close();
        return data;
    }

    /**
     * Returns the body on status 200; otherwise returns whatever postWithBackup returns, which is
     * the backup host's body or "error".
     */
    public static String post(String path, Map<String, String> para) {

        HttpURLConnection urlConn = null;
        DataOutputStream printout = null;

        try {
            PayLogUtils.d("postMessageInfo", "HttpURLConnection_Post-----------------" + path);

            URL url = new URL(path);
            urlConn = (HttpURLConnection) url.openConnection();
            // A chunk length of 0 asks for the default chunk size, so the body is streamed in
            // chunks without a Content-Length header.
            urlConn.setChunkedStreamingMode(0);
            // 因为这个是post请求,设立需要设置为true
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            // 设置以POST方式
            urlConn.setRequestMethod("POST");
            // Post 请求不能使用缓存
            urlConn.setUseCaches(false);
            // Connecting and reading each time out after 5000 ms; a timeout throws and so also
            // leads to the backup request.
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);
            // 配置本次连接的Content-Type，配置为application/x-www-form-urlencoded的
            urlConn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // 连接，从postUrl.openConnection()至此的配置必须要在connect之前完成，
            urlConn.connect();// 与服务器连接
            printout = new DataOutputStream(urlConn.getOutputStream());
            StringBuilder sb = new StringBuilder();
            // Each pair is appended as &key=value with only the value URL-encoded in UTF-8; keys
            // go in unencoded, and pair order follows the map's key iteration.
            for (String key : para.keySet()) {
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(para.get(key), "utf-8"));
            }
            PayLogUtils.d("postMessageInfo", "HttpURLConnection_Post-----------------" + sb.substring(1, sb.length()));
            // substring(1) drops the leading &: for {a=1, b=x y} the builder holds &a=1&b=x+y and
            // a=1&b=x+y is sent.
            printout.write(sb.substring(1, sb.length()).getBytes());
            printout.flush();
            printout.close();// flush and close
            PayLogUtils.d("postMessageInfo", "urlConn.getResponseCode()-----------------" + urlConn.getResponseCode());
            // Only exactly 200 counts as success; every other code, other 2xx codes included, goes
            // to the backup path.
            if (urlConn.getResponseCode() == 200) {
                InputStream inputStream = urlConn.getInputStream();
                byte[] data = readStream(inputStream);
                String resultString = new String(data, "utf-8");
                PayLogUtils.i("request", "请求结果：" + resultString);
                return resultString;
            } else {
                return postWithBackup(path, para);
            }
        } catch (Exception e) {
            // Any exception from URL parsing through reading the body ends up here and is retried
            // through the backup path.
            PayLogUtils.e("request", e.getMessage());
            return postWithBackup(path, para);
        }
    }

    private static String postWithBackup(String path, Map<String, String> para) {
        // 主服务器请求失败，请求到备用服务器
        try {
            // URI.create throws on a malformed path, which the catch below turns into "error".
            URI uri = URI.create(path);
            String host = uri.getHost();
            if (PayApiConfig.PRIMARY_HOST.equals(host)) {
                path = uri.getScheme() + "://" + PayApiConfig.BACKUP_HOST + uri.getPath();
                // If this retry fails, its host is now the backup host, so as long as the two
                // configured hosts differ, the next postWithBackup returns "error" instead of
                // looping.
                return post(path, para);
            } else {
                return "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLogUtils.d("postMessageInfo", "dealBackupUrl" + e.getMessage());
            return "error";
        }

    }
}
