package com.dalsaria.dangbeipaysdknew.http;

import com.dalsaria.dangbeipaysdknew.base.config.PayApiConfig;

import java.util.HashMap;

public class PayReporter {

    /**
     * 上报请求耗时信息
     *
     * @param appidkey 应用 key
     * @param pid      商品id
     * @param user_no  用户号
     * @param ers1     请求开始时间
     * @param ers2     请求发送时间
     * @param ers3     等待开始时间
     * @param ers4     等待结束时间
     * @param ers5     响应时间
     */
    public static void reportTimings(String appidkey, String pid, String user_no, String ers1, String ers2, String ers3,
                                     String ers4, String ers5) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appidkey", appidkey);
        map.put("usre_no", user_no);
        map.put("pid", pid);
        map.put("request_time", ers1);
        map.put("request_sent", ers2);
        map.put("waiting_start", ers3);
        map.put("waiting_end", ers4);
        map.put("response_time", ers5);
        HttpPoster.post(PayApiConfig.REPORT_URL, map);
    }

}
