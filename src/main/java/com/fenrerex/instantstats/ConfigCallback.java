/*
 * Applies a server config response to the shared InstantStats settings when the request succeeds.
 * Positive upload count, upload interval and check interval values overwrite the current ones, and
 * the scheduler is then re-timed. A non-null crash list replaces InstantStats.crashConfigs.
 */
package com.fenrerex.instantstats;

import com.fenrerex.instantstats.net.ResultCallback;
import com.fenrerex.instantstats.upload.UploadScheduler;
import com.fenrerex.instantstats.model.ResultConfig;
import com.fenrerex.instantstats.util.Logger;

final class ConfigCallback extends ResultCallback<ResultConfig> {

    ConfigCallback() {
    }

    protected void handleConfig(ResultConfig result) {
        if ((result != null) && (result.data != null)) {
            if (result.data.config != null) {
                Logger.info("getConfig success, set mConfigure.config:" + result.data.config.toString());
                // Zero or negative values count as absent, so the existing setting is kept.
                if (result.data.config.max_upload_mun > 0) {
                    InstantStats.configure.setMaxUploadNun(result.data.config.max_upload_mun);
                }

                if (result.data.config.max_upload_interval > 0) {
                    InstantStats.configure.setMaxUploadInterval(result.data.config.max_upload_interval);
                }

                if (result.data.config.check_upload_interval > 0) {
                    InstantStats.configure.setCheckUploadInterval(result.data.config.check_upload_interval);
                } 
                // Runs even when no interval changed, and passes whichever check interval is now
                // in effect.
                UploadScheduler.getInstance().adjustInterval(InstantStats.configure.getCheckUploadInterval());
            }

            if (result.data.crashList != null) {
                Logger.info("getConfig success, set mListCrashConfig:" + result.data.crashList.toString());
                InstantStats.crashConfigs = result.data.crashList;
            }


        }
    }
    @Override
    protected void onSuccess(ResultConfig result) {
        handleConfig(result);
    }
}
