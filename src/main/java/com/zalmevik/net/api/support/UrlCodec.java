package com.zalmevik.net.api.support;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Percent-coding of whole urls. encode escapes only what may not stand in a url (spaces, non-ASCII
 * and the like) and leaves existing escapes alone; decode undoes escapes, keeping those of the
 * characters that give a url its structure when asked to.
 */
public class UrlCodec {
    private static final String URL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=%";
    private static final String RESERVED = ":/?#[]@!$&'()*+,;=%";

    public static String encode(String url, String charset) {
        if (url == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(Charset.forName(charset))) {
            char c = (char) (b & 0xff);
            if (c < 0x80 && URL_CHARS.indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    /**
     * @param keepReserved leave escapes of reserved characters (such as %26 for '&') as they are
     * @param times        how many rounds of decoding to apply
     */
    public static String decode(String url, String charset, boolean keepReserved, int times) {
        if (url == null) {
            return null;
        }
        String result = url;
        for (int round = 0; round < times; round++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < result.length(); i++) {
                char c = result.charAt(i);
                if (c == '%' && i + 2 < result.length() && isHex(result.charAt(i + 1)) && isHex(result.charAt(i + 2))) {
                    int value = Integer.parseInt(result.substring(i + 1, i + 3), 16);
                    if (!(keepReserved && value < 0x80 && RESERVED.indexOf((char) value) >= 0)) {
                        out.write(value);
                        i += 2;
                        continue;
                    }
                }
                int end = Character.isHighSurrogate(c) && i + 1 < result.length() && Character.isLowSurrogate(result.charAt(i + 1)) ? i + 2 : i + 1;
                byte[] bytes = result.substring(i, end).getBytes(Charset.forName(charset));
                i = end - 1;
                out.write(bytes, 0, bytes.length);
            }
            result = new String(out.toByteArray(), Charset.forName(charset));
        }
        return result;
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
