package com.dalsaria.euthenia.core.data.net.api.response;

import com.dalsaria.euthenia.report.response.SuspiciousResponse;

/**
 * Answer of the monitor upload.
 */
public class UploadResponse extends SuspiciousResponse {

    public boolean isSuspicious(boolean defValue) {
        return getSuspiciousOr(defValue);
    }
}
