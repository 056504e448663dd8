/*
 * Returns the poll interval in seconds. The first call fetches and saves the server poll policy;
 * later calls read the interval from SdkConfig. A result that is not positive is replaced by 5.
 */
package com.zalmevik.hitvgame.sdk.pay;

import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.pay.response.PayApi;
import com.zalmevik.pay.response.PollPolicy;

import java.util.HashMap;

public class PollIntervalFetcher {
    
    /**
     * Any exception during the fetch falls back to SdkConfig.requestTimeoutSeconds; the final
     * check then maps 0 or a negative value to 5.
     */
    public int getPollInterval() {
        int interval;
        try {
            PayLog.info(SdkConfig.TAG, "start checkpollresultThread!!!!!!!!!");
            if (!SdkConfig.initialized) {
                interval = fetchIntervalFromServer();
            } else {
                interval = SdkConfig.requestTimeoutSeconds;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.info(SdkConfig.TAG, "getInternal Exception ");
            interval = SdkConfig.requestTimeoutSeconds;
        }
        
        return (interval > 0) ? interval : 5;
    }
    
    /**
     * Saves delay, interval and maxTimes to SdkConfig and to preferences only for an error-free
     * reply with result code "0". Otherwise SdkConfig is left as it is, and its current
     * requestTimeoutSeconds is returned.
     */
    private int fetchIntervalFromServer() {
        final HashMap<String, String> params = new HashMap<String, String>();
        PollPolicy config = PayApi.getInstance().getPollPolicy(params);
        
        if (config != null && config.getErrorInfo() == null) {
            if ("0".equals(config.getResultCode())) {
                int delay = config.getDelay();
                int interval = config.getInterval();
                int maxTimes = config.getMaxTimes();
                
                SdkConfig.maxRetries = delay;
                SdkConfig.requestTimeoutSeconds = interval;
                SdkConfig.pollLimit = maxTimes;
                SdkConfig.initialized = true;
                
                PrefsHelper.saveInt(SdkConfig.application, PayConstants.KEY_INTERVAL, interval);
                PrefsHelper.saveInt(SdkConfig.application, PayConstants.KEY_DELAY, delay);
                PrefsHelper.saveInt(SdkConfig.application, PayConstants.KEY_MAX_TIMES, maxTimes);
            }
        }
        
        return SdkConfig.requestTimeoutSeconds;
    }
}
