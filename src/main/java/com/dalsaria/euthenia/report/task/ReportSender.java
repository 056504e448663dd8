package com.dalsaria.euthenia.report.task;

import com.dalsaria.euthenia.ad.model.TransmitRequest;
import com.dalsaria.euthenia.cache.upload.AdValidationUploader;
import com.dalsaria.euthenia.util.Logger;

import java.util.List;

/**
 * Sends one batch of display events to the validation interface.
 */
public class ReportSender {

    private static final String TAG = "ReportSender";

    public void send(List<TransmitRequest> batch) {
        try {
            new AdValidationUploader().accept(batch);
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
        }
    }
}
