/*
 * Sends form-encoded POST requests with Apache HttpClient and returns the response body as text,
 * decompressing it through readGzipContent when the server marks it as gzip. post and
 * postObjectParams follow the same path and differ only in taking String values or converting any
 * value with toString. Each call builds its own client with 20-second timeouts. A status other
 * than 200, or a body that fails to read, gives null, while connection errors are thrown to the
 * caller.
 */
package com.priritro.app.course;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    //http超时时间
    private final static int CONNECT_TIMEOUT = 20000;
    /**
     * Both timeouts are in milliseconds: one bounds opening the connection, the other the wait
     * between received data.
     */
    private final static int SO_TIMEOUT = 20000;

    /**
     * Post请求
     *
     * @param url        地址
     * @param charset    编码格式
     * @param paramsInfo 类似于 Map.put("轨道站ID", "0515090")
     * @return 服务器返回的内容
     */
    public static String post(String url, String charset, Map<String, String> paramsInfo) throws Exception {

        // Stays null unless the status is 200 and the body reads without error.
        String content = null;
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        DefaultHttpClient httpClient = new DefaultHttpClient(params);

        HttpPost httpPost = new HttpPost(url);
        //这里可以使用entity封装对象参数
        String cookie = null;
        // With a null or empty map no body, Cookie header or gzip request header is set, so the
        // request goes out with an empty body.
        if (paramsInfo != null && paramsInfo.size() > 0) {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> info : paramsInfo.entrySet()) {
                // A Cookie entry is sent twice: as a form field and as the session id in the
                // header below.
                if (TextUtils.equals("Cookie", info.getKey())) {
                    cookie = info.getValue();
                }
                valuePairs.add(new BasicNameValuePair(info.getKey(), info.getValue()));
            }
            // Pairs are URL-encoded as UTF-8, so a value such as 'a b' is sent as 'a+b'.
            UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(valuePairs,
                    HTTP.UTF_8);
            httpPost.setEntity(reqEntity);
            // The header value is the literal 'JSESSIONID =' followed by the Cookie entry's value.
            httpPost.setHeader("Cookie", "JSESSIONID =" + cookie);
            httpPost.setHeader("Accept-Encoding", "gzip");
        }

        HttpResponse response;
        // Timeouts and network failures propagate as exceptions; only errors while reading the
        // body are caught below.
        response = httpClient.execute(httpPost);

        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();

            // Every Content-Encoding header is checked, and only an exact lowercase 'gzip' value
            // selects decompression.
            Header[] headers = response.getHeaders("Content-Encoding");
            boolean isGzip = false;
            for (Header header : headers) {
                if ("gzip".equals(header.getValue())) {
                    isGzip = true;
                    break;
                }
            }

            try {
                if (isGzip) {
                    content = readGzipContent(entity);
                } else {
                    // EntityUtils.toString decodes with the charset the response declares, or
                    // ISO-8859-1 when it declares none.
                    content = EntityUtils.toString(entity);
                }
            } catch (Exception e) {
                // The exception is printed and content stays null, so the caller sees the same
                // result as for a failed status.
                System.out.println(e.getMessage());
            }

            if (entity != null) {
                // Drains whatever remains of the body so the connection can be released, including
                // after a read error.
                entity.consumeContent();
            }
        } else {
            // Any status other than 200, including other 2xx codes, ends here and returns null
            // after logging.
            System.out.println("http返回值：" + response.getStatusLine().getStatusCode());
            System.out.println("url：" + url);
            if (paramsInfo != null) {
                // 只输出参数名，避免会话等敏感值进入日志
                System.out.println("params:" + paramsInfo.keySet().toString());
            }
        }

        return content;
    }

    /**
     * Same flow as post, but every value is turned into text with toString, so a null value throws
     * NullPointerException before the request is sent.
     */
    public static String postObjectParams(String url, String charset, Map<String, Object> paramsInfo) throws Exception {

        String content = null;
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        DefaultHttpClient httpClient = new DefaultHttpClient(params);

        HttpPost httpPost = new HttpPost(url);
        //这里可以使用entity封装对象参数
        String cookie = null;
        if (paramsInfo != null && paramsInfo.size() > 0) {
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> info : paramsInfo.entrySet()) {
                if (TextUtils.equals("Cookie", info.getKey())) {
                    cookie = info.getValue().toString();
                }
                valuePairs.add(new BasicNameValuePair(info.getKey(), info.getValue().toString()));
            }
            UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(valuePairs,
                    HTTP.UTF_8);
            httpPost.setEntity(reqEntity);
            httpPost.setHeader("Cookie", "JSESSIONID =" + cookie);
            httpPost.setHeader("Accept-Encoding", "gzip");
        }

        HttpResponse response;
        response = httpClient.execute(httpPost);

        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();

            Header[] headers = response.getHeaders("Content-Encoding");
            boolean isGzip = false;
            for (Header header : headers) {
                if ("gzip".equals(header.getValue())) {
                    isGzip = true;
                    break;
                }
            }

            try {
                if (isGzip) {
                    content = readGzipContent(entity);
                } else {
                    content = EntityUtils.toString(entity);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }

            if (entity != null) {
                entity.consumeContent();
            }
        } else {
            System.out.println("http返回值：" + response.getStatusLine().getStatusCode());
            System.out.println("url：" + url);
            if (paramsInfo != null) {
                // 只输出参数名，避免会话等敏感值进入日志
                System.out.println("params:" + paramsInfo.keySet().toString());
            }
        }

        return content;
    }

    /**
     * 封装并解析Gzip content
     *
     * @param entity
     * @return 解压后的内容
     * @throws Exception
     */
    private static String readGzipContent(HttpEntity entity) throws Exception {
        // Decodes the gunzipped bytes as UTF-8 whatever charset the response declares, and
        // rebuilds the text line by line.
        InputStream in = entity.getContent();
        GZIPInputStream gin = new GZIPInputStream(in);
        BufferedReader bf = new BufferedReader(new InputStreamReader(gin,
                "UTF-8"));
        // 读取返回信息并保存到String
        String line = "";
        StringBuffer sb = new StringBuffer();
        // readLine drops each line terminator and one \n is appended per line, so 'a\r\nb' comes
        // back as 'a\nb\n' with a trailing newline.
        while ((line = bf.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        return sb.toString();
    }

}
