/*
 * Holds six device strings that RequestBuilder copies, under the same key names, into the 'device'
 * object of six of its nine JSON forms; toBasicJson, toPollingJson and toUserJson leave it out.
 * Every field starts as an empty string, so an unfilled instance still produces all six keys with
 * empty values rather than dropping them.
 */
package com.obbetro.login.request.model;

public class DeviceInfo {
    private String brand = "";
    private String clientType = "";
    private String dnum = "";
    private String ethMac = "";
    private String mac = "";
    private String model = "";

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getDnum() {
        return dnum;
    }

    public void setDnum(String dnum) {
        this.dnum = dnum;
    }

    public String getEthMac() {
        return ethMac;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
