/*
 * Holds the error code and status of a payment result, filled from a JSON reply by parseJson and
 * written back out as JSON by toString.
 */
package com.lenovo.leos.payclient;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModel {
	private static final String TAG = "PK_LEPAYMENT";

	private String errorCode;
	private String status;

	/**
	 * Sets only the fields present in the JSON, so missing keys keep their earlier values;
	 * malformed JSON instead sets error code PAY_9999 and status F.
	 */
	public void parseJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("res_code")) {
				setErrorCode(object.getString("res_code"));
			}
			if (object.has("status")) {
				setStatus(object.getString("status"));
			}
		} catch (JSONException e) {
			setErrorCode("PAY_9999");
			setStatus("F");
			Log.e(TAG, "json to object BasePaymentModel. json:" + json);
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("error_code", getErrorCode());
			jsonObject.put("status", getStatus());
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "{}";
	}

}
