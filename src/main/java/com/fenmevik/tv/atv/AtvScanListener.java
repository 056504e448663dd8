/*
 * Callback interface for analog channel scans, extending ChannelListener with events for scan
 * start, progress, found channels, user intervention, and the scan ending by completion,
 * cancellation or error.
 */
package com.fenmevik.tv.atv;

import com.fenmevik.tv.ChannelListener;

/**
 * A scan listener receives scan status updates.
 */
abstract public interface AtvScanListener extends ChannelListener<AtvChannelInfo> {

    void onScanResult(int channelNumber, int queueLength, int errorCode);

    void onScanStarted();

    void onScanCompleted();

    void onScanCanceled();

    void onScanError();

    void onScanPercentageProgress(int progress, int total);

    void onScanProgress(AtvChannelInfo channelInfo);

    void onScanStatus(int status, int value);

    void onScanFrequency(int frequency);

    void onScanUserIntervention(int type, int value1, int value2);
}
