package com.dalsaria.euthenia.core.data.net.api.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The ad key as the validation interface takes it: URL-safe Base64 of its UTF-8 bytes.
 */
public final class AdKeyEncoder {

    private AdKeyEncoder() {
    }

    public static String encode(String adKey) {
        if (adKey == null) {
            return "";
        }
        return Base64.encodeToString(adKey.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
