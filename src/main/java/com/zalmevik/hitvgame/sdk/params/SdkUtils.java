/*
 * Static helpers for the SDK, all working through SdkConfig.application. They check installed
 * packages and open the market page, look up resources by name, load image files, and read device
 * details. Their main job is to build payment requests: buildPayParams checks the caller's JSON
 * and turns it into a flat parameter map. That map can then become a query string
 * (buildQueryString, unsorted) or be signed. signParams and buildSignedRequest both sort the keys,
 * join them as key=value pairs with "&" and sign that text. signParams adds "sign" to the same
 * map, while buildSignedRequest returns an encoded URL query together with a JSON copy.
 */
package com.zalmevik.hitvgame.sdk.params;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.client.core.net.http.api.signature.RequestSigner;
import com.zalmevik.hitvgame.sdk.config.SdkConfig;
import com.zalmevik.hitvgame.sdk.pay.PayLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 工具类
 * 
 */
public class SdkUtils {

	private static final String TAG = "Utils";

	/**
	 * 判断一个app是否安装
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(String packageName) {
		// Returns true only when getPackageInfo finds the package. A missing package throws
		// NameNotFoundException, which is printed and turned into false.
		PackageManager pm = SdkConfig.application.getPackageManager();
		try {
			pm.getPackageInfo(packageName, 16384);
			return true;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 获取对应包名的VersionCode
	 * @param packageName
	 */
	public static int getAppVersionCode(String packageName) {
		PackageManager pm = SdkConfig.application.getPackageManager();
		// Stays 0 when the package is not installed, so 0 also means "absent".
		int versionCode = 0;
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 16384);
			if (info != null)
				versionCode = info.versionCode;

		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 打开对应包名的HiMarket
	 * @param packageName
	 */
	public static void openHiMarket(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(new StringBuilder("himarket://").append("details").append("?").append("id").append("=")
				.append(packageName).toString());
		intent.setData(data);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SdkConfig.application.startActivity(intent);
	}

	public static int getResourceId(String resourceId, String type) {
		String packageName = SdkConfig.application.getPackageName();
		if (TextUtils.isEmpty(packageName)) {
			packageName = SdkConfig.application.getPackageName();
		}
		// Names are resolved at runtime against the host app's package. For example,
		// ("progress_view", "layout") gives the id of that layout, and getIdentifier returns 0
		// when no such resource exists.
		return SdkConfig.application.getResources().getIdentifier(resourceId, type, packageName);
	}

