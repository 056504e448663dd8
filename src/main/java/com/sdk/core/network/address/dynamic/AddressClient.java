/*
 * Fetches the address table from the remote endpoint as a signed GET request and keeps a copy on
 * disk. fetchAddresses fills the query with addCommonParams, signs the map, parses the XML body
 * into an AddressResponse, and writes it as JSON to the cache file only when resultCode is 0.
 * loadFromFile reads that same file back, so a reply saved by one run can be loaded by the next.
 */
package com.sdk.core.network.address.dynamic;

import com.app.http.core.HttpManager;
import com.quanenix.sdk.core.base.net.http.Response2;
import com.client.core.net.http.api.signature.RequestSigner;
import com.client.core.net.http.api.signature.ServerSignatureVerifier;
import com.draralor.log.Logger;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class AddressClient {
	private static final String TAG = "DynamicAddressManager";
	public static final String API_BASE_URL = "http://api-dynhost.example";
	private static final String FILE_NAME = "ADDRESS.json";
	private String mAppVersion;
	private String deviceId;
	private String addressFilePath;

	public AddressClient(String filesDir, String appVersion, String deviceId) {
		// Built once here so that saveToFile and loadFromFile always point at the same file.
		this.addressFilePath = filesDir + "/" + FILE_NAME;
		this.mAppVersion = appVersion;
		this.deviceId = deviceId;
	}

	/**
	 * Returns null when there is no reply, the call fails, the body is missing or the XML cannot
	 * be parsed. A reply with a non-zero resultCode is still returned but is not saved. Network
	 * and signing exceptions reach the caller, while a failed save is only logged.
	 */
	public AddressResponse fetchAddresses(String domainVersion) throws Exception {
		AddressResponse addressResponse = null;
		Map<String, String> hashParams = new HashMap<String, String>();
		hashParams.put("domainVersion", domainVersion);
		addCommonParams(hashParams);
		// The signature covers every parameter except "sign", which is added after signing.
		// Because timeStamp is in the map, each call signs a different value.
		String sign = RequestSigner.signMap(hashParams, RequestSigner.getPublicKey());

		Response2 response = HttpManager.getHttpApi()
				.get().setUrl(API_BASE_URL + "/pds/getAppPlatformDomainList").addParams(hashParams)
				.addParam("sign", sign).setSigner(new ServerSignatureVerifier()).execute();
		String responseString = null;
		if (response != null && response.isSuccessful() && null != response.getBody()) {
			responseString = response.getBody().string();
			Logger.i(TAG, "filepath:" + responseString);
			addressResponse = AddressResponse.fromXml(responseString);
			if (addressResponse != null) {
				// Catching the save failure here means a valid reply is still returned even when
				// the cache cannot be written.
				try {
					if (addressResponse.resultCode == 0) {
						Logger.i(TAG, "filepath:" + addressFilePath);
						saveToFile(addressResponse);
					}
				} catch (Exception e) {
					Logger.i(TAG, "save file fail:" + e.toString());
				}
			}
		}
		return addressResponse;

	}

	private void saveToFile(AddressResponse addressResponse) throws Exception {
		String response = AddressResponse.toJson(addressResponse);
		Logger.i(TAG, "save file content:" + response);
		DynamicAddressTools.saveToFile(response, addressFilePath);
		Logger.i(TAG, "save file success");
	}

	/**
	 * Throws FileNotFoundException when no cache exists and returns null for an empty file.
	 * Otherwise it returns whatever fromJson gives, which is also null when the saved resultCode
	 * is non-zero or the service list is empty.
	 */
	public AddressResponse loadFromFile() throws Exception {
		AddressResponse addressResponse = null;
		if (!DynamicAddressTools.fileExists(addressFilePath)) {
			throw new FileNotFoundException("file not found");
		}
		String reponsestr = DynamicAddressTools.readFromFile(addressFilePath);
		Logger.i(TAG, "read from file success:" + reponsestr);
		if (reponsestr != null && !"".equals(reponsestr)) {
			addressResponse = AddressResponse.fromJson(reponsestr);
		}
		Logger.i(TAG, "read from file success");
		return addressResponse;
	}

	private void addCommonParams(Map<String, String> hashParams) {
		// Concatenating with "" turns a null app version into the text "null". deviceId, by
		// contrast, is stored as it is.
		hashParams.put("appVersion", "" + mAppVersion);
		hashParams.put("refAppKey", "YOUR_REF_APP_KEY");
		hashParams.put("version", "7.4");
		// Sent in whole seconds: 12345678 ms gives "12345".
		hashParams.put("timeStamp", "" + System.currentTimeMillis() / 1000);
		hashParams.put("format", "0");
		hashParams.put("languageId", "0");
		hashParams.put("sourceType", "1");
		hashParams.put("deviceId", deviceId);
	}
}
