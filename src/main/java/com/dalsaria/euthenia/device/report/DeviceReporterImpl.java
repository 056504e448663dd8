/*
 * Sends device details as a signed, cached JSON request: model, MAC address, CPU, memory and
 * storage size. It does this only while SdkPreferences says they have not yet been uploaded. The
 * flag is set only in onSuccess, so after a failed attempt it stays clear and the next report()
 * sends again.
 */
package com.dalsaria.euthenia.device.report;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.dalsaria.euthenia.ad.db.SdkPreferences;
import com.dalsaria.euthenia.core.data.net.api.AdSetup;
import com.dalsaria.euthenia.core.net.http.client.request.RequestFactory;
import com.dalsaria.euthenia.core.net.http.client.request.ResultCallback;
import com.dalsaria.euthenia.report.response.DeviceInfoResponse;
import com.dalsaria.euthenia.ad.executor.ThreadPoolTaskExecutor;
import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.util.DeviceUtils;
import com.dalsaria.euthenia.util.FallbackIds;

/**
 * 上传设备信息服务类
 *
 */
public class DeviceReporterImpl extends ThreadPoolTaskExecutor implements DeviceReporter {
    private static final String TAG = "";
    private RequestFactory httpClient ;

    public DeviceReporterImpl() {
        httpClient = new RequestFactory();
    }

    @VisibleForTesting
    public DeviceReporterImpl(RequestFactory httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public void report() {
        if (!SdkPreferences.isDeviceInfoUploaded()) {
            // Called first, before any parameter is built, so it runs ahead of the memory total
            // being read.
            DeviceUtils.loadMemInfo();
             httpClient.create(AdSetup.getDeviceInfoUrl(), new DeviceInfoResponse())
                    .setSigned(true)
                    .setCached(true)
                    .addParam("model", android.os.Build.MODEL)
                    .addParam("mac", FallbackIds.getMacAddress(AdSdk.getInstance().getApplicationContext()))
                    .addParam("cpu", DeviceUtils.getCpuInfo())
                    .addParam("",DeviceUtils.getMemTotal())
                    .addParam("storage",DeviceUtils.getTotalStorageSize(AdSdk.getInstance().getApplicationContext()))
                    .asJson()
                    .enqueue(new ResultCallback<DeviceInfoResponse>() {
                        @Override
                        public void onSuccess(@NonNull DeviceInfoResponse response) throws Throwable {
                            // From now on every report() call returns without sending.
                            SdkPreferences.markDeviceInfoUploaded();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage, @Nullable Throwable throwable) throws Throwable {

                        }
                    })
                     .execute();
        }
    }


}
