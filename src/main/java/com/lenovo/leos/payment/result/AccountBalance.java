/*
 * Holds one account entry read from a JSON object. The JSON constructor copies each of the four
 * keys that is present and leaves absent ones null, while the no-argument constructor and the
 * setters let callers fill an instance by hand.
 */
package com.lenovo.leos.payment.result;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.leos.payclient.PaymentModel;

/**
 * 单个账户项，读取 "balance"、"desc"、"status"、"type" 字段
 */
public class AccountBalance extends PaymentModel implements Serializable{

	private static final long serialVersionUID = 3523937257756180693L;
	private String itemType;
	private Double balance;
	private String itemStatus;
	private String description;
	
	public AccountBalance(JSONObject jObj) {
		try {
			// Each key is checked with has() first, so a missing key only leaves its field null.
			// Any JSONException ends the reads, so every field after the failing one also stays
			// null.
			if(jObj.has("balance"))
				this.balance = jObj.getDouble("balance");
			if(jObj.has("desc"))
				this.description = jObj.getString("desc");
			if(jObj.has("status"))
				this.itemStatus = jObj.getString("status");
			if(jObj.has("type"))
				this.itemType = jObj.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
	}
	
	public AccountBalance() {
		
	}
	
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String type) {
		this.itemType = type;
	}
	
	public Double getBalance() {
		return balance;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	public String getItemStatus() {
		return itemStatus;
	}
	public void setItemStatus(String status) {
		this.itemStatus = status;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
}
