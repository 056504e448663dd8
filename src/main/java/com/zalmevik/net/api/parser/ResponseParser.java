/*
 * Turns service responses into model objects: two XML readers walk a pull parser over the text to
 * fill a DomainInfo or an AddressListInfo, and two JSON readers fill a PictureInfo or a
 * StatusResponse. Each reader returns null for empty input, attaches an ErrorInfo when the
 * response reports an error, and catches parsing exceptions, printing them and returning whatever
 * was filled so far. No state is kept between calls.
 */
package com.zalmevik.net.api.parser;

import com.zalmevik.net.api.model.account.StatusResponse;
import com.zalmevik.sdk.core.model.net.ErrorInfo;
import com.zalmevik.net.api.model.service.AddressListInfo;
import com.zalmevik.net.api.model.service.DomainInfo;
import com.zalmevik.sdk.core.model.info.PictureInfo;
import android.text.TextUtils;

import com.sdk.core.network.address.dynamic.DynamicAddressTools;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parser responseinfo by xml and json
 */
public class ResponseParser {

	/**
	 * Maps null to an empty string so callers can store the text without a null check; whitespace
	 * is dropped, so "  A1 " becomes "A1".
	 */
	private static String trimOrEmpty(String s) {
		return (s == null) ? "" : s.trim();
	}

	/**
	 * Builds a DomainInfo: the response element creates it, resultCode sets the code, and a
	 * non-zero code attaches a fresh ErrorInfo that later errorCode and errorDesc elements fill.
	 * On any exception the object built so far, possibly null, is returned.
	 */
	public static DomainInfo parseServiceResponse(String xml) throws IOException {
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		DomainInfo domain = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			ErrorInfo error = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equalsIgnoreCase("response")) {
							domain = new DomainInfo();
						} else if (name.equalsIgnoreCase("resultCode")) {
							String value = parser.nextText();
							if (!TextUtils.isEmpty(value)) {
								// Non-numeric text such as "ok" makes parseInt throw, which ends
								// parsing through the catch below.
								domain.setResultCode(Integer.parseInt(value));
							}
							if (domain.getResultCode() != 0) {
								error = new ErrorInfo();
								domain.setErrorInfo(error);
							}
						} else if (name.equalsIgnoreCase("errorCode")) {
							error.setErrorCode(trimOrEmpty(parser.nextText()));
						} else if (name.equalsIgnoreCase("errorDesc")) {
							error.setErrorMessage(trimOrEmpty(parser.nextText()));
						} else if (name.equalsIgnoreCase("domain")) {
							String res = trimOrEmpty(parser.nextText());
							// An empty domain element leaves the domain unset instead of passing
							// an empty string to decrypt.
							if (res != null && !res.equals("")) {
								domain.setDomain(DynamicAddressTools.decrypt(res));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				// nextText leaves the parser on the element's end tag, so this advance moves on to
				// the following event.
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return domain;
	}

	/**
	 * Groups decoded addresses by address type; for example, one addressInfo with addressType A
	 * and address elements x and y gives a map of A to [decrypt(x), decrypt(y)].
	 */
	public static AddressListInfo parseAddressList(String xml) throws IOException {
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		AddressListInfo addressList = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			ErrorInfo error = null;
			List<String> addrList = null;
			HashMap<String, List<String>> addrMap = null;
			// Starts empty, so addresses stored before any addressType are keyed by an empty
			// string; it is never reset, so an addressInfo without its own addressType reuses the
			// previous type.
			String type = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equalsIgnoreCase("response")) {
							addressList = new AddressListInfo();
						} else if (name.equalsIgnoreCase("resultCode")) {
							String value = parser.nextText();
							if (!TextUtils.isEmpty(value)) {
								addressList.setResultCode(Integer.parseInt(value));
							}
							if (addressList.getResultCode() != 0) {
								error = new ErrorInfo();
								addressList.setErrorInfo(error);
							}
						} else if (name.equalsIgnoreCase("errorCode")) {
							error.setErrorCode(trimOrEmpty(parser.nextText()));
						} else if (name.equalsIgnoreCase("errorDesc")) {
							error.setErrorMessage(trimOrEmpty(parser.nextText()));
						} else if (name.equalsIgnoreCase("appServiceList")) {
							addrMap = new HashMap<String, List<String>>();
						} else if (name.equalsIgnoreCase("addressType")) {
							type = trimOrEmpty(parser.nextText());
						} else if (name.equalsIgnoreCase("addressList")) {
							addrList = new ArrayList<String>();
						} else if (name.equalsIgnoreCase("address")) {
							String res = trimOrEmpty(parser.nextText());
							if (res != null && !res.equals("")) {
								// An address outside any addressList element still gets a list,
								// created on demand.
								if (addrList == null) {
									addrList = new ArrayList<String>();
								}
								addrList.add(DynamicAddressTools.decrypt(res));
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						// the collected addresses are stored under the last seen address type
						if (name.equalsIgnoreCase("addressInfo")) {
							if(addrList != null) {
								if(addrMap == null) {
									addrMap = new HashMap<String, List<String>>();
								}
								// put replaces an existing entry, so two addressInfo elements with
								// the same type keep only the later list.
								addrMap.put(type, addrList);
								// Clearing the list makes the next addressInfo start a new one
								// instead of appending to the list already stored.
								addrList = null;
							}
						} else if (name.equalsIgnoreCase("appServiceList")) {
							if(addrMap != null) {
								// Creates the result when no response element appeared, so a bare
								// appServiceList still yields an AddressListInfo.
								if(addressList == null) {
									addressList = new AddressListInfo();
								}
								addressList.setAddressMap(addrMap);
							}
						}
						break;
				}
				eventType = parser.next();
			}
			return addressList;
		} catch (Exception e) {
			e.printStackTrace();
			return addressList;
		}
	}

	/**
	 * <p>Description: Parser the json from the account service.</p>
	 * @return the picture info for the account service.
	 */
	public static PictureInfo parsePictureJson(String json) throws IOException {
		// The PictureInfo is created before the JSON is parsed, so malformed text yields a
		// non-null object with nothing set.
		PictureInfo picture = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				picture = new PictureInfo();
				JSONObject object = new JSONObject(json);
				// Switches to the nested "response" object only when the JSON actually holds one.
				if (object.optJSONObject("response") != null) {
					object = object.optJSONObject("response");
				}
				picture.setResultCode(object.optInt("resultCode"));
				// A non-empty errorCode returns at once, so pictureUrl and cacheTimeStamp are
				// never read for an error response.
				if (!TextUtils.isEmpty(object.optString("errorCode"))) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(object.optString("errorCode"));
					error.setErrorMessage(object.optString("errorDesc"));
					picture.setErrorInfo(error);
					return picture;
				}
				picture.setPictureUrl(object.optString("pictureUrl"));
				picture.setCacheTimeStamp(object.optLong("cacheTimeStamp"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return picture;
	}
	
	/**
	 * <p>Description: 解析表态的json响应数据.</p>
	 */
	public static StatusResponse parseStatusJson(String json) throws IOException {
		// Reads resultCode and the error fields only from the top level, without unwrapping a
		// nested response object; malformed text yields a created but unfilled StatusResponse.
		StatusResponse info = null;
		try {
			if (!TextUtils.isEmpty(json)) {
				info = new StatusResponse();
				JSONObject object = new JSONObject(json);
				info.setResultCode(object.optInt("resultCode"));
				if (!TextUtils.isEmpty(object.optString("errorCode"))) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(object.optString("errorCode"));
					error.setErrorMessage(object.optString("errorDesc"));
					info.setErrorInfo(error);
					return info;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

}
