/*
 * Turns a Volley string response into a typed result for ResponseCallback. The body is parsed as a
 * ReturnMessage envelope, and its return code picks the outcome. On success the content may be
 * decoded by ContentDecoder and is then parsed with Gson into responseType; every other code
 * becomes an onError call. Code -101 also stores a per-host server clock offset in
 * ServerTimeCache, which ServerTimeHelper later reads to timestamp new requests. setRequest must
 * be called before any response arrives.
 */
package com.pridelix.wspay.model.volley;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridelix.wspay.model.util.AppLogger;
import com.google.gson.Gson;

import java.lang.reflect.Type;

class ResponseHandler<T> implements Response.Listener<String>,
		Response.ErrorListener {
	private final String tag = "VolleyResponse";
	/**
	 * Gson target type for the content field, supplied by the caller because the generic T is
	 * erased at runtime.
	 */
	private Type responseType;
	private ResponseCallback<T> listener;
	private Context context;
	private SignedRequest request;

	public ResponseHandler(Context context, Type responseType,
			ResponseCallback<T> listener) {
		this.context = context;
		this.responseType = responseType;
		this.listener = listener;
	}

	public void setRequest(SignedRequest request) {
		this.request = request;
	}

	/**
	 * Codes passed to the listener: 3 for return code 0, 4 for -10, 5 for -100, 6 for -101, 1 for
	 * any other non-success code, 2 for a null body and -2 for a parse failure; onErrorResponse
	 * passes -1 for Volley errors.
	 */
	public void handleResponse(String response) {
		AppLogger.debug("volley", "response = " + response + "params="
				+ request.getParams() + ",url=" + request.getUrl());

		if (response != null) {
			try {
				Gson gson = new Gson();
				ReturnMessage message = gson.fromJson(response,
						ReturnMessage.class);
				String returnContent = message.getContent();
				int returnCode = message.getReturnCode();
				String returnMessage = message.getReturnMsg();
				Exception error = null;
				switch (returnCode) {
				case 1:
					int type = message.getType();
					// Content is decoded only when the envelope type is 1; content of any other
					// type is parsed as plain JSON.
					if (returnContent != null && type == 1) {
						returnContent = ContentDecoder.decode(returnContent);
					}
					// Null content produces onSuccess(null), not an error.
					T resp = returnContent != null ? gson.fromJson(
							returnContent, responseType) : null;
					this.listener.onSuccess(resp);
					break;
				case 0:
					error = returnMessage != null ? new Exception(
							returnMessage) : new Exception("参数错误"
							+ responseType);
					AppLogger.error("VolleyResponse", "returnCode = " + returnCode
							+ ", mRequest = " + request.getParams()+ ", url ="+request.getUrl());
					this.listener.onError(3, error);

					break;
				case -10:
					error = returnMessage != null ? new Exception(
							returnMessage) : new Exception("登录无效"
							+ responseType);
					AppLogger.error("VolleyResponse", "returnCode = " + returnCode
							+ ", mRequest = " + request.getParams()+ ", url ="+request.getUrl());
					this.listener.onError(4, error);

					break;
				case -100:
					// Unlike the other cases, code -100 builds its message from the content field
					// rather than returnMsg.
					error = returnContent != null ? new Exception(
							returnContent) : new Exception("非法请求"
							+ responseType);
					AppLogger.error("VolleyResponse", "returnCode = " + returnCode
							+ ", mRequest = " + request.getParams()+ ", url ="+request.getUrl());
					this.listener.onError(5, error);
					break;
				case -101:
					// With empty content, no offset is stored and the listener is not called.
					if (!TextUtils.isEmpty(returnContent)) {
						// The offset is server seconds minus device uptime seconds; for example,
						// content "10500" at 500000 ms uptime stores 10500 - 500 = 10000.
						long serverTime = (Long.parseLong(returnContent) - (SystemClock
								.elapsedRealtime() / 1000));
						String host = ServerTimeHelper.extractHost(request
								.getUrl());
						if (host != null)
							ServerTimeCache.getInstance().setOffset(host, serverTime);

						error = returnMessage != null ? new Exception(
								returnMessage) : new Exception("请求已失效"
								+ responseType);
						AppLogger.error("VolleyResponse", "returnCode = " + returnCode
								+ ", mRequest = " + request.getParams()+ ", url ="+request.getUrl());
						this.listener.onError(6, error);
					}
					break;

				default:
					error = returnMessage != null ? new Exception(
							returnMessage) : new Exception("PARAM_ERROR"
							+ responseType);
					AppLogger.error("VolleyResponse", "returnCode = " + returnCode
							+ ", mRequest = " + request.getParams()+ ", url ="+request.getUrl());
					this.listener.onError(1, error);

					break;
				}

			} catch (Exception e1) {
				// Any exception in the try block ends here and is reported as code -2, including a
				// bad number in a -101 body or an exception thrown by the listener's own callback.
				AppLogger.error("onResponse", response);
				Exception error = new Exception("解析出错!");
				AppLogger.error("VolleyResponse", "RESPONSE_NULL :"
						+ ", mRequest = " + request.getParams()+ ", url ="+request.getUrl());
				this.listener.onError(-2, error);
				e1.printStackTrace();
				AppLogger.error("解析出错", e1.toString());

			}

		} else {
			Exception error = new Exception("Response is null!");
			AppLogger
					.error("VolleyResponse", "RESPONSE_NULL :" + ", mRequest = "
							+ request.getParams() + ", url ="+request.getUrl());
			this.listener.onError(2, error);

		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		listener.onError(-1, error);
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
