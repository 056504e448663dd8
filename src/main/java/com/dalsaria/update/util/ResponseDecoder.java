package com.dalsaria.update.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The update server sends its JSON answer Base64-encoded (UTF-8); this turns it back into JSON text.
 */
public class ResponseDecoder {

    public static String decode(String body) {
        byte[] bytes = Base64.decode(body.trim(), Base64.DEFAULT);
        return new String(bytes, Charset.forName("UTF-8"));
    }
}
