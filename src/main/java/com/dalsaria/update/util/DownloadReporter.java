package com.dalsaria.update.util;

import android.content.Context;

import com.dalsaria.update.UpdateAgent;
import com.dalsaria.update.download.HttpClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载失败上报：链接、返回码和返回信息发往升级服务器。
 */
public class DownloadReporter {

    public static void reportFailure(Context context, String url, int responseCode, String responseMessage) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_name", context == null ? "" : context.getPackageName());
        params.put("url", url);
        params.put("code", responseCode);
        params.put("msg", responseMessage);
        HttpClient2.postAsync(UpdateAgent.REPORT_URL, params);
    }
}
