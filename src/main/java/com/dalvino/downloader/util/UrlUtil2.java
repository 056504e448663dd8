package com.dalvino.downloader.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes a download url safe to open: spaces and non-ASCII characters (Chinese file names) are
 * percent-encoded as UTF-8, everything else is kept as it is.
 */
public class UrlUtil2 {

    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int c = url.codePointAt(i);
            i += Character.charCount(c);
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 0x7f) {
                try {
                    sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.appendCodePoint(c);
                }
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
