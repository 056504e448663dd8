/*
 * Holds a QR code image string, a polling address and two long values, read once from a JSON
 * object in the constructor. Missing keys become "" for strings and 0 for longs, and a null
 * argument throws.
 */
package com.obbetro.login.data.bean;

import org.json.JSONObject;

public class QrCodeConfig {
    private long interval;
    private String qrcodeImage;
    private String pollingAddress;
    private long pollingMilli;


    public QrCodeConfig(JSONObject jsonContent) {
        setInterval(jsonContent.optLong("interval"));
        setQrcodeImage(jsonContent.optString("qrcodeImage"));
        setPollingAddress(jsonContent.optString("pollingAddress"));
        setPollingMilli(jsonContent.optLong("pollingMilli"));
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getQrcodeImage() {
        return qrcodeImage;
    }

    public void setQrcodeImage(String qrcodeImage) {
        this.qrcodeImage = qrcodeImage;
    }

    public String getPollingAddress() {
        return pollingAddress;
    }

    public void setPollingAddress(String pollingAddress) {
        this.pollingAddress = pollingAddress;
    }

    public long getPollingMilli() {
        return pollingMilli;
    }

    public void setPollingMilli(long pollingMilli) {
        this.pollingMilli = pollingMilli;
    }

    /**
     * Returns Object's default form, the class name plus a hash code, so no field values appear in
     * the text.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
