/*
 * Client for the payment server. Each call builds a URL, adds common parameters and a signature,
 * and sends a GET or form request through the shared HttpManager client. The body then goes to
 * PayResponseParser, PollPolicyParser or Gson. Network and parse failures are logged and end in
 * null or empty results rather than exceptions, so callers must check the return. signParams
 * writes into the caller's map, so the maps passed in come back holding the common fields and
 * sign. One lazily created instance is shared.
 */
package com.zalmevik.pay.response;

import android.text.TextUtils;
import android.util.Log;

import com.app.http.core.HttpManager;
import com.sdk.network.http.client.core.request.GetRequest;
import com.quanenix.sdk.core.base.net.http.HttpException;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.signature.RequestSigner;
import com.client.core.net.http.api.signature.RsaSignatureVerifier;
import com.client.core.net.http.api.signature.ServerSignatureVerifier;
import com.google.gson.Gson;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.pay.OrderQueryHolder;
import com.zalmevik.hitvgame.sdk.pay.OrderQueryResult;
import com.zalmevik.hitvgame.sdk.pay.PayLog;
import com.zalmevik.hitvgame.sdk.params.Md5Util;
import com.zalmevik.hitvgame.sdk.params.RequestParams;
import com.zalmevik.pay.response.query.QueryEnvelope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {
	
	private PayApi() {
		
	}
	
	/**
	 * Set on the first getInstance call; the class lock is taken only while this is still null.
	 */
	private static PayApi siginstance;
	
	public static PayApi getInstance() {
		if(siginstance == null) {
			synchronized (PayApi.class) {
				if(siginstance == null) {
					siginstance = new PayApi();
				}
			}
		}
		return siginstance; 
	}
	/**
	 * 检查支付权限接口
	 * 
	 * @return
	 */
	public PayResponse checkPayPermission(HashMap<String, String> params) {
		// A null map is replaced by an empty one because signParams writes into it. The body is
		// read only on a successful reply. Otherwise xml stays "" and PayResponseParser returns
		// null for it.
		if(params == null) {
			params = new HashMap<String, String>();
		}
		String url = buildUrl("pay/pay_permission_check");
		
		String xml = "";
		try {
			Response2 response = HttpManager.getHttpApi().get()
					.setUrl(url).addParams(signParams(params)).setSigner(new ServerSignatureVerifier())
					.execute();
			PayLog.info(SdkConfig.TAG, "checkPayPermission: GetBuilder execute");
			if (response.isSuccessful()) {
				PayLog.info(SdkConfig.TAG, "checkPayPermission: response Successful");
				xml = response.getBody().string();
				PayLog.debug(SdkConfig.TAG, "checkPayPermission: response String=:"+ xml);
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}

		PayLog.debug(SdkConfig.TAG, "checkPayPermission xml===" + xml);
		return PayResponseParser.parse(xml);
	}
	
	/**
	 * 用户是否已经开通免密接口
	 * 
	 * @return
	 */
	public QueryEnvelope queryEntrustPay(HashMap<String, String> params) {
		// The caller's map is copied, so it is left unchanged, but params must not be null because
		// putAll reads it. This request is signed with RequestSigner.md5Sign instead of
		// signParams, and it carries its own version string and a timestamp in seconds.
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.putAll(params);
		String sign;
		queryParams.put("sourceType", "1");
		queryParams.put("format", "1");
		queryParams.put("version", "SmartTV4.0: 1.0");
		queryParams.put("timeStamp","" + (System.currentTimeMillis() / 1000));
		// The signature covers the caller's entries plus the four fields just added, so it has to
		// be computed after the timeStamp put.
		sign = RequestSigner.md5Sign(queryParams);
		String url = "https://api-pay.vendor.example/entrustpay/query_entrustpay_info";
		GetRequest request = (GetRequest) HttpManager.getHttpApi().get()
				.setUrl(url).addParams(queryParams).addParam("X-Sign-For", sign);
		
		// H-T carries the caller's accessToken entry; if that key is absent the value passed is
		// null.
		request.addParam("H-T", queryParams.get("accessToken"));
		try {
			Response2 response = request.execute();
			// The body is read before the success check, so failed replies are logged too; only a
			// successful one is mapped by Gson to QueryEnvelope.
			String xml = response.getBody().string();
			PayLog.debug(SdkConfig.TAG, "queryEntrustPay: "+xml);
			if (response.isSuccessful()) {
				QueryEnvelope res =new Gson().fromJson(xml, QueryEnvelope.class);
				return res;
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 打开/关闭/设置支付开关接口
	 * 
	 * @return
	 */
	public OrderQueryResult restPayStatus(HashMap<String, String> params) {
		String url = buildUrl("payorder/query/setPayStatus");
		
		String xml = "";
		try {
			// X-Sign-For is computed over params as passed in, before signParams adds the common
			// fields and sign, so it covers a smaller set than the sign parameter does.
			String X_Sign_For = RequestSigner.md5Sign(params);
			Response2 response = HttpManager.getHttpApi().form()
					.setMediaType("application/x-www-form-urlencoded").setFormFields(signParams(params))
					.addParam("X-Sign-For", X_Sign_For).setUrl(url).setSigner(RsaSignatureVerifier.forServerMd5())
					.execute();
			if (response.isSuccessful()) {
				PayLog.info(SdkConfig.TAG, "restPayStatus: response Successful");
				xml = response.getBody().string();
				PayLog.debug(SdkConfig.TAG, "restPayStatus: response String=:"+ xml);

				OrderQueryHolder holder = new Gson().fromJson(xml, OrderQueryHolder.class);
				if(holder != null) {
					OrderQueryResult result = holder.queryResult;
					PayLog.debug(SdkConfig.TAG, "restPayStatus xml == " + result.toString());
					return result;
				}

			}
		} catch (Exception e) {
			// Every Exception is caught here, so a Gson parse failure or a holder without
			// queryResult also ends in a null return.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 查询用户是否开通免密服务
	 * @param params
	 * @return
	 */
	public OrderQueryResult queryEntrustPaid(HashMap<String, String> params) {
		// queryEntrustPaid and queryPayStatus share tradeStatusQuery and differ only in the path.
		String url = buildUrl("payorder/query/queryEntrustPaid");
		return tradeStatusQuery(params, url);
	}

	/**
	 * 查询支付状态。
	 * 
	 * @return
	 */
	public OrderQueryResult queryPayStatus(HashMap<String, String> params) {
		String url = buildUrl("payorder/query/queryPayStatus");
		return tradeStatusQuery(params, url);
	}

	/**
	 * The body is mapped by Gson to OrderQueryHolder, and its queryResult is returned. result
	 * stays null on a non-success reply, an empty body or an HttpException. Only HttpException is
	 * caught here, so a JSON syntax error thrown by Gson reaches the caller.
	 */
	private OrderQueryResult tradeStatusQuery(HashMap<String, String> params, final String url) {
		String xml = "";
		OrderQueryResult result = null;
		try {
			Response2 response = HttpManager.getHttpApi().get()
					.setUrl(url).addParams(signParams(params)).setSigner(RsaSignatureVerifier.forServerMd5())
					.execute();
			if (response.isSuccessful()) {
				PayLog.info(SdkConfig.TAG, "tradeStatusQuery: response Successful");
				xml = response.getBody().string();
				PayLog.debug(SdkConfig.TAG, "tradeStatusQuery: response String=:"+ xml);
			
				OrderQueryHolder holder = new Gson().fromJson(xml, OrderQueryHolder.class);
				if(holder != null) {
					result = holder.queryResult;
					PayLog.debug(SdkConfig.TAG, "tradeStatusQuery xml == " + result);
				}

			}
		} catch (HttpException e) {
			PayLog.info(SdkConfig.TAG, "tradeStatusQuery: response Exception :" + e.toString());
			e.printStackTrace();
		}
		return result;
	}
	
	public PollPolicy getPollPolicy(HashMap<String, String> params) {
		// Works the same way as checkPayPermission, but uses RsaSignatureVerifier.forServerMd5 as
		// signer and PollPolicyParser for the body. params must not be null, because signParams
		// calls putAll on it. An unsuccessful reply leaves xml empty, and the parser returns null.
		String url = buildUrl("payorder/query/getPollPolicy");
		
		String xml = "";
		try {
			Response2 response = HttpManager.getHttpApi().get()
					.setUrl(url).addParams(signParams(params)).setSigner(RsaSignatureVerifier.forServerMd5())
					.execute();
			PayLog.info(SdkConfig.TAG, "httpGetStringFromNewOkHttp: GetBuilder execute");
			if (response.isSuccessful()) {
				PayLog.debug(SdkConfig.TAG, "httpGetStringFromNewOkHttp: response Successful");
				xml = response.getBody().string();
				PayLog.debug(SdkConfig.TAG, "httpGetStringFromNewOkHttp: response String=:"+ xml);
			}
		} catch (HttpException e) {
			e.printStackTrace();
		}

		PayLog.debug(SdkConfig.TAG, "xml == " + xml);
		return PollPolicyParser.parse(xml);
	}
	
	
	public String getShortUrl(String json) {
		// Sends json through setPath with media type application/json to a separate short-URL
		// service, without signParams. The data field of the reply is returned, or "" if that
		// field is missing. The result is null when there is no response or body, the reply is
		// unsuccessful, the JSON fails to parse or an HttpException occurs.
		String mExtUrl = "https://portal-qrconvert.vendor.example";

		String str = "";
		String url = mExtUrl + "/qrConvert/genShortUrl";
		try {
			Response2 response = HttpManager.getHttpApi().mediaType()
					.setMediaType("application/json").setPath(json).setUrl(url).setSigner(RsaSignatureVerifier.forServerMd5())
					.execute();
			if (response != null && response.getBody() != null) {
				String xml = response.getBody().string();
				PayLog.debug(SdkConfig.TAG, "getShortUrl :" + xml);
				if (response.isSuccessful()) {
					JSONObject obj = null;
					try {
						obj = new JSONObject(xml);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (obj != null) {
						str = obj.optString("data");
						return str;
					}
				}
			}
		} catch (HttpException e) {
			PayLog.info(SdkConfig.TAG, e.toString());
			e.printStackTrace();
		}
		return null;
	}

	public String buildUrl(String path) {
		// A null or empty path gives "". Otherwise the path is placed between the API base and a
		// trailing "?", e.g. "pay/pay_permission_check" becomes base +
		// "pay/pay_permission_check?".
		if (TextUtils.isEmpty(path))
			return "";

		return "https://api-pay.vendor.example/" + path + "?";
	}

	/**
	 * Builds the key-sorted "key=value" string used for signing.
	 * 
	 * @param map
	 */
	public static String buildSignString(Map<String, String> map) {
		// Keys are sorted in natural String order, and entries with null or empty values are
		// skipped. For example, {b=2, a=1, c=""} gives "a=1&b=2". "&" is added only once the
		// buffer holds something, so a skipped first key leaves no leading separator.
		StringBuffer retStr = new StringBuffer();
		List<String> list = new ArrayList<String>(map.keySet());
		Collections.sort(list);
		for (int i = 0; i < list.size(); i++) {
			String key = list.get(i);
			String value = map.get(key);
			if (!TextUtils.isEmpty(value))
				retStr.append((retStr.length() == 0 ? "" : "&") + key + "=" + value);
		}
		Log.d("TEST", "before sign is " + retStr.toString());
		return retStr.toString();
	}
	
	/**
	 * 补充公共参数并签名：带 md5key 时使用 MD5 签名，否则使用 RSA 签名。
	 */
	protected HashMap<String, String> signParams(HashMap<String, String> map) {
		// Returns the same map it was given, after adding to it. RequestParams values are merged
		// first, so the fixed version, timeStamp (seconds) and sourceType below override any same
		// keys from that source or from the caller.
		final Map<String, String> params = RequestParams.buildParams(SdkConfig.application);

		map.putAll(params);
		map.put("version", "7.3");
		map.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));	//设置调用时间戳
		map.put("sourceType", "1");	//设置调用来源信息
		// md5key only selects MD5 mode and is removed before the sign string is built, so it is
		// never sent. The key is appended to the sorted string before hashing, e.g. md5("a=1&b=2"
		// + key).
		String md5Key = map.get("md5key");

		if (!TextUtils.isEmpty(md5Key)) {
			map.remove("md5key");
			map.put("sign", Md5Util.md5(PayApi.buildSignString(map) + md5Key));	//于当前调用的参数集合中设置MD5签名映射。
		} else {	//当前没有Md5调用方式则默认采用RSA签名调用
			map.put("sign", RequestSigner.signMd5Rsa(PayApi.buildSignString(map), RequestSigner.getPublicKey()));	//利用公钥进行RSA签名。
		}
		
		return map;
	}
}
