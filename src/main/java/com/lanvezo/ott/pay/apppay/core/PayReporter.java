/*
 * Sends fire-and-forget usage reports for the start and the completion of a payment as HTTP GET
 * requests. Both public entry points build the same base query through buildReportUrl, and the
 * completion report appends the order fields. Each URL is handed to a new AsyncTask that performs
 * the request off the main thread and only logs the response. The base address comes from
 * AppPayConfig.getDataReportUrl, so the report target follows the properties asset.
 */
package com.lanvezo.ott.pay.apppay.core;

import android.content.Context;
import android.os.AsyncTask;

import com.lanvezo.ott.pay.apppay.util.HttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayReporter {
    private static final String QUERY_START = "?";
    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";
    private static final String PATH_SEPARATOR = "/";
    /**
     * Per-action protocol version sent as the version parameter; both actions are mapped to 1, and
     * an action missing here would be written as "null".
     */
    private static final Map<String, Object> actionVersions;

    private static final String PACKAGE_NAME = "package_name";
    private static final String APP_NAME = "app_name";
    private static final String VERSION_NAME = "version_name";
    private static final String VERSION_CODE = "version_code";
    private static final String USER_ID = "user_id";
    private static final String USER_GROUP = "user_group";
    private static final String VERSION = "version";

    private static final String PAY_START_ACTION = "paystart";
    private static final String PAY_COMPLETE_ACTION = "paycomplete";
    private static final String CONSUME_FEE = "consume_fee";
    private static final String ITEM_NAME = "item_name";
    private static final String DESCRIPTION = "description";
    private static final String RETURN_CODE = "return_code";
    private static final String GATEWAY_CODE = "gateway_code";

    static {
        actionVersions = new HashMap<>();
        actionVersions.put(PAY_START_ACTION, 1);
        actionVersions.put(PAY_COMPLETE_ACTION, 1);
    }

    private PayReporter() {
    }

    /**
     * Sends only the shared app and user parameters under the paystart path.
     */
    public static void reportPayStart(Context context, String appName, String pkgName,
                                      String versionName, String versionCode,
                                      String userId, String userGroup) {
        StringBuilder dataUrl = buildReportUrl(context, PAY_START_ACTION, appName,
                pkgName, versionName, versionCode, userId, userGroup);

        sendReport(dataUrl.toString());
    }

    /**
     * Shares the base query with reportPayStart and then adds the payment outcome, so the
     * completion URL always carries a superset of the start parameters.
     */
    public static void reportPayComplete(Context context, String appName, String pkgName,
                                         String versionName, String versionCode,
                                         String userId, String userGroup,
                                         String consumeFee, String itemName,
                                         String description, String returnCode,
                                         String gateWayCode) {

        StringBuilder dataUrl = buildReportUrl(context, PAY_COMPLETE_ACTION, appName,
                pkgName, versionName, versionCode, userId, userGroup);
        // Appended after user_group in a fixed order; each value is URL-encoded, so a null
        // argument becomes an empty value rather than failing the report.
        dataUrl.append(PARAM_SEPARATOR)
                .append(CONSUME_FEE)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(consumeFee))
                .append(PARAM_SEPARATOR)
                .append(ITEM_NAME)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(itemName))
                .append(PARAM_SEPARATOR)
                .append(DESCRIPTION)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(description))
                .append(PARAM_SEPARATOR)
                .append(RETURN_CODE)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(returnCode))
                .append(PARAM_SEPARATOR)
                .append(GATEWAY_CODE)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(gateWayCode));

        sendReport(dataUrl.toString());
    }

    /**
     * Produces base + "/" + action +
     * "?version=N&app_name=..&package_name=..&version_name=..&version_code=..&user_id=..&user_group=..".
     * For example, paystart gives "/paystart?version=1&app_name=..." after the base. A
     * StringBuilder is returned so reportPayComplete can keep appending.
     */
    private static StringBuilder buildReportUrl(Context context, String action, String appName,
                                                String pkgName, String versionName,
                                                String versionCode, String userId,
                                                String userGroup) {
        // Any non-empty base is used as is with no trailing-slash check; a null base is appended
        // as the text "null".
        StringBuilder reportUrl = new StringBuilder().append(AppPayConfig.getDataReportUrl(context));
        reportUrl.append(PATH_SEPARATOR)
                .append(action)
                .append(QUERY_START)
                .append(VERSION)
                .append(KEY_VALUE_SEPARATOR)
                .append(actionVersions.get(action))
                .append(PARAM_SEPARATOR)
                .append(APP_NAME)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(appName))
                .append(PARAM_SEPARATOR)
                .append(PACKAGE_NAME)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(pkgName))
                .append(PARAM_SEPARATOR)
                .append(VERSION_NAME)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(versionName))
                .append(PARAM_SEPARATOR)
                .append(VERSION_CODE)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(versionCode))
                .append(PARAM_SEPARATOR)
                .append(USER_ID)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(userId))
                .append(PARAM_SEPARATOR)
                .append(USER_GROUP)
                .append(KEY_VALUE_SEPARATOR)
                .append(urlEncode(userGroup));

        return reportUrl;
    }

    /**
     * Encodes as form data in UTF-8, so "a b" becomes "a+b". A null input makes URLEncoder throw,
     * and the catch turns it into "".
     */
    private static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Creates a new task per report because an AsyncTask instance can be executed only once.
     */
    private static void sendReport(String url) {
        ReportTask reporter = new ReportTask();
        reporter.execute(url);
    }

    /**
     * Performs the GET on a background thread and logs the URL and the result; the result is not
     * passed back to any caller.
     */
    private static class ReportTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Only the first parameter is used; sendReport always passes exactly one URL.
            String reportUrl = params[0];
            AppPayConfig.log("reportUrl=" + reportUrl);
            String result = HttpUtils.get(reportUrl);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground; it only logs, so a failed report has
            // no visible effect.
            super.onPostExecute(result);
            AppPayConfig.log("result=" + result);
        }
    }
}
