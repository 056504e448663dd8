/*
 * Reduces a server response to the error code and status held by the base model, and toString
 * renders those two back as JSON. The public constants are code strings, and ERROR_PAY_9999 is the
 * one the parser sets on failure.
 */
package com.lenovo.leos.payment.result;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lenovo.leos.payclient.PaymentModel;

public class ErrorCodeResult extends PaymentModel implements Serializable{

	private static final long serialVersionUID = 5695405769609309208L;
	private static final String TAG = "PK_LEPAYMENT";
	public static final String ERROR_PAY_0100 = "PAY_0100";
	public static final String ERROR_PAY_0101 = "PAY_0101";
	public static final String ERROR_PAY_0102 = "PAY_0102";
	public static final String ERROR_PAY_0105 = "PAY_0105";
	public static final String ERROR_PAY_9999 = "PAY_9999";
	public static final String ERROR_PAY_1800 = "PAY_1800";
	
	public ErrorCodeResult(String strJson) {
		try {
			JSONObject jsonOl = new JSONObject(strJson);
			// "error_code" takes priority: "res_code" is read only when "error_code" is absent.
			if(jsonOl.has("error_code"))
				this.setErrorCode(jsonOl.getString("error_code"));
			else if(jsonOl.has("res_code"))
				this.setErrorCode(jsonOl.getString("res_code"));
			if(jsonOl.has("status"))
				this.setStatus(jsonOl.getString("status"));
		} catch (JSONException e) {
			// Text that is not valid JSON gives ERROR_PAY_9999 and status "F", overwriting any
			// code already read.
			this.setErrorCode(ERROR_PAY_9999);
			this.setStatus("F");
			Log.e(TAG, "json to object ErrorCodeResult. json:" + strJson);
		}
	}
	
	public ErrorCodeResult() {
		
	}

	@Override
	public String toString() {
		try {
			JSONObject jsonModel = new JSONObject();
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
