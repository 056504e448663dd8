/*
 * Turns a JSON order-status reply into an OrderStatusResponse. It reads resultCode from the nested
 * response object. Any code other than "0" fills an ErrorInfo from errorCode and errordesc. A "0"
 * code maps payStatus to an order status and copies the top-level signatureServer.
 */
package com.zalmevik.pay.response;

import android.text.TextUtils;

import com.zalmevik.sdk.core.model.net.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatusParser {

	public static OrderStatusResponse parse(String json) {
		
		if(TextUtils.isEmpty(json))
		{
			return null;
		}
		
		OrderStatusResponse response = null;
		JSONObject response0;
		
		try {
			JSONObject obj = new JSONObject(json);
			
			// getJSONObject throws when response is absent, so such a reply lands in the catch and
			// null is returned.
			response0 = obj.getJSONObject("response");
			if(response0 != null) {
				response = new OrderStatusResponse();
				response.setResultCode(response0.optString("resultCode"));
				// optString gives "" for a missing resultCode, so a reply without one is treated
				// as an error.
				if(!"0".equals(response.getResultCode())) {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(response0.optString("errorCode"));
					errorInfo.setErrorMessage(response0.optString("errordesc"));
					response.setErrorInfo(errorInfo);
				} else {
					boolean payStatus = response0.optBoolean("payStatus");
					// A true payStatus becomes "0", and false or missing becomes "1", matching the
					// codes documented on getOrderStatus.
					if(payStatus) {
						response.setOrderStatus("0");
					} else {
						response.setOrderStatus("1");
					}
					response.setSignature(obj.optString("signatureServer"));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return response;
	}

}
