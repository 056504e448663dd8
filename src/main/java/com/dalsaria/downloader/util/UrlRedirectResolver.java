package com.dalsaria.downloader.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows a download url's redirects (301/302/303/307/308, at most 5) and returns the url that
 * answers; on any error the url is returned as given.
 */
public class UrlRedirectResolver {

    private static final int MAX_REDIRECTS = 5;

    public static String resolve(String url) {
        String current = url;
        try {
            for (int i = 0; i < MAX_REDIRECTS; i++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                current = new URL(new URL(current), location).toString();
            }
        } catch (Exception e) {
            return current;
        }
        return current;
    }
}
