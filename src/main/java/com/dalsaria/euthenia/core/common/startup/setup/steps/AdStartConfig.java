package com.dalsaria.euthenia.core.common.startup.setup.steps;

import com.dalsaria.euthenia.SdkConfig;
import com.dalsaria.euthenia.core.net.http.client.request.PreRequestInterceptor;
import com.dalsaria.euthenia.core.net.http.client.request.RequestSpec;
import com.dalsaria.euthenia.sdk.AdSdk;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds the sdk's common parameters to every ad server request (app key, channel, package, sdk
 * version, time) and, for signed requests, a "sign": the MD5 (hex) of all parameters as
 * key=value joined by '&' in key order, followed by the app secret.
 */
public class AdStartConfig implements PreRequestInterceptor {

    @Override
    public void beforeRequest(RequestSpec<?> request) throws Throwable {
        if (request.isRaw()) {
            return;
        }
        AdSdk sdk = AdSdk.getInstance();
        request.addParam("appkey", sdk.getKey());
        request.addParam("channel", sdk.getChannel());
        request.addParam("packagename", sdk.getPackageName());
        request.addParam("sdkversion", SdkConfig.VERSION_CODE);
        request.addParam("timestamp", System.currentTimeMillis());
        if (request.isSigned()) {
            request.getQueryParams().remove("sign");
            request.addParam("sign", sign(request.getQueryParams(), sdk.getAppSecret()));
        }
    }

    public static String sign(TreeMap<String, String> params, byte[] secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(sb.toString().getBytes(Charset.forName("UTF-8")));
        md.update(secret);
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
