package com.dalsaria.euthenia.util.resource.loader;

import com.dalsaria.euthenia.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads a small resource (image, gif) into memory.
 */
public class ResourceLoader {

    private static final int TIMEOUT = 15000;

    /**
     * The body of the url, or null when it cannot be had.
     *
     * @param headers extra request headers, may be null
     */
    public byte[] load(String url, Map<String, String> headers) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Throwable e) {
            return null;
        } finally {
            IoUtils.close(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
