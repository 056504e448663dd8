// Stand-in for the TV game pay SDK: the order to pay.
package com.xmxgame.pay;

import org.json.JSONObject;

public class PayInfo {
    private JSONObject customData;
    private String notifyUrl;
    private String name;
    private int quantity;
    private double price;

    public void setCustomData(JSONObject customData) { this.customData = customData; }

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public void setName(String name) { this.name = name; }

    public void setQuantity(int quantity) { this.quantity = quantity; }

    public void setPrice(double price) { this.price = price; }

    public String getName() { return name; }
}