	/**
	 * 装载图片
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static Bitmap loadBitmap(String path) throws IOException {
		File file = new File(path);
		// A missing file returns null rather than throwing. Read errors still propagate as
		// IOException.
		if (!file.exists()) {
			return null;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0;
		InputStream fis = new FileInputStream(file);
		// The whole file is copied into memory in 1024-byte chunks, then decoded in one pass.
		// Undecodable data gives a null bitmap.
		while (-1 != (n = fis.read(buffer))) {
			output.write(buffer, 0, n);
		}
		buffer = output.toByteArray();
		return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
	}

	/***
	 * 拼接产品名、软件版本号和PLM号后三位
	 * @return
	 */
	public static String getOperationDetail() {
		String operationDetail = "";
		if (SdkConfig.panelController != null) {
			try {
				String productName = SdkConfig.panelController.getProductName();
				String plmNumber = SdkConfig.panelController.getProductCode();
				String swVersion = SdkConfig.panelController.getSoftwareVersion();
				Log.d("CEXX", "CEXX-getOperationDetail-productName : "
						+ productName);
				Log.d("CEXX", "CEXX-getOperationDetail-plmNumber : "
						+ plmNumber);
				Log.d("CEXX", "CEXX-getOperationDetail-swVersion : "
						+ swVersion);
				// Example: productName "P", swVersion "V0123.45" and plmNumber "ABC123456" give
				// "P" + "0123" + "456" = "P0123456". A version with no "." or a code shorter than
				// three characters throws, which is caught, and the method then returns "".
				operationDetail = productName + swVersion.substring(1, swVersion.indexOf("."))
						+ plmNumber.substring(plmNumber.length() - 3);
				Log.d("CEXX", "CEXX-getOperationDetail-operationDetail : "
						+ operationDetail);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			catch (NoClassDefFoundError e) {
				Log.e("CEXX", "NoClassDefFoundError", e);
			}
			catch (Throwable exp) {
				Log.e("CEXX", "CEXX Throw", exp);
			}
		}
		return operationDetail;
	}

	/**
	 * 构建支付参数
	 * @param params
	 * @return
	 */
	public static HashMap<String, String> buildPayParams(JSONObject params) {
		// optString returns "" for a missing key, so every check below treats missing and empty
		// alike. A missing token also shows a toast, and every failure returns null.
		if (TextUtils.isEmpty(params.optString("token"))) {
			Toast.makeText(SdkConfig.application, "token is null!!", Toast.LENGTH_LONG).show();
			return null;
		}
		String appPackageName = params.optString("packageName");
		String appCallerName = params.optString("appName");
		String keyCP = params.optString("paymentMD5Key");
		String orderId = params.optString("tradeNum");

		String productName = params.optString("goodsName");
		String totalFee = params.optString("goodsPrice");
		String thirdAppCallBack = params.optString("notifyUrl");
		int flowType = params.optInt("flowType");
		String productNo = params.optString("productNo");
		String productAvailDays = params.optString("productAvailDays");
		String planId = params.optString("planId");
		params.optString("scene");
		// 子业务内容
		String body = params.optString("body");

		String relationFlag = params.optString("relationFlag", "0");
		int status = params.optInt("status", 1);
		PayLog.info(SdkConfig.TAG, "status is " + status);
		String subTradeNo = params.optString("subTradeNo");
		String productCode = params.optString("productCode", "HIEDU");  //默认为HIEDU
		String productId = params.optString("productId");
		String sourcetype = params.optString("sourcetype","-1");
		String sourceid = params.optString("sourceid","-1");
		String buyContent = params.optString("buyContent","-1");

		// Flow type 3 also needs productNo, productAvailDays, planId and body. It is the one case
		// that sets isAutoPay to "1".
		if (flowType == 3) {
			if ("".equals(productNo) || "".equals(productAvailDays) || "".equals(planId) || "".equals(body)) {
				StringBuffer mesBuilder = new StringBuffer();

				mesBuilder.append("productNo:").append(productNo).append(",productAvailDays:")
						.append(productAvailDays).append(",planId:").append(planId).append(",body:").append(body);
				PayLog.debug(SdkConfig.TAG, mesBuilder.toString());
				return null;
			}
		}

		if ("".equals(appPackageName) || "".equals(appCallerName) || "".equals(keyCP) || "".equals(orderId)
				|| "".equals(productName) || "".equals(totalFee)) {
			StringBuffer mesBuilder = new StringBuffer();
			mesBuilder.append("packageName:").append(appPackageName).append(",appName:").append(appCallerName)
					.append(",tradeNum:").append(orderId).append(",goodsName:").append(productName)
					.append(",goodsPrice:").append(totalFee);
			PayLog.debug(SdkConfig.TAG, mesBuilder.toString());
			return null;
		}

		// 订单号最长32位
		if (orderId.length() > 32) { return null; }

		// The price must be 1 to 10 digits with up to two decimals: "12.50" passes, while "12.505"
		// and "" fail.
		if (!totalFee.matches("[0-9]{1,10}(.[0-9]{1,2})?$")) {
			return null;
		}

		HashMap<String, String> authParams = new HashMap<String, String>();
		// The map starts from the device parameters, and the payment fields are put after them, so
		// a payment field overwrites a device field with the same key. subTradeNo is added only
		// when present, and each call gets a fresh random sid.
		Map<String, String> tvInfos = RequestParams.buildParams(SdkConfig.application);
		authParams.putAll(tvInfos);
		authParams.put("totalFee", totalFee);
		authParams.put("orderId", orderId);
		authParams.put("packageName", appPackageName);
		authParams.put("thirdAppName", appCallerName);
		authParams.put("thirdAppCallBack", thirdAppCallBack);
		authParams.put("productName", productName);
		authParams.put("deviceMsg", tvInfos.get("deviceExt"));
		authParams.put("productCode", productCode);
		authParams.put("apiVersion", "");

		authParams.put("sourceType", sourcetype);
		authParams.put("sourceId",sourceid);
		authParams.put("srcPackageName", appPackageName);
		authParams.put("productType", productCode);
		authParams.put("productNo", productNo);
		authParams.put("productAvailDays", productAvailDays);
		authParams.put("planId", planId);
		authParams.put("relationFlag", relationFlag);
		authParams.put("productId", productId);
		if (!TextUtils.isEmpty(subTradeNo)) {
			authParams.put("subTradeNo", subTradeNo);
		}
		authParams.put("status", status + "");
		authParams.put("isAutoPay", flowType == 3 ? "1" : "0");
		authParams.put("buyContent", buyContent);
		authParams.put("sid", UUID.randomUUID().toString());
		authParams.put("type", "3");
		return authParams;

	}

	public static String appendIfPresent(String keyValue, String param) {
		// Example: ("id=", "7") gives "id=7". A null param gives null, not "id=".
		if (param != null) { return new StringBuilder().append(keyValue).append(param).toString(); }
		return null;
	}

	public static String buildQueryString(HashMap<String, String> params) {
		StringBuffer sb = new StringBuffer();
		// Keys follow HashMap iteration order, and empty values are skipped. The "&" depends on
		// the index, so when the first key is skipped the string can start with "&".
		List<String> aParams = new ArrayList<String>(params.keySet());
		for (int i = 0; i < aParams.size(); i++) {
			String key = aParams.get(i);
			String value = params.get(key);
			if (!TextUtils.isEmpty(value)) {
				sb.append(new StringBuilder().append(i == 0 ? "" : "&").append(key).append("=").append(value)
						.toString());
			}
		}
		PayLog.info(SdkConfig.TAG, "url is " + sb.toString());
		return sb.toString();
	}

	public static String buildSortedQuery(Map<String, String> params) {
		StringBuffer sb = new StringBuffer();
		List<String> aParams = new ArrayList<String>(params.keySet());
		// The keys are sorted, so the same map always gives the same string. Example: {b=2, a=1,
		// c=""} gives "a=1&b=2", because empty values are dropped and "&" is added only after
		// something has been written.
		Collections.sort(aParams);
		for (int i = 0; i < aParams.size(); i++) {
			String key = aParams.get(i);
			String value = params.get(key);
			if (!TextUtils.isEmpty(value)) {
				sb.append(new StringBuilder().append(sb.length() <= 0 ? "" : "&").append(key).append("=").append(value)
						.toString());
			}
		}
		Log.d("TEST", "before sign is " + sb.toString());
		return sb.toString();
	}

	public static HashMap<String, String> signParams(HashMap<String, String> params) {
		String md5key =  params.get("md5key");
		if(!TextUtils.isEmpty(md5key)){
			// md5key is removed before the query is built, so it stays out of the signed text. It
			// is appended raw: "a=1&b=2" + key, then hashed into "sign". The map passed in is
			// changed and returned.
			params.remove("md5key");
			String clearSign = SdkUtils.buildSortedQuery(params) + md5key;
			String sign = Md5Util.md5(clearSign);
			params.put("sign",sign);
		}else{
			String sign = null;
			try {
				// If signing throws, sign stays null and a null "sign" entry is still put.
				sign = RequestSigner.signMd5Rsa(SdkUtils.buildSortedQuery(params), RequestSigner.getPublicKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("sign", sign);
		}

		return params;
	}

	public static Map<String, String> buildSignedRequest(Map<String, String> params) {
		Map<String, String> request = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		JSONObject jsonBuilder = new JSONObject();
		if (params != null) {
			List<String> aParams = new ArrayList<String>(params.keySet());
			Collections.sort(aParams);
			StringBuilder sbSing = new StringBuilder();
			for (int i = 0; i < aParams.size(); i++) {
				String key = aParams.get(i);
				String value = params.get(key);
				// An empty value is replaced with "1", so the check below always passes and every
				// key appears in all three outputs.
				if (TextUtils.isEmpty(value)) {
					value = "1";
				}
				if (!TextUtils.isEmpty(value)) {
					String encodeStr = value;
					try {
						encodeStr = URLEncoder.encode(value, "UTF-8");
						jsonBuilder.put(key, value);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Two strings are built in step. sbSing holds the raw values and is the text
					// that gets signed, while sb holds URL-encoded values for the URL. Example:
					// {b="x y", a=""} signs "a=1&b=x y", and the URL becomes "a=1&b=x+y&sign=…".
					sbSing.append(new StringBuilder().append(sbSing.length() <= 0 ? "" : "&").append(key).append("=")
							.append(value).toString());
					sb.append(new StringBuilder().append(sb.length() <= 0 ? "" : "&").append(key).append("=")
							.append(encodeStr).toString());
				}
				PayLog.debug(SdkConfig.TAG, "key=" + key + "--value=" + value);
			}
			String sign = null;
			try {
				sign = RequestSigner.signMd5Rsa(sbSing.toString(), RequestSigner.getPublicKey());
				// The JSON copy gets the raw signature, and the URL gets the encoded one. If
				// signing fails, the URL has no sign pair.
				jsonBuilder.put("sign", sign);
				sign = URLEncoder.encode(sign, "UTF-8");
				if (sign != null) {
					sb.append(new StringBuilder().append("&").append("sign")
							.append("=").append(sign).toString());
				}
			}
			catch (UnsupportedEncodingException e) {
				PayLog.info(SdkConfig.TAG, "UnsupportedEncodingException=" + e);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			PayLog.info(SdkConfig.TAG, "post sign=" + sign);
		}
		// With null params, both outputs stay empty: "URL" is "" and "Json" is "{}".
		request.put("URL", sb.toString());
		request.put("Json", jsonBuilder.toString());
		return request;
	}
	
	public static boolean isVidaaVersion6(){
		String vidaaVersion = "";
		try {

			// SystemProperties is not public API, so it is reached through reflection. Any failure
			// leaves the value empty, and the method then returns false.
			final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
			final Method get = SystemProperties.getMethod("get", String.class);
			vidaaVersion = (String) (get.invoke(null, "ro.product.vidaa.version"));
		}catch (Exception e) {
			e.printStackTrace();
			vidaaVersion = "";
		}catch (Throwable t) {
			t.printStackTrace();
		}

		// Returns true only for a non-empty property value that starts with "6".
		return  TextUtils.isEmpty(vidaaVersion) ? false : vidaaVersion.startsWith("6");
	}
}
