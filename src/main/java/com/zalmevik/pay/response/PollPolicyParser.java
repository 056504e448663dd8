/*
 * Turns a JSON poll-policy reply into a PollPolicy, reading resultCode from the nested response
 * object. A code other than "0", including a missing one read as "", fills an ErrorInfo from
 * errorCode and errordesc. Otherwise it reads the three numeric settings and the top-level
 * signatureServer.
 */
package com.zalmevik.pay.response;

import android.text.TextUtils;

import com.zalmevik.sdk.core.model.net.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PollPolicyParser {

	public static PollPolicy parse(final String json) {
		if(TextUtils.isEmpty(json))
		{
			return null;
		}
		
		PollPolicy response = null;
		JSONObject response0;
		
		try {
			JSONObject obj = new JSONObject(json);
			
			// getJSONObject throws when response is absent, and the catch then leaves null as the
			// result.
			response0 = obj.getJSONObject("response");
			if(response0 != null) {
				response = new PollPolicy();
				response.setResultCode(response0.optString("resultCode"));
				if(!"0".equals(response.getResultCode())) {
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(response0.optString("errorCode"));
					errorInfo.setErrorMessage(response0.optString("errordesc"));
					response.setErrorInfo(errorInfo);
				} else {
					// Missing or non-numeric fields fall back to delay 5, interval 3 and maxTimes
					// 50.
					response.setDelay(response0.optInt("delay", 5));
					response.setInterval(response0.optInt("interval", 3));
					response.setMaxTimes(response0.optInt("maxTimes", 50));
					response.setSignature(obj.optString("signatureServer"));
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return response;
	}
}
