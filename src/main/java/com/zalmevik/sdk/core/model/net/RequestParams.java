package com.zalmevik.sdk.core.model.net;

/**
 * Session of the portal APIs: the signed-in token, the server host (empty for the default host),
 * the protocol version and the language id.
 */
public class RequestParams {
    private String token = "";
    private String host = "";
    private String version = "1.0";
    private String deviceId = "0";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
