/*
 * Has the same shape as QrCodeConfig plus an extra imageId string. The constructor copies
 * interval, qrcodeImage, pollingAddress, imageId and pollingMilli from a JSON object and turns
 * missing keys into "" or 0. The two types share no code, so a field added to one is not added to
 * the other.
 */
package com.obbetro.login.data.bean;

import org.json.JSONObject;

public class QrCodeImageConfig {
    private long interval;
    private String qrcodeImage;
    private String pollingAddress;
    private String imageId;

    private long pollingMilli;


    /**
     * jsonContent must be non-null. A pollingMilli sent as a string such as "500" is coerced to
     * 500 by optLong.
     */
    public QrCodeImageConfig(JSONObject jsonContent) {
        setInterval(jsonContent.optLong("interval"));
        setQrcodeImage(jsonContent.optString("qrcodeImage"));
        setPollingAddress(jsonContent.optString("pollingAddress"));
        setImageId(jsonContent.optString("imageId"));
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

    public String getImageId() {
        return imageId;
    }

    public long getPollingMilli() {
        return pollingMilli;
    }

    public void setPollingMilli(long pollingMilli) {
        this.pollingMilli = pollingMilli;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Returns Object's default text; none of the fields are included.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
