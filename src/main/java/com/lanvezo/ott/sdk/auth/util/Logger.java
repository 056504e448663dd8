package com.lanvezo.ott.sdk.auth.util;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 认证流程的日志与文本工具：空串判断、URL 编码、拼查询串。
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** URL 编码的一段（null 为 ""）。 */
    public static String encodeSegment(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** k=v&k=v（值 URL 编码，null 为空）。 */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(encodeSegment(e.getValue()));
        }
        return sb.toString();
    }
}
