/*
 * Records the lifecycle of one ad showing as a single current status plus one timestamp per state,
 * each taken from SystemClock.elapsedRealtime() in milliseconds. Each mark method moves the status
 * to its state and stamps only that state's time, leaving earlier stamps in place. Status checks
 * compare either for equality or by the numeric order of the status codes. getElapsedSeconds reads
 * the display stamp together with the stamp of the current end state.
 */
package com.dalsaria.euthenia.display.status;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.UUID;

/**
 * 广告行为状态封装.
 *
 */
public class AdDisplay implements Serializable {

    public static final String TAG = "O000000o";

    /**
     * The codes rise in steps of one from INITIALIZED to TRIGGERED; isUpToDisplayed,
     * isPastDisplayed and isBeforeDisplayed depend on this order, so FAILED and every state after
     * it count as past display.
     */
    private static final int STATUS_INITIALIZED = 0x3320;
    private static final int STATUS_FETCHED = 0x3321;
    private static final int STATUS_CONVERTED = 0x3322;
    private static final int STATUS_DISPLAYED = 0x3323;
    private static final int STATUS_FAILED = 0x3324;
    private static final int STATUS_FINISHED = 0x3325;
    private static final int STATUS_CLOSED = 0x3326;
    private static final int STATUS_TERMINATED = 0x3327;
    private static final int STATUS_SKIPPED = 0x3328;
    private static final int STATUS_TRIGGERED = 0x3329;

    /**
     * Random per instance, and as a non-transient field it is kept when the object is serialized.
     */
    private String uuid = UUID.randomUUID().toString();
    private int status = STATUS_INITIALIZED;

    /**
     * Boxed so an unreached state stays null; elapsedRealtime counts from boot and keeps running
     * in deep sleep, so stamps from different boots cannot be compared.
     */
    private Long initializeTm,
            fetchTm,
            convertTm,
            displayTm,
            failedTm,
            finishTm,
            closedTm,
            terminatedTm,
            skippedTm,
            triggeredTm;

    public int getStatus() {
        return status;
    }

    /**
     * Takes any int without checking; a value outside the codes makes every equality check false,
     * while the ordered checks still compare it numerically.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets only the status and this state's stamp; stamps left by earlier marks are not cleared.
     */
    public void markInitialized() {
        status = STATUS_INITIALIZED;
        initializeTm = SystemClock.elapsedRealtime();
    }

    public void markFetched() {
        status = STATUS_FETCHED;
        fetchTm = SystemClock.elapsedRealtime();
    }

    public void markConverted() {
        status = STATUS_CONVERTED;
        convertTm = SystemClock.elapsedRealtime();
    }

    public void markDisplayed() {
        status = STATUS_DISPLAYED;
        displayTm = SystemClock.elapsedRealtime();
    }

    public void markFailed() {
        status = STATUS_FAILED;
        failedTm = SystemClock.elapsedRealtime();
    }

    public void markFinished() {
        status = STATUS_FINISHED;
        finishTm = SystemClock.elapsedRealtime();
    }

    public void markClosed() {
        status = STATUS_CLOSED;
        closedTm = SystemClock.elapsedRealtime();
    }

    public void markTerminated() {
        status = STATUS_TERMINATED;
        terminatedTm = SystemClock.elapsedRealtime();
    }

    public void markSkipped() {
        status = STATUS_SKIPPED;
        skippedTm = SystemClock.elapsedRealtime();
    }

    public void markTriggered() {
        status = STATUS_TRIGGERED;
        triggeredTm = SystemClock.elapsedRealtime();
    }

    public boolean isInitialized() {
        return STATUS_INITIALIZED == status;
    }

    public boolean isFetched() {
        return STATUS_FETCHED == status;
    }

    public boolean isConverted() {
        return STATUS_CONVERTED == status;
    }

    public boolean isDisplayed() {
        return STATUS_DISPLAYED == status;
    }

    public boolean isFailed() {
        return STATUS_FAILED == status;
    }

    public boolean isFinished() {
        return STATUS_FINISHED == status;
    }

    public boolean isClosed() {
        return STATUS_CLOSED == status;
    }

    public boolean isTerminated() {
        return STATUS_TERMINATED == status;
    }

    public boolean isSkipped() {
        return STATUS_SKIPPED == status;
    }

    public boolean isTriggered() {
        return STATUS_TRIGGERED == status;
    }

    /**
     * True for every state from INITIALIZED through DISPLAYED, e.g. CONVERTED, since 0x3322 <=
     * 0x3323.
     */
    public boolean isUpToDisplayed() {
        return status <= STATUS_DISPLAYED;
    }

    public boolean isPastDisplayed() {
        return status > STATUS_DISPLAYED;
    }

    public boolean isBeforeDisplayed() {
        return status < STATUS_DISPLAYED;
    }

    /**
     * Seconds from display to the current end state; values above 200 are reported as 5,
     * missing timestamps yield 0.
     */
    public int getElapsedSeconds() {
        // A null stamp fails while being unboxed with NullPointerException, and the catch turns
        // that into 0.
        try {
            long millis;
            switch (status) {
                case STATUS_FINISHED:
                    millis = finishTm;
                    break;
                case STATUS_CLOSED:
                    millis = closedTm;
                    break;
                case STATUS_TERMINATED:
                    millis = terminatedTm;
                    break;
                case STATUS_SKIPPED:
                    millis = skippedTm;
                    break;
                case STATUS_TRIGGERED:
                    millis = triggeredTm;
                    break;
                // States up to display, and FAILED, land here, so millis equals displayTm and the
                // result is 0 whenever the display stamp exists.
                default:
                    millis = displayTm;
                    break;
            }

            // Integer division truncates: an end stamp of 131900 ms and a display stamp of 100000
            // ms give 31900 / 1000 = 31 seconds.
            int diff = (int) ((millis - displayTm) / 1000L);
            // A gap of 201 s becomes 5, while exactly 200 s is returned unchanged; a negative gap
            // passes through as it is.
            return diff > 200 ? 5 : diff;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "AdDisplay{" +
                "uuid='" + uuid + '\'' +
                ", status=" + status +
                ", initializeTm=" + initializeTm +
                ", fetchTm=" + fetchTm +
                ", convertTm=" + convertTm +
                ", displayTm=" + displayTm +
                ", failedTm=" + failedTm +
                ", finishTm=" + finishTm +
                ", closedTm=" + closedTm +
                ", terminatedTm=" + terminatedTm +
                ", skippedTm=" + skippedTm +
                ", triggeredTm=" + triggeredTm +
                '}';
    }

    public String getUuid() {
        return uuid;
    }

    public Long getInitializeTm() {
        return initializeTm;
    }

    public Long getFetchTm() {
        return fetchTm;
    }

    public Long getConvertTm() {
        return convertTm;
    }

    public Long getDisplayTm() {
        return displayTm;
    }

    public Long getFailedTm() {
        return failedTm;
    }

    public Long getFinishTm() {
        return finishTm;
    }

    public Long getClosedTm() {
        return closedTm;
    }

    public Long getTerminatedTm() {
        return terminatedTm;
    }

    public Long getSkippedTm() {
        return skippedTm;
    }

    public Long getTriggeredTm() {
        return triggeredTm;
    }
}
