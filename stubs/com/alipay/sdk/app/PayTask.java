// Stand-in for Alipay's app pay task (the Alipay app, not here): every payment comes back cancelled, unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus 9000 is paid; 6001 is cancelled by the user. */
    public static final String RESULT_CANCELLED = "6001";
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not installed");
        return result;
    }
}
