/*
 * Reads an order result response string. Eleven optional keys are copied when present, either into
 * this class's fields or, for "status" and "res_code", into the base model. toString writes them
 * back out as JSON. Several keys are renamed on output, so the toString text does not map back
 * onto the parsed key names.
 */
package com.lenovo.leos.payment.result;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.leos.payclient.PaymentModel;

public class OrderResult extends PaymentModel implements Serializable{

	private static final long serialVersionUID = 945455377539264602L;

	private static final String TAG = "PK_LEPAYMENT";
	private String inputCharset;
	private String orderNo;
	private String payTime;
	private String orderStatus;
	private String language;
	private String resMessage;
	private String remark;
	private String sign_type;
	private String sign;
	
	/**
	 * Every read is guarded by has(), so absent keys simply stay null. The key "message" is stored
	 * as resMessage.
	 */
	public OrderResult(String strJson) {
		try {
			JSONObject jsonOl = new JSONObject(strJson);
			if(jsonOl.has("input_charset"))
				this.inputCharset = jsonOl.getString("input_charset");
			if(jsonOl.has("language"))
				this.language = jsonOl.getString("language");
			if(jsonOl.has("order_no"))
				this.orderNo = jsonOl.getString("order_no");
			if(jsonOl.has("order_status"))
				this.orderStatus = jsonOl.getString("order_status");
			if(jsonOl.has("pay_time"))
				this.payTime = jsonOl.getString("pay_time");
			if(jsonOl.has("remark"))
				this.remark = jsonOl.getString("remark");
			if(jsonOl.has("message"))
				this.resMessage = jsonOl.getString("message");
			if(jsonOl.has("sign"))
				this.sign = jsonOl.getString("sign");
			if(jsonOl.has("sign_type"))
				this.sign_type = jsonOl.getString("sign_type");
			if(jsonOl.has("status"))
				this.setStatus(jsonOl.getString("status"));
			if(jsonOl.has("res_code"))
				this.setErrorCode(jsonOl.getString("res_code"));
		} catch (JSONException e) {
			// Fields read before the error are kept. Error code, message and status are
			// overwritten with fixed values; for example, text that is not JSON gives error code
			// "PAY_9999" and status "F".
			this.setErrorCode("PAY_9999");
			resMessage = "系统错误";
			this.setStatus("F");
			Log.e(TAG, "parse json error：" + strJson);
		}
	}

	public String getInputCharset() {
		return inputCharset;
	}

	public void setInputCharset(String inputCharset) {
		this.inputCharset = inputCharset;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getResMessage() {
		return resMessage;
	}

	public void setResMessage(String resMessage) {
		this.resMessage = resMessage;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSignType() {
		return sign_type;
	}

	public void setSignType(String signType) {
		this.sign_type = signType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		try {
			JSONObject jsonModel = new JSONObject();
			// Output names differ from the input names: "message" becomes "res_mes", "order_no"
			// becomes "orderNo", "order_status" becomes "orderStatus" and "pay_time" becomes
			// "orderTime". Null fields are dropped, because org.json's put removes a key whose
			// value is null.
			jsonModel.put("sign", this.sign);
			jsonModel.put("sign_type", this.sign_type);
			jsonModel.put("remark", this.remark);
			jsonModel.put("res_mes", this.resMessage);
			jsonModel.put("error_code", this.getErrorCode());
			jsonModel.put("language", this.language);
			jsonModel.put("orderStatus", this.orderStatus);
			jsonModel.put("orderTime", this.payTime);
			jsonModel.put("orderNo", this.orderNo);
			jsonModel.put("input_charset", this.inputCharset);
			jsonModel.put("error_code", this.getErrorCode());
			jsonModel.put("status", this.getStatus());
			return jsonModel.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// Falls back to an empty JSON object, so this method never returns null.
			return "{}";
		}

	}
}
