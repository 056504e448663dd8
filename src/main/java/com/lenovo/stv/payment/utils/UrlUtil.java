/*
 * Provides static URL helpers: a reversible encoding for path variables and a host rewrite through
 * DnsMapUtil.
 */
package com.lenovo.stv.payment.utils;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtil
{
    private static final String TAG = UrlUtil.class.getSimpleName();

    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * 对 path variable编码
     * URL编码后把"%"切换成"~"，把"."切换成"$"。
     * @param pathVariable
     * @return
     */
    public static String encodeForPathVariable(String pathVariable)
    {
        try
        {
            // Example: "a.b c/d" URL-encodes to "a.b+c%2Fd" and then becomes "a$b+c~2Fd". A
            // literal ~ or $ in the input is percent-encoded first (~7E, ~24), so the swaps can be
            // undone.
            return URLEncoder.encode(pathVariable, DEFAULT_CHARSET).replace("%", "~").replace(".", "$");
        }
        catch (UnsupportedEncodingException uee)
        {
            return URLEncoder.encode(pathVariable).replace("%", "~").replace(".", "$");
        }
    }

    public static String decodeForPathVariable(String pathVariable)
    {
        try
        {
            // Restores % and . before decoding, so "a$b+c~2Fd" comes back as "a.b c/d".
            return URLDecoder.decode(pathVariable.replace("~", "%").replace("$", "."), DEFAULT_CHARSET);
        }
        catch (UnsupportedEncodingException uee)
        {
            return URLDecoder.decode(pathVariable.replace("~", "%").replace("$", "."));
        }
    }

    public static String convertUrl(Context ctx, String originalUrl)
    {
        Log.d(TAG, "originalUrl = " + originalUrl);

        URL url;
        String destUrl;
        try
        {
            // Only the parsed host goes to DnsMapUtil.select, and its result is put back into the
            // original string by text replacement. Input that is not a valid URL is returned
            // unchanged.
            url = new URL(originalUrl);
            String host = url.getHost();
            DnsMapUtil dnsMapUtil = DnsMapUtil.getInstance(ctx);
            host = dnsMapUtil.select(host);
            destUrl = originalUrl.replace(url.getHost(), host);
        }
        catch (MalformedURLException e)
        {
            return originalUrl;
        }

        Log.d(TAG, "destUrl = " + destUrl);
        return destUrl;
    }
}
