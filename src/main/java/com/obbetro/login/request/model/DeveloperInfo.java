/*
 * Holds the three developer strings that every RequestBuilder JSON form writes into its
 * 'developer' object under the keys apikey, secretkey and packagename. Each starts empty, so an
 * unfilled instance sends empty values.
 */
package com.obbetro.login.request.model;

public class DeveloperInfo {
    private String apiKey = "";
    private String secretKey = "";
    private String packageName = "";

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
