package com.pridelix.wspay.model.volley;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * type 为 1 的返回内容是 Base64 编码的 JSON 文本。
 */
class ContentDecoder {
    public static String decode(String content) {
        return new String(Base64.decode(content, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
