package com.dalsaria.euthenia.core.ad.service.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.ad.db.SdkPreferences;
import com.dalsaria.euthenia.core.common.task.callback.ResultCallback;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.display.exception.AdException;
import com.dalsaria.euthenia.report.response.BaseResponse;
import com.dalsaria.euthenia.util.JsonUtils;

import org.json.JSONObject;

/**
 * Asks the ad server whether the sdk is switched on for this app and channel. The answer (switch 0
 * means on) is kept until the expiry time the server gives; until then the stored answer is used.
 * The callback receives Boolean.TRUE when the sdk may run.
 */
public class ConfigRequest {

    private final RequestFactory httpClient = new RequestFactory();

    public void request(String channel, String appKey, final ResultCallback callback) {
        if (!SdkPreferences.isSdkSwitchExpired()) {
            callback.notifySuccess(SdkPreferences.isSdkSwitchEnabled());
            return;
        }
        httpClient.create(AdSetup.getConfigUrl(), new ConfigResponse())
                .setSigned(true)
                .addParam("appkey", appKey)
                .addParam("channel", channel)
                .enqueue(new com.dalsaria.euthenia.core.net.http.client.request.ResultCallback<ConfigResponse>() {
                    @Override
                    public void onSuccess(@NonNull ConfigResponse resp) throws Throwable {
                        if (!resp.isSuccess() || resp.sdkSwitch == null) {
                            callback.notifyError(new AdException("config interface return code = " + resp.getCode()));
                            return;
                        }
                        SdkPreferences.saveSdkSwitch(resp.expire, resp.sdkSwitch);
                        callback.notifySuccess(resp.sdkSwitch == 0);
                    }

                    @Override
                    public void onError(int code, String errorMsg, @Nullable Throwable throwable) throws Throwable {
                        callback.notifyError(throwable != null ? throwable : new AdException(errorMsg));
                    }
                }).execute();
    }

    /** Answer of the config interface: "sdkswitch" (0 on, other off) and its "expire" time in ms. */
    public static class ConfigResponse extends BaseResponse {
        Integer sdkSwitch;
        Long expire;

        @Override
        protected void parseBody(JSONObject object) throws Throwable {
            sdkSwitch = JsonUtils.getInt(object, "sdkswitch");
            expire = JsonUtils.getLong(object, "expire");
            if (expire == null) {
                expire = 0L;
            }
        }
    }
}
