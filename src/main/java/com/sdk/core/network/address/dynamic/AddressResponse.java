/*
 * Models the address reply and converts it three ways. fromXml parses the server's XML, and toJson
 * and fromJson write and read the cache file. fromXml walks pull-parser events, keeping the
 * current address list, address info and info list in locals and attaching each one when its end
 * tag is reached. fromJson rejects replies with a non-zero result or no services, so a loaded
 * cache always has a usable table. fromXml turns timeStampRet from seconds into milliseconds,
 * while the JSON form keeps whatever value it was given.
 */
package com.sdk.core.network.address.dynamic;

import android.text.TextUtils;
import android.util.Xml;

import com.draralor.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AddressResponse {
	private static final String TAG = "AddressResponse";

	private static final String XML_RESPONSE = "response";
	private static final String XML_RESULT_CODE = "resultCode";
	private static final String XML_TIME_STAMP = "timeStampRet";
	private static final String XML_DOMAIN_VERSION = "domainVersion";
	private static final String XML_APP_SERVICE_LIST = "appServiceList";
	private static final String XML_ADDRESS_INFO = "addressInfo";
	private static final String XML_ADDRESS_TYPE = "addressType";
	private static final String XML_ADDRESS_LIST = "addressList";
	private static final String XML_ADDRESS = "address";

	public int resultCode;

	public long timeStamp;

	public String domainVersion;

	/**
	 * Starts as an empty list so a reply with no appServiceList can still be iterated. fromXml
	 * replaces it with an ArrayList when that element is present.
	 */
	public List<AddressInfo> addressInfos = new CopyOnWriteArrayList<AddressInfo>();

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("resultCode:").append(resultCode).append(";");
		sb.append("timeStampRet:").append(timeStamp).append(";");
		sb.append("domainVersion:").append(domainVersion).append(";");
		sb.append("appServiceList:");

		for (AddressInfo addressInfo : addressInfos) {
			sb.append("addressInfo:").append(addressInfo.toString()).append(";");
		}

		sb.append("}");
		return sb.toString();
	}

	public static AddressResponse fromJson(String json) throws Exception {
		if (json == null || "".equals(json)) {
			return null;
		}
		JSONObject jobj = new JSONObject(json);
		// A missing resultCode reads as 0 and is accepted.
		int resultCode = jobj.optInt(XML_RESULT_CODE);

		if (resultCode != 0) {
			return null;
		}

		AddressResponse response = new AddressResponse();
		response.resultCode = resultCode;
		response.domainVersion = jobj.optString(XML_DOMAIN_VERSION);
		// Unlike the other keys, timeStampRet is required: getLong throws when it is absent.
		response.timeStamp = jobj.getLong(XML_TIME_STAMP);

		JSONArray appServiceList = jobj.optJSONArray(XML_APP_SERVICE_LIST);
		if (appServiceList == null || appServiceList.length() == 0) {
			return null;
		}

		List<AddressInfo> addressInfos = new CopyOnWriteArrayList<AddressInfo>();
		for (int i = 0; i < appServiceList.length(); ++i) {
			AddressInfo addressInfo = new AddressInfo();
			JSONObject jo = appServiceList.getJSONObject(i);
			addressInfo.addressType = jo.optString(XML_ADDRESS_TYPE);

			JSONArray addressList = jo.optJSONArray(XML_ADDRESS_LIST);
			List<String> address = new ArrayList<String>();
			if (addressList != null) {
				for (int j = 0; j < addressList.length(); ++j) {
					JSONObject addr = addressList.optJSONObject(j);
					if (addr != null) {
						address.add(addr.optString(XML_ADDRESS));
					} else {
						// Adding "" for a non-object entry keeps the list the same length as the
						// JSON array.
						address.add("");
					}
				}
			}

			addressInfo.addressList = address;
			addressInfos.add(addressInfo);
		}

		response.addressInfos = addressInfos;
		return response;
	}

	/**
	 * The inverse of fromJson, but the two are not fully symmetric. A response with no infos
	 * writes "appServiceList":[], which fromJson then rejects with null. A null address list is
	 * written as an empty array.
	 */
	public static String toJson(AddressResponse addressResponse) throws Exception {
		if (addressResponse == null) {
			return null;
		}
		JSONObject jo = new JSONObject();
		jo.put(XML_RESULT_CODE, addressResponse.resultCode);
		jo.put(XML_DOMAIN_VERSION, addressResponse.domainVersion);
		jo.put(XML_TIME_STAMP, addressResponse.timeStamp);

		JSONArray jarr = new JSONArray();
		if (addressResponse.addressInfos != null) {
			for (AddressInfo addressInfo : addressResponse.addressInfos) {
				JSONObject addr = new JSONObject();
				addr.put(XML_ADDRESS_TYPE, addressInfo.addressType);
				JSONArray jarrAddress = new JSONArray();
				if (addressInfo.addressList != null) {
					for (String address : addressInfo.addressList) {
						JSONObject addressItem = new JSONObject();
						addressItem.put(XML_ADDRESS, address);
						jarrAddress.put(addressItem);
					}
				}
				addr.put(XML_ADDRESS_LIST, jarrAddress);
				jarr.put(addr);
			}
		}
		jo.put(XML_APP_SERVICE_LIST, jarr);
		return jo.toString();
	}

	/**
	 * Returns null for empty input or any parse exception; otherwise it returns a response even
	 * when no resultCode element appears, leaving it at 0. Tags are matched case-insensitively for
	 * response, resultCode, timeStampRet, and the end tags addressInfo and appServiceList. All
	 * other tags need an exact match.
	 */
	public static AddressResponse fromXml(String value) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}

		Logger.i(TAG, "addresslist back:" + value);

		AddressResponse addressResponse = new AddressResponse();
		List<AddressInfo> addressInfos = null;
		AddressInfo addressInfo = null;
		List<String> list = null;

		InputStream ips = null;
		try {
			ips = new ByteArrayInputStream(value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(ips, "UTF-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equalsIgnoreCase(XML_RESPONSE)) {
						// root element, nothing to read
					} else if (tag.equalsIgnoreCase(XML_RESULT_CODE)) {
						// nextText leaves the parser on this element's end tag, and the following
						// next call moves past it. That end tag therefore never reaches the
						// END_TAG case, which only handles container tags.
						String resultCode = parser.nextText();
						if (resultCode != null && !resultCode.equals("")) {
							addressResponse.resultCode = Integer.valueOf(resultCode);
						}
					} else if (tag.equalsIgnoreCase(XML_TIME_STAMP)) {
						String timeStamp = parser.nextText();
						if (timeStamp != null && !timeStamp.equals("")) {
							// Seconds to milliseconds: "12345" becomes 12345000.
							addressResponse.timeStamp = Long.valueOf(timeStamp) * 1000L;
						}
					} else if (tag.equals(XML_DOMAIN_VERSION)) {
						String version = parser.nextText();
						if (version != null && !version.equals("")) {
							addressResponse.domainVersion = version;
						}
					} else if (tag.equals(XML_APP_SERVICE_LIST)) {
						addressInfos = new ArrayList<AddressInfo>();
					} else if (tag.equals(XML_ADDRESS_INFO)) {
						addressInfo = new AddressInfo();
					} else if (tag.equals(XML_ADDRESS_TYPE)) {
						String aType = parser.nextText();
						if (aType != null && !aType.equals("")) {
							// Needs an open addressInfo. An addressType outside one throws
							// NullPointerException, which the catch turns into a null result.
							// address and addressList likewise need their parent element.
							addressInfo.addressType = aType;
						}
					} else if (tag.equals(XML_ADDRESS_LIST)) {
						list = new ArrayList<String>();
					} else if (tag.equals(XML_ADDRESS)) {
						String address = parser.nextText();
						if (address != null && !address.equals("")) {
							// Empty address elements are dropped here, whereas fromJson keeps ""
							// entries.
							list.add(address);
						}
					}

					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equals(XML_ADDRESS_LIST)) {
						// An addressInfo with no addressList element keeps a null list.
						addressInfo.addressList = list;
						list = null;
					} else if (tag.equalsIgnoreCase(XML_ADDRESS_INFO)) {
						addressInfos.add(addressInfo);
						addressInfo = null;
					} else if (tag.equalsIgnoreCase(XML_APP_SERVICE_LIST)) {
						addressResponse.addressInfos = addressInfos;
						addressInfos = null;
					}
					break;

				default:
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (ips != null) {
				try {
					ips.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return addressResponse;
	}

}
