/*
 * Reports one request's timing points as a form POST to the configured report URL through
 * HttpPoster.
 */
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
     * @param requestTime  请求开始时间
     * @param requestSent  请求发送时间
     * @param waitingStart 等待开始时间
     * @param waitingEnd   等待结束时间
     * @param responseTime 响应时间
     */
    public static void reportTimings(String appidkey, String pid, String user_no, String requestTime, String requestSent, String waitingStart,
                                     String waitingEnd, String responseTime) {
        // A null argument makes URLEncoder throw inside post, which then treats the report as a
        // failed request and tries the backup host.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appidkey", appidkey);
        map.put("usre_no", user_no);
        map.put("pid", pid);
        map.put("request_time", requestTime);
        map.put("request_sent", requestSent);
        map.put("waiting_start", waitingStart);
        map.put("waiting_end", waitingEnd);
        map.put("response_time", responseTime);
        // The returned string, including "error", is discarded, so a failed report is lost; the
        // call blocks the current thread for the request and any retry.
        HttpPoster.post(PayApiConfig.REPORT_URL, map);
    }

}
