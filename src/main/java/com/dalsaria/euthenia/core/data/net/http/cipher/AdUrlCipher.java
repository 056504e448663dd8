package com.dalsaria.euthenia.core.data.net.http.cipher;

/**
 * Fills a monitor url template for one display: the {@link #UUID_MACRO} placeholder becomes the
 * display's uuid, so the third party can tell displays apart.
 */
public final class AdUrlCipher {

    public static final String UUID_MACRO = "__UUID__";

    private AdUrlCipher() {
    }

    public static String encrypt(String url, String uuid) {
        if (url == null) {
            return null;
        }
        return url.replace(UUID_MACRO, uuid == null ? "" : uuid);
    }
}
