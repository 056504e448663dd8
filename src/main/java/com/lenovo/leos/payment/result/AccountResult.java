/*
 * Turns an account query response string into signing fields, plus a status and error code kept by
 * the base model, plus one AccountBalance per element of the "account" array. If parsing fails,
 * the constructor records a fixed error code, message and "F" status, and logs the raw text.
 * toString writes the state back out as JSON under its own key names, such as
 * "account_balance_List" for the entries.
 */
package com.lenovo.leos.payment.result;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.leos.payclient.PaymentModel;

/***
 * 用户账户查询结果，"account" 数组中的每一项解析为 AccountBalance
 */
public class AccountResult extends PaymentModel implements Serializable{
	private static final long serialVersionUID = -6664051986841533735L;
	
	private static final String TAG = "PK_LEPAYMENT";
	private String resMessage;
	private String accountDate;
	private String inputCharset;
	private String sign;
	private String sign_type;
	
	public AccountResult() {
		
	}
	
	/**
	 * 资金账户集合
	 */
	private List<AccountBalance> accounts = new ArrayList<AccountBalance>();
	
	public AccountResult(String strJson) {
		//帐目明细
		try {
			JSONObject jsonAl = new JSONObject(strJson);
			if(jsonAl.has("input_charset"))
				inputCharset = jsonAl.getString("input_charset");
			if(jsonAl.has("sign"))
				sign = jsonAl.getString("sign");
			if(jsonAl.has("sign_type"))
				sign_type = jsonAl.getString("sign_type");
			if(jsonAl.has("status"))
				this.setStatus(jsonAl.getString("status"));
			if(jsonAl.has("res_code"))
				this.setErrorCode(jsonAl.getString("res_code"));
			
			// Entries are added in array order. If element i is not an object, getJSONObject
			// throws: entries before it stay in the list, and the catch below marks the whole
			// result as failed.
			if (jsonAl.has("account")) {
				JSONArray jsonMl = jsonAl.getJSONArray("account");
				for (int i = 0; i < jsonMl.length(); i++) {
					JSONObject jsonKl = jsonMl.getJSONObject(i);
					AccountBalance accountBalance = new AccountBalance(jsonKl);
					accounts.add(accountBalance);
				}
			}
		} catch (JSONException e) {
			// Fields read before the failure are kept, and the error code and status are
			// overwritten; for example, malformed text gives error code "PAY_9999" and status "F".
			this.setErrorCode("PAY_9999");
			resMessage = "系统错误";
			this.setStatus("F");
			Log.e(TAG, "json to object AccountResult. json:" + strJson);
		}
		
	}
	
	public String getSignType() {
		return sign_type;
	}

	public void setSignType(String signType) {
		this.sign_type = signType;
	}
	
	public String getInputCharset() {
		return inputCharset;
	}

	public void setInputCharset(String inputCharset) {
		this.inputCharset = inputCharset;
	}

	public String getAccountDate() {
		return accountDate;
	}

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public String getResMessage() {
		return resMessage;
	}

	public void setResMessage(String resMessage) {
		this.resMessage = resMessage;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void addAccount(AccountBalance account) {
		this.accounts.add(account);
	}
	
	/**
	 * Returns the internal list itself, so a caller's changes alter this result.
	 */
	public List<AccountBalance> getAccounts() {
		return this.accounts;
	}
	@Override
	public String toString() {
		try {
			JSONObject jsonModel = new JSONObject();
			// With org.json, putting a null value removes the key, so unset fields are left out of
			// the output rather than written as null.
			jsonModel.put("account_date", this.accountDate);
			jsonModel.put("input_charset", this.inputCharset);
			jsonModel.put("error_code", this.getErrorCode());
			jsonModel.put("res_mes", this.resMessage);
			jsonModel.put("sign", this.sign);
			jsonModel.put("sign_type", this.sign_type);
			jsonModel.put("error_code", this.getErrorCode());
			jsonModel.put("status", this.getStatus());

			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < accounts.size(); i++) {
				JSONObject  jsonObj = new JSONObject();
				AccountBalance model = accounts.get(i);
				jsonObj.put("account_balance", model.getBalance());
				jsonObj.put("account_des", model.getDescription());
				jsonObj.put("account_status", model.getItemStatus());
				jsonObj.put("account_type", model.getItemType());
				jsonArray.put(jsonObj);
			}
			
			jsonModel.put("account_balance_List", jsonArray);
			return jsonModel.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null instead of text if building the JSON fails.
			return null;
		}

	}
}
