/*
 * Blocking HTTP helper that sends a GET, or a POST with a text body, and returns the whole
 * response body decoded as UTF-8. request makes up to three attempts and stops at the first one
 * that yields a body. openStream opens and configures the connection, and readResponse drains and
 * closes its stream.
 */
package com.lanvezo.ott.pay.apppay.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private static final String UTF_8 = "UTF-8";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    /**
     * Used as both the connect timeout and the read timeout.
     */
    private static final int TIME_OUT = 10000;
    private static final int MAX_RETRY_COUNT = 3;

    private HttpUtils() {
    }

    public static String get(String url) {
        return request(url, null, METHOD_GET);
    }

    public static String post(String url, String data) {
        return request(url, data, METHOD_POST);
    }

    public static String request(String url, String data, String method) {
        String resString = null;
        int tryTimes = 0;
        // Each failed attempt only prints its message. After three failures the method returns
        // null, so callers must handle null.
        while (tryTimes < MAX_RETRY_COUNT) {
            tryTimes++;
            try {
                resString = readResponse(url, data, method, MAX_RETRY_COUNT);
            } catch (Exception e) {
                System.out.println("getHttpRespone" + e.getMessage());
            }

            if (resString != null) {
                break;
            }
        }

        return resString;
    }

    /**
     * 获取http返回数据。
     * 
     * @param urlStr
     *            http请求链接
     * @return 返回获取到的http返回数据字符串
     * @throws Exception
     */
    private static String readResponse(String urlStr, String data,
            String method, int nTimes) throws Exception {

        InputStream in = openStream(urlStr, data, method);
        if (in == null) {
            return null;
        }

        // 注：若不知道目标读取内容的大小，建议采用字节数组输出流(ByteArrayOutputStream)来获取
        byte[] buffer = new byte[256];
        int count = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads in 256-byte chunks until read returns -1, so a body of any length is collected
            // before it is decoded.
            while ((count = in.read(buffer)) >= 0) {
                out.write(buffer, 0, count);
            }
            // 注意：需要先将流中的数据强制刷出
            out.flush();

            return new String(out.toByteArray(), UTF_8);
        } catch (Exception e) {
            throw new Exception("get InputStream failed: " + urlStr);
        } finally {
            // The stream is closed whether reading succeeded or not; a failure to close is only
            // logged.
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开http链接，获取数据流
     * 
     * @param urlStr
     *            http请求链接
     * @return 输入流
     * @throws Exception
     */
    public static InputStream openStream(String urlStr, String data,
            String method) throws Exception {
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置连接超时10秒钟
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod(method);
            // Only POST enables output and writes data as the request body; for GET the data
            // argument is not used.
            if (METHOD_POST.equals(method)) {
                conn.setDoOutput(true);
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.print(data);
                out.flush();
                out.close();
            }

            // HttpURLConnection throws here for error statuses such as 404 or 500, so those count
            // as failed attempts and are retried.
            InputStream in = conn.getInputStream();

            return in;
        } catch (Exception e) {
            // Any failure is rethrown with only the URL in the message, which drops the underlying
            // cause.
            throw new Exception("get InputStream failed: " + urlStr);
        }
    }

}
